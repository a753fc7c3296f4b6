package com.neusoft.html.layout.nodes.imagenote;

import android.graphics.RectF;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.Resource;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.elements.support.css.ImageNoteType;
import com.neusoft.html.elements.support.css.Margins;
import com.neusoft.html.elements.support.font.FontSize;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockNode;
import com.neusoft.html.layout.nodes.FloatingTextLine;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.context.RenderContext;

import java.util.List;

/**
 * Lays out an image note. Text lines are stacked top to bottom by placeChild, block children are
 * placed side by side by appendChild, and applyLayout sizes the block and aligns what it holds.
 */
public class ImageNoteBlock extends ImageNoteContainer{
	private float maxItemHeight = 0;
	private ImageAlignment align = null;
	/**
	 * Despite the name this is a horizontal span: from this block's content left edge to the right
	 * edge of the last non-float child counted in selectChild. applyLayout centers children
	 * against it, so it is only meaningful after selectChild has run.
	 */
	private float contentHeight = 0.0F;
	
	public ImageNoteBlock(BlockNode parent, LayoutBox layoutBox, int offset, int length) {
		super(parent, layoutBox, offset, length);
	}
	
	/**
     * Selects the next child to lay out and updates this block's size from it.
     *
     * @param markupDoc The page being laid out.
     *
     * @return The next child to lay out, or null if there is none.
     */
	@Override
	public LayoutNode selectChild(PageNode markupDoc, boolean renderImages, boolean showAltText) {

		int childCount;
		LayoutNode result = null;

		if (children != null) {
			childCount = children.size();
			if (childCount > 0) {
				// When reversed, the last child is taken instead of the first.
				if (reversed == true) {
					result = (LayoutNode) children.get(childCount - 1);
				} else {
					result = (LayoutNode) children.get(0);
				}

				LayoutBox layoutBox = result.getLayoutBox();
				if (layoutBox != null) {
					LayoutStage layoutStage = layoutBox.stage;
					// initialize a block and all contained children
					if (renderImages == true && LayoutStage.NONE == layoutStage) {
						// Runs only for a child still at stage NONE. applyLayout then moves it to
						// STAGE1, so a repeated call for the same child skips this setup.
						if (result instanceof FloatingTextLine) {
							if (layoutBox.alignment == ImageAlignment.NORMAL) {
								// A normally aligned text line becomes left-aligned when alt text
								// is shown and the block is not kept inline.
								if ((showAltText == true) && (keepInline == false)) {
									layoutBox.alignment = ImageAlignment.LEFT;
								}
							}
							
						} else if (result instanceof BlockNode) {
							((BlockNode)result).selectChild(markupDoc, renderImages, showAltText);
						}
						result.applyLayout(markupDoc, layoutBox, LayoutStage.STAGE1, result.getRenderContext());
					}
					// account for each laid out child only once
					if (result != lastFloat && layoutBox.stage != LayoutStage.NONE) {
						if (!result.isFloat()) {
							float h = result.getLayoutBox().getHeight();
							if (maxItemHeight < h) {
								maxItemHeight = h;
							}

							// The child's right edge minus this block's content left edge. For
							// example, a child at x 120 with width 50 in a block at x 10 with
							// margin 5, border 1 and padding 4 gives 170 - 20 = 150.
							contentHeight = layoutBox.x + layoutBox.getWidth() - (this.box.x + this.box.marginLeft + this.box.borderLeft + this.box.paddingLeft);
							this.box.setContentWidth(contentHeight);
							// Used height is the tallest child so far, not a sum, because the
							// children sit side by side.
							this.box.setContentHeight(maxItemHeight);
						}
						// Remembering the child keeps repeated calls for it from counting it
						// again.
						lastFloat = result;
					}
				}
			}
		}
		return result;
	}
	
	/**
     * Appends a child FloatingTextLine node to this container, placing it below the content already laid out.
     *
     * @param newChild The child to append.
     * @param firstChildLayoutBox The layout box of the new child.
     */
	@Override
	public void placeChild(PageNode markupDoc, LayoutBox layoutBox, RenderContext resourceHandler, LayoutNode lastNode, FloatingTextLine newChild, LayoutBox firstChildLayoutBox, boolean isRtl) {
        float myX, myY;
        float myWidth;

        float desiredY;
        // the number of child nodes
        int childCount = 0;
        boolean firstChild = true;
		float scale = resourceHandler.getBaseFontSize().number;
		float borleftWidth = this.box.x + this.box.marginLeft + this.box.borderLeft + this.box.paddingLeft;
		desiredY = this.box.y;
		// if there are already child nodes in this container
		if (children != null) {
			childCount = children.size();
			if (childCount > 0) {
				LayoutNode lastChild = (LayoutNode) children.get(childCount - 1);
				// continue below the content already laid out
				desiredY = layoutBox.contentHeight + (layoutBox.y + layoutBox.marginTop + layoutBox.borderTop + layoutBox.paddingTop);
				firstChild = false;
				// A line that follows a non-text child counts as a paragraph start and gets the
				// indent.
				if (!(lastChild instanceof FloatingTextLine)) {
					firstChild = true;
				}
			}
		}
		
		if (childCount == 0) {
			// The first line gets a top margin of one scaled font size, but only when the
			// container already has content above this block.
			if ((spacing == null) && (this.box.container.getLayoutBox().contentHeight > 0)) {
				float fontSize = ((FontSize) textStyle.getFontSize()).getNumber() * scale;
				spacing = new Margins(true);
				spacing.setMargins(0, fontSize, 0, 0);
				this.box.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom);
			}
			// A first line that starts after this block's start continues earlier text, so no top
			// margin is kept.
			if (isAtOrBefore(newChild.getOffset()) != true && spacing != null) {
				this.box.setMarginTop(0);
				spacing.top = 0;
			}
			myY = desiredY + (this.box.marginTop + this.box.borderTop + this.box.paddingTop);
		} else {
			myY = desiredY;
		}

		// Indent the first line of a paragraph
		if (scaleEnabled && firstChild && !isRtl) {
			newChild.leftOffset = resourceHandler.getIndent().number * lineHeight;
		}

		// Extra spacing below the line from line height and line spacing, scaled for this document.
		float borleft = resourceHandler.getLineHeight().number;
		float borRight = resourceHandler.getLineSpacing().number;
		// For example, line height 1.5 and line spacing 1.2 at scale 2 give (1.8 - 1) * 2 = 1.6. A
		// product below 1 is clamped to 0.
		float newChildPadding = ((borRight * borleft)-1) * scale;
		if (newChildPadding < 0)
			newChildPadding = 0;

		myX = borleftWidth;
		float rightEdge = this.box.x + this.box.width;
		myWidth = this.box.width - this.box.marginLeft - this.box.marginRight - this.box.borderLeft - this.box.borderRight - this.box.paddingLeft - this.box.paddingRight;
		// Keeps the width positive. A start past the right edge becomes a 0.01-wide line just
		// inside that edge.
		if (myX > rightEdge) {
			myX = rightEdge - .01f;
			myWidth = .01f;
		} else if (myWidth < 0) {
			myWidth = 0.01F;
		}
		// Floats near this block can narrow the line or push it down.
		if (isFloat() || owner != null) {
			float rightOffset = myX + myWidth;
			RectF fr = findFreeArea(myX, rightOffset, myY, 0, true);
			if (fr != null) {
				// move the line below any float in the way
				this.box.contentHeight += fr.top - myY;
				myY = fr.top;
				
				// save the inset info for use with line-wrapping
				newChild.leftInset = fr.left - myX;
				newChild.rightInset = rightOffset - fr.right;
			}
		}
		
		// set offset info
		firstChildLayoutBox.setPosition(position);
		firstChildLayoutBox.setWidth(myWidth);
		firstChildLayoutBox.setX(myX);
		firstChildLayoutBox.setY(myY);
		firstChildLayoutBox.setMarginBottom(newChildPadding);

		newChild.setStyleContext(resourceHandler);
		children.add(newChild);
		
		
		// On a paginated page, a line starting below the page bottom flags overflow and drops its
		// bottom spacing. Note content and new notes never trigger this.
		if ((markupDoc.isPaginated()) && (myY > markupDoc.bottomLimit) && (nodeType != ImageNoteType.IMAGE_NOTE_CONTENT)&& (nodeType != ImageNoteType.NEW_IMAGE_NOTE)) {
			markupDoc.setOverflow(true);
			firstChildLayoutBox.setMarginBottom(0);
		}
	}
	
	 /**
     * Finishes the layout of this block: drops children without a layout box, sets the text range,
     * the margins and the size of the block, and aligns the children.
     *
     * @param markupDoc The page being laid out.
     * @param dominantLayoutBox The layout box of this block.
     * @param layoutStage The stage the layout box is set to.
     */
    @Override
    public void applyLayout(PageNode markupDoc, LayoutBox dominantLayoutBox, LayoutStage layoutStage, RenderContext resourceHandler) {
        LayoutNode lastNode;
        LayoutNode firstNode;
        float yOffset = 0.0F;
        int childCount;

        // Recomputed from zero on every call. Floats do not count toward it.
        maxItemHeight = 0;
        if (dominantLayoutBox != null) {
            if (children != null) {
                childCount = children.size();
                if (childCount > 0) {
                    firstNode = null;
                    for (int i = 0; i < childCount; i++) {
                        LayoutNode child = (LayoutNode) children.get(i);

                        LayoutBox layoutBox = child.getLayoutBox();
                        if (layoutBox != null) {
                            if (firstNode == null) {
                                // The block is later placed relative to the first child that has a
                                // layout box, minus that child's offsetY.
                                yOffset = layoutBox.y;
                                yOffset -= layoutBox.leadingOffset;
                                firstNode = child;
                            }
                            if (child.isFloat() != true) {
                                float itemHeight = layoutBox.getHeight();
                                if (maxItemHeight < itemHeight) {
                                    maxItemHeight = itemHeight;
                                }
                            }
                        } else {
                            // Children without a layout box are removed. The index and count step
                            // back so the next child is not skipped.
                            childCount--;
                            i--;
                            children.remove(child);
                        }
                    }
                    if (childCount > 0) {
                        lastNode = (LayoutNode) children.get(childCount - 1);
                        // set the text range covered by this block
                        if (offset >= 0 && length > 0) {
                            // A lone child in a block with a text range is centered.
                            if (childCount == 1) {
                                if (lastNode.getLayoutBox() != null) {
                                	lastNode.getLayoutBox().setAlignment(ImageAlignment.CENTER);
                                }
                            }
                            setBaseOffset(this.offset);
                            setVisibleLength(length);
                            contentLength = (lastNode.getOffset() + lastNode.getContentLength()) - baseOffset;
                            // If fewer characters were laid out than the block's length, the last
                            // text line is marked as continued.
                            if (contentLength < length) {
                                if (lastNode instanceof FloatingTextLine) {
                                    ((FloatingTextLine) lastNode).setShowNote(true);
                                }
                            }
                        } else {
                            setBaseOffset(firstNode.getOffset());
                            contentLength = (lastNode.getOffset() + lastNode.getContentLength()) - baseOffset;
                            setVisibleLength(contentLength);
                        }
                        // When baseOffset is past this block's offset, the leading top margin is
                        // dropped.
                        if (baseOffset > offset) {
                            if (spacing != null) {
                            	dominantLayoutBox.setMarginTop(0);
                                spacing.top = 0;
                            }
                        }
                        // When the laid-out text, plus trailing space, ends before the block's
                        // range does, the bottom margin and the decoration are dropped.
                        if ((baseOffset + visibleLength) < (offset + length)) {
                            if (spacing != null) {
                                spacing.bottom = 0;
                            }
                            dominantLayoutBox.setMarginBottom(0);
                            if (decoration != null) {
                                decoration = null;
                            }
                        }
                        // calculate ImageNoteBlock pure content width.
                        float blockContentWidth = this.box.width - dominantLayoutBox.marginLeft - dominantLayoutBox.marginRight - dominantLayoutBox.borderLeft - dominantLayoutBox.borderRight - dominantLayoutBox.paddingLeft - dominantLayoutBox.paddingRight;
                        dominantLayoutBox.setContentWidth(blockContentWidth);
                        // place the block above its first child
                        dominantLayoutBox.setY( yOffset - dominantLayoutBox.paddingTop - dominantLayoutBox.borderTop - dominantLayoutBox.marginTop);
                        
                        // A block whose children have no height takes no vertical space.
                        if (maxItemHeight == 0) {
                        	this.box.marginBottom = 0;
                        	this.box.marginTop = 0;
                        }
                        dominantLayoutBox.setContentHeight( maxItemHeight);
                        // Alignment and reflow happen only when the stage changes, so repeated
                        // calls at the same stage do not shift the children twice. Alignment needs
                        // setAlign to have been called, and it is skipped when only measuring.
                        if (dominantLayoutBox.stage != layoutStage) {
                            if(this.box != null && this.align != null && (markupDoc.dryRun != true)) {
                            	if (children != null && 0 < children.size())
                            	{
                            		// Half the spare width, never negative. For example, used
                            		// width 300 and span 200 give an offset of 50.
                            		float diff = (this.box.contentWidth - this.contentHeight)/2;
                            		if (diff < 0.0F) {
                            			diff = 0.0F;
                            		}
                            		switch(this.align) {	
                            		case CENTER:
                            			for (LayoutNode child : (List<LayoutNode>) children) {
                            				// Half the height difference centers each child
                            				// vertically within the tallest one.
                            				float vdiff = (maxItemHeight - child.getLayoutBox().getHeight())/2;
                            				//Move the words to the center
                                            if (Math.abs(diff) > .1f || Math.abs(vdiff) > .1f)
                                            {
                                            	// Shifts of 0.1 or less in both directions are
                                            	// skipped.
                                            	child.offsetBy(diff , vdiff);
                                            }                                               
                                        }	
                            			break;
                            		case BOTTOM:
                            			for (LayoutNode child : (List<LayoutNode>) children) {
                            				// The full height difference aligns each child's
                            				// bottom with the tallest one.
                            				float vdiff = maxItemHeight - child.getLayoutBox().getHeight();
                            				//Move the words to the bottom
                                            if (Math.abs(diff) > .1f || Math.abs(vdiff) > .1f)
                                            {
                                            	child.offsetBy(diff , vdiff);
                                            }                                               
                                        }
                            			break;
                            		default:
                            			for (LayoutNode child : (List<LayoutNode>) children) {
                                            //Center the words horizontally
                                            if (Math.abs(diff) > .1f )
                                            {
                                            	child.offsetBy(diff , 0);
                                            }                                               
                                        }
                            			break;
                            		}
                            	}
                            }
                            
                            if (isFloat()) {
                            	dominantLayoutBox.container.addFloat(floatAlignment, this, dominantLayoutBox);
                            }
                        }
                        dominantLayoutBox.stage = layoutStage;
                        return;
                        
                    }

                }
            }
        }
        // A missing box or no remaining children empties the block.
        clear();
        return;
    }
    
	public void setAlign(ImageAlignment align) {
		this.align = align;
	}
	 
	@Override
	public void appendChild(PageNode markupDoc, BlockNode child, LayoutBox childLayoutBox, int offset) {
		   child.position = this.position;
		   child.lineHeight = AppConfig2.defaultLineHeight;
		   owner = null;
		   // Each child after the first is preceded by a gap of 2% of the block width, for example
		   // 10 for a width of 500.
		   float textHeight = this.box.width * 0.02f ;		
		   float newX;
		   float newY;
		   float allowedWidth;
		   float remainingWidth;
		   float allowedHeight;
		   int count = children.size();
		   if (count == 0) {	
		       textHeight = 0;
		       if (isAtOrBefore(offset) != true) {
	               if (spacing != null) { 
	                   this.box.setMarginTop(0);
	                   spacing.top = 0; 
	               } 
	           } else {            
	           		// The first child gets a top margin of font size times line height, unless the
	           		// container starts with this block.
	           		if ((spacing == null) && (!box.container.isFirstChild(this))) {
	           			FontSize fontSize = (FontSize) textStyle.getFontSize();
	           			float value = (Float) textStyle.getLineHeight().getValue();
	           			float lineHeight = fontSize.getNumber() * value;
	           			spacing = new Margins(true);
	           			spacing.setMargins(0, lineHeight, 0, 0);
	           			this.box.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom);
	           		}
	           }
		   }
		   children.add(child);
		   // children are placed side by side with a small gap
		   this.box.contentWidth +=  textHeight; 
		   newX = this.box.x + this.box.marginLeft + this.box.borderLeft + this.box.paddingLeft + this.box.contentWidth;
		   newY = this.box.y + this.box.marginTop + this.box.borderTop + this.box.paddingTop; 
		   allowedWidth = this.box.width - this.box.marginLeft - this.box.marginRight - this.box.borderLeft - this.box.borderRight - this.box.paddingLeft - this.box.paddingRight;
		   remainingWidth = allowedWidth - this.box.contentWidth;
		   float noteWidth = Resource.getSize("image_note_width");
		   // The maximum width is at least 1. When no width is left, the remaining width falls
		   // back to the "image_note_width" resource size.
		   float maxWidth = allowedWidth <= 0 ? 1.0f : allowedWidth;
		   remainingWidth = remainingWidth <= 0 ? noteWidth : remainingWidth;

		   childLayoutBox.setX(newX);
		   childLayoutBox.setY(newY);
		   
		   allowedHeight = this.box.height - this.box.marginTop - this.box.marginBottom - this.box.borderTop - this.box.borderBottom - this.box.paddingTop - this.box.paddingBottom;
		   child.computeSize(childLayoutBox, maxWidth, remainingWidth, allowedHeight, allowedHeight);	   
	}

	
}
