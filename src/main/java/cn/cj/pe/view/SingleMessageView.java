package cn.cj.pe.view;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;

import cn.cj.pe.Account;
import cn.cj.pe.R;
import cn.cj.pe.attachment.operate.AttachmentAutoOpen;
import cn.cj.pe.attachment.view.MessageDetailAttachmentContainer;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.store.LocalStore;

/**
 * One message on the reading screen: its title (subject and flags), its header (sender and
 * recipients), its body in a web view and its attachments. initialize builds the parts.
 */
public class SingleMessageView extends LinearLayout {

    /** 邮件中保存的图片所在的目录 */
    public static final String IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "139PeSdk" + File.separator + "pic";

    /** 打开附件的界面点击和下载完成后自动打开附件 */
    public static AttachmentAutoOpen attachmentAutoOpen = new AttachmentAutoOpen();

    /** 邮件正文中的图片（data:地址）的保存和预览 */
    public interface IMailImageAction {
        String onSaveImage(String imgSrc);

        void onPreviewImage(Context context, String imgSrc);
    }

    private MessageTitleView mTitleView;
    private MessageHeader mHeaderView;
    private MessageWebView mMessageContentView;
    private MessageDetailAttachmentContainer mAttachments;
    private Account mAccount;
    private String mFolderName;

    public SingleMessageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SingleMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initialize(Activity activity) {
        removeAllViews();
        // inflated, so that each part binds its own views when it finishes inflating
        LayoutInflater.from(activity).inflate(R.layout.pe_sdk_single_message_view, this, true);
        mTitleView = (MessageTitleView) findViewById(R.id.title_container);
        mHeaderView = (MessageHeader) findViewById(R.id.message_header1);
        mHeaderView.setActivity(activity);
        mMessageContentView = (MessageWebView) findViewById(R.id.message_content);
        mMessageContentView.configure();
        mAttachments = (MessageDetailAttachmentContainer) findViewById(R.id.attachments);
        resetView();
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    public void setFolderName(String folderName) {
        mFolderName = folderName;
    }

    public void setTitle(Message message, Account account) {
        mTitleView.populate(message, account);
    }

    public void setHeaders(Message message, Account account) {
        try {
            mHeaderView.populate(message, account);
            mHeaderView.setVisibility(View.VISIBLE);
        } catch (MessagingException e) {
            // 读不出邮件头时不显示发件人和收件人
            mHeaderView.setVisibility(View.GONE);
        }
    }

    public void setOnFlagListener(OnClickListener listener) {
        mTitleView.setOnFlagListener(listener);
    }

    /** 显示邮件正文并读出附件 */
    public void setMessage(Account account, LocalStore.LocalMessage message, MessagingListener listener)
            throws MessagingException {
        mAccount = account;
        String text = message.getTextForDisplay();
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        mMessageContentView.setText(text, false, false);
        mAttachments.readAttachment(account, message, mFolderName, text, listener);
        mAttachments.setVisibility(mAttachments.isHasAttachment() ? View.VISIBLE : View.GONE);
    }

    public void showStatusMessage(String status) {
        mMessageContentView.setText("<div style=\"text-align:center;color:#888888\">" + TextUtils.htmlEncode(status)
                + "</div>", false, false);
    }

    public boolean isHasAttachment() {
        return mAttachments != null && mAttachments.isHasAttachment();
    }

    public void setAttachmentsEnabled(boolean enabled) {
        mAttachments.setEnabled(enabled);
    }

    public void onAttachmentDownloadSuccess(Account account, Message message, Part part) {
        mAttachments.setAllDownloadViewText();
    }

    public void onAttachmentDownloadFail(Account account, Message message, Part part) {
        mAttachments.setAllDownloadViewText();
    }

    public void onAttachmentProgress(Account account, Message message, Part part, long progress, long size,
                                     int status) {
        mAttachments.setAllDownloadViewText();
    }

    /** 附件列表变化后（如删除或下载）重新显示 */
    public void onReFreshSinlgeView() {
        mAttachments.setAllDownloadViewText();
        mAttachments.setVisibility(mAttachments.isHasAttachment() ? View.VISIBLE : View.GONE);
    }

    public void beginSelectingText() {
        mMessageContentView.emulateShiftHeld();
    }

    /** 换一封邮件前清空界面 */
    public void resetView() {
        mHeaderView.resetView();
        mHeaderView.setVisibility(View.GONE);
        mMessageContentView.setText("", false, false);
        mAttachments.setVisibility(View.GONE);
    }
}
