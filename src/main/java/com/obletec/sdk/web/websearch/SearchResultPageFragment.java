package com.obletec.sdk.web.websearch;

import com.obletec.sdk.web.CommonWebFragment;

/**
 * 搜索结果网页
 */
public class SearchResultPageFragment extends CommonWebFragment {
    private boolean mIsFromMyspace;
    private boolean mIsFromNotice;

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
