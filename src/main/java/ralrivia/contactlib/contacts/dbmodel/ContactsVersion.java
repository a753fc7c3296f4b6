package ralrivia.contactlib.contacts.dbmodel;

import ralrivia.afinal.annotation.sqlite.Table;

/**
 * ClassName: ContactsVersion <br>
 * Description: 联系人数据库版本表 <br>
 */
@Table(name = "contacts_version")
public class ContactsVersion extends BaseDBDomain {

    private int id;

    /**
     * 数据库版本
     */
    private String version;

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
