/*
 * Fetches the bottom-navigation skin configuration per account, caches the raw JSON in a shared
 * preferences file keyed by account, and prefetches the tab icons. requestSkinContent() walks the
 * logged-in 139 accounts in order, or the default account's email when there are none, and for
 * each calls the per-account request, which posts through AdMarketNet, parses with
 * converToResultList and compares the result with the cached entry by advId. Only a changed, valid
 * result is saved and has its images downloaded. getSkinContent() reads the cache back in the same
 * account order, so both sides agree on which account's skin wins.
 */
package ralrivia.mail139.common.skin;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PEAccount;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.module.admarket.AdMarketNet;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.text.MessageFormat;
import java.util.List;

/**
 * 皮肤制作管理类
 */
public class BottomSkinManager {

    private static BottomSkinManager instances;

    /**
     * The instance is checked once without a lock and again inside a class-level lock, so calls
     * after creation skip locking.
     */
    public static BottomSkinManager getInstances() {
        if (instances == null) {
            synchronized (BottomSkinManager.class) {
                if (instances == null) {
                    instances = new BottomSkinManager();
                }
            }
        }
        return instances;
    }

    /**
     * 获取当前默认的手机号，没有139账号时返回默认账号的邮箱
     */
    private String getDefPhone() {
        // Prefers the phone number of the first 139 account; with none, falls back to the default
        // account's email.
        PEAccount pe = AccountCommon.getInstance().getFirst139Account();
        return pe == null ? AccountCommon.getInstance().getDefaultAccount(BaseApp.app).getEmail()
                : pe.getPhoneNum();
    }

    /**
     * 请求皮肤内容，请求到的内容缓存到本地并且用资源请求工具预先下载图片
     */
    public void requestSkinContent() {
        Runnable runnable = () -> {
            // 请求目前已登录账号的皮肤内容，会逐个进行请求，一旦某个账户存在配置，就以第一个配置为优先
            PEAccount[] mAll139Accounts = AccountCommon.getInstance().getAll139Accounts();
            if (mAll139Accounts != null) {
                for (PEAccount account : mAll139Accounts) {
                    BottomResult bottomResult = requestSkinContent(account.getPhoneNum());
                    if (bottomResult != null && !bottomResult.contentIsEmpty()) {
                        return;
                    }
                }
            } else {
                requestSkinContent(AccountCommon.getInstance().getDefaultAccount(BaseApp.app).getEmail());
            }
        };
        // On the main thread the network work goes to the shared pool and this method returns at
        // once; on a worker thread it runs inline and blocks until the requests finish.
        if (ThreadUtil.isMainThread()) {
            CommonThreadPool.getInstance().submit(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 皮肤配置请求方法
     *
     * @param account 当前登录的手机号，没有手机号传邮箱，都没有传默认邮箱
     * @return 解析后的皮肤配置信息
     */
    public BottomResult requestSkinContent(String account) {
        //上报参数
        AdMarketNet.AdNetParams adNetParams = new AdMarketNet.AdNetParams(account) {
            // Logs the request JSON together with the account this request was built for.
            @Override
            public void printParams(String json) {
                LogicLog.i("广告", MessageFormat.format("底部菜单配置接口 --> account = {0} 接口信息 = {1}", account, json));
            }

            @Override
            public String getContentKey() {
                return "param";
            }
        };
        AdMarketNet adMarketNet = new AdMarketNet(adNetParams);
        // Blocking network call; the raw response string is kept because it, not the parsed
        // object, is what gets cached.
        String result = adMarketNet.getMarketData(NetURL.Other.NAVIGATION_CONFIG_URL);
        BottomResult bottomResult = converToResultList(result);

        //本地缓存的皮肤信息
        BottomResult lastResult = getSkinContent(account);
        //判断是否下载资源 并缓存本地了
        if (bottomResult != null && !bottomResult.contentIsEmpty() && !bottomResult.equals(lastResult)) {
            // Saves and downloads only when the fetch parsed to a success with tabs and its advId
            // differs from the cached one; with no cache, lastResult is null so equals is false
            // and the first valid fetch is stored. Example: cached advId 5, fetched 5, nothing
            // happens; fetched 6, the raw JSON replaces the cache and icons are fetched.
            saveSkinConten(account, result);
            //下载图片
            downloadImage(bottomResult);
        }
        // Returns the parsed fetch even when nothing was saved, or null when the response was
        // empty, unparsable, not successful or had no tabs.
        return bottomResult;
    }

    private BottomResult converToResultList(String result) {
        // A null or empty string, including the "" default for a missing cache key, yields null
        // without calling Gson.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            BottomResult bottomResult;
            bottomResult = gson.fromJson(result, BottomResult.class);
            List<BottomResult.BottomSkinBeanX.BottomSkinBean> list;
            // 如果没有获取到数据，表示本次请求失败，直接返回，不会走下面的图标请求流程
            list = bottomResult.getContent().getContent();
            if (bottomResult.isSuccess() && list != null && list.size() > 0) {
                return bottomResult;
            }
        } catch (Exception e) {
            LogUtil.i("unknow_error", "解析底部导航栏数据出错: \n " + result, e);
        }
        return null;
    }

    /**
     * 预先下载底部模块的默认图标和高亮图标
     */
    private void downloadImage(BottomResult bottomResult) {
        List<BottomResult.BottomSkinBeanX.BottomSkinBean> list;
        list = bottomResult.getContent().getContent();
        // Each entry queues two downloads through GlideUtils, the default image first and then the
        // bright one.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String defaultImg = list.get(i).getDefaultImg();
                String brightImg = list.get(i).getBrightImg();
                GlideUtils.downloadImage(defaultImg);
                GlideUtils.downloadImage(brightImg);
            }
        }
    }

    /**
     * @param result 保存底部菜单
     */
    public void saveSkinConten(String account, String result) {
        SharedPreferences sharedPreferences = SharedPreferencesUtil.getSkinContent(BaseApp.app);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // One cache entry per account, keyed by the account string plus "_skinContent"; commit
        // writes synchronously before returning.
        editor.putString(account + "_skinContent", result);
        editor.commit();
    }

    public static void removeAllCache() {
        // Clears every entry in the skin preferences file, covering all accounts and the stored
        // skinVersion; apply writes in the background.
        SharedPreferencesUtil.getSkinContent(BaseApp.app).edit().clear().apply();
    }

    public void cleanSkin() {

    }

    /**
     * 获取缓存中的皮肤
     *
     * @return 获取缓存中的皮肤 -- 已登录账号中将优先级最高的皮肤返回
     */
    public BottomResult getSkinContent() {
        // Uses the same account order as requestSkinContent, returning the first usable cached
        // skin; when 139 accounts exist but none has one, null is returned.
        PEAccount[] mAll139Accounts = AccountCommon.getInstance().getAll139Accounts();
        if (mAll139Accounts != null) {
            for (PEAccount account : mAll139Accounts) {
                BottomResult bottomResult = getSkinContent(account.getPhoneNum());
                if (bottomResult != null && !bottomResult.contentIsEmpty()) {
                    return bottomResult;
                }
            }
        } else {
            return getSkinContent(AccountCommon.getInstance().getDefaultAccount(BaseApp.app).getEmail());
        }
        return null;
    }

    /**
     * 获取缓存中的皮肤
     *
     * @return 获取当前账户缓存的皮肤
     */
    public BottomResult getSkinContent(String account) {
        // The cached raw JSON is parsed again on each call, with the same validity checks as a
        // fresh fetch.
        String result = SharedPreferencesUtil.getSkinContent(BaseApp.app).getString(account + "_skinContent", "");
        return converToResultList(result);
    }

    private void saveLastVersion(int version) {
        SharedPreferences sharedPreferences = SharedPreferencesUtil.getSkinContent(BaseApp.app);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("skinVersion", version);
        editor.commit();
    }

    private Integer getLastVersion() {
        SharedPreferences sharedPreferences = SharedPreferencesUtil.getSkinContent(BaseApp.app);
        // Yields 0 when no version has been stored yet.
        return sharedPreferences.getInt("skinVersion", 0);
    }
}
