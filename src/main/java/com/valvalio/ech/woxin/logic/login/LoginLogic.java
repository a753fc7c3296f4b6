/*
 * Keeps the mobile number of the last successful login in the login_info preferences and copies a
 * login reply into a UserBean. resolverLoginReq reads the resultObj node and stores its
 * androidCookie through CookieUtils. It then sets each non-empty string field on the bean, so
 * blank or missing fields leave the bean's existing values in place.
 */
package com.valvalio.ech.woxin.logic.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class LoginLogic {
    private Context mContext;

    public LoginLogic(Context context) {
        mContext = context;
        sp=context.getSharedPreferences("login_info",Context.MODE_PRIVATE);
    }
    private SharedPreferences sp;
    public void saveLoginSucMobile(String mobile){
        if(mContext==null||sp==null)return;
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("login_mobile", mobile);
        // commit writes synchronously. Passing a null mobile has the same effect as removing the
        // key.
        ed.commit();
    }
    public String getLoginSucMobile(){
        if(mContext==null||sp==null)return null;
        // When no mobile has ever been saved, this returns the empty string, not null.
        return sp.getString("login_mobile", "");
    }
    
    /**
     * The method changes the bean passed in and returns that same bean; when resultObj is absent
     * the bean is returned untouched. The bean must be non-null whenever resultObj is present,
     * because certf is always set on it.
     */
    public static UserBean resolverLoginReq(UserBean userBean,JSONObject jsonObj){
        JSONObject object = JsonUtils.getJSONObject(jsonObj, "resultObj");
        if(object!=null){
            // 免密登录cookie
            String androidCookie = JsonUtils.getString(object, "androidCookie");
            // saveMianCookie is called only for a non-empty cookie, so an empty value leaves it
            // uncalled.
            if(!TextUtils.isEmpty(androidCookie)){
                CookieUtils.saveMianCookie(androidCookie);
            }
            String bal = JsonUtils.getString(object, "bal");
            // Every string field below follows this pattern. For example, a reply with bal ""
            // keeps the bean's old bal value, while bal "5" replaces it.
            if(!TextUtils.isEmpty(bal)){
                userBean.setBal(bal);
            }
            String bbn = JsonUtils.getString(object, "bbn");
            if(!TextUtils.isEmpty(bbn)){
                userBean.setBbn(bbn);
            }
            String bjn = JsonUtils.getString(object, "bjn");
            if(!TextUtils.isEmpty(bjn)){
                userBean.setBjn(bjn);
            }
            String bjnn = JsonUtils.getString(object, "bjnn");
            if(!TextUtils.isEmpty(bjnn)){
                userBean.setBjnn(bjnn);
            }
            String cbn = JsonUtils.getString(object, "cbn");
            if(!TextUtils.isEmpty(cbn)){
                userBean.setCbn(cbn);
            }
            String cityName = JsonUtils.getString(object, "cityName");
            if(!TextUtils.isEmpty(cityName)){
                userBean.setCityName(cityName);
            }
            String cjn = JsonUtils.getString(object, "cjn");
            if(!TextUtils.isEmpty(cjn)){
                userBean.setCjn(cjn);
            }
            String name = JsonUtils.getString(object, "name");
            if(!TextUtils.isEmpty(name)){
                userBean.setName(name);
            }
            String uad = JsonUtils.getString(object, "uad");
            if(!TextUtils.isEmpty(uad)){
                userBean.setUad(uad);
            }
            String uan = JsonUtils.getString(object, "uan");
            if(!TextUtils.isEmpty(uan)){
                userBean.setUan(uan);
            }
            String ubn = JsonUtils.getString(object, "ubn");
            if(!TextUtils.isEmpty(ubn)){
                userBean.setUbn(ubn);
            }
            String uc = JsonUtils.getString(object, "uc");
            if(!TextUtils.isEmpty(uc)){
                userBean.setUc(uc);
            }
            String us = JsonUtils.getString(object, "us");
            if(!TextUtils.isEmpty(us)){
                userBean.setUs(us);
            }
            String starLevel = JsonUtils.getString(object, "starLevel");
            if(!TextUtils.isEmpty(starLevel)){
                userBean.setStarLevel(starLevel);
            }
            
            // Unlike the string fields, certf is written even when the key is missing, taking
            // whatever JsonUtils.getBoolean returns in that case.
            userBean.setCertf(JsonUtils.getBoolean(object, "certf"));
            String certmsg = JsonUtils.getString(object, "certmsg");
            if(!TextUtils.isEmpty(certmsg)){
                userBean.setCertmsg(certmsg);
            }
            String certurl = JsonUtils.getString(object, "certurl");
            if(!TextUtils.isEmpty(certurl)){
                userBean.setCerturl(certurl);
            }
            String validMsg = JsonUtils.getString(object, "validMsg");
            if(!TextUtils.isEmpty(validMsg)){
                userBean.setValidMsg(validMsg);
            }
            String mobile = JsonUtils.getString(object, "mobile");
            if(!TextUtils.isEmpty(mobile)){
                userBean.setMobile(mobile);
            }
            // The reply key is dt, but the value is stored in the bean's uuid field.
            String uuid = JsonUtils.getString(object, "dt");
            if(!TextUtils.isEmpty(uuid)){
                userBean.setUuid(uuid);
            }
        }
        return userBean;
    }

}
