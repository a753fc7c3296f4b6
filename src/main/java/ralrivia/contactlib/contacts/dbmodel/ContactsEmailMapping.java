/*
 * Row model for the contacts_emailmapping table, pairing one mail address with a display name, a
 * raw contact id and a group id. The static toMap builds an address-keyed lookup from a list of
 * such rows.
 */
package ralrivia.contactlib.contacts.dbmodel;

import android.support.annotation.NonNull;

import ralrivia.afinal.annotation.sqlite.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName: contacts_emailmapping <br>
 * Description: 联系人邮箱映射表，用于记录每个账号联系人下邮箱对应的联系人名称<br>
 */

@Table(name = "contacts_emailmapping")
public class ContactsEmailMapping extends BaseDBDomain{

	private String display_name;
	
	private int id;
	
	/**
	 * mail address
	 */
	private String data;
	
	/**
	 * stand for email address.always email
	 */
	private String data_type;
	
	private String contacts_raw_id;
	
	private String group_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}


	public void setData(String data) {
		this.data = data;
	}

	public String getData_type() {
		return data_type;
	}


	public void setData_type(String data_type) {
		this.data_type = data_type;
	}


	public String getContacts_raw_id() {
		return contacts_raw_id;
	}


	public void setContacts_raw_id(String contacts_raw_id) {
		this.contacts_raw_id = contacts_raw_id;
	}


	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	@NonNull
	public static Map<String,ContactsEmailMapping> toMap(List<ContactsEmailMapping> mappings){
		Map<String,ContactsEmailMapping> map = new HashMap<>();
		// A null list yields an empty, non-null map, which keeps the @NonNull promise made for
		// callers.
		if(mappings == null){
			return map;
		}
		for(ContactsEmailMapping mapping:mappings){
			// The first row for an address wins: for rows [a@x to Ann, a@x to Bob] the map keeps
			// Ann. Keys are matched exactly, so A@x and a@x become two entries, and a null address
			// is kept as one key because HashMap accepts null.
			if(!map.containsKey(mapping.getData())){
				map.put(mapping.getData(),mapping);
			}
		}

		return map;
	}
	
}
