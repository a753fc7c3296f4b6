package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.model.BookMarkRequestRsp;

/**
 * 删除用户书签接口：get请求，书签id写在url里；设置了本地书签时把书签和结果一起回调
 */
public class DeleteBookmarkPresenter extends ObleTecXmlPresenter
{
    private String mBookmarkId;
    
    private BookMark mBookMark;
    
    public DeleteBookmarkPresenter(int requestType, RequestResultListener callBack, Class<?> T)
    {
        super(requestType, callBack, T);
    }
    
    /**
     * @param params 参数 bookmarkId 删除书签的id
     */
    @Override
    public void setRequestParams(Bundle params)
    {
        mBookmarkId = params.getString("bookmarkId");
    }
    
    public void setBookMark(BookMark bookMark)
    {
        mBookMark = bookMark;
    }
    
    @Override
    public String getRequestURL()
    {
        return "?bookmarkId=" + mBookmarkId;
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
    
    @Override
    protected void callBackToUI(String action, Object result, boolean asynchronous)
    {
        if (mBookMark != null)
        {
            super.callBackToUI(action, new BookMarkRequestRsp(mBookMark, result), asynchronous);
        }
        else
        {
            super.callBackToUI(action, result, asynchronous);
        }
    }
    
    @Override
    public void destroy()
    {
        super.destroy();
        mBookMark = null;
    }
    
    @Override
    public String getReqName()
    {
        return "deleteBookmark";
    }
}
