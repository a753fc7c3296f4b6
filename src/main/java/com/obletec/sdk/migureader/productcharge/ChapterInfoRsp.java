package com.obletec.sdk.migureader.productcharge;

import com.obletec.sdk.migureader.model.StreamAudition;

import java.util.ArrayList;

/**
 * 章节内容实体类
 */
public class ChapterInfoRsp {
	/**
	 * 是否是显示lrc文件
	 */
	private String isShowLrc;
	/**
	 * 是否显示较新LRC文件
	 */
	private String isShowLrcNext;
	/**
	 * Lrc文件的链接
	 */
	private String lrcUrl;
	/**
	 * 下一章节的lrc文件链接
	 */
	private String nextLrcUrl;
	/**
	 * 章节内容
	 */
	private String content; // 内容
	/**
	 * 章节ID
	 */
	private String chapterID; // 章节
	/**
	 * 音频流ArrayList
	 */
	private ArrayList<StreamAudition> mStreamList;
	/**
	 * 下一个章节的音频流
	 */
	private ArrayList<StreamAudition> mNextStreamList;
	/**
	 * 下一章节ID
	 */
	private String nextChapterID;
	/**
	 * 章节名
	 */
	private String chapterName;
	/**
	 * 上个章节类型
	 */
	private String prevChapterType; // 上一章节类型
	/**
	 * 下一章节类型
	 */
	private String nextChapterType;
	/**
	 * 上个章节名
	 */
	private String prevChapterName;
	/**
	 * 下一章计费模式
	 */
	private String nextChargeMode; // 下一章计费模式
	/**
	 * 上一章计费模式
	 */
	private String prevChargeMode; // 上一章计费模式
	/**
	 * 下一章节名字
	 */
	private String nextChapterName;
	/**
	 * 上一个章节标示
	 */
	private String prevChapterID;
	/**
	 * 媒体类型
	 */
	private String mimeType;
	/**
	 * 资源类型
	 */
	private String resourceType = "1";
	/**
	 * 是否有更新
	 */
	private boolean canBookUpdate;
	/**
	 * 播放更新开关
	 */
	private String isUpdate;
	/**
	 * 卡通版本
	 */
	private String cartoonVersion;
	/**
	 * 有声书描述
	 */
	private String audioBookDescription;
	/**
	 * 是否可下载
	 */
	private boolean isSupportDownload;
	
	/**
	 * Plain string with no default; null until setSoundMark is called.
	 */
	private String soundMark;
	
	/**
	 * WebpInfo对象
	 */
	private WebpInfo webpInfo;
	
	/**
	 * 上一章节的费用
	 */
	public String prevPrice;
	
	/**
	 * 下一章节的费用
	 */
	public String nextPrice;
	
	
	public String getAudioBookDescription() {
		return audioBookDescription;
	}

	public void setAudioBookDescription(String audioBookDescription) {
		this.audioBookDescription = audioBookDescription;
	}


	/**
	 * 将章节信息流缓存
	 */
	public void setChapterInfoStreamList(
			ArrayList<StreamAudition> streamList) {
		// Keeps the caller's list itself, so later changes to that list show through this object;
		// null is accepted.
		mStreamList = streamList;
	}

	/**
	 * 将下一章节信息流缓存
	 */
	public void setNextChapterInfoStreamList(
			ArrayList<StreamAudition> streamList) {
		// Same as the current chapter's list: the reference is stored and null is accepted.
		mNextStreamList = streamList;
	}

	/**
	 * 获取章节信息流
	 */
	public ArrayList<StreamAudition> getChapterInfoStreamList() {
		// Returns the stored list itself, not a copy; callers that modify it change this object.
		return mStreamList;
	}

	/**
	 * 获取下一章节信息流
	 */
	public ArrayList<StreamAudition> getNextChapterInfoStreamList() {
		return mNextStreamList;
	}

	/**
	 * 方法名：getPrevChapterType 功能：获取上一章节收费类型 参数：[]
	 * 
	 * @return String
	 */
	public String getPrevChapterType() {
		return prevChapterType;
	}

	/**
	 * 方法名：setPrevChapterType 功能：设置上一章节收费类型 参数：[prevChapterType]
	 * 
	 * @return void
	 */
	public void setPrevChapterType(String prevChapterType) {
		this.prevChapterType = prevChapterType;
	}

	/**
	 * 方法名：getNextChapterType 功能：获取下一章节收费类型 参数：[]
	 * 
	 * @return String
	 */
	public String getNextChapterType() {
		return nextChapterType;
	}

	/**
	 * 方法名：setNextChapterType 功能：设置下一章节收费类型 参数：[nextChapterType]
	 * 
	 * @return void
	 */
	public void setNextChapterType(String nextChapterType) {
		this.nextChapterType = nextChapterType;
	}

	/**
	 * 方法名：setNextChargeMode 功能：设置下一章收费方式 参数：[ 下一章 收费方式]
	 * 
	 * @return void
	 */
	public void setNextChargeMode(String nextChargeMode) {
		this.nextChargeMode = nextChargeMode;
	}

	/**
	 * 方法名：setPrevChargeMode 功能：设置上一章收费方式 参数：[ 上一章 收费方式]
	 * 
	 * @return void
	 */
	public void setPrevChargeMode(String prevChargeMode) {
		this.prevChargeMode = prevChargeMode;
	}

	/**
	 * 方法名：setChapterID 功能：设置章节ID 参数：[chapterID 章节ID]
	 * 
	 * @return void
	 */
	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	/**
	 * 方法名：setChapterName 功能：设置章节名字 参数：[当前章节名字]
	 * 
	 * @return void
	 */
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	/**
	 * 方法名：setPrevChapterID 功能：设置上一章节ID 参数：[chapterID]
	 * 
	 * @return void
	 */
	public void setPrevChapterID(String chapterID) {
		this.prevChapterID = chapterID;
	}

	/**
	 * 方法名：setPrevChapterName 功能：设置上一章名字 参数：[chapterName]
	 * 
	 * @return void
	 */
	public void setPrevChapterName(String chapterName) {
		this.prevChapterName = chapterName;
	}

	/**
	 * 方法名：setNextChapterID 功能：设置下一章ID 参数：[chapterID]
	 * 
	 * @return void
	 */
	public void setNextChapterID(String chapterID) {
		this.nextChapterID = chapterID;
	}

	/**
	 * 方法名：setNextChapterName 功能：设置下一章名字 参数：[chapterName]
	 * 
	 * @return void
	 */
	public void setNextChapterName(String chapterName) {
		this.nextChapterName = chapterName;
	}

	/**
	 * 方法名：setContent 功能：设置小说内容 参数：[content]
	 * 
	 * @return void
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 方法名：setMIMEType 功能：设置小说mime类型 参数：[mimeType]
	 * 
	 * @return void
	 */
	public void setMIMEType(String mimeType) {
		// Named setMIMEType here while ChapterInfo uses setMimeType; code mapping between the two
		// classes must use both names.
		this.mimeType = mimeType;
	}

	/**
	 * 方法名：setResourceType 功能：设置小说资源类型 参数：[resourceType]
	 * 
	 * @return void
	 */
	public void setResourceType(String resourceType) {
		// Replaces the default "1" the field starts with; passing null makes getResourceType
		// return null.
		this.resourceType = resourceType;
	}

	/**
	 * 方法名：getChapterID 功能：获取章节ID 参数：[]
	 * 
	 * @return chapterID
	 */
	public String getChapterID() {
		return chapterID;
	}

	/**
	 * 方法名：getChapterName 功能：获取章节名字 参数：[]
	 * 
	 * @return chapterName
	 */
	public String getChapterName() {
		return chapterName;
	}

	/**
	 * 方法名：getPrevChapterID 功能：获取上一章节ID 参数：[]
	 * 
	 * @return PrevChapterID
	 */
	public String getPrevChapterID() {
		return prevChapterID;
	}

	/**
	 * 方法名：getPrevChapterName 功能：获取上一章节名字 参数：[]
	 * 
	 * @return PrevChapterName
	 */
	public String getPrevChapterName() {
		return prevChapterName;
	}

	/**
	 * 方法名：getNextChapterID 功能：获取下一章节ID 参数：[]
	 * 
	 * @return NextChapterID
	 */
	public String getNextChapterID() {
		return nextChapterID;
	}

	/**
	 * 方法名：getNextChapterName 功能：获取下一章节名字 参数：[]
	 * 
	 * @return NextChapterName
	 */
	public String getNextChapterName() {
		return nextChapterName;
	}

	/**
	 * 方法名：getContent 功能：获取小说内容 参数：[]
	 * 
	 * @return content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 方法名：getMIMEType 功能：获取小说媒体类型 参数：[]
	 * 
	 * @return mimeType
	 */
	public String getMIMEType() {
		return mimeType;
	}

	/**
	 * 方法名：getResourceType 功能：获取小说资源类型 参数：[]
	 * 
	 * @return resourceType
	 */
	public String getResourceType() {
		// Returns "1" when no setter has run.
		return resourceType;
	}

	/**
	 * 方法名：getPrevChargeMode 功能：获取上一章的计费方式 参数：[]
	 * 
	 * @return prevChargeMode
	 */
	public String getPrevChargeMode() {
		return prevChargeMode;
	}

	/**
	 * 方法名：getNextChargeMode 功能：获取下一章的计费方式 参数：[]
	 * 
	 * @return nextChargeMode
	 */
	public String getNextChargeMode() {
		return nextChargeMode;
	}

	/**
	 * 方法名：setCanBookUpdate 功能：设置是否有更新 参数：[canBookUpdate] 是否有更新
	 */
	public void setCanBookUpdate(boolean canBookUpdate) {
		this.canBookUpdate = canBookUpdate;
	}

	/**
	 * 方法名：getIsUpdate 功能：获取是否需要更新 参数：[] 是否需要更新
	 */
	public String getIsUpdate() {
		return isUpdate;
	}

	/**
	 * 方法名：setIsUpdate 功能：设置是否需要更新 参数：[isUpdate] 是否需要更新
	 */
	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * 方法名：setLrcUrl 功能：设置Lrc文件的链接 参数：[lrcUrl]
	 * 
	 * @return void
	 */
	public void setLrcUrl(String lrcUrl) {
		this.lrcUrl = lrcUrl;
	}

	/**
	 * 方法名：setIsShowLrc 功能：设置是否是显示Lrc文件 参数：[isShowLrc]
	 * 
	 * @return void
	 */
	public void setIsShowLrc(String isShowLrc) {
		this.isShowLrc = isShowLrc;
	}

	/**
	 * 方法名：setNextLrcUrl 功能：设置下一章节的Lrc文件链接 参数：[nextLrcUrl]
	 * 
	 * @return void
	 */
	public void setNextLrcUrl(String nextLrcUrl) {
		this.nextLrcUrl = nextLrcUrl;
	}

	/**
	 * 方法名：setIsShowLrcNext 功能：设置是否显示较新LRC文件 参数：[isShowLrcNext]
	 * 
	 * @return void
	 */
	public void setIsShowLrcNext(String isShowLrcNext) {
		this.isShowLrcNext = isShowLrcNext;
	}

	/**
	 * 方法名：getLrcUrl 功能：获取Lrc文件的链接 参数：[]
	 * 
	 * @return lrcUrl
	 */
	public String getLrcUrl() {
		return lrcUrl;
	}

	/**
	 * 方法名：getIsShowLrc 功能：获取是否显示Lrc文件 参数：[]
	 * 
	 * @return isShowLrc
	 */
	public String getIsShowLrc() {
		return isShowLrc;
	}

	/**
	 * 方法名：getNextLrcUrl 功能：获取下一个章节的Lrc文件链接 参数：[]
	 * 
	 * @return nextLrcUrl
	 */
	public String getNextLrcUrl() {
		return nextLrcUrl;
	}

	/**
	 * 方法名：getIsShowLrcNext 功能：获取是否显示较新LRC文件 参数：[]
	 * 
	 * @return isShowLrcNext
	 */
	public String getIsShowLrcNext() {
		return isShowLrcNext;
	}

	/**
	 * 方法名：setCartoonVersion 功能：设置卡通版本 参数：[cartoonVersion]
	 * 
	 * @return void
	 */
	public void setCartoonVersion(String cartoonVersion) {
		this.cartoonVersion = cartoonVersion;
	}

	/**
	 * 方法名：getCartoonVersion 功能：获取卡通版本 参数：[]
	 * 
	 * @return cartoonVersion
	 */
	public String getCartoonVersion() {
		return cartoonVersion;
	}

	/**
	 * 获取WebpInfo对象，为空时创建
	 */
	public WebpInfo getWebpInfo() {
		// Creating on demand means this never returns null, but a plain read stores an empty
		// WebpInfo, so the object changes on first access. After setWebpInfo(null) the next call
		// creates a fresh one.
		if (webpInfo == null) {
			webpInfo = new WebpInfo();
		}
		return webpInfo;
	}

	/**
	 * 设置WebpInfo对象
	 * 
	 * @param webpInfo
	 */
	public void setWebpInfo(WebpInfo webpInfo) {
		this.webpInfo = webpInfo;
	}

	/**
	 * False unless setSupportDownload is called; the primitive cannot tell unset from false.
	 */
	public boolean isSupportDownload() {
		return isSupportDownload;
	}

	public void setSupportDownload(boolean isSupportDownload) {
		this.isSupportDownload = isSupportDownload;
	}

	public String getSoundMark() {
		return soundMark;
	}

	public void setSoundMark(String soundMark) {
		this.soundMark = soundMark;
	}
	
	
	
	/**
	 * 总计时长
	 */
	public int chapterTotalTime;
	/**
	 * 章节位置，默认为0
	 */
	public int orderNum;
	/**
	 * 章节类型
	 */
	public int type;
}
