/*
 * Shows one floor of the find screen as a title, an optional more link and up to four tappable
 * tiles, each an icon with a caption. loadData binds a FindFloorBean to the views and records, per
 * clickable view id, what a later tap should open. One shared click listener looks that record up
 * and passes the URL to the JudgeUrlLogic given to loadData, sending a logged-out user to
 * LoginActivity when a tile needs login. Until loadData has run the map is empty, so both click
 * paths return without acting.
 */
package com.valvalio.ech.woxin.ui.widget.find;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.find.FindFloorBean;
import com.valvalio.ech.woxin.model.find.HomeFloorsBean;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class MiguAndAppLayout extends LinearLayout {

    /**
     * Keyed by clickable view id: the four tile ids map to HomeFloorsBean entries and the
     * more-link id maps to a two-element String array of URL and floor name, so readers must cast
     * according to the id.
     */
    Map<Integer, Object> eventMap = new HashMap<Integer, Object>();

    private LinearLayout migu_app_lay1;
    private LinearLayout migu_app_lay2;
    private LinearLayout migu_app_lay3;
    private LinearLayout migu_app_lay4;
    private ImageView migu_app_icon1;
    private ImageView migu_app_icon2;
    private ImageView migu_app_icon3;
    private ImageView migu_app_icon4;
    private TextView migu_app_des1;
    private TextView migu_app_des2;
    private TextView migu_app_des3;
    private TextView migu_app_des4;
    private TextView migu_app_text;
    private TextView migu_app_more;
    private TextView migu_app_more_icon;
    private LinearLayout migu_app_ly;
    private JudgeUrlLogic mJudgeUrlLogic;
    private Context mContext;


    public MiguAndAppLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MiguAndAppLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MiguAndAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor inflates the layout and runs initView, and loadData reads the view
     * fields that initView fills, so it relies on an instance built this way.
     */
    public MiguAndAppLayout(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.include_find_migu_area_and_app_layout, this, true);
        initView();
    }

    private void initView() {
        migu_app_lay1 = (LinearLayout) findViewById(R.id.area_lay1);
        migu_app_lay2 = (LinearLayout) findViewById(R.id.area_lay2);
        migu_app_lay3 = (LinearLayout) findViewById(R.id.area_lay3);
        migu_app_lay4 = (LinearLayout) findViewById(R.id.area_lay4);

        migu_app_icon1 = (ImageView) findViewById(R.id.area_icon1);
        migu_app_icon2 = (ImageView) findViewById(R.id.area_icon2);
        migu_app_icon3 = (ImageView) findViewById(R.id.area_icon3);
        migu_app_icon4 = (ImageView) findViewById(R.id.area_icon4);

        migu_app_des1 = (TextView) findViewById(R.id.area_des1);
        migu_app_des2 = (TextView) findViewById(R.id.area_des2);
        migu_app_des3 = (TextView) findViewById(R.id.area_des3);
        migu_app_des4 = (TextView) findViewById(R.id.area_des4);

        migu_app_text = (TextView) findViewById(R.id.area_text);
        migu_app_more = (TextView) findViewById(R.id.find_area_more);
        migu_app_more_icon = (TextView) findViewById(R.id.find_area_more_icon);

        migu_app_ly = (LinearLayout) findViewById(R.id.find_migu_app_ly);

        migu_app_lay1.setOnClickListener(itemClick);
        migu_app_lay2.setOnClickListener(itemClick);
        migu_app_lay3.setOnClickListener(itemClick);
        migu_app_lay4.setOnClickListener(itemClick);
        migu_app_more.setOnClickListener(itemClick);
    }

    /**
     * Tile taps go through doItemClick. A more-link tap reads the stored URL and floor name, opens
     * the URL without requiring login and logs an event naming the floor; a missing or wrongly
     * sized array makes the tap do nothing.
     */
    private OnClickListener itemClick = new OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.area_lay1:
                case R.id.area_lay2:
                case R.id.area_lay3:
                case R.id.area_lay4:
                    doItemClick(v.getId(), "M1F5");
                    break;
                case R.id.find_area_more:
                    String[] datas = (String[]) eventMap.get(v.getId());
                    if (datas != null && datas.length == 2) {
                        mJudgeUrlLogic.jumpUrl(datas[0], datas[1], "16", false);
                        Map<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("WT.event", "发现-" + datas[1] + "-查看更多");
                        Util.wTEvent(eventMap, "发现", "faxian");
                        break;
                    }
            }
        }
    };

    /**
     * Skips an empty URL or a null view; otherwise the Universal Image Loader singleton fetches
     * the image and displays it in the view.
     */
    private void loadUrl(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    /**
     * A bean without a non-empty URL makes the tap do nothing, and no event is sent. A login flag
     * of "1" means the target needs a signed-in user: a logged-out user is sent to LoginActivity
     * and nothing is opened.
     */
    private void doItemClick(int viewId, String umengKey) {
        HomeFloorsBean homeFloorsBean = (HomeFloorsBean) eventMap.get(viewId);
        if (homeFloorsBean != null && homeFloorsBean.getUrl() != null && !"".equals(homeFloorsBean.getUrl())) {
            boolean needLogin = "1".equals(homeFloorsBean.getLogin());
            if (needLogin) {
                if (MainApplication.getIns().isLogin()) {
                    mJudgeUrlLogic.jumpUrl(homeFloorsBean.getUrl(), homeFloorsBean.getName(), homeFloorsBean.getSharingLink(), needLogin);
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            } else {
                mJudgeUrlLogic.jumpUrl(homeFloorsBean.getUrl(), homeFloorsBean.getName(), homeFloorsBean.getSharingLink(), needLogin);
            }
            // The event is sent whether the URL was opened or the login screen was shown. Its text
            // joins the bean's floor name and item name, which is why loadData stamps the floor
            // name onto each bean.
            if (umengKey != null && !"".equals(umengKey)) {
                Map<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("WT.event", "发现-" + homeFloorsBean.getFloorName() + "-" + homeFloorsBean.getName());
                Util.wTEvent(eventMap, "发现", "faxian");
            }
        }
    }

    /**
     * HomeFloors values are read by index, and a SparseArray orders its indexes by ascending key.
     * With keys 5, 2 and 9, tiles one to three show key 2, then 5, then 9, and the fourth tile is
     * not touched. Entries beyond the fourth are ignored, and tiles past the array size keep
     * whatever an earlier call put there, including their map entries.
     */
    public void loadData(FindFloorBean findFloorBean, JudgeUrlLogic judgeUrlLogic) {
        this.mJudgeUrlLogic = judgeUrlLogic;
        SparseArray<HomeFloorsBean> datas = findFloorBean.getHomeFloors();
        migu_app_text.setText(findFloorBean.getName());

        String moreUrl = findFloorBean.getMoreUrl();
        // The link counts as present only when it is non-null, not blank after trimming and not
        // the literal text "null"; otherwise both the text and its icon are hidden.
        if (moreUrl != null && !"".equals(moreUrl.trim()) && !"null".equals(moreUrl)) {
            migu_app_more.setVisibility(View.VISIBLE);
            migu_app_more_icon.setVisibility(View.VISIBLE);
        } else {
            migu_app_more.setVisibility(View.GONE);
            migu_app_more_icon.setVisibility(View.GONE);
        }
        // Stored even when the link is hidden; a GONE view cannot be tapped, and the click path
        // checks the array anyway.
        String[] datas1 = new String[2];
        datas1[0] = moreUrl;
        datas1[1] = findFloorBean.getName();
        eventMap.put(migu_app_more.getId(), datas1);

        String url = null;
        if (datas.size() > 0) {
            url = datas.valueAt(0).getImage();
            // This changes the shared bean itself, so the tracking event in doItemClick can name
            // the floor.
            datas.valueAt(0).setFloorName(findFloorBean.getName());
            eventMap.put(migu_app_lay1.getId(), datas.valueAt(0));
            loadUrl(url, migu_app_icon1);
            migu_app_des1.setText("" + datas.valueAt(0).getName());
        }
        if (datas.size() > 1) {
            url = datas.valueAt(1).getImage();
            datas.valueAt(1).setFloorName(findFloorBean.getName());
            eventMap.put(migu_app_lay2.getId(), datas.valueAt(1));
            loadUrl(url, migu_app_icon2);
            migu_app_des2.setText("" + datas.valueAt(1).getName());
        }
        if (datas.size() > 2) {
            url = datas.valueAt(2).getImage();
            datas.valueAt(2).setFloorName(findFloorBean.getName());
            eventMap.put(migu_app_lay3.getId(), datas.valueAt(2));
            loadUrl(url, migu_app_icon3);
            migu_app_des3.setText("" + datas.valueAt(2).getName());
        }
        if (datas.size() > 3) {
            url = datas.valueAt(3).getImage();
            datas.valueAt(3).setFloorName(findFloorBean.getName());
            eventMap.put(migu_app_lay4.getId(), datas.valueAt(3));
            loadUrl(url, migu_app_icon4);
            migu_app_des4.setText("" + datas.valueAt(3).getName());
        }

    }
}
