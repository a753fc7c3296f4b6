/*
 * Shows the detail screen for one mail attachment. From it the user can download the attachment,
 * cancel a running download, open the downloaded file, forward it in a new mail, or jump to the
 * message that holds it. The AttachmentInfo passed in the launching intent is the shared state: it
 * decides which of three button states initDownloadStatus shows, and it is reloaded from the
 * account's local store on resume and after a download finishes. Each action first resolves the
 * owning message through MessagingController.loadMessageForView, using the folder and uid kept in
 * mMessageReference, then finds the matching local attachment part by id. Download progress
 * reaches the screen through AttachmentDownloadListener callbacks, which move onto the UI thread
 * before touching views.
 */
package cn.cj.pe.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Multipart;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.LocalStore.LocalAttachmentBodyPart;
import cn.cj.pe.mail.store.UnavailableStorageException;

import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.base.M9Activity;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.HeadIcon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AttachmentDetailActivity extends M9Activity implements View.OnClickListener {

    private View mActionBar;
    private HeadIcon mActionBarLeft;
    private ImageView mAttachmentIcon;
    private TextView mAttachmentName;
    /**
     * Single image button whose icon and click listener are swapped among the download, cancel and
     * open states as the download moves on.
     */
    private ImageView mAttachmentDownloadView;
    private Button mAttachmentSendBtn;
    private Button mAttachmentViewMailBtn;
    private TextView mSizeView;
    private TextView mSubTitle;
    /*** 进度条*/
    private ProgressBar mProgressBar;

    /**
     * 邮件以及账号ID
     */
    private AttachmentInfo mAttachmentInfo;

    /**
     * Folder name and uid of the message holding the attachment, filled in onCreate from the local
     * store; every message load and the view-mail button read it.
     */
    private MessageReference mMessageReference;

    /**
     * Account looked up by the attachment's accountUuid; its local store supplies the message
     * lookup, the modify-date update and the reloaded attachment info.
     */
    private Account mAccount;

    /**
     * @param attachmentInfo 附件信息
     */
    public static void launch(Context context, AttachmentInfo attachmentInfo) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so only the second branch adds it; both branches pass the info
        // under the same "AttachmentInfo" key that initExtra reads.
        if (context instanceof Activity) {
            context.startActivity(
                    new Intent(
                            context, AttachmentDetailActivity.class)
                            .putExtra("AttachmentInfo", attachmentInfo));
        } else {
            Intent intent = new Intent(context, AttachmentDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("AttachmentInfo", attachmentInfo);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initExtra must run before initView, because initView reads the attachment name from
        // mAttachmentInfo.
        initExtra();
        setContentView(R.layout.pe_sdk_attachment_detail_activity);
        initView();
        // The action button stays invisible until the message reference is resolved below, so it
        // cannot be clicked while folder and uid are still unset.
        refreshDownloaderView(false);
        mAccount = AccountManager.getInstance().getAccount(this, mAttachmentInfo.accountUuid);
        mMessageReference = new MessageReference();
        try {
            // Both lookups key on the message id turned into a string; a storage or messaging
            // failure closes the screen, since every action depends on the folder and uid.
            String folderName = mAccount.getLocalStore().getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));
            String messageUid = mAccount.getLocalStore().getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));
            mMessageReference.accountUuid = mAccount.getUuid();
            mMessageReference.uid = messageUid;
            mMessageReference.folderName = folderName;
        } catch (UnavailableStorageException e) {
            e.printStackTrace();
            finish();
            return;
        } catch (MessagingException e) {
            e.printStackTrace();
            finish();
            return;
        }
       // Registration happens only after the lookups succeed, so skin change events reach
       // onEventMainThread only on a screen with a resolved message.
       EventBus.getDefault().register(this);
        refreshDownloaderView(true);
        // Picks the button state from the info passed in; onResume runs this again with freshly
        // loaded data.
        initDownloadStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            String accountUuid = mAttachmentInfo.accountUuid;
            // Reloads the attachment row by id, so a download that finished while the screen was
            // hidden shows as downloaded. The old accountUuid is copied onto the new object
            // because the running-task lookup and the cancel action key on it. Any failure closes
            // the screen.
            mAttachmentInfo = mAccount.getLocalStore().getAttachmentInfo(String.valueOf(mAttachmentInfo.id), null, null);
            mAttachmentInfo.accountUuid = accountUuid;
            initDownloadStatus();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(ChangeSkinEvent event) {
        SkinManager.getInstance().setProgressColor(mProgressBar);
        SkinManager.getInstance().setViewBackground(mActionBarLeft, "pe_sdk_ic_actionbar_back");
        SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);
        SkinManager.getInstance().setTitleTextColor(mSubTitle, true);
    }

    private void initExtra() {
        try {
            // A missing extra, one of the wrong type, or any failure reading it calls finish.
            mAttachmentInfo = (AttachmentInfo) getIntent().getSerializableExtra("AttachmentInfo");
            if(mAttachmentInfo == null)
            {
                finish();
                return;
            }
        }
        catch (Exception e)
        {
            finish();
            return;
        }
    }

    private void initView() {
        mAttachmentIcon = (ImageView)findViewById(R.id.icon);
        mAttachmentName = (TextView)findViewById(R.id.name);
        mAttachmentDownloadView = (ImageView)findViewById(R.id.download_btn);
        mAttachmentViewMailBtn = (Button)findViewById(R.id.view_mail_btn);
        mAttachmentSendBtn = (Button)findViewById(R.id.send_btn);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        mSizeView = (TextView)findViewById(R.id.size);
        mAttachmentName.setText(mAttachmentInfo.name);
        // The icon is chosen from the file name passed to AttachmentUtils, not from a MIME type.
        mAttachmentIcon.setImageDrawable(AttachmentUtils.getAttachmentIconDrawable(this,mAttachmentInfo.name, false));

        mSubTitle = (TextView)findViewById(R.id.actionbar_sub_title_center);
        mSubTitle.setText(R.string.pe_sdk_hyf_attachment_detail_title);
        mActionBar = findViewById(R.id.actionbar_title);
        mActionBarLeft = (HeadIcon) findViewById(R.id.actionbar_left_view);
        DrawableUtil.setViewSimpleSelector(this, mActionBarLeft);

        mActionBarLeft.setOnClickListener(this);
        mAttachmentViewMailBtn.setOnClickListener(this);
        mAttachmentSendBtn.setOnClickListener(this);
        onEventMainThread(null);

    }

    /**
     * Sets the size text and one of three button states. The open state is used when a content URI
     * exists. The cancel state with progress is used when a waiting or downloading task is found
     * for this account and attachment id. Otherwise the download state is used. A found task in
     * any other status leaves the button as it was. Nothing happens while AttachmentService has no
     * instance.
     */
    private void initDownloadStatus() {
        if(AttachmentService.getInstance() == null) return;
        setAttchmentSizeView();
        if(isDownloaded(mAttachmentInfo))
        {
            mAttachmentDownloadView.setVisibility(View.VISIBLE);
            mAttachmentDownloadView.setImageResource(R.drawable.pe_sdk_attachment_detail_open);
            mAttachmentDownloadView.setOnClickListener(new ViewButtonClicker());
            mAttachmentIcon.setOnClickListener(new ViewButtonClicker());
        }
        else
        {
            AttachmentDownloadTask task = AttachmentService.getInstance().getRunningDownloadAttachmentTask(mAttachmentInfo.accountUuid, mAttachmentInfo.id);
            if(task != null)
            {
                if(task.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Waitting || task.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Downloading )
                {
                    long size;
                    // When the task reports no size yet, the scaled attachment size is used
                    // instead. Example: getSize 0 and getAttachmentSize 2000 give 2000 × 0.73077 =
                    // 1461.54, cast to 1461; with progress 730 the bar shows 730 × 100 / 1461 =
                    // 49.
                    if(task.getSize() > 0)
                        size = task.getSize();
                    else
                        size = (long) ((float) task.getAttachmentSize() * 0.73077F);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setMax(100);
                   //获取当前进度，按比例显示
                    mProgressBar.setProgress((int)(task.getProgress() * 100L / size));
                    mSizeView.setText(AttachmentUtils.formatSize(task.getProgress()) + "/" +AttachmentUtils.formatSize(size));
                    mAttachmentDownloadView.setVisibility(View.VISIBLE);
                    mAttachmentDownloadView.setImageResource(R.drawable.pe_sdk_attachment_detail_cancel_download);
                    // Attaches this screen's listener to the task that is already running, so its
                    // later progress and finish callbacks update these views.
                    task.setMessagingListener(new AttachmentDownloadListener());
                    mAttachmentDownloadView.setOnClickListener(new CancleDownloadButtonClicker());
                }
            }
            else
            {
                mAttachmentDownloadView.setVisibility(View.VISIBLE);
                mAttachmentDownloadView.setImageResource(R.drawable.pe_sdk_attachment_detail_download);
                mAttachmentDownloadView.setOnClickListener(new DownloadButtonClicker());
            }
        }
    }

    /**
     * An empty or null URI and the literal text "null" are all treated as not downloaded.
     */
    private boolean isDownloaded(@NonNull AttachmentInfo attachmentInfo)
    {
        return !TextUtils.isEmpty(attachmentInfo.contentUri) && !"null".equals(attachmentInfo.contentUri);
    }
    /**
     * Handles the action bar back view and the two buttons; the download button and the icon get
     * their own listener classes instead.
     */
    public void onClick(@NonNull View v)
    {
        int id = v.getId();
        if (id == R.id.actionbar_left_view)
        {
            finish();
        }
        else if (id == R.id.view_mail_btn)//查看原邮件
        {
            // Opens the owning message with the reference resolved in onCreate.
            MessageList.actionDisplayView(this, mMessageReference);
        }
        else if (id == R.id.send_btn)
        {
            onForwardMail();
        }
    }

    /**
     * 转发邮件， 会将已附加到本地的附件一并转发
     */
    private void onForwardMail() {
        final String folderName = mMessageReference.folderName;
        final String uid = mMessageReference.uid;
        final String attachmentName = mAttachmentInfo.name;
        final long attachmentSize = mAttachmentInfo.size;
        final int partId = mAttachmentInfo.id;
        // Only the account, folder and uid steer the load; the compose screen takes the attachment
        // from mAttachmentInfo itself.
        loadForwardMessage(mAccount, attachmentName, attachmentSize, folderName, uid, partId);
    }

    /**
     * 加载邮件后打开转发当前附件的写信界面
     */
    private void loadForwardMessage(final Account account, final String attachmentName, final long attachmentSize, final String folderName, final String uid, final int partId) {
        // Loads the message asynchronously. The listener removes itself on success or failure so
        // it fires once. On success the compose screen is started through mainHandler so it runs
        // on the UI thread; errors from compose are only logged, and a failed load shows nothing.
        MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(mAccount, folderName, uid, new MessagingListener()
        {
            @Override
            public void loadMessageForViewFinished(final Account account, String folder, String uid, @NonNull final Message message) {
                MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                AppInfo.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MessageCompose.actionForwardSingleAttachment(AttachmentDetailActivity.this, account, message, mAttachmentInfo);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
                MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
            }
        });
    }

    /**
     * 获取Part下附件的某个
     */
    private void renderAttachments(@NonNull ArrayList<Part> attachments, @NonNull Part part, int partId) {

        // Depth-first walk: a multipart body is descended into child by child. Only leaves that
        // are local attachment parts whose attachment id equals partId are appended, so several
        // parts with the same id would all be added in tree order.
        if (part.getBody() instanceof Multipart) {
            Multipart mp = (Multipart)part.getBody();
            for (int i = 0, count = mp.getCount(); i < count; i++) {
                renderAttachments(attachments, mp.getBodyPart(i), partId);
            }
        }
        else if (part instanceof LocalAttachmentBodyPart)
        {
            LocalAttachmentBodyPart attachmentBodyPart = (LocalAttachmentBodyPart) part;
            if(attachmentBodyPart.getAttachmentId() == partId)
            {
                attachments.add(part);
            }
        }
    }

    /**
     * 未下载时按0.73077的比例显示估算大小
     */
    private void setAttchmentSizeView() {
        // Shows the stored size when a content URI is set and the scaled size otherwise. Example:
        // size 10000 with no URI shows formatSize(7307), from 10000 × 0.73077 = 7307.7 cast to
        // int.
        if(TextUtils.isEmpty(mAttachmentInfo.contentUri))
            mSizeView.setText(AttachmentUtils.formatSize((int) ((float) mAttachmentInfo.size * 0.73077F)));
        else
            mSizeView.setText(AttachmentUtils.formatSize(mAttachmentInfo.size));
    }

    private void refreshDownloaderView(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        mAttachmentDownloadView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Opens a downloaded attachment. It touches the attachment's modify date in the local store,
     * loads the message, finds the part by id, and hands the part to AttachmentService.showFile.
     */
    class ViewButtonClicker implements View.OnClickListener
    {
        public void onClick(View v)
        {
            try {
                AttachmentInfo attInfo = mAttachmentInfo;
                Account account = attInfo.getAccount(AttachmentDetailActivity.this);
                // Any failure here, including the date update, is logged, and the open stops
                // before the message load.
                account.getLocalStore().changeAttachmentModifyDate(String.valueOf(mAttachmentInfo.id));
                final String folderName = mMessageReference.folderName;
                final String uid = mMessageReference.uid;
                final String attachmentName = mAttachmentInfo.name;
                final long attachmentSize = mAttachmentInfo.size;
                final int partId = mAttachmentInfo.id;
                loadMessage(mAccount, attachmentName, attachmentSize, folderName, uid, partId);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        private void loadMessage(Account account, @NonNull final String attachmentName, final long attachmentSize, final String folderName, final String uid, final int partId) {
            MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(mAccount, folderName, uid, new MessagingListener()
            {
                @Override
                public void loadMessageForViewFinished(@NonNull final Account account, String folder, String uid, @NonNull final Message message) {
                    MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                    try {

                        // If no part in the message has this id, get(0) throws and the catch only
                        // logs it, so nothing opens.
                        ArrayList localAttachments = new ArrayList(1);
                        renderAttachments(localAttachments, message, partId);
                        final LocalAttachmentBodyPart attachmentBodyPart = (LocalAttachmentBodyPart) localAttachments.get(0);
                        // The viewing MIME type is derived from the part's own type together with
                        // the file name.
                        final String mimeType = MimeUtility.getMimeTypeForViewing(attachmentBodyPart.getMimeType(), attachmentName);
                        loadAttachment(account, message, attachmentBodyPart, attachmentName, mimeType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
                    MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                }
            });
        }

        private void loadAttachment(@NonNull final Account account, Message message, @NonNull final LocalAttachmentBodyPart part, @NonNull final String attachmentName, final String attachementContentType)
        {
            // runOnUiThread runs showFile at once when already on the UI thread and queues it
            // otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AttachmentService.getInstance().showFile(account, part, attachmentName, attachementContentType);
                }
            });
        }
    }

    /**
     * Stops a waiting or downloading task for this attachment and returns the screen to its
     * download state; with no such task the click does nothing.
     */
    class CancleDownloadButtonClicker implements View.OnClickListener
    {
        public void onClick(View v)
        {
            AttachmentDownloadTask task = AttachmentService.getInstance().getRunningDownloadAttachmentTask(mAttachmentInfo.accountUuid, mAttachmentInfo.id);
            if(task != null && (task.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Downloading || task.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Waitting)) {
                // Stopping uses the attachment id from the task's own part, together with the same
                // account uuid used for the lookup.
                AttachmentService.getInstance().stopLoadAttachment(mAttachmentInfo.accountUuid, task.getPart().getAttachmentId());
                mAttachmentDownloadView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                // The size text goes back to the not-downloaded value, replacing the progress
                // text.
                setAttchmentSizeView();
                mAttachmentDownloadView.setImageResource(R.drawable.pe_sdk_attachment_detail_download);
                mAttachmentDownloadView.setOnClickListener(new DownloadButtonClicker());
            }
        }
    }

    /**
     * Starts a download. It checks connectivity, touches the modify date, loads the message, finds
     * the part by id, and queues a new task with AttachmentService.
     */
    class DownloadButtonClicker implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            try {
                // With neither Wi-Fi nor mobile data, or with no network connection at all, a
                // short toast is shown and nothing is queued.
                if(!AndroidUtil.isWifiConnected(AttachmentDetailActivity.this) && !AndroidUtil.isMobileConnected(AttachmentDetailActivity.this)) {
                    ToastUtils.showShort(R.string.pe_sdk_service_error2);
                    return;
                }
                //提示下载失败
                if(!AndroidUtil.isNetworkConnected(AttachmentDetailActivity.this))
                {
                    ToastUtils.showShort(R.string.pe_sdk_service_error2);
                    return;
                }
                AttachmentInfo attInfo = mAttachmentInfo;
                Account account = attInfo.getAccount(AttachmentDetailActivity.this);
                account.getLocalStore().changeAttachmentModifyDate(String.valueOf(mAttachmentInfo.id));
                final String folderName = mMessageReference.folderName;
                final String uid = mMessageReference.uid;
                final String attachmentName = mAttachmentInfo.name;
                final long attachmentSize = mAttachmentInfo.size;
                final int partId = mAttachmentInfo.id;

                // Exceptions thrown anywhere on this path are caught with no toast or log.
                loadMessage(mAccount, attachmentName, attachmentSize, folderName, uid, partId);
            }
            catch (Exception e)
            {
            }
        }

        private void loadMessage(Account account, final String attachmentName, final long attachmentSize, final String folderName, final String uid, final int partId) {
            MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(mAccount, folderName, uid, new MessagingListener()
            {
                @Override
                public void loadMessageForViewFinished(Account account, String folder, String uid, @NonNull Message message) {
                    MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                    try {

                        ArrayList localAttachments = new ArrayList(1);
                        renderAttachments(localAttachments, message, partId);
                        // As in ViewButtonClicker, no matching part makes get(0) throw, and the
                        // download is not queued.
                        final LocalAttachmentBodyPart attachmentBodyPart = (LocalAttachmentBodyPart) localAttachments.get(0);
                        final String mimeType = MimeUtility.getMimeTypeForViewing(attachmentBodyPart.getMimeType(), attachmentName);
                        loadAttachment(account, message, attachmentBodyPart, attachmentName, mimeType, attachmentSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
                    MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                }
            });
        }

        private void loadAttachment(final Account account, final Message message, @NonNull final LocalAttachmentBodyPart part, final String attachmentName, final String attachementContentType, final long attachmentSize)
        {
            // A fresh listener per task ties the new task's callbacks to this screen's views; the
            // task starts in Waitting status.
            final AttachmentDownloadListener attachmentDownloadListener = new AttachmentDownloadListener();
            final AttachmentDownloadTask attachmentDownloadTask = new AttachmentDownloadTask(mAccount, message, part, attachmentName, attachementContentType, attachmentSize, attachmentDownloadListener, null, AttachmentDownloadTask.AttachmentTaskStatus.Waitting);
            // When the service declines the task, a long toast is shown and the button keeps its
            // download state.
            if(!AttachmentService.getInstance().downLoadAttachment(attachmentDownloadTask)){
                ToastUtils.showLong(R.string.pe_sdk_service_error2);
            }
        }
    }

    /**
     * Receives callbacks from a download task and applies them on the UI thread. Started switches
     * to the cancel state, progress updates the bar and the size text, and finished reloads the
     * info and switches to the open state.
     */
    class AttachmentDownloadListener extends MessagingListener
    {
        @Override
        public void loadAttachmentStarted(Account account, Message message, Part part, Object tag, boolean requiresDownload) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mAttachmentDownloadView.setImageResource(R.drawable.pe_sdk_attachment_detail_cancel_download);
                    mAttachmentDownloadView.setOnClickListener(new CancleDownloadButtonClicker());
                    ToastUtils.showShort(R.string.pe_sdk_message_view_fetching_attachment_toast);
                }
            });
        }

        @Override
        public void loadAttachmentProgress(Account account, Message message, Part part, final long progress, final long total, int percent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: progress 500 of total 2000 sets the max to 100 and the bar to 500 ×
                    // 100 / 2000 = 25, with the text showing both sizes formatted.
                    if(progress > mProgressBar.getProgress()) {
                        mProgressBar.setMax(100);
                        mProgressBar.setProgress((int) (progress * 100 / total));
                        mSizeView.setText(AttachmentUtils.formatSize(progress) + "/" + AttachmentUtils.formatSize(total));
                    }
                }
            });
        }

        @Override
        public void loadAttachmentFinished(Account account, Message message, Part part, Object tag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String accountUuid = mAttachmentInfo.accountUuid;
                        // Reloads the row so contentUri is set and the size text shows the stored
                        // size; accountUuid is carried over as in onResume. A failure is only
                        // logged and leaves the views as they were.
                        mAttachmentInfo = mAccount.getLocalStore().getAttachmentInfo(String.valueOf(mAttachmentInfo.id), null, null);
                        mAttachmentInfo.accountUuid = accountUuid;
                        mProgressBar.setVisibility(View.GONE);
                        mAttachmentDownloadView.setImageResource(R.drawable.pe_sdk_attachment_detail_open);
                        mAttachmentDownloadView.setOnClickListener(new ViewButtonClicker());
                        mAttachmentIcon.setOnClickListener(new ViewButtonClicker());
                        setAttchmentSizeView();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void loadAttachmentFailed(Account account, Message message, Part part, Object tag, final String reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onDestroy()
    {
        // Unregisters from EventBus before the superclass teardown, so no skin event is delivered
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
