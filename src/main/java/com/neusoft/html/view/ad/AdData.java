/*
 * Holds one ad: title, subtitle, image path, URI and an untyped ad object. All are set once in the
 * constructor and read through getters, with no setters. The ad object is passed through as is and
 * never inspected here.
 */
package com.neusoft.html.view.ad;

public class AdData {
    private String mTitle;
    private String mAdImagePath;
    private String mSubtitle;
    private String mAdUri;
    private Object mAdObject;

    public AdData(String title, String adImagePath, String subtitle, String adUri, Object adObject) {
        this.mTitle = title;
        this.mAdImagePath = adImagePath;
        this.mSubtitle = subtitle;
        this.mAdUri = adUri;
        this.mAdObject = adObject;
    }

    public String getAdImagePath() {
        return mAdImagePath;
    }

    public Object getAdObject() {
        return mAdObject;
    }

    public String getAdUri() {
        return mAdUri;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }
}
