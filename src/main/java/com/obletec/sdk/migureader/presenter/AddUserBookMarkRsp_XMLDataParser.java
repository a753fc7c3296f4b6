/*
 * Reads the parsed reply of the add-bookmark request and returns the first Bookmark whose position
 * and chapterID match the requested ones, or null. The document is always cleared before
 * returning, so the caller cannot read it again afterwards. The lookup is static, so getInstance
 * is not needed to call it.
 */
package com.obletec.sdk.migureader.presenter;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgsdk.network.presenter.util.XML;

import java.util.ArrayList;

/**
 * 解析添加用户书签接口返回数据
 */
public class AddUserBookMarkRsp_XMLDataParser
{
    private static AddUserBookMarkRsp_XMLDataParser mSelf = null;

    /**
     * Creates the single instance on first call, with no locking.
     */
    public static AddUserBookMarkRsp_XMLDataParser getInstance()
    {
        if (mSelf == null)
        {
            mSelf = new AddUserBookMarkRsp_XMLDataParser();
        }
        return mSelf;
    }
    
    /**
     * 查找与章节和位置都匹配的书签，解析完后清空doc
     */
    public static BookMark getAddUserBookMarkRsp(String contentId, String targetChapterId, int iSerPosition,
        XML.Doc doc) {
        if (doc == null)
        {
            return null;
        }
        
        BookMark bookMark = null;
        try
        {
            // Only elements at the path AddUserBookmarkRsp.BookmarkList.Bookmark are searched. A
            // missing path gives null, and the method returns null.
            ArrayList<XML.Doc.Element> bookmarkList = doc.get("AddUserBookmarkRsp.BookmarkList.Bookmark");
            if (bookmarkList != null)
            {
		        int len = bookmarkList.size();
		        if (len > 0){
		            for (int i = 0; i < len; i++)
		            {
		                XML.Doc.Element subtitle = bookmarkList.get(i);
		                // If there is no position element, cposition stays at -1, so the element
		                // can match only when iSerPosition is also -1. A position that is not a
		                // number skips the element.
		                int cposition = -1;
		                if(subtitle.get("position") != null)
		                {
				        	XML.Doc.Element ele = subtitle.get("position").get(0);
				        	try
				        	{
				        		cposition = Integer.parseInt(ele.getValue());
				        	}
				        	catch(Exception ex)
				        	{
				        		continue;
				        	}
		                }
		                // Example: with iSerPosition 120 and elements at positions 80 and 120 in
		                // chapter "c1", the first is skipped here and the second goes on to the
		                // chapter check.
		                if (cposition != iSerPosition)
		                {
		                	continue;
		                }
		                
		                String chapterId = null;
		                if(subtitle.get("chapterID") != null)
		                {
				        	XML.Doc.Element ele = subtitle.get("chapterID").get(0);
				        	chapterId = ele.getValue();
		                }
		                
		                // A missing chapterID never matches. A null targetChapterId never matches
		                // either, because equals(null) is false.
		                if(chapterId == null || !chapterId.equals(targetChapterId))
		                {
		                	//chapterId不等，不匹配
		                	continue;
		                }
		       
		                // contentId comes from the argument, not from the reply. chapterId and
		                // position are the values that were just matched.
		                bookMark = new BookMark();
		                bookMark.setContentId(contentId);
			        	bookMark.setChapterId(chapterId);
		            	bookMark.setPosition(cposition);
		               
		            	if(subtitle.get("bookmarkID") != null)
			        	{
			        		XML.Doc.Element ele = subtitle.get("bookmarkID").get(0);
			        		bookMark.setBookmarkId(ele.getValue());
			        	}
		            	if(subtitle.get("chapterName") != null)
			        	{
			        		XML.Doc.Element ele = subtitle.get("chapterName").get(0);
			        		bookMark.setChapterName(ele.getValue());
			        	}
		            	if(subtitle.get("addTime") != null)
			        	{
			        		XML.Doc.Element ele = subtitle.get("addTime").get(0);
			        		String addTime = ele.getValue();
			        		bookMark.setAddTime(addTime);
			        		// addTime is always kept as text. Only when it parses as a long is the
			        		// same value also used for the local and server update times.
			        		try
			    			{
			    				long localTime = Long.parseLong(addTime);
				    			bookMark.setLocalUpdateTime(localTime);
				    			bookMark.setServerUpdateTime(localTime);
			    			}
			    			catch(Exception ex)
			    			{
			    			}
			        		catch(Error l) {
			        		}
			        	}
		                
		            	if(subtitle.get("quote") != null)
			        	{
			        		XML.Doc.Element ele = subtitle.get("quote").get(0);
			        		bookMark.setQuote(ele.getValue());
			        	}
		            	
		            	// Stops at the first match, so later duplicates are ignored.
		            	break;
		            }
		        }
            }
        }
        catch (Exception e)
        {
            // Any failure while reading the document discards a bookmark that was partly built and
            // returns null.
            bookMark = null;
            e.printStackTrace();
        }
        finally
        {
            if (doc != null)
            {
                doc.clear();
            }
        }
        return bookMark;
    }
}
