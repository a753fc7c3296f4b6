/*
 * Builds the XML request "addBatchUserBookmark" from a bookmark XML fragment that was built
 * beforehand. createBookNoteListXml turns a BookMark list into that fragment, the caller puts it
 * into a Bundle under "addBookmarks", and setRequestParams must store it before getParamsBody
 * wraps it in Request/AddBatchUserBookmarkReq/BookmarkList. A reply with result code "0" is parsed
 * into an XML document, and any other code or a parse failure falls back to the superclass.
 * Equality and hash depend only on the stored fragment, so two presenters with the same bookmarks
 * count as the same request.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.presenter.util.XML;

import java.util.List;

/**
 * 批量添加用户书签接口
 */
public class AddBatchUserBookmarkPresenter extends ObleTecXmlPresenter
{
    /**
     * 批量书签
     */
    private String mAddBookmarks = null;
    
    public AddBatchUserBookmarkPresenter(int requestType, RequestResultListener callBack, Class<?> T)
    {
        super(requestType, callBack, T);
    }
    
    @Override
    public void setRequestParams(Bundle request)
    {
        // A null Bundle leaves the fragment unchanged, so the body then holds whatever was stored
        // before, or nothing.
        if (request != null)
        {
            mAddBookmarks = request.getString("addBookmarks");
        }
    }
    
    @Override
    public String getParamsBody()
    {
        // With no fragment stored, this yields an empty list:
        // <Request><AddBatchUserBookmarkReq><BookmarkList></BookmarkList></AddBatchUserBookmarkReq></Request>.
        StringBuilder requestBody = new StringBuilder();
        requestBody.append("<Request>");
        requestBody.append("<AddBatchUserBookmarkReq>");
        requestBody.append("<BookmarkList>");
        // 可以批量添加
        if (mAddBookmarks != null)
        {
            requestBody.append(mAddBookmarks);
        }
        requestBody.append("</BookmarkList>");
        requestBody.append("</AddBatchUserBookmarkReq>");
        requestBody.append("</Request>");
        
        return requestBody.toString();
    }
    
    /**
     * Only mAddBookmarks takes part, which matches equals below. A null fragment hashes to 31.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mAddBookmarks == null) ? 0 : mAddBookmarks.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final AddBatchUserBookmarkPresenter other = (AddBatchUserBookmarkPresenter)obj;
        if (mAddBookmarks == null)
        {
            return other.mAddBookmarks == null;
        }
        
        return mAddBookmarks.equals(other.mAddBookmarks);
    }
    
    @Override
    protected Object parseSuccessResultByCustom(String resultCode, String body)
    {
        try
        {
            // 根据code判定
            if ("0".equals(resultCode))
            {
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
     * A null or empty list returns an empty string. Each bookmark becomes one Bookmark element,
     * and contentID, chapterID, addTime and quote are left out when they are null.
     */
    public static final String createBookNoteListXml(List<BookMark> listNote)
    {
        StringBuilder bookNoteXml = new StringBuilder();
        
        if (listNote != null && listNote.size() > 0)
        {
            for (BookMark bookmark : listNote)
            {
                bookNoteXml.append("<Bookmark>");
                if (bookmark.getContentId() != null)
                {
                    bookNoteXml.append("<contentID>");
                    bookNoteXml.append(bookmark.getContentId());
                    bookNoteXml.append("</contentID>");
                }
                
                if (bookmark.getChapterId() != null)
                {
                    bookNoteXml.append("<chapterID>");
                    bookNoteXml.append(bookmark.getChapterId());
                    bookNoteXml.append("</chapterID>");
                }
                // position is always written, with no null check.
                bookNoteXml.append("<position>");
                bookNoteXml.append(bookmark.getPosition());
                bookNoteXml.append("</position>");
                
                if (bookmark.getAddTime() != null)
                {
                    bookNoteXml.append("<addTime>");
                    bookNoteXml.append(bookmark.getAddTime());
                    bookNoteXml.append("</addTime>");
                }
                
                if (bookmark.getQuote() != null)
                {
                    String quote = bookmark.getQuote();
                    String realQuote;
                    
                    // "&" must be replaced first, or the entities added by the later replacements
                    // would be escaped again. For example, "<" becomes "&lt;", not "&amp;lt;".
                    realQuote = quote.replaceAll("&", "&amp;");
                    realQuote = realQuote.replaceAll("<", "&lt;");
                    realQuote = realQuote.replaceAll(">", "&gt;");
                    realQuote = realQuote.replaceAll("\"", "&quot;");
                    bookNoteXml.append("<quote>");
                    bookNoteXml.append(realQuote);
                    bookNoteXml.append("</quote>");
                }
                
                // Every bookmark is sent with bookmarkType 0, whatever the BookMark holds.
                bookNoteXml.append("<bookmarkType>");
                bookNoteXml.append(0);
                bookNoteXml.append("</bookmarkType>");
                bookNoteXml.append("</Bookmark>");
                
                // The flag is set while the XML is being built, so it is already true before any
                // request that uses this fragment is sent or answered.
                bookmark.setHasUpdateToSever(true);
            }
            
        }
        return bookNoteXml.toString();
    }
    
    @Override
    public String getReqName()
    {
        
        return "addBatchUserBookmark";
    }
}
