package com.neusoft.html.elements;

import com.neusoft.html.elements.special.ImageElement;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.Image;

/**
 * 解析出的一页(或一章)内容：解析时把遇到的图片登记进来
 */
public interface PageContent extends HtmlModel {

	public void addCommonImage(Image image);

	public void addHtmlImage(ImageElement image);
}
