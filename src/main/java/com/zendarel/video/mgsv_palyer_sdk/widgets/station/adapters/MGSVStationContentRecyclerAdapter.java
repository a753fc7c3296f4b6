/*
 * Binds a station's programme entries into RecyclerView rows showing title, now-playing text, a
 * start–end time range and a picture. The row whose pID equals the id given to setContentId is
 * highlighted. setData supplies the list and a station position, and setContentId changes the
 * highlight. Each setter ends with notifyDataSetChanged, so every visible row is rebound. A click
 * on a row reaches the listener from setOnItemClickListener together with the position that row
 * was bound at.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

import java.util.List;

public class MGSVStationContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds the very list passed to setData. Later changes the caller makes to it show only after
     * a notify call.
     */
    List<MGSVTVDataBean.DataListItem> mItems;
    //选中内容的标识
    private String mContentId;
    //监听接口
    private OnItemClickListener mOnItemClickListener;
    /**
     * Stored by setData and setDateSelectPosition and handed back through
     * getSelectStationPosition.
     */
    private int mSelectStationPosition;

    public MGSVStationContentRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mgsv_item_station_content,
                parent, false);
        return new ContentListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The size check skips positions beyond the current list. A null entry is left unbound, so
        // that row keeps whatever its recycled holder last showed.
        if (mItems != null && mItems.size() > position) {
            ContentListViewHolder itemHolder = (ContentListViewHolder) holder;
            MGSVTVDataBean.DataListItem dataListItem = mItems.get(position);
            if (dataListItem != null) {
                itemHolder.setData(dataListItem, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mItems != null) {
            return mItems.size();
        } else {
            return 0;
        }
    }

    /**
     * A null list is ignored entirely, leaving the previous list and station position in place
     * with no refresh.
     */
    public void setData(List<MGSVTVDataBean.DataListItem> mItems, int selectStationPosition) {
        if (mItems == null) {
            return;
        }
        this.mItems = mItems;
        this.mSelectStationPosition = selectStationPosition;
        notifyDataSetChanged();
    }

    public MGSVTVDataBean.DataListItem getData(int position) {
        if (mItems != null && mItems.size() > position) {
            return mItems.get(position);
        }
        return null;
    }

    /**
     * Linear search by pID that returns the first match, or 0 when the list is empty or nothing
     * matches. A result of 0 therefore cannot distinguish a match at the top from no match.
     */
    public int getSelectedStationPosition(String contentId) {
        if (mItems != null && mItems.size() > 0) {
            for (int i = 0; i < mItems.size(); i++) {
                if (TextUtils.equals(contentId, mItems.get(i).getpID())) {
                    return i;
                }
            }
        }
        return 0;
    }

    private class ContentListViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        RelativeLayout mItemLayout;
        ImageView mItemImages;
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvStartTime;
        TextView mTvEndTime;
        View mLine;
        View mView;
        /**
         * Captured at bind time and sent to the listener on click. It stays correct only while the
         * list is rebound after every change.
         */
        int mPosition;

        public ContentListViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            this.mItemLayout = (RelativeLayout) mView.findViewById(R.id.rl_item);
            this.mItemImages = (ImageView) mView.findViewById(R.id.iv_images);
            this.mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
            this.mTvContent = (TextView) mView.findViewById(R.id.tv_playcontent);
            this.mTvStartTime = (TextView) mView.findViewById(R.id.tv_starttime);
            this.mTvEndTime = (TextView) mView.findViewById(R.id.tv_endtime);
            this.mLine = mView.findViewById(R.id.v_line);
            this.mView.setOnClickListener(this);
        }

        public void setData(MGSVTVDataBean.DataListItem data, int position) {
            this.mPosition = position;
            // Each field is either set or cleared to "", since recycled holders would otherwise
            // keep text from an earlier row.
            if (!TextUtils.isEmpty(data.getName())) {
                mTvTitle.setText(data.getName());
            } else {
                mTvTitle.setText("");
            }

            if (!TextUtils.isEmpty(data.getNowPlaying())) {
                mTvContent.setText(data.getNowPlaying());
            } else {
                mTvContent.setText("");
            }

            if (!TextUtils.isEmpty(data.getStartTime())) {
                // The dash makes the two views read as a range: start "10:00" and end "11:30"
                // display as "10:00-" and "11:30".
                mTvStartTime.setText(data.getStartTime() + "-");
            } else {
                mTvStartTime.setText("");
            }

            if (!TextUtils.isEmpty(data.getEndTime())) {
                mTvEndTime.setText(data.getEndTime());
            } else {
                mTvEndTime.setText("");
            }
            MGSVDisplayCompDataPicBean dataPicBean = data.getPics();
            // Without a picture object no image is requested, and the ImageView is not cleared
            // here.
            if (data != null && data.getPics() != null) {
                String imageUrl = dataPicBean.getImage(false, false);
                MGSVGlideTools.setImageWithGlide(mContext, imageUrl, mItemImages);
            }

            // The highlight follows the id from setContentId, not the station position. A matching
            // pID gets the program_item_bg background; any other row has its background removed.
            if (TextUtils.equals(mContentId, data.getpID())) {
                setSelect(true);
            } else {
                setSelect(false);
            }

            // The separator line is hidden only above the first row.
            if (position == 0) {
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, mPosition);
            }
        }

        public void setSelect(boolean selected) {
            if (mItemLayout != null) {
                if (selected) {
                    mItemLayout.setBackgroundResource(R.drawable.program_item_bg);
                } else {
                    mItemLayout.setBackground(null);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setContentId(String contentId) {
        this.mContentId = contentId;
        notifyDataSetChanged();
    }

    public void setDateSelectPosition(int selectStationPosition) {
        this.mSelectStationPosition = selectStationPosition;
        notifyDataSetChanged();
    }

    public int getSelectStationPosition() {
        return mSelectStationPosition;
    }
}
