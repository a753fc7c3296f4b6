/*
 * Shows the large attachments of one mail message as list rows and lets the user open, download,
 * cancel, forward or archive each one to the cloud. getView binds each row's Holder and installs
 * click listeners that check the message's folder, sync state and the attachment's expiry time
 * before acting. Download progress arrives through the public receiver, which turns matching
 * broadcasts into messages for mBroHandler; showNetDialog posts to mHandler. Both handlers find
 * the row view by child index in listView, so setListView must be called before messages arrive. A
 * progress value of -1 marks an attachment with no download running, and clicks only start or open
 * downloads in that state.
 */
package cn.cj.pe.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageCompose.Attachment;
import cn.cj.pe.attachment.AttachmentDownloadActivity;
import cn.cj.pe.attachment.AttachmentInfo;
import cn.cj.pe.attachment.AttachmentService;
import cn.cj.pe.attachment.AttachmentUploadTask;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.attachment.LargeAttachmentBroadcast;
import cn.cj.pe.attachment.LargeAttachmentBroadcast.BroadcastTask;
import cn.cj.pe.attachment.LargeAttachmentBroadcast.TaskResult;
import cn.cj.pe.attachment.LargeAttachmentDownloadInfo;
import cn.cj.pe.attachment.LargeAttachmentDownloadInfo.AttachmentInfoListener;
import cn.cj.pe.attachment.LargeAttachmentDownloadThread;
import cn.cj.pe.attachment.LargeAttachmentService;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore.LocalFolder;
import cn.cj.pe.mail.store.StorageManager;
import cn.cj.pe.mail.store.UnavailableStorageException;

import com.melteza.account.util.AccountManager;
import com.melteza.filepicker.AttachmentOperationDialog;

import ralrivia.cloud.CloudManager;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.MyListView;
import ralrivia.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds one message's large attachments, in one folder of one account, to rows; the context passed
 * in is used for dialogs, starting activities and connectivity checks.
 */
public class AttachmentAdapter extends BaseAdapter
{

    /**
     * Backing rows, which may be null; both handlers index into it with the position carried in
     * msg.arg1, so it must still match the displayed rows when a message arrives.
     */
    private List<LargeAttachment> list;

    /**
     * Target list of the handlers; stays null until setListView is called.
     */
    private MyListView listView;

    /**
     * The message whose attachments are shown; its uid filters incoming broadcasts, and its folder
     * is compared with the trash folder to refuse clicks.
     */
    private cn.cj.pe.mail.Message mMessage;

    private Account mAccount;

    private Context context;

    /**
     * Local folder name passed to the download activity and used by UpdateLargeAttachment to open
     * the folder that stores attachment records.
     */
    private String folderName;

    /**
     * Codes 1 to 6 are for mHandler; its handleMessage branches on DOWNLOADING, DOWNLOAD_SUCCESS
     * and DOWNLOAD_FAIL.
     */
    public static final int DOWNLOADING = 1;

    public static final int DOWNLOAD_SUCCESS = 2;

    public static final int DOWNLOAD_ERROR = 3;

    public static final int GET_URL_ERROR = 4;

    public static final int GET_URL_SUCCESS = 5;

    public static final int DOWNLOAD_FAIL = 6;

    /**
     * Codes 7 to 10 are built by receiver from the four broadcast actions and handled by
     * mBroHandler.
     */
    public static final int BROCRAD_DOWNLOADING = 7;

    public static final int BROCRAD_DOWNLOAD_SUCCESS = 8;

    public static final int BROCRAD_DOWNLOAD_ERROR = 9;

    public static final int BROCRAD_DOWNLOAD_CANCEL = 10;

    /**
     * Set by the cancel button for downloads without a group id and cleared only by the canceled
     * broadcast; while it is true, progress broadcasts return early so a late tick cannot show the
     * bar again.
     */
    private boolean isCancle = false;

    @NonNull
    private Handler mHandler = new Handler()
    {

        public void handleMessage(@NonNull Message msg)
        {
            if (msg.what == DOWNLOADING)
            {

                try
                {

                    // arg1 is used as the child index inside listView to reach the row view; if
                    // that child is absent, the empty catch below ends the update quietly.
                    int pos = msg.arg1;
                    LargeAttachment attachment = (LargeAttachment)msg.obj;
                    Holder h = (Holder)listView.getChildAt(pos).getTag();
                    h.mAttachmentProgressBar.setProgress(attachment.getProgress());
                    // While the bar is visible the size text reads downloaded over total, each
                    // part formatted by Formatter; otherwise only the total is shown.
                    if (h.mAttachmentProgressBar.getVisibility() == View.VISIBLE)
                    {
                        h.mAttachmentSizeTextView.setText(Formatter.formatFileSize(AppInfo.getApp(), attachment.getSize())
                            + "/" +
                            Formatter.formatFileSize(AppInfo.getApp(), attachment.getTotalSize()));
                    }
                    else
                    {
                        h.mAttachmentSizeTextView.setText(Formatter.formatFileSize(AppInfo.getApp(), attachment.getTotalSize()));
                    }

                }
                catch (Exception e)
                {
                }
            }
            if (msg.what == DOWNLOAD_SUCCESS)
            {

                int pos = msg.arg1;
                View v = listView.getChildAt(pos);

                // Putting the item's progress back to -1 lets the row and dialog clicks start or
                // open the attachment again, since they test for -1.
                list.get(pos).setProgress(-1);


                Holder h = (Holder)v.getTag();
                h.mCancelDownload.setVisibility(View.GONE);
                h.mAttachmentProgressBar.setVisibility(View.GONE);
                // Replaces the progress text with the attachment's own size string.
                h.mAttachmentSizeTextView.setText(list.get(pos).getAttSize());

            }
            else if (msg.what == DOWNLOAD_FAIL)
            {
                int pos = msg.arg1;
                String errorinfo = (String)msg.obj;
                View v = listView.getChildAt(pos);

                list.get(pos).setProgress(-1);

                Holder h = (Holder)v.getTag();
                h.mCancelDownload.setVisibility(View.GONE);
                h.mAttachmentProgressBar.setVisibility(View.GONE);

                h.mAttachmentSizeTextView.setText(list.get(pos).getAttSize());
                // Concatenating with an empty string makes a null error text display as the word
                // null instead of passing a null object to the toast.
                ToastUtils.showShort(errorinfo + "");
            }

        }
    };

    /**
     * The list may be null; getCount and getItem treat that as an empty adapter.
     */
    public AttachmentAdapter(List<LargeAttachment> list, Context context, Account account,
                             cn.cj.pe.mail.Message mMessage, String folderName)
    {
        super();
        this.list = list;
        this.context = context;
        this.mAccount = account;
        this.mMessage = mMessage;
        this.folderName = folderName;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter so the rows are redrawn.
     */
    public void setItemList(@NonNull List<LargeAttachment> mList)
    {
        this.list = mList;
    }

    public void setListView(MyListView listview)
    {
        this.listView = listview;
    }

    @Override
    public int getCount()
    {
        // A null list gives zero rows, so getView is never asked for a position in that case.
        return list != null ? list.size() : 0;
    }

    @Override
    public LargeAttachment getItem(int position)
    {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Reuses the row's Holder when convertView is recycled and rebinds every listener on each
     * call, so each closure captures the current position and attachment rather than those the row
     * showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        Holder viewHolder;
        if (convertView == null)
        {
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // from the parent here.
            convertView = LayoutInflater.from(AppInfo.getApp()).inflate(
                    R.layout.pe_sdk_message_view_largeattachment, null);

            viewHolder = new Holder();

            viewHolder.mAttachmentIcon = (ImageView)convertView
                .findViewById(R.id.attachment_icon);
            viewHolder.mAttachmentNameText = (AttachmentMarqueeTextView)convertView
                .findViewById(R.id.attachment_name);
            viewHolder.mAttachmentSizeTextView = (TextView)convertView
                .findViewById(R.id.attachment_size);

            viewHolder.mAttachmentLayout = (LinearLayout)convertView
                .findViewById(R.id.attachment_layout);

            viewHolder.mAttachmentProgressBar = (ProgressBar)convertView.findViewById(R.id.attachment_progressBar);
            // The skin colour is applied only when the row is first inflated; recycled rows keep
            // the colour they already have.
            SkinManager.getInstance().setProgressColor(viewHolder.mAttachmentProgressBar);

            viewHolder.mCancelDownload = (Button)convertView.findViewById(R.id.attachment_cancel_download);

            viewHolder.attachment_more_btn = (RelativeLayout)convertView.findViewById(R.id.attachment_more_btn);

            viewHolder.isHasDown = (TextView)convertView.findViewById(R.id.isHasDown);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (Holder)convertView.getTag();
        }
        LargeAttachment attachment = list.get(position);
        final LargeAttachment attachmentObject = attachment;

        // 附件图标
        Drawable iconDrawable = AttachmentUtils
            .getAttachmentIconDrawable(AppInfo.getApp(), attachmentObject.getAttName());
        viewHolder.mAttachmentIcon.setImageDrawable(iconDrawable);

        // 附件名
        if (!TextUtils.isEmpty(attachmentObject.getRemainTime()))
        {

            if (CompareTime(attachmentObject.getRemainTime()))
            {
                viewHolder.mAttachmentNameText.setText(attachmentObject.getAttName() + " 已过期(" + attachmentObject.getRemainTime() + ")");
            }
            else
            {
                viewHolder.mAttachmentNameText.setText(attachmentObject.getAttName() + " 过期时间(" + attachmentObject.getRemainTime() + ")");
            }

        }
        else
        {
            viewHolder.mAttachmentNameText.setText(attachmentObject.getAttName());
        }

        // For sizes without an MB or KB unit, every non-digit is removed and the rest parsed, e.g.
        // "2048B" becomes 2048; text with no digits or a value past the int range throws, which is
        // logged, and the raw text is still shown below.
        if (!attachmentObject.getAttSize().contains("MB")
            && !attachmentObject.getAttSize().contains("KB"))
        {
            try
            {
                Pattern p = Pattern.compile("\\D");
                Matcher m = p.matcher(attachmentObject.getAttSize());
                String pattern = m.replaceAll("");
                int len = Integer.parseInt(pattern);
                AttachmentUtils.formatSize(len);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtil.e("KDM", e.getMessage());
            }
        }

        viewHolder.mAttachmentSizeTextView.setText(attachmentObject.getAttSize());
        final Holder h = viewHolder;
        // Cancel takes one of two routes: attachments with a group id are cancelled by position
        // through LargeAttachmentDownloadThread; the rest through LargeAttachmentService, after
        // isCancle is raised to mute progress broadcasts until the canceled broadcast clears it.
        viewHolder.mCancelDownload.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                if ((list.get(position)).getGroupId() != null)
                {
                    LargeAttachmentDownloadThread.cancel(position);
                }
                else
                {
                    isCancle = true;
                    LargeAttachmentService.getInstance().cancelDownload(attachmentObject);
                }

                // The partial file is looked up in the attachment directory keyed by the
                // attachment's uuid, under the attachment name.
                File attachmentDir = StorageManager.getInstance(AppInfo.getApp())
                    .getAttachmentDirectory(attachmentObject.getUuid());
                File file =
                    new File(
                        attachmentDir,
                        attachmentObject.getAttName());
                // Deletes only a regular file whose canonical path lies under the attachment
                // directory, so a name containing path segments such as ".." cannot reach a file
                // outside it.
                if (isInsideDirectory(attachmentDir, file) && file.isFile())
                {
                    file.delete();
                }

                h.mCancelDownload.setVisibility(View.GONE);
                h.mAttachmentProgressBar.setVisibility(View.GONE);
                h.mAttachmentSizeTextView.setText(list.get(position).getAttSize());
            }
        });
        // Checks run in a fixed order: trash folder, then whether the controller can move the
        // message, then expiry. Only an unexpired attachment goes on to open or download, and only
        // when its progress is -1.
        viewHolder.mAttachmentLayout.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Account account = mAccount;

                if (account.getTrashFolderName().equals(mMessage.getFolder().getName()))
                {
                    ToastUtils.show("已删除的邮件附件不能操作");
                    return;
                }

                MessagingController controller =
                    MessagingController.getInstance(AppInfo.getApp());
                if (!controller.isMoveCapable(mMessage))
                {
                    ToastUtils.showShort(R.string.pe_sdk_move_copy_cannot_copy_unsynced_message);

                    return;
                }
                boolean hasDownload = isAttachmentDownloaded(attachmentObject);
                // CompareTime returns false for an empty or unparsable time, so such attachments
                // are treated as not expired.
                if (!CompareTime(attachmentObject.getRemainTime()))
                {
                    if (hasDownload)
                    {
                        // A progress other than -1 means a download is running, and the click then
                        // does nothing.
                        if (attachmentObject.getProgress() == -1)
                        {
                            File attachmentDir = StorageManager.getInstance(AppInfo.getApp())
                                .getAttachmentDirectory(attachmentObject.getUuid());
                            File file =
                                new File(attachmentDir,
                                    attachmentObject.getAttName());
                            if (isInsideDirectory(attachmentDir, file))
                            {
                                AttachmentUtils.showFile(context, file, attachmentObject.getAttName());
                            }
                        }

                    }
                    else
                    {
                        if (attachmentObject.getProgress() == -1)
                        {
                            // Sizes of at least 5 * 1024 * 1024 = 5242880 bytes, as computed by
                            // AndroidUtil.formatsSize from the size text, go through showNetDialog
                            // so a mobile-data user can choose to wait for Wi-Fi; smaller ones
                            // start downloading at once.
                            if (AndroidUtil.formatsSize(attachmentObject.getAttSize()) >= 5 * 1024 * 1024)
                            {
                                showNetDialog(position, attachmentObject);
                            }
                            else
                            {
                                AttachmentDownloadActivity.actionLargeAttachmentDownload(context,
                                    mAccount.getUuid(), folderName, mMessage.getUid(),
                                    attachmentObject
                                );
                            }

                        }
                    }
                }
                else
                {
                    ToastUtils.showShort("附件已过期");
                    // Clearing the URL and saving it means a later forward finds an empty URL and
                    // requests fresh download information instead of reusing the old link.
                    attachmentObject.setAttUrl("");
                    UpdateLargeAttachment(attachmentObject);
                }

            }
        });

        if (isAttachmentDownloaded(attachmentObject))
        {
            viewHolder.isHasDown.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.isHasDown.setVisibility(View.GONE);
        }
        // The more button runs the same trash and sync checks. An account whose email ends with
        // the fixed suffix always gets the operation dialog; any other account gets it only for an
        // unexpired, downloaded attachment, starts a download when the attachment is unexpired but
        // not downloaded, and otherwise records the expiry.
        viewHolder.attachment_more_btn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                boolean hasDownload = isAttachmentDownloaded(attachmentObject);

                Account account = mAccount;

                if (account.getTrashFolderName().equals(mMessage.getFolder().getName()))
                {
                    ToastUtils.show("已删除的邮件附件不能操作");
                    return;
                }

                MessagingController controller =
                    MessagingController.getInstance(AppInfo.getApp());
                if (!controller.isMoveCapable(mMessage))
                {
                    ToastUtils.showShort(R.string.pe_sdk_move_copy_cannot_copy_unsynced_message);

                    return;
                }
                if (mAccount.getEmail().endsWith("139.com"))
                {
                    openAttachmentLayout(attachmentObject, h, position);
                }
                else
                {
                    if (!CompareTime(attachmentObject.getRemainTime()))
                    {
                        if (hasDownload)
                        {
                            openAttachmentLayout(attachmentObject, h, position);
                        }
                        else
                        {
                            AttachmentDownloadActivity.actionLargeAttachmentDownload(context,
                                mAccount.getUuid(), folderName, mMessage.getUid(),
                                attachmentObject
                            );
                        }
                    }
                    else
                    {
                        ToastUtils.showShort("附件已过期");
                        attachmentObject.setAttUrl("");
                        UpdateLargeAttachment(attachmentObject);

                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Builds the operation dialog from the attachment's name and its downloaded state, plus two
     * fixed flags, and wires four callbacks: preview only shows a toast, while open, archive and
     * forward act on attachmentObject and the row at position.
     */
    private void openAttachmentLayout(@NonNull final LargeAttachment attachmentObject, final Holder h, final int position)
    {
        final boolean hasDownload = isAttachmentDownloaded(attachmentObject);
        final AttachmentOperationDialog dialog = new AttachmentOperationDialog(context, attachmentObject.getAttName(),
            hasDownload, true, false);
        dialog.setOnClickListener(new AttachmentOperationDialog.AttachmentDialogListener()
        {
            @Override
            public void onPreviewAttachment()
            {
                ToastUtils.showShort("预览附件");
            }

            @Override
            public void onOpenAttachment()
            {
                dialog.dismiss();
                // A downloaded, idle attachment is opened from its file in the attachment
                // directory; the method returns here even when the path check fails, so it never
                // falls through to a new download.
                if (hasDownload && attachmentObject.getProgress() == -1)
                {
                    File attachmentDir = StorageManager.getInstance(AppInfo.getApp())
                        .getAttachmentDirectory(attachmentObject.getUuid());
                    File file = new File(attachmentDir, attachmentObject.getAttName());
                    if (isInsideDirectory(attachmentDir, file))
                    {
                        AttachmentUtils.showFile(context, file, attachmentObject.getAttName());
                    }
                    return;
                }
                // When not yet opened, only attachments with a group id are refused for expiry
                // here; the rest use the same idle check and 5242880-byte threshold as a row
                // click.
                if (list != null && list.size() > 0)
                {
                    if (list.get(position).getGroupId() != null)
                    {
                        if (CompareTime(list.get(position).getRemainTime()))
                        {
                            ToastUtils.showShort("附件已过期");
                            return;
                        }
                    }

                    {
                        if (attachmentObject.getProgress() == -1)
                        {
                            if (AndroidUtil.formatsSize(list.get(position).getAttSize()) >= 5 * 1024 * 1024)
                            {
                                showNetDialog(position, attachmentObject);
                            }
                            else
                            {
                                AttachmentDownloadActivity.actionLargeAttachmentDownload(context,
                                    mAccount.getUuid(), folderName, mMessage.getUid(),
                                    attachmentObject
                                );
                            }

                        }
                    }
                }
            }

            @Override
            public void onArchivedCloud()
            {
                // uploadAttachment is queued from the local attachment records before the network
                // and local-file checks; the cloud upload of the attachment's local path happens
                // only after those checks pass, and any exception on the way ends in the service
                // error toast.
                dialog.dismiss();
                String name = attachmentObject.getAttName();
                uploadAttachment(name);
                try
                {
                    if (!AndroidUtil.isWifiConnected(context) && !AndroidUtil.isMobileConnected(context))
                    {
                        ToastUtils.showShort(R.string.pe_sdk_service_error2);
                        return;
                    }
                    if (!AndroidUtil.isNetworkConnected(context))
                    {
                        ToastUtils.showShort(R.string.pe_sdk_service_error2);
                        return;
                    }
                    String path = attachmentObject.getLocalPath();
                    if (TextUtils.isEmpty(path) || !new File(path).exists())
                    {
                        ToastUtils.showShort("请先下载附件！");
                        return;
                    }
                    CloudManager.getInstance().uploadFile(attachmentObject.getLocalPath(), "",
                        null);
                }
                catch (Exception e)
                {
                    ToastUtils.showShort(R.string.pe_sdk_service_error2);
                }

            }

            @Override
            public void onForwardAttachment()
            {
                final LargeAttachment tempAtt = attachmentObject;
                dialog.dismiss();
                // Attachments of type 2 are refused for single-file forwarding with a toast.
                if (tempAtt.getType() == 2)
                {
                    ToastUtils.showShort("超大附件暂不支持单个文件转发");
                    return;
                }
                String temurl = tempAtt.getAttUrl();
                if (TextUtils.isEmpty(temurl))
                {
                    // With no URL, download information for the group is requested and fills the
                    // list; the callback parameter named list shadows the field, which is why
                    // success saves AttachmentAdapter.this.list and error saves the list it was
                    // given.
                    new LargeAttachmentDownloadInfo(tempAtt.getGroupId(), list,
                        new AttachmentInfoListener()
                        {

                            @Override
                            public void success(String response, List<LargeAttachment> list)
                            {

                                UpdateLargeAttachment(AttachmentAdapter.this.list);
                                // The compose screen receives a cloud-type attachment built from
                                // the id, size, name and URL that attachmentObject holds once the
                                // request has filled it in.
                                Attachment attachment = new Attachment();
                                attachment.contentType = "cloud:";
                                attachment.fileID = attachmentObject.getAttId();
                                attachment.fileSize = "" + attachmentObject.getAttSize();
                                attachment.name = attachmentObject.getAttName();
                                attachment.uri = Uri.parse(attachmentObject.getAttUrl());
                                MessageCompose.actionComposeeDlink(AppInfo.getApp(), mAccount,
                                    attachment);
                            }

                            @Override
                            public void started(String taskUuid)
                            {

                            }

                            @Override
                            public void error(String taskUuid, String errorCode, String errorName)
                            {
                                UpdateLargeAttachment(list);
                            }
                        }
                    );
                }
                else
                {
                    // With a URL already known, the compose screen is opened straight away with
                    // the same kind of cloud attachment.
                    Attachment attachment = new Attachment();
                    attachment.contentType = "cloud:";
                    attachment.fileID = tempAtt.getAttId();
                    attachment.fileSize = "" + tempAtt.getAttSize();
                    attachment.name = tempAtt.getAttName();
                    attachment.uri = Uri.parse(temurl);
                    MessageCompose.actionComposeeDlink(AppInfo.getApp(), mAccount, attachment);
                }

            }
        });
        dialog.show();

    }

    /**
     * The question is only asked on mobile data without Wi-Fi; on Wi-Fi, or with no connection at
     * all, the download activity starts at once.
     */
    private void showNetDialog(final int pos, final LargeAttachment attachment)
    {
        if (!AndroidUtil.isWifiConnected(context)
            && AndroidUtil.isMobileConnected(context))
        {
            final DialogCommon dialog = new DialogCommon(
                context);

            dialog.setTitle(R.string.pe_sdk_hint);
            dialog.setMessage("该附件容量较大，是否连接Wifi后再下载？");
            dialog.setCancelable(true);
            dialog.setRightButtonText(context
                .getString(R.string.pe_sdk_dialog_contiue_download));
            dialog.setLeftButtonText(context
                .getString(R.string.pe_sdk_dialog_wifi));
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener()
            {
                @Override
                public void ClickRight()
                {
                    dialog.cancel();

                    // Continue starts the download on mobile data.
                    AttachmentDownloadActivity.actionLargeAttachmentDownload(context,
                        mAccount.getUuid(), folderName, mMessage.getUid(),
                        attachment
                    );
                }

                @Override
                public void ClickMid()
                {
                }

                @Override
                public void ClickLeft()
                {
                    // The Wi-Fi choice opens the system Wi-Fi settings and posts DOWNLOAD_SUCCESS
                    // for this position to mHandler, which resets the row to idle without
                    // downloading anything.
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    context.startActivity(intent);
                    dialog.cancel();

                    Message msg = Message.obtain();
                    msg.what = DOWNLOAD_SUCCESS;
                    msg.arg1 = pos;
                    mHandler.sendMessage(msg);

                }
            });
            dialog.show();
        }
        else
        {
            AttachmentDownloadActivity.actionLargeAttachmentDownload(context, mAccount.getUuid(),
                folderName, mMessage.getUid(),
                attachment
            );
        }
    }

    /**
     * Looks up the newest stored attachment with this name and queues an upload task for it. Any
     * exception, including an empty result on get(0) or a missing file from getFilePath, is logged
     * and dropped.
     */
    private void uploadAttachment(String name)
    {
        try
        {
            // 转义单引号，避免附件名破坏查询语句
            String escapedName = name == null ? null : name.replace("'", "''");
            String selection = "content_disposition='attachment'"
                + " AND size > 0 AND name = '" + escapedName + "'";
            // For accounts where is139Account is true, the task is built from the account, its
            // stored password, the INBOX folder, the message id, name, size and the SM login flag;
            // other accounts use only downloaded attachments and the local file path.
            if (mAccount != null && mAccount.is139Account())
            {
                List<AttachmentInfo> listAttachments = mAccount.getLocalStore().getInboxAllAttachmentInfo("select * from attachments", selection, " order by message_date desc"
                    , " limit 1");
                if (listAttachments != null)
                {
                    AttachmentInfo attachmentInfo = listAttachments.get(0);
                    AttachmentUploadTask attacUploadTask = new AttachmentUploadTask
                        (mAccount, AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), mAccount)
                            , "INBOX", "" + attachmentInfo.messageId, attachmentInfo.name
                            , String.valueOf(attachmentInfo.size), mAccount.isSMLogin());
                    AttachmentService.getInstance().uploadAttachment(attacUploadTask);
                }
            }
            else
            {
                if (mAccount == null)
                {
                    return;
                }
                List<AttachmentInfo> listAttachments = mAccount.getLocalStore().getInboxAllDwonloadedAttachmentInfo("select * from attachments", selection
                    , " order by message_date desc", " limit 1", true);
                // A null query result ends the upload quietly.
                if (listAttachments == null)
                {
                    return;
                }
                AttachmentInfo attachmentInfo = listAttachments.get(0);
                AttachmentUploadTask attacUploadTask = new AttachmentUploadTask
                    (attachmentInfo.name, String.valueOf(attachmentInfo.size), getFilePath(attachmentInfo.accountUuid
                        , String.valueOf(attachmentInfo.id)));
                AttachmentService.getInstance().uploadAttachment(attacUploadTask);
            }

        }
        catch (Exception e)
        {
            LogUtil.i("attachmentUpload", e.toString());
        }

    }

    /**
     * Resolves the stored file as "<id>_<name>", e.g. id 42 and name a.pdf give 42_a.pdf, first in
     * the account's attachment directory and then in the directory returned by
     * getAttachmentDirectory(accountUuid, true). Storage, messaging and null-pointer failures all
     * become FileNotFoundException.
     */
    private String getFilePath(String accountUuid, String attachmentId) throws FileNotFoundException
    {
        Account account = AccountManager.getInstance().getAccount(AppInfo.getApp(), accountUuid);
        try
        {
            AttachmentInfo attachment = account.getLocalStore().getAttachmentInfo(attachmentId, null, null);
            File storageDir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid);
            File file = new File(storageDir, attachment.id + "_" + attachment.name);
            // A name that resolves outside the directory is reported as not found rather than
            // returned.
            if (!isInsideDirectory(storageDir, file))
            {
                throw new FileNotFoundException();
            }
            if (!file.exists())
            {
                storageDir = StorageManager.getInstance(AppInfo.getApp())
                    .getAttachmentDirectory(accountUuid, true);
                file = new File(storageDir, attachment.id + "_" + attachment.name);
                if (!isInsideDirectory(storageDir, file) || !file.exists())
                {
                    throw new FileNotFoundException(file.getAbsolutePath());
                }
            }
            return file.getPath();
        }
        catch (UnavailableStorageException e)
        {
            throw new FileNotFoundException();
        }
        catch (MessagingException e)
        {
            throw new FileNotFoundException();
        }
        catch (NullPointerException e)
        {
            throw new FileNotFoundException();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the directory
     * path plus a separator as prefix, so /data/att2/x is not inside /data/att and the directory
     * itself is not inside itself. A null directory means the working directory, and a
     * canonicalisation failure returns false.
     */
    private static boolean isInsideDirectory(File dir, @NonNull File file)
    {
        try
        {
            File base = dir != null ? dir : new File("");
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Downloaded means only that the local path is non-empty and names an existing file; callers
     * check progress == -1 separately to tell whether a download is still running.
     */
    private boolean isAttachmentDownloaded(@NonNull LargeAttachment att)
    {
        boolean hasDown = false;
        String path = att.getLocalPath();
        if (!TextUtils.isEmpty(path))
        {
            if (new File(path).exists())
            {
                hasDown = true;
            }
        }

        return hasDown;
    }

    /**
     * A null or empty list does nothing; otherwise each attachment is saved with its own open and
     * close of the folder.
     */
    private void UpdateLargeAttachment(List<LargeAttachment> attachments)
    {
        if (attachments != null && !attachments.isEmpty())
        {
            for (LargeAttachment attachment : attachments)
            {
                UpdateLargeAttachment(attachment);
            }
        }
    }

    /**
     * Finds the account by the attachment's uuid, opens folderName with mode 0, writes the record
     * keyed by uid, message id and folder id, then closes the folder. An id of zero or below is
     * passed as a null message id, and any exception is only printed.
     */
    private void UpdateLargeAttachment(@NonNull LargeAttachment attachment)
    {
        try
        {
            Account account = AccountManager.getInstance().getAccount(
                context, attachment.getUuid());
            LocalFolder localFolder = account.getLocalStore()
                .getFolder(folderName);

            localFolder.open(0);
            String messageId = (attachment.getId() <= 0) ? null : "" + attachment.getId();
            localFolder.updataLargeAttachment(attachment, attachment.getUid(), messageId,
                localFolder.getId());

            localFolder.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Date 时间比较
     *
     * @param nowDate 过期时间，格式 yyyy-MM-dd HH:mm:ss
     * @return boolean true：该时间不晚于当前时间（已过期）；false：未过期、为空或无法解析
     */

    private boolean CompareTime(String nowDate)
    {
        if (TextUtils.isEmpty(nowDate))
        {
            return false;
        }
        boolean bPassTime = false;
        // The pattern is parsed in the device's default time zone, and SimpleDateFormat is lenient
        // by default, so out-of-range fields such as month 13 roll over instead of failing.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        try
        {
            date = df.parse(nowDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        if (date != null)
        {
            long dateTime = date.getTime();
            long curTime = System.currentTimeMillis();
            long timeDis = curTime - dateTime;
            // A difference of exactly zero also counts as expired.
            if (timeDis >= 0)
            {
                bPassTime = true;//已过期
            }
        }
        return bPassTime;
    }

    /**
     * Public so the owning screen can register it. Every action reads a BroadcastTask from the
     * extra and uses its flag, cast to Integer, as the row position. Progress, success and error
     * are ignored unless the task's uid matches mMessage; canceled is not filtered.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, @NonNull Intent intent)
        {
            String action = intent.getAction();
            BroadcastTask broadcastTask =
                (BroadcastTask)intent.getSerializableExtra("cn.cj.pe.attachment.LargeAttachmentBroadcast.LargeAttachment");

            if ("cn.cj.pe.attachment.LargeAttachmentBroadcast.progress".equals(action))
            {

                if (broadcastTask.largeAttachment.getUid()
                    .equals(mMessage.getUid()))
                {
                    // Set by a cancel click, this flag drops progress broadcasts until the
                    // canceled broadcast arrives and clears it.
                    if (isCancle)
                    {
                        return;
                    }
                    // Progress, size and total are copied onto the attachment object carried by
                    // the task, which mBroHandler then reads when it draws the row.
                    broadcastTask.largeAttachment
                        .setProgress(broadcastTask.progress);
                    broadcastTask.largeAttachment
                        .setSize(broadcastTask.size);
                    broadcastTask.largeAttachment
                        .setTotalSize(broadcastTask.totalSize);
                    Message message = Message.obtain();
                    message.arg2 = broadcastTask.progress;
                    message.what = BROCRAD_DOWNLOADING;
                    message.obj = broadcastTask.largeAttachment;
                    message.arg1 = (Integer)broadcastTask.flag;
                    mBroHandler.sendMessage(message);
                    LogUtil.i("jank", "接收进度" + broadcastTask.largeAttachment.getProgress());
                }
            }
            else if ("cn.cj.pe.attachment.LargeAttachmentBroadcast.success".equals(action))
            {
                if (!broadcastTask.largeAttachment.getUid().equals(mMessage.getUid()))
                {
                    return;
                }
                Message message = Message.obtain();
                message.what = BROCRAD_DOWNLOAD_SUCCESS;
                message.arg1 = (Integer)broadcastTask.flag;
                mBroHandler.sendMessage(message);
                // After the success message is posted, the attachment record is saved to the local
                // folder.
                UpdateLargeAttachment(broadcastTask.largeAttachment);
                LogUtil.i("jank", "接收成功" + broadcastTask.largeAttachment.getProgress());
            }
            else if ("cn.cj.pe.attachment.LargeAttachmentBroadcast.error".equals(action))
            {
                if (!broadcastTask.largeAttachment.getUid().equals(mMessage.getUid()))
                {
                    return;
                }
                Message message = Message.obtain();
                message.what = BROCRAD_DOWNLOAD_ERROR;
                message.arg1 = (Integer)broadcastTask.flag;
                message.obj = broadcastTask.mcloudResult;
                mBroHandler.sendMessage(message);
                UpdateLargeAttachment(broadcastTask.largeAttachment);
                LogUtil.i("jank", "接收错误");
            }
            else if ("cn.cj.pe.attachment.LargeAttachmentBroadcast.canceled".equals(action))
            {
                LogUtil.i("jank", "接收取消");
                // Clearing the flag here lets progress broadcasts through again, whichever message
                // the cancellation belonged to.
                isCancle = false;
                Message message = Message.obtain();
                message.what = BROCRAD_DOWNLOAD_CANCEL;
                message.arg1 = (Integer)broadcastTask.flag;
                message.obj = broadcastTask.largeAttachment;
                mBroHandler.sendMessage(message);
            }
        }
    };

    /**
     * Each branch runs inside a try with an empty catch, so a row that is not a child of listView,
     * or a bad cast, ends that update without any effect.
     */
    private Handler mBroHandler = new Handler()
    {

        @Override
        public void handleMessage(@NonNull Message msg)
        {
            if (msg.what == BROCRAD_DOWNLOADING)
            {
                try
                {

                    int pos = msg.arg1;
                    LargeAttachment attachment = (LargeAttachment)msg.obj;
                    Holder h = (Holder)listView.getChildAt(pos).getTag();
                    h.mAttachmentProgressBar.setProgress(attachment.getProgress());
                    // Progress forces the cancel button and bar visible, so the size text then
                    // takes the downloaded-over-total form.
                    h.mCancelDownload.setVisibility(View.VISIBLE);
                    h.mAttachmentProgressBar.setVisibility(View.VISIBLE);

                    if (h.mAttachmentProgressBar.getVisibility() == View.VISIBLE)
                    {
                        h.mAttachmentSizeTextView.setText(Formatter.formatFileSize(AppInfo.getApp(), attachment.getSize())
                            + "/" +
                            Formatter.formatFileSize(AppInfo.getApp(), attachment.getTotalSize()));
                    }
                    else
                    {
                        h.mAttachmentSizeTextView.setText(Formatter.formatFileSize(AppInfo.getApp(), attachment.getTotalSize()));
                    }

                }
                catch (Exception e)
                {
                }
            }

            if (msg.what == BROCRAD_DOWNLOAD_SUCCESS)
            {
                try
                {
                    int pos = msg.arg1;
                    View v = listView.getChildAt(pos);

                    // The reset goes to the adapter's own item at pos, not to the broadcast copy,
                    // because row clicks read the adapter's items.
                    list.get(pos).setProgress(-1);


                    Holder h = (Holder)v.getTag();
                    h.mCancelDownload.setVisibility(View.GONE);
                    h.mAttachmentProgressBar.setVisibility(View.GONE);
                    h.mAttachmentSizeTextView.setText(list.get(pos).getAttSize());

                }
                catch (Exception e)
                {
                }
            }
            else if (msg.what == BROCRAD_DOWNLOAD_ERROR)
            {
                try
                {

                    int pos = msg.arg1;

                    TaskResult taskResult = (TaskResult)msg.obj;
                    View v = listView.getChildAt(pos);

                    // The item is reset even when the row view is off screen; only the view
                    // updates are guarded by the null check.
                    list.get(pos).setProgress(-1);

                    if (v != null)
                    {
                        Holder h = (Holder)v.getTag();
                        h.mCancelDownload.setVisibility(View.GONE);
                        h.mAttachmentProgressBar.setVisibility(View.GONE);

                        h.mAttachmentSizeTextView.setText(list.get(pos).getAttSize());
                    }

                    // An HTTP code of "404" gets a fixed message that the original attachment was
                    // deleted; any other failure shows the task's errorName.
                    if (taskResult.httpCode != null && taskResult.httpCode.equals("404"))
                    {
                        ToastUtils.showShort("原附件已被删除");
                    }
                    else
                    {
                        ToastUtils.showShort(taskResult.errorName + "");
                    }

                }
                catch (Exception e)
                {
                }
            }
            else if (msg.what == BROCRAD_DOWNLOAD_CANCEL)
            {
                try
                {

                    LargeAttachment broadcastTask =
                        (LargeAttachment)msg.obj;
                    // The partial file is deleted again with the same inside-directory and
                    // regular-file checks as the cancel button, covering cancellations not started
                    // from this row.
                    File attachmentDir = StorageManager.getInstance(AppInfo.getApp())
                        .getAttachmentDirectory(broadcastTask.getUuid());
                    File file =
                        new File(
                            attachmentDir,
                            broadcastTask.getAttName());
                    if (isInsideDirectory(attachmentDir, file) && file.isFile())
                    {
                        file.delete();
                    }

                    int pos = msg.arg1;
                    View v = listView.getChildAt(pos);

                    list.get(pos).setProgress(-1);
                    Holder h = (Holder)v.getTag();
                    h.mCancelDownload.setVisibility(View.GONE);
                    h.mAttachmentProgressBar.setVisibility(View.GONE);
                    h.mAttachmentSizeTextView.setText(list.get(pos).getAttSize());
                }
                catch (Exception e)
                {
                }
            }

        }
    };

    /**
     * Row views cached once per inflated row and stored as the row's tag; both handlers reach them
     * through listView.getChildAt(pos).getTag().
     */
    class Holder
    {
        private ImageView mAttachmentIcon;

        private AttachmentMarqueeTextView mAttachmentNameText;

        private TextView mAttachmentSizeTextView;

        private LinearLayout mAttachmentLayout;

        private RelativeLayout attachment_more_btn;

        /**
         * Visibility marker for the downloaded state; getView sets it to GONE on each bind.
         */
        private TextView isHasDown;
        /**
         * Shown by progress broadcasts and hidden on success, error, cancel or a click on it.
         */
        private Button mCancelDownload;

        private ProgressBar mAttachmentProgressBar;
    }

}
