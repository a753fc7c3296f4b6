/*
 * Shows a list of music items and lets each row start, pause, resume or remove its track through
 * the shared MusicControllerImp singleton. The adapter holds whatever list setData was given,
 * while the controller keeps its own play list, current item and state. A row counts as current
 * only when the controller's current item is the very same object as the row's item. Tapping a row
 * may hand the adapter's list to the controller before playing. Deleting builds a new list, gives
 * it to both the controller and the adapter, then reports the new size through the optional
 * NumberRefreshListener.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.listener.NumberRefreshListener;
import com.valvalio.ech.woxin.musicplayer.MusicControllerImp;
import com.valvalio.ech.woxin.musicplayer.MusicDataSource;
import com.valvalio.ech.woxin.musicplayer.PlayerUtlis;

import java.util.ArrayList;
import java.util.List;

public class ChatPlayListAdapter extends com.valvalio.ech.woxin.kedaxunfei.bean.BaseAdapter<com.valvalio.ech.woxin.kedaxunfei.ChatMusicListItemHolder>
{

    /**
     * Backing list. It may be null, in which case no rows are shown. Rows are matched to the
     * controller by object identity, so replacing entries with equal copies would stop the
     * highlight from appearing.
     */
    private List<MusicDataSource> audioItems;
    /**
     * Fetched once per adapter from getInstance, so this adapter and every other caller of
     * getInstance share one controller's play list, position and state.
     */
    private MusicControllerImp controller = MusicControllerImp.getInstance();
    private NumberRefreshListener numberRefresh;

    /**
     * Stores the reference as given, not a copy, and redraws every row. The delete handler also
     * calls this with its filtered list.
     */
    public void setData(List<MusicDataSource> data)
    {
        this.audioItems = data;
        notifyDataSetChanged();
    }

    /**
     * Optional callback that receives the remaining count after a delete. It may stay null.
     */
    public void setNumberListener(NumberRefreshListener refreshListener)
    {
        this.numberRefresh = refreshListener;
    }

    public List<MusicDataSource> getData()
    {
        return audioItems;
    }

    @Override
    public com.valvalio.ech.woxin.kedaxunfei.ChatMusicListItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_chat_play_list_delete, parent, false);
        return new com.valvalio.ech.woxin.kedaxunfei.ChatMusicListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(com.valvalio.ech.woxin.kedaxunfei.ChatMusicListItemHolder holder, int position)
    {
        // Skips a null list, a position past the end and null entries. Such a row keeps whatever
        // the recycled holder showed last.
        if (audioItems == null || position >= audioItems.size() || audioItems.get(position) == null)
        {
            return;
        }
        final MusicDataSource item = audioItems.get(position);
        holder.title.setText(item.getTitle());
        holder.contentFrom.setText(item.getSource());
        // Identity check, so only the exact object the controller holds gets the colour, progress
        // area and state icon.
        boolean isSelected = (controller.getCurrentPlayMusic() != null) & (controller.getCurrentPlayMusic() == item);
        if (isSelected)
        {
            holder.mProgessFl.setVisibility(View.VISIBLE);
            holder.title.setTextColor(Color.parseColor("#23b5ff"));
            // Playing shows the pause icon. Paused and every other state show the start icon.
            switch (controller.getState())
            {
                case PlayerUtlis.PLAYING:
                    holder.playImg.setImageResource(R.drawable.pause_icon);
                    break;
                case PlayerUtlis.PAUSE:
                    holder.playImg.setImageResource(R.drawable.start_play_icon);
                    break;
                default:
                    holder.playImg.setImageResource(R.drawable.start_play_icon);
                    break;
            }
        } else
        {
            holder.title.setTextColor(Color.parseColor("#333333"));
            holder.mProgessFl.setVisibility(View.GONE);
            holder.playImg.setImageResource(R.drawable.start_play_icon);
        }
        // A new listener is made on each bind and captures this row's item, so a recycled holder
        // always acts on its latest item.
        holder.playInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // For a different item, the controller is first made to play from this adapter's
                // list, then starts the item at its index there.
                if (controller.getCurrentPlayMusic() != item)
                {
                    // The controller's list is replaced only when it is null, empty or another
                    // list object, so its list is kept when it is already this one.
                    if (controller.getPlayList() == null || controller.getPlayList().isEmpty() || controller.getPlayList() != audioItems)
                    {
                        controller.setPlayList(audioItems);
                    }
                    if (holderOptionsListener != null)
                    {
                        holderOptionsListener.doCollection("-3");
                    }
                    // After the check above the controller's list is audioItems, so indexOf finds
                    // the tapped item; for example, tapping the third row of [a, b, c] calls
                    // play(c, 2).
                    controller.play(item, controller.getPlayList().indexOf(item));
                } else
                {
                    boolean isSelected = controller.getCurrentPlayMusic() == item;
                    if (isSelected)
                    {
                        // Tapping the current item again toggles it: playing pauses, paused
                        // resumes, and any other state replays it at the controller's stored
                        // position.
                        switch (controller.getState())
                        {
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
            }
        });
        holder.deleteImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stops only when the deleted item is current and playing. A paused current item
                // is left as it is.
                if (controller.getCurrentPlayMusic() == item && controller.getState() == PlayerUtlis.PLAYING)
                {
                    controller.stop();
                    if (holderOptionsListener != null)
                    {
                        holderOptionsListener.doCollection("-2");
                    }
                }
                // 除去之后的列表
                List<MusicDataSource> tempList = new ArrayList<MusicDataSource>();
                // Builds a new list without the deleted object, using identity, so every
                // occurrence of that same object is dropped while equal but distinct copies stay.
                // audioItems itself is not modified.
                for (MusicDataSource temp : audioItems)
                {
                    if (temp != item)
                    {
                        tempList.add(temp);
                    }
                }
                // Read before setPlayList so that the current item can be found again in the
                // shortened list.
                MusicDataSource currentPlay = controller.getCurrentPlayMusic();
                controller.setPlayList(tempList);
                if (currentPlay != null)
                {
                    // Re-indexes the current item. For example, with [a, b, c] and c current at 2,
                    // deleting a gives [b, c] and position 1. If the current item was the deleted
                    // one, it is not found and the position becomes -2.
                    int pos = controller.getPlayList().indexOf(currentPlay);
                    if (pos >= 0)
                    {
                        controller.setCurrentPlayPos(pos);
                    } else
                    {
                        controller.setCurrentPlayPos(-2);
                    }
                }
                // Adapter and controller now hold the same new list object, so on the next row tap
                // the identity check keeps it instead of setting it again.
                setData(tempList);
                if (numberRefresh != null)
                {
                    // Reports the number of rows left, for example 2 after deleting one of 3.
                    numberRefresh.refresh(tempList.size());
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Zero rows when no list has been set.
        return audioItems != null ? audioItems.size() : 0;
    }
}
