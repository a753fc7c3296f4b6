/*
 * Callback base class for ApiClient posts that sorts each reply into success, business failure or
 * network failure and forwards it to overridable hooks. Subclasses override resultSuccess, the two
 * resultFailure overloads, finallyDo, timeOut and NotNet; every callback path ends by calling
 * finallyDo once. headApi holds the request URL set by ApiClient and is cut to its last segment
 * for log lines. Toasts use Utils.getContext.
 */
package com.evrovan.harasssdk.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.utils.Utils;
import com.evrovan.harasssdk.bean.JsonBody;
import com.evrovan.harasssdk.util.NetUtil;
import com.evrovan.jlog.JLog;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口回调
 */
public class ApiResponseHandler extends JsonHttpResponseHandler {
    private String TAG = ApiResponseHandler.class.getName();
    private String headApi = "";
    private Context mContext;
    /**
     * Gates every toast in this class; the hooks are still called when it is false.
     */
    private boolean isShowFailToast = true;

    public ApiResponseHandler(Context context) {
        mContext = context;
    }

    public ApiResponseHandler(Context context, boolean showFailToast) {
        mContext = context;
        isShowFailToast = showFailToast;
    }

    public static boolean isJsonArray(String inString) {
        if (StringUtils.isBlank(inString)) {
            return false;
        }
        inString = inString + "^";
        if (StringUtils.isEmpty(inString))
            return false;
        else {
            return true;
        }
    }

    public void setShowFailToast(boolean isShowFailToast) {
        this.isShowFailToast = isShowFailToast;
    }

    public void setHeadApi(String headApi) {
        this.headApi = headApi;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JLog.i(TAG, "* rqandrp *" + subHeadApi() + "结果：\nthreeServerdata(成功)=" + response.toString());
        String responseBodyStr = response.toString();
        try {
            String jsonStr = StringEscapeUtils.unescapeHtml(responseBodyStr);
            Gson gson = new Gson();
            JsonBody resultBody = gson.fromJson(jsonStr, JsonBody.class);
            // With code 0000 the hook gets a new object holding only data, e.g.
            // {"code":"0000","msg":"x","data":{"id":1}} becomes {"data":{"id":1}}; without a data
            // key it gets the whole response.
            if (resultBody.getCode() != null && resultBody.getCode().equals("0000")) {
                JSONObject responseData = new JSONObject();
                if (response.has("data")) {
                    responseData.put("data", response.getJSONObject("data"));
                    resultSuccess(responseData);
                } else {
                    resultSuccess(response);
                }
            } else if(resultBody.getCode()!=null && resultBody.getCode().equals("0003")){
                resultSuccess(response);
            }
            else {
                // Any other code, including a missing one, fires both resultFailure overloads in
                // turn, so a subclass overriding both is notified twice.
                if (isShowFailToast)
                    Toast.makeText(Utils.getContext(), "操作失败，请您稍后再试！", Toast.LENGTH_SHORT).show();
                resultFailure(resultBody.getMsg());
                resultFailure(resultBody.getCode(), resultBody.getMsg());
            }
        } catch (JSONException e) {
            try {
                if (response.has("data")) {
                    JSONObject responseData = new JSONObject();
                    responseData.put("data", response.getJSONArray("data"));
                    resultSuccess(responseData);
                }
            } catch (JSONException e1) {
                JLog.d(TAG, "JSONException（失败）=" + statusCode + "-" + responseBodyStr);
                e1.printStackTrace();
            }
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finallyDo();
        }
    }

    /**
     * Returns the text after the last slash, e.g. a/b/login gives login; with no slash lastIndexOf
     * gives -1, so the whole string comes back.
     */
    public String subHeadApi() {
        if (!TextUtils.isEmpty(headApi)) {
            return headApi.substring(headApi.lastIndexOf("/") + 1, headApi.length());
        } else return headApi;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JLog.i(TAG, "* rqandrp *" + subHeadApi() + "结果：\nthreeServerdata（失败）=" + statusCode + errorResponse + "throwable:" + throwable.toString());
        // Both failure hooks fire first, with the text ReadDb and the status code as a string,
        // before any classification.
        resultFailure("ReadDb");
        resultFailure(statusCode + "", "ReadDb");
        try {
            // Status 0 is handled as no response received; the throwable's text then picks the
            // timeout hook, the connection hook or a generic network toast.
            if (statusCode == 0) {
                if (throwable.toString().contains("java.net.SocketTimeoutException")) {
                    if (isShowFailToast)
                        Toast.makeText(Utils.getContext(), "网络错误，请您检查网络！", Toast.LENGTH_SHORT).show();
                    JLog.d(TAG, "SocketTimeoutException");
                    timeOut();
                } else if (throwable.toString().contains("java.net.ConnectException")) {
                    JLog.d(TAG, "ConnectException");
                    NotNet();
                } else {
                    if (isShowFailToast)
                        Toast.makeText(Utils.getContext(), "网络错误，请您检查网络!", Toast.LENGTH_SHORT).show();
                }
            }
            if (errorResponse != null) {
                // getString throws JSONException when code is absent; the catch then logs and
                // still calls finallyDo, so it runs once on either path.
                String code = errorResponse.getString("code");
                // Both branches show the same toast and differ only in the log line.
                if (code.equals("")) {
                    JLog.d(TAG, "网络错误：" + statusCode + errorResponse);
                    if (isShowFailToast)
                        Toast.makeText(Utils.getContext(), "操作失败，请您稍后再试!", Toast.LENGTH_SHORT).show();
                } else {
                    JLog.d(TAG, "网络错误：" + code + errorResponse);
                    if (isShowFailToast)
                        Toast.makeText(Utils.getContext(), "操作失败，请您稍后再试!", Toast.LENGTH_SHORT).show();
                }
            }
            finallyDo();
        } catch (Exception e) {
            e.printStackTrace();
            JLog.d(TAG, "* rqandrp *" + subHeadApi() + "结果：\nthreeServerdata（失败）=" + statusCode + errorResponse);
            finallyDo();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        JLog.i(TAG, "* rqandrp *" + subHeadApi() + "结果：\nthreeServerdata（）responseString=" + statusCode + responseString + "throwable:" + throwable.toString());
        // A 200 whose body is the plain text file upload success counts as success: the failure
        // hooks are skipped and finallyDo runs before returning.
        boolean uploadSuccess = statusCode == 200 && responseString != null && responseString.trim().equals("file upload success");
        if (!uploadSuccess) {
            resultFailure("ReadDb");
            resultFailure(statusCode + "", "ReadDb");
        }
        // A null responseString with status 200 throws inside this try; the catch logs it and the
        // finallyDo below still runs.
        try {
            if (statusCode == 200) {
                if (responseString.trim().equals("file upload success")) {
                    JLog.d(TAG, "responseString.trim().equals(file upload success)");
                    finallyDo();
                    return;
                } else {
                    JLog.d(TAG, "!!!!responseString.trim().equals(file upload)");
                }
            }
            if (statusCode == 0) {
                if (throwable.toString().contains("java.net.SocketTimeoutException")) {
                    if (isShowFailToast)
                        Toast.makeText(Utils.getContext(), "网络错误，请您检查网络！", Toast.LENGTH_SHORT).show();
                    JLog.d(TAG, "SocketTimeoutException");
                    timeOut();
                } else if (throwable.toString().contains("java.net.ConnectException")) {
                    JLog.d(TAG, "ConnectException");
                    NotNet();
                } else {
                    if (isShowFailToast)
                        Toast.makeText(Utils.getContext(), "网络错误，请您检查网络!", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            JLog.d(TAG, "* rqandrp *" + subHeadApi() + "结果：\nthreeServerdata（失败）=" + statusCode + "responseString =" + responseString + "throwable:" + throwable.toString());
        }
        // Reached after the try either way; only the upload-success path returns early.
        finallyDo();
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        // Array error bodies only log and call finallyDo; the resultFailure hooks are not called
        // for them.
        super.onFailure(statusCode, headers, throwable, errorResponse);

        JLog.i(TAG, "* rqandrp *" + subHeadApi() + "结果：\nthreeServerdata（失败）errorResponse=" + statusCode + errorResponse + "throwable:" + throwable.toString());

        finallyDo();
    }


    /**
     * 处理在finally中的东西
     */
    public void finallyDo() {

    }

    /**
     * 处理得到有效的返回的JSONObject
     *
     * @param responseObject 返回的JSONObject
     */
    public void resultSuccess(JSONObject responseObject) {

    }

    /**
     * 处理失败的返回的String
     *
     * @param responseString 返回字符串
     */
    public void resultFailure(String responseString) {
        // Default hook only logs; subclasses override it to react to the failure text.
        JLog.d(TAG, "服务器返回（失败）=" + responseString);
    }

    /**
     * 处理失败的返回的String
     *
     * @param requestCode    返回码
     * @param responseString 返回字符串
     */
    public void resultFailure(String requestCode, String responseString) {
        // Receives the code, or the HTTP status as text, alongside the message.
        JLog.d(TAG, "服务器返回（失败）code=" + requestCode + " result=" + responseString);
    }

    public void timeOut() {
        // Default timeout hook only logs whether a ping reaches the network.
        JLog.i(TAG, "* rqandrp *" + subHeadApi() + "结果：\n网络是否用ping通：" + NetUtil.isAvailableByPing());
    }

    public void NotNet() {
        JLog.i(TAG, "* rqandrp *" + subHeadApi() + "结果：\n网络是否用ping通：" + NetUtil.isAvailableByPing());
        // isAvailableByPing is evaluated again here, apart from the log line; its result chooses
        // between the generic failure toast and the network toast.
        if (NetUtil.isAvailableByPing())//true=能上网，false=不能上网
        {
            if (isShowFailToast)
                Toast.makeText(Utils.getContext(), "操作失败，请您稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            if (isShowFailToast)
                Toast.makeText(Utils.getContext(), "网络错误，请您检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
