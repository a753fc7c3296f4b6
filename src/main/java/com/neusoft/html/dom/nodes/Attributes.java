package com.neusoft.html.dom.nodes;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 元素的属性表：属性名统一为小写，按加入的顺序保存
 */
public class Attributes {

	private final Map attributes = new LinkedHashMap();

	public String get(String name) {
		if (name == null) {
			return null;
		}
		return (String) attributes.get(name.toLowerCase());
	}

	public void put(String name, String value) {
		if (name != null) {
			attributes.put(name.toLowerCase(), value);
		}
	}

	public void remove(String name) {
		if (name != null) {
			attributes.remove(name.toLowerCase());
		}
	}

	public boolean has(String name) {
		return name != null && attributes.containsKey(name.toLowerCase());
	}

	public int size() {
		return attributes.size();
	}

	public Iterator names() {
		return attributes.keySet().iterator();
	}
}
