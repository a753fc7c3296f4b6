/*
 * Holds the parsed result of a chapter-list request: author and logo text, the flat chapter list,
 * volumes that group chapters, the reader's bookmark, the latest chapter, record counts, download
 * support and a catalogue version string. Setters store the given references as they are, and
 * getters hand back the same objects, so a list changed by a caller changes here too.
 * addVolumnInfo builds the volume list on first use, and clear empties the nested bookmark, latest
 * chapter and volume list before dropping them.
 */
package com.obletec.sdk.migureader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于数据交换，无其他业务逻辑
 */
public class ChapterListRsp
{
    /**
     * Flat list of chapters. It is set only through setChapterList and never created here, so
     * getChapterList returns null until a list is set.
     */
    private List<ChapterListRsp_ChapterInfo> mChapterList;
    private String                           authorID;
    private String                           speakerID;
    private String                           authorName;
    private String                           smallLogo;
    private String                           bigLogo;
    private String                           description;
    private int                              totalRecordCount;
    private ChapterListRsp_Bookmark          mBookmard;
    private ChapterListRsp_LastestChapter    mLastestChapter;
    private int                              downloadRecordCount;
    private boolean                          isSupportDownload;
    private String                           chapterVersion;
    
    /**
     * Volume list, which stays null until setVolumnInfoList or the first non-null addVolumnInfo
     * call.
     */
    private ArrayList<ChapterListRsp_VolumnInfo> mVolumnInfoList;
    
    public boolean isFromMeb;
    
    public List<ChapterListRsp_ChapterInfo> getChapterList() {
		return mChapterList;
	}

	public void setChapterList( List<ChapterListRsp_ChapterInfo> chapterList ) {
		this.mChapterList = chapterList;
	}
	
	public String getAuthorID() {
		return authorID;
	}

	public void setAuthorID( String authorID ) {
		this.authorID = authorID;
	}

	public String getSpeakerID() {
		return speakerID;
	}

	public void setSpeakerID( String speakerID ) {
		this.speakerID = speakerID;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName( String authorName ) {
		this.authorName = authorName;
	}

	public String getSmallLogo() {
		return smallLogo;
	}

	public void setSmallLogo( String smallLogo ) {
		this.smallLogo = smallLogo;

	}
	
	public String getBigLogo() {
		return bigLogo;
	}

	public void setBigLogo( String bigLogo ) {
		this.bigLogo = bigLogo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;

	}
	
	public void setTotalRecordCount(int totalRecordCount){
		this.totalRecordCount = totalRecordCount;
	}
	
	public void setBookmark(ChapterListRsp_Bookmark bookmark){
		this.mBookmard = bookmark;
	}
	
	public void setLastestChapter(ChapterListRsp_LastestChapter lastestChpter){
		this.mLastestChapter = lastestChpter;
	}
	
	public void setVolumnInfoList(ArrayList<ChapterListRsp_VolumnInfo> volumnInfoList){
		this.mVolumnInfoList = volumnInfoList;
	}
	
	/**
	 * A null volume is ignored, which leaves the list as it was, possibly still null. Otherwise
	 * the list is created on the first call and the volume is appended, duplicates included.
	 */
	public void addVolumnInfo(ChapterListRsp_VolumnInfo volumnInfo){
		if(null != volumnInfo){
			if(null == mVolumnInfoList){
				mVolumnInfoList = new ArrayList<ChapterListRsp_VolumnInfo>();
			}
			mVolumnInfoList.add(volumnInfo);
		}
	}
	
	public int getTotalRecordCount(){ return totalRecordCount; }
	
	public ChapterListRsp_Bookmark getBookmark(){ return mBookmard; }
	public ChapterListRsp_LastestChapter getLastestChapter(){ return mLastestChapter; }
	public ArrayList<ChapterListRsp_VolumnInfo> getVolumnInfoList(){ return mVolumnInfoList; }
	
	public int getDownloadRecordCount() {
        return downloadRecordCount;
    }

    public void setDownloadRecordCount( int downloadRecordCount ) {
        this.downloadRecordCount = downloadRecordCount;
    }
    
    public boolean isSupportDownload() {
        return isSupportDownload;
    }

    public void setSupportDownload( boolean isSupportDownload ) {
        this.isSupportDownload = isSupportDownload;
    }
    
    /**
     * @Title: getChapterVersion 
     * @Description: 返回章节目录版本号
     * @return String
     */
    public String getChapterVersion() {
        // Null is mapped to an empty string so callers can compare versions without a null check.
        // An explicit empty value and an unset one therefore read the same.
        return chapterVersion == null ? "" : chapterVersion;
    }

    /**
     * @Title: setChapterVersion 
     * @Description: 设置章节目录版本号
     * @param chapterVersion void
     */
    public void setChapterVersion( String chapterVersion ) {
        this.chapterVersion = chapterVersion;
    }
    
	/**
	 * Each nested object is cleared before its reference is dropped, so any other holder of the
	 * same bookmark, latest chapter or volume list sees it emptied too. The flat chapter list,
	 * both counts, the download flag, chapterVersion and isFromMeb are left untouched.
	 */
	public void clear() {
		if (null != mBookmard) {
			mBookmard.clear();
			mBookmard = null;
		}
		if (null != mLastestChapter) {
			mLastestChapter.clear();
			mLastestChapter = null;
		}
		if (null != mVolumnInfoList) {
			mVolumnInfoList.clear();
			mVolumnInfoList = null;
		}
		authorID = null;
		speakerID = null;
		authorName = null;
		smallLogo = null;
		bigLogo = null;
		description = null;
	}

}
