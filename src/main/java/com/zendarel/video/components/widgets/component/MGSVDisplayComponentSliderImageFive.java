/*
 * Shows a horizontal strip of items for a slider component and routes the data bean of a tapped
 * item. The constructor binds the recycler view and creates an adapter with the item layout, the
 * display count and a flag that is true only for the STYLE_SLIDER_IMG_05 style, then sets a
 * horizontal layout manager and attaches the adapter. setData passes the bean's list and the
 * component's style to the adapter. A tap reads the item's bean back from its view tag.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentSliderImageFiveAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

/**
 * com.zendarel.video.components.widgets.component
 */

public class MGSVDisplayComponentSliderImageFive extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {

    private RecyclerView mSeriesRecyclerView;

    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private MGSVGroupItemComponentBean mNewSeriesSectionBean;

    private MGSVDisplayComponentSliderImageFiveAdapter mNewSeriesSectionAdapter;

    private MGSVDisplayCompBean mMGSVDisplayCompBean;



    public MGSVDisplayComponentSliderImageFive(Context context, MGSVGroupItemComponentBean mGroupItemComponentBean) {
        super(context);
        setNewSeriesData(mGroupItemComponentBean);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_new_series_section;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 设置新上架的数据
     */
    private void setNewSeriesData(MGSVGroupItemComponentBean mGroupItemComponentBean){
        // With a null bean nothing is bound and the adapter stays null; the check on
        // mGroupItemComponentBean in setData keeps that null adapter from being used.
        if(mGroupItemComponentBean == null){
            return;
        }
        this.mGroupItemComponentBean = mGroupItemComponentBean;

        //是否为STYLE_SLIDER_IMG_05样式，传给适配器
        boolean isSeries = MGSVDisplayKey.STYLE_SLIDER_IMG_05.equals(mGroupItemComponentBean.getCompStyle());

        mNewSeriesSectionBean = mGroupItemComponentBean;
        mSeriesRecyclerView = bindView(R.id.new_series_recycler_view);
        // The trailing false is passed on unchanged, and this view receives the adapter's item
        // callbacks.
        mNewSeriesSectionAdapter = new MGSVDisplayComponentSliderImageFiveAdapter(mAppContext, R.layout.mgsv_new_series_five_item,  this, mGroupItemComponentBean.getDisplayCount(), isSeries, false);
        // Horizontal and not reversed, so items run from the start edge.
        mSeriesRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext, LinearLayoutManager.HORIZONTAL, false));
        mSeriesRecyclerView.setAdapter(mNewSeriesSectionAdapter);

    }

    @Override
    public void onItemClickListener(View itemview, int position) {
        //处理跳转
        MGSVDisplayCompDataBean mgsvDisplayCompDataBean = (MGSVDisplayCompDataBean) itemview.getTag();
        // Views without a bean tag are ignored.
        if(mgsvDisplayCompDataBean != null){
            MGSVRouterUtils.doAction(mBaseContext, mgsvDisplayCompDataBean);
        }
    }

    @Override
    public void onItemLongClickListener(View itemview, int position) {

    }

    public void setData(MGSVDisplayCompBean bean){

        // The bean is stored even when the component bean is missing, but the adapter is updated
        // only when both are present.
        this.mMGSVDisplayCompBean = bean;
        if(mMGSVDisplayCompBean != null && mGroupItemComponentBean != null) { // setData()时没有设置mGroupItemComponentBean会crash
            mNewSeriesSectionAdapter.updateItems(mMGSVDisplayCompBean.getData(), mGroupItemComponentBean.getCompStyle());
        }
    }
}
