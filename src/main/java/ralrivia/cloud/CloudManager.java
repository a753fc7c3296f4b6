/*
 * Holds one process-wide cloud-drive manager that is created on first use. Its login flag and
 * cached size array are cleared together when the account changes or logs out. onAccountChange and
 * onLogout both check the flag first, then drop the cache and reset the flag through logout. The
 * upload, download and direct-link methods only log, and two of them also show a toast; none of
 * them calls back through its callback argument.
 */
package ralrivia.cloud;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import ralrivia.common.PEAccount;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogicLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 彩云管理类
 */
public class CloudManager {

    /**
     * Creates the instance on the first call. The null check is repeated inside the class lock so
     * that two threads racing past the outer check build only one object.
     */
    public static CloudManager getInstance() {
        if (cloudManager == null) {
            synchronized (CloudManager.class) {
                if (cloudManager == null) {
                    cloudManager = new CloudManager();
                }
            }
        }
        return cloudManager;
    }

    private static CloudManager cloudManager;
    /**
     * The login flag is an AtomicBoolean so that logout and the account callbacks can read and
     * clear it from different threads without extra locking. The no-arg constructor starts it as
     * false.
     */
    private AtomicBoolean isLogin = new AtomicBoolean();

    private final String LOGIN_ERROR_MSG_1 = "彩云网盘登录失败，请稍后重试";
    private final String LOGIN_ERROR_MSG_2 = "统一认证登录失败，请重新登录139账号";
    private SharedPreferences preferences;
    private long[] sizeArray;

    private CloudManager() {
        // The preferences come from the application object held in BaseApp.app at the moment of
        // the first getInstance call.
        preferences = SharedPreferencesUtil.getCloudManagerPreference(BaseApp.app);
    }

    @Deprecated
    public void cloudLogin(@NonNull PEAccount account, Object callback) {
    }

    public synchronized void login(Object commonUserInfo) {
        LogicLog.i("FHeCaiyun","不正常 login");
    }

    public void logout() {
        isLogin.set(false);
    }

    /**
     * 清除缓存
     */
    private void emptyCache() {
        // Dropping the array reference is the whole cache clear, so any later reader of sizeArray
        // has to handle null.
        sizeArray = null;
    }

    /**
     * 用户发生变更时
     */
    public void onAccountChange(String newAccount) {
        // Only a logged-in session has anything to clear; when the flag is already false nothing
        // happens. newAccount is not read.
        if (isLogin.get()) {
            emptyCache();
            logout();
        }
    }

    /**
     * 用户登出
     */
    public void onLogout(String logoutAccount, String currentAccount) {
        // Neither account argument is compared, so any logout clears the session just as
        // onAccountChange does.
        if (isLogin.get()) {
            emptyCache();
            logout();
        }
    }

    /**
     * @param localPath  需要上传的本地路径
     * @param remotePath 远端路径
     * @param callback   回调
     */
    public void uploadFile(final String localPath, final String remotePath,
                           Object callback) {
        ToastUtils.showLong("有这个提示就不正常了，这个是彩云上传附件");
        LogicLog.i("cloud_upload", "不正常日志,localPath:" + localPath + ", remotePath:" + remotePath);
    }

    public void downloadFile(String contentID, String filePath,
                             String msgBodyName, Object callback) {
        LogicLog.i("FHeCaiyun","不正常 downloadFile");
    }

    public void getDirectLink(final String[] contentIds, final Object callback) {
        // Delegates to the overload with a retry count of 0.
        getDirectLink(contentIds, 0, callback);
    }

    /**
     * 获取路径
     */
    public void getDirectLink(final String[] contentIds, final long retryTimes,
                              final Object callback) {
        // Shows a toast and writes a log line; contentIds, retryTimes and callback are not read.
        ToastUtils.showLong("这里不正常,getDirectLink");
        LogicLog.i("cloud_upload", "不正常逻辑 getDirectLink");
    }
}
