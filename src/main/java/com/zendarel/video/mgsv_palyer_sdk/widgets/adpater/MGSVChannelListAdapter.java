/*
 * Shows a list of video channels, one row per MGSVVideoChannelBean, for a ListView-style host
 * through the MGSVBaseAdapter base. The caller's list is kept by reference, so changes to it
 * appear on the next refresh, and getCount and getItem treat a null list as empty. getView
 * inflates a row once, keeps its two text views in a holder stored as the row's tag, and fills
 * them on every call, including when a recycled row is passed back.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoChannelBean;

import java.util.List;

public class MGSVChannelListAdapter extends MGSVBaseAdapter {

    private Context mContext;
    private List<MGSVVideoChannelBean> mChannelList;

    public MGSVChannelListAdapter(Context context, List<MGSVVideoChannelBean> list) {
        this.mContext = context;
        this.mChannelList = list;
    }

    @Override
    public int getCount() {
        if (mChannelList != null) {
            return mChannelList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mChannelList != null) {
            return mChannelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mContext == null || mChannelList == null || position > mChannelList.size()) {
            return null;
        }
        View view = null;
        ChannelListViewHolder channelListViewHolder;
        // A null convertView means there is no recycled row to reuse; otherwise the holder comes
        // from the tag set when the row was created, which avoids repeating the findViewById
        // lookups.
        if (convertView == null) {
            channelListViewHolder = new ChannelListViewHolder();
            view = LayoutInflater.from(mContext)
                            .inflate(R.layout.mgsv_video_channel_list, parent, false);
            channelListViewHolder.mChannelProgramText =
                            (TextView) view.findViewById(R.id.channel_program);
            channelListViewHolder.mChannelNameText =
                            (TextView) view.findViewById(R.id.channel_name);
            view.setTag(channelListViewHolder);
        } else {
            view = convertView;
            channelListViewHolder = (ChannelListViewHolder) view.getTag();
        }
        channelListViewHolder.mChannelNameText.setText(mChannelList.get(position).getName());
        // The program line is the localized playing prefix followed directly by the now-playing
        // value, with no separator added here.
        channelListViewHolder.mChannelProgramText.setText(mContext.getResources()
                        .getString(R.string.mgsv_channel_playing)
                        + mChannelList.get(position).getNowPlaying());
        return view;
    }

    private class ChannelListViewHolder {
        TextView mChannelNameText;
        TextView mChannelProgramText;
    }

}
