/*
 * Holds the views of one row in the audio track list: title and source text, play icon, progress
 * bar and divider line, all looked up once in the constructor.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.listener.HolderOptionsListener;
import com.valvalio.ech.woxin.musicplayer.XProgressBar;

/**
 * The fields are public, and nothing in this class writes to them after the lookup, so the code
 * that binds a row fills them.
 */
public class ChatAudioListItemHolder extends RecyclerView.ViewHolder {
    public TextView content;
    public TextView contentFrom;
    public ImageView playImg;
    public XProgressBar progressBar;
    private HolderOptionsListener holderOptionsListener;
    public View devide;

    public ChatAudioListItemHolder(View itemView) {
        super(itemView);
        content = (TextView) itemView.findViewById(R.id.content_txt);
        contentFrom = (TextView) itemView.findViewById(R.id.content_from_txt);
        playImg = (ImageView) itemView.findViewById(R.id.play_img);
        progressBar = (XProgressBar) itemView.findViewById(R.id.progress_bar);
        devide = itemView.findViewById(R.id.devide_line);
    }

    public void setHolderOptionsListener(HolderOptionsListener holderOptionsListener) {
        this.holderOptionsListener = holderOptionsListener;
    }
}
