package com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean;

import android.text.TextUtils;

/**
 * 节目图片：横图/竖图，高清/普通
 */
public class MGSVDisplayCompDataPicBean {
    private String lowResolutionH;
    private String lowResolutionV;
    private String highResolutionH;
    private String highResolutionV;
    private String gkResolution1;

    /**
     * The picture for the asked orientation and resolution; when that one is empty, the other
     * resolution of the same orientation, then any picture there is ("" when none).
     */
    public String getImage(boolean vertical, boolean high) {
        String first = vertical ? (high ? highResolutionV : lowResolutionV) : (high ? highResolutionH : lowResolutionH);
        String second = vertical ? (high ? lowResolutionV : highResolutionV) : (high ? lowResolutionH : highResolutionH);
        String[] candidates = {first, second, lowResolutionH, highResolutionH, lowResolutionV, highResolutionV, gkResolution1};
        for (String url : candidates) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return "";
    }

    public String getLowResolutionH() { return lowResolutionH; }
    public void setLowResolutionH(String lowResolutionH) { this.lowResolutionH = lowResolutionH; }
    public String getLowResolutionV() { return lowResolutionV; }
    public void setLowResolutionV(String lowResolutionV) { this.lowResolutionV = lowResolutionV; }
    public String getHighResolutionH() { return highResolutionH; }
    public void setHighResolutionH(String highResolutionH) { this.highResolutionH = highResolutionH; }
    public String getHighResolutionV() { return highResolutionV; }
    public void setHighResolutionV(String highResolutionV) { this.highResolutionV = highResolutionV; }
    public String getGkResolution1() { return gkResolution1; }
    public void setGkResolution1(String gkResolution1) { this.gkResolution1 = gkResolution1; }
}
