/*
 * Feeds the contact picker: a serial task loads contacts, keeps either web and local contacts or
 * email contacts depending on optType, sorts them and passes them to the view. Reloads come from
 * contact-cache changes and from ContactDelete and ContactsImport bus events. Both are registered
 * in onCreate and released in onDestroy. Selection counts reach the view only as the contact count
 * in the title.
 */
package ralrivia.contactlib.contacts.activity.v2.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import ralrivia.contactlib.company.evnet.CompanyEntryEvent;
import ralrivia.contactlib.company.utils.CompanyEntryHelper;
import ralrivia.contactlib.contacts.activity.v2.ContactAppSelectActivity;
import ralrivia.contactlib.contacts.activity.v2.listener.ISelectCountChanged;
import ralrivia.contactlib.contacts.activity.v2.view.IContactSelectView;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactsEngine;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.indexListView.view.ContactListView;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.syn.event.ContactDelete;
import ralrivia.contactlib.contacts.syn.event.ContactsImport;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.event.ChangeSkinEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactAppSelectPresenter implements ISelectCountChanged, ContactsCache.IContactCacheChanged {
    /**
     * Set by setOnlyLoadWebContact and read by the load task on a background thread; only the
     * value 102 changes behaviour.
     */
    private int optType;
    private IContactSelectView view;

    public ContactAppSelectPresenter(IContactSelectView view) {
        this.view = view;
    }

    public void setOnlyLoadWebContact(int type) {
        this.optType = type;
    }

    public void loadContact(){

        // execute() uses AsyncTask's serial executor, so loads started by several events run one
        // after another.
        new LoadContactTask().execute();
    }

    /**
     * Unlike the list presenter, this sets no permission helper before the delayed 1000 ms
     * refresh.
     */
    public void refreshAllContact(final @NonNull ContactListView listView) {
        //延迟刷新
        BaseApp.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.refresh();
            }
        }, 1000);
    }

    public void updateSelectCount() {
        // Reads the selection held statically by ContactAppSelectActivity, so it reflects
        // selections made elsewhere in that screen.
        ContactAppSelectActivity.SelectResult result = ContactAppSelectActivity.selectResult;
        int contactCount = result.getSelectedContactCount();
        view.refreshSelectTitle(contactCount);
    }

    @Override
    public void selectCountChanged(int contactCount, int emailCount) {
        view.refreshSelectTitle(contactCount);

    }

    @Override
    public void onContactChanged(String action, List<ContactInfo> contactInfoList, List<ContactsGroupObject> contactsGroupObjects) {
        loadContact();
    }


    private class LoadContactTask extends AsyncTask<Void, Void, List<ContactInfo>> {

        @Override
        protected List<ContactInfo> doInBackground(Void... params) {
            synchronized (ContactsImport.class) {
                List<ContactInfo> list;
                // When the cache has no list, loadAllAccountContact(false) is called before the
                // filter below reads it.
                if (ContactsCache.getInstance().getAllContacts() == null){
                    ContactManager.getInstance().loadAllAccountContact(false);
                }
                // 102：只取网络联系人和本地联系人
                if(optType == 102)
                {
                    list = new ArrayList<>();
                    for (ContactInfo contactInfo:ContactsCache.getInstance().getAllContacts())
                    {
                        if(contactInfo.isWebContact()||contactInfo.isLocalContact())
                        {
                            list.add(contactInfo);
                        }
                    }
                }else {
                    // Any other type takes the cache's email contact list; either branch is sorted
                    // before returning.
                    list = ContactsCache.getInstance().getAllEmailContacts();
                }

                return ContactsEngine.sortFlag(list);
            }
        }

        @Override
        protected void onPostExecute(List<ContactInfo> result) {
            // Null becomes an empty list so the view always gets a list.
            if (result == null){
                result = new ArrayList<>();
            }
            view.refreshListView(result);
        }
    }





    private void regReceiver(Context context) {
    }

    private void unRegReceiver(Context context) {
    }

    public void onCreate(Context context) {
        regReceiver(context);
        // This presenter is itself the cache listener, so onDestroy must remove the same instance
        // along with the bus registration.
        ContactsCache.getInstance().addContactCacheChangedListener(this);

        EventBus.getDefault().register(this);
    }

    public void onDestroy(Context context) {

        unRegReceiver(context);
        ContactsCache.getInstance().removeContactCacheChangedListener(this);

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CompanyEntryEvent event){
        boolean isShowEntry = CompanyEntryHelper.isShowEntry();
        view.setCompanyVisibility(isShowEntry);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ContactDelete event) {
        loadContact();
    }

    /**
     * 同步结束后：更新ui
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ContactsImport event) {
        loadContact();
    }

    /**
     * 皮肤改变时通知视图
     *
     * @param event
     */
    public void onEventMainThread(ChangeSkinEvent event) {
        view.onEventMainThread(event);
    }

    public void reloadIfAccountChange() {
        SharedPreferences preferences= PE.getInstance().Preferences(BaseApp.app);
        // Same shared flag as the other presenters: it reads as true when no value is stored and
        // is cleared after a pull refresh.
        boolean isChangeAccount = preferences.getBoolean("ChangeAccountLoadContact", true);
        if (isChangeAccount) {
            view.pullRefresh();
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("ChangeAccountLoadContact", false);
            edit.apply();
        }
    }
}
