/*
 * Shows the logged-in user's mobile number, current balance and a list of point records from one
 * server query, with a loading layout that switches between loading, error and finished. Login is
 * required: it is requested before super.onCreate, and dealLoginResult reloads the data after a
 * successful login. initData posts the query when the network is available, and otherwise shows
 * the error state after one second. Tapping the loading layout retries through initData. mHandler
 * turns each reply code into a loading state and passes a successful Bundle to onQueryScoreMResp.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.ScoreMAdapter;
import com.valvalio.ech.woxin.ui.parse.QueryScoreMResolver;
import com.valvalio.ech.woxin.ui.widget.TwoHorizontalText;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.util.ArrayList;
import java.util.List;

// 我的积分
public class ScoreMActivity extends BaseActivity implements View.OnClickListener {

    // 数据加载
    private UiLoadingLayout mLoadingLayout;
    private ListView scoreMlistView;
    private TwoHorizontalText scoreTwoTxt;
    private TitleWidget scoreTitleWidget;
    private LinearLayout scoreMListLayout;
    private LinearLayout failLayout;
    // 当前积分
    private TextView scoreTv;
    // 积分帮助
    private TextView scoreHelpTv;
    private TextView phoneTv;
    private ScoreMAdapter scoreMAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so it is in place when the base class's onCreate
        // runs.
        setNeedLogin(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_m);
        initView();
        initData();
    }

    @Override
    protected void dealLoginResult(UserBean bean) {
        super.dealLoginResult(bean);
        // A null bean carries no login, so the query is not run again.
        if (null != bean) {
            initData();
        }
        return;
    }

    /**
     *
     * @Title: initView
     * @Description: 初始化控件
     * @return void 返回类型
     */
    private void initView() {
        scoreTitleWidget = (TitleWidget) this.findViewById(R.id.score_m_title);
        scoreTitleWidget.setTitleButtonEvents(
                new TitleWidget.TitleButtonEvents() {
                    @Override
                    public void doTitleBtnEvent(View v) {
                        switch (v.getId()) {
                            case R.id.title_btn_back:
                                ScoreMActivity.this.finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
        scoreTwoTxt = (TwoHorizontalText) this.findViewById(R.id.score_m_text00);
        phoneTv = (TextView) scoreTwoTxt
                .findViewById(R.id.layout_second_tv);

        mLoadingLayout = (UiLoadingLayout) this
                .findViewById(R.id.ll_score_m_loading);
        // The first slot gets null; the second and third share the retry listener, so either one
        // calls initData again.
        mLoadingLayout.setOnClickListener(null, onClickListener,
                onClickListener);

        scoreTv = (TextView) this.findViewById(R.id.score_m_tv_value);
        scoreHelpTv = (TextView) this.findViewById(R.id.score_m_tv_help);
        scoreHelpTv.setOnClickListener(this);
        scoreMlistView = (ListView) this.findViewById(R.id.score_m_list);
        scoreMAdapter = new ScoreMAdapter(this);
        scoreMlistView.setAdapter(scoreMAdapter);
        scoreMListLayout = (LinearLayout) this.findViewById(R.id.score_m_list_layout);
        failLayout = (LinearLayout) this.findViewById(R.id.fail_layout);
    }

    /**
     *
     * @Title: initData
     * @Description: 初始化数据
     * @return void 返回类型
     */
    private void initData() {
        // Each call, retries included, first returns the layout to LOADING.
        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
        if (HttpUtils.isNetOK()) {
            final String jsonParamStr =
                    "jsonParam=[{\"dynamicURI\":\"/persInfoService\","
                            + "\"dynamicParameter\":{"
                            + "\"method\":\"queryUserIntegral\","
                            + "\"busiNum\":\"JFM\"},"
                            + "\"dynamicDataNodeName\":\"queryUserIntegral_node\"}]";
            // This overload takes no timeout or flag arguments, unlike the calls in ScoreActivity.
            HttpRequestClient.postMyServer(this,
                    jsonParamStr, new QueryScoreMResolver(mHandler));
        } else {
            // The error state is posted through mHandler with a one-second delay. mHandler
            // overrides handleMessage and not dispatchMessage, so the posted Runnable still runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                }
            }, 1000);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };

    protected void onQueryScoreMResp(Object object) {
        // instanceof is already false for null, so the null test adds nothing.
        if (object != null && object instanceof Bundle) {
            if (MainApplication.getIns().isLogin()) {
                // The number label is filled only while the user is still logged in at reply time.
                phoneTv.setText(MainApplication.getIns().getMainAppMobile());
            }
            Bundle bundle = (Bundle) object;
            String integral = bundle.getString("integral");
            // A missing or empty balance is shown as "无".
            if (TextUtils.isEmpty(integral)) {
                scoreTv.setText("无");
            } else {
                scoreTv.setText(integral);
            }

            // The list is read as a raw ArrayList under "scoreMList"; a missing or empty list
            // hides the list layout and shows failLayout.
            List scoreMList = (ArrayList) bundle
                    .getSerializable("scoreMList");
            if (scoreMList == null || scoreMList.isEmpty()) {
                scoreMListLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            } else {
                scoreMListLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                scoreMAdapter.setDataSource(scoreMList);
            }
        }
        return;
    }

    @Override
    public void onClick(View v) {
        // Only the help text is registered with this listener, so other views never reach it.
        if (v == scoreHelpTv) {
            WebViewUtil.jumpShowBottomWap(
                    this, "积分帮助", "http://portal.example/JFBZ.thtml");
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Timeout, network error and resolver failure all end in ERROR. Success switches to
            // FINISH before the data is filled in, and other codes leave the state unchanged.
            if (msg.what == HttpJsonResolver.NET_TIME_OUT) {
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
            } else if (msg.what == HttpJsonResolver.NET_ERR) {
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
            } else if (msg.what == QueryScoreMResolver.RESP_FAILURE) {
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
            } else if (msg.what == QueryScoreMResolver.RESP_QUERY_M_SCORE_SUCCESS) {
                // 成功
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);

                onQueryScoreMResp(msg.obj);
            }
        }
    };
}
