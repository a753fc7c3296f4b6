/*
 * Handles the reply to a feedback submission stored under "feedback_node". Success needs a
 * resultCode of "1" and a null or empty errorCode, and sends an empty FEED_BACK_SUCCESS. A failure
 * that has an errorMessage sends FEED_BACK_FAIL with that text. Every other path, including a null
 * reply or a missing node, reaches one empty FEED_BACK_FAIL at the end. HTTP failures are sent as
 * the inherited NET_ERR code.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class VoiceAdviceResolver extends HttpJsonResolver<JSONObject>
{

    public static final int FEED_BACK_SUCCESS = 0X2722;
    public static final int FEED_BACK_FAIL = 5009;

    public VoiceAdviceResolver(Handler handler)
    {
        super(handler);
    }

    @Override
    public void onResponseFailed(int statusCode, String responseBody,
            Throwable error)
    {

        // The response body is attached only when it is non-empty. Otherwise NET_ERR is sent with
        // a null obj.
        if (!TextUtils.isEmpty(responseBody))
        {

            handler.sendMessage(handler.obtainMessage(NET_ERR, responseBody));
            return;
        }
        else
        {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
            return;
        }
    }

    @Override
    public void onResponseSuccess(JSONObject resp)
    {
        if (resp != null)
        {
            JSONObject feedBackObj = JsonUtils.getJSONObject(resp,
                    "feedback_node");

            if (feedBackObj != null)
            {

                String errorCode = JsonUtils.getString(feedBackObj, "errorCode");
                String resultCode = JsonUtils.getString(feedBackObj,
                        "resultCode");
                String errorMession = JsonUtils.getString(feedBackObj,
                        "errorMessage");

                // For example, a resultCode of "1" with an errorCode of "" succeeds. A resultCode
                // of "1" with any non-empty errorCode goes to the failure branch.
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
                        && (errorCode == null || "".equals(errorCode)))
                {
                    handler.sendEmptyMessage(FEED_BACK_SUCCESS);
                    return;
                }
                else
                {
                    // If errorMessage is empty, this block does not return, and control drops to
                    // the shared message-less failure below.
                    if (!TextUtils.isEmpty(errorMession))
                    {
                        handler.sendMessage(handler.obtainMessage(
                                FEED_BACK_FAIL, errorMession));
                        return;
                    }
                }
            }
        }
        // This is reached for a null reply, a missing node, or a failure with no message, and obj
        // is null in every one of those cases.
        handler.sendEmptyMessage(FEED_BACK_FAIL);
    }
}
