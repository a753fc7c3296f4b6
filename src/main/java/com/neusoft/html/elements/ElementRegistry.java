package com.neusoft.html.elements;

import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.dom.tags.Tags;
import com.neusoft.html.elements.special.AuthorWordsElement;
import com.neusoft.html.elements.special.ContentElement;
import com.neusoft.html.elements.special.EmptyElement;
import com.neusoft.html.elements.special.ImageElement;
import com.neusoft.html.elements.special.InlineElement;
import com.neusoft.html.elements.special.table.TableBodyElement;
import com.neusoft.html.elements.special.table.TableCellElement;
import com.neusoft.html.elements.special.table.TableElement;
import com.neusoft.html.elements.special.table.TableFootElement;
import com.neusoft.html.elements.special.table.TableHeadElement;
import com.neusoft.html.elements.special.table.TableRowElement;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 标签名与元素类的注册表：解析时按标签名取元素类，注销的标签不再生成对应的元素
 */
public class ElementRegistry {

	private static final Map REGISTRY = new HashMap();

	private static final String[] INLINE_TAGS = { "span", "a", "b", "strong", "i", "em", "u", "font", "sup",
			"sub", "small", "big", "cite", "code", "q", "s", "strike", "label", "abbr" };

	private static final String[] EMPTY_TAGS = { "head", "meta", "link", "style", "script", "br" };

	static {
		register("body", ContentElement.class);
		register("img", ImageElement.class);
		register("image", ImageElement.class);
		register("hr", AuthorWordsElement.class);
		register("table", TableElement.class);
		register("thead", TableHeadElement.class);
		register("tbody", TableBodyElement.class);
		register("tfoot", TableFootElement.class);
		register("tr", TableRowElement.class);
		register("td", TableCellElement.class);
		register("th", TableCellElement.class);
		for (int i = 0; i < INLINE_TAGS.length; i++) {
			register(INLINE_TAGS[i], InlineElement.class);
		}
		for (int i = 0; i < EMPTY_TAGS.length; i++) {
			register(EMPTY_TAGS[i], EmptyElement.class);
		}
	}

	public static synchronized void register(String tagName, Class elementClass) {
		REGISTRY.put(tagName, elementClass);
	}

	public static synchronized void unregister(String tagName) {
		REGISTRY.remove(tagName);
	}

	public static synchronized Class get(String tagName) {
		return (Class) REGISTRY.get(tagName);
	}

	/**
	 * 按标签生成元素：注册了的用注册的类，其余的用 HtmlElement
	 */
	public static Element create(Tags tag, Document doc, Attributes atts) {
		Class elementClass = get(tag.getName());
		Element element = null;
		if (elementClass != null) {
			try {
				Constructor ctor = elementClass.getConstructor(new Class[] { Document.class, String.class,
						Attributes.class });
				element = (Element) ctor.newInstance(new Object[] { doc, "", atts });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (element == null) {
			element = new HtmlElement(doc, "", atts);
		}
		element.setTagName(tag.getName());
		return element;
	}
}
