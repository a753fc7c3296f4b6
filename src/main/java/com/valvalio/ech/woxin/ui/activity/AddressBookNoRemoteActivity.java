/*
 * Shows how many contacts are on the phone and how many are stored remotely, and lets the user
 * confirm a sync. On creation it posts a session-token request; a successful reply hands the token
 * to the shared SyncManager and then fetches the remote count. Both counts are read on short-lived
 * background threads and posted back through mHandler to update the views on the main thread. A
 * confirmed sync starts only when the network is available, and a completion callback with code 2
 * refreshes the counts and opens SyncFinishActivity with the outcome.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.listener.SyncManager;
import com.valvalio.ech.woxin.listener.SyncManager.IRefreshListener;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.util.CheckNetwork;
import com.valvalio.ech.woxin.ui.parse.AddressBookTokenResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout.LoadingState;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget.TitleButtonEvents;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;

import java.util.HashMap;

public class AddressBookNoRemoteActivity extends BaseActivity implements
		TitleButtonEvents, OnClickListener, IRefreshListener {

	private TitleWidget mTitleWidget;

	private TextView mLocalContactCountTxtView;
	private TextView mRemoteContactCountTxtView;

	private TextView mBackupTxt;
	private TextView mContactTxt;

	private Context mContext;
	
	private boolean isSyncing = false;
	
	private int mSyncAction;
	
	private boolean mSyncResult;

	private SyncManager mSyncManager;
	
	private static final String ADDRESS_BOOK_SYNC_TIME = "address_book_sync_time";
	
	private static final String KEY_SYNC_TIME = "sync_time";

	private String mSyncTime;
	
	private int mLocalContactNum;
	private int mRemoteContactNum;
	
	private Button mMustBackupBtn;
	
	private Handler mHandler = new Handler();
	
	/**
	 * Created together with the activity, so it is bound to the main thread's looper and may touch
	 * views directly when AddressBookTokenResolver delivers its result message.
	 */
	private Handler mAcquireTokenHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {

			case AddressBookTokenResolver.ACQUIRE_TOKEN_SUC:
				onAcquireTokenSuc(msg.obj);
				break;
			case AddressBookTokenResolver.ACQUIRE_TOKEN_FAILED:
				onAcquireTokenFailed(msg.obj);
				break;
			// Network errors and timeouts both switch the loading layout to its error state, whose
			// click listeners from setListener send the token request again.
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mLoadingLayout.setLoadingState(LoadingState.ERROR);
				break;
			default:
				break;
			}
		}
	};
	
	private void showTipDialog(String msg) {
		
		final DialogUtil.DialogParams params = new DialogUtil.DialogParams();
		
		params.setMsg(msg);
		
		// Confirming also finishes the activity, so a token failure with a server message always
		// ends this screen.
		params.setConfirmListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				params.dismiss();
				finish();
			}
		});
		
		DialogUtil.showOneButtonDialog(mContext, params);
	}

	/**
	 * A null payload is treated like a network error and stays retryable; otherwise the payload is
	 * expected to be a map holding "errorMessage".
	 */
	private void onAcquireTokenFailed(Object o) {
		if (o == null) {
			mLoadingLayout.setLoadingState(LoadingState.ERROR);
		} else {
			HashMap map = (HashMap) o;
			String msg = (String) map.get("errorMessage");
			showTipDialog(msg);
		}
	}

	private void onAcquireTokenSuc(Object o) {
		if (o == null) {
			mLoadingLayout.setLoadingState(LoadingState.ERROR);
		} else {
			HashMap map = (HashMap) o;
			String token = (String) map.get("token");
			// A missing or empty token leaves the loading layout in LOADING and no remote count is
			// requested.
			if (token != null && !"".equals(token)) {
				mLoadingLayout.setLoadingState(LoadingState.FINISH);
				// The token is given to the sync manager before showRemoteContactNum starts its
				// thread, so the count request runs after the manager holds it.
				mSyncManager.setAuthToken(token);
				showRemoteContactNum();
			}
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_book_no_remote);

		// initView must run first because initData and setListener use mLoadingLayout and the
		// views it looks up.
		initView();
		initData();
		setListener();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, for example after SyncFinishActivity, so the local
		// count stays current; on first launch it runs alongside the call in initData, so the
		// count is read twice.
		showClientContactNum();
	}

	private void initView() {
		mTitleWidget = (TitleWidget) findViewById(R.id.address_book_title);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.address_book_loading);
		mLocalContactCountTxtView = (TextView) findViewById(R.id.address_book_client_count_text);
		mRemoteContactCountTxtView = (TextView) findViewById(R.id.address_book_server_count_text);
		mBackupTxt = (TextView) findViewById(R.id.backup_txt);
		mContactTxt = (TextView) findViewById(R.id.contact_txt);
		mMustBackupBtn = (Button) findViewById(R.id.must_backup_btn);
		mContext = this;

	}

	private void initData() {
		//初始化同步实例
		SyncManager.init(mContext);
		mSyncManager = SyncManager.getInstance();
		mSyncManager.setRefreshListener(this);
		
		mSyncTime = queryLastestSyncTime();
		
		showClientContactNum();
		
		mLoadingLayout.setLoadingState(LoadingState.LOADING);
		sendAcquireTokenRequest();
	}

	private void setListener() {
		mTitleWidget.setTitleButtonEvents(this);
		mLoadingLayout.setOnClickListener(null, mClickLoadingUIListener,
				mClickLoadingUIListener);
		
		mBackupTxt.setOnClickListener(this);
		mContactTxt.setOnClickListener(this);
		mMustBackupBtn.setOnClickListener(this);
		
	}

	private void setContactCount() {
		
		showClientContactNum();
		
		showRemoteContactNum();
	}
	
	private void showClientContactNum() {

		// The count is read off the main thread, stored in a field, and only the view update is
		// posted back to the main thread through mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mLocalContactNum = mSyncManager.getLocalContactCounts();
				mHandler.post(new Runnable() {
					
					@Override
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

			@Override
			public void run() {
				mRemoteContactNum = mSyncManager.getRemoteContactCounts();
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// The fallback text appears when the network is down or the manager
						// returns -1, so a -1 result shows the fallback even with a working
						// connection.
						if (CheckNetwork.isNetworkAvailable(mContext) && mRemoteContactNum != -1) {
							mRemoteContactCountTxtView.setText(String
									.valueOf(mRemoteContactNum));
						} else {
							mRemoteContactCountTxtView.setText("网络不佳");
						}
						
					}
				});
			}
		}).start();
		
	}

	private OnClickListener mClickLoadingUIListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			sendAcquireTokenRequest();
		}
	};

	private void sendAcquireTokenRequest() {
		// Form body with a single jsonParam field holding a JSON array that names the
		// getSessionUId method.
		String jsonContext = "jsonParam=[{\"dynamicURI\":\"/pub\"," +
				"\"dynamicParameter\":" +
				"{\"method\":\"getSessionUId\"}," +
				"\"dynamicDataNodeName\":\"myCenter_node\"}]";
		HttpRequestClient.postMyServer(mContext, jsonContext,
				900000L, false, new AddressBookTokenResolver(
						mAcquireTokenHandler));
	}

	@Override
	public void doTitleBtnEvent(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_btn_back:
			finish();
			break;
		}
	}
	
	/**
	 * 显示确认同步对话框
	 * @param action
	 * @param actionType
	 */
	private void showConfirmSyncDialog(final SyncAction action, final int actionType) {
		
		final DialogUtil.DialogParams params = new DialogUtil.DialogParams();
		
		final String title;
		final String msg;
		// actionType 0 selects the upload wording and any other value the download wording; action
		// itself is only passed through to startSyncTask on confirm.
		if (actionType == 0) {
			title = "上传通讯录";
			msg = "将手机通讯录上传到云端，覆盖云端通讯录。确定上传吗？";
		} else {
			title = "下载通讯录";
			msg = "将云端通讯录下载到手机，覆盖手机通讯录。确定下载吗？";
		}
		params.setTitle(title);
		params.setMsg(msg);
		params.setconfirmButtonText("确定");
		params.setcancelButtonText("取消");
		params.setConfirmListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startSyncTask(action, actionType);
				params.dismiss();
			}
		});
		params.setCancelListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				params.dismiss();
			}
		});
		
		DialogUtil.showTwoButtonDialog(mContext, params);
	}
	
	/**
	 * 开始同步
	 * @param action
	 */
	private void startSyncTask(SyncAction action, int actionType) {
		// The network is checked once, before the sync starts; the flag and the action type are
		// stored only after the manager accepts the call, and the action type is later sent to the
		// result screen.
		if (CheckNetwork.isNetworkAvailable(mContext)) {
			mSyncManager.startSyncTask(mContext, action);
			isSyncing = true;
			mSyncAction = actionType;
		} else {
			tip("身份验证超时,请检查网络设置!");
		}
		
	}

	@Override
	public void onResult(int code, int percentage) {
		// Only code 2 is handled here; callbacks with any other code, including their percentage,
		// are ignored.
		if (code == 2) {
			isSyncing = false;
			mSyncResult = mSyncManager.getSyncResult();
			if (mSyncResult) {
				// Counts are refreshed only after a successful sync, but the result screen opens
				// in both cases.
				setContactCount();
			}
			
			jumpToSyncResultActivity();
		} 
	}
	
	private void jumpToSyncResultActivity() {
		Bundle data = new Bundle();
		// These counts are read again from the manager on the calling thread rather than taken
		// from the cached fields.
		data.putInt("local_contact_num", mSyncManager.getLocalContactCounts());
		data.putInt("remote_contact_num", mSyncManager.getRemoteContactCounts());
		data.putInt("sync_action", mSyncAction);
		data.putBoolean("sync_result", mSyncResult);
		Intent intent = new Intent();
		intent.putExtra("sync_result_data", data);
		intent.setClass(mContext, SyncFinishActivity.class);
		startActivity(intent);
	}

	
	private void startRotateAnim(View view) {
		if (view != null) {
			Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.self_rotate);
			// A repeat count of 10 plays the rotation 11 times in total.
			animation.setRepeatCount(10);
			animation.setInterpolator(new LinearInterpolator());
			view.startAnimation(animation);
		}
	}
	
	private void stopRotateAnim(final View v) {
		if (v != null) {
			// Clearing is posted so this method can be called from a background thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					v.clearAnimation();
				}
			});
		}
	}

	private String queryLastestSyncTime() {
		SharedPreferences prefs = getSharedPreferences(ADDRESS_BOOK_SYNC_TIME, Context.MODE_PRIVATE);
		// Returns an empty string when no sync time has been stored.
		return prefs.getString(KEY_SYNC_TIME, "");
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Both the backup text and the must-backup button close the activity.
		case R.id.backup_txt:
			finish();
			break;
		case R.id.must_backup_btn:
			finish();
			break;
		}
	}

	@Override
	public void onFailTip(final String errorMsg) {
		// The callback may arrive off the main thread, so showing the tip and clearing the syncing
		// flag are posted to mHandler.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				tip(errorMsg);
				isSyncing = false;
			}
		});
	}
	
}
