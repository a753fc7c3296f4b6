/*
 * Lists the default account's custom mail folders and lets the user create, rename and delete
 * them, with MessagingController doing the server work and MenuManager holding the folder cache.
 * List rows come from MenuManager through getData, which keeps only names that
 * FolderInfoHolder.isCustomFolder2 accepts. notifyDataSetChanged rebuilds the rows after each
 * change. Each server operation pairs a worker IProcessDataAction with a UI IProcessDataAction in
 * a ProcessRunnable: the worker reports steps with handle.publishProgress, and the third argument
 * carries the flag values the UI action branches on. One progress dialog slot, mDialog, is
 * replaced and dismissed across these steps, and alertDialog closes it before showing an error.
 */
package com.melteza.menu.folder.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.search.FolderCacheManager;

import com.melteza.menu.MenuManager;
import com.melteza.menu.folder.MenuSelectFolderActivity;
import com.melteza.menu.mode.MenuSelectMode;

import ralrivia.common.ActionResult;
import ralrivia.common.action.ex.IProcessDataAction;
import ralrivia.common.action.ex.ProcessChange;
import ralrivia.common.action.ex.ProcessRunnable;
import ralrivia.library.PullToRefreshBase;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.view.M9PullToRefreshSwipeListView;
import ralrivia.swipelistview.BaseSwipeListViewListener;
import ralrivia.swipelistview.SwipeListView;
import ralrivia.utils.LogUtil;
import ralrivia.utils.ThreadUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Screen for editing custom folders. mAccount must be set in onCreate before initListView, because
 * getData and every server call read it.
 */
public class CustomFolderActivity extends ContactBaseActivity {

    private Account mAccount;
    private Dialog mRenameFolderDialog;
    private SwipeListView mSwipeListView;
    private Context mContext;
    /**
     * The same list instance is handed to SwipeListAdapter. Refreshes clear and refill it in place
     * instead of assigning a new list to the field.
     */
    @NonNull
    private ArrayList<FolderInfoHolder> mFolderInfoList = new ArrayList<FolderInfoHolder>();
    private SwipeListAdapter mSwipeListAdapter;
    /**
     * The single progress dialog slot. showProgressDialog replaces it, the dismisssProgressDialog
     * overloads close it, and alertDialog and deleteCustomFolderDialog dismiss it before opening
     * their own dialogs.
     */
    private Dialog mDialog;

    //同步服务器文件夹
    @NonNull
    private MessagingListener listener = new MessagingListener() {
        int listFolderCount = 0;

        @Override
        public void listFolders(boolean refreshable, @NonNull Account account, Folder[] folders) {
            // Delayed dismissal, so the progress dialog that newFolder's flag 2 reopens is closed
            // after that call has run.
            dismisssProgressDialog(500);
            Log.i("FolderSync", "获取文件夹列表成功:" + account.getEmail());

            // Stores the server folder list in MenuManager before the refresh is posted.
            // notifyDataSetChanged rebuilds rows from MenuManager, so a refresh run before this
            // store would show the old folders.
            MenuManager.getInstance(AppInfo.getApp()).listFolders(account, folders);

            AppInfo.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
            listFolderCount = 0;
        }

        @Override
        public void listFoldersFailed(Account account, String message) {
            dismisssProgressDialog();
            // Opens a RetryDialog whose retry runs listFolders again with this same listener.
            sycnFolderDialogError();
        }

    };

    @NonNull
    IProcessDataAction uiProcessDataAction = new IProcessDataAction() {

        @Override
        public Object execute(Object data, int flag, ProcessChange handle) {
            String folderName = String.valueOf(data);
            if (flag == 1)
                alertDialog("操作失败", "当前文件夹不允许删除");
            else if (flag == 2)//删除中
                showProgressDialog(mContext, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_custom_folder_delete_ing, false);
            else if (flag == 3)//同步中
                showProgressDialog(mContext, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_custom_folder_sync_ing, false);
            else if (flag == 4) {//同步成功
                dismisssProgressDialog(1000);
                // Local removal happens only after the server reports success, so the cache and
                // the list never drop a folder that still exists remotely.
                deleteFolderToData(folderName);
            } else if (flag == 5)//同步失败
                deleteCustomFolderError(folderName, "网络开小差了，请检查网络连接或重试");
            else if (flag == 7)//文件夹不存在
                deleteCustomFolderError(folderName, "该文件夹不存在");
            else if (flag == 6)//删除文件夹里有邮件需要确认删除
                deleteCustomFolderDialog(folderName);
            return null;
        }
    };


    /**
     * Worker side of the delete flow. It is synchronized on this one shared instance, and
     * deleteFolder reuses the instance for every delete, so two deletes started close together run
     * one after the other instead of overlapping.
     */
    IProcessDataAction processDataAction = new IProcessDataAction() {
        @Override
        public synchronized Object execute(Object data, int flag, @NonNull ProcessChange handle) {

            ThreadUtil.setThreadName(Thread.currentThread(), "T_processThread_CustomFolderPage");

            // The data is the folder name that deleteFolder passed to startAction(0, folderName).
            String folderName = String.valueOf(data);

            // 判断是不是自定义文件夹
            boolean isCustomFolder = FolderInfoHolder.isCustomFolder2(mAccount, folderName);
            // Only custom folders may be deleted. Any other name publishes flag 1 and stops before
            // any server call is made.
            if (!isCustomFolder) {
                handle.publishProgress(1, 1, 1, folderName);//不是自定义文件夹
                return null;
            }

            handle.publishProgress(1, 1, 2, folderName);//是自定义文件夹 网络同步删除中
            //判断文件夹内是有邮件
            ActionResult localResult = MessagingController.getInstance(AppInfo.getApp()).isFolderHasEmail(mAccount, folderName);
            ActionResult networkResult = MessagingController.getInstance(AppInfo.getApp()).isLocalFolderHasEmail(mAccount, folderName);
            // Either check reporting success means the folder still holds mail. The flow then
            // stops at flag 6, and the user decides in deleteCustomFolderDialog whether to delete
            // the folder together with its mail.
            if (localResult.isActionAndLogicSucc() || networkResult.isActionAndLogicSucc()) {//不能删除 里面有邮件
                handle.publishProgress(1, 1, 6, folderName);
                return null;
            }
            handle.publishProgress(1, 1, 3, folderName);//开始同步服务端
            // 删除远程文件夹
            ActionResult deleteResult = MessagingController.getInstance(AppInfo.getApp()).deleteFolderAndEmail(mAccount, folderName, false);
            if (deleteResult.isActionAndLogicSucc()) {
                handle.publishProgress(1, 1, 4, folderName);//同步成功
            } else {
                handle.publishProgress(1, 1, 5, folderName);//同步失败
            }
            return null;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_custom_folder);
        mContext = this;
        setTitle(this, R.string.pe_sdk_custom_folder_edit_title);
        setRightIconHide();

        // Always works on the default account. actionAddCustomFolderToMenu passes no extras, so
        // there is no other way to choose an account.
        mAccount = Preferences.getPreferences(this).getDefaultAccount();
        initListView();
    }

    public static void actionAddCustomFolderToMenu(@NonNull Context context) {
        Intent intent = new Intent(context, CustomFolderActivity.class);
        context.startActivity(intent);
    }

    private void initListView() {
        M9PullToRefreshSwipeListView listView = (M9PullToRefreshSwipeListView) findViewById(R.id.swpList_folder_list);
        // Pull-to-refresh is limited to manual refresh, and setPullToRefreshFlag(false) below
        // further disables the pull gesture on the inner list.
        listView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        mSwipeListView = listView.getRefreshableView();
        // initFooterView inflates against mSwipeListView, so the footer must be added after
        // mSwipeListView is assigned on the previous line.
        mSwipeListView.addFooterView(initFooterView());
        mSwipeListView.setSwipeMode(3);
        mSwipeListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mSwipeListView.setFastScrollEnabled(false);
        mSwipeListView.setScrollingCacheEnabled(false);
        mSwipeListView.setSwipeOpenOnLongPress(false);
        mSwipeListView.setVerticalFadingEdgeEnabled(false);
        mSwipeListView.setPullToRefreshFlag(false);

        mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onClickFrontView(int position) {
                // List positions are taken as one ahead of adapter indices, so position 1 maps to
                // the first folder. The btn_delete handler in onClick applies the same offset.
                FolderInfoHolder folderInfoHolder = mSwipeListAdapter.getItem(position - 1);
                mSwipeListView.closeOpenedItems();
                showRenameFolderDialog(folderInfoHolder);
            }
        });

        List<FolderInfoHolder> folderList = getData();
        // getData already applies the isCustomFolder2 check. This second pass gives the same list
        // and only fills mFolderInfoList for the first time.
        for (FolderInfoHolder folderInfoHolder : folderList) {
            if (FolderInfoHolder.isCustomFolder2(mAccount, folderInfoHolder.name))
                mFolderInfoList.add(folderInfoHolder);
        }

        mSwipeListAdapter = new SwipeListAdapter(CustomFolderActivity.this, mFolderInfoList, mAccount);
        mSwipeListView.setAdapter(mSwipeListAdapter);
    }

    /**
     * Builds rows from MenuManager's menu folders for mAccount, converts each to a
     * FolderInfoHolder and keeps only custom folders. It returns a fresh list on every call, and
     * an empty one when MenuManager has no folders.
     */
    @NonNull
    private List<FolderInfoHolder> getData() {
        List<FolderInfoHolder> folderInfoHolderList = new ArrayList<FolderInfoHolder>();
        MenuManager menuManager = MenuManager.getInstance(AppInfo.getApp());
        Set<MenuSelectMode> menuSelectModelList = menuManager.getMenuFolders(mAccount, null);
        FolderInfoHolder folderInfoHolder;
        for (MenuSelectMode menuSelectMode : menuSelectModelList) {
            folderInfoHolder = menuManager.getFolderInfoHolder(mAccount, menuSelectMode);
            if (FolderInfoHolder.isCustomFolder2(mAccount, folderInfoHolder.name))
                folderInfoHolderList.add(folderInfoHolder);
        }
        return folderInfoHolderList;
    }

    /**
     * 添加新文件夹界面
     *
     * @return
     */
    private View initFooterView() {
        // Reuses the folder row layout for an "add folder" footer. The text is grey, the icon is
        // the add icon and the mail count is hidden, so the footer looks like a row but opens
        // showNewFolderDialog.
        View contentView = getLayoutInflater().inflate(R.layout.pe_sdk_item_custom_folder_swipe, mSwipeListView, false);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewFolderDialog();
            }
        });
        TextView tvFolderName = (TextView) contentView.findViewById(R.id.tv_folder_name);
        FontSizes fontSizes = FontSizes.getInstance();
        fontSizes.setViewTextSize(tvFolderName, 18.0f);
        tvFolderName.setTextColor(getResources().getColor(R.color.pe_sdk_text_gray));
        tvFolderName.setText(R.string.pe_sdk_new_folder);
        ((ImageView) contentView.findViewById(R.id.iv_folder)).setImageResource(R.drawable.pe_sdk_ic_actionbar_add_file_normal);
        contentView.findViewById(R.id.tv_folder_email_count).setVisibility(View.GONE);
        return contentView;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.actionbar_left_view) {
            finish();
        } else if (id == R.id.btn_delete) {
            // The delete button belongs to the row where the touch went down. Subtracting one
            // turns the list position into an adapter index, so a down position of 0 gives -1,
            // which is logged and ignored.
            int touchPosition = mSwipeListView.getDownPostion() - 1;
            if (touchPosition < 0) {
                LogUtil.writeErrorData("position< 0,touchPosition =" + mSwipeListView.getDownPostion());
                return;
            }
            // Closes the swiped row before deleting so that no row stays open after the list is
            // rebuilt.
            mSwipeListView.close(touchPosition);
            mSwipeListView.closeOpenedItems();
            FolderInfoHolder folderInfoHolder = mSwipeListAdapter.getItem(touchPosition);
            deleteFolder(folderInfoHolder.name);
        }
    }

    /**
     * 修改文件夹
     *
     * @param folderInfo
     */
    private void showRenameFolderDialog(FolderInfoHolder folderInfo) {
        // Collapses any swiped row and requires a network connection before opening the rename
        // dialog. The new-folder dialog shares the same dialog slot, so a dialog still showing
        // from either path is dismissed first.
        mSwipeListView.closeOpenedItems();
        if (!AndroidUtil.isNetworkConnected(CustomFolderActivity.this)) {
            alertDialog("操作失败", "需要联网才能改动自定义文件夹，请确保网络畅通");
            return;
        }
        if (mRenameFolderDialog != null && mRenameFolderDialog.isShowing())
            mRenameFolderDialog.dismiss();
        mRenameFolderDialog = new AddRenameFolderDialog(CustomFolderActivity.this, folderInfo, false);
        mRenameFolderDialog.show();
    }

    /**
     * 添加文件夹
     */
    private void showNewFolderDialog() {
        mSwipeListView.closeOpenedItems();
        if (!AndroidUtil.isNetworkConnected(CustomFolderActivity.this)) {
            alertDialog("操作失败", "需要联网才能改动自定义文件夹，请确保网络畅通");
            return;
        }
        if (mRenameFolderDialog != null && mRenameFolderDialog.isShowing())
            mRenameFolderDialog.dismiss();
        // A null holder with isAdd true makes AddRenameFolderDialog show an empty field with a
        // hint instead of a prefilled name.
        mRenameFolderDialog = new AddRenameFolderDialog(CustomFolderActivity.this, null, true);
        mRenameFolderDialog.show();
    }


    /**
     * 重命名文件夹
     *
     * @param folderName:文件夹名称
     */
    private void renameFolder(String oldName, @NonNull final String folderName) {
        showProgressDialog(mContext, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_custom_folder_sync_ing, false);
        //改名操作
        IProcessDataAction renameProcessDataAction = new IProcessDataAction() {

            @Override
            public Object execute(Object data, int flag, ProcessChange handle) {
                // 远程判断文件夹是否存在
                ActionResult checkResult = MessagingController.getInstance(AppInfo.getApp()).isExistFolder(mAccount, folderName);
                if (checkResult.isActionAndLogicSucc()) {//文件夹已存在
                    handle.publishProgress(1, 1, 1, null);
                    return null;
                }

                // 远程重命名文件夹
                ActionResult actionResult = MessagingController.getInstance(AppInfo.getApp()).renameFolder(mAccount, oldName, folderName, true);
                // Flag 2 is published whatever the rename result is, so the progress dialog always
                // closes before the local update or the error alert follows.
                handle.publishProgress(1, 1, 2, null);

                if (actionResult.isActionAndLogicSucc()) {
                    renameFolderToData(oldName, folderName);
                } else {
                    String message = "网络开小差了，请检查网络连接或重试";
                    if (!TextUtils.isEmpty(actionResult.getActionResultMessage()))
                        message = actionResult.getLogicResultMessage();
                    alertDialog("操作失败", message);
                }
                return null;
            }
        };

        //改名操作成功or失败回调
        IProcessDataAction uiProcessDataAction = new IProcessDataAction() {
            @Override
            public Object execute(Object data, int flag, ProcessChange handle) {
                if (flag == 1) {//已存在相同名称文件夹，请重新修改文件夹名称
                    alertDialog("操作失败", "已存在相同名称文件夹，请重新修改文件夹名称");
                } else if (flag == 2) //同步结束
                    dismisssProgressDialog();
                return null;
            }
        };
        ProcessRunnable processRunnable = new ProcessRunnable(renameProcessDataAction, uiProcessDataAction);
        // startAction is called without data, because both actions take the names from the
        // enclosing parameters.
        processRunnable.startAction();
    }

    /**
     * 新建文件夹
     *
     * @param folderName:文件夹名称
     */
    private void newFolder(@NonNull final String folderName) {
        showProgressDialog(mContext, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_custom_folder_sync_ing, false);

        IProcessDataAction newFolderProcessDataAction = new IProcessDataAction() {
            @Override
            public Object execute(Object data, int flag, ProcessChange handle) {
                // 远程判断文件夹是否存在
                ActionResult checkResult = MessagingController.getInstance(AppInfo.getApp()).isExistFolder(mAccount, folderName);
                if (checkResult.isActionAndLogicSucc()) {//文件夹已存在
                    handle.publishProgress(1, 1, 1, null);
                    return null;
                }

                // 远程创建文件夹
                ActionResult actionResult = MessagingController.getInstance(AppInfo.getApp()).createFolder(mAccount, folderName);
                if (actionResult.isActionAndLogicSucc()) {// 新建文件夹成功
                    //刷新文件夹
                    MenuSelectFolderActivity.addNewFolderName(folderName);
                    handle.publishProgress(1, 1, 2, null);//同步中
                    // Creation does not edit the list directly: the new folder shows up only after
                    // listener.listFolders has stored the server list and triggered a refresh.
                    MessagingController.getInstance(AppInfo.getApp()).listFolders(mAccount, true, listener);
                    FolderCacheManager.getInstance().updataFolderCache(mAccount);
                } else {
                    handle.publishProgress(1, 1, 3, null);//文件夹创建失败
                }
                return null;
            }
        };

        IProcessDataAction uiProcessDataAction = new IProcessDataAction() {
            @Override
            public Object execute(Object data, int flag, ProcessChange handle) {
                if (flag == 1) {//已存在相同名称文件夹，请重新修改文件夹名称
                    alertDialog("操作失败", "已存在相同名称文件夹，请重新修改文件夹名称");
                    dismisssProgressDialog();
                } else if (flag == 2) {//同步中
                    // showProgressDialog dismisses the dialog opened at the start of newFolder
                    // before showing a new one, so a single progress dialog stays visible while
                    // the folder list is synced.
                    showProgressDialog(mContext, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_custom_folder_sync_ing, false);
                } else if (flag == 3) {
                    alertDialog("操作失败", "文件夹创建失败！");
                    dismisssProgressDialog();
                }
                return null;
            }
        };

        ProcessRunnable processRunnable = new ProcessRunnable(newFolderProcessDataAction, uiProcessDataAction);
        processRunnable.startAction();
    }

    /**
     * 重命名改变数据
     *
     * @param oldName
     * @param newName
     */
    private void renameFolderToData(String oldName, String newName) {
        MenuManager.getInstance(mContext).renameFolderToCache(mAccount, oldName, newName);
        for (int i = 0; i < mFolderInfoList.size(); i++) {
            FolderInfoHolder folderInfoHolder = mFolderInfoList.get(i);
            // Only the first row with the old name is updated, and both name and displayName
            // change so the row text matches the new name at once.
            if (folderInfoHolder.name.equals(oldName)) {
                folderInfoHolder.name = newName;
                folderInfoHolder.displayName = newName;
                break;
            }
        }
        // If the open message list is showing the renamed folder, it is pointed at the new name
        // and the AppInfo folder flags are cleared.
        if (AppInfo.messageListInstance != null
                && AppInfo.messageListInstance.mMessageListFragment.mFolderName.equals(oldName)) {//重命名的是当前打开的文件夹
            AppInfo.isClickFolder = false;
            AppInfo.folderIsUnread = false;
            AppInfo.messageListInstance.setCurrentFolderName(newName);
        }
        notifyDataSetChanged();
    }

    /**
     * 检查网络
     *
     * @return true if network connected,
     */
    private boolean checkNetwork() {
        boolean isConnected = AndroidUtil.isNetworkConnected(CustomFolderActivity.this);
        if (!isConnected) { //提示无网络
            alertDialog("操作失败", "需要联网才能改动自定义文件夹，请确保网络畅通");
        }
        return isConnected;
    }

    /**
     * 检查文件夹名称
     *
     * @param name :文件夹名称
     * @return true 不需要改名 false需要改名
     */
    private boolean checkFolderName(@NonNull String name) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(CustomFolderActivity.this.getApplication(), "文件夹名不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            if (name.getBytes("GBK").length > 16) {
                Toast.makeText(CustomFolderActivity.this.getApplication(), "文件夹名称不能超过16个字母或8个汉字", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            // If GBK is unavailable the length check is skipped and only the character pattern
            // applies.
            e.printStackTrace();
        }
        String regex = "[\\u4E00-\\u9FA5_0-9a-zA-Z+-]+";
        if (!name.matches(regex)) {
            Toast.makeText(CustomFolderActivity.this.getApplication(), "文件夹名称不能包含特殊字符", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 删除文件夹失败提示
     *
     * @param errMessage 错误信息
     * @param folderName 删除的文件夹名称
     */
    private void deleteCustomFolderError(final String folderName, final String errMessage) {
        dismisssProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RetryDialog retryDialog = new RetryDialog(mContext, "操作失败", errMessage) {
                    @Override
                    void tryAgain() {
                        deleteFolder(folderName);
                    }
                };
                retryDialog.show();
            }
        });
    }

    /**
     * Two-button dialog with cancel on the left and retry on the right. Only the right button does
     * anything: it calls tryAgain, which each anonymous subclass fills with the operation to
     * repeat.
     */
    private abstract class RetryDialog extends DialogCommon {
        public RetryDialog(Context mContext, String title, String message) {
            super(mContext);
            this.setTitle(title);
            this.setMessage(message);
            this.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
            this.setRightButtonText(getString(R.string.pe_sdk_dialog_retry));
            this.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                @Override
                public void ClickRight() {
                    tryAgain();
                }

                @Override
                public void ClickMid() {
                }

                @Override
                public void ClickLeft() {
                }
            });
        }

        abstract void tryAgain();
    }

    /**
     * 同步文件夹失败提示
     */
    private void sycnFolderDialogError() {
        dismisssProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RetryDialog retryDialog = new RetryDialog(mContext, "操作失败", "网络开小差了，请检查网络连接或重试") {
                    @Override
                    void tryAgain() {
                        MessagingController.getInstance(AppInfo.getApp()).listFolders(mAccount, true, listener);
                    }
                };
                retryDialog.show();
            }
        });
    }

    /**
     * Applies a successful delete locally. The cache entry is removed first, because
     * notifyDataSetChanged rebuilds the rows from that cache. Only the first row with the matching
     * name is removed.
     */
    private void deleteFolderToData(String folderName) {
        MenuManager.getInstance(mContext).removeFolderToCache(mAccount, folderName);
        for (int i = 0; i < mFolderInfoList.size(); i++) {
            if (mFolderInfoList.get(i).name.equals(folderName)) {
                mFolderInfoList.remove(i);
                break;
            }
        }
        // If the open message list is showing the deleted folder, it is switched to the account's
        // inbox and the AppInfo folder flags are cleared.
        if (AppInfo.messageListInstance != null)
            if (AppInfo.messageListInstance.mMessageListFragment.mFolderName.equals(folderName)) {//在删除文件夹里所以删除的是当前文件夹
                AppInfo.isClickFolder = false;
                AppInfo.folderIsUnread = false;
                AppInfo.messageListInstance.setCurrentFolderName(mAccount.getInboxFolderName());
        }
        notifyDataSetChanged();
    }

    /**
     * Posts to the UI thread, so workers and listener callbacks can call it. The list is refilled
     * from getData in place, so it always mirrors MenuManager's current cache, not earlier edits
     * to individual rows.
     */
    private void notifyDataSetChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFolderInfoList.clear();
                mFolderInfoList.addAll(getData());
                mSwipeListAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Keeps at most one progress dialog in mDialog by dismissing the old one first. Every caller
     * passes false for isCancel, so the user cannot back out while a server step runs. Exceptions
     * raised while showing the dialog are printed and swallowed.
     */
    private void showProgressDialog(Context context, int resId, int msgId, boolean isCancel) {
        try {
            if (mDialog != null)
                mDialog.dismiss();
            mDialog = new AccountloadingDialog(
                    context, true,
                    resId,
                    msgId
            );
            mDialog.setCancelable(isCancel);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismisssProgressDialog(int timeDelay) {
        // 保证进度条dismiss在最后执行
        BaseApp.postTaskDelay(new Runnable() {

            @Override
            public void run() {
                dismisssProgressDialog();
            }
        }, 500);
    }

    private void dismisssProgressDialog() {
        // Runs on the UI thread and dismisses only a dialog that is showing, so calling it again
        // or with no dialog does nothing.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
            }
        });
    }


    /**
     * Entry point for deleting a folder, used by the delete button and the retry dialogs. With no
     * network it shows an alert and starts nothing; otherwise the shared worker and UI actions run
     * with the folder name as data.
     */
    public void deleteFolder(final String folderName) {
        if (!AndroidUtil.isNetworkConnected(CustomFolderActivity.this)) {
            alertDialog("操作失败", "需要联网才能改动自定义文件夹，请确保网络畅通");
            return;
        }
        // 开始后台线程删除文件夹
        ProcessRunnable processRunnable = new ProcessRunnable(processDataAction, uiProcessDataAction);
        processRunnable.startAction(0, folderName);
    }

    /**
     * 显示只有确认按钮的提示对话框
     *
     * @param title
     * @param msg
     */
    public void alertDialog(final String title, final String msg) {
        // Posts to the UI thread so worker code can call it. It closes the progress dialog first,
        // so an error ends any progress display, then shows a dialog whose only button dismisses
        // it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                final DialogCommon mDialogs = new DialogCommon(CustomFolderActivity.this);
                mDialogs.setTitle(title);
                mDialogs.setMessage(msg);
                mDialogs.setMidButtonText(getString(R.string.pe_sdk_dialog_ensure));
                mDialogs.setOnlyMidButtonVisible();

                mDialogs.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                    @Override
                    public void ClickLeft() {

                    }

                    @Override
                    public void ClickMid() {
                        if (mDialogs != null && mDialogs.isShowing()) {
                            mDialogs.dismiss();
                        }
                    }

                    @Override
                    public void ClickRight() {

                    }

                });
                mDialogs.show();
            }
        });
    }


    /**
     * 删除文件夹里有邮件需要确认删除
     *
     * @param folderName
     */
    private void deleteCustomFolderDialog(final String folderName) {
        // Asks for confirmation when the folder holds mail. The left button deletes the folder
        // together with its mail; the right button does nothing, which leaves the folder in place.
        // Exceptions raised while building the dialog are swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    DialogCommon mDialogs = new DialogCommon(mContext);
                    mDialogs.setTitle("操作失败");
                    mDialogs.setMessage("您的文件夹中含有邮件，如需要保留，请将邮件移到其他文件夹后再执行删除");
                    mDialogs.setLeftButtonText("一并删除");
                    mDialogs.setRightButtonText("暂不删除");

                    mDialogs.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                        @Override
                        public void ClickLeft() {
                            //从服务器后台删除文件夹
                            IProcessDataAction deleteDataAction = new IProcessDataAction() {
                                // A new worker is created for each click, so unlike
                                // processDataAction its synchronized modifier does not serialise
                                // separate confirmations.
                                @Override
                                public synchronized Object execute(Object data, int flag, @NonNull ProcessChange handle) {

                                    ThreadUtil.setThreadName(Thread.currentThread(), "T_deleteFolder_CustomFolderPage");

                                    String folderName = String.valueOf(data);
                                    // 删除远程文件夹
                                    //1、先判断网络是否存在
                                    boolean isConnected = AndroidUtil.isNetworkConnected(CustomFolderActivity.this);
                                    // The network is checked again in the worker, because time may
                                    // have passed since deleteFolder checked it. With no
                                    // connection it publishes flag 5 so the user gets the retry
                                    // dialog.
                                    if (!isConnected) {
                                        handle.publishProgress(1, 1, 5, folderName);//同步失败
                                        return null;
                                    }

                                    handle.publishProgress(1, 1, 3, folderName);//开始同步服务端
                                    // The true argument asks the server to remove the folder
                                    // together with its mail, as the user has just confirmed.
                                    ActionResult deleteResult = MessagingController.getInstance(AppInfo.getApp()).deleteFolderAndEmail(mAccount, folderName, true);
                                    if (deleteResult.isActionAndLogicSucc()) {
                                        handle.publishProgress(1, 1, 4, folderName);//同步成功
                                    } else {
                                        handle.publishProgress(1, 1, 5, folderName);//同步失败
                                    }
                                    return null;
                                }
                            };

                            // 删除文件夹回调
                            IProcessDataAction callbackProcessData = new IProcessDataAction() {
                                @Override
                                public Object execute(Object data, int flag, ProcessChange handle) {
                                    String folderName = String.valueOf(data);
                                    if (flag == 3) {//同步中
                                        showProgressDialog(mContext, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_custom_folder_sync_ing, false);
                                    } else if (flag == 4) {//同步成功
                                        // Closes the progress dialog at once, unlike the shared
                                        // delete flow's delayed dismissal, then applies the
                                        // removal locally.
                                        if (mDialog != null) {
                                            mDialog.dismiss();
                                        }
                                        deleteFolderToData(folderName);
                                    } else if (flag == 5) {//同步失败
                                        deleteCustomFolderError(folderName, "网络开小差了，请检查网络连接或重试");
                                    } else if (flag == 7) {//文件夹不存在
                                        deleteCustomFolderError(folderName, "改文件夹不存在");
                                    }
                                    return null;
                                }
                            };
                            ProcessRunnable processRunnable = new ProcessRunnable(deleteDataAction, callbackProcessData);
                            processRunnable.startAction(0, folderName);
                        }

                        @Override
                        public void ClickMid() {
                        }

                        @Override
                        public void ClickRight() {
                        }
                    });

                    mDialogs.show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Input filter that caps the field at 16 GBK bytes, the same limit checkFolderName uses. The
     * new size is the current text's bytes, minus the bytes of the replaced range, plus the
     * inserted bytes. For example, 14 ASCII characters leave 2 bytes, so one Chinese character (2
     * bytes) is accepted and two (4 bytes) are rejected whole by returning an empty string.
     * Returning null keeps the insert unchanged, which is also what happens if GBK is unavailable.
     */
    public static class FolderNameFilter implements InputFilter {
        @Override
        public CharSequence filter(@NonNull CharSequence source, int start, int end, @NonNull Spanned dest, int dstart, int dend) {
            // 获取当前已经输入的字符串
            String destString = dest.toString();
            int nSize = 0;
            try {
                int nCount = 16;
                nSize += destString.getBytes("GBK").length;
                nSize -= destString.substring(dstart, dend).getBytes("GBK").length;
                int nSrc = 0;
                if (source.length() > 0) {
                    nSrc = source.toString().substring(start, end).getBytes("GBK").length;
                }
                if (nCount - nSize < nSrc) return "";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Single dialog for both adding (isAdd true, folderInfo null) and renaming (isAdd false,
     * folderInfo is the row). It is not cancelable, so only its two buttons close it. Showing it
     * focuses the field and opens the keyboard; dismissing it hides the keyboard.
     */
    private class AddRenameFolderDialog extends Dialog implements View.OnClickListener {

        private EditText edtName;
        private FolderInfoHolder folderInfo;
        private boolean isAdd;

        public AddRenameFolderDialog(@NonNull Context mContext, FolderInfoHolder folderInfo, boolean isAdd) {
            super(mContext, R.style.pe_sdk_Theme_K9_Dialog_Translucent);
            this.folderInfo = folderInfo;
            this.isAdd = isAdd;
            initView();
            setCancelable(false);
        }

        private void initView() {
            View contentView = View.inflate(getContext(), R.layout.pe_sdk_hjl_dialog_common_edittext, null);
            edtName = (EditText) contentView.findViewById(R.id.edittext);
            if (isAdd)
                edtName.setHint(R.string.pe_sdk_custom_define_folder);
            else {
                // Prefills the current name and selects it, so typing replaces the whole name.
                edtName.setText(folderInfo.name);
                edtName.selectAll();
            }
            edtName.setVisibility(View.VISIBLE);
            InputFilter[] nameFilter = new InputFilter[1];
            nameFilter[0] = new FolderNameFilter();
            edtName.setFilters(nameFilter);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
            tvTitle.setText(R.string.pe_sdk_custom_folder_name_input_tip);
            contentView.findViewById(R.id.left).setOnClickListener(this);
            contentView.findViewById(R.id.right).setOnClickListener(this);
            setContentView(contentView);
        }

        @Override
        public void onClick(@NonNull View v) {
            // Fast repeated taps are ignored, so one confirmation cannot start two server calls.
            if (!AndroidUtil.isFastDoubleClick()) {
                int id = v.getId();
                if (id == R.id.left) {
                    dismiss();
                } else if (id == R.id.right) {
                    // checkNetwork shows its own alert when offline, and the dialog then simply
                    // closes.
                    if (checkNetwork()) {
                        String name = edtName.getText().toString().trim();
                        if (checkFolderName(name)) {
                            // checkExistFolder returns false both for a duplicate name and for an
                            // empty folder list, and either case stops here with the
                            // duplicate-name alert.
                            if (!checkExistFolder(name)) {
                                alertDialog("操作失败", "已存在相同名称文件夹，请重新修改文件夹名称");
                                AndroidUtil.hideKeyBoard(mContext, edtName);
                                return;
                            }
                            // A rename starts only when the old name is non-empty and differs from
                            // the new one. An unchanged name just closes the dialog without a
                            // server call.
                            if (isAdd)
                                newFolder(name);
                            else if (!TextUtils.isEmpty(folderInfo.name) && !folderInfo.name.equals(name))
                                renameFolder(folderInfo.name, name);
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                }
            }
        }

        /**
         * 检查文件夹名称是否已存在
         *
         * @param name :文件夹名称
         * @return true<不存在>false:已存在或文件夹列表为空
         */
        private boolean checkExistFolder(String name) {
            // Returns false as soon as a folder in MenuManager's full list for mAccount has this
            // exact, case-sensitive name. hasFolders becomes true only after a non-matching entry,
            // so the method returns true only for a non-empty list with no match.
            List<FolderInfoHolder> folderInfoList = MenuManager.getInstance(mContext).getFolerList(mAccount);
            boolean hasFolders = false;
            for (FolderInfoHolder folderInfo : folderInfoList) {
                if (folderInfo.name.equals(name)) {
                    return false;
                }
                hasFolders = true;
            }
            return hasFolders;
        }

        @Override
        public void show() {
            super.show();
            edtName.requestFocus();
            AndroidUtil.showKeyBoard(getContext());
        }

        @Override
        public void dismiss() {
            AndroidUtil.hideKeyBoard(mContext, edtName);
            super.dismiss();
        }
    }
}
