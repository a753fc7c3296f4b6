/*
 * Shows the mail notification settings: one row per account, switches for vibration, new-mail
 * notification and send notification, and rows that open the quiet-time, ringtone, send-prompt and
 * voice-announcement screens. onCreate finds the views and wires listeners once, while onResume
 * reloads the accounts and re-reads every stored setting, so changes made in those child screens
 * show on return. Switch changes are written immediately through AppConfig and preferences or
 * SettingManager; row taps only open other activities. The account adapter labels each row on, off
 * or partly on by counting folders with notification enabled.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.AppInnerClass;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.FolderInfoHolder;

import com.melteza.account.util.AccountManager;
import com.melteza.managers.SettingManager;
import com.melteza.menu.MenuManager;
import com.melteza.utils.DisturbSaveDataUtil;
import com.melteza.utils.ListHighUtils;
import com.melteza.view.SettingLinearLayout;

import ralrivia.contactlib.view.SettingSelectLayout;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.utils.FontSizes;

import java.util.ArrayList;

/**
 * 邮件提示设置
 */
public class NotifySettingActivity extends ContactBaseActivity implements View.OnClickListener {
	/**
	 * Starts this screen from the given activity with no extras.
	 */
	public static void actionNotifySettingActivity(@NonNull Activity activity) {
		Intent intent = new Intent(activity, NotifySettingActivity.class);
		activity.startActivity(intent);
	}

	public static final int EMAIL_CHECKBOX = 0;

	private Context mContext;

	private ListView mAccountsListView;
	private SettingSelectLayout isVibrateView2, isNotify, is_notify_send;

	private AccountsListAdapter mAccountsListAdapter;
	private ArrayList<Account> mAccountList;
	private SettingLinearLayout mNoDisturbTimeView, mRingtoneView, mSendPrompt, mAlarmRingtoneView,
			mLingxiSpeakView;
	private AppInnerClass.LingxiNotifyMode mLingxiNotifyMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pe_sdk_notify_settings);

		mContext = this;

		setTitle(this, "邮件提示设置");
		setRightIconHide();

		init();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clearing before copying ensures accounts removed elsewhere disappear and none is listed
		// twice.
		Account[] accounts = Preferences.getPreferences(AppInfo.getApp()).getAccounts();
		mAccountList.clear();
		for (int index = 0; index < accounts.length; ++index) {
			mAccountList.add(accounts[index]);
		}
		mAccountsListAdapter.notifyDataSetChanged();
		// Runs after the adapter update so the height is worked out from the current rows.
		ListHighUtils.setListViewHeightBasedOnChildren(mAccountsListView);
		
		// Settings are re-read on every resume, not only on create, so values set in child screens
		// are shown.
		initView();
	}

	private void init() {
		mAccountsListView = (ListView) findViewById(R.id.accounts_list);
		mAccountList = new ArrayList<Account>();
		mAccountsListAdapter = new AccountsListAdapter();
		mAccountsListView.setVerticalScrollBarEnabled(false);
		mAccountsListView.setAdapter(mAccountsListAdapter);
		FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.accounts_font), 15);

		mLingxiSpeakView = (SettingLinearLayout) findViewById(R.id.lingxi_speak);
		mNoDisturbTimeView = (SettingLinearLayout) findViewById(R.id.no_disturb_time);
		mRingtoneView = (SettingLinearLayout) findViewById(R.id.ringtone);
		mSendPrompt = (SettingLinearLayout) findViewById(R.id.send_prompt);
		mAlarmRingtoneView = (SettingLinearLayout) findViewById(R.id.alarm_ringtone);
		// The alarm-ringtone row is always hidden here, though initView still fills its label and
		// it keeps a click handler.
		mAlarmRingtoneView.setVisibility(View.GONE);
		isVibrateView2 = (SettingSelectLayout) findViewById(R.id.is_vibrate2);
		isNotify = (SettingSelectLayout) findViewById(R.id.is_notify);
		is_notify_send = (SettingSelectLayout) findViewById(R.id.is_notify_send);
	}

	private void initView() {
		Account account = AccountManager.getInstance().getDefaultAccount(this);
		// The quiet-time row is hidden only when a default account exists and is not a 139
		// account; with no default account it stays visible.
		if (account != null && !account.is139Account()) {
			mNoDisturbTimeView.setVisibility(View.GONE);
		}
		isVibrateView2.setInitSelected(AppConfig.getVibrateEnabled(),
				1 + 1);
		isNotify.setInitSelected(AppConfig.getNotifyEnabled(), 1 + 1);
		is_notify_send.setInitSelected(SettingManager.getInstance().getNotifySendEnabled(), 1 + 1);

		// Label is "静音" (mute) when disabled; otherwise it is the title of the stored ringtone
		// URI. If the ringtone cannot be resolved, the label is left unchanged.
		if (!AppConfig.getRingtoneEnabled()) {
			mRingtoneView.setRightText("静音");
		} else {
			Uri ringtoneUri = Uri.parse(AppConfig.getRingtone());
			if (ringtoneUri != null && RingtoneManager.getRingtone(this, ringtoneUri) != null) {
				mRingtoneView.setRightText(RingtoneManager.getRingtone(this, ringtoneUri).getTitle(this));
			}
		}
		
		if (!AppConfig.getSendPromptEnabled()) {
			mSendPrompt.setRightText("静音");
		} else {
			Uri sendPromptUri = Uri.parse(AppConfig.getSendPrompt());
			if (sendPromptUri != null && RingtoneManager.getRingtone(this, sendPromptUri) != null) {
				mSendPrompt.setRightText(RingtoneManager.getRingtone(this, sendPromptUri).getTitle(this));
			}
		}
		
		if (!AppConfig.getAlarmRingtoneEnabled()) {
			mAlarmRingtoneView.setRightText("静音");
		} else {
			Uri ringtoneUri = Uri.parse(AppConfig.getAlarmRingtone());
			if (ringtoneUri != null && RingtoneManager.getRingtone(this, ringtoneUri) != null) {
				mAlarmRingtoneView.setRightText(RingtoneManager.getRingtone(this, ringtoneUri).getTitle(this));
			}
		}

		// Quiet time off or night only (end "08:00") keeps ringtone, vibration and send-prompt
		// rows visible; any other end time, which NoDisturbActivity stores as "22:00" for all day,
		// hides them.
		if (!DisturbSaveDataUtil.getQuietTimeEnabled()) {
			mRingtoneView.setVisibility(View.VISIBLE);
			isVibrateView2.setVisibility(View.VISIBLE);
			mSendPrompt.setVisibility(View.VISIBLE);
			mNoDisturbTimeView.setRightText("关闭");
		} else {
			if (DisturbSaveDataUtil.getQuietTimeEnds().equals("08:00")) {
				mRingtoneView.setVisibility(View.VISIBLE);
				mSendPrompt.setVisibility(View.VISIBLE);
				isVibrateView2.setVisibility(View.VISIBLE);
				mNoDisturbTimeView.setRightText("只在夜间开启");
			} else {
				mRingtoneView.setVisibility(View.GONE);
				mSendPrompt.setVisibility(View.GONE);
				isVibrateView2.setVisibility(View.GONE);
				mNoDisturbTimeView.setRightText("全天开启");
			}
		}

		// Each voice-announcement mode gets its own label; the five cases shown each set one text.
		mLingxiNotifyMode = AppConfig.getLingxiNotifyMode();
		switch (mLingxiNotifyMode) {
		case CLOSE:
			mLingxiSpeakView.setRightText("关闭");
			break;
		case ONLY_NEW_EMAIL:
			mLingxiSpeakView.setRightText("仅提示新邮件封数");
			break;
		case SUBJECT_AND_SENDER_SPEAK:
			mLingxiSpeakView.setRightText("提示主题和发件人");
			break;
		case SUBJECT_SPEAK:
			mLingxiSpeakView.setRightText("提示主题");
			break;
		case SENDER_SPEAK:
			mLingxiSpeakView.setRightText("提示发件人");
			break;
		}
	}

	private void setListener() {
		mAccountsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
				// The adapter returns null for a position past the list end.
				Account account = (Account) parent.getAdapter().getItem(position);
				// mContext is this activity, set in onCreate, so the cast holds.
				NewEmailNotifierActivity.actionNewEmailNotifierActivityForResult((Activity) mContext, account);
			}
		});
		mNoDisturbTimeView.setOnClickListener(this);
		mRingtoneView.setOnClickListener(this);
		mSendPrompt.setOnClickListener(this);
		mAlarmRingtoneView.setOnClickListener(this);
		mLingxiSpeakView.setOnClickListener(this);
		// The three switches persist their new state as soon as the click succeeds; there is no
		// separate save step.
		isVibrateView2.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
			@Override
			public void onClickSuccess(boolean isSelected) {
				saveVibrate(isSelected);
			}
		});
		isNotify.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
			@Override
			public void onClickSuccess(boolean isSelected) {
				saveNotify(isSelected);
			}
		});
		is_notify_send.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
			@Override
			public void onClickSuccess(boolean isSelected) {
				SettingManager.getInstance().setNotifySendEnabled(isSelected);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class AccountsListAdapter extends BaseAdapter {
		@NonNull
		private final LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return mAccountList.size();
		}

		@Override
		public Object getItem(int position) {
			// Bounds-checked, so a stale position yields null instead of throwing.
			return position < mAccountList.size() ? mAccountList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			convertView = inflater.inflate(R.layout.pe_sdk_view_setting_linear_layout, null);

			TextView leftTextView = (TextView) convertView.findViewById(R.id.leftTextView);
			TextView rightTextView = (TextView) convertView.findViewById(R.id.rightTextView);
			Account account = mAccountList.get(position);
			leftTextView.setText(account.getSendEmailName());

			int userFolderNum = 0;
			int selectedFolderNum = 0;
			rightTextView.setVisibility(View.VISIBLE);
			// Only INBOX and folders that isCustomFolder2 accepts are counted. A folder is
			// selected only when its own flag and the account-wide flag (folder name "") are both
			// on. Example: INBOX plus two custom folders, one flagged and the account-wide flag
			// on, gives 1 of 3.
			for (FolderInfoHolder folder : MenuManager.getInstance(mContext).getFolerList(account)) {
				if (FolderInfoHolder.isCustomFolder2(account, folder.name) || folder.name.equals("INBOX")) {
					
					++userFolderNum;
					
					boolean isChecked = MenuManager.getInstance(mContext).getFolderIsOpenNotify(account, folder.name);
					boolean isOpen = MenuManager.getInstance(mContext).getFolderIsOpenNotify(account, "");
					if(isChecked && isOpen) {
						++selectedFolderNum;
					}
				}
			}

			// Sizes are applied unless the left text is already 15 or the right text is already
			// 12, because both checks must hold.
			if (leftTextView.getTextSize() != 15 && rightTextView.getTextSize() != 12) {
				FontSizes.getInstance().setViewTextSize(leftTextView, 15);
				FontSizes.getInstance().setViewTextSize(rightTextView, 12);
			}


			// All counted folders selected, including the case of zero counted, shows "开启" (on);
			// none shows "关闭" (off); otherwise "部分开启" (partly on), as with 1 of 3 above.
			if (userFolderNum == selectedFolderNum) {
				rightTextView.setText("开启");
			} else {
				if (selectedFolderNum == 0) {
					rightTextView.setText("关闭");
				} else {
					rightTextView.setText("部分开启");
				}
			}
			return convertView;
		}
	}

	/**
	 * Sets the value through AppConfig and also writes the "vibrate" key to the Preferences store;
	 * commit writes synchronously on the calling thread.
	 */
	private void saveVibrate(boolean vibrate) {
		final Preferences prefs = Preferences.getPreferences(this);
		SharedPreferences.Editor editor = prefs.getPreferences().edit();
		AppConfig.setVibrateEnabled(vibrate);
		editor.putBoolean("vibrate", vibrate);
		editor.commit();
	}

	/**
	 * Same pattern as saveVibrate, using the "notify" key.
	 */
	private void saveNotify(boolean notify) {
		final Preferences prefs = Preferences.getPreferences(this);
		SharedPreferences.Editor editor = prefs.getPreferences().edit();
		AppConfig.setNotifyEnabled(notify);
		editor.putBoolean("notify", notify);
		editor.commit();
	}

	@Override
	public void onClick(@NonNull View v) {
		// The base class handles the click first; the id then picks which screen opens. The three
		// ringtone-type rows share one activity, told apart by the key string.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.no_disturb_time) {
			NoDisturbActivity.actionNoDisturbActivity(this);
		} else if (id == R.id.ringtone) {
			NewEmailRmindActivity.actionNewEmailRmindActivity(this, null, "account_ringtone", false);
		} else if (id == R.id.send_prompt) {
			NewEmailRmindActivity.actionNewEmailRmindActivity(this, null, "account_send", false);
		} else if (id == R.id.alarm_ringtone) {
			NewEmailRmindActivity.actionNewEmailRmindActivity(this, null, "account_alarm_ringtone", false);
		} else if (id == R.id.lingxi_speak) {
			LingxiActivity.actionLingxiActivity(this);
		}
	}

}
