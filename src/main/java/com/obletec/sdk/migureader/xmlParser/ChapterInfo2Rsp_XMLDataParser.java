/*
 * Turns a chapter-info XML response, read from a file path, an input stream or a byte array, into
 * one ChapterInfo2Rsp object using Android's XmlPullParser. The stream and byte-array entry points
 * walk every tag outside ChapterInfo and hand the ChapterInfo element to handleChapterInfo. That
 * handler in turn hands PageList, PrevChapter and NextChapter to their own handlers. Each handler
 * reads until its own closing tag, so the caller's loop resumes just after that element, and all
 * of them write into the one response object passed down. After parsing, the page whose order
 * equals the chapter's pageOrder receives the chapter content. Parse errors are printed and
 * swallowed, so callers get null or a partly filled object rather than an exception.
 */
package com.obletec.sdk.migureader.xmlParser;

import android.util.Xml;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ChapterInfo2Rsp XMLData解析类
 */
public class ChapterInfo2Rsp_XMLDataParser {
    /**
     * Private so the class is used only through its static methods.
     */
    private ChapterInfo2Rsp_XMLDataParser() {
        
    }
    
    /**
     * 解析章节响应信息
     * @param filePath    
     * @return
     */
    
    public static ChapterInfo2Rsp parseChapterInfo(String filePath) {
    	// Stays null if the file cannot be opened; the stream overload is still called with it.
    	FileInputStream fis = null;
        // A null path returns null without touching the file system.
        if (filePath == null)
            return null;
        try {
            fis = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A null stream makes the InputStreamReader constructor throw inside the overload's try
        // block before the response object is created, so a missing file ends in a null result.
        return parseChapterInfo(fis);
    }
    
    /**
     * 解析章节定购信息
     * @param inputStream
     * @return
     */
    public static ChapterInfo2Rsp parseChapterInfo(InputStream inputStream) {
    	String name = null;
        // A fresh parser per call, so separate calls share no parser state.
        XmlPullParser parser = Xml.newPullParser();
        InputStreamReader reader = null;
        // Stays null until setInput and getEventType succeed, so a failure while opening the input
        // yields a null result, while a failure later in the loop returns the partly filled
        // object.
        ChapterInfo2Rsp chapterInfoRsp = null;
        try {
            // No charset is given, so bytes are decoded with the platform default charset, unlike
            // parseChapterInfoContent which passes UTF-8.
            reader = new InputStreamReader(inputStream);
            parser.setInput(reader);
            int event = parser.getEventType();
            chapterInfoRsp = new ChapterInfo2Rsp();
            // Tags are matched by name wherever they appear outside ChapterInfo, not only as
            // direct children of the root. nextText reads an element's text and leaves the parser
            // on its end tag, which the next() at the bottom of the loop then steps past.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    switch (name) {
                    
                    case "ChapterInfo":
                        // handleChapterInfo reads up to the matching ChapterInfo end tag, so its
                        // child tags such as chapterID never reach this switch and cannot clash
                        // with names handled here.
                        handleChapterInfo(parser, chapterInfoRsp);
                        break;
                    case "isSerial":
                        chapterInfoRsp.isSerial = parser.nextText();
                        break;
                    case "contentChargeMode":
                        chapterInfoRsp.contentChargeMode = parser.nextText();
                        break;
                    case "isFinished":
                        chapterInfoRsp.isFinished = parser.nextText();
                        break;
                    case "description":
                        chapterInfoRsp.description = parser.nextText();
                        break;
                    case "uuid":
                    	chapterInfoRsp.setUuid(parser.nextText());
                    	break;
                    case "isMixed":
                    	chapterInfoRsp.isMixed = StringUtil.parseInt(parser.nextText());
                    	break;
                    case "weakVersion":
                        String weakVersion = parser.nextText();
                        // Turns a null text into an empty string so the setter always receives a
                        // non-null value.
                        if (weakVersion == null) {
                            weakVersion = "";
                        }
                        chapterInfoRsp.setWeakVersion(weakVersion);
                        break;
                    case "isShowAD":
                        chapterInfoRsp.setIsShowAD(parser.nextText());
                        break;
                    case "bookClassName":
                        String bookClassName = parser.nextText();
                        if (bookClassName == null) {
                            bookClassName = "";
                        }
                        chapterInfoRsp.setBookClassName(bookClassName);
                        break;
                    case "isAthRec":
                    	// Only the exact text "1" sets the flag; "true", " 1" or any other text
                    	// gives false, and calling equals on the literal tolerates a null text.
                    	chapterInfoRsp.setAuthorRecNeeded("1".equals(parser.nextText()));
                    	break;
                    case "bookLevel":
                        chapterInfoRsp.setBookLevel(parser.nextText());
                        break;
                    case "nodeFeeUrl":
                        chapterInfoRsp.mNodeFeeUrl = parser.nextText();
                        break;
                    case "totalRecordCount":
                        // Empty or non-numeric text gives 0, and the parse goes on.
                        chapterInfoRsp.setBookTotalRecordCount(StringUtil.parseInt(parser.nextText()));
                        break;
                    case "client_define_isFreeWithAD":
                    	chapterInfoRsp.setIsFreeWithAD(parser.nextText());
                        break;
                    case "client_define_chargeOrAd":
                    	chapterInfoRsp.mChargeOrAd = parser.nextText();
                        break;
                    case "isPrePackFinished":
                        chapterInfoRsp.isPrePackFinished = parser.nextText();
                        break;
                    case "downloadAttributeByChapters":
                    	chapterInfoRsp.downloadAttributeByChapters = parser.nextText();
                    	break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // End tags need no action at this level; nothing is tracked across elements
                    // here.
                    break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the caller's stream as well, so a stream passed in cannot be reused after
                // this call.
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The page list exists only if a PageList element reached its closing tag. Pages are
        // matched to pageOrder here, after the whole document is read, because content and
        // pageOrder may come before or after PageList inside ChapterInfo.
        if (chapterInfoRsp != null && chapterInfoRsp.getPageInfoList() != null) {
        	// 将ChapterInfoRspContent拿到给每页设置内容上
        	List<ChapterInfo2Rsp_PageInfo> list = chapterInfoRsp.getPageInfoList();
        	Iterator<ChapterInfo2Rsp_PageInfo> iterator = list.iterator();
        	ChapterInfo2Rsp_PageInfo pageInfo;
        	while(iterator.hasNext()){
        		pageInfo = iterator.next();
        		// Only the first page whose order equals pageOrder gets the content. For example,
        		// pageOrder 3 with pages ordered 1, 2, 3 fills the third page and stops; if no
        		// page has order 3, no page is changed.
        		if(chapterInfoRsp.pageOrder == pageInfo.getOrder()){
        			pageInfo.setPageContent(chapterInfoRsp.getContent());
        			break;
        		}
        	}
        }
        return chapterInfoRsp;
    }
    
    /**
     * 处理章节标签
     * @param parser
     * @param chapterInfoRsp
     * @throws XmlPullParserException
     * @throws IOException
     * @throws NumberFormatException
     */
    private static void handleChapterInfo(XmlPullParser parser, ChapterInfo2Rsp chapterInfoRsp)
            throws XmlPullParserException, IOException, NumberFormatException {
        String name = null;
        // Moves from the ChapterInfo start tag to the next tag, skipping whitespace. For an empty
        // ChapterInfo element this lands on its own end tag and the loop returns at once.
        // Non-whitespace text first makes nextTag throw, which ends the whole parse in the
        // caller's catch.
        parser.nextTag();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
            case XmlPullParser.START_TAG:
                name = parser.getName();
                switch (name) {
                case "orderNum":
                    // A non-numeric orderNum is printed and skipped, leaving the field unchanged
                    // while the parse goes on; totalCount, totalPage and pageOrder below follow
                    // the same rule.
                    try {
                        chapterInfoRsp.orderNum = Integer.parseInt(parser.nextText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "chapterID":
                    chapterInfoRsp.setChapterID(parser.nextText());
                    break;
                case "chapterName":
                    chapterInfoRsp.setChapterName(parser.nextText());
                    break;
                case "fascicleID":
                    chapterInfoRsp.setFascicleID(parser.nextText());
                    break;
                case "totalCount":
                    try {
                        chapterInfoRsp.setTotalCount(Integer.parseInt(parser.nextText()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "totalPage":
                    try {
                        chapterInfoRsp.setTotalPage(Integer.parseInt(parser.nextText()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Delegating these three containers keeps their chapterID, chapterName and
                // fascicleID children from overwriting the current chapter's own fields.
                case "PageList":
                    handlePageList(parser, chapterInfoRsp);
                    break;
                case "PrevChapter":
                    handlePrevChapter(parser, chapterInfoRsp);
                    break;
                case "NextChapter":
                    handleNextChapter(parser, chapterInfoRsp);
                    break;
                case "content":
                    // The content is copied onto the matching page only after the whole parse, in
                    // the public method.
                    chapterInfoRsp.setContent(parser.nextText());
                    break;
                case "pageOrder":
                    try {
                    	chapterInfoRsp.pageOrder = Integer.parseInt(parser.nextText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "summaryUrl":
                	chapterInfoRsp.summaryUrl = parser.nextText();
                	break;
                case "downloadAttribute":
                	chapterInfoRsp.downloadAttribute = parser.nextText();
                	break;
                case "downloadAttributeByChapters":
                	chapterInfoRsp.downloadAttributeByChapters = parser.nextText();
                	break;
                }
                break;
            case XmlPullParser.END_TAG:
                name = parser.getName();
                // Only the ChapterInfo end tag ends this handler; nested end tags such as that of
                // orderNum pass through. The parser is left on that end tag for the caller's
                // next() to step past.
                if (name.equals("ChapterInfo")) {
                    return;
                }
                break;
            }
            event = parser.next();
        }
    }
    
    /**
     * 处理PageInfoList列表
     * @param parser
     * @param chapterInfoRsp
     * @throws XmlPullParserException
     * @throws IOException
     */
    private static void handlePageList(XmlPullParser parser, ChapterInfo2Rsp chapterInfoRsp)
            throws XmlPullParserException, IOException {
    	// A new list each call, so a second PageList element replaces the list set by the first.
    	ArrayList<ChapterInfo2Rsp_PageInfo> pageInfoList = new ArrayList<ChapterInfo2Rsp_PageInfo>();
        ChapterInfo2Rsp_PageInfo pageInfo = null;
        String name = null;
        parser.nextTag();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
            case XmlPullParser.START_TAG:
                name = parser.getName();
                switch (name) {
                case "PageInfo":
                	// Each PageInfo start begins a new page object, which the order, offset, count
                	// and pageContent tags that follow fill in.
                	pageInfo = new ChapterInfo2Rsp_PageInfo();
                    break;
                case "order":
                    try {
                        pageInfo.setOrder(Integer.parseInt(parser.nextText()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "offset":
                    try {
                        pageInfo.setOffset(Integer.parseInt(parser.nextText()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "count":
                    try {
                        pageInfo.setCount(Integer.parseInt(parser.nextText()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "pageContent":
                    pageInfo.setPageContent(parser.nextText());
                    break;
                }
                break;
            case XmlPullParser.END_TAG:
                name = parser.getName();
                if (name.equals("PageInfo")) {
                	// A page is added only when its end tag is seen. For example, a PageInfo with
                	// order 2, offset 0 and count 500 becomes one list entry with those values.
                	// Resetting pageInfo keeps a later page from reusing this object.
                	pageInfoList.add(pageInfo);
                	pageInfo = null;
                } else if (name.equals("PageList")) {
                	// The list is attached only here, so if the document ends before the PageList
                	// end tag the response keeps no page list and the page-content step is
                	// skipped. An empty PageList yields an empty list, because nextTag lands
                	// directly on this end tag.
                	chapterInfoRsp.setPageInfoList(pageInfoList);
                    return;
                }
                break;
            }
            event = parser.next();
        }
    }
    
    /**
     * 上一章信息解析
     * @param parser
     * @param chapterInfoRsp
     * @throws XmlPullParserException
     * @throws IOException
     */
    private static void handlePrevChapter(XmlPullParser parser, ChapterInfo2Rsp chapterInfoRsp)
            throws XmlPullParserException, IOException {
        String name = null;
        // Same entry pattern as handleChapterInfo: step to the first child tag, then read until
        // the PrevChapter end tag.
        parser.nextTag();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
            case XmlPullParser.START_TAG:
                name = parser.getName();
                // The child names match those in NextChapter; which handler runs decides whether
                // the values land in the prev or next fields.
                switch (name) {
                case "chapterID":
                    chapterInfoRsp.setPrevChapterID(parser.nextText());
                    break;
                case "chapterName":
                    chapterInfoRsp.setPrevChapterName(parser.nextText());
                    break;
                case "chargeMode":
                    chapterInfoRsp.setPrevChargeMode(parser.nextText());
                    break;
                case "feeDescription":
                	chapterInfoRsp.prevFeeDescription = parser.nextText();
                    break;
                case "productId":
                    chapterInfoRsp.setPrevProductID(parser.nextText());
                    break;
                case "fascicleID":
                    chapterInfoRsp.setPrevFascicleID(parser.nextText());
                    break;
                case "type":
                    try {
                    	// A non-numeric type is printed and skipped, leaving prevType unchanged.
                    	chapterInfoRsp.prevType = Integer.parseInt(parser.nextText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "price":
                	chapterInfoRsp.prevPrice = parser.nextText();
                    break;
                }
                break;
            case XmlPullParser.END_TAG:
                name = parser.getName();
                // Returning on this end tag leaves the parser there, and handleChapterInfo's
                // next() then moves on to whatever follows PrevChapter.
                if (name.equals("PrevChapter")) {
                    return;
                }
                break;
            }
            event = parser.next();
        }
    }
    
    /**
     * 解析下一章信息
     * @param parser
     * @param chapterInfoRsp
     * @throws XmlPullParserException
     * @throws IOException
     */
    private static void handleNextChapter(XmlPullParser parser, ChapterInfo2Rsp chapterInfoRsp)
            throws XmlPullParserException, IOException {
        String name = null;
        // Mirrors handlePrevChapter, writing the same child tags into the next fields instead.
        parser.nextTag();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
            case XmlPullParser.START_TAG:
                name = parser.getName();
                switch (name) {
                case "chapterID":
                    chapterInfoRsp.setNextChapterID(parser.nextText());
                    break;
                case "chapterName":
                    chapterInfoRsp.setNextChapterName(parser.nextText());
                    break;
                case "chargeMode":
                    chapterInfoRsp.setNextChargeMode(parser.nextText());
                    break;
                case "feeDescription":
                	chapterInfoRsp.nextFeeDescription = parser.nextText();
                    break;
                case "productId":
                    chapterInfoRsp.setNextProductID(parser.nextText());
                    break;
                case "fascicleID":
                    chapterInfoRsp.setNextFascicleID(parser.nextText());
                    break;
                case "type":
                    try {
                    	// A non-numeric type is printed and skipped, leaving nextType unchanged.
                    	chapterInfoRsp.nextType = Integer.parseInt(parser.nextText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "price":
                	chapterInfoRsp.nextPrice = parser.nextText();
                    break;
                }
                break;
            case XmlPullParser.END_TAG:
                name = parser.getName();
                if (name.equals("NextChapter")) {
                    return;
                }
                break;
            }
            event = parser.next();
        }
    }
    

    
    /**
     * 解析章节响应信息
     * @param byteContent   xml流
     * @return
     */
    public static ChapterInfo2Rsp parseChapterInfoContent(byte[] byteContent) {
        // A null or empty array returns null at once, before a parser is created.
        if(byteContent == null || byteContent.length <= 0){
            return null;
        }
        
        String name = null;
        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream bais = null;
        ChapterInfo2Rsp chapterInfoRsp = null;
        try {
            bais = new ByteArrayInputStream(byteContent);
            // Decodes explicitly as UTF-8, unlike the stream overload.
            parser.setInput(bais, "UTF-8");
            int event = parser.getEventType();
            chapterInfoRsp = new ChapterInfo2Rsp();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // Recognises fewer tags outside ChapterInfo than the stream overload. uuid,
                    // bookLevel, nodeFeeUrl, totalRecordCount, client_define_isFreeWithAD,
                    // client_define_chargeOrAd, isPrePackFinished and downloadAttributeByChapters
                    // are ignored here. Of these, only downloadAttributeByChapters is still read
                    // when it sits inside ChapterInfo.
                    switch (name) {
                    
                    case "ChapterInfo":
                        handleChapterInfo(parser, chapterInfoRsp);
                        break;
                    case "isSerial":
                    	chapterInfoRsp.isSerial = parser.nextText();
                        break;
                    case "isMixed":
                    	chapterInfoRsp.isMixed = StringUtil.parseInt(parser.nextText());
                    	break;
                    case "contentChargeMode":
                        chapterInfoRsp.contentChargeMode = parser.nextText();
                        break;
                    case "isFinished":
                    	chapterInfoRsp.isFinished = parser.nextText();
                        break;
                    case "description":
                    	chapterInfoRsp.description = parser.nextText();
                        break;
                    case "weakVersion":
                        String weakVersion = parser.nextText();
                        if (weakVersion == null) {
                            weakVersion = "";
                        }
                        chapterInfoRsp.setWeakVersion(weakVersion);
                        break;
                    case "isShowAD":
                    	// Unlike the stream overload, isShowAD is turned from null into an empty
                    	// string before being set.
                    	String isShowAD = parser.nextText();
                    	if (isShowAD == null) {
                    		isShowAD = "";
                        }
                    	chapterInfoRsp.setIsShowAD(isShowAD);
                        break;
                    case "bookClassName":
                        String bookClassName = parser.nextText();
                        if (bookClassName == null) {
                            bookClassName = "";
                        }
                        chapterInfoRsp.setBookClassName(bookClassName);
                        break;
                    case "isAthRec":
                    	chapterInfoRsp.setAuthorRecNeeded("1".equals(parser.nextText()));
                    	break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing a ByteArrayInputStream has no effect; the byte array stays with the
                // caller.
                if (bais != null)
                	bais.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same page-content step as the stream overload: only the first page whose order equals
        // pageOrder receives the chapter content.
        if (chapterInfoRsp != null && chapterInfoRsp.getPageInfoList() != null) {
        	// 将ChapterInfoRspContent拿到给每页设置内容上
        	List<ChapterInfo2Rsp_PageInfo> list = chapterInfoRsp.getPageInfoList();
        	Iterator<ChapterInfo2Rsp_PageInfo> iterator = list.iterator();
        	ChapterInfo2Rsp_PageInfo pageInfo;
        	while(iterator.hasNext()){
        		pageInfo = iterator.next();
        		if(chapterInfoRsp.pageOrder == pageInfo.getOrder()){
        			pageInfo.setPageContent(chapterInfoRsp.getContent());
        			break;
        		}
        	}
        }
        return chapterInfoRsp;
    }
}
