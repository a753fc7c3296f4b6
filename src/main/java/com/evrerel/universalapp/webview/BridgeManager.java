/*
 * Process-wide factory for the objects a bridged web page needs: an information presenter, the
 * JsBridge handler that wraps it, a URL processor that fills in access tokens, and the set of
 * hosts allowed to receive tokens. The first init call fixes the platform-information use case and
 * PersonalInfo that every later presenter receives. getInstance returns null until init has run.
 */
package com.evrerel.universalapp.webview;

import android.content.Context;

import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.index.presenter.web.WebViewGetInformationPresenter;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class BridgeManager implements BridgeUseCase {

    private static BridgeUseCase instance;

    /**
     * Static set filled by the constructor. Because init builds at most one instance, the entries
     * are added once. TokenProcesser reads it through getTokenWhiteList to decide whether a URL
     * may get a token.
     */
    private static Set<String> TOKEN_WHITE_LIST = new HashSet<>();

    private IPlatformInformationUseCase manager;

    private PersonalInfo personalInfo;

    private BridgeManager(IPlatformInformationUseCase manager, PersonalInfo personalInfo) {
        TOKEN_WHITE_LIST.add("avas.vendor.example");
        TOKEN_WHITE_LIST.add("testdemo.vendor.example");
        this.manager = manager;
        this.personalInfo = personalInfo;
    }

    public static BridgeUseCase getInstance() {
        return instance;
    }

    public static void init(IPlatformInformationUseCase manager, PersonalInfo personalInfo) {
        if (instance == null) {
            synchronized (BridgeManager.class) {
                if (instance == null) {
                    instance = new BridgeManager(manager, personalInfo);
                }
            }
        }
    }

    @Override
    public WebViewGetInformationPresenter getNewWebViewGetInformationPresenterInstance( Context context) {
        // The application context is passed rather than the caller's context, so the presenter
        // does not keep the calling Activity.
        return new WebViewGetInformationPresenterImpl( context.getApplicationContext(), manager, this, EventBus.getDefault(), personalInfo);
    }

    @Override
    public BridgeHandler getNewInformationBridgeHandlerInstance(WebViewGetInformationPresenter presenter) {
        return new InformationBridgeHandler(presenter);
    }

    @Override
    public UrlProcesser getTokenProcesser(Context context, String sessionId, String passId) {
        return new TokenProcesser(context, sessionId, passId);
    }

    @Override
    public Set<String> getTokenWhiteList() {
        // Read-only view: callers can test membership, but add or remove throws
        // UnsupportedOperationException.
        return Collections.unmodifiableSet(TOKEN_WHITE_LIST);
    }
}
