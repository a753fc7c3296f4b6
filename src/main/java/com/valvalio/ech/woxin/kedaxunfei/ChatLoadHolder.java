/*
 * Placeholder row shown while a reply loads. The constructor starts the chat_loading GIF once
 * through Glide with the source cached on disk. Binding does nothing, so the same animation plays
 * whatever item the row holds.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.view.View;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ChatLoadHolder extends BaseHolder {


    public ChatLoadHolder(View itemView) {
        super(itemView);

        ImageView load = itemView.findViewById(R.id.load);
        Glide.with(itemView.getContext())
                .load(R.drawable.chat_loading)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(load);
    }

    @Override
    public void boundData(GuideDataItem dataItem, boolean isFromHistory) {

    }
}
