/*
 * Binds display items into a vertical list of slider image cards whose layout depends on a
 * component style string. updateItems stores a copy of the list and the style, caps the visible
 * count at the display limit and refreshes the list. onBindViewHolder then passes the stored list
 * to bindData. bindData sets up the holder's views for styles 01 to 04, sizes the cover, loads its
 * picture with Glide, fills the time, tag and header texts, and routes cover taps through
 * MGSVRouterUtils. The cover size is kept in adapter fields shared by all bind calls, so each bind
 * depends on the style set by the last updateItems.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Items arrive only through updateItems; until it is called, getItemCount is 0 and nothing is
 * bound.
 */
public class MGSVDisplayComponentSliderImageVerticalAdapter  extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {

    /**
     * Caches the child views of one inflated item layout so bindData never searches the view tree.
     * onCreateViewHolder creates it from the adapter's layoutId, and bindData casts every holder
     * back to this type.
     */
    private class SliderImageFourHolder extends MGSVBaseRecyclerViewHolder {
        private View mView;
        private LinearLayout mSlideImageFramlayoutLayout;
        private TextView mSlideImageVedioTitleText;
        private FrameLayout mSlideImageRecyclerFramLayout;
        private ImageView mSlideImageBgPic;
        private LinearLayout mNewSeriesRecyclerItemLayout;
        private RelativeLayout mNewSeriesStationLayout;
        private RelativeLayout mSlideImageRecyclerLayout;
        private Button mSlideImageFourButton;
        private TextView mSlideImageTitleText;
        private TextView mSlideImageSubheadingText;
        private RelativeLayout mTitleLayout;
        private ImageView mCoverImage;
        private ImageView mVideoCoupon;
        private TextView mRightBottomUpdateTimeText;
        private TextView mLeftBottomUpdateTimeText;
        private TextView mVideoType;
        private TextView mVideoNameText;

        public SliderImageFourHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            this.mSlideImageFramlayoutLayout = (LinearLayout) mView.findViewById(R.id.slide_image_framlayout_layout);
            this.mSlideImageVedioTitleText = (TextView) mView.findViewById(R.id.slide_image_four_video_title_text);
            this.mSlideImageRecyclerFramLayout = (FrameLayout) mView.findViewById(R.id.slide_image_recycler_framlayout);
            this.mSlideImageBgPic = (ImageView) mView.findViewById(R.id.slide_image_bgpic);
            this.mNewSeriesRecyclerItemLayout = (LinearLayout) mView.findViewById(R.id.new_series_recycler_item_layout);
            this.mNewSeriesStationLayout = (RelativeLayout) mView.findViewById(R.id.new_series_station_layout);
            this.mSlideImageRecyclerLayout = (RelativeLayout) mView.findViewById(R.id.slide_image_recycler_layout);
            this.mSlideImageFourButton = (Button) mView.findViewById(R.id.slide_image_four_button);
            this.mSlideImageTitleText = (TextView) mView.findViewById(R.id.slide_image_four_title_text);
            this.mSlideImageSubheadingText = (TextView) mView.findViewById(R.id.slide_image_four_subheading_text);
            this.mTitleLayout = (RelativeLayout) mView.findViewById(R.id.slide_image_four_title_layout);
            this.mCoverImage = (ImageView) mView.findViewById(R.id.slide_image_four_image);
            this.mVideoCoupon = (ImageView) mView.findViewById(R.id.slide_image_four_iv_ticket_icon);
            this.mRightBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_four_bottom_right_update_time);
            this.mLeftBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_four_bottom_left_update_time);
            this.mVideoType = (TextView) mView.findViewById(R.id.slide_image_four_video_type_text);
            // Looks up the same id as mSlideImageVedioTitleText, so both fields hold the same
            // TextView, and a visibility change through either one affects both.
            this.mVideoNameText = (TextView) mView.findViewById(R.id.slide_image_four_video_title_text);
        }
    }

    /**
     * Upper limit on the number of items shown; updateItems compares the list size with it to set
     * COUNT.
     */
    private int mDisplayCount;
    private boolean mIsUseVerticalImage;
    private boolean mIsUseHighImage;
    /**
     * Item count reported to the RecyclerView: the smaller of the list size and mDisplayCount
     * after updateItems, and 0 before the first update.
     */
    private int COUNT = 0;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;
    /**
     * Header data for the whole component, meaning the title, subtitle and buttons shared by every
     * card. It may be null, and then bindData leaves those views untouched.
     */
    private MGSVGroupItemComponentExtraDataSliderBean dataBean;
    /**
     * Style key set by updateItems that selects which branch of bindData sets up the item views;
     * it is null until then, so no branch matches.
     */
    private String mCompStyle;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Cover width and height in pixels, recomputed by bindData from the style and applied to the
     * cover and background image. A style that matches no branch reuses the last values, or 0
     * before any branch has run.
     */
    private int mSlidePicWidth;
    private int mSlidePicHeight;

    public MGSVDisplayComponentSliderImageVerticalAdapter(Context context, int itemLayoutId,
                                                          MGSVBaseRecyclerViewHolder.onItemCommonClickListener listener,
                                                          int displayCont, boolean isUseCard, boolean isUseCardMore,
                                                          MGSVGroupItemComponentExtraDataSliderBean dataBean) {
        super(context, itemLayoutId);
        mDisplayCount = displayCont;
        mOnItemCommonClickListener = listener;
        mIsUseVerticalImage = isUseCard;
        mIsUseHighImage = isUseCardMore;
        this.dataBean = dataBean;
        // These hold the shorter and the longer display side, so they are the same in portrait and
        // landscape; on a 1080x2340 display screenWidth is 1080 and screenHeight is 2340.
        screenWidth = Math.min(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
    }


    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> data, int position) {
        // A null holder or list skips the bind; position must lie within data.
        if (null == holder || null == data)
            return;

        SliderImageFourHolder mHolder = (SliderImageFourHolder) holder;
        final MGSVDisplayCompDataBean mgsvDisplayCompDataBean = data.get(position);
        // Stores the bean on the item view so code that holds only the view can read back its
        // item.
        mHolder.mView.setTag(mgsvDisplayCompDataBean);

        // Styles 03 and 04 show the time text and type tag, hide the station layout, set the name,
        // and take the cover size from the screen.
        if (MGSVDisplayKey.STYLE_SLIDER_IMG_04.equals(mCompStyle) || MGSVDisplayKey.STYLE_SLIDER_IMG_03.equals(mCompStyle)) {
            mHolder.mRightBottomUpdateTimeText.setVisibility(View.VISIBLE);
            mHolder.mVideoType.setVisibility(View.VISIBLE);
            mHolder.mNewSeriesStationLayout.setVisibility(View.GONE);
            mHolder.mVideoNameText.setText(mgsvDisplayCompDataBean.getName());

            // The width is a quarter of the shorter screen side, and the height keeps a 230:348
            // ratio using integer division; on a 1080 px side the width is 270 and the height is
            // 270*348/230 = 408.
            mSlidePicWidth = Math.min(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels) / 4;
            mSlidePicHeight = mSlidePicWidth * 348 / 230;
            // Style 04 removes the frame padding, adds a mgsv_10 right margin to the item and a
            // mgsv_10 left margin to the name, and caps the background image width at the cover
            // width.
            if (MGSVDisplayKey.STYLE_SLIDER_IMG_04.equals(mCompStyle)) {
                mHolder.mSlideImageFramlayoutLayout.setPadding(0, 0, 0, 0);
                mHolder.mTitleLayout.setVisibility(View.VISIBLE);
                // The cast requires the item layout's parent to be a RelativeLayout; any other
                // parent throws ClassCastException.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHolder.mNewSeriesRecyclerItemLayout.getLayoutParams();
                lp.rightMargin = (int) mContext.getResources().getDimension(R.dimen.mgsv_10);
                mHolder.mNewSeriesRecyclerItemLayout.setLayoutParams(lp);

                mHolder.mSlideImageBgPic.setMaxWidth(mSlidePicWidth);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHolder.mVideoNameText.getLayoutParams();
                layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.mgsv_10);
                mHolder.mVideoNameText.setLayoutParams(layoutParams);
                // Only the first card shows the title layout. Position 0 sets it visible again
                // because holders are recycled and may have been hidden at a later position.
                if (position > 0) {
                    mHolder.mTitleLayout.setVisibility(View.GONE);
                } else {
                    mHolder.mTitleLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Style 03 hides the header and removes the background, margins and padding of the
                // item and its recycler layouts.
                mHolder.mTitleLayout.setVisibility(View.GONE);
                mHolder.mNewSeriesRecyclerItemLayout.setBackgroundResource(0);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHolder.mNewSeriesRecyclerItemLayout.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                mHolder.mNewSeriesRecyclerItemLayout.setLayoutParams(lp);
                mHolder.mSlideImageRecyclerLayout.setBackgroundResource(0);
                mHolder.mSlideImageRecyclerFramLayout.setPadding(0, 0, 0, 0);
            }
        } else if (MGSVDisplayKey.STYLE_SLIDER_IMG_01.equals(mCompStyle) || MGSVDisplayKey.STYLE_SLIDER_IMG_02.equals(mCompStyle)) {
            mHolder.mTitleLayout.setVisibility(View.GONE);
            mHolder.mNewSeriesRecyclerItemLayout.setBackgroundResource(0);
            mHolder.mSlideImageRecyclerLayout.setBackgroundResource(0);
            mHolder.mSlideImageRecyclerFramLayout.setPadding(0, 0, 0, 0);
            mHolder.mRightBottomUpdateTimeText.setVisibility(View.INVISIBLE);
            mHolder.mLeftBottomUpdateTimeText.setVisibility(View.INVISIBLE);
            mHolder.mVideoNameText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHolder.mNewSeriesRecyclerItemLayout.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            mHolder.mNewSeriesRecyclerItemLayout.setLayoutParams(lp);
            // Style 01 also hides the station layout and uses mgsv_230dp x mgsv_345dp; style 02
            // shows the station layout and uses mgsv_180dp x mgsv_280dp.
            if (MGSVDisplayKey.STYLE_SLIDER_IMG_01.equals(mCompStyle)){
                mHolder.mNewSeriesStationLayout.setVisibility(View.GONE);
                mHolder.mSlideImageVedioTitleText.setVisibility(View.GONE);
                mSlidePicWidth = (int) mContext.getResources().getDimension(R.dimen.mgsv_230dp);
                mSlidePicHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_345dp);
            } else {
                mHolder.mNewSeriesStationLayout.setVisibility(View.VISIBLE);
                mSlidePicWidth = (int) mContext.getResources().getDimension(R.dimen.mgsv_180dp);
                mSlidePicHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_280dp);
            }
        }
        // Replaces the cover's layout params with FrameLayout params of the computed size, which
        // drops any margins or gravity set in XML.
        mHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(mSlidePicWidth, mSlidePicHeight));

        // The background image gets the same width as the cover; its height stays as set in the
        // layout.
        ViewGroup.LayoutParams slideImageBgPicLl = mHolder.mSlideImageBgPic.getLayoutParams();
        slideImageBgPicLl.width = mSlidePicWidth;
        mHolder.mSlideImageBgPic.setLayoutParams(slideImageBgPicLl);
        String picUrl_v = mgsvDisplayCompDataBean.getPics().getImage(true, false);
        MGSVGlideTools.setImageWithGlide(mContext, picUrl_v, mHolder.mCoverImage);

        // Both corner texts receive the same time or score value; which one is seen depends on the
        // visibility set by the style branch above.
        MGSVViewTools.setTimeScore(mContext, mHolder.mRightBottomUpdateTimeText, mgsvDisplayCompDataBean);
        MGSVViewTools.setTimeScore(mContext, mHolder.mLeftBottomUpdateTimeText, mgsvDisplayCompDataBean);
        MGSVViewTools.setTag(mHolder.mVideoType, mgsvDisplayCompDataBean.getTip_code(), mgsvDisplayCompDataBean.getTip_msg());

        // Header texts and the button are filled only when the component bean exists; a null
        // getButtons leaves the button's visibility as it was.
        if (dataBean != null) {
            mHolder.mSlideImageTitleText.setText(dataBean.getTitle());
            mHolder.mSlideImageSubheadingText.setText(dataBean.getSubTitle());
            if (dataBean.getButtons() != null) {
                // An empty string among the buttons hides the button; otherwise the button is
                // shown.
                if (dataBean.getButtons().contains("")) {
                    mHolder.mSlideImageFourButton.setVisibility(View.GONE);
                } else {
                    mHolder.mSlideImageFourButton.setVisibility(View.VISIBLE);
                }

            }
        }

        // A new listener is set on each bind and captures this position's bean, so a recycled
        // holder routes to the item it currently shows.
        mHolder.mCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mgsvDisplayCompDataBean) {
                MGSVRouterUtils.doAction(mContext, mgsvDisplayCompDataBean);
            }
        }
    });
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(layoutId, parent, false);
        return new SliderImageFourHolder(view);
    }

    /**
     * Binds from the list stored by updateItems; while that list is null nothing is bound.
     */
    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        if (null != dataList) {
            bindData(holder, dataList, position);
        }
    }


    /**
     * The base class's single-item variant is left empty; all binding goes through the list
     * variant above.
     */
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean mgsvDisplayCompDataBean) {

    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    /**
     * A null list is ignored and also leaves the style unchanged. The adapter keeps its own copy
     * of the new list, so clearing the previous one never empties the caller's list.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> dataList, String style) {
        // A null list returns before the style, data or count is touched.
        if (null == dataList) {
            return;
        }
        mCompStyle =style;
        if (null != this.dataList && this.dataList.size() > 0) {
            this.dataList.clear();
        }
        this.dataList = new ArrayList<>(dataList);
        // Caps the count: with mDisplayCount 4, a list of 6 shows 4 items and a list of 3 shows 3.
        if (this.dataList.size() >= mDisplayCount) {
            COUNT = mDisplayCount;
        } else if (this.dataList.size() < mDisplayCount) {
            COUNT = this.dataList.size();
        }
        // Full refresh, because both the list and the style may have changed and every item's
        // layout depends on the style.
        notifyDataSetChanged();
    }
}
