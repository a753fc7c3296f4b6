/*
 * Sends the personal-page request and hands its result to the listener given to the constructor.
 * Each call builds a fresh presenter and a Bundle carrying the fixed portal type, head colour and
 * version strings. When no user is logged in, the request goes out only if the last login type was
 * 4, with an extra headers map marking that type. Otherwise the method returns without sending
 * anything, so the listener is never called.
 */
package com.obletec.miguread.mine.ui.mgreadminemain;

import android.os.Bundle;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.miguread.mine.presenter.GetMyselfPagePresenter;
import com.obletec.miguread.mine.response.GetMyselfPageResponse;

import java.util.HashMap;

public class MainDataFromServer
{
    public static final String PERSONAL_DATA_VERSION = "6";
    
    private RequestResultListener mRequestResultListener = null;

    private String portalType = "7";
    
    private String headColor = "3e8aff";
    
    public MainDataFromServer(RequestResultListener listener)
    {
        mRequestResultListener = listener;
    }
    
    public void getPersonalDataFromServer()
    {
        // 155: action id of the "my page" request
        GetMyselfPagePresenter request = new GetMyselfPagePresenter(155, mRequestResultListener, GetMyselfPageResponse.class);
        
        Bundle bundle = new Bundle();
        bundle.putString("portalType", portalType);
        bundle.putString("headColor", headColor);
        bundle.putString("portalVersion", PERSONAL_DATA_VERSION);
        
        if (!MiguModuleServiceManager.isLogin()) {
        	// Without a login, only a last login of type 4 may still request the page, marked by a header
        	if (LoginPreferences.getLastLoginType() != 4) {
                return;
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("x-obletec-login-type", "4");
            // HashMap is Serializable, which is what lets the map travel inside the Bundle under
            // the "headers" key.
            bundle.putSerializable("headers", map);
        }
        request.sendRequest(bundle);
    }
}
