/*
 * Holds one page of chapter content: the raw HTML string that ChapterPageUtil's merge methods
 * read, its order, offset and count, a chapter path and an attached HtmlModel. The two dirty
 * methods only set flags on the model and do nothing when no model is attached. clear drops the
 * model and the path but keeps the content, order, offset and count, so a new model can be
 * attached later.
 */
package com.obletec.sdk.migureader.model;

import com.neusoft.reader.page.HtmlModel;

public class ChapterInfo2Rsp_PageInfo {
	/**
	 * 页面内容
	 */
	private String pageContent;
	
	
	private HtmlModel mHtmlModel;
	
	private int order;
	
	private int offset;
	
	private int count;
	
    private String chapterPath;
	
	/**
	 * 页面顺序
	 */
	public void setOrder(int order) {
		this.order = order;
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getOrder() {
		return order;
	}
	
	public int getOffset() {
		return offset;
	}
	
	public int getCount() {
		return count;
	}
	
	/**
	 * @return the pageContent
	 */
	public String getPageContent() {
		return pageContent;
	}

	/**
	 * @param pageContent
	 *            the pageContent to set
	 */
	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}
	
	public void setHtmlModel(HtmlModel htmlModel) {
		mHtmlModel = htmlModel;
	}
	
	public HtmlModel getHtmlModel() {
		return mHtmlModel;
	}
	
	public void dirtyHtmlModel() {
	    
		if (mHtmlModel != null) {
		    
			mHtmlModel.setIsDirty(true);
		}
	}
	
	public void dirtyHtmlModelColor() {
	    
		if (mHtmlModel != null) {
		    
			mHtmlModel.setIsColorDirty(true);
		}
	}
	
	public void clear() {
	    
		if (mHtmlModel != null) {
		    
			// The model is cleared before the field is nulled, so later clear or dirty calls skip
			// it.
			mHtmlModel.clear();
			
			mHtmlModel = null;
		}
		
		// The path is reset even when no model was attached.
		chapterPath = null;
	}
	
	public void setChapterPath(String chapterPath) {
	    
	    this.chapterPath = chapterPath;
	}
	
	public String getChapterPath() {
	    return this.chapterPath;
	}

}
