/*
 * Maps raw acceleration status codes to one of four categories, and maps categories to user-facing
 * Chinese messages. The categories 0 to 3 that getErrorCategory returns are exactly the cases
 * getStatusMessage handles.
 */
package com.huawei.savip.utils;

public class AccelerationStatus {

    public static int getErrorCategory(int statusCode) {

        // Any code not listed yields 0, which getStatusMessage turns into its success message; for
        // example getErrorCategory(500) gives 0.
        switch (statusCode) {
            case 10000:
            case 10001:
            case 10002:
            case 10003:
            case -5:
            case 252:
            case 254:
                return 1;

            case 242:
                return 3;

            case 245:
            case 247:
                return 2;
            default:
                return 0;
        }
    }

    public static String getStatusMessage(int statusCode) {
        String result = "";
        // A value outside 0 to 3 returns the empty string, not null.
        switch (statusCode) {
            case 0:
                result = "加速成功";
                break;
            case 1:
                result = "加速失败，请稍后重新启动加速或联系客服热线";
                break;
            case 2:
                result = "加速失败，请飞行后重新启动加速或联系客服热线";
                break;
            case 3:
                result = "加速权益已到期，请续订续订加速业务或联系客服热线";
                break;
            default:
                break;
        }
        return result;
    }
}
