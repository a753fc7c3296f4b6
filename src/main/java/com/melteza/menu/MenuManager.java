/*
 * Builds and stores the per-account list of mail folders that the side menu shows, with their
 * order, visibility and icons. A refresh runs from refreshFolerList through the
 * MessagingController callback into listFolders, which filters folders by the account's display
 * class and wraps them as FolderInfoHolder objects. resortFolders then orders them as system
 * folders, other folders and then xrm folders, and stores them in foldersMap and cache under the
 * account email before notifying the listener. getMenuFolders merges that cached list with the
 * menu configuration saved through MenuFolderDao and saves the configuration again when saved
 * folders have disappeared. Per-folder flags live in shared preferences under keys built from the
 * account UUID and the folder name.
 */
package com.melteza.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.search.FolderCacheManager;

import com.melteza.account.util.AccountManager;
import com.melteza.folder.ExtraFolderStore;
import com.melteza.folder.FoldeConstant;
import com.melteza.folder.mode.XrmTagMode;
import com.melteza.menu.mode.MenuInfoMode;
import com.melteza.menu.mode.MenuSelectMode;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PointStepWatcher;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 文件夹菜单
 */
public class MenuManager {

    /**
     * Folder names whose existence is read from the local store through isShowCityFolder rather
     * than assumed, both when menu entries are built and on each getMenuFolders pass.
     */
    @NonNull
    private static String[] mShowExistCityFolder = {Account.Enterprise, Account.Receipt};

    /**
     * Exact, case-sensitive match against the names in mShowExistCityFolder.
     */
    public static boolean isShowExistCityFolder(String folderName) {
        for (int i = 0; i < mShowExistCityFolder.length; i++) {
            if (mShowExistCityFolder[i].equals(folderName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the same array instance, not a copy.
     */
    @NonNull
    public static String[] getShowExistCityFolder() {
        return mShowExistCityFolder;
    }

    /**
     * Fired by resortFolders after it rebuilds the folder cache, and only when that account is the
     * default account.
     */
    public interface MenuFoldersListener {
        void onMenuFolders();
    }

    /**
     * Process-wide singleton created lazily by getInstance; every method reads and writes the maps
     * below through this one object.
     */
    private static MenuManager instance;
    /**
     * Holds the last non-empty menu list read from the DAO in getMenuFolders.
     */
    private ArrayList<MenuSelectMode> mFolders;
    /**
     * Account email to the sorted holder list written by resortFolders. getFolerList hands out
     * copies, and the remove and rename methods edit it in place.
     */
    @NonNull
    private HashMap<String, ArrayList<FolderInfoHolder>> foldersMap = new HashMap<>();
    /**
     * Account email to folder name to holder, in the same order as foldersMap.
     * getFolderInfoHolder2 uses it for fast lookups.
     */
    @NonNull
    private HashMap<String, LinkedHashMap<String, FolderInfoHolder>> cache = new HashMap<>();
    /**
     * Account email to the folder names dropped or renamed through removeFolderToCache and
     * renameFolderToCache.
     */
    @NonNull
    private HashMap<String, ArrayList<String>> removeFolderMap = new HashMap<>();
    private String mMenuFolderJson;
    /**
     * Shared by all callers. refreshFolerList replaces it on every call, so only the latest
     * caller's listener is notified.
     */
    private MenuFoldersListener listener;
    /**
     * One-shot switch that picks which toast getMenuFolders shows. It is reset to false after it
     * is used once.
     */
    private boolean deleteToast;

    public void setListener(MenuFoldersListener listener) {
        this.listener = listener;
    }

    private MenuManager(Context context) {
    }

    public interface MenuSelectChangeListener {
        public void onMenuSelectChange();
    }

    /**
     * Double-checked lazy creation. The context is passed to a constructor that does not keep it.
     */
    public static MenuManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MenuManager.class) {
                if (instance == null) {
                    instance = new MenuManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取已经选择过的文件夹
     */
    @NonNull
    public TreeSet<MenuSelectMode> getMenuSelectFolders(@NonNull Account account) {
        // Returns the menu entries that are shown and whose folders exist, ordered by orderno.
        // When none qualify, it builds entries from the default folder names instead and does not
        // save them.
        PointStepWatcher watcher = PointStepWatcher.newWatcher();
        // A zero result makes TreeSet treat two items as duplicates. Once the set is non-empty,
        // any hidden or non-existing item is therefore not added, and two shown items with the
        // same orderno keep only the first.
        TreeSet<MenuSelectMode> set = new TreeSet<>(new Comparator<MenuSelectMode>() {
            @Override
            public int compare(@NonNull MenuSelectMode a, @NonNull MenuSelectMode b) {
                if (a.isShow() && a.isExist()) {
                    return Integer.valueOf(a.getOrderno()).compareTo(Integer.valueOf(b.getOrderno()));
                } else {
                    return 0;
                }
            }
        });
        // This returns the full menu, hidden entries included. Re-adding them through the
        // comparator above filters them.
        TreeSet<MenuSelectMode> folders = getMenuFolders(account, null);
        watcher.addStep("a");
        set.addAll(folders);
        watcher.addStep("b");
        // Fallback case. Example for a non-139 account with default names inbox, unread, sent and
        // drafts: inbox goes in with orderno 0, unread is hidden and is dropped by the comparator,
        // sent gets 1 and drafts gets 2.
        if (set.isEmpty()) {
            List<String> nameList = getDefaultSelectFolders(account);
            watcher.addStep("c");
            for (String name : nameList) {
                // Skips an account folder name that comes back empty, so it takes no orderno.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                String display = FolderInfoHolder.getDisplayName(AppInfo.getApp(), account, name);
                MenuSelectMode menu = new MenuSelectMode();
                menu.setAccount(account.getEmail());
                // The orderno is the current set size, so entries that are kept are numbered
                // without gaps.
                menu.setOrderno(set.size());
                menu.setTitle(display);
                menu.setName(name);
                // Unread, the internal outbox, spam and trash start hidden. The same rule is used
                // in getMenuFolders.
                if (name.equals(account.getUnReadFolderName()) || name.equals("K9MAIL_INTERNAL_OUTBOX")
                        || name.equals(account.getSpamFolderName()) || name.equals(account.getTrashFolderName())) {
                    menu.setShow(false);
                } else {
                    menu.setShow(true);
                }
                // For these folders, an exception from the store leaves exist false, so the
                // comparator drops the entry.
                if (isShowExistCityFolder(name)) {
                    boolean exist = false;
                    try {
                        exist = account.getLocalStore().isShowCityFolder(name);
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                    menu.setExist(exist);
                } else {
                    menu.setExist(true);
                }
                menu.setType("1");
                set.add(menu);
            }
            watcher.addStep("for");
        }
        watcher.printLog("getMenuSelectFolders");
        return set;
    }

    @NonNull
    private List<String> getDefaultSelectFolders(@NonNull Account account) {
        ArrayList<String> nameList = new ArrayList<>(13);
        nameList.add(account.getInboxFolderName());
        nameList.add(account.getUnReadFolderName());
        nameList.add(account.getSentFolderName());
        nameList.add(account.getDraftsFolderName());
        if (account.is139Account()) {
            String phoneNum = account.getPhoneNum();
            if (!TextUtils.isEmpty(phoneNum) && AndroidUtil.checkServicePhoneCMCC(phoneNum)) {
                nameList.add(Account.Bills);
            }
            nameList.add(Account.Receipt);
            nameList.add(Account.Enterprise);
            nameList.add("K9MAIL_INTERNAL_OUTBOX");
            nameList.add(account.getSpamFolderName());
            nameList.add(account.getTrashFolderName());
            nameList.add(Account.FLAG);
            nameList.add(Account.VIP);
        }
        return nameList;
    }

    @NonNull
    public TreeSet<MenuSelectMode> getMenuFolders(@NonNull Account account, MenuFoldersListener listener) {
        // isUpdate marks folders added to a saved configuration. isClear marks saved entries whose
        // folder is no longer in the cached list.
        boolean isUpdate = false;
        boolean isClear = false;
        PointStepWatcher watcher = PointStepWatcher.newWatcher();
        // Ordered only by orderno, so saved entries with equal ordernos collapse into one.
        TreeSet<MenuSelectMode> set = new TreeSet<>(new Comparator<MenuSelectMode>() {
            @Override
            public int compare(@NonNull MenuSelectMode a, @NonNull MenuSelectMode b) {
                return Integer.valueOf(a.getOrderno()).compareTo(Integer.valueOf(b.getOrderno()));
            }
        });
        watcher.addStep("a");
        //数据库中选择过的文件夹
        ArrayList<MenuSelectMode> dbFolders = getMenuFolderModeList(account);
        if (dbFolders.size() > 0) {
            mFolders = dbFolders;
            set.addAll(mFolders);
            if (set.isEmpty()) {
                set.addAll(mFolders);
            }
        }
        watcher.addStep("b");
        // Folder name to holder, in the system, other, xrm order from resortFolders.
        LinkedHashMap<String, FolderInfoHolder> map = new LinkedHashMap<>();
        // 从缓存拿到所有的文件夹 item 数据
        ArrayList<FolderInfoHolder> folders = getFolerList(account);
        watcher.addStep("c");
        if (folders != null) {
            // Display name to holder. It is used only to recover the real name of a saved entry
            // whose name is empty.
            HashMap<String, FolderInfoHolder> hashMap = new HashMap<>();
            for (FolderInfoHolder folder : folders) {
                map.put(folder.name, folder);
                if (!TextUtils.isEmpty(folder.displayName)) {
                    hashMap.put(folder.displayName, folder);
                }
            }
            // Changing the name of an element inside the TreeSet is harmless here because the set
            // is ordered by orderno, not by name.
            for (MenuSelectMode menuSelectMode : set) {
                if (TextUtils.isEmpty(menuSelectMode.getName())) {
                    //配置保存的文件夹名称是显示用名称,具体名称以当前查询到文件夹名称为准,不一致数据库可能已改变
                    FolderInfoHolder folderInfoHolder = hashMap.get(menuSelectMode.getTitle());
                    if (folderInfoHolder != null) {
                        menuSelectMode.setName(folderInfoHolder.name);
                    }
                }

                // isClear is set once any saved entry names a folder missing from the current
                // list, and it is never reset.
                if (!isClear) {
                    if (!map.containsKey(menuSelectMode.getName())) {
                        isClear = true;
                    }
                }
            }
            watcher.addStep("for");
        }

        // No saved configuration, or none survived the comparator. The menu is rebuilt from the
        // cached folders. With no cached folders the set stays empty.
        if (dbFolders.size() == 0 || set.isEmpty()) {
            //没有保存过的配置时，按默认文件夹顺序生成菜单
            List<String> defNameList = getDefaultSelectFolders(account);
            // Folders outside the default list are numbered after it. Example for a non-139
            // account with cached folders inbox, sent, drafts, Work and Travel: they get 0, 2, 3,
            // 4 and 5, and 1 is left for unread, which is not cached.
            int i = defNameList.size();
            Iterator iterator = map.values().iterator();
            while (iterator.hasNext()) {
                FolderInfoHolder folder = (FolderInfoHolder) iterator.next();
                MenuSelectMode _m = new MenuSelectMode();
                _m.setTitle(folder.displayName);
                _m.setName(folder.name);
                _m.setAccount(folder.folder.getAccount().getEmail());
                _m.setType("1");
                _m.setDrawableName(folder.drawableId1);
                _m.setExist(true);
                if (defNameList.contains(folder.name)) {
                    if (folder.name.equals(account.getUnReadFolderName()) || folder.name.equals("K9MAIL_INTERNAL_OUTBOX")
                            || folder.name.equals(account.getSpamFolderName()) || folder.name.equals(account.getTrashFolderName())) {
                        _m.setShow(false);
                    } else {
                        _m.setShow(true);
                    }
                    _m.setOrderno(defNameList.indexOf(folder.name));
                } else {
                    // A non-default folder is shown only when isCustomFolder2 accepts it.
                    _m.setShow(FolderInfoHolder.isCustomFolder2(account, folder.name));
                    _m.setOrderno(i);
                    i++;
                }
                set.add(_m);
            }
            watcher.addStep("f1");
        } else if (map.size() > 0) {
            //数据库设置过的文件夹
            LinkedHashMap<String, MenuSelectMode> map2 = new LinkedHashMap<>();
            // Keyed by name in orderno order. For a duplicated name, the later entry wins but
            // keeps the position of the first.
            for (MenuSelectMode m : set) {
                map2.put(m.getName(), m);
            }
            set.clear();
            // 数据库配置的文件夹在当前文件夹列表中已删除或改名的忽略
            for (Map.Entry<String, MenuSelectMode> entry : map2.entrySet()) {
                // The inbox, unread, sent and drafts entries are kept even when those folders are
                // missing from the cached list.
                if (map.containsKey(entry.getKey()) || account.getInboxFolderName().equals(entry.getKey())
                        || account.getUnReadFolderName().equals(entry.getKey())
                        || account.getSentFolderName().equals(entry.getKey())
                        || account.getDraftsFolderName().equals(entry.getKey())) {
                    set.add(entry.getValue());
                }
            }
            // 更新排序序号
            updateOrderNum(set);

            // Folders not yet in the configuration are appended after the kept entries.
            int i = set.size();
            Iterator iterator = map.values().iterator();
            // 当前文件夹列表中遍历找个当前文件夹不在配置中的文件夹，添加进配置文件
            while (iterator.hasNext()) {
                FolderInfoHolder folder = (FolderInfoHolder) iterator.next();
                if (!map2.containsKey(folder.name)) {
                    MenuSelectMode _m = new MenuSelectMode();
                    _m.setTitle(folder.displayName);
                    _m.setName(folder.name);
                    _m.setAccount(folder.folder.getAccount().getEmail());
                    _m.setType("1");
                    _m.setDrawableName(folder.drawableId1);
                    if (FolderInfoHolder.isCustomFolder2(account, folder.name)) {
                        _m.setShow(true);
                    } else {
                        _m.setShow(false);
                    }
                    _m.setExist(true);
                    _m.setOrderno(i);
                    isUpdate = true;
                    i++;
                    set.add(_m);
                }
            }
            // j counts saved names absent from the cached list. This includes the four base
            // folders kept above.
            int j = 0;
            for (String key : map2.keySet()) {
                if (!map.containsKey(key)) {
                    j++;
                }
            }
            // The configuration is saved, and a toast shown, only when a saved folder has gone
            // missing. Adding new folders alone does not cause a save.
            if ((isClear || isUpdate) && j > 0) {
                if (deleteToast) {
                    ToastUtils.showShort("该文件夹已在网页版删除");
                    deleteToast = false;
                } else {
                    ToastUtils.showShort("已同步删除的文件夹");
                }
                // This goes through the DAO, so the next getMenuFolders call reads the pruned and
                // renumbered list.
                if (!set.isEmpty()) {
                    ArrayList<MenuSelectMode> saveList = new ArrayList<>();
                    saveList.addAll(set);
                    saveMenuSelectFolders(account, saveList);
                }
            }
            watcher.addStep("f2");
        }
        // This final pass runs on every path. City folders get their existence from the store.
        // Custom folders not yet recorded as modified are forced to shown and then recorded, so
        // this forcing happens once per folder.
        List<String> list2 = new ArrayList<>();
        try {
            for (MenuSelectMode menuSelectMode2 : set) {
                if (isShowExistCityFolder(menuSelectMode2.getName())) {
                    // A MessagingException here stops the whole loop, and no names from this call
                    // are recorded.
                    menuSelectMode2.setExist(account.getLocalStore().isShowCityFolder(menuSelectMode2.getName()));
                }
                if (FolderInfoHolder.isCustomFolder2(account, menuSelectMode2.getName())) {
                    if (!getCustomerFolderIsModify(account, menuSelectMode2.getName())) {
                        menuSelectMode2.setShow(true);
                        list2.add(menuSelectMode2.getName());
                    }
                }
            }
            // The writes run on the thread pool, so they may not be stored yet when this method
            // returns.
            saveCustomerFolderIsModify(account, list2);
        } catch (MessagingException e2) {
            e2.printStackTrace();
        }
        watcher.addStep("g");
        watcher.printLog("getMenuSelectFolders1");
        return set;

    }

    /**
     * Assigns 0, 1, 2 and so on in the set's iteration order. Null and empty sets are left alone.
     */
    private void updateOrderNum(TreeSet<MenuSelectMode> set) {
        if (set != null && set.size() != 0) {
            int i = 0;
            for (MenuSelectMode folder : set) {
                folder.setOrderno(i);
                i++;
            }
        }

    }

    /**
     * Persists through MenuFolderDao, which is the store getMenuFolderModeList reads back.
     */
    public void saveMenuSelectFolders(@NonNull Account account, List<MenuSelectMode> menuList) {
        MenuFolderDao.getInstance().insert(account.getEmail(), menuList);

    }

    /**
     * A separate string store in preferences under "MenuSelectFolder:" plus the account UUID. It
     * is read by getMenuFolderJson, not by getMenuFolders.
     */
    public void saveMenuSelectFolders(@NonNull Account account, String menuList) {
        Preferences.getPreferences(AppInfo.getApp())
                .getPreferences()
                .edit()
                .putString("MenuSelectFolder:" + account.getUuid(), menuList)
                .commit();
    }

    @NonNull
    public String getMenuFolderJson(@NonNull Account account) {
        // Returns an empty string when nothing has been stored for this account.
        return Preferences.getPreferences(AppInfo.getApp())
                .getPreferences()
                .getString("MenuSelectFolder:" + account.getUuid(), "").toString();
    }

    /**
     * 保存收取邮件时是否打开状态栏通知
     *
     * @param account    账户
     * @param folderName 文件夹名称
     * @param isOpen     是否打开
     */
    public void saveFolderIsOpenNotify(@NonNull Account account, String folderName, boolean isOpen) {
        // The key is "FolderIsOpenNotify:", the account UUID, ":" and the folder name.
        // getFolderIsOpenNotify reads it back with a default of true.
        Preferences.getPreferences(AppInfo.getApp())
                .getPreferences()
                .edit()
                .putBoolean("FolderIsOpenNotify:" + account.getUuid() + ":" + folderName, isOpen)
                .commit();
    }

    /**
     * 保存该账号下的自定义文件夹是否被修改过
     */
    public void saveCustomerFolderIsModify(@NonNull final Account account, final List<String> list) {
        // Each name gets its own editor and a synchronous commit on a pool thread. An empty list
        // writes nothing.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Preferences.getPreferences(AppInfo.getApp())
                                .getPreferences()
                                .edit()
                                .putBoolean("CustomerFolderIsModify:" + account.getUuid() + ":" + list.get(i), true)
                                .commit();
                    }
                }
            }
        });
    }

    /**
     * 获取自定义文件夹是否修改过
     */
    @NonNull
    public boolean getCustomerFolderIsModify(@NonNull Account account, String name) {
        // Defaults to false, so a custom folder counts as unmodified until getMenuFolders records
        // it.
        return Preferences.getPreferences(AppInfo.getApp())
                .getPreferences()
                .getBoolean("CustomerFolderIsModify:" + account.getUuid() + ":" + name, false);
    }

    /**
     * 查询文件夹是否打开状态栏通知
     *
     * @param account    账户
     * @param folderName 文件夹名称
     */
    public boolean getFolderIsOpenNotify(@NonNull Account account, String folderName) {
        return Preferences.getPreferences(AppInfo.getApp())
                .getPreferences()
                .getBoolean("FolderIsOpenNotify:" + account.getUuid() + ":" + folderName, true);
    }

    @NonNull
    public MenuInfoMode getFolderMenuInfoMode(Account account, @NonNull MenuSelectMode menuSelectMode) {
        // Names found in _sortArray get a display name and a menu icon, which is looked up through
        // the folder drawable id. Other names leave both fields unset. The count is always "0".
        MenuInfoMode mMenuInfoMode = new MenuInfoMode();
        for (String key : FoldeConstant._sortArray) {
            if (menuSelectMode.getName().equals(key)) {
                mMenuInfoMode.displayName = FoldeConstant._foldSortMap.get(key);
                mMenuInfoMode.drawableId = FoldeConstant._foldMenuDrawableMap.get(FoldeConstant._foldDrawableMap.get(key));
            }
        }
        mMenuInfoMode.name = menuSelectMode.getName();
        mMenuInfoMode.count = "0";
        mMenuInfoMode.account = account;
        mMenuInfoMode.type = MenuInfoMode.Type.FOLDER;
        return mMenuInfoMode;
    }

    /**
     * 获取菜单文件夹图标
     */
    public void getFolderDrawableId(@NonNull MenuInfoMode mode) {
        // Same icon lookup as getFolderMenuInfoMode. Names outside _sortArray leave drawableId
        // unchanged.
        for (String key : FoldeConstant._sortArray) {
            if (mode.name.equals(key)) {
                mode.drawableId = FoldeConstant._foldMenuDrawableMap.get(FoldeConstant._foldDrawableMap.get(key));
            }
        }
    }

    /**
     * 获取菜单项目
     */
    @Deprecated
    public FolderInfoHolder getFolderInfoHolder(Account account, @NonNull MenuSelectMode menuSelectMode) {
        // Equivalent to getFolderInfoHolder2 with no folder, so the folder is loaded from the
        // local store when the cache misses.
        return getFolderInfoHolder2(account, menuSelectMode, null);
    }

    /**
     * It tries the cache first, by entry account and name, and refreshes the unread count on a
     * hit. On a miss it builds a new holder from the given folder or the store's folder for
     * getRealName(). Any exception in that second step, including a holder filtered out by display
     * class, is logged and gives null. A null account on a miss also gives null.
     */
    public FolderInfoHolder getFolderInfoHolder2(Account account, @NonNull MenuSelectMode menuSelectMode, Folder folder) {
        if (cache == null) {
            return null;
        }
        if (cache.containsKey(menuSelectMode.getAccount())) {
            // A null account key can be in the cache, so this check returns before the lookup.
            if (menuSelectMode.getAccount() == null)
                return null;
            FolderInfoHolder holder = cache.get(menuSelectMode.getAccount()).get(menuSelectMode.getName());
            if (holder != null) {
                if (holder.folder != null) {
                    try {
                        // If the count cannot be read, the previous value stays and the holder is
                        // still returned.
                        holder.unreadMessageCount = holder.folder.getUnreadMessageCount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return holder;
                }
            }
        }

        try {
            if (account != null) {
                if (folder == null) {
                    folder = account.getLocalStore().getFolder(menuSelectMode.getRealName());
                }
                FolderInfoHolder holder = getFolderInfoHolder(account, folder);
                String name = holder.name;
                boolean b = false;
                // "xrm_" is matched anywhere in the name, and replace removes every occurrence.
                // For example, "xrm_42" gives the tag id "42".
                if (!TextUtils.isEmpty(name) && name.indexOf("xrm_") >= 0) {
                    b = true;
                }
                if (b) {
                    //获取xrm标签信息
                    String xrmid = name.replace("xrm_", "");
                    XrmTagMode s = ExtraFolderStore.getInstance(AppInfo.getApp()).getXrmInfo(account, xrmid);
                    if (menuSelectMode != null) {
                        holder.displayName = s.getName();
                        holder.drawableId = R.drawable.pe_sdk_ic_folder_xrm;
                        holder.drawableId1 = FoldeConstant._foldMenuDrawableMap.get(R.drawable.pe_sdk_ic_folder_xrm);
                    }
                } else {
                    // System folders get their fixed display name, their icon and the menu icon
                    // mapped from that icon.
                    for (String key : FoldeConstant._sortArray) {
                        if (!TextUtils.isEmpty(holder.name) && holder.name.equals(key)) {
                            holder.displayName = FoldeConstant._foldSortMap.get(key);
                            holder.drawableId = FoldeConstant._foldDrawableMap.get(key);
                            holder.drawableId1 = FoldeConstant._foldMenuDrawableMap.get(holder.drawableId);
                        }
                    }
                }
                // Holders that still have no icon get the unknown-folder icon and its menu form.
                if (holder.drawableId <= 0) {
                    holder.drawableId = R.drawable.pe_sdk_ic_folder_unknow;
                }
                if (TextUtils.isEmpty(holder.drawableId1)) {
                    holder.drawableId1 = FoldeConstant._foldMenuDrawableMap.get(R.drawable.pe_sdk_ic_folder_unknow);
                }
                return holder;
            }
        } catch (Exception e) {
            LogUtil.e("MenuDebug", e.getMessage());
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public void refreshFolerList(@NonNull Account account, MenuFoldersListener listener) {
        // Defaults isListFolders to true.
        refreshFolerList(account, true, listener);
    }

    /**
     * 刷新文件夹列表，成功回调 listener.onMenuFolders()
     *
     * @param account 帐号
     */
    public void refreshFolerList(@NonNull Account account, boolean isListFolders, MenuFoldersListener listener) {
        // The result arrives through the controller callback. It is routed through the static
        // instance into the synchronized listFolders, which ends in resortFolders and the
        // listener.
        this.listener = listener;
        MessagingController.getInstance(AppInfo.getApp()).listFolders(account, isListFolders, new MessagingListener() {
            @Override
            public void listFolders(boolean forceRemote, Account account, @NonNull Folder[] folders) {
                if (MenuManager.instance != null) {
                    MenuManager.instance.listFolders(account, folders);
                }
            }
        });
    }

    /**
     * 获取所有文件夹item<br>所有文件夹item数据不是按照文件夹列表顺序排序，而是先系统文件夹，其次是其他文件夹，最后是xrm文件夹
     */
    @NonNull
    public ArrayList<FolderInfoHolder> getFolerList(@NonNull Account account) {
        // A fresh list each time, empty when the account has not been refreshed. The holders
        // inside are the cached objects.
        ArrayList<FolderInfoHolder> list = new ArrayList<>();
        ArrayList<FolderInfoHolder> arrayList = foldersMap.get(account.getEmail());
        if (arrayList != null && !arrayList.isEmpty()) {
            list.addAll(arrayList);
        }
        return list;
    }

    /**
     * Folder cache refresh first. Then the first holder named oldName gets newName as both its
     * name and display name, and oldName is recorded as removed. Saved menu entries titled oldName
     * are renamed and saved. Nothing else happens when the account has no folder list yet.
     */
    public void renameFolderToCache(@NonNull Account account, String oldName, String newName) {
        FolderCacheManager.getInstance().updataFolderCache(account);
        if (foldersMap.containsKey(account.getEmail())) {
            ArrayList<FolderInfoHolder> list = foldersMap.get(account.getEmail());
            for (int i = 0; i < list.size(); i++) {
                FolderInfoHolder holder = list.get(i);
                if (holder.name.equals(oldName)) {
                    holder.displayName = newName;
                    holder.name = newName;
                    ArrayList<String> rList;
                    // Takes the existing list out and puts it back with the name appended.
                    if (removeFolderMap.containsKey(account.getEmail())) {
                        rList = removeFolderMap.remove(account.getEmail());
                    } else {
                        rList = new ArrayList<>();
                    }
                    rList.add(oldName);
                    removeFolderMap.put(account.getEmail(), rList);
                    break;
                }
            }
            ArrayList<MenuSelectMode> selectList = getMenuFolderModeList(account);
            for (MenuSelectMode m : selectList) {
                if (m.getTitle().equals(oldName)) {
                    m.setTitle(newName);
                    m.setName(newName);
                }

            }
            saveMenuSelectFolders(account, selectList);
        }

    }

    /**
     * Copies the DAO result into a new list and never returns null.
     */
    private ArrayList<MenuSelectMode> getMenuFolderModeList(@NonNull Account account) {
        MenuFolderDao dao = MenuFolderDao.getInstance();
        ArrayList<MenuSelectMode> list = new ArrayList<>();
        List<MenuSelectMode> modes = dao.queryByAccount(account.getEmail());
        if (modes != null && modes.size() > 0) {
            list.addAll(modes);
        }
        return list;
    }

    /**
     * Drops the first holder named name from the account's list and records the name. The
     * FolderCacheManager update runs even when nothing matched.
     */
    public void removeFolderToCache(@NonNull Account account, String name) {
        if (foldersMap.containsKey(account.getEmail())) {
            ArrayList<FolderInfoHolder> list = foldersMap.get(account.getEmail());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).name.equals(name)) {
                    ArrayList<String> rList;
                    if (removeFolderMap.containsKey(account.getEmail())) {
                        rList = removeFolderMap.remove(account.getEmail());
                    } else {
                        rList = new ArrayList<>();
                    }
                    rList.add(name);
                    removeFolderMap.put(account.getEmail(), rList);
                    list.remove(i);
                    break;
                }
            }
        }
        FolderCacheManager.getInstance().updataFolderCache(account);

    }

    private boolean isRemoveFolderToCache(@NonNull Account account, String name) {
        if (removeFolderMap.containsKey(account.getEmail())) {
            ArrayList<String> rList = removeFolderMap.get(account.getEmail());
            return rList.contains(name);
        }
        return false;
    }

    /**
     * 重新排序文件夹列表
     */
    protected void resortFolders(@NonNull Account account, @NonNull ArrayList<FolderInfoHolder> curList) {
        // The account's list in foldersMap is reused and refilled. Example: input Work, xrm_7, a
        // system folder, Travel becomes the system folder, Work, Travel, xrm_7. Within each group
        // the input order is kept. curList is emptied at the end, so the caller's list comes back
        // empty.
        ArrayList<FolderInfoHolder> holderList;
        if (foldersMap.containsKey(account.getEmail())) {
            holderList = foldersMap.get(account.getEmail());

        } else {
            holderList = new ArrayList<>();
            foldersMap.put(account.getEmail(), holderList);
        }
        holderList.clear();
        ArrayList<FolderInfoHolder> list = new ArrayList<>();
        ArrayList<FolderInfoHolder> sysList = new ArrayList<>();
        ArrayList<FolderInfoHolder> xrmList = new ArrayList<>();
        list.addAll(curList);
        boolean b;
        for (FolderInfoHolder folder : curList) {//排序：系统>其他>xrm
            b = false;
            String name = folder.name;
            // Same "xrm_" substring rule as getFolderInfoHolder2.
            if (name.indexOf("xrm_") >= 0) {
                b = true;
            }
            if (b) {
                list.remove(folder);
                xrmList.add(folder);
                //获取xrm标签信息
                String xrmid = name.replace("xrm_", "");
                XrmTagMode s = ExtraFolderStore.getInstance(AppInfo.getApp()).getXrmInfo(account, xrmid);
                // A tag with no stored info stays in the xrm group with its current name and
                // icons. The unknown-icon fallback below covers only the other group.
                if (s == null) continue;
                folder.displayName = s.getName();
                folder.drawableId = R.drawable.pe_sdk_ic_folder_xrm;
                folder.drawableId1 = FoldeConstant._foldMenuDrawableMap.get(R.drawable.pe_sdk_ic_folder_xrm);
            } else {
                for (String key : FoldeConstant._sortArray) {
                    // The first match in _sortArray decides the display name and icons, then the
                    // loop stops.
                    if (folder.name.equals(key)) {
                        folder.displayName = FoldeConstant._foldSortMap.get(key);
                        list.remove(folder);
                        sysList.add(folder);
                        folder.drawableId = FoldeConstant._foldDrawableMap.get(key);
                        folder.drawableId1 = FoldeConstant._foldMenuDrawableMap.get(folder.drawableId);
                        break;
                    }
                }
            }
        }
        for (FolderInfoHolder folder : list) {//其他文件夹保持原有顺序
            if (folder.drawableId <= 0) {
                folder.drawableId = R.drawable.pe_sdk_ic_folder_unknow;
            }
            if (TextUtils.isEmpty(folder.drawableId1)) {
                folder.drawableId1 = FoldeConstant._foldMenuDrawableMap.get(R.drawable.pe_sdk_ic_folder_unknow);
            }
        }
        holderList.addAll(sysList);
        holderList.addAll(list);
        holderList.addAll(xrmList);
        list.clear();
        sysList.clear();
        xrmList.clear();
        curList.clear();
        LinkedHashMap<String, FolderInfoHolder> map;
        // The cache map is rebuilt from holderList, so it follows the same order. Duplicate names
        // keep the last holder.
        if (cache.containsKey(account.getEmail())) {
            map = cache.remove(account.getEmail());
        } else {
            map = new LinkedHashMap<>();
        }
        map.clear();
        for (FolderInfoHolder folderInfoHolder : holderList) {
            map.put(folderInfoHolder.name, folderInfoHolder);
        }
        cache.put(account.getEmail(), map);
        // Only fires for the default account, found by UUID.
        if (listener != null) {
            Account defaultAccount = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
            if (defaultAccount != null) {
                if (defaultAccount != null && defaultAccount.getUuid().equals(account.getUuid()))
                    listener.onMenuFolders();
            }
        }
    }

    /**
     * Synchronized on the singleton, so two folder listings do not rebuild the maps at the same
     * time. Folders with empty names are skipped, and folders filtered out by display class are
     * dropped.
     */
    public synchronized void listFolders(Account account, @NonNull Folder[] folders) {

        ArrayList<FolderInfoHolder> newFolders = new ArrayList<>();

        if (account != null) {
            for (Folder folder : folders) {
                if (TextUtils.isEmpty(folder.getName())) {
                    continue;
                }
                FolderInfoHolder folderHolder = getFolderInfoHolder(account, folder);
                if (folderHolder != null) {
                    newFolders.add(folderHolder);
                }
            }
        }
        resortFolders(account, newFolders);
    }

    public void setDefaultSelectFolders(@NonNull Account account, @NonNull String name) {
        // Makes sure a default folder appears as a shown entry, placed at its default position. It
        // returns early when the entry is already shown and existing, or when Bills is present but
        // hidden.
        MenuSelectMode select = null;
        // getMenuFolders may save the configuration itself before the checks below.
        TreeSet<MenuSelectMode> set = getMenuFolders(account, null);
        if (TextUtils.isEmpty(name) || set == null || set.isEmpty()) return;
        for (MenuSelectMode menuSelect : set) {
            if (name.equals(Account.Bills) && name.equals(menuSelect.getName())) {
                if (!menuSelect.isShow()) {
                    return;
                }
            }
            if (name.equals(menuSelect.getName())) {
                if (menuSelect.isShow() && menuSelect.isExist()) {
                    return;
                }
                select = menuSelect;
                break;
            }
        }
        // Any hidden or non-existing entry for this name is replaced by a new shown one.
        if (select != null) {
            set.remove(select);
        }
        List<String> nameList = getDefaultSelectFolders(account);
        int index = -1;
        for (int i = 0; i < nameList.size(); i++) {
            if (nameList.get(i).equals(name)) {
                index = i;
                break;
            }
        }
        // Names outside getDefaultSelectFolders are left untouched.
        if (index == -1) return;
        List<MenuSelectMode> cacheList = new ArrayList<>();
        cacheList.addAll(set);
        MenuSelectMode menuSelectMode = new MenuSelectMode();
        menuSelectMode.setAccount(account.getEmail());
        menuSelectMode.setOrderno(index);
        menuSelectMode.setTitle(FoldeConstant._foldSortMap.get(name));
        menuSelectMode.setDrawableName(FoldeConstant._foldMenuDrawableMap.get(name));
        menuSelectMode.setName(name);
        menuSelectMode.setShow(true);
        if (isShowExistCityFolder(name)) {
            boolean exist = false;
            try {
                exist = account.getLocalStore().isShowCityFolder(name);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            menuSelectMode.setExist(exist);
        } else {
            menuSelectMode.setExist(true);
        }
        menuSelectMode.setType("1");
        // Example: with index 2 and five entries, the new entry goes to position 2. An index past
        // the end appends it. The loop below then renumbers everything 0 to n.
        if (cacheList.size() > index) {
            cacheList.add(index, menuSelectMode);
        } else {
            cacheList.add(menuSelectMode);
        }
        for (int i = 0; i < cacheList.size(); i++) {
            MenuSelectMode _m = cacheList.get(i);
            _m.setOrderno(i);
        }
        saveMenuSelectFolders(account, cacheList);
        // Refreshes the menu of the active message list, if there is one, so the saved change
        // shows at once.
        if (AppInfo.messageListInstance != null && AppInfo.messageListInstance.getMenuView() != null) {
            AppInfo.messageListInstance.getMenuView().updateView();
        }
    }

    private FolderInfoHolder getFolderInfoHolder(@NonNull Account account, @NonNull Folder folder) {
        // Returns null when the folder's class does not fit the account's display mode.
        // FIRST_CLASS keeps only first class, FIRST_AND_SECOND_CLASS keeps first and second class,
        // NOT_SECOND_CLASS drops second class, and any other mode keeps all.
        FolderInfoHolder holder = null;
        try {
            Account.FolderMode aDisplayMode = account.getFolderDisplayMode();
            folder.refresh(Preferences.getPreferences(AppInfo.getApp()));
            Folder.FolderClass fDisplayClass = folder.getDisplayClass();
            if ((aDisplayMode == Account.FolderMode.FIRST_CLASS)
                    && (fDisplayClass != Folder.FolderClass.FIRST_CLASS)) {
                return null;
            }

            if ((aDisplayMode == Account.FolderMode.FIRST_AND_SECOND_CLASS)
                    && (fDisplayClass != Folder.FolderClass.FIRST_CLASS)
                    && (fDisplayClass != Folder.FolderClass.SECOND_CLASS)) {
                return null;
            }

            if ((aDisplayMode == Account.FolderMode.NOT_SECOND_CLASS)
                    &&
                    (fDisplayClass == Folder.FolderClass.SECOND_CLASS)) {
                return null;
            }
        } catch (MessagingException me) {
            LogUtil.e("139PE", "Couldn't get prefs to check for displayability of folder " + folder.getName(), me);
        }

        // A failed count read leaves the unread count at 0 instead of dropping the folder.
        int unreadMessageCount = 0;
        try {
            unreadMessageCount = folder.getUnreadMessageCount();
        } catch (Exception e) {
            LogUtil.e("139PE", "Unable to get unreadMessageCount for " + account.getDescription() + ":" + folder.getName());
        }
        holder = new FolderInfoHolder(AppInfo.getApp(), folder, account, unreadMessageCount);
        return holder;
    }

    public void setDeleteToast(boolean deleteToast) {
        // The next getMenuFolders call that shows a removal toast uses the first message and
        // clears this flag.
        this.deleteToast = deleteToast;
    }

    /**
     * 获取全部文件夹
     *
     * @param account 帐号
     */
    public Map<String, Folder> getAllFolderMap(Account account) {
        // Maps folder name to folder from the store's personal namespaces. A duplicate name keeps
        // the last folder, and a store failure returns whatever was collected, possibly an empty
        // map.
        Map<String, Folder> map = new HashMap<>();
        try {
            List<? extends Folder> allList = account.getLocalStore().getPersonalNamespaces(false);
            if (allList != null && !allList.isEmpty()) {
                for (Folder folder : allList) {
                    map.put(folder.getName(), folder);
                }
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return map;
    }

}
