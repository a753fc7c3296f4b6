/*
 * Holds one chapter's server response: the chapter's identity, links to the previous and next
 * chapters, charge and ad flags, and a list of ChapterInfo2Rsp_PageInfo pages that each carry HTML
 * and a parsed HtmlModel. Page lookups go by page order through getSpecialPageInfo. When a page's
 * own content is empty and its order equals pageOrder, the chapter-level content field fills it
 * in. checkWholeChapter decides whether all pages have content, and mergeWholeChapter then parses
 * them into one HtmlModel, recording per-page start offsets that the offset-conversion methods use
 * to move between per-page and merged positions. The dirty methods mark cached models so the next
 * parse or merge rebuilds them.
 */
package com.obletec.sdk.migureader.model;

import android.content.Context;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.LogBaseInfo;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.data.ChapterPageUtil;
import com.obletec.sdk.migureader.utils.SourceType;
import com.neusoft.html.LayoutView;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.HtmlParseType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChapterInfo2Rsp {
    /**
     * String codes for downloadAttributeByChapters, matching that field's javadoc; they are
     * strings so they can be compared with equals against the String field.
     */
    public final static class DownloadAttributeByChaptersMode {
        public static final String CANNOT_DOWNLOAD = "0";  //不可以分章下载
        public static final String DOWNLOAD_BY_CHAPTERS = "1";  //可以分章下载
        public static final String DOWNLOAD_WHOLE_BOOK = "2";  //不可以分章下载，只能整本下载
    }

    /**
     * String codes for isPrePackFinished, matching that field's javadoc.
     */
    public final static class PrePackFinishedMode {
        public static final String UNFINISHED = "0";  //没有打包完成
        public static final String FINISHED = "1";  //打包结束
    }
    private final static boolean TEST_LOCAL_HTML = false ; //测试使用
    /**
     * Always true here; it gates getPageEndInWholeChapter, getPageMebEndInWholeChapter,
     * getOffsetInWholeChapter and getPageOrderInWholeChapter, which would otherwise return 0 or
     * the input offset unchanged.
     */
    private final static boolean SUPPORT_MERGE_WHOLE_CHAPTER = true;
    /**
     * Group 1 is the opening body tag with any attributes, and group 2 is the lazily matched inner
     * text up to the first closing body tag; the pattern is compiled case-insensitive for
     * findContentBody.
     */
    private final static String HTML_BODY = "(<body\\s*?[\\s\\S]*?>)([\\s\\S]*?)</body>";
    private final static Pattern HTML_BODY_PATTERN = Pattern.compile(HTML_BODY, Pattern.CASE_INSENSITIVE);

    private String uuid;
    // 章ID
    private String chapterID;
    private String chapterName;
    private String fascicleID;
    // 上一章章ID
    private String prevChapterID;
    private String prevProductID;
    // 上一章章名
    private String prevChapterName;
    // 上一章卷ID
    private String prevFascicleID;
    // 下一章章ID
    private String nextChapterID;
    private String nextProductID;
    // 下一章章名
    private String nextChapterName;
    // 下一章卷ID
    private String nextFascicleID;
    // 下一章收费标识，01 是免费 00 是收费章
    private String nextChargeMode;
    // 章收费模式，01 是免费 00 是收费章, 摩尔异步接口返回值中有冲突，有的字段是没有nextChargeMode,
    // 借contentChargeMode字段定制
    public String contentChargeMode;
    // 上个章收费模式，01 是免费 00 是收费章,只有摩尔异步接口有该参数
    public String prevChargeMode;

    // 该章书难度
    private String bookLevel;
    // 本章内容字节数
    private int totalCount;
    /**
     * Length of the merged chapter model in meb units, from getMebContentLen; it serves as the end
     * of the last page in the meb-coordinate conversions.
     */
    private int mWholeChapterMebLen;
    /**
     * Content length of the merged chapter model; it serves as the end of the last page in
     * getPageEndInWholeChapter and getPageOrderInWholeChapter.
     */
    private int mWholeChapterLen;
    // 本章内容总页数
    private int totalPage;
    // 本章内容在本书所成为顺序数
    public int orderNum;
    // 本书章总数
    public int mTotalRecordCount;
    /**
     * Defaults to true; mergeChapterInfoRsp overwrites it with the incoming chapter's value.
     */
    public boolean isBought = true;// 是否已经购买 true表示已购买（看到内容），false表示未购买（看到价格）

    public String prevFeeDescription;
    public int prevType ;

    public String nextFeeDescription;
    public int nextType ;

    public String nextPrice;
    public String prevPrice;
    public String isFinished;

    // 定价
    public String description;
    // 随便使用那一页进行跳转,1：pageOrder参数的值,使用该字段为跳转的页数
    public int pageOrder;

    public int isMixed;

    /**
     * Chapter-level content; it substitutes for the page whose order equals pageOrder when that
     * page has no content of its own, and is then copied into that page.
     */
    private String content;

    private String bookClassName;

    /**
     * Parsed as an integer in getInsertTitle; a value of 2 or more suppresses the inserted chapter
     * title.
     */
    private String weakVersion;
    public String summaryUrl; // 摘要接口
    //如果0或者空着表示非完结书,1表示完结书
    public String isSerial;
    // 是否显示广告
    public String isShowAD;

    private String timeInterval;    // 本章广告时间间隔支持参数配置，单位是分钟。无广章不使用此字段

    /**
     * 如果没有预打包，则无该字段返回。
     * isPrePackFinished:0：没有打包完成，1：打包结束
     */
    public String isPrePackFinished;

    /**
     * 是否可以分章下载
     * downloadAttributeByChapters：
     * 0：不可以分章下载
     * 1：可以分章下载
     * 2：不可以分章下载，只能整本下载
     */
    public String downloadAttributeByChapters;

    public String downloadAttribute; // 异步接口返回字段

    public String mChapterPath; // 章存放本地路径
    public int mChapterNoteNum = 0;

    public boolean hasRequestChapterNoteNum = false;

    private String mBookName;
    private String mBookId;

    /**
     * Starts null; mergeChapterInfoRsp copies the incoming value over it, including null.
     */
    private String mIsFreeWithAD = null; // 该章是否免费有广告

    /**
     * 此参数标识本书是否收费，但是本章免费。 0：本章收费展示书价格；1：本章正常收费；2：本章免费方式为无广告免费章
     */
    public String mChargeOrAd = null;
    public String mNodeFeeUrl = null; // 免费章节接口地址

    // 本章章节是否刚下载完成， false：未完成 true：完成
    public boolean mJustDownloaded = false;
    public boolean mIsSingleChapterMed = false;// 是否章节meb合并

    /** 该字段标识章信息是否已经改为最新的信息，提高服务器返回的章信息的数据安全性 */
    private boolean mIsGetReloadChapterInfo = false;

    /**
     * Defaults to online; meb marks an offline chapter for isOnlineChapter and selects the meb
     * branch of mergeWholeChapter.
     */
    public SourceType mSourceType = SourceType.online;
    public boolean mNextChapterConfirmed = false; // 下一章是否确认存在
    public boolean mPreChapterConfirmed = false; // 上一章是否确认存在

    /**
     * Set by checkWholeChapter when every page has content, by mergeChapterInfoRsp, or by the
     * setter; once true, checkWholeChapter prunes empty pages instead of testing them.
     */
    private boolean mIsWholeChapter;
    /**
     * Null until setPageInfoList is called and again after clear; entries are matched by getOrder,
     * not by list position, except in dirtyHtmlModelOfLastPage.
     */
    private ArrayList<ChapterInfo2Rsp_PageInfo> mPageInfoList;
    /**
     * Start of each non-empty page inside the merged model in content coordinates; in the meb
     * branch it is a single zero entry because the parser gets null instead of this array.
     */
    private int[] mPageOffsetsInWholeChapter;
    /**
     * Same as mPageOffsetsInWholeChapter, but in meb coordinates.
     */
    private int[] mPageMebOffsetsInWholeChapter;
    /**
     * Original page offsets from each non-empty PageInfo, indexed by position among the non-empty
     * pages; in the meb branch it is the same array object as mPageMebOffsetsInWholeChapter, so
     * the shift for page 0 is zero.
     */
    private int[] mOrgPageMebOffsets;
    /**
     * Null until mergeWholeChapter succeeds; dirty-marking makes the next mergeWholeChapter call
     * rebuild it.
     */
    private HtmlModel mWholeChapterHtmlModel = null;
    /**
     * In the meb branch of mergeWholeChapter, these HTML pages are used directly when non-empty,
     * instead of splitting content.
     */
    public List<String> pageContents = new ArrayList<String>();

    //有作者推荐头部，需要特殊处理分页
    private boolean mAuthorRecNeeded = false;

    /**
     * @return the isShowAD
     */
    public String getIsShowAD() {
        return isShowAD;
    }

    /**
     * @param isShowAD the isShowAD to set
     */
    public void setIsShowAD(String isShowAD) {
        this.isShowAD = isShowAD;
    }

    public String getUuid() {
        return uuid;
    }

    public int getWholeChapterLen() {
        return mWholeChapterLen;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * @return the prevChargeMode
     */
    public String getPrevChargeMode() {
        return prevChargeMode;
    }

    /**
     * @param prevChargeMode
     *            the prevChargeMode to set
     */
    public void setPrevChargeMode(String prevChargeMode) {
        this.prevChargeMode = prevChargeMode;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setFascicleID(String fascicleID) {
        this.fascicleID = fascicleID;
    }

    public void setPrevChapterID(String prevChapterID) {
        this.prevChapterID = prevChapterID;
    }
    public void setPrevProductID(String prevProductID) {
		this.prevProductID = prevProductID;
	}

    public void setPrevChapterName(String prevChapterName) {
        this.prevChapterName = prevChapterName;
    }

    public void setPrevFascicleID(String prevFascicleID) {
        this.prevFascicleID = prevFascicleID;
    }

    public void setNextChapterID(String nextChapterID) {
        this.nextChapterID = nextChapterID;
    }
    public void setNextProductID(String nextProductID) {
		this.nextProductID = nextProductID;
	}

    public void setNextChapterName(String nextChapterName) {
        this.nextChapterName = nextChapterName;
    }

    public void setNextFascicleID(String nextFascicleID) {
        this.nextFascicleID = nextFascicleID;
    }

    public void setNextChargeMode(String nextChargeMode) {
        this.nextChargeMode = nextChargeMode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setPageInfoList(ArrayList<ChapterInfo2Rsp_PageInfo> pageInfoList) {
        mPageInfoList = pageInfoList;

    }

    public String getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getFascicleID() {
        return fascicleID;
    }

    public String getPrevChapterID() {
        return prevChapterID;
    }
    public String getPrevProductID() {
		return prevProductID;
	}

    public String getPrevChapterName() {
        return prevChapterName;
    }

    public String getPrevFascicleID() {
        return prevFascicleID;
    }

    public String getNextChapterID() {
        return nextChapterID;
    }
    public String getNextProductID() {
		return nextProductID;
	}

    public String getNextChapterName() {
        return nextChapterName;
    }

    public String getNextFascicleID() {
        return nextFascicleID;
    }

    public String getNextChargeMode() {
        return nextChargeMode;
    }

    public String getContent() {
        return content;
    }

    public int getWholeChapterMebLen() {
        return mWholeChapterMebLen;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getBookClassName() {
        return bookClassName;
    }

    public void setBookClassName(String bookClassName) {
        this.bookClassName = bookClassName;
    }

    public String getBookLevel() {
        return bookLevel;
    }

    public void setBookLevel(String bookLevel) {
        this.bookLevel = bookLevel;
    }

    public ArrayList<ChapterInfo2Rsp_PageInfo> getPageInfoList() {
        return mPageInfoList;
    }

    /**
     * Resets the IDs, clears each page before emptying and nulling the list, and drops the merged
     * model; the offset arrays, mIsWholeChapter and the other fields keep their values.
     */
    public void clear() {
        chapterID = null;
        nextChapterID = null;
        prevChapterID = null;
        if (null != mPageInfoList) {
            for (ChapterInfo2Rsp_PageInfo pageInfo : mPageInfoList) {
                pageInfo.clear();
            }
            mPageInfoList.clear();
            mPageInfoList = null;
        }
        mWholeChapterHtmlModel = null;
    }

    /**
     * Linear search by page order; returns 0 when no page matches, which looks the same as a page
     * starting at offset 0. It requires mPageInfoList to be non-null, since the loop iterates it
     * directly.
     */
    public int getPageOffset(int pageOrder) {
        int offset = 0;
        for (ChapterInfo2Rsp_PageInfo pageInfo : mPageInfoList) {
            if (pageInfo != null && pageOrder == pageInfo.getOrder()) {
                offset = pageInfo.getOffset();
                break;
            }
        }
        return offset;
    }
    /**
     * Returns the matching page's count, or 0 when no page has that order; like getPageOffset, it
     * iterates mPageInfoList without a null check.
     */
    public int getPageLen(int pageOrder) {
        int PageLen = 0;
        for (ChapterInfo2Rsp_PageInfo pageInfo : mPageInfoList) {
            if (pageOrder == pageInfo.getOrder()) {
                PageLen = pageInfo.getCount();
                break;
            }
        }
        return PageLen;
    }

    @Override
    public String toString() {

        // Any exception while building the string is printed and leaves the empty string as the
        // result; the full chapter content is included, so the output can be long.
        String otherInfo = "";
        try {
            otherInfo = "ChapterInfo2Rsp [chapterID=" + chapterID + ", chapterName=" + chapterName + ", fascicleID=" + fascicleID
                    + ", prevChapterID=" + prevChapterID + ", prevProductID="+prevProductID+", prevChapterName=" + prevChapterName + ", prevFascicleID="
                    + prevFascicleID + ", nextChapterID=" + nextChapterID + ", nextProductID="+nextProductID+", nextChapterName=" + nextChapterName + ", nextFascicleID="
                    + nextFascicleID + ", nextChargeMode=" + nextChargeMode + ", contentChargeMode=" + contentChargeMode
                    + ", prevChargeMode=" + prevChargeMode + ",bookLevel=" + bookLevel + ", totalCount=" + totalCount + ", totalPage="
                    + totalPage + ", isFinished=" + isFinished + ", isMixed=" + isMixed + ", orderNum=" + orderNum + ", prevFeeDescription="
                    + prevFeeDescription + ", prevType=" + prevType + ", prevPrice=" + prevPrice + ", nextFeeDescription=" + nextFeeDescription
                    + ", nextType=" + nextType + ", nextPrice=" + nextPrice + ", pageOrder=" + pageOrder + ", content=" + content + "]" + ", mPageInfoList=" + mPageInfoList;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return otherInfo;
    }

    /**
     * 查找指定pageOrder章页内容信息
     *
     * @param pageOrder
     *            指定查找的页码
     * @return 指定页码的章页内容,找不到为null
     */
    public ChapterInfo2Rsp_PageInfo getSpecialPageInfo(int pageOrder) {
        // Matches on getOrder rather than list index, so lookups stay correct after
        // checkWholeChapter removes pages; with duplicate orders the first entry wins.
        if (null == mPageInfoList || mPageInfoList.size() <= 0)
            return null;
        int size = mPageInfoList.size();
        for (int i = 0; i < size; i++) {
            if (pageOrder == mPageInfoList.get(i).getOrder()) {
                return mPageInfoList.get(i);
            }
        }
        return null;
    }

    /**
     * @param pageOrder
     *            指定查找的页码
     * @return true 包含该页码的内容，false 不包含该页码的内容。
     */
    public boolean isContainPageContent(int pageOrder) {
        // Checks only the page's own content and does not fall back to the chapter content the way
        // getPageContent does.
        boolean isContain = false;

        ChapterInfo2Rsp_PageInfo pageInfo = getSpecialPageInfo(pageOrder);
        if (pageInfo != null && pageInfo.getPageContent() != null
                && !"".equals(pageInfo.getPageContent())) {
            isContain = true;
        }

        return isContain;
    }

    /**
     * 查找指定pageOrder章内容
     *
     * @param pageOrder
     *            指定查找的页码
     * @return 指定页码的章内容,找不到为null
     */
    public String getPageContent(int pageOrder) {
        // Returns null only when no page has that order; an empty page content is returned as is
        // unless the chapter-content fallback applies.
        String root = null;
        ChapterInfo2Rsp_PageInfo pageInfo = getSpecialPageInfo(pageOrder);
        if (null != pageInfo) {
            root = pageInfo.getPageContent();
            // Fallback for the page named by pageOrder: the chapter content is stored into the
            // page, so later reads and isContainPageContent see it directly.
            if (TextUtils.isEmpty(root) && pageOrder == this.pageOrder && content != null) {
                root = content;
                pageInfo.setPageContent(root);
            }
        }
        return root;

    }

    /**
     * 查找包含指定dataOffset的页
     *
     * @param dataOffset
     * @return 该页的页码,找不到为 -1
     */

    public int getPageIndexByOffset(int dataOffset) {
        // Each page covers the half-open range from offset to offset plus count; for example,
        // offset 317 with count 300 covers 317 through 616, and 617 belongs to the next page.
        if (null == mPageInfoList || mPageInfoList.size() <= 0)
            return -1;
        int size = mPageInfoList.size();
        for (int i = 0; i < size; i++) {
            ChapterInfo2Rsp_PageInfo pageInfo = mPageInfoList.get(i);
            if (dataOffset >= pageInfo.getOffset() && dataOffset < pageInfo.getOffset() + pageInfo.getCount()) {
                return pageInfo.getOrder();
            }
        }
        return -1;
    }

    /**
     * 设置指定pageOrder页码的内容
     *
     * @param pageOrder
     * @param pageContentHtml
     */
    public void setPageContent(int pageOrder, String pageContentHtml) {
        ChapterInfo2Rsp_PageInfo specicalPageInfo = getSpecialPageInfo(pageOrder);
        if (null != specicalPageInfo) {
            specicalPageInfo.setPageContent(pageContentHtml);
        }
    }

    /**
     *
     * @param index
     * @return 参考{@link #getDataOffsetByCharacterOffset(int)}，如果找不到pageOrder则返回为 -2
     */
    public int getPageIndexByCharacterOffset(int index) {
        // Walks the pages in list order, subtracting each count and ignoring stored offsets. For
        // example, with counts 317 and 300, index 400 leaves 83 after the first page, which is
        // less than 300, so the second page's order is returned. Index values at or past the total
        // count give -2.
        if (null == mPageInfoList || mPageInfoList.size() <= 0)
            return -2;
        int subIndex = index;
        int size = mPageInfoList.size();
        for (int i = 0; i < size; i++) {
            ChapterInfo2Rsp_PageInfo pageInfo = mPageInfoList.get(i);
            int pageLen = pageInfo.getCount();
            if (subIndex < pageLen) {
                return pageInfo.getOrder();
            } else {
                subIndex = subIndex - pageLen;
            }
        }
        return -2;
    }

    /**
     * 该page的offset+index，转换为真实的offset dataOffset 例子：chapter1的chaperInfas_1传入317，
     * chaperInfas_0的count=317，则下一页的dataOffset = 634
     *
     * @param index
     * @return 注意有可能找不到，如果找不到对应的pageOrder则返回为 -2
     */
    public int getDataOffsetByCharacterOffset(int index) {
        // Same walk as getPageIndexByCharacterOffset, but it returns the page's stored offset plus
        // the remainder. For example, with counts 317 and 300, a second-page offset of 1000 and
        // index 400, the remainder is 83 and the result is 1083.
        if (null == mPageInfoList || mPageInfoList.size() <= 0)
            return -2;
        int subIndex = index;
        int size = mPageInfoList.size();
        for (int i = 0; i < size; i++) {
            ChapterInfo2Rsp_PageInfo pageInfo = mPageInfoList.get(i);
            int pageLen = pageInfo.getCount();
            if (subIndex < pageLen) {
                return pageInfo.getOffset() + subIndex;
            } else {
                subIndex = subIndex - pageLen;
            }
        }
        return -2;
    }

    /**
     * 将参数中{@link ChapterInfo2Rsp}数据，合并到本地{@link ChapterInfo2Rsp}。
     *
     * @param chapterInfo
     */
    public void mergeChapterInfoRsp(ChapterInfo2Rsp chapterInfo) {
        // Ignores a null argument, one without a chapter ID, or a different chapter; IDs are
        // compared case-insensitively, and a null local chapterID never matches.
        if (null == chapterInfo || null == chapterInfo.getChapterID()) {
            return;
        }
        if (!chapterInfo.getChapterID().equalsIgnoreCase(this.chapterID))
            return;
        /* 更新本章的pageContent数据 */
        int pageCount = chapterInfo.getTotalPage();
        // Uses the incoming chapter's page numbers 0 to totalPage-1 as page orders. Only non-null
        // contents are copied, and only into pages that exist here with the same order. Reading
        // them can also apply the incoming chapter's own content fallback.
        for (int i = 0; i < pageCount; i++) {
            String pageContent = chapterInfo.getPageContent(i);
            if (null != pageContent) {
                this.setPageContent(i, pageContent);
            }
        }
        this.isBought = chapterInfo.isBought;
        this.prevPrice=chapterInfo.prevPrice;
        this.nextPrice=chapterInfo.nextPrice;
        this.mIsFreeWithAD = chapterInfo.mIsFreeWithAD;
        /** 修改本章的章信息已经是最新数据 */
        this.mIsGetReloadChapterInfo = chapterInfo.isGetReloadChapterInfo();
        this.mChapterPath = chapterInfo.mChapterPath;
        // 是否章节meb合并
        this.mIsSingleChapterMed = chapterInfo.mIsSingleChapterMed;

        // Adopts whole-chapter status from the incoming chapter without checking the local pages.
        // Otherwise checkWholeChapter either promotes this chapter after checking its pages or, if
        // it is already whole, prunes its empty pages.
        if (!mIsWholeChapter &&chapterInfo.isWholeChapter()) {
            mIsWholeChapter=true;
        }else{
            checkWholeChapter();
        }
    }

    /**
     * 获取指定页码的HtmlModel。
     *
     * @param pageOrder
     * @return 找不到该页时为null
     */
    public HtmlModel getHtmlModel(int pageOrder) {
        // Returns the cached model even when it is dirty; parsePage is the path that re-parses.
        HtmlModel htmlModel = null;
        ChapterInfo2Rsp_PageInfo chapterInfoRsp_pageInfo = getSpecialPageInfo(pageOrder);
        if (null != chapterInfoRsp_pageInfo) {
            htmlModel = chapterInfoRsp_pageInfo.getHtmlModel();
        }
        return htmlModel;
    }

    /**
     * 设置pageOrder的HtmlModel。
     *
     * @param pageOrder
     * @param htmlModel
     */
    public void setHtmlModel(int pageOrder, HtmlModel htmlModel) {
        // Does nothing when no page has that order.
        ChapterInfo2Rsp_PageInfo chapterInfoRsp_pageInfo = getSpecialPageInfo(pageOrder);
        if (null != chapterInfoRsp_pageInfo) {
            chapterInfoRsp_pageInfo.setHtmlModel(htmlModel);
        }
    }

    public void setWeakVersion(String weakVersion) {
        this.weakVersion = weakVersion;
    }

    public String getWeakVersion() {
        return this.weakVersion;
    }

    /**
     * dirty page，需要重新进行跳转。
     */
    public void dirtyHtmlModelPages(boolean isColorChanged) {
        // A color-only change asks each page to refresh just its color; any other change marks
        // each page's full model dirty. Either way the merged model is marked dirty, so
        // mergeWholeChapter rebuilds it next time.
        if (null != mPageInfoList && mPageInfoList.size() > 0) {
            int count = mPageInfoList.size();
            if (isColorChanged) {
                //仅颜色模式改变时，仅需要重新设置Html的颜色属性
                for (int i = 0; i < count; i++) {
                    mPageInfoList.get(i).dirtyHtmlModelColor();
                }
            } else {
                //其他属性改变时，需要重新设置Html模型
                for (int i = 0; i < count; i++) {
                    mPageInfoList.get(i).dirtyHtmlModel();
                }
            }
        }
        if(mWholeChapterHtmlModel != null){
            mWholeChapterHtmlModel.setIsDirty(true);
        }
    }


    /**
     * 只更新最后一页
     */
    public void dirtyHtmlModelOfLastPage() {
        if (null != mPageInfoList && mPageInfoList.size() > 0) {
            // Acts only when the list size equals totalPage, so position totalPage-1 is the last
            // entry; checkWholeChapter decrements totalPage for each removed page, which keeps the
            // two in step.
            if (totalPage == mPageInfoList.size()) {
                ChapterInfo2Rsp_PageInfo pageInfo = mPageInfoList.get(totalPage - 1);
                if (pageInfo != null) {
                    pageInfo.dirtyHtmlModel();
                }

            }
        }
        if (mWholeChapterHtmlModel != null) {
            mWholeChapterHtmlModel.setIsDirty(true);
        }
    }

    public void setIsFreeWithAD(String isFreeWithAD) {
        this.mIsFreeWithAD = isFreeWithAD;
    }

    public String getIsFreeWithAD() {
        return this.mIsFreeWithAD;
    }

    /**
     * 设置书籍总章数
     *
     * @param bookTotalRecordCount
     *            书籍总章数
     */
    public void setBookTotalRecordCount(int bookTotalRecordCount) {
        this.mTotalRecordCount = bookTotalRecordCount;
    }

    /**
     * 获取书籍总章数
     *
     * @return 书籍总章数
     */
    public int getBookTotalRecordCount() {
        return this.mTotalRecordCount;
    }

    /** 章信息是否已是最新的信息 */
    public boolean isGetReloadChapterInfo() {
        return mIsGetReloadChapterInfo;
    }

    /** 设置章信息是否已是最新的信息 */
    public void setIsGetReloadChapterInfo(boolean isGetReloadChapterInfo) {
        this.mIsGetReloadChapterInfo = isGetReloadChapterInfo;
    }

    /**
     * 是否线上书籍。
     *
     * @return true线上书籍，false离线书籍。
     */
    public boolean isOnlineChapter() {
        // Every source type except meb counts as online, including cache_chapter.
        return mSourceType != SourceType.meb;
    }

    /**
     * 是否放入缓存书籍。
     *
     * @return true 线上书籍放入缓存完成，false，线上书籍还未放入缓存或者本地线书。
     */
    public boolean isCacheChapter() {
        return mSourceType == SourceType.cache_chapter;
    }

    public boolean isWholeChapter() {
        return mIsWholeChapter;
    }

    /**
     * 将各页内容合并解析为整章的HtmlModel，并更新mPageOffsetsInWholeChapter等偏移信息
     *
     * @param contentView
     */
    public void mergeWholeChapter(LayoutView contentView) {
        // Runs only when the merged model is missing or dirty, pages exist and a view is given;
        // otherwise the previous model and offset arrays stay in place.
        if ((mWholeChapterHtmlModel == null || mWholeChapterHtmlModel.isDirty()) && mPageInfoList != null && mPageInfoList.size() != 0 && contentView != null) {
            String chapterTitle = getInsertTitle(0);
            if (mSourceType == SourceType.meb) {
                // Meb path: prefers the pageContents field, and otherwise splits the chapter
                // content, or the first page's content if that is null, with
                // ChapterPageUtil.findHtmls.
                List<String> htmlPages = pageContents;
                if (htmlPages == null || htmlPages.size() == 0) {
                    String html = content != null ? content : mPageInfoList.get(0).getPageContent();
                    htmlPages = ChapterPageUtil.findHtmls(html);
                }
                if (htmlPages != null && htmlPages.size() > 0) {
                    // Single-entry arrays, and the parser gets null for the offset arrays, so both
                    // stay zero; the whole meb chapter is then treated as one page with no shift.
                    int pageCount = 1;
                    mPageOffsetsInWholeChapter = new int[pageCount];
                    mPageMebOffsetsInWholeChapter = new int[pageCount];
                    mWholeChapterHtmlModel = contentView.parseHtmlDocument(chapterID, htmlPages, chapterTitle, true, null,null);
                    mOrgPageMebOffsets = mPageMebOffsetsInWholeChapter;
                    mWholeChapterLen = mWholeChapterHtmlModel.getContentLength();
                    mWholeChapterMebLen = mWholeChapterHtmlModel.getMebContentLen();
                    NLog.i("", "mergeWholeChapter() meb " + getChapterName() + " pages = " + htmlPages.size());
                }
            } else {
                // This local list shadows the pageContents field, so the online path never reads
                // or changes the field.
                List<String> pageContents = new ArrayList<String>();
                if (mPageInfoList != null && mPageInfoList.size() > 0) {
                    // Sized to the whole page list but filled only for pages with content, so a
                    // slot index is the position among non-empty pages and any trailing slots stay
                    // 0.
                    mOrgPageMebOffsets = new int[mPageInfoList.size()];
                    int index = 0;
                    for (ChapterInfo2Rsp_PageInfo pageInfo : mPageInfoList) {
                        // Uses the private getPageContent, which applies the chapter-content
                        // fallback for the pageOrder page.
                        String pageContent = getPageContent(pageInfo);
                        if (!TextUtils.isEmpty(pageContent)) {
                            pageContents.add(pageContent);
                            mOrgPageMebOffsets[index] = pageInfo.getOffset();
                            index++;
                        }
                    }
                    if (pageContents.size() > 0) {
                        mPageOffsetsInWholeChapter = new int[pageContents.size()];
                        mPageMebOffsetsInWholeChapter = new int[pageContents.size()];
                        // The two arrays are handed to parseHtmlDocument and are afterwards read
                        // as each kept page's start offset in merged content and meb coordinates.
                        mWholeChapterHtmlModel = contentView.parseHtmlDocument(chapterID, pageContents, chapterTitle, true, mPageOffsetsInWholeChapter, mPageMebOffsetsInWholeChapter);
                        mWholeChapterLen = mWholeChapterHtmlModel.getContentLength();
                        mWholeChapterMebLen = mWholeChapterHtmlModel.getMebContentLen();
                        // Debug-only logging; in the pageCount line each meb page length is the
                        // next start minus this start, and the last is the total meb length minus
                        // its start. For example, starts 0, 120 and 260 with a total of 400 give
                        // 120, 140 and 140.
                        if(NLog.getUI_DEBUG()) {
                            StringBuilder msg = new StringBuilder("mPageOffsetsInWholeChapter: [");
                            for (int i = 0; i < mPageOffsetsInWholeChapter.length; i++) {
                                if (i == mPageOffsetsInWholeChapter.length - 1) {
                                    msg.append(mPageOffsetsInWholeChapter[i]);
                                    msg.append("]");
                                } else {
                                    msg.append(mPageOffsetsInWholeChapter[i]);
                                    msg.append(", ");
                                }
                            }
                            NLog.i("ChapterInfo2Rsp", msg.toString());
                            msg = new StringBuilder("mPageMebOffsetsInWholeChapter: [");
                            for (int i = 0; i < mPageMebOffsetsInWholeChapter.length; i++) {
                                if (i == mPageMebOffsetsInWholeChapter.length - 1) {
                                    msg.append(mPageMebOffsetsInWholeChapter[i]);
                                    msg.append("]");
                                } else {
                                    msg.append(mPageMebOffsetsInWholeChapter[i]);
                                    msg.append(", ");
                                }
                            }
                            NLog.i("ChapterInfo2Rsp", msg.toString());
                            msg = new StringBuilder("mOrgPageMebOffsets: [");
                            for (int i = 0; i < mOrgPageMebOffsets.length; i++) {
                                if (i == mOrgPageMebOffsets.length - 1) {
                                    msg.append(mOrgPageMebOffsets[i]);
                                    msg.append("]");
                                } else {
                                    msg.append(mOrgPageMebOffsets[i]);
                                    msg.append(", ");
                                }
                            }
                            NLog.i("ChapterInfo2Rsp", msg.toString());
                            msg = new StringBuilder("orgPageCount: [");
                            for (int i = 0; i < mPageInfoList.size(); i++) {
                                if (i == mPageInfoList.size() - 1) {
                                    msg.append(mPageInfoList.get(i).getCount());
                                    msg.append("]");
                                } else {
                                    msg.append(mPageInfoList.get(i).getCount());
                                    msg.append(", ");
                                }
                            }
                            NLog.i("ChapterInfo2Rsp", msg.toString());
                            msg = new StringBuilder("pageCount: [");
                            for (int i = 0; i < mPageMebOffsetsInWholeChapter.length; i++) {
                                if (i == mPageMebOffsetsInWholeChapter.length - 1) {
                                    msg.append(mWholeChapterMebLen - mPageMebOffsetsInWholeChapter[i]);
                                    msg.append("]");
                                } else {
                                    msg.append(mPageMebOffsetsInWholeChapter[i + 1] - mPageMebOffsetsInWholeChapter[i]);
                                    msg.append(", ");
                                }
                            }
                            NLog.i("ChapterInfo2Rsp", msg.toString());
                            NLog.i("ChapterInfo2Rsp", "mWholeChapterLen: " + mWholeChapterLen + ", mWholeChapterMebLen: " + mWholeChapterMebLen);
                        }
                    }
                    NLog.i("", "mergeWholeChapter() online " + getChapterName() + " pages = " + pageContents.size());
                }
            }
        }

    }

    public void setIsWholeChapter(boolean isWholeChapter) {
        mIsWholeChapter = isWholeChapter;
    }

    /**
     * End of the given page in merged content coordinates: the next page's start, or
     * mWholeChapterLen for the last page when a merged model exists. For example, starts 0, 500
     * and 980 with a length of 1400 give 500 for page 0 and 1400 for page 2. An out-of-range index
     * or an unmerged chapter gives 0.
     */
    public int getPageEndInWholeChapter(int pageIndex) {
        if (SUPPORT_MERGE_WHOLE_CHAPTER) {
            if (pageIndex >= 0 && mOrgPageMebOffsets != null && mOrgPageMebOffsets.length > pageIndex && mPageOffsetsInWholeChapter != null && mPageOffsetsInWholeChapter.length > pageIndex) {
                int end = mOrgPageMebOffsets[pageIndex];
                if (mPageOffsetsInWholeChapter != null && mPageOffsetsInWholeChapter.length > pageIndex && pageIndex >= 0) {
                    end = mPageOffsetsInWholeChapter[pageIndex];
                    if (pageIndex < mPageOffsetsInWholeChapter.length - 1) {
                        end = mPageOffsetsInWholeChapter[pageIndex + 1];
                    } else if (mWholeChapterHtmlModel != null) {
                        end = mWholeChapterLen;
                    }
                }
                return end;
            }
        }
        return 0;
    }

    /**
     * Meb-coordinate counterpart of getPageEndInWholeChapter; the last page ends at
     * mWholeChapterMebLen.
     */
    public int getPageMebEndInWholeChapter(int pageIndex) {
        if (SUPPORT_MERGE_WHOLE_CHAPTER) {
            if (pageIndex >= 0 && mOrgPageMebOffsets != null && mOrgPageMebOffsets.length > pageIndex && mPageMebOffsetsInWholeChapter != null && mPageMebOffsetsInWholeChapter.length > pageIndex) {
                int end = mOrgPageMebOffsets[pageIndex];
                if (mPageMebOffsetsInWholeChapter != null && mPageMebOffsetsInWholeChapter.length > pageIndex && pageIndex >= 0) {
                    end = mPageMebOffsetsInWholeChapter[pageIndex];
                    if (pageIndex < mPageMebOffsetsInWholeChapter.length - 1) {
                        end = mPageMebOffsetsInWholeChapter[pageIndex + 1];
                    } else if (mWholeChapterHtmlModel != null) {
                        end = mWholeChapterMebLen;
                    }
                }
                return end;
            }
        }
        return 0;
    }

    // the offset where pages start, here is the org start, the absolute start
    // offset will be found in getPageOrderInWholeChapter
    // page: the page in mPageOffsetsInWholeChapter
    // offset: the org offset in previous page
    public int getOffsetInWholeChapter(int page, int offset) {
        // Shifts an original offset by how far the page moved in the merged meb text. For example,
        // an original start of 317 and a merged start of 330 turn 400 into 413. The offset is
        // returned unchanged if the page index is out of range or the merge has not run.
        if (SUPPORT_MERGE_WHOLE_CHAPTER) {
            if (page >= 0 && mOrgPageMebOffsets != null && mOrgPageMebOffsets.length > page && mPageMebOffsetsInWholeChapter != null && mPageMebOffsetsInWholeChapter.length > page) {
                return offset + (mPageMebOffsetsInWholeChapter[page] - mOrgPageMebOffsets[page]);
            }
        }
        return offset;
    }

    /**
     * Maps a merged meb offset back to an original one. It finds the page whose merged range
     * contains the offset, with the end exclusive, and subtracts that page's shift. When
     * startSearchChangeline is set, an offset equal to the next page's start stays on the earlier
     * page. Offsets past the end use the last page. For example, merged starts 0 and 330, original
     * starts 0 and 317, and offset 400 give 387.
     */
    public int getMebOffsetInPages(int contentOffset, boolean startSearchChangeline) {
        if (mPageMebOffsetsInWholeChapter != null && mPageMebOffsetsInWholeChapter.length > 0 && mOrgPageMebOffsets != null && mOrgPageMebOffsets.length > 0) {
            int startPage = 0;
            for (int pageIndex = 0; pageIndex < mPageMebOffsetsInWholeChapter.length; pageIndex++) {
                int nextPageStart = mWholeChapterMebLen;
                if (pageIndex < mPageMebOffsetsInWholeChapter.length - 1) {
                    nextPageStart = mPageMebOffsetsInWholeChapter[pageIndex + 1];
                }
                startPage = pageIndex;
                if (nextPageStart > contentOffset || (nextPageStart == contentOffset && startSearchChangeline)) {
                    break;
                }
            }
            if (mOrgPageMebOffsets.length > startPage) {
                return contentOffset - (mPageMebOffsetsInWholeChapter[startPage] - mOrgPageMebOffsets[startPage]);
            }
        }
        return contentOffset;
    }

    /**
     * Forward mapping that searches the original offsets, using totalCount as the end of the last
     * page, then adds the shift. For example, original starts 0 and 317, merged starts 0 and 330,
     * and offset 400 give 413.
     */
    public int getMebOffsetInWholeChapter(int contentOffset, boolean startSearchChangeline) {
        if (mPageMebOffsetsInWholeChapter != null && mPageMebOffsetsInWholeChapter.length > 0 && mOrgPageMebOffsets != null && mOrgPageMebOffsets.length > 0) {
            int startPage = 0;
            for (int pageIndex = 0; pageIndex < mOrgPageMebOffsets.length; pageIndex++) {
                int nextPageStart = totalCount;
                if (pageIndex < mOrgPageMebOffsets.length - 1) {
                    nextPageStart = mOrgPageMebOffsets[pageIndex + 1];
                }
                startPage = pageIndex;
                if (nextPageStart > contentOffset || (nextPageStart == contentOffset && startSearchChangeline)) {
                    break;
                }
            }
            if (mPageMebOffsetsInWholeChapter.length > startPage) {
                return contentOffset + (mPageMebOffsetsInWholeChapter[startPage] - mOrgPageMebOffsets[startPage]);
            }
        }
        return contentOffset;
    }

    // get the order in whole chapter
    // offset: offset in whole chapter
    public int getPageOrderInWholeChapter(int page, int offset) {
        // Returns the first page whose end, meaning the next start or mWholeChapterLen, is at
        // least offset, so an offset equal to a page's end resolves to that page. Offsets past the
        // last end, and missing arrays, give 0.
        if (SUPPORT_MERGE_WHOLE_CHAPTER) {
            if (mPageOffsetsInWholeChapter != null && mPageOffsetsInWholeChapter.length > 0 && mOrgPageMebOffsets != null && mOrgPageMebOffsets.length > 0) {
                for (int pageIndex = 0; pageIndex < mPageOffsetsInWholeChapter.length; pageIndex++) {
                    int nextPageStart = mWholeChapterLen;
                    if (pageIndex < mPageOffsetsInWholeChapter.length - 1) {
                        nextPageStart = mPageOffsetsInWholeChapter[pageIndex + 1];
                    }
                    if (nextPageStart >= offset) {
                        return pageIndex;
                    }
                }

            }
        }
        return 0;
    }

    public HtmlModel getWholeChapterHtmlModel() {
        return mWholeChapterHtmlModel;
    }

    /**
     * Only page 0 gets a title, the chapter name. A weakVersion of 2 or more yields null, and a
     * weakVersion that cannot be parsed is printed and leaves the name in place.
     */
    public String getInsertTitle(int pageOrder) {
        if (pageOrder == 0) {
            String chapterTitle = chapterName;
            try {
                if (!TextUtils.isEmpty(weakVersion) && Integer.parseInt(weakVersion) >= 2) {
                    // SDK2快速启动，章标题在页面头部默认显示
                    chapterTitle = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return chapterTitle;
        } else {
            return null;
        }
    }

    /**
     * The two modes use the same test for a usable page: it has its own content, or it is the
     * pageOrder page and the chapter content is non-empty.
     */
    public void checkWholeChapter() {
        if (mIsWholeChapter) {
            // 去掉没有内容的页
            if (mPageInfoList != null && mPageInfoList.size() > 0) {
                for (int i = 0; i < mPageInfoList.size(); i++) {
                    ChapterInfo2Rsp_PageInfo pageInfo = mPageInfoList.get(i);
                    int pageOrder = pageInfo.getOrder();
                    if (TextUtils.isEmpty(pageInfo.getPageContent())) {
                        if (pageOrder != this.pageOrder || TextUtils.isEmpty(getContent())) {
                            // Removing shifts later entries down, so i is stepped back to
                            // re-examine the same index; totalPage is decremented so it keeps
                            // matching the list size.
                            mPageInfoList.remove(pageInfo);
                            totalPage--;
                            i--;
                        }
                    }
                }
            }
        } else {
            // 所有页都有内容时才是整章
            if (mPageInfoList != null && mPageInfoList.size() > 0) {
                // An empty or null page list never promotes the chapter to whole.
                boolean isWhole = true;
                for (ChapterInfo2Rsp_PageInfo pageInfo : mPageInfoList) {
                    int pageOrder = pageInfo.getOrder();
                    if (TextUtils.isEmpty(pageInfo.getPageContent())) {
                        if (pageOrder != this.pageOrder || TextUtils.isEmpty(getContent())) {
                            isWhole = false;
                            break;
                        }
                    }
                }
                if (isWhole) {
                    mIsWholeChapter = true;
                }
            }
        }
    }

    public String getBookName() {
        return mBookName;
    }

    public void setBookName(String bookName) {
        this.mBookName = bookName;
    }

    public String getBookId() {
        return mBookId;
    }

    public void setBookId(String inBookId) {
        this.mBookId = inBookId;
    }

    public boolean isAuthorRecNeeded() {
        return mAuthorRecNeeded;
    }

    public void setAuthorRecNeeded(boolean needed) {
        mAuthorRecNeeded = needed;
    }

    /**
     * Passes debug as false, so a page whose content is null keeps its current, possibly missing
     * or dirty, model.
     */
    public ChapterInfo2Rsp_PageInfo parsePage(LayoutView contentView, int pageIndex, Context context) {
        return parsePage(contentView, pageIndex, context, false);
    }

    /**
     * 解析指定页码Html模型
     *
     * @param contentView
     *            Html解析器
     * @param pageIndex
     *            页码
     * @param context
     *            上下文，写日志时使用
     * @return 指定页码内容信息，找不到该页码时为null
     */
    public ChapterInfo2Rsp_PageInfo parsePage(LayoutView contentView, int pageIndex, Context context, boolean debug) {
        // Re-parses only when the page has no model or its model is dirty; otherwise the cached
        // model is kept. Returns null when no page has that order.
        ChapterInfo2Rsp_PageInfo pageInfo = getSpecialPageInfo(pageIndex);
        if (null != pageInfo) {
            HtmlModel htmlModel = pageInfo.getHtmlModel();
            if ((null == htmlModel || htmlModel.isDirty())) {
                String content = getPageContent(pageInfo);
                // Null content only occurs when the page is empty and the fallback does not apply;
                // an empty but non-null content is still parsed.
                if (null == content) {
                    // 到达这里的原因可能是:1.章内容为空,2.数据未加载完
                    if (debug) {
                        // In debug mode the page is parsed as empty content and a tracking event
                        // is logged, so the caller receives an empty model instead of none.
                        content = "";
                        String missCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 4);
                        CMTrackLog.getInstance().debugLog(context,
                                new LogBaseInfo("Service", missCode, null), null,
                                "MebAndOnlinePageDataProvider.setChapterPageData() entered: content=null");
                    }
                }
                if (null != content) {
                    content = content.replaceAll("[\\ue618\\ue011\\ue10b]", " "); // 过滤掉私有空格

                    // Page 0 receives the chapter title through getInsertTitle, unless weakVersion
                    // suppresses it.
                    htmlModel = contentView.parseHtmlDocument(content, HtmlParseType.PARSE_MEB_BOOK, true, 0, getInsertTitle(pageIndex), true);
                    pageInfo.setHtmlModel(htmlModel);

                }
            }
        }
        return pageInfo;
    }


    /**
     * 获取指定页的内容，该页内容为空且为pageOrder页时使用章内容
     *
     * @param pageInfo
     *            页信息
     * @return 该页的内容
     */
    private String getPageContent(ChapterInfo2Rsp_PageInfo pageInfo) {
        // Same fallback as the public getPageContent but takes the PageInfo directly; an empty
        // content that does not qualify for the fallback is returned as is.
        int pageIndex = pageInfo.getOrder();
        String pageContent = pageInfo.getPageContent();
        if (TextUtils.isEmpty(pageContent)) {
            if (pageIndex == pageOrder && content != null) {
                pageContent = content;
                pageInfo.setPageContent(pageContent);
            }
        }
        return pageContent;
    }

    /**
     * 找到content的body部分的内容
     *
     * @param content
     *            页面内容
     * @return 返回content内的body部分内容
     */
    private synchronized String findContentBody(String content) {
        // Returns null for null or empty input and when no body element matches; otherwise it
        // returns the inner text of the first body element, using group 2 of HTML_BODY_PATTERN.
        if (content == null || content.length() <= 0) {
            return null;
        }

        Matcher matcher = HTML_BODY_PATTERN.matcher(content);
        if (matcher.find()) {
            return matcher.group(2);
        }
        return null;
    }
    /**
     * Short identity string of chapter ID, chapter name and book ID, for log messages.
     */
    public String getChapterInfo()
    {
        return "chapterId is:"+this.chapterID+",chapterName is:"+this.chapterName+",bookId is:"+this.mBookId;
    }


}
