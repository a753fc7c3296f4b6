/*
 * Receives push SDK callbacks through the AoiCallback interface and only logs them: the init
 * result with its token, and the text of each notified message. Tag, push-state, unregister and
 * post-data results are ignored.
 */
package com.lorbemex.huilife.http;

import android.content.Context;
import android.util.Log;

import com.cmcc.aoe.push.aoeSDK.AoiCallback;
import com.lidroid.xutils.util.LogUtils;

public class AoeCallback implements AoiCallback
{
    final private static String TAG = "AOEDemoCallback";
    private Context mContext;
    public AoeCallback(Context aContext)
    {
        mContext = aContext;
    }
    public void onInit(int error, String token)
    {
        Log.d(TAG,"onInit = "+error+", token: "+token);
        if(error == 0)
        {
        	LogUtils.i("kestrel:推送的token为"+ token + "，消息的error为" +error);
        }
        else
        {
        	LogUtils.i("kestrel:推送的token为"+ token + "，消息的error为" +error);
        }
    }
    public void onSetTags(int error)
    {
    }
    public void onSetPushState(int error)
    {
    }
    public void onUnregister(int error)
    {
    }
    public void onPostData(int error, byte[] data)
    {
    }
    public void onNotifyData(int error, byte[] buff)
    {
        // The payload bytes are decoded with the platform default charset before logging.
        String buf = new String(buff);
        LogUtils.i("kestrel:接收到的推送的消息为"+ buf + "，消息的error为" +error);
    }
}
