/*
 * Decides how an outgoing call to a number is placed: either directly through ContactOperate.call
 * with a calling id, or by first showing a dialog that lists the numbers to call out from.
 * callNumber is the entry point. It reads the main-number state, the full number list from
 * ViceNumberProvider and any FuHaoBean records bound to the contact, then picks a path by
 * showDialog, device model, the count of bound records and the given callingID.
 * showChooseDefaultCallNumberDialog builds the list rows, and its click listener checks the
 * main-number setting and vice-number power state again before dialing. Dialogs are shown through
 * the shared contactChooseNumDialog field and closed together with popupWindowFactory, and several
 * paths cast context to Activity.
 */
package com.cmic.numberportable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.activity.CallDetailActivity;
import com.cmic.numberportable.activity.ShowMessageActivity;
import com.cmic.numberportable.bean.FuHaoBean;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.dialog.DialogFactory;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.receiver.PhoneReceiver;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;
import com.cmic.numberportable.sdk.HdhMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 封装拨打电话方法工具类
 */
public class CallPhone {

	/**
	 * Looks up FuHaoBean records bound to a contact number; callNumber uses their count and
	 * calling ids to choose between dialing directly and offering a list.
	 */
	private FuHaoDBContentResolver resolver;

	private static final String TAG = "CallPhone";

	/**
	 * Shared dialog holder: the alerts and the choice list are shown through it and their close
	 * handlers dismiss it. callNumber may replace it with the dialog returned by
	 * CallPhoneUtils.showCallPhoneDialog, so later dismiss calls act on that one.
	 */
	private DialogFactory contactChooseNumDialog;

	boolean ischecked = false;

	private Context context;

	/**
	 * Dismissed alongside contactChooseNumDialog on every close path, including the cancel button.
	 */
	private PopupWindowFactory popupWindowFactory = new PopupWindowFactory();

	/**
	 * Static and not changed in this class, so calls dialed from the choice list pass true to
	 * ContactOperate.call.
	 */
	private static boolean isOpenNumber = true;

	/**
	 * Holds the dialog from showChooseCallCloseDialog; its confirm listener reads this field at
	 * click time to dismiss it.
	 */
	private DialogFactory mCallPhoneDialog = null;

	/**
	 * The context must be an Activity for the paths that cast it: clearClipboard, which runs
	 * before each direct dial, and the list's click handler.
	 */
	public CallPhone(Context context) {
		super();
		this.context = context;
		resolver = new FuHaoDBContentResolver(context);
		contactChooseNumDialog = new DialogFactory();
	}

	public void callNumber(String number, int accountId, boolean showDialog,
			String callingID) {
		// Null or empty numbers return before any lookup.
		if (number == null || number.equals("")) {
			return;
		}
		// The lookup uses the raw number, before ContactUtil.getNumber strips it.
		List<FuHaoBean> list = resolver.queryFuHaoByContactNumber(number);
		Log.d(TAG, "fuHaoBeans.size() =" + list.size());

		// 去除连接号码中不必要的字符
		number = ContactUtil.getNumber(number);
		// 主号状态为关闭时为true
		boolean isClosezhuhao = !isClosezhuhao();
		// The flag above negates the provider's main-number state. viceNumberInfo becomes
		// allNumberInfos minus any entry whose CallingID is "0", the entry the dialog labels as
		// the main number.
		ArrayList<ViceNumberInfo> viceNumberInfo = new ArrayList<ViceNumberInfo>();
		ArrayList<ViceNumberInfo> allNumberInfos = getAllViceNumberInfos();

		Log.d(TAG, "allNumberInfos.size() =" + allNumberInfos.size());

		// The cached contact map is keyed by the stripped number and holds the name at index 1;
		// without an entry the name comes from ContactNameUtil.
		Object[] contactInfo = GlobalData.getContactsIdNumberMap().get(
				ContactUtil.getNumber(number));
		String contactName = (contactInfo != null ? contactInfo[1].toString()
				: getContactName(number));
		for (ViceNumberInfo viceNum : allNumberInfos) {
			if (!"0".equals(viceNum.CallingID)) {
				viceNumberInfo.add(viceNum);
			}
		}

		// With showDialog the user always picks from a list: vice numbers only, under the pause
		// prompt, when isClosezhuhao is true, otherwise all numbers under the default title.
		if (showDialog) {
			showChooseDefaultCallNumberDialog(
					number,
					(isClosezhuhao ? viceNumberInfo : allNumberInfos),
					contactName,
					true,
					isClosezhuhao ? "主号已暂停使用，请选择副号拨打"
							: null, "");
			return;
		}

		// huawei P7 拨打电话特殊处理
		if ("HUAWEI P7-L09".equals(Build.MODEL)) {
			// A SIM choice of 1 sets PhoneReceiver.comeFromDHT and dials through card index 0; any
			// other value falls through to the generic path.
			int choice = SettingUtil.getWhichSIM(context);
			MultiSmsManager mms = new MultiSmsManager();
			if (choice == 1) {// 0为第一卡 1第二卡
				PhoneReceiver.comeFromDHT = true;
				mms.P7CallPhone(0, number, context);
				return;
			}
		}

		// Coolpad 拨打电话特殊处理
		if ("Coolpad".contains(Build.MODEL)) {
			int choice = SettingUtil.getWhichSIM(context);
			MultiSmsManager mms = new MultiSmsManager();
			if (choice == 1) {// 0为第一卡 1第二卡
				PhoneReceiver.comeFromDHT = true;
				mms.CoolpadCallPhone(0, number, context);
				return;
			} else if (choice == 2) {
				PhoneReceiver.comeFromDHT = true;
				mms.CoolpadCallPhone(1, number, context);
				return;
			}
		}

		// An empty number list ends here with the no-vice-number alert, so later branches can rely
		// on at least one entry.
		if (allNumberInfos.size() < 1) {
			showNoFuHaoDialog();
			return;
		}

		// Without a callingID, the path depends on how many FuHaoBean records matched: none offers
		// every number, one dials or prompts, and several narrow the list to their calling ids.
		if (TextUtils.isEmpty(callingID)) {

			String callingId = "";
			int size = list.size();
			if (size > 0) {
				if (size == 1) {
					// When the main number is paused, the single bound record is ignored and the
					// full list is offered.
					if (isClosezhuhao) {// 关闭主号；先判断主号状态。
						showChooseDefaultCallNumberDialog(number, allNumberInfos,
								contactName, true, null, callingID);
					} else {
						String startFourCallId = list.get(0).getCallingId();
						// 通过calling id判断是否打开副号，若打开，打电话传递当前副号对应的calling id，若关闭，跳转副号设置界面
						if (!TextUtils.isEmpty(startFourCallId)) {
							final CallPhoneUtils cpUtils = new CallPhoneUtils(
									context);
							// A powered-off vice number gets the confirm dialog, whose confirm
							// button calls gotoFuHaoSeting; otherwise the clipboard is cleared and
							// the call goes out on that calling id.
							boolean isCloseByFuHao = cpUtils
									.isCloseByFuHao(startFourCallId);
							if (isCloseByFuHao) {
								final String temStartFourCallId = startFourCallId;
								final String number1 = number;
								// This assignment replaces the shared dialog field, so the
								// listener's dismissDialog and any later close act on the returned
								// dialog.
								contactChooseNumDialog = cpUtils
										.showCallPhoneDialog(context, number,
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														cpUtils.gotoFuHaoSeting(
																context,
																number1,
																temStartFourCallId);
														contactChooseNumDialog
																.dismissDialog();
													}
												});
							} else {// 未关闭
								clearClipboard();
								ContactOperate.call(context, number,
										startFourCallId);
							}
						}
					}

				} else {// num > 1
					// Ids are concatenated without a separator and matched by substring in
					// getNeedShowNumbers. For records with ids "1" and "2" the string is "12",
					// which keeps entries whose CallingID is "1", "2" or "12".
					Iterator<FuHaoBean> li = list.iterator();
					while (li.hasNext()) {
						callingId += li.next().getCallingId();
					}
					showChooseDefaultCallNumberDialog(number,
							getNeedShowNumbers(allNumberInfos, callingId),
							contactName, true, null, callingID);
				}

			} else {// 通过副号呼叫，缺省视为选择全部。
				showChooseDefaultCallNumberDialog(number, allNumberInfos, contactName,
						true, null, callingID);
			}
		} else {// 副号呼叫
			// Main number active: "-1" and "-3" open the full list with the default title, and any
			// other id is dialed directly.
			if (!isClosezhuhao) {
				if (("-1".equals(callingID)) || ("-3".equals(callingID))) {
					showChooseDefaultCallNumberDialog(number, allNumberInfos,
							contactName, true, null, null);
				} else {
					clearClipboard();
					ContactOperate.call(context, number, callingID);
				}
				return;
			}

			// Main number paused: only "-1" opens the full list. "0", the main number's id, falls
			// to the vice-only list below, and other ids are dialed directly.
			if (!"0".equals(callingID)) {
				if ("-1".equals(callingID)) {
					showChooseDefaultCallNumberDialog(number, allNumberInfos,
							contactName, true, null, null);
				} else {
					clearClipboard();
					ContactOperate.call(context, number, callingID);
				}
				return;
			}

			// isClosezhuhao is always true here, so the vice-only list and the pause prompt are
			// used.
			showChooseDefaultCallNumberDialog(
					number,
					(isClosezhuhao ? viceNumberInfo : allNumberInfos),
					contactName,
					true,
					isClosezhuhao ? "主号已暂停使用，请选择副号拨打"
							: null, "");
		}
	}

	public void showNoFuHaoDialog() {
		String text = context.getString(R.string.no_fo_hao_dialog_message);
		showAlertDialog(text);
	}

	/**
	 * Keeps, in the order of allNumberInfos, each entry whose CallingID occurs anywhere in
	 * callingIds; an empty CallingID always matches, because every string contains the empty
	 * string.
	 */
	private List<ViceNumberInfo> getNeedShowNumbers(
			List<ViceNumberInfo> allNumberInfos, String callingIds) {
		List<ViceNumberInfo> mlistNeedViceNumberInfo = new ArrayList<ViceNumberInfo>();
		for (ViceNumberInfo vice : allNumberInfos) {
			if (callingIds.contains(vice.CallingID)) {
				mlistNeedViceNumberInfo.add(vice);
			}
		}
		return mlistNeedViceNumberInfo;
	}

	private String getContactName(String number) {
		return ContactNameUtil.getContactNameByNumber(number);
	}

	/* 判定主号状态 1:打开 0:关闭 */
	private boolean isClosezhuhao() {
		// Returns the provider's state as is; callNumber negates it to get its paused flag.
		return GuideProvider.getMainNumberState(context);
	}

	/* 所有号码(包括主号以及副号) */
	private ArrayList<ViceNumberInfo> getAllViceNumberInfos() {
		// Fetched fresh on each call. CallPhoneUtils reads the same provider with the same
		// argument, so both classes work from the same list.
		return ViceNumberProvider.getViceNumbers(context, -2);
	}

	/**
	 * Rows are built in the order of allNumberInfos, so the clicked position indexes that list
	 * directly.
	 */
	private void showChooseDefaultCallNumberDialog(
			String number,
			List<ViceNumberInfo> allNumberInfos,
			String contactName,
			boolean showBottomViewWhenEmpty,
			String title, String callingID) {
		ArrayList<HashMap<String, String>> mGroupDatas = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < allNumberInfos.size(); i++) {
			HashMap<String, String> group = new HashMap<String, String>();
			// The id "0" is labeled as the main number and shows the number from SettingUtil.
			// Other ids show "副号" plus the id and the entry's own number. A Status of false adds
			// the powered-off marker.
			group.put(
					"main",
					"0".equals(allNumberInfos.get(i).CallingID) ? "主号" : "副号"
							+ allNumberInfos.get(i).CallingID);
			group.put(
					"minor",
					"0".equals(allNumberInfos.get(i).CallingID) ? SettingUtil
							.getMainNumber(context) : allNumberInfos.get(i).Number);
			group.put("three",
					(allNumberInfos.get(i).Status == true ? "" : "已关机"));
			Log.d(TAG," allViceNumberInfos.get(i).CallingID= "
					+ allNumberInfos.get(i).CallingID
					+ ", allViceNumberInfos.get(i).Number= "
					+ allNumberInfos.get(i).Number
					+ ", allViceNumberInfos.get(i).Status= "
					+ allNumberInfos.get(i).Status);
			mGroupDatas.add(group);
		}

		final CallPhoneUtils mCallPhoneUtils = new CallPhoneUtils(context);

		AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// isOpenNumber默认值为true，作为拨打号码的调整；
				// 当拨打主号时，单独处理
				if (allNumberInfos.get(position).Number.trim().equals(
						SettingUtil.getMainNumber(context))) {
					// A row whose trimmed Number equals the configured main number is blocked when
					// SharedPreferencesMgr reports the main number disabled: both windows close
					// and a toast explains.
					if (!SharedPreferencesMgr.getMainNumberState(context)) {
						contactChooseNumDialog.dismissDialog();
						popupWindowFactory.dismissPopupWindow();
						ToastUtil
								.showToastAtBottom(context,
										"已设置在软件内不使用主号，请前往设置界面设置后使用！");
						return;
					}
				} else {// 拨打副号，则判断副号是否关机
					String callingId = allNumberInfos.get(position).CallingID;
					// Any other row is checked again against the provider at click time; a
					// powered-off vice number closes the list and shows the closed alert with its
					// calling id.
					if (mCallPhoneUtils.isCloseByFuHao(callingId)) {
						contactChooseNumDialog.dismissDialog();
						popupWindowFactory.dismissPopupWindow();
						showFuHaoClosedDialog(allNumberInfos.get(position).CallingID);
						return;
					}
				}

				// An entry with Status false that passed the checks above still dials, after
				// broadcasting com.change.sim.card.
				if (allNumberInfos.get(position).Status == false) {
					Log.e("call", "callphone::::::::" + false);
					Intent intent = new Intent();
					intent.setAction("com.change.sim.card");
					context.sendBroadcast(intent);
				}
				// Outside HdhMainActivity and CallDetailActivity, the host activity is finished
				// before dialing; the cast throws if context is not an Activity.
				Activity activity = (Activity) context;
				Intent intent = new Intent();
				if (!(activity instanceof HdhMainActivity)
						&& !(activity instanceof CallDetailActivity)) {
					intent.addFlags(
							Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					((Activity) context).finish();
				}
				clearClipboard();
				// Dials the stripped number on the row's calling id, then closes the list and the
				// popup.
				ContactOperate.call(context, isOpenNumber,
						ContactUtil.getNumber(number),
						allNumberInfos.get(position).CallingID);
				contactChooseNumDialog.dismissDialog();
				popupWindowFactory.dismissPopupWindow();
			}
		};

		// 若未指定title则采用默认的title
		String dialogTitle;

		// The default title uses the contact name, or the stripped number when the name is empty.
		if (title == null) {
			if (TextUtils.isEmpty(contactName)) {
				dialogTitle = "为" + ContactUtil.getNumber(number) + "选择呼出号码";
			} else {
				dialogTitle = "为" + contactName + "选择呼出号码";
			}

		} else {
			dialogTitle = title;
		}

		// The cancel button only dismisses the dialog and the popup.
		contactChooseNumDialog.getDialogWithoutSelect(context, dialogTitle,
				"取消", mGroupDatas, mItemClickListener,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						contactChooseNumDialog.dismissDialog();
						popupWindowFactory.dismissPopupWindow();
					}
				});
		ischecked = false;
	}

	// 清除粘贴板内容
	private void clearClipboard() {
		// Casts context to Activity; the clipboard is rewritten only when it holds non-empty text.
		ClipboardManager cmb = (ClipboardManager) ((Activity) context)
				.getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence lastStr = cmb.getText();
		if (lastStr != null && !StringUtils.isEmpty(lastStr.toString())) {
			cmb.setText("");
		}
	}

	public void showFuHaoClosedDialog(String callingID) {
		// The calling id is formatted into the fu_hao_is_closed string resource.
		String text = context.getString(R.string.fu_hao_is_closed, callingID);
		showAlertDialog(text);
	}

	private void showAlertDialog(String text) {
		// Single-button alert with an empty title on the shared dialog field; confirm closes it
		// and the popup.
		contactChooseNumDialog.getSingerButtonDialog(context, "", text,
				context.getString(R.string.confirm), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						contactChooseNumDialog.dismissDialog();
						popupWindowFactory.dismissPopupWindow();
					}
				});
	}

	/*
	 * 拨号码弹框屏幕点击事件 callingId 副号ID
	 */
	public void showChooseCallCloseDialog(Context context,
			CallPhoneUtils mCallPhoneUtils, final String number,
			final String callingId) {
		final Activity activity = (Activity) context;
		// The confirm listener broadcasts com.fuhao.callphone with the number, the calling id and
		// isCalling false. It then copies a non-empty number to the clipboard, lets closeActivity
		// finish the host, and dismisses through mCallPhoneDialog, which is assigned before any
		// click can happen.
		mCallPhoneDialog = mCallPhoneUtils.showCallPhoneDialog(activity,
				callingId, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction("com.fuhao.callphone");
						intent.putExtra("callphone", number);
						intent.putExtra("callingId", callingId);
						intent.putExtra("isCalling", false);
						activity.sendBroadcast(intent);
						// 点击拨打号码皆入粘贴板
						if (!StringUtils.isEmpty(number)) {
							ClipboardManager cmb = (ClipboardManager) activity
									.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(number);
						}
						closeActivity(activity);
						mCallPhoneDialog.dismissDialog();
					}
				});
	}

	// 关闭activity。
	private void closeActivity(Activity activity) {
		// Only CallDetailActivity and ShowMessageActivity are finished; other hosts stay open.
		if (activity instanceof CallDetailActivity
				|| activity instanceof ShowMessageActivity) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.finish();
		}
	}

	public void showFuHaoCanceledDialog(String callingID) {
		// Same alert as showFuHaoClosedDialog, with the fu_hao_is_canceled resource.
		String text = context.getString(R.string.fu_hao_is_canceled, callingID);
		showAlertDialog(text);
	}
}
