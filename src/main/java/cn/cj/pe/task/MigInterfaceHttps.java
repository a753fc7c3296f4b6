/*
 * Sends form-encoded POST requests for an account to the MIG HTTPS endpoint and returns each
 * response body as text. getFromMIG and regFromMig each build a header map and a parameter list
 * from getMigParams or regMigParams, wrap the parameters in a UTF-8 form entity and pass both to
 * methodPost. methodPost creates a new client through getNewHttpClient on every call. The single
 * shared instance keeps the first Set-Cookie value any response carries, readable through
 * getCookie, and later responses never replace it. Any failure in the two public calls is printed
 * and rethrown wrapped in a RuntimeException.
 */
package cn.cj.pe.task;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;


import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.PersistTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * MIG 接口请求类
 *
 */
public class MigInterfaceHttps {

    /**
     * Lazily created singleton, assigned once under the class lock in getInstantance.
     */
    private static MigInterfaceHttps getInstantance = null;
    /**
     * Holds the first non-empty Set-Cookie value seen by methodPost. It stays null until a
     * response carries one and is shared by all requests made through the instance.
     */
    private String cookie;

    /**
     * Private, so instances come only from getInstantance.
     */
    private MigInterfaceHttps() {

    }

    public String getCookie() {
        return cookie;
    }

    /**
     * Checks the field before and after taking the class lock, so concurrent first callers create
     * one instance and later calls skip the lock.
     */
    public static MigInterfaceHttps getInstantance() {
        if (getInstantance == null) {
            synchronized (MigInterfaceHttps.class) {
                if (getInstantance == null) {
                    getInstantance = new MigInterfaceHttps();
                }
            }
        }
        return getInstantance;
    }

    /**
     * Posts the getMigParams fields for the account and returns the raw response body. Any network
     * or encoding error is thrown wrapped in a RuntimeException.
     */
    public String getFromMIG(@NonNull Account account) {
        String getPushUrl = "https://mig.example:8333/mig/p/account/get";
        HttpEntity entity = null;
        try {
            Map<String, String> headerMap = new HashMap<String, String>();

            headerMap.put("Authorization", "");
            // The calling-line header uses the account's phone number, and falls back to its
            // passport when the number is null or empty.
            String phoneNum = account.getPhoneNum();
            if (TextUtils.isEmpty(phoneNum)) {
                phoneNum = account.getPassPort();
            }
            headerMap.put("X-UP-CALLING-LINE-ID", phoneNum);
            headerMap.put("Accept", "application/json");
            // The parameter pairs are form-encoded as UTF-8 into the request body.
            entity = new UrlEncodedFormEntity(getMigParams(account), HTTP.UTF_8);
            return methodPost(getPushUrl, headerMap, entity);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


    /**
     * Follows the same flow as getFromMIG but sends regMigParams as the body. The calling-line
     * header takes the phone number directly, with no passport fallback.
     */
    public String regFromMig(@NonNull Account account) {
        String regPushUrl = "https://mig.example:8333/mig/p/account/get";
        HttpEntity entity = null;
        try {
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Authorization", "");
            headerMap.put("X-UP-CALLING-LINE-ID", account.getPhoneNum());
            headerMap.put("Accept", "application/json");
            entity = new UrlEncodedFormEntity(regMigParams(account), HTTP.UTF_8);
            return methodPost(regPushUrl, headerMap, entity);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Collects the registration fields: screen resolution, a registration timestamp, OS build
     * values, device identifiers and the account's phone number as pushUserId. Returns null when
     * account is null.
     */
    private List<BasicNameValuePair> regMigParams(Account account) {
        WindowManager wm = (WindowManager) AppInfo.getApp().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Resolution is width*height in pixels; for example, 1080 and 1920 give "1080*1920".
        String resolution = width + "*" + height;
        Date now = new Date();
        // The time is formatted in the fixed GMT+08:00 zone, and the offset is appended by hand
        // because the pattern has no zone field. For example, a clock of 02:30:00 UTC yields a
        // time part of 10:30:00+08:00.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String regTime = formatter.format(now) + "+08:00";
        if (account == null) {
            return null;
        }
        account.isSMLogin();

        List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
        parms.add(new BasicNameValuePair("ver", "1.0"));
        parms.add(new BasicNameValuePair("reg_code", "JHPE"));
        parms.add(new BasicNameValuePair("reg_time", regTime));
        parms.add(new BasicNameValuePair("phone_type", "AC20X"));
        // client_ver joins the MIG channel with the persisted login_type_register value, with
        // ".ty00" passed as the fallback.
        parms.add(new BasicNameValuePair("client_ver", AndroidUtil.getMIGChannel() + PersistTool.getString("login_type_register", ".ty00")));
        parms.add(new BasicNameValuePair("os_ver", android.os.Build.VERSION.RELEASE));
        parms.add(new BasicNameValuePair("manufactor", android.os.Build.MANUFACTURER));
        parms.add(new BasicNameValuePair("model", android.os.Build.MODEL));
        parms.add(new BasicNameValuePair("resolution", resolution));
        parms.add(new BasicNameValuePair("imei", AndroidUtil.getDeviceId(AppInfo.getApp())));
        parms.add(new BasicNameValuePair("imsi", AndroidUtil.getIMSI(AppInfo.getApp())));
        // device_token and device_id are both filled from AndroidUtil.getUniqueID.
        parms.add(new BasicNameValuePair("device_token", AndroidUtil.getUniqueID(AppInfo.getApp())));
        parms.add(new BasicNameValuePair("device_id", AndroidUtil.getUniqueID(AppInfo.getApp())));
        parms.add(new BasicNameValuePair("client_name", ""));
        parms.add(new BasicNameValuePair("purpose", "release"));
        parms.add(new BasicNameValuePair("fee", "free"));
        parms.add(new BasicNameValuePair("pushUserId", account.getPhoneNum()));          //pushUserId
        return parms;
    }

    /**
     * Builds the query field list. Unlike regMigParams, it carries push_type and an optional
     * push_terminal instead of reg_code, reg_time and client_name, and client_ver is the bare MIG
     * channel.
     */
    private List<BasicNameValuePair> getMigParams(Account account) {
        WindowManager wm = (WindowManager) AppInfo.getApp().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        String resolution = width + "*" + height;
        if (account == null) {
            return null;
        }
        account.isSMLogin();

        List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
        parms.add(new BasicNameValuePair("ver", "1.0"));           //ver
        parms.add(new BasicNameValuePair("phone_type", "AC20X"));   //phone_type
        parms.add(new BasicNameValuePair("client_ver", AndroidUtil.getMIGChannel()));  //client_ver
        parms.add(new BasicNameValuePair("os_ver", android.os.Build.VERSION.RELEASE));        //os_ver
        parms.add(new BasicNameValuePair("manufactor", android.os.Build.MANUFACTURER));     //manufactor
        parms.add(new BasicNameValuePair("model", android.os.Build.MODEL));                 //model
        parms.add(new BasicNameValuePair("pushUserId", account.getPhoneNum()));          //pushUserId
        parms.add(new BasicNameValuePair("push_type", "9"));          //push_type
        // push_terminal is added only when the phone number is non-empty, so the field is absent
        // rather than blank for accounts without one.
        if (account != null && !TextUtils.isEmpty(account.getPhoneNum())) {
            parms.add(new BasicNameValuePair("push_terminal", account.getPhoneNum()));                          //push_terminal
        }
        parms.add(new BasicNameValuePair("resolution", resolution));    //resolution
        parms.add(new BasicNameValuePair("imei", AndroidUtil.getDeviceId(AppInfo.getApp())));                            //imei
        parms.add(new BasicNameValuePair("imsi", AndroidUtil.getIMSI(AppInfo.getApp())));                     //imsi
        parms.add(new BasicNameValuePair("device_token", AndroidUtil.getUniqueID(AppInfo.getApp())));           //device_token
        parms.add(new BasicNameValuePair("device_id", AndroidUtil.getUniqueID(AppInfo.getApp())));              //device_id
        parms.add(new BasicNameValuePair("purpose", "release"));        //purpose
        parms.add(new BasicNameValuePair("fee", "free"));               //fee
        return parms;
    }

    /**
     * Posts the entity with every map entry added as a request header, using 30-second connect and
     * socket timeouts, and returns the body decoded as UTF-8. Network and parsing errors propagate
     * to the caller.
     */
    public String methodPost(String httpPost, @NonNull Map<String, String> map, HttpEntity entity) throws Exception {
        DefaultHttpClient client = getNewHttpClient();
        // Parameters are set by their string keys, and the values are in milliseconds.
        client.getParams().setParameter("http.connection.timeout",
                Integer.valueOf(30000));
        client.getParams().setParameter("http.socket.timeout",
                Integer.valueOf(30000));

        HttpPost httppost = new HttpPost(httpPost);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httppost.addHeader(entry.getKey(), entry.getValue());
        }
        httppost.setEntity(entity);
        HttpResponse response = client.execute(httppost);
        HttpEntity entity1 = response.getEntity();
        // Only the first Set-Cookie header is read, and it is stored only while no cookie is held
        // yet.
        Header header = response.getFirstHeader("Set-Cookie");
        if (TextUtils.isEmpty(cookie) && header != null) {
            cookie = header.getValue();
        }
        // Reads the whole body into a String; UTF-8 is used when the response declares no charset.
        return EntityUtils.toString(entity1, HTTP.UTF_8);
    }

    /**
     * Builds an HTTP/1.1 client with a UTF-8 content charset, plain sockets on port 80 and the
     * default SSL socket factory on 443, over a thread-safe connection manager. If setup throws,
     * it returns a default-configured client, so callers always receive a client.
     */
    @NonNull
    private DefaultHttpClient getNewHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // Each call creates its own manager, so connections are not shared between methodPost
            // calls.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            e.toString();
            return new DefaultHttpClient();
        }
    }
}
