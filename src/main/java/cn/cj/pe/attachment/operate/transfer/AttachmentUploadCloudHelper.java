/*
 * Collects attachments to be copied to a cloud drive path, runs them as queue tasks and posts one
 * summary notice per batch. addTask records a pending entry keyed by TransferTaskHelper.getFlag.
 * start turns each entry in the map into an UploadCloudTask on a two-thread queue. Each task
 * either rejects its attachment or hands it to CommAttachmentOperation together with the shared
 * listener. The listener removes finished or failed ids from the same map, and when the map
 * becomes empty it sends a notice with the total, success and failure counts and then resets them.
 */
package cn.cj.pe.attachment.operate.transfer;

import cn.cj.pe.Account;
import cn.cj.pe.attachment.operate.CommAttachmentOperation;
import cn.cj.pe.attachment.sort.bean.PeAttachmentWrapper;
import cn.cj.pe.attachment.sort.bean.PeLargePeAttachmentWrapper;

import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.module.attachment.IPeAttachment;
import ralrivia.mail139.common.module.globalnotice.NoticeEvent;
import ralrivia.queue.AbstractTask;
import ralrivia.queue.ITask;
import ralrivia.queue.TaskQueueManager;
import ralrivia.utils.LogicLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AttachmentUploadCloudHelper {
    private static final AttachmentUploadCloudHelper ourInstance = new AttachmentUploadCloudHelper();
    /**
     * Pending and running uploads keyed by flag. Entries leave only through the listener or a
     * task's reject branches, so an empty map marks the end of a batch.
     */
    private ConcurrentHashMap<String, UploadCloud> concurrentHashMap = new ConcurrentHashMap<>();


    public static AttachmentUploadCloudHelper getInstance() {
        return ourInstance;
    }


    /**
     * Created with two threads on the first start that finds entries, then reused by later calls.
     */
    private TaskQueueManager otherQueue;


    private ITaskListener listener = new ITaskListener() {
        private volatile int success = 0;
        private volatile int error = 0;


        // Synchronized so the counters and the empty check stay consistent across callbacks from
        // queue threads. For example, with three uploads where two finish and one fails, the last
        // call finds the map empty, posts the counts 3, 2 and 1, and zeroes both counters.
        @Override
        public synchronized void onFinish(String id) {
            concurrentHashMap.remove(id);
            success++;
            if (concurrentHashMap.isEmpty()) {
                NoticeEvent.getInstance().sendNotice(MessageFormat.format("上传{0}份文件，成功{1}份，失败{2}份", success + error, success, error));
                error = 0;
                success = 0;
            }
        }

        @Override
        public synchronized void onCancel(String id, int errorCode, String errorMessage) {
            concurrentHashMap.remove(id);
            LogicLog.i("cloud_upload", errorMessage);
            error++;
            if (concurrentHashMap.isEmpty()) {
                NoticeEvent.getInstance().sendNotice(MessageFormat.format("上传{0}份文件，成功{1}份，失败{2}份", success + error, success, error));
                error = 0;
                success = 0;
            }
        }
    };

    private AttachmentUploadCloudHelper() {

    }


    /**
     * A second add with the same flag is ignored, so the first path is the one kept.
     */
    public void addTask(IPeAttachment attachment, String path) {
        String id = TransferTaskHelper.getFlag(attachment);
        if (!concurrentHashMap.containsKey(id)) {
            concurrentHashMap.put(id, new UploadCloud(attachment, path));
        }
    }

    public void start() {
        if (concurrentHashMap.isEmpty()) {
            return;
        }
        if (otherQueue == null) {
            otherQueue = TaskQueueManager.Builder.me().setThreadCount(2).getOtherQueue();
        }
        List<ITask> tasks = new ArrayList<>();
        Set<Map.Entry<String, UploadCloud>> entries = concurrentHashMap.entrySet();
        for (Map.Entry<String, UploadCloud> entry : entries) {
            // Each task takes the map key as its id, which is what the listener later removes.
            tasks.add(new UploadCloudTask(entry.getValue(), entry.getKey()));
        }
        if (!tasks.isEmpty()) {
            otherQueue.addTask(tasks, false, true);
        }
    }

    private class UploadCloud {
        IPeAttachment attachment;
        String path;

        public UploadCloud(IPeAttachment attachment, String path) {
            this.attachment = attachment;
            this.path = path;
        }
    }

    private class UploadCloudTask extends AbstractTask {

        UploadCloud uploadCloudTask;

        UploadCloudTask(UploadCloud uploadCloudTask, String id) {
            this.uploadCloudTask = uploadCloudTask;
            this.setId(id);
            // The order number is the task's creation time in milliseconds.
            this.setOrderNumber(System.currentTimeMillis());
        }

        @Override
        public void run() {
            IPeAttachment attachment = uploadCloudTask.attachment;
            // Three checks run in order: an attachment that is already a cloud file (-1), a
            // missing account (-2), and an account for which is139Account is false (-3). Each
            // check removes the entry and reports onCancel, so the batch summary still counts it.
            if (attachment.isCloudFile()) {
                concurrentHashMap.remove(this.getId());
                listener.onCancel(getId(), -1, attachment.getAttachmentName() + " ,已经是彩云文件了");
                LogicLog.i("cloud_upload", "云端转发失败 ：" + attachment.getAttachmentName() + "已经是彩云文件了");
                return;
            }
            Account account = AccountManager.getInstance().getAccount(BaseApp.app, attachment.getAccountUid());
            if (account == null) {
                concurrentHashMap.remove(this.getId());
                listener.onCancel(getId(), -2, attachment.getAttachmentName() + " ,该附件账号不存在");
                LogicLog.i("cloud_upload", "云端转发失败,该附件账号不存在. account = null");
                return;
            }
            if (!account.is139Account()) {
                concurrentHashMap.remove(this.getId());
                LogicLog.i("cloud_upload", "云端转发失败,该附件账号不支持云端转存.域外账号");
                listener.onCancel(getId(), -3, attachment.getAttachmentName() + " ,该附件账号不支持云端转存");
                return;
            }
            LogicLog.i("cloud_upload", "云端转发彩云网盘 ： 网盘路径 = " + uploadCloudTask.path);
            // Type 0 is cast to PeAttachmentWrapper, and every other type to
            // PeLargePeAttachmentWrapper; both operations get the task id and the shared listener.
            if (attachment.getAttachmentType() == 0) {
                CommAttachmentOperation.attachmentCloudUpload(getId(), uploadCloudTask.path, (PeAttachmentWrapper) attachment, listener);
            } else {
                CommAttachmentOperation.largeAttachmentCloudUpload(getId(), uploadCloudTask.path, (PeLargePeAttachmentWrapper) attachment, listener);
            }
        }
    }


    /**
     * onFinish counts as a success and onCancel as a failure; each takes the task id used as the
     * map key.
     */
    public interface ITaskListener {
        void onFinish(String id);

        void onCancel(String id, int errorCode, String errorMessage);
    }


}
