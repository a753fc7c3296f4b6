/*
 * Binds one attachment row of a RecyclerView list. setPeAttItem supplies the IPeAttachment, then
 * setViewData fills in the name, icon, date, remaining time and size, and switches between the
 * info layout and the transfer progress layout. During a transfer, setProgress moves the bar, and
 * setDownloadFlagIcon adds or removes a marker beside the name. One HolderClickListener handles
 * taps on the row, the right-hand icon, the checkbox area and the stop button. It forwards them to
 * the ChildViewClickListener supplied by the owner, and checks the network first when starting or
 * cancelling a download.
 */
package cn.cj.pe.attachment.sort.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.operate.transfer.TransferTaskHelper;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.module.attachment.IPeAttachment;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.DialogCommonHelper;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.mail139.common.utils.ToastUtils;

/**
 * 附件ViewHolder
 */
public class PeAttachmentSortHolder extends RecyclerView.ViewHolder {

	/**
	 * Info row with date, size and remaining time; setViewData shows it only when no transfer is
	 * running.
	 */
	View attInfoLayout;
	// 附件下载进度条。
    View progressLayout;
    /**
     * Stop button inside the progress layout; a tap cancels the transfer, but only after a network
     * check.
     */
    ImageView progressStop;
    ImageView fileIcon;
    ProgressBar progressBar;
    /**
     * Right-hand icon; a tap selects the item, and it is hidden and made unclickable during a
     * transfer.
     */
    ImageView rightView;
    TextView fileName, fileModifyTime, fileSize, progressSize, fileRemain;
    /**文件有效期显示。*/
    View fileDetail;
    /**
     * Checkbox area; a tap selects the item like the right-hand icon, but during a transfer it is
     * only made unclickable, not hidden.
     */
    RelativeLayout checkbox_lay;
    /**
     * Receives every forwarded tap; it must be set before the first click, because onClick calls
     * it without a null check.
     */
    ChildViewClickListener childViewClickListener;
    /**
     * Transfer key from TransferTaskHelper for the current attachment, recomputed each time
     * setPeAttItem replaces the item.
     */
    String taskFlag;
    IPeAttachment peAttItem;

	public Context getContext() {
        return itemView.getContext();
    }
	
	/**
	 * Must be called before setViewData, which reads peAttItem for every field it fills.
	 */
	public void setPeAttItem(IPeAttachment peAttItem) {
        this.peAttItem = peAttItem;
        taskFlag = TransferTaskHelper.getFlag(peAttItem);
    }
    
	public PeAttachmentSortHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundResource(R.drawable.pe_sdk_selector_listview_general);
        progressLayout = itemView.findViewById(R.id.ll_progress_layout);
        attInfoLayout = itemView.findViewById(R.id.ll_att_info);
        progressStop = (ImageView) itemView.findViewById(R.id.iv_progress_stop);
        fileIcon =  (ImageView) itemView.findViewById(R.id.iv_file_icon);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_download);
        // The bar works in percent, so setProgress expects values from 0 to 100.
        progressBar.setMax(100);
        rightView = (ImageView) itemView.findViewById(R.id.iv_file_view);
        fileName = (TextView) itemView.findViewById(R.id.tv_file_name);
        fileModifyTime = (TextView) itemView.findViewById(R.id.tv_file_date);
        fileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
        progressSize = (TextView) itemView.findViewById(R.id.tv_progress_size);
        fileRemain = (TextView) itemView.findViewById(R.id.tv_file_remain);
        fileDetail = itemView.findViewById(R.id.tv_file_detail);
        checkbox_lay = (RelativeLayout) itemView.findViewById(R.id.checkbox_lay);
        mDownloadDrawable = itemView.getResources().getDrawable(R.drawable.pe_sdk_file_tag_attachment_download);
        // Bounds are set once here because setCompoundDrawables draws a drawable at its own
        // bounds; without them the flag icon would have no size.
        mDownloadDrawable.setBounds(0, 0, AndroidUtil.dp2px(AppInfo.getApp(), 10), AndroidUtil.dp2px(AppInfo.getApp(), 10));
        SkinManager.getInstance().setProgressColor(progressBar);
        // One listener instance serves all four views and tells them apart by identity in onClick.
        HolderClickListener clickListener = new HolderClickListener();
        itemView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
        progressStop.setOnClickListener(clickListener);
        checkbox_lay.setOnClickListener(clickListener);
    }

	Drawable mDownloadDrawable;

    public void setChildViewClickListener(ChildViewClickListener listener) {
        this.childViewClickListener = listener;
    }

    /**
     * 填充条目数据；正在传输时显示进度布局，否则显示附件信息布局。
     */
    public void setViewData(boolean isSendingOrDownloading, String keyWord) {
        fileName.setText(getName(keyWord));
        fileDetail.setVisibility(View.VISIBLE);
        GlideUtils.loadImage(BaseApp.app,
                AttachmentUtils.getAttachmentIconDrawableId(BaseApp.app, peAttItem.getAttachmentName(), false), fileIcon);
        fileModifyTime.setText(DateUtil.getDate(peAttItem.getAttachmentCreateTime()));
        fileRemain.setText(peAttItem.getRemainTime());
        fileSize.setText(peAttItem.getAttachmentStringSize());
        // The flag selects one of two states: during a transfer the progress layout shows and the
        // right icon and checkbox stop taking taps; otherwise the info layout and right icon show.
        rightView.setClickable(!isSendingOrDownloading);
        checkbox_lay.setClickable(!isSendingOrDownloading);
        rightView.setVisibility(isSendingOrDownloading ? View.GONE : View.VISIBLE);
        progressLayout.setVisibility(isSendingOrDownloading ? View.VISIBLE : View.GONE);
        attInfoLayout.setVisibility(isSendingOrDownloading ? View.GONE : View.VISIBLE);
    }

     private CharSequence getName(String keyWord) {
            CharSequence name = peAttItem.getAttachmentName();
            // Highlighting applies only when a non-empty keyword occurs in the name;
            // String.contains is case-sensitive, so keyword "doc" highlights "report.doc" but not
            // "REPORT.DOC".
            if (!TextUtils.isEmpty(keyWord) && name.toString().contains(keyWord)) {
                name = StringUtil.getKeywordColorText(name.toString(), keyWord, null);
            }
            return name;
        }
	
	public void setProgress(int progress, String progressSizeText) {
        // Bar and text change only when the percentage differs from the bar's current value; a
        // call with 40 after 40 leaves both as they are, even if the size text is new.
        if (progressBar.getProgress() != progress) {
            progressBar.setProgress(progress);
            progressSize.setText(progressSizeText);
        }
    }

    /**
     * Returns true only when wifi or mobile is available and the device also reports a working
     * connection; both failure paths show the same toast.
     */
    private boolean checkNetWork(){
        if (AndroidUtil.isWifiConnected(BaseApp.app) || AndroidUtil.isMobileConnected(BaseApp.app)) { // 判断wifi 或2/3g是否可连接
            if (!AndroidUtil.isNetworkConnected(BaseApp.app)) { // 有信号无流量
                ToastUtils.showShort(R.string.pe_sdk_service_error2);
                return false;
            }else {
                return true;
            }
        }else { // 无信号
            ToastUtils.showShort(R.string.pe_sdk_service_error2);
            return false;
        }
    }
	private class HolderClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Taps that AndroidUtil treats as a fast double click are dropped before any other
			// step.
			if (AndroidUtil.isFastDoubleClick()) {
				return;
			}
			AndroidUtil.hideKeyBoard(BaseApp.app, v);
			// A tap on the row itself starts the download, but only after checkNetWork passes.
			if (v == itemView) { //触发下载。
				if (!checkNetWork()) {
					return;
				}
				childViewClickListener.onClickStartDownload(v, peAttItem);
			}else if (v == rightView||v == checkbox_lay){
				childViewClickListener.onClickSelect(peAttItem);
			}
			else if (v == progressStop){
				// Cancelling is also gated on the network check; without a connection the stop
				// button only shows the toast.
				if (!checkNetWork()) {
					return;
				}
				childViewClickListener.onClickCancelDownload(peAttItem);
			}
		}
	}

	/**
	 * Shows a two-button prompt asking whether to connect to Wifi before downloading a large
	 * attachment; rightClickListener is handed to DialogCommonHelper unchanged.
	 */
	public static void showNetDialog(@NonNull final Context context, DialogCommonHelper.LeftRightClickListener rightClickListener) {
		DialogCommonHelper
				.showTwoChioseDialog(context, context.getString(R.string.pe_sdk_hint), "该附件容量较大，是否连接Wifi后再下载？", context.getString(R.string.pe_sdk_dialog_wifi), context.getString(R.string.pe_sdk_dialog_contiue_download), rightClickListener);
	}

	/**
	 * Implemented by the list owner to act on row taps; the holder only routes clicks to it.
	 */
	public interface ChildViewClickListener {
		void onClickStartDownload(View view, IPeAttachment peAttItem);

		void onClickCancelDownload(IPeAttachment peAttItem);

		void onClickSelect(IPeAttachment peAttItem);
	}
	
	/**
	 * When isDisplay is true, shows the download flag icon after the file name with 5dp padding;
	 * when false, it removes the icon but leaves the padding as set.
	 */
	void setDownloadFlagIcon(boolean isDisplay){
		if (isDisplay) {
			fileName.setCompoundDrawablePadding(AndroidUtil.dp2px(BaseApp.app, 5));
			fileName.setCompoundDrawables(null, null, mDownloadDrawable, null);
		}else {
			fileName.setCompoundDrawables(null, null, null, null);
		}
	}
	
	
	
}
