/*
 * Shows a message's audio tracks three at a time in a nested vertical list, with a change button
 * that cycles through the pages and a play-all button. The adapter, page count and click handlers
 * are set up only on the holder's first bind; later binds update guideDataItem and refresh the
 * adapter. moveToNextCart slices the current page out of the track list and hands it to the
 * adapter.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.ChatAudioListItemAdapter;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.valvalio.ech.woxin.musicplayer.MusicControllerImp;
import com.valvalio.ech.woxin.musicplayer.MusicDataSource;

import java.util.List;

public class ChatAudioListHolder extends BaseHolder {
    public RecyclerView audioList;
    private RelativeLayout changeContainer;
    private int mCurrentPage = 0;
    private int cartCount;
    private ImageView playAllMusicImg;
    private GuideDataItem guideDataItem;
    private MusicControllerImp controller = MusicControllerImp.getInstance();

    public ChatAudioListHolder(View itemView) {
        super(itemView);
        audioList = (RecyclerView) itemView.findViewById(R.id.audio_List);
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        audioList.setLayoutManager(manager);
        audioList.setFocusableInTouchMode(false);
        audioList.requestFocus();
        changeContainer = (RelativeLayout) itemView.findViewById(R.id.change_container);
        playAllMusicImg = (ImageView) itemView.findViewById(R.id.play_all_music_img);
    }

    private ChatAudioListItemAdapter adapter;

    @Override
    public void boundData(GuideDataItem itemData, boolean isLastMessage) {
        super.boundData(itemData, isLastMessage);
        guideDataItem = itemData;
        // The change button shows only when there is more than one page, that is, more than three
        // tracks.
        if (itemData.getAudioList().size() > 3) {
            changeContainer.setVisibility(View.VISIBLE);
        } else {
            changeContainer.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new ChatAudioListItemAdapter();
            // The page count is the size divided by three, rounded up: 7 tracks give 7/3 = 2, plus
            // 1 for the remainder, so 3 pages.
            cartCount = itemData.getAudioList().size() / 3;
            cartCount += itemData.getAudioList().size() % 3 > 0 ? 1 : 0;
            adapter.setHolderOptionsListener(holderOptionsListener);
            adapter.setAllData(guideDataItem.getAudioList());
            audioList.setAdapter(adapter);
            moveToNextCart();
            changeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveToNextCart();
                }
            });
            playAllMusicImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lists are compared by identity, so the controller's playlist is replaced
                    // unless it is this exact list object.
                    if (controller.getPlayList() == null || controller.getPlayList().isEmpty() || controller.getPlayList() != guideDataItem.getAudioList()) {
                        controller.setPlayList(guideDataItem.getAudioList());
                    }
                    controller.setIsPlayAll(true);
                    controller.start();

                }
            });
        }
        if (adapter != null && adapter.getData() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void moveToNextCart() {
        // Wraps back to the first page after the last. With 7 tracks the pages cover ranges 0-3,
        // 3-6 and 6-7; then mCurrentPage equals 3 and resets to 0.
        if (mCurrentPage == cartCount) {
            mCurrentPage = 0;
        }
        int endPostion = (mCurrentPage + 1) * 3;
        if (endPostion > guideDataItem.getAudioList().size()) {
            endPostion = guideDataItem.getAudioList().size();
        }
        // subList returns a view backed by the message's list, not a copy.
        List<MusicDataSource> currentPlayList = guideDataItem.getAudioList().subList(mCurrentPage * 3, endPostion);
        mCurrentPage++;
        adapter.setData(currentPlayList);
    }

}
