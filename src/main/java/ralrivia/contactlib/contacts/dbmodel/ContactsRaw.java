/*
 * Row model for the contacts_raw table, describing one contact by display name, system contact id,
 * photo, two sort keys, a last-time string, web and temp-mail markers, a vip value and a group id.
 * Every field except the int id is a String, including vip, which ContactsGroup keeps as an int
 * instead. ContactsRawExt extends it with a second group id field.
 */
package ralrivia.contactlib.contacts.dbmodel;

import ralrivia.afinal.annotation.sqlite.Table;

/**
 * ClassName: ContactsRaw <br>
 * Description: 联系人表 <br>
 */
@Table(name = "contacts_raw")
public class ContactsRaw extends BaseDBDomain {

    /**
     * 联系人的显示名称
     */
    private String name;

     private int id; 
     
     
    /**
     * 系统联系人的contact_id值
     */
    private String sys_contact_id;

    /**
     * sort_key and simple_sort_key are set independently; nothing here derives one from the other,
     * so both must be filled.
     */
    private String sort_key;

    private String sys_contact_photo;

    private String simple_sort_key;
    /**
     * Held as text, so any ordering by this field compares characters, not numbers, unless all
     * values share one fixed format.
     */
    private String lasttime;

    private String web_contact;

    private String temp_mail;

    /**
     * A String here, so it carries no true or false meaning of its own, unlike
     * ContactsGroup.isVip.
     */
    private String vip;

    private String group_id;

    public String getWeb_contact() {
        return web_contact;
    }

    public void setWeb_contact(String web_contact) {
        this.web_contact = web_contact;
    }

    public String getTemp_mail() {
        return temp_mail;
    }

    public void setTemp_mail(String temp_mail) {
        this.temp_mail = temp_mail;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getSimple_sort_key() {
        return simple_sort_key;
    }

    public void setSimple_sort_key(String simple_sort_key) {
        this.simple_sort_key = simple_sort_key;
    }

    public String getSys_contact_photo() {
        return sys_contact_photo;
    }

    public void setSys_contact_photo(String sys_contact_photo) {
        this.sys_contact_photo = sys_contact_photo;
    }


    public String getSort_key() {
        return sort_key;
    }

    public void setSort_key(String sort_key) {
        this.sort_key = sort_key;
    }

    public String getSys_contact_id() {
        return sys_contact_id;
    }

    public void setSys_contact_id(String sys_contact_id) {
        this.sys_contact_id = sys_contact_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

}
