/*
 * Builds and drives the attachment strip shown under a mail's body: regular attachments become one
 * row each in a horizontal container, inline ones are downloaded in the background, and large
 * attachments come from the local store or, failing that, from the message HTML. Download events
 * reach it through AttachmentCallback from any thread and are turned into Handler messages, so all
 * queue and view changes happen on the Handler's looper thread. Two queues of attachment flags,
 * waiting and running, drive the "download all" and "cancel all" button and its label.
 * readAttachment must run after the layout is inflated and before any download command, because
 * every lookup scans the rows it creates.
 */
package cn.cj.pe.attachment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageSwipeViewActivity;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.attachment.LargeAttachmentDownloadInfo;
import cn.cj.pe.attachment.operate.AttachmentCallback;
import cn.cj.pe.attachment.operate.AttachmentDownloadListener;
import cn.cj.pe.attachment.operate.AttachmentOperate;
import cn.cj.pe.attachment.operate.AttachmentThumbnail;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.event.ScrollChageEvent;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Multipart;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.view.SingleMessageView;

import com.melteza.account.util.AccountManager;
import com.melteza.managers.SettingManager;
import com.melteza.utils.Html;

import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 邮件正文附件
 * 
 */
 
public class MessageDetailAttachmentContainer extends LinearLayout implements View.OnClickListener, AttachmentCallback {

    /**
     * Handler message codes. Each code posted by a callback below is matched by one case in
     * mHandler.handleMessage, and obj always carries the attachment flag, except for
     * MSG_DOWNLOAD_FAILED, which carries {flag, errorMessage}.
     */
    private static final int MSG_DOWNLOAD_STARTED = 1;
    private static final int MSG_DOWNLOAD_PROGRESS = 2;
    private static final int MSG_DOWNLOAD_SUCCESS = 3;
    private static final int MSG_DOWNLOAD_FAILED = 4;
    private static final int MSG_DOWNLOAD_CANCEL = 5;
    private static final int MSG_ADD_DOWNLOAD = 6;
    private static final int MSG_REMOVE_DOWNLOAD = 7;
    private static final int MSG_DOWNLOAD_VIEW_TEXT = 8;
    private static final int MSG_DOWNLOAD_ALL = 9;
    private static final int MSG_DOWNLOAD_CANCEL_ALL = 10;
    private static final int MSG_CANCLE_OR_DOWNLOADING = 11;
    private Context mContext;
    private Account mAccount;
    private LayoutInflater inflater;
    private View mContainerLayout;//布局
    private TextView mSizeView;//附件个数
    private TextView mAllDownloadView;//全部下载区按钮
    private LinearLayout mContainerAttachmentLayout; // 附件区域
    private View mDownloadRemainder;//行内附件
    /**
     * Large attachments for the current message, read from the local store or parsed from the
     * HTML; set to an empty list by readAttachment when neither source yields any.
     */
    private List<LargeAttachment> mLargeAttachments;
    /**
     * Inline attachments still to be fetched, in the order addAttachment met them;
     * onDownloadRemainder downloads every entry again.
     */
    private List<AttachmentOperate> mInlineOperateList;//行内附件列表
    /**
     * True while inline downloads started here are running. It keeps the remainder button hidden
     * and disabled until setAttachmentsEnabled clears it.
     */
    private boolean isDownloadInline;//是否在下载行内附件
    private MessagingListener messagingListener;
    private cn.cj.pe.mail.Message message;
    /**
     * Set when the user picks "cancel all" and cleared by a new add or once nothing is running; it
     * only changes how MSG_DOWNLOAD_VIEW_TEXT picks the label and whether it re-enables the
     * button.
     */
    private boolean isCancleDownload;//是否点击了全部取消下载，在Handler里根据下载情况更改按钮文字
    /**
     * A no-argument Handler binds to the looper of the thread that builds this view. Every state
     * change made by the download callbacks is funnelled through it, so the two queues and the
     * rows are only touched on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each case looks up its row by flag; a null result means the row is gone, for example
            // after readAttachment rebuilt the strip for another message, and the case then stops
            // early.
            MessageDetailAttachmentLayout attachmentView = null;
            String flag;
            switch (msg.what) {
                case MSG_DOWNLOAD_STARTED: // 下载开始
                    attachmentView = getCurrentAttachmentView((String) msg.obj);
                    if (attachmentView == null) {
                        return;
                    }
                    // Zero marks a started download; -1 is passed after success, failure and
                    // cancel, so the row can tell a running download from a finished one.
                    attachmentView.setProgress(0);
                    LogUtil.i("AttachmentOperate", "下载开始：" + attachmentView.getAttachmentOperate().getAttachmentName());
                    break;
                case MSG_DOWNLOAD_PROGRESS: // 下载进度
                    attachmentView = getCurrentAttachmentView((String) msg.obj);
                    if (attachmentView == null) {
                        return;
                    }
                    attachmentView.setProgress(msg.arg1);
                    // Progress can come from a download not started by startDownload, so its flag
                    // is added to the running queue here and the button label counts it as
                    // running.
                    if (!mDownloadingQueue.contains(msg.obj)) {
                        mDownloadingQueue.offer((String) msg.obj);
                    }
                    setAllDownloadViewText();
                    LogUtil.i("AttachmentOperate", "下载进度：" + attachmentView.getAttachmentOperate().getAttachmentName() + "---" + msg.arg1);
                    break;
                case MSG_DOWNLOAD_SUCCESS: // 下载成功
                    // The flag leaves the running queue before the row lookup, so the queue is
                    // cleared even when the row no longer exists.
                    mDownloadingQueue.remove(msg.obj);
                    attachmentView = getCurrentAttachmentView((String) msg.obj);
                    if (attachmentView == null) {
                        return;
                    }
                    attachmentView.setProgress(-1);
                    attachmentView.refreshView();
                    LogUtil.i("AttachmentOperate", "下载完成：" + attachmentView.getAttachmentOperate().getAttachmentName());
                    // Passing true makes startDownload show "下载完成" when this was the last running
                    // download and nothing is waiting. Example: two queued files; after the first
                    // succeeds one flag is still running, so there is no toast; after the second
                    // both queues are empty and the toast shows.
                    startDownload(true);
                    // A row flagged for sharing opens the share dialog; otherwise the shared
                    // auto-open helper gets a chance to open the file and is then reset.
                    if (attachmentView.isShowShare()) {
                        attachmentView.showShareDialog();
                    } else {
                        SingleMessageView.attachmentAutoOpen.checkAndOpen();//下载完成检测打开附件
                        SingleMessageView.attachmentAutoOpen.reset();
                    }
                    break;
                case MSG_DOWNLOAD_FAILED: // 下载失败
                    // failed() packs {flag, errorMessage} into obj, so the message is index 1 and
                    // the flag index 0. A null or empty message shows no toast.
                    String errorMessage = (String) ((Object[]) msg.obj)[1];
                    // "IO Error" gets one of two toasts: a string resource when there is no
                    // connection, a "network unstable" text when there is one. "cancel" shows a
                    // cancelled toast, and any other text is shown as it is.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        if (!AndroidUtil.isNetworkConnected(AppInfo.getApp())
                                && errorMessage.equals("IO Error")) {
                            ToastUtils.showShort(R.string.pe_sdk_service_error2);
                        } else if (errorMessage.equals("IO Error")) {
                            ToastUtils.show("网络环境不稳定，请更换网络环境后重试");
                        } else if (errorMessage.equals("cancel")){
                            ToastUtils.showShort("已取消下载");
                        } else {
                            ToastUtils.showShort(errorMessage);
                        }
                    }
                    flag = (String) ((Object[]) msg.obj)[0];
                    mDownloadingQueue.remove(flag);
                    attachmentView = getCurrentAttachmentView(flag);
                    if (attachmentView == null) {
                        return;
                    }
                    LogUtil.i("AttachmentOperate", "下载失败：" + attachmentView.getAttachmentOperate().getAttachmentName() + " errorMessage=" + errorMessage);
                    attachmentView.setProgress(-1);
                    attachmentView.refreshView();
                    // False here, so a failed or cancelled download never produces the "download
                    // complete" toast, even when it empties both queues.
                    startDownload(false);
                    break;
                case MSG_DOWNLOAD_CANCEL: // 下载取消
                    mDownloadingQueue.remove(msg.obj);
                    attachmentView = getCurrentAttachmentView((String) msg.obj);
                    if (attachmentView == null) {
                        return;
                    }
                    attachmentView.setProgress(-1);
                    attachmentView.refreshView();
                    LogUtil.i("AttachmentOperate", "下载取消：" + attachmentView.getAttachmentOperate().getAttachmentName());
                    startDownload(false);
                    break;
                // Posted by addDownload from a row. A new single download cancels the cancel-all
                // mode, and the flag is queued at most once before startDownload runs it.
                case MSG_ADD_DOWNLOAD: // 添加下载任务
                    attachmentView = getCurrentAttachmentView((String) msg.obj);
                    if (attachmentView == null) {
                        return;
                    }
                    isCancleDownload = false;
                    AttachmentOperate operate = attachmentView.getAttachmentOperate();
                    if (!mDownloadQueue.contains(operate.getFlag())) {
                        mDownloadQueue.offer(operate.getFlag());
                    }
                    LogUtil.i("AttachmentOperate", "下载添加：" + attachmentView.getAttachmentOperate().getAttachmentName());
                    startDownload(false);
                    break;
                // Posted by removeDownload. A download still waiting in the queue is dropped with
                // a toast and the queue is re-run. The operate is told to cancel in either case,
                // with arg1 == 1 passing the row's isCanceled flag on.
                case MSG_REMOVE_DOWNLOAD: // 删除下载任务
                    mDownloadingQueue.remove(msg.obj);
                    attachmentView = getCurrentAttachmentView((String) msg.obj);
                    if (attachmentView == null) {
                        return;
                    }
                    operate = attachmentView.getAttachmentOperate();
                    LogUtil.i("AttachmentOperate", "下载取消：" + attachmentView.getAttachmentOperate().getAttachmentName());
                    if (mDownloadQueue.contains(operate.getFlag())) {
                        mDownloadQueue.remove(operate.getFlag());
                        ToastUtils.show("已取消下载");
                        startDownload(false);
                    }
                    operate.cancleDownload(msg.arg1 == 1);
                    break;
                // Recomputes the "download all" button from every row: whether any row is not yet
                // downloaded and whether any is downloading right now.
                case MSG_DOWNLOAD_VIEW_TEXT://改变全部下载按钮文字
                    int childCount = mContainerAttachmentLayout.getChildCount();
                    boolean isDownloadComplete = true;
                    boolean isHasDownloading = false;
                    for (int i = 0; i < childCount; i++) {
                        MessageDetailAttachmentLayout attachmentLayout = (MessageDetailAttachmentLayout) mContainerAttachmentLayout.getChildAt(i);
                        if (attachmentLayout != null) {
                            AttachmentOperate attachmentOperate = attachmentLayout.getAttachmentOperate();
                            if (attachmentOperate != null && !attachmentOperate.isDownloaded()) {
                                isDownloadComplete = false;
                            }
                            if (attachmentOperate != null && attachmentOperate.isDownloading()) {
                                isHasDownloading = true;
                            }
                        }
                    }
                    // In cancel-all mode the flag is cleared only once nothing is queued as
                    // running and no row reports downloading; until then the label stays on
                    // "cancel all".
                    if (isCancleDownload) {
                        if (mDownloadingQueue.isEmpty() && !isHasDownloading) {
                            isCancleDownload = false;
                            mAllDownloadView.setText("全部下载");
                        } else {
                            mAllDownloadView.setText("全部取消下载");
                        }
                    } else {
                        mAllDownloadView.setClickable(true);
                        if (mDownloadingQueue.isEmpty() && !isHasDownloading) {
                            mAllDownloadView.setText("全部下载");
                        } else {
                            mAllDownloadView.setText("全部取消下载");
                        }
                    }
                    // The label finally shown is decided by this check on the running queue alone.
                    // The branch above still matters for resetting isCancleDownload and for making
                    // the button clickable.
                    if (mDownloadingQueue.isEmpty()) {
                        mAllDownloadView.setText("全部下载");
                    } else {
                        mAllDownloadView.setText("全部取消下载");

                    }
                    // The button is hidden only when every row is downloaded and none is running.
                    // A row with a null operate does not count against either test.
                    if (isDownloadComplete && !isHasDownloading) {
                        mAllDownloadView.setVisibility(View.GONE);
                    } else {
                        mAllDownloadView.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_DOWNLOAD_ALL:
                    downloadAll();
                    break;
                case MSG_DOWNLOAD_CANCEL_ALL:
                    cancleDownloadAll();
                    break;
            }
        }

        ;
    };
    /**
     * Flags that are waiting to start. startDownload drains it, and cancleDownloadAll and
     * addAllAttachmentDownloadQueue clear it.
     */
    @NonNull
    private Queue<String> mDownloadQueue = new LinkedList<>();
    /**
     * Flags whose download has been started or has reported progress. Success, failure, cancel and
     * remove take a flag out, and an empty queue means "download all" is offered again.
     */
    @NonNull
    private Queue<String> mDownloadingQueue = new LinkedList<>();

    /**
     * The shorter constructors chain down to the three-argument one; all view setup waits until
     * onFinishInflate.
     */
    public MessageDetailAttachmentContainer(Context context) {
        this(context, null);
    }

    public MessageDetailAttachmentContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageDetailAttachmentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views exist only after inflation, so the view fields are looked up here. Every method
     * that touches the rows or the button depends on this having run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mContext = this.getContext();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContainerLayout = findViewById(R.id.message_detail_attachment_layout);
        mSizeView = (TextView) findViewById(R.id.message_detail_attachment_size);
        mAllDownloadView = (TextView) findViewById(R.id.message_detail_attachment_download);
        mContainerAttachmentLayout = (LinearLayout) findViewById(R.id.message_detail_attachment_container);
        mDownloadRemainder = findViewById(R.id.message_detail_attachment_remainder);
        mDownloadRemainder.setOnClickListener(this);
        mAllDownloadView.setOnClickListener(this);
    }

    /**
     * While a finger is down on a strip wider than the screen minus 50 dp, an event is posted so
     * another part of the screen can react; the touch is then passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example: a 1080 px wide screen at density 3 gives 50 dp = 150 px, so the strip counts as
        // over-long once its measured width exceeds 930 px.
        boolean isOverLength = mContainerAttachmentLayout.getMeasuredWidth() > AndroidUtil.getScreenWidth(mContext) - AndroidUtil.dp2px(mContext, 50);
        boolean isPressed = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isOverLength) {
                    ScrollChageEvent event = new ScrollChageEvent(0, isPressed);
                    EventBus.getDefault().post(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isOverLength) {
                    ScrollChageEvent event = new ScrollChageEvent(-1, !isPressed);
                    EventBus.getDefault().post(event);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Linear search of the rows by AttachmentOperate flag. Every child is cast to a row, which
     * holds because only addAttachment adds children. Returns null when no row matches.
     */
    private MessageDetailAttachmentLayout getCurrentAttachmentView(String flag) {
        int childCount = mContainerAttachmentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MessageDetailAttachmentLayout attachmentView = (MessageDetailAttachmentLayout) mContainerAttachmentLayout.getChildAt(i);
            AttachmentOperate operate = attachmentView.getAttachmentOperate();
            if (operate != null) {
                String operateFlag = operate.getFlag();
                if (operateFlag.equals(flag)) {
                    return attachmentView;
                }
            }
        }
        return null;
    }

    /**
     * Loads the message's attachments and rebuilds the strip. Large attachments come from the
     * store first, then from the HTML. MIME parts are collected, any in-flight download state is
     * carried over to the new operate objects, and then the rows, the count label and the button
     * are refreshed.
     */
    public void readAttachment(@NonNull Account account, @NonNull LocalStore.LocalMessage message, String folderName, String htmlText, MessagingListener mListener) throws MessagingException {
        messagingListener = mListener;
        this.message = message;
        LocalStore localStore = account.getLocalStore();
        LocalStore.LocalFolder folder = localStore.getFolder(folderName);
        folder.open(0);
        long folderId = folder.getId();
        // Large attachments stored for this message uid are tried first; parsing the HTML only
        // happens when none are stored.
        mLargeAttachments = localStore.getlargeAttachment("", message.getUid());
        folder.close();
        // Parsed large attachments are stamped with the message uid, the account uuid and email,
        // and the folder id so they can be stored and later found again by updataLargeAttachment.
        if (mLargeAttachments == null || mLargeAttachments.isEmpty()) {
            mLargeAttachments = Html.readHtml(htmlText);
            if (mLargeAttachments != null && !mLargeAttachments.isEmpty()) {
                for (LargeAttachment largeAttachment : mLargeAttachments) {
                    largeAttachment.setUid(message.getUid());
                    largeAttachment.setUuid(account.getUuid());
                    largeAttachment.setAccount(account.getEmail());
                    largeAttachment.setFolder_id(folderId);
                }
                // The large-attachment markup is removed from the stored message only after the
                // list was saved.
                boolean isSuccess = folder.addLargeAttachment(mLargeAttachments);
                if (isSuccess) {
                    folder.removeLargeAttachmentHtml(message);
                }
                // The list is read back from the store, and only entries of type 2 are kept for
                // the download-info request. The group id is taken from the first kept entry, or
                // stays null when none remain.
                List<LargeAttachment> savedAttachments = localStore.getlargeAttachment("", message.getUid());
                if (savedAttachments != null && !savedAttachments.isEmpty()) {
                    List<LargeAttachment> removeList = new ArrayList<>();
                    for (LargeAttachment largeAttachment : savedAttachments) {
                        if (largeAttachment.getType() != 2) {
                            removeList.add(largeAttachment);
                        }
                    }
                    savedAttachments.removeAll(removeList);
                    String groupId = null;
                    if (!savedAttachments.isEmpty()) {
                        groupId = savedAttachments.get(0).getGroupId();
                    }
                    // Fetches download details in the background; on success each returned
                    // attachment is written back to the store. Started and error are ignored, so
                    // the rows built below use the data as it was before this request.
                    new LargeAttachmentDownloadInfo(groupId, savedAttachments, new LargeAttachmentDownloadInfo.AttachmentInfoListener() {

                        @Override
                        public void success(String uid, @NonNull List<LargeAttachment> list) {
                            updataLargeAttachment(list);
                        }

                        @Override
                        public void started(String uid) {
                        }

                        @Override
                        public void error(String uid, String errorCode, String errorMessage) {
                        }
                    });
                }
            }
        }
        // A null list becomes empty so the large-attachment loop below can run without a null
        // check.
        if (mLargeAttachments == null) {
            mLargeAttachments = new ArrayList<>();
        }
        // Regular attachments are only collected when the message reports it has any; otherwise
        // the list stays empty.
        List<Part> attachments = new ArrayList<>();
        if (message.hasAttachments()) {
            attachments = renderAttachments(message, 0, attachments);
        }
        // Inline state is reset per message: the remainder button is hidden and enabled, the flag
        // is cleared, and the inline list is emptied before addAttachment fills it again.
        mDownloadRemainder.setVisibility(View.GONE);
        isDownloadInline = false;
        mDownloadRemainder.setEnabled(true);
        if (mInlineOperateList == null) {
            mInlineOperateList = new ArrayList<>();
        } else {
            mInlineOperateList.clear();
        }

        // Running downloads on the old rows are remembered by flag, so that a rebuilt operate with
        // the same flag takes over their progress and listener and further callbacks keep reaching
        // the new row.
        Map<Object, AttachmentOperate> operateList = new HashMap<>();
        int childCount = mContainerAttachmentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mContainerAttachmentLayout.getChildAt(i);
            if (view != null && view instanceof MessageDetailAttachmentLayout) {
                AttachmentOperate operate = ((MessageDetailAttachmentLayout) view).getAttachmentOperate();
                boolean isDownloading = operate.isDownloading();
                if (operate != null && isDownloading) {
                    operateList.put(operate.getFlag(), operate);
                }
            }
        }
        // All old rows are dropped before re-adding, so the rows always match the current
        // attachment list.
        mContainerAttachmentLayout.removeAllViews();
        int attachmentCount = 0;
        AttachmentOperate operate;
        for (Part attachment : attachments) {
            String mimeType = MimeUtility.getHeaderParameter(attachment.getContentType(), "name");
            if ("text/calendar".equals(attachment.getMimeType())
                    || (!TextUtils.isEmpty(mimeType) && MimeUtility.getMimeTypeByExtension(mimeType).equals("text/calendar"))) {
            }
            // MIME parts come first and large attachments after, so rows appear in that order and
            // attachmentCount counts both.
            operate = AttachmentOperate.getAttachmentOperate(account, mContext, message, attachment);
            if (operateList.containsKey(operate.getFlag())) {
                AttachmentOperate old = operateList.remove(operate.getFlag());
                operate.setProgress(old.getProgress());
                operate.setListener(old.getListener());
            }
            attachmentCount = addAttachment(operate, attachmentCount);
        }
        // A null operate is allowed here; addAttachment then returns the count unchanged.
        for (LargeAttachment largeAttachment : mLargeAttachments) {
            operate = AttachmentOperate.getAttachmentOperate(account, mContext, largeAttachment);
            if (operate != null && operateList.containsKey(operate.getFlag())) {
                AttachmentOperate old = operateList.remove(operate.getFlag());
                operate.setProgress(old.getProgress());
                operate.setListener(old.getListener());
            }
            attachmentCount = addAttachment(operate, attachmentCount);
        }
        operateList.clear();

        // The count label shows only rows, not inline attachments. With no rows the whole
        // attachment area is hidden.
        if (attachmentCount > 0) {
            mSizeView.setText(attachmentCount + "个附件");
            mContainerLayout.setVisibility(View.VISIBLE);
        } else {
            mContainerLayout.setVisibility(View.GONE);
        }
        String accountEmail = account.getEmail();
        String messageUid = message.getUid();

        String log = "显示邮件 " + accountEmail + " , uid: " + messageUid + " ";
        LogicLog.i("FLoad_MessageDetail", log + "读取到附件数量有：" + attachmentCount);
        // The label refresh is posted, so it runs after this method returns, on the Handler
        // thread.
        setAllDownloadViewText();
        setSpacingView();
    }

    /**
     * Every row except the last shows its spacing view. Example: with 3 rows, indices 0 and 1 show
     * it and index 2 does not.
     */
    private void setSpacingView() {
        int childCount = mContainerAttachmentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MessageDetailAttachmentLayout layout = (MessageDetailAttachmentLayout) mContainerAttachmentLayout.getChildAt(i);
            if (layout != null) {
                layout.showSpacingView(i != childCount - 1);
            }
        }
    }

    /**
     * 添加附件
     *
     * @param operate 操作类对象
     * @param count   附件数量
     * @return 附件数量
     */
    private int addAttachment(AttachmentOperate operate, int count) {
        // count is the number of rows added so far. It is returned plus one when a row is added,
        // and unchanged for null or inline attachments.
        if (operate == null) {
            return count;
        }
        // Inline attachments get no row. One not yet downloaded is fetched at once with the
        // messaging listener, disables the remainder button and joins mInlineOperateList.
        if (operate.isInlineAttachment()) {
            if (!operate.isDownloaded()) {
                isDownloadInline = true;
                mDownloadRemainder.setEnabled(false);
                operate.download(messagingListener);
                mInlineOperateList.add(operate);//顺序加入行内附件列表
            }
            // The remainder button is visible only when inline items are listed and no inline
            // download is running.
            if (!mInlineOperateList.isEmpty() && !isDownloadInline) {
                mDownloadRemainder.setVisibility(View.VISIBLE);
            } else {
                mDownloadRemainder.setVisibility(View.GONE);
            }
        } else {
            // A row gets a download listener keyed by the operate's flag unless it already has
            // one, such as a listener carried over from a running download by readAttachment.
            MessageDetailAttachmentLayout attachmentView = (MessageDetailAttachmentLayout) inflater
                    .inflate(R.layout.pe_sdk_message_detail_attachment_layout, null);
            if (operate.getListener() == null) {
                operate.setListener(new AttachmentDownloadListener(operate.getFlag(), MessageDetailAttachmentContainer.this));
            }
            attachmentView.setAttachmentOperate(operate);
            attachmentView.setAttachmentCallback(this);
            attachmentView.refreshView();
            mContainerAttachmentLayout.addView(attachmentView);
            count++;
        }
        return count;
    }

    /**
     * Depth-first walk of the MIME tree. Multipart bodies are descended into child by child, and
     * only LocalAttachmentBodyPart leaves are appended, in document order. The list passed in is
     * filled and returned, so callers may ignore the return value.
     */
    @NonNull
    public List<Part> renderAttachments(@NonNull Part part, int depth, @NonNull List<Part> attachments) throws MessagingException {
        if (part.getBody() instanceof Multipart) {
            Multipart multipart = (Multipart) part.getBody();
            int count = multipart.getCount();
            for (int i = 0; i < count; i++) {
                renderAttachments(multipart.getBodyPart(i), depth + 1, attachments);
            }
        } else if (part instanceof LocalStore.LocalAttachmentBodyPart) {
            attachments.add(part);
        }
        return attachments;
    }

    /**
     * True when at least one attachment row exists; inline attachments do not count.
     */
    public boolean isHasAttachment() {
        return mContainerAttachmentLayout.getChildCount() > 0;
    }

    /**
     * Handles the remainder button and the download-all button. Clicks that
     * AndroidUtil.isFastDoubleClick(1000) reports as repeated are ignored.
     */
    @Override
    public void onClick(@NonNull View v) {
        if (AndroidUtil.isFastDoubleClick(1000)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.message_detail_attachment_remainder) {
            // The stored click count is read before it is incremented, so the dialog appears only
            // on the click that finds 3 already stored; later clicks see 4, 5 and so on and skip
            // it.
            int count = SettingManager.getInstance().getDownloadInlineCount();
            SettingManager.getInstance().setDownloadInlineCount((count + 1));
            // 多次点击后提示开启默认显示图片
            if (count == 3) {
                showDownloadInlineDialog();
            }
            onDownloadRemainder();
        } else if (id == R.id.message_detail_attachment_download) {//全部下载
            // Which action runs is chosen from the label text, so the label must stay in step with
            // the queues through MSG_DOWNLOAD_VIEW_TEXT.
            if ("全部下载".equals(mAllDownloadView.getText().toString())) {
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_ALL);
                // With exactly one row, the auto-open helper is told about it so the file opens
                // once downloaded. The download itself is posted and runs after this registration.
                if (mContainerAttachmentLayout.getChildCount() == 1) {//只有一个附件时下载完成后自动打开
                    MessageDetailAttachmentLayout layout = (MessageDetailAttachmentLayout) mContainerAttachmentLayout.getChildAt(0);
                    SingleMessageView.attachmentAutoOpen.allDownLoadClick(layout.getAttachmentOperate());
                }
                // 全部下载点击数据统计
                CollectManager.getInstance().setTouchStatData("110296", "16");
            } else {
                // The flag is set before the cancel message is posted so the label refresh that
                // follows knows cancel-all is in progress.
                isCancleDownload = true;
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_CANCEL_ALL);
            }
        }
    }

    /**
     * Downloads every listed inline attachment again with the messaging listener. It does nothing
     * when none are listed, and shows a toast and stops when there is no network.
     */
    public void onDownloadRemainder() {
        if (mInlineOperateList == null || mInlineOperateList.isEmpty()) {
            return;
        }
        if (!AndroidUtil.isNetworkConnected(mContext)) {
            ToastUtils.show("请检查网络是否已连接");
            return;
        }
        // The remainder button stays disabled until setAttachmentsEnabled is called.
        isDownloadInline = true;
        mDownloadRemainder.setEnabled(false);
        ToastUtils.show(mContext.getResources().getString(R.string.pe_sdk_messageView_picDownloading));
        for (final AttachmentOperate operate : mInlineOperateList) {
            operate.download(messagingListener);
        }
    }

    /**
     * 下载远程图片弹框
     */
    private void showDownloadInlineDialog() {
        // No dialog is shown when the swipe activity is missing or destroyed.
        Activity activity = MessageSwipeViewActivity.getMessageSwipeViewActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        DialogCommon dialog = new DialogCommon(activity);
        dialog.setMessage("检测到你多次点击显示图片，是否开启默认显示正文图片？");
        dialog.setLeftButtonText(mContext.getResources().getString(R.string.pe_sdk_cancel_action));
        dialog.setRightButtonText("默认显示");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

            // "Show by default" turns on both picture-loading switches in AppConfig and in the
            // shared preferences, under "isLoadPicture" and "isLoadPictureGprs". commit writes
            // them synchronously.
            @Override
            public void ClickRight() {
                SharedPreferences.Editor editor = Preferences.getPreferences(AppInfo.getApp()).getPreferences().edit();
                AppConfig.setIsLoadPictureEnabled(true);
                editor.putBoolean("isLoadPicture", true);
                AppConfig.setIsLoadPictureGprsEnabled(true);
                editor.putBoolean("isLoadPictureGprs", true);
                editor.commit();
            }

            @Override
            public void ClickMid() {
            }

            @Override
            public void ClickLeft() {
            }
        });
        dialog.show();
    }

    /**
     * Label updates always go through the Handler so they run on its thread after any queue
     * changes already posted.
     */
    public void setAllDownloadViewText() {
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_VIEW_TEXT);
    }

    /**
     * 取消下载
     */
    private void cancleDownloadAll() {
        // Both queues are emptied before the rows are cancelled, so the startDownload(false) run
        // by the cancel messages that follow finds nothing left to start.
        mDownloadQueue.clear();
        mDownloadingQueue.clear();
        // Every row with an operate is cancelled with false, whether or not it is downloading.
        for (int i = 0; i < mContainerAttachmentLayout.getChildCount(); i++) {
            MessageDetailAttachmentLayout layout = (MessageDetailAttachmentLayout) mContainerAttachmentLayout.getChildAt(i);
            AttachmentOperate operate = layout.getAttachmentOperate();
            if (operate != null) {
                operate.cancleDownload(false);
            }
        }
        ToastUtils.show("已取消下载");
        setAllDownloadViewText();
    }

    /**
     * 下载所有附件
     */
    private void downloadAll() {
        // Sums each row's size as converted by AndroidUtil.formatsSize to decide whether to warn
        // before a large download on mobile data.
        int count = mContainerAttachmentLayout.getChildCount();
        long downloadSize = 0L;
        for (int i = 0; i < count; i++) {
            MessageDetailAttachmentLayout layout = (MessageDetailAttachmentLayout) mContainerAttachmentLayout.getChildAt(i);
            AttachmentOperate operate = layout.getAttachmentOperate();
            downloadSize += AndroidUtil.formatsSize(operate.getAttachmentSize());
        }
        // The warning appears only on a mobile connection without Wi-Fi, when the sum is at least
        // 5 × 1024 × 1024 = 5,242,880. The dialog then decides whether to continue.
        if (!AndroidUtil.isWifiConnected(mContext) && AndroidUtil.isMobileConnected(mContext) && downloadSize >= 5 * 1024 * 1024) {
            showNetDialog();
            return;
        }
        // All undownloaded rows are queued and started at once; true lets the "download complete"
        // toast appear when the queues end up empty.
        addAllAttachmentDownloadQueue();
        startDownload(true);
    }

    /**
     * 添加所有下载任务
     */
    private void addAllAttachmentDownloadQueue() {
        // The waiting queue is rebuilt from scratch. Rows not yet downloaded are added in row
        // order, each flag at most once.
        mDownloadQueue.clear();
        int childCount = mContainerAttachmentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MessageDetailAttachmentLayout layout = (MessageDetailAttachmentLayout) mContainerAttachmentLayout.getChildAt(i);
            AttachmentOperate operate = layout.getAttachmentOperate();
            // Flags already in the running queue may still be added here; startDownload skips
            // them.
            if (!operate.isDownloaded() && !mDownloadQueue.contains(operate.getFlag())) {
                mDownloadQueue.offer(operate.getFlag());
            }
        }
    }

    /**
     * 弹出提示框
     */
    private void showNetDialog() {
        // Falls back to the view's own context, which must then be an Activity for this cast to
        // work. No dialog is shown once the fragment manager is destroyed.
        Activity activity = MessageSwipeViewActivity.getMessageSwipeViewActivity();
        if (activity == null) {
            activity = (Activity) mContext;
        }
        if (activity.getFragmentManager().isDestroyed()) {
            return;
        }
        final DialogCommon dialog = new DialogCommon(activity);
        dialog.setTitle(R.string.pe_sdk_hint);
        dialog.setMessage("该附件容量较大，是否连接Wifi后再下载？");
        dialog.setCancelable(true);
        dialog.setRightButtonText(activity.getString(R.string.pe_sdk_dialog_contiue_download));

        dialog.setLeftButtonText(activity.getString(R.string.pe_sdk_dialog_wifi));

        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

            // "Continue" queues and starts everything without checking the size again.
            @Override
            public void ClickRight() {
                dialog.cancel();
                addAllAttachmentDownloadQueue();
                startDownload(true);
            }

            @Override
            public void ClickMid() {
            }

            // The Wi-Fi choice opens the system Wi-Fi settings screen and starts no download.
            @Override
            public void ClickLeft() {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(intent);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 开始下载
     *
     * @param isDownloadAll 队列全部完成时是否提示下载完成
     */
    private void startDownload(boolean isDownloadAll) {
        // The toast depends only on both queues being empty at entry and on the caller asking for
        // it.
        if (mDownloadQueue.isEmpty() && mDownloadingQueue.isEmpty() && isDownloadAll) {
            ToastUtils.show("下载完成");
        }
        // Drains the whole waiting queue in one pass, so every waiting download is started at once
        // rather than one after another. Flags already running are dropped without a second start.
        while (!mDownloadQueue.isEmpty()) {
            String flag = mDownloadQueue.poll();
            if (!mDownloadingQueue.contains(flag)) {
                for (int i = 0; i < mContainerAttachmentLayout.getChildCount(); i++) {
                    MessageDetailAttachmentLayout attachmentView = (MessageDetailAttachmentLayout) mContainerAttachmentLayout.getChildAt(i);
                    AttachmentOperate operate = attachmentView.getAttachmentOperate();
                    if (operate.getFlag().equals(flag)) {
                        // When the operate has no listener a new one keyed by its flag is passed
                        // to download. It is not stored on the operate with setListener.
                        AttachmentDownloadListener listener = operate.getListener();
                        if (listener == null) {
                            listener = new AttachmentDownloadListener(operate.getFlag(), MessageDetailAttachmentContainer.this);
                        }
                        operate.download(listener);
                        // A started flag joins the running queue at most once; a flag with no
                        // matching row is dropped without starting anything.
                        if (!mDownloadingQueue.contains(flag)) {
                            mDownloadingQueue.offer(flag);
                        }
                    }
                }
            }
        }
        setAllDownloadViewText();
    }

    /**
     * Last progress value reported per flag, used by setProgress to skip repeats; entries are set
     * on start and removed on success and failure.
     */
    @NonNull
    private Map<Object, Integer> oldProgressMap = new HashMap<>();

    /**
     * AttachmentCallback methods may be called off the UI thread, so each one only records state
     * and posts a message for the Handler.
     */
    @Override
    public void started(Object uid) {
        oldProgressMap.put(uid, 0);
        Message message = mHandler.obtainMessage();
        message.what = MSG_DOWNLOAD_STARTED;
        message.obj = uid;
        mHandler.sendMessage(message);
    }

    /**
     * Progress is dropped when neither the swipe activity nor this view's context gives a live
     * Activity.
     */
    @Override
    public void setProgress(Object uid, int progress) {
        Activity activity = MessageSwipeViewActivity.getMessageSwipeViewActivity();
        if (activity == null) {
            activity = (Activity) getContext();
        }
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // A flag not yet in the map counts as 0. The Integer is unboxed for the comparison, so an
        // update with the same value as the last one posts nothing. Example: 40, 40, 41 posts 40
        // and 41 only.
        Integer oldProgress = 0;
        if (oldProgressMap.containsKey(uid)) {
            oldProgress = oldProgressMap.get(uid);
        }
        if (oldProgress == progress) {
            return;
        }
        oldProgressMap.put(uid, progress);
        Message message = mHandler.obtainMessage();
        message.what = MSG_DOWNLOAD_PROGRESS;
        message.obj = uid;
        message.arg1 = progress;
        mHandler.sendMessage(message);
    }

    /**
     * Before posting success, the row's thumbnail is generated, and the success message is only
     * posted from the thumbnail callback, so the row refreshes after its image is set. Without a
     * row or operate the message is posted at once.
     */
    @Override
    public void success(final Object uid) {
        oldProgressMap.remove(uid);
        MessageDetailAttachmentLayout attachmentView = getCurrentAttachmentView((String) uid);
        if (attachmentView != null) {
            AttachmentOperate operate = attachmentView.getAttachmentOperate();
            if (operate == null) {
                Message message = mHandler.obtainMessage();
                message.what = MSG_DOWNLOAD_SUCCESS;
                message.obj = uid;
                mHandler.sendMessage(message);
                return;
            }
            String bitmapPath = operate.getAttachmentLocalPath();
            String bitmapName = operate.getAttachmentName();
            // The thumbnail uses the downloaded file's own name when the file exists, otherwise
            // the attachment name.
            File file = new File(bitmapPath);
            if (file.exists()) {
                bitmapName = file.getName();
            }
            ImageView imageView = attachmentView.getCircularProgressView();
            AttachmentThumbnail.getInstance().setThumbnail(imageView, bitmapPath, bitmapName, AndroidUtil.dp2px(mContext, 8.0f), new AttachmentThumbnail.ThumbnailCallback() {

                @Override
                public void toThumbnailBitmap(ImageView view, Bitmap thumbnail, String imgPath, String uriStr) {
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_DOWNLOAD_SUCCESS;
                    message.obj = uid;
                    mHandler.sendMessage(message);
                }
            });
        } else {
            Message message = mHandler.obtainMessage();
            message.what = MSG_DOWNLOAD_SUCCESS;
            message.obj = uid;
            mHandler.sendMessage(message);
        }
    }

    /**
     * The flag and error text go together in one array, which the failure case of the Handler
     * unpacks.
     */
    @Override
    public void failed(Object uid, String errorMessage) {
        oldProgressMap.remove(uid);
        Message message = mHandler.obtainMessage();
        message.what = MSG_DOWNLOAD_FAILED;
        message.obj = new Object[]{uid, errorMessage};
        mHandler.sendMessage(message);
    }

    /**
     * Posts the cancel message with the flag; the progress map entry is left as it is.
     */
    @Override
    public void cancel(Object uid) {
        Message message = mHandler.obtainMessage();
        message.what = MSG_DOWNLOAD_CANCEL;
        message.obj = uid;
        mHandler.sendMessage(message);
    }

    /**
     * Called from a row to queue its download; only the flag travels through the Handler.
     */
    @Override
    public void addDownload(@NonNull AttachmentOperate operate) {
        Message message = mHandler.obtainMessage();
        message.what = MSG_ADD_DOWNLOAD;
        message.obj = operate.getFlag();
        mHandler.sendMessage(message);
    }

    /**
     * Called from a row to drop its download. isCanceled is sent as arg1 (1 or 0) and later passed
     * to cancleDownload.
     */
    @Override
    public void removeDownload(@NonNull AttachmentOperate operate, boolean isCanceled) {
        Message message = mHandler.obtainMessage();
        message.what = MSG_REMOVE_DOWNLOAD;
        message.obj = operate.getFlag();
        message.arg1 = isCanceled ? 1 : 0;
        mHandler.sendMessage(message);
    }

    /**
     * Share requests from a row call the operate straight away, without going through the Handler.
     */
    @Override
    public void shareMax(AttachmentOperate attachmentOperate) {
        attachmentOperate.share();
    }

    /**
     * Writes back every attachment returned by the download-info request, one at a time.
     */
    private void updataLargeAttachment(@NonNull List<LargeAttachment> largeAttachments) {
        for (LargeAttachment largeAttachment : largeAttachments) {
            updataLargeAttachment(largeAttachment);
        }
    }

    /**
     * Resolves the account by the stored uuid and the folder by the stored folder id, then updates
     * the row. A MessagingException is printed and the attachment is left unchanged.
     */
    private void updataLargeAttachment(@NonNull LargeAttachment largeAttachment) {
        try {
            Account account = AccountManager.getInstance().getAccount(AppInfo.getApp(), largeAttachment.getUuid());
            LocalStore localStore = account.getLocalStore();
            LocalStore.LocalFolder mailDBFolder = localStore.getFolderById(largeAttachment.getFolder_id());
            mailDBFolder.open(0);
            // The id is passed as text only when positive, so an id of 12 becomes "12" and an id
            // of 0 becomes null.
            mailDBFolder.updataLargeAttachment(largeAttachment, largeAttachment.getUid(), largeAttachment.getId() > 0 ? largeAttachment.getId() + "" : null, largeAttachment.getFolder_id());
            mailDBFolder.close();
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect only while an inline download started here is running: it sets the remainder
     * button's enabled state and ends that state.
     */
    public void setAttachmentsEnabled(boolean enabled) {
        if (isDownloadInline) {
            mDownloadRemainder.setEnabled(enabled);
            isDownloadInline = false;
        }
    }

    /**
     * Returns the list built by readAttachment, which is null before the first call.
     */
    public List<LargeAttachment> getLargeAttachments() {
        return mLargeAttachments;
    }

    /**
     * True when the remainder button is currently visible.
     */
    public boolean isShowDownloadRemainder() {
        return (mDownloadRemainder.getVisibility() == View.VISIBLE);
    }

    /**
     * Stores the account; the methods shown take their account from parameters or from each
     * attachment's stored uuid instead.
     */
    public void setAccount(Account mAccount) {
        this.mAccount = mAccount;
    }
}
