/*
 * Backs up the phone's contacts to a server and restores them from it, and shows local and remote
 * contact counts plus the date of the last successful sync. On creation it builds the views and
 * registers itself as the refresh listener of the shared SyncManager. It then shows the stored
 * sync date and the local count and posts a session-token request; only after a token arrives is
 * it handed to SyncManager and the remote count fetched. Each sync button opens a confirm dialog,
 * and confirming starts a sync task, sets isSyncing and spins an icon. SyncManager reports back
 * through onResult, where state 2 ends the sync and opens SyncFinishActivity with the results.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.listener.SyncManager;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.util.CheckNetwork;
import com.valvalio.ech.woxin.ui.parse.AddressBookTokenResolver;
import com.valvalio.ech.woxin.ui.widget.OverlaysCircleView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.BitmapUtil;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

import java.util.HashMap;

/**
 * 手机通讯录备份恢复
 */

public class AddressBookActivity extends BaseActivity implements
		TitleWidget.TitleButtonEvents, View.OnClickListener, SyncManager.IRefreshListener {
	/**
	 * SharedPreferences file and key that hold the date of the last successful sync.
	 */
	private static final String ADDRESS_BOOK_SYNC_TIME = "address_book_sync_time";
	private static final String KEY_SYNC_TIME = "sync_time";
	private ImageView mBgImgView;
	/**
	 * Kept so onDestroy can recycle the decoded background bitmap.
	 */
	private Bitmap mBgBmp;
	private TitleWidget mTitleWidget;
	private OverlaysCircleView mProgressCircleView;
	private TextView mSyncDownloadTxtView; // 下载按钮
	private TextView mCheckContactTxtView; // 上传按钮
	private TextView mUpdateTxtView;
	private TextView mUpdateTimeTxtView;

	private ImageView mSyncUploadImgView;
	private TextView mLocalContactCountTxtView;// 本地总数
	private TextView mRemoteContactCountTxtView;// 服务端总数
	private TextView mLocalNewContactCountTxtView;// 从本地添加数
	private TextView mRemoteNewContactCountTxtView;// 从服务端添加数

	private Context mContext;
	/**
	 * Empty string when no sync has been recorded yet, in which case initData does not show the
	 * date labels.
	 */
	private String mSyncTime; // 上次同步时间
	private boolean mSyncResult; // 同步结果
	/**
	 * 0 for upload, 1 for download, copied from startSyncTask and passed to SyncFinishActivity as
	 * "sync_action".
	 */
	private int mSyncAction; // 同步动作
	private int mLocalContactNum; // 本地联系人数
	/**
	 * A value of -1 from getRemoteContactCounts is shown as the poor-network text rather than as a
	 * number.
	 */
	private int mRemoteContactNum; // 服务器联系人数

	private SyncManager mSyncManager;
	/**
	 * Set when a sync starts and cleared by onResult state 2 or onFailTip; while it is set, button
	 * taps only show a tip.
	 */
	private boolean isSyncing = false;
	/**
	 * Created with the activity, so posted runnables run on the main thread and may touch views.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_book);
		// initView must run first because initData and setListener use the views it looks up.
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Recounts local contacts each time the screen becomes visible, for example after
		// returning from the result screen; on first launch initData has also started a count.
		showClientContactNum();
	}

	private void initView() {
		mBgImgView = (ImageView) findViewById(R.id.address_book_bg);
		mTitleWidget = (TitleWidget) findViewById(R.id.address_book_title);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.address_book_loading);
		mSyncDownloadTxtView = (TextView) findViewById(R.id.address_book_sync_download);
		mCheckContactTxtView = (TextView) findViewById(R.id.address_book_sync_upload);
		mUpdateTxtView = (TextView) findViewById(R.id.address_book_update_text);
		mUpdateTimeTxtView = (TextView) findViewById(R.id.address_book_update_time_text);
		mProgressCircleView = (OverlaysCircleView) findViewById(R.id.address_book_progress_circle_view);
		mSyncUploadImgView = (ImageView) findViewById(R.id.address_book_sync_upload_img);

		mLocalContactCountTxtView = (TextView) findViewById(R.id.address_book_client_count_text);
		mRemoteContactCountTxtView = (TextView) findViewById(R.id.address_book_server_count_text);
		mLocalNewContactCountTxtView = (TextView) findViewById(R.id.address_book_client_add_count_text);
		mRemoteNewContactCountTxtView = (TextView) findViewById(R.id.address_book_server_add_count_text);

		mContext = this;
		mBgBmp = BitmapUtil.readBitMap(mContext, R.drawable.address_book_bg);
		mBgImgView.setBackgroundDrawable(new BitmapDrawable(mBgBmp));
	}

	private void initData() {

		// init must run before getInstance; registering the listener routes onResult and onFailTip
		// callbacks here.
		SyncManager.init(mContext);
		mSyncManager = SyncManager.getInstance();
		mSyncManager.setRefreshListener(this);

		mSyncTime = queryLastestSyncTime();
		if (!"".equals(mSyncTime)) {
			showLastestSyncTime();
		}
		showClientContactNum();
		// The loading layout stays in LOADING until the token handler sets FINISH or ERROR.
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		sendAcquireTokenRequest();
	}

	private void setListener() {
		mTitleWidget.setTitleButtonEvents(this);
		mSyncDownloadTxtView.setOnClickListener(this);
		mCheckContactTxtView.setOnClickListener(this);

		// Tapping the loading layout in its clickable states resends the token request.
		mLoadingLayout.setOnClickListener(null, mClickLoadingUIListener,
				mClickLoadingUIListener);
	}

	private void setContactCount() {
		showClientContactNum();
		showRemoteContactNum();
	}

	private void showClientContactNum() {
		// Counting runs on a worker thread; the result goes into the field and the text view is
		// updated through mHandler.
		new Thread(new Runnable() {
			public void run() {
				mLocalContactNum = mSyncManager.getLocalContactCounts();
				mHandler.post(new Runnable() {
					public void run() {
						mLocalContactCountTxtView.setText(String
								.valueOf(mLocalContactNum));
					}
				});
			}
		}).start();
	}

	private void showRemoteContactNum() {
		new Thread(new Runnable() {
			public void run() {
				// 获取服务器端联系人数
				mRemoteContactNum = mSyncManager.getRemoteContactCounts();
				mHandler.post(new Runnable() {
					public void run() {
						// 判断是否为网络状态是否正常
						if (!CheckNetwork.isNetworkAvailable(mContext)
								|| mRemoteContactNum == -1) {
							mRemoteContactCountTxtView.setText("网络不佳");
						} else {
							mRemoteContactCountTxtView.setText(String
									.valueOf(mRemoteContactNum));
						}
					}
				});
			}
		}).start();
	}

	private void sendAcquireTokenRequest() {
		StringBuffer jsonParam = new StringBuffer();
		jsonParam
				.append("jsonParam=")
				.append("[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"getSessionUId\"},\"dynamicDataNodeName\":\"myCenter_node\"}]");
		// The body is one form field, jsonParam, holding a single getSessionUId call; the resolver
		// reports the outcome to mAcquireTokenHandler as message codes.
		HttpRequestClient.postMyServer(mContext, jsonParam.toString(), 900000L,
				false, new AddressBookTokenResolver(mAcquireTokenHandler));
	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.title_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Both sync buttons are ignored while a sync is running, so two tasks never overlap from
		// this screen.
		if (!isSyncing) {
			switch (v.getId()) {
			// 下载到本地
			case R.id.address_book_sync_download: {
				// The int argument picks the dialog text and becomes mSyncAction: 1 means download
				// and 0 means upload.
				showConfirmSyncDialog(ContactSyncManager.SyncAction.CONTACT_DOWNLOAD, 1);
				break;
			}
			// 上传到服务器
			case R.id.address_book_sync_upload: {
				showConfirmSyncDialog(ContactSyncManager.SyncAction.CONTACT_UPLOAD, 0);
				break;
			}
			default:
				break;
			}
		} else {
			tip("上次任务尚未完成，请稍后再试！");
		}
	}

	/**
	 * 弹出上传或下载确认框
	 * 
	 * @param action
	 * @param actionType
	 */
	private void showConfirmSyncDialog(final ContactSyncManager.SyncAction action,
			final int actionType) {
		final DialogUtil.DialogParams params = new DialogUtil.DialogParams();
		String title = "";
		String message = "";

		// Any actionType other than 0 gets the download wording.
		if (actionType == 0) {
			// 上传通讯录
			title = "上传通讯录";
			message = "将手机通讯录上传到云端，覆盖云端通讯录。确定上传吗？";
		} else {
			// 下载通讯录
			title = "下载通讯录";
			message = "将云端通讯录下载到手机，覆盖手机通讯录。确定下载吗？";
		}

		params.setTitle(title);
		params.setMsg(message);
		params.setconfirmButtonText("确定");
		params.setcancelButtonText("取消");

		params.setConfirmListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The sync is started before the dialog is dismissed; if the network check inside
				// fails, the dialog still closes.
				startSyncTask(action, actionType);
				params.dismiss();
			}
		});

		params.setCancelListener(new View.OnClickListener() {
			public void onClick(View v) {
				params.dismiss();
			}
		});

		DialogUtil.showTwoButtonDialog(mContext, params);
	}

	/**
	 * 启动同步任务
	 * 
	 * @param action
	 *            同步动作
	 * @param syncType
	 *            同步类型 0:上传 1:下载
	 */
	private void startSyncTask(ContactSyncManager.SyncAction action, int syncType) {
		// 判断网络状态
		if (!CheckNetwork.isNetworkAvailable(mContext)) {
			tip("身份验证超时,请检查网络设置!");
			return;
		}
		mSyncManager.startSyncTask(mContext, action);
		// isSyncing is set only after startSyncTask is called, and the action type is kept for the
		// result screen.
		isSyncing = true;
		startRotateAnim(mSyncUploadImgView);
		mSyncAction = syncType;
	}

	@Override
	public void onResult(final int state, final int progress) {
		// Progress is forwarded on every callback; only state 2 triggers the end-of-sync work.
		mProgressCircleView.setProgress(progress);
		// 2: 同步结束
		if (state == 2) {
			isSyncing = false;
			mSyncResult = mSyncManager.getSyncResult();
			// Counts, new-contact badges and the stored date are refreshed only on success; the
			// animation is stopped and the result screen opened either way.
			if (mSyncResult) {
				setContactCount();
				showNewContactCount();
				convertSyncTime();
				showLastestSyncTime();
			}
			stopRotateAnim(mSyncUploadImgView);
			jumpToSyncResultActivity();
		}
	}

	private void jumpToSyncResultActivity() {
		Bundle bundle = new Bundle();
		// Counts are queried from SyncManager at this moment rather than taken from the cached
		// fields.
		bundle.putInt("local_contact_num",
				mSyncManager.getLocalContactCounts());
		bundle.putInt("remote_contact_num",
				mSyncManager.getRemoteContactCounts());
		bundle.putInt("sync_action", mSyncAction);
		bundle.putBoolean("sync_result", mSyncResult);
		// 跳转至同步结果界面
		Intent intent = new Intent();
		intent.putExtra("sync_result_data", bundle);
		intent.setClass(mContext, SyncFinishActivity.class);
		startActivity(intent);
	}

	private void showNewContactCount() {
		// Badge numbers come from the keys "key_local_add" and "key_remote_add"; with no
		// ContentValues the badges are left as they were.
		ContentValues contentValues = mSyncManager.getContentValues();
		if (contentValues != null) {
			final Object localAdd = contentValues.get("key_local_add");
			final Object remoteAdd = contentValues.get("key_remote_add");
			mHandler.post(new Runnable() {
				public void run() {
					// Both badges are hidden first so that values from an earlier sync do not
					// linger; for example, a local value "3" shows 3, while "0" or a missing value
					// keeps the badge hidden.
					mLocalNewContactCountTxtView.setVisibility(View.GONE);
					mRemoteNewContactCountTxtView.setVisibility(View.GONE);
					if (localAdd != null && !"0".equals(localAdd)) {
						mLocalNewContactCountTxtView.setVisibility(View.VISIBLE);
						mLocalNewContactCountTxtView.setText(localAdd.toString());
					}
					if (remoteAdd != null && !"0".equals(remoteAdd)) {
						mRemoteNewContactCountTxtView.setVisibility(View.VISIBLE);
						mRemoteNewContactCountTxtView.setText(remoteAdd.toString());
					}
				}
			});

		}
	}

	/**
	 * 开始动画
	 * 
	 * @param view
	 */
	private void startRotateAnim(View view) {
		if (view != null) {
			Animation anim = AnimationUtils.loadAnimation(mContext,
					R.anim.self_rotate);
			// The animation plays at most 11 times (the first run plus 10 repeats) unless
			// stopRotateAnim clears it first.
			anim.setRepeatCount(10);
			anim.setInterpolator(new LinearInterpolator());
			view.startAnimation(anim);
		}
	}

	/**
	 * 停止动画
	 * 
	 * @param v
	 */
	private void stopRotateAnim(final View v) {
		if (v != null) {
			// Posted through mHandler so the animation is cleared on the main thread whichever
			// thread calls this.
			mHandler.post(new Runnable() {
				public void run() {
					v.clearAnimation();
				}
			});
		}
	}

	/**
	 * 转换同步时间
	 */
	private void convertSyncTime() {
		SharedPreferences spf = getSharedPreferences(
				ADDRESS_BOOK_SYNC_TIME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		// Only the day is stored, in yyyy/MM/dd form, and it is also kept in mSyncTime for
		// showLastestSyncTime; commit writes synchronously.
		mSyncTime = DateUtils.getDate("yyyy/MM/dd");
		editor.putString(KEY_SYNC_TIME, mSyncTime);
		editor.commit();
	}

	/**
	 * 查询最近一次同步时间
	 */
	private String queryLastestSyncTime() {
		SharedPreferences spf = getSharedPreferences(
				ADDRESS_BOOK_SYNC_TIME, Context.MODE_PRIVATE);
		// An empty string means no sync has been recorded.
		return spf.getString(KEY_SYNC_TIME, "");
	}

	private void showLastestSyncTime() {
		// mSyncTime is read when the runnable executes, not when it is posted.
		mHandler.post(new Runnable() {
			public void run() {
				mUpdateTxtView.setVisibility(View.VISIBLE);
				mUpdateTimeTxtView.setVisibility(View.VISIBLE);
				mUpdateTimeTxtView.setText(mSyncTime);
			}
		});
	}

	@Override
	public void onFailTip(final String errorMsg) {
		// All failure handling runs on the main thread; clearing isSyncing makes the sync buttons
		// usable again.
		mHandler.post(new Runnable() {
			public void run() {
				tip(errorMsg);
				stopRotateAnim(mSyncUploadImgView);
				isSyncing = false;
			}
		});
	}

	/**
	 * Codes come from AddressBookTokenResolver; network error and timeout both put the layout into
	 * ERROR, from which a tap retries.
	 */
	private Handler mAcquireTokenHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case AddressBookTokenResolver.ACQUIRE_TOKEN_SUC:// 成功
				onAcquireTokenSuc(msg.obj);
				break;
			case AddressBookTokenResolver.ACQUIRE_TOKEN_FAILED:// 失败
				onAcquireTokenFailed(msg.obj);
				break;
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mLoadingLayout
						.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 错误弹框
	 * 
	 * @param msg
	 */
	private void showTipDialog(String msg) {
		final DialogUtil.DialogParams params = new DialogUtil.DialogParams();
		params.setMsg(msg);
		// Confirming closes both the dialog and the activity, because the screen cannot sync
		// without a token.
		params.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				params.dismiss();
				finish();
			}
		});
		DialogUtil.showOneButtonDialog(mContext, params);
	}

	private void onAcquireTokenFailed(Object obj) {
		if (obj == null) {
			// 错误弹框
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
		} else {

			// A failure result is expected to be a HashMap with an "errorMessage" entry.
			showTipDialog((String) ((HashMap) obj).get("errorMessage"));

		}
	}

	/**
	 * token获取成功处理
	 */
	private void onAcquireTokenSuc(Object obj) {
		// A success message without data is treated like a network error.
		if (obj == null) {
			// 错误弹框
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
		} else {
			// 获取TOKEN
			String token = (String) ((HashMap) obj).get("token");

			// A missing or empty token returns without changing the loading state, so the layout
			// stays in LOADING.
			if (token == null || "".equals(token)) {
				return;
			}
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
			// 保存Token用于上传数据校验
			mSyncManager.setAuthToken(token);

			// The remote count is fetched only after the token has been stored in SyncManager.
			showRemoteContactNum(); // 获取服务器端联系人数
		}

	}

	/**
	 * 点击loading界面跳转
	 */
	private View.OnClickListener mClickLoadingUIListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Retries the token request from scratch.
			sendAcquireTokenRequest();
		}
	};

	@Override
	protected void onDestroy() {
		// The bitmap decoded in initView is recycled before the activity is torn down.
		BitmapUtil.recycleBitmap(mBgBmp);
		super.onDestroy();
	}
}
