/*
 * Shows one contact's name and phone numbers, taken from intent extras "name", "phone", "number"
 * and "contact_id", with the numbers listed through DetailPhoneAdapter. The title bar's refresh
 * button is recast as a menu button. It opens a bottom popup whose edit option opens the system
 * contact editor and whose delete option removes the contact through the content resolver. The
 * order initView, initData, setListener matters because each step uses views or the popup created
 * by the one before it.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.DetailPhoneAdapter;
import com.valvalio.ech.woxin.ui.widget.AdressBookDetailWindow;
import com.valvalio.ech.woxin.ui.widget.AdressBookDetailWindow.OnOptionsSelectListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget.TitleButtonEvents;

import java.util.List;

public class AddressBookDetailActivity extends BaseActivity implements TitleButtonEvents, OnClickListener {

    private TitleWidget mTitleWidget;

    private TextView mContactNameTxt;

    private ImageView mShortPhoneActionImg;

    private ImageView mShortMessageActionImg;

    private AdressBookDetailWindow mDetailWindow;

    private Context mContext;

    private List<String> mNumbers;

    /**
     * Read from "contact_id", defaulting to 0. Both popup actions use it to address the contact.
     */
    private long mContactId;

    private TextView mShortNumTxt;

    private String mUserName;

    private String mPhoneNumber;

    /**
     * Read from "number". The title shows it only when it is nonzero, so 12 gives "通讯录（12）" and 0
     * leaves the default title.
     */
    private int mTotalNumber;

    private DetailPhoneAdapter mPhonesAdapter;

    private ListView mPhonesLV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_book_detail_layout);

        initView();
        initData();
        setListener();
    }

    private void initView() {
        mTitleWidget = (TitleWidget) findViewById(R.id.address_book_title);
        // Gives the refresh slot a popup icon. doTitleBtnEvent uses that button to open the
        // options window.
        mTitleWidget.setRefreshBtnDrawable(R.drawable.popup_icon);
        mContext = this;
        // Created here so that setListener can attach the edit and delete callbacks to it.
        mDetailWindow = new AdressBookDetailWindow(mContext);
        mContactNameTxt = (TextView) findViewById(R.id.user_name_text);
        mShortNumTxt = (TextView) findViewById(R.id.short_num_txt);
        mShortPhoneActionImg = (ImageView) findViewById(R.id.short_phone_img);
        mShortMessageActionImg = (ImageView) findViewById(R.id.short_message_img);
        mPhonesLV = (ListView) findViewById(R.id.phone_lv);
    }

    private void initData() {
        Intent intent = getIntent();
        mUserName = intent.getStringExtra("name");
        // getStringArrayListExtra returns null when the extra is absent, and the value is passed
        // to the adapter as is.
        mNumbers = intent.getStringArrayListExtra("phone");
        mTotalNumber = intent.getIntExtra("number", 0);
        mContactId = intent.getLongExtra("contact_id", 0);
        if (mTotalNumber != 0) {
            mTitleWidget.setTitle("通讯录（" + mTotalNumber + "）");
        }

        mContactNameTxt.setText(mUserName);
        mPhonesAdapter = new DetailPhoneAdapter(this, mNumbers);
        mPhonesLV.setAdapter(mPhonesAdapter);
    }

    private void setListener() {
        mTitleWidget.setTitleButtonEvents(this);

        mShortPhoneActionImg.setOnClickListener(this);
        mShortMessageActionImg.setOnClickListener(this);

        // Both options act on mContactId as read from the intent.
        mDetailWindow.setOnoptionsSelectListener(new OnOptionsSelectListener() {

            @Override
            public void editContact() {
                toEditContactLayout(mContactId);
            }

            @Override
            public void deleteContact() {
                deleteLocalContact(mContactId);
            }
        });
    }

    @Override
    public void doTitleBtnEvent(View v) {

        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
            case R.id.title_btn_refresh:
                // Shows the popup at the bottom of the window that holds the tapped title button.
                mDetailWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 跳转到通话界面
     * 
     * @param phoneNum
     */
    private void toCallLayout(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * 跳转到短信界面
     * 
     * @param phoneNum
     */
    private void toSmsLayout(String phoneNum) {
        // An smsto: URI with ACTION_SENDTO opens a messaging app with the recipient already set.
        Uri smsToUri = Uri.parse("smsto:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        startActivity(intent);
    }

    /**
     * 跳转到编辑联系人界面
     * 
     * @param longExtra
     */
    private void toEditContactLayout(long longExtra) {

        Uri uri = Uri.parse("content://com.android.contacts/contacts/" + longExtra);
        Intent intent = new Intent("android.intent.action.EDIT", uri);
        startActivity(intent);

    }

    private void deleteLocalContact(long contactId) {
        // The delete is issued only when getLookupUri's result is not Uri.EMPTY. The screen is
        // neither refreshed nor closed afterwards.
        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
        if (Contacts.getLookupUri(getContentResolver(), uri) != Uri.EMPTY) {
            getContentResolver().delete(uri, null, null);
        }
    }

}
