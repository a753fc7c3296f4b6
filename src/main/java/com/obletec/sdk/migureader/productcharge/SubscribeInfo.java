/*
 * Serializable record of a reading position (content id, chapter id, page index and offset) with
 * an optional product id; because it is Serializable, it can be stored in a Bundle or an Intent
 * extra.
 */
package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

public class SubscribeInfo implements Serializable
{
    public String contentId = null;
    
    public String chapterId = null;
    
    public int pageIndex = 0;
    
    public int offset = 0;
    
    public String productId = null;
    
    /**
     * This constructor leaves productId null.
     */
    public SubscribeInfo(String cntIdIn, String chapIdIn, int pageIdxIn, int offsetIn)
    {
        contentId = cntIdIn;
        chapterId = chapIdIn;
        pageIndex = pageIdxIn;
        offset = offsetIn;
    }
    
    public SubscribeInfo(String cntIdIn, String chapIdIn, int pageIdxIn, int offsetIn, String productIdIn)
    {
        contentId = cntIdIn;
        chapterId = chapIdIn;
        pageIndex = pageIdxIn;
        offset = offsetIn;
        productId = productIdIn;
    }
}
