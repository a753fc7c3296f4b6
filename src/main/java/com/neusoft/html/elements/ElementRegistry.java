package com.neusoft.html.elements;

import java.util.HashMap;
import java.util.Map;

/**
 * 标签名与元素类的注册表：解析时按标签名取元素类，注销的标签不再生成对应的元素
 */
public class ElementRegistry {

	private static final Map REGISTRY = new HashMap();

	public static synchronized void register(String tagName, Class elementClass) {
		REGISTRY.put(tagName, elementClass);
	}

	public static synchronized void unregister(String tagName) {
		REGISTRY.remove(tagName);
	}

	public static synchronized Class get(String tagName) {
		return (Class) REGISTRY.get(tagName);
	}
}
