/*
 * Runs the launch screen: it decides whether this is a first run or an upgrade, shows the privacy
 * and permission prompts, prepares the bundled database and then hands over to HomeActivity.
 * onCreate compares the stored version code with the current one; on an upgrade it wipes
 * preferences, cache, the saved update-dialog file and the message table, and treats the launch as
 * a first run. After consent and permissions, initLoading builds the welcome screen and starts
 * BackgroundTask, whose completion leads to ssoLogindeal and then to handleWelClick.
 * handleWelClick may show a downloaded promotional picture before jumpHomeActivity opens
 * HomeActivity. Several delayed runnables open HomeActivity anyway if the login reply never comes.
 */
package com.valvalio.ech.woxin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.exception.AppManager;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.init.SysInit;
import com.valvalio.ech.woxin.logic.login.SsoLoginLogic;
import com.valvalio.ech.woxin.model.AppUpdateDiaBean;
import com.valvalio.ech.woxin.services.TaskService;
import com.valvalio.ech.woxin.task.MyAsynTask;
import com.valvalio.ech.woxin.task.TaskListener;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.widget.wel.HorizontalScrollLayout;
import com.valvalio.ech.woxin.ui.widget.wel.ScrollLayoutChangeListener;
import com.valvalio.ech.woxin.urlscheme.SchemeHelper;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.BitmapUtil;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.FileUtil;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.valvalio.ech.woxin.utils.PermissionUtil.RequestPermission;
import com.valvalio.ech.woxin.utils.PreferenceUtil;
import com.valvalio.ech.woxin.utils.PushHelper;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 加载界面
 */
@SuppressLint("HandlerLeak")
public class LoadingActivity extends FragmentActivity implements
		TaskListener, OnClickListener, ScrollLayoutChangeListener {

    /**
     * Delay in milliseconds that jumpHomeActivity waits before opening HomeActivity, which is also
     * how long a promotional welcome picture stays on screen.
     */
    public static final int WAIT_TIME = 2000;

	private ImageView mWelImgView;
	private HorizontalScrollLayout mSlideView;
	private TextView mSkipTxt;

	/**
	 * Guide pages added to mSlideView; doChange treats the last index of this list as the final
	 * page.
	 */
	private List<View> viewList = new ArrayList<View>();
	private Button textView;
	private ImageView mT1NextImg, mT2NextImg, mT3NextImg, mT4NextImg, mT5NextImg;

	/**
	 * When false, ssoLogindeal skips the login request and goes straight to handleWelClick; both
	 * branches of initLoading set it to true.
	 */
	private boolean isSsoLogin = false;
	/**
	 * Set in onCreate, either by an upgrade or by the "first_launcher" preference, and chooses
	 * between the privacy dialog with guide view and the plain welcome path.
	 */
	private boolean isFirst;
	private Bitmap guideOneBitmap, guideTwoBitmap, guideThreeBitmap,
			guideFourBitmap, guideFiveBitmap;
	/**
	 * The "before" image is the bundled default that is always shown first; the "after" image is
	 * the downloaded promotional picture, and it stays null unless openPhoto decodes it.
	 */
	private Bitmap changeBeforeWelBitmap, changeAfterWelBitmap;
	/**
	 * "version_code" holds "apk_version_code", the last version whose database was copied;
	 * "is_first" holds the "first_launcher" flag.
	 */
	private SharedPreferences preferences_version_code,
			preferences_Luncher;

	private SsoLoginLogic ssoLogicLogic;

	/**
	 * Set only when the promotional picture's link is not an http URL, and forwarded to
	 * HomeActivity as extras; otherwise they stay null.
	 */
	private String welcomeUrl;
	private String welcomeTitle;

	/**
	 * Gets the reply of the SSO one-key login; success, failure and any other message all continue
	 * the same way through handleWelClick.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int type = msg.what;
			switch (type) {
				case SsoLoginLogic.LOADING_LOGIC_SUCCESS:
					handleWelClick();
					break;

				case SsoLoginLogic.LOADING_LOGIC_FAIL:
					handleWelClick();
					break;

				default:

					handleWelClick();

					break;
			}
		}
	};

	/**
	 * Ends the welcome phase. With a promotional bitmap, it swaps that in, shows the skip text and
	 * makes the picture clickable. It always schedules jumpHomeActivity, so without a click the
	 * picture stays for WAIT_TIME and then HomeActivity opens.
	 */
	private void handleWelClick() {
		if (changeAfterWelBitmap != null) {
			mWelImgView.setImageBitmap(changeAfterWelBitmap);
			mSkipTxt.setVisibility(View.VISIBLE);
            mWelImgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty link makes the picture do nothing when clicked, and in that case no
                    // click event is recorded either.
                    if (!TextUtils.isEmpty(PreferenceUtil.getIns().getWelLinkURL())) {
                        if (WebViewUtil.isHttpUrl(PreferenceUtil.getIns().getWelLinkURL())) {
                            // http links open in the web view straight from this screen, and this
                            // activity finishes, so the delayed jumpHomeActivity check is expected
                            // to find it gone.
                            WebViewUtil.jumpWapFromLoading(LoadingActivity.this, PreferenceUtil.getIns().getWelTitle(), PreferenceUtil.getIns().getWelLinkURL(), false, "3");
                            finish();
                        } else {
                            // Other links are not opened here; they travel to HomeActivity as the
                            // welcomeUrl and welcomeTitle extras in startToHomeActivity.
                            welcomeUrl = PreferenceUtil.getIns().getWelLinkURL();
                            welcomeTitle = PreferenceUtil.getIns().getWelTitle();
                            startToHomeActivity(getIntent());
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        // The analytics event is sent only when a title exists, and "WT.click" is
                        // added only when a click value is stored as well.
                        if (!TextUtils.isEmpty(PreferenceUtil.getIns().getWelTitle())) {
                            map.put("WT.event", "页面点击-" + PreferenceUtil.getIns().getWelTitle());
                            if (!TextUtils.isEmpty(PreferenceUtil.getIns().getWelClick())) {
                                map.put("WT.click", PreferenceUtil.getIns().getWelClick());
                            }
                            Util.wTEvent(map, "欢迎页", "welcome");
                        }
                    }
                }
            });
		}
        jumpHomeActivity();
	}

	@SuppressLint("MissingPermission")
	private void getPhoneInfo() {
		// Collects the device identifiers and model into MainApplication. It runs only after
		// permissions are granted, because checkPms calls it from its success path.
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = "";
		String imei = tm.getDeviceId();

		// imei为空时的解决方案
		if (TextUtils.isEmpty(imei) || "000000000000000".equals(imei)) {
			// With no usable IMEI, the ID is built by joining ANDROID_ID and the build serial.
			imei = Secure.getString(MainApplication.getIns().getContentResolver(),
					Secure.ANDROID_ID)
					+ Build.SERIAL;
		}

		imsi = tm.getSubscriberId();
		String phoneModel = android.os.Build.MODEL;
		String phoneSdk = android.os.Build.VERSION.RELEASE;
		MainApplication.getIns().setImei(imei);
		MainApplication.getIns().setImsi(imsi);
		// getDeviceCode returns its cached key after the first call, so this value stays the same
		// across launches.
		MainApplication.getIns().setDeviceCode(getDeviceCode());

		MainApplication.getIns().setPhoneMode(phoneModel);
		MainApplication.getIns().setPhoneSdk(phoneSdk);
	}

    /**
     * 获取设备唯一码
     */
    @SuppressLint("MissingPermission")
    public String getDeviceCode() {
        // A key already saved under "android_device_key" is returned as is. Only the first call
        // works through the fallbacks below, and each branch saves its result under that key.
        String res = (String) SPUtils.get(MainApplication.getIns(), "android_device_key", "");
        if (res != null && !"".equals(res)) {
            return res;
        }
        WifiManager wifiMng = (WifiManager) MainApplication.getIns()
                .getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
        // With no Wi-Fi info or a placeholder MAC, the SIM serial or ANDROID_ID fallbacks are used.
        WifiInfo info = (wifiMng == null ? null : wifiMng.getConnectionInfo());
        if (info != null) {
            res = info.getMacAddress();
        } else {
            res = "";
        }
        TelephonyManager teleManager = (TelephonyManager) MainApplication.getIns()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = teleManager.getDeviceId();
        if (res != null && !"".equals(res) && !"02:00:00:00:00:00".equals(res)) {
            // Each branch appends the telephony device id; if that id is null, Java string
            // concatenation appends the text "null". For example, MAC m and device id d give the
            // key m followed by d.
            res += tmDevice;
            System.out.println("deviceid=res1=" + res);
            SPUtils.put(MainApplication.getIns(), "android_device_key", res);
            return res;
        }
        String tmSerial = teleManager.getSimSerialNumber();
        // Second choice: the SIM serial number followed by the device id, used when the MAC was
        // empty or the placeholder.
        if (tmSerial != null && !"".equals(tmSerial)) {
            res = tmSerial + tmDevice;
            SPUtils.put(MainApplication.getIns(), "android_device_key", res);
            return res;
        }
        String androidId = Secure.getString(MainApplication.getIns()
                .getContentResolver(), Secure.ANDROID_ID);

        UUID uuid;
        // When ANDROID_ID is missing or equals this constant, a random UUID is used instead of one
        // derived from it. A derived UUID is name-based, so the same ANDROID_ID always gives the
        // same value.
        if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
            try {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                uuid = UUID.randomUUID();
            }
        } else {
            uuid = UUID.randomUUID();
        }
        // Last choice: the UUID's text form (36 characters) followed by the device id.
        res = uuid.toString() + tmDevice;
        SPUtils.put(MainApplication.getIns(), "android_device_key", res);
        return res;
    }

	@SuppressLint("CheckResult")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with AppManager so that jumpHomeActivity can compare this class with
		// AppManager's current activity.
		AppManager.getAppManager().addActivity(this);
		preferences_version_code = getSharedPreferences("version_code",
				MODE_PRIVATE);
		preferences_Luncher = getSharedPreferences("is_first",
				MODE_PRIVATE);
		// Runs the upgrade reset when the current version code is above the stored one. Because
		// the stored default is 0, a fresh install also takes this path. The new code is written
		// only in BackgroundTask.doProcess, so that check still sees the upgrade and copies the
		// database.
		if (compareVersionCode()) {
			FileUtil.cleanSharedPreference(this);
			SharedPreferences.Editor editor = preferences_Luncher.edit();
			if (editor != null) {
				editor.clear();
				editor.commit();
			}
			ACache.get(this).clear();

			isFirst = true;
			// Writing null replaces any saved update-dialog object in "appUpdateDia.s" with a
			// serialized null.
			saveAppUpdate(null);
			LocalDBController.getDaoSession().getMessageDao().deleteAll();
		} else {
			initPreferences();
		}
		// First runs must accept the privacy dialog before the permission check; later runs go
		// straight to checkPms.
		if (isFirst) {
			showPrivacyDia();
		} else {
			checkPms();
		}
	}

	private void checkPms() {
		PermissionUtil.checkPermissions(new RequestPermission() {
			@Override
			public void onRequestPermissionSuccess() {
				// Phone info and push setup need the granted permissions. On failure only
				// initLoading runs, so the MainApplication device fields stay unset.
				getPhoneInfo();
				PushHelper.init();
				initLoading();
			}

			@Override
			public void onRequestPermissionFailure() {
				initLoading();
			}
		},new RxPermissions(this),LoadingActivity.this);
	}

	@Deprecated
	private void showPermissionDialog(){
		// Confirming continues to initLoading and cancelling closes the app screen; it has the
		// same shape as showPrivacyDia.
		final DialogUtil.DialogParams params = new DialogUtil.DialogParams(getResources().getString(R.string.permissions_dialog),"取消", "确定","欢迎使用掌上助手");
		params.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				params.dismiss();
				initLoading();
			}
		});
		params.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				params.dismiss();
				finish();
			}
		});
		DialogUtil.showPermissionDialog(this, params);
	}

	private void initLoading() {
		// The layout must be set before initWelSkin and setWelViewVisible, because both look up
		// views in it.
		setContentView(R.layout.welcome);
		MainApplication.getIns().mOpenTime = System.currentTimeMillis();
		ssoLogicLogic = new SsoLoginLogic(LoadingActivity.this);
		initWelSkin();
		Constant.isStartApp = true;
		// First run: it builds the guide page, stores first_launcher as false so later launches
		// skip this branch, and starts BackgroundTask through startHomeActivity.
		if (isFirst) {
			isSsoLogin = true;
            initGuideView();
            setWelViewVisible(false);
            isFirst = false;
            SharedPreferences.Editor editor = preferences_Luncher.edit();
            editor.putBoolean("first_launcher", isFirst);
            editor.commit();
            startHomeActivity();
		} else {
			isSsoLogin = true;
			setWelViewVisible(false);
			// BackgroundTask copies the database if needed and then leads to ssoLogindeal. The
			// 10-second runnable opens HomeActivity if Util.isClsRunning still reports this
			// activity by then.
			new BackgroundTask(LoadingActivity.this).execute();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Util.isClsRunning(getPackageName(), LoadingActivity.class.getName(), LoadingActivity.this))
                        jumpHomeActivity();
                }
            }, 10*1000);
		}
        // PushHelper handles any push link carried by the launch intent, on both branches.
        PushHelper.jumpUrl(getIntent());
        Util.wTEvent(new HashMap<String, String>(), "欢迎页", "welcome");

	}

	private boolean compareVersionCode() {
		// Example: stored 34 and current 35 give true (an upgrade); stored 35 and current 35 give
		// false.
		return MainApplication.getIns().getVersionCode() > preferences_version_code
				.getInt("apk_version_code", 0);
	}

	private void setWelViewVisible(boolean flag) {
		// false shows the welcome image and progress bar and hides the guide layout; true does the
		// reverse.
		findViewById(R.id.guide_layout).setVisibility(
				flag ? View.VISIBLE : View.GONE);
		mWelImgView.setVisibility(flag ? View.GONE : View.VISIBLE);
		findViewById(R.id.rectangleProgressBar).setVisibility(
				flag ? View.GONE : View.VISIBLE);
	}

	private void initGuideView() {
		mSlideView = (HorizontalScrollLayout) findViewById(R.id.load_sliding_view);
		mSlideView.addChangeListener(this);
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// Only one guide page is built, so viewList holds one entry and doChange's last index is
		// 0.
		View guide01 = LayoutInflater.from(LoadingActivity.this).inflate(
				R.layout.tutorial_one_layout, null);
		mT1NextImg = (ImageView) guide01.findViewById(R.id.guide_first_iv);
		guideOneBitmap = BitmapUtil.readBitMap(LoadingActivity.this, R.drawable.qidong1080);
		mT1NextImg.setImageBitmap(guideOneBitmap);
		viewList.add(guide01);

		ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);

		mSlideView.addView(guide01, localLayoutParams);

		// Starts the slider on the single page at index 0.
		mSlideView.setToScreen(0);
	}

	private void initWelSkin() {
		mWelImgView = (ImageView) findViewById(R.id.id_wel_img_welLogo);
		mSkipTxt = (TextView) findViewById(R.id.skip_txt);
		mSkipTxt.setOnClickListener(this);
		openPhoto();
	}

	private void openPhoto() {

		// -1 means no welcome picture has been downloaded. Otherwise the file is named by this
		// hash code inside the welcome-photo directory.
		int downUrlHasCode = PreferenceUtil.getIns().getWelPicHasCode();
		String endTime = PreferenceUtil.getIns().getWelEndtime();
		System.out.println("downUrlHasCode=="+downUrlHasCode);
		if (-1 != downUrlHasCode) {
			File photo = new File(Constant.DWON_WEL_PHOTO_PATH
					+ File.separator + String.valueOf(downUrlHasCode));
			// If the file is missing or its end time has passed, only the default image is shown
			// and changeAfterWelBitmap stays null, so handleWelClick will not show a promotional
			// picture.
			if (!photo.exists()) {
				changeBeforeWelBitmap = BitmapUtil.readBitMap(this,
						R.drawable.qidong1080);
				mWelImgView.setImageBitmap(changeBeforeWelBitmap);
				return;
			}
			if (!TextUtils.isEmpty(endTime)) {
				if (Util.isOverTime(System.currentTimeMillis(), endTime)) {
					changeBeforeWelBitmap = BitmapUtil.readBitMap(this,
							R.drawable.qidong1080);
					mWelImgView.setImageBitmap(changeBeforeWelBitmap);
					return;
				}
			}

			Options opt = new Options();
			// RGB_565 uses 2 bytes per pixel instead of 4, so a 1080x1920 picture takes 4,147,200
			// bytes rather than 8,294,400.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// The decoded picture is kept but not displayed yet; the default image set below stays
			// until handleWelClick swaps it in.
			changeAfterWelBitmap = BitmapFactory.decodeFile(
					Constant.DWON_WEL_PHOTO_PATH + File.separator
							+ String.valueOf(downUrlHasCode), opt);
		}
		changeBeforeWelBitmap = BitmapUtil.readBitMap(LoadingActivity.this,
				R.drawable.qidong1080);
		mWelImgView.setImageBitmap(changeBeforeWelBitmap);
	}

	private void initPreferences() {
		try {
			// A missing key counts as a first launch; a read failure counts as a later launch.
			isFirst = preferences_Luncher.getBoolean("first_launcher",
					true);
			MyLog.d("loadingactivity", "isFirst = " + isFirst
					+ ",first = "
					+ preferences_Luncher.getBoolean("first_launcher", true));
		} catch (Exception e) {
			isFirst = false;
		}
	}

	@Override
	public void taskCompleted(Object object) throws InterruptedException {
		// Reached when the background task finishes; like taskFailed, it continues to login or the
		// welcome picture whatever the result.
		ssoLogindeal();
	}

	@Override
	public void taskFailed(Object result, Throwable throwable) {

		ssoLogindeal();
	}

	@Override
	public void taskStarted() {

	}

	private void ssoLogindeal() {
		if (!isSsoLogin) {
			handleWelClick();
		} else {
			if (HttpUtils.isNetOK()) {
				// The login reply arrives on handler and leads to handleWelClick. The 5-second
				// runnable opens HomeActivity if this activity is still running and the reply has
				// not moved things on.
				ssoLogicLogic.sendSSOLogicOneKeyReq(handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Util.isClsRunning(getPackageName(), LoadingActivity.class.getName(), LoadingActivity.this))
                            jumpHomeActivity();
                    }
                }, 5*1000);

			} else {
				// Offline launches skip the login and go straight to the welcome phase.
				handleWelClick();
			}
		}
	}

	private void jumpHomeActivity() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Opens HomeActivity only if this activity is still running or is AppManager's
				// current activity. This stops a late runnable from acting after a click has
				// already left this screen.
				if (Util.isClsRunning(getPackageName(),
						LoadingActivity.class.getName(), LoadingActivity.this)
						|| (AppManager.getAppManager().currentActivity() != null
						&& LoadingActivity.class.getName().equals(AppManager.getAppManager().currentActivity()
						.getClass().getName()))) {
                    startToHomeActivity(getIntent());
                }
			}
		}, WAIT_TIME);
	}

    private void startToHomeActivity(Intent intent) {
        // Turns a scheme launch intent into a target intent, or starts from an empty intent if
        // there is none. setClass then always makes HomeActivity the destination, and the welcome
        // link extras are added, null unless the picture was clicked.
        Intent i = SchemeHelper.invokeSchemeToIntent(intent);
        if (i == null) i = new Intent();
        i.setClass(LoadingActivity.this, HomeActivity.class);
        i.putExtra("welcomeUrl", welcomeUrl);
        i.putExtra("welcomeTitle", welcomeTitle);
        startActivity(i);
        // Finishing removes the launch screen from the back stack.
        finish();
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
	}

	private void startHomeActivity() {
		setWelViewVisible(false);
		new BackgroundTask(LoadingActivity.this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both controls leave the welcome screen: angry_btn through the background task path,
			// and the skip text directly to HomeActivity.
			case R.id.angry_btn:
				startHomeActivity();
				break;
			case R.id.skip_txt:
				startToHomeActivity(getIntent());
				break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Releases the decoded bitmaps through BitmapUtil once the screen is gone.
		BitmapUtil.recycleBitmap(guideOneBitmap);
		BitmapUtil.recycleBitmap(guideTwoBitmap);
		BitmapUtil.recycleBitmap(guideThreeBitmap);
		BitmapUtil.recycleBitmap(guideFourBitmap);
		BitmapUtil.recycleBitmap(changeBeforeWelBitmap);
		BitmapUtil.recycleBitmap(changeAfterWelBitmap);
		System.gc();
	}

	@Override
	public void doChange(int whichScreen, int nextScree) {
		// Starts the background task when the user settles on the last guide page; with one page,
		// doChange(0, 0) triggers it.
		if (whichScreen == (viewList.size() - 1)
				&& nextScree == (viewList.size() - 1)) {
			startHomeActivity();
		}
	}

	private class BackgroundTask extends MyAsynTask<Object, Integer, Integer> {

		public BackgroundTask(TaskListener listener) {
			super(listener);

		}

		@Override
		protected void onFinish(Object result) {
			// The bundled database is in place; TaskService asks the server whether its data has
			// a newer version.
			startService(new Intent(Constant.TASK_CHECK_DB_FILE_ACTION).setClass(LoadingActivity.this,
					TaskService.class));
		}

		@Override
		protected Object doProcess(Object... params) {
			try {
				/*
				 * 升级之后替换DB
				 */
				String apk_db_filepath = Constant.APK_DB_PATH + "ecmcc.db";
				File apk_file = new File(apk_db_filepath);
				/* 数据库不存在或者升级之后替换DB */
				if (!apk_file.exists() || compareVersionCode()) {
					// The version code is stored only after the database copy. If initEcmcDB
					// throws, the next launch copies again.
					//拷贝db
					SysInit.initEcmcDB();
					SharedPreferences.Editor editor = preferences_version_code
							.edit();
					editor.putInt("apk_version_code", MainApplication.getIns()
							.getVersionCode());
					editor.commit();
				}
			} catch (Exception e) {
				return 0;
			}
			return 1;
		}

		@Override
		protected void valListener() {
			// Continues the launch flow with the login step once the task signals its listener.
			ssoLogindeal();
		}
	}

	/**
	 * Adds the user's phone number to an analytics map: the logged-in number, or else the cached
	 * "myCellPhone" value. It also adds the device id, channel, page values and platform tag, then
	 * sends the event. Any exception is swallowed so that analytics never interrupts the caller.
	 */
	public static void wTEvent(Map<String, String> map, String si_n, String si_s, String si_x) {
		try {
			if (MainApplication.getIns().isLogin()) {
				map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());

			} else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
				map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
			}
			/* 获取设备唯一码 */
			map.put("WT.cid", NetWorkUtil.getImei());
			map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
			// si_n is optional; si_s and si_x are always put, even when null.
			if (si_n != null) {
				map.put("WT.si_n", si_n);
			}
			map.put("WT.si_s", si_s);
			map.put("WT.si_x", si_x);
			map.put("WT.plat", "ynapp_hsh");
			CalnenixDataCollector.getInstance().onCustomEvent("denglu", "click", map);
		} catch (Exception e) {

		}
	}


	private void saveAppUpdate(AppUpdateDiaBean appUpdateDiaBean) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces the file's earlier contents instead of appending.
			fos = openFileOutput("appUpdateDia.s",
					MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(appUpdateDiaBean);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try block, so a failure closing one does not stop
			// the other from being closed.
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示隐私协议的提示框
	 */
	private void showPrivacyDia() {
		final DialogUtil.DialogParams params = new DialogUtil.DialogParams("感谢您信任并使用掌上助手APP。\n\n当您使用本APP前，请仔细阅读《隐私政策》，了解我们对您个人信息的处理规则及申请权限的目的，尤其是加粗部分，请重点阅读。\n\n我们深知个人隐私的重要性，在您使用我们的产品和服务时所提供的个人信息将只用于本《隐私政策》中规定的用途。为了您更好的使用本APP，请您在使用前仔细阅读并确认您已经充分理解本《隐私政策》的内容\n","不同意退出", "同意并使用","掌上助手《隐私政策》说明");
		params.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				params.dismiss();
				// Agreeing moves on to the permission check; declining finishes the activity
				// before any identifiers are read.
				checkPms();
			}
		});
		params.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				params.dismiss();
				finish();
			}
		});
		DialogUtil.showPermissionDialog(this, params);
	}
}
