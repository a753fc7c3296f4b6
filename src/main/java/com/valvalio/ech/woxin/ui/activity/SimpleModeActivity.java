/*
 * Shows a simplified account home screen: after a login check it fills its views with
 * placeholders, posts one request for the account summary, and when the handler receives the
 * parsed SimpleMode it writes the title, flow, points and balance, animating the balance upward. A
 * first-visit guide, gated by a shared preferences flag, steps through four images on successive
 * taps. The back area broadcasts an action and closes the screen, the three image buttons open web
 * pages through WebViewUtil, and the voice image opens the voice assistant screen. The fields
 * count and result are shared between setData and the balance animation.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.kedaxunfei.SmartDeerActivity;
import com.valvalio.ech.woxin.model.SimpleMode;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.utils.MongolialayerUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class SimpleModeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_huafeiyue;
    private TextView tv_liuliang;
    private TextView tv_jifen;
    private ImageView iv_jiaohuafei;
    private ImageView iv_chongliuliang;
    private ImageView iv_jifenduihuan;
    private Button bt_guide;
    /**
     * Guide images in display order; pos is the index of the one currently shown, and reaching the
     * array length ends the guide.
     */
    private int[] guideRes={R.drawable.simple_mode_guide1,R.drawable.simple_mode_guide2,R.drawable.simple_mode_guide3,R.drawable.simple_mode_guide4};
    private int pos=0;
    private boolean   is_first_into_simple_mode;
    private MongolialayerUtil mongolialayerUtil;
	private ImageView mVoiceImg;
    private SimpleMode simpleMode;
    /**
     * Running value shown during the balance animation; it starts at 0 and is only increased by
     * showBalance.
     */
    private double count;
    private double result=102.57;
    /**
     * Receives the outcome of the request posted in loadData. Only the success code is handled,
     * and its obj must be a SimpleMode, which is stored and rendered; other codes are ignored, so
     * the placeholder texts from initView stay.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Resolver.RESPONSE_SUCCESS_CODE:
                    if (msg.obj != null) {
                        try {
                            simpleMode = ((SimpleMode) msg.obj);
                            setData(simpleMode);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        };
    };
    /**
     * Renders one response. An empty surplus flow string is read as 0, so with extFlow 300 and no
     * surplus the flow line becomes the exceeded text built from unitTrans(300). The voice image
     * shows only when voiceAssistant equals ON ignoring case, and the balance text set here is
     * replaced by the animation that showBalance starts.
     */
    private void setData(SimpleMode smode) {
        if (TextUtils.isEmpty(MainApplication.getIns().getMainAppMobile())) {
            tv_title.setText("云南移动欢迎您!");
        } else {
            tv_title.setText(MainApplication.getIns().getMainAppMobile() + "云南移动欢迎您！");
        }
        double extFlow = smode.getExtFlow();
        double surplusFlow = Double.parseDouble(TextUtils.isEmpty(smode.getSurplusFlow()) ? "0" : smode.getSurplusFlow());
        //如果产品超出流量不为0，并且剩余流量为0，直接显示超出流量。
        if (extFlow > 0 && surplusFlow == 0) {
            tv_liuliang.setText("流量超出：" + unitTrans(extFlow));
        } else {
            tv_liuliang.setText("剩余流量：" + unitTrans(surplusFlow));
        }
        tv_jifen.setText("积分："+smode.getScore());
        tv_huafeiyue.setText(smode.getBalance()+"");
        result =new Double(smode.getBalance()).doubleValue();
        // 语音助手设置
        String voiceAssistant = smode.getVoiceAssistant();
        if ("ON".equalsIgnoreCase(voiceAssistant)) {
            mVoiceImg.setVisibility(View.VISIBLE);
        } else {
            mVoiceImg.setVisibility(View.GONE);
        }
        showBalance(result);
    }
    /**
     * Counts the balance text up from count to result in steps of result/20 every 50 ms. For
     * result 100 and count 0 the text shows 5.00, 10.00 and so on up to 100.00 over about a
     * second; the next tick finds count no longer below result and writes result itself. A zero or
     * negative result skips the steps and writes the value on the first tick.
     */
    private void showBalance(final double result) {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if((count< result && result>0)){
                        count+=result/20;
                        tv_huafeiyue.setText(new DecimalFormat("#.00").format(count));
                        handler.postDelayed(this, 50);
                    }else{
                        tv_huafeiyue.setText(result+"");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!MainApplication.getIns().isLogin()){//未登录,返回
            jumpLoginActivty();
            this.finish();
        }
        setContentView(R.layout.act_simple_mode);
        // Views are looked up before listeners are attached and before loadData runs, because the
        // response handler writes into those views.
        initView();
        initListener();
        loadData();
        // Records a tracking event for opening this screen, with an empty extra map.
        Map<String,String> map = new HashMap<String,String>();
        Util.wTEvent(map, "极简模式","jijianmoshi");
    }


    private void loadData() {
        // Request body asks for the simpleHomeR method; the Resolver is built to parse
        // ResolveSignEntity<SimpleMode> and is given mHandler to report to.
        String data = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"simpleHomeR\"},\"dynamicDataNodeName\":\"response_node\"}]";
        HttpRequestClient.postMyServer(this, data, new Resolver(mHandler, new TypeToken<ResolveSignEntity<SimpleMode>>(){}, true));

    }


    private void initListener() {
        ll_back.setOnClickListener(this);
        iv_chongliuliang.setOnClickListener(this);
        iv_jiaohuafei.setOnClickListener(this);
        iv_jifenduihuan.setOnClickListener(this);
        mVoiceImg.setOnClickListener(this);
    }
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_huafeiyue = (TextView) findViewById(R.id.tv_huafeiyue);
        tv_liuliang = (TextView) findViewById(R.id.tv_liuliang);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        iv_jiaohuafei = (ImageView) findViewById(R.id.iv_jiaohuafei);
        iv_chongliuliang = (ImageView) findViewById(R.id.iv_chongliuliang);
        iv_jifenduihuan = (ImageView) findViewById(R.id.iv_jifenduihuan);
        bt_guide = (Button) findViewById(R.id.bt_guide);
        mVoiceImg = (ImageView) findViewById(R.id.iv_voice_assis);
        //默认值
        tv_title.setText("云南移动欢迎您!");
        tv_liuliang.setText("流量：-G");
        tv_jifen.setText("积分：-");
        tv_huafeiyue.setText(0+"");
        //控制引导
        SharedPreferences sharedPreferences = MainApplication.getIns().getSharedPreferences("is_first", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        is_first_into_simple_mode = sharedPreferences.getBoolean("simple_mode", true);
        if(is_first_into_simple_mode){
            bt_guide.setVisibility(View.VISIBLE);
            bt_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap advances one image: with four images, taps one to three show images
                    // two to four, and the fourth tap hides the guide and saves false, so later
                    // visits skip it.
                    pos++;
                    if(pos<guideRes.length){
                        bt_guide.setBackgroundResource(guideRes[pos]);
                    }else{
                        bt_guide.setVisibility(View.GONE);
                        edit.putBoolean("simple_mode", false);
                        edit.commit();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        Map<String,String> map = new HashMap<String,String>();
        switch (v.getId()) {
	        case R.id.ll_back:
	            Intent intent  = new Intent("com.ynmcc.to.main");
	            sendBroadcast(intent);
	            this.finish();
	            break;
	        case R.id.iv_jiaohuafei:
	            String requestUrl = "http://recharge.carrier.example/RECHARGE.html";
	            WebViewUtil.jumpWap(this, "充值", requestUrl, false,"11");
	            break;
	        case R.id.iv_chongliuliang:
	            String rUrl = "https://flow.carrier.example/pages/flow/payFlow.html";
	            WebViewUtil.jumpWap(this, "", rUrl, true,"");
	            break;
	        case R.id.iv_jifenduihuan:
	            String requestUrlJfdh = "https://points.carrier.example/bait/web/app/#/pointsMall";
	            WebViewUtil.jumpWap(this, "", requestUrlJfdh, true,"");
	            break;
	        case R.id.iv_voice_assis:
	        	Intent companyI = new Intent(SimpleModeActivity.this, SmartDeerActivity.class);
	            startActivityNeedLogin(companyI, false);
	            map.put("WT.event","语音助手");
	            Util.wTEvent(map, "极简模式", "jijianmoshi");
	            break;
            default:
                break;
        }
    }
    /**
     * Formats a flow amount. Below 1024 it keeps the value with MB; otherwise it divides by 1024
     * and uses GB, and both branches pass through ResourceUtil.getOneScale. For example 1536 takes
     * the GB branch with 1.5.
     */
    private String unitTrans(double flow){
        double gflow = ResourceUtil.getOneScale(flow/1024);
        String result  = "";
        String unit = "MB";
        if(flow>=1024){
            result = gflow+"GB";
        }else{
            result = ResourceUtil.getOneScale(flow)+unit;
        }
        return result;
    }
}
