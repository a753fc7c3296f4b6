/*
 * Home floor item that shows a single market image: findRootView inflates
 * home_floor_item_market_img into mRootView, and initViews attaches it at full size and keeps its
 * image view in mImgView.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;

public class HomeFloorItemMarketImg extends HomeFloorItem {

    public HomeFloorItemMarketImg(Context context) {
        super(context);
    }

    @Override
    protected void findRootView() {
        LayoutInflater l = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = l.inflate(R.layout.home_floor_item_market_img, null);
    }

    @Override
    protected void initViews() {
        // The explicit MATCH_PARENT params are needed because inflating with a null parent drops
        // the layout's XML root params.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(mRootView, lp);
        mImgView = (ImageView) mRootView.findViewById(R.id.home_floor_item_img);
    }

}
