/*
 * Runs a shake-to-draw screen: on creation it hides the page behind a loading layout and posts a
 * count request, and cntHandler either shows the page with shaking disabled when the count is 0 or
 * starts the ShakeListener. A detected shake reaches sharkHandler, which plays a sound and calls
 * getAct; that stops the listener and posts the draw request, whose result in actHandler fills and
 * shows a popup. Dismissing the popup restarts the listener unless the remaining count is 0.
 * isInit, isPopShow and the static isLock gate each restart in onResume and onDismiss, and a
 * screen receiver stops shaking when the screen turns off.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.GiftInfo;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.event.ShakeListener;
import com.valvalio.ech.woxin.ui.activity.yaoyiyao.anim.SceneAnimation;
import com.valvalio.ech.woxin.ui.parse.ActShakeCntResolver;
import com.valvalio.ech.woxin.ui.parse.ActShakeResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.BitmapUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 摇一摇界面
 */
@SuppressLint({ "InflateParams", "HandlerLeak", "UseSparseArrays", "NewApi" })
public class ActShakeActivity extends BaseActivity implements View.OnClickListener {
	UiLoadingLayout mLoadingLayout;
	RelativeLayout shake_bg;
	private ImageView shake_img;
	// Two frame bitmaps for the shake animation, kept in a field so onDestroy can recycle each
	// one.
	private Bitmap[] imageYAOYIYAO;
	private Button back, share, xq_bt, left_bt, right_bt;
	// Decoded background bitmap, recycled in onDestroy.
	private Bitmap bgBitMap;
	PopupWindow	shakePop;
	private TextView time, act_desc;
	private ImageView act_bg_img;
	private String descName, descUrl;
	private JudgeUrlLogic judgeUrlLogic;
	private LinearLayout	descLayout;
	private SoundPool sndPool;
	// Maps 0 to the shake sound id and 1 to the match sound id; filled by the loader thread in
	// loadSound, so entries may still be absent when a handler wants to play them.
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
	private PowerManager pManager;
	private PowerManager.WakeLock mWakeLock;
	private ScreenActionReceiver mActionReceiver;
	private boolean isRegisterReceiver = false;
	// Static so the static ScreenActionReceiver can stop it; reassigned in each onCreate.
	private static ShakeListener listener;
	// resultCnt holds the count reply and resultAct the draw reply; both start empty so lookups
	// made before a reply arrives give null.
	private Map<String, Object> resultCnt = new HashMap<String, Object>(),
			resultAct = new HashMap<String, Object>();
	
	// Static for the same reason as listener: set true on screen off and false on screen on, and
	// onResume will not start shaking while it is true.
	static boolean	isLock;
	// True only after a count reply with a count other than 0; onResume and onDismiss restart
	// shaking only when it is set.
	boolean			isInit		= false;
	// Set in showPop and cleared only in dissPopWindows before dismiss runs, so onDismiss sees
	// false when the popup is closed through that method.
	boolean			isPopShow	= false;

	// Handler handed to the loading layout; it closes the screen.
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActShakeActivity.this.finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_act_layout);
		initView();
		initEvent();
		// The receiver must exist before registering, since registerScreenReceiver passes
		// mActionReceiver to registerReceiver.
		mActionReceiver = new ScreenActionReceiver();
		registerScreenReceiver();
		loadSound();
		// A fresh listener per creation replaces the static one, and sharkHandler receives its
		// shake messages.
		listener = new ShakeListener(this);
		listener.setPhoneNumber("");
		listener.setHandler(sharkHandler);
		judgeUrlLogic = new JudgeUrlLogic(this);
		// setData calls listener.stop, so the listener must be built before this call.
		setData();

		Util.wTEvent(new HashMap<String, String>(), "摇一摇", "yaoyiyao");
	}
	
	/**
	 * 设置数据
	 */
	private void setData() {
		// Hide the page and stop shaking until the count reply decides whether shaking is allowed.
		shake_bg.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.VISIBLE);
		listener.stop();
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		getYaoyiyaoTimes();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		shake_bg = (RelativeLayout) findViewById(R.id.shake_bgs);
		// The background is decoded into bgBitMap rather than set as a resource, so onDestroy can
		// recycle it.
		bgBitMap = BitmapUtil.readBitMap(this, R.drawable.shake_act_bg);
		shake_bg.setBackgroundDrawable(new BitmapDrawable(bgBitMap));
		back = (Button) findViewById(R.id.back);
		share = (Button) findViewById(R.id.share);
		shake_img = (ImageView) findViewById(R.id.shake_img);
		shake_img.setBackgroundResource(0);
		// The frames are handed to SceneAnimation together with shake_img and 300.
		imageYAOYIYAO = new Bitmap[] { BitmapUtil.readBitMap(this, R.drawable.act_shake_img1),
				BitmapUtil.readBitMap(this, R.drawable.act_shake_img2) };
		new SceneAnimation(shake_img, imageYAOYIYAO, 300, this);
		time = (TextView) findViewById(R.id.time);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.user_info_charge_loading);
		xq_bt = (Button) findViewById(R.id.xq_bt);
		
		left_bt	= (Button) findViewById(R.id.left_bt);
		right_bt	= (Button) findViewById(R.id.right_bt);
		
		descLayout = (LinearLayout) findViewById(R.id.llll);
		act_desc = (TextView) findViewById(R.id.act_desc);
		act_bg_img = (ImageView) findViewById(R.id.act_bg_img);

		// The description row stays hidden until the count reply supplies a description.
		descLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 显示抽奖结果的popwindow
	 */
	private void showPop() {
		// Marks the popup as open before it is built, so onResume will not restart shaking while
		// it shows.
		isPopShow = true;
		
		View vPopWindow = LayoutInflater.from(this).inflate(R.layout.shake_act_pop, null);
		vPopWindow.findViewById(R.id.shake_pop_canel).setOnClickListener(this);
		vPopWindow.findViewById(R.id.pop_bt).setOnClickListener(this);
		// Fills the popup's views from resultAct before the window is shown.
		initSHOW(iniPoptView(vPopWindow));
		
		
		shakePop = new PopupWindow(vPopWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		shakePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The focusable flag passed as true to the constructor is switched off here.
		shakePop.setFocusable(false);
		// Dims the whole activity window to half opacity; onDismiss restores 1.
		backgroundAlpha(0.5f);
		shakePop.showAtLocation((View) findViewById(R.id.shake_bgs), Gravity.CENTER, 0, 0);
		shakePop.setOnDismissListener(new poponDismissListener());
	}

	// Fills the popup from the draw reply: when isWin is the string 1 it shows the gift's title,
	// top image and name with one of four gift pictures chosen by getRandom, otherwise a no-win
	// message and picture with the view button hidden. It also rewrites the remaining-count text,
	// where a count of -1 or lower reads as unlimited.
	private void initSHOW(Map<Integer, View> map) {
		TextView day = (TextView) map.get(R.id.day);
		ImageView shake_gift = (ImageView) map.get(R.id.shake_gift);
		TextView pop_des = (TextView) map.get(R.id.pop_des);
		ImageView shake_pop_title = (ImageView) map.get(R.id.shake_pop_title);
		
		Button pop_bt = (Button) map.get(R.id.pop_bt);
		time.setText("今天你还可以摇" + resultAct.get("cnt") + "次");
		if(((Integer) resultCnt.get("cnt")).intValue()<=-1) {
			time.setText("可以无限摇一摇哦！");
		}
		if (resultAct.get("isWin").equals("1")) {
			GiftInfo info = (GiftInfo) resultAct.get("gift");
			// A title that is null, empty or the literal text null leaves the layout's own text in
			// place.
			if(info.getWinTitle()!=null&&!"".equals(info.getWinTitle())&&!info.getWinTitle().equals("null")){
				day.setText(info.getWinTitle()); 
			}
			// Same three checks for the top image URL; failing them falls back to the default
			// title drawable.
			if(info.getWinTopimg()!=null&&!"".equals(info.getWinTopimg())&&!info.getWinTopimg().equals("null")){
				ImageLoader.getInstance().displayImage(info.getWinTopimg(), shake_pop_title);
			}else{
				shake_pop_title.setImageResource(R.drawable.pop_jx); 
			}
			pop_des.setText(info.getGiftName()); 
			// getRandom returns 0 to 3, so each case is reachable and default serves only as a
			// fallback.
			int index = getRandom();
			switch (index) {
			case 0:
				shake_gift.setBackgroundResource(R.drawable.shake_act_pop_gift);
				break;
			case 1:
				shake_gift.setBackgroundResource(R.drawable.shake_act_pop_gift2);
				break;
			case 2:
				shake_gift.setBackgroundResource(R.drawable.shake_act_pop_gift3);
				break;
			case 3:
				shake_gift.setBackgroundResource(R.drawable.shake_act_pop_gift4);
				break;

			default:
				shake_gift.setBackgroundResource(R.drawable.shake_act_pop_gift);
				break;
			}
			pop_bt.setVisibility(View.VISIBLE);
		}
		else{
			pop_des.setText("对不起，您未中奖！");
			shake_gift.setBackgroundResource(R.drawable.shake_act_pop_ungift);
			// Hidden because pop_bt only opens a gift link.
			pop_bt.setVisibility(View.GONE);
			day.setText("邂逅移动优惠业务");
		}
	}

	/*** 读取布局  */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> iniPoptView(View vMy) {
		// Looks up the popup's child views once and keys them by id so initSHOW can fetch them by
		// the same ids.
		Map<Integer, View> map = new HashMap<Integer, View>();
		map.put(R.id.day, vMy.findViewById(R.id.day));
		map.put(R.id.sign_img1, vMy.findViewById(R.id.sign_img1));
		map.put(R.id.sign_img2, vMy.findViewById(R.id.sign_img2));
		map.put(R.id.sign_img3, vMy.findViewById(R.id.sign_img3));
		map.put(R.id.sign_stat1, vMy.findViewById(R.id.sign_stat1));
		map.put(R.id.sign_stat2, vMy.findViewById(R.id.sign_stat2));
		map.put(R.id.shake_gift, vMy.findViewById(R.id.shake_gift));
		map.put(R.id.pop_des, vMy.findViewById(R.id.pop_des));
		map.put(R.id.pop_des2, vMy.findViewById(R.id.pop_des2));
		map.put(R.id.pop_bt, vMy.findViewById(R.id.pop_bt));
		map.put(R.id.shake_pop_title, vMy.findViewById(R.id.shake_pop_title));
		return map;
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		share.setOnClickListener(this);
		back.setOnClickListener(this);
		// Both non-null handlers finish the activity.
		mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
		
		xq_bt.setOnClickListener(this);
		
		left_bt.setOnClickListener(this);
		right_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case stores one WT.event label; the map is reported once after the switch, and ids
		// without a case, such as left_bt, report it empty.
		Map<String, String> wtMap = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.back:
			wtMap.put("WT.event", "返回");
			dissPopWindows();
			finish();
			break;
		case R.id.shake_pop_canel:
			wtMap.put("WT.event", "关闭pop");
			dissPopWindows();
			break;
		case R.id.pop_bt:
			wtMap.put("WT.event", "查看pop");
			// Only a win carries a GiftInfo under gift, whose URL and name go to jumpUrl.
			if (resultAct.get("isWin").equals("1")) {
				GiftInfo info = (GiftInfo) resultAct.get("gift");
				judgeUrlLogic.jumpUrl(info.getUrl(), info.getGiftName(), null,
						false);
			} 
			else {
				tip("抱歉，没有可查看信息！");
			}
			// The popup closes in both branches.
			dissPopWindows();
			break;
			case R.id.right_bt:
				wtMap.put("WT.event", "现场活动");
				startActivity(new Intent(this, ActCurrentActivity.class));
				break;
		case R.id.share:
			wtMap.put("WT.event", "分享");
			toShare();
			break;
		case R.id.xq_bt:
			wtMap.put("WT.event", "活动详情");
			// Opens the details only when both the name and URL from the count reply are
			// non-empty; otherwise the click only reports the event.
			if (descName != null && !"".equals(descName)
					&& descUrl != null && !"".equals(descUrl)) {
				judgeUrlLogic.jumpUrl(descUrl, descName, "", false);
			}
			break;
		}
		Util.wTEvent(wtMap, "摇一摇", "yaoyiyao");
	}

	// Receives shake messages from the listener: plays the shake sound when it has finished
	// loading, then starts a draw.
	private Handler sharkHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//声音播放
			if (soundPoolMap.get(0) != null) {
				// Arguments are left and right volume 1, priority 0, no loop and playback rate
				// 1.2.
				sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1.2f);
			}
			getAct();
		}
	};

	/*** 执行分享 */
	private void toShare() {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("shareType", "11");
		startActivity(intent);
	}

	@SuppressLint("Wakelock")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onPause sets mWakeLock to null, so this releases only a lock that is still referenced.
		if (mWakeLock != null) mWakeLock.release();
		unRegisterReceiver();
		BitmapUtil.recycleBitmap(bgBitMap);
		// Recycles the frames given to SceneAnimation, after the background bitmap.
		for (Bitmap bitmap : imageYAOYIYAO)
			BitmapUtil.recycleBitmap(bitmap);
		System.gc();
	}

	/**
	 * 停止摇一摇监听
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (listener != null) {
			// Stops shake detection while the screen is hidden; onResume restarts it under its own
			// conditions.
			listener.stop();
		}
	}

	private void registerScreenReceiver() {
		// The flag keeps the receiver from being registered twice, and unRegisterReceiver uses it
		// to skip unregistering a receiver that is not registered, which unregisterReceiver
		// rejects with an exception.
		if (false == isRegisterReceiver) {
			isRegisterReceiver = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			registerReceiver(mActionReceiver, filter);
		}
	}

	private void unRegisterReceiver() {
		if (true == isRegisterReceiver) {
			isRegisterReceiver = false;
			unregisterReceiver(mActionReceiver);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	// Runs whenever the popup closes: restores full opacity and restarts shaking only if the page
	// was initialised, isPopShow was cleared and the draw reply's remaining count is not 0.
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
			if (listener != null && !isPopShow && isInit) {
				// A missing cnt counts as -1, so shaking resumes; for example cnt 3 resumes
				// shaking and cnt 0 leaves the listener stopped.
				int cnt = -1;
				if(resultAct.get("cnt") != null) {
					cnt = ((Integer) resultAct.get("cnt")).intValue();
				}
					if(cnt == 0) {
						return;
					}else {
						listener.start();
					}
			}
		}
	}

	private void dissPopWindows() {
		if (shakePop !=null && shakePop.isShowing()) {
			isPopShow = false;
			shakePop.dismiss();
		}
	}
	

	// Static nested class, so it can reach only the static isLock and listener; registered for
	// screen on and off in registerScreenReceiver.
	public static class ScreenActionReceiver extends BroadcastReceiver {
		String	TAG	= "ScreenActionReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_ON)
					|| action.equals(Intent.ACTION_USER_PRESENT)) {
				isLock = false;
			}
			else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				// Screen off locks and stops shaking at once, while screen on only clears the flag
				// and leaves the restart to onResume.
				isLock = true;
				if (listener != null) {
					listener.stop();
				}
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open popup first and finishes on the next press; both paths consume the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shakePop !=null && shakePop.isShowing()) {
				dissPopWindows();
				return true;
			}else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only when the screen is not locked, the count reply allowed shaking and no
		// popup is open.
		if(listener!=null && !isLock && isInit && !isPopShow){
			listener.start();
		}
		// 释放上一次onResume中获取的锁，避免泄漏
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		// A new bright-screen lock with ON_AFTER_RELEASE is taken on each resume and released in
		// onPause, so the lock is held only while the activity is in front.
		pManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		mWakeLock = this.pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				"SharkActivity");
		if (null != mWakeLock) mWakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		// Clearing the field makes the next onResume create a fresh lock.
		mWakeLock = null;
	}
	
	/**
	 * 摇一摇请求抽奖
	 */
	private void getAct() {
		// Stops detection so further shakes do not start more draws while this request runs;
		// actHandler restarts it on failure, and onDismiss after a success.
		if (listener != null) {
			listener.stop();
		}
		// The jsonParam asks the /find endpoint for method shake under node find_node;
		// ActShakeResolver posts its result to actHandler.
		HttpRequestClient.postMyServer(
				this,
				"jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"shake\"},\"dynamicDataNodeName\":\"find_node\"}]",
				new ActShakeResolver(actHandler,this));
	}

	/**
	 * 摇一摇抽奖请求结果显示
	 */
	private Handler actHandler = new Handler() {
		// On success stores the draw reply, updates the count text, plays the match sound when
		// loaded and shows the popup; on timeout, network error or any other code it shows a
		// message, using the reply text when it is non-empty, and restarts shaking.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == ActShakeResolver.RESP_SUCCESS) {
				resultAct = (Map<String, Object>) msg.obj;
				time.setText("今天你还可以摇" + resultCnt.get("cnt") + "次");
				if(((Integer) resultAct.get("cnt")).intValue()<=-1) {
					time.setText("可以无限摇一摇哦！");
				}
				if (soundPoolMap.get(1) != null) {
					sndPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1f);
				}
				showPop();
			} else if(msg.what == HttpJsonResolver.NET_TIME_OUT) {
				tip("网络超时！");
				if (listener != null) {
					listener.start();
				}
			}else if(msg.what == HttpJsonResolver.NET_ERR) {
				tip("网络错误！");
				if (listener != null) {
					listener.start();
				}
			}else{
				if(msg.obj!=null&&!"".equals(msg.obj)){
					tip((String)msg.obj);
				}else{
					tip("后台报错了!");
				}
				if (listener != null) {
					listener.start();
				}
			}
		};
	};
	
	/**
	 * 摇一摇次数请求
	 */
	private void getYaoyiyaoTimes() {
		// Asks /find for method shakeCnt under node shakeCnt_node; ActShakeCntResolver posts the
		// reply to cntHandler.
		HttpRequestClient.postMyServer(
				this,
				"jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"shakeCnt\"},\"dynamicDataNodeName\":\"shakeCnt_node\"}]",
				new ActShakeCntResolver(cntHandler));
		
		List<String> sList = new ArrayList<String>();
		sList.add("a");
		sList.add("b");
		sList.add("d");
		Collections.sort(sList, new Comparator<String>() {
		
		@Override
		public int compare(String lhs, String rhs) {
			return lhs.compareTo(rhs);
		}
		});
	}

	/**
	 * 摇一摇次数请求事件
	 */
	private Handler cntHandler = new Handler() {
		// The count reply decides the page state: 0 shows the page with shaking stopped and isInit
		// false, -1 or lower shows the unlimited text, and any other value shows the count; every
		// non-zero value sets isInit and starts shaking. Both paths fill the description row and
		// background image, while failures only reveal the page and end loading, leaving shaking
		// off.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == ActShakeCntResolver.RESP_SUCCESS) {
				resultCnt = (Map<String, Object>) msg.obj;
				time.setText("今天你还可以摇" + resultCnt.get("cnt") + "次");
				// Zero means no shakes left; returning here skips listener.start.
				if(((Integer) resultCnt.get("cnt")).intValue()==0){
					shake_bg.setVisibility(View.VISIBLE);
					mLoadingLayout.setVisibility(View.GONE);
					isInit = false;
					listener.stop();
					
					descName = (String) resultCnt.get("desc");
					descUrl = (String) resultCnt.get("descUrl");
					
					if (null != descName && !"".equals(descName)) {
						act_desc.setText(descName);
						descLayout.setVisibility(View.VISIBLE);
						// The details button needs both a description and a URL; a description
						// alone shows the row without it.
						if (null != descUrl && !"".equals(descUrl)) {
							xq_bt.setVisibility(View.VISIBLE);
						}else {
							xq_bt.setVisibility(View.GONE);
						}
					}else {
						descLayout.setVisibility(View.INVISIBLE);
					}
					
					// backGround holds an image URL that ImageLoader loads into act_bg_img.
					if (null != resultCnt.get("backGround") && !"".equals(resultCnt.get("backGround"))) {
						ImageLoader.getInstance().displayImage((String) resultCnt.get("backGround"),
								act_bg_img);
					}
					return;
				}
				if(((Integer) resultCnt.get("cnt")).intValue()<=-1) {
					time.setText("可以无限摇一摇哦！");
				}
				shake_bg.setVisibility(View.VISIBLE);
				mLoadingLayout.setVisibility(View.GONE);
				isInit = true;
				
				descName = (String) resultCnt.get("desc");
				descUrl = (String) resultCnt.get("descUrl");
				
				if (null != descName && !"".equals(descName)) {
					act_desc.setText(descName);
					descLayout.setVisibility(View.VISIBLE);
					if (null != descUrl && !"".equals(descUrl)) {
						xq_bt.setVisibility(View.VISIBLE);
					}else {
						xq_bt.setVisibility(View.GONE);
					}
				}else {
					descLayout.setVisibility(View.INVISIBLE);
				}
				
				if (null != resultCnt.get("backGround") && !"".equals(resultCnt.get("backGround"))) {
					ImageLoader.getInstance().displayImage((String) resultCnt.get("backGround"),
							act_bg_img);
				}
				listener.start();
			}else if(msg.what == HttpJsonResolver.NET_TIME_OUT) {
				tip("网络超时！");
				shake_bg.setVisibility(View.VISIBLE);
				mLoadingLayout.setVisibility(View.GONE);
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
			}else if(msg.what == HttpJsonResolver.NET_ERR) {
				tip("网络错误！");
				shake_bg.setVisibility(View.VISIBLE);
				mLoadingLayout.setVisibility(View.GONE);
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
			}else{
				
				tip((String) msg.obj);
				shake_bg.setVisibility(View.VISIBLE);
				mLoadingLayout.setVisibility(View.GONE);
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
			}
		};
	};
	
	
	/**
	 * 加载声音
	 */
	@SuppressWarnings("deprecation")
	private void loadSound() {
		// Allows up to two streams at once on the system stream; the third argument is the
		// sample-rate quality.
		sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
		// Loading runs on a worker thread, and the handlers check soundPoolMap for null, so a
		// shake before loading ends plays no sound.
		new Thread() {
			public void run() {
				try {
				soundPoolMap.put(0,
						sndPool.load(getAssets().openFd("sound/shake_sound_male.mp3"), 1));
				soundPoolMap.put(1,
						sndPool.load(getAssets().openFd("sound/shake_match.mp3"), 1));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	// nextInt(4) gives 0 to 3 and taking it modulo 5 leaves it unchanged, so a draw of 3 returns
	// 3, and the result picks one of the four gift pictures in initSHOW.
	public int getRandom() { // 0~3
		int max=4;
		int min=0;
		Random random = new Random();
		return random.nextInt(max)%(max-min+1) + min;
	}
}
