/*
 * A row of image thumbnails followed by a select button, holding at most MAX_SIZE images. The code
 * treats the inflated layout as adding exactly one child, the select button, kept last. So the
 * image count is always taken as getChildCount() - 1, and new thumbnails are inserted just before
 * that last child. The button is hidden when addImages fills the row and shown again after a
 * confirmed removal. Every add or remove through the overridden addView/removeView is reported to
 * OnChildCountChangeListener after it happens.
 */
package com.obletec.sdk.web.view.abbulm;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obletec.mgreadsdkbase.wideget.CommonSelectionDialog;
import com.obletec.sdk.web.R;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailLayout extends LinearLayout {
    private Context mContext;
    public static final int MAX_SIZE = 4;
    private ImageButton seletButton;
    private OnChildCountChangeListener onChildCountChangeListener;

    public ThumbnailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mg_read_sdk_web_thumbnail_layout, this, true);
        seletButton = (ImageButton) findViewById(R.id.select_image_button);
    }
    /**
     * Adds the whole batch or nothing. Example: with 2 images (4 children... no, 3 children), a
     * batch of 3 gives 3 + 3 - 1 = 5 > 4 and nothing is added, while a batch of 2 gives 4 and is
     * added. Empty paths are counted here even though addImage skips them.
     */
    public void addImages(List<String> pathList) {
        if (pathList != null && pathList.size() > 0) {
            if (pathList.size() + getChildCount() -1 <= MAX_SIZE) {
                for (int i = 0; i < pathList.size(); i++) {
                    addImage(pathList.get(i));
                }
            }
            // Example: after the batch of 2 above the child count is 5, and 5 - 1 = 4 ≥ 4, so the
            // select button is hidden.
            if (getChildCount() - 1 >= MAX_SIZE) {
                seletButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Neither checks MAX_SIZE nor hides the button; only addImages does that.
     */
    public void addImage(String path){
        if(!TextUtils.isEmpty(path)) {
            final ThumbnailImage thumbnailImage = new ThumbnailImage(mContext);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // When more than one child exists, the thumbnail goes at index count - 1, just before
            // the trailing button; otherwise it goes at 0. Example: with only the button (count
            // 1), the index is 0, which is still before the button.
            addView(thumbnailImage, getChildCount() > 1 ? getChildCount() - 1 : 0, layoutParams);
            thumbnailImage.setRemoveListener(new OnRemoveListener() {
                @Override
                public void onRemove(final ThumbnailImage removeView) {
                    // Removal waits for the user to confirm. Cancel only dismisses the dialog and
                    // leaves the thumbnail in place.
                    CommonSelectionDialog mCommonSelectionDialog = new CommonSelectionDialog(mContext, getContext().getString(R.string.sure_to_delete));
                    mCommonSelectionDialog.setICommonSelection(new CommonSelectionDialog.ICommonSelection() {
                        @Override
                        public void onConfirm(CommonSelectionDialog dialog) {
                            removeView.clear();
                            removeView(removeView);
                            // The button is made visible after any confirmed removal, since the
                            // row then has room again.
                            seletButton.setVisibility(VISIBLE);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(CommonSelectionDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    mCommonSelectionDialog.show();
                }
            });
            thumbnailImage.setPath(path);
            thumbnailImage.showImage();
        }
    }

    public ArrayList<String> getImagesPathList() {
        ArrayList<String> imagesPathList = new ArrayList<String>();
        // Casts every child except the last to ThumbnailImage and returns their paths in display
        // order.
        for (int i = 0; i < getChildCount() - 1; i++) {
            imagesPathList.add(((ThumbnailImage)getChildAt(i)).getPath());
        }
        return imagesPathList;
    }
    public boolean hasPhotoesPublish() {
        // True when at least one child besides the select button exists.
        return this.getChildCount() > 1;
    }
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (onChildCountChangeListener != null) {
            onChildCountChangeListener.onChildCountChange(this);
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (onChildCountChangeListener != null) {
            onChildCountChangeListener.onChildCountChange(this);
        }
    }

    public void setOnChildCountChangeListener(OnChildCountChangeListener onChildCountChangeListener) {
        this.onChildCountChangeListener = onChildCountChangeListener;
    }

    public void setSeletButtonOnClickListener(OnClickListener listener) {
        if (seletButton != null) {
            seletButton.setOnClickListener(listener);
        }
    }
    public void clear(){

    }

    /**
     * Installed on each ThumbnailImage by addImage; it opens the delete confirmation.
     */
    public interface OnRemoveListener {
        public void onRemove(ThumbnailImage removedThumbnailImage);
    }

    /**
     * Called after each add or removal through the overrides above, with this layout as the
     * argument.
     */
    public interface OnChildCountChangeListener {
        void onChildCountChange(ThumbnailLayout thumbnailLayout);
    }

}
