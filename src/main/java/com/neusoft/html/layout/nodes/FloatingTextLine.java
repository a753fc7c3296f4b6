/*
 * A single layout line that mixes inline content with left and right floating containers, keeping
 * track of the horizontal insets that floats already placed in the enclosing block leave free.
 * Content arrives through addInlineChild, addGroupChild, setLineContents, replaceLineContents or
 * addFloat. A float added while no inline container is set is positioned at once. A float added
 * after a container exists is queued in pendingFloats and positioned below the line when
 * layoutStage runs. fitContent trims children to a page limit, and layout offsets the box and
 * reports overflow. renderTruncated builds the line text, arranges it and can append an ellipsis
 * and a tappable note icon, which draw paints after the base content.
 */
package com.neusoft.html.layout.nodes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.neusoft.graphics.FontPaint;
import com.neusoft.html.AppConfig2;
import com.neusoft.html.Resource;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.elements.support.regex.TextBuilder;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutResult;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.widget.ColorBlockWidget;
import com.neusoft.html.layout.nodes.widget.ImageWidget;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FloatingTextLine extends BaseNode
{

    /**
     * Set by updateAnchorX: true when the computed anchor equals the default inset position.
     */
    private boolean aligned = false;
    /**
     * X position at which addGroupChild places a newly added group's box.
     */
    public float anchorX = 0.0F;
    private float maxLineWidth = 0.0F;
    /**
     * Extra shift added to the default anchor; addFloat resets it to zero when asked.
     */
    public float leftOffset = 0.0F;
    /**
     * The two insets are the widths at the line's edges taken by floats, derived from free areas
     * as area.left - box.x and right - area.right; for example box.x 10, width 300, area 60..250
     * gives left 50 and right 60.
     */
    public float leftInset = 0.0F;
    public float rightInset = 0.0F;
    /**
     * Set by addFloat for floated nodes; it switches fitContent to its float-aware walk and makes
     * getVisibleChildren filter floats out.
     */
    public boolean hasFloats = false;
    public boolean needsLayout = false;
    /**
     * Largest inline height seen so far; it only ever grows.
     */
    private float maxHeight = 0.0F;
    /**
     * These two hold the largest height argument passed with type 1 and type 2 groups, and
     * layoutStage adds any excess over maxHeight to the line height.
     */
    private float leftMaxWidth = 0.0F;
    private float rightMaxWidth = 0.0F;
    private FloatNode leftFloat;
    private FloatNode rightFloat;
    private boolean showNote;
    private ColorBlockWidget imageNote;
    private EllipsisMark ellipsisMark;
    /**
     * Box of the last inline content added; while it is null the line is standalone and addFloat
     * places floats immediately instead of queuing them.
     */
    private LayoutBox container;
    /**
     * Set once a group is added, so getFlatChildren expands FloatNode children into their own flat
     * children.
     */
    private boolean flattenChildren;
    /**
     * When true, getFlatChildren builds an empty list and getAuxList uses a list local to this
     * line.
     */
    private boolean detached;
    /**
     * Floats added after inline content, waiting for placePendingFloats.
     */
    private List pendingFloats;
    /**
     * Every floated node added through addFloat, in order of arrival.
     */
    private List floats;

    public FloatingTextLine(LayoutBox layoutBox, int startOffset)
    {
        showNote = false;
        imageNote = null;
        ellipsisMark = null;
        flattenChildren = false;
        detached = false;
        box = layoutBox;
        offset = startOffset;
    }

    /**
     * Asks every ImageWidget child to fit the vertical span bottom - top. fitToWidth runs before
     * the !changed test, so each image is resized even after one change has been found. If any
     * image changed, STAGE1 layout reruns for the box. moveBox first moves the box to top, as
     * backward layout needs.
     */
    private void reflowFloats(float top, float bottom, boolean moveBox)
    {
        if(box == null)
            return;
        float available = bottom - top;
        boolean changed = false;
        for(Iterator iterator = getChildList().iterator(); iterator.hasNext();)
        {
            LayoutNode node = (LayoutNode)iterator.next();
            if((node instanceof ImageWidget) && ((ImageWidget)node).fitToWidth(available) && !changed)
                changed = true;
        }

        if(moveBox)
            box.setY(top);
        if(changed)
            layoutStage(box.page, box, LayoutStage.STAGE1, null);
    }

    /**
     * Places queued floats in order, starting just below the line's current bottom. When floats
     * narrow the line, each one goes to a free area found in the block. The gap it skips is added
     * both to the running top and to the block's content height; for example, top 100 and area.top
     * 130 give a shift of 30. Right floats align to the right edge of the area or line, and other
     * floats to the left.
     */
    private void placePendingFloats()
    {
        if(pendingFloats == null)
            return;
        BlockNode block = box.block;
        LayoutBox blockBox = block.box;
        float top = box.y + box.getHeight();
        float right = box.x + box.width;
        for(Iterator iterator = pendingFloats.iterator(); iterator.hasNext();)
        {
            RectF area = null;
            ContainerNode node = (ContainerNode)iterator.next();
            ImageAlignment alignment = node.getAlignment();
            LayoutBox nodeBox = node.getBox();
            float width = nodeBox.getWidth();
            float left = box.x;
            if(leftInset != 0.0F || rightInset != 0.0F)
                area = block.findFreeArea(left, right, top, width, true);
            float y;
            float x;
            if(area != null)
            {
                float shift = area.top - top;
                top += shift;
                blockBox.contentHeight += shift;
                y = area.top;
                if(alignment == ImageAlignment.FLOAT_RIGHT)
                    x = area.right - width;
                else
                    x = area.left;
            } else
            {
                if(alignment == ImageAlignment.FLOAT_RIGHT)
                    x = right - width;
                else
                    x = box.x;
                y = top;
            }
            float dx = x - nodeBox.x;
            float dy = y - nodeBox.y;
            // Offsets of 0.1 or less are treated as already in place and skip the move.
            if(Math.abs(dx) > 0.1F || Math.abs(dy) > 0.1F)
                node.moveBy(dx, dy);
            // Registering the float with the block lets later findFreeArea calls see it.
            block.addFloat(alignment, node, nodeBox);
        }

        pendingFloats.clear();
        pendingFloats = null;
    }

    @Override
    public List getFlatChildren()
    {
        // Built once and cached in flatChildren; a detached line or a line with no children yields
        // an empty list.
        if(flatChildren == null)
        {
            flatChildren = new ArrayList();
            if(!detached && children != null)
                if(flattenChildren)
                {
                    Iterator iterator = children.iterator();
                    while(iterator.hasNext()) 
                    {
                        LayoutNode node = (LayoutNode)iterator.next();
                        if(node instanceof FloatNode)
                            flatChildren.addAll(node.getFlatChildren());
                        else
                            flatChildren.add(node);
                    }
                } else
                {
                    flatChildren.addAll(children);
                }
        }
        return flatChildren;
    }

    /**
     * Empty lines report zero; otherwise the box's own extra height is returned.
     */
    @Override
    public float getExtraHeight()
    {
        if(children == null || children.size() <= 0)
        {
            return 0.0F;
        } else
        {
            float extra = box.extraHeight;
            box.setExtraHeight(extra);
            return extra;
        }
    }

    /**
     * Returns 0 when the line fits unchanged and 1 when it fits with a changed content length. It
     * returns 2 when nothing fits, in which case the line has been cleared or has no box. force
     * only applies to the first node examined, because it is reset after each accepted node.
     */
    @Override
    public int fitContent(PageNode page, float limit, boolean force)
    {
        if(box != null)
        {
            if(hasFloats)
            {
                float bottom = box.y + box.contentHeight;
                // Floats are measured against a limit reduced by the box's bottom margin, padding
                // and extra height, while inline text is tested against the raw limit.
                float floatLimit = limit - box.marginBottom - box.paddingBottom - box.extraHeight;
                boolean stopped = false;
                int index = -1;
                // 1: leading floats, 2: inline text, 3: floats after text
                int state = 1;
                int length = 0;
                for(Iterator iterator = children.iterator(); iterator.hasNext();)
                {
                    LayoutNode node = (LayoutNode)iterator.next();
                    if(stopped)
                        break;
                    boolean isFloat = node.isFloat();
                    // index is raised before a node is judged, so on a stop it points at the
                    // failing node and subList(0, index) keeps only the nodes before it. For
                    // example, with [float A, text B] where A fits but the bottom is 520 against a
                    // limit of 500, B stops the walk and only A is kept.
                    index++;
                    switch(state)
                    {
                    case 1:
                        if(!isFloat)
                        {
                            if(bottom > limit && !force)
                            {
                                state = 2;
                                stopped = true;
                                continue;
                            }
                            length += node.getContentLength();
                            state = 2;
                            break;
                        }
                        if(((ContainerNode)node).fitContent(page, floatLimit, force) != 0)
                        {
                            stopped = true;
                            continue;
                        }
                        length += node.getContentLength();
                        break;

                    case 2:
                        if(isFloat)
                        {
                            state = 3;
                            if(((ContainerNode)node).fitContent(page, floatLimit, force) != 0)
                            {
                                stopped = true;
                                continue;
                            }
                            length += node.getContentLength();
                            break;
                        }
                        if(bottom > limit && !force)
                        {
                            stopped = true;
                            continue;
                        }
                        length += node.getContentLength();
                        break;

                    case 3:
                        if(!isFloat)
                        {
                            if(bottom > limit && !force)
                            {
                                state = 2;
                                stopped = true;
                                continue;
                            }
                            length += node.getContentLength();
                            state = 2;
                            break;
                        }
                        if(((ContainerNode)node).fitContent(page, floatLimit, force) != 0)
                        {
                            stopped = true;
                            continue;
                        }
                        length += node.getContentLength();
                        break;

                    default:
                        continue;
                    }
                    force = false;
                }
                // A length of zero means nothing fit, so control falls through to clear and return
                // 2.
                if(length != 0)
                {
                    if(stopped)
                        children = children.subList(0, index);
                    if(contentLength != length)
                    {
                        contentLength = length;
                        return 1;
                    }
                    return 0;
                }
                contentLength = length;
            } else
            {
                // Without floats the line is all or nothing: it fits when its bottom is within the
                // limit or force is set.
                if(!(box.y + box.contentHeight > limit) || force)
                    return 0;
                contentLength = 0;
            }
            clear();
            return 2;
        }
        return 2;
    }

    /**
     * Moves the box by dx, dy, then checks the edge that matters for the layout direction: the
     * bottom for forward layout, the top for backward layout. On overflow it either reflows floats
     * and returns result 3, or clears the line and returns 2; both results carry the range from
     * offset to offset + contentLength. A line that stays in bounds lays out its children with
     * reflow disabled and returns null.
     */
    @Override
    public LayoutResult layout(PageNode page, float dx, float dy, float top, float bottom, boolean checkBounds, 
            boolean allowReflow)
    {
        if(box != null)
        {
            box.offset(dx, dy);
            float boxTop = box.y;
            float boxBottom = box.y + box.getBottomHeight();
            if(checkBounds)
                if(page.isForwardLayout())
                {
                    if(boxBottom > bottom)
                        if(allowReflow)
                        {
                            reflowFloats(boxTop, bottom, false);
                            return new LayoutResult(3, offset, offset + contentLength);
                        } else
                        {
                            clear();
                            return new LayoutResult(2, offset, offset + contentLength);
                        }
                } else
                if(boxTop < top)
                    if(allowReflow)
                    {
                        reflowFloats(top, boxBottom, true);
                        return new LayoutResult(3, offset, offset + contentLength);
                    } else
                    {
                        clear();
                        return new LayoutResult(2, offset, offset + contentLength);
                    }
            List list = getChildList();
            if(list != null)
            {
                for(Iterator iterator = list.iterator(); iterator.hasNext();)
                {
                    LayoutNode node = (LayoutNode)iterator.next();
                    node.layout(page, dx, dy, top, bottom, checkBounds, false);
                }
                return null;
            }
            return null;
        } else
        {
            return new LayoutResult(2, offset, offset + contentLength);
        }
    }

    @Override
    public List getAuxList(boolean flag)
    {
        if(detached)
        {
            if(auxList == null)
                auxList = new ArrayList();
            return auxList;
        } else
        {
            return super.getAuxList(flag);
        }
    }

    /**
     * Alignments other than the two float kinds are added as inline content. A float is always
     * recorded in floats and children. If no inline container exists yet, it is placed at the line
     * top at once; otherwise it is queued for placePendingFloats.
     */
    public void addFloat(ImageAlignment alignment, ContainerNode node, LayoutBox nodeBox, boolean resetOffset)
    {
        if(alignment != ImageAlignment.FLOAT_LEFT && alignment != ImageAlignment.FLOAT_RIGHT)
        {
            addInlineChild(node, nodeBox.getHeight(), nodeBox);
        } else
        {
            if(children == null)
                children = new ArrayList();
            if(pendingFloats == null)
                pendingFloats = new ArrayList();
            if(floats == null)
                floats = new ArrayList();
            floats.add(node);
            if(container == null)
            {
                if(resetOffset)
                    leftOffset = 0.0F;
                BlockNode block = box.block;
                LayoutBox blockBox = block.box;
                float available = box.width - leftInset - rightInset;
                float width = nodeBox.getWidth();
                float right = box.x + box.width;
                RectF area = null;
                // When the float is wider than the space between the insets, the line drops to a
                // lower free area in the block that is wide enough. The drop is added to the
                // block's content height, and also to marginTop once the line already has content.
                if(available < width && (leftInset != 0.0F || rightInset != 0.0F))
                    area = block.findFreeArea(box.x, right, box.y, width, true);
                if(area != null)
                {
                    if(needsLayout)
                        box.marginTop += area.top - box.y;
                    blockBox.contentHeight += area.top - box.y;
                    box.y = area.top;
                    leftInset = area.left - box.x;
                    rightInset = right - area.right;
                }
                float x;
                // For example, with box.x 0, width 300, no right inset and a right float 100 wide,
                // the float goes to x 200.
                if(alignment == ImageAlignment.FLOAT_RIGHT)
                    x = right - rightInset - width;
                else
                    x = box.x + leftInset;
                float dx = x - nodeBox.x;
                float dy = box.y - nodeBox.y;
                if(Math.abs(dx) > 0.1F || Math.abs(dy) > 0.1F)
                    node.moveBy(dx, dy);
                block.addFloat(alignment, node, nodeBox);
                // After the float is registered, the free area is queried again, so the line's top
                // and insets account for it.
                RectF freeArea = block.findFreeArea(box.x, right, box.y, 0.0F, false);
                if(freeArea != null)
                {
                    if(needsLayout)
                        box.marginTop += freeArea.top - box.y;
                    blockBox.contentHeight += freeArea.top - box.y;
                    box.y = freeArea.top;
                    leftInset = freeArea.left - box.x;
                    rightInset = right - freeArea.right;
                }
            } else
            {
                pendingFloats.add(node);
            }
            needsLayout = true;
            hasFloats = true;
            children.add(node);
        }
    }

    /**
     * Null nodes are ignored and a node already present is not added twice. Setting container
     * makes the line non-standalone, so later floats are queued.
     */
    public void addInlineChild(LayoutNode node, float height, LayoutBox layoutBox)
    {
        if(node == null)
            return;
        if(children == null)
            children = new ArrayList();
        if(!children.contains(node))
            children.add(node);
        if(maxHeight <= height)
            maxHeight = height;
        container = layoutBox;
        needsLayout = true;
    }

    /**
     * Ignored without a group, a layout box or a line box. The first time a group is added, it is
     * positioned at anchorX and the line top and given this line as its container; repeated calls
     * only update the size trackers.
     */
    public void addGroupChild(FloatNode group, float height, float lineWidth, LayoutBox layoutBox)
    {
        if(group == null || layoutBox == null)
            return;
        if(box == null)
            return;
        flattenChildren = true;
        int floatType = group.getFloatType();
        if(children == null)
            children = new ArrayList();
        if(!children.contains(group))
        {
            children.add(group);
            group.setContainer(this);
            layoutBox.setX(anchorX);
            layoutBox.setY(box.y);
        }
        float groupHeight = group.getHeight();
        switch(floatType)
        {
        // Types 1 and 2 record the group with the largest height argument on their side, while
        // maxHeight follows the group's own height; other types use the height argument for
        // maxHeight.
        case 1:
            if(leftMaxWidth < height)
            {
                leftMaxWidth = height;
                leftFloat = group;
            }
            if(maxHeight < groupHeight)
                maxHeight = groupHeight;
            break;

        case 2:
            if(rightMaxWidth < height)
            {
                rightMaxWidth = height;
                rightFloat = group;
            }
            if(maxHeight < groupHeight)
                maxHeight = groupHeight;
            break;

        default:
            if(maxHeight < height)
                maxHeight = height;
            break;
        }
        container = layoutBox;
        needsLayout = true;
        if(maxLineWidth < lineWidth)
            maxLineWidth = lineWidth;
    }

    /**
     * Both hooks do nothing, so no per-child preparation happens before layout.
     */
    @Override
    public void onChildBefore(PageNode page, LayoutBox layoutBox, RenderContext context, LayoutNode node, LayoutBox nodeBox)
    {
    }

    @Override
    public void onChildBeforeFlagged(PageNode page, LayoutBox layoutBox, RenderContext context, LayoutNode node, LayoutBox nodeBox, boolean flag)
    {
    }

    /**
     * For a non-empty line, sets the line box height, offset, content length and indent, then
     * places queued floats. An empty line is cleared instead.
     */
    @Override
    public void layoutStage(PageNode page, LayoutBox lineBox, LayoutStage stage, RenderContext context)
    {
        if(children != null)
        {
            int size = children.size();
            if(size > 0)
            {
                if(container != null)
                {
                    // Excesses of both side trackers over maxHeight add up; for example maxHeight
                    // 20, left 30 and right 25 give 30 + 5 = 35.
                    float height = maxHeight;
                    if(maxHeight < leftMaxWidth)
                        height += leftMaxWidth - maxHeight;
                    if(maxHeight < rightMaxWidth)
                        lineBox.contentHeight = height + (rightMaxWidth - maxHeight);
                    else
                        lineBox.contentHeight = height;
                    lineBox.maxWidth = maxLineWidth;
                } else
                {
                    lineBox.extraHeight = 0.0F;
                }
                lineBox.stage = LayoutStage.STAGE1;
                LayoutNode first = (LayoutNode)children.get(0);
                LayoutNode last = (LayoutNode)children.get(size - 1);
                // The range runs from the first child's offset to the end of the last child; for
                // example, offsets 100 and 140 with a last length of 3 give a contentLength of 43.
                offset = first.getOffset();
                contentLength = (last.getOffset() + last.getContentLength()) - offset;
                float indent;
                // A line with inline content indents to the container's right edge relative to the
                // line start; a standalone line indents by the left float inset.
                if(container != null)
                    indent = (container.x + container.getWidth()) - box.x;
                else
                    indent = leftInset;
                lineBox.setIndent(indent);
                // Queued floats are placed last, once the line's size has been set, because
                // placement starts from the box's bottom.
                placePendingFloats();
                return;
            }
        }
        clear();
    }

    /**
     * Appends the given nodes, which may be null; the height and width only raise the stored
     * maxima.
     */
    public void setLineContents(List nodes, float height, float unused, float lineWidth, LayoutBox layoutBox)
    {
        if(children == null)
            children = new ArrayList();
        if(nodes != null)
            children.addAll(nodes);
        if(maxHeight < height)
            maxHeight = height;
        if(maxLineWidth < lineWidth)
            maxLineWidth = lineWidth;
        container = layoutBox;
        needsLayout = true;
    }

    /**
     * Only for a standalone line that has floats beside it. It returns false when width fits
     * between the insets or when no free area is found. Otherwise it moves the line down to a free
     * area wide enough for width, grows the block by the drop, resets the insets and returns true.
     */
    public boolean shiftFloatPast(float width)
    {
        float available = box.width - leftInset - rightInset;
        if(container == null && (leftInset != 0.0F || rightInset != 0.0F))
        {
            if(width <= available)
                return false;
            BlockNode block = box.block;
            LayoutBox blockBox = block.box;
            float right = box.x + box.width;
            RectF area = block.findFreeArea(box.x, right, box.y, width, true);
            if(area != null)
            {
                blockBox.contentHeight += area.top - box.y;
                box.y = area.top;
                leftInset = area.left - box.x;
                rightInset = right - area.right;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canLayoutChild(PageNode page, LayoutBox layoutBox, RenderContext context)
    {
        return true;
    }

    /**
     * Non-negative deltas do nothing. A negative delta sets the box top from its bottom height
     * plus delta, then refits a leading image to the new bottom height.
     */
    void shiftTop(float delta)
    {
        if(delta < 0.0F)
        {
            int size = children.size();
            box.setTop(box.getBottomHeight() + delta);
            if(size < 1)
                return;
            LayoutNode first = (LayoutNode)children.get(0);
            if(first instanceof ImageWidget)
                ((ImageWidget)first).fitToWidth(box.getBottomHeight());
        }
    }

    /**
     * Rebuilds the line text from each child box's character, arranges it and, when showNote is
     * set, adds a note icon and an ellipsis at the right edge.
     */
    @Override
    public void renderTruncated(PageNode page, LayoutBox lineBox, RenderContext context)
    {
        if(children != null)
        {
            int size = children.size();
            if(size <= 0)
                return;
            float indent;
            if(container != null)
                indent = (container.x + container.getWidth()) - box.x;
            else
                indent = leftInset;
            StringBuilder builder = new StringBuilder();
            int last = size - 1;
            boolean trailing = true;
            // The scan runs backwards so that characters are prepended in order and the trailing
            // run can be detected. While the scan is still in that run, space characters held by
            // EllipsisMark nodes lose their indent; the first other character ends the run.
            for(int index = last; index >= 0; index--)
            {
                LayoutNode node = (LayoutNode)children.get(index);
                LayoutBox charBox = node.getBox();
                if(charBox != null)
                {
                    char ch = charBox.getCharacter();
                    builder.insert(0, ch);
                    if(trailing)
                    {
                        if(TextBuilder.isSpace(ch) && (node instanceof EllipsisMark))
                        {
                            charBox.setIndent(0.0F);
                        } else
                        {
                            trailing = false;
                        }
                    }
                }
            }

            String text = builder.toString();
            lineBox.setText(text);
            float baseline = lineBox.y + lineBox.ascent + maxHeight;
            float bottom;
            // The bottom uses the larger of maxHeight and the type-1 height tracker, matching how
            // layoutStage grew the line.
            if(maxHeight < leftMaxWidth)
                bottom = lineBox.y + lineBox.ascent + leftMaxWidth;
            else
                bottom = baseline;
            lineBox.setIndent(indent);
            TextBuilder.arrangeLine(page, this, lineBox, text, box.getBottomHeight(), bottom);
            shiftTop(((LayoutNode)children.get(0)).getOffset());
            if(showNote)
            {
                LayoutBox noteBox = new LayoutBox(page);
                imageNote = new ColorBlockWidget(noteBox, page);
                imageNote.setListener(new ImageNoteListener(this, page, lineBox, noteBox));
                imageNote.setColor(Resource.getDrawable("image_note"));
                float noteWidth = Resource.getSize("image_note_width");
                float noteHeight = Resource.getSize("image_note_height");
                noteBox.setWidth(noteWidth);
                noteBox.setHeight(noteHeight);
                noteBox.setX((lineBox.x + lineBox.width) - noteBox.width);
                noteBox.setY(bottom - noteHeight - maxLineWidth);
                FontPaint fontPaint = FontFactory.createPaintNoneTypeface(page, renderContext);
                float ellipsisWidth = fontPaint.measureText("\u2026");
                Paint.FontMetrics fontMetrics = fontPaint.getFontMetrics();
                float descent = fontMetrics.descent;
                float fontHeight = descent - fontMetrics.top;
                float ascent = fontHeight - descent;
                // The ellipsis must end before the icon; for example, a line from 0 to 320 with no
                // right inset, a 24-wide icon and a 12-wide ellipsis gives 284.
                float ellipsisX = ((lineBox.x + lineBox.width) - rightInset) - (noteBox.width + ellipsisWidth);
                // Drop trailing characters that would overlap the ellipsis and the note icon
                for(; last > 0; last--)
                {
                    LayoutNode node = (LayoutNode)children.get(last);
                    LayoutBox nodeBox = node.getBox();
                    if(!(nodeBox.x + nodeBox.getWidth() >= ellipsisX))
                        break;
                    children.remove(node);
                }

                // The end of the line is used only if no child remains; otherwise the ellipsis
                // follows the last remaining child, both in position and in text offset.
                int ellipsisOffset = offset + contentLength;
                if(children.size() > 0)
                {
                    LayoutNode lastNode = (LayoutNode)children.get(children.size() - 1);
                    LayoutBox lastBox = lastNode.getBox();
                    ellipsisOffset = lastNode.getOffset() + lastNode.getContentLength();
                    ellipsisX = lastBox.x + lastBox.getWidth();
                }
                float ellipsisY = bottom - lineBox.maxWidth - fontHeight + descent;
                LayoutBox ellipsisBox = new LayoutBox("\u2026".charAt(0), ellipsisX, ellipsisWidth, fontHeight, descent, ellipsisY);
                ellipsisMark = new EllipsisMark(ellipsisBox, ellipsisOffset, "\u2026".charAt(0), ascent, fontPaint);
                ellipsisBox.node = ellipsisMark;
                AppConfig2.getInstance().layoutNode(page, imageNote, LayoutStage.STAGE2, renderContext);
                noteBox.setClip(new Rectangle(noteBox.x, noteBox.y, noteBox.x + noteBox.getWidth(), noteBox.y + noteBox.getHeight()));
                // Registering the icon as a touch listener is what lets ImageNoteListener receive
                // clicks.
                page.addTouchListener(imageNote);
            }
            super.renderTruncated(page, lineBox, context);
            return;
        }
    }

    /**
     * Unlike setLineContents, this swaps in the given list reference instead of copying into the
     * existing one.
     */
    public void replaceLineContents(List nodes, float height, float unused, float lineWidth, LayoutBox layoutBox)
    {
        children = nodes;
        if(maxHeight < height)
            maxHeight = height;
        if(maxLineWidth < lineWidth)
            maxLineWidth = lineWidth;
        container = layoutBox;
        needsLayout = true;
    }

    /**
     * Takes effect in the next renderTruncated call, which creates the note icon only when this is
     * set.
     */
    public void setShowNote(boolean flag)
    {
        showNote = flag;
    }

    /**
     * getFlatChildren reads this flag only when it builds its cache.
     */
    public void setDetached(boolean flag)
    {
        detached = flag;
    }

    @Override
    public void clear()
    {
        super.clear();
        if(pendingFloats != null)
        {
            pendingFloats.clear();
            pendingFloats = null;
        }
        if(floats != null)
        {
            floats.clear();
            floats = null;
        }
    }

    @Override
    public boolean isSplittable()
    {
        // The line is kept whole and never split across pages.
        return false;
    }

    @Override
    public void draw(Canvas canvas)
    {
        // The note icon and the ellipsis are drawn after the base content, so they appear on top
        // of it.
        super.draw(canvas);
        if(imageNote != null)
            imageNote.draw(canvas);
        if(ellipsisMark != null)
            ellipsisMark.draw(canvas);
    }

    public void updateAnchorX()
    {
        // The anchor defaults to the line start plus left inset and offset; with a container it
        // continues at the container's advance, and aligned records whether the two positions
        // coincide.
        aligned = false;
        anchorX = box.x + leftInset + leftOffset;
        if(container != null)
            anchorX = container.x + container.advance;
        if(anchorX == box.x + leftInset + leftOffset)
            aligned = true;
    }

    public boolean isAligned()
    {
        return aligned;
    }

    public boolean isStandalone()
    {
        return container == null;
    }

    public List getVisibleChildren()
    {
        // Without floats this returns the child list itself, which may be null; otherwise it
        // returns a new list without the floated nodes.
        if(!hasFloats)
            return children;
        if(children == null)
        {
            return children;
        } else
        {
            List list = new ArrayList();
            for(Iterator iterator = children.iterator(); iterator.hasNext();)
            {
                LayoutNode node = (LayoutNode)iterator.next();
                if(!node.isFloat())
                    list.add(node);
            }

            return list;
        }
    }

    public List getFloats()
    {
        return floats;
    }

    public boolean isDetached()
    {
        return detached;
    }

    /**
     * Uses the bottom height of the last EllipsisMark child, truncated to an int. Failing that, it
     * uses descent minus ascent from the style's text paint, where ascent is negative; for example
     * -18.4 and 4.8 give 23. It returns 0 when neither source is available.
     */
    public int getLineBoxHeight()
    {
        List list = getChildNodes();
        int height = 0;
        if(list != null && list.size() > 0)
        {
            for(int index = list.size() - 1; index >= 0; index--)
            {
                LayoutNode node = (LayoutNode)list.get(index);
                if(!(node instanceof EllipsisMark))
                    continue;
                height = (int)node.getBox().getBottomHeight();
                break;
            }
        }

        if(height == 0)
        {
            Paint paint = getStyle().textPaint;
            if(paint != null)
            {
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                height = (int)(fontMetrics.descent - fontMetrics.ascent);
            }
        }
        return height;
    }
}
