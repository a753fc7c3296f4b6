/*
 * Builds a home-page floor from home_market_5_item_layout_new on the HomeFloorWidgetNew base,
 * adding three item slots (mLayout03 to mLayout05) to the shared mLayoutList and a tap handler on
 * mTailContainer that opens the floor's more-URL. Data for a slot flows through updateViscus,
 * which fills the item's views from a FloorEntity and records its plain-text name, URL and login
 * flag at the same index in mNameList, mUrlList and mIsNeedLoginList. updateUi lets a caller swap
 * in fresh data for floor entry 1, shown in mLayout02, without rebuilding the widget.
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
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Market5ItemWidget extends HomeFloorWidgetNew {
    private RelativeLayout mLayout03;
    private RelativeLayout mLayout04;
    private RelativeLayout mLayout05;

    public Market5ItemWidget(Context context, HomeFloor floor) {
        super(context, floor);
    }

    @Override
    protected void findRootView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.home_market_5_item_layout_new, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
        mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
        mLayout05 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_05);
    }

    @Override
    protected void initData() {
        super.initData();
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout04);
        mLayoutList.add(mLayout05);
        mMaxSize = 5;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLayout03.setOnClickListener(this);
        mLayout04.setOnClickListener(this);
        mLayout05.setOnClickListener(this);
        // A new JudgeUrlLogic is built on each tap, and nothing happens when getMoreUrl() is null
        // or empty, since TextUtils.isEmpty covers both.
        mTailContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mFloor.getMoreUrl())) {
                    JudgeUrlLogic mJudgeLogic = new JudgeUrlLogic(mContext);
                    mJudgeLogic.jumpUrl(mFloor.getMoreUrl(), mFloor.getName(), "12", mFloor.getIsParentGOAL());
                }
            }
        });
    }

    /**
     * Only entities.get(0) is used, and only when the floor already has an entry at index 1, which
     * it overwrites in place before redrawing; with three entities and four floor entries, entry 1
     * becomes the first entity and the rest are ignored. An empty list or a floor with one entry
     * changes nothing. The cast needs mLayout02's first child to be a HomeFloorItem.
     */
    public void updateUi(List<FloorEntity> entities) {
        if (entities.size() > 0 && mFloor.getHomeFloors().size() > 1) {
            mFloor.getHomeFloors().set(1, entities.get(0));
            updateViscus((HomeFloorItem) mLayout02.getChildAt(0),
                    mFloor.getHomeFloors().get(1), 1);
        }
    }

    /**
     * Fills one item from floor and mirrors its name, URL and login flag into slot i of the three
     * parallel lists; the lists are only set here, never grown, so a slot i past a list's size is
     * skipped silently and only the views change.
     */
    protected void updateViscus(HomeFloorItem item, FloorEntity floor, int i) {
        if (item instanceof HomeFloorItemImg2) {// HomeFloorItemImg2楼层控件只有图片,没有文字控件
            ImageView img = (ImageView) item.findViewById(R.id.home_floor_item_img);// 图片内容的ImageView

            if (img != null && !TextUtils.isEmpty(floor.getImage())) {
                ImageLoader.getInstance().displayImage(floor.getImage(), img);
            }
            // This TextView is never attached; it only turns the HTML name into plain text for
            // mNameList, because this item type has no text view of its own.
            TextView tv = new TextView(mContext);
            tv.setText(Html.fromHtml(floor.getName()));
            if (mNameList.size() > i)
                mNameList.set(i, tv.getText().toString());
            if (mUrlList.size() > i)
                mUrlList.set(i, floor.getUrl());
            // The flag is true only for the exact string "1"; a null or any other login value
            // gives false.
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
        // Price and left-three-right items carry a subtitle view; an empty or null subtitle hides
        // it instead of setting text.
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
        // mNameList keeps the text after Html.fromHtml strips the tags, so a name of <b>移动</b> is
        // stored as 移动.
        tv1.setText(Html.fromHtml(floor.getName()));
        if (mNameList.size() > i)
            mNameList.set(i, tv1.getText().toString());
        if (floor.getContents() != null && !"".equals(floor.getContents())) {
            tv2.setText(Html.fromHtml(floor.getContents()));
            tv2.setVisibility(View.VISIBLE);
        } else {// 接口里没返回第二行文字,所以隐藏.
            tv2.setVisibility(View.GONE);
        }
        // Must stay after the contents branch: it overrides that branch's VISIBLE, so this item
        // type never shows the second line even when contents are present.
        if (item instanceof HomeFloorItemDownUpNoSub) {
            tv2.setVisibility(View.GONE);
        }
        if (mUrlList.size() > i)
            mUrlList.set(i, floor.getUrl());
        if (mIsNeedLoginList.size() > i)
            mIsNeedLoginList.set(i, "1".equals(floor.getLogin()));
    }
}
