/*
 * Recommend channel web page that adds a "last read" bar inside the pull-to-refresh frame,
 * wrapping the WebView. addViewToRootView builds the nested layout. onViewCreated attaches a click
 * handler that opens the reader at the saved bookmark. onPageFinished fills the bar with the most
 * recent bookmark. The static flag mIsShowedLastRead is shared by all instances: once any instance
 * has filled the bar, later page loads in every instance skip fetching the bookmark.
 */
package com.obletec.miguread.bookstore.ui.mgbookstoremain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.web.view.ReadRecordView;
import com.obletec.sdk.web.view.RecentReadFrameLayout;
import com.obletec.sdk.web.view.ptr.PtrFrameLayout;
import com.obletec.sdk.web.view.ptr.PtrHandler;

public class RecommendWebViewFragment extends MainWebPageFragment {
    private static final String TAG = "OBLETEC_RecomendWebViewFragment";
    /**
     * Static, so it outlives this fragment and is never reset in this class. A recreated fragment
     * does not show the last-read bar again.
     */
    public static boolean mIsShowedLastRead = false;

    private ReadRecordView mLastReadView;
    /**
     * Set only in onPageFinished. Until then the click handler does nothing.
     */
    private SystemBookmark mLastSystemBookmark;

    protected RecentReadFrameLayout mRecentReadFrameLayout;
    private View.OnClickListener mLastReadOnClickListener;

    /**
     * The listener reads mLastSystemBookmark when the click happens, not when the listener is
     * created, so a bookmark loaded later is still used.
     */
    private void createListener() {
        mLastReadOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLastSystemBookmark != null && mActivity != null) {
                    String productId = mLastSystemBookmark.getContentId();
                    String chapterId = mLastSystemBookmark.getChapterId();
                    String authorName = mLastSystemBookmark.getAuthorName();
                    // A bookmark without a position opens the reader at position 0.
                    int position = mLastSystemBookmark.getPosition() == null ? 0 : mLastSystemBookmark.getPosition().intValue();
                    String productName = mLastSystemBookmark.getContentName();
                    String cover = mLastSystemBookmark.getBigLogo();
                    //点击上次阅读
                    MiguModuleServiceManager.startReader(mActivity, productId, chapterId, position, productName, authorName, cover, "",
                            false);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built before the base view is created so that the listener already exists when
        // onViewCreated attaches it.
        createListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mRecentReadFrameLayout is assigned in initRecentReadView, which runs from
        // addViewToRootView; it must be set before this line runs.
        mLastReadView = mRecentReadFrameLayout.getRecordReadView();
        if (mLastReadView != null) {
            mLastReadView.setOnClickListener(mLastReadOnClickListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the layout before nulling it and unhooks the click listener, so the view no
        // longer keeps a reference to this fragment.
        if (mRecentReadFrameLayout != null) {
            mRecentReadFrameLayout.releaseResource();
            mRecentReadFrameLayout = null;
        }
        if (mLastReadView != null) {
            mLastReadView.setOnClickListener(null);
            mLastReadView = null;
        }
        if (mLastReadOnClickListener != null) {
            mLastReadOnClickListener = null;
        }
    }

    @Override
    protected void addViewToRootView(ViewGroup rootView) {
        // A new layout is created on every call. It is built before the null check, so it exists
        // even when the layout below is not attached.
        initRecentReadView();
        // If any of the four views is missing, nothing is added to rootView at all. The nesting is
        // WebView inside the last-read layout, inside the pull-to-refresh frame.
        if (mWebView != null && mPtrFrame != null && mErrorView != null && mRecentReadFrameLayout != null) {
            // 添加WebView
            mRecentReadFrameLayout.addViewForPtrFrameLayout(mWebView);

            // 将上次阅读及WebView添加进PtrFrameLayout
            mPtrFrame.addViewForPtrFrameLayout(mRecentReadFrameLayout);

            // 将PtrFrameLayout及错误界面添加进rootView
            rootView.addView(mPtrFrame);
            // The error view is added after the frame, so it is drawn above the frame.
            rootView.addView(mErrorView);
        }
    }

    private void initRecentReadView() {
        if (mActivity == null) {
            return;
        }
        mRecentReadFrameLayout = new RecentReadFrameLayout(mActivity);
        // Pull-to-refresh is turned off for the inner layout, and checkCanDoRefresh below always
        // returns false. Only the outer mPtrFrame handles pulls.
        mRecentReadFrameLayout.setPullToRefresh(false);
        mRecentReadFrameLayout.disableWhenHorizontalMove(true);
        // A ratio of 1 means the pull must reach the full header height to count as a refresh.
        mRecentReadFrameLayout.setRatioOfHeaderHeightToRefresh(1f);
        mRecentReadFrameLayout.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecentReadFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
                if (ptrFrameLayout == null) {
                    return;
                }
                // If a refresh ever begins, it is ended after 10000 ms so that the header is not
                // left in the refreshing state.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ptrFrameLayout != null) {
                            ptrFrameLayout.refreshComplete();
                            NLog.i(TAG, "====LastReadView refreshComplete====");
                        }
                    }
                }, 10000);
            }
        });
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        // Only the first finished page load, across all instances, reads the bookmark and shows
        // the bar. Later loads leave the bar as it is.
        if (!mIsShowedLastRead) {
            mLastSystemBookmark = MiguModuleServiceManager.getResentlySystemBookmark();
            showLastReadView(mRecentReadFrameLayout, mLastSystemBookmark);
            mIsShowedLastRead = true;
        }
    }

    /**
     * 显示上次阅读
     */
    private static void showLastReadView(RecentReadFrameLayout layout, SystemBookmark systemBookmark) {
        // Hands the bookmark to the layout as it is, including null when there is no recent
        // bookmark.
        layout.showLastReadView(systemBookmark);
    }

}
