/*
 * Queued action that applies an edit to an existing contact keyed by its sid. It saves a new head
 * photo when a local path is given, updates the stored name, replaces every email, phone and
 * birthday row, rebuilds the group links, refreshes the email mapping and caches, and announces
 * the change by broadcast and a ContactUpdate event. Unlike NewContactAction, the data rows here
 * carry no raw row id, and the name is passed on without being trimmed.
 */
package ralrivia.contactlib.contacts.queueactions;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.common.IDataAction;
import ralrivia.contactlib.contacts.apimodel.version2.Item;
import ralrivia.contactlib.contacts.dal.ContactOperateEntry;
import ralrivia.contactlib.contacts.dal.IContactGroupRelativeDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactDataDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactGroupInfoDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactGroupRelativeDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactRawDal;
import ralrivia.contactlib.contacts.dbmodel.ContactsData;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupRelative;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.HeadPhotoMgr;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.model.ContactInfoDetail;
import ralrivia.contactlib.contacts.syn.event.ContactUpdate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 更新联系人事件
 * 
 * @FileName: ralrivia.contactlib.contacts.queueactions.UpdateContactAction2.java
 */
public class UpdateContactAction2 implements IDataAction {
	private Context mContext;
	private ContactInfoDetail mContactInfo;
	private String localHeadPhoneFilePath;
	private String mAccountUUid;

	public UpdateContactAction2(Context context, ContactInfoDetail contactInfoDetail, String accountUUIDString, String localHeadPhoneFilePathString) {
		mContext = context;
		mContactInfo = contactInfoDetail;
		localHeadPhoneFilePath = localHeadPhoneFilePathString;
		mAccountUUid = accountUUIDString;
	}

	@Override
	public Object execute(Object reqData, int qid) {
		// A null or empty path leaves the current head photo as it is.
		if (!TextUtils.isEmpty(localHeadPhoneFilePath)) {
			HeadPhotoMgr.getInstance().saveHeadPhoto(mContactInfo.getSid(), localHeadPhoneFilePath);
		}
		ContactRawDal rawDal = new ContactRawDal(mContext);
		rawDal.updateName(mContactInfo.getSid(),mContactInfo.getName());
		ContactDataDal contactDataDal = new ContactDataDal(mContext);
		// The delete happens first and nothing here undoes it, so any item missing from the detail
		// is dropped, and a failed save leaves the contact with no data rows.
		contactDataDal.deleteBySysContactId(mContactInfo.getSid());
		
		List<ContactsData> contactsDataList = convertToDataList(mContactInfo.getEmailItems(), "email", mContactInfo.getSid());
		List<ContactsData> contactsDataListP = convertToDataList(mContactInfo.getPhoneItems(), "tel", mContactInfo.getSid());
		contactsDataList.addAll(contactsDataListP);
		List<ContactsData> contactsDataListB = convertToDataList(mContactInfo.getBirthdayItems(), "birth", mContactInfo.getSid());
		contactsDataList.addAll(contactsDataListB);
		ContactOperateEntry.saveContactDataList(mContext, contactsDataList);
		ContactOperateEntry.updateContactDataKey(mContext);

		// 2更新联系人分组信息
		updateGroup();

		// 3更新换邮箱映射表
		UpdateEmailMapping updateEmailMappingEntry = UpdateEmailMapping.updateEmailMapping(mContactInfo, mAccountUUid);
		updateEmailMappingEntry.execute(null, -1);

		// 3更新缓存
		ContactsCache.getInstance().initVipContact();
		// 更新全部缓存
		ContactManager.getInstance().loadAccountContact(false, mAccountUUid);
		// Sent after the cache reload, using the same code 0 as NewContactAction.
		ContactManager.getInstance().sendFinishbroadcast(0);
		EventBus.getDefault().post(new ContactUpdate(mContactInfo.getSid()));
		return null;
	}

	/**
	 * Local and temp contacts keep their group links untouched. Otherwise the stored links are
	 * merged with the requested ids and rewritten. Example: stored {a,b} with group ids "b,c"
	 * first becomes {a,b,c}, then a is dropped, giving {b,c}.
	 */
	private void updateGroup() {
		if (mContactInfo.isLocalContact() || mContactInfo.isTempContact()){
			return;
		}
        ContactGroupRelativeDal contactsGroup = new ContactGroupRelativeDal(mContext);
        List<ContactsGroupRelative> relativeList = contactsGroup.queryByContactId(mContactInfo.getSid());
        if (!TextUtils.isEmpty(mContactInfo.getGroupids())) {
            List<String> groups = stringToList(mContactInfo.getGroupids());
            for (String group : groups) {
                if (!isInRelativeList(group, relativeList)) {
                    relativeList.add(new ContactsGroupRelative(mContactInfo.getSid(), group));
                }
            }
            // The loop runs backward so removing by index does not skip the element that shifts
            // into the freed slot.
            for (int i = relativeList.size()-1; i >=0; i--) {
                String s = relativeList.get(i).getContact_group_id();
                if (!groups.contains(s)) {
                    relativeList.remove(i);
                }
            }
            // An empty result skips the rewrite, so the stored links stay as they were.
            if (!relativeList.isEmpty()) {
                updateContactGroups(relativeList, mContactInfo.getSid());
            }
        } else {
            // 没有分组时归入未分组
            relativeList.clear();
            // Without group ids, the contact is linked to every type "2" group of the account; if
            // there is none, the rewrite still runs and leaves the contact with no links.
            ContactGroupInfoDal contactsGroup1 = new ContactGroupInfoDal(mContext);
            List<ContactsGroup> groups = contactsGroup1.queryByAccount(mAccountUUid);
            for (ContactsGroup group : groups) {
                if ("2".equals(group.getGroup_type())) {
                    relativeList.add(new ContactsGroupRelative(mContactInfo.getSid(), group.getGroupid()));
                }
            }
            updateContactGroups(relativeList, mContactInfo.getSid());
        }
    }

    /**
     * A linear scan with exact string equality, so "a" and " a" count as different ids.
     */
    private boolean isInRelativeList(String group, @NonNull List<ContactsGroupRelative> relativeList) {
        for (ContactsGroupRelative relative : relativeList) {
            if (relative.getContact_group_id().equals(group)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces every link of the contact: all existing links for the sid are deleted, then the
     * given list is inserted.
     */
    private void updateContactGroups(List<ContactsGroupRelative> relativeList, String sysContactId) {
        IContactGroupRelativeDal dal = new ContactGroupRelativeDal(mContext);
        dal.deleteByContactId(sysContactId);
        dal.insert(relativeList);
	}

    /**
     * Returns a mutable list. split drops trailing empty strings, so "a,b," becomes [a, b], but
     * "a,,b" keeps an empty middle entry.
     */
    @NonNull
    private List<String> stringToList(@NonNull String groupIdsString) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(groupIdsString)) {
            String[] split = groupIdsString.split(",");
            Collections.addAll(list, split);
        }

        return list;
    }

    /**
     * Joins with commas, e.g. [a, b] gives "a,b"; null or empty input gives "".
     */
    private String listToString(List<String> groups) {
		StringBuilder builder = new StringBuilder();
		if (groups != null && groups.size() > 0) {
			for (int i = 0; i < groups.size(); i++) {
				if (i > 0) {
					builder.append(",");
				}
				builder.append(groups.get(i));
			}
		}
		return builder.toString();
	}

	/**
	 * Same mapping as in NewContactAction, except that contacts_raw_id is not set.
	 */
	@NonNull
	private List<ContactsData> convertToDataList(List<Item> items, String type, String id) {
		List<ContactsData> dataList = new ArrayList<ContactsData>();
		if ("tel".equals(type)) {
			type = "phone";
		} else if ("birth".equals(type)) {
			type = "birth";
		} else if ("email".equals(type)) {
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
				dataList.add(contactsData);
			}
		}
		return dataList;
	}
}
