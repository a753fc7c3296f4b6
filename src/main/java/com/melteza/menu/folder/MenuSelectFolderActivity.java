/*
 * Shows the default account's menu folders in a draggable list where the user picks which folders
 * appear in the side menu, and opens a folder when a row is tapped. onCreate reads the saved menu
 * folders from MenuManager, filters them and hands the holders and the names of shown folders to
 * DragListAdapter. onResume registers this screen as MenuManager's listener and asks
 * MessagingController for the folder list; results go to MenuManager, and onMenuFolders rebuilds
 * the rows when names or order differ from the last known set. clickOkButton writes the adapter's
 * order and selection back through MenuManager on back, left action bar, key events and each
 * selection toggle. Static fields carry resume state, the live instance and newly added folder
 * names between screens.
 */
package com.melteza.menu.folder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.enterprise.network.ProvinceManager;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.view.M9MenuDrawer;

import com.melteza.managers.SettingManager;
import com.melteza.menu.MenuManager;
import com.melteza.menu.MenuView;
import com.melteza.menu.folder.custom.CustomFolderActivity;
import com.melteza.menu.mode.MenuSelectMode;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Menu select folder list view.
 */
public class MenuSelectFolderActivity extends ContactBaseActivity implements MenuManager.MenuSelectChangeListener, MenuManager.MenuFoldersListener {


    /**
     * Set true in onResume and cleared only in onDestroy; read by
     * isMenuSelectFolderActivityResume.
     */
    private static boolean isResume;

    private Account account;

    private DragListView dragListView;

    /**
     * The same list instance is given to the adapter in initView and is cleared and refilled in
     * onMenuFolders.
     */
    @NonNull
    private ArrayList<FolderInfoHolder> folerList = new ArrayList<>();

    private DragListAdapter mAdapter;

    /**
     * Static handle to the live screen so isMenuSelectFolderActivityResume can re-register it as
     * the MenuManager listener.
     */
    private static MenuSelectFolderActivity mMenuSelectFolderActivity;

    // 记录旧的FolderSelect list
    @NonNull
    private ArrayList<FolderInfoHolder> oldSelectList = new ArrayList<>();

    // 用来记录新增的文件夹的名字，保存后监听回调过来，状态未改变时，调整文件夹为显示状态
    private static List<String> mNewFolderName = new ArrayList<>();
    /**
     * Retry counter for listFoldersFailed, reset to 0 on each resume: 0 retries a remote listing,
     * 1 falls back to a local listing, 2 stops.
     */
    private int listFolderCount = 0;

    // 记录旧的文件夹列表，判定修改保持
    private TreeSet<MenuSelectMode> oldMenuFolders;

    /**
     * Names added here are forced to shown in onMenuFolders; the list is cleared before opening
     * the custom folder screen and in onDestroy.
     */
    public static void addNewFolderName(String name) {
        mNewFolderName.add(name);
    }

    public static void actionMenuSelectFolderActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, MenuSelectFolderActivity.class));
    }

    /**
     * While this screen is resumed, points MenuManager's listener back at it; otherwise only drops
     * the static reference, and returns the resume state either way.
     */
    public static boolean isMenuSelectFolderActivityResume() {
        if (isResume) {
            MenuManager.getInstance(AppInfo.getApp()).setListener(mMenuSelectFolderActivity);
        } else {
            mMenuSelectFolderActivity = null;
        }
        return isResume;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_menu_select_folder);
        setTitle(MenuSelectFolderActivity.this, getString(R.string.pe_sdk_menu_all) + getString(R.string.pe_sdk_menu_folder));
        // Everything below uses this account; no null check is made here.
        account = Preferences.getPreferences(AppInfo.messageListInstance).getDefaultAccount();
        // Only 139 accounts get the add icon, whose tap reaches addCustomFolder through onClick.
        if (account.is139Account()) {
            setRightIcon(MenuSelectFolderActivity.this, "pe_sdk_ic_actionbar_add_file");
        } else {
            setRightIconHide1();
        }
        initView();
    }

    private void initView() {

        dragListView = (DragListView) findViewById(R.id.other_drag_list);

        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's data list, so a dragged order maps to the folder
                // now in that row.
                String folderPath = mAdapter.getDataList().get(position).name;
                // Opening the alarm folder leaves the fragment's previous alarmSelectAccount
                // untouched.
                if (!folderPath.equals(Account.ALARM)) {
                    AppInfo.messageListInstance.mMessageListFragment.alarmSelectAccount = account;
                }
                MenuView.isMenuJumpRead = folderPath.contains(Account.READ);
                AppInfo.isClickFolder = false;
                AppInfo.folderIsUnread = false;
                AppInfo.messageListInstance.setCurrentFolderName(folderPath);
                AppInfo.messageListInstance.setCurrentDisplayMode(MessageList.DisplayMode.MESSAGE_LIST);
                // These four folders are listed at threaded level 2; every other folder at level
                // 1.
                if (folderPath.equals(Account.Bills)
                        || folderPath.equals(Account.Chaozhou)
                        || folderPath.equals(Account.Enterprise)
                        || folderPath.equals(Account.Sub)) {
                    AppInfo.messageListInstance.mMessageListFragment.setThreadedLevel(2);
                } else {
                    AppInfo.messageListInstance.mMessageListFragment.setThreadedLevel(1);
                }
                // The drawer is closed and the screen finished before the per-folder "new" flags
                // are saved through SettingManager.
                M9MenuDrawer.getInstance().closeMenu();
                finish();
                AppInfo.isResume = false;
                //消掉红点上的new字样
                if (folderPath.equals(Account.Bills)) {
                    SettingManager.getInstance().saveBillShowNew(false);
                } else if (folderPath.equals(Account.Chaozhou)) {
                    SettingManager.getInstance().saveChaozhouShowNew(false);
                } else if (folderPath.equals(Account.Receipt)) {
                    SettingManager.getInstance().saveReceiptShowNew(false);
                } else if (folderPath.equals(Account.Enterprise)) {
                    SettingManager.getInstance().saveEnterpriseShowNew(false);
                }
            }
        });

        // Kept as the baseline that hasChangedOnBackgroud compares later callbacks against.
        oldMenuFolders = MenuManager.getInstance(AppInfo.getApp()).getMenuFolders(account, this);

        ArrayList<String> orderNameList = new ArrayList<>();
        // Folders not marked existing are skipped; each shown one adds its name to orderNameList,
        // which the adapter uses as the initial selection, even if its holder is filtered out
        // below.
        for (MenuSelectMode m : oldMenuFolders) {
            if (!m.isExist()) { // 过滤掉不存在的文件夹
                continue;
            }
            if (m.isShow()) {
                orderNameList.add(m.getName());
            }
            FolderInfoHolder folderInfoHolder = MenuManager.getInstance(AppInfo.getApp())
                    .getFolderInfoHolder(account, m);
            // A holder is kept when non-null, not Chaozhou, and either not Bills or the account
            // has a province name and the display name differs from the reckoning mailbox string;
            // e.g. a Bills folder on an account with an empty province name is dropped.
            if (null != folderInfoHolder &&
                    ((!TextUtils.isEmpty(ProvinceManager.getInstance().getProvinceName(account))
                            && !folderInfoHolder.displayName.equals(BaseApp.app.getString(R.string.pe_sdk_special_mailbox_name_reckoning)))
                            || !folderInfoHolder.name.equals(Account.Bills))
                    && !folderInfoHolder.name.equals(Account.Chaozhou)) {
                folerList.add(folderInfoHolder);
            }
        }

        mAdapter = new DragListAdapter(this, folerList, orderNameList, account);
        dragListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Resetting here gives each visit its own remote retry and local fallback.
        listFolderCount = 0;
        mMenuSelectFolderActivity = MenuSelectFolderActivity.this;
        // 监听菜单文件夹的变化
        MenuManager.getInstance(AppInfo.getApp()).setListener(this);
        // The first request asks for a remote refresh; failures go to listener.listFoldersFailed.
        MessagingController.getInstance(AppInfo.getApp()).listFolders(account, true, listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isResume = false;
        mMenuSelectFolderActivity = null;
        // Unregistering stops MenuManager from calling back into a finished screen; pending new
        // names are discarded too.
        MenuManager.getInstance(AppInfo.getApp()).setListener(null);
        mNewFolderName.clear();
    }

    @NonNull
    private MessagingListener listener = new MessagingListener() {

        @Override
        public void listFolders(boolean refreshRemote, @NonNull Account account, Folder[] folders) {
            LogUtil.i("menufolder", "获取文件夹列表成功:" + account.getEmail());
            // Passes the fetched folders on to MenuManager.
            MenuManager.getInstance(AppInfo.getApp()).listFolders(account, folders);
        }

        @Override
        public void listFoldersFailed(@NonNull Account account, String message) {
            LogUtil.i("menufolder", "获取文件夹列表失败:" + account.getEmail() + "--" + message);
            // Trace: first failure (count 0) retries remotely and sets count 1; second failure
            // lists local folders and sets count 2; later failures only log.
            if (listFolderCount < 1) {
                LogUtil.i("menufolder", "获取文件夹列表失败重试一次");
                listFolderCount++;
                MessagingController.getInstance(AppInfo.getApp()).listFolders(account, true, listener);
            } else if (listFolderCount < 2) {
                LogUtil.i("menufolder", "获取获取本地文件夹列表");
                listFolderCount++;
                MessagingController.getInstance(AppInfo.getApp()).listFolders(account, false, listener);
            }
        }
    };

    /**
     * Builds one MenuSelectMode per adapter row in display order, so orderno equals the row index
     * (0, 1, 2...), show is whether the row is selected, and every entry is marked existing with
     * type "1". With no adapter an empty list is saved.
     */
    private void clickOkButton() {
        ArrayList<MenuSelectMode> modeList = new ArrayList<>();
        if (mAdapter != null) {
            ArrayList<FolderInfoHolder> all = mAdapter.getDataList();
            ArrayList<FolderInfoHolder> selectList = mAdapter.getSelectList();
            for (FolderInfoHolder mf : all) {
                MenuSelectMode menuSelectMode = new MenuSelectMode();
                menuSelectMode.setAccount(mf.folder.getAccount().getEmail());
                menuSelectMode.setShow(selectList.contains(mf));
                menuSelectMode.setExist(true);
                menuSelectMode.setOrderno(modeList.size());
                menuSelectMode.setTitle(mf.displayName);
                menuSelectMode.setName(mf.name);
                menuSelectMode.setDrawableName(mf.drawableId1);
                menuSelectMode.setType("1");

                modeList.add(menuSelectMode);
            }
        }

        MenuManager.getInstance(AppInfo.getApp()).saveMenuSelectFolders(account, modeList);
    }


    /**
     * 增加自定义文件夹
     */
    private void addCustomFolder() {
        // Cleared first so only folders created during this visit to the custom folder screen are
        // forced visible.
        mNewFolderName.clear();
        CustomFolderActivity.actionAddCustomFolderToMenu(MenuSelectFolderActivity.this);
    }

    /**
     * 对比是否有更改
     */
    private boolean isChange() {
        // Returns false when no toggle is in progress and no baseline selection was recorded;
        // otherwise compares the selected rows, in display order, with oldSelectList.
        if (!isMenuSelectChange && oldSelectList.isEmpty()) {
            // 属于默认设置，无更改
            return false;
        }
        ArrayList<FolderInfoHolder> all = mAdapter.getDataList();
        ArrayList<FolderInfoHolder> selectList = mAdapter.getSelectList();
        ArrayList<FolderInfoHolder> newSelectList = new ArrayList<>();
        for (FolderInfoHolder mf : all) {
            if (selectList.contains(mf)) {
                newSelectList.add(mf);
            }
        }
        if (newSelectList.size() != oldSelectList.size()) {
            return true;
        }
        for (int i = 0; i < oldSelectList.size(); i++) {
            // Compares by reference, so the same folders in a new order, or equal but distinct
            // holder objects, count as a change.
            if (oldSelectList.get(i) != newSelectList.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancel closes the screen without saving; confirm saves through clickOkButton but leaves the
     * screen open.
     */
    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(MenuSelectFolderActivity.this);
        dialog.setTitle("提示").setMessage("是否保存修改结果?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface arg0, int arg1) {
                arg0.dismiss();
                finish();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(@NonNull DialogInterface arg0, int arg1) {
                arg0.dismiss();
                clickOkButton();
            }
        });
        dialog.show();
    }


    @Override
    public void onClick(@NonNull View view) {
        // Ignores taps that come too soon after the previous one.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.actionbar_left_view) {
            // The left action bar button saves the current order and selection before closing.
            clickOkButton();
            finish();
        } else if (id == R.id.actionbar_right_view) {
            addCustomFolder();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Saves on every key event, down and up alike, before normal dispatch; a back press
        // therefore also saves again in onKeyDown.
        clickOkButton();
        return super.dispatchKeyEvent(event);
    }

    /**
     * 菜单文件夹列表变化
     */
    @Override
    public void onMenuFolders() {
        LogUtil.i("menufolder", getClass().getSimpleName() + "--onMenuFolders");
        // Guards against callbacks arriving before initView has built the adapter and baseline.
        if (folerList == null || mAdapter == null || oldMenuFolders == null) {
            return;
        }
        TreeSet<MenuSelectMode> newMenuFolders = MenuManager.getInstance(AppInfo.getApp()).getMenuFolders(account, this);
        /* 对folerList 重新赋值，对差异化菜单选中状态显示做区分 */
        if (hasChangedOnBackgroud(newMenuFolders)) {
            folerList.clear();
            final ArrayList<String> tmpNameList = new ArrayList<>();
            for (MenuSelectMode m : newMenuFolders) {
                if (!m.isExist()) { // 过滤掉不存在的文件夹
                    continue;
                }
                // Folders registered through addNewFolderName are switched to shown, and this
                // change is persisted by the save below.
                if (mNewFolderName.contains(m.getName())) {
                    m.setShow(true);
                }
                if (m.isShow()) {
                    tmpNameList.add(m.getName());
                }
                FolderInfoHolder folderInfoHolder = MenuManager.getInstance(AppInfo.getApp())
                        .getFolderInfoHolder(account, m);
                // Same filter as in initView, so the rebuilt list hides the same special folders.
                if (null != folderInfoHolder &&
                        ((!TextUtils.isEmpty(ProvinceManager.getInstance().getProvinceName(account))
                                && !folderInfoHolder.displayName.equals(BaseApp.app.getString(R.string.pe_sdk_special_mailbox_name_reckoning)))
                                || !folderInfoHolder.name.equals(Account.Bills))
                        && !folderInfoHolder.name.equals(Account.Chaozhou)) {

                    folerList.add(folderInfoHolder);
                }

            }
            // The adapter update is posted to the UI thread, so this callback can arrive on any
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged(tmpNameList, folerList);
                }
            });
            // The adapter's selection is copied as the new baseline for isChange, and
            // newMenuFolders replaces the comparison set.
            oldSelectList = new ArrayList<>();
            oldSelectList.addAll(mAdapter.getSelectList());
            oldMenuFolders.clear();
            oldMenuFolders.addAll(newMenuFolders);
        }
        // Saves whenever the new set is non-empty, even when nothing differed from the baseline.
        if (!newMenuFolders.isEmpty()) {
            ArrayList<MenuSelectMode> tmpMSM = new ArrayList<>();
            tmpMSM.addAll(newMenuFolders);
            MenuManager.getInstance(AppInfo.getApp()).saveMenuSelectFolders(account, tmpMSM);
        }
    }

    /**
     * 判断后台菜单信息是否有更改
     */
    private boolean hasChangedOnBackgroud(@NonNull TreeSet<MenuSelectMode> newMenus) {
        // Walks both sets in TreeSet order and reports a change when sizes differ or any position
        // differs in name or orderno; show and exist are ignored. E.g. old [Inbox#0, Sent#1] and
        // new [Inbox#0, Sent#2] returns true. A null baseline returns false.
        if (oldMenuFolders != null) {
            //如果数量不同，则更新
            if (newMenus.size() != oldMenuFolders.size()) {
                return true;
            }
            //如果每个item的值不同
            MenuSelectMode[] nm = newMenus.toArray(new MenuSelectMode[newMenus.size()]);
            MenuSelectMode[] om = oldMenuFolders.toArray(new MenuSelectMode[oldMenuFolders.size()]);
            for (int i = 0; i < nm.length; i++) {
                if (!om[i].getName().equals(nm[i].getName())
                        || om[i].getOrderno() != nm[i].getOrderno()) {
                    return true;
                }
            }
        }
        return false;
    }

    // 记录是否有开关开启
    private boolean isMenuSelectChange = false;

    @Override
    public void onMenuSelectChange() {
        // The flag is true only for the duration of this save, which is the only time isChange
        // sees it set.
        isMenuSelectChange = true;
        clickOkButton();
        isMenuSelectChange = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the current order and selection, then default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickOkButton();
        }
        return super.onKeyDown(keyCode, event);
    }

}
