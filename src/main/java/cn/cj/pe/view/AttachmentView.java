/*
 * Shows one mail attachment as a row and handles what a tap on it does. populateFromPart reads the
 * name, disposition and size from a local attachment body part, finds the child views by id and
 * wires the click listeners, so it must run before any handler, since they all read the fields it
 * sets. A tap on the row either opens a cached file through AttachmentService or starts a download
 * through AttachmentDownloadActivity, with a network prompt from 5 MiB when only mobile data is
 * up. The more button opens an AttachmentOperationDialog whose callbacks open, forward, preview or
 * upload the attachment; forward and upload find the newest matching row in the local attachments
 * table by name. The view registers with EventBus after inflation and unregisters on detach, so a
 * DissDialogEvent can close the open dialog.
 */
package cn.cj.pe.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppConst;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.attachment.AttachmentDownloadActivity;
import cn.cj.pe.attachment.AttachmentDownloadTask;
import cn.cj.pe.attachment.AttachmentInfo;
import cn.cj.pe.attachment.AttachmentService;
import cn.cj.pe.attachment.AttachmentUploadTask;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.CommonAuthHttp;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.event.DissDialogEvent;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.StorageManager;
import cn.cj.pe.mail.store.UnavailableStorageException;

import com.melteza.account.util.AccountManager;
import com.melteza.filepicker.AttachmentOperationDialog;
import com.melteza.filepicker.FileObj;
import com.melteza.filepicker.PreviewAttFileActivity;
import com.melteza.filepicker.PreviewAttNode;

import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;
import ralrivia.utils.ThreadUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttachmentView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private Message mMessage;
    private String mAttachementContentType; //附件类型
    private String mAttachmentName; //附件名
    /**
     * Parsed from the disposition "size" parameter; this value decides the 5 MiB network prompt
     * and is passed to every download request.
     */
    private long mAttachmentSizeNoZip;//附件真实下载大小
    /**
     * Equals mAttachmentSizeNoZip unless the part has no body yet, in which case populateFromPart
     * scales it down; it is the size shown while the attachment is not cached.
     */
    private long mAttachmentSizeZip; //附件展示下载大小
    private Account mAccount;
    /**
     * Source part for this row; its attachment id keys the cache lookup, running download tasks,
     * cancel requests and the downloadFinish match.
     */
    private LocalStore.LocalAttachmentBodyPart mInputPart;
    private MessagingListener mListener;
    private LinearLayout mAttachmentLayout;
    private ImageView mAttachmentIcon;
    private AttachmentMarqueeTextView mAttachmentNameText;
    private ProgressBar mAttachmentProgressBar;
    private TextView mAttachmentSizeTextView;
    private RelativeLayout mMoreButton;
    private Button mCancelDownload;
    private Context mContext;
    private TextView isHasDown;
    private AttachmentDownloadTask.AttachmentTaskStatus status;
    private String uid;
    private int mProgressPercentage;
    /**
     * Holds the dialog built by onMoreClicked so that onEventMainThread can dismiss it;
     * showNetDialog uses its own local dialog, which this field never refers to.
     */
    private AttachmentOperationDialog dialog;
    /**
     * Called only from onLongClick, and only for a view whose id is download_btn.
     */
    private AttachmentFileDownloadCallback callback;//文件长按下载回调

    public interface AttachmentFileDownloadCallback {
        void showFileBrowser(AttachmentView attachment);//去文件下载器下载
    }

    /**
     * The constructors only keep the context; child views are looked up later in populateFromPart,
     * because they exist only after inflation.
     */
    public AttachmentView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Pairs with the unregister in onDetachedFromWindow, so DissDialogEvent reaches
        // onEventMainThread only while the inflated view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public AttachmentView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    public AttachmentView(@NonNull Context context) {
        super(context);
        mContext = context;

    }

    /**
     * Called by EventBus on the main thread; the field is not cleared afterwards, so a later event
     * dismisses the same dialog object again.
     */
    public void onEventMainThread(DissDialogEvent event) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /***
     * 此方法必须第一调用 初始化附件View
     *
     * @return 附件是否显示
     * @throws MessagingException
     */
    public boolean populateFromPart(LocalStore.LocalAttachmentBodyPart part, Message _message, Account _account, MessagingListener _listener) throws MessagingException {
        // Starts true and is cleared when no name can be read or when the disposition value is not
        // "attachment"; the caller uses the returned flag to decide whether to show the row.
        boolean isDisplay = true;
        mInputPart = part;
        mAttachementContentType = part.getContentType();
        String disposition = part.getDisposition();
        // Both headers are unfolded and decoded before parameters are read, so that parameters
        // from folded or encoded headers are found.
        mAttachementContentType = MimeUtility.unfoldAndDecode(mAttachementContentType);
        disposition = MimeUtility.unfoldAndDecode(disposition);
        // The content-type "name" parameter comes first, and the disposition "filename" parameter
        // is the fallback.
        mAttachmentName = MimeUtility.getHeaderParameter(mAttachementContentType, "name");

        if (mAttachmentName == null) {
            mAttachmentName = MimeUtility.getHeaderParameter(disposition, "filename");
        }
        if (mAttachmentName == null) {
            // If no name exists, one is built from the MIME type: an extension "pdf" gives
            // "noname.pdf", and no known extension gives plain "noname". Such a row is reported as
            // not displayed.
            String ext = MimeUtility.getExtensionByMimeType(mAttachementContentType);
            mAttachmentName = "noname" + ((ext != null) ? "." + ext : "");
            isDisplay = false;
        }
        if (disposition != null) {
            // The value read with a null parameter name is compared with "attachment"; any other
            // value, such as inline, hides the row, while a missing disposition leaves the flag as
            // it is.
            String name1 = MimeUtility.getHeaderParameter(disposition, null);
            if (!"attachment".equals(name1)) {
                isDisplay = false;
            }
        }
        mAccount = _account;
        mMessage = _message;
        mListener = _listener;
        // When the size parameter is missing or not a number, both sizes keep their earlier
        // values, which are 0 on a new view.
        String sizeStr = MimeUtility.getHeaderParameter(disposition, "size");
        if (sizeStr != null) {
            int sizeParsed;
            try {
                // parseInt only accepts the int range, so a larger size throws
                // NumberFormatException, is ignored, and leaves both sizes unchanged.
                sizeParsed = Integer.parseInt(sizeStr);
                mAttachmentSizeZip = sizeParsed;
                mAttachmentSizeNoZip = sizeParsed;
                if (mInputPart != null) {

                    if (mInputPart.getBody() == null) {
                        // A part whose body is not loaded yet gets a smaller display size: with
                        // size 10000, 0.73077f × 10000 = 7307.7, which the cast truncates to 7307.
                        mAttachmentSizeZip = (long) (0.73077f * (float) sizeParsed);
                    }
                }

            } catch (NumberFormatException e) { /*do nothing*/ }
        }
        // The content type is replaced by the type used for viewing, derived from the part's MIME
        // type and the final name; later viewer checks and download requests use this value. The
        // part must not be null here.
        mAttachementContentType = MimeUtility.getMimeTypeForViewing(mInputPart.getMimeType(), mAttachmentName);

        // The layout inflated into this view must contain all of these ids; otherwise the setText
        // and listener calls below fail.
        mAttachmentLayout = (LinearLayout) findViewById(R.id.attachment_layout);
        mAttachmentIcon = (ImageView) findViewById(R.id.attachment_icon);
        mAttachmentNameText = (AttachmentMarqueeTextView) findViewById(R.id.attachment_name);
        mAttachmentProgressBar = (ProgressBar) findViewById(R.id.attachment_progressBar);
        SkinManager.getInstance().setProgressColor(mAttachmentProgressBar);
        mAttachmentSizeTextView = (TextView) findViewById(R.id.attachment_size);
        isHasDown = (TextView) findViewById(R.id.isHasDown);
        mCancelDownload = (Button) findViewById(R.id.attachment_cancel_download);
        mMoreButton = (RelativeLayout) findViewById(R.id.attachment_more_btn);

        mAttachmentNameText.setText(mAttachmentName);
        mAttachmentIcon.setImageDrawable(AttachmentUtils.getAttachmentIconDrawable(mContext, mAttachmentName));

        mAttachmentLayout.setOnClickListener(this);
        mMoreButton.setOnClickListener(this);
        mCancelDownload.setOnClickListener(this);
        // A row that is not cached shows the display size, and a cached row shows the real size;
        // the isHasDown label is hidden in both cases.
        if (!isAttachmentDownloaded()) {
            mAttachmentSizeTextView.setText(AttachmentUtils.formatSize(mAttachmentSizeZip));
            isHasDown.setVisibility(View.GONE);
        } else {
            mAttachmentSizeTextView.setText(AttachmentUtils.formatSize(mAttachmentSizeNoZip));
            isHasDown.setVisibility(View.GONE);
        }
        return isDisplay;
    }

    /**
     * 重新返回页面时需要做的修改
     */
    public void onActivityResume() {
        isAttachmentDownloaded();
    }

    /**
     * <p>
     * 如果显示下载界面
     * </p>
     */
    private void showDownload() {
        // Looks up a live task by account UUID and attachment id. While it is Waitting or
        // Downloading, the cancel button and progress bar replace the more button, and the task is
        // given mListener so that its progress reaches the same listener.
        AttachmentDownloadTask runningDownloadAttachmentTask = AttachmentService.getInstance().getRunningDownloadAttachmentTask(mAccount.getUuid(), mInputPart.getAttachmentId());
        if (runningDownloadAttachmentTask != null) {
            if (runningDownloadAttachmentTask.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Waitting) {
                mMoreButton.setVisibility(View.GONE);
                mCancelDownload.setVisibility(View.VISIBLE);
                mAttachmentProgressBar.setVisibility(View.VISIBLE);
            }
            if (runningDownloadAttachmentTask.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Downloading) {
                mMoreButton.setVisibility(View.GONE);
                mCancelDownload.setVisibility(View.VISIBLE);
                mAttachmentProgressBar.setVisibility(View.VISIBLE);
            }
            runningDownloadAttachmentTask.setMessagingListener(mListener);
        }
    }

    /**
     * 附件附件是否下载
     */
    private boolean isAttachmentDownloaded() {
        // Counts as downloaded only when the part has a body and a cache file exists for the
        // account UUID, attachment id and display name; a part with no body never touches storage.
        if (mInputPart != null && mInputPart.getBody() != null) {
            if (mInputPart.getBody() != null) {
                return AttachmentUtils.isFileCacheExist(mAccount.getUuid(), String.valueOf(mInputPart.getAttachmentId()), mAttachmentName);
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.attachment_layout) {//点击
            // Attachments of a message in the trash folder, matched by folder name, cannot be
            // opened or downloaded; both the row and the more button check this first.
            if (mAccount.getTrashFolderName().equals(mMessage.getFolder().getName())) {
                ToastUtils.show("已删除的邮件附件不能操作");
                return;
            }
            onLayoutClicked();
        } else if (id == R.id.attachment_more_btn) {//下载
            if (mAccount.getTrashFolderName().equals(mMessage.getFolder().getName())) {
                {
                    ToastUtils.show("已删除的邮件附件不能操作");
                    return;
                }
            }
            // For addresses with this suffix, the more button always opens the operation dialog
            // with isMove true. If the attachment is not cached, the message must first pass
            // isMoveCapable.
            if (mAccount.getEmail().endsWith("139.com")) {
                if (isAttachmentDownloaded()) {
                    onMoreClicked(true);
                } else {
                    if (!MessagingController.getInstance(AppInfo.getApp()).isMoveCapable(mMessage)) {
                        ToastUtils.showShort(R.string.pe_sdk_move_copy_cannot_copy_unsynced_message);
                        return;
                    }
                    onMoreClicked(true);
                }
            } else {
                // For other accounts, a cached attachment opens the dialog with isMove false. An
                // uncached one is downloaded directly instead, after the same isMoveCapable check.
                if (isAttachmentDownloaded()) {
                    onMoreClicked(false);
                } else {
                    if (!MessagingController.getInstance(AppInfo.getApp()).isMoveCapable(mMessage)) {
                        ToastUtils.showShort(R.string.pe_sdk_move_copy_cannot_copy_unsynced_message);
                        return;
                    }
                    // 5 × 1024 × 1024 = 5,242,880 bytes; a size of exactly this value already goes
                    // through the network prompt.
                    if (mAttachmentSizeNoZip >= 5 * 1024 * 1024) {
                        showNetDialog();
                    } else {
                        AttachmentDownloadActivity.actionAttachmentDownload(mContext, mAccount.getUuid(), mMessage.getFolder().getName(), mMessage.getUid(), mAttachmentName, String.valueOf(mInputPart.getAttachmentId()), mAttachementContentType, mAttachmentSizeNoZip);
                    }
                }
            }
        } else if (id == R.id.attachment_cancel_download) {//取消下载
            // Stops the service task for this attachment and brings the row back to its idle look,
            // with the display size and no progress bar.
            AttachmentService.getInstance().stopLoadAttachment(mAccount.getUuid(), mInputPart.getAttachmentId());
            mCancelDownload.setVisibility(View.GONE);
            mMoreButton.setVisibility(View.VISIBLE);
            mAttachmentProgressBar.setVisibility(View.GONE);
            mAttachmentSizeTextView.setText(AttachmentUtils.formatSize(mAttachmentSizeZip));
        }
    }

    /**
     * <p>
     * 网络情况弹窗
     * </p>
     */
    private void showNetDialog() {
        // Downloads straight away when Wi‑Fi is connected or mobile data is not, so the prompt
        // only appears when mobile data is the only connection.
        if (AndroidUtil.isWifiConnected(mContext) || !AndroidUtil.isMobileConnected(mContext)) {
            AttachmentDownloadActivity.actionAttachmentDownload(mContext, mAccount.getUuid(), mMessage.getFolder().getName(), mMessage.getUid(), mAttachmentName, String.valueOf(mInputPart.getAttachmentId()), mAttachementContentType, mAttachmentSizeNoZip);
            return;
        } else {
            // This local dialog hides the field of the same name, so a DissDialogEvent does not
            // dismiss it.
            final DialogCommon dialog = new DialogCommon(mContext);
            dialog.setTitle(R.string.pe_sdk_hint);
            dialog.setMessage("该附件容量较大，是否连接Wifi后再下载？");
            dialog.setCancelable(true);
            dialog.setRightButtonText(mContext.getString(R.string.pe_sdk_dialog_contiue_download));
            dialog.setLeftButtonText(mContext.getString(R.string.pe_sdk_dialog_wifi));
            // Right continues the download over mobile data. Left opens the system Wi‑Fi settings
            // and does not download. The middle button does nothing.
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                @Override
                public void ClickRight() {
                    dialog.cancel();
                    AttachmentDownloadActivity.actionAttachmentDownload(mContext, mAccount.getUuid(), mMessage.getFolder().getName(), mMessage.getUid(), mAttachmentName, String.valueOf(mInputPart.getAttachmentId()), mAttachementContentType, mAttachmentSizeNoZip);
                }

                @Override
                public void ClickMid() {
                }

                @Override
                public void ClickLeft() {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    mContext.startActivity(intent);
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }

    /**
     * <p>
     * 显示更多操作
     * </p>
     */

    private void onMoreClicked(boolean isMove) {
        // The sent-folder flag and the cached state are read once, when the dialog is built; the
        // callbacks below use these captured values, not a fresh check.
        final boolean isSentFolder = mAccount.getSentFolderName().equals(mMessage.getFolder().getName());
        final boolean isDownLoad = isAttachmentDownloaded();
        dialog = new AttachmentOperationDialog(mContext, mAttachmentName, isDownLoad, isMove, isSentFolder);
        dialog.setOnClickListener(new AttachmentOperationDialog.AttachmentDialogListener() {

            @Override
            public void onOpenAttachment() {
                if (isDownLoad) {
                    // Opens the file only when its type is on the acceptable list and not on the
                    // unacceptable list; otherwise a toast says no viewer is available.
                    if (MimeUtility.mimeTypeMatches(mAttachementContentType, AppConst.ACCEPTABLE_ATTACHMENT_VIEW_TYPES) && !MimeUtility.mimeTypeMatches(mAttachementContentType, AppConst.UNACCEPTABLE_ATTACHMENT_VIEW_TYPES)) {
                        AttachmentService.getInstance().showFile(mAccount, mInputPart, mAttachmentName, mAttachementContentType);
                    } else {
                        ToastUtils.showShort(R.string.pe_sdk_message_view_no_viewer);
                    }
                } else {
                    // startDownload applies the 5 MiB network rule but does not repeat the
                    // isMoveCapable check.
                    startDownload();
                }
                dialog.dismiss();
            }

            @Override
            public void onForwardAttachment() {
                ToastUtils.showShort("正在转发附件");
                try {
                    // 转义单引号，避免附件名破坏 SQL 条件
                    String condition = "content_disposition='" + "attachment" + "' AND " + "size" + " > 0" + " AND " + "name" + " = '" + mAccount.getLocalStore().decodeAttachmentName(mAttachmentName, mInputPart.getMimeType()).replace("'", "''") + "'";
                    List<AttachmentInfo> list;
                    // Accounts with this suffix search every attachment row, and other accounts
                    // only downloaded rows. Ordering by message date with limit 1 picks the newest
                    // attachment of that name, which may belong to a different message.
                    if (mAccount.getEmail().endsWith("139.com")) {
                        list = mAccount.getLocalStore().getInboxAllAttachmentInfo("select * from attachments", condition, " order by message_date desc", " limit 1");
                    } else {
                        list = mAccount.getLocalStore().getInboxAllDwonloadedAttachmentInfo("select * from attachments", condition, " order by message_date desc", " limit 1", true);
                    }
                    // A non-null but empty list makes get(0) throw; the catch below swallows this,
                    // so after the toast nothing is forwarded.
                    if (list != null) {
                        // The constructor itself starts the forward, so the object needs no
                        // further call.
                        new ForwardAttachment(list.get(0));
                    }
                } catch (Exception e) {
                }
                dialog.dismiss();

            }

            /**附件预览*/
            @Override
            public void onPreviewAttachment() {
                dialog.dismiss();
                // The Thread is never started; it is posted to the main handler as a Runnable, so
                // run() executes on the main thread, where AsyncTask.execute must be called, and
                // the network work then runs in doInBackground.
                Thread t = new Thread() {
                    @Override
                    public void run() {

                        new AsyncTask<Void, Void, List<PreviewAttNode>>() {
                            @Override
                            protected void onPostExecute(@NonNull List<PreviewAttNode> nodes) {
                                if (nodes.size() > 0) {
                                    PreviewAttFileActivity.actionActivity(mContext, nodes);
                                }
                            }

                            @NonNull
                            @Override
                            protected List<PreviewAttNode> doInBackground(Void... params) {
                                List<PreviewAttNode> list = new ArrayList<>();
                                // Logs in with the stored password, fetches attachment info by
                                // message uid and name, then requests the preview JSON. If any
                                // step fails, the result is an empty list, and onPostExecute then
                                // opens nothing.
                                String password = AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), mAccount);
                                if (CommonAuthHttp.getInstantance().login(mAccount, password)) {
                                    CommonAuthHttp.AttachmentInfoHolder attachmentInfoHolder = CommonAuthHttp.getInstantance().getAttachment(mMessage.getUid(), mAttachmentName);
                                    if (attachmentInfoHolder != null) {
                                        String result = CommonAuthHttp.getInstantance().getPreviewResponse(attachmentInfoHolder);
                                        if (!TextUtils.isEmpty(result)) {
                                            JSONArray contentArray = CommonAuthHttp.getInstantance().checkOkReturnArray(result);
                                            list = parseData(contentArray);
                                        } else {
                                            ToastUtils.showShort("数据请求失败");
                                        }
                                    }
                                }

                                return list;
                            }
                        }.execute();
                    }
                };
                ThreadUtil.setThreadName(t, "T_AttachmentView_onPreviewAttachment");
                AppInfo.mainHandler.post(t);
            }

            @Override
            public void onArchivedCloud() {
                ToastUtils.showShort("正在转存彩云");
                uploadAttachment();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 附件预览数据时使用
     */
    @NonNull
    private List<PreviewAttNode> parseData(JSONArray contentArray) {
        // Builds a tree from flat paths. "a/b/" matches the first pattern as parent "a/", name
        // "b", DIR. "a/c.txt" matches the second as parent "a/", name "c.txt", FILE. "c.txt"
        // matches neither and gets parent "", FILE.
        List<PreviewAttNode> nodes = new ArrayList<>();
        if (contentArray != null) {
            try {
                List<FileObj> temp = new ArrayList<>();
                for (int i = 0; i < contentArray.length(); i++) {
                    // A top-level folder "d/" has only one slash, so it fails this pattern. The
                    // second pattern then gives parent "d/" and an empty name, which the second
                    // loop corrects.
                    Pattern p = Pattern.compile("^(.*/)(.*?/)$");
                    JSONObject o = (JSONObject) contentArray.get(i);
                    FileObj obj = new FileObj();
                    obj.fileId = o.getString("fileId");
                    obj.filePath = o.getString("fileName");
                    Matcher matcher = p.matcher(obj.filePath);

                    if (matcher.find()) {
                        obj.parentPath = matcher.group(1);
                        obj.fileName = matcher.group(2).substring(0, matcher.group(2).length() - 1);
                        obj.fileType = PreviewAttNode.NodeType.DIR;
                    } else {
                        Matcher matcher1 = Pattern.compile("^(.*/)(.*)$").matcher(obj.filePath);
                        if (matcher1.find()) {
                            obj.parentPath = matcher1.group(1);
                            obj.fileName = matcher1.group(2);
                            obj.fileType = PreviewAttNode.NodeType.FILE;
                        } else {
                            obj.parentPath = "";
                            obj.fileName = obj.filePath;
                            obj.fileType = PreviewAttNode.NodeType.FILE;
                        }
                    }

                    obj.fileSize = o.getLong("fileRealSize");
                    temp.add(obj);
                }

                // The second pass links the nodes. An entry whose parent path equals its own path,
                // such as "d/", becomes a root DIR named "d". An empty parent means root. Any
                // other entry takes the fileId of the entry whose filePath equals its parent path,
                // so "a/b/" gets the id of "a/".
                for (FileObj obj : temp) {
                    String parentId = null;
                    String parentPath = obj.parentPath;
                    if (parentPath.equals(obj.filePath)) {
                        parentId = "rootNode";
                        obj.fileName = obj.filePath.substring(0, obj.filePath.length() - 1);
                        obj.fileType = PreviewAttNode.NodeType.DIR;
                    } else if (parentPath.isEmpty()) {
                        parentId = "rootNode";
                    } else {
                        // A linear scan over all entries for each node; when no entry has that
                        // path, parentId stays null.
                        for (FileObj objTemp : temp) {
                            if (objTemp.filePath.equals(parentPath)) {
                                parentId = objTemp.fileId;
                                break;
                            }
                        }
                    }

                    PreviewAttNode node = new PreviewAttNode(obj.fileId, obj.fileName, parentId, obj.fileType,
                            obj.fileSize, obj.parentPath);

                    nodes.add(node);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nodes;
    }

    /**
     * <p>
     * 下载器：如果附件已下载 打开。 没有下载-》开始下载
     * </p>
     */
    private void onLayoutClicked() {
        // A cached attachment opens only if its type is viewable. An uncached one needs
        // isMoveCapable, then follows the same 5 MiB rule in both account branches.
        if (isAttachmentDownloaded()) {//已下载
            if (MimeUtility.mimeTypeMatches(mAttachementContentType, AppConst.ACCEPTABLE_ATTACHMENT_VIEW_TYPES) && !MimeUtility.mimeTypeMatches(mAttachementContentType, AppConst.UNACCEPTABLE_ATTACHMENT_VIEW_TYPES)) {
                if (mAccount != null && mInputPart != null) {
                    AttachmentService.getInstance().showFile(mAccount, mInputPart, mAttachmentName, mAttachementContentType);
                }
            } else {
                ToastUtils.showShort(R.string.pe_sdk_message_view_no_viewer);
            }
        } else {//没有下载
            if (!MessagingController.getInstance(AppInfo.getApp()).isMoveCapable(mMessage)) {
                ToastUtils.showShort(R.string.pe_sdk_move_copy_cannot_copy_unsynced_message);
                return;
            }
            if (mAccount.getEmail().endsWith("139.com")) {
                if (mAttachmentSizeNoZip >= 5 * 1024 * 1024) {
                    showNetDialog();
                } else {
                    AttachmentDownloadActivity.actionAttachmentDownload(mContext, mAccount.getUuid(), mMessage.getFolder().getName(), mMessage.getUid(), mAttachmentName, String.valueOf(mInputPart.getAttachmentId()), mAttachementContentType, mAttachmentSizeNoZip);
                }
            } else {
                if (mAttachmentSizeNoZip >= 5 * 1024 * 1024) {
                    showNetDialog();
                } else {
                    AttachmentDownloadActivity.actionAttachmentDownload(mContext, mAccount.getUuid(), mMessage.getFolder().getName(), mMessage.getUid(), mAttachmentName, String.valueOf(mInputPart.getAttachmentId()), mAttachementContentType, mAttachmentSizeNoZip);
                }
            }

        }

    }

    @Override
    public boolean onLongClick(@NonNull View v) {
        // Returns true for download_btn even without a callback, which consumes the long press;
        // other ids return false, so normal click handling goes on.
        if (v.getId() == R.id.download_btn) {
            if (callback != null) {
                callback.showFileBrowser(this);
            }
            return true;
        }
        return false;
    }

    public void setViewAndDownloadEnable(boolean enable) {
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        if ((mAttachmentSizeNoZip >= 5 * 1024 * 1024)) {
            showNetDialog();
        } else {
            AttachmentDownloadActivity.actionAttachmentDownload(mContext, mAccount.getUuid(), mMessage.getFolder().getName(), mMessage.getUid(), mAttachmentName, String.valueOf(mInputPart.getAttachmentId()), mAttachementContentType, mAttachmentSizeNoZip);
        }
    }

    public void downloadFinish(Account account, Message message, @NonNull Part part) {
        LogUtil.d("Attachment", "downloadFinish");
        try {
            // The cast requires a LocalAttachmentBodyPart; any other part type throws, and the
            // catch ignores it. Only a part with the same attachment id resets this row to idle
            // and shows the display size.
            if (((LocalStore.LocalAttachmentBodyPart) part).getAttachmentId() == mInputPart.getAttachmentId()) {
                mCancelDownload.setVisibility(View.GONE);
                mMoreButton.setVisibility(View.VISIBLE);
                mAttachmentProgressBar.setVisibility(View.GONE);
                mAttachmentSizeTextView.setText(AttachmentUtils.formatSize(mAttachmentSizeZip));
            }
        } catch (Exception e) {

        }
    }

    public void downloadFail(Account account, Message message, Part part) {
        LogUtil.d("Attachment", "downloadFail");
    }

    public void onProgress(Account account, Message message, Part part, long loadedSize, long loadedSizeNoZip, int progressPercentage) {
        try {
            int lastPercentage = mProgressPercentage;
        } catch (Exception e) {
        }
    }

    public AttachmentFileDownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(AttachmentFileDownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Creating an instance runs the whole forward: it finds the folder and uid of the message that
     * owns the attachment, loads that message, then opens compose with just this attachment.
     */
    class ForwardAttachment {

        private AttachmentInfo mAttachmentInfo;

        public ForwardAttachment(AttachmentInfo mAttachmentInfo) {
            this.mAttachmentInfo = mAttachmentInfo;
            onForward();
        }

        public void onForward() {
            try {
                MessageReference messageReference = new MessageReference();
                // The account comes from the AttachmentInfo row; its local store maps the stored
                // message id to a folder name and a uid. Any failure here is swallowed, and no
                // compose screen opens.
                String folderName = mAttachmentInfo.getAccount(AppInfo.getApp()).getLocalStore().getFolderNameByMessageId(String.valueOf(mAttachmentInfo
                        .messageId));
                String uid = mAttachmentInfo.getAccount(AppInfo.getApp()).getLocalStore().getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));
                messageReference.accountUuid = (mAttachmentInfo.getAccount(AppInfo.getApp()).getUuid());
                messageReference.uid = (uid);
                messageReference.folderName = folderName;
                onForwardMail(messageReference);
            } catch (Exception e) {
            }
        }

        private void onForwardMail(@NonNull MessageReference _messageReference) {
            final String folderName = _messageReference.folderName;
            final String uid = _messageReference.uid;

            final String attachmentName = mAttachmentInfo.name;
            final long attachSize = mAttachmentInfo.size;
            final int attachmentId = mAttachmentInfo.id;
            loadForwardMessage(mAttachmentInfo.getAccount(AppInfo.getApp()), attachmentName, attachSize, folderName, uid, attachmentId);
        }

        private void loadForwardMessage(final Account account, final String attachmentName, final long attachSize, String folderName,
                                        String uid, int attachmentId) {
            // The listener removes itself on both success and failure, so it reacts to this one
            // load only.
            final MessagingListener l = new MessagingListener() {
                @Override
                public void loadMessageForViewFinished(final Account account, String folder, String uid, final Message message) {
                    MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                    // Posting to the main handler makes the compose screen start on the main
                    // thread, whatever thread the listener is called on.
                    AppInfo.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MessageCompose.actionForwardSingleAttachment(mContext, account, message, mAttachmentInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
                    MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                }
            };
            MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(mAttachmentInfo.getAccount(AppInfo.getApp()), folderName,
                    uid, l);
        }
    }

    private void uploadAttachment() {
        try {
            // 转义单引号，避免附件名破坏 SQL 条件
            String condition = "content_disposition='" + "attachment" + "' AND " + "size" + " > 0" + " AND " + "name" + " = '" + mAccount.getLocalStore().decodeAttachmentName(mAttachmentName, mInputPart.getMimeType()).replace("'", "''") + "'";
            // 139 accounts upload by reference: the newest matching inbox row supplies the message
            // uid, name and size, and the task also gets the stored password and the SM login
            // flag.
            if (mAccount != null && mAccount.is139Account()) {
                List<AttachmentInfo> list = mAccount.getLocalStore().getInboxAllAttachmentInfo("select * from attachments", condition, " order by message_date desc", " limit 1");
                {
                    if (list != null && list.size() > 0) {
                        AttachmentInfo attachmentInfo = list.get(0);

                        AttachmentUploadTask task = new AttachmentUploadTask(mAccount, AccountManager
                                .getInstance().getAccountPassword(AppInfo.getApp(), mAccount), "INBOX",
                                mAccount.getLocalStore().getMessageUidById(attachmentInfo.messageId), attachmentInfo.name,
                                String.valueOf(attachmentInfo.size), mAccount.isSMLogin());
                        AttachmentService.getInstance().uploadAttachment(task);
                    }
                }
            } else {
                if (mAccount == null) return;
                // Other accounts need a downloaded copy: the task gets the local file path from
                // getFilePath. An empty list or a missing file throws, and the catch below only
                // logs it.
                List<AttachmentInfo> list = mAccount.getLocalStore().getInboxAllDwonloadedAttachmentInfo("select * from attachments", condition, " order by message_date desc", " limit 1", true);
                if (list != null) {
                    AttachmentInfo attachmentInfo = list.get(0);
                    AttachmentUploadTask task = new AttachmentUploadTask(attachmentInfo.name, String.valueOf(attachmentInfo.size), getFilePath(attachmentInfo.accountUuid, String.valueOf(attachmentInfo.id)));
                    AttachmentService.getInstance().uploadAttachment(task);
                }
            }
        } catch (Exception e) {
            LogUtil.i("attachmentUpload", e.toString());
        }
    }

    private String getFilePath(String sAccountUuid, String sAttachmentId) throws FileNotFoundException {
        // Looks for "<id>_<name>" in the main attachment directory first and then in the one
        // returned with true; id 42 and name a.pdf give "42_a.pdf".
        Account account = AccountManager.getInstance().getAccount(AppInfo.getApp(), sAccountUuid);
        File file = null;
        try {
            AttachmentInfo attachmentInfo = account.getLocalStore().getAttachmentInfo(sAttachmentId, null, null);
            File dir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(sAccountUuid);
            file = new File(dir, attachmentInfo.id + "_" + attachmentInfo.name);
            if (!file.exists()) {
                dir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(sAccountUuid, true);
                file = new File(dir, attachmentInfo.id + "_" + attachmentInfo.name);
                if (!file.exists()) {
                    // Only this case carries a path, that of the second candidate. Unavailable
                    // storage, a MessagingException or a null, such as an unknown account UUID,
                    // each become a FileNotFoundException with no message.
                    throw new FileNotFoundException(file.getAbsolutePath());
                }
            }
        } catch (UnavailableStorageException use) {
            throw new FileNotFoundException();
        } catch (MessagingException m) {
            throw new FileNotFoundException();
        } catch (NullPointerException nullEx) {
            throw new FileNotFoundException();
        }
        return file.getPath();
    }

}
