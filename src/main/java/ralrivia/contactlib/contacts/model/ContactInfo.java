/*
 * Holds one contact's identity, names, sort keys, phone and e-mail lists and source group, and is
 * Serializable together with its nested search-state holder. Several getters lazily replace null
 * with an empty string or list, so callers get a non-null name, sort keys, phones and e-mails,
 * while group, contact_id and photoUrl may still be null. The group string drives the source
 * checks, and sort_key feeds both the pinyin list and the cached first-character type. Ordering
 * uses contact_id, while hashCode uses the name plus the e-mails.
 */
package ralrivia.contactlib.contacts.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.contactlib.contacts.dbmodel.ContactConst;
import ralrivia.contactlib.contacts.tools.CharUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactInfo implements Comparable<ContactInfo>, Serializable {
    private String enterprise;
    private String contact_id;
    private String group;
    /**
     * Both sort keys read back as an empty string when unset; sort_key is a comma-separated list
     * that getPinyinStringList splits.
     */
    private String simple_sort_key;
    private String sort_key;
    private String name;
    private List<String> emails;
    private List<String> phones;
    private int id;
    private boolean vip;
    /**
     * Created on first access by getSearchInfo, so the index and show-flag accessors work on a
     * fresh instance without any setup call.
     */
    private SearchInfo searchInfo;
    private int firstCharType;
    /**
     * Set by setName and never cleared, so after any setName every getFirstCharType call
     * recomputes the type from sort_key.
     */
    private boolean isNameChanged = false;
    private int version;
    private String photoUrl;

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }


    @NonNull
    public List<String> getPinyinStringList() {
        // Splits on commas, e.g. "zhang,san" gives ["zhang", "san"]; the list from Arrays.asList
        // is fixed-size, while the empty case returns a new mutable list.
        if (!TextUtils.isEmpty(sort_key)) {
            return Arrays.asList(sort_key.split(","));
        }
        return new ArrayList<>();
    }

    public boolean isPhoneContact() {
        return ContactConst.GROUP_PHONE.equals(group);
    }

    public boolean isLocalContact() {
        return ContactConst.GROUP_LOCAL.equals(group);
    }

    public boolean isWebContact() {
        return ContactConst.GROUP_PHONE_139.equals(group);
    }

    public boolean isTmpContact() {
        return "temp".equals(group);
    }


    private SearchInfo getSearchInfo() {
        if (searchInfo == null) searchInfo = new SearchInfo();
        return searchInfo;
    }

    private void setSearchInfo(SearchInfo searchInfo) {
        this.searchInfo = searchInfo;
    }

    /**
     * Per-contact search display state: the matched phone and e-mail index and whether to show
     * each, kept in short fields.
     */
    public static class SearchInfo implements Serializable {
        private short phoneIndex;//账号 数字
        private short emailIndex;//账号 E-mail
        private boolean isShowPhone;
        private boolean isShowEmail;
    }

    public int getPhoneIndex() {
        return getSearchInfo().phoneIndex;
    }

    public void setPhoneIndex(short _phoneIndex) {
        getSearchInfo().phoneIndex = _phoneIndex;
    }

    public boolean getIsShowEmail() {
        return getSearchInfo().isShowEmail;
    }

    public void setIsShowEmail(boolean _isShowEmail) {
        getSearchInfo().isShowEmail = _isShowEmail;
    }

    public boolean getIsShowPhone() {
        return getSearchInfo().isShowPhone;
    }

    public void setIsShowPhone(boolean _isShowPhone) {
        getSearchInfo().isShowPhone = _isShowPhone;
    }

    public int getEmailIndex() {
        return getSearchInfo().emailIndex;
    }

    /**
     * The int is narrowed to short, so values outside -32768..32767 wrap, e.g. 32768 reads back as
     * -32768.
     */
    public void setEmailIndex(int _emailIndex) {
        getSearchInfo().emailIndex = (short) _emailIndex;
    }

    @NonNull
    public String getIsHasPhoto() {
        return "";
    }

    public void setIsHasPhoto(String photo) {

    }


    public String getSimple_sort_key() {
        if (simple_sort_key == null)
            simple_sort_key = "";
        return simple_sort_key;
    }

    public void setSimple_sort_key(String _simple_sort_key) {
        simple_sort_key = _simple_sort_key;
    }

    public String getSort_key() {
        if (sort_key == null)
            sort_key = "";
        return sort_key;
    }

    public void setSort_key(String _sort_key) {
        sort_key = _sort_key;
    }


    public String getGroup() {
        return group;
    }

    public void setGroup(String _localContactFlag) {
        group = _localContactFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int _id) {
        id = _id;
    }

    public List<String> getEmails() {
        // Lazily created, so this getter never returns null and callers may add to the returned
        // list in place; getPhones below does the same.
        if (emails == null) {
            emails = new ArrayList<String>(2);
        }
        return emails;
    }

    public void setEmails(List<String> _emails) {
        emails = _emails;
    }

    public List<String> getPhones() {
        if (phones == null) {
            phones = new ArrayList<String>();
        }
        return phones;
    }

    public void setPhones(List<String> _phones) {
        phones = _phones;
    }

    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean _vip) {
        vip = _vip;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public String getSortKey() {
        return getSort_key();
    }

    public void setName(String _name) {
        name = _name;
        isNameChanged = true;
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String _contact_id) {
        contact_id = _contact_id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int _version) {
        version = _version;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public int compareTo(ContactInfo another) {
        // Orders by contact_id as a plain string comparison; both sides need a non-null contact_id
        // or a NullPointerException is thrown.
        return this.contact_id.compareTo(another.contact_id);
    }

    @Override
    public int hashCode() {
        // Hashes the name concatenated with every e-mail in list order, e.g. name "Li" with
        // ["a@x", "b@y"] hashes "Lia@xb@y"; with no name and no e-mails the result is -1.
        String name = null;
        if (this.name != null) {
            name = this.name;
        }
        if (emails != null) {
            for (String eml : emails) {
                if (name != null) {
                    name += eml;
                } else {
                    name = eml;
                }
            }
        }
        return name == null ? -1 : name.hashCode();
    }

    public int getFirstCharType() {
        // Zero doubles as "not computed", so a computed type of 0 is recomputed on every call; the
        // type comes from sort_key, not from name.
        if (isNameChanged || firstCharType == 0) {
            firstCharType = CharUtil.getFirstCharType(getSort_key());
        }
        return firstCharType;
    }

    public String getFirstEmail() {
        // Returns an empty string when there are no e-mails, unlike getFirstPhone, which returns
        // null.
        return (this.emails != null && this.emails.size() > 0) ? this.emails.get(0) : "";
    }

    public String getFirstPhone() {
        // getPhones never returns null, so only the empty check matters here.
        List<String> phones = getPhones();
        if (phones != null && !phones.isEmpty()) {
            return phones.get(0);
        }
        return null;
    }
}
