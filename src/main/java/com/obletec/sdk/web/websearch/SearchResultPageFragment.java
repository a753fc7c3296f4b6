package com.obletec.sdk.web.websearch;

import com.obletec.sdk.web.CommonWebFragment;

/**
 * 搜索结果网页
 */
public class SearchResultPageFragment extends CommonWebFragment {
    private boolean mIsFromMyspace;
    private boolean mIsFromNotice;
    private boolean mIsPageLoaded;

    /** 结果页首次可见时加载setUrl给的搜索地址（页面本身不加载） */
    @Override
    public void onResume() {
        super.onResume();
        if (!mIsPageLoaded && getWebView() != null) {
            mIsPageLoaded = true;
            loadUrl(mUrl, false);
        }
    }

    public void setIsFromMyspace(boolean isFromMyspace) {
        mIsFromMyspace = isFromMyspace;
    }

    public void setIsFromNotice(boolean isFromNotice) {
        mIsFromNotice = isFromNotice;
    }

    public boolean isFromMyspace() {
        return mIsFromMyspace;
    }

    public boolean isFromNotice() {
        return mIsFromNotice;
    }
}
