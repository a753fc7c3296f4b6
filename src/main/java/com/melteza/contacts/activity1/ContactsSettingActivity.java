/*
 * Shows a contacts settings screen with four toggle rows, each backed by a value in
 * ContactPreferencesUtil. onCreate binds the rows in initView before setInitSelected copies the
 * stored values into them. Each click saves the new value at once and then restarts a delayed
 * refresh. Repeated clicks within the delay therefore collapse into one refresh. The phone-contact
 * toggle delays through a Runnable posted on AppInfo.mainHandler, and the other three use
 * CountDownTimers whose onFinish hands the work to CommonThreadPool.
 */
package com.melteza.contacts.activity1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import com.melteza.account.util.AccountManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.syn.ContactSynMgr;
import ralrivia.contactlib.view.SettingSelectLayout;
import ralrivia.mail139.common.base.ContactBaseActivity;

import java.util.ArrayList;

public class ContactsSettingActivity extends ContactBaseActivity {

    private SettingSelectLayout mPermitContactsLoad;
    private SettingSelectLayout mShowLocalContactName;
    private SettingSelectLayout mShowContac;
    private SettingSelectLayout mShowOtherAccountContacts;

    /**
     * Starts this screen from the given activity with an empty intent and no extras.
     */
    public static void actionContactSettingActivity(@NonNull Activity activity) {
        Intent intent = new Intent(activity, ContactsSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_hjl_contacts_setting);
        setTitle(this, "通讯录设置");
        // initView must run first, because setInitSelected uses the row fields it assigns and
        // those are null until then.
        initView();
        setInitSelected();
    }

    private void setInitSelected() {
        // Each row starts out showing the value currently stored for its preference.
        mPermitContactsLoad.setInitSelected(ContactPreferencesUtil.getInstance().getAllowPhoneContact(), 2);
        mShowLocalContactName.setInitSelected(ContactPreferencesUtil.getInstance().isShowLocalContanctName(), 2);
        mShowContac.setInitSelected(ContactPreferencesUtil.getInstance().isShowEmailContacts(), 2);
        mShowOtherAccountContacts.setInitSelected(ContactPreferencesUtil.getInstance().isShowOtherAccountContact(), 2);
    }

    private void initView() {
        mPermitContactsLoad = (SettingSelectLayout) findViewById(R.id.contactsSetting_permitLoad);
        mPermitContactsLoad.setLeftTextColor(getResources().getColor(R.color.pe_sdk_text_black));

        mShowLocalContactName = (SettingSelectLayout) findViewById(R.id.contactsSetting_showLocalContactName);
        mShowLocalContactName.setLeftTextColor(getResources().getColor(R.color.pe_sdk_text_black));

        mShowContac = (SettingSelectLayout) findViewById(R.id.contactsSetting_showContac);
        mShowContac.setLeftTextColor(getResources().getColor(R.color.pe_sdk_text_black));

        mShowOtherAccountContacts = (SettingSelectLayout) findViewById(R.id.contactsSetting_showOtherAccountContacts);
        // This row is hidden, but it is still bound, initialised and given a listener like the
        // others.
        mShowOtherAccountContacts.setVisibility(View.GONE);
        mShowOtherAccountContacts.setLeftTextColor(getResources().getColor(R.color.pe_sdk_text_black));

        mPermitContactsLoad.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelected) {
                ContactPreferencesUtil.getInstance().saveAllowPhoneContact(isSelected);
                //延迟刷新通讯录
                AppInfo.mainHandler.removeCallbacks(mLoadContactChangeRunnable);
                AppInfo.mainHandler.postDelayed(mLoadContactChangeRunnable, 5000);

            }
        });
        mShowLocalContactName.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelected) {
                ContactPreferencesUtil.getInstance().setShowLocalContanctName(isSelected);
                // cancel followed by start restarts the 2 s countdown, so only the last click in a
                // burst leads to onFinish.
                mShowEmailContactDownTimer.cancel();
                mShowEmailContactDownTimer.start();
            }
        });

        mShowContac.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelected) {
                ContactPreferencesUtil.getInstance().setShowEmailContacts(isSelected);
                mCountDownTimer.cancel();
                mCountDownTimer.start();
            }
        });
        mShowOtherAccountContacts.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelected) {
                ContactPreferencesUtil.getInstance().setShowOtherAccountContact(isSelected);
                mShowOtherAccountContactsTimer.cancel();
                mShowOtherAccountContactsTimer.start();
            }
        });
    }

    /**
     * Total time is 5000 ms with a 1000 ms tick, and onTick does nothing, so this acts as a plain
     * 5 s delay started by the show-email-contacts toggle.
     */
    @NonNull
    private CountDownTimer mCountDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // onFinish runs on the main thread, so the contact reload is moved onto a named pool
            // task.
            CommonThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // The reload is skipped when getGodAccount returns null for this activity.
                    if (AccountManager.getInstance().getGodAccount(ContactsSettingActivity.this) != null) {
                        ContactManager.getInstance().checkAndLoadOrRemoveContact();
                    }
                }
            }, "T_checkAndLoadOrRemoveContact");
        }
    };

    private Runnable mLoadContactChangeRunnable = new Runnable() {
        @Override
        public void run() {
            // The stored preference is read when the runnable fires, not when it was posted, so a
            // later click that flips it again decides which branch runs.
            if (ContactPreferencesUtil.getInstance().getAllowPhoneContact()) {
                CommonThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable runs on the main handler, so phone-contact sync is
                        // submitted to the pool rather than run inline.
                        ContactSynMgr.getInstance().startSynPhoneContact();
                    }
                });

            } else {
                //不允许加载手机通讯录
                ContactsCache.getInstance().setPhoneContactCache(new ArrayList<>(0));
                // After the phone-contact cache is set to an empty list, the email display-name
                // mapping is rebuilt. This call stays on the main handler's thread.
                ContactsCache.getInstance().loadEmailDisplayNameMapping();
            }

        }
    };
    /**
     * A 2 s delay, started by the other-account toggle, that reloads contacts and then rebuilds
     * the display-name mapping one after the other in a single pool task.
     */
    @NonNull
    private CountDownTimer mShowOtherAccountContactsTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            CommonThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    if (AccountManager.getInstance().getGodAccount(ContactsSettingActivity.this) != null) {
                        ContactManager.getInstance().checkAndLoadOrRemoveContact();
                        ContactsCache.getInstance().loadEmailDisplayNameMapping();
                    }
                }
            }, "T_checkAndLoadOrRemoveContact_loadEmailDisplay");
        }
    };
    /**
     * Despite its name, this 2 s delay is restarted by the local-contact-name toggle.
     */
    @NonNull
    private CountDownTimer mShowEmailContactDownTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            CommonThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // Only the display-name mapping is rebuilt here, with no account check and no
                    // contact reload.
                    ContactsCache.getInstance().loadEmailDisplayNameMapping();
                }
            }, "T_loadEmailDisplay");
        }
    };
}
