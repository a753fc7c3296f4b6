/*
 * Holds a GetNewBookmarkRsp XML reply that wraps two optional child responses of the same
 * GetBookmarkRsp type, one under GetUserBookmarkRsp and one under GetSystemBookmarkRsp; either may
 * be absent and then stays null.
 */
package com.obletec.miguread.shelf.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="GetNewBookmarkRsp", strict = false)
public class GetNewBookmarkRsp {

    /**
     * The element names are given explicitly because they are capitalized, unlike the field names.
     */
    @Element(name = "GetUserBookmarkRsp", required = false)
    private GetBookmarkRsp getUserBookmarkRsp;

    @Element(name = "GetSystemBookmarkRsp", required = false)
    private GetBookmarkRsp getSystemBookmarkRsp;

    public GetBookmarkRsp getGetUserBookmarkRsp() {
        return getUserBookmarkRsp;
    }

    public void setGetUserBookmarkRsp(GetBookmarkRsp getUserBookmarkRsp) {
        this.getUserBookmarkRsp = getUserBookmarkRsp;
    }

    public GetBookmarkRsp getGetSystemBookmarkRsp() {
        return getSystemBookmarkRsp;
    }

    public void setGetSystemBookmarkRsp(GetBookmarkRsp getSystemBookmarkRsp) {
        this.getSystemBookmarkRsp = getSystemBookmarkRsp;
    }
}
