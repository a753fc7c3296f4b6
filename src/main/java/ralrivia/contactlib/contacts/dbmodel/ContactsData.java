package ralrivia.contactlib.contacts.dbmodel;

import ralrivia.afinal.annotation.sqlite.Table;

/**
 * ClassName: ContactsData <br>
 * Description: 联系人详情表，一行一个字段（电话、邮箱等） <br>
 */
@Table(name = "contacts_data")
public class ContactsData extends BaseDBDomain {

    private int id;

    /**
     * 所属联系人（contacts_raw）的 id
     */
    private String contacts_raw_id;

    /**
     * 系统联系人的contact_id值
     */
    private String sys_contact_id;

    /**
     * 字段在网络通讯录中的 id
     */
    private String field_id;

    /**
     * 字段的逻辑类型
     */
    private String logic_type;

    /**
     * 字段类型，见 ContactsDataConstant
     */
    private String type;

    /**
     * 字段的值
     */
    private String data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContacts_raw_id() {
        return contacts_raw_id;
    }

    public void setContacts_raw_id(String contacts_raw_id) {
        this.contacts_raw_id = contacts_raw_id;
    }

    public String getSys_contact_id() {
        return sys_contact_id;
    }

    public void setSys_contact_id(String sys_contact_id) {
        this.sys_contact_id = sys_contact_id;
    }

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public String getLogic_type() {
        return logic_type;
    }

    public void setLogic_type(String logic_type) {
        this.logic_type = logic_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
