/*
 * Reports the outcome of deleting a frequent contact and mirrors VoucherAddFriendResolver. It
 * reads the same "friendship_node" from the reply and follows the same branches, but sends the
 * codes 0X19 for success and 0X18 for failure. Those differ from the add resolver's codes, so one
 * Handler can tell deletes from adds. Success carries fixed text. Failures carry errorMessage, a
 * generic text, or a distinct text for exceptions and for transport errors.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import org.json.JSONObject;

public class VoucherDeleteFriendResolver extends HttpJsonResolver<JSONObject> {

    public static final String TAG = "VoucherDeleteFriendResolver";

    // Return codes
    /** 删除我的常用联系人成功 **/
    public static final int RESP_SUCCESS = 0X19;
    /** 删除我的常用联系人失败 **/
    public static final int RESP_FAILURE = 0X18;

    public VoucherDeleteFriendResolver(Handler handler) {
        super(handler);
    }

    public VoucherDeleteFriendResolver(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onResponseSuccess(JSONObject resp) {
        try {
        	// Calling toString on a null resp throws here, and the catch turns that into
        	// RESP_FAILURE.
        	MyLog.d(TAG, "---------JSONObject="+resp.toString());
            JSONObject tokenLoginNode = JsonUtils.getJSONObject(resp,
                    "friendship_node");
            String resultCode = JsonUtils
                    .getString(tokenLoginNode, "resultCode");
            // The literal-first comparison sends a null resultCode to the failure branch without
            // throwing.
            if ("1".equals(resultCode)) {
                popMsg(RESP_SUCCESS,
                        "删除成功");
            } else {
                // 删除失败
                String storeListErrorMsg = JsonUtils.getString(
                        tokenLoginNode, "errorMessage");
                // TextUtils.isEmpty covers both null and "", so either one falls back to the
                // generic delete-failure text.
                if (!TextUtils.isEmpty(storeListErrorMsg)) {
                    // 删除失败,返回错误信息
                    popMsg(RESP_FAILURE, storeListErrorMsg);
                } else {
                    // 删除失败
                    popMsg(RESP_FAILURE, "删除失败");
                }
            }

        } catch (Exception e) {
            // Any exception while reading the node ends as RESP_FAILURE with a text of its own,
            // separate from the transport-error text.
            e.printStackTrace();
            popMsg(RESP_FAILURE, "删除常用联系人异常！");
        }
    }

    @Override
    public void onResponseFailed(int statusCode, String responseBody,
            Throwable error) {
    	MyLog.d(TAG, "---------onResponseFailed");
        // The HTTP status and body are not forwarded; the receiver only sees this fixed string.
        popMsg(RESP_FAILURE, "删除常用联系人出错啦！");
    }

    /**
     * Sends what and obj in a new Message on the inherited handler.
     */
    private void popMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        this.handler.sendMessage(msg);
    }
}
