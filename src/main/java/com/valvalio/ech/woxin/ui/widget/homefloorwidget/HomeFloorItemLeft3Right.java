/*
 * Expandable home floor item that inflates home_floor_item_right_left3 and, after the parent's
 * init, also finds a subtitle text view.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class HomeFloorItemLeft3Right extends HomeFloorExpandItem {

    private TextView mSubTitle;

    public HomeFloorItemLeft3Right(Context context) {
        super(context);
    }

    @Override
    protected void findRootView() {
        LayoutInflater l = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = l.inflate(R.layout.home_floor_item_right_left3, null);
    }

    @Override
    protected void init() {
        // findViewById searches this widget's children rather than mRootView, so the subtitle is
        // found only if the inflated layout is already attached when super.init() returns.
        super.init();
        mSubTitle = (TextView) findViewById(R.id.home_floor_item_subtitle_txt);
    }

}
