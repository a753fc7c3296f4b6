/*
 * Shows the logged-in user's customer manager (name, phone number and group name) fetched from the
 * server. onCreate builds the views. Once a user is logged in, either at start or later through
 * dealLoginResult, initData switches the loading layout to LOADING and posts a request whose
 * resolver reports back through mHandler. The handler moves the loading layout to ERROR or FINISH
 * and, on success, passes the bean to onQueryCustomerManagerResp. That method fills the rows and
 * arms the dial action only for an 11-digit number, and tapping the error layout re-runs initData
 * through onClickListener.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.CustomerManagerBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.QueryCustomerManagerResolver;
import com.valvalio.ech.woxin.ui.widget.TwoHorizontalText;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout.LoadingState;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.regex.Pattern;

/**
 * 客户经理
 */
public class CustomerManagerActivity extends BaseActivity {

    private TitleWidget user_info_title;
    private Button smdjBtn;

    /**
     * Four label/value rows; in each row the first TextView holds the label and the second holds
     * the value.
     */
    private TwoHorizontalText user_info_00, user_info_01, user_info_02, user_info_03;
    private TextView tv_name00, tv_phone00, tv_group_name00;
    private TextView tv_name, tv_phone, tv_group_name;
    private ImageView iv_call;
    /**
     * Label and value of the group-number row, which initView fills with fixed text and then
     * hides; nothing in this class shows it again.
     */
    private TextView groupPhoneNameTv, gropPhoneTv;

    /**
     * Two extra sections of the shared layout that this screen hides.
     */
    private LinearLayout user_info_llayout01, user_info_llayout02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        setNeedLogin(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        initView();

        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.user_info_charge_loading);
        // The first slot gets null and the last two get onClickListener, so taps in those slots
        // retry the request.
        mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);

        // When no user is logged in yet, the request waits for dealLoginResult instead.
        if (MainApplication.getIns().isLogin()) {
            initData();
        }
    }

    @Override
    protected void dealLoginResult(UserBean user) {
        super.dealLoginResult(user);
        // A null user leaves the screen without data and sends no request.
        if (user != null) {
            initData();
        }
    }

    private void initView() {
        user_info_title = (TitleWidget) findViewById(R.id.user_info_title);
        user_info_title.setTitle(getResources().getString(R.string.title_customer_manager));
        user_info_title.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
            @Override
            public void doTitleBtnEvent(View view) {
                int id = view.getId();
                if (id == R.id.title_btn_back) {
                    finish();
                }
            }
        });

        smdjBtn = (Button) findViewById(R.id.smdj);
        // The layout is shared with other screens; this screen has no use for that button, so it
        // is hidden.
        smdjBtn.setVisibility(View.GONE);

        user_info_00 = (TwoHorizontalText) findViewById(R.id.user_info_00);
        tv_name00 = (TextView) user_info_00.findViewById(R.id.layout_first_tv);
        tv_name = (TextView) user_info_00.findViewById(R.id.layout_second_tv);
        // Value texts get the dialog title color, while the labels keep the layout's default.
        tv_name.setTextColor(getResources().getColor(R.color.dialog_title_color));
        tv_name00.setText(R.string.customer_manager_tv01);

        user_info_01 = (TwoHorizontalText) findViewById(R.id.user_info_01);
        tv_phone00 = (TextView) user_info_01.findViewById(R.id.layout_first_tv);
        tv_phone = (TextView) user_info_01.findViewById(R.id.layout_second_tv);
        tv_phone.setTextColor(getResources().getColor(R.color.dialog_title_color));
        tv_phone00.setText(R.string.customer_manager_tv00);
        // iv_call is made visible only by onQueryCustomerManagerResp, when a non-empty phone
        // number arrives.
        iv_call = (ImageView) user_info_01.findViewById(R.id.iv_call);

        user_info_02 = (TwoHorizontalText) findViewById(R.id.user_info_02);
        tv_group_name00 = (TextView) user_info_02.findViewById(R.id.layout_first_tv);
        tv_group_name = (TextView) user_info_02.findViewById(R.id.layout_second_tv);
        tv_group_name.setTextColor(getResources().getColor(R.color.dialog_title_color));
        tv_group_name00.setText(R.string.customer_manager_tv02);

        user_info_03 = (TwoHorizontalText) findViewById(R.id.user_info_03);
        groupPhoneNameTv = (TextView) user_info_03.findViewById(R.id.layout_first_tv);
        gropPhoneTv = (TextView) user_info_03.findViewById(R.id.layout_second_tv);
        gropPhoneTv.setTextColor(getResources().getColor(R.color.dialog_title_color));
        groupPhoneNameTv.setText("集团号码");
        gropPhoneTv.setText("无");
        user_info_03.setVisibility(View.GONE);

        /**
         * 让两个布局隐藏
         */
        user_info_llayout01 = (LinearLayout) findViewById(R.id.user_info_llayout01);
        user_info_llayout01.setVisibility(View.GONE);
        user_info_llayout02 = (LinearLayout) findViewById(R.id.user_info_llayout02);
        user_info_llayout02.setVisibility(View.GONE);
    }

    private void initData() {
        // 发送 http请求
        mLoadingLayout.setLoadingState(LoadingState.LOADING);
        if (HttpUtils.isNetOK()) {
            myServerRequest();
        } else {
            // Without network the error state appears after a 1000 ms delay rather than at once,
            // so LOADING is shown briefly.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingLayout.setLoadingState(LoadingState.ERROR);
                }
            }, 1000);
        }
    }

    /**
     * 请求我的客户经理数据
     * @return void
     */
    private void myServerRequest() {
        // Builds the form body jsonParam=[{...}], which holds one descriptor whose method field
        // selects queryCustomerManager; the resolver is given mHandler and reports its results to
        // it.
        String org_name = "{\"dynamicURI\":\"" + "/business"
                + "\",\"dynamicParameter\":{\"method\":" + "\"queryCustomerManager\""
                + "},\"dynamicDataNodeName\":\"bis_node\"}";
        String head = "jsonParam=[";
        String end = "]";
        org_name = head + org_name + end;
        HttpRequestClient.postMyServer(this, org_name, new QueryCustomerManagerResolver(mHandler));
    }

    /**
     * 请求客户经理成功后返回数据
     * @return void
     */
    protected void onQueryCustomerManagerResp(Object object) {
        // Casting null is allowed, so a success message without a payload lands in the else branch
        // and shows the placeholder in all three rows.
        CustomerManagerBean bean = (CustomerManagerBean) object;
        if (bean != null) {
            String phoneStr = bean.getPhoneNum();
            if (TextUtils.isEmpty(phoneStr)) {
                tv_phone.setText("无");
            } else {
                tv_phone.setText(phoneStr);
                // The icon is shown for any non-empty number, but click listeners are attached
                // only if turnCallActvity's checks pass.
                iv_call.setVisibility(View.VISIBLE);
                // 点击跳转页面
                turnCallActvity(phoneStr);
            }
            String nameStr = bean.getName();
            if (TextUtils.isEmpty(nameStr)) {
                tv_name.setText("无");
            } else {
                tv_name.setText(nameStr);
            }
            String groupName = bean.getGroupName();
            if (TextUtils.isEmpty(groupName)) {
                tv_group_name.setText("无");
            } else {
                tv_group_name.setText(groupName);
            }
        } else {
            tv_phone.setText("无");
            tv_name.setText("无");
            tv_group_name.setText("无");
        }
    }

    /**
     * 拨打电话前的处理事件
     * @param phoneStr
     */
    private void turnCallActvity(final String phoneStr) {
        // There are three guards: the value must be non-empty, digits only, and exactly 11
        // characters. A 12-digit value or one containing a dash returns here, so taps on the
        // number do nothing.
        if (TextUtils.isEmpty(phoneStr)) {
            return;
        }
        boolean isNum = isNumeric(phoneStr);
        if (!isNum) {
            return;
        }
        int length = phoneStr.length();
        if (length != 11) {
            return;
        }
        // The number text and the call icon open the same dialer intent; ACTION_DIAL only prefills
        // the dialer, and the user still places the call.
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + phoneStr));
                startActivity(phoneIntent);
            }
        });
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + phoneStr));
                startActivity(phoneIntent);
            }
        });
    }

    public boolean isNumeric(String str) {
        // [0-9]* also matches the empty string, which is why turnCallActvity rejects empty input
        // before calling this; the pattern is compiled anew on each call.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Created with the activity, so it is bound to the main thread's looper and may touch views
     * when resolver results arrive.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == HttpJsonResolver.NET_TIME_OUT) {
                mLoadingLayout.setLoadingState(LoadingState.ERROR);
            } else if (what == HttpJsonResolver.NET_ERR) {
                mLoadingLayout.setLoadingState(LoadingState.ERROR);
            } else if (what == QueryCustomerManagerResolver.RESP_FAILURE) {
                mLoadingLayout.setLoadingState(LoadingState.ERROR);
                // The failure text is shown as a tip only when obj is a non-empty String; any
                // other payload just leaves the error state.
                if (msg.obj != null && !"".equals(msg.obj)) {
                    if (msg.obj instanceof String) {
                        tip((String) msg.obj);
                    }
                }
            } else if (what == QueryCustomerManagerResolver.RESP_QUERY_CUSTORMER_MANAGER_SUCCESS) {
                // FINISH is set before the rows are filled from the payload.
                mLoadingLayout.setLoadingState(LoadingState.FINISH);
                onQueryCustomerManagerResp(msg.obj);
            }
        }
    };

    /**
     * Retry listener handed to the loading layout; each tap starts a new request, and nothing here
     * cancels an earlier one.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            initData();
        }
    };
}
