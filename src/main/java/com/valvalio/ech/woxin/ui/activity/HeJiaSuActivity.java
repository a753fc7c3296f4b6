/*
 * Lets a signed-in user pick an installed non-system app whose package name contains an entry of a
 * configured list, then routes it through the acceleration SDK behind a VPN prepared by
 * ServiceSinkhole. onCreate finds the views, builds one result dialog, initialises the SDK against
 * sServerIp, scans installed packages and asks the server for the days left on the user's package.
 * The start button goes through the VPN consent step into onActivityResult, which opens the dialog
 * and starts acceleration. On success a PingTest reports figures that reach the views through
 * mHandler as message 300, while isAccelerating, isShowJiaSuData, mCurrentBean and the shared
 * timer carry state between these callbacks.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.model.HeJiaSuAppBean;
import com.valvalio.ech.woxin.model.HeJiaSuResultBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterHeJiaSuSelect;
import com.valvalio.ech.woxin.ui.parse.HeJiaSuTaoCanResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.alibaba.fastjson.JSONObject;
import com.huawei.sa.AccelerationCallBack;
import com.huawei.sa.AccelerationSDK;
import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.ServerInfo;
import com.huawei.sa.speedtest.PingTest;
import com.huawei.sa.speedtest.SpeedTestCallBack;

import eu.faircode.netguard.ServiceSinkhole;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for title buttons, the start button and grid taps, so each
 * registration in this class passes this.
 */
public class HeJiaSuActivity extends BaseActivity implements TitleWidget.TitleButtonEvents,View.OnClickListener,AdapterView.OnItemClickListener {
    /** The acceleration server of the three accelerator screens; a setting, as the other back ends are. */
    public static String sServerIp = "203.0.113.10";
    private TitleWidget titleWidget;
    /**
     * Obtained as a singleton in onCreate and released in onDestroy.
     */
    private AccelerationSDK accelerationSDK;
    /**
     * Null until the first start; a new instance replaces it on each start, and it is stopped on
     * the stop path and in onDestroy.
     */
    private PingTest pingTest;

    /**
     * Result of accelerationSDK.init; when false, a start tap does nothing at all: no tip, and the
     * button stays enabled.
     */
    private boolean mPrepareResult;

    private Button mAccessBtn;
    /**
     * Changed only inside SDK callbacks that report code 0, so it decides whether a tap runs the
     * start path or the stop path.
     */
    private boolean isAccelerating;
    private GridView mGameGridView;
    private ImageView mCurrentImg;
    private TextView mCurrentTxt;
    private LinearLayout mSelectContainer;
    private TextView mTaoCanRemainTxt;

    private AdapterHeJiaSuSelect mSelectAdapter;
    /**
     * Filled once by getAppList and handed to the adapter, so grid positions index this list
     * directly.
     */
    private List<HeJiaSuAppBean> mAppList;

    /**
     * Null when no installed app matched; onClick checks it before anything reads it.
     */
    private HeJiaSuAppBean mCurrentBean;

    private LinearLayout mSuccessLl;
    private TextView mDelayTxt;
    private TextView mDelayUnitTxt;
    private TextView mZongHeTxt;
    private TextView mZongHeUnitTxt;
    private TextView mLossRateTxt;
    private TextView mLossRateUnitTxt;
    private TextView mErrorMessageTxt;
    private TextView mJuaSuIngTxt;
    private LinearLayout mOpenAppLy;
    private TextView mSecondTxt;
    private TextView mDismissDialogTxt;

    /**
     * One dialog is reused for every run; its child views are switched between the in-progress,
     * result and error states.
     */
    private Dialog mDialog;

    /**
     * Created lazily by countDown and reused by later calls.
     */
    private CountDownTimer timer;

    /**
     * Handles three codes: 300 from the ping callback, plus the success and failure codes that
     * HeJiaSuTaoCanResolver sends for the package query.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 300) {
                // Ping results that arrive after the dialog has been dismissed are dropped.
                if (mDialog.isShowing()) {
                    HeJiaSuResultBean resultBean = (HeJiaSuResultBean) msg.obj;

                    mSuccessLl.setVisibility(View.VISIBLE);
                    mErrorMessageTxt.setVisibility(View.GONE);

                    // Shows the raw strings read from RTT, UP and LOSS_RATE and brings back the
                    // unit labels that the in-progress state hid.
                    mDelayTxt.setText(resultBean.getDelayTime());
                    mDelayUnitTxt.setVisibility(View.VISIBLE);
                    mZongHeTxt.setText(resultBean.getSpeedUp());
                    mZongHeUnitTxt.setVisibility(View.VISIBLE);
                    mLossRateTxt.setText(resultBean.getDropRate());
                    mLossRateUnitTxt.setVisibility(View.VISIBLE);
                    // The first result of each dialog session swaps the in-progress text for the
                    // open-app button and starts the countdown. Later results only refresh the
                    // numbers until a tap, the countdown's end or the error dismiss clears the
                    // flag.
                    if (!isShowJiaSuData) {
                        mJuaSuIngTxt.setVisibility(View.GONE);
                        mOpenAppLy.setVisibility(View.VISIBLE);
                        mDismissDialogTxt.setVisibility(View.GONE);
                        mOpenAppLy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Launches the full installed package name, not the shorter list
                                // entry that was given to the SDK.
                                Intent intent = getPackageManager().getLaunchIntentForPackage(mCurrentBean.getAppPakcageName());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                if (!HeJiaSuActivity.this.isFinishing())
                                    mDialog.dismiss();
                                timer.cancel();
                                isShowJiaSuData = false;
                            }
                        });
                        // countDown(10) asks for 10000 ms in 1000 ms ticks; the label divides with
                        // integer truncation, so 9400 ms left shows "(9s)".
                        countDown(10);
                        isShowJiaSuData = true;
                    }
                }
            } else if(msg.what == HeJiaSuTaoCanResolver.RESP_SUCCESS) {
                // The resolver supplies the remaining days as a string; an empty value hides the
                // label, just as a failure does.
                String taoCanRemainDay = (String)msg.obj;
                if (!TextUtils.isEmpty(taoCanRemainDay)) {
                    mTaoCanRemainTxt.setText("套餐剩余："+taoCanRemainDay+"天");
                    mTaoCanRemainTxt.setVisibility(View.VISIBLE);
                } else {
                    mTaoCanRemainTxt.setVisibility(View.GONE);
                }
            } else if(msg.what == HeJiaSuTaoCanResolver.RESP_FAILURE) {
                mTaoCanRemainTxt.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the flag is in place before the base class runs its
        // creation code.
        setNeedLogin(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hejiasu);
        titleWidget = (TitleWidget) findViewById(R.id.hejiasu_tw);
        titleWidget.setTitleBackground(Color.parseColor("#00365F"));
        titleWidget.setBackBtnDrawable(R.drawable.arrow_left);
        titleWidget.setTitleColor(Color.parseColor("#ffffff"));
        mAccessBtn = (Button) findViewById(R.id.submit_btn);
        mGameGridView = (GridView) findViewById(R.id.game_GridView);
        mCurrentImg = (ImageView) findViewById(R.id.current_jia_su_img);
        mCurrentTxt = (TextView) findViewById(R.id.current_jia_su_txt);
        mSelectContainer = (LinearLayout) findViewById(R.id.select_jia_su_ll);
        mTaoCanRemainTxt = (TextView) findViewById(R.id.tao_can_remain_day_txt);
        mSelectAdapter = new AdapterHeJiaSuSelect(this);
        mGameGridView.setAdapter(mSelectAdapter);

        // These views belong to the dialog's layout, so they are looked up on the dialog rather
        // than on the activity.
        mDialog = DialogUtil.createJiasuDialog(this);
        mSuccessLl = (LinearLayout) mDialog.findViewById(R.id.success_content_ll);
        mDelayTxt = (TextView) mDialog.findViewById(R.id.delay_content_txt);
        mDelayUnitTxt = (TextView) mDialog.findViewById(R.id.delay_unit_txt);
        mZongHeTxt = (TextView) mDialog.findViewById(R.id.zong_he_content_txt);
        mZongHeUnitTxt = (TextView) mDialog.findViewById(R.id.zong_he_unit_txt);
        mLossRateTxt = (TextView) mDialog.findViewById(R.id.loss_rate_content_txt);
        mLossRateUnitTxt = (TextView) mDialog.findViewById(R.id.loss_rate_unit_txt);
        mErrorMessageTxt = (TextView) mDialog.findViewById(R.id.conent_txt);
        mJuaSuIngTxt = (TextView) mDialog.findViewById(R.id.jia_su_ing_txt);
        mOpenAppLy = (LinearLayout) mDialog.findViewById(R.id.open_app_ll);
        mSecondTxt = (TextView) mDialog.findViewById(R.id.seconds_txt);
        mDismissDialogTxt = (TextView) mDialog.findViewById(R.id.dismiss_txt);

        mAppList = new ArrayList<>();

        titleWidget.setTitle("手游加速器");
        titleWidget.setTitleButtonEvents(this);
        mAccessBtn.setOnClickListener(this);

        accelerationSDK = AccelerationSDK.getInstance();
        ServerInfo info = new ServerInfo();
        // The static IP is read here, so changing sServerIp later has no effect on an instance
        // that has already been created.
        info.setServerIp(sServerIp);
        info.setAccelerateServerPort(5006);
        info.setHeartBeatServerPort(5010);
        info.setAcquisitionServerPort(5009);
        // The result is kept in mPrepareResult; the user's mobile number comes from
        // MainApplication.
        mPrepareResult = accelerationSDK.init(this,info,"YOUR_CHANNEL_ID",MainApplication.getIns().getMainAppMobile());
        // Needs mAppList and mSelectAdapter to exist first, which is why it runs after both are
        // created.
        getAppList();
        // Asynchronous; the answer arrives later through mHandler.
        sendTaocan();
    }

    @Override
    public void doTitleBtnEvent(View view) {
        if (view.getId() == R.id.title_btn_back) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                String netWorkType = NetWorkUtil.getCurrentNetworkType();
                // Only a type equal to "Wi-Fi", ignoring case, is refused; any other value,
                // including null, passes.
                if ("Wi-Fi".equalsIgnoreCase(netWorkType)) {
                    tip("请切换到4G网络");
                    return;
                }
                if (mCurrentBean == null) {
                    tip("没有可加速的应用");
                    return;
                }
                if (!isAccelerating) {
                    if (mPrepareResult) {
                        accelerationSDK.networkChanged(4);
                        Intent prepare = ServiceSinkhole.prepare(this);
                        // Disabled before consent to block repeat taps; it is enabled again by
                        // onActivityResult on refusal or by the SDK callback.
                        mAccessBtn.setEnabled(false);
                        // prepare returns an Intent when the user must grant VPN consent and null
                        // when consent is already held. Both paths end in onActivityResult, which
                        // ignores requestCode.
                        if (prepare != null) {
                            startActivityForResult(prepare,0);
                        } else {
                            onActivityResult(0, RESULT_OK, null);
                        }
                    }
                } else {
                    mAccessBtn.setEnabled(false);
                    accelerationSDK.networkChanged(4);
                    if (null != pingTest) {
                        pingTest.stop();
                    }
                    // On a nonzero stop code the button is enabled again, but isAccelerating stays
                    // true, so the next tap tries to stop again.
                    accelerationSDK.stopAcceleration(new AccelerationCallBack() {
                        @Override
                        protected void onResult(int i, String s) {
                            mAccessBtn.setEnabled(true);
                            if (0 == i) {
                                isAccelerating = false;
                                mAccessBtn.setText("开始加速");
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ping test, releases the SDK and cancels any countdown, so no callback keeps
        // driving the dialog.
        if (null != pingTest) {
            pingTest.stop();
        }
        accelerationSDK.release();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void dealLoginResult(UserBean loginResultBean) {
        super.dealLoginResult(loginResultBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused VPN consent, or any result other than RESULT_OK, re-enables the button and
        // leaves the dialog closed.
        if (resultCode != RESULT_OK) {
            mAccessBtn.setEnabled(true);
            return;
        }

        // Resets the reused dialog to its in-progress state, whatever the previous run left in it.
        mSuccessLl.setVisibility(View.VISIBLE);
        mErrorMessageTxt.setVisibility(View.GONE);

        mJuaSuIngTxt.setVisibility(View.VISIBLE);
        mOpenAppLy.setVisibility(View.GONE);
        mDismissDialogTxt.setVisibility(View.GONE);

        mDelayTxt.setText("加速中...");
        mZongHeTxt.setText("加速中...");
        mLossRateTxt.setText("加速中...");
        mDelayUnitTxt.setVisibility(View.GONE);
        mZongHeUnitTxt.setVisibility(View.GONE);
        mLossRateUnitTxt.setVisibility(View.GONE);
        mDialog.show();

        // The SDK receives the configured list entry, not the full installed package name; type 3
        // and the effects flag are passed as given.
        AppInfo appInfo = new AppInfo();
        appInfo.setType(3);
        appInfo.setPackageName(mCurrentBean.getEasyPackageName());
        appInfo.setNeedAccelerationEffects(false);
        pingTest = new PingTest();
        accelerationSDK.startAcceleration(appInfo, new AccelerationCallBack() {
            @Override
            protected void onResult(int resultCode, String s) {
                mAccessBtn.setEnabled(true);
                if (0 == resultCode) {
                    isAccelerating = true;
                    mAccessBtn.setText("停止加速");
                    MyLog.d("HeJiaSuActivity","resultCode = 0");

                    // Pinging starts only after the SDK reports code 0.
                    pingTest.start(new SpeedTestCallBack() {
                        @Override
                        protected void onResult(Object o) {
                            MyLog.d("HeJiaSuActivity","pingTest.start SpeedTestCallBack");
                            //json字符串
                            String json = (String)o;
                            // Parsed with fastjson, and each field is read as a string. The bean
                            // is posted through mHandler so the view updates run on the handler's
                            // thread rather than inside the callback.
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            String delayTime = jsonObject.getString("RTT");
                            String speedUp = jsonObject.getString("UP");
                            String dropRate = jsonObject.getString("LOSS_RATE");

                            HeJiaSuResultBean resultBean = new HeJiaSuResultBean();
                            resultBean.setDelayTime(delayTime);
                            resultBean.setSpeedUp(speedUp);
                            resultBean.setDropRate(dropRate);

                            mHandler.sendMessage(mHandler.obtainMessage(300,resultBean));
                        }
                    });

                } else {
                    // On failure the dialog switches to the error view with the numeric code, and
                    // only the dismiss text gets a listener.
                    isAccelerating = false;
                    mAccessBtn.setText("开始加速");
                    mSuccessLl.setVisibility(View.GONE);
                    mErrorMessageTxt.setVisibility(View.VISIBLE);
                    mErrorMessageTxt.setText("错误码:"+resultCode+"。请稍后重新启动加速或联系客服热线");

                    mJuaSuIngTxt.setVisibility(View.GONE);
                    mOpenAppLy.setVisibility(View.GONE);
                    mDismissDialogTxt.setVisibility(View.VISIBLE);

                    mDismissDialogTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!HeJiaSuActivity.this.isFinishing())
                                mDialog.dismiss();
                            isShowJiaSuData = false;
                        }
                    });
                }
            }
        });
    }

    private boolean isShowJiaSuData;
    /**
     * The timer is built only on the first call, so later calls restart it with its first duration
     * whatever seconds they pass. onFinish closes the dialog and clears isShowJiaSuData.
     */
    private void countDown(int seconds) {
        if (timer == null) {
            timer = new CountDownTimer(seconds * 1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mSecondTxt.setText("("+millisUntilFinished/1000+"s)");
                }

                @Override
                public void onFinish() {
                    if (!HeJiaSuActivity.this.isFinishing())
                        mDialog.dismiss();
                    timer.cancel();
                    isShowJiaSuData = false;
                }
            };
        }
        timer.start();
    }

    /**
     * Returns true when the package manager knows the name; NameNotFoundException leaves
     * packageInfo null, which gives false.
     */
    private boolean checkPackInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    private void sendTaocan() {
        // The template carries an "@1" marker in its type field, and HttpUtils.replace receives it
        // together with "1".
        String sendJson = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"querySpeedPacketInfo\",\"type\":\"@1\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
        sendJson = HttpUtils.replace(sendJson,"1");
        // The resolver gets mHandler, which is how the result reaches the label.
        HttpRequestClient.postMyServer(this, sendJson, new HeJiaSuTaoCanResolver(mHandler));
    }

    /**
     * The outer loop runs over the configured names and the inner one over installed packages,
     * skipping apps flagged FLAG_SYSTEM. Matching is by substring, so the list follows the order
     * of the names. With names "abc" and "game", the package "com.abc.game" is added twice, once
     * for each name.
     */
    private void getAppList() {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> names = Constant.JIA_SU_APP_PACKAGE_NAME;
        for (String name : names) {
            for (PackageInfo packageInfo:packageInfos) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    String packageName = packageInfo.packageName;
                    if (packageName.contains(name)) {
                        HeJiaSuAppBean gameBean = new HeJiaSuAppBean();
                        gameBean.setAppPakcageName(packageName);
                        gameBean.setEasyPackageName(name);
                        gameBean.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                        gameBean.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                        gameBean.setState(0);
                        mAppList.add(gameBean);
                    }
                }
            }
        }
        // The first match becomes the selection with state 1; with no match the grid is hidden and
        // gets no item listener.
        if (!mAppList.isEmpty()) {
            mSelectContainer.setVisibility(View.VISIBLE);
            mAppList.get(0).setState(1);
            mCurrentBean = mAppList.get(0);
            mCurrentImg.setImageDrawable(mCurrentBean.getAppIcon());
            mCurrentTxt.setText(mCurrentBean.getAppName());
            mSelectAdapter.setData(mAppList);
            mGameGridView.setOnItemClickListener(this);
        } else {
            mCurrentBean = null;
            mCurrentImg.setImageResource(R.drawable.no_jiasu_app_icon);
            mCurrentTxt.setText("没有可加速的应用");
            mSelectContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry gets state 1 and every other entry gets 0, so exactly one is marked
        // before the adapter redraws.
        mAppList.get(position).setState(1);
        mCurrentBean = mAppList.get(position);
        mCurrentImg.setImageDrawable(mCurrentBean.getAppIcon());
        mCurrentTxt.setText(mCurrentBean.getAppName());
        for (int i = 0; i < mAppList.size(); i++) {
            if (i != position)
                mAppList.get(i).setState(0);
        }
        mSelectAdapter.notifyDataSetChanged();
    }
}
