/*
 * Turns each contact sync request into an IDataAction and queues it on LoadContactService with
 * type OTHER_ACTION, so these jobs run one after another on that service's worker thread.
 * getInstance lazily creates one shared manager bound to the application context; the constructor
 * is public, so other instances can also exist. stopSynContactData asks the system to stop that
 * service.
 */
package ralrivia.contactlib.contacts.syn;

import android.content.Context;
import android.content.Intent;

import ralrivia.common.IDataAction;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.queueactions.ImportTempContactAction;
import ralrivia.contactlib.contacts.queueactions.SynAllAccountContactAction;
import ralrivia.contactlib.contacts.queueactions.SynPhoneContactAction;
import ralrivia.contactlib.contacts.queueactions.SynSingleAccountContactAction;
import ralrivia.contactlib.contacts.service.LoadContactService;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.utils.LogicLog;

import java.util.List;

/**
 *
 * 同步联系人的管理类
 */
public class ContactSynMgr {

    private Context mContext;

    private static ContactSynMgr obj;


    public ContactSynMgr(Context context) {
        mContext = context;
    }

    /**
     * Uses BaseApp.app as the context, so the shared manager holds the application rather than an
     * Activity.
     */
    public static ContactSynMgr getInstance() {
        if (obj == null) {
            obj = new ContactSynMgr(BaseApp.app);
        }
        return obj;
    }


    /**
     * 启动同步联系人的命令
     *
     */
    public void startSynWebContact(ContactSynBase.ISynListener listener) {
        SynAllAccountContactAction action =
                new SynAllAccountContactAction(listener);
        startOtherQueueAction(action);
    }


    public void startSynPhoneContact() {
        // Phone contacts are queued only while the setting that allows reading phone contacts is
        // on; otherwise the request is only logged.
        if(ContactPreferencesUtil.getInstance().getAllowPhoneContact()){
            SynPhoneContactAction action = new SynPhoneContactAction();
            startOtherQueueAction(action);
        }else{
            LogicLog.i("通讯录","“允许读取手机联系人”关闭");
        }

    }


    /**
     * 导入模版联系人
     *
     */
    public void startSynTemplateContact(List<ContactInfo> list, String accont) {
        ImportTempContactAction action = new ImportTempContactAction(
                BaseApp.app, list, accont);
        startOtherQueueAction(action);
    }

    /**
     * 导入单独帐号的联系人
     */
    public void startSynAccountContact(String accont) {
        SynSingleAccountContactAction action = new SynSingleAccountContactAction(
                BaseApp.app, accont);
        startOtherQueueAction(action);
    }

    public void stopSynContactData() {
        mContext.stopService(new Intent(mContext, LoadContactService.class));
    }





    public void startOtherQueueAction(IDataAction action) {

        // Every start method funnels here; the action object stays in memory and only its key
        // travels in the Intent.
        LoadContactService.startService(mContext, ContactSynType.OTHER_ACTION, action);
    }

}
