/*
 * test accepts a URL only when its host is in BridgeManager's whitelist and the placeholder
 * appears. process stores the URL and callback, then asks ITokenManager for an access token under
 * a fresh request id. The reply is posted through a Handler on the Looper of the thread that built
 * this processor. Only the reply matching the latest id is used: the callback gets the rewritten
 * URL, or a failure message.
 */
package com.evrerel.universalapp.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.evrerel.universalapp.common.R;
import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.login.ITokenManager;
import com.evrerel.universalapp.login.OnTokenGotCallback;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the ${token} placeholder in a URL with an access token.
 */
public class TokenProcesser implements UrlProcesser {

    private static final MyLogger LOGGER = MyLogger.getLogger(TokenProcesser.class.getSimpleName());

    private Context context;


    /**
     * Matches the literal text ${token} and captures the whole placeholder.
     */
    private static final String PATTERN = "(\\$\\{token\\})";

    private String sessionId;

    private String passId;
    private String originUrl;
    private CallBack callBack;

    private TokenProcesserHandler handler;
    /**
     * Id of the reply still awaited. getToken sets it, and it is cleared to null once a matching
     * reply is handled, so duplicate or older replies are ignored.
     */
    private String lastRequestTokenId = "";

    public TokenProcesser(Context context, String sessionId, String passId) {
        this.context = context;
        this.sessionId = sessionId;
        this.passId = passId;
        // The handler holds only a weak reference, so a pending message does not keep this
        // processor alive.
        this.handler = new TokenProcesserHandler(this);
    }

    @Override
    public boolean test(String url) {
        try {
            // Example: a URL on a whitelisted host containing ?t=${token} passes. The same URL on
            // another host returns false before the regex runs.
            if (!isTokenHost(url)) {
                return false;
            }
            LOGGER.d("pattern --> " + PATTERN);
            Pattern p1 = Pattern.compile(PATTERN);
            Matcher m1 = p1.matcher(url);
            return m1.find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void process(String originUrl, CallBack callBack) {
        // Each call replaces the stored URL and callback, and getToken issues a new id, so a reply
        // to an earlier request is discarded.
        this.callBack = callBack;
        this.originUrl = originUrl;
        getToken(context, handler, sessionId, passId);
    }

    private static boolean isTokenHost(String url) {
        BridgeUseCase bridgeManager = BridgeManager.getInstance();
        if (url == null || bridgeManager == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // The host is lowercased with Locale.ROOT, so a mixed-case host matches the lowercase
        // entries whatever the device locale. A URL with no host fails.
        return host != null && bridgeManager.getTokenWhiteList().contains(host.toLowerCase(Locale.ROOT));
    }

    private String processToken(String originUrl1, String token) {
        try {
            if (!originUrl1.matches(PATTERN) && !isTokenHost(originUrl1)) {
                // The host is checked again, so a URL whose host is not whitelisted comes back
                // unchanged. The bare placeholder, which the bridge sends for a page whose host it
                // has checked, becomes the token itself.
                return originUrl1;
            }
            LOGGER.d("pattern --> " + PATTERN);
            Pattern p1 = Pattern.compile(PATTERN);
            Matcher m1 = p1.matcher(originUrl1);
            if (m1.find()) {
                // Every occurrence is replaced, e.g. a?x=${token}&y=${token} gets the token in
                // both places.
                return m1.replaceAll(token);
            }
            return originUrl1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null comes back only when matching throws, for example on a null URL, and is passed to
        // onSuccess unchanged.
        return null;
    }


    /*
    获取令牌请求成功
     */
    private void getTokenSucc(TokenResult tokenResult) {

        if (lastRequestTokenId == null || !lastRequestTokenId.equals(tokenResult.requestId)) {
            return;
        }

        LOGGER.d("getTokenSucc -> token'id : " + tokenResult.requestId);
        // Clearing the id before the callback settles this request, so a second reply with the
        // same id is ignored.
        lastRequestTokenId = null;
        if (callBack != null) {
            callBack.onSuccess(processToken(originUrl, tokenResult.resultToken));
        }
    }


    /*
    获取失败解释
     */
    private void getTokenFail(TokenResult tokenResult) {

        if (context == null) {
            return;
        }

        // 如果该对象关联的中介保存了该Activity的不存在的引用，
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A failure that arrives for a finishing or destroyed Activity is dropped without
            // clearing lastRequestTokenId.
            if (activity.isFinishing() || activity.isDestroyed()) {
                LOGGER.d("getTokenFail -> activity is finished.");
                return;
            }
        }

        if (lastRequestTokenId == null || !lastRequestTokenId.equals(tokenResult.requestId)) {
            return;
        }

        LOGGER.d("getTokenFail -> token'id : " + tokenResult.requestId);
        lastRequestTokenId = null;
        callBack.onFail(context.getResources().getString(R.string.index_web_token_fail));
    }

    private void getTokenTimeOut(TokenResult tokenResult) {
        LOGGER.d("getTokenTimeOut -> token'id : " + tokenResult.requestId);
    }


    /**
     * The id captured by the anonymous callback ties each reply to this request.
     */
    private synchronized void getToken(Context context, final TokenProcesserHandler tokenHandler, String sessionId, String passId) {
        LOGGER.d("getToken");
        final String id = CommonUtil.generateSeqId();
        lastRequestTokenId = id;
        ITokenManager.getInstance().getAccessToken(sessionId, passId, new OnTokenGotCallback() {
            @Override
            public void onTokenGot(String token) {
                TokenResult tokenResult = new TokenResult();
                tokenResult.requestId = id;
                LOGGER.d("getToken -> token received");
                tokenResult.resultToken = token;
                Message message = tokenHandler.obtainMessage(TokenProcesserHandler.TOKEN_SUCC);
                message.obj = tokenResult;
                // Posting through the handler moves the result onto the handler's Looper before
                // any processor state is read or changed.
                tokenHandler.sendMessage(message);
            }

            @Override
            public void onTokenGetFailed(String msg, String msg2) {

                TokenResult tokenResult = new TokenResult();
                tokenResult.requestId = id;
                Message message = tokenHandler.obtainMessage(TokenProcesserHandler.TOKEN_FAIL);
                message.obj = tokenResult;
                tokenHandler.sendMessage(message);
            }
        });
    }

    private static class TokenResult {
        String requestId;
        String resultToken;
    }

    private static class TokenProcesserHandler extends Handler {

        static final int TOKEN_SUCC = 49;
        static final int TOKEN_FAIL = 50;
        static final int TOKEN_TIME_OUT = 51;
        private WeakReference<TokenProcesser> weakReference;

        public TokenProcesserHandler(TokenProcesser tokenProcesser) {
            super();
            this.weakReference = new WeakReference<TokenProcesser>(tokenProcesser);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A collected processor means its page is gone, so the message is dropped.
            TokenProcesser tokenP = weakReference.get();
            if (tokenP == null) {
                LOGGER.i("IndexWebHandler -> handleMessage : no activity");
                return;
            }


            if (msg.what == TOKEN_SUCC) {
                tokenP.getTokenSucc((TokenResult) msg.obj);
            } else if (msg.what == TOKEN_FAIL) {
                tokenP.getTokenFail((TokenResult) msg.obj);
            } else if (msg.what == TOKEN_TIME_OUT) {
                tokenP.getTokenTimeOut((TokenResult) msg.obj);
            }

        }
    }


}
