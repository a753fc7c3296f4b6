/*
 * Shows one billing period's detail records for the query type passed in the launching Intent,
 * fetching them from the server in windows of at most seven days. onCreate builds the views, reads
 * the day range from the extras and sends the first request through reqResolver, whose results
 * reach respHandler. Further windows come from the list's load-more callback through
 * loadMoreResolver and loadHandler. Both handlers share mQueryDay, the last day of the next
 * window, which moves back after each answered request, and isRefreshing, which blocks overlapping
 * load-more calls. A login-check failure opens a verification screen, and onActivityResult sends
 * the query again. For the call-record type, phone contacts load in the background so that rows
 * can be labelled with contact names.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordBean;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.BillDetailData;
import com.valvalio.ech.woxin.model.DetailBillTitle;
import com.valvalio.ech.woxin.model.DetailCollectEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.FriendRingMode;
import com.valvalio.ech.woxin.ui.adapter.AdapterMessageDetail;
import com.valvalio.ech.woxin.ui.adapter.AdapterPhoneDetail;
import com.valvalio.ech.woxin.ui.adapter.AdapterSPFeeDetail;
import com.valvalio.ech.woxin.ui.adapter.AdapterTaoCanDetail;
import com.valvalio.ech.woxin.ui.adapter.AdapterWlanDetail;
import com.valvalio.ech.woxin.ui.adapter.AdapterZengZhiDetail;
import com.valvalio.ech.woxin.ui.parse.DetailResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.xlistview.XListView;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话费详单查询界面
 */
@SuppressLint("CutPasteId")
public class PhoneDetailActivity extends BaseActivity implements
        XListView.IXListViewListener {
    /**
     * Request codes for the two verification screens. onActivityResult sends the query again only
     * when the result code matches the screen that was launched with the code.
     */
    private static final int COMM_DETAIL_SER_CODE = 0x1994;
    private static final int COMM_DETAIL_REQ_CODE = 0x1998;
    private TextView mtitleTxt;
    private ImageButton mBackImg;
    private XListView mDetailListView;
    private UiLoadingAnimationLayout mUiLoadingLayout;
    /**
     * Last day of the next window to fetch. It starts at mEndDay and moves down after each
     * answered request; once it is below mStartDay there is nothing more to load.
     */
    private int mQueryDay;
    /**
     * Bounds of the billing range, parsed from the start_date and end_date extras in setFeeTime.
     */
    private int mStartDay;
    private int mEndDay;
    /**
     * Selects the adapter, the request's queryType and the response branches. onCreate overwrites
     * this initial value with the queryType extra, which may be null.
     */
    private String mQueryType = "YYXD";
    /**
     * reqResolver feeds respHandler, which handles the first window and its retries.
     * loadMoreResolver feeds loadHandler and is created only when the range spans more than seven
     * days.
     */
    private DetailResolver reqResolver;
    private DetailResolver loadMoreResolver;
    /**
     * The concrete class depends on mQueryType and stays null when the type matches none of the
     * known values. Later casts assume this same type-to-adapter mapping.
     */
    private BaseAdapter myAdapter;
    private TextView mToSearchTxt;
    private LinearLayout commFailLayout;
    private LinearLayout mDetailLl;
    private TextView mFeeTimeTxt;
    /**
     * Set while a load-more request is in flight so that onLoadMore does not send a second one.
     * Either handler clears it on any message.
     */
    private boolean isRefreshing;

    //查询特殊时使用
    private RelativeLayout detailSpecialLayout;
    private TextView specialHintTv;

    /**
     * Contacts whose numbers are digits only and cut to 11 digits. LoadContactsInfoTask fills the
     * list on the UI thread, and the search button also forwards it.
     */
    public ArrayList<FriendRingMode> friendRingModes = new ArrayList<FriendRingMode>();
    /**
     * Time the latest request was sent; the handlers report the elapsed milliseconds in their
     * event maps.
     */
    private long mStartTime;

    /**
     * Opens the SMS code screen; its result returns to onActivityResult under
     * COMM_DETAIL_REQ_CODE.
     */
    private void jumpSmsCodeActivity() {
        Intent intent = new Intent(this, SMSChkCodeActivity.class);
        startActivityForResult(intent, COMM_DETAIL_REQ_CODE);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Opens the service password screen; its result returns under COMM_DETAIL_SER_CODE.
     */
    private void toServiceCode() {
        Intent intent = new Intent(this, ServicePwdChkActivity.class);
        startActivityForResult(intent, COMM_DETAIL_SER_CODE);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * True when a user is held and the login state is 0 or 2. Those users go to the service
     * password check, all others to the SMS code check.
     */
    private boolean isMsgOrOneKeyLogin() {
        UserBean loginBean = MainApplication.getIns().getMainAppUserBean();
        if (loginBean != null && (loginBean.getClientLoginState() == 0 || loginBean.getClientLoginState() == 2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理特殊情况需要提示的场景
     */
    protected void onSpecialResp(Object object) {
        // Replaces the record area with the hint layout. onDetailResp does the reverse, so
        // whichever response came last decides which one is visible.
        mDetailLl.setVisibility(View.GONE);
        detailSpecialLayout.setVisibility(View.VISIBLE);

        // A payload that is not a String leaves the hint text as it was.
        if (object != null) {
            if (object instanceof String) {
                String message = (String) object;
                if (message != null) {
                    specialHintTv.setText(ResourceUtil.toDBC(message));
                }
            }
        }
    }

    /**
     * The entry record is kept so that onDestroy can compute the time spent on the screen from its
     * log date.
     */
    private OnlineRecordBean enterRecordBean;
    private OnlineRecordBean exitRecordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. initView needs the type to pick the adapter, setFeeTime needs the list
        // view from initView and sets the day bounds, and initData sends a request whose window is
        // built from those bounds.
        Intent intent = getIntent();
        mQueryType = intent.getStringExtra("queryType");
        initView();
        setFeeTime();
        initData();

        // Logs an entry event with view time 0; onDestroy writes the matching exit record.
        enterRecordBean = new OnlineRecordBean();
        enterRecordBean.setLogdate(DateUtils.getDateSs());
        enterRecordBean.setUrl("yncmccyysh://yn10086/P23");
        enterRecordBean.setLogsource("APP");
        enterRecordBean.setOptype("进入");
        enterRecordBean.setTitle("详单查询");
        enterRecordBean.setViewtime("0");
        Util.saveOnlineMessage(enterRecordBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The exit record is written only when an entry record exists. Its view time is the
        // interval since the entry's log date.
        if (enterRecordBean != null) {
            exitRecordBean = new OnlineRecordBean();
            exitRecordBean.setLogdate(DateUtils.getDateSs());
            exitRecordBean.setUrl("yncmccyysh://yn10086/P23");
            exitRecordBean.setLogsource("APP");
            exitRecordBean.setOptype("离开");
            exitRecordBean.setTitle("详单查询");
            exitRecordBean.setViewtime(DateUtils.getIntervalTime(enterRecordBean.getLogdate()));
            Util.saveOnlineMessage(exitRecordBean);
        }
    }

    /**
     * Inflates the layout, wires the title bar, loading layout and list, and picks the list
     * adapter for mQueryType.
     */
    private void initView() {
        setContentView(R.layout.activity_phone_detail);
        // initTitle must run first, because it binds mToSearchTxt, which gets its click listener
        // at the end of this method.
        initTitle();
        mDetailLl = (LinearLayout) findViewById(R.id.detail_content_ll);
        mUiLoadingLayout = (UiLoadingAnimationLayout) findViewById(R.id.detail_loading_layout);
        // Taps on the loading layout's error views run syncReqData again.
        mUiLoadingLayout.setOnClickListener(null, errorOnClickListener, errorOnClickListener);
        mDetailListView = (XListView) findViewById(R.id.m_list);
        // Pull-to-refresh stays off and onRefresh is empty. setFeeTime turns load-more on later,
        // and only for long ranges.
        mDetailListView.setPullRefreshEnable(false);
        commFailLayout = (LinearLayout) findViewById(R.id.comm_fail_layout);

        //处理特殊场景的一些提示显示布局
        detailSpecialLayout = (RelativeLayout) findViewById(R.id.detail_special_layout);
        specialHintTv = (TextView) findViewById(R.id.detail_hint_tv);

        mFeeTimeTxt = (TextView) findViewById(R.id.fee_time_txt);
        // Contacts load only for the call-record type, the one whose rows onDetailResp matches
        // against contact numbers.
        if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("YYXD")) {
            getContactsInfo();
            myAdapter = new AdapterPhoneDetail(this);
            mDetailListView.setAdapter(myAdapter);
        } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("SWXD")) {
            myAdapter = new AdapterWlanDetail(this);
            mDetailListView.setAdapter(myAdapter);
        } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("DCXXD")) {
            myAdapter = new AdapterMessageDetail(this);
            mDetailListView.setAdapter(myAdapter);
        } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("ZZYWXD")) {
            myAdapter = new AdapterZengZhiDetail(this);
            mDetailListView.setAdapter(myAdapter);
        } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("TCGDFXD")) {
            myAdapter = new AdapterTaoCanDetail(this);
            mDetailListView.setAdapter(myAdapter);
        } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("SPDSFXD")) {
            myAdapter = new AdapterSPFeeDetail(this);
            mDetailListView.setAdapter(myAdapter);
        } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("QTKFXD")) {
            // QTKFXD reuses the adapter class used for TCGDFXD.
            myAdapter = new AdapterTaoCanDetail(this);
            mDetailListView.setAdapter(myAdapter);
        }

        // Forwards the original extras and the current window day to CommonDetailActivity2. For
        // the two types that show this button, it also forwards the adapter's loaded titles and
        // rows.
        mToSearchTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("title",
                        PhoneDetailActivity.this.getIntent().getStringExtra("title"));
                i.putExtra("month",
                        PhoneDetailActivity.this.getIntent().getStringExtra("month"));
                i.putExtra("phone_num",
                        PhoneDetailActivity.this.getIntent().getStringExtra("phone_num"));
                i.putExtra("start_date",
                        PhoneDetailActivity.this.getIntent().getStringExtra("start_date"));
                i.putExtra("end_date",
                        PhoneDetailActivity.this.getIntent().getStringExtra("end_date"));
                i.putExtra("queryType",
                        PhoneDetailActivity.this.getIntent().getStringExtra("queryType"));
                i.putExtra("query_day", mQueryDay);
                // The casts rely on initView having built myAdapter for the same type. Contacts
                // are sent only for YYXD.
                if ("YYXD".equals(mQueryType)) {
                    i.putExtra("datas",
                            (Serializable) ((AdapterPhoneDetail) myAdapter)
                                    .getDatas());
                    i.putExtra("titles",
                            (Serializable) ((AdapterPhoneDetail) myAdapter)
                                    .getTitles());
                    i.putExtra("contacts", friendRingModes);
                } else if ("SWXD".equals(mQueryType)) {
                    i.putExtra("datas",
                            (Serializable) ((AdapterWlanDetail) myAdapter)
                                    .getDatas());
                    i.putExtra("titles",
                            (Serializable) ((AdapterWlanDetail) myAdapter)
                                    .getTitles());
                }
                i.setClass(PhoneDetailActivity.this,
                        CommonDetailActivity2.class);
                startActivityNeedLogin(i, false);
            }
        });

    }

    /**
     * Creates the first-window resolver before the first request, so its result reaches
     * respHandler.
     */
    private void initData() {
        reqResolver = new DetailResolver(respHandler);
        syncReqData();

    }

    /**
     * Shows the loading state, then sends the window from obtainParams through reqResolver. With
     * no network, it switches to the error state through respHandler after one second instead.
     */
    private void syncReqData() {
        mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
        if (HttpUtils.isNetOK()) {
            mStartTime = System.currentTimeMillis();
            // mStartTime is reset here so that the handler's elapsed time covers only this
            // request.
            HttpRequestClient.postMyServer(this,obtainParams(), reqResolver);
        } else {
            respHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                }
            }, 1000);

        }
    }

    /**
     * A retry leaves mQueryDay unchanged, so after a network error the same window is requested
     * again.
     */
    View.OnClickListener errorOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            syncReqData();
        }
    };

    /**
     * Builds the request body: one jsonParam entry naming the bill method, with queryType, month
     * and phone number from the Intent plus the current window.
     */
    private String obtainParams() {
        Intent intent = getIntent();
        String queryType = intent.getStringExtra("queryType");
        String queryMonth = intent.getStringExtra("month");
        String queryMobile = intent.getStringExtra("phone_num");
        String startDate = null;
        String endDate = null;
        // The window is [mQueryDay-6, mQueryDay], clipped at mStartDay. Example with mStartDay 1:
        // mQueryDay 20 gives startDate 14 and endDate 20; mQueryDay 6 gives 6-6=0, which is below
        // 1, so startDate 1 and endDate 6. If mQueryDay is already below mStartDay, both dates
        // stay null.
        if (mQueryDay >= mStartDay) {
            endDate = String.valueOf(mQueryDay);
            if ((mQueryDay - 6) >= mStartDay) {
                startDate = String.valueOf(mQueryDay - 6);
            } else {
                startDate = String.valueOf(mStartDay);
            }
        }

        String params = "jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getFeelListDetail\","
                + "\"queryMonth\":\"%2$s\",\"queryType\":\"%1$s\","
                + "\"startDate\":\"%3$s\",\"endDate\":\"%4$s\",\"queryFilterMobile\":\"%5$s\"},"
                + "\"dynamicDataNodeName\":\"getFeelListDetail_node\"}]";
        // The indexes map %1$s to queryType, %2$s to month, %3$s and %4$s to the window, and %5$s
        // to the phone number. The argument order here follows those indexes, not their order in
        // the template.
        params = String.format(params, queryType, queryMonth, startDate,endDate, queryMobile);
        return params;
    }

    /**
     * Falls back to a built-in string when the title extra is empty.
     */
    private void initTitle() {
        Intent intent = getIntent();
        String titleStr = intent.getStringExtra("title");
        if (TextUtils.isEmpty(titleStr)) {
            titleStr = getString(R.string.service_speech_sound_detail);
        }
        mtitleTxt = (TextView) findViewById(R.id.title_tv);
        mtitleTxt.setText(titleStr);
        mBackImg = (ImageButton) findViewById(R.id.title_btn_back);
        mToSearchTxt = (TextView) findViewById(R.id.title_btn_menu);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Handles results of the first-window request and its retries, including the no-data chain. It
     * uses the default Handler constructor during construction, so messages run on the activity's
     * thread.
     */
    private Handler respHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            int msgCode = msg.what;
            // Cleared on every message so that a later load-more is not blocked.
            isRefreshing = false;
            switch (msgCode) {
                case DetailResolver.MSG_DETAIL_OK:
                    // FINISH hides the loading overlay before the records are passed on.
                    mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                    onDetailResp(msg.obj);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                    map.put("WT.si_x", "99");
                    map.put("WT.event", mQueryType);
                    map.put("WT.bh", "chaxun");
                    map.put("WT.le", "查询类-详单查询");
                    Util.wTEvent(map, "详单查询", "xdcx");
                    // Steps back one window: by 7 days, or to mStartDay-1 when the next window
                    // would start below mStartDay. Example with mStartDay 1: 20 becomes 13, then
                    // 6, then 0, which ends paging.
                    if ((mQueryDay - 6) >= mStartDay) {
                        mQueryDay = mQueryDay - 7;
                    } else {
                        mQueryDay = mStartDay - 1;
                    }
                    mDetailListView.stopLoadMore();
                    // The search button is shown only for the two types whose data it forwards.
                    if ("YYXD".equals(mQueryType) || "SWXD".equals(mQueryType)) {
                        mToSearchTxt.setVisibility(View.VISIBLE);
                    } else {
                        mToSearchTxt.setVisibility(View.GONE);
                    }
                    break;
                case DetailResolver.MSG_NO_DATA_CODE:
                    mUiLoadingLayout.setErrorText("尊敬的用户，您好，您当月无详单数据");
                    mUiLoadingLayout.getCheckOrRefreshTxt().setVisibility(View.GONE);
                    mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                    mDetailListView.stopLoadMore();
                    mToSearchTxt.setVisibility(View.GONE);
                    // For these three types an empty window does not end the query. mQueryDay
                    // steps back and the next older window is requested, repeating until a window
                    // returns data or the range is used up. Other types stop at the no-data
                    // message.
                    if ("YYXD".equals(mQueryType) || "SWXD".equals(mQueryType) || "DCXXD".equals(mQueryType)) {
                        if (mQueryDay - 6 >= mStartDay) {
                            mQueryDay = mQueryDay - 7;
                        } else {
                            mQueryDay = mStartDay - 1;
                        }
                        //递归查询至无数据
                        if (mQueryDay >= mStartDay) {
                            // Each step shows the loading state again and reports its own event.
                            syncReqData();
                        }
                    }
                    Map<String, String> nonMap = new HashMap<String, String>();
                    nonMap.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                    nonMap.put("WT.si_x", "99");
                    nonMap.put("WT.bh", "chaxun");
                    nonMap.put("WT.event", mQueryType);
                    nonMap.put("WT.le", "查询类-详单查询");
                    Util.wTEvent(nonMap, "详单查询", "xdcx");
                    break;
                // The session needs verification again. mQueryDay is left unchanged, so the query
                // sent from onActivityResult asks for the same window.
                case DetailResolver.MSG_VERSION_FAILURE:
                    //需要登录去登陆一次
                    if (isMsgOrOneKeyLogin()) {
                        toServiceCode();
                    } else {
                        jumpSmsCodeActivity();
                    }
                    mUiLoadingLayout.getCheckOrRefreshTxt().setVisibility(View.GONE);
                    mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                    mDetailListView.stopLoadMore();
                    mToSearchTxt.setVisibility(View.GONE);
                    Map<String, String> noMap = new HashMap<String, String>();
                    noMap.put("WT.si_x", "-99");
                    noMap.put("WT.event", mQueryType);
                    noMap.put("WT.bh", "chaxun");
                    noMap.put("WT.le", "查询类-详单查询");
                    Util.wTEvent(noMap, "详单查询", "xdcx");
                    break;
                case DetailResolver.MSG_DETAIL_ERROR:
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    // Shows the server or network message when one is present, otherwise a fixed
                    // busy text, and keeps the refresh link visible for a retry. An empty message
                    // string leaves the previous error text and link as they were.
                    if (msg.obj != null) {
                        String errStr = (String) msg.obj;
                        if (!TextUtils.isEmpty(errStr)) {
                            mUiLoadingLayout.setErrorText(errStr);
                            mUiLoadingLayout.getCheckOrRefreshTxt().setVisibility(View.VISIBLE);
                            mUiLoadingLayout.getCheckOrRefreshTxt().setText("请点击刷新");
                        }
                    } else {
                        mUiLoadingLayout.setErrorText("系统繁忙请稍候再试。");
                        mUiLoadingLayout.getCheckOrRefreshTxt().setVisibility(View.VISIBLE);
                        mUiLoadingLayout.getCheckOrRefreshTxt().setText("请点击刷新");
                    }
                    mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                    mDetailListView.stopLoadMore();
                    mToSearchTxt.setVisibility(View.GONE);
                    Map<String, String> errorMessage = new HashMap<String, String>();
                    errorMessage.put("WT.si_x", "-99");
                    errorMessage.put("WT.event", mQueryType);
                    errorMessage.put("WT.bh", "chaxun");
                    errorMessage.put("WT.le", "查询类-详单查询");
                    Util.wTEvent(errorMessage, "详单查询", "xdcx");
                    break;
                //特殊的场景
                case DetailResolver.MSG_SPECIAL_CODE:
                    // Special replies finish loading and show the hint layout instead of records;
                    // mQueryDay does not move.
                    mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                    onSpecialResp(msg.obj);

                    Map<String, String> spMap = new HashMap<String, String>();
                    spMap.put("WT.si_x", "99");
                    spMap.put("WT.event", mQueryType);
                    spMap.put("WT.bh", "chaxun");
                    spMap.put("WT.le", "查询类-详单查询");
                    Util.wTEvent(spMap, "详单查询", "xdcx");
                    mDetailListView.stopLoadMore();
                    mToSearchTxt.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Shows records for one answered window. With no payload, it only restores the record area. If
     * titles, rows and summaries are all empty, commFailLayout is shown; rows reach the adapter
     * only when titles are present, otherwise the record area is hidden.
     */
    public void onDetailResp(Object o) {
    	
    	mDetailLl.setVisibility(View.VISIBLE);
    	detailSpecialLayout.setVisibility(View.GONE);
    	
        if (o == null) {
            return;
        }

        // The cast assumes the resolver sends a BillDetailData with MSG_DETAIL_OK.
        BillDetailData data = (BillDetailData) o;
        List<DetailBillTitle> titles =
                data.getListDetailBillTitles();
        List<Map<String, String>> datas =
                data.getDetailDatas();
        List<DetailCollectEntity> listDetailCollects =
                data.getListDetailCollectList();

        if ((titles == null || titles.isEmpty())
                && ((datas == null || datas.isEmpty())
                && (listDetailCollects == null || listDetailCollects.isEmpty()))) {
            commFailLayout.setVisibility(View.VISIBLE);
            mDetailLl.setVisibility(View.GONE);
        } else {
            commFailLayout.setVisibility(View.GONE);
            mDetailLl.setVisibility(View.VISIBLE);
            if (titles != null && !titles.isEmpty()) {
                mDetailLl.setVisibility(View.VISIBLE);
                // Only the call-record type gets contact names. Every type passes titles and rows
                // to the adapter built for it in initView, and the cast in each branch must match
                // that class.
                if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("YYXD")) {
                    for (Map<String, String> map : datas) {
                        // A call row gets a contact_name only when its opp_number equals a stored
                        // contact number. Contact numbers are cut to their last 11 digits, so the
                        // row number must be in that same form. Only contacts handed over when
                        // LoadContactsInfoTask finishes can match, because that task runs in the
                        // background.
                        if (friendRingModes != null && friendRingModes.size() > 0) {
                            for (FriendRingMode mode : friendRingModes) {
                                if (!TextUtils.isEmpty(map.get("opp_number"))
                                        && map.get("opp_number").equals(mode.getFriendNumber())) {
                                    map.put("contact_name", mode.getFriendName());
                                    break;
                                }
                            }
                        }
                    }
                    ((AdapterPhoneDetail) myAdapter).addDataSource(titles, datas);
                } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("SWXD")) {
                    ((AdapterWlanDetail) myAdapter).addDataSource(titles, datas);
                } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("DCXXD")) {
                    ((AdapterMessageDetail) myAdapter).addDataSource(titles, datas);
                } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("ZZYWXD")) {
                    ((AdapterZengZhiDetail) myAdapter).addDataSource(titles, datas);
                } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("TCGDFXD")) {
                    ((AdapterTaoCanDetail) myAdapter).addDataSource(titles, datas);
                } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("QTKFXD")) {
                    ((AdapterTaoCanDetail) myAdapter).addDataSource(titles, datas);
                } else if (!TextUtils.isEmpty(mQueryType) && mQueryType.equals("SPDSFXD")) {
                    ((AdapterSPFeeDetail) myAdapter).addDataSource(titles, datas);
                }
            } else {
                mDetailLl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the first-window request again only when the verification screen reports success
        // for the request code that launched it. Other results leave the error state on screen.
        if (resultCode == SMSChkCodeActivity.MSG_NET_SUCESS
                && requestCode == COMM_DETAIL_REQ_CODE) {
            syncReqData();
        } else if (resultCode == ServicePwdChkActivity.MSG_NET_SUCESS
                && requestCode == COMM_DETAIL_SER_CODE) {
            syncReqData();
        }
    }

    /**
     * Reads the month and the day bounds. The label is shown only when all three extras are
     * non-empty; it takes the year from the first four characters of month and the month from the
     * next two.
     */
    private void setFeeTime() {
        Intent intent = getIntent();
        String monthDay = intent.getStringExtra("month");
        String startDay = intent.getStringExtra("start_date");
        String endDay = intent.getStringExtra("end_date");
        if (!TextUtils.isEmpty(monthDay) && !TextUtils.isEmpty(startDay) && !TextUtils.isEmpty(endDay)) {
            mFeeTimeTxt.setText("账期日： " + monthDay.substring(0, 4) + "-" + monthDay.substring(4, 6)
                    + "-" + startDay + " 至 " + monthDay.substring(0, 4) + "-" + monthDay.substring(4, 6)
                    + "-" + endDay);
        }
        mStartDay = Integer.parseInt(startDay);
        mEndDay = Integer.parseInt(endDay);
        // Querying starts from the last day, so the newest window loads first.
        mQueryDay = mEndDay;
        // Load-more is wired only when the range is longer than one seven-day window. Example:
        // days 1 to 7 give 6, so one request covers everything; days 1 to 8 give 7, so paging is
        // turned on.
        if (mEndDay - mStartDay > 6) {
            mDetailListView.setPullLoadEnable(true);
            mDetailListView.setXListViewListener(this);
            loadMoreResolver = new DetailResolver(loadHandler);
        }
    }

    /**
     * Handles load-more results. Unlike respHandler, it never touches the loading layout, because
     * a first page is already shown. A no-data reply only steps mQueryDay back and does not chain
     * further requests.
     */
    private Handler loadHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            int msgCode = msg.what;
            isRefreshing = false;
            switch (msgCode) {
                case DetailResolver.MSG_DETAIL_OK:
                    onDetailResp(msg.obj);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                    map.put("WT.si_x", "99");
                    map.put("WT.event", mQueryType);
                    map.put("WT.bh", "chaxun");
                    map.put("WT.le", "查询类-详单查询");
                    Util.wTEvent(map, "详单查询", "xdcx");
                    if ((mQueryDay - 6) >= mStartDay) {
                        mQueryDay = mQueryDay - 7;
                    } else {
                        mQueryDay = mStartDay - 1;
                    }
                    mDetailListView.stopLoadMore();
                    break;
                case DetailResolver.MSG_VERSION_FAILURE:
                    //需要登录去登陆一次
                    if (isMsgOrOneKeyLogin()) {
                        toServiceCode();
                    } else {
                        jumpSmsCodeActivity();
                    }
                    mDetailListView.stopLoadMore();
                    Map<String, String> noMap = new HashMap<String, String>();
                    noMap.put("WT.si_x", "-99");
                    noMap.put("WT.event", mQueryType);
                    noMap.put("WT.bh", "chaxun");
                    noMap.put("WT.le", "查询类-详单查询");
                    Util.wTEvent(noMap, "详单查询", "xdcx");
                    break;
                case DetailResolver.MSG_DETAIL_ERROR:
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    if (msg.obj != null) {
                        String errStr = (String) msg.obj;
                        if (!TextUtils.isEmpty(errStr)) {
                            // Errors show as a short tip. mQueryDay does not move, so the next
                            // pull asks for the same window.
                            tip(errStr);
                        }
                    }
                    mDetailListView.stopLoadMore();
                    Map<String, String> errorMessage = new HashMap<String, String>();
                    errorMessage.put("WT.si_x", "-99");
                    errorMessage.put("WT.event", mQueryType);
                    errorMessage.put("WT.bh", "chaxun");
                    errorMessage.put("WT.le", "查询类-详单查询");
                    Util.wTEvent(errorMessage, "详单查询", "xdcx");
                    break;
                case DetailResolver.MSG_SPECIAL_CODE:
                    onSpecialResp(msg.obj);
                    mDetailListView.stopLoadMore();
                    
                    Map<String, String> spMap = new HashMap<String, String>();
                    spMap.put("WT.si_x", "99");
                    spMap.put("WT.event", mQueryType);
                    spMap.put("WT.bh", "chaxun");
                    spMap.put("WT.le", "查询类-详单查询");
                    Util.wTEvent(spMap, "详单查询", "xdcx");
                    break;
                // Skips the empty window so that the next pull asks for the one before it.
                case DetailResolver.MSG_NO_DATA_CODE:
                    if ((mQueryDay - 6) >= mStartDay) {
                        mQueryDay = mQueryDay - 7;
                    } else {
                        mQueryDay = mStartDay - 1;
                    }
                    mDetailListView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh is turned off in initView, so this does nothing.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Once mQueryDay is below mStartDay, every window has been requested.
        if (mQueryDay < mStartDay) {
            tip("没有更多数据啦");
            mDetailListView.stopLoadMore();
            return;
        } else {
            // Ignored while a request is pending. loadHandler's message or the no-network runnable
            // clears the flag.
            if (!isRefreshing) {
                isRefreshing = true;
                if (HttpUtils.isNetOK()) {
                    mStartTime = System.currentTimeMillis();
                    HttpRequestClient.postMyServer(this,obtainParams(), loadMoreResolver);
                } else {
                    // Posting handles the no-network case the same way as a response: it shows the
                    // tip, clears the flag just set and stops the footer.
                    loadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tip("请检查网络状态");
                            isRefreshing = false;
                            mDetailListView.stopLoadMore();
                        }
                    });
                }
            }
        }
    }

    //查询联系人列表并放入当前集合类中
    private void getContactsInfo() {
        // The contacts task starts only after the read-contacts permission is granted; if it is
        // refused, rows get no contact names.
        PermissionUtil.readContract(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                new LoadContactsInfoTask().execute();
            }

            @Override
            public void onRequestPermissionFailure() {

            }
        },new RxPermissions(this));
    }

    /**
     * The column order must match the two index constants below.
     */
    private static final String[] PHONES_PROJECTION =
            new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * Collects contacts into a local list off the UI thread and passes them to friendRingModes in
     * onPostExecute, which runs on the UI thread, so the shared list only changes there.
     */
    class LoadContactsInfoTask extends AsyncTask<String, Integer, String> {
        private final ArrayList<FriendRingMode> loadedModes = new ArrayList<FriendRingMode>();

        public LoadContactsInfoTask() {
            super();
        }

        @Override
        protected String doInBackground(String... params) {
            Cursor phoneCursor =
                    getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION,
                            null, null, "sort_key asc");
            if (phoneCursor != null) {
                if (phoneCursor.getCount() > 0) {
                    while (phoneCursor.moveToNext()) {
                        FriendRingMode ringMode = new FriendRingMode();
                        // The number is reduced to digits, then cut to its last 11. Example: '00
                        // 12 3456 7890 12' becomes '00123456789012', which has 14 digits and is
                        // kept as '23456789012'. Numbers with no digits are skipped.
                        String originNumber = phoneCursor.getString(PHONES_NUMBER_INDEX).trim();
                        String standarNumber = format(originNumber);
                        if (standarNumber.length() > 11) {
                            standarNumber = standarNumber.substring(standarNumber.length() - 11, standarNumber.length());
                        }
                        ringMode.setFriendNumber(standarNumber);
                        if (TextUtils.isEmpty(standarNumber))
                            continue;
                        ringMode.setFriendName(phoneCursor
                                .getString(PHONES_DISPLAY_NAME_INDEX));
                        loadedModes.add(ringMode);
                    }
                }
                // Closed after reading; a null cursor yields no contacts.
                phoneCursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Appends the loaded contacts. Rows already shown before this point keep no contact
            // names.
            friendRingModes.addAll(loadedModes);
        }
    }

    /**
     * 返回只包含数字的字符串
     */
    public String format(String string) {
        // Example: '(012) 345-6789' gives '0123456789'; a string with no digits gives an empty
        // string.
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(string);
        return m.replaceAll("").trim();
    }
}
