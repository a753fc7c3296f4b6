/*
 * Lists the available playback rates and highlights the one currently in use. The current rate is
 * remembered only as its media type and usage code, set through addItems or setCurrentRate, and
 * each bind compares the item against that pair. Binding goes through the list-based bindData,
 * which tags the row with its bean, shows the VIP image only for rates that need auth, and hands
 * the item click listener to the holder.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;

import java.util.List;

public class MGSVRateListAdapter extends MGSVBaseRecyclerViewAdapter<MGSVVideoRateBean> {

    /**
     * Media type and usage code together identify the current rate, and a row is highlighted only
     * when both match.
     */
    private int mCurrentMediaType;
    private int mCurrentUsageCode;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mListener;

    public MGSVRateListAdapter(Context context, int layoutId,
                               MGSVBaseRecyclerViewHolder.onItemCommonClickListener listener) {
        super(context, layoutId);
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        if (dataList != null) {
            bindData(holder, dataList, position);
        }
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                        layoutInflater.inflate(layoutId, parent, false);
        RatePopViewHolder ratePopViewHolder = new RatePopViewHolder(view);
        return ratePopViewHolder;
    }

    /**
     * Left empty because onBindViewHolder uses the list-and-position overload instead.
     */
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVVideoRateBean item) {
        // do nothing
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder mBaseHolder, List<MGSVVideoRateBean> list,
                            int position) {
        MGSVVideoRateBean item = list.get(position);
        RatePopViewHolder holder = (RatePopViewHolder) mBaseHolder;
        if (item != null) {
            holder.mRootView.setTag(item);
            if (holder.mVipImage != null) {
                if (item.isNeedAuth()) {
                    holder.mVipImage.setVisibility(View.VISIBLE);
                } else {
                    holder.mVipImage.setVisibility(View.GONE);
                }
            }
            if (holder.mRateTitleText != null) {
                holder.mRateTitleText.setText(item.getRateDesc());
            }
            // Example: a current pair of type 1 and code 2 highlights an item with type 1 and code
            // 2, but not one with type 1 and code 3.
            int titleColor = mCurrentMediaType == item.getMediaType() &&
                            mCurrentUsageCode == item.getUsageCode() ?
                            mContext.getResources().getColor(R.color.mgsv_DBC18C) :
                            mContext.getResources().getColor(R.color.mgsv_FFFFFF);
            holder.mRateTitleText.setTextColor(titleColor);
            holder.setRecycleViewItemClickListener(mListener);
        }
    }

    /**
     * With a null currentRate the whole call is skipped, so the list is not replaced either; a
     * non-null list is kept by reference, not copied.
     */
    public void addItems(MGSVVideoRateBean currentRate, List<MGSVVideoRateBean> list) {
        if (currentRate != null) {
            mCurrentMediaType = currentRate.getMediaType();
            mCurrentUsageCode = currentRate.getUsageCode();
            this.dataList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the stored list in place, and since that is the same object passed to addItems, the
     * caller's list is emptied too.
     */
    public void clearData() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only the highlight and leaves the list as it is; a full refresh recolors every row.
     */
    public void setCurrentRate(MGSVVideoRateBean currentRate) {
        if (currentRate != null) {
            mCurrentMediaType = currentRate.getMediaType();
            mCurrentUsageCode = currentRate.getUsageCode();
            notifyDataSetChanged();
        }
    }

    public class RatePopViewHolder extends MGSVBaseRecyclerViewHolder {

        private View mRootView;

        private TextView mRateTitleText;
        private ImageView mVipImage;

        public RatePopViewHolder(View view) {
            super(view);
            this.mRootView = view;
            mRateTitleText = (TextView) mRootView.findViewById(R.id.tv_rate_name);
            mVipImage = (ImageView) mRootView.findViewById(R.id.iv_vip);
        }
    }
}
