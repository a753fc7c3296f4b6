/*
 * Fetches the float-ball menu configuration from a server and caches its images on external
 * storage. requestFloatData builds a JSON payload with the phone number, OS type, client version
 * and SDK level. It encrypts the payload with DES2 under a key built from the current timestamp
 * and posts it with that timestamp as the Authorization header. A response with code "30000" is
 * parsed by Gson into FloatData, then the background icon and each item image are downloaded and
 * saved under PIC_CACHE_PATH, named by the last URL segment. The request and downloads run in turn
 * on the calling thread; the manager calls this from a worker pool.
 */
package cn.cj.pe.function.floatball;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.BitmapUtil;
import ralrivia.mail139.common.utils.DES2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * Describe： 悬浮球菜单数据源相关
 */

public class PeFloatBallData {

    //当前使用地址
    private static String url = NetURL.Active.FLOAT_BALL_ACTIVE_URL;
    //缓存目录
    private static final String PIC_CACHE_PATH = Environment.getExternalStorageDirectory() + "/139PeSdk/pic/floatball/";

    static String getImagePath(String picUrl) {
        return PIC_CACHE_PATH + generateFileName(picUrl);
    }

    /**
     * Takes everything after the last '/', so any query string stays in the name and two URLs
     * ending in the same segment map to one file; with no '/' at all, lastIndexOf gives -1 and the
     * whole URL becomes the name.
     */
    static String generateFileName(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (fileName.toUpperCase().contains("PNG")) {
            return new StringBuilder()
                    .append(fileName)
                    .toString();
        } else {
            return new StringBuilder()
                    .append(fileName)
                    .toString();
        }
    }

    static boolean isExistImg(String url) {
        return new File(PIC_CACHE_PATH, generateFileName(url)).exists();
    }

    /**
     * 下载图片  并且缓存
     *
     * @param url
     * @throws ExecutionException
     * @throws InterruptedException
     */
    private static void downloadImage(String url) throws ExecutionException, InterruptedException {
        // A cached file is reused as is, keyed only by its file name.
        if (TextUtils.isEmpty(url) || isExistImg(url)) {
            return;
        }
        // A null bitmap saves nothing, so the next request tries this URL again.
        Bitmap bitmap = GlideUtils.getBitmap(BaseApp.app, url);

        String name = url.substring(url.lastIndexOf("/") + 1);
        if (bitmap != null) {
            // The format is chosen by "PNG" appearing anywhere in the file name, in any case:
            // "icon.png" is saved as PNG, "photo.jpg" as JPEG.
            if (name.toUpperCase().contains("PNG")) {
                BitmapUtil.saveBitmap(bitmap, getImagePath(url), Bitmap.CompressFormat.PNG);
            } else {
                BitmapUtil.saveBitmap(bitmap, getImagePath(url), Bitmap.CompressFormat.JPEG);
            }
        }
    }

    /**
     * 请求悬浮球菜单数据
     *
     * @param number 手机号
     */
    static FloatData requestFloatData(String number) {

        /**
         Authorization：
         1.时间戳 “yyyyMMddhhmmss”
         2.content 为以该时间戳生成密钥加密后的内容
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
        // The same timestamp goes into the Authorization header and into the key "A" + timestamp +
        // "B", so both must come from this one value.
        long time = System.currentTimeMillis();
        String dataTime = sdf.format(time);

        List<OkHttpUtils.Param> headparams = new ArrayList<>();
        headparams.add(new OkHttpUtils.Param("Authorization", dataTime));

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobileNum", number);
            jsonObject.put("osType", "1");//手机类型，安卓为1
            jsonObject.put("clientVer", AndroidUtil.getVerName(BaseApp.app));
            jsonObject.put("version", Build.VERSION.SDK_INT);//Android系统版本号
            // The ciphertext is sent as the single form parameter "content".
            String res = new DES2().authcode(jsonObject.toString(), "ENCODE", "A" + dataTime+ "B");

            List<OkHttpUtils.Param> params = new ArrayList<>();
            params.add(new OkHttpUtils.Param("content", res));

            String responseStr = (String) OkHttpUtils.post(url, params, headparams);
            if (!TextUtils.isEmpty(responseStr)) {
                FloatData floatData = new Gson().fromJson(responseStr, FloatData.class);

                // Only code "30000" counts as success; an empty response, a null parse or any
                // other code ends with null.
                if (floatData != null && TextUtils.equals(floatData.code, "30000")) {

                    //下载小图标 和 背景
                    if (!TextUtils.isEmpty(floatData.fixedicon)) {
                        // Images are downloaded before returning so the manager can load them from
                        // disk when it builds the ball.
                        downloadImage(floatData.fixedicon);
                    }

                    if (floatData.content != null) {
                        for (FloatData.Content content : floatData.content) {
                            if (!TextUtils.isEmpty(content.img_path)) {
                                downloadImage(content.img_path);
                            }
                        }
                    }

                    return floatData;
                }

            }


        } catch (Exception e) {
            // Any JSON, network, parse or download exception is printed and null is returned, so
            // one failed image download discards the whole response.
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 悬浮球菜单数据 相关
     */
    static class FloatData {

        /**
         * Filled by Gson by field name, so these names must match the server's JSON keys.
         */
        public String code;
        public String msg;
        /**
         * Used as the ball image when the list does not hold exactly one item.
         */
        public String fixedicon;//菜单背景 图片uri
        public List<FloatData.Content> content;

        static class Content {

            public int activity_id;
            public String activity_title;
            /**
             * Item icon in the menu, or the ball image itself when it is the only item.
             */
            public String img_path;
            public String start_time;
            public String end_time;

            public int display_advert;
            public int authentication;
            public int place_postion;
            public String click_url;
            public String dot_img_path;
            public String dot_end_time;

            public int national_icon;
            public int priority;
            public int dot_version;

            public String modularId;
            public String param1;
            public String param2;
            public String param3;
        }


    }


}
