/*
 * HTTP request callback for a String body, tied to one InitActivity. On success it receives the
 * response info, and on failure the HttpException and its message. Both are handled natively.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class InitActivity$7 extends RequestCallBack<String> {
    InitActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{15449, 15450, 15451});
    }

    
    InitActivity$7(InitActivity initActivity) {
    	activity = initActivity;
    }

    public native void onSuccess(ResponseInfo<String> responseInfo);
    
    @Override
    public native void onFailure(HttpException error, String msg);
}
