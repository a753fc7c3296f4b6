/*
 * Watches the system raw contacts provider and, after changes settle, mirrors the phone's contacts
 * into the app's own store. Each change notification, when reading phone contacts is allowed,
 * cancels any pending message and posts a new one 9999 ms later, so a burst of edits leads to one
 * reload. The handler then runs contactsChange1 on the common thread pool, which compares
 * per-contact state strings from the system with the locally saved ones to delete, replace and
 * insert contacts under ContactManager.lockObject. onCreate registers the observer only when the
 * contacts permission is granted.
 */
package ralrivia.contactlib.contacts.syn;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.ContactSysUtil;
import ralrivia.contactlib.contacts.engine.ContactsEngine;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.service.IMyService;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 监听系统联系人改变的服务
 */
public class MyContactChangedService implements IMyService {

    /**
     * Debounce delay in milliseconds between the last contact change and the reload.
     */
    private static final int INTEVAL_TIME = 9999;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            // getWhen is the uptime in milliseconds at which the message was due, not the delay it
            // was posted with; at or above INTEVAL_TIME the reload runs, below it pending messages
            // are removed instead.
            long delay = message.getWhen();

            if (delay < INTEVAL_TIME) {
                handler.removeMessages(0);
            } else {
                // 加载联系人
                handleContactsChangeThread();
            }
        }
    };

    private Context mContext;

    public MyContactChangedService() {
        mContext = BaseApp.app;
    }

    public MyContactChangedService(Context context){
        this.mContext = context;
    }
    /**
     * Shared across instances; a call that arrives while another load is running returns at once
     * instead of waiting for the lock.
     */
    private static boolean isLoading = false;

    public static void contactsChange1(Context mContext) {
        try {

            if (isLoading) {
                return;
            }
            synchronized (ContactManager.lockObject) {
                PointStepWatcher pointStepWatcher = PointStepWatcher.newWatcher();
                isLoading = true;
                // System side: contact id to a state string; a local string that differs from this
                // one is treated as an edit.
                Map<String, String> sysStateMap = ContactSysUtil.getSysAllState(mContext);
                pointStepWatcher.addStep("a");
                // 读取本地保存的系统联系人标识和状态的映射表，用于判断是否有新添加联系人需要同步
                Map<String, String> sysLocalState = ContactsEngine.queryState(mContext);
                pointStepWatcher.addStep("b");
                int deleteSize = 0;
                // 将系统删除掉多余的联系人
                Set<String> set = sysLocalState.keySet();

                // Pass one deletes every locally known id whose system state is missing or empty.
                // Example: local ids {1,2,3} and system ids {1,3} delete only 2.
                for (Iterator<String> iterator = set.iterator(); iterator.hasNext(); ) {
                    final String key = iterator.next();
                    final String state = sysStateMap.get(key);
                    if (state == null || "".equals(state)) {
                        ContactInfo accountContractId = ContactsEngine
                                .queryAppByContactID(mContext, key);
                        ContactsEngine.delect(mContext, accountContractId);
                        deleteSize++;
                    }
                }
                pointStepWatcher.addStep("c");

                // 将系统的联系人同步到APP中
                List<ContactInfo> sysContactList = ContactSysUtil
                        .querySysContanctList(mContext);
                pointStepWatcher.addStep("d");
                List<ContactInfo> insertList = new ArrayList<ContactInfo>();
                int updateSize = 0;
                int newSize = 0;
                for (Iterator<ContactInfo> iterator = sysContactList.iterator(); iterator
                        .hasNext(); ) {
                    final ContactInfo contactInfo = iterator.next();
                    final String contactId = contactInfo.getContact_id();
                    final String value = sysLocalState.get(contactId);
                    // Pass two: an id with no local state is new; one whose local state differs
                    // from the system's is deleted locally and reinserted, so both cases end in
                    // insertList and are written by a single addContactsList call.
                    if (value == null || "".equals(value)) {

                        insertList.add(contactInfo);
                        newSize++;
                    } else {
                        // 修改
                        if (!value.equals(sysStateMap.get(contactId))) {
                            ContactsEngine.delect(mContext,
                                    ContactsEngine.queryAppByContactID(
                                            mContext, contactId));
                            insertList.add(contactInfo);
                            updateSize++;
                        }
                    }
                }
                pointStepWatcher.addStep("e");
                ContactsEngine.addContactsList(mContext, insertList);
                LogicLog.i("通讯录", "同步手机联系人完成,updateSize=" + updateSize +
                        ",deleteSize=" + deleteSize + ",newSize=" + newSize);

                pointStepWatcher.addStep("f");
                // Reloads ContactManager's phone contacts after the store changed, then updates
                // email display names.
                ContactManager.getInstance().loadPhoneContact();

                ContactManager.getInstance().updateEmailDisplayName();
                isLoading = false;
                LogUtil.writeContactLog("LoadContactTag", "ContactsChangedService.contactsChange1()"
                        + "用时:" + pointStepWatcher.getTotalCostTime() + ", "
                        + pointStepWatcher.toString());

                endSysLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clears the flag even when a step throws, so a failed load does not block later ones.
            isLoading = false;
        }
    }

    private static void endSysLoad() {
        ContactPreferencesUtil.getInstance().saveLoadSysContactsFlag(false);
        ContactPreferencesUtil.getInstance().saveSysLoadTime(System.currentTimeMillis());
    }

    /**
     * 检测系统联系人变化，通讯录一变就执行
     */
    private void handleContactsChangeThread() {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                contactsChange1(mContext);
            }
        }, "T_handleContactsChangeThread");
    }


    @Override
    public void onCreate() {
        // Without contacts permission no observer is registered, so no automatic sync happens from
        // this instance.
        if (PermissionHelper.hasPermissions(BaseApp.app, PermissionHelper.PERMISSON_CONTACTS)) {
            LogicLog.i("通讯录", "联系人权限开启，监听系统联系人变化");
            startMonitorUri();
        } else {
            LogicLog.i("通讯录", "联系人权限没有开始，无法监听系统联系人变化");
        }


    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeMessages(0);
            // With the handler null, the observer's onChange posts nothing further.
            handler = null;
        }

    }

    private void startMonitorUri() {
        BaseApp.app.getContentResolver()
                .registerContentObserver(
                        ContactsContract.RawContacts.CONTENT_URI,
                        true,

                        new ContentObserver(new Handler()) {
                            @Override
                            public void onChange(boolean selfChange) {
                                if (ContactPreferencesUtil.getInstance().getAllowPhoneContact()) {
                                    if (handler != null) {
                                        // Removing then sending again restarts the 9999 ms
                                        // countdown on every change, so only the last change in a
                                        // burst leads to a reload.
                                        handler.removeMessages(0);
                                        handler.sendEmptyMessageDelayed(0, INTEVAL_TIME);
                                    }
                                }
                            }
                        });
    }

    @Override
    public void onStart(Intent intent, int startId) {

    }
}
