/*
 * Shows a list of match score items in a vertically scrolling RecyclerView, built on the
 * horizontal score section layout with its indicator hidden. The constructor calls super(context)
 * and then setNewSeriesData, which looks up the list and indicator views through bindView. It then
 * attaches a vertical LinearLayoutManager and an adapter that holds the match list. The data is
 * given only once, at construction, and no shown method replaces it later. Item click, long-click
 * and plain click callbacks are implemented with empty bodies.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentSliderScoreVerticalAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.List;

/**
 * 描述：竖直滚动的比分组件
 */
public class MGSVDisplayComponentSliderScoreVertical extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {
    private TextView mScoreHorizontalIndicator;

    private RecyclerView mScoreVerticalRecyclerview;
    private RelativeLayout mNewSeriesRecyclerLayout;
    private GestureDetector mGestureDetector;

    private MGSVDisplayComponentSliderScoreVerticalAdapter mMgsvDisplayComponentSliderScoreVerticalAdapter;
    private View mNewSeriesTextLayout;
    private MGSVGroupItemComponentBean mNewSeriesSectionBean;
    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private MGSVDisplayCompBean mMGSVDisplayCompBean;
    private int currentPosition = 0;

    /**
     * The match list is bound right after super(context) returns, so a null list leaves this
     * component with no adapter and no bound views.
     */
    public MGSVDisplayComponentSliderScoreVertical(Context context, List<MGSVGroupItemComponentExtraDataMatch> dataList) {
        super(context);
        setNewSeriesData(dataList);
    }

    @Override
    protected int getResLayoutId() {
        // The same section layout as the horizontal score component is returned, which is why
        // setNewSeriesData has to hide that layout's indicator text.
        return R.layout.mgsv_display_component_score_horizontal_section;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClickListener(View view, int position) {

    }

    @Override
    public void onItemLongClickListener(View view, int position) {

    }

    /**
     * 绑定数据到界面
     */
    private void setNewSeriesData(List<MGSVGroupItemComponentExtraDataMatch> dataList) {
        // Returning here skips every view lookup, so mScoreVerticalRecyclerview and
        // mScoreHorizontalIndicator stay null.
        if (dataList == null)
            return;

        mScoreVerticalRecyclerview = (RecyclerView) bindView(R.id.mgsv_score_vertical_recyclerview);
        mScoreHorizontalIndicator = (TextView) bindView(R.id.mgsv_score_horizontal_indicator);

        // GONE, rather than INVISIBLE, also removes the indicator's space, so the list can take
        // that room.
        mScoreHorizontalIndicator.setVisibility(View.GONE);

        // The item count is fixed from dataList.size() at this moment and passed to the adapter
        // along with the list and the per-item layout.
        mMgsvDisplayComponentSliderScoreVerticalAdapter = new MGSVDisplayComponentSliderScoreVerticalAdapter(mAppContext, R.layout.mgsv_display_component_score_horizontal_item, dataList.size(), dataList);
        // Vertical and not reversed, so the first match is drawn at the top.
        mScoreVerticalRecyclerview.setLayoutManager(new LinearLayoutManager(mAppContext, LinearLayoutManager.VERTICAL, false));
        mScoreVerticalRecyclerview.setAdapter(mMgsvDisplayComponentSliderScoreVerticalAdapter);
    }

}
