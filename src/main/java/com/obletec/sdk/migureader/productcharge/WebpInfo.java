/*
 * Simple XML model for a webpInfo element, holding the page count as text and the ComicImageInfo
 * entries read from webpUrlList; elements not declared here are ignored.
 */
package com.obletec.sdk.migureader.productcharge;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "webpInfo", strict = false)
public class WebpInfo
{
    /**
     * webp总页码数.
     */
    @Element(required = false)
    private String webpTotalCount;
    
    /**
     * When the webpUrlList element is absent, the list stays null rather than empty.
     */
    @ElementList(name = "webpUrlList", required = false)
    private List<ComicImageInfo> webpUrlList;
    
    public String getWebpTotalCount()
    {
        return webpTotalCount;
    }
    
    public void setWebpTotalCount(String webpTotalCount)
    {
        this.webpTotalCount = webpTotalCount;
    }
    
    public List<ComicImageInfo> getWebpUrlList()
    {
        return webpUrlList;
    }
    
    public void setWebpUrlList(List<ComicImageInfo> webpUrlList)
    {
        this.webpUrlList = webpUrlList;
    }
    
}
