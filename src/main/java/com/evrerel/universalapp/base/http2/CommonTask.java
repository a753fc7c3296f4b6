/*
 * Sends one JSON request on a background thread and reports the parsed result on the main thread
 * through Callback. Callers fill the body with put and may set the method, timeout and result
 * class, then call query with a path. doInBackground sends the stored session id as the Cookie
 * header and saves any returned cookie as the new one. It hands onPostExecute a status and a
 * payload, which decide among onSuccess, onFailed and onException.
 */
package com.evrerel.universalapp.base.http2;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http2extension.InjectDefaultSettingIntercept;
import com.evrerel.universalapp.login.model.BaseResp;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

/**
 * http请求，自动携带并更新sessionId
 **/
public class CommonTask extends AsyncTask<String, Void, String[]> {

    private static MyLogger mLogger = MyLogger.getLogger(CommonTask.class.getSimpleName());
    /**
     * All settings must be in place before query, because doInBackground reads joReq, method and
     * timeOut only when it runs.
     */
    private JSONObject joReq;
    private Callback callback;
    private String method = "POST";
    private Class resultClass; //需要解析转化的类型，为空时表示解析为JsonObject

    /**
     * 请求结果回调
     */
    public interface Callback {
        void onSuccess(String code, Object response);

        void onException(String code, String message);

        void onFailed(String code, String message);
    }

    /**
     * Used for both the connect and read timeouts; 30 * 1000 gives 30000.
     */
    private int timeOut = 30 * 1000;

    public CommonTask(Callback callBack) {
        super();
        joReq = new JSONObject();
        callback = callBack;
    }

    public CommonTask(Class resultClass, Callback callBack) {
        super();
        joReq = new JSONObject();
        callback = callBack;
        this.resultClass = resultClass;
    }

    public CommonTask put(String key, Object object) {
        joReq.put(key, object);
        return this;
    }

    public void query(String method) {
        // AsyncTask allows execute only once, so each CommonTask instance sends at most one
        // request.
        execute(method);
    }

    public CommonTask method(String method) {
        this.method = method;
        return this;
    }

    @Override
    protected String[] doInBackground(String... params) {
        // result[0] is "success" or "Exception", and result[1] holds the response text or an error
        // message.
        String[] result = {"success", "success"};

        RawBody.Builder rawBuilder = new RawBody.Builder();
        rawBuilder.add(joReq.toString());
        // params[0] is appended after a slash, so it should have no leading slash; for example,
        // "user/login" ends the URL in ":" + PORT_DEFAULT + "/user/login".
        String url = HttpConstant.HTTPSPROTOCOL + "://" + HttpConstant.SERVER + ":" +
                HttpConstant.PORT_DEFAULT + "/"
                + params[0];
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.methord(method);
        mLogger.d("addHeader HttpConstant.sSessionId :" + CommonResource.getInstance().getSessionId());
        requestBuilder.addHeader("Cookie", "" + CommonResource.getInstance().getSessionId())
                .url(url)
                .requestBody(rawBuilder.build());


        Request request = requestBuilder.build();

        HttpConfig.Builder configBuilder = new HttpConfig.Builder();
        configBuilder.intercept(new InjectDefaultSettingIntercept());
        configBuilder.connectionTimeOut(timeOut);
        configBuilder.readTimeOut(timeOut);
        HttpConfig httpConfig = configBuilder.build();
        HttpEngine engine = null;
        try {
            /**
             * create HttpEngine instance and send request
             */
            if (httpConfig != null && request != null) {
                engine = new HttpEngine(httpConfig, request);
            } else {
                throw new IllegalArgumentException("http config and request mush be none null");
            }

            Response response = engine.execute();
            /**
             * business data parse
             */
            result[0] = "success";
            result[1] = response.responseBody().string();
            // A returned cookie replaces the stored session id so the next request sends it; with
            // no cookie, the old id stays.
            if(response.responseBody().getCookie()!=null){
                CommonResource.getInstance().setSessionId(response.responseBody().getCookie());
                mLogger.d("get sSessionId:" + CommonResource.getInstance().getSessionId());
            }else{
                mLogger.d("get sSessionId is null: " + CommonResource.getInstance().getSessionId());
            }

        } catch (Exception exception) {
            /**
             * exception handle
             */
            exception.printStackTrace();
            // Every failure in building, sending or reading the request is reported as "Exception"
            // with a fixed network-unavailable text.
            result[0] = "Exception";
            result[1] = "当前网络不可用，请检查设置";
        } finally {
            if (engine != null) {
                engine.close();
            }
        }
        return result;
    }


    public CommonTask setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    @Override
    protected void onPostExecute(String[] result) {
        if ("success".equals(result[0])) {
            // A missing body still counts as a failure, reported with the code "success".
            if (result[1] == null) {
                callback.onFailed(result[0], "服务异常");
            } else {
                try {
                    if (resultClass == null) {
                        JSONObject jo = JSONObject.parseObject(result[1]);
                        if (jo == null) {
                            callback.onException(result[0], "解析异常");
                        } else {
                            String code = jo.getString("code");
                            // On success, onSuccess receives the literal "success" rather than the
                            // server's code; otherwise onFailed receives the server's code and
                            // message.
                            if (AppConstant.CODE_SUCCESS.equals(code)) {
                                callback.onSuccess(result[0], jo);
                            } else {
                                callback.onFailed(code, jo.getString("message"));
                            }
                        }
                    } else {
                        // resultClass must be a BaseResp type. Any other class fails this cast,
                        // and the catch reports it as a parse error.
                        BaseResp resp = (BaseResp) JSONObject.parseObject(result[1], resultClass);
                        if (resp == null) {
                            callback.onException(result[0], "解析异常");
                        } else {
                            if (AppConstant.CODE_SUCCESS.equals(resp.getCode())) {
                                callback.onSuccess(result[0], resp);
                            } else {
                                callback.onFailed(resp.getCode(), resp.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onException(result[0], "解析异常");
                }
            }
        } else {
            callback.onException(result[0], result[1]);
        }
    }
}
