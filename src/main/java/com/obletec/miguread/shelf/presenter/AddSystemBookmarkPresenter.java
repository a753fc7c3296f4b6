/*
 * Builds the XML body of the request that adds a system bookmark, using values copied from a
 * Bundle. setRequestParams fills the public fields, and getParamsBody then writes them inside
 * nested Request, AddSystemBookmarkReq and Bookmark elements, so the fields must be set before the
 * body is built. The pageOrder element is written only when pageOrder is not -2. equals and
 * hashCode compare chapterID, contentID, isResponse and position but not pageOrder, so two
 * requests that differ only in page number count as equal.
 */
package com.obletec.miguread.shelf.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

/**
 * 添加系统书签接口封装
 * 
 */
public class AddSystemBookmarkPresenter extends ObleTecXmlPresenter
{
    /** 内容ID */
    public String contentID;
    /** 章节ID */
    public String chapterID;
    /** 阅读位置 */
    public int position;
    /** 是否响应 */
    public int isResponse;
    /** 章节页码，为-2时不填 */
    public int pageOrder = -2;
    
    public AddSystemBookmarkPresenter(int type, RequestResultListener listener, Class<?> clazz)
    {
        super(type, listener, clazz);
    }
    
    public AddSystemBookmarkPresenter(int type, Class<?> clazz)
    {
        super(type, clazz);
    }

    /**
     * @param params 参数 contentID chapterID position isResponse pageOrder
     */
    @Override
    public void setRequestParams(Bundle params)
    {
        contentID = params.getString("contentID");
        chapterID = params.getString("chapterID");
        // Bundle.getInt returns 0 for a missing key, so a Bundle without position or isResponse
        // sends 0 for them.
        position = params.getInt("position");
        isResponse = params.getInt("isResponse");
        // The -2 default means a Bundle without pageOrder leaves the element out of the body. A
        // caller that puts -2 explicitly gets the same result.
        pageOrder = params.getInt("pageOrder", -2);
    }
    
    @Override
    public String getParamsBody()
    {
        // StringBuilder.append writes a null String as the four letters null, so a missing
        // contentID produces <contentID>null</contentID> and not an empty element.
        StringBuilder paramStringBuilder = new StringBuilder();
        paramStringBuilder.append("<Request>");
        paramStringBuilder.append("<").append("AddSystemBookmarkReq").append(">");
        paramStringBuilder.append("<").append("Bookmark").append(">");
        // contentId
        paramStringBuilder.append("<").append("contentID").append(">");
        paramStringBuilder.append(contentID);
        paramStringBuilder.append("</").append("contentID").append(">");
        // chapterId
        paramStringBuilder.append("<").append("chapterID").append(">");
        paramStringBuilder.append(chapterID);
        paramStringBuilder.append("</").append("chapterID").append(">");
        // position
        paramStringBuilder.append("<").append("position").append(">");
        paramStringBuilder.append(position);
        paramStringBuilder.append("</").append("position").append(">");
        // isResponse
        paramStringBuilder.append("<").append("isResponse").append(">");
        paramStringBuilder.append(isResponse);
        paramStringBuilder.append("</").append("isResponse").append(">");
        // Example: pageOrder 5 adds <pageOrder>5</pageOrder> right after isResponse. With -2
        // nothing is added, and Bookmark closes straight after isResponse.
        if(pageOrder != -2){
            // pageOrder
            paramStringBuilder.append("<").append("pageOrder").append(">");
            paramStringBuilder.append(pageOrder);
            paramStringBuilder.append("</").append("pageOrder").append(">");
        }
        paramStringBuilder.append("</").append("Bookmark").append(">");
        paramStringBuilder.append("</").append("AddSystemBookmarkReq").append(">");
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
        // Uses the same four fields that equals checks, so equal presenters get equal hashes.
        // Changing one of the two methods without the other would break that link.
        result = prime * result + ((chapterID == null) ? 0 : chapterID.hashCode());
        result = prime * result + ((contentID == null) ? 0 : contentID.hashCode());
        result = prime * result + isResponse;
        result = prime * result + position;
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
        AddSystemBookmarkPresenter other = (AddSystemBookmarkPresenter) obj;
        if (chapterID == null)
        {
            if (other.chapterID != null)
            {
                return false;
            }
        }
        else if (!chapterID.equals(other.chapterID))
        {
            return false;
        }
        if (contentID == null)
        {
            if (other.contentID != null)
            {
                return false;
            }
        }
        else if (!contentID.equals(other.contentID))
        {
            return false;
        }
        if (isResponse != other.isResponse)
        {
            return false;
        }
        if (position != other.position)
        {
            return false;
        }
        return true;
    }
    
    @Override
    public String getReqName()
    {
        return "addSystemBookmark";
    }
}
