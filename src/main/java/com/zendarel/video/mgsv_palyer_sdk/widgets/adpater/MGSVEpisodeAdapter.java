/*
 * Lays out one page of episode buttons in a RecyclerView, numbering them across pages and
 * highlighting the selected one. updateItems swaps in a page's items and page number, and
 * onBindViewHolder draws each button from its bean and routes its clicks to the adapter itself.
 * onClick first forwards to the external listener, then marks the matching episode selected and
 * redraws every item. The bean is stored as the tag on the clicked text view, and that tag is how
 * onClick finds it.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerViewTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;

import java.util.ArrayList;
import java.util.List;

public class MGSVEpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Episodes per page, used only to turn a position into an absolute episode number.
     */
    private static final int SPAN_COUNT = 25;
    private Context mContext;
    private List<MGSVVideoEpisodeBean> mItems;
    /**
     * One-based page index, set by updateItems.
     */
    private int mPage = 1;
    private View.OnClickListener mOnClickListener;

    public MGSVEpisodeAdapter(Context context, View.OnClickListener onClickListener) {
        this.mContext = context;
        mItems = new ArrayList<>();
        this.mOnClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.mgsv_video_episode_item, parent, false);
        ContentListViewHolder channelPopViewHolder =
                        new ContentListViewHolder(view);
        return channelPopViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Positions beyond the list bind nothing.
        if (mItems == null || mItems.size() <= position) {
            return;
        }
        MGSVVideoEpisodeBean contentInfos = mItems.get(position);
        if (contentInfos == null) {
            return;
        }
        ContentListViewHolder channelPopViewHolder =
                        (ContentListViewHolder) viewHolder;
        channelPopViewHolder.mView.setTag(contentInfos);
        channelPopViewHolder.mView.setSelected(contentInfos.isSelected());
        // The selected episode gets one color resource and every other episode gets another, and
        // the root view's selected state follows the bean.
        int titleColor = contentInfos.isSelected() ?
                        mContext.getResources().getColor(R.color.mgsv_DBC18C) :
                        mContext.getResources().getColor(R.color.mgsv_FFFFFF);
        channelPopViewHolder.mContentNameText.setTextColor(titleColor);

        // Absolute episode number: with 25 per page, page 2 position 0 gives 0 + 1 + 25 = 26, and
        // page 1 position 0 gives 1.
        String contentName = String.valueOf(position + 1 + (mPage - 1) * SPAN_COUNT);
        channelPopViewHolder.mContentNameText.setText(contentName);
        channelPopViewHolder.mContentNameText.setTag(contentInfos);
        MGSVPlayerViewTools.setTag(channelPopViewHolder.mLabel, contentInfos.getTip_code(),
                        contentInfos.getTip_msg());
        // The adapter itself handles the click so that selection can update, and the tag set above
        // carries the bean.
        channelPopViewHolder.mContentNameText.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void updateItems(List<MGSVVideoEpisodeBean> items, int page) {
        // A null list is ignored and the previous items and page stay; an empty list clears the
        // page.
        if (items == null) {
            return;
        }
        mItems.clear();
        mPage = page;
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The external listener runs before selection changes, so it still sees the old selected
        // flags.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        MGSVVideoEpisodeBean contentInfos = (MGSVVideoEpisodeBean) v.getTag();
        if (contentInfos != null) {
            for (int i = 0; i < mItems.size(); i++) {
                MGSVVideoEpisodeBean item = mItems.get(i);
                if (item != null) {
                    // Items are matched by pID, so every item sharing the clicked pID is selected
                    // and all others are cleared, and a full refresh then recolors them.
                    if (item.getpID() == contentInfos.getpID()) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private class ContentListViewHolder extends RecyclerView.ViewHolder {

        View mView;
        TextView mContentNameText;
        TextView mLabel;

        public ContentListViewHolder(View view) {
            super(view);
            mView = view;
            mContentNameText = (TextView) mView.findViewById(R.id.tv_content_name);
            mLabel = (TextView) mView.findViewById(R.id.tv_lable);
        }
    }
}
