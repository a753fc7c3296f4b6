/*
 * Logs in or registers a user by phone number through CreateUserApi and copies the returned
 * profile into the PersonalInfo and CommonResource singletons. login and register both go through
 * doLogin on the shared instance; register first clears the stored profile with logout and flags
 * the request as a registration. Every request is refused unless the app's signing MD5 matches one
 * of three configured values. The request runs on the io scheduler and each outcome reaches the
 * LoginCallback on the main thread, with errors reported through onFailed rather than thrown.
 */
package com.evrerel.universalapp.login;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.login.model.UserLevelInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.LoginCallback;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Response;

public class LoginManager2 {

    private static LoginManager2 instance = null;

    /**
     * Lazily created shared instance. The constructor stays public, yet login and register always
     * delegate to this instance.
     */
    public static synchronized LoginManager2 getInstance() {
        if (instance == null) {
            instance = new LoginManager2();
        }
        return instance;
    }

    private static final MyLogger LOGGER = MyLogger.getLogger(LoginManager2.class.getSimpleName());

    public LoginManager2() {
    }

    /**
     * Session id and login flag are set before the try, so they stick even when a later field
     * fails. An exception stops the copy at that field, leaves the remaining fields at their
     * previous values, and is only logged. An absent firstloginflag becomes false, roleflag
     * becomes 0, and both visibility flags become 1.
     */
    private void updatePersonalInfo(JSONObject user) {
        CommonResource.getInstance().setSessionId(user.getString("sessionId"));
        PersonalInfo.getInstance().setLogin(true);
        try {
            PersonalInfo.getInstance().setPassId(user.getString("passId"));
            PersonalInfo.getInstance().setNickname(user.getString("nickname"));
            PersonalInfo.getInstance().setPhoneNo(user.getString("mobileNumber"));
            PersonalInfo.getInstance().setProvince(user.getString("province"));
            PersonalInfo.getInstance().setProvinceCodeStatic(user.getString("provCode"));
            PersonalInfo.getInstance().setCityStatic(user.getString("city"));
            PersonalInfo.getInstance().setCityCodeStatic(user.getString("cityCode"));
            PersonalInfo.getInstance().setHeadUrl(user.getString("headImg"));
            PersonalInfo.getInstance().setGender(user.getString("sex"));
            PersonalInfo.getInstance().setBirthday(user.getString("bob"));
            PersonalInfo.getInstance().setRegisterTime(user.getString("registerTime"));
            PersonalInfo.getInstance().setUpdateTime(user.getString("updateTime"));
            PersonalInfo.getInstance().setFid(user.getString("fid"));
            PersonalInfo.getInstance().setFamilyName(user.getString("fname"));
            PersonalInfo.getInstance().setFirstloginflag(user.getBoolean("firstloginflag") == null ? false :
                    user.getBoolean("firstloginflag"));
            PersonalInfo.getInstance().setRoleflag(user.getInteger("roleflag") != null ? user.getInteger("roleflag") :
                    0);
            PersonalInfo.getInstance().setImFamilyId(user.getString("imFamilyId"));
            PersonalInfo.getInstance().setLocationIsVisible(user.getInteger("locationIsVisible") == null ? 1 :
                    user.getInteger("locationIsVisible"));
            PersonalInfo.getInstance().setDeviceIsVisible(user.getInteger("deviceIsVisible") != null ? user.getInteger
                    ("deviceIsVisible") : 1);

            // The nested userLevelInfo object is re-serialized and parsed into UserLevelInfo. When
            // it is absent, any previously stored level info is kept.
            if (user.getJSONObject("userLevelInfo") != null) {
                UserLevelInfo userLevelInfo = JSON.parseObject(user.getJSONObject("userLevelInfo").toJSONString(), UserLevelInfo.class);
                PersonalInfo.getInstance().setUserLevelInfo(userLevelInfo);
            }
            
            // Coordinates and the location province code are written only when their keys exist,
            // so a response without them keeps the old values.
            if (user.containsKey("currentLatitude")) {
                PersonalInfo.getInstance().setCurrentLatitude(user.getDouble("currentLatitude"));
            }
            
            if (user.containsKey("currentLongitude")) {
                PersonalInfo.getInstance().setCurrentLongitude(user.getDouble("currentLongitude"));
            }
            
            if (user.containsKey("provinceCodeByLocation")) {
                PersonalInfo.getInstance().setProvinceCodeByLocation(user.getString("provinceCodeByLocation"));
            }

        }catch (Exception e) {
            if(e.getMessage() != null) {
                LOGGER.e(e.getMessage());
            }
        }
    }

    /**
     * Order matters: the signature check returns before any state changes, and registration clears
     * the profile before sending. AppConstant.USER_PHONE is set before the request, so it holds
     * the number even when the call fails. isRegisterUser is sent only for registration, always
     * with the value false.
     */
    private void doLogin(final String phoneNo, final boolean isLogin, final LoginCallback callback) {
            if (!checkSignature()) {
                if(callback != null) {
                    callback.onFailed("", "签名验证不通过");
                }
              return;
            }
        if (!isLogin) {
            logout();
        }
        AppConstant.USER_PHONE = phoneNo;
        HashMap headMap = new HashMap();
        headMap.put("Content-Type", "application/json;charset=UTF-8");
        HashMap parameters = new HashMap();
        parameters.put("msisdn", phoneNo);
        parameters.put("channelId", AppConstant.CHANNEL_ID);
        if (!isLogin) {
            parameters.put("isRegisterUser", isLogin);
        }
        CreateUserApi createUserApi = CreateUserApiHolder.getCreateUserApi();
        Observable<Response<CommonHttpResult<Object>>> observable = createUserApi.createUser(headMap, parameters);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<CommonHttpResult<Object>>>() {
                    @Override
                    public void onNext(Response<CommonHttpResult<Object>> value) {
                        try {

                            // A usable reply needs a non-null Response with a body and a 2xx
                            // status. Anything else falls to the failure branch below and returns
                            // without touching the profile.
                            if (null != value && null != value.body() && value.isSuccessful()) {
                                CommonHttpResult<Object> result = value.body();
                                String code = result.getCode();
                                String message = result.getMessage();
                                Object o = result.getData();
                                // During registration, code "5201009" is reported as success
                                // without copying any profile data.
                                if (!isLogin && "5201009".equals(code)) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                    return;
                                }
                                // Code "1000000" converts the data to a fastjson JSONObject. If
                                // the data is null or not a JSON object, the resulting exception
                                // ends in the catch below, which reports onFailed with an empty
                                // code and the exception message.
                                if ("1000000".equals(code)) {
                                    LOGGER.e("login_process login successfully!");
                                    JSONObject user = (JSONObject) JSONObject.toJSON(o);
                                    updatePersonalInfo(user);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.onFailed(code, message);
                                    }
                                    LOGGER.e("login failed  code: " + code + "   msg:" + message);
                                }
                            } else {
                                if (value != null && value.body() != null) {
                                    if (callback != null) {
                                        callback.onFailed(String.valueOf(value.code()), value.message());
                                    }
                                    LOGGER.e("login_process" + "  服务器异常 response isSuccessful:" + value.isSuccessful() + value.code());
                                } else {
                                    // Here the retry-later text is passed as the code argument and
                                    // "server error response null" as the message.
                                    if (callback != null) {
                                        callback.onFailed("服务器开小差中，请稍后再试！", "server error response null");
                                    }
                                    LOGGER.e("login_process" + "服务器开小差中，请稍后再试！");
                                }
                                return;
                            }
                            LOGGER.d("login_process end login");
                        } catch (Exception e) {
                            LOGGER.e(e.getMessage());
                            if (callback != null) {
                                callback.onFailed("", e.getMessage());
                            }
                        }
                    }
                    // For transport errors, the code becomes the login_error string when a context
                    // exists and the network is down, and "network exception" otherwise. The
                    // message is the throwable's own and may be null.
                    @Override
                    public void onError(Throwable e) {
                        String code = "";
                        String msg = e.getMessage();
                        Context context = CommonResource.getInstance().getAppContext();
                        if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
                            code = CommonResource.getInstance().getAppContext().getString(R.string.login_error);
                        } else {
                            code = "network exception";
                        }
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                        LOGGER.e("login failed  code: " + code + "   msg:" + msg);
                    }

                    @Override
                    public void onComplete() {
                        // Disposes this observer after the single response, so it holds no further
                        // subscription.
                        dispose();
                    }
                });
    }

    /**
     * Delegates to the shared instance with isLogin true, whichever instance receives the call.
     */
    public void login(String phoneNo, LoginCallback callback) {
        getInstance().doLogin(phoneNo, true, callback);
    }

    /**
     * Clears the login state and a subset of profile fields, and sets the session id to an empty
     * string, not null. Fields such as gender, province name, family id and coordinates are left
     * as they were.
     */
    public void logout() {
        PersonalInfo.getInstance().setLogin(false);
        PersonalInfo.getInstance().setPassId(null);
        PersonalInfo.getInstance().setToken(null);
        PersonalInfo.getInstance().setPhoneNo(null);
        PersonalInfo.getInstance().setNickname(null);
        PersonalInfo.getInstance().setProvinceCodeStatic(null);
        PersonalInfo.getInstance().setCity(null);
        PersonalInfo.getInstance().setCityCode(null);
        PersonalInfo.getInstance().setHeadUrl(null);
        PersonalInfo.getInstance().setBirthday(null);
        PersonalInfo.getInstance().setScanBindVisible(false);
        PersonalInfo.getInstance().setGetScanBindVisibleSuccess(false);
        PersonalInfo.getInstance().setRegisterTime(null);
        PersonalInfo.getInstance().setUpdateTime(null);
        PersonalInfo.getInstance().setUserLevelInfo(null);
        CommonResource.getInstance().setSessionId("");
    }

    /**
     * Delegates to the shared instance with isLogin false, which clears the profile before
     * sending.
     */
    public void register(String phoneNo, LoginCallback callback) {
        getInstance().doLogin(phoneNo, false, callback);
    }

    /**
     * Removes colons from each configured fingerprint and compares it case-insensitively with the
     * result of CommonUtil.getSignMd5Str, so "AB:CD" matches "abcd". Null constants are skipped,
     * and the first match returns true.
     */
    public boolean checkSignature() {
        final Context context = CommonResource.getInstance().getAppContext();
        String md5 = CommonUtil.getSignMd5Str(context);
        if (AppConstant.HOST_APP_SIGN_MD5 != null && (AppConstant.HOST_APP_SIGN_MD5.replace(":", "")).equalsIgnoreCase(md5)) {
            return true;
        } else if (AppConstant.HOST_APP_SIGN_MD5_UAT != null && (AppConstant.HOST_APP_SIGN_MD5_UAT.replace(":", "")).equalsIgnoreCase(md5)) {
            return true;
        } else if (AppConstant.HOST_APP_SIGN_MD5_DEV != null && (AppConstant.HOST_APP_SIGN_MD5_DEV.replace(":", "")).equalsIgnoreCase(md5)) {
            return true;
        }
        return false;
    }
}
