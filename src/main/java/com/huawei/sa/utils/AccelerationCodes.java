/*
 * Turns numeric result codes into one of four outcome types, and each type into a user-facing
 * Chinese message. Callers pass a raw code to getErrorType and feed its result to getMessage. The
 * two switches are linked only by the four type constants they share.
 */
package com.huawei.sa.utils;

public class AccelerationCodes
{
    public static final int ACCELERATION_SUCC = 0;
    
    public static final int ACCELERATION_FAIL = 1;
    
    public static final int COMMON_ERROR_NEED_OPEN_UDP_ERROR_TYPE = 2;
    
    public static final int ACCELERATION_TIME_UP_ERROR_TYPE = 3;
    
    public static final int PUBKEY_SIZE = 245;
    
    public static final int MESSAGE_SIZE_IS_SMALL = 247;
    
    public static final int AUTH_SECRET_KEY_NOTMATCH = 254;
    
    public static final int SIGN_FAILD = 242;
    
    public static final int POLICY_CONFIG_FILED = -5;
    
    public static final int VALID_ERROR = 252;
    
    public static final int AUTH_KEY_INVALID = 10000;
    
    public static final int AUTH_INVALID_PARAM = 10001;
    
    public static final int AUTH_INVALID_DATA = 10002;
    
    public static final int AUTH_INVALID_SIGN = 10003;
    
    // maps a result code to the message type used by getMessage
    public static int getErrorType(int errorCode)
    {
        // Unlisted codes, including 0, fall to the default and count as success. For example, 247
        // gives type 2, 242 gives type 3, and 12345 gives type 0.
        switch (errorCode)
        {
        
            case SIGN_FAILD:
                return ACCELERATION_TIME_UP_ERROR_TYPE;
            
            case PUBKEY_SIZE:
            case MESSAGE_SIZE_IS_SMALL:
                return COMMON_ERROR_NEED_OPEN_UDP_ERROR_TYPE;
            
            case AUTH_SECRET_KEY_NOTMATCH:
                return ACCELERATION_FAIL;
            
            case VALID_ERROR:
                return ACCELERATION_FAIL;
            
            case AUTH_KEY_INVALID:
                return ACCELERATION_FAIL;
            
            case AUTH_INVALID_PARAM:
                return ACCELERATION_FAIL;
            case AUTH_INVALID_DATA:
                return ACCELERATION_FAIL;
            case AUTH_INVALID_SIGN:
                return ACCELERATION_FAIL;
            
            case POLICY_CONFIG_FILED:
                return ACCELERATION_FAIL;
            
            default:
                return ACCELERATION_SUCC;
        }
    }
    
    /**
     * Expects a type from getErrorType, not a raw code. The four types give a success text, a
     * generic retry-later failure, a retry-after-flight failure and an expired-entitlement notice;
     * the three failure texts also point to the hotline.
     */
    public static String getMessage(int errorCode)
    {
        String result = "";
        
        switch (errorCode)
        {
            case ACCELERATION_SUCC:
                result = "加速成功";
                break;
            
            case ACCELERATION_FAIL:
                result = "加速失败，请稍后重新启动加速或联系客服热线";
                break;
            
            case COMMON_ERROR_NEED_OPEN_UDP_ERROR_TYPE:
                result = "加速失败，请飞行后重新启动加速或联系客服热线";
                break;
            
            case ACCELERATION_TIME_UP_ERROR_TYPE:
                result = "加速权益已到期，请续订续订加速业务或联系客服热线";
                break;
        }
        return result;
    }
}
