/*
 * Keeps one transfer task per attachment in a process-wide concurrent map, keyed by account uid,
 * attachment name and message uid joined with underscores. createTask returns the stored task for
 * that key, or builds an AttDownloadTask for type-0 attachments. create and add store new tasks,
 * get only looks a task up, getAll builds or reuses tasks without storing them, and remove drops
 * entries.
 */
package cn.cj.pe.attachment.operate.transfer;

import android.text.TextUtils;

import ralrivia.mail139.common.module.attachment.AttachmentTransferTask;
import ralrivia.mail139.common.module.attachment.IPeAttachment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransferTaskHelper {


    /**
     * Created lazily on the first getInstance call, with the check repeated inside the class lock.
     */
    private static TransferTaskHelper instance;
    /**
     * 附件的map对象 key是account_attName_attMessageUid
     */
    private ConcurrentHashMap<String, AttachmentTransferTask> taskHashMap = new ConcurrentHashMap<>();

    public static TransferTaskHelper getInstance() {
        if (instance == null) {
            synchronized (TransferTaskHelper.class) {
                if (instance == null) {
                    instance = new TransferTaskHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Never stores anything. It returns null when nothing is stored under the flag and the
     * attachment type is not 0.
     */
    private AttachmentTransferTask createTask(IPeAttachment attachment) {
        String flag = getFlag(attachment);
        AttachmentTransferTask rst = taskHashMap.get(flag);
        if (rst == null) {
            if (attachment.getAttachmentType() == 0) {
                AttDownloadTask att = new AttDownloadTask(attachment);
                rst = att;
            }
        }
        return rst;


    }


    /**
     * 创建一个附件下载任务
     *
     * @param attachment 附件信息
     */
    public AttachmentTransferTask create(IPeAttachment attachment) {
        AttachmentTransferTask task = createTask(attachment);
        // The task is stored under task.getId(). An existing entry with that id is left in place,
        // and the created task is still returned.
        if (task != null && !taskHashMap.containsKey(task.getId())) {
            taskHashMap.put(task.getId(), task);
        }
        return task;
    }

    public static String getFlag(IPeAttachment attachment) {
        // For example, account "a", name "f.pdf" and message uid "7" give "a_f.pdf_7".
        return TextUtils.concat(attachment.getAccountUid(), "_" + attachment.getAttachmentName(), "_" + attachment.getAttachmentMessageUid()).toString();
    }

    /**
     * 获取下载任务
     */
    public AttachmentTransferTask get(IPeAttachment attachment) {
        String flag = getFlag(attachment);
        return taskHashMap.get(flag);
    }

    /**
     * 获取下载任务
     */
    public List<AttachmentTransferTask> getAll(List<IPeAttachment> attachments) {
        List<AttachmentTransferTask> rst = new ArrayList<>();
        for (IPeAttachment att : attachments) {
            // Unsupported types add null to the list, and tasks created here are not put into the
            // map.
            rst.add(createTask(att));
        }
        return rst;
    }


    /**
     * 添加一个下载任务
     *
     * @param attachment 附件信息
     */
    public void add(IPeAttachment attachment) {
        String flag = getFlag(attachment);
        // Unlike create, this stores the task under the flag itself.
        if (!taskHashMap.containsKey(flag)) {
            AttachmentTransferTask task = createTask(attachment);
            if (task != null) {
                taskHashMap.put(flag, task);
            }
        }

    }

    /**
     * 移除一个下载任务
     *
     * @param attachment 附件信息
     */
    public void remove(IPeAttachment attachment) {
        String flag = getFlag(attachment);
        remove(flag);
    }

    /**
     * 移除一个下载任务
     *
     * @param flag 任务的flag
     */
    public void remove(String flag) {
        taskHashMap.remove(flag);
    }

    /**
     * 下载任务集合
     */
    public Map<String, AttachmentTransferTask> getTaskHashMap() {
        // Returns the live map, so changes callers make to it affect this helper.
        return taskHashMap;
    }
}
