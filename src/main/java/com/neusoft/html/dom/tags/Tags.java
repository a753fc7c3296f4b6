package com.neusoft.html.dom.tags;

import java.util.HashMap;
import java.util.Map;

/**
 * HTML 标签：同名标签共用一个对象，记录是否为块级标签
 */
public final class Tags {

	private static final Map TAGS = new HashMap();

	private static final String[] BLOCK_TAGS = { "html", "body", "div", "p", "h1", "h2", "h3", "h4", "h5", "h6",
			"hr", "ul", "ol", "li", "dl", "dt", "dd", "table", "thead", "tbody", "tfoot", "tr", "td", "th",
			"caption", "blockquote", "pre", "center", "section", "article", "header", "footer", "figure",
			"figcaption", "address", "title" };

	static {
		for (int i = 0; i < BLOCK_TAGS.length; i++) {
			TAGS.put(BLOCK_TAGS[i], new Tags(BLOCK_TAGS[i], true));
		}
	}

	private final String name;
	private final boolean block;

	private Tags(String name, boolean block) {
		this.name = name;
		this.block = block;
	}

	/** 取标签对象，名称不区分大小写；未知的标签按行内标签新建 */
	public static synchronized Tags get(String name) {
		String key = name.toLowerCase();
		Tags tag = (Tags) TAGS.get(key);
		if (tag == null) {
			tag = new Tags(key, false);
			TAGS.put(key, tag);
		}
		return tag;
	}

	public String getName() {
		return name;
	}

	public boolean isBlock() {
		return block;
	}

	@Override
	public String toString() {
		return name;
	}
}
