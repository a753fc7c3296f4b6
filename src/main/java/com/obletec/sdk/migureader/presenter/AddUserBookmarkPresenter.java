/*
 * Builds the XML request "addUserBookmark" for one bookmark from the values that setRequestParams
 * reads out of a Bundle. The body goes Request/AddUserBookmarkReq/Bookmark, with optional addTime,
 * quote and folder elements, and a markType element after the Bookmark when it is not zero. Extra
 * HTTP headers from the Bundle are merged in through addCustomHeaders. When a BookMark has been
 * attached with setBookMark, callBackToUI delivers it together with the result in a
 * BookMarkRequestRsp, and destroy drops it. Equality and hash depend on contentID, chapterID and
 * position.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.migureader.model.BookMarkRequestRsp;

import java.util.HashMap;

/**
 * 添加用户书签接口
 *
 */
public class AddUserBookmarkPresenter extends ObleTecXmlPresenter
{
    private String addTime;
    
	public String chapterID;
	
	public String contentID;
	
	private BookMark mBookMark;
	
	public HashMap<String, String> mHeaders;
	
	public int markType; // 非0值出现
	
	public int position;
	
	private String quote;
	
    private String folderId;
    private String folderName;
    
    private String folderLastTime;
    
	public AddUserBookmarkPresenter(int requestType, RequestResultListener callBack, Class<?> T)
	{
	    super(requestType, callBack, T);
	}
	
	@Override
	public void addCustomHeaders() {
		// This class declares its own mHeaders, which hides the inherited field, so super. is
		// needed to reach the superclass map the headers are copied into.
		if (mHeaders != null){
			super.mHeaders.putAll(mHeaders);
		}
	}
	
	/**
	 * Uses the same three fields as equals: chapterID, contentID and position.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((chapterID == null) ? 0 : chapterID.hashCode());
		result = prime * result + ((contentID == null) ? 0 : contentID.hashCode());
		result = prime * result + position;
		return result;
	}
	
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
		AddUserBookmarkPresenter other = (AddUserBookmarkPresenter)obj;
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
		if (position != other.position)
		{
			return false;
		}
		
		return true;
	}
	
	
	@Override
    public void setRequestParams(Bundle request)
    {
        // The Bundle must not be null, since its getters are called without a check. A missing int
        // key reads as 0, so an absent markType leaves the markType element out of the body.
        contentID = request.getString("contentID");
        chapterID = request.getString("chapterID");
        position = request.getInt("position");
        markType = request.getInt("markType");
        // The headers are read from the key "hesders", spelled as it stands. A value that is not a
        // HashMap throws ClassCastException.
        mHeaders = (HashMap<String, String>)request.getSerializable("hesders");
        addTime = request.getString("addTime");
        quote = request.getString("quote");
        if (markType == 3) {
            getFolderInfo();
        }
    }
	
	private void getFolderInfo(){
	}
	
    @Override
    public String getParamsBody()
    {
        StringBuilder requestBody = new StringBuilder();
        requestBody.append("<Request>");
        requestBody.append("<AddUserBookmarkReq>");
        requestBody.append("<Bookmark>");
        requestBody.append("<contentID>");
        // contentID and chapterID are always added; a null value is written as the text "null" by
        // StringBuilder.
        requestBody.append(contentID);
        requestBody.append("</contentID>");
        requestBody.append("<chapterID>");
        requestBody.append(chapterID);
        requestBody.append("</chapterID>");
        requestBody.append("<position>");
        requestBody.append(position);
        requestBody.append("</position>");
        
        if (addTime != null)
        {
        	requestBody.append("<addTime>");
        	requestBody.append(addTime);
        	requestBody.append("</addTime>");
        }
        if (quote != null)
        {
        	requestBody.append("<quote>");
        	requestBody.append(quote);
        	requestBody.append("</quote>");
        }
        
        // Folder elements are added only when folderId and folderName are both non-empty.
        // folderLastTime is added only inside that case, and only when it is non-empty too.
        if(!TextUtils.isEmpty(folderId) && !TextUtils.isEmpty(folderName))
        {
        	requestBody.append("<folderId>");
        	requestBody.append(folderId);
        	requestBody.append("</folderId>");
        	
        	requestBody.append("<folderName>");
        	requestBody.append(folderName);
        	requestBody.append("</folderName>");
        	if (!TextUtils.isEmpty(folderLastTime)){
        		requestBody.append("<folderLastTime>");
            	requestBody.append(folderLastTime);
            	requestBody.append("</folderLastTime>");
        	}
        }
        requestBody.append("</Bookmark>");
        // Example: markType 3 adds <markType>3</markType> just after </Bookmark>, inside
        // AddUserBookmarkReq.
        if(markType != 0)
        {
        	requestBody.append("<markType>");
        	requestBody.append(markType);
        	requestBody.append("</markType>");
        }

        requestBody.append("</AddUserBookmarkReq>");
        requestBody.append("</Request>");
        return requestBody.toString();
    }
    
	public void setBookMark(BookMark bookMark)
	{
		mBookMark = bookMark;
	}
	
	@Override
	protected Object parseSuccessResultByCustom(String resultCode, String body)
	{
		try
		{
			//根据code判定
			if("0".equals(resultCode))
			{
				// Any exception from readXML is swallowed, and the call falls back to the
				// superclass parser, the same as for a code other than "0".
				XML xml = new XML();
				return xml.readXML(body);
			}	
		}
		catch (Exception e)
		{
		}
		return super.parseSuccessResultByCustom(resultCode, body);
	}
	
	/**
	 * 设置了书签时，把书签和结果一起回调
	 */
	@Override
	protected void callBackToUI(String action, Object result, boolean asynchronous) {
	    // The bookmark and the result travel together, so the UI callback can tell which bookmark
	    // the reply belongs to.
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
		// The attached bookmark is dropped, so callbacks after destroy pass the plain result.
		super.destroy();
		mBookMark = null;
	}
	
    
	@Override
    public String getRequestURL()
    {
        return null;
    }


	@Override
    public String getReqName()
    {
        
        return "addUserBookmark";
    }
}
