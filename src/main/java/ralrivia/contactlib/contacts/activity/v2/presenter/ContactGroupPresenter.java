/*
 * Drives the group screen: a background task loads the group list and passes it to the view. It
 * reloads on ContactDelete and ContactsImport bus events and on any contact-cache change. onCreate
 * registers both sources and onDestroy releases them. Taps on a group or contact become compose,
 * call or chooser actions, and group mail is capped by address count.
 */
package ralrivia.contactlib.contacts.activity.v2.presenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.activity.v2.view.IContactGroupView;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.syn.event.ContactDelete;
import ralrivia.contactlib.contacts.syn.event.ContactsImport;
import ralrivia.contactlib.contacts.tools.PatternUtil;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactGroupPresenter {
    private IContactGroupView view;

    public ContactGroupPresenter(IContactGroupView view) {
        this.view = view;
    }


    public void loadGroupList() {
        // Runs on AsyncTask's serial executor; the task takes the ContactsImport class lock like
        // the other presenters' loaders.
        new LoadContactTask().execute();
    }


    public void onCreate() {
        EventBus.getDefault().register(this);
        // The listener is kept in a field so the same instance is added here and removed in
        // onDestroy.
        ContactsCache.getInstance().addContactCacheChangedListener(contactCacheChangedEvent);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ContactsCache.getInstance().removeContactCacheChangedListener(contactCacheChangedEvent);
    }

    public void reloadIfAccountChange() {
        SharedPreferences preferences= PE.getInstance().Preferences(BaseApp.app);
        // Default true means a first visit refreshes; the flag is shared with the other presenters
        // and cleared after the refresh.
        boolean isChangeAccount = preferences.getBoolean("ChangeAccountLoadContact", true);
        if (isChangeAccount) {
            view.pullRefresh();
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("ChangeAccountLoadContact", false);
            edit.apply();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ContactDelete event) {
        this.loadGroupList();
    }

    /**
     * 同步结束后：更新ui
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ContactsImport event) {
        this.loadGroupList();
    }

    public void sendEmails(ContactsGroupObject groupEntity) {
        // A null group or member list returns without action; an empty list opens compose with no
        // recipients.
        if (null == groupEntity || null == groupEntity.getContactInfoList()) {
            return;
        }

        if (groupEntity.getContactInfoList().isEmpty()) {
            view.toMessageComposePage(null);
        } else {
            // 50 is only a starting capacity; the list grows past it up to the cap checked below.
            ArrayList<String> list = new ArrayList<>(50);
            for (ContactInfo rowObj : groupEntity.getContactInfoList()) {
                // Only the first address of each member is used, formatted with the member's name;
                // members without addresses are skipped.
                List<String> emails = rowObj.getEmails();
                if (null != emails && !emails.isEmpty()) {
                    list.add(PatternUtil.getPersonalEmailStr(emails.get(0), rowObj.getName()));
                    // The check runs after each add, so 200 addresses pass and the 201st aborts
                    // with a toast and nothing is sent.
                    if (list.size() > 200) {
                        view.showToast("群发邮箱数量不能超过200个");
                        return;
                    }
                }
            }
            view.toMessageComposePage(list);
        }
    }

    public void sendEmailContact(Activity act, ContactInfo contactInfo) {
        if (null == contactInfo || null == contactInfo.getEmails()) {
            return;
        }
        List<String> emails = contactInfo.getEmails();
        if (emails.isEmpty()) {
            ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_no_email);
        } else if (emails.size() <= 1) {
            String email = contactInfo.getEmails().get(0);
            // A single address is wrapped in a fixed-size list because the view's compose method
            // here takes a list.
            view.toMessageComposePage(Arrays.asList(PatternUtil.getPersonalEmailStr(email, contactInfo.getName())));
        } else {
            view.showChooseEmailDialog(emails, contactInfo.getName());
        }
    }

    public void callPhoneContact(Activity act, @NonNull ContactInfo contactInfo) {
        // Null or empty phones show a toast; exactly one number calls directly; more open the
        // chooser.
        if (contactInfo.getPhones() == null || contactInfo.getPhones().size() <= 0) {
            ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_no_phone);
        } else if (contactInfo.getPhones().size() > 1) {
            view.showChoosePhoneDialog(contactInfo.getPhones());
        } else {
            view.toCallPhonePage(contactInfo.getPhones().get(0));
        }
    }

    private class LoadContactTask extends AsyncTask<Void, Void, List<ContactsGroupObject>> {
        @Override
        protected List<ContactsGroupObject> doInBackground(Void... params) {
            synchronized (ContactsImport.class) {
                // Passes 1 to getGroupListExp, where the select presenter passes 0.
                return ContactManager.getGroupListExp(BaseApp.app, 1);
            }
        }

        @Override
        protected void onPostExecute(List<ContactsGroupObject> result) {
            // Null becomes an empty list so the view always receives a list.
            if (result == null){
            	result = new ArrayList<>();
            }
            view.refreshGroupListView(result);
        }
    }
    /**
     * 监测联系人变化
     */
    @NonNull
    private ContactsCache.IContactCacheChanged contactCacheChangedEvent = new ContactsCache.IContactCacheChanged() {
        @Override
        public void onContactChanged(String action, List<ContactInfo> contactInfoList, List<ContactsGroupObject> contactsGroupObjects) {
            loadGroupList();
        }
    };

}
