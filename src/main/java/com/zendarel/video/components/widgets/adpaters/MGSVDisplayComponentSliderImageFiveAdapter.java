package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.List;

/**
 * 新上架横滑图集：封面、角标、更新描述与名称，条目点击交给组件
 */
public class MGSVDisplayComponentSliderImageFiveAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {

    //展示的条目数，最多 mDisplayCount 个
    private int COUNT = 0;
    private int mDisplayCount;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;
    private boolean mIsUseVerticalImage;
    private boolean mIsUseHighImage;

    /**
     * @param isUseVerticalImage 是否使用竖向图片
     * @param isUseHighImage     是否使用超高清图片
     */
    public MGSVDisplayComponentSliderImageFiveAdapter(Context context, int layoutId,
                                                      MGSVBaseRecyclerViewHolder.onItemCommonClickListener onItemCommonClickListener,
                                                      int displayCount, boolean isUseVerticalImage, boolean isUseHighImage) {
        super(context, layoutId);
        mOnItemCommonClickListener = onItemCommonClickListener;
        mDisplayCount = displayCount;
        mIsUseVerticalImage = isUseVerticalImage;
        mIsUseHighImage = isUseHighImage;
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SliderImageFiveHolder(layoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean bean) {
        if (holder == null || bean == null) {
            return;
        }
        SliderImageFiveHolder fiveHolder = (SliderImageFiveHolder) holder;
        //组件的条目点击从标签取数据
        fiveHolder.itemView.setTag(bean);
        if (bean.getPics() != null) {
            MGSVGlideTools.setImageWithGlide(mContext, bean.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage), fiveHolder.mCoverImage);
        }
        MGSVViewTools.setTag(fiveHolder.mVideoType, bean.getTip_code(), bean.getTip_msg());
        MGSVViewTools.setTimeScore(mContext, fiveHolder.mUpdateTimeText, bean);
        fiveHolder.mVideoNameText.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        fiveHolder.setRecycleViewItemClickListener(mOnItemCommonClickListener);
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

    private class SliderImageFiveHolder extends MGSVBaseRecyclerViewHolder {
        private ImageView mCoverImage;
        private TextView mVideoType;
        private TextView mUpdateTimeText;
        private TextView mVideoNameText;

        public SliderImageFiveHolder(View itemView) {
            super(itemView);
            mCoverImage = (ImageView) itemView.findViewById(R.id.slide_image_five_image);
            mVideoType = (TextView) itemView.findViewById(R.id.slide_image_five_video_type_text);
            mUpdateTimeText = (TextView) itemView.findViewById(R.id.slide_image_five_update_time);
            mVideoNameText = (TextView) itemView.findViewById(R.id.slide_image_five_video_title_text);
        }
    }
}
