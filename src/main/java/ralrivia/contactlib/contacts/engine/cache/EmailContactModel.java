/*
 * Holds one email contact (display name, address, contact id and an optional ContactInfo) and
 * builds a lookup map keyed by email address from a list of such entries. The constructor sets the
 * three strings; only the contact id and ContactInfo can be replaced later through setters.
 */
package ralrivia.contactlib.contacts.engine.cache;

import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.model.ContactInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮件联系人信息
 */
public class EmailContactModel {
    /**
     * 显示名称
     */
    private String mDisplayName = "";
    /**
     * 邮件地址
     */
    private String mEmail = "";
    /**
     * 联系人id
     */
    private String contactId = "";
    /**
     * 联系人信息
     */
    private ContactInfo mContactInfo = null;

    /**
     * 构建邮件联系人信息
     *
     * @param displayName 显示名称
     * @param email       邮件地址
     * @param contactID   联系人id
     */
    public EmailContactModel(String displayName, String email,
                             String contactID) {
        super();
        this.mDisplayName = displayName;
        this.mEmail = email;
        this.contactId = contactID;
    }

    public String getEmail() {
        return mEmail;
    }


    public String getDisplay_name() {
        return mDisplayName;
    }


    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }


    public ContactInfo getContactInfo() {
        return mContactInfo;
    }

    public void setContactInfo(ContactInfo mContactInfo) {
        this.mContactInfo = mContactInfo;
    }

    @NonNull
    public static Map<String, EmailContactModel> toMap(List<EmailContactModel> contactList) {
        Map<String, EmailContactModel> mContactMap;
        // A null list yields an empty map, so callers always get a usable non-null map.
        if (null == contactList) {
            mContactMap = new HashMap<>();
        } else {
            // Initial capacity is one third of the list size plus one; for example, 30 entries
            // start at 11 and the HashMap grows as it fills.
            int capacity = contactList.size() / 3 + 1;
            mContactMap = new HashMap<>(capacity);
            for (EmailContactModel model : contactList) {
                // On duplicate addresses the first entry in list order is kept and later ones are
                // dropped.
                if (!mContactMap.containsKey(model.getEmail())) {
                    mContactMap.put(model.getEmail(), model);
                }
            }
        }
        return mContactMap;
    }

}
