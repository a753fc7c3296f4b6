/*
 * Shows the user's points, links to point transfer and exchange pages, and reloads on
 * pull-to-refresh. onCreateView binds the views, creates the URL helper and the refresh wrapper,
 * starts the first query and then sets the listeners. When logged in, queryScore sends two server
 * requests whose resolvers post results to two handlers. One handler fills the points text and
 * ends the refresh. The other loads the banner image and stores the banner link in interUrl. A
 * tile click opens its page when logged in, or goes to login with a request code;
 * notifyFragmentRefresh later re-queries and opens the page matching that code.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.parse.QueryScoreMResolver;
import com.valvalio.ech.woxin.ui.parse.QueryScoreMResolver2;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullInit;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * Description : 积分页面
 */
public class ScoreFragment extends BaseFragment implements ILoginRefreshFragment, 
        PullToRefreshBase.OnRefreshListener<ScrollView>, View.OnClickListener {
    /**
     * 当前积分处理代码
     */
    public static final int SCORE_CUR_GIVE_REQ_CODE_01 = 0x2dc;
    /**
     * 转赠历史处理代码
     */
    public static final int SCORE_CUR_GIVE_REQ_CODE_02 = 0x2dd;
    /**
     * 兑换通话处理代码
     */
    public static final int SCORE_EXCHANGE_REQ_CODE_01 = 0x2e6;
    /**
     * 兑换流量处理代码
     */
    public static final int SCORE_EXCHANGE_REQ_CODE_02 = 0x2e7;
    /**
     * 兑换话费处理代码
     */
    public static final int SCORE_EXCHANGE_REQ_CODE_03 = 0x2e8;
    /**
     * 兑换电子券处理代码
     */
    public static final int SCORE_EXCHANGE_TICKET_REQ_CODE = 0x2f3;
    /**
     * 兑换积分规则处理代码
     */
    public static final int SCORE_EXCHANGE_TICKET_REQ_JFGZ = 0x2f4;
    /**
     * Banner连接地址
     */
    public static final int SCORE_EXCHANGE_TICKET_REQ_BANNER = 0x2f5;

    /**
     * 容器
     */
    private Context mContext;

    /**
     * 下拉刷新的ScrollView
     */
    private PullToRefreshScrollView mRefreshableView;
    /**
     * Wraps mRefreshableView; every query path ends by calling completeTimes on it, with 1 after
     * points were shown and 2 otherwise.
     */
    private PullInit mPullInit;
    /**
     * Opens a page from a link and title. It is used for direct clicks and for the page chosen
     * after login returns.
     */
    private JudgeUrlLogic mJudgeUrlLogic;
    /**
     * Banner link, filled by onScoreQuerySuc2 and read by the banner click. It stays null until
     * that second request succeeds, and it may be set to null by a response that has no link.
     */
    private String interUrl;

    /**
     * 登录布局
     */
    private RelativeLayout mCurScoreClickLayout;
    /**
     * 当前积分前文本
     */
    private TextView mCurScorePreTxtView;
    /**
     * 当前积分值文本
     */
    private TextView mCurScoreTxtView;
    /**
     * 当前转赠值布局
     */
    private LinearLayout mCurGiveLayout;
    /**
     * 转赠历史值布局
     */
    private LinearLayout mGiveHistoryLayout;
    /**
     * 转换电话图片
     */
    private ImageView mExchangePhoneImgView;
    /**
     * 转换流量图片
     */
    private ImageView mExchangeFlowImgView;
    /**
     * 转换话费图片
     */
    private ImageView mExChangeBillImgView;
    /**
     * 转换电子劵图片
     */
    private ImageView mExChangeTicketImgView;
    /**
     * 积分规则
     */
    private TextView jfgz_text;
    /**
     * 积分文字Banner
     */
    private ImageView score_banner;

    /**
     * Receives the points-query result from QueryScoreMResolver by overriding dispatchMessage, so
     * messages skip handleMessage. On success it records an event and fills the points. A network
     * error, timeout or failure response all take one path: record the event with a negative
     * value, end the refresh with code 2, and show a retry prompt instead of a number.
     */
    private Handler mScoreQueryHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case QueryScoreMResolver.RESP_QUERY_M_SCORE_SUCCESS:
                        Map<String, String> map = new HashMap<>();
                        map.put("WT.si_n", "IQ_JFCX");
                        map.put("WT.si_x", "99");
                        Util.wTEvent(map, "积分查询", "jfcx");
                        onScoreQuerySuc(msg.obj);
                        break;
                    case HttpJsonResolver.NET_ERR:
                    case HttpJsonResolver.NET_TIME_OUT:
                    case QueryScoreMResolver.RESP_FAILURE:
                        Map<String, String> map2 = new HashMap<>();
                        map2.put("WT.si_n", "IQ_JFCX");
                        map2.put("WT.si_x", "-99");
                        Util.wTEvent(map2, "积分查询", "jfcx");
                        // Ends the pull-to-refresh even on failure; without it the refresh
                        // indicator would keep spinning.
                        mPullInit.completeTimes(2, obtainTimes());
                        mCurScorePreTxtView.setText("查询积分失败,请重新下拉刷新!");
                        mCurScoreTxtView.setVisibility(View.GONE);
                        mCurScoreTxtView.setText("");
                        break;
                }
            }
        }
    };
    
    /**
     * Handles only the success message of the second request. Any other result is ignored, so the
     * banner and interUrl keep their previous values.
     */
    private Handler mScoreQueryHandler2 = new Handler() {
        public void dispatchMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case QueryScoreMResolver2.RESP_QUERY_M_SCORE_SUCCESS:
                        onScoreQuerySuc2(msg.obj);
                        break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.score_layout, container, false);
        mContext = getActivity();

        initView(mView);
        initData();
        // Listeners are set after initData, so the first query starts before the refresh listener
        // is attached.
        setListener();

        return mView;
    }

    /**
     * @param mView
     * @Description 初始化布局
     */
    private void initView(View mView) {
        mRefreshableView = (PullToRefreshScrollView) mView.findViewById(R.id.score_layout_scroll_view);
        mCurScoreClickLayout = (RelativeLayout) mView.findViewById(R.id.score_layout_login_layout);
        mCurScorePreTxtView = (TextView) mView.findViewById(R.id.score_layout_login_text);
        mCurScoreTxtView = (TextView) mView.findViewById(R.id.score_layout_cur_score);
        mCurGiveLayout = (LinearLayout) mView.findViewById(R.id.score_layout_cur_give);
        mGiveHistoryLayout = (LinearLayout) mView.findViewById(R.id.score_layout_give_history);
        mExchangePhoneImgView = (ImageView) mView.findViewById(R.id.score_img_01);
        mExchangeFlowImgView = (ImageView) mView.findViewById(R.id.score_img_02);
        mExChangeBillImgView = (ImageView) mView.findViewById(R.id.score_img_03);
        mExChangeTicketImgView = (ImageView) mView.findViewById(R.id.score_img_04);
        jfgz_text = (TextView) mView.findViewById(R.id.jfgz_text);
        score_banner = (ImageView) mView.findViewById(R.id.score_banner);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mJudgeUrlLogic = new JudgeUrlLogic(mContext);
        // Must be created before queryScore, because the not-logged-in branch and every response
        // path call completeTimes on it.
        mPullInit = new PullInit(mRefreshableView);
        // 查询积分
        queryScore();
    }

    /**
     * 设置Listener
     */
    private void setListener() {
        mRefreshableView.setOnRefreshListener(this);
        mCurScoreClickLayout.setOnClickListener(this);
        mCurGiveLayout.setOnClickListener(this);
        mGiveHistoryLayout.setOnClickListener(this);
        mExchangePhoneImgView.setOnClickListener(this);
        mExchangeFlowImgView.setOnClickListener(this);
        mExChangeBillImgView.setOnClickListener(this);
        mExChangeTicketImgView.setOnClickListener(this);
        jfgz_text.setOnClickListener(this);
        score_banner.setOnClickListener(this);
    }

    /**
     * @Description 查询积分
     */
    private void queryScore() {
        // 如果已经登录，查询积分，否则，显示登录按钮
        if (MainApplication.getIns().isLogin()) {
            // Both requests are sent before the labels change. The responses arrive later through
            // the handlers, which overwrite the loading text set just below.
            this.sendScoreQueryRequest();

            mCurScorePreTxtView.setText("您当前积分 :");
            mCurScoreTxtView.setVisibility(View.VISIBLE);
            mCurScoreTxtView.setText("加载中...");
        } else {
            mCurScorePreTxtView.setText("立即登录");
            mCurScoreTxtView.setVisibility(View.GONE);
            mCurScoreTxtView.setText("");

            // No request is sent when logged out, so the refresh is ended here directly.
            mPullInit.completeTimes(2, obtainTimes());
        }
    }

    /**
     * Sends two independent posts. The first asks for the user's points and is resolved into
     * mScoreQueryHandler. The second asks for resources and is resolved into mScoreQueryHandler2
     * for the banner. They may complete in either order.
     */
    private void sendScoreQueryRequest() {
        HttpRequestClient.postMyServer(mContext, "jsonParam=[{\"dynamicURI\":\"/persInfoService\","
                + "\"dynamicParameter\":{\"method\":\"queryUserIntegral\",\"busiNum\":\"JFM\"},"
                + "\"dynamicDataNodeName\":\"queryUserIntegral_node\"}]", 900000l, true, new QueryScoreMResolver(mScoreQueryHandler));
        HttpRequestClient.postMyServer(mContext, "jsonParam=[{\"dynamicURI\":\"/pub\","
                + "\"dynamicParameter\":{\"method\":\"queryResourcesByType\"},"
                + "\"dynamicDataNodeName\":\"persInfoService_node\"}]", 900000l, true, new QueryScoreMResolver2(mScoreQueryHandler2));
    }

    /**
     * @param msgObj
     * @Description 查询积分成功之后填充数据
     */
    private void onScoreQuerySuc(Object msgObj) {
        if (msgObj == null)
            return;

        Bundle mBundle = (Bundle) msgObj;
        String scoreTotal = mBundle.getString("integral");
        // A success message without an integral value still ends the refresh, with code 2, and
        // leaves the loading text in place.
        if (scoreTotal != null) {
            mCurScoreTxtView.setVisibility(View.VISIBLE);
            mCurScoreTxtView.setText(scoreTotal);

            mPullInit.completeTimes(1, obtainTimes());
        } else {
            mPullInit.completeTimes(2, obtainTimes());
        }
    }
    
    private void onScoreQuerySuc2(Object msgObj) {
        if (msgObj == null)
            return;

        Bundle mBundle = (Bundle) msgObj;
        String integralImg = mBundle.getString("integralImg");
        // The image is loaded only for a non-empty value that is not the text "null" in any letter
        // case. For example, "Null" is skipped, while a link string is passed to ImageLoader.
        if(integralImg != null && !"".equals(integralImg) && !"NULL".equals(integralImg.toUpperCase())) {
        	ImageLoader.getInstance().displayImage(integralImg, score_banner);
        }
        
        String integralUrl = mBundle.getString("integralUrl");
        // Assigned even when missing, so a later response without a link clears the banner target.
        interUrl = integralUrl;
        
    }

    /**
     * @return 返回最近刷新时间
     * @Description 获得时间
     */
    private long obtainTimes() {
        // 如果登录成功，则返回对应的最近刷新时间，否则返回当前时间
        if (MainApplication.getIns().isLogin()) {
            String mMobile = MainApplication.getIns().getMainAppMobile();
            // The key is the logged-in mobile followed by "score", and the default is the current
            // time as text. A stored "1700" parses to 1700, while a stored non-numeric value falls
            // back to the current time through the catch below.
            String mRecentTimesStr = (String) SPUtils.get(mContext, mMobile + "score", "" + System.currentTimeMillis());
            // An empty stored string skips parsing and falls through to the current time at the
            // end.
            if (!TextUtils.isEmpty(mRecentTimesStr)) {
                try {
                    return Long.parseLong(mRecentTimesStr);
                } catch (NumberFormatException e) {
                    return System.currentTimeMillis();
                }
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * @param code 处理代码
     * @param urlStr 链接地址
     * @param title 点击文字
     * @Description 分析点击事件
     */
    private void clickEventHandle(int code, String urlStr, String title) {
        if (!MainApplication.getIns().isLogin()) {
            // 未登录，跳到登录页面
            this.jumpLoginActivty(code);
        } else {
            mJudgeUrlLogic.jumpUrl(urlStr, title, null, true);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // 查询积分
        queryScore();
    }

    @Override
    public void notifyFragmentRefresh(UserBean userInfo, int requestCode,
                                      int resultCode, Intent data) {
        // 100呼叫的是刷新方法
        if (resultCode == LoginActivity.LOGIN_RESULT_CODE || userInfo == null) {
            queryScore();
        }

        String link;
        // Matches the request code carried through login and opens the same page the original
        // click targeted. The banner code has no case here, so no page is opened for it after
        // login.
        switch (requestCode) {
            case ScoreFragment.SCORE_CUR_GIVE_REQ_CODE_01:
                link = "http://wap.operator.example/JFZZ_JFZZ.thtml";
                mJudgeUrlLogic.jumpUrl(link, "当前转赠", null, true);
                break;
            case ScoreFragment.SCORE_CUR_GIVE_REQ_CODE_02:
                link = "http://wap.operator.example/JFLSJL.html";
                mJudgeUrlLogic.jumpUrl(link, "转赠记录", null, true);
                break;
            case ScoreFragment.SCORE_EXCHANGE_REQ_CODE_01:
                link = "http://wap.operator.example/JFDH_JFDHXYW.thtml!dhth";
                mJudgeUrlLogic.jumpUrl(link, "兑换通话", null, true);
                break;
            case ScoreFragment.SCORE_EXCHANGE_REQ_CODE_02:
                link = "http://wap.operator.example/JFDH_JFDHXYW.thtml!dhll";
                mJudgeUrlLogic.jumpUrl(link, "兑换流量", null, true);
                break;
            case ScoreFragment.SCORE_EXCHANGE_REQ_CODE_03:
                link = "http://wap.operator.example/JFDH_JFDHXYW.thtml!dhhf";
                mJudgeUrlLogic.jumpUrl(link, "兑换话费", null, true);
                break;
            case ScoreFragment.SCORE_EXCHANGE_TICKET_REQ_CODE:
                link = "http://wap.operator.example/JFDH_JFDHDZQXQ.thtml";
                mJudgeUrlLogic.jumpUrl(link, "兑换电子券", null, true);
                break;
            case ScoreFragment.SCORE_EXCHANGE_TICKET_REQ_JFGZ:
                link = "http://wap.operator.example/JFGZ.thtml";
                mJudgeUrlLogic.jumpUrl(link, "积分规则", null, true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    	// Each case puts one value under the event key. The map is sent below even when left
    	// empty, for example when the login row is clicked while already logged in.
    	Map<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.score_layout_login_layout:
                // The login row only acts while logged out. Once logged in it shows the points,
                // and a click does nothing.
                if (!MainApplication.getIns().isLogin()) {
                    // 未登录跳转到登录页面
                    this.jumpLoginActivty();
                    map.put("WT.event", "立即登录");
                }
                break;
            case R.id.score_layout_cur_give:
                // 当前转赠
                clickEventHandle(ScoreFragment.SCORE_CUR_GIVE_REQ_CODE_01
                        , "http://wap.operator.example/JFZZ_JFZZ.thtml", "积分转赠");
                map.put("WT.event", "积分转赠");
                break;
            case R.id.score_layout_give_history:
                // 转赠历史
                clickEventHandle(ScoreFragment.SCORE_CUR_GIVE_REQ_CODE_02
                        , "http://wap.operator.example/JFLSJL.html", "转赠记录");
                map.put("WT.event", "转赠纪录");
                break;
            case R.id.score_img_01:
                // 兑换通话
                clickEventHandle(ScoreFragment.SCORE_EXCHANGE_REQ_CODE_01
                        , "http://wap.operator.example/JFDH_JFDHXYW.thtml!dhth", "兑换通话");
                map.put("WT.event", "兑换通话");
                break;
            case R.id.score_img_02:
                // 兑换流量
                clickEventHandle(ScoreFragment.SCORE_EXCHANGE_REQ_CODE_02
                        , "http://wap.operator.example/JFDH_JFDHXYW.thtml!dhll", "兑换流量");
                map.put("WT.event", "兑换流量");
                break;
            case R.id.score_img_03:
                // 兑换话费
                clickEventHandle(ScoreFragment.SCORE_EXCHANGE_REQ_CODE_03
                        , "http://wap.operator.example/JFDH_JFDHXYW.thtml!dhhf", "兑换话费");
                map.put("WT.event", "兑换话费");
                break;
            case R.id.score_img_04:
                // 兑换电子券
                clickEventHandle(ScoreFragment.SCORE_EXCHANGE_TICKET_REQ_CODE
                        , "http://wap.operator.example/JFDH_JFDHDZQXQ.thtml", "兑换电子券");
                map.put("WT.event", "兑换电子券");
                break;
            case R.id.jfgz_text:
                // 积分规则
                clickEventHandle(ScoreFragment.SCORE_EXCHANGE_TICKET_REQ_JFGZ
                        , "http://wap.operator.example/JFGZ.thtml", "积分规则");
                map.put("WT.event", "积分规则");
                break;
            case R.id.score_banner:
                // 积分Banner
            	if(interUrl != null && !"".equals(interUrl)){
            		clickEventHandle(ScoreFragment.SCORE_EXCHANGE_TICKET_REQ_BANNER
            			, interUrl, "积分Banner");
            	}
                map.put("WT.event", "banner");
                break;
        }
        // Runs for every click, after any navigation has been started above.
        Util.wTEvent(map, "积分", "jifen");
    }

}
