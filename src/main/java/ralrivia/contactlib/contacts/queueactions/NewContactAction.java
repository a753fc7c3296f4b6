/*
 * Queued action that stores a newly created contact locally. It converts the detail into a raw
 * contact row, inserts it, reads back the row's database id, saves the email, phone and birthday
 * entries, and links the contact to groups chosen by its group id. Whether or not the insert
 * succeeds, it then refreshes the email mapping, reloads the account's contact cache, sends the
 * finish broadcast with code 0, and posts a ContactNew event carrying the sid and the email
 * values. The group ids string is captured once in the constructor, and execute may overwrite it
 * with the unknown group's id.
 */
package ralrivia.contactlib.contacts.queueactions;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.common.IDataAction;
import ralrivia.contactlib.contacts.apimodel.version2.Item;
import ralrivia.contactlib.contacts.dal.ContactOperateEntry;
import ralrivia.contactlib.contacts.dal.sqlite.ContactRawDal;
import ralrivia.contactlib.contacts.dbmodel.ContactConst;
import ralrivia.contactlib.contacts.dbmodel.ContactsData;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupRelative;
import ralrivia.contactlib.contacts.dbmodel.ContactsRaw;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.indexListView.util.PinYin;
import ralrivia.contactlib.contacts.model.ContactInfoDetail;
import ralrivia.contactlib.contacts.syn.event.ContactNew;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 新建联系人事件
 * 
 * @FileName: ralrivia.contactlib.contacts.queueactions.NewContactAction.java
 */
public class NewContactAction implements IDataAction {
	private Context mContext;
	private ContactInfoDetail mContactInfo;
	private String accountUUid;
    private String groupIds;

	public NewContactAction(Context context, ContactInfoDetail contactInfoDetail, String accountUUIDString) {
		mContext = context;
		mContactInfo = contactInfoDetail;
		accountUUid = accountUUIDString;
        // Copied at construction, so later changes to the detail's group ids are not seen; execute
        // may replace an empty value with the id of the account's type "2" group.
        groupIds = mContactInfo.getGroupids();
	}

	@Override
	public Object execute(Object reqData, int qid) {
		ContactsRaw contactRaw = convertToContactRaw(mContactInfo);
		ContactRawDal rawDal = new ContactRawDal(mContext);
		if (rawDal.insert(contactRaw)) {
			String sysContactId = contactRaw.getSys_contact_id();
			// The inserted row's database id is read back by sid and kept as a string so each data
			// row can point to it; if several rows share the sid, the first one returned is taken.
			List<ContactsRaw> conList = rawDal.queryByContactId(sysContactId);
			String contactRawId = "" + conList.get(0).getId();
			// Emails, phones and birthdays are gathered into one list in that order and saved in a
			// single call; every entry carries both the sid and the raw row id.
			List<ContactsData> contactsDataList = convertToDataList(mContactInfo.getEmailItems(), "email", mContactInfo.getSid(), contactRawId);
			List<ContactsData> contactsDataListP = convertToDataList(mContactInfo.getPhoneItems(), "tel", mContactInfo.getSid(), contactRawId);
			contactsDataList.addAll(contactsDataListP);
			List<ContactsData> contactsDataListB = convertToDataList(mContactInfo.getBirthdayItems(), "birth", mContactInfo.getSid(), contactRawId);
			contactsDataList.addAll(contactsDataListB);
			ContactOperateEntry.saveContactDataList(mContext, contactsDataList);

            ArrayList<ContactsGroupRelative> groupRelativeList = new ArrayList();
            // Linking depends on the raw row's group id, which is copied from info.getGroup().
            // GROUP_PHONE_139 uses the comma-separated group ids, GROUP_LOCAL uses the type "4"
            // group, and "temp" uses the type "3" group. Any other value links nothing, yet an
            // empty list is still passed to saveGroupRelative.
            if (ContactConst.GROUP_PHONE_139.equals(contactRaw.getGroup_id())) {
                // With no group ids, the contact goes into the account's first type "2" group; if
                // the account has none, groupIds stays empty and no link is made.
                if (TextUtils.isEmpty(groupIds)) {
                    ContactsGroup unknownGroup = getUnknownGroup();
                    if (unknownGroup != null) {
                        groupIds = unknownGroup.getGroupid();
                    }
                }
                // Example: groupIds "g1,g2" yields links (sid, g1) and (sid, g2), while an empty
                // string yields no links.
                String[] groups = TextUtils.isEmpty(groupIds) ? new String[0] : groupIds.split(",");
                for (String group : groups) {
                    groupRelativeList.add(new ContactsGroupRelative(sysContactId, group));
                }
            } else if (ContactConst.GROUP_LOCAL.equals(contactRaw.getGroup_id())) {
                // Unlike the other branches, this one creates the group when it is missing, so a
                // link is always added here.
                ContactsGroup localGroup = getOrCreateLocalGroup();
                groupRelativeList.add(new ContactsGroupRelative(sysContactId, localGroup.getGroupid()));
            } else if ("temp".equals(contactRaw.getGroup_id())) {
                ContactsGroup contactsGroup = getTempEmailGroup();
                if (contactsGroup != null) {
                    groupRelativeList.add(new ContactsGroupRelative(sysContactId, contactsGroup.getGroupid()));
                }
            }
            ContactOperateEntry.saveGroupRelative(mContext, groupRelativeList);
		}
		// 1更新换邮箱映射表
		UpdateEmailMapping updateEmailMappingEntry = UpdateEmailMapping.updateEmailMapping(mContactInfo, accountUUid);
		// The mapping update is run inline by calling execute directly, with no request data and
		// qid -1.
		updateEmailMappingEntry.execute(null, -1);
		// 2更新缓存
		ContactManager.getInstance().loadAccountContact(false, accountUUid);
        // Code 0 is also what UpdateContactAction2 sends after an edit; the system-contact sync
        // sends 3.
        ContactManager.getInstance().sendFinishbroadcast(0);
		// A null email list produces an empty list in the event, not null.
		ArrayList<String> emailList = new ArrayList<String>();
		if (mContactInfo.getEmailItems() != null) {
			for (Item item : mContactInfo.getEmailItems()) {
				emailList.add(item.getItemValue());
			}
		}
		EventBus.getDefault().post(new ContactNew(mContactInfo.getSid(),emailList,accountUUid));
		return null;
	}

	/**
	 * 将api网络使用的item model转成，数据库使用的ContactsData model
	 * @param type contact_data表的type
     */
	@NonNull
	private List<ContactsData> convertToDataList(List<Item> items, String type,String id,String rawId) {
		// Only "tel" is actually renamed, to "phone"; "birth" and "email" map to themselves, and
		// any other type passes through unchanged. Null or empty items give an empty mutable list,
		// so the caller can addAll onto it.
		List<ContactsData> dataList = new ArrayList<ContactsData>();
		//type转成数据库可以识别的type
		if (type.equals("tel")) {
			type = "phone";
		} else if (type.equals("birth")) {
			type = "birth";
		} else if (type.equals("email")) {
			type = "email";
		}
		if (items != null && items.size() > 0) {
			for (Item item :items) {
				ContactsData contactsData = new ContactsData();
				contactsData.setType(type);
				contactsData.setField_id(item.getId());
				contactsData.setData(item.getItemValue());
				contactsData.setLogic_type(item.getLogicType());
				contactsData.setSys_contact_id(id);
				contactsData.setContacts_raw_id(rawId);
				dataList.add(contactsData);
			}
		}
		return dataList;
	}

	/**
	 * The name is trimmed before it feeds both sort keys and the stored name, so info.getName()
	 * must be non-null. Web_contact is "1" only for the GROUP_PHONE_139 group and "0" otherwise,
	 * and temp_mail is set to "".
	 */
	@NonNull
	private ContactsRaw convertToContactRaw(@NonNull ContactInfoDetail info) {
		ContactsRaw contactRaw = new ContactsRaw();
		contactRaw.setSys_contact_photo(info.getImageUrl());
		contactRaw.setGroup_id(info.getGroup());
		contactRaw.setLasttime(info.getModifytime());
		contactRaw.setSort_key(PinYin.getSortPingYin(info.getName().trim()));
		contactRaw.setSimple_sort_key(PinYin.getSimplePinYin(info.getName().trim()));
		contactRaw.setName(info.getName().trim());
		contactRaw.setSys_contact_id(info.getSid());
		contactRaw.setWeb_contact(ContactConst.GROUP_PHONE_139.equals(info.getGroup())?"1":"0");
		contactRaw.setTemp_mail("");
		return contactRaw;
	}
	
	/**
	 * Looks up the account's type "4" groups and returns the first one. If none exist, it builds
	 * one with a random UUID id and the name "本地联系人", saves it, and returns that new group.
	 */
	private ContactsGroup getOrCreateLocalGroup() {
        List<ContactsGroup> contactGroupByType = ContactOperateEntry.getContactGroupByType(mContext, accountUUid, "4");
        if (contactGroupByType.isEmpty()) {
            ContactsGroup group = new ContactsGroup(UUID.randomUUID().toString(), "本地联系人", accountUUid, "4");
            List<ContactsGroup> list = Collections.singletonList(group);
            ContactOperateEntry.saveGroupList(mContext, list);
            return group;
        } else {
            return contactGroupByType.get(0);
        }
    }

    /**
     * Returns the account's first type "2" group, or null when the lookup gives null or an empty
     * list.
     */
    private ContactsGroup getUnknownGroup() {
        List<ContactsGroup> contactsGroups = ContactOperateEntry.getContactGroupByType(mContext, accountUUid, "2");
        if (contactsGroups != null && contactsGroups.size() > 0) {
            return contactsGroups.get(0);
        }

        return null;
    }

    /**
     * Same lookup as getUnknownGroup but for type "3"; null when none is found.
     */
    private ContactsGroup getTempEmailGroup() {
        List<ContactsGroup> contactsGroups = ContactOperateEntry.getContactGroupByType(mContext, accountUUid, "3");
        if (contactsGroups != null && contactsGroups.size() > 0) {
            return contactsGroups.get(0);
        }

        return null;
    }
}
