/*
 * Builds the home-screen data-usage card: the two-argument constructor inflates the layout, finds
 * its child views and ranks locally recorded per-app traffic into a top-three list. Later,
 * loadViewData fills the menu grid, the monthly histogram and the exchange rows from a Bundle.
 * Clicks on the tip, activity and two exchange views share one listener, which fills an event map
 * and then opens a URL through JudgeUrlLogic or starts an activity. The Activity held in mContext
 * is used for database queries, UI-thread posting and starting activities, so it must be set
 * before the views are initialised.
 */
package com.valvalio.ech.woxin.ui.widget.flowandphonebill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.FlowCountBean;
import com.valvalio.ech.woxin.db.services.FlowCountManager;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.AppFlowInfo;
import com.valvalio.ech.woxin.model.flowandbill.FlowGprsConvertBean;
import com.valvalio.ech.woxin.model.flowandbill.HistoricalGPRSTrendBean;
import com.valvalio.ech.woxin.ui.widget.HistogramView;
import com.valvalio.ech.woxin.utils.MothCerventUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页查流量模块
 */
public class HomeFlowLayout extends LinearLayout {

    /**
     * Held as an Activity so that runOnUiThread and startActivity can be called; only the
     * two-argument constructor assigns it.
     */
    private Activity mContext;
    private FlowPhoneBillMenuLayout mFlowMenuLayout;
    private HistogramView mHistogramView;
    private RelativeLayout mFlowScoreExly, mFlowVoiceExly;
    private LinearLayout mFlowTipLy;
    private LinearLayout mFlowActLy;
    private LinearLayout mExFlowly;
    private TextView mScoreValueTx, mVoiceValueTx;
    private TextView mExchangeScoreValueTx, mExchangeVoiceValueTx;
    private TextView mScoreExchangeAtOnceTx, mVoiceExchangeAtOnceTx;
    /**
     * Up to three apps with the highest summed traffic, in descending order; each setFlowUsedTop3
     * call that finds package names rebuilds it.
     */
    private List<AppFlowInfo> mFlowUsedRankTop3;

    private TextView mFristCostAppTx, mSecoendAppTx, mThirdAppTx;
    private TextView mFristCostValueTx, mSecoendValueTx, mThirdValueTx;
    private ImageView mFristCostIcon, mSecoendCostIcon, mThirdCostIcon;

    /**
     * Exchange targets taken from the last FlowGprsConvertBean whose row was shown; they stay null
     * until loadViewData supplies one, and keep their older values when a later load hides that
     * row.
     */
    private String mVoiceExchangeUrl;
    private String mScoreExchangeUrl;
    private JudgeUrlLogic mJudgeUrlLogic;

    public HomeFlowLayout(Context context) {
        super(context);
    }

    public HomeFlowLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public HomeFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only constructor that inflates the layout and wires the views; the context must be an
     * Activity or the cast throws ClassCastException.
     */
    public HomeFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_flow_content_layout, this, true);
        mJudgeUrlLogic = new JudgeUrlLogic(context);
        // mContext is assigned before this call because initView reaches setFlowUsedTop3, which
        // queries FlowCountManager with it.
        initView();
    }

    private void initView() {
        mFlowMenuLayout = (FlowPhoneBillMenuLayout) findViewById(R.id.home_menu_layout);
        mHistogramView = (HistogramView) findViewById(R.id.home_flow_histogram);
        mFlowTipLy = (LinearLayout) findViewById(R.id.home_pkg_tip_layout);
        mFlowActLy = (LinearLayout) findViewById(R.id.home_flow_act_layout);

        mFlowScoreExly = (RelativeLayout) findViewById(R.id.flow_score_ly);
        mFlowVoiceExly = (RelativeLayout) findViewById(R.id.flow_voice_ly);

        mExFlowly = (LinearLayout) findViewById(R.id.exchange_flow_ly);

        mFlowTipLy.setOnClickListener(jumpListenter);
        mFlowActLy.setOnClickListener(jumpListenter);
        // Histogram axis values arrive in megabytes and are labelled by showHistogramFlow.
        mHistogramView.setConvertYText(new HistogramView.ConvertYText() {
            @Override
            public String convert(final float flow) {
                return showHistogramFlow(flow);
            }
        });
        initFlowCost();
        initConverView();
    }

    private void initConverView() {
        mExchangeVoiceValueTx = (TextView) findViewById(R.id.flow_remain_voice_tx);
        mVoiceValueTx = (TextView) findViewById(R.id.flow_exchange_flow_tx);
        mExchangeScoreValueTx = (TextView) findViewById(R.id.flow_remain_jifen_tx);
        mScoreValueTx = (TextView) findViewById(R.id.flow_jifen_flow_tx);
        mScoreExchangeAtOnceTx = (TextView) findViewById(R.id.flow_jifen_exchange_tx);
        mVoiceExchangeAtOnceTx = (TextView) findViewById(R.id.flow_voice_exchange_tx);
        mScoreExchangeAtOnceTx.setOnClickListener(jumpListenter);
        mVoiceExchangeAtOnceTx.setOnClickListener(jumpListenter);
    }

    private void initFlowCost() {
        mFristCostIcon = (ImageView) findViewById(R.id.home_flow_first_icon);
        mSecoendCostIcon = (ImageView) findViewById(R.id.home_flow_second_icon);
        mThirdCostIcon = (ImageView) findViewById(R.id.home_flow_third_icon);

        mFristCostAppTx = (TextView) findViewById(R.id.home_flow_first_app_name);
        mSecoendAppTx = (TextView) findViewById(R.id.home_flow_second_app_name);
        mThirdAppTx = (TextView) findViewById(R.id.home_flow_third_app_name);

        mThirdValueTx = (TextView) findViewById(R.id.home_flow_third_cost_flow);
        mFristCostValueTx = (TextView) findViewById(R.id.home_flow_first_cost_flow);
        mSecoendValueTx = (TextView) findViewById(R.id.home_flow_second_cost_flow);
        // Runs the traffic ranking as soon as the views exist, during construction.
        setFlowUsedTop3();
    }

    /**
     * 显示余额流量(保留一位有效小数)
     */
    private String showRemainFlow(float flow) {
        // Input is in kilobytes and each threshold is a further power of 1024: 1536 gives
        // 1536/1024 = "1.5M", while exactly 1024 is not greater than 1024 and prints "1024.0K".
        if (flow > 1024 * 1024 * 1024) {
            return String.format("%.1f", flow / (1024 * 1024 * 1024))
                    + "T";
        } else if (flow > 1024 * 1024) {
            return String.format("%.1f", flow / (1024 * 1024))
                    + "G";
        } else if (flow > 1024) {
            return String.format("%.1f", flow / 1024)
                    + "M";
        } else {
            return flow + "K";
        }
    }

    /**
     * 显示柱状图流量（单位是M）
     */
    private String showHistogramFlow(float flow) {
        // Input is in megabytes: 1536 becomes "1.5G", 3145728 becomes 3145728/1048576 = "3.0T",
        // and 512 stays "512.0M"; a value exactly on a boundary stays in the smaller unit.
        if (flow > 1024 * 1024) {
            return String.format("%.1f", flow / (1024 * 1024)) + "T";
        } else if (flow > 1024) {
            return String.format("%.1f", flow / 1024)
                    + "G";
        } else {
            return String.format("%.1f", flow)
                    + "M";
        }
    }

    /**
     * Reads "gridMenus" (a List), "histordata" (a List of HistoricalGPRSTrendBean) and
     * "gprsConverts" (a FlowGprsConvertBean); a missing histogram or exchange entry leaves that
     * section as it was, while a missing or empty menu list hides the menu.
     */
    public void loadViewData(Bundle bundle) {
        //菜单
        List appShowBeanList = (List) bundle.get("gridMenus");
        if (appShowBeanList != null && !appShowBeanList.isEmpty()) {
            mFlowMenuLayout.setVisibility(View.VISIBLE);
            mFlowMenuLayout.loadViewData(appShowBeanList, 1, mJudgeUrlLogic);
        } else {
            mFlowMenuLayout.setVisibility(View.GONE);
        }

        //柱状图
        List<HistoricalGPRSTrendBean> historicalGPRSTrendBeans = (List<HistoricalGPRSTrendBean>) bundle.get("histordata");
        if (historicalGPRSTrendBeans != null && !historicalGPRSTrendBeans.isEmpty()) {
            // Parallel arrays: index i holds the converted month label and the parsed value of
            // entry i.
            String[] moths = new String[historicalGPRSTrendBeans.size()];
            float[] historms = new float[historicalGPRSTrendBeans.size()];
            for (int i = 0; i < historicalGPRSTrendBeans.size(); i++) {
                if (historicalGPRSTrendBeans.get(i).getMonth() == null || historicalGPRSTrendBeans.get(i).getValue() == null) {
                    // A null month or value on any entry ends the whole method, so the histogram
                    // is not drawn and the exchange section below is not updated either.
                    return;
                }
                moths[i] = MothCerventUtil.convertMonth(historicalGPRSTrendBeans.get(i).getMonth());
                // The value must be a numeric string; a non-numeric one throws
                // NumberFormatException out of loadViewData.
                historms[i] = Float.parseFloat(historicalGPRSTrendBeans.get(i).getValue());
            }
            mHistogramView.loadHisgramView(moths, historms);
        }

        //兑换
        FlowGprsConvertBean gprsConvertBean = (FlowGprsConvertBean) bundle
                .get("gprsConverts");
        if (gprsConvertBean != null)
            loadConvertView(gprsConvertBean);
    }

    /**
     * Voice and score rows are decided independently; each is shown only when isDataShow accepts
     * its pair, and the row's URL is then stored for the click listener.
     */
    private void loadConvertView(FlowGprsConvertBean gprsConvertBean) {
        if (isDataShow(gprsConvertBean.getCallIntegral(),
                gprsConvertBean.getCallValue())) {
            mFlowVoiceExly.setVisibility(View.VISIBLE);
            mExchangeVoiceValueTx.setText(formatEmpty(gprsConvertBean
                    .getCallIntegral()) + "分钟");
            mVoiceValueTx
                    .setText(formatEmpty(gprsConvertBean.getCallValue())
                            + (gprsConvertBean.getCallUnit() == null ? ""
                            : gprsConvertBean.getCallUnit()));
            mVoiceExchangeUrl = gprsConvertBean.getCallUrl();
        } else {
            mFlowVoiceExly.setVisibility(View.GONE);
        }

        if (isDataShow(gprsConvertBean.getScoreValue(),
                gprsConvertBean.getScoreIntegral())) {
            mFlowScoreExly.setVisibility(View.VISIBLE);
            mScoreValueTx.setText(formatEmpty(gprsConvertBean
                    .getScoreValue())
                    + (gprsConvertBean.getScoreUnit() == null ? ""
                    : gprsConvertBean.getScoreUnit()));
            mExchangeScoreValueTx.setText(formatEmpty(gprsConvertBean
                    .getScoreIntegral()));
            mScoreExchangeUrl = gprsConvertBean.getScoreUrl();
        } else {
            mFlowScoreExly.setVisibility(View.GONE);
        }
        // Checked after both rows are set, so the outer container is visible exactly when at least
        // one row is.
        if (mFlowScoreExly.getVisibility() == View.VISIBLE
                || mFlowVoiceExly.getVisibility() == View.VISIBLE) {
            mExFlowly.setVisibility(View.VISIBLE);
        } else {
            mExFlowly.setVisibility(View.GONE);
        }
    }

    /**
     * True only when both strings are non-empty and neither equals "0" exactly; ("30", "0") is
     * false, while "0.0" is accepted because the comparison is textual.
     */
    private boolean isDataShow(String integral, String value) {
        if (TextUtils.isEmpty(integral) || TextUtils.isEmpty(value)) {
            return false;
        } else {
            return !integral.equals("0") && !value.equals("0");
        }
    }

    /**
     * Null or empty input becomes "0", so a label never shows blank.
     */
    private String formatEmpty(String format) {
        if (TextUtils.isEmpty(format)) {
            return "0";
        } else {
            return format;
        }
    }

    /**
     * For each recorded package, sums the mobile and Wi-Fi upload and download increments over
     * every stored row, keeps apps whose total exceeds 1, sorts them with AppFlowComparator and
     * copies at most three into mFlowUsedRankTop3. When FlowCountManager returns null or no
     * package names, nothing happens and the previous ranking stays.
     */
    public void setFlowUsedTop3() {
        List<AppFlowInfo> queryDatas = new ArrayList<AppFlowInfo>();
        List<String> ids = FlowCountManager.getInstance(mContext)
                .queryPackageName();

        if (ids != null && ids.size() > 0) {

            List<FlowCountBean> countBeans = new ArrayList<FlowCountBean>();
            for (String packageName : ids) {
                if (packageName.equalsIgnoreCase("com.valvalio.ech.woxin"))
                    continue;// 去除掉本应用程序
                AppFlowInfo flowInfo = new AppFlowInfo();
                countBeans = FlowCountManager.getInstance(mContext)
                        .queryAppCountBeanList(packageName);
                // Name and id come from the first stored row of the package.
                flowInfo.setAppName(countBeans.get(0).getAppName());
                flowInfo.setAppId(countBeans.get(0).getAppId());

                float txMobile = 0, txWifi = 0, rxMobile = 0, rxWifi = 0, totalFlow = 0;
                for (int i = 0; i < countBeans.size(); i++) {
                    txMobile += countBeans.get(i).getAppTxIncremMobileFlow();
                    txWifi += countBeans.get(i).getAppTxIncremWifiFlow();
                    rxMobile += countBeans.get(i).getAppRxIncremMobileFlow();
                    rxWifi += countBeans.get(i).getAppRxIncremWifiFlow();
                }
                flowInfo.setUploadMobile(txMobile);
                flowInfo.setDownloadMobile(rxMobile);

                flowInfo.setUploadWiFi(txWifi);
                flowInfo.setDownloadWiFi(rxWifi);

                totalFlow = txMobile + txWifi + rxMobile + rxWifi;
                flowInfo.setTotalFlow(totalFlow);
                // Strictly greater than 1, so an app totalling exactly 1 or nothing is left out.
                if (totalFlow > 1) {
                    queryDatas.add(flowInfo);
                }
            }

            if (queryDatas != null && queryDatas.size() > 0) {
                Collections.sort(queryDatas, new AppFlowComparator());
            }
            mFlowUsedRankTop3 = new ArrayList<AppFlowInfo>();
            // Caps the ranking at three: five qualifying apps give len 3, two give len 2.
            int len = queryDatas.size() >= 3 ? 3 : queryDatas.size();

            for (int i = 0; i < len; i++) {
                mFlowUsedRankTop3.add(i, queryDatas.get(i));
            }

            // Each entry is posted to the UI thread with its rank index, so setIconTxByAppID runs
            // where views may be touched.
            new Thread(){
                @Override
                public void run() {
                    for (int i = 0; i < mFlowUsedRankTop3.size(); i++) {
                        final int position= i;
                        final AppFlowInfo info = mFlowUsedRankTop3.get(i);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setIconTxByAppID(info, position);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Shared by the four views registered in initView and initConverView; each branch puts one
     * WT.event label into the map before Util.wTEvent is called with it.
     */
    View.OnClickListener jumpListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> map = new HashMap<String, String>();
            switch (v.getId()) {
                case R.id.flow_jifen_exchange_tx:
                    map.put("WT.event", "查流量-立刻兑换");
                    // Uses the URL stored by loadConvertView, which is null until exchange data
                    // with a shown score row has been loaded.
                    mJudgeUrlLogic.jumpUrl(mScoreExchangeUrl, "立刻兑换", "", true);
                    break;
                case R.id.home_flow_act_layout:
                    map.put("WT.event", "查流量-流量活动汇");
                    // Passes false, so the started activity receives isNeedLogin as false.
                    gotoHuodong(false);
                    break;
                case R.id.flow_voice_exchange_tx:
                    map.put("WT.event", "查流量-立刻兑换");
                    mJudgeUrlLogic.jumpUrl(mVoiceExchangeUrl, "立刻兑换", "", true);
                    break;
                case R.id.home_pkg_tip_layout:
                    map.put("WT.event", "查流量-流量小贴士");
                    // Fixed destination for the tips entry, opened with the same title and
                    // arguments as the exchange buttons.
                    mJudgeUrlLogic.jumpUrl("http://wap.mobile.example/LLXTS.thtml", "立刻兑换", "", true);
                    break;

            }
            Util.wTEvent(map, "查流量", "chaliuliang");
        }
    };

    /**
     * 流量排序算法
     */
    class AppFlowComparator implements Comparator<AppFlowInfo> {
        /**
         * Orders by total flow descending: a total of 500 against 200 returns -1 so it comes
         * first; equal totals return 0, and because Collections.sort is stable they keep their
         * query order.
         */
        @Override
        public int compare(AppFlowInfo object1, AppFlowInfo object2) {
            if (object1.getTotalFlow() > object2.getTotalFlow()) {
                return -1;
            } else if (object1.getTotalFlow() < object2.getTotalFlow()) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * Resolves the target activity class by name at run time through ResourceUtil and starts it
     * with the given isNeedLogin flag and isflow set to true.
     */
    private void gotoHuodong(boolean isNeedLogin) {
        Class<?> clazz = ResourceUtil.obtainClassByName("com.valvalio.ech.woxin.ui.activity.PreferentialActivityNew");
        Intent i = new Intent();
        i.setClass(mContext, clazz);
        i.putExtra("isNeedLogin", isNeedLogin);
        i.putExtra("isflow", true);
        mContext.startActivity(i);
    }


    /**
     * Called on the UI thread once per ranked app, with its rank index from 0 up to 2.
     */
    private void setIconTxByAppID(final AppFlowInfo flowInfo, int position) {


    }


}
