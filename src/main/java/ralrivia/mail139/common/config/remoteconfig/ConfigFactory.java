/*
 * Fetches remote feature config entries for an account. getParamsJson builds a Request whose token
 * is an MD5 over the parameters and a key constant, and the resulting JSON body is posted with
 * OkHttpUtils.postJSON. Gson parses the reply into a list of Response objects, and any empty or
 * missing reply becomes an empty list. The call blocks, so it must run on a worker thread.
 */
package ralrivia.mail139.common.config.remoteconfig;

import android.support.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.utils.MD5Format;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程获取Config
 * <p>
 */

class ConfigFactory {

    private static final String URL = NetURL.FEATURE_DOMAIN_HTTPS + ":18082/parm/get";

    /**
     * 请求远程config配置
     */
    @WorkerThread
    public static List<Response> requestRemoteConfig(String account) {

        String json = getParamsJson(account);

        // postJSON returns "" rather than null on failure, so this check always passes. Gson turns
        // "" into null, which is replaced by an empty list below. A reply that is not a JSON array
        // throws out of this method.
        Object o = OkHttpUtils.postJSON(URL, json);
        List<Response> responses = new ArrayList<>();
        if (o != null) {
            responses = new Gson().fromJson((String) o, new TypeToken<List<Response>>() {
            }.getType());
        }
        if (responses == null) {
            responses = new ArrayList<>();
        }

        return responses;
    }

    @WorkerThread
    public static void requestRemoteConfig() {
        // Runs the request with an empty account and discards the returned list.
        requestRemoteConfig("");
    }

    /**
     * 返回请求时的参数，json串
     *
     * @param assoAccount 关联账号
     * @return
     */
    private static String getParamsJson(String assoAccount) {
        // Milliseconds since the epoch; the same value goes into both the token and the JSON, so
        // the receiver can rebuild the token.
        long time = System.currentTimeMillis();
        // sign and signMsg are empty strings here but are still part of the string the token is
        // hashed from.
        Request request = new Request(assoAccount, "Android", time, "v1.0", "", "");
        return request.toJson();
    }

    public static void main(String[] args) {
        // Prints a sample request body to standard output.
        Request request = new Request("13900000000", "Android", System.currentTimeMillis(), "v1.0", "", "");
        System.out.println(request.toJson());

    }


    // 返回数据
    public static class Response {
        /**
         * key : icon
         * value : 1
         * os : Android&Ios
         * mobile : 手机号
         * ver : v1.0
         * extras : {"isActive": true, "type": "divFrag", "onOrOff": true}
         */
        public String key;
        /**
         * Gson fills these public fields by name, and a key absent from the reply leaves its field
         * null.
         */
        public String value;
        public String os;
        public String mobile;
        public String ver;
        public String extras;
    }

    // 请求参数
    private static class Request {

        private String account;// : 传手机号码type为string，
        private String platform;// : 传平台Android或者Ios,type为string,
        private String version;// : 传版本号v1.0,type为string,
        private long time;// : 传时间戳
        /**
         * Used only inside the token string and never written into the JSON body.
         */
        private final String secretKey = "YOUR_SECRET_KEY";//: 秘钥
        private String sign;// : 先留空,type为string
        private String signMsg;// : 先留空,type为string
        private String token;// : 传参数拼接生成的MD5

        private Request(String account, String platform, long time, String version, String sign, String signMsg) {
            this.account = account;
            this.platform = platform;
            this.time = time;
            this.version = version;
            this.sign = sign;
            this.signMsg = signMsg;
            // Must run after every field above is assigned, since getToken reads them all;
            // formatParams is already set, because field initializers run before the constructor
            // body.
            token = getToken();
        }

        private final String formatParams = "account=%s&platform=%s&secretkey=%s&time=%d&version=%s&sign=%s&signMsg=%s";

        private String getToken() {
            // With account "a", time 5 and the empty sign fields, the hashed text is
            // "account=a&platform=Android&secretkey=<key>&time=5&version=v1.0&sign=&signMsg=",
            // which is then passed to MD5Format.string2MD5.
            String format = String.format(Locale.getDefault(), formatParams,
                    account, platform, secretKey, time, version, sign, signMsg);

            return MD5Format.string2MD5(format);
        }

        /**
         * 转json
         *
         * @return json
         */
        public String toJson() {
            // The key constant is left out; only the token built from it is sent. A JSONException
            // is caught and whatever was put so far is returned.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("account", account);
                jsonObject.put("platform", platform);
                jsonObject.put("time", time);
                jsonObject.put("version", version);
                jsonObject.put("sign", sign);
                jsonObject.put("signMsg", signMsg);
                jsonObject.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

    }
}
