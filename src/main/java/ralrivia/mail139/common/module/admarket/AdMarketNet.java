/*
 * Posts an encoded JSON request to a caller-given URL and returns the raw response text.
 * AdNetParams supplies three things: the JSON body, a timestamp, and the form field name. The
 * timestamp is used both as the Authorization header and inside the encoding key. getMarketData
 * reads the timestamp once, passes the body through DES2 in authContent, and posts it with
 * OkHttpUtils. Subclasses of AdNetParams receive a summary line through printParams.
 */
package ralrivia.mail139.common.module.admarket;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DES2;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class AdMarketNet {

    private AdNetParams params;

    public AdMarketNet(@NonNull AdMarketNet.AdNetParams params) {
        this.params = params;
    }

    public String getMarketData(String url) {
        List<OkHttpUtils.Param> header = new ArrayList<>();

        // Read once and reused for both the header and the key. getAuthorization reads the clock
        // on every call, so a second call could land in a later second and the two would no longer
        // match.
        String authorization = params.getAuthorization();
        header.add(new OkHttpUtils.Param("Authorization", authorization));


        // Stays an empty string if anything in the try block throws. Callers therefore get no
        // exception on body building, encoding or network failure, only the empty result.
        String responseJson = "";
        try {
            List<OkHttpUtils.Param> param = new ArrayList<>();

            String requestJson = params.getContent();
            String content = authContent(authorization, requestJson);
            param.add(new OkHttpUtils.Param(params.getContentKey(), content));

            // The post result is cast to String. Any other type throws ClassCastException, which
            // the catch below absorbs.
            responseJson = (String) OkHttpUtils.post(url, param, header);
            params.printParams(String.format("authorization=%s,contentKey=%s,requestJson=%s,\nresponseJson=%s",
                    authorization, params.getContentKey(), requestJson, responseJson));
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message goes to printParams, so a subclass sees failures as well as
            // successful exchanges.
            params.printParams(" exception " + e.getMessage());
        }

        return responseJson;

    }

    /**
     * The key is the authorization wrapped in A and B: a timestamp T gives "A" + T + "B". The body
     * is passed to DES2.authcode with mode "ENCODE".
     */
    private String authContent(String Authorization, String content) throws NoSuchPaddingException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException {
        content = new DES2().authcode(content, "ENCODE", "A" + Authorization + "B");

        return content;
    }

    /**
     * Standalone run: builds a fresh timestamp key, encodes a fixed sample body with it, and
     * prints the encoded text and then the timestamp.
     */
    public static void main(String[] args) throws NoSuchPaddingException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException {
        String Authorization = new SimpleDateFormat("yyyyMMddhhmmss").format(System.currentTimeMillis()) + "";

        String content = "{" +
                "\"mobileNum\":\"13900000000\",\"osType\":1,\"clientVer\":\"V8.9.1BT20190415-150405.UMENG_CHANNEL_REPLACE.ty01\",\"version\":\"1.0\"" +
                "}";
        DES2 des = new DES2();

        content = des.authcode(content, "ENCODE", "A" + Authorization + "B");

        System.out.println(content);

        System.out.println(Authorization);
    }



    /**
     * Request fields for getMarketData. osType defaults to 1 and the form field name defaults to
     * "content".
     */
    public static abstract class AdNetParams {
        String mobileNum;
        int osType = 1;
        String clientVer;
        String version;
        String contentKey = "content";

        public AdNetParams(String mobileNum, String clientVer, String version) {
            this.mobileNum = mobileNum;
            this.clientVer = clientVer;
            this.version = version;
        }

        /**
         * Takes clientVer from the app version name through BaseApp.app, so that object must exist
         * before this constructor runs. version becomes "1.0".
         */
        public AdNetParams(String mobileNum) {
            this(mobileNum, AndroidUtil.getVerName(BaseApp.app), "1.0");
        }

        public AdNetParams(String mobileNum, String clientVer) {
            this(mobileNum, clientVer, "1.0");
        }

        /**
         * 当前时间戳
         */
        public String getAuthorization() {
            // The pattern yyyyMMddhhmmss yields a 14-character string with one-second resolution.
            return new SimpleDateFormat("yyyyMMddhhmmss").format(System.currentTimeMillis()) + "";
        }

        /**
         * 请求数据
         */
        public String getContent() throws Exception {
            JSONObject object = new JSONObject();

            object.put("mobileNum", mobileNum);
            object.put("osType", osType);
            object.put("clientVer", clientVer);
            // version is omitted from the JSON when it is null or empty.
            if (!TextUtils.isEmpty(version)) {
                object.put("version", version);
            }
            return object.toString();
        }

        public String getContentKey() {
            return contentKey;
        }

        /**
         * Does nothing here. Override to receive the request/response summary or the exception
         * message from getMarketData.
         */
        public void printParams(String string) {

        }
    }
}
