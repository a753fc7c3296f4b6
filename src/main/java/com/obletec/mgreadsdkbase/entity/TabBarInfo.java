/*
 * Holds one tab entry that Simple XML reads from a tabBarDetail element: name, URL, an isShow flag
 * kept as a string, and nested FocusedInfo and UnFocusedInfo blocks. Every child is optional, and
 * unknown children are ignored.
 */
package com.obletec.mgreadsdkbase.entity;

import com.obletec.mgreadsdkbase.entity.abs.AbsModel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "tabBarDetail", strict = false)
public class TabBarInfo extends AbsModel {

    @Element(name = "name", required = false)
    public String mName;
    @Element(name = "url", required = false)
    public String mUrl;
    @Element(name = "isShow", required = false)
    public String mIsShow;   
    @Element(name = "focusedInfo", required = false)
    public FocusedInfo mFocusedInfo;
    @Element(name = "unFocusedInfo", required = false)
    public UnFocusedInfo mUnFocusedInfo;
}
