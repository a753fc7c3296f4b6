/*
 * Loads web top notices for a request key, caches each non-empty list in memory under that key,
 * and selects the notice for a given display location. Unexpired notices are kept only if not
 * marked read. When a notice is found, its icon is swapped for a local file path if one can be
 * stored, and the notice is delivered to Observable listeners. reqWebNotice may do network and
 * image I/O on the calling thread.
 */
package ralrivia.mail139.common.module.notice.data;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.module.notice.TopNoticeFactory;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.BitmapUtil;
import ralrivia.mail139.common.utils.DES2;
import ralrivia.mail139.common.utils.PersistTool;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogicLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class WebNoticeManager extends Observable {

    public static final String URL = NetURL.Active.TOP_NOTICE_URL;
    public static final boolean test = false;

    /**
     * Icons are written under external storage. Existence checks use this directory joined with
     * the last URL segment.
     */
    private static final String PIC_PATH = Environment.getExternalStorageDirectory() + "/139PeSdk/pic/notice";
    //按请求key缓存广告列表
    private final HashMap<String, List<TopNoticeFactory.WebNotice>> noticeMap = new HashMap<String, List<TopNoticeFactory.WebNotice>>();
    private final SharedPreferences commonPreference = SharedPreferencesUtil.getTopNoticePreference();

    /**
     * Returns the text after the last slash, for example "b.png" for ".../a/b.png", or the whole
     * string when there is no slash.
     */
    private String subIconName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Stores a read flag under "id_location"; isReadNotice looks up whatever full key it is given.
     */
    public void saveReadNoticeRecord(String id, int designatedLocation) {
        String key = id + "_" + designatedLocation;
        commonPreference.edit().putBoolean(key, true).apply();
    }

    public boolean isReadNotice(String id) {
        return commonPreference.getBoolean(id, false);
    }

    private TopNoticeFactory.WebNotice getTargetNotice(String key, List<TopNoticeFactory.WebNotice> noticeList, int designatedLocation) {
        if (noticeList == null || noticeList.isEmpty()) {
            LogicLog.i("NoticeFactory", "checkNotice，noticeList is null");
            return null;
        }
        //查找代表要被显示的广告
        TopNoticeFactory.WebNotice webNotice = null;
        // Takes the first notice with the requested location and sets its type on the cached
        // object itself, so the change persists in noticeMap.
        for (TopNoticeFactory.WebNotice webNotice2 : noticeList) {
            if (webNotice2.designatedLocation == designatedLocation) {
                webNotice = webNotice2;
                webNotice.type = "event_type_web_notice";
                break;
            }
        }
        if (webNotice == null || TextUtils.isEmpty(webNotice.content)) {
            LogicLog.i("NoticeFactory", "checkNotice，没有找到对应的广告");
            return null;
        }
        if (webNotice.noticeIsExpire()) {
            LogicLog.i("NoticeFactory", "checkNotice，notice 《" + webNotice.id + " 》已过期");
            return null;
        }
        // The read check uses "key_id" for the lookup.
        if (isReadNotice(key + "_" + webNotice.id)) {
            LogicLog.i("NoticeFactory", "checkNotice，notice 《" + webNotice.id + " 》已读");
            return null;
        }
        return webNotice;
    }

    private List<TopNoticeFactory.WebNotice> json2Bean(String json) {
        List<TopNoticeFactory.WebNotice> noticeList = null;
        try {
            Gson mGson = new Gson();
            TopNoticeFactory.NoticeInfo info = mGson.fromJson(json, TopNoticeFactory.NoticeInfo.class);
            // Only a response whose code equals the expected value and whose content list is
            // non-empty produces a list; every other case, including a parse exception, returns
            // null.
            if (info != null && TextUtils.equals(info.code, "30000") && info.content != null && !info.content.isEmpty()) {
                noticeList = info.content;
                return noticeList;
            }
            LogicLog.i("NoticeFactory", "requestWebNotice json2Bean error " + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noticeList;
    }

    public void reqWebNotice(String key, int designatedLocation) {
        //有缓存只从内存取
        List<TopNoticeFactory.WebNotice> list = noticeMap.get(key);
        if (list == null || list.isEmpty()) {
            if (AndroidUtil.isNetworkConnected(BaseApp.app)) {
                //网络请求耗时
                String json = request(key);
                if (!TextUtils.isEmpty(json)) {
                    list = json2Bean(json);
                    if (list != null && !list.isEmpty()) {
                        noticeMap.put(key, list);
                    }
                }
            }
        }
        TopNoticeFactory.WebNotice webNotice = getTargetNotice(key, list, designatedLocation);
        if (webNotice != null) {
            // Keeps the request key on the notice so listeners can tie it back to this cache
            // entry.
            webNotice.reqKey = key;
            String icon = webNotice.noticeImg;
            if (!TextUtils.isEmpty(icon)) {
                try {
                    icon = downloadIcon(icon);
                    if (!TextUtils.isEmpty(icon)) {
                        // The URL is replaced only by a non-empty result; if the download fails or
                        // throws, the original remote address stays.
                        webNotice.noticeImg = icon;
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            setChanged();
            // Observers are notified only when a notice passed every filter in getTargetNotice.
            notifyObservers(webNotice);
        }
    }

    /**
     * 下载图标并缓存到本地
     *
     * @param icon 图标地址
     * @return 本地已有图片时返回本地路径，否则返回原地址
     */
    private String downloadIcon(String icon) throws ExecutionException, InterruptedException {
        String subName = subIconName(icon).toLowerCase();
        String path = PIC_PATH + subName;
        // An icon already on disk returns its local path without downloading again.
        if (TextUtils.isEmpty(icon) || isExistImg(icon)) {
            return isExistImg(icon) ? path : icon;
        }
        Bitmap bitmap = GlideUtils.getBitmap(BaseApp.app, icon);
        if (bitmap != null) {
            // The format follows the lowercased file name: PNG when it contains "png", otherwise
            // JPEG.
            Bitmap.CompressFormat config = subName.contains("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            BitmapUtil.saveBitmap(bitmap, path, config);
        }
        // Reports the local path only if the file now exists, so a failed fetch or save falls back
        // to the URL.
        return isExistImg(icon) ? path : icon;
    }

    /**
     * 图片是否已缓存在本地
     *
     * @param iconUrl 图标地址
     * @return 本地文件是否存在
     */
    private boolean isExistImg(String iconUrl) {
        String subImg = subIconName(iconUrl);
        File file = new File(PIC_PATH, subImg);
        return file.exists();
    }

    private String request(String mobileNum) {
        String ret = "";
        // The same timestamp goes in the Authorization header and into the encryption key below.
        String timestamp = new SimpleDateFormat("yyyyMMddhhmmss").format(System.currentTimeMillis());
        List<OkHttpUtils.Param> headers = new ArrayList<OkHttpUtils.Param>();
        headers.add(new OkHttpUtils.Param("Authorization", timestamp));

        JSONObject body = new JSONObject();
        try {
            body.put("mobileNum", mobileNum);
            body.put("osType", 1);
            body.put("version", "1.0");
            String clientVerCfg = PersistTool.getString("login_type_register", ".ty00");
            // Appends the stored suffix, ".ty00" when none is saved, to the channel string.
            String clientVer = AndroidUtil.getMIGChannel() + clientVerCfg;
            body.put("clientVer", clientVer);

            DES2 des = new DES2();
            String key = "A" + timestamp + "B";
            // The whole JSON body is encrypted and sent as the single form field "content".
            String content = des.authcode(body.toString(), "ENCODE", key);
            List<OkHttpUtils.Param> params = new ArrayList<OkHttpUtils.Param>();
            params.add(new OkHttpUtils.Param("content", content));

            return (String) OkHttpUtils.post(URL, params, headers);
        } catch (Exception e) {
            e.printStackTrace();
            LogicLog.i("NoticeLog", "requestWebNotice error");
        }
        return ret;
    }

    /**
     * Dropping the cached list makes the next reqWebNotice for this key fetch from the network
     * again.
     */
    public void removeTargetWebCache(String key) {
        noticeMap.remove(key);
    }


}
