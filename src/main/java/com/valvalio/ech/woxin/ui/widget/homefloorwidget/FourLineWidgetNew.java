/*
 * Same four-cell extension as FourLineWidget, but built on HomeFloorWidgetNew3 from a list of
 * floor entities and with its own layout. notifyData redraws everything through buildBody, while
 * updateUi replaces single cells in place.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;

import java.util.List;

/**
 * 第三版 4格View
 *
 */
public class FourLineWidgetNew extends HomeFloorWidgetNew3 {

    private RelativeLayout mLayout03;

    private RelativeLayout mLayout04;


    public FourLineWidgetNew(Context context, List<FloorEntity> floorEntities) {
        super(context, floorEntities);
    }

    protected void findRootView() {
        mRootView = ((LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_line4_item_layout_new, null);
    }

    protected void initViews() {
        super.initViews();
        mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
        mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
    }

    protected void initData() {
        super.initData();
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout04);
        mMaxSize = 4;
    }

    protected void setListener() {
        super.setListener();
        mLayout03.setOnClickListener(this);
        mLayout04.setOnClickListener(this);
    }

    public void notifyData() {
        buildBody();
    }

    /**
     * Each incoming entity's sort value names the position it replaces, and it is checked against
     * both the entity list and the cell list. Only the first four incoming entities are read. For
     * sort 2 with four entities and four cells held, entity 2 is overwritten, cell 2 is emptied,
     * and a fresh HomeFloorItemDownUpImg is added and filled by resetViscus.
     */
    public void updateUi(List<FloorEntity> list) {
        int len = list.size() > mMaxSize ? mMaxSize : list.size();
        for (int i = 0; i < len; i++) {

            FloorEntity entity = list.get(i);
            if (mFloorEntities.size() > entity.getSort() && mLayoutList.size() > entity.getSort()) {
                mFloorEntities.set(entity.getSort(), entity);
                RelativeLayout layout = mLayoutList.get(entity.getSort());
                HomeFloorItemDownUpImg tempView = new HomeFloorItemDownUpImg(mContext);
                if (tempView!=null){
                    layout.removeAllViews();
                    layout.addView(tempView);
                    resetViscus(tempView, entity, entity.getSort());
                }
            }
        }
    }

}
