/*
 * Ties the account avatar to the network and the UI. It fetches the account password, exchanges it
 * for a sid and rmkey through PortraitApiUtils.getAuthResult, then calls AccountPortraitApiImpl to
 * query or upload the avatar. The blocking variants are for worker threads; the callback variants
 * run them on CommonThreadPool and call the ICallBack from that pool thread. setAccountPortrait
 * uses the callback query to show a cached URL first and then the server URL, but only if the
 * default account is unchanged. Helpers also build fixed file paths under the external cache
 * directory and copy a stream into a file.
 */
package com.melteza.account.util.portraitUtil;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;

import com.melteza.account.util.AccountManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.action.ICallBack;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.config.remoteconfig.ConfigSp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 账户头像查询和上传、裁剪
 */

public class AccountPortraitUtils {
    /****************************账户头像  START************************************/

    /**
     * 查询账户头像(网络设置)
     *
     * @param account 要查询的账户
     * @return 图片域名加上查询到的头像地址
     */
    @WorkerThread
    public static String queryAccountPhoto(Account account) {
        String accountPassword = AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), account);
        // If authentication fails the map is empty, so map.get yields null for both sid and rmkey
        // and those nulls are handed to the request.
        Map<String, String> map = PortraitApiUtils.getAuthResult(account.getPhoneNum(), accountPassword);
        String photoPath = new AccountPortraitApiImpl().queryPhoto(map.get("sid"), map.get("rmkey"));
        // The image domain is prepended only when the query returned a path; otherwise the result
        // is the empty string.
        return TextUtils.isEmpty(photoPath) ? "" : ConfigSp.getImageDomain() + photoPath;
    }

    /**
     * 查询账户头像
     *
     * @param account  要查询的账户
     * @param callBack 请求接口的回调
     */
    public static void queryAccountPhoto(final Account account, final ICallBack<String> callBack) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String photoUrl = queryAccountPhoto(account);
                // isHasPhoto is true when the URL is empty. onSucceed runs only with a non-empty
                // URL; every other case reports onError with code -1. With a null callBack the
                // query still runs but nothing is reported.
                boolean isHasPhoto = TextUtils.isEmpty(photoUrl);
                if (callBack != null) {
                    if (!isHasPhoto) {
                        callBack.onSucceed(photoUrl);
                    } else {
                        callBack.onError("", -1);
                    }
                }

            }
        });
    }

    /**
     * 上传账户头像(网络设置)
     *
     * @param account 要上传的空中账户
     * @return true代表上传图像成功
     */
    @WorkerThread
    public static boolean uploadAccountPhoto(Account account, String photoUri) {
        String accountPassword = AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), account);
        Map<String, String> map = PortraitApiUtils.getAuthResult(account.getPhoneNum(), accountPassword);
        boolean isUploadSuccess = new AccountPortraitApiImpl().uploadPhoto(photoUri, map.get("sid"), map.get("rmkey"));
        return isUploadSuccess;
    }

    /**
     * 上传账户头像
     *
     * @param account  要上传的空中账户
     * @param callBack 请求接口的回调
     */
    public static void uploadAccountPhoto(final Account account, final String photoUri, final ICallBack<String> callBack) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread and calls callBack from it; success passes an empty
                // string because the upload yields only a boolean.
                boolean isUploadSuccess = uploadAccountPhoto(account, photoUri);
                if (isUploadSuccess) {
                    callBack.onSucceed("");
                } else {
                    callBack.onError("", -1);
                }
            }
        });
    }

    /****************************账户头像  END************************************/

    public static String getTakePhotoPath(String tag) {
        return createDiyPath(tag, "/image.jpg");
    }

    public static String getOutPath(String tag) {
        return createDiyPath(tag, "/chose.jpg");
    }

    public static String getTempPath(String tag) {
        return createDiyPath(tag, "/temp.jpg");
    }

    /**
     * Builds <external cache dir>/<diryName><fileName>, creating that one directory level if
     * absent; fileName carries its own leading slash. Example: tag avatar with /image.jpg gives
     * .../avatar/image.jpg, so repeated calls with one tag return the same path.
     */
    private static String createDiyPath(String diryName, String fileName) {
        String rootPath = AppInfo.getApp().getExternalCacheDir().getAbsolutePath();
        File fileDir = new File(rootPath + "/" + diryName);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        String filePath = fileDir.getPath() + fileName;

        return filePath;
    }

    /**
     * The target is opened without append, so an existing file at that path is replaced. Both
     * streams are closed once the copy finishes.
     */
    public static void saveData(InputStream in, String filePath) throws IOException {
        FileOutputStream fos = new FileOutputStream(filePath);
        // The stream is copied in blocks of up to 4096 bytes until read reports its end.
        byte[] b = new byte[4096];
        int len;
        while ((len = in.read(b)) != -1) {
            fos.write(b, 0, len);
        }
        fos.flush();
        fos.close();
        in.close();
        LogUtil.d("AccountPortrait", "保存本地图像成功");
    }

    /**
     * 设置头像
     * 1，设置头像缓存中的头像
     * 2，联网查询头像
     * 3，查询到头像完成后判断此时加载的头像是否为当前账户的头像，如果是，将刚才加载的头像显示。
     *
     * @param account       要查询设置头像的账户
     * @param portraitImage 要显示头像的界面
     * @param listener      加载头像完成的回调监听
     */
    public static void setAccountPortrait(Account account, final MyContactImageView portraitImage, final SetPortraitListener listener) {
        //1
        if (account == null || !account.is139Account()) {
            // A null or non-139 account gets an image with an empty photo URL plus its name and
            // email when present. complete is then called without any network request.
            portraitImage.setData("", account == null ? "" : account.getName(), account == null ? "" : account.getEmail(), "");
            if (listener != null) {
                listener.complete();
            }
            return;
        }
        // The uuid and cached URL are captured before the asynchronous query, so its result can be
        // matched to the account it was started for.
        final String requestUuid = account.getUuid();
        final String cachePhotoUrl = account.getPhotoUrl();
        final boolean noCache = TextUtils.isEmpty(cachePhotoUrl);
        if (!noCache) {
            LogicLog.i("accountRemoteInfo", "我的加载图像，缓存头像url = " + cachePhotoUrl);
            portraitImage.setAccountPhotoForUrl(cachePhotoUrl, 60, 60);
        }

        //没网直接返回
        if (!AndroidUtil.isNetworkConnected(BaseApp.app)) {
            // Offline, any cached image stays on screen and listener.complete is not called on
            // this path.
            return;
        }

        //2
        queryAccountPhoto(account, new ICallBack<String>() {
            @Override
            public void onSucceed(String photoUrl) {
                final String serverUrl = photoUrl.trim();
                //3
                //先判断此时的账户是不是上次的账户
                Account currentAccount = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
                // If the default account changed while the query ran (different uuid, or no longer
                // a 139 account), the result is dropped so it cannot overwrite that account's
                // avatar; complete is still called.
                if (currentAccount != null && currentAccount.is139Account() && TextUtils.equals(requestUuid, currentAccount.getUuid())) {
                    if (noCache) {
                        portraitImage.setAccountPhotoForUrl(serverUrl, 60, 60);
                        if (listener != null) {
                            listener.complete();
                        }
                        return;
                    } else {
                        //判断最新的服务器头像和上次本地的头像是否相同，不相同则显示服务器头像
                        if (!TextUtils.equals(cachePhotoUrl, serverUrl)) {
                            portraitImage.setAccountPhotoForUrl(serverUrl, 60, 60);
                        }
                    }
                }
                if (listener != null) {
                    listener.complete();
                }
            }

            @Override
            public void onError(String err, int errCode) {
                // On failure a cached image stays on screen; only when nothing was shown is the
                // default image set.
                if (noCache) {
                    portraitImage.setDefaultImage();
                }
                if (listener != null) {
                    listener.complete();
                }
            }
        });
    }

    /**
     * complete is called at most once per setAccountPortrait call, and not at all when the device
     * is offline.
     */
    public interface SetPortraitListener {
        void complete();
    }
}
