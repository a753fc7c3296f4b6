package com.zendarel;

/**
 * 广告点击返回的数据：deeplink与落地页
 */
public class MIGUClickReturnDataRef {

    private final String mDeeplink;
    private final String mLandingUrl;

    public MIGUClickReturnDataRef(String deeplink, String landingUrl) {
        mDeeplink = deeplink;
        mLandingUrl = landingUrl;
    }

    public String getDeeplink() {
        return mDeeplink;
    }

    public String getLandingUrl() {
        return mLandingUrl;
    }
}
