package com.neusoft.html.dom.document;

import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.dom.nodes.Node;
import com.neusoft.html.dom.tags.Tags;
import com.neusoft.html.elements.Element;
import com.neusoft.html.elements.ElementRegistry;
import com.neusoft.html.elements.PageContent;
import com.neusoft.html.elements.special.BlockElement;
import com.neusoft.html.elements.special.ContentElement;
import com.neusoft.html.elements.special.ImageElement;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.TextNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一页 HTML 解析成的文档：jsoup 读出标签树，每个标签按 ElementRegistry 生成元素，文字生成 BlockElement。
 * 解析时遇到的图片登记到 PageContent
 */
public class Document {

	private final String source;
	private ContentElement body;
	private final List images = new ArrayList();

	public Document(String source) {
		this.source = source;
	}

	/** 解析 html，图片登记到 content(可为 null) */
	public static Document parse(String html, PageContent content) {
		Document doc = new Document(html);
		org.jsoup.nodes.Document parsed = Jsoup.parse(html != null ? html : "");
		Element root = doc.convert(parsed.body(), content);
		if (root instanceof ContentElement) {
			doc.body = (ContentElement) root;
		} else {
			// body 被注销成别的元素时，仍包一个根元素
			doc.body = new ContentElement(doc, "", new Attributes());
			doc.body.setTagName("body");
			doc.body.appendChild(root);
			doc.body.finish();
		}
		return doc;
	}

	private Element convert(org.jsoup.nodes.Element source, PageContent content) {
		Attributes atts = new Attributes();
		for (Iterator it = source.attributes().iterator(); it.hasNext();) {
			Attribute a = (Attribute) it.next();
			atts.put(a.getKey(), a.getValue());
		}
		Element element = createElement(source.normalName(), atts);
		if (element instanceof ImageElement) {
			images.add(element);
			if (content != null) {
				content.addHtmlImage((ImageElement) element);
			}
		}
		boolean pre = "pre".equals(source.normalName());
		for (org.jsoup.nodes.Element p = source.parent(); !pre && p != null; p = p.parent()) {
			pre = "pre".equals(p.normalName());
		}
		for (Iterator it = source.childNodes().iterator(); it.hasNext();) {
			org.jsoup.nodes.Node child = (org.jsoup.nodes.Node) it.next();
			if (child instanceof org.jsoup.nodes.Element && "br".equals(((org.jsoup.nodes.Element) child).normalName())) {
				// 换行：一个换行符，排版时其后的文字另起一行
				element.appendChild(new BlockElement(this, "\n", ""));
			} else if (child instanceof org.jsoup.nodes.Element) {
				element.appendChild(convert((org.jsoup.nodes.Element) child, content));
			} else if (child instanceof TextNode) {
				TextNode tn = (TextNode) child;
				String text = pre ? tn.getWholeText() : collapse(tn.getWholeText());
				// 只有空白的文字只在两个行内内容之间留下(一个空格)
				if (text.trim().length() > 0 || (isInline(tn.previousSibling()) && isInline(tn.nextSibling()))) {
					element.appendChild(new BlockElement(this, text, ""));
				}
			}
		}
		if (element.isBlockLevel()) {
			trimEdges(element);
		}
		element.finish();
		return element;
	}

	/** 块的首尾空白不显示 */
	private static void trimEdges(Element element) {
		List children = element.getChildren();
		if (children.size() == 0) {
			return;
		}
		Object first = children.get(0);
		if (first instanceof BlockElement) {
			BlockElement b = (BlockElement) first;
			b.setText(b.getText().replaceAll("^\\s+", ""));
		}
		Object last = children.get(children.size() - 1);
		if (last instanceof BlockElement) {
			BlockElement b = (BlockElement) last;
			b.setText(b.getText().replaceAll("\\s+$", ""));
		}
	}

	private static boolean isInline(org.jsoup.nodes.Node node) {
		if (node instanceof TextNode) {
			return true;
		}
		return node instanceof org.jsoup.nodes.Element && !Tags.get(((org.jsoup.nodes.Element) node).normalName()).isBlock();
	}

	/** 空白压成一个空格 */
	private static String collapse(String text) {
		return text.replaceAll("[ \\t\\r\\n\\f]+", " ");
	}

	public Element createElement(String tagName, Attributes atts) {
		return ElementRegistry.create(Tags.get(tagName), this, atts);
	}

	public ContentElement getBody() {
		return body;
	}

	public String getSource() {
		return source;
	}

	/** 文档中的图片元素，按文档顺序 */
	public List getImages() {
		return images;
	}

	/**
	 * 从 start(文本偏移)、y(显示偏移)起给整个文档分配偏移，返回文档的文本长度
	 */
	public int computeOffsets(int start, int y) {
		return body.computeHeight(start, y, false);
	}

	public String getText() {
		return body != null ? body.getTextContent() : "";
	}

	public Node getRoot() {
		return body;
	}
}
