/*
 * Simple XML binding for an "imageInfo" element with four optional text children. strict = false
 * lets the element carry unknown children without the parse failing.
 */
package com.obletec.sdk.migureader.productcharge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "imageInfo", strict = false)
public class ComicImageInfo {

    /**
     * With required = false, a missing child element leaves the field null instead of failing the
     * parse.
     */
    @Element(required = false)
    private String imgId;
    
    @Element(required = false)
    private String webpUrl;
    
    @Element(required = false)
    private String width;
    
    @Element(required = false)
    private String height;

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getWebpUrl() {
        return webpUrl;
    }

    public void setWebpUrl(String webpUrl) {
        this.webpUrl = webpUrl;
    }

    /**
     * The getter and setter spelled "Weith" read and write the width field.
     */
    public String getWeith() {
        return width;
    }

    public void setWeith(String weith) {
        this.width = weith;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
    
}
