/*
 * Lists "my service" icons handed in through the intent extra "icon_data" and opens the tapped
 * entry. 139 mail goes through login or an SMS check, real-name entries open in an external
 * viewer, and everything else goes through JudgeUrlLogic with an analytics event. onCreate sets up
 * views, then the adapter, listeners and data, in that order: listeners need the views found
 * first, and data needs the adapter. A handler turns response codes into error or finished states
 * on the loading layout, and tapping the error state closes the page.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.logic.Email139Logic;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.MyIconsBean;
import com.valvalio.ech.woxin.model.MyServiceHomeBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.MyMoreServiceAdapter;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的服务更多
 */
@SuppressLint("InflateParams")
public class MyMoreServiceActivity extends BaseActivity {
    /**
     * The title is non-empty, so initTitleView always sets it.
     */
    private String title = "更多";
    private Context context;
    private JudgeUrlLogic mUrlLogic;// 服务或详情解析工具
    private Email139Logic email139Logic; // 139邮箱的业务逻辑类

    private ListView mServicesLv;
    private MyMoreServiceAdapter mServiceAdapter;

    private HomeFloor mMyserviceFloor;
    /**
     * Request code for the mail flow; onActivityResult acts only on results carrying this code.
     */
    private static final int EMAIL_139_REQ_CODE = 0X440;  //为139注册

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_more_service);
        // The mail logic is created with no adapter.
        email139Logic = new Email139Logic(this, null);
        context = this;
        mUrlLogic = new JudgeUrlLogic(this);
        initViews();
        initViewsAdapter();
        initListeners();
        initData();
        Map<String,String> eventMap = new HashMap<String,String>(); //CALNENIX
        // Sends a page-view event with an empty map.
        Util.wTEvent(eventMap,"我的服务","wodefuwu");
    }

    private void initData() {
        // The launching intent must carry extras; the list under "icon_data" is shown only when it
        // is non-null and non-empty.
        List<MyIconsBean> datas = (List<MyIconsBean>) getIntent().getExtras().getSerializable("icon_data");
        if(datas != null && datas.size() > 0){
            mServiceAdapter.setData(datas);
        }
    }

    private View.OnClickListener errorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 错误时，关闭页面
            finish();
        }
    };

    private void initViews() {
        TitleWidget title = (TitleWidget) findViewById(R.id.top);
        title.setMenuBtnDrawable(-1);
        initTitleView(title);
        mServicesLv = (ListView) findViewById(R.id.services_lv);
        // Assigns the inherited loading layout, which the handler and error listener rely on.
        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.my_service_loading_layout);
    }

    private void initListeners() {
        mServicesLv.setOnItemClickListener(new GVItemClickListener());
        // The error listener goes in the middle slot, so tapping the error state finishes the
        // activity.
        mLoadingLayout.setOnClickListener(null, errorListener, null);
    }

    private void initViewsAdapter() {
        mServiceAdapter = new MyMoreServiceAdapter();
        mServicesLv.setAdapter(mServiceAdapter);
    }

    // 主网关点击事件监听器
    private class GVItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyIconsBean bean = (MyIconsBean) parent.getAdapter().getItem(position);
            // An entry with an empty or null URL does nothing on tap, including the mail entry.
            if (!TextUtils.isEmpty(bean.getUrl())) {
                if ("139邮箱".equals(bean.getName())) {
                    to139Email();
                } else if (bean.getName().contains("实名制")) {
                    Uri uri = Uri.parse(bean.getUrl()); // 第一步跳页到补登记页面
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // 0:不需要登录 ， 1:需要登录(注意类型是字符串)
                    boolean needLogin = "1".equalsIgnoreCase(bean.getLoginFlag());
                    // The third argument is a single space. Only this branch sends a click event,
                    // and it does so after the jump.
                    mUrlLogic.jumpUrl(bean.getUrl(), bean.getName(), " ", needLogin);
                    Map<String,String> eventMap = new HashMap<String,String>(); //CALNENIX
                    eventMap.put("WT.event", "我的服务-" + bean.getName());
                    Util.wTEvent(eventMap,"我的服务","wodefuwu");
                }
            }
        }

    }

    private void initTitleView(TitleWidget titleWidget) {
        if (!TextUtils.isEmpty(title)) {
            titleWidget.setTitle(title);
        }
        titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
            @Override
            public void doTitleBtnEvent(View id) {
                switch (id.getId()) {
                    case R.id.title_btn_back:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Fail, network-error and timeout codes all show the error state; success shows
            // finished, and other codes are ignored.
            switch (msg.what) {
                case Resolver.RESPONSE_FAIL_CODE:
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    break;
                case Resolver.RESPONSE_SUCCESS_CODE:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                    break;
            }
        }

    };

    @SuppressWarnings("unused")
    private void syncRequest() {
        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
        String jsonParam = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"myIconMoreInfoU\"},\"dynamicDataNodeName\":\"myMoveMobile_node\"}]";
        jsonParam = jsonParam.replace("myMoveMobile_node", "response_node");
        HttpRequestClient.postMyServer(this, jsonParam, new Resolver(mHandler, new TypeToken<ResolveSignEntity<MyServiceHomeBean>>() {
        }, true));
    }


    private void to139Email() {
        if (MainApplication.getIns().isLogin()) {// 是否已登录
            // A user who is already logged in goes straight to the SMS check; otherwise login is
            // started with the same request code.
            toSmsCode(EMAIL_139_REQ_CODE);
        } else {
            jumpLoginActivty(EMAIL_139_REQ_CODE); // 跳转到登录页面进行登录。
        }

    }

    private void toSmsCode(int requestCode) {
        // Starts the SMS check for a result, so its outcome returns to onActivityResult under the
        // given code.
        Intent it = new Intent(this, SMSChkCodeActivity.class);
        startActivityForResult(it, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both SMS success and the mail request code. The query runs 50 ms later on the
        // handler, and only if the user is still logged in then.
        if ((resultCode == SMSChkCodeActivity.MSG_NET_SUCESS) && (requestCode == EMAIL_139_REQ_CODE)) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (MainApplication.getIns().isLogin()) {// 是否已登录
                        email139Logic.regAndQueryEmail(false, true);
                    }
                }
            }, 50);
        }
    }

}
