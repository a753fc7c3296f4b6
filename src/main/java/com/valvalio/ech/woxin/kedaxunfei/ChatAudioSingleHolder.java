/*
 * Shows the first track of a message's audio list with its title, album title, source and cover
 * image, plus a play button that drives the shared MusicControllerImp. The icon reflects the
 * controller's state at bind time. Each bind installs a new click listener tied to that track and
 * its list.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.valvalio.ech.woxin.musicplayer.MusicControllerImp;
import com.valvalio.ech.woxin.musicplayer.MusicDataSource;
import com.valvalio.ech.woxin.musicplayer.PlayerUtlis;
import com.valvalio.ech.woxin.utils.ImageLoadUtil;

import java.util.List;

public class ChatAudioSingleHolder extends BaseHolder {
    public ImageView infoImg;
    public ImageView playImg;
    private TextView titleTxt;
    private TextView authorTxt;
    private TextView contentFromTxt;
    private MusicControllerImp controller = MusicControllerImp.getInstance();

    public ChatAudioSingleHolder(View itemView) {
        super(itemView);
        infoImg = (ImageView) itemView.findViewById(R.id.info_img);
        playImg = (ImageView) itemView.findViewById(R.id.play_img);
        titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
        authorTxt = (TextView) itemView.findViewById(R.id.author_txt);
        contentFromTxt = (TextView) itemView.findViewById(R.id.content_from_txt);
    }

    @Override
    public void boundData(final GuideDataItem itemData,boolean isLastMessage) {
        super.boundData(itemData,isLastMessage);
        List<MusicDataSource> audioList = itemData.getAudioList();
        // Only the first track is used. An empty list throws IndexOutOfBoundsException here, while
        // a null first element makes the bind return early and leaves the old views in place.
        final MusicDataSource item = audioList.get(0);
        if (item == null) {
            return;
        }
        titleTxt.setText(item.getTitle());
        authorTxt.setText(item.getAlbumTitle());
        contentFromTxt.setText(item.getSource());
        // With no image URL, infoImg is left as it was.
        if (!TextUtils.isEmpty(item.getImage())) {
            ImageLoadUtil.loadImage(infoImg, item.getImage());
        }
        // Tracks are matched by identity, so the pause icon appears only when the controller holds
        // this exact object while it is playing.
        if (controller.getCurrentPlayMusic() != null & controller.getCurrentPlayMusic() == item) {
            // Only PLAYING shows the pause icon; PAUSE and every other state show the start icon.
            switch (controller.getState()) {
                case PlayerUtlis.PLAYING:
                    playImg.setImageResource(R.drawable.pause_icon);
                    break;
                case PlayerUtlis.PAUSE:
                    playImg.setImageResource(R.drawable.start_play_icon);
                    break;
                default:
                    playImg.setImageResource(R.drawable.start_play_icon);
                    break;
            }
        } else {
            playImg.setImageResource(R.drawable.start_play_icon);
        }
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a different track is current, the playlist is replaced if it is null, empty
                // or not this message's list object, and then this track plays at its index in the
                // controller's playlist.
                if (controller.getCurrentPlayMusic() != item) {
                    if (controller.getPlayList() == null || controller.getPlayList().isEmpty() || controller.getPlayList() != itemData.getAudioList()) {
                        controller.setPlayList(itemData.getAudioList());
                    }
                    controller.play(item, controller.getPlayList().indexOf(item));
                    return;
                }
                if (controller.getCurrentPlayMusic() == item) {
                    // When this track is current, a playing track pauses, a paused one resumes,
                    // and any other state plays it again at the controller's current position.
                    switch (controller.getState()) {
                        case PlayerUtlis.PLAYING:
                            controller.pause();
                            break;
                        case PlayerUtlis.PAUSE:
                            controller.resume();
                            break;
                        default:
                            controller.play(controller.getCurrentPlayMusic(), controller.getCurrentPlayPos());
                            break;
                    }
                }
            }
        });
    }
}
