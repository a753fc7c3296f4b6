/*
 * Holds a picture URL, word and color that Simple XML reads as optional elements, leaving each
 * null when absent.
 */
package com.obletec.mgreadsdkbase.entity;

import com.obletec.mgreadsdkbase.entity.abs.AbsModel;

import org.simpleframework.xml.Element;

public class UnFocusedInfo extends AbsModel {

    @Element(name = "picUrl", required = false)
    public String mPicUrl;
    @Element(name = "word", required = false)
    public String mWord;    
    @Element(name = "color", required = false)
    public String mColor;
}
