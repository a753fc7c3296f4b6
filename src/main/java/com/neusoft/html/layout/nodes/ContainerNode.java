package com.neusoft.html.layout.nodes;

import android.graphics.Canvas;
import android.view.View;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutStage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 排版节点的基本实现：布局框、子节点、文本范围与样式
 */
public class ContainerNode extends LayoutNode {

	/** 节点的布局框 */
	public LayoutBox box;

	/** 子节点 */
	protected List children = new ArrayList();

	/** 展开浮动组后的子节点，用时生成 */
	protected List flatChildren;

	protected LayoutNode parentNode;

	protected int offset;

	protected int contentLength;

	protected RenderContext renderContext;

	/** 节点所在的浮动组 */
	protected FloatNode ownerFloat;

	public ContainerNode() {
	}

	public ContainerNode(LayoutBox box) {
		this.box = box;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public int getContentLength() {
		return contentLength;
	}

	@Override
	public void setContentLength(int length) {
		this.contentLength = length;
	}

	@Override
	public LayoutBox getBox() {
		return box;
	}

	public void setLayoutBox(LayoutBox box) {
		this.box = box;
	}

	@Override
	public RenderContext getRenderContext() {
		return renderContext;
	}

	public RenderContext getStyle() {
		return getRenderContext();
	}

	public RenderContext setStyle(RenderContext style) {
		renderContext = style;
		return renderContext;
	}

	public void setStyleContext(RenderContext style) {
		setStyle(style);
	}

	@Override
	public LayoutNode getParent() {
		return parentNode;
	}

	public void setParent(LayoutNode parent) {
		this.parentNode = parent;
	}

	@Override
	public List getChildren() {
		return getChildren(false);
	}

	public List getChildren(boolean all) {
		return children;
	}

	public List getChildList() {
		return getChildren();
	}

	@Override
	public String getText() {
		StringBuilder text = new StringBuilder();
		if (children != null) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				String part = ((LayoutNode) iter.next()).getText();
				if (part != null) {
					text.append(part);
				}
			}
		}
		return text.toString();
	}

	public ImageAlignment getAlignment() {
		return box != null ? box.alignment : null;
	}

	public void setOwnerFloat(FloatNode owner) {
		this.ownerFloat = owner;
	}

	/** 叶子节点；不公开子节点的节点(如控件)本身就是叶子 */
	@Override
	public List getImages() {
		List images = new ArrayList();
		List children = getChildren();
		if (children == null || children.isEmpty()) {
			images.add(this);
		} else {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				images.addAll(((LayoutNode) iter.next()).getImages());
			}
		}
		return images;
	}

	@Override
	public List getCharacterInfos(boolean nl) {
		List infos = new ArrayList();
		List children = getChildren();
		if (children != null) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				List sub = ((LayoutNode) iter.next()).getCharacterInfos(nl);
				if (sub != null) {
					infos.addAll(sub);
				}
			}
		}
		return infos;
	}

	@Override
	public List flatChildren() {
		if (flatChildren == null) {
			flatChildren = new ArrayList();
			if (children != null) {
				flatChildren.addAll(children);
			}
		}
		return flatChildren;
	}

	@Override
	public void offset(float dx, float dy) {
		if (box != null) {
			box.offset(dx, dy);
		}
		if (children != null) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				((LayoutNode) iter.next()).offset(dx, dy);
			}
		}
	}

	@Override
	public void drawBase(PageNode page, LayoutBox box, RenderContext context) {
		if (children != null) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				LayoutNode child = (LayoutNode) iter.next();
				if (child instanceof ContainerNode) {
					((ContainerNode) child).setParent(this);
				}
				child.drawNode(page, child.getBox(), child.getRenderContext());
			}
		}
		if (box != null) {
			box.updateBounds();
			box.stage = LayoutStage.STAGE2;
		}
	}

	@Override
	public int fitContent(PageNode page, float limit, boolean force) {
		if (box == null) {
			return 2;
		}
		if (force || !(box.y + box.getHeight() > limit)) {
			return 0;
		}
		clear();
		return 2;
	}

	@Override
	public boolean removeChild(LayoutNode node) {
		if (children == null) {
			return false;
		}
		flatChildren = null;
		return children.remove(node);
	}

	@Override
	public void clear() {
		if (children != null) {
			children.clear();
		}
		flatChildren = null;
		if (box != null) {
			box.clear();
		}
		box = null;
	}

	/** 通知节点及其子节点已显示在 parent 上 */
	public void notifyExposure(View parent) {
		onExposed(parent);
		if (children != null) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				Object child = iter.next();
				if (child instanceof ContainerNode) {
					((ContainerNode) child).notifyExposure(parent);
				}
			}
		}
	}

	public void onExposed(View view) {
	}

	/** 画出布局框的绘制项，再画子节点 */
	@Override
	public void draw(Canvas canvas) {
		if (box != null) {
			box.draw(canvas);
		}
		if (children != null) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				((LayoutNode) iter.next()).draw(canvas);
			}
		}
	}
}
