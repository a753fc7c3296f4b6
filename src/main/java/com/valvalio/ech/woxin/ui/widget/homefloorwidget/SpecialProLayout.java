/*
 * Builds a home-page floor that shows its entries as a product grid with an optional title bar.
 * init inflates the layout directly into this view and looks up the title parts and the grid.
 * initData then styles the title and binds the floor's entries to a SpecialProAdapter. A grid tap
 * reads the entry at the same position and opens its URL through JudgeUrlLogic.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.ui.adapter.SpecialProAdapter;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;

public class SpecialProLayout extends LinearLayout implements AdapterView.OnItemClickListener{
    protected LinearLayout mContainer;
    protected RelativeLayout mTitleLayout;
    protected TextView mTitleTxtView;
    protected View mTitleDecorateView;

    protected Context mContext;
    private HomeFloor mHomeFloor;
    private JudgeUrlLogic mLogic;
    private SpecialProAdapter mProAdapter;
    private View mRootView;
    private MaxGridView mProGv;

    public SpecialProLayout(Context context, HomeFloor floor) {
        super(context);
        mContext = context;
        mHomeFloor = floor;
        init();
    }

    protected void init() {
        // attachToRoot is true, so the inflated views become children of this layout and the plain
        // findViewById calls below find them.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.special_pro_layout,
                this, true);
        mContainer = (LinearLayout) findViewById(R.id.floor_banner_rl);
        mLogic = new JudgeUrlLogic(mContext);
        mTitleLayout = (RelativeLayout) findViewById(R.id.specail_home_floor_title);
        mTitleTxtView = (TextView) findViewById(R.id.home_floor_title_text);
        mTitleDecorateView = findViewById(R.id.home_floor_title_decorate);
        // The "more" control is hidden for this floor type.
        findViewById(R.id.home_title_more).setVisibility(GONE);
        mProGv = (MaxGridView) findViewById(R.id.special_pro_gv);
        mProGv.setFocusable(false);
        initData();
    }

    private void initData() {
        // The title bar is styled and filled only when getShow is "0"; otherwise it keeps whatever
        // visibility the layout file gives it. Both decoration arrays are read at index 2.
        if("0".equals(mHomeFloor.getShow())) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleLayout.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(Constant.HomeFloorTitleDecorateColor.background2[2]));
            mTitleTxtView.setText(mHomeFloor.getName());
            mTitleDecorateView.setBackgroundColor(mContext.getResources()
                    .getColor(Constant.HomeFloorTitleDecorateColor.color[2]));
        }
        mProAdapter = new SpecialProAdapter();
        // Grid positions follow this list's order, which onItemClick relies on to find the tapped
        // entry.
        mProAdapter.setDataSource(mHomeFloor.getHomeFloors());
        mProGv.setAdapter(mProAdapter);
        mProGv.setOnItemClickListener(this);
    }

    /**
     * Reads the entry at the tapped position. The name is passed through Html.fromHtml so markup
     * in it does not appear in the page title, and the jump flag is true when getLogin is "1".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = mHomeFloor.getHomeFloors().get(position).getUrl();
        String title = Html.fromHtml(mHomeFloor.getHomeFloors().get(position).getName()).toString();
        boolean isG = "1".equals(mHomeFloor.getHomeFloors().get(position).getLogin());
        mLogic.jumpUrl(url, title, " ", isG);
    }
}
