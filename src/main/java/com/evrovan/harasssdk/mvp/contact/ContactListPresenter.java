/*
 * Turns the contacts held by ShortCut into flat ContactInfo rows and pushes them to the attached
 * view. InitContact first checks whether reading has finished; if not, it sends the empty list
 * with isLoading true so the view shows its waiting text. Otherwise each contact gives one row per
 * phone number, or a single row from its own name and number when it has none. Both lists are
 * static and reused across calls.
 */
package com.evrovan.harasssdk.mvp.contact;

import android.content.Context;

import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.Contact;
import com.evrovan.harasssdk.bean.ContactInfo;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.LinkedList;

public class ContactListPresenter implements ContactListContact.Presenter {

    private String TAG=ContactListPresenter.class.getSimpleName();
    private ContactListContact.View mView;
    private final Context mContext;


    /**
     * Last result of ShortCut.GetContacts; replaced on each completed load and may be null.
     */
    public static LinkedList<Contact> Datecities= new LinkedList<Contact>();
    /**
     * Rows handed to the view; cleared at the start of every InitContact, so the view keeps its
     * own copy of the entries.
     */
    public static ArrayList<ContactInfo> Datecitiestemp = new ArrayList<ContactInfo>();

    public ContactListPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void attach(MvpView view) {
        // The view must implement ContactListContact.View, or this cast throws.
        this.mView= (ContactListContact.View) view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    public void start() {

    }

    @Override
    public void submit() {

    }

    @Override
    public void InitContact(){

        JLog.i(TAG,TAG+"- - -开始加载数据InitContact");

        Datecitiestemp.clear();
        if(ShortCut.isreadOverContacts())
        {

            Datecities=ShortCut.GetContacts();
            if(Datecities!=null&&Datecities.size()!=0)
            {

                // Example: one contact with two numbers and one with none give three rows, the
                // second built from getCountryNumber.
                for(Contact contact:Datecities)
                {
                    if(contact.getPhoneNumbers() != null &&
                            contact.getPhoneNumbers().size() != 0) {
                        for(int i=0;i<contact.getPhoneNumbers().size();i++)
                        {
                            ContactInfo info=new ContactInfo();
                            info.setName(contact.getCountryName());
                            info.setNumber(contact.getPhoneNumbers().get(i));
                            Datecitiestemp.add(info);
                        }

                    }
                    else
                    {
                        ContactInfo info=new ContactInfo();
                        info.setName(contact.getCountryName());
                        info.setNumber(contact.getCountryNumber());
                        Datecitiestemp.add(info);
                    }

                }
                JLog.i(TAG,"Datecitiestemp:"+Datecitiestemp.size());
                mView.refreshData(Datecitiestemp,false);

            }
            else
            {
                JLog.i(TAG,TAG+"- - -读取联系人为空");

                mView.refreshData(Datecitiestemp,false);
            }

        }
        else {
            JLog.i(TAG,TAG+"- - -等待数据库读取");

            mView.refreshData(Datecitiestemp,true);
        }
    }
}
