/*
 * Saves recent mail correspondents as temporary contacts of one account. execute() times
 * initTempContactsAndSave, which finds or creates the account's group of type "3" and skips beans
 * whose first email already has a temp contact. Each remaining bean gets a fresh UUID, a raw
 * record, an email data row and a group relation. Data rows already stored are dropped, relations
 * are saved, and saveTempOrWebContacts writes raws and data under a lock on BaseApp.app before
 * reloading the account's contacts. Exceptions are logged, not rethrown.
 */
package ralrivia.contactlib.contacts.queueactions;

import android.content.Context;
import android.text.TextUtils;

import ralrivia.common.IDataAction;
import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.dal.ContactOperateEntry;
import ralrivia.contactlib.contacts.dal.IContactDataDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactDataDal;
import ralrivia.contactlib.contacts.dbhelper.ModelConverter;
import ralrivia.contactlib.contacts.dbmodel.ContactsData;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupRelative;
import ralrivia.contactlib.contacts.dbmodel.ContactsRaw;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 导入最近联系人动作
 */
public class ImportTempContactAction implements IDataAction {

	private Context mContext;
	private String mAccountUID;
	private List<ContactInfo> contactInfoList;

	/** 完成标志位 */
	private boolean finished;


	public ImportTempContactAction(Context context, List<ContactInfo> contactInfoList, String mAccountUID){
		this.mContext = context;
		this.contactInfoList = contactInfoList;
		this.mAccountUID = mAccountUID;
	}



	@Override
	public Object execute(Object currentFlow, int actionType) {
		
		finished = true;
		
		// The step labels only mark timing points; the total cost and steps go to the contact log.
		PointStepWatcher pointStepWatcher = PointStepWatcher.newWatcher();
		pointStepWatcher.addStep("a");
		pointStepWatcher.addStep("b");
		initTempContactsAndSave("---");
		pointStepWatcher.addStep("c");
		pointStepWatcher.addStep("f");

		LogUtil.writeContactLog("LoadContactTag", "同步ASSOCIATE用时：" + pointStepWatcher.getTotalCostTime() + ", " + pointStepWatcher.toString());
		return null;
	}

	
	/**
	 * 删除最近联系人
	 */
	@Deprecated
	private void deleteTempContacts_Raw_AND_Data(String paramTag) {
		List<ContactInfo> contactInfoList_rm = contactInfoList;
		LogUtil.writeContactLog("LoadContactTag", paramTag + "deleteTempContacts_Raw_AND_Data,删除最近联系人 开始,size:" + (contactInfoList_rm != null ? contactInfoList_rm.size() : 0));
		try {
			for (int i = 0; i < contactInfoList.size(); i++) {
				ContactInfo contact = contactInfoList.get(i);
				String userName = contact.getName();			
				userName = "%" + (TextUtils.isEmpty(userName)? AndroidUtil.getEmailDefaultName(contact.getEmails().get(0)) : userName).trim() + "%";
				String mail = contact.getFirstEmail();
				ContactOperateEntry.deleteTempContact(mContext, userName, mail);
			}
		} catch (Exception e) {
			finished = false;
		}
		finally{
			ContactOperateEntry.cleanNotRelativeData(mContext);
		}		
		LogUtil.writeContactLog("LoadContactTag", paramTag + "deleteTempContacts_Raw_AND_Data,删除最近联系人,结束:" + (contactInfoList_rm != null ? contactInfoList_rm.size() : 0));
	}

	/**
	 * 同步最近联系人
	 */
	private void initTempContactsAndSave(String paramTag) {
		try {
			String threadname = paramTag;
			LogUtil.writeContactLog("LoadContactTag", threadname + "initTempContactsAndSave 开始");
			List<ContactsData> datas = new ArrayList<>();
			List<ContactsRaw> raws = new ArrayList<>();
			ContactsGroup group = getOrCreateGroup(mAccountUID);
			List<ContactsGroupRelative> groupRelatives = new ArrayList<>();
			List<ContactInfo> beans = contactInfoList;
			List<Object> infoDetails = new ArrayList<>();
			for (ContactInfo bean : beans) {
				if (bean == null)
					continue;
				// 仅通过邮箱来判断是否为同一联系人
				List<?> list_r = ContactOperateEntry.getTempContact(mContext, mAccountUID, bean.getFirstEmail());

				if (list_r.size() > 0) {
					// 若数据库已经存在，则跳过
					continue;
				}
				// The new id is written back into the caller's ContactInfo, along with the "temp"
				// group, so the passed list is modified.
				String sys_contact_id = UUID.randomUUID().toString();
				bean.setContact_id(sys_contact_id);
				bean.setGroup("temp");
				ContactsRaw raw = ModelConverter.convertToRaw(bean, System.currentTimeMillis() + "");
				raws.add(raw);
				// infoDetails is used only to test below whether any contact was added.
				Object infoDetail = ModelConverter.convertToInfoDetail(bean, null, null, null, null);
				infoDetails.add(infoDetail);
				ContactsData data = new ContactsData();
				// The raw id is left empty and the row is linked by sys_contact_id;
				// updateContactDataKey fills in the key after saving.
				data.setContacts_raw_id("");
				data.setType("email");
				data.setSys_contact_id(sys_contact_id);
				data.setData(bean.getEmails().get(0));

				datas.add(data);
				ContactsGroupRelative groupRelative = new ContactsGroupRelative(sys_contact_id, group.getGroupid());
				groupRelatives.add(groupRelative);
			}
			IContactDataDal dal = new ContactDataDal(BaseApp.app);
			// Walks backwards so that removing an already-stored email row does not shift entries
			// still to be checked.
			for (int i = datas.size() - 1; i >= 0; i--) {
				ContactsData contactsData = datas.get(i);
				List<ContactsData> contactsDataList = dal.query(contactsData.getContacts_raw_id(), contactsData.getType(),
						contactsData.getData());
				if (null != contactsDataList && contactsDataList.size() > 0) {
					datas.remove(i);
				}

			}

			if (groupRelatives.size() > 0)
				ContactOperateEntry.saveGroupRelative(mContext, groupRelatives);
			// Returns without saving when no raws were built, so data rows alone are never
			// written.
			saveTempOrWebContacts(datas, raws);
			// 有新增时重新加载联系人
			if (!infoDetails.isEmpty() && ContactPreferencesUtil.getInstance().isShowEmailContacts()) {
                ContactManager.getInstance().loadAccountContact(false, mAccountUID);
            }
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeContactLog("LoadContactTag", paramTag + "initTempContactsAndSave 异常," + e.getMessage());
		}
		LogUtil.writeContactLog("LoadContactTag", paramTag + "initTempContactsAndSave 结束");
	}

	private void saveTempOrWebContacts(List<ContactsData> datas, List<ContactsRaw> raws) {
		// Locks on the application object, so saves and reloads from code locking the same object
		// run one at a time. Raws are saved before data, and both before the key update that links
		// them.
		synchronized (BaseApp.app) {
			// 保存raw
			if (null == raws || raws.size() < 1) {
				return;
			}
			PointStepWatcher pointStepWatcher = PointStepWatcher.newWatcher();
			ContactOperateEntry.saveRawList(mContext, raws);
			pointStepWatcher.addStep("a");
			// 保存raw id对应的data
			ContactOperateEntry.saveContactDataList(mContext, datas);
			pointStepWatcher.addStep("b");
			// 更新data 中关联的联系人 key
			ContactOperateEntry.updateContactDataKey(mContext);
			pointStepWatcher.addStep("c");
			// 重新加载账号联系人
			if (ContactPreferencesUtil.getInstance().isShowEmailContacts()) {
                ContactManager.getInstance().loadAccountContact(PE.getInstance().getAccount(mContext, mAccountUID).isMainAccount(), mAccountUID);
            }
			pointStepWatcher.addStep("d");
			LogUtil.writeTestTimeLog(pointStepWatcher.toLogString());

		}
	}



	/**
	 * Queries the account's groups of type "3"; an empty result creates and saves one with a
	 * random UUID, otherwise the first group is used.
	 */
	private ContactsGroup getOrCreateGroup(String account_uiid) {
		List<ContactsGroup> groups = ContactOperateEntry.getContactGroupByType(mContext, account_uiid, "3");
		ContactsGroup group = null;
		if (groups != null && groups.size() < 1) {// 如果不存在最近联系人分组，则新建分组
			UUID groupId = UUID.randomUUID();
			group = new ContactsGroup(groupId.toString(), "邮件往来联系人", account_uiid, "3");
			List<ContactsGroup> dataList = Arrays.asList(group);
			ContactOperateEntry.saveGroupList(mContext, dataList);

		} else {
			group = groups.get(0);
		}
		return group;
	}

}
