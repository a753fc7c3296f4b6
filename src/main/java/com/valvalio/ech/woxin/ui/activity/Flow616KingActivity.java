/*
 * Shows a login-gated list of usage records for the 616 monthly data package, one row per record.
 * onCreate builds the views and loads at once if the user is already logged in; otherwise
 * dealLoginResult loads after a successful login. initData posts a single request whose Resolver
 * parses the reply into a list of Flow616KingBean and posts it to mHandler. mHandler then appends
 * a TcRemainItemNew row for each bean via addTcItem. Analytics events go through Util.wTEvent at
 * start with value 20, on success with 99 and on failure with -99.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.Flow616KingBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.TcRemainItemNew;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Flow616KingActivity extends BaseActivity implements TitleWidget.TitleButtonEvents,
        View.OnClickListener {
    
    public final static String TAG = "Flow616KingActivity";
    
    private UiLoadingLayout mLoadingLayout;
    
    private Dialog mDialog;
    
    private LinearLayout mFlowItemContainer;
    
    // 应用内转跳url判断
    private JudgeUrlLogic judgeUrlLogic;
    
    private RelativeLayout mTitleContainer;
    
    private ImageButton mTitleBackImb;
    
    private ImageButton mTitleOnlineImb;
    
    private TextView mTitleTxt;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedLogin(true);
        super.onCreate(savedInstanceState);
        judgeUrlLogic = new JudgeUrlLogic(this);
        setContentView(R.layout.flow_616king_activity);
        initView();
        // When not yet logged in, loading is deferred to dealLoginResult rather than done here.
        if (MainApplication.getIns().isLogin()) {
            initData();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("WT.event", "EV_TCYLCX");
        map.put("WT.si_n", "IQ_TCYLCX");
        map.put("WT.si_x", "20"); // 初始化20
        Util.wTEvent(map, "流量查询", "tcylcx");
        
    }
    
    @Override
    protected void dealLoginResult(UserBean userBean) {
        super.dealLoginResult(userBean);
        // A null user bean means login did not succeed, so nothing is requested.
        if (null != userBean) {
            initData();
        }
    }
    
    private void initData() {
        
        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
        // The data node name in the request is swapped to "response_node" before sending.
        String jsonParam = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryUser616GprsU\"}, \"dynamicDataNodeName\":\"queryGprs_node\"}]"
                .replace("queryGprs_node", "response_node");
        if (HttpUtils.isNetOK()) {
            // The TypeToken tells Resolver to parse the payload as a signed entity wrapping a list
            // of Flow616KingBean; mHandler receives that list in msg.obj.
            HttpRequestClient.postMyServer(this, jsonParam, new Resolver(mHandler,
                    new TypeToken<ResolveSignEntity<ArrayList<Flow616KingBean>>>() {
                    }, true));
        } else {
            mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
        }
        
    }
    
    private void initView() {
        // error layout init
        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.flow_616king_loading);
        // Here the second listener slot closes the screen instead of retrying.
        mLoadingLayout.setOnClickListener(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        
        mFlowItemContainer = (LinearLayout) findViewById(R.id.flow_add_item_container);
        
        mTitleContainer = (RelativeLayout) findViewById(R.id.id_flow_616king_title);
        mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
        mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
        mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);
        mTitleTxt.setText("616流量包月使用明细");
        mTitleBackImb.setOnClickListener(this);
        mTitleOnlineImb.setOnClickListener(this);
    }
    
    @SuppressWarnings("unchecked")
    private void onResponseFloor(Object obj) {
        if (null == obj) {
            return;
        }
        // Anything other than a list is ignored. Rows are appended to the container without
        // clearing it first.
        if (obj instanceof List) {
            List<Flow616KingBean> beans = (List<Flow616KingBean>) obj;
            if (beans != null && beans.size() > 0) {
                for (int j = 0; j < beans.size(); j++) {
                    TcRemainItemNew trin = addTcItem(beans.get(j), 0);
                    mFlowItemContainer.addView(trin);
                }
            }
        }
    }
    
    /**
     * 流量四舍五入,单位M，小于1024显示M
     * 
     * @param value
     *            double
     * @return String
     */
    private String unitTrans(double value) {
        String strtrans = "";
        // Input is in megabytes; 1024 or more is shown in gigabytes, so 2048 becomes
        // getOneScale(2.0) followed by "G", and 512 becomes getOneScale(512) followed by "M".
        if (value >= 1024) {
            strtrans = ResourceUtil.getOneScale(value / 1024) + "G";
        } else
            strtrans = ResourceUtil.getOneScale(value) + "M";
        return strtrans;
        
    }
    
    /**
     * Type 0, the only value passed by onResponseFloor, formats sizes with unitTrans; any other
     * type shows the raw strings with "M" appended.
     */
    private TcRemainItemNew addTcItem(Flow616KingBean mBean, int type) {
        float total = 0;
        float used = 0;
        try {
            // Used is total minus left; if either string fails to parse, used stays 0 and the row
            // still renders.
            used = Float.valueOf(mBean.getTotal()) - Float.valueOf(mBean.getLeft());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        
        try {
            total = Float.valueOf(mBean.getTotal());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        
        float progress;
        // Percentage used, for example total "500" and left "125" give used 375 and 375*100/500 =
        // 75. A zero or unparsable total gives 0 instead of dividing by zero.
        if (total > 0) {
            progress = ResourceUtil.getTwoScale((used * 100 / total));
        } else {
            progress = ResourceUtil.getTwoScale(0.0f);
        }
        
        String name = mBean.getStartTime();
        // Needs startTime to hold at least ten characters; characters 5–6 become the month and 8–9
        // the day. For example "03" and "05" give "03月05日".
        name = name.substring(5, 7) + "月" + name.substring(8, 10) + "日";
        // Strips a leading zero from the month (index 0) and the day (index 3, just after 月). So
        // "03月05日" becomes "3月5日", and "12月05日" becomes "12月5日".
        if (name.charAt(0) == '0') {
            if (name.charAt(3) == '0') {
                name = name.substring(1, 3) + name.substring(4);
            } else {
                name = name.substring(1, 3) + name.substring(3);
            }
        } else {
            if (name.charAt(3) == '0') {
                name = name.substring(0, 3) + name.substring(4);
            } else {
                name = name.substring(0, 3) + name.substring(3);
            }
        }
        
        if (type == 0) {
            return new TcRemainItemNew(this).showTcType(false).setTcName(name)
                    .setTcProgress(progress).setTcLimit(mBean.getStartTime())
                    .setTcall(unitTrans(parseOrZero(mBean.getTotal())))
                    .setTcSy(unitTrans(parseOrZero(mBean.getLeft())));
        } else {
            return new TcRemainItemNew(this).showTcType(false).setTcName(name)
                    .setTcProgress(progress).setTcLimit(mBean.getStartTime())
                    .setTcall(mBean.getTotal() + "M").setTcSy(mBean.getLeft() + "M");
        }
        
    }
    
    /**
     * Lets unitTrans receive a number even when the bean holds a non-numeric string; such values
     * show as 0.
     */
    private double parseOrZero(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success clears the loading view, adds the rows and reports the 99 analytics
                // value.
                case Resolver.RESPONSE_SUCCESS_CODE:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                    onResponseFloor(msg.obj);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("WT.si_n", "IQ_TCYLCX");
                    map.put("WT.si_x", "99");
                    Util.wTEvent(map, "流量查询", "tcylcx");
                    break;
                
                // Resolver failure, timeout and network error all fall through to the same error
                // state and report -99.
                case Resolver.RESPONSE_FAIL_CODE:
                case HttpJsonResolver.NET_TIME_OUT:
                case HttpJsonResolver.NET_ERR:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("WT.si_n", "IQ_TCYLCX");
                    map1.put("WT.si_x", "-99");
                    Util.wTEvent(map1, "流量查询", "tcylcx");
            }
            super.handleMessage(msg);
        }
    };
    
    @Override
    public void doTitleBtnEvent(View view) {
        // Finishes for any title button the widget reports, without checking which one.
        finish();
    }
    
    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<String, String>();
        int id = v.getId();
        if (id == R.id.title_btn_back) {
            finish();
        } else if (id == R.id.title_btn_online) {
            // Uses the application-wide customer-service URL when set; otherwise it opens a fixed
            // web page in the in-app web view.
            if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                new JudgeUrlLogic(this).jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ",
                        true);
            } else {
                WebViewUtil.jumpWap(this, "在线客服", "http://wap.telco.example/chat.html", true,
                        " ");
            }
        }
    }
    
}
