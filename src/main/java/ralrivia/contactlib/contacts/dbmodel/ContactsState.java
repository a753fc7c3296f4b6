/*
 * Row model for the contacts_state table, holding a system contact id together with its version
 * string.
 */
package ralrivia.contactlib.contacts.dbmodel;

import ralrivia.afinal.annotation.sqlite.Table;

/**
 * ClassName: contacts_state <br/>
 * Description: 系统联系人状态<br/>
 */

@Table(name = "contacts_state")
public class ContactsState extends BaseDBDomain {

	/**
	 * Int row key; only setId changes it, since the class declares no constructor.
	 */
	private int id;

	/**
	 * 系统联系人版本
	 */
	private String sysContact_verson;
	/**
	 * 系统联系人id
	 */
	private String sysContact_id;

	public int getId() {
		return id;
	}

	public String getSysContact_verson() {
		return sysContact_verson;
	}

	public void setSysContact_verson(String sysContact_verson) {
		this.sysContact_verson = sysContact_verson;
	}

	public String getSysContact_id() {
		return sysContact_id;
	}

	public void setSysContact_id(String sysContact_id) {
		this.sysContact_id = sysContact_id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
