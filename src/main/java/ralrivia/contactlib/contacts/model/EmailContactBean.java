/*
 * Represents an e-mail contact with a display name, pinyin names, a system contact id and a group
 * id, and orders contacts for display. compareTo first checks whether both sides agree on being a
 * web contact. It then compares the first-character type, computed lazily from the user name. Ties
 * are finally broken by the lowercase short pinyin or by the group id.
 */
package ralrivia.contactlib.contacts.model;

import ralrivia.contactlib.contacts.dbmodel.ContactConst;
import ralrivia.contactlib.contacts.tools.CharUtil;

public class EmailContactBean implements Comparable<EmailContactBean> {
    private String email, userName, pingyinName, pingyinShortName, sys_contact_id;
    private String group_id;
    /**
     * Cached first-character type; 0 means not yet computed, so a type of 0 from CharUtil is
     * recomputed on each call.
     */
    int mFirstCharType;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPingyinName() {
        return pingyinName;
    }

    public void setPingyinName(String pingyinName) {
        this.pingyinName = pingyinName;
    }

    public String getPingyinShortName() {
        return pingyinShortName;
    }

    public void setPingyinShortName(String pingyinShortName) {
        this.pingyinShortName = pingyinShortName;
    }

    public String getSys_contact_id() {
        return sys_contact_id;
    }

    public void setSys_contact_id(String sys_contact_id) {
        this.sys_contact_id = sys_contact_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public boolean isWebContact() {
        return ContactConst.GROUP_PHONE_139.equals(group_id);
    }

    protected int getFirstCharType() {
        if (mFirstCharType == 0) {
            mFirstCharType = CharUtil.getFirstCharType(getUserName());
        }
        return mFirstCharType;
    }

    protected boolean isFirstCharChinese() {
        // Reads the cached field without computing it, so the result is only meaningful after
        // getFirstCharType has run, as compareTo ensures for both sides.
        return mFirstCharType == 1;
    }

    @Override
    public int compareTo(EmailContactBean another) {
        int firstCharType = getFirstCharType();
        int anotherFirstCharType = another.getFirstCharType();
        // Same source: equal char types sort by lowercase short pinyin, which must be non-null on
        // both sides; otherwise by type difference, e.g. types 1 and 2 give -1.
        if (isWebContact() == another.isWebContact()) {
            if (firstCharType == anotherFirstCharType) {
                return getPingyinShortName().toLowerCase().compareTo(
                        another.getPingyinShortName().toLowerCase());
            } else {
                return firstCharType - anotherFirstCharType;
            }
        } else {
            // different contact sources: order by group unless only one side starts with a Chinese char
            if (firstCharType == anotherFirstCharType || (!isFirstCharChinese() && !another.isFirstCharChinese())) {
                // Negated, so group ids sort in descending order; both group ids must be non-null.
                return -this.getGroup_id().compareTo(another.getGroup_id());
            } else {
                // Reached only when the types differ and one side is type 1, e.g. types 1 and 3
                // give -2, placing this contact first.
                return firstCharType - anotherFirstCharType;
            }
        }
    }
}
