/*
 * Plain, non-fragment version of the tab page: the constructor inflates the shared frame with the
 * subclass layout, wires the overlay retry, marks the view ready and renders default content from
 * the first floor of the given tab bean. requestTabData posts to the server, and mHandler turns
 * the reply into filled content, the placeholder or the error overlay, recording in isLoadedData
 * whether a later visible hint should fetch again. The owner places getRoot() in its hierarchy;
 * nothing here calls onDestroyView, so the owner must.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.MyMobileMore;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseTabView implements ILoginRefreshFragment {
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

    protected JudgeUrlLogic judgeUrlLogic;
    protected MyMobileMore.TabHomeFloorsBean mTabHomeFloorsBean;
    protected boolean isVisibleToUser; // 当前tab对于用户可见
    public final static String TAB_KUAN_DAI = "101";
    public final static String TAB_JIA_TING_QUAN = "102";
    public final static String TAB_PENG_YOU_QUAN = "103";
    public final static String TAB_HE_ZI = "104";
    public final static String TAB_KAN_JIA_BAO = "105";
    public final static String TAB_SHE_BEI = "106";
    private UiLoadingAnimationLayout uiLoadingAnimationLayout;
    protected boolean isReady;
    protected Context ctx;
    protected boolean isLoadedData;

    /**
     * getLayout(), initView() and renderDefaultContent() run inside this constructor, before any
     * subclass field initializer, so overrides must not read subclass fields.
     */
    public BaseTabView(@Nullable Context context, @Nullable ViewGroup parent, MyMobileMore.TabHomeFloorsBean tabBean) {
        this.ctx = context;
        this.mTabHomeFloorsBean = tabBean;
        onCreateView(LayoutInflater.from(context), parent);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        this.inflater = inflater;

        rootView = (ViewGroup) inflater.inflate(R.layout.fra_tab_base, container, false);
        LinearLayout rootContainer = (LinearLayout) rootView.findViewById(R.id.ll_rootContainer);
        // Inflated against rootContainer without attaching, so it gets that container's layout
        // params, then added by hand; ll_default and ll_fill are looked up inside this child only.
        View child = inflater.inflate(getLayout(), rootContainer, false);
        rootContainer.addView(child);

        ll_default = (LinearLayout) child.findViewById(R.id.ll_default);
        ll_fill = (LinearLayout) child.findViewById(R.id.ll_fill);
        uiLoadingAnimationLayout = (UiLoadingAnimationLayout) rootView.findViewById(R.id.loading_layout);
        // The overlay starts hidden until a request shows it.
        uiLoadingAnimationLayout.setVisibility(View.GONE);

        judgeUrlLogic = new JudgeUrlLogic(ctx);
        if (!(ll_default != null && ll_fill != null)) {
            throw new NullPointerException("tabFragment的布局文件必须以id为 ll_default 和 ll_fill 的LinearLayout作为根布局");
        }
        // Called here, so the object is ready right after construction.
        onViewCreated(rootView);
        return rootView;
    }

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 18 with a payload and 72 mark the data as loaded. 88888, 99999 and 18 without a
            // payload show the error state and clear isLoadedData, so the next
            // setUserVisibleHint(true) requests again. Other values only reach super.
            switch (msg.what) {
                case Resolver.RESPONSE_SUCCESS_CODE:
                    if (msg.obj != null) {
                        renderFillContent(msg.obj);
                        hindLoadingLayout();
                        isLoadedData = true;
                    } else {
                        // A success with no payload is treated like a network error, so the next
                        // visible hint retries it.
                        showError();
                        isLoadedData = false;
                    }
                    break;
                // A failure reply counts as loaded and shows the placeholder, so it is not retried
                // on the next visible hint.
                case Resolver.RESPONSE_FAIL_CODE:
                    hindLoadingLayout();
                    showDefault();
                    isLoadedData = true;
                    break;
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    showError();
                    isLoadedData = false;
                    break;

            }
            super.handleMessage(msg);
        }
    };


    /**
     * Shorthand for the default URL and token.
     */
    public void requestTabData() {
        requestTabData(null, null);

    }

    /**
     * Both a type and a token are needed to override the request; otherwise getRequestUrl() and
     * getTypeToken() are used. Does nothing after onDestroyView.
     */
    public void requestTabData(String type, TypeToken token) {
        if (!isReady()) {
            return;
        }
        if (!TextUtils.isEmpty(type) && token != null) {
            HttpRequestClient.postMyServer(ctx, type, new Resolver(mHandler, token, true));
        } else {
            HttpRequestClient.postMyServer(ctx, getRequestUrl(), new Resolver(mHandler, getTypeToken(), true));
        }
        showLoadingLayout();
    }


    protected String formatText(String content) {
        if (TextUtils.isEmpty(content)) {
            return "--";
        }
        return content;
    }


    /**
     * initView wires the retry listeners before isReady lets requests through; the default content
     * comes last.
     */
    public void onViewCreated(View view) {
        initView(view);
        isReady = true;
        renderDefaultContent();

    }

    abstract void renderFillContent(Object object);

    /**
     * All three texts are hidden first so a blank field stays hidden; a null bean or an empty
     * floor list returns without changing the visibility of ll_default and ll_fill.
     */
    protected void renderDefaultContent() {
        TextView tv_sub = (TextView) ll_default.findViewById(R.id.tv_sub);
        TextView tv_title = (TextView) ll_default.findViewById(R.id.tv_title);
        TextView tv_dec = (TextView) ll_default.findViewById(R.id.tv_dec);
        tv_sub.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        tv_dec.setVisibility(View.GONE);

        if (mTabHomeFloorsBean == null) {
            return;
        }
        final List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> homeFloors = mTabHomeFloorsBean.getHomeFloors();
        if (homeFloors != null && homeFloors.size() > 0) {
            // Only the first floor is used; with a name and button text but empty contents, the
            // title and button show and the description stays hidden.
            final MyMobileMore.MyHomeFloorsBean.HomeFloorsBean homeFloor = homeFloors.get(0);
            tv_title.setText(homeFloor.getName());
            tv_dec.setText(homeFloor.getContents());
            tv_sub.setText(homeFloor.getBtnText());
            if(!TextUtils.isEmpty(homeFloor.getName())){
                tv_title.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(homeFloor.getContents())){
                tv_dec.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(homeFloor.getBtnText())){
                tv_sub.setVisibility(View.VISIBLE);
            }
            // The click opens the floor's URL through JudgeUrlLogic and records a tracking event
            // through Util.wTEvent.
            tv_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    judgeUrlLogic.jumpUrl(homeFloor.getUrl(), "", " ", false);

                    Map<String, String> map = new HashMap<>();
                    // The event label joins the tab bean's name and the button text.
                    map.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-" + homeFloor.getBtnText());
                    map.put("WT.js", "楼层-1-1-1");
                    Util.wTEvent(map, "我的移动", "wode");
                }
            });

            // Shown only when at least one floor exists.
            showDefault();
        }

    }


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

   /**
    * Not a lifecycle callback, so the owner calls it; afterwards requestTabData returns early and
    * getRoot() returns null.
    */
   public void onDestroyView() {
        this.isReady = false;
        this.rootView = null;
    }

    protected void initView(View root) {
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


    public Context getContext() {
        return this.ctx;
    }

    public ViewGroup getRoot() {
        return this.rootView;
    }

    /**
     * Since construction already sets isReady, the first hint of true fetches, and later ones
     * fetch again only while isLoadedData is false.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isReady && !isLoadedData) {
            requestTabData(null, null);
        }
    }

    /**
     * Login changes trigger no refresh here.
     */
    @Override
    public void notifyFragmentRefresh(UserBean userBean, int requestCode, int resultCode, Intent data) {

    }


    /**
     * No timer here: the overlay stays LOADING until mHandler hides it or shows the error.
     */
    public void showLoadingLayout() {
        uiLoadingAnimationLayout.setVisibility(View.VISIBLE);
        uiLoadingAnimationLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
    }

    public void showError() {
        uiLoadingAnimationLayout.setVisibility(View.VISIBLE);
        uiLoadingAnimationLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
    }

    public void hindLoadingLayout() {
        uiLoadingAnimationLayout.setVisibility(View.GONE);
        uiLoadingAnimationLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
    }

    public boolean isLoadedData() {
        return isLoadedData;
    }

    /**
     * Setting false lets the next visible hint fetch again.
     */
    public void setLoadedData(boolean loadedData) {
        isLoadedData = loadedData;
    }
}
