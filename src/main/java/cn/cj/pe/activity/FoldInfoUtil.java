/*
 * Translates mail folder names between server names and the app's display names, and sorts folder
 * names into the rules the UI applies to them. getFolderInfoMap pulls the domain label out of an
 * address with a shared regex and picks one of the static maps filled at class load.
 * getRealFoldName searches that map backwards to turn a display name into a server name. The
 * boolean helpers test a name against fixed display names, Account constants and the internal
 * outbox name, and the list helpers read the account's folders through MenuManager.
 */
package cn.cj.pe.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;

import com.melteza.menu.MenuManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FoldInfoUtil {
    public static Pattern _mEmailPattern = Pattern
            .compile("^.*@(.*).(com|cn)$");

    @NonNull
    public static HashMap<String, String> folderInfoDefault = new HashMap<>();
    @NonNull
    public static HashMap<String, String> folderInfoQQ = new HashMap<>();
    @NonNull
    public static HashMap<String, String> folderInfo139 = new HashMap<>();
    @NonNull
    public static HashMap<String, String> folderInfo126 = new HashMap<>();
    @NonNull
    public static HashMap<String, String> folderInfoLeadtone = new HashMap<>();
    @NonNull
    public static HashMap<String, String> folderInfoGmail = new HashMap<>();
    @NonNull
    public static HashMap<String, String> folderInfoSohu = new HashMap<>();

    static {

        // Each map goes from a server folder name (key) to a display name (value). getRealFoldName
        // searches these values case-insensitively to go back to the key.
        folderInfoQQ.put("Drafts", "草稿箱");
        folderInfoQQ.put("Sent Messages", "已发送");
        folderInfoQQ.put("Junk", "垃圾邮件");
        folderInfoQQ.put("Deleted Messages", "已删除");
        folderInfoQQ.put("INBOX", "INBOX");

        folderInfo139.put("草稿箱", "草稿箱");
        folderInfo139.put("已发送", "已发送");
        folderInfo139.put("垃圾邮件", "垃圾邮件");
        folderInfo139.put("已删除", "已删除");
        folderInfo139.put("INBOX", "INBOX");

        folderInfo126.put("草稿箱", "草稿箱");
        folderInfo126.put("已发送", "已发送");
        folderInfo126.put("垃圾邮件", "垃圾邮件");
        folderInfo126.put("已删除", "已删除");
        folderInfo126.put("INBOX", "INBOX");

        folderInfoLeadtone.put("草稿", "草稿箱");
        folderInfoLeadtone.put("已发送邮件", "已发送");
        folderInfoLeadtone.put("垃圾邮件", "垃圾邮件");
        folderInfoLeadtone.put("已删除邮件", "已删除");
        folderInfoLeadtone.put("INBOX", "INBOX");

        // This map has no INBOX entry. A reverse lookup of "INBOX" for such an account therefore
        // finds nothing and returns the name unchanged.
        folderInfoGmail.put("[Gmail]/垃圾邮件", "垃圾邮件");
        folderInfoGmail.put("[Gmail]/已删除邮件", "已删除");
        folderInfoGmail.put("[Gmail]/已发邮件", "已发送");
        folderInfoGmail.put("[Gmail]/所有邮件", "所有邮件");
        folderInfoGmail.put("[Gmail]/草稿", "草稿箱");
        folderInfoGmail.put("[Gmail]/重要", "重要");

        folderInfoSohu.put("Drafts", "草稿箱");
        folderInfoSohu.put("Sent", "已发送");
        folderInfoSohu.put("Spam", "垃圾邮件");
        folderInfoSohu.put("Deleted Messages", "已删除");
        folderInfoSohu.put("INBOX", "INBOX");
    }

    /**
     * Returns the shared static map itself, so changes a caller makes to it are seen by every
     * later lookup. If the regex does not find a match, or the label is not one of the six
     * checked, the result is folderInfoDefault.
     */
    @NonNull
    public static HashMap<String, String> getFolderInfoMap(@NonNull String email) {

        Matcher mat = _mEmailPattern.matcher(email);

        if (mat.find()) {
            String temp = mat.group(1);
            if (temp.equalsIgnoreCase("qq")) {
                return folderInfoQQ;
            } else if (temp.equalsIgnoreCase("139")) {
                return folderInfo139;
            } else if (temp.equalsIgnoreCase("126")) {
                return folderInfo126;
            } else if (temp.equalsIgnoreCase("leadtone")) {
                return folderInfoLeadtone;
            } else if (temp.equalsIgnoreCase("sohu")) {
                return folderInfoSohu;
            } else if (temp.equalsIgnoreCase("gmail")) {
                return folderInfoGmail;
            }
        }
        return folderInfoDefault;
    }

    /**
     * Returns null for a null account. If no value matches, foldName comes back as given. For
     * example, with a map holding "Deleted Messages" to "已删除", passing "已删除" returns "Deleted
     * Messages".
     */
    public static String getRealFoldName(Account _account, String foldName) {
        if (_account != null) {
            HashMap<String, String> maps = getFolderInfoMap(_account.getEmail());

            // HashMap order is unspecified, so if two keys share a display value, the key returned
            // is whichever comes first.
            for (String key : maps.keySet()) {
                if (maps.get(key).equalsIgnoreCase(foldName)) {
                    return key;
                }
            }
            return foldName;
        } else {
            return null;
        }

    }

    /**
     * False only for the five exact names listed, and true for every other name, including an
     * empty one.
     */
    public static boolean isNeedSpecailFlag(@NonNull String f) {

        return !(f.equals("草稿箱") || f.equals("已发送") || f.equals("已删除") || f.equals("发件箱") || f.equals("垃圾筒"));
    }

    /**
     * Only the first label tested returns true. Every other label, and any address the regex does
     * not match, gives false. The context argument is not read.
     */
    public static boolean isSpecialEmail(Context context, @NonNull Account account) {

        String email = account.getEmail();
        Matcher mat = _mEmailPattern.matcher(email);

        if (mat.find()) {
            String temp = mat.group(1);
            if (temp.equalsIgnoreCase("qq")) {
                return true;
            } else if (temp.equalsIgnoreCase("139")) {
                return false;
            } else if (temp.equalsIgnoreCase("126")) {
                return false;
            } else if (temp.equalsIgnoreCase("leadtone")) {
                return false;
            } else if (temp.equalsIgnoreCase("gmail")) {
                return false;
            }
        }

        return false;
    }

    /**
     * TextUtils.isEmpty also accepts null, so a null name returns true here in spite of the
     * annotation. Sent, the virtual Account folders and the internal outbox return false, and so
     * do deleted and drafts.
     */
    public static boolean isNeedThreadFlag(@NonNull String folderName) {
        if (TextUtils.isEmpty(folderName))
            return true;
        if (folderName.equals("已发送") || folderName.equals(Account.ALARM) || folderName.equals(Account.VIP) ||
                folderName.equals(Account.READ) || folderName.equals(Account.FLAG) || folderName.equals(Account.Sub) ||
                folderName.equals(Account.Bills) || folderName.equals(Account.Receipt) || folderName.equals(Account.Chaozhou) ||
                folderName.equals(Account.Enterprise) || folderName.equals("K9MAIL_INTERNAL_OUTBOX")) {

            // The unread virtual folder is the one exception in the first group. It gets true only
            // while the global AppInfo.folderIsUnread flag is set.
            if (folderName.equals(Account.READ) && AppInfo.folderIsUnread) {
                return true;
            } else {
                return false;
            }

        } else if (folderName.equals("已删除") || folderName.equals("草稿箱")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Empty or null names count as supporting batch actions. Only the alarm folder and the
     * internal outbox are refused.
     */
    public static boolean isSupportBatch(@NonNull String folderName) {
        if (TextUtils.isEmpty(folderName))
            return true;

        if (folderName.equals(Account.ALARM) || folderName.equals("K9MAIL_INTERNAL_OUTBOX")) {

            return false;
        } else {
            return true;
        }
    }

    public static boolean isSendFold(@NonNull String folderName) {
        return !TextUtils.isEmpty(folderName) && (folderName.equals("已发送") || folderName.equals("K9MAIL_INTERNAL_OUTBOX") || folderName.equals("草稿箱"));
    }

    /**
     * Each call builds a new array, so callers can change it freely. The second variant below is
     * the same list without the sent folder.
     */
    @NonNull
    public static String[] getUncontentFoldNameForVirtual() {
        return new String[]{"已删除", "已发送", "K9MAIL_INTERNAL_OUTBOX", "草稿箱", "垃圾邮件"};
    }

    @NonNull
    public static String[] getUncontentFoldNameForVirtual2() {
        return new String[]{"已删除", "K9MAIL_INTERNAL_OUTBOX", "草稿箱", "垃圾邮件"};
    }

    /**
     * Each test is checked separately, so a name that passes more than one test is added once per
     * test and can appear more than once. Spam also matches by its fixed display name, not only by
     * the account's configured spam folder.
     */
    @NonNull
    public static ArrayList<String> getSelectFolder(@NonNull Account _account) {
        ArrayList<String> folds = new ArrayList<>();
        List<FolderInfoHolder> holders = MenuManager.getInstance(AppInfo
                .getApp()).getFolerList(_account);
        for (FolderInfoHolder folderInfoHolder : holders) {
            String name = folderInfoHolder.folder.getName();

            if (name.equals(_account.getSentFolderName())) {
                folds.add(name);
            }
            if (name.equals(_account.getSpamFolderName()) || name.equals("垃圾邮件")) {
                folds.add(name);
            }

            if (name.equals(_account.getTrashFolderName())) {
                folds.add(name);
            }
            if (name.equals(_account.getOutboxFolderName())) {
                folds.add(name);
            }
            if (name.equals(_account.getDraftsFolderName())) {
                folds.add(name);
            }

            if (FolderInfoHolder.isCustomFolder(_account, name)) {
                folds.add(name);
            }
        }
        return folds;
    }

    /**
     * Keeps only the names that FolderInfoHolder.isCustomFolder2 accepts, in the order MenuManager
     * returns them.
     */
    @NonNull
    public static ArrayList<String> getCustomerFolder(Account _account) {
        ArrayList<String> folds = new ArrayList<>();
        List<FolderInfoHolder> holders = MenuManager.getInstance(AppInfo
                .getApp()).getFolerList(_account);
        for (FolderInfoHolder folderInfoHolder : holders) {
            String name = folderInfoHolder.folder.getName();
            if (FolderInfoHolder.isCustomFolder2(_account, name)) {
                folds.add(folderInfoHolder.folder.getName());
            }
        }
        return folds;
    }

    /**
     * Any name containing "xrm_" anywhere counts as virtual. Other names must equal an entry from
     * getVirtualFolder, which builds a new list on every call.
     */
    public static boolean isVirtualFolder(@NonNull String folderName) {
        return !TextUtils.isEmpty(folderName) && (getVirtualFolder().contains(folderName) || (folderName.indexOf("xrm_") >= 0));
    }

    /**
     * The "xrm_" entry only matches that exact string in contains(). isVirtualFolder handles
     * prefixed names with its separate substring test.
     */
    public static List<String> getVirtualFolder() {
        List<String> vitualFolders = new ArrayList<String>();
        vitualFolders.add(Account.READ);
        vitualFolders.add(Account.FLAG);
        vitualFolders.add(Account.ALARM);
        vitualFolders.add(Account.VIP);
        vitualFolders.add("xrm_");
        vitualFolders.add(Account.Sub);
        vitualFolders.add(Account.Bills);
        vitualFolders.add(Account.Receipt);
        vitualFolders.add(Account.Chaozhou);
        vitualFolders.add(Account.Enterprise);
        return vitualFolders;
    }

}
