/*
 * Names the SQLite database file and its six contact tables; ContactRawDal and ContactStateDal
 * pass these constants to SqliteOperateBase to choose their database and table.
 */
package ralrivia.contactlib.contacts.dal.sqlite;

public class DataBaseConfig {
    /**
     * The database name both DAL classes shown here open; changing it makes them use a different
     * database file.
     */
    public static final String DB_NAME = "contact2db";

    /**
     * 原始联系人:每个人都有,每个联系人对应一个多个data数据. 备注：没有重要程度之分，没有邮箱、电话号，仅有id
     */
    public static final String TABLE_CONTACT_RAW = "contacts_raw";

    /**
     * 原始联系人的数据表:存储某个联系人id相关联的数据,如电子邮件(包括类型,即：个人，商务),电话号码(包括类型,即:移动电话，家庭电话) 备注：有重要程度，有邮箱、电话号
     */
    public static final String TABLE_CONTACT_DATA = "contacts_data";
    /**
     * 原始联系人和组的关联表,存储联系人id和联系人的组的对应关系
     */
    public static final String TABLE_CONTACT_GROUP_RELATIVE = "contacts_group_relative";

    /**
     * 邮箱地址 <--> id 的映射表,存储联系人的邮箱, 并且对应一个id(和刚才的id有关系或者时一个唯一的id)来指示.
     */
    public static final String TABLE_EMAIL_MAPPING = "contacts_emailmapping";

    /**
     * 多用户下，方便多用户的切换时，重置通讯录，当进行了切换之后，通讯录需要重新拉回。
     */
    public static final String TABLE_CONTACT_STATE = "contacts_state";

    /**
     * 联系人分组表
     */
    public static final String TABLE_GROUP = "contacts_group";
}
