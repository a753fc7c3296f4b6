/*
 * Shows a home-screen banner with three gauge tiles and three text lines for fee, balance and
 * score, and switches between three looks: logged out, logged in with data from a
 * HomeDashBoardBean, and loading with placeholder values. mCurrentState records which look was
 * last applied, and setUpBg reads it to reapply background images once their URLs arrive. setData
 * and setLogin feed bindData. bindData writes each DataBean's text, balance and unit into the
 * views, sets gauge progress, and attaches click listeners. Each listener opens the bean's URL
 * through JudgeUrlLogic and reports a tracking event.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.HomeDashBoardBean;
import com.valvalio.ech.woxin.ui.widget.DashBoardView;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.ImageLoadUtil;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashBoardWidget extends FrameLayout {

    /**
     * State tags kept in mCurrentState and returned by getmCurrentState; setUpBg compares them by
     * equality.
     */
    public static final int STATE_DEFAULT = 100;
    public static final int STATE_LOGIN = 110;
    public static final int STATE_LOADING = 120;

    private int mCurrentState = STATE_DEFAULT;

    private View rootView;
    private ImageView ivBg;
    private LinearLayout llContainer;
    private FrameLayout fl1;
    private DashBoardView db1;
    private FrameLayout flContainer1;
    private FrameLayout fl2;
    private DashBoardView db2;
    private FrameLayout flContainer2;
    private FrameLayout fl3;
    private DashBoardView db3;
    private FrameLayout flContainer3;
    private TextView tvXf;
    private TextView tvYe;
    private TextView tvJf;
    /**
     * Container ids in tile order; in initView, index i of ids receives views.get(i).
     */
    private int[] ids;
    private Context ctx;
    /**
     * The three inflated text tiles; bindData fills index 0 from the voice bean, 1 from the flow
     * bean and 2 from the dx-flow bean.
     */
    private List<View> views;
    private LinearLayout ll_container;

    private HomeDashBoardBean dashboardBean;
    /**
     * Assigned only by the one-argument constructor; while it is null, setLogin never binds data
     * and jumpUrlListener returns null.
     */
    private JudgeUrlLogic judgeUrlLogic;

    /**
     * Remote background URLs set by setUpBg; when a URL fails Util.checkAssertNotNull, the bundled
     * drawable is shown instead.
     */
    private String loginImg;
    private String nologinImg;

    public DashBoardWidget(Context context) {
        this(context, null);

        // Assigned after the delegated constructor has already run initView and setDefault,
        // neither of which reads it.
        judgeUrlLogic = new JudgeUrlLogic(context);
    }

    public DashBoardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.ctx = context;

        // Inflated without a parent and then added as the only child, so the layout root's own
        // layout_* attributes are not applied against this FrameLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_banner, null);

        addView(rootView);
        initView(rootView);
    }

    private void initView(View root) {
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        fl1 = (FrameLayout) findViewById(R.id.fl_1);
        db1 = (DashBoardView) findViewById(R.id.db1);
        flContainer1 = (FrameLayout) findViewById(R.id.fl_container_1);
        fl2 = (FrameLayout) findViewById(R.id.fl_2);
        db2 = (DashBoardView) findViewById(R.id.db2);
        flContainer2 = (FrameLayout) findViewById(R.id.fl_container_2);
        fl3 = (FrameLayout) findViewById(R.id.fl_3);
        db3 = (DashBoardView) findViewById(R.id.db3);
        flContainer3 = (FrameLayout) findViewById(R.id.fl_container_3);
        tvXf = (TextView) findViewById(R.id.tv_xf);
        tvYe = (TextView) findViewById(R.id.tv_ye);
        tvJf = (TextView) findViewById(R.id.tv_jf);

        ll_container = (LinearLayout) root.findViewById(R.id.ll_container);
        ids = new int[] { R.id.fl_container_1, R.id.fl_container_2, R.id.fl_container_3 };

        views = new ArrayList<View>();
        // Each pass inflates a fresh text tile and clears the matching container first, so every
        // container ends with exactly one child.
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.layout_dashboard_txt, null);
            views.add(view);
            FrameLayout fl = (FrameLayout) rootView.findViewById(ids[i]);
            fl.removeAllViews();
            fl.addView(view);
        }

        // Starts in the logged-out look; nologinImg is still null here, so the bundled banner
        // drawable is used.
        setDefault();

    }

    public void setDefault() {
        mCurrentState = STATE_DEFAULT;

        if (!Util.checkAssertNotNull(nologinImg)) {
            Drawable drawableDefalut = getResources().getDrawable(R.drawable.bg_home_banner);
            ivBg.setImageDrawable(drawableDefalut);
        } else {
            ImageLoadUtil.loadImage(ivBg, nologinImg, R.drawable.bg_home_banner);
        }

        ll_container.setVisibility(View.GONE);
    }

    public void setLogin(HomeDashBoardBean dashboardBean) {
        if (!Util.checkAssertNotNull(loginImg)) {
            Drawable drawableLogin = getResources().getDrawable(R.drawable.bg_home_banner_login);
            ivBg.setImageDrawable(drawableLogin);
        } else {
            ImageLoadUtil.loadImage(ivBg, loginImg, R.drawable.bg_home_banner_login);
        }

        ll_container.setVisibility(View.VISIBLE);

        // Binding needs both the bean and a JudgeUrlLogic. Otherwise the logged-in background and
        // container are shown, the state becomes loading, and the tiles keep whatever they showed
        // before.
        if (Util.checkAssertNotNull(dashboardBean) && Util.checkAssertNotNull(judgeUrlLogic)) {
            mCurrentState = STATE_LOGIN;
            bindData(dashboardBean, judgeUrlLogic);
        } else {
            mCurrentState = STATE_LOADING;
        }
    }

    private void bindData(HomeDashBoardBean dashboardBean, JudgeUrlLogic judgeUrlLogic) {
        // Order ties tiles to gauges: views 0, 1 and 2 pair with db1, db2 and db3 below through
        // the same voice, flow and dx-flow beans.
        formatText(dashboardBean.getVoiceBean(), views.get(0));
        formatText(dashboardBean.getFlowBean(), views.get(1));
        formatText(dashboardBean.getDxFlowBean(), views.get(2));

        // 为控件添加点击事件
        views.get(0).setOnClickListener(jumpUrlListener(dashboardBean.getVoiceBean(), judgeUrlLogic));
        views.get(1).setOnClickListener(jumpUrlListener(dashboardBean.getFlowBean(), judgeUrlLogic));
        views.get(2).setOnClickListener(jumpUrlListener(dashboardBean.getDxFlowBean(), judgeUrlLogic));

        // 消费，余额，积分
        tvXf.setText(dashboardBean.getUseFeeBean().getText() + dashboardBean.getUseFeeBean().getBalance() + dashboardBean.getUseFeeBean().getUnit());
        tvYe.setText(dashboardBean.getBanlceFeeBean().getText() + dashboardBean.getBanlceFeeBean().getBalance() + dashboardBean.getBanlceFeeBean().getUnit());
        tvJf.setText(dashboardBean.getScoreBean().getText() + dashboardBean.getScoreBean().getBalance() + dashboardBean.getScoreBean().getUnit());

        // 进度条
        db1.setProgress(formatPrgs(dashboardBean.getVoiceBean().getBalance(), dashboardBean.getVoiceBean().getTotal()));
        db2.setProgress(formatPrgs(dashboardBean.getFlowBean().getBalance(), dashboardBean.getFlowBean().getTotal()));
        db3.setProgress(formatPrgs(dashboardBean.getDxFlowBean().getBalance(), dashboardBean.getDxFlowBean().getTotal()));

        tvXf.setOnClickListener(jumpUrlListener(dashboardBean.getUseFeeBean(), judgeUrlLogic));
        tvYe.setOnClickListener(jumpUrlListener(dashboardBean.getBanlceFeeBean(), judgeUrlLogic));
        tvJf.setOnClickListener(jumpUrlListener(dashboardBean.getScoreBean(), judgeUrlLogic));
    }

    /**
     * Builds the click handler for one DataBean; a null logic yields a null listener, which
     * setOnClickListener takes as removing any earlier listener.
     */
    private OnClickListener jumpUrlListener(final HomeDashBoardBean.DataBean b, final JudgeUrlLogic logic) {

        if (logic == null)
            return null;

        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Title and share arguments are fixed here and login is always required; the
                // tracking event name is the bean's text after a fixed prefix.
                logic.jumpUrl(b.getUrl(), "", " ", true);

                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.event", "仪表盘-" + b.getText());
                wTEvent(map);
            }
        };
    }

    /**
     * Returns (1 - min(b/t, 1)) * 100, with b parsed into total and t into current. Example: b
     * "30" and t "100" give (1 - 0.3) * 100 = 70; b above t clamps to 0. A t of zero or less, or a
     * negative b, returns 0, and a non-numeric string makes Float.parseFloat throw
     * NumberFormatException.
     */
    private float formatPrgs(String b, String t) {
        if (!Util.checkAssertNotNull(b) || !Util.checkAssertNotNull(t))
            return 0;

        float total = Float.parseFloat(b);
        float current = Float.parseFloat(t);

        if (current <= 0 || total < 0)
            return 0;

        return (1 - Math.min((total / current), 1)) * 100;
    }

    /**
     * Fills a tile's three TextViews. The value is rescaled only when the unit is exactly "MB" and
     * text, balance and unit all pass the null check; any other unit is shown as received.
     */
    private void formatText(HomeDashBoardBean.DataBean data, View view) {

        String text = data.getText();
        String balance = data.getBalance();
        String unit = data.getUnit();

        // 如果单位是M，则要自动换算
        if (Util.checkAssertNotNull(text) && Util.checkAssertNotNull(balance) && Util.checkAssertNotNull(unit) && unit.equals("MB")) {
            float f = Float.parseFloat(balance);
            float m2G = 1024;
            float m2TB = 1024 * 1024;
            float m2PB = 1024 * 1024 * 1024;

            // Works in KB: above 1024 KB shows as MB, above 1024*1024 as GB, and above 1024^3 as
            // TB. Example: balance "2048" gives f = 2097152 KB, which passes the GB test and shows
            // "2.00" GB; "0.5" gives 512 KB and shows "512.00" KB.
            f *= 1024;// 默认传过来的都是M 换算成KB
            if (f > m2PB) {
                String v = String.format("%.2f", (f / m2PB));

                balance = v;
                unit = "TB";
            } else if (f > m2TB) {
                String v = String.format("%.2f", (f / m2TB));

                balance = v;
                unit = "GB";
            } else if (f > m2G) {
                String v = String.format("%.2f", (f / m2G));

                balance = v;
                unit = "MB";
            } else {
                // String.format uses the default locale, so the decimal separator follows the
                // device setting.
                balance = String.format("%.2f", (f));
                unit = "KB";
            }
        }

        TextView tv_txt = (TextView) view.findViewById(R.id.tv_txt);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        tv_txt.setText(text);
        tv_num.setText(balance);
        tv_unit.setText(unit);
    }

    public int getmCurrentState() {
        return mCurrentState;
    }

    /**
     * Stores both URLs but redraws only in the default or login state; in the loading state the
     * new URLs take effect on the next setDefault or setLogin call.
     */
    public void setUpBg(String loginImg, String nologinImg) {
        this.loginImg = loginImg;
        this.nologinImg = nologinImg;

        if (getmCurrentState() == STATE_DEFAULT) {
            setDefault();
        } else if (getmCurrentState() == STATE_LOGIN) {
            setLogin(null);
        }
    }

    public void setLoading() {
        // Calls setLogin with no bean to show the logged-in background and container and record
        // the loading state; the placeholders below then overwrite any earlier values.
        setLogin(null);

        tvXf.setText("--");
        tvYe.setText("--");
        tvJf.setText("--");

        db1.setProgress(0);
        db2.setProgress(0);
        db3.setProgress(0);

        for (View view : views) {
            TextView tvTxt = (TextView) view.findViewById(R.id.tv_txt);
            TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
            TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
            tvTxt.setText("");
            tvNum.setText("--");
            tvUnit.setText("");
        }
    }

    /**
     * A bean failing the null check is ignored; an accepted bean is kept in a field but drawn only
     * when MainApplication reports a login.
     */
    public void setData(HomeDashBoardBean dashboardBean) {
        if (!Util.checkAssertNotNull(dashboardBean))
            return;

        this.dashboardBean = dashboardBean;

        if (MainApplication.getIns().isLogin())
            setLogin(dashboardBean);
    }

    /**
     * Adds to the caller's map the mobile number (from the login session, or else the cached
     * myCellPhone value), the device id, channel, page and platform keys, then sends the map as a
     * custom click event. Any exception is caught and dropped, so tracking failures never leave
     * onClick.
     */
    private void wTEvent(Map<String, String> map) {

        try {
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else {
                if (!TextUtils.isEmpty((ACache.get(MainApplication.getIns())).getAsString("myCellPhone"))) {
                    map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
                }
            }

            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));// 渠道号
            map.put("WT.es", "首页");
            map.put("WT.ti", "首页");// 页面名称
            map.put("WT.plat", "ynapp_hsh");// 应用唯一标示

            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", map);
        } catch (Exception e) {

        }

    }
}
