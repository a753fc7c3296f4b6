/*
 * Bridges JavaScript in a WebView to stored login credentials. JavaScript calls getSSoid with a
 * phone and password, which authenticates on a pool thread and writes the returned sid and rmkey
 * into the main shared preferences under the keys realsid and mailSid. JavaScript later calls
 * getAuthenticationInfo to read them back as one string. Because getSSoid returns before the
 * request finishes, a read made right after it may still see the previous values.
 */
package ralrivia.mail139.common.view.webview.setting;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.utils.LogUtil;

public class Android2JS {

    private final SharedPreferences mPreference;

    public Android2JS() {
        // The preference store is fetched once per instance from the application context, so every
        // call on this object reads and writes the same store.
        mPreference = SharedPreferencesUtil.getMainPreference(BaseApp.app);
    }

    /**
     * 必须要add此注解
     */
    @JavascriptInterface
    public void getSSoid(final String phone, final String pwd) {
        // The network call runs off the calling thread, so this method returns at once and its
        // outcome is visible only through the stored preferences.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                AuthHttpClient authHttpClient = new AuthHttpClient();
                AuthResult result = authHttpClient.authentication(phone, pwd);
                // A null result or a null payload stores empty strings, which overwrites any
                // earlier credentials.
                if (result != null && result.getVar() != null) {
                    saveInfo(result.getVar().getSid(), result.getVar().getRmkey());
                } else {
                    saveInfo("", "");
                }
            }
        }, "Android2JS_getSSoid");
    }

    @JavascriptInterface
    @NonNull
    public String getAuthenticationInfo() {
        String[] infos = new String[2];
        String realsid = mPreference.getString("realsid", "");
        String mailSid = mPreference.getString("mailSid", "");
        if (StringUtil.isValidate(realsid, mailSid)) {
            infos[0] = realsid;
            infos[1] = mailSid;
        }
        LogUtil.d("Android2JS", "info realsid and mailSid read");
        // When the check fails, both array slots stay null, so the returned text reads
        // realsid:null,mailSid:null.
        return "realsid:" + infos[0] + ",mailSid:" + infos[1];
    }

    /**
     * 解析认证结果，得到sid和rmkey
     */
    @NonNull
    private String[] parserResult(final String results) {
        Gson g = new Gson();
        String[] infos = new String[2];
        AuthResult authResult = g.fromJson(results, AuthResult.class);
        if (authResult.isSuccess()) {
            infos[0] = authResult.getVar().getSid();
            infos[1] = authResult.getVar().getRmkey();
        }
        return infos;
    }

    /**
     * The rmkey from authentication is stored under the mailSid key, and that is the value
     * getAuthenticationInfo reports as mailSid.
     */
    private void saveInfo(final String realsid, final String mailSid) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString("realsid", realsid).commit();
        editor.putString("mailSid", mailSid).commit();
    }

}
