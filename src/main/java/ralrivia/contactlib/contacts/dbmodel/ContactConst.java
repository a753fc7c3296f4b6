/*
 * Constants shared by the contact code: Chinese titles for the contact lists, reserved negative
 * group ids (each commented with the list it stands for), group-type codes, a click key, a log tag
 * and an int limit of 2.
 */
package ralrivia.contactlib.contacts.dbmodel;

public class ContactConst {
    public final static String TITLE_ALL = "全部联系人";
    public final static String TITLE_139 = "139邮箱通讯录";
    public final static String TITLE_LOCAL = "本地联系人";
    public final static String TITLE_UN_CLASSILY = "未分组";
    public final static String TITLE_EMAIL = "邮件往来联系人";

    public final static String TITLE_VIP = "VIP联系人";
    public final static String GROUP_TEMP = "temp";
    public final static String TITLE_NOCONTACT = "暂无联系人";
    public static final String TITLE_PHONE = "手机联系人";
    /**
     * Reserved group ids are negative numbers held as strings, so compare them with equals, not
     * ==; "-1" and the number -1 are different values here.
     */
    public final static String GROUP_ALL = "-1";// 全部联系人
    public final static String GROUP_UN_CLASSIFY = "-2";// 未分组
    public final static String GROUP_VIP = "-3";// VIP联系人
    public final static String GROUP_PHONE = "-4";// 手机联系人
    public final static String GROUP_PHONE_139 = "-5";// 139通讯录
    public final static String GROUP_LOCAL = "-6";//本地手机联系人
    /**
     * Group-type codes are strings too; ContactsGroup.isWebGroup, isWebUnknowGroup and
     * isEmailContactGroup compare its group_type with the first three of these through equals.
     */
    public final static String CONTACTS_GROUP_TYPE_WEB = "1";//网络联系人
    public final static String CONTACTS_GROUP_TYPE_WEB_UNKNOW = "2";
    public final static String CONTACTS_GROUP_TYPE_EMAIL_CONTACTS = "3";//本地邮件联系人
    public final static String CONTACTS_GROUP_TYPE_LOCAL_CONTACTS = "4";//本地联系人
    public final static String KEY_CLICK_CONTACT = "click_contact_info";
    public final static String LOG_TAG = "通讯录";
    public final static int MAX_REQUEST_CONTACT_TIMES = 2;
    
    
}
