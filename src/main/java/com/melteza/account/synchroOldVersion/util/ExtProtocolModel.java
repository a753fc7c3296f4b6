/*
 * Data classes for JSON gateway responses. parseResponseData reads a stream into a JSONObject and
 * fills the common result code and message. The public nested holders pair each field with a KEY_
 * constant naming its JSON key, and most responses extend ExtResponse. Smaller holders such as
 * ExtAccount, ExtProfile and ExtSetting make up the larger responses. Trailing string constants
 * give values for capability, account status, fee and purpose fields.
 */
package com.melteza.account.synchroOldVersion.util;

import android.support.annotation.NonNull;

import com.melteza.account.smLogin.TextHelper;

import java.io.InputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class ExtProtocolModel
{
    /**
     * 扩展协议结果码:成功
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * 解析网关返回的结果码及消息
     */
    @NonNull
    public static ExtResponse parseResponseData(@NonNull InputStream inputStream) throws Exception
    {
        // Only mResult and mMsg are set, and the object is a plain ExtResponse, so subclass fields
        // never come from here. A missing or non-numeric "result" makes getInt throw a
        // JSONException; a missing "msg" becomes "". Compare mResult with RESULT_SUCCESS (0).
        ExtResponse response = new ExtResponse();
        JSONObject jsonObject = TextHelper.getJSONObject(inputStream);

        response.mResult = jsonObject.getInt(ExtResponse.KEY_RESULT);
        response.mMsg = jsonObject.has(ExtResponse.KEY_MSG) ? jsonObject.getString(ExtResponse.KEY_MSG) : "";

        return response;
    }

    // 移动账号优化接入方案
    // -----------------------------------------------------------------------------------------------------------------

    /**
     * 网关返回结果
     */
    public static class ExtResponse
    {
        /**
         * Every subclass inherits these two keys along with mResult and mMsg.
         */
        public static final String KEY_RESULT = "result";
        public static final String KEY_MSG = "msg";

        public int mResult;
        public String mMsg;
    }

    /**
     * [查询邮箱] 网关返回
     */
    public static class ExtResponeMailboxList extends ExtResponse
    {
        /**
         * Same key string as ExtResponeDirectMailboxList.KEY_ACCOUNT_LIST, but the element type
         * differs: ExtAccount here, ExtDirectAccount there.
         */
        public static final String KEY_ACCOUNT_LIST = "account_list";

        public ExtAccount[] mAccountList;
    }

    /**
     * [保存账户]网关请求
     */
    public static class ExtAccount
    {
        /**
         * Ports are int and SSL and status flags are boolean here, unlike ExtDirectAccount, which
         * keeps ports as String and SSL flags as int.
         */
        public static final String KEY_ADDRESS = "address";
        public static final String KEY_PWD = "pwd";
        public static final String KEY_POP3_SERVER = "pop3_server";
        public static final String KEY_POP3_PORT = "pop3_port";
        public static final String KEY_POP3_SSL = "pop3_ssl";
        public static final String KEY_SMTP_SERVER = "smtp_server";
        public static final String KEY_SMTP_PORT = "smtp_port";
        public static final String KEY_SMTP_SSL = "smtp_ssl";
        public static final String KEY_SMTP_STATUS = "smtp_status";

        public String mAddress;
        public String mPwd;
        public String mPop3Server;
        public int mPop3Port;
        public boolean mPop3Ssl;
        public String mSmtpServer;
        public int mSmtpPort;
        public boolean mSmtpSsl;
        public boolean mSmtpStatus;
    }

    /**
     * Holds both an account and its quota; ExtAccountSaveSuccessResponse below holds the quota
     * alone.
     */
    public static class ExtResponeMailboxSave extends ExtResponse
    {
        public static final String KEY_ACCOUNT = "account";
        public static final String KEY_QUOTA = "quota";

        public ExtAccount mAccount;
        public ExtQuota mQuota;
    }

    public static class ExtAccountSaveSuccessResponse extends ExtResponse
    {
        public static final String KEY_QUOTA = "quota";

        public ExtQuota mQuota;
    }

    /**
     * KEY_QUOTA has the same string as the response classes' KEY_QUOTA, but here it names the int
     * field mQuota rather than an ExtQuota object.
     */
    public static class ExtQuota
    {
        public static final String KEY_QUOTA = "quota";
        public static final String KEY_NUMBER = "number";

        public int mQuota;
        public int mNumber;
    }

    public static class ExtResponseDomain extends ExtResponse
    {
        public static final String KEY_DOMAIN_LIST = "domain_list";

        public ExtDomain[] mDomainList;
    }

    /**
     * KEY_DISPLAY_NAME shares its string with ExtApplication.KEY_DISPLAY_NAME.
     */
    public static class ExtDomain
    {
        public static final String KEY_DOMAIN = "domain";
        public static final String KEY_DISPLAY_NAME = "display_name";
        public static final String KEY_ICON = "icon";

        public String mDomain;
        public String mDisplayName;
        public String mIcon;
    }

    /**
     * [查询应用程序列表]网关返回
     */
    public static class ExtResponseApplications extends ExtResponse
    {
        /**
         * mSynckey is kept as a String, while mTotal and mOffset are ints.
         */
        public static final String KEY_SYNCKEY = "synckey";
        public static final String KEY_TOTAL = "total";
        public static final String KEY_OFFSET = "offset";
        public static final String KEY_APPLICATIONS = "applications";

        public String mSynckey;
        public int mTotal;
        public int mOffset;
        public ExtApplication[] mApplications;
    }

    public static class ExtApplication
    {
        public static final String KEY_UID = "uid";
        public static final String KEY_CATEGORY = "category";
        public static final String KEY_DISPLAY_NAME = "display_name";
        public static final String KEY_LAUNCHER = "launcher";
        public static final String KEY_ICON_URL = "icon_url";
        public static final String KEY_DOWNLOAD_URL = "download_url";
        public static final String KEY_VERSION = "version";

        public String mUid;
        public String mCategory;
        public String mDisplayName;
        public String mLauncher;
        public String mIconUrl;
        public String mDownloadUrl;
        public String mVersion;
    }

    /**
     * [获取账户信息]网关返回
     */
    public static class ExtAccountResponse extends ExtResponse
    {
        public static final String KEY_PROFILE = "profile";

        public ExtProfile mProfile;
    }

    /**
     * Each ExtCapability keeps mName and mEnable as Strings, so enable is text, the same form as
     * CAP_ENABLE_TRUE and CAP_ENABLE_FALSE, not a boolean.
     */
    public static class ExtProfile
    {
        public static final String KEY_SETTING = "setting";
        public static final String KEY_CAPABILITIES = "capabilities";
        public static final String KEY_BOSS_STATUS = "boss_status";
        public static final String KEY_PUSH_STATUS = "push_status";

        public ExtSetting mSetting;
        public ExtCapability[] mCapabilities;
        public String mBossStatus;
        public String mPushStatus;
    }

    public static class ExtSetting
    {
        /**
         * Server fields are Strings and port fields are ints.
         */
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_PWD = "pwd";
        public static final String KEY_APN = "apn";
        public static final String KEY_CMSMTP_SERVER = "cmsmtp_server";
        public static final String KEY_CMSMTP_PORT = "cmsmtp_port";
        public static final String KEY_CMPOP_SERVER = "cmpop_server";
        public static final String KEY_CMPOP_PORT = "cmpop_port";
        public static final String KEY_CELLPHONE = "cellphone";

        public String mUserId;
        public String mPwd;
        public String mApn;
        public String mCmsmtpServer;
        public int mCmsmtpPort;
        public String mCmpopServer;
        public int mCmpopPort;
        public String mCellPhone;
    }

    public static class ExtCapability
    {
        public static final String KEY_NAME = "name";
        public static final String KEY_ENABLE = "enable";

        public String mName;
        public String mEnable;
    }

    public static class ExtResponeDirectMailboxList extends ExtResponse
    {
        public static final String KEY_ACCOUNT_LIST = "account_list";

        public ExtDirectAccount[] mAccountList;
    }

    public static class ExtDirectAccount implements Serializable
    {
        /**
         * The fixed UID keeps the class identity stable for serialized instances, so field changes
         * must stay compatible with data already written under UID 1.
         */
        private static final long serialVersionUID = 1L;

        public static final String KEY_ACCOUNT = "account";
        public static final String KEY_ADDRESS = "address";
        public static final String KEY_SIGNATURE = "signature";
        public static final String KEY_PUSH_SETTING = "push_setting";

        public static final String KEY_RECV_PROTO = "recv_proto";
        public static final String KEY_RECV_SERVER = "recv_server";
        public static final String KEY_RECV_PORT = "recv_port";
        public static final String KEY_RECV_SSL = "recv_ssl";
        public static final String KEY_RECV_PWD = "recv_pwd";

        public static final String KEY_SEND_PROTO = "send_proto";
        public static final String KEY_SEND_NAME = "send_name";
        public static final String KEY_SEND_SERVER = "send_server";
        public static final String KEY_SEND_PORT = "send_port";
        public static final String KEY_SEND_SSL = "send_ssl";
        public static final String KEY_SEND_PWD = "send_pwd";
        public static final String KEY_SEND_AUTH = "send_auth";

        /**
         * Ports are Strings and SSL flags ints here, so callers convert them themselves; mSendAuth
         * is the only boolean field.
         */
        public String mAccount;
        public String mAddress;
        public String mSignature;
        public String mPushSetting;

        public String mRecvProto;
        public String mRecvServer;
        public String mRecvPort;
        public int mRecvSsl;
        public String mRecvPwd;

        public String mSendProto;
        public String mSendName;
        public String mSendServer;
        public String mSendPort;
        public int mSendSsl;
        public String mSendPwd;
        public boolean mSendAuth;
    }

    // 软件更新
    // -----------------------------------------------------------------------------------------------------------------

    /**
     * [查询软件版本]网关返回
     */
    public static class ExtSoftwareResponse extends ExtResponse
    {
        public static final String KEY_SOFTWARE = "software";

        public ExtSoftware mSoftware;
    }

    /**
     * [查询软件版本]网关返回
     */
    public static class ExtSoftware
    {
        public final static String KEY_PHONE_TYPE = "phone_type";
        public final static String KEY_CLIENT_VER = "client_ver";
        public final static String KEY_FORCE_UPDATE = "force_update";
        public final static String KEY_RELEASE_NOTES = "release_notes";
        public final static String KEY_URL = "url";
        public final static String KEY_NAME = "name";

        public String mPhoneType;

        public String mClientVer;

        /**
         * An int, not a boolean.
         */
        public int mForceUpdate;

        public String mReleaseNotes;

        public String mUrl;

        public String mName;
    }

    // -----------------------------------------------------------------------------------------------------------------

    public static final String CAP_DYNPAGE = "DynPage";
    public static final String CAP_EXTMAILBOX = "ExtMailbox";
    public static final String CAP_ENABLE_TRUE = "true";
    public static final String CAP_ENABLE_FALSE = "false";

    /**
     * ACCOUNT_STATUS_FREE and FEE_FREE share the value "free", so a bare string cannot show which
     * group it belongs to.
     */
    public static final String ACCOUNT_STATUS_FREE = "free";
    public static final String ACCOUNT_STATUS_REG = "reg";
    public static final String ACCOUNT_STATUS_UNREG = "unreg";
    public static final String ACCOUNT_STATUS_CANCEL = "cancel";

    public static final String FEE_FREE = "free";
    public static final String FEE_CHARGE = "charge";

    public static final String PURPOSE_FREEFEE = "freefee";
    public static final String PURPOSE_PRESETTING = "presetting";
    public static final String PURPOSE_RELEASE = "release";
}
