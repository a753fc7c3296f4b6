/*
 * Feeds a RecyclerView with one row per program entry and marks the row at mSelectPosition as
 * selected through colours. Each row shows the program name and, for VIP programs, a VIP label. A
 * tap reports the row position to an OnItemClickListener but does not change the selection. The
 * caller updates it through setSelectPosition, and getData returns the entry at that position.
 */
package com.zendarel.video.components.widgets.live.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVProgrammeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

import java.util.List;

public class MGSVProgramRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts at 0, so the first row shows as selected before any call to setSelectPosition.
     */
    private int mSelectPosition;
    List<MGSVProgrammeBean.ProgramBean> mItems;
    private OnItemClickListener mOnItemClickListener;

    public MGSVProgramRecyclerAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mItems != null && mItems.size() > position) {
            ContentListViewHolder viewHolder = (ContentListViewHolder) holder;
            MGSVProgrammeBean.ProgramBean bean = mItems.get(position);
            if (bean != null) {
                // The selected flag is worked out per bind, so a full refresh is enough to move
                // the highlight.
                viewHolder.setData(bean, mSelectPosition == position, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mgsv_item_program, parent, false);

        return new ContentListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<MGSVProgrammeBean.ProgramBean> items) {
        // A null list is ignored, and the previous list stays in place.
        if (items == null) return;
        mItems = items;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        // No range check is made, and an index outside the list just leaves every row unselected.
        mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public MGSVProgrammeBean.ProgramBean getData() {
        // Returns null when mSelectPosition is past the end of the list or no list is set.
        if (mItems != null && mItems.size() > mSelectPosition) {
            return mItems.get(mSelectPosition);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private class ContentListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mView;
        int mPosition;

        TextView tv_program;
        TextView tv_vip;

        public ContentListViewHolder(View v) {
            super(v);
            mView = v;
            tv_program = mView.findViewById(R.id.tv_program);
            tv_vip = mView.findViewById(R.id.tv_vip);

            mView.setOnClickListener(this);
        }

        /**
         * 设置UI
         */
        public void setData(MGSVProgrammeBean.ProgramBean bean, boolean isSelected, int position) {
            mPosition = position;

            tv_program.setText(bean.getProgramName());
            int bg;
            int text;
            int vit;
            // Selected rows use the mgsv_BE9448 background with mgsv_FFFFFF for both texts. Other
            // rows use mgsv_FBF9FA with an mgsv_848484 title and an mgsv_BE9448 VIP label.
            if (isSelected) {
                bg = mContext.getResources().getColor(R.color.mgsv_BE9448);
                text = mContext.getResources().getColor(R.color.mgsv_FFFFFF);
                vit = text;
            } else {
                bg = mContext.getResources().getColor(R.color.mgsv_FBF9FA);
                text = mContext.getResources().getColor(R.color.mgsv_848484);
                vit = mContext.getResources().getColor(R.color.mgsv_BE9448);
            }
            mView.setBackgroundColor(bg);
            // The bean is stored on the row view, so click handlers can read it from the view
            // passed to them.
            mView.setTag(bean);
            tv_program.setTextColor(text);
            tv_vip.setTextColor(vit);

            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // for non-VIP programs.
            tv_vip.setVisibility((bean.isVipProgram()) ? View.VISIBLE : View.INVISIBLE);

        }

        @Override
        public void onClick(View v) {
            // Reports the position saved at the last bind, and nothing happens when no listener is
            // set.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, mPosition);
        }
    }
}
