/*
 * Converts a response object of type GetReloadChapterInfoRsp into a ChapterInfo2Rsp reader model.
 * getChapterInfo2Rsp copies the book-level fields, the current chapter's fields and its previous
 * and next chapter links. It then hands the chapter's text and total count to pageInfoNodeParser,
 * which builds the page list. Both methods catch every exception and print it, so a failure
 * part-way returns whatever was built up to that point.
 */
package com.obletec.sdk.migureader.xmlParser;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;
import com.obletec.sdk.migureader.model.GetReloadChapterInfoRsp;
import com.obletec.sdk.migureader.model.NextChapter;
import com.obletec.sdk.migureader.model.PageInfo;
import com.obletec.sdk.migureader.model.PrevChapter;

import java.util.ArrayList;

public class ReloadChapterInfoRsp_XMLDataParser {
	
	/**
	 * 获取章节信息
	 */
	public ChapterInfo2Rsp getChapterInfo2Rsp(Object o) {
		// Stays null when the input is null or the cast below fails. If an exception is thrown
		// after construction, the catch falls through to the return, and the caller gets a partly
		// filled object.
		ChapterInfo2Rsp resultInfo = null;
        try {
        	if(o==null){
        		return null;
        	}
        	// An object of any other type throws ClassCastException here. The catch block absorbs
        	// it, so the method returns null.
        	GetReloadChapterInfoRsp getChapterInfo2Rsp = (GetReloadChapterInfoRsp) o;
            if (getChapterInfo2Rsp != null) {
                resultInfo = new ChapterInfo2Rsp();
                // isPrePackFinished and isSerial are not read from the response; they are always
                // set to empty strings.
                resultInfo.isPrePackFinished = "";
                resultInfo.contentChargeMode = getChapterInfo2Rsp.getContentChargeMode();
                resultInfo.isMixed = getChapterInfo2Rsp.getIsMixed();
                resultInfo.isFinished = getChapterInfo2Rsp.getIsFinished();
                resultInfo.isSerial = "";
                resultInfo.setWeakVersion(getChapterInfo2Rsp.getWeakVersion());
                resultInfo.setBookTotalRecordCount(getChapterInfo2Rsp.getTotalRecordCount());
                // Chapter fields, the prev/next links and the page list are filled only when a
                // ChapterInfo node is present. Without it they keep the model's defaults, and
                // pageInfoNodeParser is never called.
                if(getChapterInfo2Rsp.getChapterInfo()!=null){
                	resultInfo.setChapterID(getChapterInfo2Rsp.getChapterInfo().getChapterID());
                    resultInfo.setChapterName(getChapterInfo2Rsp.getChapterInfo().getChapterName());
                    resultInfo.setContent(getChapterInfo2Rsp.getChapterInfo().getContent());
                    resultInfo.setTotalCount(getChapterInfo2Rsp.getChapterInfo().getTotalCount());
                    resultInfo.setTotalPage(getChapterInfo2Rsp.getChapterInfo().getTotalPage());
                    resultInfo.orderNum = getChapterInfo2Rsp.getChapterInfo().getOrderNum();
                    resultInfo.downloadAttribute = getChapterInfo2Rsp.getChapterInfo().getDownloadAttribute();
                    resultInfo.downloadAttributeByChapters = getChapterInfo2Rsp
                            .getChapterInfo().getDownloadAttributeByChapters();
                    resultInfo.pageOrder = getChapterInfo2Rsp.getChapterInfo().getPageOrder();
                    resultInfo.setFascicleID(getChapterInfo2Rsp.getChapterInfo().getFascicleID());
                    // 解析上一章节的信息
                    if (getChapterInfo2Rsp.getChapterInfo().getPrevChapter() != null) {
                        PrevChapter prevChapter = getChapterInfo2Rsp.getChapterInfo().getPrevChapter();
                        resultInfo.setPrevChapterID(prevChapter.getChapterID());
                        resultInfo.setPrevChapterName(prevChapter.getChapterName());
                        resultInfo.setPrevChargeMode(prevChapter.getChargeMode());
                        resultInfo.prevFeeDescription = prevChapter.getFeeDescription();
                        resultInfo.setPrevProductID(prevChapter.getProductId());
                        resultInfo.setPrevFascicleID(prevChapter.getFascicleID());
                        // The type comes as a string and is turned into an int with
                        // StringUtil.parseInt, for both the previous and the next link.
                        resultInfo.prevType = StringUtil.parseInt(prevChapter.getType());
                        resultInfo.prevPrice = prevChapter.getPrice();
                    }
                    // 解析下一章节的信息
                    if (getChapterInfo2Rsp.getChapterInfo().getNextChapter() != null) {
                        NextChapter nextChapter = getChapterInfo2Rsp.getChapterInfo().getNextChapter();
                        resultInfo.setNextChapterID(nextChapter.getChapterID());
                        resultInfo.setNextChapterName(nextChapter.getChapterName());
                        resultInfo.setNextChargeMode(nextChapter.getChargeMode());
                        resultInfo.setNextProductID(nextChapter.getProductId());
                        resultInfo.setNextFascicleID(nextChapter.getFascicleID());
                        resultInfo.nextType = StringUtil.parseInt(nextChapter.getType());
                        resultInfo.nextPrice = nextChapter.getPrice();
                    }
                    // Passes index 0, offset 0, the chapter's total count and its full content.
                    // The page whose order is 0 therefore gets the whole chapter text. For
                    // example, with parsed orders 0, 1 and 2, page 0 holds the chapter content and
                    // pages 1 and 2 keep their own pageContent.
                    resultInfo.setPageInfoList(pageInfoNodeParser(getChapterInfo2Rsp,0,0,resultInfo.getTotalCount(),resultInfo.getContent()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		return resultInfo;
	}

    /**
     * ChapterInfo节点下PageInfo子节点的解析处理
     */
    private ArrayList<ChapterInfo2Rsp_PageInfo> pageInfoNodeParser(GetReloadChapterInfoRsp getChapterInfoRsp, int index, int startPos, int count,String mArticaleContent) {

    	ArrayList<ChapterInfo2Rsp_PageInfo> pageInfoArray = null;

        try {

        	// The list is created before any parsing. If a later step throws, the pages already
        	// added are still returned instead of null.
        	pageInfoArray = new ArrayList<ChapterInfo2Rsp_PageInfo>();
        	// getChapterInfo() is dereferenced without a null check; the caller's check before
        	// this call keeps it non-null. With no PageInfo entries, one page is synthesised from
        	// the arguments. From the call above that gives order 0, offset 0, count = total
        	// count, and the full content.
        	if(getChapterInfoRsp == null
					  || getChapterInfoRsp.getChapterInfo().getPageInfoList() == null
					  || getChapterInfoRsp.getChapterInfo().getPageInfoList().size() == 0){
        		  ChapterInfo2Rsp_PageInfo pageInfo = new ChapterInfo2Rsp_PageInfo();
				  pageInfo.setOrder(index);
				  pageInfo.setOffset(startPos);
				  pageInfo.setCount(count);
				  pageInfo.setPageContent(mArticaleContent);
				  pageInfoArray.add(pageInfo);
        		  return pageInfoArray;
        	}
        	// Each node's order, offset and count strings are parsed to ints. Only a page whose
        	// parsed order equals index takes mArticaleContent; every other page keeps the content
        	// from its own node.
        	for(PageInfo pageInfoNode : getChapterInfoRsp.getChapterInfo().getPageInfoList()){
        		ChapterInfo2Rsp_PageInfo pageInfo = new ChapterInfo2Rsp_PageInfo();
        		pageInfo.setOrder(StringUtil.parseInt(pageInfoNode.getOrder()));
        		pageInfo.setOffset(StringUtil.parseInt(pageInfoNode.getOffset()));
        		pageInfo.setCount(StringUtil.parseInt(pageInfoNode.getCount()));
				if(index==pageInfo.getOrder()){
					pageInfo.setPageContent(mArticaleContent);
				}else{
					pageInfo.setPageContent(pageInfoNode.getPageContent());
				}
        		pageInfoArray.add(pageInfo);
        	}


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pageInfoArray;
    }

}
