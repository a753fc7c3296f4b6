package ralrivia.contactlib.contacts.dal;

import ralrivia.contactlib.contacts.dbmodel.ContactsRaw;
import ralrivia.contactlib.contacts.dbmodel.ContactsRawExt;

import java.util.List;

public interface IContactRawDal
{

    boolean insert(ContactsRaw raw);

    boolean insert(List<ContactsRaw> raw);

    public boolean updateName(String sys_contact_id, String name);

    List<ContactsRaw> queryAll();

    public List<ContactsRaw> queryByAccount(String account);

    /**
     * 获得含有某联系方式的通讯录
     * @param account
     * @return
     * @see #queryByTempEmail(String, String)
     */
    @Deprecated
    public List<ContactsRaw> queryByTempEmail(String account);
    /**
     * 获得含有某邮箱的临时通讯录
     * @param account
     * @param email 联系方式
     * @return
     */
    public List<ContactsRaw> queryByTempEmail(String account, String email);
    /**
     * 获得联系人联系方式
     *
     * @param account
     * @return
     */
    public List<ContactsRawExt> queryRawExtByAccount(String account);

    /**
     * 获得联系人联系方式
     *
     * @param account
     * @return
     */
    public List<ContactsRawExt> queryRawExtByAccount(String account, String groupId);

    /**
     * 查询除指定的groupType之外的通讯录
     * @param account
     * @param groupType
     * @return
     */
    public List<ContactsRawExt> queryRawExtExculdeGroupType(String account, String groupType);
    /**
     * Must not return null, because ContactOperateEntry.updateContact reads size() without a
     * check.
     */
    public List<ContactsRaw> queryByContactId(String contactId);
    /**
     * 获取指定类型的通讯录
     * @param type
     * @return
     */
    public List<ContactsRaw> queryByGroupType(String type);


    /**
     * 返回contact表中的联系人数量
     * @param isSystemContact true只查询系统通讯录的联系人数量,false只查询非系统通讯录
     * @return
     */
    public int queryRawCounts(boolean isSystemContact);

    /**
     * 全删所有联系人
     * @return
     */
    boolean deleteAll();

    /**
     * 根据groupId删除contactraw
     * @param groupIds
     * @return
     */
    public boolean deleteByGroupId(String groupIds);

    /**
     * 已过时,用 {@link #deleteNotInRelativeAll()}
     * @return
     */
    @Deprecated
    boolean deleteNotInRelative();

    /**
     * The deprecated deleteNotInRelative is still called by deleteAccountWebContactsGroup and
     * cleanNotRelativeData, while deleteAccountContacts uses this one. Changing either changes
     * those cascades.
     */
    boolean deleteNotInRelativeAll();

    public boolean deleteByRawId(String contactId);

    /**
     * 根据账号和email删除contactraw
     * @param email
     * @param type
     * @param account
     * @return
     */
    public boolean delete(String account, String email, String type);

    /**
     * 删除重复联系人
     **/
    public boolean deleteDuplicateContact();


    /**
     * 删除邮件地址包含指定关键字的联系人数据
     *
     * @param keyword 指定关键字
     * @return
     */
    public boolean deleteLikeEmail(String keyword);
}
