/*
 * Sends the new-user activity query and claim requests to the app server and passes their outcomes
 * on to a caller's Handler. Each send method stores the caller's Handler in logicHandler, builds
 * its resolver once, bound to one of two inner Handlers, and posts a fixed jsonParam. The inner
 * Handler then folds network and server failures into one failure code and forwards it. Both
 * requests share logicHandler, so replies go to whichever Handler was passed most recently.
 */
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

    /**
     * With a null Context both send methods return without posting anything.
     */
    private Context mContext;

    private Handler logicHandler;

    public NewUserLogic(Context context) {
        this.mContext = context;
    }

    private QueryNewUserResolver queryNewUserResolver;

    // 查询新用户活动
    public void sendQueryNewUserReq(Handler handler) {
        // This is assigned before the Context check, so even a skipped request changes where any
        // reply still pending is delivered.
        logicHandler = handler;
        if (mContext == null) {
            return;
        }
        if (queryNewUserResolver == null) {
            // The resolver is built once and reused. It is bound to queryHandler rather than to
            // the caller's Handler, which is why the caller may pass a different Handler on each
            // call.
            queryNewUserResolver = new QueryNewUserResolver(queryHandler);
        }
        // The URI and data node are the same as in the claim request; only the method value
        // differs, query here and draw there.
        String param = "jsonParam=[{\"dynamicURI\":\"/userLoginAct\",\"dynamicParameter\":{\"method\":\"query\"},\"dynamicDataNodeName\":\"userLoginAct_node\"}]";
        HttpRequestClient.postMyServer(mContext, param, queryNewUserResolver);
    }
    // 查询结果处理Handler
    Handler queryHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                     // NET_ERR, NET_TIME_OUT and QUERY_NEWUSER_FAIL all reach the caller as
                     // QUERY_NEWUSER_FAIL, after any String in obj is shown as a tip. QUERY_NO_DRAW_SUC
                     // and QUERY_DRAW_SUC pass through unchanged, and any other code is dropped.
                     switch (msg.what) {
                    case HttpJsonResolver.NET_ERR:
                    case HttpJsonResolver.NET_TIME_OUT:
                    case QueryNewUserResolver.QUERY_NEWUSER_FAIL:
                        if(msg.obj!=null&&msg.obj instanceof String){
                            String errorMeg = (String) msg.obj;
                            MainApplication.getIns().tip(errorMeg);
                        }
                        // This is sent as an empty message, so the error text in obj reaches the
                        // user only through the tip and never reaches the caller.
                        logicHandler.sendEmptyMessage(QueryNewUserResolver.QUERY_NEWUSER_FAIL);
                        break;
                    case QueryNewUserResolver.QUERY_NO_DRAW_SUC:
                        logicHandler.sendEmptyMessage(QueryNewUserResolver.QUERY_NO_DRAW_SUC);
                        break;
                    case QueryNewUserResolver.QUERY_DRAW_SUC:
                        logicHandler.sendEmptyMessage(QueryNewUserResolver.QUERY_DRAW_SUC);
                        break;
                }
        };

    };

    private DrawFeeResolver drawFeeResolver;
    
    // 领取新用户活动请求
    public void sendDrawFiveReq(Handler handler) {
        // This is the same shared field as in sendQueryNewUserReq, so a query and a claim in
        // flight together both report to the Handler passed in this call.
        logicHandler = handler;
        if (mContext == null) {
            return; 
        }
        if (drawFeeResolver == null) {
            // Unlike the query resolver, this one is given the Context and the draw_loading_txt
            // string resource, and both are set only when it is first created.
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
            // DRAW_FEE_SUC passes through. NET_ERR, NET_TIME_OUT and DRAW_FEE_FAIL all reach the
            // caller as DRAW_FEE_FAIL, after any String in obj is shown as a tip.
            switch (msg.what) {
            case DrawFeeResolver.DRAW_FEE_SUC:
                logicHandler.sendEmptyMessage(DrawFeeResolver.DRAW_FEE_SUC);
                break;
            case HttpJsonResolver.NET_ERR:
            case HttpJsonResolver.NET_TIME_OUT:
            case DrawFeeResolver.DRAW_FEE_FAIL:
                if(msg.obj!=null&&msg.obj instanceof String){
                    String errorMeg = (String) msg.obj;
                    MainApplication.getIns().tip(errorMeg);
                }
                logicHandler.sendEmptyMessage(DrawFeeResolver.DRAW_FEE_FAIL);
                break;
            }
        };
    };
}
