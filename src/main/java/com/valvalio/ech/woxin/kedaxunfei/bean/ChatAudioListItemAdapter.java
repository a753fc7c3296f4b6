/*
 * Shows a list of MusicDataSource tracks with a play/pause button per row, reading and driving the
 * shared MusicControllerImp singleton. audioItems is what is displayed, while allAudioItems, set
 * separately through setAllData, is the playlist given to the controller when a row starts
 * playback. Binding compares each item by reference with the controller's current track to pick
 * the icon. A click starts a new track, pauses, resumes or replays, depending on the controller's
 * state.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.ChatAudioListItemHolder;
import com.valvalio.ech.woxin.musicplayer.MusicControllerImp;
import com.valvalio.ech.woxin.musicplayer.MusicDataSource;
import com.valvalio.ech.woxin.musicplayer.PlayerUtlis;

import java.util.List;

public class ChatAudioListItemAdapter extends
		BaseAdapter<ChatAudioListItemHolder> {
	private List<MusicDataSource> audioItems;
	private List<MusicDataSource> allAudioItems;
	private MusicControllerImp controller = MusicControllerImp.getInstance();

	public void setAllData(List<MusicDataSource> allAudioItems) {
		this.allAudioItems = allAudioItems;
	}

	public void setData(List<MusicDataSource> audioItems) {
		this.audioItems = audioItems;
		notifyDataSetChanged();
	}

	public List<MusicDataSource> getData() {
		return audioItems;
	}

	@Override
	public ChatAudioListItemHolder onCreateViewHolder(ViewGroup parent,
			int arg1) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_chat_play_audio, parent, false);

		return new ChatAudioListItemHolder(view);
	}

	@Override
	public void onBindViewHolder(ChatAudioListItemHolder holder,
			final int pos) {
		if (audioItems == null || pos >= audioItems.size()
				|| audioItems.get(pos) == null) {
			return;
		}
		holder.setHolderOptionsListener(holderOptionsListener);
		final MusicDataSource item = audioItems.get(pos);
		// The divider is hidden only under the last row.
		if (pos == getItemCount() - 1) {
			holder.devide.setVisibility(View.GONE);

		} else {
			holder.devide.setVisibility(View.VISIBLE);
		}
		holder.content.setText(item.getTitle());
		holder.contentFrom.setText(item.getSource());
		// Reference equality: a different MusicDataSource object with the same content does not
		// count as the current track.
		boolean b = (controller.getCurrentPlayMusic() != null)
				& (controller.getCurrentPlayMusic() == item);
		if (b) {
			switch (controller.getState()) {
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
		} else {
			holder.playImg.setImageResource(R.drawable.start_play_icon);
		}
		holder.playImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For a different track, the controller's playlist is replaced with allAudioItems
				// unless it is already that exact list. The listener then gets doCollection("-3"),
				// and playback starts at the item's index within that playlist.
				if (controller.getCurrentPlayMusic() != item) {
					if (controller.getPlayList() == null
							|| controller.getPlayList().isEmpty()
							|| controller.getPlayList() != allAudioItems) {
						controller.setPlayList(allAudioItems);
					}
					if (holderOptionsListener != null) {
						holderOptionsListener
								.doCollection("-3");
					}
					controller.play(item, controller.getPlayList()
							.indexOf(item));
				} else {
					if (controller.getCurrentPlayMusic() == item) {
						switch (controller.getState()) {
						case PlayerUtlis.PLAYING:
							controller.pause();
							break;
						case PlayerUtlis.PAUSE:
							controller.resume();
							break;
						default:
							// Any state other than playing or paused restarts the current track at
							// the controller's stored position.
							controller.play(
									controller.getCurrentPlayMusic(),
									controller.getCurrentPlayPos());
							break;
						}
					}
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return audioItems != null ? audioItems.size() : 0;
	}

}
