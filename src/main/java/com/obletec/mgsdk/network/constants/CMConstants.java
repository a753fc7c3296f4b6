/*
 * Holds shared constant values: intent extra keys, request and response codes for identity photos,
 * marker strings, a focus flag and audio format codes.
 */
package com.obletec.mgsdk.network.constants;

/**
 * Description: constants.
 */
public final class CMConstants {

    public static final String INTENT_KEY_REQUEST_CODE = "intent_key_request_code";
    public static final String INTENT_KEY_RESPONSE_CODE = "intent_key_response_code";
    /**
     * Request codes 0, 1 and 2 are all distinct and the response code is 3, so none of the four
     * can be mistaken for another.
     */
    public static final int REQUEST_CODE_INDENTITY_FRONT = 1;
    public static final int REQUEST_CODE_INDENTITY_HAND = 0;
    public static final int REQUEST_CODE_INDENTITY_BACK = 2;
    public static final int RESPONSE_CODE_INDENTITY_HAND = 3;
    public static final String INTENT_KEY_PHOTO_ARRAY = "intent_key_photo_array";
    public static final String NEW_VERSION_SYMBOL = "1";
    public static final String BANNED_IMEI_IMSI = "-1";
    public static final boolean IS_FOCUSABLE = false;
    /**
     * 无损格式 Flac 的格式码为980
     */
    public static final int LISTEN_MAL_FLAC = 980;

    /**
     * 旧版 Flac 的格式码为256
     */
    public static final int LISTEN_MAL_FLAC_OLD = 256;

}
