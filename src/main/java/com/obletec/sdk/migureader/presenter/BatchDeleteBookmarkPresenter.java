package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.ArrayList;

/**
 * 批量删除用户书签接口
 */
public class BatchDeleteBookmarkPresenter extends ObleTecXmlPresenter
{
    /**
     * 要删除的书签id
     */
    private ArrayList<String> mBookmarkIds;
    
    public BatchDeleteBookmarkPresenter(int requestType, RequestResultListener callBack, Class<?> T)
    {
        super(requestType, callBack, T);
    }
    
    @Override
    public void setRequestParams(Bundle request)
    {
        if (request != null)
        {
            mBookmarkIds = request.getStringArrayList("bookmarkIds");
        }
    }
    
    @Override
    public String getParamsBody()
    {
        StringBuilder requestBody = new StringBuilder();
        requestBody.append("<Request>");
        requestBody.append("<BatchDeleteBookmarkReq>");
        requestBody.append("<bookmarkIdList>");
        if (mBookmarkIds != null)
        {
            for (String bookmarkId : mBookmarkIds)
            {
                requestBody.append("<bookmarkId>");
                requestBody.append(bookmarkId);
                requestBody.append("</bookmarkId>");
            }
        }
        requestBody.append("</bookmarkIdList>");
        requestBody.append("</BatchDeleteBookmarkReq>");
        requestBody.append("</Request>");
        return requestBody.toString();
    }
    
    @Override
    public String getRequestURL()
    {
        return null;
    }
    
    @Override
    public String getReqName()
    {
        return "batchDeleteBookmark";
    }
}
