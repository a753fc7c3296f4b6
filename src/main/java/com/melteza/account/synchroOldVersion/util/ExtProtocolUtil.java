/*
 * Turns the JSON bodies of several server responses (profile, software update, domain list,
 * mailbox accounts, quota, application list) into ExtProtocolModel objects, and encrypts or
 * decrypts account passwords. Each parse*ResponseData method reads the common result and msg
 * fields, then hands nested objects or arrays to the matching parse*Data helper, which builds one
 * model per element. The direct-account parsers also decrypt each account's passwords with
 * decryptPwd. They pass it a key that getKey derives from WORDS and that account's timestamp.
 * encryptPwd and decryptPwd share getCipher, so a value encrypted with a given key string decrypts
 * with the same key string.
 */
package com.melteza.account.synchroOldVersion.util;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.melteza.account.smLogin.TextHelper;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外部协议数据解析相关的数据解析类
 */
public class ExtProtocolUtil {

    /**
     * Passed as the words argument of getKey when the direct-account parsers derive password keys;
     * changing it changes every derived key, so passwords the server encrypted would no longer
     * decrypt to the same text.
     */
    public static final String WORDS = "resource_leadtone";
    /**
     * JSON key of the per-account timestamp; its value is mixed into the key hash, so each account
     * can carry its own key.
     */
    public static final String TIMESTAMP = "timestamp";

    /**
     * Null in gives null out; every key except pwd is required, and a missing one makes getString
     * or getInt throw, aborting the whole profile parse.
     */
    public static ExtProtocolModel.ExtSetting parseSetting(JSONObject jsetting) throws Exception {
        if (jsetting == null) {
            return null;
        }

        ExtProtocolModel.ExtSetting setting = new ExtProtocolModel.ExtSetting();

        setting.mCellPhone = jsetting.getString("cellphone");
        setting.mUserId = jsetting.getString("user_id");
        // pwd is the only optional field here; when absent it becomes an empty string rather than
        // null.
        setting.mPwd = jsetting.has("pwd") ? jsetting.getString("pwd") : "";
        setting.mApn = jsetting.getString("apn");
        setting.mCmpopServer = jsetting.getString("cmpop_server");
        // getInt throws if the port is missing or not numeric, so a bad port fails the parse
        // instead of defaulting to zero.
        setting.mCmpopPort = jsetting.getInt("cmpop_port");
        setting.mCmsmtpServer = jsetting.getString("cmsmtp_server");
        setting.mCmsmtpPort = jsetting.getInt("cmsmtp_port");

        return setting;
    }

    /**
     * Builds an array of exactly the input length, one ExtCapability per element; an empty JSON
     * array yields a zero-length array, not null.
     */
    public static ExtProtocolModel.ExtCapability[] parseCapabilities(JSONArray jcapabilitys) throws Exception {
        if (jcapabilitys == null) {
            return null;
        }

        int len = jcapabilitys.length();
        ExtProtocolModel.ExtCapability[] capabilitys = new ExtProtocolModel.ExtCapability[len];

        for (int i = 0; i < len; i++) {
            JSONObject cap = jcapabilitys.getJSONObject(i);
            capabilitys[i] = new ExtProtocolModel.ExtCapability();
            capabilitys[i].mName = cap.getString("name");
            // enable is kept as the raw string; nothing here interprets it as a boolean.
            capabilitys[i].mEnable = cap.getString("enable");
        }

        return capabilitys;
    }

    /**
     * boss_status and push_status are required; capabilities and setting are optional and stay at
     * their default value when absent.
     */
    public static ExtProtocolModel.ExtProfile parseProfileData(JSONObject jProfile) throws Exception {
        if (jProfile == null) {
            return null;
        }

        ExtProtocolModel.ExtProfile profile = new ExtProtocolModel.ExtProfile();

        profile.mBossStatus = jProfile.getString("boss_status");
        profile.mPushStatus = jProfile.getString("push_status");

        // The has() guard is needed because getJSONArray throws on a missing key; it does not
        // protect against a present key holding a non-array value.
        if (jProfile.has("capabilities")) {
            JSONArray jcapabilitys = jProfile.getJSONArray("capabilities");
            profile.mCapabilities = parseCapabilities(jcapabilitys);
        }

        if (jProfile.has("setting")) {
            JSONObject jsetting = jProfile.getJSONObject("setting");
            profile.mSetting = parseSetting(jsetting);
        }

        return profile;
    }

    /**
     * Only result is required; a missing msg becomes an empty string so callers can use it without
     * a null check.
     */
    @NonNull
    public static ExtProtocolModel.ExtResponse parseResponseData(@NonNull InputStream ins) throws Exception {
        ExtProtocolModel.ExtResponse response = new ExtProtocolModel.ExtResponse();

        JSONObject json = TextHelper.getJSONObject(ins);
        response.mResult = json.getInt("result");
        response.mMsg = json.has("msg") ? json.getString("msg") : "";

        return response;
    }

    /**
     * Unlike the stream-based parsers, this one takes an already-read string; a malformed string
     * makes the JSONObject constructor throw.
     */
    @NonNull
    public static ExtProtocolModel.ExtAccountResponse parseAccountResponseData(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        ExtProtocolModel.ExtAccountResponse response = new ExtProtocolModel.ExtAccountResponse();

        response.mResult = json.getInt("result");
        response.mMsg = json.has("msg") ? json.getString("msg") : "";

        if (json.has("profile")) {
            JSONObject jprofile = json.getJSONObject("profile");
            response.mProfile = parseProfileData(jprofile);
        }

        return response;
    }

    /**
     * Quota is optional; when absent mQuota is left at its default, so callers must check it
     * before use.
     */
    @NonNull
    public static ExtProtocolModel.ExtAccountSaveSuccessResponse parseSaveSuccessResponse(@NonNull InputStream ins) throws Exception {
        JSONObject json = TextHelper.getJSONObject(ins);
        ExtProtocolModel.ExtAccountSaveSuccessResponse response = new ExtProtocolModel.ExtAccountSaveSuccessResponse();

        response.mResult = json.getInt("result");
        response.mMsg = json.has("msg") ? json.getString("msg") : "";

        if (json.has("quota")) {
            JSONObject jquota = json.getJSONObject("quota");
            response.mQuota = parseMailboxQuotaData(jquota);
        }

        return response;
    }

    /**
     * mSoftware is never null on return: a present software object goes through parseSoftwareData,
     * which returns non-null for a non-null object, and an absent one yields an empty ExtSoftware.
     */
    @NonNull
    public static ExtProtocolModel.ExtSoftwareResponse parseSoftwareResponseData(@NonNull InputStream ins) throws Exception {

        JSONObject json = TextHelper.getJSONObject(ins);
        ExtProtocolModel.ExtSoftwareResponse response = new ExtProtocolModel.ExtSoftwareResponse();

        response.mResult = json.getInt("result");
        response.mMsg = json.has("msg") ? json.getString("msg") : "";

        if (json.has("software")) {
            JSONObject jsoft = json.getJSONObject("software");
            response.mSoftware = parseSoftwareData(jsoft);
        } else {
            response.mSoftware = new ExtProtocolModel.ExtSoftware();
        }

        return response;
    }

    /**
     * All six fields are required; force_update must be numeric because it is read with getInt.
     */
    public static ExtProtocolModel.ExtSoftware parseSoftwareData(
            JSONObject jSoftware) throws Exception {

        if (jSoftware == null) {
            return null;
        }

        ExtProtocolModel.ExtSoftware software = new ExtProtocolModel.ExtSoftware();

        software.mName = jSoftware.getString("name");
        software.mClientVer = jSoftware.getString("client_ver");
        software.mPhoneType = jSoftware.getString("phone_type");
        software.mForceUpdate = jSoftware.getInt("force_update");
        software.mReleaseNotes = jSoftware.getString("release_notes");
        software.mUrl = jSoftware.getString("url");

        return software;
    }

    /**
     * Domain list is optional; an absent key leaves mDomainList unset, while a present empty array
     * gives a zero-length array.
     */
    @NonNull
    public static ExtProtocolModel.ExtResponseDomain parseDomainResponseData(@NonNull InputStream ins) throws Exception {

        JSONObject json = TextHelper.getJSONObject(ins);
        ExtProtocolModel.ExtResponseDomain response = new ExtProtocolModel.ExtResponseDomain();

        response.mResult = json.getInt("result");
        response.mMsg = json.has("msg") ? json.getString("msg") : "";

        if (json.has("domain_list")) {
            JSONArray jdomains = json.getJSONArray("domain_list");
            response.mDomainList = parseDomainsData(jdomains);
        }

        return response;
    }

    /**
     * Each element must be a JSON object with icon, display_name and domain, otherwise the first
     * bad element throws and no array is returned.
     */
    public static ExtProtocolModel.ExtDomain[] parseDomainsData(
            JSONArray jdomains) throws Exception {

        if (jdomains == null) {
            return null;
        }

        int len = jdomains.length();
        ExtProtocolModel.ExtDomain[] domains = new ExtProtocolModel.ExtDomain[len];

        for (int i = 0; i < len; i++) {
            JSONObject domain = jdomains.getJSONObject(i);
            domains[i] = new ExtProtocolModel.ExtDomain();
            domains[i].mIcon = domain.getString("icon");
            domains[i].mDisplayName = domain.getString("display_name");
            domains[i].mDomain = domain.getString("domain");
        }

        return domains;
    }

    /**
     * account_list is optional and each element is parsed by parseMailboxAccountData through
     * parseMailboxListData.
     */
    @NonNull
    public static ExtProtocolModel.ExtResponeMailboxList parseMailboxListResponseData(@NonNull InputStream ins) throws Exception {

        JSONObject json = TextHelper.getJSONObject(ins);
        ExtProtocolModel.ExtResponeMailboxList response = new ExtProtocolModel.ExtResponeMailboxList();

        response.mResult = json.getInt("result");
        response.mMsg = json.has("msg") ? json.getString("msg") : "";

        if (json.has("account_list")) {
            JSONArray jaccounts = json.getJSONArray("account_list");
            response.mAccountList = parseMailboxListData(jaccounts);
        }

        return response;
    }

    /**
     * Delegates per-element work so that list entries and the single account in
     * parseMailboxSaveResponseData are parsed by the same rules.
     */
    public static ExtProtocolModel.ExtAccount[] parseMailboxListData(
            JSONArray jaccounts) throws Exception {

        if (jaccounts == null) {
            return null;
        }

        int len = jaccounts.length();
        ExtProtocolModel.ExtAccount[] accounts = new ExtProtocolModel.ExtAccount[len];

        for (int i = 0; i < len; i++) {
            JSONObject account = jaccounts.getJSONObject(i);
            accounts[i] = parseMailboxAccountData(account);
        }

        return accounts;
    }

    /**
     * address, pwd and pop3_server are required; every other field is filled only when its key is
     * present, otherwise it keeps the model's default value.
     */
    public static ExtProtocolModel.ExtAccount parseMailboxAccountData(JSONObject jAccount) throws Exception {
        if (jAccount == null) {
            return null;
        }

        ExtProtocolModel.ExtAccount account = new ExtProtocolModel.ExtAccount();

        account.mAddress = jAccount.getString("address");
        account.mPwd = jAccount.getString("pwd");
        account.mPop3Server = jAccount.getString("pop3_server");
        if (jAccount.has("pop3_port")) {
            account.mPop3Port = jAccount.getInt("pop3_port");
        }
        if (jAccount.has("smtp_server")) {
            account.mSmtpServer = jAccount.getString("smtp_server");
        }
        if (jAccount.has("smtp_port")) {
            account.mSmtpPort = jAccount.getInt("smtp_port");
        }
        if (jAccount.has("smtp_status")) {
            // Only the number 1 maps to true; 0, 2 or any other number maps to false. For example
            // smtp_status 2 gives mSmtpStatus false.
            account.mSmtpStatus = 1 == jAccount.getInt("smtp_status");
        }
        if (jAccount.has("pop3_ssl")) {
            account.mPop3Ssl = 1 == jAccount.getInt("pop3_ssl");
        }
        if (jAccount.has("smtp_ssl")) {
            account.mSmtpSsl = 1 == jAccount.getInt("smtp_ssl");
        }

        return account;
    }

    /**
     * Both number and quota are required integers; a non-numeric value throws.
     */
    public static ExtProtocolModel.ExtQuota parseMailboxQuotaData(JSONObject jQuota) throws Exception {
        if (jQuota == null) {
            return null;
        }

        ExtProtocolModel.ExtQuota quota = new ExtProtocolModel.ExtQuota();

        quota.mNumber = jQuota.getInt("number");
        quota.mQuota = jQuota.getInt("quota");

        return quota;
    }

    /**
     * account and quota are independent optional parts; either, both or neither may be filled on
     * return.
     */
    @NonNull
    public static ExtProtocolModel.ExtResponeMailboxSave parseMailboxSaveResponseData(@NonNull InputStream ins) throws Exception {

        JSONObject json = TextHelper.getJSONObject(ins);
        ExtProtocolModel.ExtResponeMailboxSave response = new ExtProtocolModel.ExtResponeMailboxSave();

        response.mResult = json.getInt("result");
        response.mMsg = json.has("msg") ? json.getString("msg") : "";

        if (json.has("account")) {
            JSONObject jAccount = json.getJSONObject("account");
            response.mAccount = parseMailboxAccountData(jAccount);
        }

        if (json.has("quota")) {
            JSONObject jQuota = json.getJSONObject("quota");
            response.mQuota = parseMailboxQuotaData(jQuota);
        }

        return response;
    }

    /**
     * Paging fields default to an empty synckey and zero total and offset when absent, so a
     * response without them looks like the first page of an empty list.
     */
    @NonNull
    public static ExtProtocolModel.ExtResponseApplications parseApplicationsResponseData(@NonNull InputStream ins) throws Exception {

        JSONObject json = TextHelper.getJSONObject(ins);
        ExtProtocolModel.ExtResponseApplications response = new ExtProtocolModel.ExtResponseApplications();

        response.mResult = json.getInt("result");
        response.mMsg = json.has("msg") ? json.getString("msg") : "";

        response.mSynckey = json.has("synckey") ? json.getString("synckey") : "";
        response.mTotal = json.has("total") ? json.getInt("total") : 0;
        response.mOffset = json.has("offset") ? json.getInt("offset") : 0;

        if (json.has("applications")) {
            JSONArray japplications = json.getJSONArray("applications");
            response.mApplications = parseApplicationsData(japplications);
        }

        return response;
    }

    /**
     * All seven string fields are required per application; one missing field makes the whole call
     * throw.
     */
    public static ExtProtocolModel.ExtApplication[] parseApplicationsData(
            JSONArray japplications) throws Exception {

        if (japplications == null) {
            return null;
        }

        int len = japplications.length();
        ExtProtocolModel.ExtApplication[] applications = new ExtProtocolModel.ExtApplication[len];

        for (int i = 0; i < len; i++) {
            JSONObject application = japplications.getJSONObject(i);
            applications[i] = new ExtProtocolModel.ExtApplication();
            applications[i].mUid = application.getString("uid");
            applications[i].mIconUrl = application.getString("icon_url");
            applications[i].mDisplayName = application.getString("display_name");
            applications[i].mDownloadUrl = application.getString("download_url");
            applications[i].mLauncher = application.getString("launcher");
            applications[i].mVersion = application.getString("version");
            applications[i].mCategory = application.getString("category");
        }

        return applications;
    }

    /**
     * 解析服务端的帐号信息(直接取服务端的信息)
     *
     * @return 帐号信息列表
     */
    @NonNull
    public static ExtProtocolModel.ExtResponeDirectMailboxList parseDirectAccountListData(@NonNull InputStream ins) throws Exception {
        // Same as the String overload below except that the body comes from the stream and the
        // signature, push_setting, send_name and account fields are not read.
        JSONObject json = TextHelper.getJSONObject(ins);
        ExtProtocolModel.ExtResponeDirectMailboxList response = new ExtProtocolModel.ExtResponeDirectMailboxList();

        response.mResult = json.getInt("result");
        // Unlike the other parsers, msg is required here and a missing msg throws.
        response.mMsg = json.getString("msg");

        if (json.has("account_list")) {
            JSONArray accountArray = json.getJSONArray("account_list");
            if (null != accountArray) {
                int count = accountArray.length();
                // An empty account_list leaves mAccountList unset instead of a zero-length array,
                // unlike parseMailboxListData; callers must handle null for both absent and empty
                // lists.
                if (count > 0) {
                    response.mAccountList = new ExtProtocolModel.ExtDirectAccount[count];
                    for (int i = 0; i < count; i++) {
                        response.mAccountList[i] = new ExtProtocolModel.ExtDirectAccount();
                        JSONObject accountobj = accountArray.getJSONObject(i);

                        // The timestamp is read per account, so each account's passwords are
                        // decrypted with a key derived from its own timestamp.
                        String accountTimestamp = accountobj.getString(TIMESTAMP);
                        String accountRecvPwdEncrypt = accountobj.getString("recv_pwd"); // base64
                        // 加密值
                        String accountSendPwdEncrypt = accountobj.getString("send_pwd"); // base64
                        // 加密值

                        // 解密value
                        String accountRecvPwdPlain = decryptPwd(accountRecvPwdEncrypt, getKey(WORDS, accountTimestamp));
                        // Both passwords share one key. A decryption failure does not throw:
                        // decryptPwd returns an empty string, so a wrong timestamp silently yields
                        // empty passwords. A value that is not valid Base64 does throw.
                        String accountSendPwdPlain = decryptPwd(accountSendPwdEncrypt, getKey(WORDS, accountTimestamp));

                        response.mAccountList[i].mAddress = accountobj.getString("address");
                        response.mAccountList[i].mRecvPwd = accountRecvPwdPlain;
                        response.mAccountList[i].mRecvServer = accountobj.getString("recv_server");
                        // Ports are kept as strings here, whereas ExtAccount ports are read with
                        // getInt.
                        response.mAccountList[i].mRecvPort = accountobj.getString("recv_port");
                        response.mAccountList[i].mRecvProto = accountobj.getString("recv_proto");
                        response.mAccountList[i].mRecvSsl = accountobj.getInt("recv_ssl");
                        response.mAccountList[i].mSendPwd = accountSendPwdPlain;
                        response.mAccountList[i].mSendServer = accountobj.getString("send_server");
                        response.mAccountList[i].mSendPort = accountobj.getString("send_port");
                        response.mAccountList[i].mSendSsl = accountobj.getInt("send_ssl");
                        response.mAccountList[i].mSendProto = accountobj.getString("send_proto");
                        // Only send_auth equal to 1 maps to true; the two ssl flags keep their raw
                        // integer values.
                        response.mAccountList[i].mSendAuth = 1 == accountobj.getInt("send_auth");
                    }
                }
            }
        }

        return response;
    }

    /**
     * 解析服务端的帐号信息(直接取服务端的信息)
     *
     * @return 帐号信息列表
     */
    @NonNull
    public static ExtProtocolModel.ExtResponeDirectMailboxList parseDirectAccountListData(String str) throws Exception {
        // A malformed string throws from the JSONObject constructor; otherwise the same result,
        // msg and account_list rules as the stream overload apply.
        JSONObject json = new JSONObject(str);
        ExtProtocolModel.ExtResponeDirectMailboxList response = new ExtProtocolModel.ExtResponeDirectMailboxList();

        response.mResult = json.getInt("result");
        response.mMsg = json.getString("msg");

        if (json.has("account_list")) {
            JSONArray accountArray = json.getJSONArray("account_list");
            if (null != accountArray) {
                int count = accountArray.length();
                if (count > 0) {
                    response.mAccountList = new ExtProtocolModel.ExtDirectAccount[count];
                    for (int i = 0; i < count; i++) {
                        response.mAccountList[i] = new ExtProtocolModel.ExtDirectAccount();
                        JSONObject accountobj = accountArray.getJSONObject(i);

                        String accountTimestamp = accountobj.getString(TIMESTAMP);
                        String accountRecvPwdEncrypt = accountobj.getString("recv_pwd"); // base64
                        // 加密值
                        String accountSendPwdEncrypt = accountobj.getString("send_pwd"); // base64
                        // 加密值

                        // 解密value
                        String accountRecvPwdPlain = decryptPwd(accountRecvPwdEncrypt, getKey(WORDS, accountTimestamp));
                        String accountSendPwdPlain = decryptPwd(accountSendPwdEncrypt, getKey(WORDS, accountTimestamp));

                        response.mAccountList[i].mAddress = accountobj.getString("address");
                        response.mAccountList[i].mRecvPwd = accountRecvPwdPlain;
                        response.mAccountList[i].mRecvServer = accountobj.getString("recv_server");
                        response.mAccountList[i].mRecvPort = accountobj.getString("recv_port");
                        response.mAccountList[i].mRecvProto = accountobj.getString("recv_proto");
                        response.mAccountList[i].mRecvSsl = accountobj.getInt("recv_ssl");
                        response.mAccountList[i].mSendPwd = accountSendPwdPlain;
                        response.mAccountList[i].mSendServer = accountobj.getString("send_server");
                        response.mAccountList[i].mSendPort = accountobj.getString("send_port");
                        response.mAccountList[i].mSendSsl = accountobj.getInt("send_ssl");
                        response.mAccountList[i].mSendProto = accountobj.getString("send_proto");
                        response.mAccountList[i].mSendAuth = 1 == accountobj.getInt("send_auth");

                        // These four fields are required only in this overload; a missing one
                        // throws and discards the whole response.
                        response.mAccountList[i].mSignature = accountobj.getString("signature");
                        response.mAccountList[i].mPushSetting = accountobj.getString("push_setting");
                        response.mAccountList[i].mSendName = accountobj.getString("send_name");
                        response.mAccountList[i].mAccount = accountobj.getString("account");
                    }
                }
            }
        }

        return response;
    }

    /**
     * Returns an empty string for null input or any failure, so callers cannot tell an encryption
     * error from an empty result.
     */
    @NonNull
    public static String encryptPwd(String src, String keyvalue) {
        if (null == src || null == keyvalue) {
            return "";
        }
        String encodeStr;
        Cipher cipher = null;
        byte[] decode = null;
        try {
            cipher = getCipher(keyvalue, Cipher.ENCRYPT_MODE);

            // getBytes uses the platform default charset, and decryptPwd turns bytes back into
            // text with the same default, so both sides must run with matching charsets.
            byte[] pwdByte = src.getBytes();
            decode = cipher.doFinal(pwdByte);

            // Base64.DEFAULT output may contain line breaks; decryptPwd decodes with the same flag
            // and accepts them.
            encodeStr = new String(Base64.encode(decode, Base64.DEFAULT));

        } catch (Exception e) {
            return "";
        }

        return encodeStr;
    }

    /**
     * Inverse of encryptPwd with the same key string; null input, a wrong key or bad padding all
     * give an empty string.
     */
    @NonNull
    public static String decryptPwd(String src, String keyvalue) {
        if (null == src || null == keyvalue) {
            return "";
        }
        String decodeStr;
        Cipher cipher = null;
        byte[] decode = null;

        // Base64 decoding runs outside the try, so an exception from malformed Base64 is not
        // turned into an empty string and leaves the method.
        byte[] srcByte = Base64.decode(src, Base64.DEFAULT);
        try {
            cipher = getCipher(keyvalue, Cipher.DECRYPT_MODE);

            decode = cipher.doFinal(srcByte);

            // The decrypted bytes are read with the platform default charset, matching how
            // encryptPwd produced them.
            decodeStr = new String(decode);

        } catch (Exception e) {
            return "";
        }

        return decodeStr;
    }

    /**
     * Builds a DES cipher in ECB mode with PKCS5 padding. ECB uses no IV, so the SecureRandom does
     * not change the output and the same key string always produces the same key. DESKeySpec takes
     * the first 8 bytes of the key string and throws if there are fewer, which the callers turn
     * into an empty string.
     */
    private static Cipher getCipher(@NonNull String keyvalue, int mode) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(keyvalue.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, key, sr);

        return cipher;
    }

    /**
     * Key is the first 8 hex characters of MD5(MD5(words) + timestamp). Those 8 ASCII characters
     * are exactly the 8 bytes DESKeySpec needs.
     */
    public static String getKey(@NonNull String words, String timestamp) {
        try {
            String wordsMd5 = getMD5(words);
            // The inner digest is hex text, so the outer hash input is 32 hex characters followed
            // by the timestamp string; a null timestamp is appended as the text null.
            String result = getMD5(wordsMd5 + timestamp);
            // getMD5 always returns 32 characters, so this branch normally returns a key; an empty
            // string here or on exception later makes getCipher fail and decryption return an
            // empty string.
            if (null != result && 8 <= result.length()) {
                return result.substring(0, 8);
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the 16-byte MD5 digest as 32 lowercase hex characters, two per byte.
     */
    @NonNull
    private static String getMD5(@NonNull String src) throws Exception {
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        messagedigest.update(src.getBytes());
        byte[] value;

        value = messagedigest.digest();

        StringBuilder strDes = new StringBuilder(""); // 保存结果
        for (byte aValue : value) {
            int index = aValue;
            // Java bytes are signed, so negative values are shifted into 0 to 255; for example the
            // byte -5 becomes 251 and prints as fb.
            if (index < 0) {
                index += 256;
            }
            // Pads single-digit values so every byte takes two characters; for example 10 prints
            // as 0a, not a. Without this the 8-character key prefix would shift.
            if (index < 16) {
                strDes.append("0");
            }
            strDes.append(Integer.toHexString(index));
        }

        return strDes.toString(); // 返回摘要的十六进制结果
    }
}
