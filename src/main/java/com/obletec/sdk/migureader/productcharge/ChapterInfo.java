package com.obletec.sdk.migureader.productcharge;

import com.obletec.sdk.migureader.model.NextChapter;
import com.obletec.sdk.migureader.model.PrevChapter;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 章节对象模型
 */
@Root(name = "ChapterInfo", strict = false)
public class ChapterInfo {
	/**
	 * 有声书描述
	 */
	@Element(required = false)
	private String audioBookDescription;
	/**
	 * 是否有更新
	 */
	@Element(required = false)
	private boolean canBookUpdate;
	/**
	 * 章节ID
	 */
	@Element(required = false)
	private String chapterID;
	/**
	 * 章节名
	 */
	@Element(required = false)
	private String chapterName;
	/**
	 * 章节总的时长
	 */
	@Element(required = false)
	private String chapterTotalTime;
	/**
	 * 章节内容
	 */
	@Element(required = false)
	private String content;
	/**
	 * 内容类型
	 */
	@Element(required = false)
	private String contentType;
	/**
	 * 显示Lrc文件
	 */
	@Element(required = false)
	private String isShowLrc;
	/**
	 * 显示较新LRC文件
	 */
	@Element(required = false)
	private String isShowLrcNext;
	/**
	 * 是否需要更新
	 */
	@Element(required = false)
	private String isUpdate;
	/**
	 * Lrc文件的链接
	 */
	@Element(required = false)
	private String lrcUrl;
	/**
	 * mime类型
	 */
	@Element(required = false)
	private String mimeType;
	/**
	 * 内容位置
	 */
	@Element(required = false)
	private int orderNum;

	/**
	 * webp信息
	 */
	@Element(required = false)
	private WebpInfo webpInfo;

	/**
	 * Read from an element named type; a missing element leaves it null, and the non-strict root
	 * lets elements not listed here pass without error.
	 */
	@Element(required = false)
	private String type;

	/**
	 * 下一章
	 */
	@Element(name = "NextChapter", required = false)
	private NextChapter nextChapter;

	/**
	 * 上一章
	 */
	@Element(name = "PrevChapter", required = false)
	private PrevChapter prevChapter;

	/**
	 * 下一章lrc文件的链接
	 */
	@Element(required = false)
	private String nextLrcUrl;

	/**
	 * 下一个章节的内容
	 */
	@Element(required = false)
	private String nextContent;

	/**
	 * BlockList
	 */
	@ElementList(name = "BlockList", required = false)
	private List<Block> blockList;
	/**
	 * 版本
	 */
	@Element(required = false)
	private String cartoonVersion;

	/**
	 * 是否显示lrc文件
	 * 
	 * @return 是否显示lrc文件
	 */
	public String getIsShowLrc() {
		// Returns the raw XML text, not parsed into a boolean; callers compare the string
		// themselves.
		return isShowLrc;
	}

	/**
	 * 设置是否显示lrc文件
	 * 
	 * @param isShowLrc
	 *            是否显示lrc文件
	 */
	public void setIsShowLrc(String isShowLrc) {
		this.isShowLrc = isShowLrc;
	}

	/**
	 * 获取显示较新LRC文件
	 * 
	 * @return 显示较新LRC文件
	 */
	public String getIsShowLrcNext() {
		return isShowLrcNext;
	}

	/**
	 * 设置显示较新LRC文件
	 * 
	 * @param isShowLrcNext
	 *            显示较新LRC文件
	 */
	public void setIsShowLrcNext(String isShowLrcNext) {
		this.isShowLrcNext = isShowLrcNext;
	}

	/**
	 * 获取内容位置
	 * 
	 * @return 内容位置
	 */
	public int getOrderNum() {
		// Returns 0 both when the element is missing and when it holds zero; the two cases cannot
		// be told apart.
		return orderNum;
	}

	/**
	 * 设置内容位置
	 * 
	 * @param orderNum
	 *            内容位置
	 */
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * 获取章节ID
	 * 
	 * @return 章节ID
	 */
	public String getChapterID() {
		return chapterID;
	}

	/**
	 * 设置章节ID
	 * 
	 * @param chapterID
	 *            章节ID
	 */
	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	/**
	 * 获取章节名
	 * 
	 * @return 章节名
	 */
	public String getChapterName() {
		return chapterName;
	}

	/**
	 * 设置章节名
	 * 
	 * @param chapterName
	 *            章节名
	 */
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	/**
	 * 获取type
	 * 
	 * @return type
	 */
	public String getType() {
		// Free-form string with no fixed set of values here; ChapterInfoRsp keeps its own type as
		// an int.
		return type;
	}

	/**
	 * 设置type
	 * 
	 * @param type
	 *            type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 获取内容
	 * 
	 * @return 内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 设置内容
	 * 
	 * @param content
	 *            内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获取下一章内容
	 * 
	 * @return 下一章内容
	 */
	public String getNextContent() {
		return nextContent;
	}

	/**
	 * 设置下一章内容
	 * 
	 * @param nextContent
	 *            下一章内容
	 */
	public void setNextContent(String nextContent) {
		this.nextContent = nextContent;
	}

	/**
	 * 获取mime类型
	 * 
	 * @return mime类型
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * 设置mime类型
	 * 
	 * @param mimeType
	 *            mime类型
	 */
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * 获取内容类型
	 * 
	 * @return 内容类型
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * 设置内容类型
	 * 
	 * @param contentType
	 *            内容类型
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * 获取下一章对象
	 * 
	 * @return 下一章对象
	 */
	public NextChapter getNextChapter() {
		// Null when no NextChapter element was present; this element name is capitalised, unlike
		// most fields.
		return nextChapter;
	}

	/**
	 * 设置下一章对象
	 * 
	 * @param nextChapter
	 *            下一章对象
	 */
	public void setNextChapter(NextChapter nextChapter) {
		this.nextChapter = nextChapter;
	}

	/**
	 * 获取上一章对象
	 * 
	 * @return 上一章对象
	 */
	public PrevChapter getPrevChapter() {
		// Null when no PrevChapter element was present.
		return prevChapter;
	}

	/**
	 * 设置上一章对象
	 * 
	 * @param prevChapter
	 *            上一章对象
	 */
	public void setPrevChapter(PrevChapter prevChapter) {
		this.prevChapter = prevChapter;
	}

	/**
	 * 获取有声书描述
	 * 
	 * @return 有声书描述
	 */
	public String getAudioBookDescription() {
		return audioBookDescription;
	}

	/**
	 * 设置有声书描述
	 * 
	 * @param audioBookDescription
	 *            有声书描述
	 */
	public void setAudioBookDescription(String audioBookDescription) {
		this.audioBookDescription = audioBookDescription;
	}

	/**
	 * 获取章节总的时长
	 * 
	 * @return 章节总的时长
	 */
	public String getChapterTotalTime() {
		return chapterTotalTime;
	}

	/**
	 * 设置章节总时长
	 * 
	 * @param chapterTotalTime
	 *            章节总时长
	 */
	public void setChapterTotalTime(String chapterTotalTime) {
		this.chapterTotalTime = chapterTotalTime;
	}

	/**
	 * 获取BlockList
	 * 
	 * @return BlockList
	 */
	public List<Block> getBlockList() {
		// Null, not an empty list, when the BlockList element is absent.
		return blockList;
	}

	/**
	 * 设置BlockList
	 * 
	 * @param blockList
	 *            BlockList
	 */
	public void setBlockList(List<Block> blockList) {
		this.blockList = blockList;
	}

	/**
	 * 获取是否有更新
	 * 
	 * @return 是否有更新
	 */
	public boolean isCanBookUpdate() {
		// False when the element is missing, the same as an explicit false.
		return canBookUpdate;
	}

	/**
	 * 设置是否有更新
	 * 
	 * @param canBookUpdate
	 *            是否有更新
	 */
	public void setCanBookUpdate(boolean canBookUpdate) {
		this.canBookUpdate = canBookUpdate;
	}

	/**
	 * 获取是否需要更新
	 * 
	 * @return 是否需要更新
	 */
	public String getIsUpdate() {
		return isUpdate;
	}

	/**
	 * 设置是否需要更新
	 * 
	 * @param isUpdate
	 *            是否需要更新
	 */
	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * 获取lrc文件的链接
	 * 
	 * @return lrc文件的链接
	 */
	public String getLrcUrl() {
		return lrcUrl;
	}

	/**
	 * 设置lrc文件的链接
	 * 
	 * @param lrcUrl
	 *            lrc文件的链接
	 */
	public void setLrcUrl(String lrcUrl) {
		this.lrcUrl = lrcUrl;
	}

	/**
	 * 获取下一个lrc文件的链接
	 * 
	 * @return 下一个lrc文件的链接
	 */
	public String getNextLrcUrl() {
		return nextLrcUrl;
	}

	/**
	 * 设置下一个lrc文件的链接
	 * 
	 * @param nextLrcUrl
	 *            下一个lrc文件的链接
	 */
	public void setNextLrcUrl(String nextLrcUrl) {
		this.nextLrcUrl = nextLrcUrl;
	}

	/**
	 * 设置卡通版本
	 * 
	 * @param cartoonVersion
	 *            卡通版本
	 */
	public void setCartoonVersion(String cartoonVersion) {
		this.cartoonVersion = cartoonVersion;
	}

	/**
	 * 获取卡通版本
	 * 
	 * @return 卡通版本
	 */
	public String getCartoonVersion() {
		return cartoonVersion;
	}

	/**
	 * Returns null when the element is absent, whereas ChapterInfoRsp.getWebpInfo creates an
	 * instance, so the two classes differ on a missing value.
	 */
	public WebpInfo getWebpInfo() {
		return webpInfo;
	}

	public void setWebpInfo(WebpInfo webpInfo) {
		this.webpInfo = webpInfo;
	}

}
