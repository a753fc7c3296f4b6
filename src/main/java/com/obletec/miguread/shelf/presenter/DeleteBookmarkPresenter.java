/*
 * Carries the delete-bookmark request, whose single parameter, the bookmark id, goes into a query
 * string instead of an XML body. setRequestParams stores the id in mBookmarkId, and getRequestURL
 * later writes it out, so the id must be set before the URL is built. equals and hashCode depend
 * only on mBookmarkId.
 */
package com.obletec.miguread.shelf.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

/**
 * 删除用户书签接口封装.
 *  
 * 这个网络请求使用get方法,参数写在url里面,
 * 重写getRequestType,返回值为0来使用get请求,
 * 重写getParamsBody方法，返回null，不在body里写xml参数.
 * 
 */
public class DeleteBookmarkPresenter extends ObleTecXmlPresenter
{
    public String mBookmarkId;
    
    public DeleteBookmarkPresenter(int type, Class<?> clazz)
    {
        super(type, clazz);
    }
    
    public DeleteBookmarkPresenter(int type, RequestResultListener listener, Class<?> clazz)
    {
        super(type, listener, clazz);
    }
    
    /**
     * @param params 参数 bookmarkId 删除书签的id
     */
    @Override
    public void setRequestParams(Bundle params)
    {
        mBookmarkId = params.getString("bookmarkId");
    }
    
    @Override
    public String getRequestURL()
    {
        // Each parameter is appended with a leading &, and the last step turns the first & into ?.
        // For id 42 the result is ?bookmarkId=42. The capacity of 30 is only a starting size.
        StringBuilder buffer = new StringBuilder(30);
        if (mBookmarkId != null)
        {
            buffer.append("&bookmarkId=").append(mBookmarkId);
        }
        else
        {
            // With no id the literal text null is sent, so the query string is never empty.
            buffer.append("&bookmarkId=null");
        }
        // replaceFirst treats its first argument as a regex. & has no special meaning in a regex,
        // so it matches the character itself, and only the first one is replaced.
        return buffer.toString().replaceFirst("&", "?");
    }
    
    @Override
    public int getRequestType()
    {
        return 0;
    }
    
    @Override
    public Object getParamsBody()
    {
        return null;
    }
    
    public String getXMLParam()
    {
        return null;
    }

    @Override
    protected Object parseSuccessResultByCustom(String resultCode, String resultData)
    {
        return super.parseSuccessResultByCustom(resultCode, resultData);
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
        // Gives 31 for a null id and 31 plus the id's hash otherwise, in line with equals
        // comparing only the id.
        result = prime * result + ((mBookmarkId == null) ? 0 : mBookmarkId.hashCode());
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
        DeleteBookmarkPresenter other = (DeleteBookmarkPresenter) obj;
        if (mBookmarkId == null)
        {
            if (other.mBookmarkId != null)
            {
                return false;
            }
        }
        else if (!mBookmarkId.equals(other.mBookmarkId))
        {
            return false;
        }
        return true;
    }
    
    @Override
    public String getReqName()
    {
        return "deleteBookmark";
    }
}
