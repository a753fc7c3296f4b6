/*
 * Chat reply made of a single image, loaded through ImageLoadUtil from the item's guide URL each
 * time the holder is bound.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.view.View;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.valvalio.ech.woxin.utils.ImageLoadUtil;

public class ChatImageHolder extends BaseHolder {

    public ImageView guideContent;

    public ChatImageHolder(View itemView) {
        super(itemView);
        guideContent = itemView.findViewById(R.id.guideContent);
    }

    @Override
    public void boundData(GuideDataItem dataItem, boolean isFromHistory) {

        // super.boundData is not called, so the base class's bind step does not run for image
        // replies.
        ImageLoadUtil.loadImage(guideContent, dataItem.getGuideURL());
    }
}
