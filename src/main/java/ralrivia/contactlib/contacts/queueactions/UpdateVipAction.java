/*
 * Sets a contact's VIP flag through the content provider in both the raw contacts table and its
 * "vip" data row. It then applies the flag to the cached ContactInfo and rebuilds the cache's VIP
 * contacts. It runs as a queued data action whose execute ignores both arguments.
 */
package ralrivia.contactlib.contacts.queueactions;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;

import ralrivia.common.IDataAction;
import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.provider.ContactsProvider;
import ralrivia.utils.LogUtil;

import java.text.MessageFormat;

public class UpdateVipAction implements IDataAction {

    private int mContactId;
    private boolean mVip;
    private Context mContext;


    public UpdateVipAction(int contactId, boolean vip, Context context) {
        mContactId = contactId;
        mVip = vip;
        mContext = context;
    }

    @Override
    public Object execute(Object localContacts, int merge) {
        execute();
        return null;
    }

    private void execute() {
        ContentValues cv = new ContentValues();
        cv.put("vip", mVip ? "1" : "0");
        // The flag is stored as the string "1" or "0", and the raw row is matched by its id.
        mContext.getContentResolver().update(ContactsProvider.RAW_CONTENT_URI, cv, "id=?", new String[]{String.valueOf(mContactId)});
        // 同步修改数据表里的vip字段
        ContentValues cv1 = new ContentValues();
        cv1.put("type", "vip");
        cv1.put("data", mVip ? "1" : "0");
        // This only updates an existing data row of type vip for this contact. If none exists,
        // nothing is changed and no row is inserted.
        mContext.getContentResolver().update(ContactsProvider.DATA_CONTENT_URI, cv1, "type=? AND contacts_raw_id=?", new String[]{"vip", String.valueOf(mContactId)});
        LogUtil.i("QueueAction", toString());

        // The cached object is changed in place, so holders of it see the new flag without a
        // reload. initVipContact runs even when the contact was not found.
        ContactInfo contactInfo = getContactInfoById(mContactId);
        if (contactInfo != null)
            contactInfo.setVip(mVip);
        ContactsCache.getInstance().initVipContact();
    }

    /**
     * @return 更新联系人 {contactID，vip}
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString() + "  -  " + MessageFormat.format("更新联系人VIP:  contactId:{0},vip:{1} ", mContactId, mVip);

    }

    public ContactInfo getContactInfoById(int contactId) {
        PointStepWatcher pointStepWatcher = PointStepWatcher.newWatcher("getContactInfoById");
        // Linear scan over all cached contacts. The watcher logs step "a1" on a hit and "a2" on a
        // miss.
        for (ContactInfo contactInfo : ContactsCache.getInstance().getAllContacts()) {
            if (contactId == contactInfo.getId()) {
                pointStepWatcher.addStep("a1");
                pointStepWatcher.printLog();
                return contactInfo;
            }
        }
        pointStepWatcher.addStep("a2");
        pointStepWatcher.printLog();
        return null;
    }

}
