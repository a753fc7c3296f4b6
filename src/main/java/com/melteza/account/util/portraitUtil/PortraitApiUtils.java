/*
 * Builds the XML request bodies that AccountPortraitApiImpl sends, and obtains the sid and rmkey
 * those requests authenticate with. The upload body embeds the whole image file as Base64 together
 * with its file name; the query body is fixed. getAuthResult is the first step of every avatar
 * call in AccountPortraitUtils, and its map is read by the keys sid and rmkey.
 */
package com.melteza.account.util.portraitUtil;

import android.support.annotation.NonNull;

import com.melteza.utils.Base64;

import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;
import ralrivia.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PortraitApiUtils {

    @NonNull
    private static String COMMON_PORTRAIT_TAG = "CommonHeadImage";

    public static final int UPLOAD_PORTRAIT = 1;// 上传头像
    public static final int QUERY_PORTRAIT = 2;// 查询头像

    public static String TAG = "";

    @NonNull
    private static String PORTRAIT_URL_KEY = "";

    public static final String PHOTO_TYPE_JGP = "jpg";
    public static final String PHOTO_TYPE_JPEG = "jpeg";
    public static final String PHOTO_TYPE_BMP = "bmp";
    public static final String PHOTO_TYPE_PNG = "png";
    public static final String PHOTO_TYPE_GIF = "gif";

    @NonNull
    public static ArrayList<String> getPhotoTypeList() {
        // Returns a new list on each call, holding jpg, jpeg, bmp and png; the gif constant is not
        // added.
        ArrayList<String> supportPhotoType = new ArrayList<>();
        supportPhotoType.add(PHOTO_TYPE_JGP);
        supportPhotoType.add(PHOTO_TYPE_JPEG);
        supportPhotoType.add(PHOTO_TYPE_BMP);
        supportPhotoType.add(PHOTO_TYPE_PNG);
        return supportPhotoType;
    }

    /**
     * 上传头像请求体
     *
     * @param photoPath 头像URI
     * @return 请求体XML
     * @throws Exception
     */
    public static String createUploadBodyString(@NonNull String photoPath) throws Exception {
        //上传请求体
        StringBuilder bodyStr = new StringBuilder();

        // The whole file is encoded into one string held in memory, so the body grows with the
        // image.
        String image = Base64.encodeFileToBase64Binary(photoPath);
        bodyStr.append("<object>")
                .append("<string name=\"base64Img\">")
                .append(image)
                .append("</string>")
                .append("<int name=\"serialId\">0</int>")
                .append("<string name=\"imageName\">")
                .append(getFileName(photoPath))
                .append("</string>")
                .append("</object>");

        return bodyStr.toString();
    }

    /**
     * 查询头像请求体
     *
     * @return 请求体XML
     */
    public static String createQueryBodyString() {
        // The Random value is fixed, so every query body is the same string.
        String random = "098612836";
        StringBuilder bodyStr = new StringBuilder();
        bodyStr.append("<object>")
                .append("<int name=\"Random\">")
                .append(random)
                .append("</int>")
                .append("</object>");
        return bodyStr.toString();
    }

    /**
     * 根据完整路径名获取文件名
     */
    private static String getFileName(@NonNull String photoUrl) {
        File file = new File(photoUrl);
        return file.getName();
    }

    public static Map<String, String> getAuthResult(String accountName, String accountPassword) {
        AuthHttpClient authClient = new AuthHttpClient();
        AuthResult mAuthResult = authClient.authentication(accountName, accountPassword);

        Map<String, String> map = new HashMap<String, String>();
        // Keys are put only on a successful result. Otherwise the map is empty, and callers get
        // null from get.
        if (mAuthResult != null && mAuthResult.isSuccess()) {
            String mSid = mAuthResult.getVar().getSid();
            String rmKey = mAuthResult.getVar().getRmkey();
            map.put("sid", mSid);
            map.put("rmkey", rmKey);

            LogUtil.d(TAG, "获取鉴权信息");

        }
        return map;
    }
}
