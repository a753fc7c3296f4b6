/*
 * Tracks which mail messages are marked as to-do items for each account and mirrors those marks to
 * the server. A single shared instance wraps an AlarmData store, where each item key is the
 * message id and folder name joined by ";". addTask and complete update that store first and then
 * send a task flag through MessagingController, while the Local variants touch only the store.
 * containsAlarm and checkState read the store back into an AlarmType. getMessageIds lists open or
 * completed keys according to the mode set by setDisplayMode, and the instance must be obtained
 * through getInstance so the store gets initialised.
 */
package com.melteza.alarm;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.PopupWindow;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.view.M9MenuDrawer;

import com.melteza.account.util.AccountManager;
import com.melteza.account.util.SplitEmailUtil;
import com.melteza.alarm.mode.AlarmData;

import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class EmailAlarmManager {
    /**
     * ALARM is an open item with saved extra info, TASK an open item without it, COMPLETE an item
     * in the completed list, and NONE anything else, as decided in containsAlarm.
     */
    public enum AlarmType {
        ALARM, TASK,COMPLETE,NONE
    }
    /**
     * Selects which list getMessageIds returns: ONGOING for open items, COMPELET for completed
     * ones.
     */
    public enum AlarmMode {
        ONGOING, COMPELET
    }

    private String mRemindStr = ""; // 提醒内容
    private OnClockSetListener mListener;
    private Context mContext;
    private PopupWindow mPopWindow;
    private Activity mActivity;
    private AlarmMode mDisplayMode = AlarmMode.ONGOING;

    public AlarmMode getDisplayMode() {
        return mDisplayMode;
    }

    public void setDisplayMode(AlarmMode mDisplayMode) {
        this.mDisplayMode = mDisplayMode;
    }

    private AlarmData mAlarmData;
    private MessageReference messageReference;


    private static EmailAlarmManager instance;

    /**
     * Double-checked locking creates the instance once. The second check re-runs init only if the
     * context or store is missing, so a context passed on later calls is otherwise ignored.
     */
    public static EmailAlarmManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EmailAlarmManager.class) {
                if (instance == null) {
                    instance = new EmailAlarmManager();
                    instance.init(context);
                }
            }
        }
        if (instance != null && instance.isEmailAlarmManagerNoInit()) {
            instance.init(context);
        }
        return instance;
    }

    /**
     * Creating the store loads both persisted lists at once, so they are ready before any query.
     */
    private void init(Context context) {
        mContext = context;
        mAlarmData = new AlarmData(context);
    }

    private boolean isEmailAlarmManagerNoInit() {
        return mContext == null || mAlarmData == null;
    }


    /**
     * The id goes to the store unchanged, so it must already be in the "messageId;folderName" form
     * that containsAlarm and remove build.
     */
    public void addTaskLocal(@NonNull Account account, @NonNull String messageId) {
        mAlarmData.addItem(account.getUuid(), messageId);
    }

    public void cancelLocal(@NonNull Account account, String messageId) {
        mAlarmData.removeItem(account.getUuid(), messageId);
    }
    public void completeLocal(@NonNull Account account, @NonNull String messageId) {
        mAlarmData.removeToCompelete(account.getUuid(), messageId);
    }

    /**
     * If reading the id or folder name throws, the local entry is skipped but the remote flag is
     * still sent.
     */
    public void addTask(@NonNull Account account, @NonNull Message message) {

        try {
            mAlarmData.addItem(account.getUuid(), message.getMessageId() + ";" + message.getFolder().getName());
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        addTaskToRemote(account, message);
    }

    /**
     * Moves the key from the open list to the completed list, which also drops its saved info,
     * then sends flag 2. A MessagingException skips only the local step.
     */
    public void complete(@NonNull Account account, @NonNull Message message) {
        try {
            mAlarmData.removeToCompelete(account.getUuid(), message.getMessageId() +
                    ";" + message.getFolder().getName());
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        completeToRemote(account, message);
    }

    /**
     * The three remote wrappers differ only in the flag value they pass: 1 to add, 0 to cancel, 2
     * to complete.
     */
    public void addTaskToRemote(@NonNull Account account,  Message message) {
        editTaskFlagToRemote(account, new Message[]{message}, 1);
    }

    public void cancleToRemote(@NonNull Account account, Message message) {
        editTaskFlagToRemote(account, new Message[]{message}, 0);
    }

    public void completeToRemote(@NonNull Account account, Message message) {
        editTaskFlagToRemote(account, new Message[]{message}, 2);
    }

    private void editTaskFlagToRemote(@NonNull Account account, @NonNull Message[] messages,
                                      int taskFlag) {
        //只针对139邮箱设置邮件提醒
        if ("139".equals(SplitEmailUtil.splitEmailType(account.getEmail()))) {
            // The flag is sent before the null check below, so a null message still reaches
            // setTaskFlag and only the menu refresh is skipped.
            MessagingController.getInstance(AppInfo.getApp()).setTaskFlag(account, messages, taskFlag);
            if (messages[0] == null) {
                return;
            }
            //M9MenuDrawer 可能尚未初始化,将updateMenuView放入异常捕获
            if (!messages[0].getFolder().getName().equals(account.getDraftsFolderName())) {
                try {
                    M9MenuDrawer.getInstance().updateMenuView();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i("MessageingController", "editTaskFlagToRemote: M9MenuDrawer 可能还没出初始化");
                }
            }

        }
    }

    /**
     * Drops the key from both lists and its saved info, then looks the message up by id in the
     * named local folder and, if a uid is found, sends flag 0. The folder is closed in finally
     * whether the lookup succeeds or throws.
     */
    public void remove(String accountUuid, String messageId,
                       String folderName) {

        mAlarmData.removeItem(accountUuid, messageId + ";" + folderName);
        Account account = AccountManager.getInstance().getAccount(mContext, accountUuid);
        LocalStore.LocalFolder folder = null;
        try {
            folder = account.getLocalStore().getFolder(folderName);
            String messageUid = folder.getUidByMessageId(messageId);
            if (messageUid != null) {
                cancleToRemote(account, folder.getMessage(messageUid));
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        } finally {
            if (folder != null)
                folder.close();
        }
    }

    @NonNull
    public AlarmType containsAlarm(String accountUuid, String messageId, String folderName) {
        if (mAlarmData.contains(accountUuid, messageId + ";" + folderName)) {
            if (mAlarmData.containsData(accountUuid,messageId + ";" + folderName)) {
                return AlarmType.ALARM;
            } else {
                return AlarmType.TASK;
            }
        } else if (mAlarmData.containsCompelete(accountUuid, messageId + ";" + folderName)){
            return AlarmType.COMPLETE;
        }
        return AlarmType.NONE;
    }

    @NonNull
    public AlarmType checkState(MessageReference messageReference) {
        if (messageReference == null){
            return AlarmType.NONE;
        }
        Account account = AccountManager.getInstance().getAccount(mContext, messageReference.accountUuid);
        String messageId = null;
        LocalStore.LocalFolder folder = null;
        try {
            folder = account.getLocalStore().getFolder(messageReference.folderName);
            Message message = folder.getMessage(messageReference.uid);
            if (message != null) {
                messageId = message.getMessageId();
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        } finally {
            if (folder != null)
                folder.close();
        }
        return containsAlarm(messageReference.accountUuid,
                messageId,messageReference.folderName);
    }

    /**
     * Never returns null, since an account without a list gets a new empty list. A non-empty
     * result is the store's own list, so changing it changes the store's in-memory state.
     */
    public ArrayList<String> getMessageIds(String accountUUID) {
        ArrayList<String> items;
        if (mDisplayMode == AlarmMode.ONGOING) {
            items = mAlarmData.getMessageIds(accountUUID);
        } else {
            items = mAlarmData.getCompleteMessageIds(accountUUID);
        }
        if (items == null) {
            items = new ArrayList<String>();
        }
        return items;
    }

    /**
     * 获取待办保存的 remain 字段
     */
    public String getRemain(String accountid, String messageid) {
        // Info is stored under accountid plus messageid. Missing or unparsable info gives an empty
        // string, and optString also gives an empty string when "remain" is absent.
        JSONObject jsonObject = mAlarmData.getItemInfo(accountid, messageid);
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.optString("remain");
    }

    public interface OnClockSetListener {
        void onClockSetSuccess(Calendar calendar, String remark, Activity activity, boolean hasTime,
                               int ringType);
    }

}
