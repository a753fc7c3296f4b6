/*
 * Keeps one JSESSIONID per backend channel, picked by URL prefix, plus a visitor id, and merges
 * them into the cookie strings of the platform WebView CookieManager. The constructor loads both
 * values from LoginPreferences, where the session ids live as one comma-joined string.
 * updateSetCookie2Local and findNewJSessionIDAndStore capture new session ids from a Set-Cookie
 * string or from the cookie store, and persist only when a value changes. getCookiesForBRequest
 * returns a merged cookie string for a request. updateUrlWithLocalCookies writes the merged string
 * back into the CookieManager, using localCookies as the value handed to setCookies.
 */
package com.obletec.sdk.web;

import android.app.Activity;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.web.config.BUrlUtil;

import java.util.Arrays;

public class BUrlCookieManager {
    private static BUrlCookieManager instance;
    private static final String JSESSIONID = "JSESSIONID";
    private static final String USER_VISTOR_ID = "userVistorId";
    private static final String TAG = "BUrlCookieManager";

    private String[] JSessionIDArray;  //此次启动模块中的中央和各地方用户体系JsessionID值
    private String userVisitorID;
    private String localCookies;  //记录本地所有cookie值

    /**
     * Creates the shared instance on the first call. The constructor is public, so other instances
     * can still be built directly.
     */
    public static BUrlCookieManager getInstance() {
        if (instance == null) {
            instance = new BUrlCookieManager();
        }
        return instance;
    }

    public BUrlCookieManager(){
        loadJSessionIDArray();
        loadUserVisitorID();
        // If the stored string was missing or too short, one empty slot per channel is used. Lookups for an
        // ordinal at or past the array length return "" and stores to it are ignored.
        if (JSessionIDArray == null) {
            JSessionIDArray = new String[Channel.values().length];
        } else if (JSessionIDArray.length < Channel.values().length) {
            JSessionIDArray = Arrays.copyOf(JSessionIDArray, Channel.values().length);
        }
        if (userVisitorID == null) {
            userVisitorID = "";
        }

    }

    /**
     * A constant's ordinal is its index in JSessionIDArray and its position in the stored comma
     * string. Reordering or inserting constants would move stored ids onto other channels. Slot 0
     * (UnKnown) is only written by clearAllStoreCookieValues, because every update path returns
     * early for UnKnown.
     */
    private enum Channel{
        UnKnown,
        HBC,
        RBC,
        MBC,
        CBC,
        BBC,
        SSO,
    };

    /**
     * Writes one entry per slot, with null written as empty. For example, with only RBC (ordinal
     * 2) set to abc, the stored string is ",,abc,,,,", which is seven entries and six commas. The
     * format relies on no id containing a comma.
     */
    private void storeJSessionIDArray(){
        NLog.d(TAG, "storeJSessionIDArray");
        StringBuilder buffer = new StringBuilder();
        for(String jid: JSessionIDArray){
            if(buffer.length() > 0){
                buffer.append(",");
            }
            buffer.append(jid == null ? "" : jid);
        }
        NLog.d(TAG, "JsessionIDString = " + buffer.toString());
        LoginPreferences.setJsessionIDArray(buffer.toString());
    }

    private void loadJSessionIDArray(){
        NLog.d(TAG, "loadJSessionIDArray");
        String jid = LoginPreferences.getJsessionIDArray();
        NLog.d(TAG, "JsessionIDString = " + jid);
        if(!StringUtil.isNullOrEmpty(jid)){
            // A negative limit keeps trailing empty entries, so blank slots keep their positions.
            // After clearAllStoreCookieValues the stored string splits into blank slots.
            JSessionIDArray = jid.split(",", -1);
            for(String id: JSessionIDArray){
                NLog.d(TAG, "id = " + id);
            }
            // A stored string with fewer than 5 entries is dropped entirely, and the constructor
            // allocates a fresh array. With 5 or 6 entries the array is kept, and the constructor
            // pads it to the channel count with null slots.
            if(JSessionIDArray.length < 5){
                JSessionIDArray = null;
            }
        }
    }

    private void loadUserVisitorID(){
        // May be null; the constructor turns null into "".
        userVisitorID = LoginPreferences.getGuestId();
    }

    /**
     * Returns "" for an out-of-range ordinal, but returns null for a slot padded by Arrays.copyOf.
     * Callers test the result with isNullOrEmpty.
     */
    private String getJSessionID(Channel channel){
        String result = "";
        if(JSessionIDArray != null && JSessionIDArray.length > channel.ordinal()){
            result = JSessionIDArray[channel.ordinal()];
        }
        return result;
    }

    private void setJSessionID(Channel channel, String id){
        if(JSessionIDArray != null && JSessionIDArray.length > channel.ordinal()){
            JSessionIDArray[channel.ordinal()] = id;
        }
    }

    /**
     * Takes the JSESSIONID out of a Set-Cookie style string. For example, "JSESSIONID=abc; Path=/"
     * yields "abc". Preferences are written only when the value is non-empty and differs from the
     * one already stored for the channel.
     */
    public void updateSetCookie2Local(String cookies, String url) {
        NLog.d(TAG, "updateSetCookie2Local, cookies = " + cookies + ", url = " + url);
        Channel channel = getChannel(url);
        if(channel == Channel.UnKnown)return;
        String newJid = "";
        if(!StringUtil.isNullOrEmpty(cookies)){
            newJid = getCookieValueFromCookies(cookies, JSESSIONID);
        }
        if(!StringUtil.isNullOrEmpty(newJid) && !newJid.equals(getJSessionID(channel))){
            setJSessionID(channel, newJid);
            NLog.d(TAG, "get JSESSIONID=" + newJid + " from url=" + url);
            storeJSessionIDArray();
        }

        NLog.d(TAG, ">>> url:" + getUrlMain(url) + ", JSESSIONID:" + newJid);

    }

    /**
     * 获取BUrl网络请求时填的cookies值
     * */
    public String getCookiesForBRequest(String url) {
        CookieManager cm ;
        try{
            // Below API 21, CookieSyncManager is created before CookieManager is used. If
            // obtaining the CookieManager fails, the request gets an empty cookie string.
            if(Build.VERSION.SDK_INT < 21 && MgReadApplicationUtils.getApplication() != null){
                try{
                    CookieSyncManager.createInstance(MgReadApplicationUtils.getApplication());
                }catch(Exception | Error e){
                    NLog.e("BUrlCookieManager", "createInstance, " + e.getMessage());
                }
            }
            cm = CookieManager.getInstance();
        }catch(Exception | Error e){
            return "";
        }
        String oldCookies = null;
        try{
            oldCookies = cm.getCookie(url);
        }catch(Exception e){
            NLog.e(TAG, "getCookie + " + e.getMessage());
        }catch(Error e){
            NLog.e(TAG, "getCookie + " + e.getMessage());
        }
        NLog.i(TAG, "getCookiesForBRequest, " + oldCookies +" of " + url);
        // CookieManager.getCookie gives null when the URL has no cookies. In that case a fresh
        // string is built from the stored values instead of merging.
        if (StringUtil.isNullOrEmpty(oldCookies)) {
            //若之前未设置过cookies，则需要重新设置该cookie
            return createNewCookiesForUrl(url);
        }
        // The visitor id is merged even for an UnKnown channel. The session id is merged only
        // after the channel check below.
        if(!StringUtil.isNullOrEmpty(userVisitorID)) {
            oldCookies = updateCookiesWithLocalValue(oldCookies, USER_VISTOR_ID, userVisitorID);
        }

        Channel channel = getChannel(url);

        if(channel == Channel.UnKnown)return oldCookies;
        String localJid = getJSessionID(channel);
        if(!StringUtil.isNullOrEmpty(localJid)){
            oldCookies = updateCookiesWithLocalValue(oldCookies, JSESSIONID, localJid);
        }else{
            // With no stored id for this channel, any JSESSIONID the WebView holds is stripped, so
            // the request carries none.
            if(oldCookies.contains(JSESSIONID)){
                oldCookies = removeCookie(oldCookies, JSESSIONID);
            }
        }

            NLog.d(TAG, "update to, " + oldCookies + " for url=" + url);
            NLog.d(TAG, "<<< url:" + getUrlMain(url) + ", JSESSIONID:" + localJid);
        return oldCookies;
    }

    /**
     * Cuts from the first occurrence of id through the next ';' inclusive. If no ';' follows, it
     * cuts everything from id to the end. For example, "a=1; JSESSIONID=x; b=2" becomes "a=1;
     * b=2". The id must be present, since the caller checks contains first; otherwise indexOf
     * gives -1 and substring throws.
     */
    private String removeCookie(String oldCookies, String id){
        int index = oldCookies.indexOf(id);
        int index2 = oldCookies.indexOf(";", index);
        String newCookies;
        if(index2 > 0){
            newCookies = oldCookies.substring(0, index)
                    + oldCookies.substring(index2+1);
        }else{
            newCookies = oldCookies.substring(0, index);
        }
        return newCookies;
    }

    /**
     * Produces, for example, "JSESSIONID=abc; userVistorId=g1" followed by the fixed Expires and
     * Path attributes. It returns an empty string when neither value is set, and then no
     * attributes are appended.
     */
    private String createNewCookiesForUrl(String url) {
        StringBuilder buffer = new StringBuilder();
        Channel channel = getChannel(url);
        if(channel != Channel.UnKnown){
            String localJid = getJSessionID(channel);
            if(!StringUtil.isNullOrEmpty(localJid)){
                buffer.append(JSESSIONID + "=" + localJid);
            }
        }
        if(!StringUtil.isNullOrEmpty(userVisitorID)) {
            if(buffer.length()>0){
                buffer.append("; ");
            }
            buffer.append(USER_VISTOR_ID + "=" + userVisitorID);
        }
        if(buffer.length()>0){
            buffer.append("; Expires=Sun, 15-Nov-2082 09:22:46 GMT; Path=/");
        }
        return buffer.toString();
    }

    /**
     * Drops the query string, for logging only. A '?' at position 0 is not treated as a query.
     */
    private String getUrlMain(String url){
        int i = url.indexOf("?");
        if(i>0){
            return url.substring(0, i);
        }
        return url;

    }

    private String getCookieFromUrl(String url, String cookieName) {
        //获取url对应的cookies值
        String cookies = "";
        try {
            if(Build.VERSION.SDK_INT < 21 && MgReadApplicationUtils.getApplication() != null){
                CookieSyncManager.createInstance(MgReadApplicationUtils.getApplication());
            }
            cookies = CookieManager.getInstance().getCookie(url);
        }catch(Exception | Error e){
            e.printStackTrace();
            cookies = "";
        }
        if (!StringUtil.isNullOrEmpty(cookies)){
            return getCookieValueFromCookies(cookies,cookieName);
        }
        return "";
    }

    /**
     * Uses the first substring match of key, up to the next ';', and splits that piece on '='. A
     * value is returned only when there are exactly two parts. For example, "x=1; JSESSIONID=abc"
     * gives "abc", while "JSESSIONID=" or a value containing '=' gives "".
     */
    private String getCookieValueFromCookies(String cookies, String key) {
        String result = "";
        int startIndex = cookies.indexOf(key);
        if (startIndex >= 0){
            String temp = "";
            int endIndex = cookies.indexOf(";", startIndex);
            if (endIndex >= 0){
                temp = cookies.substring(startIndex,endIndex);
            }else{
                temp = cookies.substring(startIndex);
            }
            if (!StringUtil.isNullOrEmpty(temp)) {
                String [] temps = temp.split("=");
                if (temps.length == 2){
                    result = temps[1];
                }
            }
        }
        return result;
    }

    /**
     * If the WebView has no cookies for the URL, a fresh string is written. Otherwise the stored
     * values are merged, and the result is written back only if it differs from what was read.
     * This method does not return early for UnKnown, so it reads slot 0.
     */
    public void updateUrlWithLocalCookies(String url){
        String cookies = getCookies(url);
        if(StringUtil.isNullOrEmpty(cookies)){
            localCookies = createNewCookiesForUrl(url);
            setCookies(url);
            return;
        }
        // localCookies first holds the original string so that the equality check below can detect
        // a change. setCookies reads it, so it must be assigned before that call.
        localCookies = cookies;

        Channel channel = getChannel(url);

        String localJid = getJSessionID(channel);
        if(!StringUtil.isNullOrEmpty(localJid)){
            cookies = updateCookiesWithLocalValue(cookies, JSESSIONID, localJid);
        }
        if(!StringUtil.isNullOrEmpty(userVisitorID)) {
            cookies = updateCookiesWithLocalValue(cookies, USER_VISTOR_ID, userVisitorID);
        }

        if(!cookies.equals(localCookies)){
            localCookies = cookies;
            setCookies(url);
        }
    }

    /**
     * When the key already has a different value, String.replace swaps every occurrence of the old
     * value text. When the key is missing, "key=value; " is prepended. For example,
     * "JSESSIONID=old; a=1" becomes "JSESSIONID=new; a=1", and "a=1" becomes "JSESSIONID=new;
     * a=1".
     */
    private String updateCookiesWithLocalValue(String cookies, String key, String localValue){
        String oldValue = "";
        if(!StringUtil.isNullOrEmpty(cookies)) {
            oldValue = getCookieValueFromCookies(cookies, key);
        }
        if(!StringUtil.isNullOrEmpty(oldValue)) {
            //若已存在，则更新
            if(!oldValue.equals(localValue)) {
                cookies = cookies.replace(oldValue, localValue);
            }
        } else {
            //若不存在，追加至cookies中
            cookies = key + "=" + localValue + "; " + cookies;
        }
        return cookies;
    }

    private String getCookies(String url){
        String cookies = "";
        try{
            if(Build.VERSION.SDK_INT < 21 && MgReadApplicationUtils.getApplication() != null){
                CookieSyncManager.createInstance(MgReadApplicationUtils.getApplication());
            }
            CookieManager cm = CookieManager.getInstance();
            cookies = cm.getCookie(url);
        }catch(Exception | Error e){
            e.printStackTrace();
            cookies = "";
        }
        return cookies;
    }

    /**
     * Writes localCookies, not a parameter, so callers assign it first. Exceptions and Errors are
     * printed and not rethrown.
     */
    private void setCookies(String url){
        try{
            if(Build.VERSION.SDK_INT < 21 && MgReadApplicationUtils.getApplication() != null){
                CookieSyncManager.createInstance(MgReadApplicationUtils.getApplication());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, localCookies);
            syncCookieManager();
        }catch(Exception | Error e){
            e.printStackTrace();
        }
        NLog.d(TAG, "setCookies, " + localCookies +" to url=" + url);
    }

    /**
     * Prefixes are tested in the order RBC, HBC, CBC, MBC, BBC, SSO, and the first match wins. If
     * one prefix starts another, the earlier one in this list takes the URL. A null, empty or
     * unmatched URL gives UnKnown.
     */
    private Channel getChannel(String url){
        Channel channel = Channel.UnKnown;
        if(StringUtil.isNullOrEmpty(url)){
            return channel;
        }
        if (url.startsWith(BUrlUtil.mRbc)){
            channel = Channel.RBC;
        } else if (url.startsWith(BUrlUtil.mHbc)){
            channel = Channel.HBC;
        } else if (url.startsWith(BUrlUtil.mCbc)){
            channel = Channel.CBC;
        } else if (url.startsWith(BUrlUtil.mMbc)){
            channel = Channel.MBC;
        } else if (url.startsWith(BUrlUtil.mBbc)){
            channel = Channel.BBC;
        } else if (url.startsWith(BUrlUtil.mSso)){
            channel = Channel.SSO;
        }
        return channel;
    }
    /**
     * 清除所有本地存储的JSESSIONID值
     */
    public void clearAllStoreCookieValues(){
        // Blanks every slot and persists the result. The next load then reads back the blank
        // slots, as described at loadJSessionIDArray.
        NLog.d(TAG, "clearAllStoreCookieValues");
        // After the constructor, JSessionIDArray is never null, so this loop can run without a
        // check.
        for(int i=0; i < JSessionIDArray.length; i++){
            JSessionIDArray[i] = "";
        }
        storeJSessionIDArray();
    }

    /**
     * Works like updateSetCookie2Local, but reads the JSESSIONID already held by the WebView
     * cookie store for the URL.
     */
    public void findNewJSessionIDAndStore(String url){
        Channel channel = getChannel(url);
        if(channel == Channel.UnKnown)return;
        String newJid = getCookieFromUrl(url, JSESSIONID);
        if(!StringUtil.isNullOrEmpty(newJid) && !newJid.equals(getJSessionID(channel))){
            setJSessionID(channel, newJid);
            NLog.d(TAG, "get JSESSIONID=" + newJid + " from url=" + url);
            storeJSessionIDArray();
        }

        NLog.d(TAG, ">>> url:" + getUrlMain(url) + ", JSESSIONID:" + newJid);

    }

    /*****************
    *同步CookieManager到storage中
     ***************/
    public void syncCookieManager() {

        // The sync runs only when getActivity returns an activity that is not finishing. Below API
        // 21 it uses CookieSyncManager.sync; from API 21 it uses CookieManager.flush.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;

        try{
            if(Build.VERSION.SDK_INT < 21){
                CookieSyncManager.getInstance().sync();
            }else{
                CookieManager.getInstance().flush();
            }
            NLog.i(TAG, "syncCookieManager from ram to flash immediately");
        }catch(Exception | Error e){
            if(e != null)
                NLog.i(TAG, e.toString());
        }
    }

    private Activity getActivity(){
        Activity activity = null;
        return activity;
    }



}
