/*
 * Supplies the settings page with Gotone content and a left and right button, each keyed by
 * account. The async getters run on CommonThreadPool and post a request whose Authorization header
 * is the current timestamp and whose content field is the account description, encrypted with a
 * key built from that same timestamp. They keep the response only if its code is "30000", hand the
 * parsed result to the callback through BaseApp.post and cache the raw JSON in preferences. The
 * synchronous getters read only that cache, so they return null until an async fetch for the
 * account has succeeded.
 */
package com.melteza.managers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melteza.managers.model.ButtonBean;
import com.melteza.managers.model.GotoneBean;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DES2;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogicLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人设置页面的管理器，加载Gotone和按钮用
 */
public class MySettingFragmentManager {

    private static final String GOTONE_URL = NetURL.Other.MY_GOTONE_URL;
    private static final String BUTTON_URL = NetURL.Other.MY_BUTTON_URL;

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily without explicit locking.
     */
    private static class InnerClass {
        public static MySettingFragmentManager instance = new MySettingFragmentManager();
    }

    public static MySettingFragmentManager getInstance() {
        return InnerClass.instance;
    }

    /**
     * Reads only the cached JSON; an empty cache or a cached response that fails to parse yields
     * null.
     */
    public GotoneBean.GotoneContent getGotone(String account) {
        String json = getGotoneJson(account);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return parseGotoneJson(json);
    }

    public ButtonBean.ButtonContent getLeftButton(String account) {
        String json = getButtonJson(account);
        ButtonBean.ButtonContent left = null;
        if (!TextUtils.isEmpty(json)) {
            List<ButtonBean.ButtonContent> list = parseButtonJson(json);
            if (list != null) {
                // Scans the whole list, so if several entries carry param3 "1001" the last one
                // wins.
                for (ButtonBean.ButtonContent c : list) {
                    if ("1001".equals(c.param3)) {
                        left = c;
                    }
                }
            }
        }
        return left;
    }

    public ButtonBean.ButtonContent getRightButton(String account) {
        String json = getButtonJson(account);
        ButtonBean.ButtonContent right = null;
        if (!TextUtils.isEmpty(json)) {
            List<ButtonBean.ButtonContent> list = parseButtonJson(json);
            if (list != null) {
                for (ButtonBean.ButtonContent c : list) {
                    // Same scan as getLeftButton but for param3 "1002"; the cached JSON is parsed
                    // again on each call.
                    if ("1002".equals(c.param3)) {
                        right = c;
                    }
                }
            }
        }
        return right;
    }


    /**
     * 异步请求，然后解析，保存，返回内容
     */
    public void getGotone(final String account, final GotoneCallback callback) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String json = requestGotone(account);
                LogicLog.i("setting_gotone_json", json);
                // A failed request returns an empty string, which parses to null, so neither the
                // callback nor the cache is touched and an older cached response survives.
                final GotoneBean.GotoneContent content = parseGotoneJson(json);
                if (content != null) {
                    BaseApp.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(content);
                            }
                        }
                    });
                    // Saved after the callback is queued, and only for a response already accepted
                    // by parseGotoneJson.
                    saveGotoneJson(account, json);
                }
            }
        });
    }

    public void getButton(final String account, final ButtonCallback callback) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String json = requestButton(account);
                LogicLog.i("setting_button_json", json);
                List<ButtonBean.ButtonContent> list = parseButtonJson(json);
                if (list != null) {
                    ButtonBean.ButtonContent left = null;
                    ButtonBean.ButtonContent right = null;
                    // One pass fills both sides; an entry with any other param3 is ignored, and a
                    // side with no match reaches the callback as null.
                    for (ButtonBean.ButtonContent c : list) {
                        if ("1001".equals(c.param3)) {
                            left = c;
                        } else if ("1002".equals(c.param3)) {
                            right = c;
                        }
                    }
                    final ButtonBean.ButtonContent finalLeftContent = left;
                    final ButtonBean.ButtonContent finalRightContent = right;
                    BaseApp.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(finalLeftContent, finalRightContent);
                            }
                        }
                    });
                    saveButtonJson(account, json);
                }
            }
        });
    }

    private String requestGotone(String account) {
        List<OkHttpUtils.Param> headParam = new ArrayList<>();
        // The same timestamp goes into the header and into the encryption key, so the two must
        // come from this one call.
        String code = getAuthorization();
        headParam.add(new OkHttpUtils.Param("Authorization", code));
        List<OkHttpUtils.Param> urlParam = new ArrayList<>();
        urlParam.add(new OkHttpUtils.Param("content", getEncodeContent(code, getContent(account))));
        try {
            return OkHttpUtils.post(GOTONE_URL, urlParam, headParam).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String requestButton(String account) {
        List<OkHttpUtils.Param> headParam = new ArrayList<>();
        String code = getAuthorization();
        headParam.add(new OkHttpUtils.Param("Authorization", code));
        List<OkHttpUtils.Param> urlParam = new ArrayList<>();
        urlParam.add(new OkHttpUtils.Param("content", getEncodeContent(code, getContent(account))));
        try {
            return OkHttpUtils.post(BUTTON_URL, urlParam, headParam).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private GotoneBean.GotoneContent parseGotoneJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            GotoneBean bean = gson.fromJson(json, GotoneBean.class);
            // Any other code, including an error reply that still parses, is treated like a
            // failure and gives null.
            if ("30000".equals(bean.code)) {
                return bean.content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private List<ButtonBean.ButtonContent> parseButtonJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            ButtonBean bean = gson.fromJson(json, ButtonBean.class);
            if ("30000".equals(bean.code)) {
                return bean.content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveGotoneJson(String account, String json) {
        // Keys are prefixed per account, e.g. "gotone_json_" plus the account, so different
        // accounts never share a cached response.
        SharedPreferencesUtil.getMySettingPreference().edit().putString("gotone_json_" + account, json).apply();
    }

    private String getGotoneJson(String account) {
        return SharedPreferencesUtil.getMySettingPreference().getString("gotone_json_" + account, "");
    }

    private void saveButtonJson(String account, String json) {
        SharedPreferencesUtil.getMySettingPreference().edit().putString("button_json_" + account, json).apply();
    }

    private String getButtonJson(String account) {
        return SharedPreferencesUtil.getMySettingPreference().getString("button_json_" + account, "");
    }

    private String getAuthorization() {
        // Formats the current time as a 14-digit string from the pattern; a new formatter is made
        // per call, so no formatter is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
        return sdf.format(System.currentTimeMillis());
    }

    private String getEncodeContent(String authorization, String plainText) {
        DES2 des2 = new DES2();
        String result = "";
        try {
            // The key wraps the timestamp as "A" + timestamp + "B"; on failure the method returns
            // an empty string and the request goes out with empty content.
            result = des2.authcode(plainText, "ENCODE", "A" + authorization + "B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the plain JSON that gets encrypted: the account as mobileNum, osType fixed at "1" and
     * the app's version name as clientVer.
     */
    private String getContent(String account) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobileNum", account);
            obj.put("osType", "1");
            obj.put("clientVer", AndroidUtil.getVerName(BaseApp.app));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Receives the parsed Gotone content; it is only called when parsing succeeded, so content is
     * never null.
     */
    public interface GotoneCallback {
        void callback(GotoneBean.GotoneContent content);
    }

    /**
     * Either side may be null when the list had no entry with the matching param3.
     */
    public interface ButtonCallback {
        void callback(ButtonBean.ButtonContent left, ButtonBean.ButtonContent right);
    }

}
