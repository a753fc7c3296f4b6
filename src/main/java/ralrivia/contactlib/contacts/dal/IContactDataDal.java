/*
 * Declares the storage of contact data rows: single or bulk insert, lookups by account, sys
 * contact id and group type, deletes, and a key update. ContactOperateEntry runs deleteNotInRaw as
 * the last step of its delete cascades.
 */
package ralrivia.contactlib.contacts.dal;

import ralrivia.contactlib.contacts.dbmodel.ContactsData;

import java.util.List;

public interface IContactDataDal 
{

	boolean insert(ContactsData data);
	public boolean insert(List<ContactsData> list);
	public List<ContactsData> query(
			String account,
			String sys_contact_id,
			String type);
	
	List<ContactsData> queryAll();
	
	List<ContactsData> queryByAccount(String account);

	/**
	 * 获得除群组类型为群组类型的通讯录
	 *
	 * @param account
	 * @param groupType
	 * @return
	 */
	public List<ContactsData> queryByAccountExculdeGroupType(String account, String groupType);

	/**
	 * 按账号和群组类型获得联系人数据
	 *
	 * @param account
	 * @param groupType
	 * @return
	 */
	public List<ContactsData> queryByAccountAndGroupType(String account, String groupType);

	List<ContactsData> queryBySysContactId(String sys_contact_id);

	List<ContactsData> queryByContactRawType(String type);

	int queryCountByEmailOrPhone(String account, String sys_contact_id);

	public boolean deleteAll();
	/**
	 * Removes data rows whose raw row no longer exists, so it must run after raw rows are deleted.
	 */
	public boolean deleteNotInRaw();


	/**
	 * updateContact calls this to clear a contact's rows before it inserts the new ones.
	 */
	public boolean deleteBySysContactId(String sysContactId);

	/**
	 * 清楚referen联系人数据
	 * @param relativeIds
	 * @return
     */
	public boolean deleteByContactRawId(String relativeIds);

	/**
	 * Called and timed by ContactOperateEntry.updateContactDataKey.
	 */
	public boolean	updateContactDataKey();
}
