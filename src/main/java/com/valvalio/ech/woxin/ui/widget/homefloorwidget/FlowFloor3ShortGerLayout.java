/*
 * Shows the same three-tile home-floor block as the taller variant but inflates the short layout.
 * The constructor loads images for up to three of the floor's entities and then makes each tile
 * clickable. The entity list kept from setData is shared: updateDiffAreaUi replaces its entries by
 * sort index, and onClick reads them by tile position to open a URL through JudgeUrlLogic and
 * report a tracking event. A title bar with the floor name appears only when the show flag is "0".
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowFloor3ShortGerLayout extends RelativeLayout implements View.OnClickListener {
    // 头、尾部
    protected TextView mTitleTxtView;
    protected RelativeLayout mTitleLayout;

    private ImageView mImg1, mImg2, mImg3;

    protected Context mContext;

    private List<FloorEntity> mFloorEntityList;

    private HomeFloor mFloor;

    /**
     * Tile cap, set to 3 in init; setData indexes mImageArray up to it, so it must stay within
     * that array's length.
     */
    protected int mMaxSize;

    private JudgeUrlLogic mLogic;

    /**
     * Tile views in entity order: entry i of the list is drawn in, and clicked through, tile i.
     */
    private ImageView[] mImageArray;

    public FlowFloor3ShortGerLayout(Context context, HomeFloor floor) {
        super(context);

        this.mContext = context;
        init();
        // init must run first, because setData and setListener use the views and array it creates.
        setData(floor);
        setListener();
    }

    private void setListener() {
        for (ImageView imageView : mImageArray) {
            imageView.setOnClickListener(this);
        }
    }

    protected void init() {
        mMaxSize = 3;
        LayoutInflater.from(getContext()).inflate(R.layout.flow_floor_3_ger_short_layout, this, true);

        mTitleLayout = (RelativeLayout) findViewById(R.id.home_floor_title);

        mTitleTxtView = (TextView) findViewById(R.id.home_floor_title_text);

        mImg1 = (ImageView) findViewById(R.id.home_floor_item_layout_01);
        mImg2 = (ImageView) findViewById(R.id.home_floor_item_layout_02);
        mImg3 = (ImageView) findViewById(R.id.home_floor_item_layout_03);

        mLogic = new JudgeUrlLogic(mContext);

        mImageArray = new ImageView[] { mImg1, mImg2, mImg3 };
    }

    public void setData(HomeFloor floor) {
        mFloor = floor;
        // Holds the list that getHomeFloors returns; updateDiffAreaUi calls set on it later, so
        // that list has to accept replacement.
        this.mFloorEntityList = floor.getHomeFloors();

        buildHeadAndTail();// 添加头和尾部

        // At most three tiles are drawn; for example, one entity fills only tile 0. An empty image
        // URL leaves that tile showing its current image.
        int maxCount = 0;
        if (mFloorEntityList.size() < mMaxSize) {
            maxCount = mFloorEntityList.size();
        } else {
            maxCount = mMaxSize;
        }
        for (int index = 0; index < maxCount; index++) {
            FloorEntity entity = mFloorEntityList.get(index);
            if (!TextUtils.isEmpty(entity.getImage())) {
                ImageLoader.getInstance().displayImage(entity.getImage(), mImageArray[index]);
            }
        }
    }

    /**
     * An entity's sort is its tile index: it replaces that position in the list held from setData
     * and reloads that tile. A sort not below the list size or not in 0..2 is skipped. Only three
     * entries are read.
     */
    public void updateDiffAreaUi(List<FloorEntity> entityList) {
        int maxCount = entityList.size() > mMaxSize ? mMaxSize : entityList.size();
        for (int index = 0; index < maxCount; index++) {
            FloorEntity entity = entityList.get(index);
            if (mFloorEntityList.size() > entity.getSort() && mImageArray.length > entity.getSort()) {
                mFloorEntityList.set(entity.getSort(), entity);
                ImageLoader.getInstance().displayImage(mFloorEntityList.get(entity.getSort()).getImage(),
                        mImageArray[entity.getSort()]);
            }
        }
    }

    private void buildHeadAndTail() {
        // Only a show value of exactly "0" reveals the title bar; null or anything else hides it.
        if ("0".equals(mFloor.getShow())) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleTxtView.setText(mFloor.getName());
        } else {
            mTitleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        Map<String, String> map = new HashMap<String, String>();
        // Tile ids map to list indexes 0, 1 and 2. When the list is too short for the tapped tile,
        // neither the jump nor the map entries happen, and login is required only when the
        // entity's login value is "1".
        switch (v.getId()) {
        case R.id.home_floor_item_layout_01:
            if (mFloorEntityList.size() > 0) {
                mLogic.jumpUrl(mFloorEntityList.get(0).getUrl(), mFloorEntityList.get(0).getName(),
                        mFloorEntityList.get(0).getSharingLink(), "1".equals(mFloorEntityList.get(0).getLogin()));
                map.put("WT.event", "查流量-" + mFloor.getName() + "-" + mFloorEntityList.get(0).getName());
                map.put("WT.click", mFloorEntityList.get(0).getWsClick());
            }
            break;
        case R.id.home_floor_item_layout_02:
            if (mFloorEntityList.size() > 1) {
                mLogic.jumpUrl(mFloorEntityList.get(1).getUrl(), mFloorEntityList.get(1).getName(),
                        mFloorEntityList.get(1).getSharingLink(), "1".equals(mFloorEntityList.get(1).getLogin()));
                map.put("WT.event", "查流量-" + mFloor.getName() + "-" + mFloorEntityList.get(1).getName());
                map.put("WT.click", mFloorEntityList.get(1).getWsClick());
            }
            break;
        case R.id.home_floor_item_layout_03:
            if (mFloorEntityList.size() > 2) {
                mLogic.jumpUrl(mFloorEntityList.get(2).getUrl(), mFloorEntityList.get(2).getName(),
                        mFloorEntityList.get(2).getSharingLink(), "1".equals(mFloorEntityList.get(2).getLogin()));
                map.put("WT.event", "查流量-" + mFloor.getName() + "-" + mFloorEntityList.get(2).getName());
                map.put("WT.click", mFloorEntityList.get(2).getWsClick());
            }
            break;
        default:
            break;

        }
        // Called for every click, including taps on tiles with no entity, which send an empty map.
        Util.wTEvent(map, "查流量", "chaliuliang");
    }

}
