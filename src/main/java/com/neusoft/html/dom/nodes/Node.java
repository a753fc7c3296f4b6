package com.neusoft.html.dom.nodes;

import com.neusoft.html.dom.document.Document;
import com.neusoft.html.layout.LayoutNode;

import java.util.ArrayList;
import java.util.List;

/**
 * DOM 树的节点：记录所属文档、父节点与子节点。解析出的元素就是排版的节点，所以它是一种 LayoutNode
 */
public abstract class Node extends LayoutNode {

	/** 所属的文档 */
	public Document context;

	/** DOM 中的父节点 */
	public Node parent;

	protected List children = new ArrayList();

	public Node() {
	}

	public Node(Document context) {
		this.context = context;
	}

	@Override
	public List getChildren() {
		return children;
	}

	@Override
	public LayoutNode getParent() {
		return parent;
	}

	public void appendChild(Node child) {
		if (child != null) {
			child.parent = this;
			children.add(child);
		}
	}

	public void setChildren(Node[] nodes) {
		children.clear();
		if (nodes != null) {
			for (int i = 0; i < nodes.length; i++) {
				appendChild(nodes[i]);
			}
		}
	}

	/** 节点及其子孙的文字内容 */
	public String getTextContent() {
		StringBuilder sb = new StringBuilder();
		appendText(sb);
		return sb.toString();
	}

	protected void appendText(StringBuilder sb) {
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof Node) {
				((Node) child).appendText(sb);
			}
		}
	}
}
