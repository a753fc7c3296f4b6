/*
 * Shows the user's real-time phone balance and today's and this month's spending, loaded from one
 * server query. sendQueRealCallReq sets the loading layout to LOADING and posts the query. It runs
 * from onCreate and again from dealLoginResult once a login returns a user.
 * QueryRealTimeCallResolver answers through mHandler, which switches the loading layout to ERROR
 * or FINISH and fills the three TextViews from a Bundle. A recharge button logs an event and opens
 * VoucherClientActivity.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;
import com.valvalio.ech.woxin.ui.parse.QueryRealTimeCallResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 实时话费
 */
public class RealTimeBillActivity extends BaseActivity implements TitleWidget.TitleButtonEvents {
    private TextView mBalanceView;
    private TextView mCurrDayConsume;
    private TextView mCurrMonthConsume;
    private RelativeLayout realTimeLayout;
    private LinearLayout failLayout;

    @Override
    protected void dealLoginResult(UserBean userBean) {
        super.dealLoginResult(userBean);
        // A null userBean means no user came back, so the query is not repeated.
        if (userBean != null) {
            sendQueRealCallReq();//登陆后加载信息
        }
    }

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
            final Object obj = msg.obj;
            // All three failure codes switch the loading layout to its error state.
            if (what == HttpJsonResolver.NET_TIME_OUT) {
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
            } else if (what == HttpJsonResolver.NET_ERR) {
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
            } else if (what == QueryRealTimeCallResolver.QUERY_REAL_TIME_CALL_FAIL) {// 实时话费查询失败
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);

                if (obj != null && obj instanceof String) {
                    tip((String) obj);
                } else {
                    tip("实时话费查询失败,请稍后再重试!");
                }
            } else if (what == QueryRealTimeCallResolver.QUERY_REAL_TIME_CALL) {
                // FINISH is set even when obj is not a Bundle; in that case the fail layout is
                // shown in place of the figures.
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                if ((obj instanceof Bundle) && obj != null) {
                    realTimeLayout.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                    Bundle bundle = (Bundle) obj;
                    String callBalance = bundle.getString("callBalance");
                    String monthExpense = bundle.getString("monthExpense");
                    String dayExpense = bundle.getString("dayExpense");
                    // Empty values leave the TextView's existing text unchanged, so one missing
                    // field does not blank the others.
                    if (!TextUtils.isEmpty(callBalance)) {
                        mBalanceView.setText(callBalance);
                    }
                    if (!TextUtils.isEmpty(monthExpense)) {
                        mCurrMonthConsume.setText(monthExpense);
                    }
                    if (!TextUtils.isEmpty(dayExpense)) {
                        mCurrDayConsume.setText(dayExpense);
                    }
                } else {
                    realTimeLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The login flag is set ahead of super.onCreate, so it is already in place when the base
        // class's onCreate runs.
        setNeedLogin(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_real_time_rechage);
        initView();

        // Queried right away; after a login, dealLoginResult sends it again.
        sendQueRealCallReq();

        Map<String, String> wTPairs = new HashMap<String, String>();
        // Logs a page event with an empty parameter map.
        Util.wTEvent(wTPairs, "实时话费", "shishihuafei");
    }

    /**
     * 请求网络并处理
     */
    protected void sendQueRealCallReq() {

        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);

        if (HttpUtils.isNetOK()) {
            String url = "jsonParam=[{\"dynamicURI\":\"/consumeCondition\",\"dynamicParameter\":{\"method\":\"queryRealTimeCalls\",\"busiNum\":\"SSHF\"},\"dynamicDataNodeName\":\"queryRealTimeCalls_node\"}]";
            HttpRequestClient.postMyServer(this, url, new QueryRealTimeCallResolver(mHandler));
        } else {
            // Offline, the ERROR state is posted after 1000 ms on mHandler, so LOADING shows for
            // about a second first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                }
            }, 1000L);

        }

    }

    // error
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            finish();
        }
    };
    private UiLoadingLayout mLoadingLayout;

    private void initView() {
        mCurrDayConsume = (TextView) findViewById(R.id.id_service_real_time_day_consume);
        mCurrMonthConsume = (TextView) findViewById(R.id.id_service_real_time_month_consume);
        mBalanceView = (TextView) findViewById(R.id.id_service_real_time_balance);
        realTimeLayout = (RelativeLayout) findViewById(R.id.real_time_layout);
        failLayout = (LinearLayout) findViewById(R.id.fail_layout);

        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.ll_real_time_loading);
        // No listener goes in the first slot; the second and third both get onClickListener, which
        // finishes the activity.
        mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
        findViewById(R.id.id_service_re).setOnClickListener(rechargeListener);
        TitleWidget titleWidget = (TitleWidget) findViewById(R.id.id_service_real_time_title);
        titleWidget.setTitleButtonEvents(this);
    }

    private View.OnClickListener rechargeListener = new View.OnClickListener() {
        public void onClick(View v) {

            Map<String, String> wTPairs = new HashMap<String, String>();
            // The recharge tap is tagged as "去充值" in the event pairs before the page event is
            // logged.
            wTPairs.put("WT.event", "去充值");
            Util.wTEvent(wTPairs, "实时话费", "shishihuafei");

            Intent intent = new Intent();
            intent.setClass(RealTimeBillActivity.this, VoucherClientActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void doTitleBtnEvent(View v) {
        // Every title button event closes the screen, whatever view sent it.
        finish();
    }

}
