/*
 * Sends the account avatar query and upload requests as XML POSTs through OkHttpUtils.postXml.
 * Each request is authenticated with the sid appended to the URL and the rmKey sent as an RMKEY
 * cookie. Request bodies come from PortraitApiUtils, and the sid and rmKey normally come from its
 * getAuthResult. Each call reduces the response to one value: the image path for a query, or
 * success or not for an upload. Failures end in an empty string or false instead of an exception.
 */
package com.melteza.account.util.portraitUtil;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melteza.account.modle.PortraitBean;

import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 用户头像上传、查询
 */

public class AccountPortraitApiImpl {
    private static final String TAG = "accountPhoto";
    public static final MediaType TEXT_XML = MediaType.parse("text/xml; charset=utf-8");
    private static int loadErrorCount = 0;
    private static int uploadErrorCount = 0;

    /**
     * 查询头像
     *
     * @param sid   鉴权sid
     * @param rmKey 鉴权rmkey
     * @return 头像地址，失败时为空字符串
     */
    public String queryPhoto(String sid, String rmKey) {
        LogicLog.i("accountRemoteInfo", "开始查询头像");
        String url = "https://api.service.example/addrsvr/QueryNewUserInfo?comeFrom=16861&formattype=json&sid=";
        url += sid;
        List<OkHttpUtils.Param> params = new ArrayList<>();
        params.add(new OkHttpUtils.Param("Cookie", "RMKEY=" + rmKey));
        String suc = (String) OkHttpUtils.postXml(url, PortraitApiUtils.createQueryBodyString(), params);
        String resultAccountPhotoUrl = "";
        try {
            if (!TextUtils.isEmpty(suc)) {
                Gson gson = new Gson();
                PortraitBean photoBean = gson.fromJson(suc, PortraitBean.class);
                // Success needs a parsed body whose code is S_OK; the path is then read from
                // var.ImageUrl, and a missing var leaves the empty result. A null code or
                // malformed JSON throws inside the try and ends as a logged message with the empty
                // string returned.
                if (photoBean != null && photoBean.code.equals("S_OK")) {
                    PortraitBean.Var photoBeanVar = photoBean.var;
                    if (photoBeanVar != null) {
                        resultAccountPhotoUrl = photoBeanVar.ImageUrl;
                    }
                    LogicLog.i("accountRemoteInfo", "查询头像结果:" + photoBean.code);
                }
            }
        } catch (Exception e) {
            LogicLog.i("accountRemoteInfo", "查询头像异常 = " + e.getMessage());
        }
        return resultAccountPhotoUrl;
    }

    /**
     * Runs queryPhoto once more when isRepeatLoad returns true for loadErrorCount.
     */
    private void repeatQueryPhoto(String sid, String rmKey) {
        if (isRepeatLoad(loadErrorCount)) {
            queryPhoto(sid, rmKey);
        }
    }

    private void repeatUploadPhoto(String photoPath, String sid, String rmKey) {
        if (isRepeatLoad(uploadErrorCount)) {
            uploadPhoto(photoPath, sid, rmKey);
        }
    }

    /**
     * 上传头像
     *
     * @param photoPath 头像URI
     * @return true，上传成功
     */
    public boolean uploadPhoto(String photoPath, String sid, String rmKey) {
        try {
            String url = "https://api.service.example/bmail/s?func=contact:uploadAfterDealImage&comeFrom=16861&sid=";
            url += sid;
            List<OkHttpUtils.Param> params = new ArrayList<>();
            params.add(new OkHttpUtils.Param("Cookie", "RMKEY=" + rmKey));
            String suc = (String) OkHttpUtils.postXml(url, PortraitApiUtils.createUploadBodyString(photoPath), params);
            boolean isUploadSuccess = false;
            if (!TextUtils.isEmpty(suc)) {
                JSONObject result = new JSONObject(suc);
                // Only the code PML10406022 counts as success. Any other code gives false, and so
                // does an empty body; a body without a code field throws and is caught.
                isUploadSuccess = result.getString("code").equals("PML10406022");
                if (isUploadSuccess) {
                    LogUtil.d(TAG, "上传头像成功,等待审核");
                }
            }
            return isUploadSuccess;
        } catch (Exception e) {
            LogUtil.d(TAG, "上传头像异常");
        }
        return false;
    }

    /**
     * 是否需要重复上传
     *
     * @param errorCount 当前失败次数
     * @return 失败次数加一后仍小于3时为true
     */
    private boolean isRepeatLoad(int errorCount) {
        // Example: 0 or 1 becomes 1 or 2 and returns true; 2 becomes 3 and returns false; 3 or
        // more stays as is and returns false.
        errorCount = errorCount >= 3 ? errorCount : ++errorCount;
        return errorCount < 3;
    }
}
