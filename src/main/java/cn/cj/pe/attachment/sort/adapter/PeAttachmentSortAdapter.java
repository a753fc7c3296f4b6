/*
 * Drives a RecyclerView list of attachments that switches between three states (3 normal, 1
 * search, 2 edit) and keeps a list of selected positions for batch actions. Clicks on a row either
 * toggle its selection, open a downloaded file, start a download or cancel one, all through tasks
 * looked up or created in the shared TransferTaskHelper. Each started task gets an inner listener
 * that redraws the matching row and counts results in a TaskRecord. The record is replaced on
 * every batch or single start, and drives the per-download toasts and the DownloadListener
 * callbacks.
 */
package cn.cj.pe.attachment.sort.adapter;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.operate.CommAttachmentOperation;
import cn.cj.pe.attachment.operate.transfer.TransferTaskHelper;

import ralrivia.common.PointStepWatcher;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.module.attachment.AttachmentTransferTask;
import ralrivia.mail139.common.module.attachment.IPeAttachment;
import ralrivia.mail139.common.ui.DialogCommonHelper;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 附件邮箱附件分类适配器
 */
public class PeAttachmentSortAdapter extends RecyclerView.Adapter<PeAttachmentSortHolder> {
    /**
     * Held by reference and refilled in place by newData, so the caller's list changes along with
     * the adapter's.
     */
    private List<IPeAttachment> mAttMultiItemList;
    // 状态：3 普通，1 搜索，2 编辑
    private int mCurrentState = 3;
    /**
     * Stays -1 until a select click in search state switches to edit; isSearchToEditor and reset
     * read it to know where to return.
     */
    private int mLastState = -1;
    /**
     * Holds adapter positions, not attachments; getSelectedAtt and downloadSelected index
     * mAttMultiItemList with them, so they match only while the list keeps its order.
     */
    private List<Integer> mSelectedAtt = new ArrayList<>();
    private final LayoutInflater inflater;
    private String searchKey;
    private EditListener mEditListener;
    private final TransferTaskHelper transferTaskHelper;
    private RecyclerView recyclerView;
    private DownloadListener downloadListener;

    /**
     * Copied into each listener when it is built, so a later change does not affect callbacks of
     * tasks already started.
     */
    private int currentTabFlag = 1;

    public void setCurrentTabFlag(int currentTabFlag) {
        this.currentTabFlag = currentTabFlag;
    }

    public PeAttachmentSortAdapter(List<IPeAttachment> attachmentTempList, RecyclerView recyclerView) {
        // A null list throws NullPointerException here rather than on the first bind.
        this.mAttMultiItemList = Objects.requireNonNull(attachmentTempList);
        inflater = LayoutInflater.from(BaseApp.app);
        transferTaskHelper = TransferTaskHelper.getInstance();
        this.recyclerView = recyclerView;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Starts one task per selected position and resets the record so its task count equals the
     * selection size; with nothing selected the old record is kept.
     */
    public void downloadSelected() {
        if (!mSelectedAtt.isEmpty()) {
            taskRecord = new TaskRecord();
            taskRecord.taskCount = mSelectedAtt.size();

            PointStepWatcher watcher = PointStepWatcher.newWatcher();
            watcher.addStep("a");
            for (Integer position : mSelectedAtt) {
                IPeAttachment iPeAttachment = mAttMultiItemList.get(position);
                AttachmentTransferTask task = transferTaskHelper.create(iPeAttachment);
                if (task == null) {
                    continue;
                }
                // Built from task id and position rather than a holder, because the row may not be
                // on screen when the batch starts.
                task.setListener(new InnerTransferProgressListener(task.getId(), position, currentTabFlag));
                task.run();
            }
            watcher.addStep("b");
            watcher.printLog("downloadSelected");
        }

    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public interface EditListener {
        void onItemChildSelectClick(int currentCount, boolean isSelectAll, int mLastState);
    }

    public void setEditListener(EditListener listener) {
        this.mEditListener = Objects.requireNonNull(listener);
    }

    public void newData(List<IPeAttachment> attTempList) {
        mAttMultiItemList.clear();
        mAttMultiItemList.addAll(attTempList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the row only if the item still at that position has the same id and name, so a list
     * reloaded meanwhile is not overwritten; mismatches are only logged and toasted in non-public
     * builds. Example: a list of 5 with position 5 takes the out-of-range branch.
     */
    public void newData(final int position, IPeAttachment attachment) {
        if (mAttMultiItemList.size() > position) {
            IPeAttachment itemAttachment = mAttMultiItemList.get(position);
            if (itemAttachment.getAttachmentId() == attachment.getAttachmentId() && itemAttachment.getAttachmentName().equals(attachment.getAttachmentName())) {
                mAttMultiItemList.set(position, attachment);

                Log.i("newData", "下载附件完成,替换附件，新附件名字 == " + attachment.getAttachmentName() + "  新附件id = " + attachment.getAttachmentId()
                        + " 下标 = " + position + " 查到的附件是 = " + itemAttachment.getAttachmentName() + " 附件id = " + itemAttachment.getAttachmentId());
                notifyItemChanged(position);
            } else {
                if (!AndroidUtil.isPublicVersion()) {
                    Log.i("newData", "下载附件完成，附件id不相符----新附件名字 == " + attachment.getAttachmentName() + " 下标 = " + position
                            + " 查到的附件是 = " + itemAttachment.getAttachmentName());
                    ToastUtils.showShort("下载附件完成，附件id不相符----新附件名字 == " + attachment.getAttachmentName() + " 下标 = " + position
                            + " 查到的附件是 = " + itemAttachment.getAttachmentName());
                }

            }
        } else {
            if (!AndroidUtil.isPublicVersion()) {
                Log.i("newData", "下载附件完成，刷新附件数组越界了----附件名字 == " + attachment.getAttachmentName() + " 下标 = " + position);
                ToastUtils.showShort("下载附件完成，刷新附件数组越界了----附件名字 == " + attachment.getAttachmentName() + " 下标 = " + position);
            }
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Result follows click order, not list order; selecting rows 4 then 1 yields attachments 4, 1.
     */
    public List<IPeAttachment> getSelectedAtt() {
        List<IPeAttachment> attList = new ArrayList<>();
        for (Integer integer : mSelectedAtt) {
            attList.add(mAttMultiItemList.get(integer));
        }

        return attList;
    }

    /**
     * 判断当前是否从搜索中进入到编辑状态
     *
     * @return true或者false
     */
    public boolean isSearchToEditor() {
        // True only after a select click made in search state switched the list into edit.
        return mLastState == 1 && mCurrentState == 2;
    }

    @Override
    public PeAttachmentSortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeAttachmentSortHolder(inflater.inflate(R.layout.pe_sdk_item_localfile, parent, false));
    }

    @Override
    public void onBindViewHolder(final PeAttachmentSortHolder holder, final int position) {
        final IPeAttachment curItem = mAttMultiItemList.get(position);
        // Normal and search share the plain icon; only edit shows a checked or unchecked mark.
        if (mCurrentState == 3 || mCurrentState == 1) {
            holder.rightView.setImageResource(R.drawable.pe_sdk_list_file_out_select);
        } else if (mCurrentState == 2) {
            // The int is boxed, so contains compares Integer values from mSelectedAtt.
            boolean isContains = mSelectedAtt.contains(position);
            holder.rightView.setImageResource(isContains ? R.drawable.pe_sdk_list_file_select
                    : R.drawable.pe_sdk_list_file_unselect);
        }
        holder.setPeAttItem(curItem);

        holder.setDownloadFlagIcon(curItem.isDownloaded());

        // The task is found by attachment. For a running task, startTask points its listener at
        // this holder so progress reaches the row after recycling.
        AttachmentTransferTask task = transferTaskHelper.get(curItem);
        if (task != null) {
            if (!task.isRunning()) {
                holder.setViewData(false, searchKey);
            } else if (task.isRunning()) {
                holder.setViewData(true, searchKey);
                startTask(holder, curItem, task);
            }
        } else {
            // 已下载的附件清理其任务记录
            if (curItem.isDownloaded()) {
                transferTaskHelper.remove(curItem);
            }
            holder.setViewData(false, searchKey);
        }
        // The click listener captures the position from this bind, so clicks act on that position
        // until the row is bound again.
        holder.setChildViewClickListener(new PeAttachmentSortHolder.ChildViewClickListener() {
            @Override
            public void onClickSelect(IPeAttachment pe) {
                // Toggles first. In edit only the icon changes; in search the first select
                // switches to edit and records the previous state as 1; in normal only the
                // selection changes.
                checkSelected(position);
                if (mCurrentState == 2) {
                    boolean isContains = mSelectedAtt.contains(position);
                    holder.rightView.setImageResource(isContains ? R.drawable.pe_sdk_list_file_select
                            : R.drawable.pe_sdk_list_file_unselect);
                } else if (mCurrentState == 1) {
                    mLastState = 1;
                    mCurrentState = 2;
                }
                // Throws NullPointerException unless setEditListener was called before the first
                // select click.
                mEditListener.onItemChildSelectClick(mSelectedAtt.size(), isSelectedAll(), mLastState);
                notifyDataSetChanged();
            }

            @Override
            public void onClickStartDownload(final View v, IPeAttachment curItem) {
                // When this check returns true the download is refused with a toast.
                boolean b = CommAttachmentOperation.attachmentIsExist(curItem);
                if (b) {
                    ToastUtils.show(BaseApp.app.getString(R.string.pe_sdk_file_opt_delete_error2));
                    return;
                }
                boolean isDownloaded = curItem.isDownloaded();
                // A downloaded attachment opens a preview instead of downloading again.
                if (isDownloaded) {
                    CommAttachmentOperation.previewFile(curItem);
                    return;
                }

                //提示wifi环境
                AttachmentTransferTask transferTask = transferTaskHelper.get(curItem);
                // Reuses the helper's task if there is one; a null or already running task means
                // the click does nothing.
                if (transferTask == null) {
                    transferTask = transferTaskHelper.create(curItem);
                }
                if (transferTask == null || transferTask.isRunning()) {
                    return;
                }
                // The anonymous dialog listener needs an effectively final copy of the task.
                final AttachmentTransferTask finalTransferTask = transferTask;
                if (CommAttachmentOperation.isShowSizeLimitDialog(curItem)) {
                    // Left opens Wi-Fi settings without downloading; right starts the download
                    // anyway.
                    PeAttachmentSortHolder.showNetDialog(AppInfo.activityInstacne, new DialogCommonHelper.LeftRightClickListener() {
                        @Override
                        public void ClickLeft() {
                            Intent intent = new Intent(
                                    Settings.ACTION_WIFI_SETTINGS);
                            v.getContext().startActivity(intent);
                        }

                        @Override
                        public void ClickRight() {
                            startSingleTask(finalTransferTask, holder);
                        }
                    });
                    return;
                }

                startSingleTask(transferTask, holder);

            }

            @Override
            public void onClickCancelDownload(IPeAttachment curItem) {
                AttachmentTransferTask transferTask = transferTaskHelper.get(curItem);
                // Only a running task is cancelled; the listener's cancel callback then removes it
                // and redraws the row.
                if (transferTask != null && transferTask.isRunning()) {
                    transferTask.cancel("");
                }
            }
        });
    }

    /**
     * Does not run the task; it only rebinds the listener and shows current progress. Example:
     * progress -1 shows "0 B/" followed by the attachment's size string.
     */
    private void startTask(PeAttachmentSortHolder holder, IPeAttachment curItem, AttachmentTransferTask task) {
        task.setListener(new InnerTransferProgressListener(holder, currentTabFlag));
        String progressSize = task.getProgress() == -1 ? "0 B" : AttachmentUtils.formatSize(task.getProgress());
        holder.setProgress(task.getProgress(), progressSize + "/" + curItem.getAttachmentStringSize());
    }

    private void startSingleTask(AttachmentTransferTask transferTask, PeAttachmentSortHolder viewHolder) {
        // A single start replaces any batch record, so later batch callbacks count against this
        // one-task record and its toasts.
        taskRecord = new TaskRecord();
        taskRecord.taskCount = 1;
        transferTask.setListener(new InnerTransferProgressListener(viewHolder, currentTabFlag));

        transferTask.run();
    }


    /**
     * Tied to one task id and a position fixed at creation. Callbacks whose id differs from flag
     * leave the list alone, though finish, error and cancel still update the counters.
     */
    private class InnerTransferProgressListener implements AttachmentTransferTask.TransferProgressListener {
        private String flag;
        private int position;
        private int tabFlag;

        InnerTransferProgressListener(PeAttachmentSortHolder holder, int tabFlag) {
            this.flag = holder.taskFlag;
            // If the holder is not bound to a position, getAdapterPosition gives
            // RecyclerView.NO_POSITION (-1).
            this.position = holder.getAdapterPosition();
            this.tabFlag = tabFlag;
        }

        public InnerTransferProgressListener(String taskId, int position, int tabFlag) {
            this.position = position;
            this.tabFlag = tabFlag;
            this.flag = taskId;
        }

        @Override
        public void onStarted(String taskId) {
            LogUtil.i("progressListener", "taskId = " + taskId + " is equals = " + TextUtils.equals(flag, taskId));

            // Rebinding the row makes onBindViewHolder show the running layout and attach a
            // listener to the current holder.
            if (TextUtils.equals(flag, taskId)) {
                notifyItemChanged(position);
            }
        }

        @Override
        public void onPause(String taskId) {

        }

        private PeAttachmentSortHolder getPeAttachmentSortHolder(int pos) {
            // Null when there is no RecyclerView or the position is not laid out, for example
            // after scrolling away.
            return recyclerView == null ? null : (PeAttachmentSortHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        }

        @Override
        public void progress(String taskId, int progress, String transferred) {
            boolean isSame = TextUtils.equals(flag, taskId);
            LogUtil.i("progressListener", MessageFormat.format("onProgress id={0},progress={1},sizeProgress{2}", taskId, progress, transferred) + " is equals = " + isSame);
            if (TextUtils.equals(flag, taskId)) {
                PeAttachmentSortHolder holder = getPeAttachmentSortHolder(position);
                // Checked again because the holder at that position may now show a different
                // attachment after recycling.
                if (holder != null && holder.taskFlag.equals(taskId)) {
                    holder.setProgress(progress, transferred);
                }
            }

        }

        @Override
        public void finished(String taskId) {
            LogUtil.i("progressListener", "finished id=" + taskId);
            //统计任务执行结束
            onDownloadFinished(taskId);
            if (TextUtils.equals(String.valueOf(flag), taskId)) {
                // The task leaves the helper only after onDownloadFinished has read the helper's
                // map size.
                TransferTaskHelper.getInstance().remove(flag);
                if (downloadListener != null) {
                    downloadListener.onDownloaded(taskId, position, tabFlag);
                }
            }
        }

        @Override
        public void error(String taskId, int errorType) {
            LogUtil.i("progressListener", "error id=" + taskId);
            // After counting, the matching task is dropped and the row redrawn so it leaves the
            // running look.
            onDownloadError(errorType);
            if (TextUtils.equals(String.valueOf(flag), taskId)) {
                TransferTaskHelper.getInstance().remove(flag);
                notifyItemChanged(position);
            }
        }

        @Override
        public void cancel(String taskId) {
            // Counted as error code -1, which matches none of the toast cases in onDownloadError.
            onDownloadError(-1);
            LogUtil.i("progressListener", "cancel id=" + taskId);
            if (TextUtils.equals(String.valueOf(flag), taskId)) {
                TransferTaskHelper.getInstance().remove(flag);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 统计下载任务是否执行完毕
     */
    public class TaskRecord {
        /**
         * Raised by onDownloadError and onDownloadFinished on the current record.
         */
        volatile public int errorCount;
        volatile public int successCount;
        public int taskCount; //任务总个数

        /**
         * Example: taskCount 3 with 2 successes and 1 error returns true; 2 and 0 return false.
         */
        synchronized boolean isEndRecord() {
            if (taskCount == errorCount + successCount) {
                return true;
            }
            return false;
        }
    }

    /**
     * Null until the first download starts, and then replaced on each batch or single start.
     */
    private TaskRecord taskRecord;

    /**
     * 单个下载错误
     *
     * @param errorCode 错误号
     */
    private void onDownloadError(int errorCode) {
        // Without a record nothing is counted and no toast is shown.
        if (taskRecord == null) {
            return;
        }
        taskRecord.errorCount++;
        if (downloadListener != null) {
            taskRecord.isEndRecord();
        }
        // Toasts only when the record counts one task: 404, -99 and -2 each have a message and
        // other codes stay silent, so a batch of 3 shows none.
        if (taskRecord.taskCount == 1) {
            if (errorCode == 404) {
                ToastUtils.showShort("原附件已被删除");
            } else if (errorCode == -99) {
                ToastUtils.showShort(BaseApp.app.getString(R.string.pe_sdk_toash_netword_error));
            } else if (errorCode == -2) {
                ToastUtils.showShort("已取消下载附件");
            }
        }

    }

    private void onDownloadFinished(String taskId) {
        if (taskRecord == null) {
            return;
        }
        taskRecord.successCount++;
        if (downloadListener != null) {
            taskRecord.isEndRecord();
        }
        // Runs before the finished callback removes its own task, so a map size of 1 means the
        // task finishing is the last one still in the helper.
        if (downloadListener != null && TransferTaskHelper.getInstance().getTaskHashMap().size() == 1) {
            downloadListener.onDownloadEnd(taskId);
        }
    }


    @Override
    public long getItemId(int position) {
        // Uses the attachment's id as the row id.
        return mAttMultiItemList.get(position).getAttachmentId();
    }

    @Override
    public int getItemCount() {
        return mAttMultiItemList.size();
    }

    /**
     * 判断已选列表中的附件个数是否等于总数
     *
     * @return true或者false
     */
    public boolean isSelectedAll() {
        // An empty list with nothing selected counts as all selected.
        return getItemCount() == mSelectedAtt.size();
    }

    /**
     * 根据点击处的position判断是否需要添加或者删除position
     *
     * @param position
     */
    private void checkSelected(Integer position) {
        // position is an Integer, so remove(Object) drops that value instead of the element at
        // that index.
        if (mSelectedAtt.contains(position)) {
            mSelectedAtt.remove(position);
        } else {
            mSelectedAtt.add(position);
        }
    }

    /**
     * 设置当前状态
     *
     * @param state 附件状态，空闲或者编辑
     */
    public void setCurrentState(int state) {
        // Does not refresh the list; callers such as reset call notifyDataSetChanged themselves.
        if (mCurrentState != state) {
            mCurrentState = state;
        }
    }

    /**
     * reset状态，复原选择
     */
    public void reset() {
        // From a search that moved into edit it returns to search and keeps mLastState at 1;
        // otherwise it clears mLastState and returns to normal. The selection is cleared either
        // way.
        if (isSearchToEditor()) {
            setCurrentState(1);
        } else {
            mLastState = -1;
            setCurrentState(3);
        }
        setAllFileSelectState(true);
        notifyDataSetChanged();
    }

    /**
     * 选中全部或者未选中
     *
     * @param allSelectNO true或者false
     */
    public void setAllFileSelectState(boolean allSelectNO) {

        // false adds every index not yet selected, true clears the selection. Example: 4 items
        // with [2] selected becomes [2, 0, 1, 3].
        if (!allSelectNO) {
            for (int i = 0; i < mAttMultiItemList.size(); i++) {
                if (mSelectedAtt.contains(i)) {
                    continue;
                }
                mSelectedAtt.add(i);
            }
        } else {
            mSelectedAtt.clear();
        }

    }

    /**
     * onDownloaded fires for each finished task whose id matches its listener, with the position
     * and tab captured at start; onDownloadEnd fires when the finishing task is the last one left
     * in the helper.
     */
    public interface DownloadListener {
        void onDownloadEnd(String taskId);

        void onDownloaded(String taskId, int currentPosition, int tabFlag);
    }
}
