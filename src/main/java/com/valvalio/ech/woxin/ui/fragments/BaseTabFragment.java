/*
 * Abstract tab page that nests the subclass layout from getLayout() inside a shared frame with a
 * loading overlay, and switches between its ll_default placeholder and ll_fill content.
 * onCreateView builds the views and copies default floor data from a MyMobileFragment found in the
 * activity; onViewCreated then sets isReady and renders the default content. requestTabData posts
 * to the server with a Resolver that reports back to mHandler, which renders the response or falls
 * back to the placeholder. Requests start when a ready, not yet loaded tab becomes visible, when
 * the overlay is clicked, or after a login refresh while logged in.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.MyMobileMore;
import com.valvalio.ech.woxin.model.TabFloorBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.google.gson.reflect.TypeToken;

public abstract class BaseTabFragment extends BaseFragment implements ILoginRefreshFragment {
    /**
     * isReady 视图已创建
     * isVisibleToUser 当前tab为可视的
     */
    protected String tabName;
    protected ViewGroup rootView;
    protected LayoutInflater inflater;
    protected MyMobileFragment myMobileFragment;

    protected LinearLayout ll_default;
    protected LinearLayout ll_fill;
    /**
     * Copied from MyMobileFragment in onCreateView, only when that fragment already holds data;
     * otherwise left unchanged.
     */
    protected TabFloorBean mDefaultTabData;
    protected JudgeUrlLogic judgeUrlLogic;
    protected MyMobileMore.TabHomeFloorsBean mTabHomeFloorsBean;
    protected boolean isVisibleToUser; // 当前tab对于用户可见
    public final static String TAB_KUAN_DAI = "101";
    public final static String TAB_JIA_TING_QUAN = "102";
    public final static String TAB_PENG_YOU_QUAN = "103";
    public final static String TAB_HE_ZI = "104";
    public final static String TAB_KAN_JIA_BAO = "105";


    private UiLoadingAnimationLayout uiLoadingAnimationLayout;
    /**
     * True from onViewCreated until onDestroyView; requestTabData does nothing while it is false.
     */
    protected boolean isReady;
    /**
     * Set after every handler reply, success or not, and never cleared in this class, so
     * visibility changes fetch only until the first reply arrives.
     */
    protected boolean isLoadedData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = (ViewGroup) inflater.inflate(R.layout.fra_tab_base, container, false);
        // With attachToRoot true, inflate returns rootView itself, so root searches the whole
        // frame.
        View root = inflater.inflate(getLayout(), rootView, true);
        ll_default = (LinearLayout) root.findViewById(R.id.ll_default);
        ll_fill = (LinearLayout) root.findViewById(R.id.ll_fill);
        uiLoadingAnimationLayout = (UiLoadingAnimationLayout) rootView.findViewById(R.id.loading_layout);

        // 获取MyMobileFragment中包含的其它数据
        for (Fragment frag : getActivity().getSupportFragmentManager().getFragments()) {
            if (frag instanceof MyMobileFragment) {
                myMobileFragment = (MyMobileFragment) frag;
                if (myMobileFragment.mDefaultTabFloorData != null)
                    mDefaultTabData = myMobileFragment.mDefaultTabFloorData;
                break;
            }
        }
        judgeUrlLogic = new JudgeUrlLogic(getContext());
        // Both containers are required; a subclass layout without them fails here, when the view
        // is first created.
        if (!(ll_default != null && ll_fill != null)) {
            throw new NullPointerException("tabFragment的布局文件必须以id为 ll_default 和 ll_fill 的LinearLayout作为根布局");
        }

        return rootView;
    }

    public void requestTabData(String type, TypeToken token) {
        if (!isReady()) {
            return;
        }
        // Both a type and a token are needed to override the request; if either is missing,
        // getRequestUrl() and getTypeToken() are used.
        if (!TextUtils.isEmpty(type) && token != null) {
            HttpRequestClient.postMyServer(getContext(), type, new Resolver(mHandler, token, true));
        } else {
            HttpRequestClient.postMyServer(getContext(), getRequestUrl(), new Resolver(mHandler, getTypeToken(), true));
        }
        showLoadingLayout();

    }

    /**
     * Created without a Looper, so it handles messages on the thread that creates the fragment.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A success with a null payload changes no view and leaves the overlay as it was.
            if (msg.what == Resolver.RESPONSE_SUCCESS_CODE) {
                if (msg.obj != null) {
                    renderFillContent(msg.obj);
                    hindLoadingLayout();
                }
            } else {
                showDefault();
            }
            isLoadedData = true;
            super.handleMessage(msg);
        }


    };


    /**
     * Null or empty text shows as "--".
     */
    protected String formatText(String content) {
        if (TextUtils.isEmpty(content)) {
            return "--";
        }
        return content;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView runs first so the overlay's retry listeners exist before isReady lets requests
        // through.
        initView(view, savedInstanceState);
        isReady = true;
        renderDefaultContent();
        super.onViewCreated(view, savedInstanceState);
    }

    abstract void renderFillContent(Object object);

    abstract void renderDefaultContent();


    abstract TypeToken getTypeToken();

    abstract String getRequestUrl();

    abstract int getLayout();

    private void addToRootView(View view) {
        ViewGroup group = (ViewGroup) view.getParent();
        if (group != null)
            group.removeView(view);
        rootView.addView(view);
    }

    protected void showDefault() {
        ll_default.setVisibility(View.VISIBLE);
        ll_fill.setVisibility(View.GONE);
    }

    protected void showFill() {
        ll_default.setVisibility(View.GONE);
        ll_fill.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        Log.i("BaseTabFragment", "onDestroyView: ");
        // Clearing isReady makes later requestTabData calls, such as from a visible hint, return
        // early.
        this.isReady = false;
        this.rootView = null;
        super.onDestroyView();
    }

    protected void initView(View root, Bundle savedInstanceState) {
        // Both listeners retry the default request with getRequestUrl() and getTypeToken().
        uiLoadingAnimationLayout.setOnClickListener(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestTabData(null, null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestTabData(null, null);
            }
        });
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        // Lazy load: a hint of true before onViewCreated does nothing, and a later hint of true
        // once the view is ready but before any reply starts the request.
        if (isVisibleToUser && isReady && !isLoadedData) {
            requestTabData(null, null);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void notifyFragmentRefresh(UserBean user, int ResquestCode, int ResultCode, Intent data) {
        // Refetches only when the app reports a logged-in user; the request and result codes are
        // ignored.
        if (MainApplication.getIns().isLogin()) {
            requestTabData(null, null);
        }
    }

    public void showLoadingLayout() {
        uiLoadingAnimationLayout.setVisibility(View.VISIBLE);
        uiLoadingAnimationLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
        // 5000 ms after each call the overlay is set to ERROR, whatever the reply did in the
        // meantime.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                uiLoadingAnimationLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
            }
        }, 5000);
    }

    public void showError() {
        uiLoadingAnimationLayout.setVisibility(View.VISIBLE);
        uiLoadingAnimationLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
    }

    public void hindLoadingLayout() {
        uiLoadingAnimationLayout.setVisibility(View.GONE);
        uiLoadingAnimationLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
    }
}
