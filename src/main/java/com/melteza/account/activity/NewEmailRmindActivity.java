/*
 * Lets the user set one of four things, chosen by the intent action: an account's automatic mail
 * check interval, or the sound for new mail, sent mail or mail alarms. init turns the action into
 * mode flags, and initView fills the list from those flags and marks the saved choice in
 * initPosition. The click listener moves that mark, and in sound modes it previews the tapped tone
 * through the shared manager and mediaPlayer. save writes the choice to the Account or to
 * AppConfig and SharedPreferences. Sound modes save on back or the left icon; interval mode saves
 * only on the right icon or the dialog.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;

import com.melteza.account.util.SplitEmailUtil;

import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新邮件提醒管理界面
 * 
 */
public class NewEmailRmindActivity extends ContactBaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key for the account UUID; the starters add it, and the login flag, only when an
	 * account is given.
	 */
	private static final String EXTRA_ACCOUNT = "account";
	private MyListView mListView;
	private String accountUuid;
	private Account mAccount;
	private List<String> checkRateList;
	/**
	 * Each mode flag compares the one action string with a different literal, so at most one is
	 * true; if none is, myAdapter stays null.
	 */
	private boolean isNewEmailRind;
	private boolean isAccountRingTone;
	private boolean isAccountSendRind;
	/**
	 * Minutes part of the last tapped interval row; it stays null until a row is tapped, and
	 * save() then skips the account update.
	 */
	private String checkMinutes;
	private MyListAdapter myAdapter;
	/**
	 * The click handler sets all three enable flags together, but save() writes only the one for
	 * the current mode, whose start value initView read from AppConfig.
	 */
	private boolean ringtoneEnableFalg;
	private boolean alarmRingtoneEnableFalg;
	/** 是否开启发送提示音 */
	private boolean sendPrompEnableFalg;
	private boolean isAlarmAccountRingTone;
	/**手机可用铃声列表*/
	private List<String> mRingtoneList;
	private String mRingtoneUri;
	private String mSendRindUri;
	private String mAlarmRingtoneUri;
	/**当前选中项的下标*/
	private int initPosition = 0;
	private View headView;
	ViewHolder holder;
	public LayoutInflater inflater;
	private ImageView noRingtoneSign;
	private String ringToneName;
	private String alarmRingToneName;
	/**
	 * Saved interval, used only to find the row to mark at start.
	 */
	private int initAntomaticCheckIntervalMinutes;
	public static final int RESULT_Code_FINISH = 5;
	private static final String IS_LOGIN = "is_login";
	private Intent mGetIntent;
	private boolean mIsLogin;
	protected boolean isShowDialog;
	boolean flag = true;
	boolean currentStates = true;
	/**
	 * 手机铃声扫描器
	 */
	private RingtoneManager manager;
	/**
	 * 待发送铃声
	 */
	protected Uri ringtoneUri;
	/**
	 * 试听用音乐播放器
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * The action string picks the screen's mode; with a null account no extras are added, so
	 * onCreate reads the login flag as false.
	 */
	public static void actionNewEmailRmindActivity(@NonNull Activity context,
			Account account, String Action, boolean isLogin) {
		Intent intent = new Intent(context, NewEmailRmindActivity.class);
		intent.setAction(Action);
		if (account != null) {
			intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
			intent.putExtra(IS_LOGIN, isLogin);
		}
		context.startActivity(intent);
	}
	/**
	 * Same as the method above, but started for a result with request code 0.
	 */
	public static void actionNewEmailRmindActivityForResult(
			@NonNull Activity context, Account account, String Action,
			boolean isLogin) {
		Intent intent = new Intent(context, NewEmailRmindActivity.class);
		intent.setAction(Action);
		if (account != null) {
			intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
			intent.putExtra(IS_LOGIN, isLogin);
		}
		context.startActivityForResult(intent, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pe_sdk_kxw_new_email_rmind);
		mGetIntent = this.getIntent();
		mIsLogin = mGetIntent.getBooleanExtra(IS_LOGIN, false);
		// Hidden right icon outside the login flow; in interval mode a click that changes the
		// selection shows it again.
		if (!mIsLogin) {
			setRightIconHide();
		}
		// The order matters: initView needs the mode flags and inflater set by init, and the
		// listener needs the list view found in init.
		init();
		initView();
		setListener();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Releases the preview player so a tone does not keep sounding after the screen is hidden.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}
	private void init() {
		mListView = (MyListView) findViewById(R.id.check_rate_list);
		isNewEmailRind = "new_email_rmind".equals(mGetIntent.getAction());
		isAccountRingTone = "account_ringtone".equals(mGetIntent.getAction());
		isAccountSendRind = "account_send".equals(mGetIntent.getAction());
		isAlarmAccountRingTone = "account_alarm_ringtone".equals(mGetIntent.getAction());
		inflater = LayoutInflater.from(this);
	}
	private void initView() {
		if (isNewEmailRind) {
			setTitle(this, "获取邮件设置");
			setRightIcon(this, "pe_sdk_ic_actionbar_ok");
			if (mIsLogin) {
				setLeftIcon(this, "pe_sdk_kxw_upper");
			}
			TextView instruction_text = (TextView) findViewById(R.id.instruction_text);
			FontSizes.getInstance().setViewTextSize(instruction_text, 14f);
			instruction_text.setVisibility(View.VISIBLE);
			// Interval mode reads the account by UUID and calls it without a null check, so it
			// relies on the account extra being present.
			accountUuid = mGetIntent.getStringExtra(EXTRA_ACCOUNT);
			mAccount = Preferences.getPreferences(NewEmailRmindActivity.this)
					.getAccount(accountUuid);
			initAntomaticCheckIntervalMinutes = mAccount
					.getAutomaticCheckIntervalMinutes();
			// Each entry holds a label and a minutes value, which splitEmail returns at indices 0
			// and 1. With a saved interval of 30, "每30分钟@30" at index 4 matches and initPosition
			// becomes 4. With no match it stays 0, which marks "手动" (-1).
			String[] check_rate = new String[] { "手动@-1", "每5分钟@5",
					"每10分钟@10", "每15分钟@15", "每30分钟@30", "每1小时@60", "每6小时@360",
					"每12小时@720", "每天@1440" };
			checkRateList = new ArrayList<String>();
			for (int i = 0; i < check_rate.length; i++) {
				checkRateList.add(check_rate[i]);
				if (Integer.parseInt(SplitEmailUtil
						.splitEmail(check_rate[i])[1]) == initAntomaticCheckIntervalMinutes) {
					initPosition = i;
				}
			}
			myAdapter = new MyListAdapter(checkRateList);
		}
		if (isAccountRingTone) {
			setTitle(this, "新邮件提示音");
			// The list holds notification tone titles; the inflated header row stands for "no
			// sound" and takes list view position 0.
			mRingtoneList =  getRingtoneTitleList(RingtoneManager.TYPE_NOTIFICATION);
			headView = inflater.inflate(R.layout.pe_sdk_kxw_jingyin, null,
					false);
			noRingtoneSign = (ImageView) headView
					.findViewById(R.id.no_ringtone_sign);
			TextView sliding_notice = (TextView) headView
					.findViewById(R.id.leftTextView);
			FontSizes.getInstance().setViewTextSize(sliding_notice, 15f);
			ringtoneEnableFalg = AppConfig.getRingtoneEnabled();
			if (ringtoneEnableFalg) {
				SkinManager.getInstance().setImageViewResource(noRingtoneSign,
						"pe_sdk_kxw_unselected_button");
				mRingtoneUri = (AppConfig.getRingtone());
				if (mRingtoneUri != null) {
					// The saved URI is turned into a title so it can be matched against the
					// scanned titles.
					ringToneName = RingtoneManager.getRingtone(this, Uri.parse(mRingtoneUri)).getTitle(this);
				}
				for (int i = 0; i < mRingtoneList.size(); i++) {
					// The match is by containment and the loop keeps the last hit, so a title
					// found inside a longer one can win. When sound is disabled initPosition stays
					// 0, marking the header.
					if (ringToneName != null && ringToneName.contains(mRingtoneList.get(i))) {
						initPosition = i+1;
					}
				}
			} else {
				SkinManager.getInstance().setImageViewResource(noRingtoneSign,
						"pe_sdk_kxw_selected_button");
			}
		// The header is added before setAdapter is called at the end of initView.
		mListView.addHeaderView(headView);
		myAdapter = new MyListAdapter(mRingtoneList);
		}
		if (isAccountSendRind) {
			setTitle(this, "发送提示音");
			//以下为获取通知铃声
		mRingtoneList = getRingtoneTitleList(RingtoneManager.TYPE_NOTIFICATION);
			headView = inflater.inflate(R.layout.pe_sdk_kxw_jingyin,
					null, false);
			noRingtoneSign = (ImageView) headView
					.findViewById(R.id.no_ringtone_sign);
			TextView sliding_notice = (TextView) headView
					.findViewById(R.id.leftTextView);
			FontSizes.getInstance().setViewTextSize(sliding_notice, 15f);
			sendPrompEnableFalg = AppConfig.getSendPromptEnabled();
			if (sendPrompEnableFalg) {
				SkinManager.getInstance().setImageViewResource(noRingtoneSign,
						"pe_sdk_kxw_unselected_button");
				mSendRindUri = (AppConfig.getSendPrompt());
				if (mSendRindUri != null) {
					ringToneName = RingtoneManager.getRingtone(this, Uri.parse(mSendRindUri)).getTitle(this);
				}
				for (int i = 0; i < mRingtoneList.size(); i++) {
					if (ringToneName != null && ringToneName.contains(mRingtoneList.get(i))) {
						initPosition = i+1;
					}
				}
			} else {
				SkinManager.getInstance().setImageViewResource(noRingtoneSign,
						"pe_sdk_kxw_selected_button");
			}
			mListView.addHeaderView(headView);
			myAdapter = new MyListAdapter(mRingtoneList);
		}
		if (isAlarmAccountRingTone) {
			setTitle(this, "邮件闹钟提醒提示音");
			mRingtoneList = getRingtoneTitleList(RingtoneManager.TYPE_NOTIFICATION);
			headView = inflater.inflate(R.layout.pe_sdk_kxw_jingyin, null, false);
			noRingtoneSign = (ImageView) headView
					.findViewById(R.id.no_ringtone_sign);
			TextView sliding_notice = (TextView) headView
					.findViewById(R.id.leftTextView);
			FontSizes.getInstance().setViewTextSize(sliding_notice, 15f);
			alarmRingtoneEnableFalg = AppConfig.getAlarmRingtoneEnabled();
			if (alarmRingtoneEnableFalg) {
				SkinManager.getInstance().setImageViewResource(noRingtoneSign,
						"pe_sdk_kxw_unselected_button");
				mAlarmRingtoneUri = (AppConfig.getAlarmRingtone());
				if (mAlarmRingtoneUri != null) {
					alarmRingToneName = RingtoneManager.getRingtone(this, Uri.parse(mAlarmRingtoneUri)).getTitle(this);
				}
				for (int i = 0; i < mRingtoneList.size(); i++) {
					if (alarmRingToneName != null && alarmRingToneName.contains(mRingtoneList.get(i))) {
						initPosition = i+1;
					}
				}
			} else {
				SkinManager.getInstance().setImageViewResource(noRingtoneSign,
						"pe_sdk_kxw_selected_button");
			}
			mListView.addHeaderView(headView);
			myAdapter = new MyListAdapter(mRingtoneList);
		}
		// For the interval mode this adapter has no header, so list view positions equal list
		// indices.
		mListView.setAdapter(myAdapter);
	}
	@NonNull
	public List<String> getRingtoneTitleList(int Type) {
		List<String> mRingtoneList = new ArrayList<String>();
		manager = new RingtoneManager(this);
		//设置所扫描铃声的类型
		manager.setType(Type);
		//开始扫描铃声
		Cursor cursor = manager.getCursor();
		if (cursor.moveToFirst()) {
			do {
				mRingtoneList.add(cursor.getString(1));
			} while (cursor.moveToNext()); // 遍历所获得的游标
		}
		return mRingtoneList;
	}
	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// No header in this mode, so position indexes checkRateList directly. A change of
				// row shows the confirm icon and makes leaving ask before discarding; isShowDialog
				// is never reset once set.
				if (isNewEmailRind) {
					String str = (String) mListView
							.getItemAtPosition(position);
					checkMinutes = SplitEmailUtil.splitEmail(str)[1];
                    if(initPosition!=position){
                        setRightIconVisible();
                        isShowDialog = true;
                    }
				}
				if (isAccountRingTone || isAccountSendRind || isAlarmAccountRingTone) {
					// Position 0 is the silent header: the tone is turned off, but ringtoneUri
					// keeps any earlier pick.
					if (position == 0) {
						SkinManager.getInstance().setImageViewResource(
                                noRingtoneSign,
                                "pe_sdk_kxw_selected_button");
						ringtoneEnableFalg = false;
						alarmRingtoneEnableFalg = false;
						sendPrompEnableFalg = false;
					} else {
						SkinManager.getInstance().setImageViewResource(
                                noRingtoneSign,
                                "pe_sdk_kxw_unselected_button");
						ringtoneEnableFalg = true;
						alarmRingtoneEnableFalg = true;
						sendPrompEnableFalg = true;
						// position - 1 removes the header offset; the URI comes from the same
						// cursor order as the titles, so row i+1 plays tone i.
						ringtoneUri = manager
								.getRingtoneUri(position - 1);
						try {
                            // The old player is released first so only one preview plays at a
                            // time.
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            mediaPlayer = new MediaPlayer();
							mediaPlayer
									.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mediaPlayer.setDataSource(
									NewEmailRmindActivity.this, ringtoneUri);
							mediaPlayer.prepare();
							mediaPlayer.setLooping(false);
							mediaPlayer.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
                // Stored so getView marks the newly tapped row on the refresh that follows.
                initPosition = position;
				myAdapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only sound modes save on back; in interval mode back leaves through the default handling
		// without saving.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isNewEmailRind) {
			save();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(@NonNull View v) {
		// A second click that comes too quickly is dropped, so save and finish do not run twice.
		if (AndroidUtil.isFastDoubleClick())
			return;
		int viewId = v.getId();
		if (viewId == R.id.actionbar_left_view) {
			if (!isNewEmailRind) {
				save();
				finish();
			} else {
				// The dialog asks only when the interval selection changed; otherwise the screen
				// just closes.
				if(isShowDialog){
					showDialog();
				}else{
					finish();
				}
			}
		} else if (viewId == R.id.actionbar_right_view) {
			if(isNewEmailRind){
				save();
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void showDialog(){
		DialogCommon dialogCommon = new DialogCommon(this);
		dialogCommon.setTitle("提示");
		dialogCommon.setMessage("是否保存修改结果?");
		dialogCommon.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
		dialogCommon.setRightButtonText(getString(R.string.pe_sdk_dialog_ensure));
		dialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {
			@Override
			public void ClickRight() {
				save();
				finish();
			}
			@Override
			public void ClickMid() {
			}
			@Override
			public void ClickLeft() {
				finish();
			}
		});
		dialogCommon.show();
	}
	/**
	 * Returns true only when an interval was saved; sound branches always fall through to false.
	 * If no tone row was tapped, ringtoneUri is null, the stored URI is kept, and only the enable
	 * flag is written.
	 */
	private boolean save() {
		if (isNewEmailRind && checkMinutes != null) {
			mAccount.setAutomaticCheckIntervalMinutes(Integer
					.parseInt(checkMinutes));
			// The account is stored again under its own UUID after the interval changes.
			mAccount.update(Preferences.getPreferences(this),
					mAccount.getUuid());
			return true;
		}
		if (isAccountRingTone) {
            if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			AppConfig.setRingtoneEnabled(ringtoneEnableFalg);
			if (ringtoneUri != null) {
				AppConfig.setRingtone(ringtoneUri.toString());
			}
			SharedPreferences settings2 = Preferences.getPreferences(this)
					.getPreferences();
			SharedPreferences.Editor editor2 = settings2.edit();
			editor2.putBoolean("ring", ringtoneEnableFalg);
			// The stored URI is read back from AppConfig, so SharedPreferences gets the current
			// value even when no new tone was picked. commit writes at once.
			editor2.putString("ringtone", AppConfig.getRingtone());
			editor2.commit();
		}
		if (isAccountSendRind) {
            if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			AppConfig.setSendPromptEnabled(sendPrompEnableFalg);
			if (ringtoneUri != null) {
				AppConfig.setSendPrompt(ringtoneUri.toString());
			}
			SharedPreferences settings2 = Preferences.getPreferences(this)
					.getPreferences();
			SharedPreferences.Editor editor2 = settings2.edit();
			editor2.putBoolean("sendRing", sendPrompEnableFalg);
			// Same mirroring for the sent mail sound, under its own keys.
			editor2.putString("sendPrompt", AppConfig.getSendPrompt());
			editor2.commit();
		}
		if (isAlarmAccountRingTone) {
            if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			AppConfig.setAlarmRingtoneEnabled(alarmRingtoneEnableFalg);
			if (ringtoneUri != null) {
				AppConfig.setAlarmRingtone(ringtoneUri.toString());
			}
			SharedPreferences settings2 = Preferences.getPreferences(this)
					.getPreferences();
			SharedPreferences.Editor editor2 = settings2.edit();
			editor2.putBoolean("alarmRing", alarmRingtoneEnableFalg);
			// Same mirroring for the alarm sound, under its own keys.
			editor2.putString("alarmRingtone", AppConfig.getAlarmRingtone());
			editor2.commit();
		}
		return false;
	}
	/**
	 * 加载保存对话框
	 */
	private void showDialog(Context context, int title, int message, boolean canelable) {
		// Closing by a tap outside is set to the inverse of the canelable argument.
		mDialog = new AccountloadingDialog(context, canelable, title, message);
		mDialog.setCanceledOnTouchOutside(!canelable);
		mDialog.show();
	}
	/**
	 * Renders either interval labels or tone titles, using the activity's mode flags and
	 * initPosition to choose the marked row.
	 */
	private class MyListAdapter extends BaseAdapter{
        List<String> list;
		public MyListAdapter(List<String> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused rows carry their ViewHolder as a tag; the holder field is shared by the
			// activity, and each call reassigns it before use.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(
						R.layout.pe_sdk_new_email_rmind_list_item, parent, false);
				holder = new ViewHolder();
				holder.leftTextView = (TextView) convertView
						.findViewById(R.id.leftTextView);
				FontSizes.getInstance().setViewTextSize(holder.leftTextView, 15f);
				holder.sign = (ImageView) convertView.findViewById(R.id.sign);
				convertView.setTag(holder);
			}
			// Every row is first reset to unselected, because a reused view may still show an
			// earlier mark.
			SkinManager.getInstance().setImageViewResource(holder.sign,
					R.drawable.pe_sdk_kxw_unselected_button);
			if (isNewEmailRind) {
				String[] check_minutes = SplitEmailUtil
						.splitEmail(list.get(position));
				String finalCheckRate = check_minutes[0];
				holder.leftTextView.setText(finalCheckRate);
				if (initPosition == position) {
					SkinManager.getInstance().setImageViewResource(holder.sign,
							"pe_sdk_kxw_selected_button");
				}
			}
			if (isAccountRingTone || isAccountSendRind || isAlarmAccountRingTone) {
				String finalCheckRate = list.get(position);
				holder.leftTextView.setText(finalCheckRate);
                // position + 1 makes up for the header, since initPosition holds list view
                // positions in sound modes.
                if (initPosition == position+1) {
					SkinManager.getInstance().setImageViewResource(holder.sign,
							"pe_sdk_kxw_selected_button");
				}
			}
			return convertView;
		}
	}
	/**
	 * Caches the two child views of a row so reuse skips findViewById.
	 */
	static class ViewHolder {
		TextView leftTextView;
		ImageView sign;
	}
}
