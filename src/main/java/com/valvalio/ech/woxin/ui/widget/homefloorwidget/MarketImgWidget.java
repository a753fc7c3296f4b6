/*
 * Builds a home-page floor from home_img_market_layout on the HomeFloorWidget base, adding slots
 * mLayout03 and mLayout04 to mLayoutList with mMaxSize 4. updateViscus writes one FloorEntity into
 * an item's image and text views and keeps mNameList, mUrlList and mIsNeedLoginList in step at the
 * same index; updateUi reuses it to replace floor entry 1 and redraw the item held in mLayout02.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarketImgWidget extends HomeFloorWidget {
    private RelativeLayout mLayout03;
    private RelativeLayout mLayout04;

    public MarketImgWidget(Context context, HomeFloor floor) {
        super(context, floor);
    }

    @Override
    protected void findRootView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.home_img_market_layout, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
        mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
    }

    @Override
    protected void initData() {
        super.initData();
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout04);
        mMaxSize = 4;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLayout03.setOnClickListener(this);
        mLayout04.setOnClickListener(this);
    }

    /**
     * Acts only when entities is non-empty and the floor has at least two entries; it overwrites
     * entry 1 with entities.get(0), ignoring any further entities, then redraws mLayout02's first
     * child, which must be a HomeFloorItem for the cast to succeed.
     */
    public void updateUi(List<FloorEntity> entities) {
        if (entities.size() > 0 && mFloor.getHomeFloors().size() > 1) {
            mFloor.getHomeFloors().set(1, entities.get(0));
            updateViscus((HomeFloorItem) mLayout02.getChildAt(0),
                    mFloor.getHomeFloors().get(1), 1);
        }
    }

    /**
     * Image-only items take the early-return branch; every other item is expected to contain
     * home_floor_item_txt and home_floor_item_desc_txt, which are used without null checks while
     * the image view is checked.
     */
    protected void updateViscus(HomeFloorItem item, FloorEntity floor, int i) {
        if (item instanceof HomeFloorItemImg2) {// HomeFloorItemImg2楼层控件只有图片,没有文字控件
            ImageView img = (ImageView) item.findViewById(R.id.home_floor_item_img);// 图片内容的ImageView
            if (img != null && !TextUtils.isEmpty(floor.getImage())) {
                ImageLoader.getInstance().displayImage(floor.getImage(), img);
            }
            // A detached TextView serves only to flatten the HTML name into plain text for
            // mNameList.
            TextView tv = new TextView(mContext);
            tv.setText(Html.fromHtml(floor.getName()));
            if (mNameList.size() > i)
                mNameList.set(i, tv.getText().toString());
            // Each list write is guarded by size, so an index i beyond a list is skipped rather
            // than throwing.
            if (mUrlList.size() > i)
                mUrlList.set(i, floor.getUrl());
            if (mIsNeedLoginList.size() > i)
                mIsNeedLoginList.set(i, "1".equals(floor.getLogin()));
            return;
        }
        ImageView img = (ImageView) item.findViewById(R.id.home_floor_item_img);// 图片内容的ImageView
        TextView tv1 = (TextView) item.findViewById(R.id.home_floor_item_txt);// 第一行文字,如移动两个字
        TextView tv2 = (TextView) item.findViewById(R.id.home_floor_item_desc_txt);// 第二行文字,如4G两个字
        if (img != null && !TextUtils.isEmpty(floor.getImage())) {
            ImageLoader.getInstance().displayImage(floor.getImage(), img);
        }
        if (item instanceof HomeFloorItemUpDownPrice) {
            TextView tv3 = (TextView) item.findViewById(R.id.home_floor_item_subtitle_txt);
            if (!TextUtils.isEmpty(floor.getSubtitle())) {
                tv3.setText(Html.fromHtml(floor.getSubtitle()));
            } else {
                tv3.setVisibility(View.GONE);
            }
        }
        if (item instanceof HomeFloorItemLeft3Right) {
            TextView tv3 = (TextView) item.findViewById(R.id.home_floor_item_subtitle_txt);
            if (!TextUtils.isEmpty(floor.getSubtitle())) {
                tv3.setText(Html.fromHtml(floor.getSubtitle()));
            } else {
                tv3.setVisibility(View.GONE);
            }
        }
        tv1.setText(Html.fromHtml(floor.getName()));
        if (mNameList.size() > i)
            mNameList.set(i, tv1.getText().toString());
        // The second line shows only for non-null, non-empty contents and is set VISIBLE
        // explicitly, so a line hidden by an earlier fill reappears on refresh.
        if (floor.getContents() != null && !"".equals(floor.getContents())) {
            tv2.setText(Html.fromHtml(floor.getContents()));
            tv2.setVisibility(View.VISIBLE);
        } else {// 接口里没返回第二行文字,所以隐藏.
            tv2.setVisibility(View.GONE);
        }
        // Must follow the contents check so it overrides any VISIBLE set there: down-up-no-sub
        // items hide the second line even when contents exist.
        if (item instanceof HomeFloorItemDownUpNoSub) {
            tv2.setVisibility(View.GONE);
        }
        if (mUrlList.size() > i)
            mUrlList.set(i, floor.getUrl());
        // The login flag is true only when getLogin() equals "1"; null compares false.
        if (mIsNeedLoginList.size() > i)
            mIsNeedLoginList.set(i, "1".equals(floor.getLogin()));
    }
}
