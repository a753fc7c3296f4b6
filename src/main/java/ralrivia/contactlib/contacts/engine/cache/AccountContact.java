/*
 * Holds one account's cached contacts as a list of groups plus flat lists derived from them. The
 * group list is the source: initFromGroup flattens every group into mAllContactInfos,
 * getVipContacts reads the first VIP group, and removeContact deletes a contact from its group and
 * from both flat lists so they stay consistent.
 */
package ralrivia.contactlib.contacts.engine.cache;

import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountContact {
    /**
     * ContactsGroupObject
     */
    public List<ContactsGroupObject> mContactsGroups;

    public List<ContactInfo> mAllContactInfos;

    public List<ContactInfo> mEmailContactList;

    public boolean hasWebContact;

    /**
     * Main Account
     */
    public boolean isMainAccount;

    public String mAccountUID;

    /**
     * @param accountUID accountUID
     */
    public AccountContact(String accountUID) {
        this.mAccountUID = accountUID;
        mAllContactInfos = new ArrayList<>();
        mContactsGroups = new ArrayList<>();
        mEmailContactList = new ArrayList<>();
    }

    /**
     * True when either the flat contacts or the groups are non-empty; AllCache uses it to decide
     * whether adding this account bumps its change code.
     */
    public boolean hasData() {
        return mAllContactInfos.size() > 0 || mContactsGroups.size() > 0;
    }

    @Deprecated
    public void initEmailContact() {
        if (mAllContactInfos != null) {
            for (ContactInfo contactInfo : mAllContactInfos) {
                if (contactInfo.getEmails() != null && contactInfo.getEmails().size() > 0) {
                    mEmailContactList.add(contactInfo);
                }
            }
        }
    }

    /**
     * Rebuilds mAllContactInfos from scratch in group order, skipping groups whose list is null;
     * mEmailContactList is replaced with an empty list and not refilled here. Nothing happens when
     * the group list is null.
     */
    public void initFromGroup() {
        if (mContactsGroups != null) {
            mAllContactInfos = new ArrayList<>();
            mEmailContactList = new ArrayList<>();
            for (ContactsGroupObject group : mContactsGroups) {
                if (group.getContactInfoList() != null) {
                    mAllContactInfos.addAll(group.getContactInfoList());
                }
            }
        }
    }

    /**
     * Yields an empty list when no group is VIP; otherwise whatever that group's list is, null
     * included.
     */
    public List<ContactInfo> getVipContacts() {
        List<ContactInfo> list = new ArrayList<>();
        if (mContactsGroups != null) {
            for (ContactsGroupObject group : mContactsGroups) {
                if (group.isVip()) {
                    list = group.getContactInfoList();
                    break;
                }
            }
        }
        return list;
    }

    /**
     * @param contactId id
     * @return true if a contact was removed
     */
    public boolean removeContact(@NonNull String contactId) {
        boolean isRemove = false;
        // The inner loop breaks after the first match, so each group loses at most one contact and
        // the for-each never continues over a list it just changed.
        for (ContactsGroupObject group : mContactsGroups) {
            if (group.getContactInfoList() == null) continue;

            for (ContactInfo contactInfo : group.getContactInfoList()) {
                if (contactId.equals(contactInfo.getContact_id())) {
                    group.getContactInfoList().remove(contactInfo);
                    mAllContactInfos.remove(contactInfo);
                    mEmailContactList.remove(contactInfo);
                    isRemove = true;
                    break;
                }
            }
        }
        return isRemove;
    }

}
