package com.valvalio.ech.woxin.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.parse.DrawFeeResolver;
import com.valvalio.ech.woxin.ui.parse.QueryNewUserResolver;

/**
 * 新用户相关的逻辑处理类
 */
@SuppressLint("HandlerLeak")
public class NewUserLogic {

    private Context mContext;

    private Handler logicHandler;

    public NewUserLogic(Context context) {
        this.mContext = context;
    }

    private QueryNewUserResolver queryNewUserResolver;

    // 查询新用户活动
    public void sendQueryNewUserReq(Handler handler) {
        // The handler is replaced on every call, before the context check. Results from both
        // requests go to whichever handler was passed most recently.
        logicHandler = handler;
        if (mContext == null) {
            return;
        }
        // Created once and reused. It stays bound to queryHandler, so the caller is reached only
        // through logicHandler.
        if (queryNewUserResolver == null) {
            queryNewUserResolver = new QueryNewUserResolver(queryHandler);
        }
        String param = "jsonParam=[{\"dynamicURI\":\"/userLoginAct\",\"dynamicParameter\":{\"method\":\"query\"},\"dynamicDataNodeName\":\"userLoginAct_node\"}]";
        HttpRequestClient.postMyServer(mContext, param, queryNewUserResolver);
    }
    // 查询结果处理Handler
    Handler queryHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                     // Codes 88888, 99999 and 4656 all reach the caller as 4656, after any String
                     // in obj is shown as a tip. 2328 and 1164 pass through unchanged, and any
                     // other code is dropped.
                     switch (msg.what) {
                    case HttpJsonResolver.NET_ERR:
                    case HttpJsonResolver.NET_TIME_OUT:
                    case 4656:
                        if(msg.obj!=null&&msg.obj instanceof String){
                            String errorMeg = (String) msg.obj;
                            MainApplication.getIns().tip(errorMeg);
                        }
                        // Relies on a send method having set logicHandler first.
                        logicHandler.sendEmptyMessage(4656);
                        break;
                    case 2328:
                        logicHandler.sendEmptyMessage(2328);
                        break;
                    case 1164:
                        logicHandler.sendEmptyMessage(1164);
                        break;
                }
        };

    };

    private DrawFeeResolver drawFeeResolver;
    
    // 领取新用户活动请求
    public void sendDrawFiveReq(Handler handler) {
        logicHandler = handler;
        if (mContext == null) {
            return; 
        }
        if (drawFeeResolver == null) {
            // The context and dialog text are applied only when the resolver is first created.
            // Later calls reuse it as is.
            drawFeeResolver = new DrawFeeResolver(drawHandler,mContext);
            drawFeeResolver.setDialogTxt(R.string.draw_loading_txt);
        }
        String param = "jsonParam=[{\"dynamicURI\":\"/userLoginAct\",\"dynamicParameter\":{\"method\":\"draw\"},\"dynamicDataNodeName\":\"userLoginAct_node\"}]";
        HttpRequestClient.postMyServer(mContext, param, drawFeeResolver);
    }

    // 领取结果处理Handler
    Handler drawHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1172 passes through. 88888, 99999 and 2344 all reach the caller as 2344, after any
            // String in obj is shown as a tip.
            switch (msg.what) {
            case 1172:
                logicHandler.sendEmptyMessage(1172);
                break;
            case HttpJsonResolver.NET_ERR:
            case HttpJsonResolver.NET_TIME_OUT:
            case 2344:
                if(msg.obj!=null&&msg.obj instanceof String){
                    String errorMeg = (String) msg.obj;
                    MainApplication.getIns().tip(errorMeg);
                }
                logicHandler.sendEmptyMessage(2344);
                break;
            }
        };
    };
}
