/*
 * Holds shared SDK constants: intent extra keys, request and response codes for identity photo
 * capture, a local error page URL, audio download quality values, and a source-only annotation
 * that groups the server environment types.
 */
package com.obletec.mgreadsdkbase.constans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class CMConstants {
    public static final boolean IS_FOCUSABLE = false;

    public static final String INTENT_KEY_PHOTO_ARRAY = "intent_key_photo_array";

    public static final String INTENT_KEY_RESPONSE_CODE = "intent_key_response_code";

    public static final String INTENT_KEY_REQUEST_CODE = "intent_key_request_code";

    public static final int REQUEST_CODE_INDENTITY_HAND = 0;

    public static final int REQUEST_CODE_INDENTITY_FRONT = 1;

    public static final int REQUEST_CODE_INDENTITY_BACK = 2;

    /**
     * The response code 3 comes after the request codes 0 to 2, so all four values stay distinct.
     */
    public static final int RESPONSE_CODE_INDENTITY_HAND = 3;

    public static final String PRODUCT_ID_FOR_NEWSDK = "001";
    
    public static final String NEW_VERSION_SYMBOL = "1"; //普通新版看漫版本号symbol字段的值
    
    public static final String BASE_URL= "file:///android_asset/error.html";

    //手机唯一标识imsi、imei
    public static final String BANNED_IMEI_IMSI = "-1";

    //低音质听书下载:256        高音质听书下载:980
    public static final int LISTEN_MAL_FLAC_OLD = 256;
    public static final int LISTEN_MAL_FLAC = 980;

    /**
     * SOURCE retention drops this annotation after compilation, so nothing can read it at runtime;
     * it only groups the three int values for static checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MgServerType {
        int MG_SDK_SERVER_TYPE_FORMAL = 0;
        int MG_SDK_SERVER_TYPE_SHAXIANG = 1;
        int MG_SDK_SERVER_TYPE_SIT = 2;
    }

}
