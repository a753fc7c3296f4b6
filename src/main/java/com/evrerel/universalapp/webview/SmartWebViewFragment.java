/*
 * Web-view fragment that connects the page to native features through JsBridge. When the base
 * class hands over its BridgeWebView, updateJsBridge gets a fresh information presenter from
 * BridgeManager. It then registers the information handler and three gateway network handlers.
 * initUrlProcesses adds a token processor built from the current session id and pass id. The
 * presenter is attached when the view is created and detached when the view is destroyed. An inner
 * callback builds the toolbar from the arguments set by the hosting activity.
 */
package com.evrerel.universalapp.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.universalapp.common.R;
import com.evrerel.universalapp.gateway.GatewayPingBridgeHandler;
import com.evrerel.universalapp.gateway.NetDelayBridgeHandler;
import com.evrerel.universalapp.gateway.NetStatusBridgeHandler;
import com.evrerel.universalapp.index.BaseWebViewFragment;
import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.index.presenter.web.WebViewGetInformationPresenter;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

public class SmartWebViewFragment extends BaseWebViewFragment {

    private static MyLogger LOGGER = MyLogger.getLogger(SmartWebViewFragment.class.getSimpleName());

    private PersonalInfo personalInfo;
    private WebViewGetInformationPresenter presenter;

    private BridgeWebView webView;
    private View titleContainer;

    public SmartWebViewFragment() {
        this.personalInfo = PersonalInfo.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        // attach runs only if updateJsBridge has already supplied a presenter; otherwise nothing
        // is attached.
        View rootContentView = super.onCreateView(inflater, container, savedInstanceState);

        if (presenter != null) {
            presenter.attach();
        }

        return rootContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    protected void updateJsBridge(BridgeWebView webView) {

        this.webView = webView;
        BridgeUseCase bridgeManager = BridgeManager.getInstance();

        // A new presenter is built for each bridge setup. BridgeManager.init must have run first,
        // or getInstance returns null here.
        this.presenter = bridgeManager.getNewWebViewGetInformationPresenterInstance(getContext());

        // The handler wraps this same presenter, so page calls to the information bridge reach the
        // instance this fragment attaches and detaches.
        webView.registerHandler(BridgeUseCase.INFORMATION_HANDLER_NAME, bridgeManager.getNewInformationBridgeHandlerInstance(this.presenter));
        intGatewayJsBridge(webView);
    }

    private void intGatewayJsBridge(BridgeWebView webView) {
        webView.registerHandler("gatewayPing", new GatewayPingBridgeHandler());
        webView.registerHandler("wifiDelayMs", new NetDelayBridgeHandler());
        webView.registerHandler("wifiStatus", new NetStatusBridgeHandler());
    }

    @Override
    protected void initUrlProcesses(List<UrlProcesser> urlProcesses) {
        // The session id and pass id are read now, and the processor keeps these values for every
        // later token request from this page.
        urlProcesses.add(BridgeManager.getInstance().getTokenProcesser(getContext(), CommonResource.getInstance().getSessionId(), personalInfo.getPassId()));
    }

    @Override
    protected ToolBarCallBack getToolBarCallBack() {
        return new IndexToolBarCallBack();
    }


    /**
     * Builds the custom title bar from the fragment arguments content_name, res_id and
     * hardware_device_id.
     */
    private class IndexToolBarCallBack implements ToolBarCallBack {

        private View titleBar;

        private String contentName;

        private int resId;

        private String deviceId;

        public IndexToolBarCallBack() {
            contentName = getArguments().getString("content_name");
            resId = getArguments().getInt("res_id", 0);
            deviceId = getArguments().getString("hardware_device_id");
        }

        @Override
        public View getTitleBar(ViewGroup titleContainer) {

            SmartWebViewFragment.this.titleContainer = titleContainer;

            LayoutInflater inflater = LayoutInflater.from(titleContainer.getContext());
            // With attachToRoot true, inflate returns titleContainer itself, so titleBar is the
            // container and later findViewById calls search it.
            this.titleBar = inflater.inflate(R.layout.hejiaqin_title_bar_index_web_view_common, titleContainer, true);

            initCustomActionViews();

            return titleBar;
        }

        private void initCustomActionViews() {

            // With res_id 0, both action views keep their layout state. Otherwise the second view
            // is hidden, and the first shows the three-dot icon only when res_id is that drawable;
            // for any other id it is hidden too.
            if (resId != 0) {
                TextView more = (TextView) this.titleBar.findViewById(R.id.tv_toolbar_action1);
                TextView menuList = (TextView) this.titleBar.findViewById(R.id.tv_toolbar_action2);
                menuList.setVisibility(View.GONE);
                if (resId == R.drawable.hejiaqin_bar_icon_sangedian_nor) {
                    more.setVisibility(View.VISIBLE);
                    more.setText("");
                    more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hejiaqin_bar_icon_sangedian_nor, 0, 0, 0);
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    more.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public List<View> getToolBarActionViews() {
            List<View> actionViews = new ArrayList<>();
            // Action views are returned only when res_id is zero or negative. With a custom icon
            // the list is empty.
            if (resId <= 0) {
                actionViews.add(titleBar.findViewById(R.id.tv_toolbar_action1));
                actionViews.add(titleBar.findViewById(R.id.tv_toolbar_action2));
            }
            return actionViews;
        }

        @Override
        public TextView getTitleView() {
            // titleBar is set in getTitleBar, so this and the following lookups need that call
            // first.
            return (TextView) titleBar.findViewById(R.id.tvBarTitle);
        }

        @Override
        public View getBackView() {
            return titleBar.findViewById(R.id.ivBack);
        }

        @Override
        public View getCloseView() {
            return titleBar.findViewById(R.id.tvClose);
        }

        @Override
        public void onActionUpdate(boolean canGoBack, List<View> actionViewList) {
        }
    }


}
