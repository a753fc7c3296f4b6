/*
 * Runs a screen that starts and stops network acceleration through the acceleration SDK singleton
 * and shows the remaining package days. onCreate binds the title, the submit button and the views
 * inside a dialog built by DialogUtil. It then initializes the SDK and posts the package query.
 * The submit button toggles between startAcceleration and stopAcceleration, tracked by
 * isAccelerating. Successful starts reach mHandler as message 300, which switches the dialog to
 * its success state and starts a 10 second countdown that dismisses it. mHandler also receives the
 * package query results, and onDestroy releases the SDK and cancels the countdown.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.valvalio.ech.woxin.model.HeJiaSuAppBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.HeJiaSuTaoCanResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.alibaba.fastjson.JSONObject;
import com.huawei.savip.AccelerationCallBack;
import com.huawei.savip.AccelerationSDK;

public class HeJiaSuBrowserActivity extends BaseActivity implements TitleWidget.TitleButtonEvents, View.OnClickListener {
    private TitleWidget titleWidget;
    private Button mAccessBtn;
    private HeJiaSuAppBean mCurrentBean;
    private ImageView mCurrentImg;
    private TextView mCurrentTxt;
    /**
     * True after a start result of 0 or errorCode 10005, false after a failed start or a
     * successful stop; the submit button uses it to choose start or stop.
     */
    private boolean isAccelerating;
    /**
     * Result of accelerationSDK.init; while false, pressing the submit button to start does
     * nothing.
     */
    private boolean mPrepareResult;
    private AccelerationSDK accelerationSDK;
    private LinearLayout mSelectContainer;
    private TextView mTaoCanRemainTxt;
    private Dialog mDialog;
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
    /**
     * Created lazily by countDown and reused, so it keeps the duration it was first built with
     * until onDestroy nulls it.
     */
    private CountDownTimer timer;
    private TextView mDismissDialogTxt;
    /**
     * Set once the success dialog has been set up, so repeated 300 messages don't rebind the click
     * or restart the countdown; cleared by each path that dismisses the dialog.
     */
    private boolean isShowJiaSuData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        setNeedLogin(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hejiasu);
        titleWidget = (TitleWidget) findViewById(R.id.hejiasu_tw);
        titleWidget.setTitleBackground(Color.parseColor("#00365F"));
        titleWidget.setBackBtnDrawable(R.drawable.arrow_left);
        titleWidget.setTitleColor(Color.parseColor("#ffffff"));
        mAccessBtn = (Button) findViewById(R.id.submit_btn);
        mCurrentImg = (ImageView) findViewById(R.id.current_jia_su_img);
        mCurrentTxt = (TextView) findViewById(R.id.current_jia_su_txt);
        mSelectContainer = (LinearLayout) findViewById(R.id.select_jia_su_ll);
        mSelectContainer.setVisibility(View.GONE);
        mTaoCanRemainTxt = (TextView) findViewById(R.id.tao_can_remain_day_txt);
        // The fields assigned below come from the dialog's own view tree, not from the activity
        // layout, so they stay valid while the dialog is hidden and shown again.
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
        titleWidget.setTitle("上网加速器");
        titleWidget.setTitleButtonEvents(this);
        mAccessBtn.setOnClickListener(this);
        accelerationSDK = AccelerationSDK.getInstance();
        // Only the boolean result is kept; nothing here retries init, so a false result disables
        // starting for the life of this activity.
        mPrepareResult = accelerationSDK.init(this, HeJiaSuActivity.sServerIp, 5006, "YOUR_APP_ID",
                MainApplication.getIns().getMainAppMobile());
        setCurrentBean();
        sendTaocan();
    }

    @Override
    public void doTitleBtnEvent(View view) {
        if (view.getId() == R.id.title_btn_back) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn) {
            // The Wi-Fi check runs before the start/stop branch, so on Wi-Fi neither starting nor
            // stopping is possible; the tip is the only effect.
            if ("Wi-Fi".equalsIgnoreCase(NetWorkUtil.getCurrentNetworkType())) {
                tip("请切换到4G网络");
                return;
            }
            if (!isAccelerating) {
                if (mPrepareResult == false) {
                    return;
                }
                // The same networkChanged(4) call is made before both the start and the stop
                // request.
                accelerationSDK.networkChanged(4);
                // The button stays disabled until the SDK callback re-enables it, which blocks a
                // second request while one is pending.
                mAccessBtn.setEnabled(false);
                // The dialog is reset to its in-progress state: metric views show placeholder
                // text, unit labels are hidden, and the open-app and dismiss rows are hidden.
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
                // The duration argument is 60 * 60 * 24 = 86400.
                accelerationSDK.startAcceleration(60 * 60 * 24, new AccelerationCallBack() {
                    @Override
                    protected void onResult(int resultCode, String resultData) {
                        mAccessBtn.setEnabled(true);
                        if (resultCode == 0) {
                            isAccelerating = true;
                            mAccessBtn.setText("停止加速");
                            MyLog.d("HeJiaSuActivity", "resultCode = " + resultCode + "");
                            // The success state is applied by mHandler's message 300 handling
                            // rather than in this callback; the result text travels along as
                            // msg.obj.
                            mHandler.sendMessage(mHandler.obtainMessage(300, resultData));
                        } else {
                            if (resultCode == -1) {
                                // For -1 the result text is parsed as a JSON object; an errorCode
                                // of 10005 follows the success path and returns before the failure
                                // handling below.
                                JSONObject js = JSONObject.parseObject(resultData);
                                int errorCode = js.getInteger("errorCode");
                                // 10005 is treated as already accelerating
                                if (errorCode == 10005) {
                                    isAccelerating = true;
                                    mAccessBtn.setText("停止加速");
                                    mHandler.sendMessage(mHandler.obtainMessage(300, resultData));
                                    return;
                                }
                            }
                            // Any other failure puts the button back to start and shows the
                            // numeric resultCode, e.g. -2 gives "错误码:-2。…". The dismiss text is
                            // then the only way out of the dialog.
                            isAccelerating = false;
                            mAccessBtn.setText("开始加速");
                            mSuccessLl.setVisibility(View.GONE);
                            mErrorMessageTxt.setVisibility(View.VISIBLE);
                            mErrorMessageTxt.setText("错误码:" + resultCode + "。请稍后重新启动加速或联系客服热线");
                            mJuaSuIngTxt.setVisibility(View.GONE);
                            mOpenAppLy.setVisibility(View.GONE);
                            mDismissDialogTxt.setVisibility(View.VISIBLE);
                            mDismissDialogTxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // isFinishing is checked so the dialog isn't dismissed while
                                    // the activity is finishing; the flag is cleared either way.
                                    if (!isFinishing()) {
                                        mDialog.dismiss();
                                    }
                                    isShowJiaSuData = false;
                                }
                            });
                        }
                    }
                });
            } else {
                // Stop path: the state changes only when resultCode is 0. On any other code the
                // button is re-enabled but keeps its stop label and isAccelerating stays true.
                mAccessBtn.setEnabled(false);
                accelerationSDK.networkChanged(4);
                accelerationSDK.stopAcceleration(new AccelerationCallBack() {
                    @Override
                    protected void onResult(int resultCode, String resultData) {
                        mAccessBtn.setEnabled(true);
                        if (resultCode == 0) {
                            isAccelerating = false;
                            mAccessBtn.setText("开始加速");
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is released on each destroy. The timer is nulled so that countDown would build a
        // fresh one.
        accelerationSDK.release();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void dealLoginResult(UserBean mLoginBean) {
        super.dealLoginResult(mLoginBean);
    }

    /**
     * 倒计时
     */
    private void countDown(int timeSize) {
        // The timeSize check only applies when the timer is first created; later calls restart the
        // existing timer with its original length. countDown(10) gives 10000 ms with a tick every
        // 1000 ms.
        if (timer == null) {
            timer = new CountDownTimer(timeSize * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 9600 ms remaining shows "(9s)".
                    mSecondTxt.setText("(" + millisUntilFinished / 1000 + "s)");
                }

                @Override
                public void onFinish() {
                    if (!isFinishing()) {
                        mDialog.dismiss();
                    }
                    timer.cancel();
                    isShowJiaSuData = false;
                }
            };
        }
        timer.start();
    }

    /**
     * 检查是否安装指定的包名的app
     */
    private boolean checkPackInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed,
            // which leaves packageInfo null and makes the method return false.
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 发起查询套餐剩余天数请求
     */
    private void sendTaocan() {
        // The request body holds an "@1" placeholder and is passed with "2" to HttpUtils.replace
        // before posting.
        String mUrl = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"querySpeedPacketInfo\",\"type\":\"@1\"}," +
                "\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
        // HeJiaSuTaoCanResolver gets mHandler, and the query's outcome comes back to it as
        // RESP_SUCCESS or RESP_FAILURE.
        HttpRequestClient.postMyServer(this, HttpUtils.replace(mUrl, "2"),
                new HeJiaSuTaoCanResolver(mHandler));
    }

    private void setCurrentBean() {
        // A fresh, empty bean is used, and the icon and label are fixed to the browsing entry.
        mCurrentBean = new HeJiaSuAppBean();
        mCurrentImg.setImageResource(R.drawable.jiasu_browse_icon);
        mCurrentTxt.setText("上网");
    }

    /**
     * Built during field initialization, so it uses the looper of the thread that constructs the
     * activity. All dialog and package-days updates pass through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 300) {
                // If the dialog was already dismissed, a late success message is dropped without
                // changing any view.
                if (mDialog.isShowing()) {
                    String result = (String) msg.obj;
                    mSuccessLl.setVisibility(View.GONE);
                    mErrorMessageTxt.setVisibility(View.VISIBLE);
                    mErrorMessageTxt.setText("加速成功。");
                    if (isShowJiaSuData == false){
                        mJuaSuIngTxt.setVisibility(View.GONE);
                        mOpenAppLy.setVisibility(View.VISIBLE);
                        mDismissDialogTxt.setVisibility(View.GONE);
                        // The open-app row opens a fixed web address with ACTION_VIEW, then
                        // dismisses the dialog, stops the countdown and clears the setup flag so
                        // the next success shows it again.
                        mOpenAppLy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Uri uri = Uri.parse("http://wap.carrier.example/");
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                                if (!isFinishing()) {
                                    mDialog.dismiss();
                                }
                                timer.cancel();
                                isShowJiaSuData = false;
                            }
                        });
                        // The countdown starts before the flag is set. Its onFinish dismisses the
                        // dialog after 10 seconds unless the user acts first.
                        countDown(10);
                        isShowJiaSuData = true;
                    }
                }
            } else if (msg.what == HeJiaSuTaoCanResolver.RESP_SUCCESS) {
                // The resolver's payload is the remaining day count as text, e.g. "30" shows
                // "套餐剩余：30天". Null or empty hides the label instead.
                String tag = (String) msg.obj;
                if (!TextUtils.isEmpty(tag)) {
                    mTaoCanRemainTxt.setText("套餐剩余：" + tag + "天");
                    mTaoCanRemainTxt.setVisibility(View.VISIBLE);
                } else {
                    mTaoCanRemainTxt.setVisibility(View.GONE);
                }
            } else if (msg.what == HeJiaSuTaoCanResolver.RESP_FAILURE) {
                // A failed query hides the label rather than showing a stale or empty value.
                mTaoCanRemainTxt.setVisibility(View.GONE);
            }
        }
    };
}
