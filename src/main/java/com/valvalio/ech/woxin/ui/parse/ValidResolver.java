/*
 * Checks whether the session reply reports success. Only a "session_node" whose resultCode is "1"
 * sends VALID_SUC. A null reply, a missing node or any other code falls through to a single
 * VALID_FAIL message. Both outcomes are logged under the tag "ssoLogin".
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import org.json.JSONObject;

public class ValidResolver extends HttpJsonResolver<JSONObject>
{

    public static final int VALID_SUC = 7712;
    public static final int VALID_FAIL = 15424;

    public ValidResolver(Handler handler)
    {
        super(handler);
    }

    @Override
    public void onResponseSuccess(JSONObject resp)
    {
        // The nested checks return early only on success, so every other path reaches the shared
        // failure message at the end.
        if (resp != null)
        {
            JSONObject session = JsonUtils.getJSONObject(resp, "session_node");
            if (session != null)
            {
                String resultCode = JsonUtils.getString(session, "resultCode");
                if ("1".equals(resultCode))
                {
                    MyLog.d("ssoLogin", "sso valid is success");
                    handler.sendEmptyMessage(VALID_SUC);
                    return;
                }
            }
        }
        MyLog.d("ssoLogin", "sso valid is fail");
        handler.sendEmptyMessage(VALID_FAIL);
    }

    @Override
    public void onResponseFailed(int statusCode, String responseBody,
            Throwable error)
    {

    }
}
