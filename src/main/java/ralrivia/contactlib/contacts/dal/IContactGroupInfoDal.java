/*
 * Declares storage of contact groups: insert, update, lookups by account, type, contact or id, and
 * deletes by account and type. The group deletes start the cleanup cascades in
 * ContactOperateEntry.
 */
package ralrivia.contactlib.contacts.dal;

import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;

import java.util.List;

public interface IContactGroupInfoDal 
{

	boolean insert(ContactsGroup group);
	
	public boolean update(ContactsGroup group);
	
	@NonNull
	List<ContactsGroup> queryAll();
	@NonNull
	List<ContactsGroup> queryByGroupType(String account, String groupType);
	/**
	 * 获得相应联系人的群组
	 * @param contact_id
	 * @return
	 */
	@NonNull
	public List<ContactsGroup> queryByContact(String contact_id);
	/**
	 * The parameter holds the group id string passed by getContactsGroupById.
	 */
	public ContactsGroup queryById(String ContactsGroup);
	/**
	 * Drops every group of the account, whatever its type.
	 */
	boolean delete(String account);
	boolean deleteAll();
	/**
	 * Drops only one group type; ContactOperateEntry calls it with "1" and "2".
	 */
	boolean delete(String account, String group_type);

	boolean insert(List<ContactsGroup> group);

	@NonNull
	public List<ContactsGroup> queryByAccount(String account);
	@NonNull
	public List<ContactsGroup> queryByAccountExculdeGroupType(String account, String groupType);
}
