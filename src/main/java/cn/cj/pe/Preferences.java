package cn.cj.pe;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's settings file. It holds the accounts: "accountUuids" lists the saved accounts in
 * order, "defaultAccountUuid" names the default one, and each account keeps its values under
 * "uuid.key" (see {@link Account}). One instance per application.
 */
public class Preferences {

    static final String PREFERENCES_NAME = "pe_preferences";
    static final String KEY_ACCOUNT_UUIDS = "accountUuids";
    static final String KEY_DEFAULT_ACCOUNT = "defaultAccountUuid";

    private static Preferences preferences;

    private final Context mContext;
    private final SharedPreferences mStorage;
    private Map<String, Account> accounts;
    private Account newAccount;

    private Preferences(Context context) {
        mContext = context;
        mStorage = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getPreferences(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (preferences == null || preferences.mContext != appContext) {
            preferences = new Preferences(appContext);
        }
        return preferences;
    }

    public SharedPreferences getPreferences() {
        return mStorage;
    }

    static List<String> splitUuids(String uuids) {
        if (TextUtils.isEmpty(uuids)) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(uuids.split(",")));
    }

    /** 重新从存储中读出账号列表；force为false时只在还没读过时读 */
    public synchronized void refreshAccounts(boolean force) {
        if (accounts != null && !force) {
            return;
        }
        Map<String, Account> loaded = new LinkedHashMap<String, Account>();
        for (String uuid : splitUuids(mStorage.getString(KEY_ACCOUNT_UUIDS, ""))) {
            Account account = accounts != null ? accounts.get(uuid) : null;
            loaded.put(uuid, account != null ? account : new Account(this, uuid));
        }
        if (newAccount != null && loaded.containsKey(newAccount.getUuid())) {
            loaded.put(newAccount.getUuid(), newAccount);
            newAccount = null;
        }
        accounts = loaded;
    }

    /** 所有已保存的账号，按保存的顺序 */
    public synchronized Account[] getAccounts() {
        refreshAccounts(false);
        return accounts.values().toArray(new Account[accounts.size()]);
    }

    public synchronized List<Account> getAvailableAccounts() {
        List<Account> list = new ArrayList<Account>();
        Collections.addAll(list, getAccounts());
        return list;
    }

    public synchronized Account getAccount(String uuid) {
        refreshAccounts(false);
        Account account = accounts.get(uuid);
        if (account == null && newAccount != null && newAccount.getUuid().equals(uuid)) {
            return newAccount;
        }
        return account;
    }

    /**
     * 登录时建立账号：已有同一邮箱、同一协议的账号时返回它，否则建立一个新账号（保存后才进入账号列表）。
     */
    public synchronized Account newAccount(String email, String protocol) {
        for (Account account : getAccounts()) {
            String storeUri = account.getStoreUri();
            if (email != null && email.equals(account.getEmail())
                    && (storeUri == null || protocol == null || storeUri.startsWith(protocol))) {
                return account;
            }
        }
        newAccount = new Account(this);
        newAccount.setEmail(email);
        return newAccount;
    }

    /** 下一个未用的账号编号 */
    synchronized int nextAccountNumber() {
        int max = -1;
        for (Account account : getAccounts()) {
            max = Math.max(max, account.getAccountNumber());
        }
        return max + 1;
    }

    public synchronized void deleteAccount(Account account) {
        refreshAccounts(false);
        List<String> uuids = splitUuids(mStorage.getString(KEY_ACCOUNT_UUIDS, ""));
        uuids.remove(account.getUuid());
        account.delete(this);
        SharedPreferences.Editor editor = mStorage.edit();
        editor.putString(KEY_ACCOUNT_UUIDS, TextUtils.join(",", uuids));
        if (account.getUuid().equals(mStorage.getString(KEY_DEFAULT_ACCOUNT, null))) {
            if (uuids.isEmpty()) {
                editor.remove(KEY_DEFAULT_ACCOUNT);
            } else {
                editor.putString(KEY_DEFAULT_ACCOUNT, uuids.get(0));
            }
        }
        editor.commit();
        accounts.remove(account.getUuid());
        if (newAccount == account) {
            newAccount = null;
        }
    }

    /** 默认账号；没有设置或已删除时为第一个账号，没有账号时为null */
    public synchronized Account getDefaultAccount() {
        Account account = getAccount(mStorage.getString(KEY_DEFAULT_ACCOUNT, null));
        if (account == null) {
            Account[] all = getAccounts();
            if (all.length > 0) {
                account = all[0];
                setDefaultAccount(account);
            }
        }
        return account;
    }

    public synchronized void setDefaultAccount(Account account) {
        mStorage.edit().putString(KEY_DEFAULT_ACCOUNT, account.getUuid()).commit();
    }
}
