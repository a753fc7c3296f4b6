package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.List;

/**
 * 导航栏(图标加名称)：条目点击按位置交给组件
 */
public class MGSVDisplayComponentNavBarThreeAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {

    //展示的条目数，最多 mDisplayCount 个
    private int COUNT = 0;
    private int mDisplayCount;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;

    public MGSVDisplayComponentNavBarThreeAdapter(Context context, int layoutId, int displayCount,
                                                  MGSVBaseRecyclerViewHolder.onItemCommonClickListener onItemCommonClickListener) {
        super(context, layoutId);
        mDisplayCount = displayCount;
        mOnItemCommonClickListener = onItemCommonClickListener;
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavBarThreeHolder(layoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean bean) {
        if (holder == null || bean == null) {
            return;
        }
        NavBarThreeHolder navHolder = (NavBarThreeHolder) holder;
        if (bean.getPics() != null) {
            MGSVGlideTools.setImageWithGlide(mContext, bean.getPics().getImage(false, false), navHolder.mIcon);
        }
        navHolder.mName.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        navHolder.setRecycleViewItemClickListener(mOnItemCommonClickListener);
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> list, int position) {

    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    public void updateItems(List<MGSVDisplayCompDataBean> list, String compStyle) {
        if (list == null) {
            return;
        }
        this.dataList = list;
        COUNT = Math.min(dataList.size(), mDisplayCount);
        notifyDataSetChanged();
    }

    private class NavBarThreeHolder extends MGSVBaseRecyclerViewHolder {
        private ImageView mIcon;
        private TextView mName;

        public NavBarThreeHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.nav_bar_03_icon);
            mName = (TextView) itemView.findViewById(R.id.nav_bar_03_name);
        }
    }
}
