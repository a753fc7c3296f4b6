package cn.cj.pe.activity;

import android.content.Context;
import android.text.TextUtils;

import com.melteza.folder.FoldeConstant;

import cn.cj.pe.Account;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.store.LocalStore;

/**
 * A folder as the lists show it: its name, the name to display, its local folder, its unread count,
 * whether it is loading, and its icon (drawableId, and drawableId1 the icon's resource name).
 */
public class FolderInfoHolder {
    public String name;
    public String displayName;
    public LocalStore.LocalFolder folder;
    public boolean loading;
    public int unreadMessageCount = -1;
    public int drawableId;
    public String drawableId1;

    public FolderInfoHolder() {
    }

    public FolderInfoHolder(Context context, LocalStore.LocalFolder folder, Account account) {
        this(context, folder, account, -1);
    }

    public FolderInfoHolder(Context context, Folder folder, Account account, int unreadCount) {
        if (folder instanceof LocalStore.LocalFolder) {
            this.folder = (LocalStore.LocalFolder) folder;
        }
        this.name = folder.getName();
        this.displayName = getDisplayName(context, account, name);
        this.unreadMessageCount = unreadCount;
    }

    /** 特殊文件夹显示为其中文名，其它文件夹显示原名 */
    public static String getDisplayName(Context context, Account account, String name) {
        String display = FoldeConstant._foldSortMap.get(name);
        return TextUtils.isEmpty(display) ? name : display;
    }

    /** 用户自建的文件夹：不是收件箱、账号的特殊文件夹、虚拟文件夹或标签 */
    public static boolean isCustomFolder(Account account, String name) {
        if (TextUtils.isEmpty(name) || name.equalsIgnoreCase(account.getInboxFolderName())) {
            return false;
        }
        return !account.isSpecialFolder(name) && !FoldInfoUtil.isVirtualFolder(name);
    }

    /** 同isCustomFolder，另外排除服务器上的系统文件夹名 */
    public static boolean isCustomFolder2(Account account, String name) {
        if (!isCustomFolder(account, name)) {
            return false;
        }
        for (String systemName : FoldInfoUtil.getUncontentFoldNameForVirtual()) {
            if (systemName.equals(name)) {
                return false;
            }
        }
        return !FoldeConstant._foldSortMap.containsKey(name);
    }
}
