/*
 * Base fragment that runs the SSO check each time the fragment becomes hidden, and logs the user
 * out and opens HomeActivity when that check fails. onHiddenChanged builds the SSO and logout
 * logic from the host activity on first use, then passes mHandler to dealSso. mHandler calls the
 * setWebCookie hook on success or sends the logout request on failure. mSsoLoginOutHandler then
 * clears the user and broadcasts for any logout outcome, including network errors.
 */
package com.valvalio.ech.woxin.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.login.LoginOutLogic;
import com.valvalio.ech.woxin.logic.login.SsoLoginLogic;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.Util;

/**
 * Suppresses the lint warning for the anonymous inner Handler subclasses below.
 */
@SuppressLint("HandlerLeak")
public class BaseSuperFragment extends Fragment{
    private SsoLoginLogic ssoLoginLogic;
    private LoginOutLogic loginOutLogic;

    /**
     * Receives codes from ssoLoginLogic.dealSso. Success runs setWebCookie and failure sends the logout
     * request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SsoLoginLogic.LOADING_LOGIC_SUCCESS:
                    MyLog.d("ssoLogin","BaseSuperFragment_强制ssoCookie!");
                    setWebCookie();
                    break;
                case SsoLoginLogic.LOADING_LOGIC_FAIL:
                    MyLog.d("ssoLogin","BaseSuperFragment_发送登出注销请求!");
                    loginOutLogic.sendSsoLoginOut();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Works through getActivity(), so the fragment must still be attached to its host activity
     * when the logout outcome arrives.
     */
    private Handler mSsoLoginOutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LoginOutLogic.LoginOutJsonResolver.LOGIN_OUT_SUCCESS:
                case LoginOutLogic.LoginOutJsonResolver.LOGIN_OUT_FAIL:
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    MyLog.d("ssoLogin", "BaseSuperFragment_登录注销成功!");
                    loginOutLogic.clearUserBean();
                    Constant.isGetFlowInfo=false;
                    getActivity().sendBroadcast(new Intent("change_bg_color"));
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), HomeActivity.class);
                    getActivity().startActivity(intent);
                    Util.updateSmsVery(false);
                    break;
            }
        }
    };


    /**
     * Hook for subclasses, run on success.
     */
    protected void setWebCookie() {
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Built here on first use rather than at creation, since both need getActivity(); until
        // the first show or hide neither object exists.
        if(ssoLoginLogic==null){
            ssoLoginLogic = new SsoLoginLogic(getActivity());
        }
        if(loginOutLogic==null){
            loginOutLogic = new LoginOutLogic(mSsoLoginOutHandler,getActivity());
        }
        // The check runs only when the fragment becomes hidden, not when it is shown again.
        if(hidden){
            ssoLoginLogic.dealSso(mHandler);
        }
    }
}
