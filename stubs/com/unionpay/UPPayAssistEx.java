// Stand-in for the UnionPay payment plugin (no registry serves it). Payment can't be had here: no pay
// screen starts, so no payment result ever arrives and nothing is paid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
