/*
 * Shows a horizontal strip of slider items over an optional background image, with the layout set
 * by the component style. The constructor takes the component bean and a slider extra-data bean.
 * It binds the recycler view, its container and the background view, and adjusts them by style. It
 * then creates the adapter with the extra-data bean and attaches a horizontal layout manager. For
 * STYLE_SLIDER_IMG_07 the extra data's background image loads at screen width and the mgsv_256dp
 * height; for STYLE_SLIDER_IMG_08 the background is removed and the list container gets a left
 * margin; other styles keep the layout's defaults. setData forwards the data list and style to the
 * adapter, and a tap routes the bean stored in the tapped item's tag.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentSliderImageHorizontalAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

/**
 * com.zendarel.video.components.widgets.component
 * <p>
 * 描述 ：横版轮播
 */

public class MGSVDisplayComponentSliderImageHorizontal extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {

    private TextView mNewSeriesHorizontalGroupName;
    private RecyclerView mSeriesSevenRecyclerView;
    private LinearLayout mSeriesRecyclerViewLayout;
    private LinearLayout mSeriesSevenRecyclerLayout;

    private ImageView mNewSeriesSevenBg;
    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private MGSVGroupItemComponentBean mNewSeriesSectionBean;

    private MGSVDisplayComponentSliderImageHorizontalAdapter mNewSeriesSevenSectionAdapter;

    private MGSVDisplayCompBean mMGSVDisplayCompBean;



    public MGSVDisplayComponentSliderImageHorizontal(Context context, MGSVGroupItemComponentBean mGroupItemComponentBean, MGSVGroupItemComponentExtraDataSliderBean mgsvGroupItemComponentExtraDataSliderBean) {
        super(context);
        setNewSeriesData(mGroupItemComponentBean, mgsvGroupItemComponentExtraDataSliderBean);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_new_series_seven_section;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemLongClickListener(View itemview, int position) {

    }

    @Override
    public void onItemClickListener(View itemview, int position) {
        //处理跳转
        MGSVDisplayCompDataBean mgsvDisplayCompDataBean = (MGSVDisplayCompDataBean) itemview.getTag();
        // Views without a bean tag are ignored.
        if (mgsvDisplayCompDataBean != null) {
            MGSVRouterUtils.doAction(mBaseContext, mgsvDisplayCompDataBean);
        }
    }

    /**
     * 设置新上架的数据
     */
    private void setNewSeriesData(MGSVGroupItemComponentBean mGroupItemComponentBean, MGSVGroupItemComponentExtraDataSliderBean mgsvGroupItemComponentExtraDataSliderBean) {
        // A null component bean skips all binding and leaves the adapter null; setData checks the
        // same field before it uses the adapter.
        if (mGroupItemComponentBean == null) {
            return;
        }
        this.mGroupItemComponentBean = mGroupItemComponentBean;

        mNewSeriesSectionBean = mGroupItemComponentBean;
        mSeriesSevenRecyclerView = bindView(R.id.new_series_seven_recycler_view);
        // These casts tie the code to the layout: the container must be a LinearLayout inside a
        // RelativeLayout, since its params are cast to RelativeLayout.LayoutParams below, and the
        // background must be an ImageView.
        mSeriesRecyclerViewLayout = (LinearLayout) bindView(R.id.new_series_recycle_view_layout);
        mNewSeriesSevenBg = (ImageView) bindView(R.id.new_series_seven_bg);
        if (MGSVDisplayKey.STYLE_SLIDER_IMG_07.equals(mGroupItemComponentBean.getCompStyle())) {
            // The extra-data bean is read here, so it must be non-null for STYLE_SLIDER_IMG_07;
            // getDimension returns pixels, and the cast truncates them to an int.
            MGSVGlideTools.setImageWithGlide(mAppContext, mgsvGroupItemComponentExtraDataSliderBean.getBackgroundImg(), MGSVViewDisplayUtil.getScreenWidth(mAppContext), (int) getResources().getDimension(R.dimen.mgsv_256dp), mNewSeriesSevenBg);
        } else if (MGSVDisplayKey.STYLE_SLIDER_IMG_08.equals(mGroupItemComponentBean.getCompStyle())) {
            // GONE removes the background from layout as well as hiding it.
            mNewSeriesSevenBg.setVisibility(GONE);
            // The params are changed and then set back, so the container is laid out again with
            // the new left margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSeriesRecyclerViewLayout.getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.mgsv_20);
            mSeriesRecyclerViewLayout.setLayoutParams(layoutParams);
        }
        // Unlike the slider-five adapter, both flags here are false, and the extra-data bean is
        // passed to the adapter along with the display count.
        mNewSeriesSevenSectionAdapter = new MGSVDisplayComponentSliderImageHorizontalAdapter(mAppContext, R.layout.mgsv_new_series_seven_item, this, mGroupItemComponentBean.getDisplayCount(), false, false, mgsvGroupItemComponentExtraDataSliderBean);
        mSeriesSevenRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext, LinearLayoutManager.HORIZONTAL, false));
        mSeriesSevenRecyclerView.setAdapter(mNewSeriesSevenSectionAdapter);
    }


    public void setData(MGSVDisplayCompBean bean) {
        // The bean is kept even when the adapter cannot be updated.
        this.mMGSVDisplayCompBean = bean;
        if (mMGSVDisplayCompBean != null && mGroupItemComponentBean != null) { // setData()时没有设置mGroupItemComponentBean会crash
            mNewSeriesSevenSectionAdapter.updateItems(mMGSVDisplayCompBean.getData(), mGroupItemComponentBean.getCompStyle());
        }
    }
}
