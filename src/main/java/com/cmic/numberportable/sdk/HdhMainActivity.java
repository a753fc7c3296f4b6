/*
 * Hosts the main screen: a bottom tab bar switching among three fragments (calls, contacts, and a
 * third tab at index 2), plus a broadcast receiver that lets other components select tabs, update
 * the SMS badge or place calls. onCreate builds the views, then init creates the fragment list,
 * adds fragment 0, wires the tab bar, registers the receiver and selects tab 2. Tab indices from
 * the bar are used directly as indices into mFragments, so both must list the same three entries
 * in the same order. If no main number is set, init stops early and none of that setup happens.
 */
package com.cmic.numberportable.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cmic.numberportable.R;
import com.cmic.numberportable.activity.BaseActivity;
import com.cmic.numberportable.dialog.DialogFactory;
import com.cmic.numberportable.fragment.BaseFragment;
import com.cmic.numberportable.fragment.MainCalledFragment;
import com.cmic.numberportable.fragment.MainContactsFragment;
import com.cmic.numberportable.fragment.MainFuHaoFragment;
import com.cmic.numberportable.fragment.MainMessageFragment;
import com.cmic.numberportable.interfaces.OnNavTabBarSelectedListener;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.ContactInfoProvider;
import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.ui.component.BottomTabBar;
import com.cmic.numberportable.ui.component.CallPhoneDialView;
import com.cmic.numberportable.utils.CallPhone;
import com.cmic.numberportable.utils.DensityUtil;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.StringUtils;
import com.cmic.numberportable.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HdhMainActivity extends BaseActivity {
	private static final String TAG = HdhMainActivity.class.getSimpleName();

	FrameLayout mainFragmentContainer;
	BottomTabBar mainBottomTabBar;
	LinearLayout container;

	private Dialog mCloseMainDialog;
	private DialogFactory mDialogFactory;
	private ClipboardManager clipboardManager;

	/**
	 * Index order (call, contacts, third tab) must match the order of the addNavChild calls, since
	 * tab positions index this list directly.
	 */
	private List<BaseFragment> mFragments;
	/**
	 * Holds the index from the single-argument tab callback.
	 */
	private int mPoistion;
	

	/**
	 * Actions handled by searchResultReceiver and registered together in registerReciever.
	 */
	public static final String ACTION_COM_SMS_TIP = "com.sms.tip";
	public static final String ACTION_COM_DIALOG = "com.dialog";
	public static final String ACTION_COM_LIST_TOUCH = "com.list.touch";
	public static final String ACTION_COM_FUHAO_CALLPHONE = "com.fuhao.callphone";
  
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView; Android throws if the window
		// feature is requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_hdh_main);

		// initView runs first because init and the tab bar setup use the views it looks up.
		initView();
		init();
	}

	private void initView() {
		mainFragmentContainer = (FrameLayout) findViewById(R.id.main_fragment_container);
		mainBottomTabBar = (BottomTabBar) findViewById(R.id.main_bottom_tab_bar);
		container = (LinearLayout) findViewById(R.id.container);
	}
	
	private void init() {
		Application app = HdhSDK.getApp();
		// Returning here leaves mDialogFactory, mFragments and the receiver unset, and the tab bar
		// gets no tabs or listener.
		if (StringUtils.isEmpty(HdhSDK.getMainNumber())) {
			ToastUtil.showToastAtBottom(app, getString(R.string.exception_no_validate_main_number));
			return;
		}

		mDialogFactory = new DialogFactory();

		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		initFragmentList();
		// Only fragment 0 is added up front; the others are added the first time switchContent
		// targets them.
		getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_container, mFragments.get(0)).commit();

		initBottomTabBar();

		registerReciever();

		// Selecting index 2 makes the screen open on the third tab rather than on fragment 0.
		gotoMyFuHaoFragment();
	}
	
	private void initFragmentList() {
		final MainCalledFragment mainCalledFragment = new MainCalledFragment();
		final MainContactsFragment mainContactsFragment = new MainContactsFragment();
		final MainFuHaoFragment mainFuHaoFragment = new MainFuHaoFragment();
		mFragments = new ArrayList<BaseFragment>();
		mFragments.add(mainCalledFragment);
		mFragments.add(mainContactsFragment);
		mFragments.add(mainFuHaoFragment);
	}
	
	private void initBottomTabBar() {
		mainBottomTabBar.IsScroll(false);
		mainBottomTabBar.addNavChild(getString(R.string.tab_name_call), 0, R.drawable.ic_tabbar_call_f);
		mainBottomTabBar.addNavChild(getString(R.string.tab_name_contact), 1, R.drawable.ic_tabbar_linkman_n);
		mainBottomTabBar.addNavChild(getString(R.string.tab_name_me), 2, R.drawable.ic_tabbar_hx_n);
		// finishAdd runs with the screen width on every pre-draw pass, not just once; returning
		// true lets each draw go ahead.
		container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				mainBottomTabBar.finishAdd(DensityUtil.getScreenWidth(HdhMainActivity.this), 0);
				return true;
			}
		});
		mainBottomTabBar.setOnNavTabSelectedListener(new OnNavTabBarSelectedListener() {
			@Override
			public void onTabSelected(int present) {
				Log.d(TAG, "on tab selected position= " + present);
				mPoistion = present;
				changeCallDialStatus(present);
			}

			@Override
			public void onTabSelected(final int present, final int position) {
				Log.d(TAG, "on tab selected present= " + present + "; position=" + position);
				if (present == 2){
					if (position != 2){
						HdhSDK.updateVice();
					}
                }
                switchContent(mFragments.get(present), mFragments.get(position));
				hideBottomTabBarByCallDial(position);
			}
		});
	}

	private void registerReciever(){
		/* 广播接收器 */
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_COM_SMS_TIP);
		filter.addAction(ACTION_COM_DIALOG);
		filter.addAction(ACTION_COM_LIST_TOUCH);
		filter.addAction(ACTION_COM_FUHAO_CALLPHONE);
		// 只接收本应用发出的广播
		registerReceiver(searchResultReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
	}

	BroadcastReceiver searchResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_COM_SMS_TIP.equals(intent.getAction())){
				// A missing showTip extra counts as false, and false never clears the badge,
				// because showSmsUnreadTips only ever shows it.
				boolean isTip = intent.getBooleanExtra("showTip", false);
				showSmsUnreadTips(isTip);
			}else if (ACTION_COM_DIALOG.equals(intent.getAction())){
				mainBottomTabBar.setSelected(2, true);
			}else if (ACTION_COM_LIST_TOUCH.equals(intent.getAction())){
				mainBottomTabBar.resetNavTabBarByCalled(false);
			}else if (ACTION_COM_FUHAO_CALLPHONE.equals(intent.getAction())){
				String phone = intent.getStringExtra("callphone");
				String callingId = intent.getStringExtra("callingId");
				// isCalling defaults to true, so an intent without it places a call instead of
				// switching to tab 2.
				boolean isPhone = intent.getBooleanExtra("isCalling", true);
				if (isPhone){
					//拨打电话
					doCallPhone(callingId, phone);
				}else {
					gotoMyFuHaoFragment();
				}
			}

		}
	};

	public void doCallPhone(String sipId, String phoneNum) {
		// A new CallPhone bound to this activity is built for every call.
		new CallPhone(this).callNumber(phoneNum, 0, false, sipId);
	}


	private void gotoMyFuHaoFragment() {
		if(mainBottomTabBar != null) {
			// The bar is forced visible because hideBottomTabBarByCallDial may have set it to GONE
			// on the call tab.
			mainBottomTabBar.setSelected(2, true);
			mainBottomTabBar.setVisibility(View.VISIBLE);
		}
	}

	private void changeCallDialStatus(int position) {
        // Only the call fragment reacts; for the other positions this does nothing.
        BaseFragment callDialFragment = mFragments.get(position);
        if (callDialFragment instanceof MainCalledFragment) {
            ((MainCalledFragment) callDialFragment).changeCallDialStatus(mainBottomTabBar);
        }
	}

	private void switchContent(final Fragment from, final Fragment to) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Fragments are added once and then toggled with hide/show, so each keeps its views and
		// state between switches. commitAllowingStateLoss lets a switch go through even after the
		// activity has saved state.
		if (!to.isAdded()) {    // 先判断是否被add过
            transaction.hide(from).add(R.id.main_fragment_container, to).commitAllowingStateLoss();
		} else {
            transaction.hide(from).show(to).commitAllowingStateLoss();
            // Showing a hidden fragment does not resume it, so onResume is called by hand to
            // refresh an already added fragment.
            to.onResume();
		}
        // The bar is shown on every switch; hideBottomTabBarByCallDial runs right after and may
        // hide it again.
        mainBottomTabBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 是否需要隐藏底部导航栏
	 * @param position 为-1时使用底部导航栏当前选中的位置；
	 *                 否则使用传入的位置
	 */
	private void hideBottomTabBarByCallDial(int position) {
		if (mainBottomTabBar == null)
			return;

		if (position == -1){
			position = mainBottomTabBar.getCurrentSelectedPosition();
		}

		BaseFragment callDialFragment = mFragments.get(position);
        if (callDialFragment instanceof MainCalledFragment) {
			final CallPhoneDialView callPhoneDialView = ((MainCalledFragment) callDialFragment).getCallPhoneDial();
			if (callPhoneDialView != null) {
				// Non-empty clipboard text is pre-filled into the dial input. Example: clipboard
				// "12345" goes to setInputNumToCallDial, while an empty or null clipboard clears
				// the input instead.
				String clipText = "";
				if (clipboardManager != null && clipboardManager.getText() != null) {
					clipText = clipboardManager.getText().toString();
				}
				if (!"".equals(clipText)) {
					// setCallDialNumber looks up the fragment by the bar's current selection, not
					// by this position, so it relies on the bar already reporting the new tab.
					setCallDialNumber(clipText);
				} else {
					callPhoneDialView.cleanInputEdit();
				}
				// The bar is hidden only while the dial pad's bottom section is visible.
				if (callPhoneDialView.getCallDialBottom().getVisibility() == View.VISIBLE) {
					mainBottomTabBar.setVisibility(View.GONE);
				}
				callPhoneDialView.onRefresh();
			}
		}

	}

	private void setCallDialNumber(String clipText) {
		if (mainBottomTabBar == null)
			return;

		int currentSelectedPosition = mainBottomTabBar.getCurrentSelectedPosition();
		BaseFragment callDialFragment = mFragments.get(currentSelectedPosition);
		if (callDialFragment instanceof MainCalledFragment) {
			((MainCalledFragment) callDialFragment).setInputNumToCallDial(clipText);
		}
	}

	@Override
	protected void onDestroy() {
		if (searchResultReceiver != null){
			unregisterReceiver(searchResultReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The contacts table is queried only while the static cursor is null, so it loads once and
		// is then reused across resumes.
		if (ContactInfoProvider.contactsTableMatrixCursor == null) {
			ContactInfoProvider contactManager = new ContactInfoProvider();
			contactManager.queryAllInContactsTable(this);
		}
		// Resetting here clears the SMS badge state on each resume; showSmsUnreadTips can turn it
		// back on.
		refreshBottomTabBar();
		this.setDefaultSmsTool();
	}
	
	private void refreshBottomTabBar() {
		if (mainBottomTabBar != null) {
			mainBottomTabBar.resetNavTabBarBySms();
		}
	}

	/**
	 * 记录是否需要提示设置默认短信应用
	 */

	@SuppressLint("NewApi")
	public void setDefaultSmsTool() {
		// A null or empty version string parses to 0, which takes the below-19 branch. Parsing
		// happens outside the try, so a non-numeric value throws out of this method.
		int VERSION_SDK = GlobalData.VERSION_SDK != null
				&& !"".equals(GlobalData.VERSION_SDK) ? Integer.parseInt(GlobalData.VERSION_SDK)
				: 0;
		String packageName = getPackageName();
		try {
			// API 19 is the level where Telephony.Sms.getDefaultSmsPackage became available.
			if (VERSION_SDK >= 19) {
				if (Telephony.Sms.getDefaultSmsPackage(HdhMainActivity.this) != null
						&& Telephony.Sms.getDefaultSmsPackage(HdhMainActivity.this).equals(packageName)) {
					// When this app is the default SMS app, no prompt is needed, so the flag is
					// stored as false.
					GuideProvider.saveSmsDefaultShow(this, false);
				} else {
					// Otherwise the stored flag keeps its current value: true is written back as
					// true, false as false.
					if (GuideProvider.getSmsDefaultShow(this)) {
						GuideProvider.saveSmsDefaultShow(this, true);
					} else {
						GuideProvider.saveSmsDefaultShow(this, false);
					}
				}
			} else {
				GuideProvider.saveSmsDefaultShow(this, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The hint applies only to positions 0 and 1, and only while both stored GuideProvider states
	 * are false. The first qualifying call builds the dialog; later calls show it if it is not
	 * already showing.
	 */
	private void showCloseMainHint(int position) {
		if (position == 0 || position == 1) {
			if (!GuideProvider.getMainNumberState(this) && !GuideProvider.getCallDailogState(this)) {
				if (mCloseMainDialog == null) {
					mCloseMainDialog = mDialogFactory.getDialog(HdhMainActivity.this, "提示", StringUtils.toDBC("关闭在“软件内使用主号”后，客户端将不能使用主号打电话、发短信"), "我知道了",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Confirming refreshes the adapters of every message or call
									// fragment in the list. The saved dialog state then stops the
									// hint from qualifying again.
									for (int i = 0; i < mFragments.size(); i++) {
										BaseFragment signleFragment = mFragments.get(i);
										if (signleFragment instanceof MainMessageFragment) {
											MainMessageFragment msgFragment = (MainMessageFragment) signleFragment;
											msgFragment.gotoUpdateAdapter();
										} else if (signleFragment instanceof MainCalledFragment) {
											MainCalledFragment callFragment = (MainCalledFragment) signleFragment;
											callFragment.gotoUpdateAdapter();
										}
									}
									mCloseMainDialog.dismiss();
									GuideProvider.saveCallDailogState(HdhMainActivity.this, true);
								}
							});
				} else {
					if (!mCloseMainDialog.isShowing()) {
						mCloseMainDialog.show();
					}
				}
			}
		}
	}

	private void showSmsUnreadTips(boolean isTip) {
		if (mainBottomTabBar != null) {
			// A false value is ignored here; the badge is reset only through resetNavTabBarBySms
			// in onResume.
			if (isTip){
				mainBottomTabBar.showNavTabBarBySms();
			}
		}
	}

	/**
	 * Exposes the tab bar so callers holding this activity can change tab selection or visibility.
	 */
	public BottomTabBar getMainBottomTabBar(){
		return mainBottomTabBar;
	}
}
