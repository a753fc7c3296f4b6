/*
 * Contract for one rendered page: it draws on a canvas, handles touch and long-press events, maps
 * page text to chapter offsets, and manages extra annotations, guest marks, ads and images.
 * Several members come as state pairs: the guest mark (add, remove, has), the chapter id, and the
 * extra-annotation fill flag.
 */
package com.neusoft.reader.page;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;
import com.neusoft.html.view.ad.AdManager;
import com.neusoft.html.view.annotion.Annotation;

import java.util.List;

public interface PageModel {

	public int getOffset();


	public float getContentBottom();
	
	public float getContentHeight();

	/**
	 * 得到该页文字内容对应在整章中的偏移位置，也就是文字内容对应在整章内容中的起始位置
	 * @return
	 */
	public int getStartInData();

	/**
	 * 得到该页文字内容对应在整章中的偏移位置，也就是文字内容对应在整章内容中的终止位置
	 * @return
	 */

	public int getEndInData();

	public String getPageCharacterContent();

	/**
	 * 取得选中文字的 对应 整章 里面的 真实位置
	 * 
	 * @param offset
	 *            可以是 起 终 位置
	 * @param appertain
	 *            所属位置 起始 结尾
	 * @return
	 */
	public int transformOffset(int offset, boolean appertain);

	/**
	 * 添加监听器
	 * 
	 * @param mClientInteractive
	 */

	public void setClientInteractive(ClientInteractive mClientInteractive);

	/**
	 * 添加标注数据
	 * 
	 * @param ac
	 */

	public void addExtraAnnotation(Annotation ac);

	/** 清除额外标注 */
	public void clearExtraAnnotations();

	public void clearExtraRegions();

	/** 指定区域内是否有文字 */
	public boolean hasTextInArea(int xFrom, int yFrom, int xTo, int yTo);

	/** 页面类型 */
	public PageType getPageType();

	public int getContentLength();

	public boolean isMediaPage();

	/** 清除HtmlView相关资源 */
	public void clear();

	public void draw(Canvas canvas);

	/**
	 * Sentence.findSentenceCharacters casts the page to PageNode, splits this text, and slices the
	 * page's character list with the same indexes. That list must therefore be at least as long as
	 * this text.
	 */
	public String getSentenceContent();

	public String getSentenceContent(boolean forCount);

	public String getOrgText();

	public List getBlockSentences(boolean hasTextSelect);

	/** 添加游客标记 */
	public void addGuestMask();

	/** 移除游客标记 */
	public boolean removeGuestMask();

	/** 有无游客标记 */
	public boolean hasGuestMask();

	public void setHasFillExtraAnt(boolean hasFillExtraAnt);

	public boolean hasFillExtraAnt();

	public void onExposure(View htmlView);

	public void setAdManager(AdManager adManager);

	/** 图片类还原图片为原图 */
	public void recoverImage();
	
  public String getChapterId();
  
  public void setChapterId(String chapterId);

	/** 判断指定图片Url是否是当前页图片 */
	public boolean hasImage(String url);

	/**
	 * 判断是指定的起始位置到结束位置之间是否含有文字实体
	 * 
	 * @param start
	 *            指定起始位置
	 * @param end
	 *            指定结束位置
	 * @return
	 */

	public boolean isThereSelectableCharacterBetween(int start, int end);

	public boolean isNoneTextPage();
	
	public int getCharacterCount();

	public boolean onTouchEvent(MotionEvent ev);
	
	public boolean onLongPress(MotionEvent ev);

	public boolean hasBorder();
	
	public TTSTag getTTSTag();
}
