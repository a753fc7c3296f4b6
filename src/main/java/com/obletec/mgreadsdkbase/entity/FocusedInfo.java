/*
 * Holds the picture URL, word and color that Simple XML reads from a FocusedInfo element; any
 * child may be absent and then leaves its field null.
 */
package com.obletec.mgreadsdkbase.entity;

import com.obletec.mgreadsdkbase.entity.abs.AbsModel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FocusedInfo", strict = false)
public class FocusedInfo extends AbsModel {

    @Element(name = "picUrl", required = false)
    public String mPicUrl;
    @Element(name = "word", required = false)
    public String mWord;
    @Element(name = "color", required = false)
    public String mColor;

}
