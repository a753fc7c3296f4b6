package com.neusoft.html.dom.select;

import com.neusoft.html.elements.HtmlElement;

import java.util.ArrayList;

/**
 * 按标签查到的元素列表，按文档顺序排列
 */
public class NodeList extends ArrayList {

	public HtmlElement getElement(int index) {
		return (HtmlElement) get(index);
	}

	/** 第一个带有该属性的元素的属性值，都没有时为 null */
	public String attr(String name) {
		for (int i = 0; i < size(); i++) {
			HtmlElement element = getElement(i);
			if (element.hasAttribute(name)) {
				return element.attr(name);
			}
		}
		return null;
	}

	/** 各元素文字内容以空格连接 */
	public String text() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size(); i++) {
			String text = getElement(i).getTextContent().trim();
			if (text.length() > 0) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(text);
			}
		}
		return sb.toString();
	}
}
