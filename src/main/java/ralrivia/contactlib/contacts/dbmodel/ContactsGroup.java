/*
 * Row model for the contacts_group table: a named group owned by an account uid, with a visible
 * string, a VIP flag and a group-type code. The four-argument constructor fills the identifying
 * fields, and the boolean helpers read only group_type and isVip.
 */
package ralrivia.contactlib.contacts.dbmodel;

import ralrivia.afinal.annotation.sqlite.Table;

/**
 * ClassName: contacts_group <br/>
 * Description: 联系人分组<br/>
 */

@Table(name = "contacts_group")
public class ContactsGroup extends BaseDBDomain {

	/**
	 * Int row key, held apart from the string groupid that names the group.
	 */
	private int id;

	/**
	 * 联系人组名
	 */
	private String name;
	/**
	 * 分组的id
	 */
	private String groupid;

	/**
	 * 可见联系人
	 */
	private String visible;

	/**
	 * Kept as an int column; only the value 1 reads as VIP, and any other value reads as false.
	 */
	private int isVip;

	/**
	 * 账号uid
	 */
	private String account_uid;
	
	/**
	 * 分组类型 1: 网站联系人分组 2：网站未知联系人分组 3：邮件往来联系人分组 4：本地联系人分组
	 */
	private String group_type;
	public ContactsGroup() {
	}

	/**
	 * Leaves id, visible and isVip at their defaults of 0, null and 0, so a group built this way
	 * is not VIP.
	 */
	public ContactsGroup(String groupid, String name, String account_uid, String group_type) {
		this.groupid = groupid;
		this.name = name;
		this.account_uid = account_uid;
		this.group_type = group_type;
	}

	/**
	 * getSids and setSids are a second name for visible; both pairs read and write the same field.
	 */
	public String getSids() {
		return visible;
	}

	public void setSids(String sids) {
		this.visible = sids;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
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

	public String getAccount_uid() {
		return account_uid;
	}

	public void setAccount_uid(String account_uid) {
		this.account_uid = account_uid;
	}

	public String getGroup_type() {
		return group_type;
	}

	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}
	
    public boolean isVip() {
        return isVip == 1;
    }

    public void setVip(boolean vip) {
        isVip = vip ? 1 : 0;
    }

	/**
	 * Calling equals on the constant means a null group_type gives false instead of throwing; no
	 * helper here checks type 4.
	 */
	public boolean isWebGroup(){
		return ContactConst.CONTACTS_GROUP_TYPE_WEB.equals(group_type);
	}

	public boolean isWebUnknowGroup(){
		return ContactConst.CONTACTS_GROUP_TYPE_WEB_UNKNOW.equals(group_type);
	}

	public boolean isEmailContactGroup(){
		return ContactConst.CONTACTS_GROUP_TYPE_EMAIL_CONTACTS.equals(group_type);
	}
}
