/*
 * Shows the app's settings screen and keeps its rows in step with the stored settings. onAttach
 * keeps the application context and the host as an AppSettingFragmentListener. onCreateView
 * inflates the layout, binds the rows, styles the action bar, applies the skin and registers for
 * skin events. onActivityCreated then attaches click and toggle listeners, and each onResume
 * reloads the account list and every row's state. Toggle changes go to SettingManager, AppConfig,
 * ContactPreferencesUtil or the shared preferences, taps open other setting activities, and
 * onDestroyView drops the EventBus registration made at creation.
 */
package cn.cj.pe.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.SettingActivity;
import cn.cj.pe.ad.MailListAdManager;
import cn.cj.pe.attachment.CommonAuthHttp;
import cn.cj.pe.controller.MessagingControllerExt;
import cn.cj.pe.space.AccountSpaceActivity;
import cn.cj.pe.view.M9MenuDrawer;

import com.melteza.about.AboutActivity;
import com.melteza.about.CustomerServiceActivity;
import com.melteza.account.activity.AccountLoginActivity;
import com.melteza.account.activity.AccountSetupActivity;
import com.melteza.account.activity.AppFontSettingActivity;
import com.melteza.account.activity.AppRecommendActivity;
import com.melteza.account.activity.AppSkinSettingActivity;
import com.melteza.account.activity.LoadEmaiSettingActivity;
import com.melteza.account.activity.NotifySettingActivity;
import com.melteza.account.adapter.AccountsListAdapter;
import com.melteza.account.util.AccountManager;
import com.melteza.contacts.activity1.ContactsSettingActivity;
import com.melteza.managers.SettingManager;
import com.melteza.protect.activity.PasswordActivity;
import com.melteza.utils.ListHighUtils;
import com.melteza.view.SettingLinearLayout;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.service.LoadContactService;
import ralrivia.contactlib.view.SettingSelectLayout;
import ralrivia.mail139.common.base.BaseFragment;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 *
 */
public class AppSettingFragment extends BaseFragment implements View.OnClickListener {

	public static final String ACCOUNT_RINGTONE = "account_ringtone";
	public static final String ACCOUNT_ALARM_RINGTONE = "account_alarm_ringtone";
	public static final String ACCOUNT_SEND = "account_send";
	/**
	 * Backing list shared with mAdapter; it is created once in initView and refilled in place on
	 * each onResume, so list positions match the indexes read back in onActivityResult.
	 */
	private List<Account> mAccountList;
	private ListView mAccountsListView;
	private AppSettingFragmentListener mFragmentListener;
	/**
	 * Snapshot of all accounts taken on each onResume; the conversation-mode toggle walks this
	 * array to update every account.
	 */
	private Account[] mAccounts;
	/**
	 * Default account as of the last onResume; onActivityResult only acts when the returned
	 * position holds this account.
	 */
	private Account mCurrentAccount;
	private AccountsListAdapter mAdapter;
	boolean currentStates = true;
	/**
	 * Application context taken in onAttach, so it does not keep the host activity alive.
	 */
	private Context mContext;
	boolean flag = true;
	@NonNull
	private AccountLoginActivity.LoginType mLoginType = AccountLoginActivity.LoginType.PHONENUMBER;

	private SettingSelectLayout contactsLoad; // 通讯录加载
	private SettingSelectLayout email_pol; // 邮件显示策略
	private SettingSelectLayout isDialogueEmailView; // 邮件会话开关
	private SettingSelectLayout mDeletePolicyView; // 删除数据策略
	private SettingSelectLayout mTopNoticeView; // 顶部通知条设置
	private SettingSelectLayout showLocalContactName; // 显示通讯录联系人名称
	private SettingSelectLayout reply_policy; // 邮件回复设置
	private SettingSelectLayout mShowAuslese;//139读书邮箱
	private SettingLinearLayout mContactSetting; // 联系人设置
	private SettingLinearLayout mLoadEmailSetting; // 邮件加载设置
	private SettingLinearLayout psw_protect; // 密码保护
	private SettingLinearLayout clean_setting; // 空间管理
	private SettingLinearLayout mFontSizeSettingView; // 字号设置
	private SettingLinearLayout mContact_syncView; // 同步设置
	private SettingLinearLayout mSwapSkinView; // 切换皮肤
	private SettingLinearLayout mNotifySettingView; // 通知设置

	private SettingLinearLayout mAbountView; // 关于
	private SettingLinearLayout mAppRecommindView; // 应用推荐
	private SettingLinearLayout mAppShareView; // 分享应用
	private SettingLinearLayout logoffView;
	protected View mRootView;

	protected ActionBarTitle mActionBar;
	protected HeadIcon mActionBarLeft;
	protected TextView mSubtitle;
	/**
	 * Shared FontSizes instance; onResume sizes the section headers with it and writes its state
	 * back to preferences.
	 */
	private FontSizes fontSizes = FontSizes.getInstance();
	static final int TIME_DIALOG_ID = 0;
	/**
	 * Callback for MailListAdManager; succeed passes the state the server accepted, and fail tells
	 * the row to fall back to the stored value.
	 */
	public interface AusleseStateListener {
		/** 成功 */
		public void succeed(boolean isOn);

		/** 失败 */
		public void fail();
	}
	/**
	 * 构造一个设置Fragment 并设置他的参数
	 *
	 * @return Fragment
	 */
	@NonNull
	public static AppSettingFragment newInstance() {
		// Arguments are set even though empty, so a fragment rebuilt by the framework gets the
		// same (empty) bundle.
		AppSettingFragment fragment = new AppSettingFragment();

		// pass the arguments via a bundle to make sure if something
		// recreates the fragment we have everything stored in a safe
		// place
		Bundle args = new Bundle();

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Listeners are attached here rather than in onCreateView; by now the rows found in
		// initView exist, and subclasses can load extra data through startChildSetting.
		super.onActivityCreated(savedInstanceState);
		setListener();
		startChildSetting();
	}

	/**
	 * 子类可能需要加载一些数据
	 */
	protected void startChildSetting() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onCreateView; without it the bus would keep calling
		// onEventMainThread on a fragment whose views are gone.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root is not attached here and its layout params from
		// XML are not applied.
		mRootView = inflater.inflate(R.layout.pe_sdk_app_settings2, null);
		// Order matters: changeSkin needs the rows found by initView and the action bar views
		// found by setActionBar, and only then is the fragment registered for skin events.
		initView();
		setActionBar();
		changeSkin();
		EventBus.getDefault().register(this);
		return mRootView;
	}

	protected void setActionBar() {
		mActionBar = (ActionBarTitle) mRootView.findViewById(R.id.actionbar_title);
		mActionBarLeft = (HeadIcon) mRootView.findViewById(R.id.actionbar_left_view);
		mSubtitle = (TextView) mRootView.findViewById(R.id.actionbar_sub_title_center);
		DrawableUtil.setViewSimpleSelector(mContext, mActionBarLeft);
		mSubtitle.setText("设置");
		SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);
		SkinManager.getInstance().setTitleTextColor(mSubtitle, true);

		// The left icon is a back arrow inside SettingActivity and a menu icon elsewhere; onClick
		// follows the same test to finish the activity or toggle the drawer.
		if (getActivity() instanceof SettingActivity) {
			SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_back");
		} else {
			SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_menu");
		}

		mActionBarLeft.setOnClickListener(this);
	}

	/**
	 * Reapplies skin colors to the switch rows and the action bar; it runs once at creation and
	 * again on every ChangeSkinEvent.
	 */
	private void changeSkin() {
		contactsLoad.changeSkin();
		showLocalContactName.changeSkin();
		email_pol.changeSkin();
		isDialogueEmailView.changeSkin();
		mDeletePolicyView.changeSkin();
		mTopNoticeView.changeSkin();

		reply_policy.changeSkin();
		SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);
		SkinManager.getInstance().setTitleTextColor(mSubtitle, true);

		if (getActivity() instanceof SettingActivity) {
			SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_back");
		} else {
			SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_menu");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mAccounts = Preferences.getPreferences(AppInfo.getApp())
				.getAccounts();
		// finish() only schedules the close, so the rest of this method still runs, on an empty
		// account list.
		if (mAccounts.length == 0) {
			getActivity().finish();
		}
		// The list is cleared and refilled rather than replaced, because the adapter holds this
		// same list object.
		this.mAccountList.clear();
		for (int i = 0; i < mAccounts.length; i++) {
			this.mAccountList.add(mAccounts[i]);
		}
		this.mAdapter.notifyDataSetChanged();
		// The list height is recomputed after the data changes, since the row count can differ
		// from the last resume.
		ListHighUtils.setListViewHeightBasedOnChildren(mAccountsListView);
		mCurrentAccount = Preferences.getPreferences(this.getActivity())
				.getDefaultAccount();

		// Run on every resume, so the font and skin labels and the switches pick up changes made
		// in the setting activities opened from here.
		initData();
		// 修改字体大小
		TextView accountsFont = (TextView) mRootView.findViewById(R.id.accounts_font);
		// All four section headers go through fontSizes with the same 14.0F base size.
		fontSizes.setViewTextSize(accountsFont, 14.0F);
		TextView eamilFont = (TextView) mRootView.findViewById(R.id.eamil_font);
		fontSizes.setViewTextSize(eamilFont, 14.0F);
		TextView functionFont = (TextView) mRootView.findViewById(R.id.function_font);
		fontSizes.setViewTextSize(functionFont, 14.0F);
		TextView otherFont = (TextView) mRootView.findViewById(R.id.other_font);
		fontSizes.setViewTextSize(otherFont, 14.0F);

		// The font state is saved on each resume; commit() writes synchronously on the main
		// thread.
		SharedPreferences.Editor editor = Preferences.getPreferences(AppInfo.getApp()).getPreferences().edit();
		fontSizes.save(editor);
		editor.commit();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onAttach(@NonNull Activity activity) {
		super.onAttach(activity);
		mContext = activity.getApplicationContext();
		// Fails at attach time if the host does not implement AppSettingFragmentListener, instead
		// of failing later at accountLogout.
		try {
			mFragmentListener = (AppSettingFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass() + " must implement MessageViewFragmentListener");
		}
	}

	/**
	 * Binds every row once per view creation. Several rows are hidden but still bound and given
	 * listeners, so initData and setListener can treat all rows alike.
	 */
	private void initView() {
		mContactSetting = (SettingLinearLayout) this.mRootView.findViewById(R.id.contacts_setting);
		mShowAuslese = (SettingSelectLayout) this.mRootView.findViewById(R.id.show_139Auslese);
		// 隐藏139读书邮箱
		mShowAuslese.setVisibility(View.GONE);
		mLoadEmailSetting = (SettingLinearLayout) this.mRootView.findViewById(R.id.load_email_setting);
		mAccountsListView = (ListView) this.mRootView.findViewById(R.id.accounts_list);
		contactsLoad = (SettingSelectLayout) this.mRootView.findViewById(R.id.contacts_load);
		showLocalContactName = (SettingSelectLayout) this.mRootView.findViewById(R.id.showLocalContactName);
		mDeletePolicyView = (SettingSelectLayout) this.mRootView.findViewById(R.id.delete_policy);
		mDeletePolicyView.setVisibility(View.GONE);
		mTopNoticeView = (SettingSelectLayout) this.mRootView.findViewById(R.id.top_notice);
		mTopNoticeView.setVisibility(View.GONE);
		// 安全策略
		clean_setting = (SettingLinearLayout) this.mRootView.findViewById(R.id.clean_setting);
		email_pol = (SettingSelectLayout) this.mRootView.findViewById(R.id.email_pol);
		email_pol.setVisibility(View.GONE);
		psw_protect = (SettingLinearLayout) this.mRootView.findViewById(R.id.password_protect);
		// 同步设置
		mContact_syncView = (SettingLinearLayout) this.mRootView.findViewById(R.id.contact_sync);
		// 消息设置
		mFontSizeSettingView = (SettingLinearLayout) this.mRootView.findViewById(R.id.font_size_setting);
		mNotifySettingView = (SettingLinearLayout) this.mRootView.findViewById(R.id.notify_setting);

		reply_policy = (SettingSelectLayout) this.mRootView.findViewById(R.id.reply_policy);
		// 关于，应用推荐，分享应用，注销登录
		mAbountView = (SettingLinearLayout) this.mRootView.findViewById(R.id.abount);
		mAppRecommindView = (SettingLinearLayout) this.mRootView.findViewById(R.id.app_recommind);
		// 隐藏应用推荐
		mAppRecommindView.setVisibility(View.GONE);

		mAppShareView = (SettingLinearLayout) this.mRootView.findViewById(R.id.app_share);
		mSwapSkinView = (SettingLinearLayout) this.mRootView.findViewById(R.id.swap_skin);
		isDialogueEmailView = (SettingSelectLayout) this.mRootView.findViewById(R.id.is_dialogue_email);
		logoffView = (SettingLinearLayout) this.mRootView.findViewById(R.id.log_off);
		// 隐藏注销登录按钮
		logoffView.setArrowVisible(View.GONE);
		logoffView.setVisibility(View.GONE);
		this.mAccountList = new ArrayList<Account>();
		// The adapter gets mAccountList itself, which stays empty until onResume fills it.
		this.mAdapter = new AccountsListAdapter(this.mAccountList, getActivity());
		mAccountsListView.setVerticalScrollBarEnabled(false);
		this.mAccountsListView.setAdapter(this.mAdapter);
	}

	/**
	 * Reads each stored setting into its row; setInitSelected sets the row's state without going
	 * through the click-success listeners.
	 */
	private void initData() {

		mFontSizeSettingView.setRightText(fontSizes.getSizeText());
		String currentSkinName = SkinManager.getInstance().getSkinName();
		mSwapSkinView.setRightText(getShowSkinName(currentSkinName));

		mShowAuslese.setInitSelected(SettingManager.getInstance().getShowAusleseEnabled(), 2);
		contactsLoad.setInitSelected(ContactPreferencesUtil.getInstance().getAllowPhoneContact(),
				2);
		reply_policy.setInitSelected(SettingManager.getInstance().getReplyEnabled(), 2);
		showLocalContactName.setInitSelected(ContactPreferencesUtil.getInstance().isShowLocalContanctName(), 2);
		// The delete-policy flag is stored inverted: a stored false shows the switch on. The
		// listener below writes !isChecked, so turning the switch off stores true, which shows off
		// again on the next resume.
		mDeletePolicyView.setInitSelected(!(AppConfig.getDelevePolicyButton()), 2);
		mTopNoticeView.setInitSelected(AppConfig.getTopNoticeButton(), 2);
		// Same effect as passing getEmailPolFlag() straight to setInitSelected.
		if (SettingManager.getInstance().getEmailPolFlag()) {
			email_pol.setInitSelected(true, 2);
		} else {
			email_pol.setInitSelected(false, 2);
		}
		isDialogueEmailView.setInitSelected(AppConfig.getDialogueEmailEnabled(), 2);

		//在此处进行免打扰查询
		CommonThreadPool.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				Account account = AccountManager.getInstance().getDefaultAccount(getActivity());
				if (null != account && account.is139Account()) {
					CommonAuthHttp.getInstantance().getDisturbConfig(account.getPhoneNum());
					CommonAuthHttp.getInstantance().getFolderDisturbConfig(account.getPhoneNum());
				}
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Updates the in-memory AppConfig value and the "notifySms" preference together, so both agree
	 * after the commit.
	 */
	private void saveNotifyEmailSms(boolean checked) {
		SharedPreferences.Editor editor = Preferences
				.getPreferences(AppInfo.getApp()).getPreferences().edit();
		AppConfig.setNotifySmsEnabled(checked);
		editor.putBoolean("notifySms", checked);
		editor.commit();
	}

	/**
	 * Writes the value that initData later reads back through AppConfig.getDialogueEmailEnabled().
	 */
	private void saveDialogueEmail(boolean checked) {
		SharedPreferences.Editor editor = Preferences
				.getPreferences(getActivity()).getPreferences().edit();
		AppConfig.setDialogueEmailEnabled(checked);
		editor.putBoolean("dialogueEmail",
				checked);
		editor.commit();
	}

	/**
	 * Plain rows share this fragment as click listener and are sorted by view id in onClick;
	 * switch rows get their own success callbacks that persist the new state.
	 */
	private void setListener() {
		psw_protect.setOnClickListener(this);
		mContactSetting.setOnClickListener(this);
		mContact_syncView.setOnClickListener(this);
		mFontSizeSettingView.setOnClickListener(this);
		mLoadEmailSetting.setOnClickListener(this);
		mAbountView.setOnClickListener(this);
		mAppRecommindView.setOnClickListener(this);
		mAppShareView.setOnClickListener(this);
		mSwapSkinView.setOnClickListener(this);
		logoffView.setOnClickListener(this);
		clean_setting.setOnClickListener(this);
		mNotifySettingView.setOnClickListener(this);

		email_pol.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

			@Override
			public void onClickSuccess(boolean isChecked) {
				SettingManager.getInstance().saveEmailPolFlag(isChecked);

			}
		});

		// 回复
		reply_policy.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

			@Override
			public void onClickSuccess(boolean isChecked) {
				SettingManager.getInstance().setReplyEnabled(isChecked);
				// The hint dialog appears at most once: only while it has never been shown and
				// getCheckEnabled() is false, and showReplyDialog sets the shown flag.
				if (!SettingManager.getInstance().getSettingReplyisShow() && !SettingManager.getInstance().getCheckEnabled()) {
					showReplyDialog();
				}
			}
		});

		mShowAuslese.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

			@Override
			public void onClickSuccess(boolean isChecked) {
				// With no network the switch is reset to the stored value right away, so the row
				// does not show a state the server never got.
				if(!AndroidUtil.isNetworkConnected(getContext())){
					Toast.makeText(AppInfo.getApp(), "请求失败,请检查网络设置", Toast.LENGTH_SHORT).show();
					mShowAuslese.setInitSelected(SettingManager.getInstance().getShowAusleseEnabled(),2);
					return;
				}
				final AccountloadingDialog loadingDialog = getProgressDialog();
				// Clicks stay disabled until one of the two callbacks runs, so a second request
				// cannot start while one is pending.
				mShowAuslese.setClickEnable(false);
				MailListAdManager.getInstance().setAusleseOnOff(isChecked, new AusleseStateListener() {
					@Override
					public void succeed(boolean isChecked) {
						mShowAuslese.setClickEnable(true);
						SettingManager.getInstance().setShowAusleseEnabled(isChecked);
						// The loading dialog can be cancelled by touch, so it may already be gone
						// when the callback arrives.
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(AppInfo.getApp(), "修改成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void fail() {
						mShowAuslese.setClickEnable(true);
						// On failure the stored value was never changed, so re-reading it puts the
						// switch back to where it was.
						mShowAuslese.setInitSelected(SettingManager.getInstance().getShowAusleseEnabled(),2);
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(AppInfo.getApp(), "修改失败,请稍后再试.", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

		// 通讯录加载
		contactsLoad.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

			@Override
			public void onClickSuccess(boolean isChecked) {
				ContactPreferencesUtil.getInstance().saveAllowPhoneContact(isChecked);
				// Turning loading off also stops LoadContactService and clears the contact cache;
				// turning it on only shows a toast.
				if (isChecked) {
					ToastUtils.showShort("在通讯录中可刷新同步手机联系人");
				} else {
					AppInfo.getApp().stopService(new Intent(AppInfo.getApp(), LoadContactService.class));
					ContactManager.getInstance().cleanContactCache();
					ToastUtils.showShort("在通讯录中仅刷新同步139邮箱联系人");
				}
			}
		});

		showLocalContactName.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

			@Override
			public void onClickSuccess(boolean isChecked) {
				ContactPreferencesUtil.getInstance().setShowLocalContanctName(isChecked);
			}
		});

		this.mAccountsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						Object mObject = AppSettingFragment.this.mAccountsListView.getItemAtPosition(position);
						// A null item opens the login screen; any other item opens that account's
						// setup screen with its list position.
						if (mObject != null) {
							Account account = (Account) AppSettingFragment.this.mAdapter
									.getItem(position);
							AccountSetupActivity.actionSetupAccount(
									AppSettingFragment.this.getActivity(),
									account, false, position);
						} else {
							AccountLoginActivity
									.actionShowLoginWithDomain(
											getActivity(), "139.com",
											"139邮箱", false,
											"");
						}
					}
				});

		mDeletePolicyView.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

			@Override
			public void onClickSuccess(boolean isChecked) {
				SharedPreferences.Editor editor = Preferences
						.getPreferences(getActivity()).getPreferences().edit();
				// Inverted storage, matching the negation in initData.
				AppConfig.setDelevePolicyButton(!isChecked);
				editor.putBoolean("delevePolicyButton", !isChecked);

				editor.commit();
			}
		});

		// 顶部弹窗提示设置
		mTopNoticeView.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

			@Override
			public void onClickSuccess(boolean isChecked) {
				// The same value goes to AppConfig in memory and to the "topNoticeButton"
				// preference.
				SharedPreferences.Editor editor = Preferences.getPreferences(getActivity()).getPreferences().edit();
				AppConfig.setTopNoticeButton(isChecked);
				editor.putBoolean("topNoticeButton", isChecked);

				editor.commit();
			}
		});

		isDialogueEmailView
				.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
					@Override
					public void onClickSuccess(boolean isChecked) {
						boolean messageDialog = isChecked;
						// Every account in the onResume snapshot is updated before the choice is
						// saved; if the snapshot is null only the preference changes.
						if (mAccounts != null) {
							for (int i = 0; i < mAccounts.length; i++) {
								Account account = mAccounts[i];
								MessagingControllerExt.getInstance().updateSeeionMessage(account, messageDialog,
										true);
							}
						}
						saveDialogueEmail(messageDialog);
					}
				});
	}

	@NonNull
	private AccountloadingDialog getProgressDialog() {
		final AccountloadingDialog loadingDialog = new AccountloadingDialog(
                getActivity(), true, 0, R.string.pe_sdk_setting);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
		return loadingDialog;
	}

	private void showReplyDialog() {
		// The flag is set before the dialog appears, so it is not offered again even if this one
		// is never closed.
		SettingManager.getInstance().setSettingReplyisShow(true);//设置提示信息显示一次后不再显示
		final DialogCommon replyDialog = new DialogCommon(getActivity());
		replyDialog.setTitle(R.string.pe_sdk_hint);
		String content = "您也可以在【回复界面】中勾选“<font color=\"#0bb3ff\">是否包含原邮件内容" + "</font>”进行个别设置。";
		replyDialog.setReplyMessage(Html.fromHtml(content));
		replyDialog.setMessageImage(true);
		replyDialog.setOnlyMidButtonVisible();
		replyDialog.setMidButtonText("我知道了");
		// Not cancelable, so back and outside taps do not close it.
		replyDialog.setCancelable(false);
		replyDialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
			@Override
			public void ClickMid() {
			}

			@Override
			public void ClickRight() {
			}

			@Override
			public void ClickLeft() {
			}
		});
		replyDialog.show();
	}

	@Override
	public void onClick(@NonNull View v) {
		// A tap that follows the previous one too quickly is dropped, so one double tap cannot
		// open two activities.
		if (AndroidUtil.isFastDoubleClick()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.contacts_setting) {
			// 权限处理
			mPermissionHelper.requestAndExecute("通讯录设置权限提示", PermissionHelper.PERMISSON_CONTACTS, new SimplePermissionTask(getString(R.string.pe_sdk_perm_hint_contacts)) {
				@Override
				public void run() {
					ContactsSettingActivity.actionContactSettingActivity(getActivity());
				}
			});

		} else if (id == R.id.abount) {
			AboutActivity.actionAboutActivity(getActivity());
			CustomerServiceActivity.settingStatus();
		} else if (id == R.id.app_recommind) {
			AppRecommendActivity.actionAppRecommendActivity(getActivity());
		} else if (id == R.id.app_share) {
		} else if (id == R.id.log_off) {
		} else if (id == R.id.load_email_setting) {
			LoadEmaiSettingActivity
					.actionLoadEmaiSettingActivity(getActivity());
		} else if (id == R.id.notify_setting) {
			NotifySettingActivity.actionNotifySettingActivity(getActivity());
		} else if (id == R.id.actionbar_left_view) {
			FragmentActivity activity = getActivity();

			// Same host test as setActionBar: inside SettingActivity the arrow closes the screen;
			// elsewhere it toggles the drawer menu.
			if (activity instanceof SettingActivity) {
				activity.finish();
			} else {
				M9MenuDrawer instance = M9MenuDrawer.getInstance();
				if (instance.isMenuVisible()) { // 如果导航展开 关闭导航
					instance.closeMenu();
				} else {
					instance.openMenu();
				}
			}
		} else if (id == R.id.password_protect) {
			PasswordActivity.actionPasswordActivity(mContext);
		} else if (id == R.id.font_size_setting) {
			AppFontSettingActivity.actionAppFontSettingActivity(getActivity());
		} else if (id == R.id.clean_setting) {
			AccountSpaceActivity.actionAccountSpaceActivity(getActivity());
		} else if (id == R.id.swap_skin) {
			AppSkinSettingActivity.actionAppSwapSkinActivity(getActivity());
		} else if (id == R.id.contact_sync) {
		}
	}

	public interface AppSettingFragmentListener {
		/**
		 * 修改账户设置
		 */
		void accountChange(Account account, boolean isAGroup);

		void accountLogout(String currentAccountUid); // 注销 账号
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
		// Request code 3 with result 2 closes this screen, clears the saved message list and opens
		// login for the default mail domain.
		if (requestCode == 3 && resultCode == 2){
			getActivity().finish();
			AppInfo.messageListInstance = null;
			AccountLoginActivity.actionShowLoginWithDomain(getActivity(), "139.com",
					"139邮箱", false, "");
		}else if (requestCode == 3 && resultCode == 1) {
			// With result 1 the extra gives the list position of an account that was logged out; a
			// missing extra gives -1 and returns.
			int i = data.getIntExtra("account_list_position", -1);
			if (i < 0) {
				return;
			}
			if (this.mAccountList.size() == 0) {
				return;
			}
			Account a = this.mAccountList.get(i);
			LogUtil.e("uuid", a.getUuid() + "/" + a.toString());
			// Only logging out the current default account triggers a switch; any other account is
			// ignored here.
			if (!a.getUuid().equals(this.mCurrentAccount.getUuid())) {
				return;
			}

			// 注销当前账号后切换到下一个账号，末尾则回到第一个
			i = i == this.mAccountList.size() - 1 ? 0 : i + 1;
			mFragmentListener.accountLogout(this.mAccountList.get(i).getUuid());
		}
	}

	/**
	 * EventBus calls this on the main thread because of its onEventMainThread name; the adapter
	 * refresh redraws the account rows in the new skin.
	 */
	public void onEventMainThread(ChangeSkinEvent event) {
		mAdapter.notifyDataSetChanged();
		changeSkin();
	}
	@NonNull
	public String getShowSkinName(String skinName) {
		String showName = "";
		if ("red".equals(skinName)) {
			showName = "时尚玫";
		} else if ("gray".equals(skinName)) {
			showName = "简洁灰";
		} else if ("black".equals(skinName)) {
			showName = "个性黑";
		} else if ("blue".equals(skinName)) {
			showName = "商务蓝";
		} else if ("white".equals(skinName)) {
			showName = "清爽白";
		} else if ("lightblue".equals(skinName)) {
			showName = "天空蓝";
		}
		return showName;
	}

}
