/*
 * Builds the XML body of the request that fetches bookmarks from the server, shaped by two values
 * read from a Bundle. When is_get_all is true the body asks for system bookmarks and for user
 * bookmarks with a count of 200. Otherwise it sends only an empty SystemBookmark element. A
 * nonzero markType adds its own element after either branch. equals and hashCode ignore both
 * fields, so any two instances of this class compare equal and hash alike.
 */
package com.obletec.miguread.shelf.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

/**
 * 获取服务端书签请求 接口封装
 * 
 */
public class GetNewBookmarkPresenter extends ObleTecXmlPresenter
{
    /** 是否获取完整数据 */
    private boolean isGetAll = false;
    /** 书签类型 */
    private int mMarkType;
    
    public GetNewBookmarkPresenter(int type, RequestResultListener listener, Class<?> clazz)
    {
        super(type, listener, clazz);
    }
    
    public GetNewBookmarkPresenter(int type, Class<?> clazz)
    {
        super(type, clazz);
    }
    
    /**
     * @param params 参数 markType 书签类型, is_get_all 是否获取完整数据
     */
    @Override
    public void setRequestParams(Bundle params)
    {
        // Missing keys read as 0 and false, which selects the short body with no markType element.
        mMarkType = params.getInt("markType");
        isGetAll = params.getBoolean("is_get_all");
    }

    @Override
    public String getParamsBody()
    {
        // 2000 is only the builder's starting capacity, and a longer body still grows it.
        StringBuilder paramStringBuilder = new StringBuilder(2000);
        paramStringBuilder.append("<Request>");
        paramStringBuilder.append("<").append("GetNewBookmarkReq").append(">");
        if (isGetAll)
        {
            // 系统书签
            paramStringBuilder.append("<").append("SystemBookmark").append(">");
            // The content types, both 1, and the count of 200 are fixed here and do not come from
            // the Bundle.
            paramStringBuilder.append("<").append("sysContentType").append(">").append(1)
                    .append("</").append("sysContentType").append(">");
            paramStringBuilder.append("</").append("SystemBookmark").append(">");
            // 用户书签
            paramStringBuilder.append("<").append("UserBookmark").append(">");
            paramStringBuilder.append("<").append("userContentType").append(">").append(1)
                    .append("</").append("userContentType").append(">");
            paramStringBuilder.append("<").append("count").append(">").append(200)
                    .append("</").append("count").append(">");
            paramStringBuilder.append("</").append("UserBookmark").append(">");
        }
        else
        {
            // 系统书签
            paramStringBuilder.append("<").append("SystemBookmark").append(">");
            paramStringBuilder.append("</").append("SystemBookmark").append(">");
        }
        // Example: markType 3 with is_get_all true ends the body with
        // </UserBookmark><markType>3</markType></GetNewBookmarkReq></Request>.
        if (mMarkType != 0)
        {
            paramStringBuilder.append("<").append("markType").append(">").append(mMarkType)
                    .append("</").append("markType").append(">");
        }
        paramStringBuilder.append("</").append("GetNewBookmarkReq").append(">");
        paramStringBuilder.append("</").append("Request").append(">");
        return paramStringBuilder.toString();
    }
    
    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // result is 31 for every instance, which is consistent with equals checking only the
        // class.
        result = prime * result;
        return result;
    }
    
    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        // Nothing beyond the class is compared, so requests with different markType or isGetAll
        // values are equal.
        return true;
    }
    
    @Override
    public String getReqName()
    {
        return "getNewBookmark";
    }
}
