/*
 * Keeps every account's AccountContact plus a separate phone-contact entry, and counts changes in
 * an integer that ContactsCache compares to decide when derived data must be rebuilt. Mutating
 * methods edit the account list or its groups and call setChanged(true) only when something was
 * actually changed, so the count advances per effective update. Readers build fresh lists or maps
 * from the current state: all contacts across accounts and phone, groups of 139 accounts by type,
 * or one account's filtered groups. Group types are compared as the strings "1", "2" and "3".
 */
package ralrivia.contactlib.contacts.engine.cache;

import android.support.annotation.NonNull;

import ralrivia.common.PEAccount;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.mail139.common.application.BaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AllCache {
    /**
     * Holds one entry per account UID, kept unique by addAccountContact.
     */
    private List<AccountContact> mAccountContactList;
    /**
     * 用于存储电话联系人
     */
    private AccountContact mPhoneContact;

    /**
     * drity flag
     */
    private int mCacheCode;


    /**
     * init AllCache
     */
    AllCache() {
        reset();
    }

    /**
     * the init function,reset mAllCache
     * also called by cleanCache
     */
    private void reset() {
        mAccountContactList = new ArrayList<>();
        // The phone entry uses "-" as its UID and lives outside mAccountContactList, so lookups by
        // account UID never reach it.
        mPhoneContact = new AccountContact("-");
        mCacheCode = 0;
    }

    /**
     * @return mPhoneContact
     */
    public AccountContact getPhoneContact() {
        return mPhoneContact;
    }

    public List<AccountContact> getAccountContactList() {
        return mAccountContactList;
    }

    /**
     * @param accountContact AccountContact
     */
    public void addAccountContact(@NonNull AccountContact accountContact) {
        // Removing inside the for-each is followed at once by break, so iteration never resumes
        // over the changed list. The new entry is appended, so replacing an account moves it to
        // the end.
        for (AccountContact account : mAccountContactList) {
            if (account.mAccountUID.equals(accountContact.mAccountUID)) {
                //TODO 算法可以重构，不需要先删除
                mAccountContactList.remove(account);
                break;
            }
        }

        mAccountContactList.add(accountContact);
        // The code advances only if the incoming entry has contacts or groups; replacing an
        // account with an empty entry changes the list without bumping it.
        if (accountContact.hasData()) {
            setChanged(true);
        }
    }

    /**
     * init Phone List
     *
     * @param contactInfoList ContactInfo List
     */
    public void setPhoneContactInfoList(List<ContactInfo> contactInfoList) {
        // A null list is ignored and keeps the previous phone contacts; otherwise the given list
        // is stored as is.
        if (contactInfoList != null) {
            mPhoneContact.mAllContactInfos = contactInfoList;
            setChanged(true);
        }
    }

    /**
     * @param accountUID String
     */
    public void removeByAccount(String accountUID) {
        for (AccountContact account : mAccountContactList) {
            if (account.mAccountUID.equals(accountUID)) {
                mAccountContactList.remove(account);
                setChanged(true);
                break;
            }
        }
    }

    /**
     * @return AccountContact
     */
    @NonNull
    private List<AccountContact> getAllAccountContact() {
        // Copies the account list so callers loop over a snapshot; the AccountContact objects
        // inside are shared, so edits to their groups still land in the cache.
        List<AccountContact> accounts = new ArrayList<>();
        if (mAccountContactList != null) {
            accounts.addAll(mAccountContactList);
        }
        return accounts;
    }

    /**
     * @param accountUID account uid
     * @param contactId  contact id
     */
    public void removeContact(String accountUID, String contactId) {
        boolean isRemove = false;

        List<AccountContact> allAccounts = getAllAccountContact();

        //TODO 性能可优化
        for (AccountContact account : allAccounts) {
            // Only the account with the matching UID is asked, and the loop stops at the first
            // account that actually removed the contact.
            if (account.mAccountUID.equals(accountUID)) {
                if (account.removeContact(contactId)) {
                    isRemove = true;
                    break;
                }
            }
        }

        if (isRemove) setChanged(true);
    }

    public void removeOtherAccountContact() {
        if (mAccountContactList != null && mAccountContactList.size() > 0) {
            mAccountContactList.clear();
            setChanged(true);
        }

    }

    /**
     * @param groupType String
     */
    public void removeGroupByGroupType(String groupType) {
        List<AccountContact> accountContacts = getAllAccountContact();

        boolean isRemove = false;

        for (AccountContact account : accountContacts) {
            if (account.mContactsGroups != null) {
                // Only the first group of the given type per account is removed, since the loop
                // breaks right after changing the list it iterates.
                for (ContactsGroupObject group : account.mContactsGroups) {
                    if (group.getGroupType().equals(groupType)) {
                        account.mContactsGroups.remove(group);
                        isRemove = true;
                        break;
                    }
                }
            }
        }

        if (isRemove) setChanged(true);
    }

    /**
     * Replaces all groups of one type for accounts already in the cache; incoming accounts with no
     * cached match are ignored. Example: cache holds A with groups of types 1 and 3, input has A
     * with two type 3 groups and B with one; A ends up with its type 1 group plus the two new
     * ones, B is dropped, and the code rises by one.
     */
    public void update4GroupType(List<AccountContact> accountContacts, String groupType) {
        if (accountContacts == null || accountContacts.size() < 1) {
            return;
        }

        boolean isMatchRemove = false;

        Map<String, List<ContactsGroupObject>> groupsMap = new HashMap<>();
        for (AccountContact account : accountContacts) {
            if (account.mContactsGroups == null) continue;
            for (ContactsGroupObject groupObject : account.mContactsGroups) {
                if (!groupObject.getGroupType().equals(groupType)) continue;

                if (!groupsMap.containsKey(account.mAccountUID)) {
                    groupsMap.put(account.mAccountUID, new ArrayList<ContactsGroupObject>());
                }
                groupsMap.get(account.mAccountUID).add(groupObject);
            }
        }

        List<AccountContact> allAccountContacts = getAllAccountContact();

        //全量更新
        for (AccountContact account : allAccountContacts) {
            // Every cached account gets a non-null group list here, even one the input does not
            // mention.
            if (account.mContactsGroups == null) {
                account.mContactsGroups = new ArrayList<>();
            }

            if (!groupsMap.containsKey(account.mAccountUID)) continue;

            // Walking backward means removing index i never shifts an index still to be visited.
            for (int i = account.mContactsGroups.size() - 1; i >= 0; i--) {
                if (account.mContactsGroups.get(i).getGroupType().equals(groupType)) {
                    account.mContactsGroups.remove(i);
                }
            }

            account.mContactsGroups.addAll(groupsMap.get(account.mAccountUID));
            // Flat contacts are rebuilt so mAllContactInfos matches the new groups.
            account.initFromGroup();
            isMatchRemove = true;
        }

        if (isMatchRemove) setChanged(true);
    }

    /**
     * @param isChange true
     * @return b
     */
    public boolean isHasEmailContactInCache(boolean isChange) {
        // Removes from each account the first type "3" group that holds at least one contact and
        // reports whether any was removed; the code only advances when isChange is also true.
        List<AccountContact> accountContacts = mAccountContactList;

        boolean isRemove = false;

        if (accountContacts != null && accountContacts.size() > 0) {
            for (AccountContact account : accountContacts) {
                if (account.mContactsGroups != null && account.mContactsGroups.size() > 0) {
                    for (ContactsGroupObject group : account.mContactsGroups) {
                        if ("3".equals(group.getGroupType()) && group.getContactInfoList() != null && group.getContactInfoList().size() > 0) {
                            account.mContactsGroups.remove(group);
                            isRemove = true;
                            break;
                        }
                    }
                }
            }
        }

        if (isRemove && isChange) {
            setChanged(true);
        }
        return isRemove;
    }

    public boolean hasWebContactsCache(String curAccountUid) {
        List<AccountContact> accountContacts = mAccountContactList;
        if (accountContacts != null) {
            for (AccountContact account : accountContacts) {
                // A UID match alone is not enough; the account's hasWebContact flag must also be
                // set.
                if (account.mAccountUID.equals(curAccountUid) && account.hasWebContact) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return HashMap
     */
    @NonNull
    Map<String, List<ContactsGroupObject>> getAll139ContactGroup(boolean isContainHomeContactGroup, boolean isContainsSMS) {
        // Only accounts the platform still returns and that report is139Account are included. Type
        // "1" groups are always taken, type "3" only with isContainsSMS, type "2" only with
        // isContainHomeContactGroup; accounts left with no groups get no key. Example: with both
        // flags false, an account with groups of types 1, 2 and 3 maps to a list holding just the
        // type 1 group.
        if (mAccountContactList == null) {
            return new HashMap<>();
        }
        Map<String, List<ContactsGroupObject>> mAllEmailGroupList = new HashMap<>();
        for (AccountContact accountContact : mAccountContactList) {
            PEAccount account = PE.getInstance().getAccount(BaseApp.app, accountContact.mAccountUID);
            if (account == null || !account.is139Account()) continue;

            List<ContactsGroupObject> groups = new ArrayList<>();

            for (ContactsGroupObject group : accountContact.mContactsGroups) {
                if ("1".equals(group.getGroupType())) {
                    groups.add(group);
                } else if (isContainsSMS && "3".equals(group.getGroupType())) {
                    groups.add(group);
                } else if (isContainHomeContactGroup && "2".equals(group.getGroupType())) {
                    groups.add(group);
                }
            }
            if (!groups.isEmpty()) {
                mAllEmailGroupList.put(accountContact.mAccountUID, groups);
            }
        }

        return mAllEmailGroupList;
    }

    @NonNull
    public ContactsGroupObject getPhoneGroup() {
        // A new group object is built on every call, wrapping the current phone contact list under
        // the id "phone".
        ContactsGroupObject phoneGroup = new ContactsGroupObject();
        phoneGroup.setName("手机联系人");
        phoneGroup.setId("phone");
        phoneGroup.setContactInfoList(mPhoneContact.mAllContactInfos);
       return phoneGroup;
    }

    /**
     * @return b
     */
    @NonNull
    public List<ContactInfo> getAllContactInfo(boolean isShowHomeContact) {
        // With isShowHomeContact true each account contributes its flat mAllContactInfos;
        // otherwise contacts come from its groups, skipping type "3". Phone contacts are appended
        // last in both cases, and a contact present in several groups or accounts appears more
        // than once.
        List<ContactInfo> contactInfos = new ArrayList<>();
        List<AccountContact> accountList = new ArrayList<>();

        if (mAccountContactList != null) {
            accountList.addAll(mAccountContactList);
        }

        for (AccountContact account : accountList) {
            if (isShowHomeContact) {
                if (account.mAllContactInfos != null) {
                    contactInfos.addAll(account.mAllContactInfos);
                }
            } else {
                for (ContactsGroupObject contactsGroupObject : account.mContactsGroups) {
                    if ("3".equals(contactsGroupObject.getGroupType())) continue;
                    if (contactsGroupObject.getContactInfoList() != null) {
                        contactInfos.addAll(contactsGroupObject.getContactInfoList());
                    }
                }
            }
        }

        //TODO contactInfos 可能有null值
        if (mPhoneContact.mAllContactInfos != null) {
            contactInfos.addAll(mPhoneContact.mAllContactInfos);
        }

        return contactInfos;
    }

    /**
     * @param setChanged cur
     */
    public void setChanged(boolean setChanged) {
        // Passing false does nothing; each true adds one, and only reset brings the value back
        // down.
        if (setChanged) {
            mCacheCode++;
        }

    }

    /**
     * for debug
     *
     * @return dirty flag
     */
    @NonNull
    public String getCacheCode() {
        // Returned as decimal text, which ContactsCache compares with the code it last rebuilt
        // from.
        return mCacheCode + "";
    }

    /**
     * reset mAllCache
     */
    public void cleanCache() {
        // reset sets the code to 0 and the bump then makes it 1.
        reset();
        setChanged(true);
    }

    /**
     * Returns null when no account has the UID; otherwise a new list, so callers can change it
     * without touching the cache. Type "2" groups are dropped unless pick2Group is set and type
     * "3" unless pick3Group. Example: pick2Group true and pick3Group false turn groups of types 1,
     * 2 and 3 into a list of the type 1 and 2 groups.
     */
    public List<ContactsGroupObject> getGroupListByAccount(String accountUid, boolean pick2Group, boolean pick3Group) {
        List<ContactsGroupObject> result = null;
        for (AccountContact accountContact : mAccountContactList) {
            if (accountContact != null && accountContact.mAccountUID != null && accountContact.mAccountUID.equals(accountUid)) {
                result = accountContact.mContactsGroups;
                break;
            }
        }
        if (result == null) return null;
        List<ContactsGroupObject> temp = new ArrayList<>(result.size());
        if (pick2Group && pick3Group) {
            temp.addAll(result);
        } else {
            for (ContactsGroupObject contactsGroupObject : result) {
                if (!pick2Group && contactsGroupObject.getGroupType().equals("2"))
                    continue;
                if (!pick3Group && contactsGroupObject.getGroupType().equals("3"))
                    continue;
                temp.add(contactsGroupObject);
            }
        }
        return temp;
    }
}
