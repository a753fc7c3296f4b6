/*
 * Fetches a signing seed from the server, stores it with the server clock offset, and turns it
 * into per-request signatures. sendGetSignSeedForSecurityReq sends a request of type 173. The
 * default listener passes a successful GetSignSeedForSecurityRsp to saveSignSeed, which stores the
 * decrypted seed, the server-minus-local offset and the server hour through MgReadSdkPreference.
 * getSignSeedAndTime later reads those preferences and rolls the seed forward by the hours that
 * have passed and by the even minute. It returns an MD5 signature plus the estimated server time.
 * The static fields are shared by every caller and reach preferences only through saveSignSeed and
 * resetSignSeed.
 */
package com.obletec.sdk.migureader.productcharge;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.RequestResultListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignSeedModel {
    private static SignSeedModel mInstance = null;
    
    /**
     * Last seed and whole-hour server time left by saveSignSeed or getSignSeed; resetSignSeed
     * copies these values back into preferences.
     */
    private static String signSeedHour;
    private static long serviceTimeHour;
    
    /**
     * Lazily created single instance; the method is synchronized so concurrent first calls build
     * only one object.
     */
    public static synchronized SignSeedModel getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new SignSeedModel();
        }
        return mInstance;
    }
    
    /**
     * Default listener used when the caller supplies none; it reacts only to request type 173, the
     * type sendGetSignSeedForSecurityReq sends.
     */
    RequestResultListener mRequestResultListener = new RequestResultListener(){
        public void onSuccess(int requestType, String resultCode,
                Object resultObj, Bundle parammap) 
        {
            if (requestType == 173) {
                // Result code "-2" shows the prompt text registered for that code and saves
                // nothing.
                if (resultCode != null && resultCode.equals("-2") )
                { 
                    String value4 = PromptManager.getInstance()
                            .findPromptByCode(resultCode);
                    showToast(value4);
                }
                else
                {
                    if (null != resultObj && (resultObj instanceof GetSignSeedForSecurityRsp)) {
                        handleGetSignSeedForSecurity(resultCode, resultObj);
                    }
                }
            } 
        }
    };
    
    /**
     * Stores the seed only for result code "0" (case ignored); other codes and other response
     * objects are dropped without feedback.
     */
    public void handleGetSignSeedForSecurity(String resultCode,
            Object resultObj) {
        if ( null == resultObj || !(resultObj instanceof GetSignSeedForSecurityRsp) ) {
            return;
        }
        if (resultCode.equalsIgnoreCase("0")) {
            getInstance().saveSignSeed((GetSignSeedForSecurityRsp) resultObj);
        }
    }
    
    /**
     * Builds the type-173 request, whose only parameter is the login identity id; a null listener
     * falls back to mRequestResultListener so the response still reaches saveSignSeed.
     */
    public void sendGetSignSeedForSecurityReq(Context mContext, RequestResultListener listener) {
        if (listener == null) {
            listener = mRequestResultListener;
        }
        
        GetSignSeedForSecurityPresenter presenter = new GetSignSeedForSecurityPresenter(
                173, listener,
        		GetSignSeedForSecurityRsp.class);

        // Preferences are loaded from the given context first when nothing has been loaded yet.
        if(MgReadSdkPreference.getMPreferences() == null)
        {
        	MgReadSdkPreference.load(mContext);
        }
        
        Bundle requestBundle = new Bundle();
        requestBundle.putString("identifyId", LoginPreferences.getIdentityId());
        
        presenter.sendRequest(requestBundle);
    }
    
    public void saveSignSeed(GetSignSeedForSecurityRsp obj)
    {
    	try {
    		Calendar c = Calendar.getInstance();
    		long systemTime = c.getTimeInMillis();
    		// obj.getTime() must be a decimal millisecond count; otherwise the exception is caught
    		// below and nothing is stored. Example: server 1000000 and local 998500 give an offset
    		// of "1500".
    		long serverTime = Long.valueOf(obj.getTime());
    		String timeDifference = String.valueOf(serverTime - systemTime);
    		
    		// Server time rounded down to its hour: minutes and seconds are cleared, milliseconds
    		// stay as they were.
    		c.setTimeInMillis(Long.parseLong(obj.getTime()));
    		c.set(Calendar.MINUTE, 0);
    		c.set(Calendar.SECOND, 0);
    		
    		// The offset is written before the seed is decrypted, so a failing decryption leaves a
    		// new offset beside the old seed and leaves the fail flag as it was.
    		MgReadSdkPreference.setTimeDifference(timeDifference);

    		signSeedHour = RsaEncrypt.decrypt("YOUR_RSA_PRIVATE_KEY", obj.getSignSeed());
    		MgReadSdkPreference.setSignSeed(signSeedHour);
    		
    		serviceTimeHour = c.getTimeInMillis();
    		MgReadSdkPreference.setServiceTimeHour(String.valueOf(serviceTimeHour));
    		
    		// Reached only when every step above succeeded.
    		MgReadSdkPreference.setSignSeedIsFail(false);

    	} catch (Exception e) {
    		NLog.e("SignSeedModel", "saveSignSeed error:" + e.toString());
    	}
    }

    /**
     * Writes the static seed and hour back to preferences and clears the fail flag. The values are
     * whatever saveSignSeed or the last getSignSeed left; before either has run the seed is null
     * and the hour is 0.
     */
    public void resetSignSeed(){
    	MgReadSdkPreference.setSignSeed(signSeedHour);
    	MgReadSdkPreference.setServiceTimeHour(String.valueOf(serviceTimeHour));
    	MgReadSdkPreference.setSignSeedIsFail(false);
    }
    
    /**
     * Estimates server time as local time plus the stored offset; a stored offset that is not a
     * number makes parseLong throw here, and the exception is not caught. Type 0 signs the sorted
     * query of url, and any other type signs params as given. Either text is joined to the current
     * seed with "&", hashed, and returned as "<32 hex digits>|<server millis>".
     */
    public String getSignSeedAndTime(String reqType, String url, String params, int type){
        StringBuffer text = new StringBuffer();
        Calendar c = Calendar.getInstance();  
        long serveTime= c.getTimeInMillis() + Long.parseLong(MgReadSdkPreference.getTimeDifference());
        
        NLog.d("SignSeedModel", "getSignSeedAndTime action:" + reqType + " serveTime:" + serveTime);
        
        if(type == 0){
	        text.append(reqUrlSort(url)).append("&").append(getSignSeed(serveTime, c));
        } else {
	        text.append(params).append("&").append(getSignSeed(serveTime, c));
        }
         
        return (md5ToStr(text.toString())+ "|" + String.valueOf(serveTime));
    }
    
    
    /**
     * Derives the seed valid at serveTime from the stored hourly seed. Example: stored hour 10:00
     * and serveTime 12:37 give hours = 2, so the seed is hashed twice; then minute 37 drops to 36
     * and the result is md5(seed + "36"). A serveTime before the stored hour gives no extra
     * hashing. Any exception, such as a non-numeric stored hour, is logged and "" is returned.
     */
    public String getSignSeed(long serveTime, Calendar c) {
    	try {
    		String signSeeds = MgReadSdkPreference.getSignSeed();
    		long timeD = serveTime - Long.parseLong(MgReadSdkPreference.getServiceTimeHour());
    		
    		// 每经过一小时对种子再做一次MD5
    		int hours = (int) (timeD / 1000 / 60 / 60);
    		for(int k=0; k<hours; k++){
    			signSeeds = md5ToStr(signSeeds);
    		}
    		// The rolled seed and, below, the hour of serveTime replace the static fields, which
    		// resetSignSeed may later store; preferences are not changed here.
    		signSeedHour = signSeeds;

    		// c is the caller's Calendar; it is moved to serveTime here and truncated to the hour
    		// below.
    		c.setTimeInMillis(serveTime);
    		int minute = c.get(Calendar.MINUTE);
    		// Minutes are taken in pairs, so the signed seed changes every two minutes; at minute
    		// 0 or 1 nothing is appended.
    		if( minute % 2 != 0){
    			minute = minute - 1;
    		}
    		signSeeds = md5ToStr(minute != 0 ? signSeeds + String.valueOf(minute) : signSeeds);
    		
    		c.set(Calendar.MINUTE, 0);
    		c.set(Calendar.SECOND, 0);
    		serviceTimeHour = c.getTimeInMillis();
    		
    		return signSeeds;
    	} catch (Exception e) {
    		NLog.e("SignSeedModel", "getSignSeed error:" + e.getMessage());
    	}
    	return "";
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, always
     * 32 characters; null or empty input returns "" without hashing.
     */
    public static  String md5ToStr(String s) {  
    	
        if (StringUtil.isNullOrEmpty(s)) {
            return "";
        }
        
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");  
            md.update(s.getBytes());  
            StringBuffer buf = new StringBuffer();  
            byte[] bits = md.digest();  
            for(int i=0;i<bits.length;i++){  
                // Pads single-digit bytes, e.g. 0x0A becomes "0a" rather than "a", keeping two
                // characters per byte.
                if(Integer.toHexString(0xFF & bits[i]).length() == 1) {
	                buf.append("0");
	                buf.append(Integer.toHexString(0xFF & bits[i]));  
                } else {
                    buf.append(Integer.toHexString(0xFF & bits[i]));  
                }
            }  
            return buf.toString();  
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }  
        return "";  
    }  
    
	/**
	 * Gives the canonical form of a URL's query. Pairs are split on "&" and on the first "=",
	 * values are URL-decoded, pieces without "=" are dropped, and a repeated key keeps its last
	 * value. Example: "h/p?b=2&a=x%20y&c" gives "a=x y&b=2". A null or empty URL, or one without
	 * "?", yields "".
	 */
	public String reqUrlSort(String url){
		if (StringUtil.isNullOrEmpty(url) || url.indexOf("?")<0 ) {
            return "";
        } else {
            Map<String,String> params = new HashMap<String,String>();
            String[] arr = url.substring(url.indexOf("?")+1).split("&");
            for(int i=0; i<arr.length; i++ ){
            	int equalIndex = arr[i].indexOf("=");
            	if(equalIndex >=0 ){
            		String key = arr[i].substring(0,equalIndex);
            		String value = "";
            		if(arr[i].length() > (equalIndex+1) ){
            			value = arr[i].substring(equalIndex+1);
            		}
            		params.put(key, Uri.decode(value));
            	}
            }
    		return createLinkString(params);
    	}
	}
    
    /**
     * Joins the pairs as key=value in ascending String key order; an empty map yields "".
     */
    public String createLinkString(Map<String, String> params){
    	List<String> keys = new ArrayList<String>(params.keySet());
    	Collections.sort(keys);

    	StringBuffer prestr = new StringBuffer();

    	for (int i = 0; i < keys.size(); i++) {
    		String key = keys.get(i);
    		String value = params.get(key);

    		if (i == keys.size() - 1) {//拼接时，不包括最后一个&字符
    			prestr.append(key).append("=").append(value);
    		} else {
    			prestr.append(key).append("=").append(value).append("&");
    		}
    	}

    	return prestr.toString();
    }
    
    private void showToast(String msg) {
    	ToastUtil.showMessage(msg, Toast.LENGTH_SHORT);
    	
    }
}
