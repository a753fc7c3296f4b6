/*
 * Shows one mail attachment as a row with name, size, type icon, download progress ring and an
 * optional image preview, and turns taps on the progress area into open, cancel or download
 * actions. setAttachmentOperate and setAttachmentCallback must be called before refreshView or a
 * tap, since both paths read those fields. refreshView copies the attachment's state into the
 * child views and asks AttachmentThumbnail for a preview, applied later on the main handler.
 * Download starts pass a size check and, for large files on mobile data, a Wi-Fi prompt before
 * callback.addDownload and clickDownLoad run.
 */
package cn.cj.pe.attachment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageSwipeViewActivity;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.operate.AttachmentCallback;
import cn.cj.pe.attachment.operate.AttachmentOperate;
import cn.cj.pe.attachment.operate.AttachmentThumbnail;
import cn.cj.pe.view.SingleMessageView;

import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;

import java.io.File;

public class MessageDetailAttachmentLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Starts as the constructor context. onClick may replace it with the swipe activity or
     * getContext() before a large download, and the dialogs and network checks use whatever value
     * it holds at that time.
     */
    private Context mContext;

    private View mCircularProgressLayout;
    private ImageView mPreviewPictureView;
    private CircularProgressView mCircularProgressView;
    private TextView mNameView;
    private TextView mSizeView;
    private ImageView mFileSuffixView;
    private View mSpacingView;

    private AttachmentOperate attachmentOperate;
    /**
     * Dialog types for showDownLoadDialog. SHARE_FILE_DOWNLOAD relabels the right button as
     * continue and re-runs the size check. SHARE_FILE_MAX forwards to callback.shareMax. Any other
     * type, including SHARE_FILE_FAILURE, only dismisses.
     */
    private static final int SHARE_FILE_DOWNLOAD = 1;
    private static final int SHARE_FILE_FAILURE = 2;
    private static final int SHARE_FILE_MAX = 3;
    private AttachmentCallback callback;

    private boolean isShowShare = false;

    public MessageDetailAttachmentLayout(Context context) {
        this(context, null);
    }

    public MessageDetailAttachmentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageDetailAttachmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain all these ids. Only the progress area is made
        // clickable, and onClick handles no other id.
        mCircularProgressLayout = findViewById(R.id.att_circular_progress_layout);
        mCircularProgressLayout.setOnClickListener(this);
        mPreviewPictureView = (ImageView) findViewById(R.id.att_preview_picture_view);
        mFileSuffixView = (ImageView) findViewById(R.id.att_file_suffix_view);
        mCircularProgressView = (CircularProgressView) findViewById(R.id.att_circular_progress_view);
        mSizeView = (TextView) findViewById(R.id.att_size_view);
        mNameView = (TextView) findViewById(R.id.att_name_view);
        mSpacingView = findViewById(R.id.att_spacing_view);
    }

    public void refreshView() {
        // Without an attachment the views keep whatever content they already had.
        if (attachmentOperate == null) {
            return;
        }
        String fileName = attachmentOperate.getAttachmentName();
        mNameView.setText(fileName);
        // The view width is still zero before layout, so the name is re-wrapped by autoSplitText
        // in a one-shot global layout listener once the width is known.
        mNameView.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
        String size = attachmentOperate.getAttachmentSize();
        mSizeView.setText(AndroidUtil.transfer(size));
        Drawable fileDrawable = AttachmentUtils.getAttachmentIconDrawable(mContext, attachmentOperate.getAttachmentName());
        mFileSuffixView.setImageDrawable(fileDrawable);
        // setProgress also stores the value back into attachmentOperate. A negative value shows
        // the download button background instead of a ring.
        setProgress(attachmentOperate.getProgress());
        boolean isDownloaded = attachmentOperate.isDownloaded();
        // The ring and size show only while the attachment is not downloaded. The preview shows
        // only for a downloaded image; in any other case the thumbnail callback hides it and
        // leaves the type icon visible.
        setCircularProgressVisibility(!isDownloaded);
        boolean isImageFile = AttachmentUtils.isImageAttachment(attachmentOperate.getAttachmentName());
        setThumbnailToPreviewView(isDownloaded && isImageFile);
    }

    private class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // The listener is removed before setText because changing the text causes another
            // layout pass, which would otherwise split the already split text again.
            mNameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            String newString = autoSplitText(mNameView);
            if (!TextUtils.isEmpty(newString)) {
                mNameView.setText(newString);
            }
        }
    }

    /**
     * Returns the text with explicit line breaks so it wraps within the view's inner width minus
     * the width of one "A". If neither the measured width nor a fixed layout width is positive,
     * the text comes back unchanged.
     */
    @NonNull
    private String autoSplitText(@NonNull final TextView tv) {
        String rawText = tv.getText().toString();
        Paint tvPaint = tv.getPaint();
        float textSize = tv.getTextSize();
        tvPaint.setTextSize(textSize);
        int tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        float maxLineWidth;
        if (tvWidth == 0) {
            ViewGroup.LayoutParams lParams = tv.getLayoutParams();
            if (lParams != null && lParams.width > 0) {
                tvWidth = lParams.width - tv.getPaddingLeft() - tv.getPaddingRight();
            }
        }
        if (tvWidth <= 0) {
            return rawText;
        }
        // For example, a 200 px inner width and a 10 px "A" give a maxLineWidth of 190.
        maxLineWidth = tvWidth - tvPaint.measureText("A");
        String fileName = "";
        int lastIndexOf = rawText.lastIndexOf(".");
        // When there is no dot, or the dot is at index 0, fileName stays empty, so the truncation
        // loop below has nothing to shorten.
        if (lastIndexOf > 0) {
            fileName = rawText.substring(0, lastIndexOf);
        }
        // The suffix is an ellipsis, a space, a dot and the type string that AttachmentUtils
        // derives from the full name.
        String suffix = "... ." + AttachmentUtils.getAttachmentType(rawText);
        // Half the measured width approximates two lines. If name plus suffix measures 400 px,
        // then 200 ≥ 190, so the name loses characters from its end until name, suffix and a
        // newline together measure under 380 px. If no prefix fits, rawText is left unchanged.
        if (tvPaint.measureText(fileName + suffix) / 2 >= maxLineWidth) {
            for (int i = fileName.length() - 1; i >= 0; i--) {
                String newName = fileName.substring(0, i);
                if (tvPaint.measureText(newName + suffix + "\n") / 2 < maxLineWidth) {
                    rawText = newName + suffix;
                    break;
                }
            }
        }

        // Carriage returns are dropped and each existing line is wrapped on its own. Lines
        // narrower than maxLineWidth are copied as they are.
        String[] originalText = rawText.replaceAll("\r", "").split("\n");
        StringBuilder tempText = new StringBuilder();
        for (String aText1 : originalText) {
            if (tvPaint.measureText(aText1) < maxLineWidth) {
                tempText.append(aText1);
            } else {
                // Character widths are summed. Once the running total reaches maxLineWidth, a
                // newline is inserted, the total restarts at zero, and --j makes the same
                // character open the next line. A 450 px line against a 190 px limit therefore
                // yields at least three lines.
                float allSizeOflines = 0;
                for (int j = 0; j != aText1.length(); j++) {
                    char charAt = aText1.charAt(j);
                    allSizeOflines += tvPaint.measureText(String.valueOf(charAt));
                    if (allSizeOflines < maxLineWidth) {
                        tempText.append(charAt);
                    } else {
                        tempText.append("\n");
                        allSizeOflines = 0;
                        --j;
                        continue;
                    }
                }
            }
            // Every source line is followed by a newline. The last one is removed below unless
            // rawText itself ended with one, which keeps the original trailing-newline state.
            tempText.append("\n");
        }
        if (!rawText.endsWith("\n")) {
            tempText.deleteCharAt(tempText.length() - 1);
        }
        return tempText.toString();
    }

    /**
     * Tapping the progress area does one of three things: it opens a downloaded attachment,
     * cancels one that is downloading and resets the shared auto-open state, or starts a download.
     */
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.att_circular_progress_layout:
                isShowShare = false;
                if (attachmentOperate == null) {
                    return;
                }
                if (attachmentOperate.isDownloaded()) {
                    attachmentOperate.open();
                } else {
                    if (attachmentOperate.isDownloading()) {
                        LogUtil.i("AttachmentOperate", "点击取消：" + attachmentOperate.getAttachmentName());
                        callback.removeDownload(attachmentOperate, true);
                        SingleMessageView.attachmentAutoOpen.reset();
                    } else {
                        // A touch statistic is recorded before any download path, whether or not
                        // the size prompt follows.
                        CollectManager.getInstance().setTouchStatData("110296", "16");
                        // Sizes parsed by AndroidUtil.formatsSize at or above 5 * 1024 * 1024 =
                        // 5,242,880 go through showNetDialog. Smaller sizes start downloading at
                        // once.
                        if (AndroidUtil.formatsSize(attachmentOperate.getAttachmentSize()) >= 5 * 1024 * 1024) {
                            // The dialog needs an Activity. The swipe activity is used when it
                            // exists; otherwise this view's own context is used, and the cast
                            // below requires it to be an Activity. Nothing is shown once that
                            // activity is finishing.
                            if (MessageSwipeViewActivity.getMessageSwipeViewActivity() == null) {
                                mContext = getContext();
                            } else {
                                mContext = MessageSwipeViewActivity.getMessageSwipeViewActivity();
                            }
                            if (((Activity) mContext).isFinishing()) {
                                return;
                            }
                            showNetDialog(attachmentOperate);
                        } else {
                            callback.addDownload(attachmentOperate);
                            clickDownLoad(attachmentOperate);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 显示下载对话框
     *
     * @param attachmentOperate
     */
    private void showDownLoadDialog(final AttachmentOperate attachmentOperate,
                                    String message, final int type) {

        // Builds a cancelable two-button dialog with the given message. The right button reads
        // continue for SHARE_FILE_DOWNLOAD and confirm for other types; the left button only
        // dismisses.
        final DialogCommon dialog = new DialogCommon(mContext);
        dialog.setTitle(R.string.pe_sdk_hint);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setRightButtonText(type == SHARE_FILE_DOWNLOAD ? mContext
                .getString(R.string.pe_sdk_contiues) : mContext.getString(R.string.pe_sdk_confirm));
        dialog.setLeftButtonText(mContext.getString(R.string.pe_sdk_cancel));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

            @Override
            public void ClickRight() {
                dialog.dismiss();
                // For SHARE_FILE_DOWNLOAD, the same 5,242,880 threshold as onClick decides between
                // the network prompt and an immediate download. SHARE_FILE_MAX is forwarded only
                // when a callback is set.
                switch (type) {
                    case SHARE_FILE_DOWNLOAD:
                        if (AndroidUtil.formatsSize(attachmentOperate.getAttachmentSize()) >= 5 * 1024 * 1024) {
                            if (((Activity) mContext).isFinishing()) {
                                return;
                            }
                            showNetDialog(attachmentOperate);

                        } else {
                            callback.addDownload(attachmentOperate);
                            clickDownLoad(attachmentOperate);
                        }
                        break;

                    case SHARE_FILE_MAX:
                        if (callback != null) {
                            callback.shareMax(attachmentOperate);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void ClickLeft() {
                dialog.dismiss();

            }

            @Override
            public void ClickMid() {

            }
        });
        dialog.show();
    }

    /**
     * Asks whether to wait for Wi-Fi only when Wi-Fi is off and mobile data is on. In every other
     * network state, the download starts right away through callback.addDownload and
     * clickDownLoad.
     */
    private void showNetDialog(final AttachmentOperate attachmentOperate) {
        // 移动网络下提示连接Wifi后再下载
        if (!AndroidUtil.isWifiConnected(this.mContext) && AndroidUtil.isMobileConnected(this.mContext)) {
            final DialogCommon dialog = new DialogCommon(mContext);
            dialog.setTitle(R.string.pe_sdk_hint);
            dialog.setMessage("该附件容量较大，是否连接Wifi后再下载？");
            dialog.setCancelable(true);
            dialog.setRightButtonText(mContext
                    .getString(R.string.pe_sdk_dialog_contiue_download));
            dialog.setLeftButtonText(mContext.getString(R.string.pe_sdk_dialog_wifi));
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                @Override
                public void ClickRight() {
                    // The right button continues on mobile data, using the same two calls as the
                    // direct path.
                    dialog.cancel();
                    callback.addDownload(attachmentOperate);
                    clickDownLoad(attachmentOperate);
                }

                @Override
                public void ClickMid() {

                }

                @Override
                public void ClickLeft() {
                    // The left button opens the system Wi-Fi settings and closes the dialog
                    // without queuing the download, so the user must tap again after connecting.
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    MessageDetailAttachmentLayout.this.mContext.startActivity(intent);
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            callback.addDownload(attachmentOperate);
            clickDownLoad(attachmentOperate);
        }
    }

    /**
     * The progress ring and size label are shown or hidden together. The type icon is only ever
     * made visible here; hiding it is left to setPreviewPictureVisibility.
     */
    public void setCircularProgressVisibility(boolean isVisibility) {
        if (mCircularProgressView != null) {
            if (isVisibility) {
                mCircularProgressView.setVisibility(VISIBLE);
            } else {
                mCircularProgressView.setVisibility(GONE);
            }
        }
        if (mSizeView != null) {
            if (isVisibility) {
                mSizeView.setVisibility(VISIBLE);
            } else {
                mSizeView.setVisibility(GONE);
            }
        }
        if (mFileSuffixView != null) {
            if (isVisibility) {
                mFileSuffixView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The preview and the type icon are mutually exclusive: showing one hides the other. A null
     * bitmap keeps whatever image the preview already had.
     */
    public void setPreviewPictureVisibility(Bitmap bitmap, boolean isVisibility) {
        if (mPreviewPictureView != null) {
            if (bitmap != null) {
                mPreviewPictureView.setImageBitmap(bitmap);
            }
            if (isVisibility) {
                mPreviewPictureView.setVisibility(VISIBLE);
            } else {
                mPreviewPictureView.setVisibility(GONE);
            }
        }
        if (mFileSuffixView != null) {
            if (isVisibility) {
                mFileSuffixView.setVisibility(GONE);
            } else {
                mFileSuffixView.setVisibility(VISIBLE);
            }
        }
    }

    private void setThumbnailToPreviewView(final boolean isShow) {
        String attachmentLocalPath = null;
        String attachmentName = null;
        if (attachmentOperate != null) {
            attachmentLocalPath = attachmentOperate.getAttachmentLocalPath();
            attachmentName = attachmentOperate.getAttachmentName();
        }
        // When a file exists at the local path, its on-disk name replaces the attachment name
        // passed to AttachmentThumbnail.
        File file = new File(attachmentLocalPath);
        if (file.exists()) {
            attachmentName = file.getName();
        }
        // The size argument is 8 dp converted to pixels for this context.
        AttachmentThumbnail.getInstance().setThumbnail(mPreviewPictureView, attachmentLocalPath,
                attachmentName, AndroidUtil.dp2px(mContext, 8), new AttachmentThumbnail.ThumbnailCallback() {
                    @Override
                    public void toThumbnailBitmap(ImageView imageView, final Bitmap bitmap, String attPath, String position) {
                        // A null bitmap leaves the views untouched. Otherwise the update is posted
                        // to AppInfo.mainHandler, so the view changes run on that handler's thread
                        // whichever thread delivered the callback.
                        if (bitmap == null) {
                            return;
                        }
                        AppInfo.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setPreviewPictureVisibility(bitmap, isShow);
                            }
                        });
                    }
                });
    }

    /**
     * A negative value shows the download selector as background; zero or more removes the
     * background so only the ring is drawn.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            mCircularProgressView.setBackgroundResource(R.drawable.pe_sdk_selector_details_download);
        } else {
            mCircularProgressView.setBackground(null);
        }
        if (mCircularProgressView != null) {
            mCircularProgressView.setProgress(progress);
        }
        // The value is written back to attachmentOperate, which must already be set, so a later
        // refreshView shows the same progress.
        attachmentOperate.setProgress(progress);
    }

    /**
     * Returns -1 when the ring view is missing, otherwise the ring's current value.
     */
    public int getProgress() {
        if (mCircularProgressView == null) {
            return -1;
        }
        return mCircularProgressView.getProgress();
    }

    public void showSpacingView(boolean isVisibility) {
        if (isVisibility) {
            mSpacingView.setVisibility(VISIBLE);
        } else {
            mSpacingView.setVisibility(GONE);
        }
    }

    public void setAttachmentOperate(AttachmentOperate attachmentOperate) {

        this.attachmentOperate = attachmentOperate;
    }

    public ImageView getCircularProgressView() {
        return mPreviewPictureView;
    }

    public AttachmentOperate getAttachmentOperate() {
        return attachmentOperate;
    }

    public AttachmentCallback getAttachmentCallback() {
        return callback;
    }

    public void setAttachmentCallback(AttachmentCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts auto-open for operate only when no other row in the same parent is downloading; a
     * detached view does nothing. Every child of the parent is cast and queried, so each must be a
     * MessageDetailAttachmentLayout with an attachment set. For example, with three rows where the
     * second is still downloading, tapping the first finds the second and skips downloadClick.
     */
    public void clickDownLoad(AttachmentOperate operate) {
        boolean isAuto = true;
        LinearLayout parent = (LinearLayout) getParent();
        if (parent == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            MessageDetailAttachmentLayout child = (MessageDetailAttachmentLayout) parent.getChildAt(i);
            AttachmentOperate operate2 = child.getAttachmentOperate();
            // The row for operate itself is matched by identity and skipped, so its own state does
            // not block auto-open.
            if (operate2 == operate) {
                continue;
            }
            if (operate2.isDownloading()) {
                isAuto = false;
                break;
            }
        }
        if (isAuto) {
            SingleMessageView.attachmentAutoOpen.downloadClick(operate);
        }
    }

    /**
     * Reports the flag that onClick clears on each tap of the progress area.
     */
    public boolean isShowShare() {
        return isShowShare;
    }

    public void showShareDialog() {

    }
}
