/*
 * Queue action that deletes one contact by id. execute() removes the raw contact record, finds the
 * matching cached ContactInfo to clear its email mappings, then drops the contact from the account
 * cache, rebuilds the VIP list, notifies cache listeners and posts a ContactDelete event carrying
 * the id.
 */
package ralrivia.contactlib.contacts.queueactions;

import android.content.Context;
import android.support.annotation.NonNull;

import ralrivia.common.IDataAction;
import ralrivia.contactlib.contacts.dal.ContactOperateEntry;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.syn.event.ContactDelete;
import ralrivia.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.List;

public class DeleteContactAction implements IDataAction {

	private Context mContext;
	private String mAccountUid;
	private String mSys_contact_id;
	
	public DeleteContactAction(Context context, String sys_contact_id, String account_uid){
		mContext = context;
		mSys_contact_id = sys_contact_id;
		mAccountUid = account_uid;
	}
	
	@Override
	public Object execute(Object currentFlow, int actionType) {
		
		ContactOperateEntry.deleteContaceRaw(mContext, mSys_contact_id);
		// The lookup runs before removeContactCache below; the last contact with a matching id
		// wins, and contact stays null when none matches.
		List<ContactInfo>  contacts = ContactsCache.getInstance().getAllContacts();
		ContactInfo contact = null;
		for(ContactInfo info : contacts) {
			if(mSys_contact_id.equals(info.getContact_id())) {
				contact = info;
			}
		}
        // Runs the mapping deletion synchronously; null and -1 are passed as flow and action type.
        UpdateEmailMapping.deleteEmailMapping(contact, mAccountUid).execute(null, -1);
		ContactsCache.getInstance().removeContactCache(mAccountUid, mSys_contact_id);
		ContactsCache.getInstance().initVipContact();
		ContactsCache.getInstance().notificationChange();
		EventBus.getDefault().post(new ContactDelete(mSys_contact_id));

		LogUtil.i("QueueAction", toString());
		return null;
	}
	
	@Override
	@NonNull
	public String toString() {
		String action = "删除联系人 id:{0}";
		String message = MessageFormat.format(action, mSys_contact_id);
		return super.toString() + "  -  " + message;
	}
	
}
