/*
 * Lays out and positions a group of child layout nodes that can nest other floats. Floats are
 * linked upward through parent references, and createFloat rebuilds that chain for a new page,
 * linking each copy into its parent's children. Layout runs in three steps: setup fixes the side
 * offset and font descent, measure lays out children at STAGE1 and sizes this box, and place moves
 * children onto a shared baseline, draws them and sets their bounds at STAGE2. offset only carries
 * children along once placement has happened, and clip limits and the container pass from each
 * float to its nested floats during place.
 */
package com.neusoft.html.layout.nodes;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FloatNode extends BaseNode {

	/**
	 * The enclosing float; setDirty and getRoot walk upward through this link, and createFloat
	 * copies it recursively.
	 */
	private FloatNode parent;

	private FloatingTextLine container;

	private float width = 0, height = 0, contentWidth = 0, leftWidth = 0,
			rightWidth = 0;

	private int floatType;

	/**
	 * Raised by setDirty, and raising it also raises it on every ancestor.
	 */
	private boolean dirty = false;

	public boolean needsLayout = false;

	private FloatNode rightFloat, leftFloat;

	private LayoutBox parentBox;

	/**
	 * Vertical clip limits handed down by place to nested floats and used as the top and bottom of
	 * each child's content bounds.
	 */
	private int clipBottom;

	private int clipTop;

	public FloatNode(LayoutBox layoutBox, FloatNode parent, LayoutBox parentBox,
			float width, float height, int floatType) {
		super(layoutBox);
		this.parent = parent;
		this.parentBox = parentBox;
		this.floatType = floatType;
		this.width = width;
		this.height = height;

	}

	@Override
	public List flatChildren() {
		// Built once and reused while flatChildren is non-null. Nested FloatNodes are expanded into
		// their own flattened children instead of being listed themselves.
		if (this.flatChildren == null) {
			this.flatChildren = new ArrayList();
			if (children != null) {
				Iterator itr = children.iterator();
				while (itr.hasNext()) {
					LayoutNode node = (LayoutNode) itr.next();
					if (node instanceof FloatNode) {
						flatChildren.addAll(node.flatChildren());
					} else {
						flatChildren.add(node);
					}
				}
			}
		}
		return flatChildren;
	}

	@Override
	public RenderContext setStyle(RenderContext style) {

		renderContext = style;

		return renderContext;
	}

	/**
	 * Returns null when this float has no box. Otherwise the parent chain is copied first, so the
	 * new float can be placed just right of the copied parent's current width and added as its
	 * child. Width, height and float type are kept.
	 */
	public FloatNode createFloat(PageNode style) {

		if (box == null) {
			return null;
		}
		FloatNode parentFloat = null;
		if (parent != null) {
			parentFloat = parent.createFloat(style);
		}

		LayoutStage layoutStage = box.stage;

		LayoutBox childBox = new LayoutBox(style);

		childBox.context = box.context;

		childBox.group = box.group;

		FloatNode child = new FloatNode(childBox, parentFloat, parentBox,
				width, height, this.floatType);
		childBox.node = child;

		childBox.stage = layoutStage;
		child.setup(style, childBox, child.setStyle(renderContext));
		if (parentBox != null) {
			parentBox.attachFloat(child);
		}
		if (parentFloat != null) {
			LayoutBox parentLayoutBox = parentFloat.getBox();
			float x = parentLayoutBox.paddingLeft + parentLayoutBox.getWidth();
			float y = parentLayoutBox.paddingTop;
			childBox.setX(x);
			childBox.setY(y);
			parentFloat.addChild(child, childBox);
		}

		return child;
	}

	@Override
	public void offset(float dx, float dy) {
		// Children move with the box only at STAGE2, which place sets.
		if (box != null) {
			box.offset(dx, dy);
			if (box.stage == LayoutStage.STAGE2) {
				List children = getChildren();
				if (children != null) {
					Iterator itr = children.iterator();
					while (itr.hasNext()) {
						LayoutNode child = (LayoutNode) itr.next();
						child.offset(dx, dy);
					}
				}
			}
		}
	}

	/**
	 * The layout box is only checked for null, not stored. A node already present is not added
	 * twice, unlike in addChildren.
	 */
	public void addChild(FloatNode node, LayoutBox layoutBox) {
		if (node == null || layoutBox == null) {
			return;
		}
		if (children == null) {
			children = new ArrayList();
		}
		if (!children.contains(node)) {
			children.add(node);
		}
		this.needsLayout = true;

	}

	public void setContainer(FloatingTextLine container) {
		this.container = container;
	}

	@Override
	public void measure(PageNode context, LayoutBox layoutBox,
			LayoutStage stage, RenderContext style) {

		if (layoutBox == null || children == null) {
			return;
		}

		int childCount = children.size();

		// leftWidth and rightWidth keep the largest outer height among type 1 and type 2 float
		// children. contentWidth keeps the largest float width for those two types and the largest
		// outer height for any other child.
		if (childCount > 0) {
			float width = 0;
			leftWidth = 0;
			rightWidth = 0;
			rightFloat = null;
			leftFloat = null;
			contentWidth = 0;
			float widthLimit = 0;
			Iterator itr = children.iterator();
			while (itr.hasNext()) {
				LayoutNode child = (LayoutNode) itr.next();
				LayoutBox childBox = child.getBox();
				if (child instanceof FloatNode) {
					child.applyLayout(context, childBox, LayoutStage.STAGE1,
							child.getContext());
					float outHeight;
					FloatNode floatChild = (FloatNode) child;
					float outWidth = floatChild.getWidth();
					int floatChildType = floatChild.getFloatType();
					outHeight = childBox.getOuterHeight();

					switch (floatChildType) {
					case 1:
						if (leftWidth < outHeight) {
							leftWidth = outHeight;
							leftFloat = floatChild;
						}
						if (contentWidth < outWidth) {
							contentWidth = outWidth;
						}
						break;
					case 2:
						if (rightWidth < outHeight) {
							rightWidth = outHeight;
							rightFloat = floatChild;
						}
						if (contentWidth < outWidth) {
							contentWidth = outWidth;
						}
						break;
					default:
						if (contentWidth < outHeight) {
							contentWidth = outHeight;
						}
						break;
					}
				} else {
					if (childBox.stage != LayoutStage.STAGE1) {
						child.applyLayout(context, childBox, LayoutStage.STAGE1,
								child.getContext());
					}
					float outHeight = childBox.getOuterHeight();
					if (contentWidth < outHeight) {
						contentWidth = outHeight;
					}
				}
				// The box width is the sum of all outer widths. widthLimit is recomputed on each
				// pass, so only its last value, built from the final maxima, becomes the height.
				// Example: contentWidth 40 and leftWidth 50 give 50, and a right float with
				// rightWidth 30 and width 20 adds 10, for 60.
				width += childBox.getOuterWidth();
				widthLimit = contentWidth;
				if (contentWidth < leftWidth) {
					widthLimit = leftWidth;
				}
				if (rightFloat != null) {
					widthLimit += rightWidth - rightFloat.getWidth();
				}
			}
			layoutBox.setWidth(width);
			layoutBox.setHeight(widthLimit);
			layoutBox.stage = LayoutStage.STAGE1;
			LayoutNode firstNode = (LayoutNode) children.get(0);
			LayoutNode lastNode = (LayoutNode) children.get(childCount - 1);
			// The offset and content length span from the first child's offset to the end of the
			// last child, minus endPadding.
			setOffset(firstNode.getOffset());
			setContentLength(lastNode.getOffset() + lastNode.getContentLength()
					- endPadding);
		}

	}

	public void addChildren(List children) {
		if (this.children == null) {
			this.children = new ArrayList();
		}
		if (children != null) {
			this.children.addAll(children);
		}
		needsLayout = true;
	}

	@Override
	public boolean setup(PageNode context, LayoutBox layoutBox,
			RenderContext style) {
		this.box = layoutBox;
		// Reads descent from a paint built from the page and style, so setup must come before any
		// use of box.descent.
		layoutBox.descent = FontFactory.createTextPaint(context, style)
				.getFontMetrics().descent;
		switch (this.floatType) {
		case 1:
			// The offset is a fixed fraction of this float's width, for example 46 for a width of
			// 100, or 54 on the right side for type 2.
			layoutBox.setOffsetLeft(width * 0.46f);
			break;
		case 2:
			layoutBox.setOffsetRight(width * 0.54f);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void place(PageNode context, LayoutBox layoutBox,
			RenderContext style) {
		if (layoutBox == null || children == null) {
			return;
		}

		int childCount = children.size();

		if (childCount > 0) {
			float startX = this.box.x + this.box.paddingLeft;
			float startY = this.box.y + this.box.paddingTop;
			float lineHeight = this.box.getContentHeight();
			float bottomY = lineHeight + startY;
			// Children are bottom-aligned to baseY, which is the top of the content plus the
			// larger of contentWidth and leftWidth.
			float baseY = contentWidth + startY;
			if (contentWidth < leftWidth) {
				baseY = leftWidth + startY;
			}
			Iterator itr = children.iterator();
			while (itr.hasNext()) {
				LayoutNode child = (LayoutNode) itr.next();
				((ContainerNode) child).setOwnerFloat(this);
				LayoutBox childBox = child.getBox();

				float childHeight = childBox.getOuterHeight();
				float y0 = childBox.y;
				float x0 = childBox.x + startX;
				if (child instanceof FloatNode) {
					FloatNode floatChild = (FloatNode) child;
					floatChild.setContainer(container);
					floatChild.setClipTop(clipTop);
					floatChild.setClipBottom(clipBottom);
					switch (floatChild.getFloatType()) {
					case 2:
						float outWidth = floatChild.getWidth();
						// For a type 2 float, its width stands in for the height when aligning to
						// baseY.
						childHeight = outWidth;
						break;
					default:
						break;
					}
				}
				// Moves the child right by startX and down so its bottom meets baseY. Example:
				// startY 10 and contentWidth 40 give baseY 50, so a child 15 high at y 0 moves
				// down 35.
				child.offset(x0 - childBox.x, baseY - childHeight - y0);

				child.drawNode(context, childBox, child.getContext());

				int extMinY = (int) childBox.y;
				float extMinX = (int) childBox.x;
				float extMaxX = (int) (extMinX + childBox.getWidth());
				int extMaxY = (int) bottomY;

				// Content bounds use this float's clip range vertically. Full bounds run from the
				// child's placed top to the bottom of this box's content.
				childBox.setContentBounds(new Rectangle(extMinX, clipTop,
						extMaxX, clipBottom));

				childBox.setBounds(new Rectangle(extMinX, extMinY, extMaxX,
						extMaxY));

			}

			layoutBox.stage = LayoutStage.STAGE2;
			LayoutNode firstNode = (LayoutNode) children.get(0);
			LayoutNode lastNode = (LayoutNode) children.get(childCount - 1);
			setOffset(firstNode.getOffset());
			setContentLength(lastNode.getOffset() + lastNode.getContentLength()
					- endPadding);
		}

	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		// Only raising the flag spreads upward. Clearing it leaves ancestors unchanged, and a
		// failure in an ancestor is printed rather than thrown.
		if (parent != null && dirty) {
			try {
				parent.setDirty(true);
			} catch (Exception | Error e) {
				e.printStackTrace();
			}
		}
	}

	public void setClipBottom(int clipBottom) {
		this.clipBottom = clipBottom;
	}

	public void setClipTop(int clipTop) {
		this.clipTop = clipTop;
	}

	/**
	 * Follows parent links to the topmost float. If there is no parent, or the parent call fails,
	 * this node is returned.
	 */
	public FloatNode getRoot() {
		FloatNode root = null;
		if (parent != null) {
			try {
				root = parent.getRoot();
			} catch (Exception | Error e) {
				e.printStackTrace();
			}
		}
		if (root == null) {
			root = this;
		}
		return root;
	}

	public boolean isDirty() {
		return dirty;
	}

	public int getFloatType() {
		return floatType;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public FloatingTextLine getContainer() {
		return container;
	}
	

}
