/*
 * Drives the contact list screen: it loads all contacts on a thread pool, sorts them and hands
 * them to the view. It reloads whenever a ContactDelete or ContactsImport event arrives on the
 * event bus. The nested receiver turns import-finished broadcasts into ContactsImport events,
 * which feed back into that reload path. Other methods route a tapped contact to compose, call or
 * chooser screens, and update the company entry and the account-change flag held in shared
 * preferences.
 */
package ralrivia.contactlib.contacts.activity.v2.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.cj.pe.R;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.company.evnet.CompanyEntryEvent;
import ralrivia.contactlib.company.utils.CompanyEntryHelper;
import ralrivia.contactlib.contacts.activity.v2.view.IContactListView;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactsEngine;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.indexListView.view.ContactListView;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.syn.event.ContactDelete;
import ralrivia.contactlib.contacts.syn.event.ContactsImport;
import ralrivia.contactlib.contacts.tools.PatternUtil;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactAppPresenter {

    private IContactListView view;
    private final PermissionHelper mPermissionHelper;
    private CompanyEntryHelper mHelper;

    public ContactAppPresenter(IContactListView view, PermissionHelper mPermissionHelper) {
        this.view = view;
        this.mPermissionHelper = mPermissionHelper;
        mHelper = new CompanyEntryHelper();
    }

    /**
     * Gives the list the permission helper right away but defers its refresh by 1000 ms on the
     * main handler; the posted runnable keeps a reference to the list until it runs.
     */
    public void refreshAllContact( @NonNull final ContactListView list){
        list.setPermissionHelper(mPermissionHelper);

        //延迟刷新
        BaseApp.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.refresh();
            }
        }, 1000);
    }

    public void loadContact(){

        // Runs on the shared fixed pool, so several loads can overlap; the task's lock makes their
        // cache reads and initialisation happen one at a time.
        new LoadContactTask().executeOnExecutor(CommonThreadPool.getInstance().getFixedThreadPool());
    }


    /**
     * Turns the import-finished broadcast into ContactsImport events on the bus. Its handler is
     * bound to the looper of the thread that constructs the receiver.
     */
    public static class ImportReceiver extends BroadcastReceiver{
        @NonNull
        private Handler handler=new Handler(){

            @Override
            public void handleMessage( @NonNull Message msg) {
                switch (msg.what){
                    case 1000:
                        EventBus.getDefault().post(new ContactsImport(2));
                        break;
                }
            }
        };
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
        	String action = intent.getAction();
            if (!"mail139_contacts_import_finish".equals(action))
            {
                return;
            }
            String uuid = intent.getStringExtra("uuid");
            int type = intent.getIntExtra("importType", -1);
            LogUtil.writeContactLog("LoadContactTag", "接收到的完成的广播:" + uuid);
            // A repeat within 1000 ms is only logged; processing continues below.
            if (AndroidUtil.isFastDoubleClick(1000)){
                LogUtil.writeContactLog("LoadContactTag", "AndroidUtil.isFastDoubleClick(1000) is true ,uuid:" + uuid);
            }
            if (type==2){
                // 延迟发送，重复的完成广播只触发一次
                handler.removeMessages(1000);
                // Each new broadcast cancels the pending message and restarts the 8000 ms wait, so
                // broadcasts at 0 s and 5 s produce one ContactsImport(2) at 13 s.
                handler.sendEmptyMessageDelayed(1000,8000L);
            }else{
                EventBus.getDefault().post(new ContactsImport(type));
            }
        }
    }

    private class LoadContactTask extends AsyncTask<Void, Void, List<ContactInfo>> {

        @Override
        protected List<ContactInfo> doInBackground(Void... params) {
            // Locks the ContactsImport class object, the same lock the other presenters' load
            // tasks take, so only one of these loads touches the cache at a time.
            synchronized (ContactsImport.class) {

                // When the cache holds no list yet, initContacts2 is called before the list is
                // read again and sorted.
                if (ContactsCache.getInstance().getAllContacts() == null){
                    ContactManager.getInstance().initContacts2();
                }
                return ContactsEngine.sortFlag(ContactsCache.getInstance().getAllContacts());
            }
        }

        @Override
        protected void onPostExecute(List<ContactInfo> result) {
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
        // EventBus delivers the onEventMainThread methods below on the main thread only while
        // registered; onDestroy must unregister so the bus no longer holds this presenter.
        EventBus.getDefault().register(this);
    }

    public void onDestroy(Context context) {

        unRegReceiver(context);
        EventBus.getDefault().unregister(this);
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

    public void onEventMainThread(CompanyEntryEvent event){
        boolean isShowEntry = CompanyEntryHelper.isShowEntry();
        view.setCompanyVisibility(isShowEntry);
    }

    /**
     * 用来更新企业邮的入口
     */
    public void updateCompanyVisible(){
        // The view gets the current visibility first; checkAccountChange runs afterwards, and a
        // later CompanyEntryEvent reapplies visibility through the handler above.
        boolean isShowEntry = CompanyEntryHelper.isShowEntry();
        view.setCompanyVisibility(isShowEntry);

        CompanyEntryHelper.checkAccountChange();
    }

    public void reloadIfAccountChange() {
        SharedPreferences preferences= PE.getInstance().Preferences(BaseApp.app);
        // The flag defaults to true, so with no stored value the first call refreshes; the other
        // presenters clear the same key, so whichever screen calls first consumes it.
        boolean isChangeAccount = preferences.getBoolean("ChangeAccountLoadContact", true);
        if (isChangeAccount) {
            view.pullRefresh();
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("ChangeAccountLoadContact", false);
            edit.apply();
        }
    }

    public void requestContactPermission() {
        // firstLoadSysContacts is wrapped in a task handed to the permission helper with the
        // contacts hint text, rather than run directly.
        mPermissionHelper.requestAndExecute(PermissionHelper.PERMISSON_CONTACTS, new SimplePermissionTask(BaseApp.app.getString(R.string.pe_sdk_perm_hint_contacts)) {
            @Override
            public void run() {
                ContactManager.getInstance().firstLoadSysContacts();
            }
        });
    }

    public void sendEmailContact(Activity act, ContactInfo contactInfo) {
        // A null contact or email list returns silently; only an empty list shows the no-email
        // toast.
        if (null == contactInfo || null == contactInfo.getEmails()) {
            return;
        }
        List<String> emails = contactInfo.getEmails();
        if (emails.isEmpty()) {
            ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_no_email);
        } else if (emails.size() <= 1) {
            String email = contactInfo.getEmails().get(0);
            view.toMessageComposePage(PatternUtil.getPersonalEmailStr(email, contactInfo.getName()));
        } else {
            view.showChooseEmailDialog(emails, contactInfo.getName());
        }
    }
    public void callPhoneContact(Activity act, @NonNull ContactInfo contactInfo) {
        // Null or empty phones show a toast, one number opens the call page directly, and more
        // than one opens the chooser.
        if (contactInfo.getPhones() == null || contactInfo.getPhones().size() <= 0) {
            ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_no_phone);
        } else if (contactInfo.getPhones().size() > 1) {
            view.showChoosePhoneDialog(contactInfo.getPhones());
        } else {
            view.toCallPhonePage(contactInfo.getPhones().get(0));
        }
    }

    public void openBackupEntry(@NonNull Activity act) {
    }
}
