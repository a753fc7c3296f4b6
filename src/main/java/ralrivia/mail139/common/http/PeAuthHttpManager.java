/*
 * Obtains a per-account business ticket. It authenticates through AuthHttpClient, sends the
 * resulting sid and rmkey with the account to the ticket endpoint as AES-encrypted JSON, then
 * decrypts the reply and caches the ticket. getInstance lazily creates one shared manager, but the
 * cache is a static map, so every caller shares the same entries. getBusinessCode is the only
 * entry point, and it returns null whenever any step fails.
 */
package ralrivia.mail139.common.http;

import android.text.TextUtils;

import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.utils.AES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务权限管理类
 * 获取业务令牌
 */
public class PeAuthHttpManager {

    /**
     * Keyed by account only, so a cache hit is returned without checking the password argument.
     * Failed lookups store nothing, so the next call retries the whole exchange.
     */
    private static Map<String, BusinessResult> businessCodeMap = new HashMap<String, BusinessResult>();

    private static PeAuthHttpManager instance;

    public static PeAuthHttpManager getInstance() {
        if (instance == null) {
            synchronized (PeAuthHttpManager.class) {
                if (instance == null) {
                    instance = new PeAuthHttpManager();
                }
            }
        }

        return instance;
    }

    public BusinessResult getBusinessCode(String account, String password) {
        BusinessResult result = null;
        if (businessCodeMap.containsKey(account)) {
            result = businessCodeMap.get(account);
            // 缓存超过1.5小时失效
            if (System.currentTimeMillis() - result.getTime() > 1.5 * 60 * 60 * 1000) {
                // 1.5 hours is 5,400,000 ms, so an entry stored at time T is dropped from T +
                // 5,400,001 on. It is dropped even if the refetch below then fails.
                businessCodeMap.remove(account);
                result = null;
            }
        }

        if (result == null) {
            AuthHttpClient authHttpClient = new AuthHttpClient();
            AuthResult authResult = authHttpClient.authentication(account, password);

            if (authResult != null && authResult.isSuccess()) {
                String newSid = authResult.getVar().getSid();
                String rmkey = authResult.getVar().getRmkey();
                JSONObject object = new JSONObject();
                try {
                    object.put("sid", newSid);
                    object.put("rmkey", rmkey);
                    object.put("account", account);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String param = object.toString();
                // The request body is the JSON {sid, rmkey, account} encrypted with one key. The
                // reply is decrypted with a different key and then read as text in the platform
                // default charset.
                byte[] res = AES.Encrypt(param, "AES_REQUEST_KEY_PLACEHOLDER");
                res = (byte[]) OkHttpUtils.postBytes(NetURL.Auth.GET_BUSINESS_URL, res);
                res = AES.Decrypt(res, "AES_RESPONSE_KEY_PLACEHOLDER");
                String temp = new String(res);
                if (!TextUtils.isEmpty(temp)) {
                    try {
                        JSONObject resultObj = new JSONObject(temp);
                        int code = resultObj.getInt("code");
                        // Only code 0 yields a ticket; any other code or a parse error leaves
                        // result null and nothing cached.
                        if (code == 0) {
                            String ticket = resultObj.getString("ticket");
                            result = new BusinessResult();
                            result.setSid(newSid);
                            result.setRmkey(rmkey);
                            result.setTicket(ticket);
                            result.setTime(System.currentTimeMillis());

                            businessCodeMap.put(account, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
