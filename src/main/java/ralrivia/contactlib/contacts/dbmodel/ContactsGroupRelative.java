/*
 * Row model for the contacts_group_relative table; each row links one system contact id to one
 * group id, so a contact in two groups needs two rows.
 */
package ralrivia.contactlib.contacts.dbmodel;

import ralrivia.afinal.annotation.sqlite.Table;

/**
 * ClassName: ContactsGroupRelative <br>
 * Description: 联系人与分组关系表 <br>
 */
@Table(name = "contacts_group_relative")
public class ContactsGroupRelative extends BaseDBDomain {

     private int id;

    /**
     * 系统联系人的contact_id值
     */
    private String sys_contact_id;
    private String contact_group_id;

    public ContactsGroupRelative(){

    }
    /**
     * The second argument fills contact_group_id; id stays 0 until setId is called.
     */
    public ContactsGroupRelative(String sys_contact_id,String group_id){
        this.sys_contact_id = sys_contact_id;
        this.contact_group_id = group_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSys_contact_id(String sys_contact_id) {
        this.sys_contact_id = sys_contact_id;
    }

    public void setContact_group_id(String contact_group_id) {
        this.contact_group_id = contact_group_id;
    }

    public int getId() {
        return id;
    }

    public String getSys_contact_id() {
        return sys_contact_id;
    }

    public String getContact_group_id() {
        return contact_group_id;
    }

}
