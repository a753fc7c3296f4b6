/*
 * Runs the contacts backup screen, where the phone's address book is uploaded to or downloaded
 * from a cloud copy. Setup runs only once contact read/write permission is granted. It then gets
 * the SyncManager singleton, registers this activity as its refresh listener, shows the stored
 * last-sync date, counts local contacts on a worker thread and posts a token request. The token
 * handler passes the token to SyncManager and then fetches the remote count. Sync buttons open a
 * confirm dialog and start a sync. SyncManager reports progress through onResult and errors
 * through onFailTip, and the isSyncing flag blocks new sync requests until one of these ends the
 * run.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.listener.SyncManager;
import com.valvalio.ech.woxin.listener.SyncManager.IRefreshListener;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.util.CheckNetwork;
import com.valvalio.ech.woxin.ui.parse.AddressBookTokenResolver;
import com.valvalio.ech.woxin.ui.widget.OverlaysCircleView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout.LoadingState;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget.TitleButtonEvents;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.DialogUtil.DialogParams;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;

public class AddressBookActivityNew extends BaseActivity implements TitleButtonEvents, OnClickListener, IRefreshListener {

    private TitleWidget mTitleWidget;

    private Button mSyncDownloadTxtView;

    private Button mCheckContactTxtView;

    private TextView mUpdateTimeTxtView;

    private OverlaysCircleView mProgressCircleView;

    private TextView mLocalContactCountTxtView;

    private TextView mRemoteContactCountTxtView;

    private Context mContext;

    /**
     * Created with the activity, so it is bound to the main looper. Worker threads and sync
     * callbacks post view updates through it.
     */
    private Handler mHandler = new Handler();

    /**
     * The last sync date in yyyy/MM/dd form, or an empty string when none has been stored yet.
     */
    private String mSyncTime;

    private SyncManager mSyncManager;

    /**
     * Set to true only after a sync has actually started, and cleared on the finishing progress
     * callback or on a failure tip. While it is true, onClick only shows a busy tip.
     */
    private boolean isSyncing = false;

    /**
     * The actionType passed from the confirm dialog: 0 for upload, 1 for download.
     */
    private int mSyncAction;

    private boolean mSyncResult;

    private TextView mBackupTxt;

    private TextView mContactTxt;

    private TextView mProcessTxt;

    private ImageView mSmileIconImg;

    private RelativeLayout mprogressContainerRl;

    /**
     * Filled by the worker thread in showRemoteContactNum. A value of -1 is shown as a
     * poor-network label instead of a number.
     */
    private int mRemoteContactNum;

    private int mLocalContactNum;

    /**
     * The SharedPreferences file name and key under which the last successful sync date is kept.
     */
    private static final String ADDRESS_BOOK_SYNC_TIME = "address_book_sync_time";

    private static final String KEY_SYNC_TIME = "sync_time";

    /**
     * 获取token的Handler
     */
    private Handler mAcquireTokenHandler = new Handler() {

        // Success and failure messages carry a HashMap<String, String> in obj. Network error and
        // timeout switch the loading layout to ERROR, and any click on that layout finishes the
        // activity. Any other message code is ignored.
        @Override
        public void dispatchMessage(android.os.Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case AddressBookTokenResolver.ACQUIRE_TOKEN_SUC:

                    onAcquireTokenSuc(msg == null ? null : msg.obj);
                    break;

                case AddressBookTokenResolver.ACQUIRE_TOKEN_FAILED:

                    onAcquireTokenFailed(msg == null ? null : msg.obj);
                    break;
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    mLoadingLayout.setLoadingState(LoadingState.ERROR);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 获取token失败处理
     * 
     * @param msg
     */
    @SuppressWarnings("unchecked")
    private void onAcquireTokenFailed(Object msg) {

        // A null payload just shows the error state. Otherwise the server's "errorMessage" goes
        // into a dialog whose confirm button closes the screen.
        if (msg == null) {
            mLoadingLayout.setLoadingState(LoadingState.ERROR);
        } else {
            HashMap<String, String> resultMap = (HashMap<String, String>) msg;
            String errorMessage = resultMap.get("errorMessage");

            showTipDialog(errorMessage);

        }
    }

    /**
     * 提示消息弹出框
     * 
     * @param msg
     */
    private void showTipDialog(String msg) {

        // Declared final so the confirm listener can dismiss it. Confirming also calls finish(),
        // so a failed token request always ends on leaving this screen.
        final DialogParams dialogParams = new DialogParams();
        dialogParams.setMsg(msg);
        dialogParams.setConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogParams.dismiss();
                finish();
            }
        });

        DialogUtil.showOneButtonDialog(mContext, dialogParams);
    }

    /**
     * 获取token成功处理
     * 
     * @param msg
     */

    private void onAcquireTokenSuc(Object msg) {

        // Loading ends in FINISH only for a non-empty token. A missing or empty token leaves the
        // layout in LOADING.
        if (msg == null) {
            mLoadingLayout.setLoadingState(LoadingState.ERROR);
        } else {
            @SuppressWarnings("unchecked")
            HashMap<String, String> resultMap = (HashMap<String, String>) msg;
            String token = resultMap.get("token");
            if (token != null && !"".equals(token)) {
                mLoadingLayout.setLoadingState(LoadingState.FINISH);
                // The token is handed to SyncManager before the remote count thread starts.
                mSyncManager.setAuthToken(token);
                showRemoteContactNum();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_book_new);

        // When permission is denied, only the title bar is wired, so the back button still works
        // while the rest of the screen stays inactive.
        PermissionUtil.readAndWriteContract(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                initView();
                initData();
                setListener();
                showClientContactNum();
            }

            @Override
            public void onRequestPermissionFailure() {
                mTitleWidget = (TitleWidget) findViewById(R.id.address_book_title);
                mTitleWidget.setTitleButtonEvents(AddressBookActivityNew.this);
            }
        }, new RxPermissions(this), this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * mContext is assigned here, and initData, the dialogs and the count threads rely on it, so
     * initView must run before initData.
     */
    private void initView() {
        mTitleWidget = (TitleWidget) findViewById(R.id.address_book_title);
        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.address_book_loading);
        mSyncDownloadTxtView = (Button) findViewById(R.id.download_address_btn);
        mCheckContactTxtView = (Button) findViewById(R.id.upload_address_btn);
        mUpdateTimeTxtView = (TextView) findViewById(R.id.address_book_update_time_text);
        mProgressCircleView = (OverlaysCircleView) findViewById(R.id.address_book_progress_circle_view);
        mLocalContactCountTxtView = (TextView) findViewById(R.id.address_book_client_count_text);
        mRemoteContactCountTxtView = (TextView) findViewById(R.id.address_book_server_count_text);
        mBackupTxt = (TextView) findViewById(R.id.backup_txt);
        mContactTxt = (TextView) findViewById(R.id.contact_txt);
        mProcessTxt = (TextView) findViewById(R.id.address_upload_progress_txt);
        mSmileIconImg = (ImageView) findViewById(R.id.cloud_smile_img);
        mprogressContainerRl = (RelativeLayout) findViewById(R.id.progress_container_rl);
        mContext = this;
    }

    private void initData() {
        // init must come before getInstance. The instance must also exist before
        // showClientContactNum, because its thread reads mSyncManager.
        SyncManager.init(mContext);

        mSyncManager = SyncManager.getInstance();
        mSyncManager.setRefreshListener(this);
        mSyncTime = queryLastestSyncTime();
        // With no saved date the update-time label stays hidden.
        if (!"".equals(mSyncTime)) {
            showLastestSyncTime();
        }

        showClientContactNum();
        // The layout stays in LOADING until the token handler moves it to FINISH or ERROR.
        mLoadingLayout.setLoadingState(LoadingState.LOADING);
        sendAcquireTokenRequest();

    }

    private void setListener() {
        mTitleWidget.setTitleButtonEvents(this);
        mSyncDownloadTxtView.setOnClickListener(this);
        mCheckContactTxtView.setOnClickListener(this);
        // Both non-null slots get mClickLoadingUIListener, so tapping the loading or error view
        // closes the activity.
        mLoadingLayout.setOnClickListener(null, mClickLoadingUIListener, mClickLoadingUIListener);
        mBackupTxt.setOnClickListener(this);
        mContactTxt.setOnClickListener(this);
    }

    /**
     * Called after a successful sync so both counts reflect the new contents.
     */
    private void setContactCount() {
        showClientContactNum();
        showRemoteContactNum();
    }

    private void showClientContactNum() {
        // Counting runs off the main thread. The result is stored in the field and then posted to
        // the text view through mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {

                mLocalContactNum = mSyncManager.getLocalContactCounts();
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mLocalContactCountTxtView.setText(String.valueOf(mLocalContactNum));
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

                        // The network is checked again at display time. For example, a count of 5
                        // with no network, or a count of -1, both show the poor-network label
                        // instead of a number.
                        if (!CheckNetwork.isNetworkAvailable(mContext) || mRemoteContactNum == -1) {
                            mRemoteContactCountTxtView.setText("网络不佳");
                        } else {
                            mRemoteContactCountTxtView.setText(String.valueOf(mRemoteContactNum));
                        }

                    }
                });

            }
        }).start();
    }

    /**
     * 发送获取Token请求
     */
    private void sendAcquireTokenRequest() {
        // The form body asks the server for a session id through the "getSessionUId" method.
        // AddressBookTokenResolver turns the reply into messages for mAcquireTokenHandler.
        String request = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"getSessionUId\"},"
                + "\"dynamicDataNodeName\":\"myCenter_node\"}]";
        HttpRequestClient.postMyServer(mContext, request, 900000L, false, new AddressBookTokenResolver(
                mAcquireTokenHandler));
    }

    /**
     * 请求加载数据失败事件
     */
    private OnClickListener mClickLoadingUIListener = new OnClickListener() {

        // Installed on the loading layout, so retrying after an error is not offered and the
        // screen simply closes.
        @Override
        public void onClick(View v) {

            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doTitleBtnEvent(View v) {

        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the sync buttons and the company-contacts link are ignored while a sync runs,
        // and a wait tip is shown instead.
        if (!isSyncing) {
            switch (v.getId()) {

                case R.id.download_address_btn:
                    // The second argument selects the dialog wording: 1 means download, 0 means
                    // upload.
                    showConfirmSyncDialog(SyncAction.CONTACT_DOWNLOAD, 1);
                    break;
                case R.id.upload_address_btn:
                    showConfirmSyncDialog(SyncAction.CONTACT_UPLOAD, 0);
                    break;
                case R.id.contact_txt:
                    startActivityNeedLogin(new Intent(this, AddressCompanyContactActivity.class), false);
                    break;
                default:
                    break;
            }
        } else {
            tip("上次任务尚未完成，请稍后再试！");
        }

    }

    /**
     * 弹出上传或下载通讯录的确认框
     * 
     * @param action
     * @param actionType 0为上传，其他为下载
     */
    private void showConfirmSyncDialog(final SyncAction action, final int actionType) {
        // The text defaults to upload, and any nonzero actionType switches it to the download
        // wording.
        final DialogParams dialogParams = new DialogParams();
        String title = "上传通讯录";
        String message = "将手机通讯录上传到云端，覆盖云端通讯录。确定上传吗？";
        if (actionType != 0) {
            title = "下载通讯录";
            message = "将云端通讯录下载到手机，覆盖手机通讯录。确定下载吗？";
        }
        dialogParams.setTitle(title);
        dialogParams.setMsg(message);
        dialogParams.setconfirmButtonText("确定");
        dialogParams.setcancelButtonText("取消");
        dialogParams.setConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sync is started before the dialog is dismissed. Cancel only dismisses it.
                startSyncTask(action, actionType);
                dialogParams.dismiss();
            }
        });
        dialogParams.setCancelListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogParams.dismiss();
            }
        });

        DialogUtil.showTwoButtonDialog(mContext, dialogParams);
    }

    /**
     * 网络可用时开始同步任务
     * 
     * @param action
     * @param sAction
     */

    private void startSyncTask(SyncAction action, int sAction) {

        // Without a network only a tip is shown and isSyncing stays false, so the user can try
        // again.
        if (CheckNetwork.isNetworkAvailable(mContext)) {
            mSyncManager.startSyncTask(mContext, action);
            isSyncing = true;
            mSyncAction = sAction;
            // The first sync swaps the idle smile icon for the progress container. Later runs find
            // the icon already GONE and leave the views as they are.
            if (mSmileIconImg.getVisibility() == View.VISIBLE) {
                mSmileIconImg.setVisibility(View.GONE);
                mprogressContainerRl.setVisibility(View.VISIBLE);
            }
        }
        else {
            tip("身份验证超时,请检查网络设置!");
        }

    }

    @Override
    public void onResult(int action, final int tmpProgeress) {
        // The circle is updated directly, while the percentage text is posted through mHandler.
        mProgressCircleView.setProgress(tmpProgeress);

        mHandler.post(new Runnable() {

            @Override
            public void run() {

                mProcessTxt.setText(tmpProgeress + "%");
            }
        });

        // 2 表示同步结束
        if (action == 2) {
            // isSyncing is cleared whatever the outcome. Counts and the saved date are refreshed
            // only when SyncManager reports success.
            isSyncing = false;
            mSyncResult = mSyncManager.getSyncResult();
            if (mSyncResult) {
                setContactCount();
                convertSyncTime();
                showLastestSyncTime();
            }

        }

    }

    /**
     * 保存本次更新的同步时间
     */
    private void convertSyncTime() {
        SharedPreferences preferences = getSharedPreferences(ADDRESS_BOOK_SYNC_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // mSyncTime is overwritten here so that showLastestSyncTime shows the new date. commit()
        // writes it synchronously before returning.
        mSyncTime = DateUtils.getDate("yyyy/MM/dd");
        editor.putString(KEY_SYNC_TIME, mSyncTime);
        editor.commit();
    }

    /**
     * 读取上次保存的同步时间
     * 
     * @return
     */
    private String queryLastestSyncTime() {
        String syncTime = "";
        SharedPreferences preferences = getSharedPreferences(ADDRESS_BOOK_SYNC_TIME, Context.MODE_PRIVATE);
        // Returns an empty string when no sync has ever been saved, which initData uses to keep
        // the label hidden.
        syncTime = preferences.getString(KEY_SYNC_TIME, "");
        return syncTime;
    }

    /**
     * 显示最近一次的更新时间
     */
    private void showLastestSyncTime() {
        // Posted through mHandler so the label is changed on the main thread whichever thread
        // calls this.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mUpdateTimeTxtView.setVisibility(View.VISIBLE);
                mUpdateTimeTxtView.setText("最新同步时间:" + mSyncTime);
            }
        });

    }

    @Override
    public void onFailTip(final String resultTip) {

        // Both the tip and the reset of isSyncing run on the main thread, so onClick accepts new
        // requests only after the tip is shown.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                tip(resultTip);
                isSyncing = false;
            }
        });

    }
}
