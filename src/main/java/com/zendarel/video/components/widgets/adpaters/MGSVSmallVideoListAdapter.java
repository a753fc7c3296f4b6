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
 * 小视频列表：封面与名称，条目点击交给列表
 */
public class MGSVSmallVideoListAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {

    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;

    public MGSVSmallVideoListAdapter(Context context, int layoutId, MGSVBaseRecyclerViewHolder.onItemCommonClickListener onItemCommonClickListener) {
        super(context, layoutId);
        mOnItemCommonClickListener = onItemCommonClickListener;
    }

    public void setItemData(List<MGSVDisplayCompDataBean> itemDatas) {
        this.dataList = itemDatas;
        notifyDataSetChanged();
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmallVideoHolder(layoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean bean) {
        if (holder == null || bean == null) {
            return;
        }
        SmallVideoHolder videoHolder = (SmallVideoHolder) holder;
        //列表的条目点击从标签取数据
        videoHolder.itemView.setTag(bean);
        if (bean.getPics() != null) {
            MGSVGlideTools.setImageWithGlide(mContext, bean.getPics().getImage(false, false), videoHolder.mCoverImage);
        }
        videoHolder.mName.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        videoHolder.setRecycleViewItemClickListener(mOnItemCommonClickListener);
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> list, int position) {

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    private class SmallVideoHolder extends MGSVBaseRecyclerViewHolder {
        private ImageView mCoverImage;
        private TextView mName;

        public SmallVideoHolder(View itemView) {
            super(itemView);
            mCoverImage = (ImageView) itemView.findViewById(R.id.small_video_list_item_image);
            mName = (TextView) itemView.findViewById(R.id.small_video_list_item_name);
        }
    }
}
