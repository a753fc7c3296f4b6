/*
 * Binds one photo path to a thumbnail and a selection toggle in a list row, and reports both kinds
 * of tap to the IClickAction set through setIClick. That listener must be set before the first
 * tap. The adapter position, and for image taps the bound path, are passed along so the listener
 * can identify the item.
 */
package cn.cj.pe.attachment.view;

import android.view.View;
import android.widget.ImageView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import ralrivia.contactlib.company.activity.common.BaseHolder;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;

public class PhotoViewHolder extends BaseHolder<String> {
    /**
     * Computed once when the class loads: 150 dp in pixels, used as the fixed height for every
     * loaded photo.
     */
    private static int fixHeight = AndroidUtil.dp2px(AppInfo.getApp(), 150);
    private ImageView chkSelPic;
    private ImageView imgPhoto;
    public IClickAction mIClick;

    public IClickAction getIClick() {
        return mIClick;
    }

    public void setIClick(IClickAction mIClick) {
        this.mIClick = mIClick;
    }


    public PhotoViewHolder(View itemView) {
        super(itemView);
        chkSelPic = (ImageView) itemView.findViewById(R.id.chk_item_selePic);
        imgPhoto = (ImageView) itemView.findViewById(R.id.iv_item_selPic_photos);
        chkSelPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is flipped before the listener is notified, so the listener
                // receives the new state and may set it back with setChecked.
                boolean isChecked = !v.isSelected();
                v.setSelected(isChecked);
                mIClick.onCheckChanged(PhotoViewHolder.this, getAdapterPosition(), isChecked);
            }
        });
        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIClick.onImageClick(PhotoViewHolder.this, getAdapterPosition(), getData());
            }
        });
    }

    /**
     * Stores the path in the base holder, then loads it through GlideUtils with the fixed height
     * and a placeholder drawable.
     */
    @Override
    public void setData(String data) {
        super.setData(data);
        loadImage(fixHeight, data);
    }

    public void setChecked(boolean isChecked) {
        chkSelPic.setSelected(isChecked);
    }

    private void loadImage(int fixHeight, String path) {
        GlideUtils.loadPhoto(BaseApp.app, path, fixHeight, imgPhoto, R.drawable.pe_sdk_photo_placeholder);
    }

    public interface IClickAction {
        void onCheckChanged(PhotoViewHolder holder, int position, boolean isChecked);

        void onImageClick(PhotoViewHolder holder, int position, String data);
    }
}
