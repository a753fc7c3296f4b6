/*
 * Lets the user accelerate the installed WeChat client through the acceleration SDK and shows live
 * link statistics in a dialog. onCreate binds the page and dialog views. It then initialises the
 * SDK with the server address, ports and logged-in mobile number, looks for WeChat with
 * checkWechatInstall and asks the server for the remaining package days with sendTaocan. The
 * button either starts or stops acceleration, depending on isAccelerating; starting first obtains
 * consent through ServiceSinkhole.prepare and then continues in onActivityResult. Ping results and
 * the package-days reply reach the views only through mHandler, and the first ping result starts a
 * countdown that closes the dialog.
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
import com.valvalio.ech.woxin.model.HeJiaSuResultBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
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

import java.util.List;

import eu.faircode.netguard.ServiceSinkhole;

/**
 * 和加速微信加速界面
 */
public class HeJiaSuWeChatActivity extends BaseActivity implements
		TitleWidget.TitleButtonEvents, View.OnClickListener {

	private TitleWidget titleWidget;

	/**
	 * WeChat package found by checkWechatInstall, or null when none was found; onClick refuses to
	 * accelerate while it is null.
	 */
	private HeJiaSuAppBean mCurrentBean;

	/** 加速按钮 */
	private Button mAccessBtn;

	/** 当前正在加速的应用图标 */
	private ImageView mCurrentImg;

	/** 应用加速的名称 */
	private TextView mCurrentTxt;

	private LinearLayout mSelectContainer;

	/** 打开加速通道的ID */
	private String APP_ID = "YOUR_APP_ID";

	/**
	 * Dialog from DialogUtil; every dialog view field below is looked up inside it in onCreate, so
	 * it must exist before them.
	 */
	private Dialog mDialog;

	private LinearLayout mSuccessLl;

	private LinearLayout mOpenAppLy;

	private TextView mDelayTxt;

	private TextView mDelayUnitTxt;

	private TextView mZongHeTxt;

	private TextView mZongHeUnitTxt;

	private TextView mLossRateTxt;

	private TextView mLossRateUnitTxt;

	private TextView mErrorMessageTxt;

	private TextView mJuaSuIngTxt;

	private TextView mSecondTxt;

	private TextView mDismissDialogTxt;

	/** 是否是加速过程数据 */
	private boolean isShowJiaSuData;

	/**
	 * Built on the first countDown call and reused after that; onDestroy cancels it and clears it.
	 */
	private CountDownTimer timer;

	/**
	 * Changes only when a start or stop callback reports result code 0; it decides whether the
	 * button starts or stops.
	 */
	private boolean isAccelerating;

	/**
	 * Result of AccelerationSDK.init; when false, the start branch of onClick does nothing and
	 * leaves the button enabled.
	 */
	private boolean mPrepareResult;

	/**
	 * A new instance is made for each start in onActivityResult and runs only after acceleration
	 * succeeds; it is stopped before a stop request.
	 */
	private PingTest pingTest;

	/** 用来显示套餐剩余天数的字段 */
	private TextView mTaoCanRemainTxt;

	private AccelerationSDK accelerationSDK;

	// handler处理
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Ping results that arrive after the dialog has closed are dropped.
			if (msg.what == 300) {
				if (mDialog.isShowing()) {
					HeJiaSuResultBean bean = (HeJiaSuResultBean) msg.obj;
					mSuccessLl.setVisibility(View.VISIBLE);
					mErrorMessageTxt.setVisibility(View.GONE);
					mDelayTxt.setText(bean.getDelayTime());
					mDelayUnitTxt.setVisibility(View.VISIBLE);
					mZongHeTxt.setText(bean.getSpeedUp());
					mZongHeUnitTxt.setVisibility(View.VISIBLE);
					mLossRateTxt.setText(bean.getDropRate());
					mLossRateUnitTxt.setVisibility(View.VISIBLE);
					// Only the first result after the dialog opens shows the open-app link and
					// starts the 10-second countdown. The flag then stays true, so later results
					// only refresh the three numbers, until a dismissal resets it.
					if (!isShowJiaSuData) {
						mJuaSuIngTxt.setVisibility(View.GONE);
						mOpenAppLy.setVisibility(View.VISIBLE);
						mDismissDialogTxt.setVisibility(View.GONE);
						mOpenAppLy.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Launches WeChat in a new task, closes the dialog and cancels the
								// countdown so its onFinish does not run afterwards.
								Intent intent = getPackageManager()
										.getLaunchIntentForPackage(
												mCurrentBean
														.getAppPakcageName());
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								if (!isFinishing())
									mDialog.dismiss();
								timer.cancel();
								isShowJiaSuData = false;
							}
						});
						countDown(10);
						isShowJiaSuData = true;
					}
				}
			} else if (msg.what == HeJiaSuTaoCanResolver.RESP_SUCCESS) {
				String remainDays = (String) msg.obj;
				// An empty or null day string hides the label instead of showing "套餐剩余：天".
				if (!TextUtils.isEmpty(remainDays)) {
					mTaoCanRemainTxt.setText("套餐剩余：" + remainDays + "天");
					mTaoCanRemainTxt.setVisibility(View.VISIBLE);
				} else {
					mTaoCanRemainTxt.setVisibility(View.GONE);
				}
			} else if (msg.what == HeJiaSuTaoCanResolver.RESP_FAILURE) {
				mTaoCanRemainTxt.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		// The dialog is created before its child views are fetched from it.
		mDialog = DialogUtil.createJiasuDialog(this);
		mSuccessLl = (LinearLayout) mDialog
				.findViewById(R.id.success_content_ll);
		mDelayTxt = (TextView) mDialog.findViewById(R.id.delay_content_txt);
		mDelayUnitTxt = (TextView) mDialog.findViewById(R.id.delay_unit_txt);
		mZongHeTxt = (TextView) mDialog.findViewById(R.id.zong_he_content_txt);
		mZongHeUnitTxt = (TextView) mDialog.findViewById(R.id.zong_he_unit_txt);
		mLossRateTxt = (TextView) mDialog
				.findViewById(R.id.loss_rate_content_txt);
		mLossRateUnitTxt = (TextView) mDialog
				.findViewById(R.id.loss_rate_unit_txt);
		mErrorMessageTxt = (TextView) mDialog.findViewById(R.id.conent_txt);
		mJuaSuIngTxt = (TextView) mDialog.findViewById(R.id.jia_su_ing_txt);
		mOpenAppLy = (LinearLayout) mDialog.findViewById(R.id.open_app_ll);
		mSecondTxt = (TextView) mDialog.findViewById(R.id.seconds_txt);
		mDismissDialogTxt = (TextView) mDialog.findViewById(R.id.dismiss_txt);
		titleWidget.setTitle("微信加速器");
		titleWidget.setTitleButtonEvents(this);
		mAccessBtn.setOnClickListener(this);
		accelerationSDK = AccelerationSDK.getInstance();

		// The server address comes from HeJiaSuActivity, and the three ports are passed to the SDK
		// as given.
		ServerInfo serverInfo = new ServerInfo();
		serverInfo.setServerIp(HeJiaSuActivity.sServerIp);
		serverInfo.setAccelerateServerPort(5006);
		serverInfo.setHeartBeatServerPort(5010);
		serverInfo.setAcquisitionServerPort(5009);
		mPrepareResult = accelerationSDK.init(this, serverInfo, APP_ID,
				MainApplication.getIns().getMainAppMobile());
		checkWechatInstall();
		sendTaocan();
	}

	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_btn) {
			// Acceleration is refused only when the type string equals "Wi-Fi" ignoring case; any
			// other string passes.
			String netType = NetWorkUtil.getCurrentNetworkType();
			if ("Wi-Fi".equalsIgnoreCase(netType)) {
				tip("请切换到4G网络");
				return;
			}

			if (mCurrentBean == null) {
				tip("没有可加速的应用");
				return;
			}

			if (!isAccelerating) {
				if (mPrepareResult) {
					// networkChanged(4) is reported before both starting and stopping.
					accelerationSDK.networkChanged(4);
					Intent prepare = ServiceSinkhole.prepare(this);
					// The button stays disabled until the consent result or the SDK callback
					// enables it again.
					mAccessBtn.setEnabled(false);
					// A null intent means consent is already in place, so onActivityResult is
					// called directly with resultCode -1, which equals RESULT_OK and runs the
					// start path.
					if (prepare != null) {
						startActivityForResult(prepare, 0);
					} else {
						// start accelerate
						onActivityResult(0, -1, null);
					}

				}
			} else {
				mAccessBtn.setEnabled(false);
				accelerationSDK.networkChanged(4);
				if (pingTest != null) {
					pingTest.stop();
				}
				// The button is enabled again whatever the outcome, but the state and label flip
				// back only on result code 0; on any other code isAccelerating stays true.
				accelerationSDK.stopAcceleration(new AccelerationCallBack() {
					@Override
					protected void onResult(int resultCode, String resultInfo) {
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
		// Releasing the SDK and cancelling the countdown here keeps the timer's onFinish from
		// touching the dialog after the activity is gone.
		accelerationSDK.release();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void dealLoginResult(UserBean userBean) {
		super.dealLoginResult(userBean);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any code other than RESULT_OK, such as a declined consent screen, only re-enables the
		// button.
		if (resultCode != RESULT_OK) {
			mAccessBtn.setEnabled(true);
			return;
		}
		// Resets the dialog to its in-progress state: placeholders in all three values, units
		// hidden, and no open-app or dismiss link.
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
		/** 开始加速 */
		AppInfo appinfo = new AppInfo();
		// Accelerates the package stored as the easy package name, with effect reporting turned
		// off.
		appinfo.setType(3);
		appinfo.setPackageName(mCurrentBean.getEasyPackageName());
		appinfo.setNeedAccelerationEffects(false);
		pingTest = new PingTest();

		accelerationSDK.startAcceleration(appinfo,
				new AccelerationCallBack() {
					@Override
					protected void onResult(int resultCode, String resultInfo) {
						mAccessBtn.setEnabled(true);
						// Only a zero result starts the ping test. Its result string is parsed as
						// JSON for the RTT, UP and LOSS_RATE keys, then posted as message 300
						// rather than written to views from the callback.
						if (resultCode == 0) {
							isAccelerating = true;
							mAccessBtn.setText("停止加速");
							MyLog.d("HeJiaSuActivity", "resultCode = 0");
							pingTest.start(new SpeedTestCallBack() {
								@Override
								protected void onResult(Object resultInfo) {
									MyLog.d("HeJiaSuActivity",
											"pingTest.start SpeedTestCallBack");
									JSONObject json = JSONObject
											.parseObject((String) resultInfo);
									String delayTime = json
											.getString("RTT");
									String speedUp = json
											.getString("UP");
									String dropRate = json
											.getString("LOSS_RATE");
									HeJiaSuResultBean bean = new HeJiaSuResultBean();
									bean.setDelayTime(delayTime);
									bean.setSpeedUp(speedUp);
									bean.setDropRate(dropRate);
									mHandler.sendMessage(mHandler
											.obtainMessage(300, bean));
								}
							});
						} else {
							// Any non-zero code replaces the statistics with the error text
							// containing that code, and shows a dismiss link that also clears
							// isShowJiaSuData.
							isAccelerating = false;
							mAccessBtn.setText("开始加速");
							mSuccessLl.setVisibility(View.GONE);
							mErrorMessageTxt.setVisibility(View.VISIBLE);
							mErrorMessageTxt.setText("错误码:" + resultCode
									+ "。请稍后重新启动加速或联系客服热线");
							mJuaSuIngTxt.setVisibility(View.GONE);
							mOpenAppLy.setVisibility(View.GONE);
							mDismissDialogTxt.setVisibility(View.VISIBLE);
							mDismissDialogTxt
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											if (!isFinishing())
												mDialog.dismiss();
											isShowJiaSuData = false;
										}
									});
						}
					}
				});
	}

	/**
	 * Counts down in the dialog and closes it at the end. The timer is built only on the first
	 * call, so later calls restart it with the first call's length. The label is integer-divided
	 * by 1000, so 9990 ms remaining shows "(9s)".
	 */
	private void countDown(int seconds) {
		if (timer == null) {
			timer = new CountDownTimer(seconds * 1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					mSecondTxt.setText("(" + millisUntilFinished / 1000 + "s)");
				}

				@Override
				public void onFinish() {
					if (!isFinishing())
						mDialog.dismiss();
					timer.cancel();
					isShowJiaSuData = false;
				}
			};
		}
		timer.start();
	}

	/********************************************************
	 * 自定义工具方法
	 ****************************************************/

	private boolean checkPackInfo(String packname) {
		// A missing package throws NameNotFoundException, which is printed and leaves the result
		// false; a known package returns true.
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packname, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	/**
	 * Posts the remaining-days query; HeJiaSuTaoCanResolver reports back to mHandler with
	 * RESP_SUCCESS and the day string, or with RESP_FAILURE.
	 */
	private void sendTaocan() {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"querySpeedPacketInfo\",\"type\":\"@1\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
		jsonParam = HttpUtils.replace(jsonParam,
				"3");
		HttpRequestClient.postMyServer(this, jsonParam,
				new HeJiaSuTaoCanResolver(mHandler));
	}

	/**
	 * Scans installed packages, skips those flagged as system apps, and takes the first whose name
	 * contains com.tencent.mm. That name fills both package fields, so launching and accelerating
	 * target the same package.
	 */
	private void checkWechatInstall() {
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		String packname;
		for (PackageInfo packageInfo : packages) {
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				continue;
			packname = packageInfo.packageName;
			if (packname.contains("com.tencent.mm")) {
				HeJiaSuAppBean bean = new HeJiaSuAppBean();
				bean.setAppPakcageName(packname);
				bean.setEasyPackageName(packname);
				bean.setAppIcon(packageInfo.applicationInfo
						.loadIcon(getPackageManager()));
				bean.setAppName(packageInfo.applicationInfo.loadLabel(
						getPackageManager()).toString());
				bean.setState(0);
				mCurrentBean = bean;
				break;
			}
		}
		// Without a match, the page shows a placeholder icon and text, and onClick then stops at
		// its null check.
		if (mCurrentBean != null) {
			mCurrentImg.setImageDrawable(mCurrentBean.getAppIcon());
			mCurrentTxt.setText(mCurrentBean.getAppName());
		} else {
			mCurrentBean = null;
			mCurrentImg.setImageResource(R.drawable.no_jiasu_app_icon);
			mCurrentTxt.setText("没有可加速的应用");
		}
	}
}
