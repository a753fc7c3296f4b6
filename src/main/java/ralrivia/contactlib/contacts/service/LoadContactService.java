/*
 * Runs queued contact tasks one at a time on an IntentService worker thread. startService stores
 * the caller's IDataAction in a static map under a random UUID and sends only that key and a type
 * in the Intent, since an arbitrary object cannot travel in the extras. onHandleIntent later takes
 * the action back out with getAndRemove and executes it when the type is
 * ContactSynType.OTHER_ACTION. Callers on any thread add entries while the worker thread removes
 * them, so map access goes through synchronized static methods. An action whose intent is never
 * handled stays in the map until removemQueueAction is called with its key.
 */
package ralrivia.contactlib.contacts.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import ralrivia.common.IDataAction;
import ralrivia.contactlib.contacts.syn.ContactSynType;
import ralrivia.utils.LogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 作用：执行排队的联系人任务
 */
public class LoadContactService extends IntentService {
    /**
     * Pending actions keyed by the UUID carried in the Intent; shared by every instance and
     * caller, and read or changed only inside the synchronized static methods.
     */
    @NonNull
    private static Map<String, IDataAction> mQueueActionMap = new HashMap<String, IDataAction>();
    private boolean finished;
    private int type;

    public LoadContactService() {
        super("LoadContactService");
    }

    public static void startService(@NonNull Context context, int type, IDataAction queueAction) {
        // A fresh UUID per call keeps two queued actions from sharing a key, so addQueueAction's
        // duplicate check does not reject them.
        String key = UUID.randomUUID().toString();
        addQueueAction(key, queueAction);
        Intent intent = new Intent(context, LoadContactService.class);
        intent.putExtra("type", type);
        intent.putExtra("action_key", key);
        context.startService(intent);
    }

    private static synchronized IDataAction getAndRemove(String key) {
        IDataAction queueAction = null;
        if (mQueueActionMap != null && mQueueActionMap.containsKey(key)) {
            queueAction = mQueueActionMap.get(key);
            mQueueActionMap.remove(key);
        }

        return queueAction;
    }

    private static synchronized boolean addQueueAction(String key, IDataAction queueAction) {
        if (mQueueActionMap == null) {
            mQueueActionMap = new HashMap<String, IDataAction>();
        }

        if (!mQueueActionMap.containsKey(key)) {
            mQueueActionMap.put(key, queueAction);
            return true;
        }
        return false;
    }

    public static synchronized void removemQueueAction(String key) {
        if (mQueueActionMap != null && mQueueActionMap.containsKey(key)) {
            mQueueActionMap.remove(key);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(@NonNull Intent intent) {
        try {
            onHandleIntent1(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeDataLog("LoadContactService.onHandleIntent() 异常:" + e.getMessage());
        }
    }

    protected void onHandleIntent1(@NonNull Intent intent) {
        String key = intent.getStringExtra("action_key");
        // Taking and removing in one synchronized step lets each action run at most once; a
        // missing or already taken key gives null, and then nothing runs.
        IDataAction queueAction = getAndRemove(key);
        String keyName = "_" + (new Date().getTime()) + "_";
        // -1 is the fallback when the intent carries no type extra.
        type = intent.getIntExtra("type", -1);
        LogUtil.writeContactLog("LoadContactTag", keyName + "onHandleIntent()1" + " type:" + type + ",hashcode:" + this.hashCode() + " , " + this.toString());
        finished = true;

        if (ContactSynType.OTHER_ACTION == type && queueAction != null) {
            queueAction.execute(null, type);
        }

        if (-1 == type) {
            LogUtil.writeContactLog("LoadContactTag", keyName + "同步类型: 什么也不是");
            onDestroy();
        }
    }
}
