/*
 * Row holder for a music list. It looks up its child views once in the constructor and exposes
 * them as public fields. Binding, click handling and progress updates are done by whoever holds
 * it, since it keeps no listener or state of its own.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.musicplayer.XProgressBar;

public class ChatMusicListItemHolder extends RecyclerView.ViewHolder {

    public LinearLayout playInfo;
    public TextView title;
    public TextView contentFrom;
    public FrameLayout mProgessFl;
    public ImageView playImg;
    public ImageView deleteImg;
    public XProgressBar progressBar;

    public ChatMusicListItemHolder(View itemView) {
        super(itemView);
        playInfo = itemView.findViewById(R.id.play_info_container);
        title = itemView.findViewById(R.id.title_txt);
        contentFrom = itemView.findViewById(R.id.content_from_txt);
        mProgessFl = itemView.findViewById(R.id.progress_container);
        playImg = itemView.findViewById(R.id.play_img);
        deleteImg = itemView.findViewById(R.id.delete_img);
        progressBar = itemView.findViewById(R.id.progress_bar);
    }
}
