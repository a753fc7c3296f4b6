/*
 * Intercepts each outgoing request, copies it into a builder and adds session, region, app
 * version, OS and language headers. It then hands the rebuilt request on with chain.process. The
 * values are read from SessionProvider, PersonalInfo and the app context on every call, so the
 * headers reflect the state at send time.
 */
package com.evrerel.universalapp.base.http2extension;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evrerel.universalapp.base.http.SessionProvider;
import com.evrerel.universalapp.base.http2.Interceptor;
import com.evrerel.universalapp.base.http2.Request;
import com.evrerel.universalapp.base.http2.Response;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.PackageUtil;

import java.io.IOException;

public class InjectDefaultSettingIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // cookie
        String sessionId = SessionProvider.getSessionID().replaceFirst("^JSESSIONID=", "");
        builder.addHeader("Cookie", "JSESSIONID=" + sessionId);
        builder.addHeader("JSESSIONID", sessionId);
        // provCode
        String provCode = PersonalInfo.getInstance().getProvinceCodeStatic();
        // Each region header is added only when its value is neither null nor empty.
        if (!TextUtils.isEmpty(provCode))
            builder.addHeader("provCode", provCode);
        // cityCode
        String cityCode = PersonalInfo.getInstance().getCityCodeStatic();
        if (!TextUtils.isEmpty(cityCode))
            builder.addHeader("cityCode", cityCode);
        // user selected city / province
        String mCityCode = PersonalInfo.getInstance().getCityCode();
        if (!TextUtils.isEmpty(mCityCode))
            builder.addHeader("userSelectedCityCode", mCityCode);
        String mProvinceCode = PersonalInfo.getInstance().getProvinceCode();
        if (!TextUtils.isEmpty(mProvinceCode))
            builder.addHeader("userSelectedProvCode", mProvinceCode);

        // version
        Context context = CommonResource.getInstance().getAppContext();
        String versionName = PackageUtil.getShowVersionName(PackageUtil.getPackageVersionName(context, context.getPackageName()));

        if (!TextUtils.isEmpty(versionName))
            builder.addHeader("version", versionName.toLowerCase().replaceAll("_beta", ""));

        // OS
        builder.addHeader("OS", "2");

        // OSVersion
        builder.addHeader("OSVersion", Build.VERSION.RELEASE);

        // language
        builder.addHeader("language", "0");
        // Continues the chain with the new request and returns its response unchanged.
        return chain.process(builder.build());
    }
}
