/*
 * Builds JSON-RPC 3.0 requests for a company contacts service, posts them through OkHttpUtils and
 * reports the outcome to CallBack listeners. Each public query first calls loginSession. That
 * returns a session cached per phone by CompanySessionManager, or on a cache miss chains
 * getSSOToken and getToken to obtain and cache one. The session then goes into the request params
 * as qytxl_session, is wrapped by createBaseJsonParams, logged with maskSession hiding it, and
 * posted to the same endpoint. A BaseBean reply with a non-null result goes to onSuccess;
 * otherwise the server error becomes an exception, and transport failures toast NETWORK_ERROR
 * before forwarding.
 */
package ralrivia.contactlib.company.model.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import ralrivia.contactlib.company.model.BaseBean;
import ralrivia.contactlib.company.model.CompanyFirstBean;
import ralrivia.contactlib.company.model.CompanyQueryBean;
import ralrivia.contactlib.company.model.DepartmentBean;
import ralrivia.contactlib.company.model.TokenBean;
import ralrivia.contactlib.company.utils.CompanySessionManager;
import ralrivia.contactlib.company.utils.OkHttpUtils;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogicLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkFactory {

    /**
     * User-facing text shown by toast whenever a connectivity check or a request fails at the
     * network level.
     */
    private static String NETWORK_ERROR = "网络不给力，请检查网络设置";

    /**
     * Seconds since the epoch, not milliseconds; used as the JSON-RPC id, so requests built within
     * the same second share one id.
     */
    private static long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }


    /**
     * Wraps method-specific params in the envelope the endpoint expects: id, jsonrpc version, the
     * params object and the method name. A JSONException is only printed, so the returned string
     * holds whichever keys were added before it.
     */
    private static String createBaseJsonParams(JSONObject params, String method) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", genTimeStamp() + "");
            json.put("jsonrpc", "3.0");
            json.put("params", params);
            json.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // Hides the session value before a request is logged
    private static String maskSession(String json, String session) {
        // A null or empty session leaves the text unchanged; otherwise every occurrence is
        // replaced, so {"qytxl_session":"abc"} is logged as {"qytxl_session":"***"}.
        return TextUtils.isEmpty(session) ? json : json.replace(session, "***");
    }

    /**
     * Resolves a session for the phone number. A cached value is delivered synchronously, before
     * this method returns. Otherwise the result arrives later through the getSSOToken and then
     * getToken chain, and a failure in either step is forwarded unchanged to callBack.
     */
    public static void loginSession(Context context, String phone, CallBack<String> callBack) {
        String accountSession = CompanySessionManager.getAccountSession(phone);
        if (!TextUtils.isEmpty(accountSession)) {
            callBack.onSuccess(accountSession);
            return;
        }
        getSSOToken(phone,context, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                getToken(context, result, new CallBack<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean result) {
                        // Caches the new session under the phone so later calls take the fast path
                        // above. expire_time must be a numeric string, or Long.parseLong throws
                        // inside this callback before callBack is reached.
                        CompanySessionManager.setAccountSession(phone, result.getQytxl_session(), Long.parseLong(result.getExpire_time()));
                        callBack.onSuccess(result.getQytxl_session());
                    }

                    @Override
                    public void onFailure(Exception e) {
                        callBack.onFailure(e);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    public static void getSSOToken(String accountId, Context context, CallBack<String> callBack){
    }

    /**
     * Exchanges an SSO token for a session through the auth/token/login method. The return value
     * is always an empty string; the outcome is delivered only through callBack.
     */
    private static String getToken(final Context context, String token, final CallBack<TokenBean> callBack) {

        // When offline this toasts and returns without posting, so callBack receives neither
        // onSuccess nor onFailure in that case.
        if (!juageNetWork(context)) {
            return "";
        }

        JSONObject object = new JSONObject();
        try {
            object.put("client_id", "4");
            object.put("from", "3.4.0");
            object.put("version", AndroidUtil.getVerCode(context));
            object.put("token", token);
            object.put("token_type", "RCS");
            object.put("device_id", AndroidUtil.getDeviceId(context));
            object.put("sourceid", "001003");
            object.put("imsi", AndroidUtil.getIMSI(context));
            object.put("clientTypeId", "5");
            object.put("qytxl_token", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = createBaseJsonParams(object, "auth/token/login");


        OkHttpUtils.post("https://api.contacts.example/pim/jsonrpc_api.php", new LogWrapperCallback<BaseBean<TokenBean>>("getToken") {

            @Override
            public void onInterceptOriginText(String origin) {
                // The login response carries the session, so its text is not logged
                LogicLog.i("通讯录", "getToken返回结果");
            }

            @Override
            public void onSuccess(BaseBean<TokenBean> response) {
                TokenBean result = response.getResult();
                // A BaseBean with no result is treated as a server-side error, and its error
                // message becomes the exception text.
                if (result != null) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onFailure(new Exception(response.getError().getMessage()));
                }
            }

            @Override
            public void onFailure(Exception e, int id) {
                // Transport failures reach the caller as a new exception with fixed text, so the
                // original exception is not passed on.
                toast(context, NETWORK_ERROR);
                callBack.onFailure(new Exception("网络连接失败，请检查网络设置"));
            }
        }, json);
        return "";
    }

    /**
     * Returns false and shows NETWORK_ERROR when AndroidUtil reports no connection; getToken stops
     * before building its request.
     */
    private static boolean juageNetWork(Context context) {
        if (!AndroidUtil.isNetworkConnected(context)) {
            toast(context, NETWORK_ERROR);
            return false;
        }
        return true;
    }


    private static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the enterprise list for the phone's session via eab/enterprise/getList. On success
     * it passes the whole BaseBean, not just its result, to callBack.
     */
    public static void getCompanyList(final Context context, final String phone, final CallBack<BaseBean<CompanyFirstBean>> callBack) {
        loginSession(context, phone, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject params = new JSONObject();
                try {
                    params.put("qytxl_session", result);
                    params.put("from", "3.4.0");
                    params.put("version", AndroidUtil.getVerCode(context));
                    params.put("device_id", AndroidUtil.getDeviceId(context));
                    params.put("client_id", "4");
                    // isAdc is sent as a JSON number, while client_id is sent as a string.
                    params.put("isAdc", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json = createBaseJsonParams(params, "eab/enterprise/getList");
                Log.i("NetWorkFactory-Company", maskSession(json, result));
                OkHttpUtils.post("https://api.contacts.example/pim/jsonrpc_api.php", new LogWrapperCallback<BaseBean<CompanyFirstBean>>("getCompanyList") {
                    @Override
                    public void onSuccess(BaseBean<CompanyFirstBean> response) {
                        Log.i("NetWorkFactory-Company", response.toString());

                        CompanyFirstBean result = response.getResult();
                        // A response without a result is logged with the server's message, and
                        // that same message becomes the exception text for callBack.
                        if (result != null) {
                            callBack.onSuccess(response);
                            LogicLog.i("通讯录", "getCompanyList().企业列表请求成功...");
                        } else {
                            LogicLog.i("通讯录", "getCompanyList().企业列表请求失败..." + response.getError().getMessage());
                            callBack.onFailure(new Exception(response.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(Exception e, int id) {
                        toast(context, NETWORK_ERROR);
                        callBack.onFailure(e);
                    }
                }, json);

            }

            @Override
            public void onFailure(Exception e) {
                // Reached when loginSession fails, whether from the SSO step or the token
                // exchange.
                toast(context, NETWORK_ERROR);
                callBack.onFailure(e);
            }
        });
    }


    /**
     * Loads one department of an enterprise via eab/io/sync/department/getDetail. When the result
     * is empty, the server message is shown as a toast and callBack receives a generic exception
     * instead of that message.
     */
    public static void getDepartmentDetail(final Context context,
                                           final String phone,
                                           final String enterpriseId,
                                           final String departmentId,
                                           final CallBack<BaseBean<DepartmentBean>> callBack) {
        loginSession(context, phone, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject params = new JSONObject();
                try {
                    params.put("qytxl_session", result);
                    params.put("from", "3.4.0");
                    params.put("version", AndroidUtil.getVerCode(context));
                    params.put("device_id", AndroidUtil.getDeviceId(context));
                    params.put("client_id", "4");
                    params.put("enterpriseId", enterpriseId);
                    params.put("departmentId", departmentId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = createBaseJsonParams(params, "eab/io/sync/department/getDetail");
                Log.i("NetWorkFactory-Detail", maskSession(json, result));

                OkHttpUtils.post("https://api.contacts.example/pim/jsonrpc_api.php", new LogWrapperCallback<BaseBean<DepartmentBean>>("getDepartmentDetail") {
                    @Override
                    public void onSuccess(BaseBean<DepartmentBean> response) {
                        Log.i("NetWorkFactory-Detail", response.toString());

                        DepartmentBean result = response.getResult();
                        if (result != null) {
                            callBack.onSuccess(response);
                        } else {
                            toast(context, response.getError().getMessage());
                            callBack.onFailure(new Exception("请求错误"));
                        }
                    }

                    @Override
                    public void onFailure(Exception e, int id) {
                        toast(context, NETWORK_ERROR);
                        callBack.onFailure(e);
                    }
                }, json);

            }

            @Override
            public void onFailure(Exception e) {
                toast(context, NETWORK_ERROR);
                callBack.onFailure(e);
            }
        });
    }

    /**
     * Searches the given enterprises for matchHint via eab/io/query, asking for 15 rows per
     * request.
     */
    public static void enterpriseQuery(final Context context,
                                       final String phone,
                                       final List<String> enterpriseId,
                                       final String matchHint,
                                       final CallBack<BaseBean<CompanyQueryBean>> callBack) {
        loginSession(context, phone, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject params = new JSONObject();
                try {
                    params.put("qytxl_session", result);
                    params.put("from", "3.4.0");
                    params.put("version", AndroidUtil.getVerCode(context));
                    params.put("device_id", AndroidUtil.getDeviceId(context));
                    params.put("client_id", "4");
                    // The list is sent as a JSON array, so two ids arrive as ["a","b"] rather than
                    // as one string; an empty list is sent as [].
                    params.put("enterpriseId", new JSONArray(enterpriseId));
                    params.put("matchHint", matchHint);
                    params.put("rowCount", 15);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = createBaseJsonParams(params, "eab/io/query");
                Log.i("NetWorkFactory-Query", maskSession(json, result));

                OkHttpUtils.post("https://api.contacts.example/pim/jsonrpc_api.php", new LogWrapperCallback<BaseBean<CompanyQueryBean>>("enterpriseQuery") {
                    @Override
                    public void onSuccess(BaseBean<CompanyQueryBean> response) {
                        CompanyQueryBean result = response.getResult();
                        if (result != null) {
                            callBack.onSuccess(response);
                            LogicLog.i("通讯录", "企业通讯录搜索.企业列表请求成功...");
                        } else {
                            // The server message is shown to the user here, and callBack receives
                            // only the generic error text.
                            toast(context, response.getError().getMessage());
                            LogicLog.i("通讯录", "企业通讯录搜索.企业列表返回空...");
                            callBack.onFailure(new Exception("请求错误"));
                        }
                    }

                    @Override
                    public void onFailure(Exception e, int id) {
                        // This failure path logs the exception itself before toasting, unlike the
                        // other queries.
                        LogicLog.i("通讯录", "企业列表失败", e);
                        toast(context, NETWORK_ERROR);
                        callBack.onFailure(e);
                    }
                }, json);

            }

            @Override
            public void onFailure(Exception e) {
                toast(context, NETWORK_ERROR);
                callBack.onFailure(e);
            }
        });
    }

    /**
     * Asks eab/department/check/update about department changes for one enterprise. Unlike the
     * other queries, its params omit from, and it uses a plain ResultCallback without the
     * response-logging wrapper.
     */
    public static void checkUpdateDepartment(final Context context,
                                             final String phone,
                                             final String enterpriseId,
                                             final CallBack<String> callBack) {
        loginSession(context, phone, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject params = new JSONObject();
                try {
                    params.put("qytxl_session", result);
                    params.put("version", AndroidUtil.getVerCode(context));
                    params.put("device_id", AndroidUtil.getDeviceId(context));
                    params.put("client_id", "4");
                    params.put("enterpriseId", enterpriseId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = createBaseJsonParams(params, "eab/department/check/update");

                OkHttpUtils.post("https://api.contacts.example/pim/jsonrpc_api.php", new OkHttpUtils.ResultCallback<String>() {

                    @Override
                    public void onFailure(Exception e, int id) {
                        // Transport failures toast and are forwarded to callBack with the original
                        // exception.
                        toast(context, NETWORK_ERROR);
                        callBack.onFailure(e);
                    }

                    @Override
                    public void onSuccess(String response) {

                    }
                }, json);

            }

            @Override
            public void onFailure(Exception e) {
                toast(context, NETWORK_ERROR);
                callBack.onFailure(e);
            }
        });
    }


    /**
     * Listener used by every public method here. Failures carry the server's error message, a
     * fixed text, or the transport exception, depending on which path failed.
     */
    public interface CallBack<T> {

        void onSuccess(T result);

        void onFailure(Exception e);

    }

    /**
     * Response callback that logs each raw response text under the request name given as its tag.
     * getToken overrides onInterceptOriginText so the session-bearing reply is not written out.
     */
    private static abstract class LogWrapperCallback<T> extends OkHttpUtils.ResultCallback<T> {

        private String tag = "LogWrapperCallback";

        private LogWrapperCallback(String tag) {
            this.tag = tag;
        }

        @Override
        public void onInterceptOriginText(String origin) {
            // Writes the tag, for example getCompanyList, followed by the result marker and the
            // full raw response text.
            LogicLog.i("通讯录", tag + "返回结果", origin);
        }
    }
}
