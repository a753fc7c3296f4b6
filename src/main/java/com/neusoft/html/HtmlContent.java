/*
 * Holds one laid-out page of HTML content: its content elements, the layout nodes and offset
 * ranges kept for each element, image lists, and styled render contexts whose font paints can be
 * re-applied after a setting changes. The central path is transformOffset. It maps between content
 * offsets and display offsets by walking elements in list order, searching each element's layout
 * trees depth-first with findLayoutByOffset or findLayoutByDisplay, and shifting by the matched
 * node's offset difference. Both directions clamp against baseOffset, with contentLength bounding
 * the content side and mebContentLength bounding the display side. clear and clearLists set the
 * collections to null, so they end the page's use.
 */
package com.neusoft.html;

import com.neusoft.graphics.FontPaint;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.PageContent;
import com.neusoft.html.elements.special.BlockElement;
import com.neusoft.html.elements.special.ContentElement;
import com.neusoft.html.elements.special.ImageElement;
import com.neusoft.html.elements.special.InlineElement;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HtmlContent implements PageContent, HtmlModel {
	/**
	 * Holds ContentElement objects. findElement and transformOffset scan them in list order, so
	 * the order decides which element is matched first.
	 */
	public List elements = new ArrayList();
	public List lines; 
	/**
	 * Maps each ContentElement to a List of root LayoutNode trees, which transformOffset searches.
	 */
	public HashMap layoutsByElement = new HashMap(); 
	/**
	 * Length on the content side. Converting to display treats [baseOffset, baseOffset +
	 * contentLength) as in range, and converting back returns baseOffset + contentLength past the
	 * display end.
	 */
	public int contentLength;
	/**
	 * Maps each ContentElement to a List of OffsetRange searched by findRange. clearRanges empties
	 * the map, while clear also sets it to null.
	 */
	public HashMap rangesByElement = new HashMap();
	private List commonImages = new ArrayList();
	public List htmlImages = new ArrayList();
	/**
	 * Entries are cast to RenderContext by the reset methods, which skip any entry whose textPaint
	 * is null.
	 */
	public List styledNodes = new ArrayList();
	private String htmlSource = null;
	
	/**
	 * 本页内容的起始偏移
	 */
	public int baseOffset = 0;  

	/**
	 * 正文的总长度
	 */
	public int mebContentLength = 0;  
	/**页面的额外title**/
	public String extraTitle = null;  
	
	/**此页是否存在页面图片**/
	public boolean pageImage = false;  
	/**是否需要重新设置颜色**/
	private boolean colorDirty = false;
	/** 此页是否需要重新加载 **/
	private boolean dirty = false;
	
	/**分部边界偏移，小于0表示不分部**/
	private int partBoundary = -1;
	
	/**大于0时，偏移999998映射到分部边界**/
	private int specialPosition = -1;
	

	/**
	 * Sets baseOffset, the lower clamp that every transformOffset result respects in both
	 * directions.
	 */
	public void setOffset(int innerOffset) {
		baseOffset = innerOffset;
	}

	@Override
	public void addCommonImage(Image image) {
		// Null images are dropped, so the list holds only real entries; addHtmlImage does the
		// same.
		if(image != null){
			commonImages.add(image);
		}
	}

	@Override
	public void addHtmlImage(ImageElement image) {
		if(image != null){
			htmlImages.add(image);
		}
	}

	/**
	 * Only stores the body string. The lists start empty and lines is left null.
	 */
	public HtmlContent(String bodyString){
		super();
		htmlSource = bodyString;
	}
	
	/**
	 * 重置所有节点的颜色
	 * 
	 */
	public void resetColorState() {
		if (styledNodes != null) {
			Iterator iterator = styledNodes.iterator();
			while (iterator.hasNext()) {
				RenderContext node = (RenderContext) iterator.next();
				FontPaint fontPaint = node.textPaint;
				if(fontPaint==null){
					continue;
				}
				// Passes the paint's own fontColor back through setFontColor, so the stored color
				// is applied again rather than a new one chosen.
				fontPaint.setFontColor(fontPaint.fontColor);
			}
		}
		// Cleared even when styledNodes is null, so isColorDirty reads false after any call.
		colorDirty = false;
	}
	
	/**
	 * Hands each styled node that has a paint to FontFactory.resetFontSize. resetFontFamilies and
	 * resetFontBases run the same loop with their own FontFactory call.
	 */
	public void resetFontSizes(){
		if (styledNodes != null) {
			Iterator iterator = styledNodes.iterator();
			while (iterator.hasNext()) {
				RenderContext node = (RenderContext) iterator.next();
				if(node.textPaint==null){
					continue;
				}
				FontFactory.resetFontSize(node);
			}
		}
	}
	
	public void resetFontFamilies(){
		if (styledNodes != null) {
			Iterator iterator = styledNodes.iterator();
			while (iterator.hasNext()) {
				RenderContext node = (RenderContext) iterator.next();
				if(node.textPaint==null){
					continue;
				}
				FontFactory.resetFontFamily(node);
			}
		}
	}
	
	public void resetFontBases() {
		if (styledNodes != null) {
			Iterator iterator = styledNodes.iterator();
			while (iterator.hasNext()) {
				RenderContext node = (RenderContext) iterator.next();
				if(node.textPaint==null){
					continue;
				}
				FontFactory.resetFontBase(node);
			}
		}
	}
	
	/**
	 * Depth-first search that returns the deepest node whose span [displayOffset, displayOffset +
	 * displayLength) holds the target. It returns the node itself when no child holds the target
	 * and null when the target is outside the node. The first matching child wins, and a
	 * zero-length node never matches. Example: with a parent spanning 0..20 and children spanning
	 * 0..10 and 10..20, a target of 12 returns the second child.
	 */
	private LayoutNode findLayoutByDisplay(LayoutNode node, int displayOffset){
		int offset = node.getDisplayOffset();
		int length = node.getDisplayLength();
		if (offset <= displayOffset) {
			if (offset + length > displayOffset) {
				LayoutNode result = null;
				List childrenNode = node.getChildren();
				if (childrenNode!= null && childrenNode.size() > 0) {
					
					Iterator iterator = childrenNode.iterator();
					while(iterator.hasNext()) {
						LayoutNode child = (LayoutNode) iterator.next();
						result = findLayoutByDisplay(child, displayOffset);
						if(result != null) {
							break;
						}
					}
				}
				if (result == null) {
					result = node;
				}
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Same search as findLayoutByDisplay, but over content offsets and getContentLength.
	 */
	private LayoutNode findLayoutByOffset(LayoutNode node, int offset){
		int elementOffset = node.getOffset();
		int length = node.getContentLength();
		if (elementOffset <= offset) {
			if (elementOffset + length > offset) {
				LayoutNode result = null;
				List childrenNode = node.getChildren();
				if ( childrenNode != null   && childrenNode.size() > 0) {
					Iterator iterator = childrenNode.iterator();
					while(iterator.hasNext()) {
						LayoutNode child = (LayoutNode) iterator.next();
						result = findLayoutByOffset(child, offset);
						if(result != null) {
							break;
						}
					}
				}
				if (result == null) {
					result = node;
				}
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Forwards returns the first element whose end (offset + length) exceeds offset. Backwards
	 * returns the last element starting strictly before offset. Example with elements [0,10) and
	 * [10,25): forwards 10 gives the second, backwards 10 gives the first, and backwards 0 gives
	 * null.
	 */
	public ContentElement findElement(boolean forwards, int offset) {
		if (forwards) {
			Iterator EIterator = elements.iterator();
			while (EIterator.hasNext()) {
				ContentElement cur = (ContentElement) EIterator.next();
				if (cur.getOffset() + cur.getContentLength() > offset) {
					return cur;
				}
			}
		} else {
			for (int i = elements.size() - 1; i >= 0; i--) {
				ContentElement cur = (ContentElement) elements.get(i);
				if (cur.getOffset() < offset) {
					return (ContentElement) elements.get(i);
				}
			}
		}
		return null;
	}

	public List getRanges(ContentElement element) {
		return (List) rangesByElement.get(element);
	}

	/**
	 * Forwards returns the first range whose end exceeds offset, or null if there is none. A
	 * missing or empty list gives null in both directions.
	 */
	public OffsetRange findRange(ContentElement element, boolean forwards,
			int offset) {
		List list = (List) rangesByElement.get(element);
		if (list == null) {
			return null;
		}
		int length = list.size();
		if (length == 0) {
			return null;
		}
		OffsetRange result;
		if (forwards) {
			Iterator rIterator = list.iterator();
			while (rIterator.hasNext()) {
				OffsetRange cur = (OffsetRange) rIterator.next();
				if (cur.end > offset) {
					return cur;
				}
			}
		} else {
			// Example with ranges [0,10) complete and [10,20) incomplete: offset 15 gives [10,20),
			// offset 25 gives null because the incomplete range ends before 25, and offset 5 gives
			// [0,10).
			for (int i = length - 1; i >= 0; i--) {
				result = (OffsetRange) list.get(i);
				if (result.start < offset) {
					if (!result.complete) {
						if (result.end >= offset) {
							return result;
						} else {
							return null;
						}
					}
					return result;
				}
			}
			// Reached when no range starts before offset; the first range is returned instead of
			// null.
			return (OffsetRange) list.get(0);
		}
		return null;
	}
	
	@Override
	public void clear() {
		clearLists();
		if (htmlImages != null) {
			htmlImages.clear();
			htmlImages = null;
		}
		
		if (rangesByElement != null) {
			rangesByElement.clear();
		}
		rangesByElement = null;
	}
	
	/**
	 * Synchronized on this. The null checks make a second call a no-op.
	 */
	public synchronized void clearLists(){
		if (elements != null) {
			elements.clear();
			elements = null;
		}
		if (layoutsByElement != null) {
			layoutsByElement.clear();
			layoutsByElement = null;
		}
	}
	
	/**
	 * Empties the ranges but keeps the map, unlike clear.
	 */
	public void clearRanges(){
		if (rangesByElement != null) {
			rangesByElement.clear();
		}
	}
	public void setPartBoundary(int partBoundary) {
		this.partBoundary = partBoundary;
	}
	
	public int getPartBoundary() {
		return partBoundary;
	}
	
	@Override
	public List getCommonImageList() {
		return commonImages;
	}

	@Override
	public int getContentLength() {
		return contentLength;
	}

	@Override
	public String getExtraTitle() {
		return extraTitle;
	}

	@Override
	public List getHtmlImageList() {
		return htmlImages;
	}

	@Override
	public int getMebContentLen() {
		return mebContentLength;
	}

	@Override
	public boolean hasPageImage() {
		return pageImage;
	}

	@Override
	public boolean isColorDirty() {
		return colorDirty;
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public boolean isInTheSamePart(int offset, int end) {
		if (partBoundary >= 0) {
			// Example with partBoundary 50: (10, 50) is true, (50, 51) is false, and (51, 90) is
			// true. A negative boundary always gives true.
			if( (offset <= partBoundary && end <= partBoundary) || (offset>partBoundary && end>partBoundary) ){
				return true;
			}else{
				return false;
			}
		}
		return true;
	}

	@Override
	public void setIsColorDirty(boolean colorDirty) {
		this.colorDirty = colorDirty;
	}

	@Override
	public void setIsDirty(boolean dirty) {
		this.dirty = dirty;
		// Only true touches the elements, clearing each one's laid-out flag. Passing false leaves
		// those flags as they are.
		if (dirty) {
			if (elements != null) {
				for (ContentElement e : (List<ContentElement>) elements) {
					e.setLaidOut(false);
				}
			}
		}
	}

	@Override
	public int transformOffset(int offset, boolean toViewPoint) {
		if (toViewPoint) {
			if (offset < baseOffset) {
				return baseOffset;
			}
			if (offset < (baseOffset + this.contentLength)) {
				int result = offset;
				Iterator eIterator = elements.iterator();
				while (eIterator.hasNext()) {
					ContentElement element = (ContentElement) eIterator.next();
					boolean flag = false;
					List nodes = (List) this.layoutsByElement.get(element);
					if (nodes != null ) {
						Iterator nodeIterator = nodes.iterator();
						while (nodeIterator.hasNext()) {
							LayoutNode child = (LayoutNode) nodeIterator.next();
							LayoutNode node = findLayoutByOffset(child, offset);
							if (node != null) {
								flag = true;
								// A block with zero display length collapses to its display start;
								// otherwise the offset shifts by the node's delta. Example: for a
								// node at content 100 and display 80, content 105 maps to 85.
								if(node instanceof BlockElement) {
									if (node.getDisplayLength()==0) {
										result = node.getDisplayOffset();
									} else {
										result = offset - node.getOffset() + node.getDisplayOffset();
									}
								} else if ((node instanceof ImageElement) || (node instanceof InlineElement)) {
									result = node.getDisplayOffset();
								}else {
									result = offset - node.getOffset() + node.getDisplayOffset();
								}
								break;
							} else {
								continue;
							}
						}
					}
					// Stops at the first element with a matching node. If nothing matches, result
					// keeps the input offset before clamping.
					if (flag) {
						break;
					}
				}
				// Clamps the result into [baseOffset, baseOffset + mebContentLength].
				if (result < baseOffset) {
					result = baseOffset;
				} else if( result >this.mebContentLength + baseOffset) { 
					result =this.mebContentLength + baseOffset;
				}
				return result;
			} else {
				return this.mebContentLength + baseOffset;
			}
		}else{
			if (offset < baseOffset) {
				return baseOffset;
			}
			// Checked before the range test, so this mapping applies whatever mebContentLength is.
			if(specialPosition > 0 && offset== 999998) {
				return partBoundary;
			}
			if (offset < (baseOffset +  this.mebContentLength)) {
				int result = offset;
				Iterator eIterator = elements.iterator();
				while (eIterator.hasNext()) {
					ContentElement element = (ContentElement) eIterator.next();
					List nodes = (List) this.layoutsByElement
							.get(element);
					if (nodes != null ) {
						Iterator nodeIterator = nodes.iterator();
						while (nodeIterator.hasNext()) {
							LayoutNode child = (LayoutNode) nodeIterator.next();
							LayoutNode node = findLayoutByDisplay(child, offset);
							if (node != null) {
								if(node instanceof BlockElement) {
									// Reverse shift. Example: for a node at content 100 and
									// display 80, display 85 maps back to content 105.
									result =  offset + node.getOffset() - node.getDisplayOffset();
								} else if ((node instanceof ImageElement) || (node instanceof InlineElement)) {
									// Images and inline elements map back to their content start.
									result = node.getOffset();
								}else {
									result = offset + node.getOffset() - node.getDisplayOffset();
								}
								break;
							} else {
								continue;
							}
						}
					}
				}
				return result;
			} else {
				return contentLength + baseOffset;
			}
		}
	}

	/**
	 * Shown code only tests whether this is greater than 0.
	 */
	public void setSpecialPosition(int specialPosition) {
		this.specialPosition = specialPosition;
	}
}
