/*
 * Hosts the contact picker fragment and keeps the user's picks in a static SelectResult that
 * outlives each launch. The launch helpers set an operation type. Blacklist and save-to modes
 * allow one contact, and message-address mode allows many. onCreate deep-copies the current picks.
 * When the fragment reports it is done, the picks are returned with RESULT_OK if they are within
 * the email limit. When it reports a cancel, the copy replaces the shared result. A group page can
 * be stacked over the main fragment, and Back goes to whichever one is showing.
 */
package ralrivia.contactlib.contacts.activity.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.cj.pe.R;

import ralrivia.contactlib.company.model.AbstractContactItem;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ContactAppSelectActivity extends ContactBaseActivity implements ContactAppSelectFragment.OnFinishResultListener, ContactAppSelectFragment.OnFragmentInterAction {

    public static final int OptType_Black_list = 100;

    public static final int OptType_MESSAGE_ADDRESS = 101;
    public static final int OptType_choose_Edit = 102;
    public static final int CODE_REQUEST_SAVE_TO = 0x1111;

    private int mContactOptType;

    /**
     * Public and static, so one instance persists across launches of this activity until
     * onResultFinish swaps in the snapshot.
     */
    public static SelectResult selectResult = new SelectResult();
    /**
     * Copy of the picks as they stood at launch, restored when the user cancels.
     */
    private SelectResult priviousResult;

    public static final String EXTRA_ACCOUNT = "account_uid";
    public static final String EXTRA_OPT_TYPE = "contactOptType";

    private ContactAppSelectFragment appFragment;
    private ContactGroupSelectFragment groupFragment;
    private FragmentManager fragmentManager;


    private String accountUid;


    public static void actionSelectMessageAddress(@NonNull Context context) {
        Intent intent = new Intent(context, ContactAppSelectActivity.class);
        // NEW_TASK is needed because the context here may not be an Activity, and starting an
        // activity from a non-Activity context requires that flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_OPT_TYPE, OptType_MESSAGE_ADDRESS);
        context.startActivity(intent);


    }

    public static void actionSelectBlack(@NonNull Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ContactAppSelectActivity.class);
        intent.putExtra(EXTRA_OPT_TYPE, OptType_Black_list);

        activity.startActivityForResult(intent, requestCode);
    }

    public static void actionSelectSaveTo(@NonNull Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ContactAppSelectActivity.class);
        intent.putExtra(EXTRA_OPT_TYPE, OptType_choose_Edit);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch without the extra reads 0, which matches no operation type, so it falls into
        // the multi-select branch.
        mContactOptType = getIntent().getIntExtra(EXTRA_OPT_TYPE, 0);
        accountUid = getIntent().getStringExtra(EXTRA_ACCOUNT);

        // Blacklist and save-to take one contact, so a fresh launch restarts selection in single mode.
        // Message-address mode keeps earlier picks and allows several.
        if (mContactOptType == OptType_Black_list || mContactOptType == OptType_choose_Edit) {

            // A null bundle means a fresh launch rather than a recreation, so picks survive
            // rotation but are cleared on a new launch.
            if (savedInstanceState == null) {
                selectResult.reset(true);
            }
            selectResult.singleModel = true;


        } else {
            selectResult.singleModel = false;
        }
        // Snapshot taken before any change, so cancelling can restore it. Each contact's email
        // set is copied as well, so later edits do not reach the snapshot.
        priviousResult = new SelectResult();
        priviousResult.singleModel = selectResult.singleModel;
        priviousResult.map = new HashMap<>();
        for (String key : selectResult.map.keySet()) {
            priviousResult.map.put(key, new HashSet<>(selectResult.map.get(key)));
        }
        priviousResult.enterpriseContact = new HashMap<>();
        // The enterprise map is copied, but it shares its item objects with the live result.
        priviousResult.enterpriseContact.putAll(selectResult.enterpriseContact);

        setContentView(R.layout.pe_sdk_activity_contact_group);

        fragmentManager = getSupportFragmentManager();

        initView();

    }

    private void initView() {
        // After recreation, the fragment manager has already restored the fragment under this tag,
        // so returning here avoids adding a second copy.
        appFragment = (ContactAppSelectFragment) fragmentManager.findFragmentByTag("appFragment");
        if (appFragment != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (appFragment == null) {
            appFragment = ContactAppSelectFragment.newInstance(mContactOptType,accountUid);

            transaction.add(R.id.group_container, appFragment, "appFragment");
        }

        transaction.show(appFragment);
        transaction.commit();

    }


    @Override
    public void onResultFinish(boolean isFinish) {


        // If resultFinish refuses because of the limit, the activity stays open. The snapshot then
        // becomes the live object itself, so a later cancel keeps the current picks.
        if (isFinish) {
            resultFinish();
            priviousResult = selectResult;
        } else {
            // Replaces the static field with the launch-time copy, so the next reader sees the
            // picks as they were before this session.
            selectResult = priviousResult;
            this.finish();

        }

    }


    private void resultFinish() {
        // Only personal-contact email addresses are counted, not enterprise picks; for example,
        // three contacts with 70 selected emails each give 210, which blocks the result.
        if (selectResult.getSelectedEmailCount() > 200) {
            ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_exceed_100);
            return;
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void openGroupPage() {
        // Pushed onto the back stack with the main fragment hidden, so Back pops it and shows
        // appFragment again.
        groupFragment = ContactGroupSelectFragment.newInstance();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack("openGroupPage");
        transaction.add(R.id.group_container, groupFragment);
        transaction.hide(appFragment);
        transaction.commit();

    }


    public static class SelectResult {
        /**
         * Bumped by both select methods, the whole-contact unSelect and clear, so readers can spot
         * a change by comparing values. Removing one email from a set that stays non-empty, and
         * any enterprise-contact change, leave it unchanged.
         */
        private int version = 0;
        @NonNull
        private HashMap<String, HashSet<String>> map = new HashMap<String, HashSet<String>>();

        /**
         * Enterprise picks keyed by contact id, kept apart from map. clear and reset leave them in
         * place.
         */
        private HashMap<String, AbstractContactItem> enterpriseContact = new HashMap<>();
        private boolean singleModel;


        private SelectResult() {

        }


        public void reset(boolean singleModel) {
            clear();
            this.singleModel = singleModel;
        }

        public int getSelectedEmailCount() {
            int count = 0;
            for (HashSet<String> emilList : map.values()) {
                count += emilList.size();
            }
            return count;
        }

        /**
         * Sums personal and enterprise picks, so one of each gives 2.
         */
        public int getSelectedContactCount() {
            return map.size() + enterpriseContact.size();

        }

        /**
         * Removing a contact's last chosen email also drops its key, so that contact stops
         * counting as selected.
         */
        public void unSelect(@NonNull ContactInfo claz, String email) {
            String id = claz.getContact_id();
            HashSet<String> emails = map.get(id);
            if (emails == null) {
                return;
            }
            emails.remove(email);
            if (emails.isEmpty()) {
                unSelect(claz);
            }
        }

        public void unSelect(@NonNull ContactInfo claz) {
            version++;

            String id = claz.getContact_id();
            map.remove(id);
        }

        /**
         * In single mode every earlier personal pick is cleared first, leaving at most one contact
         * in map; enterprise picks are not affected.
         */
        public void select(@NonNull ContactInfo claz, String email) {
            version++;

            if (singleModel) {
                map.clear();
            }

            String id = claz.getContact_id();
            HashSet<String> set = map.get(id);
            if (set == null) {
                set = new HashSet<String>();
                map.put(id, set);
            }

            set.add(email);
        }

        /**
         * Replaces any partial set with all of the contact's emails.
         */
        public void select(@NonNull ContactInfo claz) {
            version++;

            if (singleModel) {
                map.clear();
            }
            String id = claz.getContact_id();
            List<String> emails = claz.getEmails();
            map.put(id, new HashSet<>(emails));

        }

        public boolean isEmailSelect(@NonNull ContactInfo claz, String email) {
            String id = claz.getContact_id();
            HashSet<String> set = map.get(id);
            if (set == null) {
                return false;
            }
            for (String s : set) {
                if (s.equals(email))
                    return true;
            }
            return false;
        }

        public boolean isContactSelect(@NonNull ContactInfo claz) {
            String id = claz.getContact_id();
            return map.containsKey(id);
        }

        /**
         * True only when the contact has a set and every one of its emails is in it; a contact
         * with no emails and a present key gives true.
         */
        public boolean isAllEmailSelect(@NonNull ContactInfo claz) {
            String id = claz.getContact_id();
            HashSet<String> set = map.get(id);
            if (set == null) {
                return false;
            }
            for (String email : claz.getEmails()) {
                if (!set.contains(email)) {
                    return false;
                }
            }
            return true;
        }

        public boolean isAllEmailUnSelect(@NonNull ContactInfo claz) {
            String id = claz.getContact_id();
            HashSet<String> set = map.get(id);
            if (set == null || set.isEmpty()) {
                return true;
            }
            return false;

        }

        /**
         * Returns the map's live key view, so removing from it also removes from map.
         */
        @NonNull
        protected Set<String> getAllSelectContact() {
            return map.keySet();
        }

        public void clear() {
            map.clear();
            version++;
        }

        public int getVersion() {
            return version;
        }

        @NonNull
        public ArrayList<ContactInfo> getResult() {
            ArrayList<ContactInfo> contacts = new ArrayList<>();
            Set<String> contact_ids = map.keySet();

            // The "tome" entry is not looked up in the cache; it is built from its email set alone
            // and comes first in the result.
            if (contact_ids.contains("tome")) {
                ContactInfo item = new ContactInfo();
                item.setEmails(new ArrayList<String>(map.get("tome")));
                item.setContact_id("tome");
                contacts.add(item);
            }

            // Only selected ids found in the cache are returned, in the cache's iteration order.
            Collection<ContactInfo> allContacts = ContactsCache.getInstance().getAllContacts();
            for (ContactInfo contact : allContacts) {
                if (contact_ids.contains(contact.getContact_id())) {
                    ContactInfo item = new ContactInfo();
                    copy(item, contact);
                    // Overwrites the emails set by copy with just the chosen ones.
                    item.setEmails(new ArrayList<String>(map.get(contact.getContact_id())));
                    contacts.add(item);
                }
            }

            Collection<AbstractContactItem> list = enterpriseContact.values();
            for (AbstractContactItem item2 : list) {
                ContactInfo item = new ContactInfo();
                item.setName(item2.getNamePlain());
                // Each enterprise pick yields exactly one address, built from its plain phone
                // number plus a fixed domain suffix.
                item.setEmails(Collections.singletonList(item2.getPhonePlain() + "@139.com"));
                item.setContact_id(item2.getContactId());
                contacts.add(item);
            }
            return contacts;
        }

        public void toggleCompanyContact(AbstractContactItem contact) {
            if (enterpriseContact.containsKey(contact.getContactId())) {
                enterpriseContact.remove(contact.getContactId());
            } else {
                enterpriseContact.put(contact.getContactId(), contact);
            }

        }

        public HashMap<String, AbstractContactItem> getCompnayResult() {

            return enterpriseContact;
        }

        public void selectConmpanyContact(AbstractContactItem contact) {
            enterpriseContact.put(contact.getContactId(), contact);
        }

        public boolean containsCompnayContact(String s) {
            return enterpriseContact.containsKey(s);
        }

        public Collection<AbstractContactItem> getCompanyContact() {
            return enterpriseContact.values();
        }

        /**
         * Keeps only the ids present in phoneSelect, and for those only the emails also in
         * phoneSelect's set. For example, map {1:{a,b}, 2:{c}} with phoneSelect {1:{a}} leaves
         * {1:{a}}. A contact whose set empties keeps its key. Iterator.remove is used because
         * removing through the map while iterating would throw ConcurrentModificationException.
         */
        public void selectAdjust(HashMap<String, HashSet<String>> phoneSelect) {
            Iterator<String> id = map.keySet().iterator();
            while (id.hasNext()) {

                String next = id.next();
                if (!phoneSelect.containsKey(next)) {
                    id.remove();
                } else {
                    HashSet<String> set = phoneSelect.get(next);
                    Iterator<String> email = map.get(next).iterator();

                    while (email.hasNext()) {
                        String currentEmail = email.next();
                        if (!set.contains(currentEmail)) {

                            email.remove();
                        }
                    }

                }
            }

            // Enterprise picks are kept only if their id is a key in phoneSelect; their emails are
            // not compared.
            Iterator<String> compaynyContactId = enterpriseContact.keySet().iterator();
            while (compaynyContactId.hasNext()) {
                if (!phoneSelect.containsKey(compaynyContactId.next())) {
                    compaynyContactId.remove();
                }
            }
        }

        public void unSelectComanyContact(String contactId) {
            enterpriseContact.remove(contactId);
        }

        private void copy(@NonNull ContactInfo item, @NonNull ContactInfo contact) {
            item.setGroup(contact.getGroup());
            item.setId(contact.getId());
            item.setName(contact.getName());
            item.setPhones(contact.getPhones());

            // A contact without an email list gets an empty list, which getResult then replaces
            // with the selected emails.
            item.setEmails(contact.getEmails() == null ? new ArrayList<String>(1) : contact.getEmails());

            item.setSort_key(contact.getSort_key());
            item.setSimple_sort_key(contact.getSimple_sort_key());
            item.setVip(contact.getVip());
            item.setContact_id(contact.getContact_id());

        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the operation type when the activity leaves the screen; onCreate reads it from
        // the intent again.
        mContactOptType = 0;
    }


    @Override
    public void onBackPressed() {
        // While the main fragment is showing, it handles Back. When it is hidden under the group
        // page, the default handling pops the back-stack entry added in openGroupPage.
        if (!appFragment.isHidden()) {
            appFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }


}
