/*
 * Keeps contact and enterprise data in step with account saves and deletes. Saving starts a
 * contact sync only when no contact cache exists for that account, then always reloads the
 * enterprise info. Deleting runs its cleanup on a shared thread pool: it drops the enterprise
 * cache and the account's contacts, clears the stored web-load time, and resets the chosen account
 * id if it pointed at the deleted account.
 */
package cn.cj.pe;

import android.text.TextUtils;

import cn.cj.pe.enterprise.EnterpriseManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.syn.ContactSynMgr;

/**
 * 账户数据回调
 */
public class AccountOperateCallBack {
    /**
     * Eagerly created single instance, handed out by getInstance.
     */
    private static AccountOperateCallBack obj = new AccountOperateCallBack();

    public static AccountOperateCallBack getInstance() {
        return obj;
    }

    /**
     * 保存账号后，只可能是添加账号或者修改账号
     */
    public void onAccountSave(final String accountUUID) {
        // An account that already has cached contacts, such as one being modified, does not start
        // another sync.
        if (!ContactsCache.getInstance().hasContactCache(accountUUID)) {
            ContactSynMgr.getInstance().startSynAccountContact(accountUUID);
        }
        EnterpriseManager.getInstance().reloadSmartInfo(accountUUID);
    }

    public void onAccountDelete(final String accountUID) {
        CommonThreadPool.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                EnterpriseManager.getInstance().removeSmartInfoCache(accountUID);
                ContactManager.getInstance().removeAccountContact(accountUID);
                ContactPreferencesUtil.getInstance().saveWebLoadTimeStr("", accountUID);
                String chooseId = ContactPreferencesUtil.getInstance().getChooseAccountUuid();
                // isEmpty also covers a null stored id, so equals is never called on null.
                if (!TextUtils.isEmpty(chooseId) && chooseId.equals(accountUID)) {
                    ContactPreferencesUtil.getInstance().setChooseAccountUuid(null);// 之前那个账号删掉了，所以一定要置为空
                }
            }
        }, "onAccountDelete_AccountOperateCallBack");
    }
}
