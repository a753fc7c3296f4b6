/*
 * Lays out one block of a paged document: it stacks child text lines and child blocks down its
 * content area, trims itself to what fits on a page, and emits border, outline, underline,
 * background image and fill color when drawn. Children come in through appendChild or placeChild,
 * which set each child box's x, y and width from this box's margins, border, padding and current
 * content height. fitContent then cuts the child list at the first child that does not fit, and
 * applyLayout rebuilds base offset, visible length, y and content height from the children that
 * remain. Float regions are kept on the nearest text-page node and consulted by findFreeArea so
 * lines avoid floated images. The spacing margins, float list and offset fields are shared across
 * all these steps.
 */
package com.neusoft.html.layout.nodes;

import android.graphics.RectF;

import com.neusoft.html.layout.nodes.text.TextNode;
import com.neusoft.html.AppConfig2;
import com.neusoft.html.Resource;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.support.border.BorderBox;
import com.neusoft.html.elements.support.border.BorderDecoration;
import com.neusoft.html.elements.support.border.BorderSide;
import com.neusoft.html.elements.support.css.BackgroundImage;
import com.neusoft.html.elements.support.css.CssValues;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.elements.support.css.ImageNoteType;
import com.neusoft.html.elements.support.css.Length;
import com.neusoft.html.elements.support.css.Margins;
import com.neusoft.html.elements.support.font.FontSize;
import com.neusoft.html.elements.support.render.LinePainter;
import com.neusoft.html.elements.support.render.RoundRectShape;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutResult;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.view.annotion.RegionAnnotation;
import com.neusoft.html.view.region.ElementRegion;
import com.neusoft.reader.page.CharacterInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlockNode extends BaseNode{
	/**
	 * Enclosing block; nodes that are not text pages read float regions from it and hand new
	 * floats up to it.
	 */
	public BlockNode parent;
	/**
	 * Set only by appendAsOwner and reset to null by every appendChild call.
	 */
	public BlockNode owner;
	protected ImageNoteType nodeType ;
	protected BorderBox border;
	protected BorderBox outline;
	protected Margins spacing ;
	protected BorderSide decoration;
	/**
	 * When true selectChild works on the last child, otherwise on the first.
	 */
	protected boolean reversed =true;
	protected boolean scaleEnabled=true;
	protected boolean expandable =true;
	protected boolean hidden =false;
	protected boolean keepInline =false;
	/**
	 * ElementRegion entries with page coordinates; only filled on nodes where isTextPage() is
	 * true, and emptied by clear and by findFreeArea once every region lies above the row being
	 * searched.
	 */
	public List floatRegions=null;
	protected List pendingNodes ;
	protected String color =null;
	protected BackgroundImage background=null;
	protected float borderRadius =0.0f;
	/**
	 * The last child selectChild used to extend the content height, so the same child is not
	 * measured twice in a row.
	 */
	protected LayoutNode lastFloat =null;
	public ImageAlignment position =null;
	protected List annotationsBefore ;
	protected List annotationsAfter ;
	/**
	 * Negative means unset; appendChild gives each child block the configured default, and
	 * placeChild multiplies the indent by it.
	 */
	public float lineHeight= -1;
	/**
	 * Span from base offset to the end of the last child, recomputed in applyLayout.
	 */
	protected int contentLength= 0;
	private String label =null;
	private Length width;
	private Length maxWidth;
	protected boolean inlineNote=false;
	@Override
	public int fitContent(PageNode context,float pageH, boolean placeholderOnly) {
		if(box!=null){
			if(nodeType!=null&&(ImageNoteType.IMAGE_NOTE_CONTENT == nodeType||ImageNoteType.NEW_IMAGE_NOTE == nodeType||ImageNoteType.HORIZONTAL_IMAGES == nodeType)){
				// 图注类节点整体放置，不拆分
				float blockH =box.y+box.getHeight();
				// placeholderOnly wins over both tests, so a placeholder image note is kept even
				// if it runs past pageH.
				if(!(blockH>pageH)&&visibleLength>=length||placeholderOnly){
					// Only a real pass on a NEW_IMAGE_NOTE pulls content up by the overflow; for
					// example box bottom 820 against pageH 800 calls adjustOffset(-20).
					if(blockH>pageH && !context.dryRun && ImageNoteType.NEW_IMAGE_NOTE == nodeType && !context.dryRun){
						adjustOffset(pageH - blockH);
					}
					return 0;
				}
				visibleLength=0;
			}else{
				int len=0;
				List childrenList=getChildren();
				// Children must end above this block's bottom padding and border, so the limit
				// passed down is reduced by both.
				pageH= pageH - box.paddingBottom - box.borderBottom ;
				// Index of the child being tried; on result 1 it is bumped once more so the cut
				// keeps that partly fitted child, on result 2 it stays so the child is dropped.
				// With children A, B, C: B returns 1, giving subList(0, 2) = A, B; B returns 2,
				// giving subList(0, 1) = A.
				int n=-1;
				boolean stopped=false;
				if(childrenList!=null&&childrenList.size()>0){
					for(Object node:childrenList){
						LayoutNode child=(LayoutNode)node;
						n++;
						// Each child is cast to ContainerNode, so every child placed here must be
						// one.
						int ret = ((ContainerNode)child).fitContent(context, pageH, placeholderOnly);
						if(ret == 1){
							len+=child.getContentLength();
							n++;
							stopped=true;
							break;
						}else if(ret == 2){
							stopped=true;
							break;
						}
						len+=child.getContentLength();
						// Only the first child that is tried can be laid out as a placeholder;
						// later children are tested for real.
						placeholderOnly=false;
					}
				}
				// 截掉放不下的子节点
				if(stopped&&n>0&&n<=children.size()){
					children=children.subList(0, n);
				}
				if(len!=0){
					// A changed length means children were dropped, so outside a dry run the box
					// is rebuilt from the remaining children before reporting 1.
					if(len!=visibleLength){
						visibleLength=len;
						if (!context.dryRun){
							applyLayout(context, box, LayoutStage.STAGE1, null);
						}
						return 1;
					}
					return 0;
				}
				visibleLength=len;
			}
			// Reached when an image note does not fit whole or no child contributed any
			// characters.
			clear();
			return 2;
		}
		return 2;
	}
	/**
	 * Only a negative delta does anything: the content height shrinks by it, a leading
	 * FloatingTextLine moves its top, and every later child shifts up; with fewer than two
	 * children only the height changes.
	 */
	private void adjustOffset(float delta) {
		if (delta < 0) {
			int childCount=this.children.size();
			box.setContentHeight(box.getContentHeight() + delta);
			if (childCount < 2) {
				return;
			}
			LayoutNode childNode = (LayoutNode) children.get(0);
			if (childNode instanceof FloatingTextLine) {
				((FloatingTextLine) childNode).shiftTop(delta);
			}
			for (int i=1;i<childCount;i++) {
				childNode = (LayoutNode) children.get(i);
				childNode.shiftBy(0, delta);
			}
		}
	}
	/**
	 * Used by placeChild on the container to decide whether a new block needs top spacing;
	 * horizontal image rows count as empty.
	 */
	private boolean hasContent() {
		return box != null && box.contentHeight > 0 && nodeType != ImageNoteType.HORIZONTAL_IMAGES;
	}
	/**
	 * Narrows the span left..right at height top by the float regions and returns a zero-height
	 * RectF at the resulting top, or null when no region touches the span. Example: a left float
	 * ending at x 120 and y 300, searched with left 20, right 400, top 100, gives (120, 100, 400,
	 * 100).
	 */
	public RectF findFreeArea(float left, float right, float top,	float minWidth, boolean simple) {
		List regions =floatRegions;
		// A nested block is limited by the floats recorded on its parent, not by its own list.
		if (!isTextPage() && parent != null)// 检查父节点的浮动区域，限定本层可以使用的空间
			regions = parent.floatRegions;
		if (regions == null)
			return null;
		boolean used = false;
		ElementRegion old = null;
		float leftOld = left;
		float rightOld = right;
		// old tracks the region below top that ends soonest, which is where a retry can start if
		// the span is too narrow.
		for (Iterator ps = regions.iterator(); ps.hasNext();) {
			ElementRegion er = (ElementRegion) ps.next();
			// In simple mode a region starting lower than top moves the search row down to that
			// region and restores the original edges.
			if (simple && er.top > top) {
				top = er.top;
				right = rightOld;
				left = leftOld;
				used = true;
				old = er;
			}
			if (er.bottom > top) {
				if (null == old || er.bottom < old.bottom && er.top >= old.top)
					old = er;
			}
			// Left floats and regions without alignment push the left edge right; all others pull
			// the right edge left.
			if (er.element == ImageAlignment.FLOAT_LEFT || er.element == null) {
				if (er.bottom > top && er.right > left) {
					left = er.right;
					used = true;
				}
			} else {
				if (er.bottom > top && er.left < right) {
					right = er.left;
					used = true;
				}
			}
		}
		if (used) {
			// The narrowed span is accepted unless simple mode finds it narrower than minWidth
			// with a known region to step below.
			if (!simple || !(right - left < minWidth) || old == null){
				return new RectF(left, top, right, top);
			}
			// 宽度不够时移到最近浮动区域的下方再找
			float nextTop= old.bottom;
			// Retries at the bottom of the soonest-ending region with the original edges; if
			// nothing overlaps there, the full original span at that height is returned.
			RectF next= findFreeArea(leftOld, rightOld, nextTop, minWidth, simple);
			if(null==next)
				return new RectF(leftOld, nextTop, rightOld, nextTop);
			return next;
		} else if(null==old){
			// No region reaches below top, so the list is emptied.
			regions.clear();
		}
		return null;
	}
	/**
	 * Returns the working child chosen by reversed, or null when there are none. Under zoom a
	 * child not yet laid out is aligned (NORMAL lines become LEFT when neverMove is set and
	 * keepInline is not), nested blocks are handled first, and the child is laid out at STAGE1.
	 */
	public LayoutNode selectChild(PageNode context, boolean isZoom, boolean neverMove) {
		if (children != null) {
			int size = children.size();
			if (size > 0) {
				LayoutNode node = (LayoutNode)(reversed ? children.get(size - 1) : children.get(0));
				LayoutBox child = node.getBox();
				if (child != null) {
					LayoutStage stage = child.stage;
					if (isZoom && LayoutStage.NONE == stage) {
						if (node instanceof FloatingTextLine) {
							if (child.alignment == ImageAlignment.NORMAL&&neverMove&&!keepInline)
								child.alignment = ImageAlignment.LEFT;
						} else if (node instanceof BlockNode) {
							BlockNode childBlock = (BlockNode) node;
							childBlock.selectChild(context, isZoom, neverMove);
						}
						node.applyLayout(context, child, LayoutStage.STAGE1,node.getRenderContext());
					}
					// Each newly laid-out child is measured once; children that are text pages do
					// not stretch this block.
					if (node != lastFloat&&child.stage != LayoutStage.NONE ) {
						if(!node.isTextPage()){
							// Height from the top of the content area to the child's bottom; with
							// box.y 0, top margin, border and padding summing to 10, and a child
							// at y 50 with height 20, the content height becomes 60.
							float contentHeight = child.y+child.getHeight() - (this.box.y + this.box.marginTop + this.box.borderTop + this.box.paddingTop);
							box.setContentHeight(contentHeight);
						}
						lastFloat = node;
					}
				}
				return node;
			}
		}
		return null;
	}

	public boolean endsWithBlock() {
		return children != null && children.size() > 0 && (children.get(children.size() - 1) instanceof BlockNode) ;
	}

	/**
	 * appendChild uses this on the container to skip automatic top spacing for its first block.
	 */
	public boolean isFirstChild(LayoutNode node) {
		return children != null && children.size() > 0 && children.get(0) == node;
	}

	/**
	 * Moves the box by left and top, lays each child out between the content-area top and bottom,
	 * and merges the child ranges into one LayoutResult with status 1. Status 3 from a child marks
	 * the pass as cancelled and its range is ignored; status 0 ranges are ignored too.
	 */
	@Override
	public LayoutResult layoutChildren(PageNode context, float left,
			float top, float begin, float end, boolean selectionChanged, boolean selectionOnly) {
		boolean cancelled = false;
		LayoutResult retVal = null;
		if (box != null) {
			box.offset(left, top);
			List childrenList = getChildren();
			// With enabled spacing the top margin is not subtracted, so children start right under
			// border and padding.
			float childBegin = begin + box.marginTop + box.borderTop + box.paddingTop;
			if(spacing!=null&&spacing.enabled)
				childBegin = begin + box.borderTop + box.paddingTop;
			float childEnd = end - box.paddingBottom - box.borderBottom - box.marginBottom;
			boolean masked = context.isForwardLayout();
			// In forward layout only the first child gets selectionOnly and it is
			// switched off after that. Otherwise only the last child gets it.
			boolean lastOnly = masked && selectionOnly;
			if (childrenList != null) {
				LayoutNode lastChild = null;
				boolean leftFixed = true, rightFixed = true;
				if(childrenList.size() > 0)
					lastChild = (LayoutNode) childrenList.get(childrenList.size() - 1);
				for (Object childObj : childrenList) {
					LayoutNode subNode = (LayoutNode) childObj;
					if (!masked) {
						lastOnly = lastChild == subNode && selectionOnly;
					}
					LayoutResult subRange = subNode.layoutChildren(context, left, top, childBegin, childEnd, selectionChanged, lastOnly);
					if (lastOnly && masked) {
						lastOnly = false;
						selectionOnly = false;
					}
					// A cancelled child still forces the relayout below even though it adds no
					// range.
					if (subRange != null && subRange.status == 3) {
						cancelled = true;
						subRange = null;
					}
					if(subRange!=null&&subRange.status!=0){
						if (retVal == null) {
							retVal = new LayoutResult(1, subRange.start, subRange.end);
						} else {
							retVal.start = Math.min(retVal.start, subRange.start);
							retVal.end = Math.max(retVal.end, subRange.end);
						}
						// The first time the merged range starts at this block's offset, its top
						// spacing is set to zero in both the box and the Margins object.
						if(leftFixed&&retVal.start==offset){
							if (null != spacing) {
								box.setMarginTop(0);
								spacing.top = 0;
							}
							leftFixed=false;
						}
						// Likewise, reaching offset + length sets the bottom spacing to zero once.
						if(rightFixed&&retVal.end == offset + length){
							if (null != spacing) {
								box.setMarginBottom(0);
								spacing.bottom = 0;
							}
							rightFixed=false;
						}
						// Margins may just have changed, so the bounds for later children are
						// recomputed from the box.
						childBegin = begin + box.marginTop + box.borderTop + box.paddingTop;
						childEnd = end - box.paddingBottom - box.borderBottom - box.marginBottom;
					}
				}
			}
		}
		// Any reported range or a cancellation rebuilds the box from the current children.
		if (retVal != null && retVal.status != 0 || cancelled)
			applyLayout(context, box, LayoutStage.STAGE1, null);
		return retVal;
	}

	public void setSpacing(Margins spacing) {
		this.spacing = spacing;
	}
	public void setBackground(BackgroundImage background) {
		this.background = background;
	}
	public void setBorderRadius(float borderRadius) {
		this.borderRadius = borderRadius;
	}
	public void setNodeType(ImageNoteType nodeType) {
		this.nodeType = nodeType;
	}
	@Override
	public List getImages() {
		if(images==null){
			images=new ArrayList();
			if(nodeType==ImageNoteType.IMAGE_NOTE_CONTENT){
				return images;
			}
			if(children!=null){
				for(LayoutNode child:(List<LayoutNode>)children){
					List subImages=child.getImages();
					images.addAll(subImages);
				}
			}
		}
		return images;
	}
	public List getCharacters(){
		return getCharacterInfos(!(this instanceof TextNode));
	}
	@Override
	public List getCharacterInfos(boolean nl) {
		if(characterInfos==null){
			characterInfos=new ArrayList();
			if(nodeType==ImageNoteType.IMAGE_NOTE_CONTENT){
				return characterInfos;
			}
			for(LayoutNode child:(List<LayoutNode>)children){
				List subChars=child.getCharacterInfos(nl);
				if(null!=subChars)
					characterInfos.addAll(subChars);
			}
			if(nl&&baseOffset+visibleLength>=offset+length)
				characterInfos.add(new CharacterInfo("\n", baseOffset+visibleLength, 0, true));
		}
		return characterInfos;
	}
	/**
	 * Resolves a child width from width and maxWidth, ignoring units other than px and %. Example:
	 * innerWidth 600, width 50% and maxWidth 400px give 300, capped by 400, so 300; width 500px
	 * gives 500, capped to 400. A positive preferredWidth caps the result again.
	 */
	public void computeSize(LayoutBox childBox, float innerWidth,float preferredWidth, float innerHeight,float availableHeight) {
		childBox.setMaxWidth(innerWidth);
		float w=innerWidth;
		if(width!=null&&width.getValue()>0){
			if("px".equals(width.getUnit())){
				w=width.getValue();
				w = Math.min(innerWidth, w);
			}else if("%".equals(width.getUnit())){
				w=width.getValue()/100*innerWidth;
				w = Math.min(innerWidth, w);
			}
		}
		// Percent max-width is taken of the incoming inner width, and the child's max width was
		// already set from the unreduced value.
		if(maxWidth!=null&&maxWidth.getValue()>0){
			if("px".equals(maxWidth.getUnit())){
				innerWidth=Math.min(innerWidth, maxWidth.getValue());
			}else if("%".equals(maxWidth.getUnit())){
				innerWidth=Math.min(innerWidth, maxWidth.getValue()/100*innerWidth);
			}
		}
		w=Math.min(w, innerWidth);
		if(w>preferredWidth&&preferredWidth>0)
			w=preferredWidth;
		childBox.setWidth(w);
		childBox.setMaxHeight(innerHeight);
		childBox.setInnerHeight(innerHeight);
	}
	public BlockNode(BlockNode parent, LayoutBox box, int offset) {
		super(box);
		this.offset = offset;
		this.parent = parent;
	}
	public BlockNode(final BlockNode parent, LayoutBox box, int offset, int len) {
		super(box);
		this.offset = offset;
		this.length = len;
		this.parent=parent;
	}
	/**
	 * Records a float on the nearest text-page ancestor by walking up parent, so that chain must
	 * end at a text page; a null alignment records nothing.
	 */
	public void addFloat(ImageAlignment alignment, ContainerNode node, LayoutBox childBox) {
		if(alignment==null)
			return;
		if (isTextPage()){
			ElementRegion er = new ElementRegion(alignment, childBox.x,
					childBox.y, childBox.x + childBox.getWidth(), childBox.y
							+ childBox.getHeight());
			if (floatRegions == null)
				floatRegions = new ArrayList();
			// The float's bottom margin is kept on the region as its weight.
			er.setWeight(childBox.marginBottom);
			floatRegions.add(er);
		}else{
			parent.addFloat(alignment, node, childBox);
		}
	}
	/**
	 * For image notes with no width or max-width set, the box is sized to the content width plus
	 * horizontal margins, border and padding, and the outer box takes the same difference.
	 * Example: content 200, sides summing to 20, box width 300, giving width 220 and the outer box
	 * shrinking by 80.
	 */
	public void wrapImageNoteWidth(LayoutBox contentBox, LayoutBox outerBox) {
		if (box != null && (nodeType == ImageNoteType.NEW_IMAGE_NOTE || nodeType == ImageNoteType.OLD_IMAGE_NOTE)
				&& width == null && maxWidth == null) {
			// 图注宽度随内容收缩
			float fullWidth = contentBox.getWidth() + box.marginLeft + box.marginRight + box.borderLeft
					+ box.borderRight + box.paddingLeft + box.paddingRight;
			float delta = fullWidth - box.width;
			box.setWidth(fullWidth);
			if (outerBox != null) {
				outerBox.width += delta;
			}
		}
	}
	/**
	 * Adds a text line at the bottom of the current content, after setting up spacing for a
	 * block's first line, indent, extra line spacing, float avoidance and page overflow.
	 */
	public void placeChild(PageNode context, LayoutBox currentBox,RenderContext renderContext, LayoutNode blocks, FloatingTextLine line, LayoutBox childBox, boolean signpost) {
		float fontScale=renderContext.getBaseFontSize().number;
		float top = this.box.y;
		int size = 0;
		boolean fromRender = false;
		if (children != null) {
			size = children.size();
		}
		if (size > 0) {
			LayoutNode last = (LayoutNode) this.children.get(size - 1);
			float h = currentBox.y + currentBox.marginTop + currentBox.borderTop + currentBox.paddingTop;
			// Later lines go under the content already measured in currentBox; the first line
			// starts at this box's y.
			top = currentBox.contentHeight + h;
			if (last instanceof FloatingTextLine) {
				fromRender = true;
			}
		} else {
			// A first line in a container that already has content gets a top gap of one font size
			// scaled by the base font size, except for the three listed block types or when
			// spacing is already set.
			if (nodeType!=ImageNoteType.DIV_BLOCK&&nodeType!=ImageNoteType.HR_AUTHOR&&nodeType!=ImageNoteType.AUTHOR_WORDS&&spacing == null&&this.box.container != null&&this.box.container.hasContent()) {
				float space = ((FontSize) textStyle.getFontSize()).getNumber() * fontScale;
				spacing = new Margins(true);
				spacing.setMargins(0, space, 0, 0);
				this.box.setMargins(spacing.left, spacing.top, spacing.right,
						spacing.bottom);
			}
			// A line starting after this block's offset continues a block from an earlier page, so
			// no top gap.
			if (!isAtOrBefore(line.getOffset()) && spacing != null) {
				this.box.setMarginTop(0);
				spacing.top = 0;
			}
			// Floated image notes get extra space from resources on the inner side and at the
			// bottom, and the box is widened by that space.
			if(nodeType == ImageNoteType.OLD_IMAGE_NOTE||nodeType == ImageNoteType.NEW_IMAGE_NOTE){
				float emSize=Resource.getSize("default_font_height");
				float floatSpace;
				float bottomSpace;
				if(floatAlignment==ImageAlignment.FLOAT_LEFT){
					if(null==spacing)
						spacing=new Margins(true);
					floatSpace=Resource.getSize("float_left_space")*emSize;
					bottomSpace=emSize*Resource.getSize("float_bottom_space");
					spacing.setTop(floatSpace);
					spacing.setBottom(bottomSpace);
					this.box.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom);
					this.box.setWidth(this.box.width+floatSpace);
				}else if(floatAlignment==ImageAlignment.FLOAT_RIGHT){
					if(null==spacing)
						spacing=new Margins(true);
					floatSpace=Resource.getSize("float_left_space")*emSize;
					bottomSpace=emSize*Resource.getSize("float_bottom_space");
					spacing.setLeft(floatSpace);
					spacing.setBottom(bottomSpace);
					this.box.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom);
					this.box.setWidth(this.box.width+floatSpace);
				}
			}
		}
		float begin;
		if (size == 0) {
			begin = top + (this.box.marginTop + this.box.borderTop
					+ this.box.paddingTop);
		} else {
			begin = top;
		}
		// Indent is indent times lineHeight, and it is skipped when the previous child is a line,
		// for signposts, or when scaling is disabled.
		if (scaleEnabled && !fromRender && !signpost) {
			line.leftOffset = renderContext.getIndent().number
					* lineHeight;
		}
		float moveUp;
		// Extra gap is (lineSpacing × lineHeight − 1) × base font size, clamped at zero; for 1.5,
		// 1.0 and 16 it is 8, stored as the child's bottom margin.
		if (!line.isDetached()&&(nodeType!=ImageNoteType.NEW_IMAGE_NOTE||!inlineNote)) {
			float lineEm = renderContext.getLineHeight().number;
			moveUp = (renderContext.getLineSpacing().number * lineEm - 1) * fontScale;
			if (moveUp < 0)
				moveUp = 0;
		} else {
			moveUp = 0;
		}
		float right = (this.box.x + this.box.width);
		float left = this.box.x + this.box.marginLeft + this.box.borderLeft
				+ this.box.paddingLeft;
		float w = this.box.width - this.box.marginLeft - this.box.marginRight -this.box.borderLeft - this.box.borderRight -this.box.paddingLeft - this.box.paddingRight;
		// A box too narrow for its own margins, border and padding still yields a 0.01 wide area
		// rather than a negative one.
		if (left > right) {
			left = right - 0.01F;
			w = 0.01F;
		} else if (w < 0) {
			w = 0.01F;
		}
		if(isTextPage()||this.parent!=null){
			float areaRight = left + w;
			// A float in the way moves the line down, growing the content height by the drop, and
			// sets left and right insets to the free span.
			RectF area=findFreeArea(left, areaRight, begin, 0, true);
			if(area!=null){
				this.box.contentHeight+=area.top - begin;
				begin=area.top;
				line.leftInset=area.left-left;
				line.rightInset=areaRight-area.right;
			}
		}
		childBox.setAlignment(position);
		childBox.setWidth(w);
		childBox.setX(left);
		childBox.setY(begin);
		childBox.setMarginBottom(moveUp);
		childBox.setInnerHeight(this.box.height - this.box.marginTop - this.box.marginBottom- this.box.borderTop - this.box.borderBottom - this.box.paddingTop - this.box.paddingBottom);
		line.setStyleContext(renderContext);
		this.children.add(line);
		// On paginated pages a line starting under bottomLimit flags overflow and loses its bottom
		// gap; image note types are exempt.
		if (context.isPaginated()&&begin>context.bottomLimit && nodeType!=ImageNoteType.IMAGE_NOTE_CONTENT &&nodeType != ImageNoteType.NEW_IMAGE_NOTE ) {
			context.setOverflow(true);
			childBox.setMarginBottom(0);
		}
	}

	/**
	 * Rebuilds the box from the children: y from the first child's top minus its leading offset,
	 * content height down to the last child that is not a text page, and base offset and visible
	 * length from the first and last children. With no box or no children left the node is
	 * cleared.
	 */
	@Override
	public void applyLayout(PageNode context, LayoutBox layoutBox, LayoutStage stage, RenderContext style) {
		if (layoutBox != null && children != null) {
			int size = children.size();
			if (size > 0) {
				LayoutNode first = null;
				LayoutNode lastFlow = null;
				float firstTop = 0;
				for (int i = 0; i < size; i++) {
					LayoutNode child = (LayoutNode) children.get(i);
					LayoutBox childBox = child.getBox();
					if (childBox != null) {
						if (first == null) {
							firstTop = childBox.y - childBox.leadingOffset;
							first = child;
						}
						if (!child.isTextPage()) {
							lastFlow = child;
						}
					} else {
						// 没有布局框的子节点直接移除
						size--;
						// Lowering both size and index keeps the loop on the element that moved
						// into the removed slot.
						i--;
						children.remove(child);
					}
				}
				if (size > 0) {
					LayoutNode last = (LayoutNode) children.get(size - 1);
					// Image note content always reports its full range; when the children cover
					// less, the last line is told to show its note marker.
					if (nodeType == ImageNoteType.IMAGE_NOTE_CONTENT && offset >= 0 && length > 0) {
						setBaseOffset(offset);
						setVisibleLength(length);
						contentLength = last.getOffset() + last.getContentLength() - baseOffset;
						if (contentLength < length && last instanceof FloatingTextLine) {
							((FloatingTextLine) last).setShowNote(true);
						}
					} else {
						// Example: first child at offset 100 and last child at 180 with length 20
						// give base offset 100 and visible length 100.
						setBaseOffset(first.getOffset());
						contentLength = last.getOffset() + last.getContentLength() - baseOffset;
						setVisibleLength(contentLength);
					}
					// A block that starts later than its own offset is a continuation, so its top
					// spacing is dropped.
					if (baseOffset > offset && spacing != null) {
						layoutBox.setMarginTop(0);
						spacing.top = 0;
					}
					// A block cut before its end loses bottom spacing and its underline.
					if (baseOffset + visibleLength < offset + length) {
						if (spacing != null) {
							spacing.bottom = 0;
						}
						layoutBox.setMarginBottom(0);
						if (decoration != null) {
							decoration = null;
						}
					}
					layoutBox.setContentWidth(box.width - layoutBox.marginLeft - layoutBox.marginRight - layoutBox.borderLeft
							- layoutBox.borderRight - layoutBox.paddingLeft - layoutBox.paddingRight);
					// The first child's top minus padding, border and margin becomes this box's y.
					layoutBox.setY(firstTop - layoutBox.paddingTop - layoutBox.borderTop - layoutBox.marginTop);
					float contentHeight;
					if (lastFlow != null) {
						LayoutBox lastBox = lastFlow.getBox();
						contentHeight = lastBox.y + lastBox.getHeight() - (box.y + box.marginTop + box.borderTop + box.paddingTop);
					} else {
						contentHeight = 0;
					}
					// A block with no measured content also keeps no vertical margins.
					if (contentHeight == 0) {
						box.marginBottom = 0;
						box.marginTop = 0;
					}
					layoutBox.setContentHeight(contentHeight);
					// Alignment shift and float registration run only when the stage actually
					// changes, so repeated calls do not shift twice.
					if (layoutBox.stage != stage) {
						if (floatAlignment != null) {
							float shift;
							switch (floatAlignment) {
								case BLOCK_RIGHT:
								case FLOAT_RIGHT:
									// Example: available width 600 and box width 400 give a right
									// shift of 200 or a center shift of 100; shifts of 0.1 or less
									// are skipped.
									shift = box.getAvailableWidth() - box.width;
									break;
								case BLOCK_CENTER:
									shift = (box.getAvailableWidth() - box.width) / 2.0F;
									break;
								default:
									shift = 0;
									break;
							}
							if (Math.abs(shift) > 0.1F) {
								shiftBy(shift, 0);
							}
						}
						if (isTextPage()) {
							layoutBox.container.addFloat(floatAlignment, this, layoutBox);
						}
					}
					layoutBox.stage = stage;
					return;
				}
			}
		}
		// Also reached when every child was removed for lacking a box.
		clear();
	}

	/**
	 * owner is assigned after appendChild because that call resets it to null.
	 */
	public void appendAsOwner(PageNode context, BlockNode block, LayoutBox childBox, int offset) {
		appendChild(context, block, childBox, offset);
		this.owner = block;
	}

	/**
	 * Inserts a child block; the page inserts under its own rule, other blocks append.
	 */
	public void placeChild(PageNode context, BlockNode block, LayoutBox childBox, int offset) {
		appendChild(context, block, childBox, offset);
	}

	/**
	 * The offset and length of a block are those of the part laid out on this page.
	 */
	@Override
	public int getOffset() {
		return baseOffset;
	}

	@Override
	public void setOffset(int offset) {
		setBaseOffset(offset);
	}

	@Override
	public int getContentLength() {
		return visibleLength;
	}

	@Override
	public void setContentLength(int length) {
		setVisibleLength(length);
	}

	/**
	 * Appends a child block under the current content and sizes it to the inner width and height.
	 */
	public void appendChild(PageNode context, BlockNode block,	LayoutBox childBox, int offset) {
		block.position =position;
		// Child blocks take this block's position and the configured default line height.
		block.lineHeight = AppConfig2.defaultLineHeight;
		owner = null;
		if (this.children.size() == 0) {
			// Spacing setup only runs for the first child: a continuation drops its top gap, and
			// otherwise a block that is not first in its container and not a DIV_BLOCK gets a gap
			// of font size times base font size.
			if (!isAtOrBefore(offset)) {
				if (null != spacing) {
					this.box.setMarginTop(0);
					spacing.top = 0;
				}
			}else if(null==spacing && !box.container.isFirstChild(this)&& nodeType!=ImageNoteType.DIV_BLOCK){
				FontSize fs = (FontSize) textStyle.getFontSize();
				float emSize = (Float) textStyle.getBaseFontSize().getValue();
				float space=fs.getNumber()*emSize;
				spacing=new Margins(true);
				spacing.setMargins(0, space, 0, 0);
				box.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom);
			}
			if(nodeType == ImageNoteType.OLD_IMAGE_NOTE||nodeType == ImageNoteType.NEW_IMAGE_NOTE){
				float emSize=Resource.getSize("default_font_height");
				float floatSpace;
				float bottomSpace;
				if(floatAlignment==ImageAlignment.FLOAT_LEFT){
					if(null==spacing)
						spacing=new Margins(true);
					floatSpace=Resource.getSize("float_left_space")*emSize;
					bottomSpace=emSize*Resource.getSize("float_bottom_space");
					spacing.setTop(floatSpace);
					spacing.setBottom(bottomSpace);
					this.box.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom);
					this.box.setWidth(this.box.width+floatSpace);
				}else if(floatAlignment==ImageAlignment.FLOAT_RIGHT){
					if(null==spacing)
						spacing=new Margins(true);
					floatSpace=Resource.getSize("float_left_space")*emSize;
					bottomSpace=emSize*Resource.getSize("float_bottom_space");
					spacing.setLeft(floatSpace);
					spacing.setBottom(bottomSpace);
					this.box.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom);
					this.box.setWidth(this.box.width+floatSpace);
				}
			}
		}
		children.add(block);
		float left = this.box.x + this.box.marginLeft + this.box.borderLeft
				+ this.box.paddingLeft;
		// The child goes directly under the content height measured so far.
		float top = this.box.y + this.box.marginTop + this.box.borderTop
				+ this.box.paddingTop + this.box.getContentHeight();
		float width = this.box.width - this.box.marginLeft - this.box.marginRight -this.box.borderLeft - this.box.borderRight -this.box.paddingLeft - this.box.paddingRight;
		float right = (this.box.x + this.box.width);
		if (left > right) {
			left = right - 0.01F;
			width = 0.01F;
		} else if (width < 0) {
			width = 0.01F;
		}
		childBox.setX(left);
		childBox.setY(top);
		childBox.container = this;
		float exHeight= this.box.height - this.box.marginTop  -this.box.marginBottom - this.box.borderTop  -this.box.borderBottom - this.box.paddingTop -  this.box.paddingBottom;
		// Inner width is passed as both limit and preferred width, so only the child's own width
		// settings can make it narrower.
		block.computeSize(childBox, width,width,exHeight,exHeight);
	}
	public void setWidth(Length width) {
		this.width=width;
	}
	public void setMaxWidth(Length maxWidth) {
		this.maxWidth=maxWidth;
	}
	/**
	 * Annotations added here become regions of the child box at draw time; trailing ones go to the
	 * page root's background regions.
	 */
	public void addAnnotation(RegionAnnotation annotation) {
		if (annotationsBefore == null)
			annotationsBefore = new ArrayList();
		annotationsBefore.add(annotation);
	}

	public void setOutline(BorderBox outline) {
		this.outline=outline;
	}
	public void setBorder(BorderBox border) {
		this.border=border;
	}
	public void setDecoration(BorderSide decoration) {
		this.decoration=decoration;
	}
	/**
	 * Draws nothing beyond the base when no characters are visible; otherwise works on the box
	 * minus its margins and the bottom space.
	 */
	@Override
	public void drawNode(PageNode context, LayoutBox childBox, RenderContext renderContext) {
		drawBase( context, childBox, renderContext);
		if (childBox != null && visibleLength > 0) {
			float param = getBottomSpace();
			float left = childBox.x + childBox.marginLeft;
			float top = childBox.y + childBox.marginTop;
			float right = childBox.x + childBox.getWidth()- childBox.marginRight;
			float bottom = childBox.y+ childBox.getHeight()- childBox.marginBottom- param;
			LayoutBox root= context.box;
			if (annotationsBefore != null&& annotationsBefore.size() > 0) {
				for (RegionAnnotation annotation : (List<RegionAnnotation>) annotationsBefore) {
					childBox.addRegions(annotation.getRegions(getImages()));
				}
			}
			float borderWidth=0;
			// 圆角半径不超过高度的一半
			if (borderRadius > 0) {
				float height=(bottom-top)/2;
				if(borderRadius>height)
					borderRadius=height;
			}
			if (null != this.outline) {
				borderWidth=this.outline.getWidth();
				this.outline.setCoords(left, top, right, bottom);
				childBox.addRenderable(new BorderDecoration(this.outline));
			}
			// The border sits inside the outline by the outline's width.
			if (null != this.border) {
				border.setRadius(borderRadius);
				this.border.setCoords(left+borderWidth, top+borderWidth, right-borderWidth,bottom-borderWidth);
				childBox.addRenderable(new BorderDecoration(this.border));
			}
			if(null!=decoration){
				float fontSize=(Float) textStyle.getBaseFontSize().getValue();
				float lineEm =(Float)textStyle.getLineHeight().getValue();
				// The underline drops below the bottom by the extra line spacing times the base
				// font size times the title line-space factor.
				float extraGap=((Float)textStyle.getLineSpacing().getValue()*lineEm-1)*fontSize*Resource.getExtraTitleLineSpace();
				float lineY=extraGap+bottom;
				decoration.setCoords(left, lineY, right, lineY);
				childBox.addRenderable(new LinePainter(decoration,true));
			}
			if (annotationsAfter != null&& annotationsAfter.size() > 0) {
				for (RegionAnnotation annotation : (List<RegionAnnotation>) annotationsAfter) {
					root.addBackgroundRegions(annotation.getRegions(getImages()));
				}
			}
			if (background != null&& background.getLocalPath() != null) {
				com.neusoft.html.elements.support.render.BackgroundImage backgroundImage = new com.neusoft.html.elements.support.render.BackgroundImage(
						background.getLocalPath(), background
								.getScaleType(), background
								.getPosition(),
						(int) (right - left),
						(int) (bottom - top), (int) left,
						(int) top);
				// Background size is a percent of the drawn area or pixels; -1 means unset.
				Length bgWidth = background.getWidthLength();
				Length bgHeight = background.getHeightLength();
				float bgW = -1;
				float bgH = -1;
				try {
					if (bgWidth != null) {
						if ("%".equals(bgWidth.getUnit())) {
							bgW = bgWidth.getValue()
									* backgroundImage.width / 100;
						} else if ("px".equals(bgWidth.getUnit())) {
							bgW = bgWidth.getValue();
						}
					}
					if (bgHeight != null) {
						if ("%".equals(bgHeight.getUnit())) {
							bgH = bgHeight.getValue()
									* backgroundImage.height / 100;
						} else if ("px".equals(bgHeight
								.getUnit())) {
							bgH = bgHeight.getValue();
						}
					}
				} catch (Exception e) {
					// Only the width falls back to unset if reading the lengths fails.
					bgW = -1;
				}
				backgroundImage.setBackgroundStyle(
						background.getRepeat(), (int) bgW,
						(int) bgH,
						borderRadius);
				childBox
						.addBackground(backgroundImage);
				context.addImageSource(background.getLocalPath());
			}
			if (color != null && color.length() > 0) {
				// -1 from parsing is taken as failure and no fill is drawn.
				int color = CssValues.parseColor(this.color, -1);
				if (color != -1) {
					RoundRectShape rr = new RoundRectShape(
							left, top, right, bottom,
							color);
					rr.setRadius(borderRadius);
					// The fill goes to the page root's background rather than this box.
					root.addBackground(rr);
				}
			}
		}
	}

	public void addTrailingAnnotation(
			RegionAnnotation annotation) {
		if (annotationsAfter == null)
			annotationsAfter = new ArrayList();
		annotationsAfter
				.add(annotation);
	}
	public void setColor(String color) {
		this.color=color;
	}
	public void setLabel(String label) {
		this.label=label;
	}
	public void setReversed(boolean enabled) {
		this.reversed=enabled;
	}
	/**
	 * True when a child starting at nodeOffset begins at or before this block, meaning the block's
	 * start is on this page.
	 */
	public boolean isAtOrBefore(int nodeOffset) {
		return  nodeOffset<= this.offset;
	}
	/**
	 * True when nodeOffset is exactly one past the block's last character.
	 */
	public boolean isAtEnd(int nodeOffset){
		return nodeOffset==this.offset+length;
	}
	@Override
	public void clear() {
		// Top is set to zero on the Margins object itself before the reference is dropped, so
		// other holders of that object see the change.
		if (null != spacing) {
			spacing.top = 0;
		}
		super.clear();
		this.border=null;
		this.spacing=null;
		this.lastFloat=null;
		this.textStyle=null;
		this.decoration=null;
		if(floatRegions!=null){
			floatRegions.clear();
			floatRegions=null;
		}
		if(pendingNodes!=null){
			pendingNodes.clear();
			pendingNodes=null;
		}
		if(annotationsAfter!=null)
			annotationsAfter.clear();
		annotationsAfter=null;
		if(annotationsBefore!=null)
			annotationsBefore.clear();
		annotationsBefore=null;
	}

	public void setHidden(boolean hidden) {
		this.hidden=hidden;
	}
	public void setKeepInline(boolean keep) {
		this.keepInline=keep;
	}
	public void setScaleEnabled(boolean scaleEnabled) {
		this.scaleEnabled=scaleEnabled;
	}
	public void setExpandable(boolean expandable) {
		this.expandable=expandable;
	}
	public BlockNode(BlockNode parent, LayoutBox box) {
		super(box);
		this.parent = parent;
	}
	public void setInlineNote(boolean b) {
		this.inlineNote=b;
	}
	/**
	 * Blocks never report themselves as collapsible.
	 */
	public boolean isCollapsible() {
		return false;
	}
	public boolean getReversed() {
		return this.reversed;
	}
	public boolean getHidden() {
		return this.hidden;
	}
	public boolean getKeepInline() {
		return this.keepInline;
	}
	/**
	 * Restores four flags to their defaults; reversed keeps its value.
	 */
	public void resetFlags() {
		this.scaleEnabled=true;
		this.expandable=true;
		hidden =false;
		keepInline =false;
	}
	public Margins getSpacing() {
		return spacing;
	}
	public String getLabel(){return this.label;}
	public ImageNoteType getNodeType() {
		return nodeType;
	}
	public boolean isImageNoteContent() {
		return nodeType==ImageNoteType.IMAGE_NOTE_CONTENT;
	}
}
