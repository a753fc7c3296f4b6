/*
 * Binds a horizontal strip of landscape cover cards into a RecyclerView and shapes each card by a
 * component style that is passed in with the item list. updateItems stores the list and style,
 * caps the item count at the display limit and refreshes the strip. onBindViewHolder then passes
 * each position to the list form of bindData. That method sizes and decorates the card for style
 * 07 or 08, loads the cover with Glide, fills the tag, time and name texts and makes the cover
 * open its item through the router. The slider bean given to the constructor supplies the header
 * title and subtitle.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.List;

/**
 * 滑动大图横屏作为 视频点播中文件横滑图集（横屏）
 */

public class MGSVDisplayComponentSliderImageHorizontalAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {
    /**
     * Number of items reported to the RecyclerView; updateItems sets it to the smaller of the list
     * size and mDisplayCount, and it is 0 until then.
     */
    private int COUNT = 0;
    private int mDisplayCount;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;
    private boolean mIsUseVerticalImage;
    private boolean mIsUseHighImage;
    /**
     * Style key from the last updateItems call; bindData compares it with the 07 and 08 keys, so a
     * bind before any updateItems matches neither.
     */
    private String mCompStyle;
    /**
     * Cover size in pixels, written in bindData by the 07 or 08 branch; any other style leaves the
     * previous values (0 before either branch has run), and the cover is laid out with them.
     */
    private int mSlidePicWidth;
    private int mSlidePicHeight;
    /**
     * Header data for the strip; when null, the header texts keep whatever the inflated layout
     * holds.
     */
    private MGSVGroupItemComponentExtraDataSliderBean dataBaen;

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
    public MGSVDisplayComponentSliderImageHorizontalAdapter(Context context, int layoutId,
                                                            MGSVBaseRecyclerViewHolder.onItemCommonClickListener onItemCommonClickListener,
                                                            int displayCount, boolean isUseVerticalImage, boolean isUseHighImage,
                                                            MGSVGroupItemComponentExtraDataSliderBean dataBaen) {
        super(context, layoutId);
        mDisplayCount = displayCount;
        mOnItemCommonClickListener = onItemCommonClickListener;
        mIsUseVerticalImage = isUseVerticalImage;
        mIsUseHighImage = isUseHighImage;
        this.dataBaen = dataBaen;
    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        // Stops binding before updateItems has supplied a list; COUNT is also 0 then.
        if (dataList == null) {
            return;
        }

        // Hands off to the list overload, which does all the binding; the single-bean overload is
        // empty.
        bindData(holder, dataList, position);
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(layoutId, parent, false);
        return new SliderImageSevenHolder(view);
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean bean) {

    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> list, int position) {
        if (null != holder && null != list) {
            SliderImageSevenHolder sliderImageSevenHolder = (SliderImageSevenHolder) holder;
            final MGSVDisplayCompDataBean mgsvDisplayCompDataBean = list.get(position);
            sliderImageSevenHolder.mView.setTag(mgsvDisplayCompDataBean);
            // These flags are reset on every bind, so the constructor's vertical and high-image
            // choices are overridden and the cover URL is always requested as horizontal and
            // non-high.
            mIsUseVerticalImage = false;
            mIsUseHighImage = false;
            // Both time texts start hidden on each bind so a recycled view does not keep them
            // shown; only style 07 shows the right one again.
            sliderImageSevenHolder.mRightBottomUpdateTimeText.setVisibility(View.GONE);//更新日期
            sliderImageSevenHolder.mLeftBottomUpdateTimeText.setVisibility(View.GONE);//评分

            if (MGSVDisplayKey.STYLE_SLIDER_IMG_07.equals(mCompStyle)) {
                sliderImageSevenHolder.mRightBottomUpdateTimeText.setVisibility(View.VISIBLE);//更新日期
                sliderImageSevenHolder.mVideoType.setVisibility(View.VISIBLE);
                // Only the first card shows the title layout that holds the header texts, so the
                // header appears once, at the start of the strip.
                if (position > 0) {
                    sliderImageSevenHolder.mTitleLayout.setVisibility(View.GONE);
                } else {
                    sliderImageSevenHolder.mTitleLayout.setVisibility(View.VISIBLE);
                }
                // getDimension returns pixels as a float; the cast truncates toward zero.
                mSlidePicWidth = (int) mContext.getResources().getDimension(R.dimen.mgsv_280dp);
                mSlidePicHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_160dp);

                MGSVViewTools.setTimeScore(mContext, sliderImageSevenHolder.mRightBottomUpdateTimeText, mgsvDisplayCompDataBean);

                // The background image is widened to the same width as the cover.
                ViewGroup.LayoutParams imageBgLayoutParams = sliderImageSevenHolder.mSlideImageHorizontalBg.getLayoutParams();
                imageBgLayoutParams.width = mSlidePicWidth;
                sliderImageSevenHolder.mSlideImageHorizontalBg.setLayoutParams(imageBgLayoutParams);
            } else if (MGSVDisplayKey.STYLE_SLIDER_IMG_08.equals(mCompStyle)) {
                mSlidePicWidth = (int) mContext.getResources().getDimension(R.dimen.mgsv_290dp);
                mSlidePicHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_170dp);

                sliderImageSevenHolder.mTitleLayout.setVisibility(View.GONE);
                // COMPLEX_UNIT_PX is used because getDimension has already converted the sp value
                // to pixels.
                sliderImageSevenHolder.mVideoNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.mgsv_9sp));
                sliderImageSevenHolder.mVideoNameText.setTextColor(Color.BLACK);
                sliderImageSevenHolder.mSlideImageHorizontalLayout.setBackgroundResource(0);
                sliderImageSevenHolder.mSlideImageHorizontalBg.setVisibility(View.GONE);
                LinearLayout.LayoutParams slideImageContentParams = (LinearLayout.LayoutParams) sliderImageSevenHolder.mSlideImageContent.getLayoutParams();
                slideImageContentParams.setMargins(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.mgsv_20));
                sliderImageSevenHolder.mSlideImageContent.setLayoutParams(slideImageContentParams);
                LinearLayout.LayoutParams videoNameParams = (LinearLayout.LayoutParams) sliderImageSevenHolder.mVideoNameText.getLayoutParams();
                videoNameParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.mgsv_10);
                sliderImageSevenHolder.mVideoNameText.setLayoutParams(videoNameParams);
            }

            // A new FrameLayout.LayoutParams replaces the old one, so the cover needs a
            // FrameLayout parent, and any margins or gravity set for it in the layout are dropped.
            sliderImageSevenHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(mSlidePicWidth, mSlidePicHeight));

            // getPics() is used without a null check, so every bean must carry a pics object.
            String imgUrl = mgsvDisplayCompDataBean.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage);
            MGSVGlideTools.setImageWithGlide(mContext, imgUrl, sliderImageSevenHolder.mCoverImage);
            //更新日期
            MGSVViewTools.setTimeScore(mContext, sliderImageSevenHolder.mRightBottomUpdateTimeText, mgsvDisplayCompDataBean);
            MGSVViewTools.setTimeScore(mContext, sliderImageSevenHolder.mLeftBottomUpdateTimeText, mgsvDisplayCompDataBean);
            //标签相关信息
            MGSVViewTools.setTag(sliderImageSevenHolder.mVideoType, mgsvDisplayCompDataBean.getTip_code(), mgsvDisplayCompDataBean.getTip_msg());
            //设置标题相关文字信息
            String title = "";
            // A null or empty name becomes an empty string before it reaches the TextView.
            if (!TextUtils.isEmpty(mgsvDisplayCompDataBean.getName())) {
                title = mgsvDisplayCompDataBean.getName();
            }
            sliderImageSevenHolder.mVideoNameText.setText(title);
            //对封面图片设置监听器
            sliderImageSevenHolder.mCoverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mgsvDisplayCompDataBean != null) {
                        MGSVRouterUtils.doAction(mContext, mgsvDisplayCompDataBean);
                    }
                }
            });
            // Every card receives the same header texts, but they are visible only where the title
            // layout is shown.
            if (null != dataBaen) {
                sliderImageSevenHolder.mSlideImageSevenTitle.setText(dataBaen.getTitle());
                sliderImageSevenHolder.mSlideImageSevenSubheadingText.setText(dataBaen.getSubTitle());
            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns COUNT rather than dataList.size(), so items past the display limit stay in the
        // list but are never bound.
        return COUNT;
    }

    /**
     * A null list is ignored and the previous items stay. If list is the same object as the
     * current dataList, it is kept as it is and not cleared.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> list, String compStyle) {
        if (list == null) {
            return;
        }
        mCompStyle = compStyle;
        if (dataList != null && dataList != list && dataList.size() > 0) {
            dataList.clear();
        }

        this.dataList = list;
        // For example, 10 items with a limit of 6 give COUNT 6, and 4 items give COUNT 4.
        if (dataList.size() >= mDisplayCount) {
            COUNT = mDisplayCount;
        } else if (dataList.size() < mDisplayCount) {
            COUNT = dataList.size();
        }

        // A full refresh is needed because both the item count and the style that governs every
        // card's layout may have changed.
        notifyDataSetChanged();
    }

    /**
     * Looks up the card's child views once per inflated view so that bindData can reach them
     * directly.
     */
    private class SliderImageSevenHolder extends MGSVBaseRecyclerViewHolder {
        private View mView;
        // 视频点播中文件横滑图集（横屏）
        private ImageView mCoverImage;
        private ImageView mVideoCoupon;
        private TextView mVideoType;
        private TextView mVideoNameText;
        private LinearLayout mTitleLayout;
        private TextView mLeftBottomUpdateTimeText;    // 点播底部评分Text
        private TextView mRightBottomUpdateTimeText;    // 点播更新日期Text
        private LinearLayout mSlideImageHorizontalLayout;
        private ImageView mSlideImageHorizontalBg;
        private TextView mSlideImageSevenSubheadingText;private LinearLayout mSlideImageContent;
        private TextView mSlideImageSevenTitle;

        /**
         * Each id is searched in the inflated layout, and the casts require those views to have
         * the declared types.
         */
        public SliderImageSevenHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mSlideImageContent = (LinearLayout) mView.findViewById(R.id.slide_image_content);
            mSlideImageHorizontalBg = (ImageView) mView.findViewById(R.id.slide_image_horizontal_image_bg);
            mSlideImageHorizontalLayout = (LinearLayout) mView.findViewById(R.id.slide_image_horizontal_layout);
            mSlideImageSevenSubheadingText = (TextView) mView.findViewById(R.id.slide_image_seven_subheading_text);
            mSlideImageSevenTitle = (TextView) mView.findViewById(R.id.slide_image_seven_title_text);
            mTitleLayout= (LinearLayout)mView.findViewById(R.id.slide_image_seven_title_layout);
            mCoverImage = (ImageView) mView.findViewById(R.id.slide_image_seven_image);
            mVideoCoupon = (ImageView) mView.findViewById(R.id.slide_image_seven_iv_ticket_icon);
            mRightBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_seven_bottom_right_update_time);
            mLeftBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_seven_bottom_left_update_time);
            mVideoType = (TextView) mView.findViewById(R.id.slide_image_seven_video_type_text);
            mVideoNameText = (TextView) mView.findViewById(R.id.slide_image_seven_video_title_text);
        }
    }
}
