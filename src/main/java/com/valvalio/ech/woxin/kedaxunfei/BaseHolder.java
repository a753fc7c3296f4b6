/*
 * Base for the chat message view holders. It finds the shared bottom_view image, keeps a show-time
 * flag, and holds a HolderOptionsListener that subclasses pass to their click handlers and
 * adapters. Its boundData is empty and each subclass overrides it to fill its own views.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.valvalio.ech.woxin.kedaxunfei.listener.HolderOptionsListener;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    protected ImageView bottomView;
    private boolean needShowTime;
    private LinearLayout commentLayout;
    private ImageView commentUp;
    private ImageView commentDown;

    public boolean isNeedShowTime() {
        return needShowTime;
    }

    public void setNeedShowTime(boolean needShowTime) {
        this.needShowTime = needShowTime;
    }

    public ImageView getBottomView() {
        return bottomView;
    }

    public BaseHolder(View itemView) {
        super(itemView);
        bottomView = (ImageView) itemView.findViewById(R.id.bottom_view);
    }

    /**
     * Set this before binding: subclasses read it at bind or click time, and ChatAudioListHolder
     * copies it into its adapter only on its first bind.
     */
    protected HolderOptionsListener holderOptionsListener;


    public void setHolderOptionsListener(HolderOptionsListener holderOptionsListener) {
        this.holderOptionsListener = holderOptionsListener;
    }

    public void boundData(@NonNull GuideDataItem itemData, boolean isLastMessage) {
    }

    /**
     * 评价功能UI
     */
    private void initComment(GuideDataItem itemData) {

    }

    protected void initOptionLayout(GuideDataItem itemData, boolean isLastMessage) {

    }
}
