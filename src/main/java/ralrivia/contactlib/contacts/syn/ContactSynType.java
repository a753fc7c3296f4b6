/*
 * Integer codes passed as the type extra to LoadContactService; only OTHER_ACTION runs a queued
 * action there, and -1 means no type.
 */
package ralrivia.contactlib.contacts.syn;

/**
 *
 *
 * 同步联系人的类型
 */
public class ContactSynType {
    /**
     * 同步系统联系人所有数据
     */
    public static final int sys_all = 0;
    /**
     * 关联
     */
    public static final int ASSOCIATE = 2;
    /**
     * 一键同步
     */
    public static final int sys_syn = 3;

    /**
     * 从网络恢复联系人
     */
    public static final int importFromWeb = 4;


    public static final int OTHER_ACTION = -100;
}
