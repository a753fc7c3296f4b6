/*
 * Wraps a response that carries both user and system bookmark results, which the Simple XML
 * framework reads under a GetNewBookmarkRsp root.
 */
package com.obletec.miguread.shelf.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
*获取系统书签，用户书签响应消息
  * */
@Root(name = "GetNewBookmarkRsp", strict = false)
public class GetNewBookmarkRsp {

    /**
     * Either child element may be absent, leaving its field null, so both getters need a null
     * check by the caller.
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
