/*
 * Holds one media address, its kind (mcnid or url) and quality. The package-private constructor
 * lets only this package create instances.
 */
package com.neusoft.html.layout.nodes.widget.interactive;

public class MediaSource {
    public static final String SOURCE_TYPE_MCNID = "mcnid";
    public static final String SOURCE_TYPE_URL = "url";

    MediaSource(String source, String sourceType, MediaQuality quality){
        mSource = source;
        mQuality = quality;
        mSourceType = sourceType;
    }

    public String mSource;
    public MediaQuality mQuality;
    public String mSourceType;
    
}
