/*
 * Handles the getAccountBill_node reply with the same status rules and message codes as
 * BillAndDetailResolver. A network failure becomes NET_ERR with any failure text. resultCode "1"
 * with an absent or empty errorCode, or resultCode "0" with errorCode "-20013", goes to
 * parseBillJson with MSG_BILL_OK or MSG_BILL_SPECIAL_CODE. Any other reply sends MSG_BILL_ERROR,
 * with errorMessage as obj when it is non-empty.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.YhAccessBillBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 *
 * 账单和详单账户解析
 *
 */
public class BillAndDetailResolverByZc extends HttpJsonResolver< JSONObject > {
    public static final String TAG = "BillAndDetailResolverByZc";

    public static final int MSG_BILL_OK = 1003;
    public static final int MSG_BILL_ERROR = 1004;

    /**
     * The three message codes share their values (1003, 1004, 4016) with BillAndDetailResolver.
     */
    public static final int MSG_BILL_SPECIAL_CODE = 4016;

    public BillAndDetailResolverByZc(Handler handler, Context view) {
        super(handler, view);
    }

    public BillAndDetailResolverByZc(Handler handler) {
        super(handler);
    }

    @Override
    public void onResponseFailed(int action, String message, Throwable th) {
        if (!TextUtils.isEmpty(message)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, message));
        } else { // 给出自定义提示
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    /**
     * 1.状态码为1且无错误码时，解析账单 <br>
     * 2.状态码为0且错误码为-20013时，同样解析账单<br>
     * 3.其余情况发送失败消息
     */
    @Override
    public void onResponseSuccess(JSONObject result) {
        JSONObject resultOb = JsonUtils.getJSONObject(result, "getAccountBill_node");
        if (resultOb != null) {
            String errormsg = JsonUtils.getString(resultOb, "errorMessage");
            String errorCode = JsonUtils.getString(resultOb, "errorCode");
            String resultCode = JsonUtils.getString(resultOb, "resultCode");
            // The success test runs before the -20013 test; e.g. resultCode "0" with errorCode
            // "-20013" selects MSG_BILL_SPECIAL_CODE.
            if (!TextUtils.isEmpty(resultCode) && ("1").equals(resultCode)
                    && (errorCode == null || ("").equals(errorCode))) {
                parseBillJson(resultOb, MSG_BILL_OK, errormsg);
                return;
            } else if (!TextUtils.isEmpty(resultCode) && ("0").equals(resultCode)
                    && ("-20013").equals(errorCode)) {
                parseBillJson(resultOb, MSG_BILL_SPECIAL_CODE, errormsg);
                return;
            } else if (!TextUtils.isEmpty(errormsg)) {
                handler.sendMessage(handler.obtainMessage(MSG_BILL_ERROR, errormsg));
                return;
            }
        }
        // Missing node, or a failure without errorMessage.
        handler.sendEmptyMessage(MSG_BILL_ERROR);
    }

    /**
     * 账单解析尚未实现，不发送任何消息
     */
    private void parseBillJson(JSONObject resultOb, int success, String errormsg) {
        JsonUtils.getJSONObject(resultOb, "resultObj");
        new YhAccessBillBean();
    }
}
