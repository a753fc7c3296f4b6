/*
 * Header frame for the home web pages that wires up its child views once the view has been
 * inflated from XML. The search area and the search button both lead to one handler. That handler
 * ignores fast repeated clicks and does nothing until setActivity has supplied an activity;
 * otherwise it shows a short toast. The default search text is set from a string resource, and
 * updateStatusView hides or shows the title bar row. destroy drops the activity and detaches the
 * classification and search-button listeners.
 */
package com.obletec.miguread.bookstore.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.mgreadsdkbase.utils.MgReadSdkUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.toolbar.CommonToolbar;
import com.obletec.miguread.bookstore.R;

/**
 * 首页带头部内容的webview的标识
 */
public class HomeWebPageTitle extends FrameLayout {
    
    /**
     * 书城的WebView
     */
    public static final int BOOK_WEB_PAGE = 1;
    
    /**
     * 听书的WebView
     */
    public static final int LISTEN_WEB_PAGE = 2;
    
    private CommonToolbar titleBar;
    
    private LinearLayout llytTitlebar;
    
    private LinearLayout mTitleBarClassificationBtn;
    
    private LinearLayout mSearchLayout;
    
    private TextView mDefaultSearchTextView;
    
    private ImageButton mTitleBarPersonalBtnSearch;
    
    /**
     * Set only through setActivity and cleared in destroy; the search handler checks it for null.
     */
    private Activity mActivity;
    
    private int mPageType;
    
    public HomeWebPageTitle(Context context) {
        super(context);
    }
    
    public HomeWebPageTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public HomeWebPageTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Child lookups happen here because the children come from the XML this view is inflated with.
     * Every lookup except the toolbar is null-checked, so the layout must contain title_bar.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleBarClassificationBtn = (LinearLayout) findViewById(R.id.ll_classification);
        mSearchLayout = (LinearLayout) findViewById(R.id.recom_search_secondary_layout);
        if (mSearchLayout != null) {
            mSearchLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    turnToWebSearchPage();
                }
            });
        }
        mTitleBarPersonalBtnSearch = (ImageButton) findViewById(R.id.recom_btn_search);
        if (mTitleBarPersonalBtnSearch != null) {
            mTitleBarPersonalBtnSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    turnToWebSearchPage();
                }
            });
        }
        mDefaultSearchTextView = (TextView) findViewById(R.id.recom_bookstore_default_search_text);
        if (getContext() != null) {
            String searchText = getContext().getResources().getString(R.string.no_search_text);
            if (mDefaultSearchTextView != null) {
                mDefaultSearchTextView.setText(searchText);
            }
        }
        titleBar = (CommonToolbar) findViewById(R.id.title_bar);
        titleBar.makeJustBg(true);
        llytTitlebar = (LinearLayout) findViewById(R.id.llyt_titlebar);
    }
    
    /**
     * @param type 页面类型
     */
    public void initData(int type) {
        mPageType = type;
    }
    
    private void turnToWebSearchPage() {
        // Fast repeated taps return early before anything else is checked.
        if (MgReadSdkUtil.isFastClick()) {
            return;
        }
        // This is null before setActivity and after destroy, so search clicks in either state do
        // nothing.
        if (mActivity == null){
            return;
        }
        ToastUtil.showMessage("搜索空实现!", Toast.LENGTH_SHORT);
    }
    
    /**
     * 动画资源设置
     */
    public void changeListenTitleAnimResource() {

    }
    
    /**
     * @param activity activity
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }
    
    public LinearLayout getTitleBarClassificationBtn() {
        return mTitleBarClassificationBtn;
    }
    
    /**
     * 设置title bar控件
     * 
     * @param isGone 传入的是否是gone
     */
    public void updateStatusView(boolean isGone) {
        // The row may be absent from the layout, or not yet found before inflation finishes; the
        // call is then ignored.
        if (llytTitlebar != null) {
            if (isGone) {
                llytTitlebar.setVisibility(View.GONE);
            }
            else {
                llytTitlebar.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * After this call, getTitleBarClassificationBtn returns null and search clicks are ignored
     * because the activity is cleared.
     */
    public void destroy() {
        mActivity = null;
        if (mTitleBarClassificationBtn != null) {
            mTitleBarClassificationBtn.setOnClickListener(null);
            mTitleBarClassificationBtn = null;
        }
        if (mTitleBarPersonalBtnSearch != null) {
            mTitleBarPersonalBtnSearch.setOnClickListener(null);
            // Also removes the search button's background drawable before the reference is
            // dropped.
            mTitleBarPersonalBtnSearch.setBackgroundDrawable(null);
            mTitleBarPersonalBtnSearch = null;
        }
    }
}
