/*
 * Shows a translucent dialog that names one attachment and offers preview, open, archive-to-cloud
 * and forward actions, passing each tap on to a listener given through setOnClickListener. The
 * full constructor stores its flags, inflates the layout and then hides rows according to the
 * download state, the mIs139 flag and whether the message is in the sent folder. The listener must
 * be set before the user taps any action, because onClick calls it directly.
 */
package com.melteza.filepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

public class AttachmentOperationDialog extends Dialog implements  View.OnClickListener {

    private View mView;
    private String mAttachmentName;
    private boolean mIsDownload;
    private LinearLayout mPreviewAttachment;
    private LinearLayout mArchivedCloud;
    private LinearLayout mForwardAttachment;
    private AttachmentDialogListener mDialogListener;
    private boolean mIs139;
    private boolean mIsInSentFolder;

    /**
     * Builds a bare dialog: no layout is inflated and initView does not run, so none of the action
     * rows exist.
     */
    public AttachmentOperationDialog(Context context) {
        super(context);
    }

    public AttachmentOperationDialog(Context context, String attachmentName, boolean isDownload, boolean is139, boolean isInSentFolder) {
        super(context, R.style.pe_sdk_Theme_K9_Dialog_Translucent);
        mAttachmentName = attachmentName;
        mIsDownload = isDownload;
        mIs139 = is139;
        mIsInSentFolder = isInSentFolder;
        // The layout must be inflated and set before initView, because initView finds every row
        // inside mView.
        mView = View.inflate(context, R.layout.pe_sdk_attachment_operation_dialog, null);
        setContentView(mView);
        initView();
    }

    private void initView(){
        TextView attachmentNameTV = (TextView) mView.findViewById(R.id.attachment_name);
        TextView attachmentTV = (TextView) mView.findViewById(R.id.attachment_TV);
        attachmentNameTV.setText(mAttachmentName);
        mPreviewAttachment = (LinearLayout) mView.findViewById(R.id.preview_attachment);
        // The open row is only given this click listener and is kept in no field, since its
        // visibility never changes.
        mView.findViewById(R.id.open_attachment).setOnClickListener(this);
        mArchivedCloud = (LinearLayout) mView.findViewById(R.id.archived_cloud);
        mForwardAttachment = (LinearLayout) mView.findViewById(R.id.forward_attachment);
        mPreviewAttachment.setOnClickListener(this);
        mArchivedCloud.setOnClickListener(this);
        mForwardAttachment.setOnClickListener(this);
        // A downloaded attachment gets the "view attachment" label; otherwise it gets the
        // "download attachment" label, and when mIs139 is false the archive and forward rows are
        // hidden too. Example: isDownload=false and is139=false leaves only the preview and open
        // rows.
        if (mIsDownload) {
            attachmentTV.setText("查看附件");
        } else {
            attachmentTV.setText("下载附件");
            if (!mIs139) {
                mArchivedCloud.setVisibility(View.GONE);
                mForwardAttachment.setVisibility(View.GONE);
            }
        }
        // This runs after the checks above and overrides them, so isInSentFolder=true always
        // leaves only the preview and open rows.
        if(mIsInSentFolder){
            mArchivedCloud.setVisibility(View.GONE);
            mForwardAttachment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view id to one listener callback; any other id is ignored.
        int id = v.getId();
        if (id == R.id.preview_attachment) {
            mDialogListener.onPreviewAttachment();
        } else if (id == R.id.open_attachment) {
            mDialogListener.onOpenAttachment();
        } else if (id == R.id.archived_cloud) {
            mDialogListener.onArchivedCloud();
        } else if (id == R.id.forward_attachment) {
            mDialogListener.onForwardAttachment();
        }
    }

    public void setOnClickListener(AttachmentDialogListener listener) {
        mDialogListener = listener;
    }

    public interface AttachmentDialogListener {
        void onPreviewAttachment();

        void onOpenAttachment();

        void onArchivedCloud();

        void onForwardAttachment();
    }

}
