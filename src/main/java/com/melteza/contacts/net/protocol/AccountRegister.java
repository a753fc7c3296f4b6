/*
 * Builds the body of an account registration request and sends it as a POST through HttpTask. The
 * body is assembled once, in the constructor, from device and display facts, so the registration
 * time and every field stay the same on each retry the task makes; the request goes out only when
 * the task is started as a thread.
 */
package com.melteza.contacts.net.protocol;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import cn.cj.pe.AppInfo;

import com.melteza.contacts.net.protocol.httpclient.HttpTask;
import com.melteza.contacts.net.protocol.httpclient.ProtocolHandler;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.PersistTool;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.entity.StringEntity;

public class AccountRegister extends HttpTask {
    private final static String URL = HOST + ":8333/mig/p/account/register";

    public AccountRegister(ProtocolHandler handler, String callingId) {
        // The body is built here, on the caller's thread, before the task starts; a null callingId
        // leaves the X-UP-CALLING-LINE-ID header unset.
        super(URL, buildRegisterRequestData(), handler);
        if (callingId != null)
            super.setCallingId(callingId);
    }

    public static StringEntity buildRegisterRequestData() {
        WindowManager wm = (WindowManager) AppInfo.getApp().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Width and height in pixels joined by '*', for example 1080*1920.
        String resolution = display.getWidth() + "*" + display.getHeight();
        String osVer = "ANDROID" + android.os.Build.VERSION.RELEASE;

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The time is written in UTC+8 to match the offset. '%2B' is the URL-encoded '+'.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String date2 = sdf.format(date) + "%2B08:00";

        // Fields are joined as key=value pairs separated by '&', with values appended as they are;
        // client_ver is the channel string followed by the stored login_type_register value, or
        // ".ty00" when none is stored, and device_id and device_token both carry the same unique
        // ID.
        final String strConfig = new StringBuilder()
                .append("ver=").append("1.0").append("&")
                .append("reg_code=").append("JHPE").append("&")
                .append("reg_time=").append(date2).append("&")
                .append("phone_type=").append("AC20X").append("&")
                .append("client_ver=").append(AndroidUtil.getMIGChannel() + PersistTool.getString("login_type_register", ".ty00")).append("&")
                .append("os_ver=").append(osVer).append("&")
                .append("manufactor=").append(Build.MANUFACTURER).append("&")
                .append("model=").append(Build.MODEL).append("&")
                .append("resolution=").append(resolution).append("&")
                .append("imei=").append(AndroidUtil.getDeviceId(AppInfo.getApp())).append("&")
                .append("imsi=").append(AndroidUtil.getIMSI(AppInfo.getApp())).append("&")
                .append("device_id=").append(AndroidUtil.getUniqueID(AppInfo.getApp())).append("&")
                .append("device_token=").append(AndroidUtil.getUniqueID(AppInfo.getApp())).append("&")
                .append("client_name=").append("")
                .append("&")
                .append("purpose=").append("release").append("&")
                .append("fee=").append("free")
                .toString();
        // If StringEntity rejects the encoding, the exception is dropped and null is returned, so
        // the task is created with no entity.
        StringEntity se = null;
        try {
            se = new StringEntity(strConfig);
        } catch (UnsupportedEncodingException e) {
        }
        return se;
    }
}
