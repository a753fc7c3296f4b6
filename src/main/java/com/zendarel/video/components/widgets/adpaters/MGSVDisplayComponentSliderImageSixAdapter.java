/*
 * Binds a horizontal strip of tall portrait cover cards into a RecyclerView. updateItems copies
 * the item list, stores the style and caps the count at the display limit. The single-bean
 * bindData then rewrites the subtitle as a month and day when it parses as a date, sizes the cover
 * and loads it with Glide, fills the time, tag and name texts and attaches the click listener from
 * the constructor; the list overload is empty.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 组件 文件横滑图集 视频点播界面中（竖屏）
 */

public class MGSVDisplayComponentSliderImageSixAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {
    /**
     * Item count reported to the RecyclerView: the smaller of the copied list size and
     * mDisplayCount, or 0 before the first updateItems.
     */
    private int COUNT = 0;
    private int mDisplayCount;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;
    /**
     * Kept as the constructor gives them and passed to getImage on every bind to choose the cover
     * URL variant.
     */
    private boolean mIsUseVerticalImage;
    private boolean mIsUseHighImage;

    /**
     * Only the 06 key changes binding, by showing the right time text and the type tag.
     */
    private String mCompStyle;

    /**
     * 构造方法
     *
     * @param context                   上下文
     * @param layoutId                  布局id
     * @param onItemCommonClickListener 条目点击监听
     * @param displayCount              最多展示数量
     * @param isUseVerticalImage        是否使用竖向图片
     * @param isUseHighImage            是否使用超高清图片
     */
    public MGSVDisplayComponentSliderImageSixAdapter(Context context, int layoutId, MGSVBaseRecyclerViewHolder.onItemCommonClickListener onItemCommonClickListener, int displayCount,
                                                     boolean isUseVerticalImage, boolean isUseHighImage) {
        super(context, layoutId);
        mDisplayCount = displayCount;
        mOnItemCommonClickListener = onItemCommonClickListener;
        mIsUseVerticalImage = isUseVerticalImage;
        mIsUseHighImage = isUseHighImage;
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(layoutId, parent, false);
        return new SliderImageSixHolder(view);
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean bean) {
        // A null holder or bean leaves the view as it was.
        if (null != holder && null != bean) {
            SliderImageSixHolder sliderImageSixHolder = (SliderImageSixHolder) holder;

            sliderImageSixHolder.mView.setTag(bean);

            //更新时间
            if (MGSVDisplayKey.STYLE_SLIDER_IMG_06.equals(mCompStyle)) {
                sliderImageSixHolder.mRightBottomUpdateTimeText.setVisibility(View.VISIBLE);//更新日期
                sliderImageSixHolder.mVideoType.setVisibility(View.VISIBLE);
            }

            String subheadingTitle = bean.getSubTitle();
            // Only subtitles of at least 8 characters are tried as a yyyyMMdd date, and
            // DateFormat.parse reads from the start and ignores trailing text. A match is
            // rewritten as month and day, with the month unpadded and the day in two digits. A
            // shorter, null or unparsable subtitle is shown unchanged, and a failed parse also
            // prints its stack trace.
            if (subheadingTitle != null && subheadingTitle.length() >= 8) {
                // Both formatters are created on each bind and use the default locale.
                SimpleDateFormat sdfUpdate = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date dateOne = sdfUpdate.parse(subheadingTitle);
                    SimpleDateFormat sdfToString = new SimpleDateFormat("M月dd日");
                    subheadingTitle = sdfToString.format(dateOne);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The subtitle reaches the date view through the holder's setText by id; the
            // mVideoUpdateDateText field is not used here.
            sliderImageSixHolder.setText(R.id.slide_image_six_video_date_text, subheadingTitle);

            // A fixed portrait size with the height 1.5 times the width; the cast truncates the
            // pixel values.
            int sliderImageWidth = (int) mContext.getResources().getDimension(R.dimen.mgsv_230dp);
            int sliderImageHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_345dp);

            // Replacing the layout params requires a FrameLayout parent and drops any margins set
            // in the layout.
            sliderImageSixHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(sliderImageWidth, sliderImageHeight));

            // getPics() must not be null here.
            String imgUrl = bean.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage);

            MGSVGlideTools.setImageWithGlide(mContext, imgUrl, sliderImageSixHolder.mCoverImage);

            //更新日期
            MGSVViewTools.setTimeScore(mContext, sliderImageSixHolder.mRightBottomUpdateTimeText, bean);
            MGSVViewTools.setTimeScore(mContext, sliderImageSixHolder.mLeftBottomUpdateTimeText, bean);
            //标签相关信息
            MGSVViewTools.setTag(sliderImageSixHolder.mVideoType, bean.getTip_code(), bean.getTip_msg());
            sliderImageSixHolder.mVideoNameText.setText(bean.getName());

            // Clicks go through the holder base class to the constructor's shared listener instead
            // of a per-item listener.
            sliderImageSixHolder.setRecycleViewItemClickListener(mOnItemCommonClickListener);
        }
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> list, int position) {

    }

    @Override
    public int getItemCount() {
        // Items past the display limit stay in the list but are never bound.
        return COUNT;
    }

    /**
     * A null list is ignored. The adapter keeps its own copy of list, so the clear below only
     * empties the previous copy and never the caller's list.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> list, String compStyle) {
        if (list == null) {
            return;
        }

        mCompStyle = compStyle;
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }

        // Because the adapter holds a copy, later changes to the caller's list are not seen until
        // updateItems is called again.
        this.dataList = new ArrayList<>(list);
        // For example, 3 items with a limit of 5 give COUNT 3, and 8 items give COUNT 5.
        if (dataList.size() >= mDisplayCount) {
            COUNT = mDisplayCount;
        } else if (dataList.size() < mDisplayCount) {
            COUNT = dataList.size();
        }

        notifyDataSetChanged();
    }

    private class SliderImageSixHolder extends MGSVBaseRecyclerViewHolder {
        private View mView;
        // 视频点播中文件横滑图集（竖屏）
        private TextView mVideoUpdateDateText;    // 点播上方更新日期Text
        private ImageView mCoverImage;
        private ImageView mVideoCoupon;
        private TextView mVideoType;
        private TextView mVideoCouponTex;
        private TextView mVideoNameText;
        private TextView mLeftBottomUpdateTimeText;    // 点播底部评分Text
        private TextView mRightBottomUpdateTimeText;    // 点播右边更新日期Text

        public SliderImageSixHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mVideoUpdateDateText = (TextView) mView.findViewById(R.id.slide_image_six_video_date_text);
            mCoverImage = (ImageView) mView.findViewById(R.id.slide_image_six_image);
            mVideoCoupon = (ImageView) mView.findViewById(R.id.slide_image_six_iv_ticket_icon);
            mRightBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_six_bottom_right_update_time);
            mLeftBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_six_bottom_left_update_time);
            mVideoType = (TextView) mView.findViewById(R.id.slide_image_six_video_type_text);
            mVideoNameText = (TextView) mView.findViewById(R.id.slide_image_six_video_title_text);
        }
    }
}
