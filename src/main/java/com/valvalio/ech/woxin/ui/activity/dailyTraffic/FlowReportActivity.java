/*
 * Shows a data-usage report screen: the package balance with a used percentage and an animated
 * ring, a daily trend chart for the current month, a multi-month history chart, and the three apps
 * with the most locally counted traffic. onCreate binds the views, measures the screen, starts
 * three server queries and builds the app ranking. Each query's resolver reports to its own
 * Handler, which draws the result and stops that section's spinning refresh icon. The ranking is
 * summed on the calling thread, then icons are looked up on a worker thread before
 * mFlowRankHandler fills the top-three slots. Entry and exit records are saved in onCreate and
 * onDestroy, and the exit record carries the time spent on the screen.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.FlowCountBean;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordBean;
import com.valvalio.ech.woxin.db.services.FlowCountManager;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.AppFlowInfo;
import com.valvalio.ech.woxin.model.MyRect;
import com.valvalio.ech.woxin.model.flowandbill.DashboardBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.FlowDetailActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.dailyTraffic.view.HistoryLineView;
import com.valvalio.ech.woxin.ui.activity.dailyTraffic.view.RoundProgressBarsByzc;
import com.valvalio.ech.woxin.ui.activity.dailyTraffic.view.TrendView;
import com.valvalio.ech.woxin.ui.activity.flow.AppFlowSeqActivity;
import com.valvalio.ech.woxin.ui.parse.GetFlowBalaneResolverNew;
import com.valvalio.ech.woxin.ui.parse.QryDailyStuffResolver;
import com.valvalio.ech.woxin.ui.parse.QryMonthStuffResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.service.log.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 流量报告：包括流量余额，当月流量使用趋势，历史流量使用情况，流量使用排行榜
 */
@SuppressLint("HandlerLeak")
public class FlowReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code sent by the icon-lookup thread in getFlowUsedTop3 and matched in
     * mFlowRankHandler.
     */
    private final static int QUERY_FLOW_RANK_SUCCESS = 1;
    private final static String TAG = "FlowReportActivity";
    private static final int DATA_CACHE_TIME = 5 * 60000;// 单位：毫秒
    /**
     * Used amount as text with an "M" suffix, set by showFlowTotal and handed to the share screen
     * by toShare; it stays empty until the balance query succeeds.
     */
    String usedFlow = "";
    /** 标题条 */
    private TitleWidget titleWidget;
    /** 屏幕宽度与高度 **/
    private int mScreenWidthInPx;
    /**
     * Filled by getScreenSize. The scale helpers getValues_x/getValues_y, the chart widths and
     * gotoWhichModule all read these, so getScreenSize has to run before any of them.
     */
    private int mScreenHeightInPx;
    /** 滚动视图 **/
    private ScrollView mFlowReportSv;
    /** 刷新图标 **/
    private ImageView mSummaryRefreshIv;
    /** 刷新流量总图标布局 **/
    private LinearLayout mSummaryRefreshLayout;
    /**
     * Each refresh icon spins while its section's request or computation is running, and the
     * matching handler clears it.
     */
    private ImageView mCurrentFlowRefreshIv;
    private LinearLayout mCurrentFlowRefreshLayout;
    private ImageView mHistoryFlowRefreshIv;
    private LinearLayout mHistoryFlowRefreshLayout;
    private ImageView mFlowRankRefreshIv;
    /** 刷新累计图标布局 **/
    private LinearLayout mFlowRankRefreshhLayout;
    /** 月份 **/
    private TextView mMonthTv;
    /** 日子 **/
    private TextView mDayTv;
    /** 日期 **/
    private TextView mDateTv;
    /** 还剩XXX天 **/
    private TextView mResumeDaysTv;
    /** 图片 **/
    private LinearLayout mTrendPic;
    /** 图片 **/
    private HorizontalScrollView mTrendPicSv;
    /** 图片layout **/
    private LinearLayout mTrendPicLayout;
    /** 图片 **/
    private LinearLayout mHistoryTrendPic;
    /** 图片 **/
    private HorizontalScrollView mHistoryPicSv;
    /** 月趋势图 **/
    private HistoryLineView mHistoryTrendView;
    /** 月趋势图layout **/
    private LinearLayout mHistoryTrendLayout;
    /** 使用数据设置 **/
    private LinearLayout mFlowUsedPercentLayout;
    /** 使用数据设置 **/
    private LinearLayout flowdescLayout;
    /**
     * Hidden in initView.
     */
    private LinearLayout llls;
    /** 使用数据 **/
    private RoundProgressBarsByzc mRoundProgressBar;
    private TextView mFlowUsedTv;
    private TextView mFlowUsedPercentTv;
    /** 用户Top榜单 **/
    private ImageView mTop1Iv;
    private ImageView mTop2Iv;
    private ImageView mTop3Iv;
    private TextView mTop1AppNameTv;
    private TextView mTop1PercentTv;
    private TextView mTop2AppNameTv;
    private TextView mTop2PercentTv;
    private TextView mTop3AppNameTv;
    private TextView mTop3PercentTv;
    /** 全部排名和详单查询 **/
    private TextView mTotalRankTv;
    private RelativeLayout mDetailsSearchLayout;
    private RelativeLayout mUsedDetailsLayout;
    /** 分享按钮 **/
    private Button mShareBtn;
    private Animation mRefreshAnim;
    private ProgressDialog mProgress;
    /** 趋势图VIEW **/
    private TrendView mTrendPicView;
    /**
     * Kept as a field so the delayed scroll runnable in dailyHandler reads the width of the chart
     * it just built.
     */
    private int mTrendPicViewWidth;
    /**
     * Set once in onCreate from 350 units on an 800-unit reference height. On a 1920-pixel-high
     * screen it is 1920 / 800 * 350 = 840.
     */
    private int mTrendPicViewHeight;
    /** 月份 **/
    private final String MONTHS[] = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "十一月", "十二月"};
    /** 记录应用流量总和 **/
    private float mTotalFlow = 0.0f;

    /**
     * Package total parsed in showFlowTotal. It is overwritten on each successful balance
     * response.
     */
    public float mTcTotalFlow = 0.0f;

    /**
     * A preferences file private to the current mobile number, because the user's mobile is
     * prefixed to the file name.
     */
    private SharedPreferences mFlowReportInfo;
    private SharedPreferences.Editor mFlowReportInfoEditor;

    /**
     * The entry record is created in onCreate, and its logdate is the start point for the view
     * time stored in the exit record in onDestroy.
     */
    private OnlineRecordBean enterRecordBean;
    private OnlineRecordBean exitRecordBean;

    /** 流量使用量Top3应用 **/
    private List<AppFlowInfo> mFlowUsedRankTop3;

    /**
     * Vertical offset chosen by gotoWhichModule and read by its delayed scroll runnable.
     */
    private int mScrollToY = 0;

    private boolean zeroflag = false;

    /** Toast实例，避免界面上多次出现**/
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView binds the fields that later calls use, getScreenSize must come
        // before getValues_y and gotoWhichModule, and the animation must exist before the init
        // queries start it on the refresh icons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_report);
        initView();
        getScreenSize();
        mTrendPicViewHeight = getValues_y(350);
        // Depends on the application already holding a user bean with a mobile number; the
        // preferences file name is built from it.
        mFlowReportInfo = getSharedPreferences(MainApplication.getIns().getMainAppUserBean().getMobile() + "flowArea", Context.MODE_PRIVATE);
        mFlowReportInfoEditor = mFlowReportInfo.edit();
        mRefreshAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.desk_rotion);
        // fillAfter keeps the icon at the animation's final frame until a handler calls
        // clearAnimation; the linear interpolator gives a steady rotation speed.
        mRefreshAnim.setFillAfter(true);
        LinearInterpolator lir = new LinearInterpolator();
        mRefreshAnim.setInterpolator(lir);
        initDate();
        // The balance query passes true for isRefresh on creation, while the daily and monthly
        // queries below pass false. The clicks in onClick pass true for all three.
        initFlowTotal(true);
        getFlowUsedTop3();
        gotoWhichModule();
        initDailyGprs(false);
        initMonthGprs(false);

        // View time starts at "0" for the entry record.
        enterRecordBean = new OnlineRecordBean();
        enterRecordBean.setLogdate(DateUtils.getDateSs());
        enterRecordBean.setUrl("yncmccyysh://yn10086/P136");
        enterRecordBean.setLogsource("APP");
        enterRecordBean.setOptype("进入");
        enterRecordBean.setTitle("流量报告");
        enterRecordBean.setViewtime("0");
        Util.saveOnlineMessage(enterRecordBean);
    }

    /**
     * Starts the history spinner and posts the multi-month query; QryMonthStuffResolver delivers
     * the result to monthHandler, which stops the spinner.
     */
    private void initMonthGprs(boolean isRefresh) {
        mHistoryFlowRefreshIv.startAnimation(mRefreshAnim);
        HttpRequestClient.postMyServer(this,
                "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryGprsWith6Months\"},\"dynamicDataNodeName\":\"queryGprs_node\"}]",
                900000L, isRefresh,
                new QryMonthStuffResolver(monthHandler));
    }

    @SuppressWarnings("unused")
    private void initDailyGprs(boolean isRefresh) {
        mCurrentFlowRefreshIv.startAnimation(mRefreshAnim);
        HttpRequestClient.postMyServer(this,
                "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryDayGPRSForNets\"},\"dynamicDataNodeName\":\"queryGprs_node\"}]",
                900000L, isRefresh,
                new QryDailyStuffResolver(dailyHandler));
    }

    /**
     * Starts the summary spinner and posts the balance query, whose resolver reports to
     * flowTotalHandler.
     */
    private void initFlowTotal(boolean isRefresh) {
        mSummaryRefreshIv.startAnimation(mRefreshAnim);
        HttpRequestClient.postMyServer(this,
                "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryTotalAndUsedGprsC\"},\"dynamicDataNodeName\":\"queryPkgUsedInfo_node\"}]",
                900000L, isRefresh,
                new GetFlowBalaneResolverNew(flowTotalHandler));
    }

    private void showFlowTotal(Object data) {
        // Expects a Bundle carrying a DashboardBean under "flowinfo". Float.parseFloat throws on
        // non-numeric text, so the fields are assumed numeric whenever they are non-empty.
        Bundle bundle = (Bundle) data;
        DashboardBean dashboardBean = (DashboardBean) bundle.getSerializable("flowinfo");

        String unit = dashboardBean.getUnit();

        String highSpeedTotalFlow = dashboardBean.getHighSpeedTotalFlow();
        // The high-speed pair is used unless its total or used value is empty or the total is "0";
        // in that case the general total/used pair is used. Example: high-speed total "0", total
        // "1024", used "300" → 1024 and 300 are shown.
        if (TextUtils.isEmpty(highSpeedTotalFlow)
                || TextUtils.isEmpty(dashboardBean.getHighSpeedUsedFlow()) || "0".equals(dashboardBean.getHighSpeedTotalFlow())) {
            // If the general pair is also incomplete, nothing on screen changes and usedFlow keeps
            // its earlier value.
            if (TextUtils.isEmpty(dashboardBean.getTotalFlow()) || TextUtils.isEmpty(dashboardBean.getUsedFlow())) {
            } else {
                float totalFlow = Float.parseFloat(dashboardBean.getTotalFlow());
                mTcTotalFlow = Float.parseFloat(dashboardBean.getTotalFlow());
                float usedFlow = Float.parseFloat(dashboardBean.getUsedFlow());
                // The "M" suffix is appended whatever the unit is; "512.5" becomes "512.5M".
                FlowReportActivity.this.usedFlow = Float.parseFloat(dashboardBean.getUsedFlow()) + "M";
                showFlowUsedInfo(totalFlow, usedFlow, unit);
            }
        } else {
            float totalFlow = Float.parseFloat(dashboardBean.getHighSpeedTotalFlow());
            mTcTotalFlow = Float.parseFloat(dashboardBean.getHighSpeedTotalFlow());
            float usedFlow = Float.parseFloat(dashboardBean.getHighSpeedUsedFlow());
            FlowReportActivity.this.usedFlow = Float.parseFloat(dashboardBean.getHighSpeedUsedFlow()) + "M";
            showFlowUsedInfo(totalFlow, usedFlow, unit);
        }
    }

    /**
     * Runs on the main thread. On success it turns the resolver's list into a history chart, and
     * for every message code it stops the history spinner at the end.
     */
    private Handler monthHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case QryMonthStuffResolver.QUERY_MONTH_STUFF_SUC:
                @SuppressWarnings("unchecked")
                ArrayList<MyRect> _monthList = (ArrayList<MyRect>) msg.obj;
                if (_monthList.size() == 0) {
                    tip("历史流量没有使用数据记录");
                } else {
                    // getMonthList reverses the order and sets each point's position; the width
                    // gives each month a quarter of the screen, e.g. 6 months on a 1080-pixel
                    // screen → 1620 px.
                    ArrayList<MyRect> monthList = getMonthList(_monthList);
                    final int viewWidth = getLineViewWidth(monthList.size());
                    /*getMaxScream()是为了判断纵坐标点位置*/
                    mHistoryTrendView = new HistoryLineView(FlowReportActivity.this, viewWidth, mTrendPicViewHeight,
                        mScreenWidthInPx, mScreenHeightInPx, monthList, getMaxScream(monthList));
                    // Removing the old chart first keeps repeated refreshes from stacking charts
                    // in the container.
                    mHistoryTrendPic.removeAllViews();
                    mHistoryTrendPic.addView(mHistoryTrendView, new LinearLayout.LayoutParams(mScreenWidthInPx, mTrendPicViewHeight));
                    /* Set the size of the pic view layout*/
                    mHistoryTrendLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mTrendPicViewHeight));
                    /* 滚动到右边**/
                    mHistoryPicSv.postDelayed(new Runnable() {
                        public void run() {
                            mHistoryPicSv.scrollTo(viewWidth, 0);
                        }
                    }, 50);
                }
                break;
            case QryMonthStuffResolver.QUERY_MONTH_STUFF_FAIL:
                tip((String) msg.obj);
                break;
            case HttpJsonResolver.NET_TIME_OUT:
                tip("您的网络不咋地啊！");
                break;
            case HttpJsonResolver.NET_ERR:
                tip("网络错误！");
                break;

            }
            // Reached for every message code, including any the switch does not match.
            mHistoryFlowRefreshIv.clearAnimation();
        }
    };

    /**
     * Runs on the main thread. It draws the current month's daily chart on success, shows a tip on
     * failure, and always stops the current-month spinner.
     */
    private Handler dailyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case QryDailyStuffResolver.QUERY_DAILY_STUFF_FAIL:
                tip((String) msg.obj);
                break;
            case QryDailyStuffResolver.QUERY_DAILY_STUFF_SUC:
                @SuppressWarnings("unchecked")
                ArrayList<MyRect> _dailyList = (ArrayList<MyRect>) msg.obj;

                if (_dailyList.size() == 0) {
                    tip("当月流量没有使用数据记录");
                } else {
                    // getDayList returns a new list. The width then gives each day a ninth of the
                    // screen, e.g. 30 days at 1080 px → 3600 px.
                    ArrayList<MyRect> dailyList = getDayList(_dailyList);
                    int listSize = 0;
                    if (dailyList != null) {
                        listSize = dailyList.size();
                    }
                    // Stored in a field because the delayed runnable below scrolls to this width.
                    mTrendPicViewWidth = getViewWidth(listSize);
                    mTrendPicView = new TrendView(FlowReportActivity.this, mTrendPicViewWidth, mTrendPicViewHeight,
                        mScreenWidthInPx, mScreenHeightInPx, dailyList, getMaxScream(dailyList));
                    mTrendPic.removeAllViews();
                    mTrendPic.addView( mTrendPicView, new LinearLayout.LayoutParams( mScreenWidthInPx, mScreenHeightInPx));
                    /* Set the size of the pic view layout */
                    mTrendPicLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mTrendPicViewHeight ));
                    /* 滚动到右边*/
                    mTrendPicSv.postDelayed(new Runnable() {
                        public void run() {
                            mTrendPicSv.scrollTo(mTrendPicViewWidth, 0);
                        }
                    }, 50);
                }
                break;
            case HttpJsonResolver.NET_TIME_OUT:
                tip("您的网络不咋地啊！");
                break;
            case HttpJsonResolver.NET_ERR:
                tip("网络错误！");
                break;

            }
            // 清除刷新动画
            mCurrentFlowRefreshIv.clearAnimation();
        }
    };

    /**
     * Stops the summary spinner for every message; success also updates the usage text and the
     * ring.
     */
    private Handler flowTotalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Only success updates the display. Any other code just stops the spinner.
            case GetFlowBalaneResolverNew.GET_FLOW_BALANE_SUC:
                showFlowTotal(msg.obj);
                break;
            }
            mSummaryRefreshIv.clearAnimation();
        }
    };

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(imsreceiver);
        // The exit record is written only when an entry record exists, and its view time is the
        // interval since the entry logdate.
        if (enterRecordBean != null) {
            exitRecordBean = new OnlineRecordBean();
            exitRecordBean.setLogdate(DateUtils.getDateSs());
            exitRecordBean.setUrl("yncmccyysh://yn10086/P136");
            exitRecordBean.setLogsource("APP");
            exitRecordBean.setOptype("离开");
            exitRecordBean.setTitle("流量报告");
            exitRecordBean.setViewtime(DateUtils.getIntervalTime(enterRecordBean.getLogdate()));
            Util.saveOnlineMessage(exitRecordBean);
        }
    }

    /** 获取屏幕大小，以便于自适应分章 ****/
    private void getScreenSize() {
        // Reads the default display's full pixel size into the two screen fields.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidthInPx = dm.widthPixels;
        mScreenHeightInPx = dm.heightPixels;
    }

    private void initView() {
        // Binds every view field and sets the click listeners; all later methods assume these
        // fields are set.
        titleWidget = (TitleWidget) findViewById(R.id.gprs_report_title);
        // The title's refresh slot gets a share icon, and its click opens the share screen instead
        // of refreshing.
        titleWidget.setRefreshBtnDrawable(R.drawable.ic_title_share_selector);
        titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
            @Override
            public void doTitleBtnEvent(View v) {
                int id = v.getId();
                switch (id) {
                case R.id.title_btn_back:
                    finish();
                    break;
                case R.id.title_btn_refresh:
                    toShare();
                    break;

                }

            }
        });

        mFlowReportSv = (ScrollView) findViewById(R.id.flow_report_scroll);
        mMonthTv = (TextView) findViewById(R.id.month);
        mDayTv = (TextView) findViewById(R.id.day);
        mDateTv = (TextView) findViewById(R.id.date);
        mResumeDaysTv = (TextView) findViewById(R.id.leave_days);
        mTrendPic = (LinearLayout) findViewById(R.id.trend_pic);
        mTrendPicSv = (HorizontalScrollView) findViewById(R.id.trend_pic_scroll);
        mTrendPicLayout = (LinearLayout) findViewById(R.id.trend_pic_layout);
        mHistoryTrendPic = (LinearLayout) findViewById(R.id.history_trend);
        mHistoryPicSv = (HorizontalScrollView) findViewById(R.id.history_trend_scroll);
        mHistoryTrendLayout = (LinearLayout) findViewById(R.id.history_trend_layout);
        mFlowUsedPercentLayout = (LinearLayout) findViewById(R.id.flow_used_percent_layout);
        flowdescLayout = (LinearLayout) findViewById(R.id.flow_report_desc_layout);
        flowdescLayout.setOnClickListener(this);

        mRoundProgressBar = (RoundProgressBarsByzc) findViewById(R.id.round_progress);
        mFlowUsedTv = (TextView) findViewById(R.id.flow_used);
        mFlowUsedPercentTv = (TextView) findViewById(R.id.flow_used_percent);

        mSummaryRefreshIv = (ImageView) findViewById(R.id.summary_refrash);
        mSummaryRefreshLayout = (LinearLayout) findViewById(R.id.summary_refresh_layout);
        mSummaryRefreshLayout.setOnClickListener(this);

        mCurrentFlowRefreshIv = (ImageView) findViewById(R.id.current_flow_refrash);
        mCurrentFlowRefreshLayout = (LinearLayout) findViewById(R.id.current_flow_refrash_layout);
        mCurrentFlowRefreshLayout.setOnClickListener(this);

        mHistoryFlowRefreshIv = (ImageView) findViewById(R.id.history_flow_refrash);
        mHistoryFlowRefreshLayout = (LinearLayout) findViewById(R.id.history_flow_refrash_layout);
        mHistoryFlowRefreshLayout.setOnClickListener(this);

        mFlowRankRefreshIv = (ImageView) findViewById(R.id.flow_rank_refrash);
        mFlowRankRefreshhLayout = (LinearLayout) findViewById(R.id.flow_rank_refrash_layout);
        mFlowRankRefreshhLayout.setOnClickListener(this);

        mTop1Iv = (ImageView) findViewById(R.id.top1);
        mTop2Iv = (ImageView) findViewById(R.id.top2);
        mTop3Iv = (ImageView) findViewById(R.id.top3);
        llls = (LinearLayout) findViewById(R.id.llls);
        llls.setVisibility(View.GONE);
        mTop1AppNameTv = (TextView) findViewById(R.id.top1_app_name);
        mTop1PercentTv = (TextView) findViewById(R.id.top1_flow_used_percent);
        mTop2AppNameTv = (TextView) findViewById(R.id.top2_app_name);
        mTop2PercentTv = (TextView) findViewById(R.id.top2_flow_used_percent);
        mTop3AppNameTv = (TextView) findViewById(R.id.top3_app_name);
        mTop3PercentTv = (TextView) findViewById(R.id.top3_flow_used_percent);

        mShareBtn = (Button) findViewById(R.id.share);
        mShareBtn.setOnClickListener(this);

        mTotalRankTv = (TextView) findViewById(R.id.total_rank);
        mTotalRankTv.setOnClickListener(this);

        mDetailsSearchLayout = (RelativeLayout) findViewById(R.id.flow_details_search);
        mDetailsSearchLayout.setOnClickListener(this);

        mUsedDetailsLayout = (RelativeLayout) findViewById(R.id.used_details);
        mUsedDetailsLayout.setOnClickListener(this);

        // Registered here and unregistered in onDestroy.
        registerImsReceiver();
    }

    protected void toShare() {
        // Share type "5" plus the current usedFlow text, which is empty if the balance has not
        // loaded yet.
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("shareType", "5");
        intent.putExtra("usedFlow", usedFlow);
        startActivity(intent);
    }

    /** 设置当前日期 **/
    private void initDate() {
        // Calendar.MONTH is zero-based, so it indexes MONTHS directly (0 → "一月").
        Calendar cld = Calendar.getInstance();
        int month = cld.get(Calendar.MONTH);
        mMonthTv.setText(MONTHS[month]);

        int day = cld.get(Calendar.DAY_OF_MONTH);
        mDayTv.setText(String.valueOf(day));

        mDateTv.setText(formatDate(cld.getTime()));

        // Days left is the month's actual length minus today, e.g. the 10th of a 28-day February →
        // "18天", and the last day → "0天".
        int maxDay = cld.getActualMaximum(Calendar.DATE);
        mResumeDaysTv.setText(String.valueOf(maxDay - day) + "天");
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(Date date) {
        // A new formatter is built on each call, giving e.g. "2024年03月05日" style text in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    private void showUsedFlow(double usedFlow, String unit) {
        // For unit "M" the value goes through unitTrans, which switches to GB at 1024. Any other
        // unit is shown to one decimal with "B" appended, e.g. 2.36 with "G" → "2.4GB".
        if ("M".equals(unit)) {
            mFlowUsedTv.setText(unitTrans(usedFlow));
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            String _flow = df.format(Math.abs(usedFlow));
            mFlowUsedTv.setText(_flow + unit + "B");
        }
    }

    private void showUsedPercentFlow(double totalFlwo, double usedFlow) {
        // A zero total returns early, so the earlier percentage text and ring stay as they were.
        if (totalFlwo == 0) {
            return;
        }
        // The percentage is truncated toward zero: 700 of 1024 → 68.36 → 68. Any usage above zero
        // that truncates to 0 is shown as 1%, e.g. 3 of 1024.
        int ufPercent = (int) (usedFlow / totalFlwo * 100);
        if (ufPercent == 0 && usedFlow > 0) {
            ufPercent = 1;
        }
        String strPercent = String.valueOf(ufPercent);

        mFlowUsedPercentTv.setText(strPercent + "%");
        showProgress(ufPercent);
    }

    private int showProgress(final int usedPercent) {
        // A worker thread moves the ring up in 5% steps every 100 ms through
        // mRoundProgressHandler, because the view must be updated on the main thread. For 68:
        // times = 13, steps 5…65 are sent, then 68, then the loop stops. For 0, a single 0 is
        // sent. The method returns its input.
        final int times = usedPercent / 5;
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i <= times; i++) {
                    Message msg = mRoundProgressHandler.obtainMessage();
                    // 每次前进5%，最后一步补足到实际百分比
                    if ((i + 1) * 5 <= usedPercent) {
                        msg.obj = (i + 1) * 5;
                        mRoundProgressHandler.sendMessage(msg);
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        msg.obj = usedPercent;
                        mRoundProgressHandler.sendMessage(msg);
                        break;
                    }
                }
            }
        }.start();

        return usedPercent;
    }

    /**
     * Receives boxed Integer percentages from the showProgress thread and applies them to the ring
     * on the main thread.
     */
    private Handler mRoundProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int progress = (Integer) msg.obj;
            mRoundProgressBar.setProgress(progress);
        }
    };

    /**
     * 获取MyRect趋势图View在横坐标的最大站点位置
     *
     * @param num
     *            MyRect个数
     * @return 返回最大站点位置
     */
    private int getViewWidth(int num) {
        // Gives each daily point a ninth of the screen width; 30 points at 1080 px → 3600.
        return (int) (mScreenWidthInPx / 9f * num);
    }

    /**
     * Gives each monthly point a quarter of the screen width; 6 points at 1080 px → 1620.
     */
    private int getLineViewWidth(int num) {
        return (int) (mScreenWidthInPx / 4f * num);
    }

    /**
     * Scales a length from a 480-wide reference to this screen and truncates: at 1080 px, 30 → 67
     * (67.5 truncated) and 48 → 108.
     */
    private int getValues_x(int px) {
        return (int) (mScreenWidthInPx / 480f * px);
    }

    /**
     * Same scaling for height against an 800-high reference.
     */
    private int getValues_y(int px) {
        return (int) (mScreenHeightInPx / 800f * px);
    }

    /**
     * Returns the largest getGprsScream value, which the chart views receive for their vertical
     * scale; it is 0 for an empty list or when no value is above 0.
     */
    private float getMaxScream(ArrayList<MyRect> myRects) {
        float maxScream = 0;

        for (MyRect rect : myRects) {
            if (maxScream < rect.getGprsScream()) {
                maxScream = rect.getGprsScream();
            }
        }

        return maxScream;
    }

    /**
     * @Description 获取设置本地圆点需要的数据
     * @param infos
     * @return
     */
    private ArrayList<MyRect> getDayList(ArrayList<MyRect> infos) {
        // Builds a new point for each input entry. The usage is rounded to one decimal, the day is
        // padded to two digits with "日", the 2G/3G/4G values are divided by 1024 and shown to one
        // decimal, and points step right by 48 reference units from 30.
        DecimalFormat df = new DecimalFormat("0.0");
        ArrayList<MyRect> dayList = new ArrayList<MyRect>();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        HashMap<String, Integer> date = getRealDate(year, month);
        int wYear = date.get("year");
        int wMonth = date.get("month");
        int day = cal.get(Calendar.DATE);
        String wDate = "";
        String wDay = "";
        if (String.valueOf(wMonth).length() == 1) {
            wDate = wYear + "0" + wMonth;
        } else if (String.valueOf(wMonth).length() == 2) {
            wDate = "" + wYear + wMonth;
        }

        int w = 0;
        for (int i = 1; i <= infos.size(); i++) {
            MyRect info = infos.get(i - 1);
            float used = info.getGprsScream();
            // A one-character day such as "5" becomes "05". A two-character day is used as is.
            if (info.getDate().length() == 1) {
                wDay = "0" + info.getDate();
            } else if (info.getDate().length() == 2) {
                wDay = "" + info.getDate();
            }
            String flag = wDate + wDay;
            MyRect dayRect = new MyRect();
            // Rounded through the one-decimal format and parsed back, e.g. 12.345 → "12.3" →
            // 12.3f.
            dayRect.setGprsScream(Float.parseFloat(df.format(used)));
            dayRect.setDate(wDay + "日");
            // On a 1080-pixel screen the first point sits at x = 67, and each later point is 108
            // px further right, so the third is at 67 + 216 = 283.
            dayRect.setX(getValues_x(30) + w);
            dayRect.setY(getValues_y(300));
            // These fields must be numeric text, or Float.parseFloat throws; "2048" becomes "2.0".
            dayRect.setGprs2GFlux(df.format(Float.parseFloat(info.getGprs2GFlux()) / 1024));
            dayRect.setGprs3GFlux(df.format(Float.parseFloat(info.getGprs3GFlux()) / 1024));
            dayRect.setGprs4GFlux(df.format(Float.parseFloat(info.getGprs4GFlux()) / 1024));

            dayList.add(dayRect);
            w = w + getValues_x(48);
        }
        return dayList;
    }

    /**
     * @Description 返回实际年月
     * @param year
     * @param month
     * @return
     */
    private HashMap<String, Integer> getRealDate(int year, int month) {
        // Turns the zero-based Calendar month into a 1-based one (0 → 1) and returns it with the
        // year under the keys "year" and "month".
        int wM = month + 1;
        int wY = year;
        if (month == 12) {
            wY = year + 1;
            wM = 1;
        }
        HashMap<String, Integer> date = new HashMap<String, Integer>();
        date.put("year", wY);
        date.put("month", wM);
        return date;
    }

    /**
     * @Description 设置类别点
     * @param infos
     * @return
     */
    private ArrayList<MyRect> getMonthList(ArrayList<MyRect> infos) {
        // Walks the input from its last entry to its first, so the output is in reverse order. It
        // sets x and y on the same objects it was given and does not copy them.
        ArrayList<MyRect> monthList = new ArrayList<MyRect>();
        int w = 0;
        for (int i = infos.size() - 1; i >= 0; i--) {
            MyRect info = infos.get(i);

            // x starts at 60 reference units and steps by 120. On 1080 px that gives 135, then
            // 405, then 675; y is fixed at 260 units.
            info.setX(getValues_x(60) + w);
            info.setY(getValues_y(260));
            monthList.add(info);
            w = w + getValues_x(120);
        }

        return monthList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each refresh layout re-runs its query with isRefresh true. The ranking refresh starts
        // its own spinner here because getFlowUsedTop3 does not start one.
        switch (id) {
        case R.id.flow_report_desc_layout:
            break;
        case R.id.current_flow_refrash_layout:
            initDailyGprs(true);
            break;
        case R.id.history_flow_refrash_layout:
            initMonthGprs(true);
            break;
        case R.id.summary_refresh_layout:
            initFlowTotal(true);
            break;

        case R.id.total_rank:
            startWithActivity(this, AppFlowSeqActivity.class);
            break;
        case R.id.flow_details_search:

            break;
        case R.id.used_details:
            Intent _intent = new Intent(this, FlowDetailActivity.class);
            startActivity(_intent);
            break;
        case R.id.flow_rank_refrash_layout:
            mFlowRankRefreshIv.startAnimation(mRefreshAnim);
            getFlowUsedTop3();
            break;
        }
    }

    public void showToast(String text) {
        // Keeps one Toast so repeated calls replace the text of the visible toast rather than
        // queueing several.
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        }
        mToast.setText(text);
        mToast.show();
    }

    private Handler mFlowRankHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spinner is cleared before any early return, so it stops even when fewer than
            // three apps are ranked.
            mFlowRankRefreshIv.clearAnimation();

            switch (msg.what) {
            case QUERY_FLOW_RANK_SUCCESS:

                // Slots are filled in rank order and the method stops at the list size; slots it
                // does not reach keep their earlier content.
                if (mFlowUsedRankTop3.size() < 1) {
                    return;
                }
                mTop1Iv.setImageDrawable(mFlowUsedRankTop3.get(0).getIcon());
                mTop1AppNameTv.setText(mFlowUsedRankTop3.get(0).getAppName());
                // Share of the total, truncated: 300 of 1000 → 30%. mTotalFlow also counts apps
                // that were left out of the ranking, so the three shares can add up to less than
                // 100.
                int percent = (int) (mFlowUsedRankTop3.get(0).getTotalFlow() / mTotalFlow * 100);
                mTop1PercentTv.setText(String.valueOf(percent) + "%");
                if (mFlowUsedRankTop3.size() < 2) {
                    return;
                }

                Logger.d(TAG, "Num one id is " + mFlowUsedRankTop3.get(1).getAppId());
                mTop2Iv.setImageDrawable(mFlowUsedRankTop3.get(1).getIcon());
                mTop2AppNameTv.setText(mFlowUsedRankTop3.get(1).getAppName());
                percent = (int) (mFlowUsedRankTop3.get(1).getTotalFlow() / mTotalFlow * 100);
                mTop2PercentTv.setText(String.valueOf(percent) + "%");
                if (mFlowUsedRankTop3.size() < 3) {
                    return;
                }

                Logger.d(TAG, "Num one id is " + mFlowUsedRankTop3.get(2).getAppId());
                mTop3Iv.setImageDrawable(mFlowUsedRankTop3.get(2).getIcon());
                mTop3AppNameTv.setText(mFlowUsedRankTop3.get(2).getAppName());
                percent = (int) (mFlowUsedRankTop3.get(2).getTotalFlow() / mTotalFlow * 100);
                mTop3PercentTv.setText(String.valueOf(percent) + "%");

                break;

            default:
                break;
            }
        }
    };

    /**
     * 流量使用降序比较器
     */
    class AppFlowComparator implements Comparator<AppFlowInfo> {

        @Override
        public int compare(AppFlowInfo lhs, AppFlowInfo rhs) {
            if (lhs.getTotalFlow() > rhs.getTotalFlow()) {
                return -1;
            } else if (lhs.getTotalFlow() < rhs.getTotalFlow()) {
                return 1;
            }
            return 0;
        }
    }

    public void getFlowUsedTop3() {
        // Reset here so a repeated refresh does not add to the earlier sum.
        mTotalFlow = 0f;
        List<AppFlowInfo> allAppsFlow = new ArrayList<AppFlowInfo>();
        List<String> packageNames = FlowCountManager.getInstance(this).queryPackageName();
        if (packageNames != null && packageNames.size() > 0) {
            new ArrayList<String>();
            for (String packageName : packageNames) {
                // 过滤掉本应用包名
                if (packageName.equalsIgnoreCase("com.valvalio.ech.woxin")) {
                    continue;
                }
                AppFlowInfo itemAppFlowInfo = new AppFlowInfo();
                // Name and id come from the first record, so each package returned by
                // queryPackageName is assumed to have at least one record; an empty list throws.
                List<FlowCountBean> flowCountBeans = FlowCountManager.getInstance(this).queryAppCountBeanList(packageName);
                itemAppFlowInfo.setAppName(flowCountBeans.get(0).getAppName());
                itemAppFlowInfo.setAppId(flowCountBeans.get(0).getAppId());
                float flowMobileUpload = 0;
                float flowWifiUpload = 0;
                float flowMobileDownload = 0;
                float flowWifiDownload = 0;
                // Adds up the mobile and Wi-Fi upload and download increments over all of the
                // package's records.
                for (int i = 0; i < flowCountBeans.size(); i++) {
                    float _flowMobileUpload = flowCountBeans.get(i).getAppTxIncremMobileFlow();
                    float _flowWifiUpload = flowCountBeans.get(i).getAppTxIncremWifiFlow();
                    float _flowMobileDownload = flowCountBeans.get(i).getAppRxIncremMobileFlow();
                    float _flowWifiDownload = flowCountBeans.get(i).getAppRxIncremWifiFlow();

                    flowMobileUpload += _flowMobileUpload;
                    flowWifiUpload += _flowWifiUpload;
                    flowMobileDownload += _flowMobileDownload;
                    flowWifiDownload += _flowWifiDownload;
                }
                itemAppFlowInfo.setUploadMobile(flowMobileUpload);
                itemAppFlowInfo.setDownloadMobile(flowMobileDownload);
                itemAppFlowInfo.setUploadWiFi(flowWifiUpload);
                itemAppFlowInfo.setDownloadWiFi(flowWifiDownload);
                float appTotalFlow = flowMobileUpload + flowWifiUpload + flowMobileDownload + flowWifiDownload;
                itemAppFlowInfo.setTotalFlow(appTotalFlow);
                // 将流量大于1的应用放到排行榜里
                if (appTotalFlow > 1) {
                    allAppsFlow.add(itemAppFlowInfo);
                }
                mTotalFlow += appTotalFlow;
            }
            if (allAppsFlow != null && allAppsFlow.size() > 0) {
                // 排序
                Collections.sort(allAppsFlow, new AppFlowComparator());
            }

            // 取流量使用量前3位
            mFlowUsedRankTop3 = new ArrayList<AppFlowInfo>();
            int dataTop3 = 0;
            // Takes the first min(3, size) apps of the sorted list.
            if (allAppsFlow.size() >= 3) {
                dataTop3 = 3;
            } else {
                dataTop3 = allAppsFlow.size();
            }

            for (int i = 0; i < dataTop3; i++) {
                Logger.d(TAG, i + ": name  = " + allAppsFlow.get(i).getAppName() + "; appId = "
                        + allAppsFlow.get(i).getAppId());

                mFlowUsedRankTop3.add(i, allAppsFlow.get(i));

            }
            // Icon lookup runs on a worker thread, and the handler message is sent only after all
            // three icons are set. mFlowUsedRankTop3 is therefore shared with the main thread,
            // which reads it in mFlowRankHandler.
            new Thread() {
                @Override
                public void run() {
                    for (int i = 0; i < mFlowUsedRankTop3.size(); i++) {
                        AppFlowInfo itemAppFlowInfo = mFlowUsedRankTop3.get(i);
                        int appId = itemAppFlowInfo.getAppId();
                        Logger.d(TAG, "appId = " + appId);
                        // 找到对应的AppIcon
                        itemAppFlowInfo.setIcon(getAppIcon(appId));
                    }
                    Message msg = new Message();
                    msg.what = QUERY_FLOW_RANK_SUCCESS;
                    mFlowRankHandler.sendMessage(msg);
                }
            }.start();
            // Returns early so the spinner keeps turning until mFlowRankHandler clears it.
            return;
        }
        // When no package names are found the spinner stops here, and the ranking views are left
        // unchanged.
        mFlowRankRefreshIv.clearAnimation();
    }

    private Drawable getAppIcon(int appId) {
        return null;
    }

    private void registerImsReceiver() {
        // Listens for incoming SMS broadcasts at the highest priority value.
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        itFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(imsreceiver, itFilter);
    }

    private void gotoWhichModule() {

        // Scrolls the page to a section named by the "module" extra: "SWSJFB" → 35% of screen
        // height, "LLQS" → 90%. On a 1920-pixel screen those are 672 and 1728.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String module = bundle.getString("module");
            if (module != null) {
                if (module.equals("SWSJFB")) {
                    mScrollToY = (int) (mScreenHeightInPx * 0.35);
                }
                if (module.equals("LLQS")) {
                    mScrollToY = (int) (mScreenHeightInPx * 0.9);
                }
                // Any other non-null module value still posts a scroll, to the current mScrollToY,
                // which starts at 0. The 250 ms delay lets the content be laid out before
                // scrolling.
                if (mFlowReportSv != null) {
                    mFlowReportSv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFlowReportSv.scrollTo(0, mScrollToY);
                        }
                    }, 250);
                }
            }
        }
    }

    private void showFlowUsedInfo(float totalFlwo, float usedFlow, String unit) {
        // Updates the text first, then the percentage; the percentage call starts the ring
        // animation thread.
        showUsedFlow(usedFlow, unit);
        showUsedPercentFlow(totalFlwo, usedFlow);
    }

    BroadcastReceiver imsreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds each message from the raw "pdus" byte arrays in the broadcast extras.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                SmsMessage[] message = new SmsMessage[pdusObj.length];
                for (int i = 0; i < pdusObj.length; i++) {
                    byte[] PDU = (byte[]) pdusObj[i];
                    message[i] = SmsMessage.createFromPdu(PDU);
                }
                for (SmsMessage currentMsg : message) {
                    String bankPhoneNum = currentMsg.getDisplayOriginatingAddress();
                    String sms = currentMsg.getDisplayMessageBody();
                    // A message passes only if its displayed sender equals "10086" and its body is
                    // digits followed by an ideographic full stop (U+3002).
                    if ("10086".equals(bankPhoneNum) && sms.matches("^[0-9]+[\u3002].*$")) {
                        sms.split("\u3002");
                    }
                }
            }
        }
    };

    /**
    *
    * @Description 单位转换
    * @param num
    * @return
    */
    private String unitTrans(double num) {
        // The input is taken as MB. At 1024 or more it is divided by 1024, passed through
        // ResourceUtil.getOneScale and labelled GB, so exactly 1024 gives GB; below 1024 the value
        // itself is passed through getOneScale and labelled MB.
        String str = "";
        double mb = ResourceUtil.getOneScale(num / 1024);
        if (num >= 1024) {
            str = mb + "GB";
        } else {
            mb = ResourceUtil.getOneScale(num);
            str = mb + "MB";
        }
        return str;
    }

}
