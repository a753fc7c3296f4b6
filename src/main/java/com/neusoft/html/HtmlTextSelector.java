/*
 * Tracks a text selection and a separate highlight over a laid-out page, turning touch points or
 * character offsets into start and end LayoutBoxes and then into rectangles that draw paints. A
 * selection starts with startSelection, which hit-tests a touch point and may widen it to the
 * surrounding line, or with selectOffsets, which looks nodes up by offset. After that,
 * onTouchEvent moves the start or end box depending on the handle chosen through setDragHandle.
 * Every change passes through updateSelection, which recomputes selectionRects and reports handle
 * positions to the SelectStatusNotify listener. highlightRange and selectSentenceAt fill
 * highlightRects independently, and the node, character and sentence lists read from the layout
 * are cached until setLayout or clearSelection drops them.
 */
package com.neusoft.html;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.neusoft.html.elements.special.ContentElement;
import com.neusoft.html.elements.support.css.Margins;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.nodes.ContainerNode;
import com.neusoft.html.layout.nodes.EllipsisMark;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.reader.page.CharacterInfo;
import com.neusoft.reader.page.SelectDrawMode;
import com.neusoft.reader.page.SelectedContent;
import com.neusoft.reader.page.Sentence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HtmlTextSelector
{
    /**
     * Shared by both selection and highlight drawing, so setColor and setStrokeWidth change both;
     * FILL style drives drawRect, and the stroke width sets the underline thickness in UNDERLINE
     * mode.
     */
    private Paint paint;

    /**
     * Receives repaint requests and select start, change, finish and clear events; every call site
     * checks it for null, so the selector works without a listener.
     */
    private SelectStatusNotify statusNotify;

    // 底层的布局
    private PageNode layout;

    // 起始container的Box
    private LayoutBox startContainerBox;
    // 结束container的Box
    private LayoutBox endContainerBox;

    // 起始文本的Box
    private LayoutBox startBox;
    // 结束文本的位置
    private LayoutBox endBox;

    // 是否激活了选择
    private boolean active = false;

    // 当前拖动的是哪个手柄，0左手柄，1右手柄，-1任地地方
    private int dragHandle = -1;

    // touch坐标的原点
    private int[] touchOrigin = new int[] { 0, 0 };

    // 选择线起始点
    private PointF	startPoint	= new PointF(0, 0);

    // 选择线结束点
    private PointF	endPoint	= new PointF();

    // 版心区域
    private Margins	padding	    = new Margins(0, 0, 0, 0);

    // View大小
    private int contentWidth = 0;
    /**
     * Set in setViewport from viewHeight minus padding.right and padding.left; updateSelection
     * clips the end container's height against padding.right plus this value.
     */
    private int contentHeight = 0;
    /**
     * viewWidth and viewHeight are only read back through getViewBounds.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    // 放所有文字 node
    private List			nodes = null;

    /**
     * 根据坐标找到node
     * @param x 坐标X
     * @param y 坐标Y
     * @param fuzz -1, 0(左), 1(右)
     */
    private LayoutNode findNodeAt(float x, float y, int fuzz)
    {
        // Takes candidates from the layout's image list. Modes 0 and 1 read startBox and endBox,
        // so they need a selection to exist; mode -1 does not.
        if (this.layout == null) return null;
        List nodes = this.layout.getImages();

        // Exact hit test: the first node whose box contains the truncated point wins, and null
        // comes back when none does.
        if (-1 == fuzz) {
            for (Iterator iter = nodes.iterator(); iter.hasNext();) {
                LayoutNode n = (LayoutNode) iter.next();
                if (n.contains((int) x, (int) y)) return n;
            }
        } else if (0 == fuzz) {
            // 左手柄：细调起始位置
            LayoutBox start = this.startBox;
            LayoutBox end = this.endBox;
            LayoutNode startNode = start.node;
            LayoutNode endnode = end.node;
            int start_offset = startNode.getOffset();
            int end_offset = endnode.getOffset();
            // ret and lastRect hold the closest node so far; lastValid is the latest visible node
            // in list order; validBeforeHidden is the visible node preceding a hidden best
            // candidate; lastHiddenFirst is the first visible node found after it.
            LayoutNode ret = null, lastValid = null, lastHiddenFirst = null, validBeforeHidden = null;
            Rectangle lastRect = null;
            boolean isHidden;
            boolean lastIsHidden = false;

            for (Iterator iter = nodes.iterator(); iter.hasNext();)
            {
                LayoutNode n = (LayoutNode) iter.next();
                Rectangle rect = n.getBox().getRect();
                if (rect == null) continue;

                // 是否隐藏标签
                isHidden = !isVisibleNode(n);

                // 如果非隐藏标签，则更新隐藏标签前面的值
                if (!isHidden) {
                    // lastValid is updated before the distance test, so when a hidden node becomes
                    // the best candidate, lastValid still points at the visible node just before
                    // it.
                    if (lastIsHidden && lastHiddenFirst == null) lastHiddenFirst = n;
                    lastValid = n;
                }

                // The first node with a rectangle is always taken; later ones replace it only when
                // closerThanRectYPriority says they are nearer to the probe point.
                if (lastRect == null || rect.closerThanRectYPriority(lastRect, x, y))
                {
                    // A hidden node that becomes best records its visible predecessor and resets
                    // lastHiddenFirst, so the next visible node in the list fills it in.
                    if (lastRect != null && isHidden) {
                        validBeforeHidden = lastValid;
                        lastHiddenFirst = null;
                    }
                    ret = n;
                    lastRect = rect;
                    lastIsHidden = isHidden;
                }
            }
            // A hidden best node is replaced by a visible neighbour. Example: start offset 10,
            // hidden best at offset 15 with a visible node at 14 before it: validBeforeHidden is
            // set and 15 is past the start, so the node at 14 is used. A null neighbour leaves ret
            // null, which falls back to endnode below.
            if (ret != null && lastIsHidden) {
                if ((ret.getOffset() > start_offset && validBeforeHidden == null)
                        || (ret.getOffset() <= start_offset && lastHiddenFirst != null))
                    ret = lastHiddenFirst;
                else
                    ret = validBeforeHidden;
            }

            // 如果当前位置的offset在endNode（多个substring）的offset之间，则要重新找最合适node
            if (ret != null && ret.getOffset() >= end_offset) {
                // The start handle must stay before the end, so the search is repeated among the
                // siblings in the end node's parent, which is cast to ContainerNode.
                ContainerNode endContainer = (ContainerNode) endnode.getParent();
                List textNodes = endContainer.getChildren();
                ret = null;
                if (textNodes != null) {
                    lastRect = null;
                    lastValid = null;
                    lastHiddenFirst = null;
                    validBeforeHidden = null;
                    lastRect = null;
                    lastIsHidden = false;
                    for (Iterator iter = textNodes.iterator(); iter.hasNext();)
                    {
                        LayoutNode n = (LayoutNode) iter.next();
                        // The scan stops at the first sibling whose offset exceeds end_offset, so
                        // later siblings are never considered.
                        if (n.getOffset() > end_offset) break;
                        Rectangle rect = n.getBox().getRect();
                        if (rect == null) continue;

                        // 是否隐藏标签
                        isHidden = !isVisibleNode(n);

                        // 如果非隐藏标签，则更新隐藏标签前面的值
                        if (!isHidden) {
                            if (lastIsHidden && lastHiddenFirst == null) lastHiddenFirst = n;
                            lastValid = n;
                        }

                        if (lastRect == null) {
                            ret = n;
                            lastRect = rect;
                        } else if (rect.closerThanRectYPriority(lastRect, x, y)) {
                            if (isHidden)
                            {
                                validBeforeHidden = lastValid;
                                lastHiddenFirst = null;
                            }
                            ret = n;
                            lastRect = rect;
                            lastIsHidden = isHidden;
                        }
                    }
                    if (ret != null && lastIsHidden) {
                        if ((ret.getOffset() > start_offset && validBeforeHidden == null)
                                || (ret.getOffset() <= start_offset && lastHiddenFirst != null))
                            ret = lastHiddenFirst;
                        else
                            ret = validBeforeHidden;
                    }
                }
            }

            // With no candidate left, the start collapses onto the end node.
            if (ret != null) {
                return ret;
            } else {
                return endnode;
            }
        } else if (1 == fuzz) {
            // 右手柄：不能越过起始位置
            LayoutBox start = this.startBox;
            LayoutBox end = this.endBox;
            LayoutNode startNode = start.node;
            LayoutNode endnode = end.node;
            int start_offset = startNode.getOffset();
            int end_offset = endnode.getOffset();
            // Same scan as mode 0, but the hidden-node substitution compares against end_offset,
            // and firstHidden plays the role of lastHiddenFirst.
            LayoutNode ret = null, lastValid = null, firstHidden = null, validBeforeHidden = null;
            Rectangle lastRect = null;
            boolean isHidden;
            boolean lastIsHidden = false;

            for (Iterator iter = nodes.iterator(); iter.hasNext();)
            {
                LayoutNode n = (LayoutNode) iter.next();
                Rectangle rect = n.getBox().getRect();
                if (rect == null) continue;
                // 是否隐藏标签
                isHidden = !isVisibleNode(n);

                // 如果非隐藏标签，则更新隐藏标签前面的值
                if (!isHidden) {
                    if (lastIsHidden && firstHidden == null) firstHidden = n;
                    lastValid = n;
                }

                if (lastRect == null || rect.closerThanRectYPriority(lastRect, x, y))
                {
                    if (lastRect != null && isHidden) {
                        validBeforeHidden = lastValid;
                        firstHidden = null;
                    }
                    ret = n;
                    lastRect = rect;
                    lastIsHidden = isHidden;
                }
            }
            if (ret != null && lastIsHidden) {
                if ((ret.getOffset() > end_offset && validBeforeHidden == null)
                        || (ret.getOffset() <= end_offset && firstHidden != null))
                    ret = firstHidden;
                else
                    ret = validBeforeHidden;
            }
            // A candidate before the start offset would put the end before the start, so only
            // children of the start node's container at or after start_offset are searched, with
            // no hidden-node substitution.
            if (ret != null && ret.getOffset() < start_offset) {
                ContainerNode startContainer = (ContainerNode) startNode.getParent();
                List textNodes = startContainer.getChildren();
                ret = null;
                if (textNodes != null) {
                    lastRect = null;
                    for (Iterator iter = textNodes.iterator(); iter.hasNext();)
                    {
                        LayoutNode n = (LayoutNode) iter.next();
                        // Children before start_offset are skipped rather than ending the loop, so
                        // every later child is still compared.
                        if (n.getOffset() >= start_offset) {
                            Rectangle rect = n.getBox().getRect();
                            if (rect == null) continue;
                            if (lastRect == null || rect.closerThanRectYPriority(lastRect, x, y)) {
                                ret = n;
                                lastRect = rect;
                            }
                        }
                    }
                }
            }

            // Returning endnode when nothing qualifies leaves the end handle where it was.
            if (ret != null) {
                return ret;
            } else {
                return endnode;
            }
        }
        // Any fuzz value other than -1, 0 or 1 finds nothing.
        return null;
    }

    /**
     * 判断该 node 是否为含可见字符的 EllipsisMark
     */
    private boolean isVisibleNode(LayoutNode node) {
        // Only an EllipsisMark with positive character width and a non-whitespace character counts
        // as visible; every other node type is treated as hidden by findNodeAt, startSelection and
        // findNodeByOffset.
        boolean hasContent = false;
        char ch;
        LayoutBox box;
        if (node != null && node instanceof EllipsisMark) {
            box = node.getBox();
            if (box != null) {
                ch = box.getChar();
                if (box.getCharWidth() > 0 && isNotWhitespace(ch)) {
                    hasContent = true;
                }
            }
        }
        return hasContent;
    }

    /**
     * 用于判断 选择/移动 过程中，是否跨越了分段点
     * @param startNode 起点
     * @param currentNode 终点
     * @return false 未跨越分段点, true 跨越了分段点
     */
    private boolean crossesBreakOffset(LayoutNode startNode, LayoutNode currentNode) {
        // True when the two nodes lie on opposite sides of the part boundary. Example with
        // boundary 100: start 90 and current 100 gives true; a start node exactly at 100 matches
        // neither test, so it never counts as crossing.
        if (startNode == null || currentNode == null) return false;
        if (this.layout == null) return false;

        if (this.layout.offsetTransformer == null) return false;
        int breakOffset = this.layout.offsetTransformer.getPartBoundary();

        // A negative boundary means the page has only one part.
        if (breakOffset < 0) return false;
        if (startNode.getOffset() < breakOffset && currentNode.getOffset() >= breakOffset) return true;
        if (startNode.getOffset() > breakOffset && currentNode.getOffset() <= breakOffset) return true;
        return false;
    }

    // 选中区域要画的矩形
    private Rectangle[]	selectionRects	= null;

    /**
     * Kept apart from selectionRects: filled by highlightRange and selectSentenceAt, cleared by
     * clearHighlight and clearSelection, and drawn even while the selection is inactive.
     */
    private Rectangle[]	highlightRects	= null;

    private void drawSelectionRects(Canvas canvas)
    {
        // CHARACTER_CONTAINER fills each rectangle, UNDERLINE draws a line along its bottom edge,
        // and any other mode draws nothing.
        switch (drawMode)
        {
            case CHARACTER_CONTAINER:
                if (selectionRects != null)
                {
                    for (Rectangle r : selectionRects)
                    {
                        canvas.drawRect(r.left, r.top, r.right, r.bottom, paint);
                    }
                }
                break;
            case UNDERLINE:
                // 下划线模式
                if (selectionRects != null)
                {
                    for (Rectangle r : selectionRects)
                    {
                        canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断node是否在extratitle中
     */
    private boolean isInExtraTitle(LayoutNode node) {
        // Requires a layout with an offset transformer. Extra-title nodes are identified by
        // identity among the first extraTitleLength image nodes; offsets at or past the title
        // length are rejected first without scanning.
        String extraTitle = this.layout.getOffsetTransformer().getExtraTitle();
        if (extraTitle == null) return false;
        int extraTitleLength = extraTitle.length();
        if (node.getOffset() >= extraTitleLength) return false;
        // 检查ExtraTitle的每个Node都不是给定的node
        List images = this.layout.getImages();
        // Example: a title of length 3 and a node at offset 1 that is the same object as images[1]
        // returns true.
        for (int i = 0; i < extraTitleLength; i++) {
            if (node == images.get(i)) return true;
        }
        return false;
    }

    /**
     * 绘制高亮部分
     * @param canvas
     */
    private void drawHighlightRects(Canvas canvas)
    {
        // Mirrors drawSelectionRects, drawing highlightRects with the same paint and mode rules.
        switch (drawMode)
        {
            case CHARACTER_CONTAINER:
                if (highlightRects != null)
                {
                    for (Rectangle r : highlightRects)
                    {
                        canvas.drawRect(r.left, r.top, r.right, r.bottom, paint);
                    }
                }
                break;
            case UNDERLINE:
                // 下划线模式
                if (highlightRects != null)
                {
                    for (Rectangle r : highlightRects)
                    {
                        canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据 offset 查找对应的 node
     * @param offset 目标 offset，<=0 取第一个可见 node，Integer.MAX_VALUE 取最后一个可见 node
     * @param dir 参照 offset，用于限定在分段点的同一侧查找，<0 表示不限定
     * @return EllipsisMark
     */
    private LayoutNode findNodeByOffset(final int offset, final int dir) {
        // Text nodes are cached and reloaded after clearSelection or setLayout sets the list to null.
        // Every entry is cast to EllipsisMark.
        if (this.nodes == null) this.nodes = this.layout.getTextNodes();
        // Returned as EllipsisMark; null means no node qualified.
        EllipsisMark node = null;

        // Null means no side restriction (dir below zero or no boundary); true keeps only nodes
        // before the boundary, false only nodes after it. Example: boundary 100 and dir 40 give
        // true, so nodes at offset 100 or more are skipped.
        Boolean isTemplateMode = null; // 是否为 template mode
        int breakOffset = -1;

        // A node exactly at the boundary is skipped on both sides, since both tests include
        // equality.
        if (dir >= 0) {
            if (this.layout.offsetTransformer != null) {
                breakOffset = this.layout.offsetTransformer.getPartBoundary();
            }

            if (breakOffset >= 0) {
                if (dir < breakOffset)
                    isTemplateMode = true;
                else
                    isTemplateMode = false;
            }
        }

        // Offset 0 or below returns the first visible non-title node on the allowed side, scanning
        // forward.
        if (offset <= 0) {
            for (Iterator iter = this.nodes.iterator(); iter.hasNext();)
            {
                node = (EllipsisMark) iter.next();
                // 这里暂时忽略 ExtraTitle 之间的 node
                if (isInExtraTitle(node) || !isVisibleNode(node)) continue;
                if (isTemplateMode != null) {
                    if (isTemplateMode && node.getOffset() >= breakOffset) continue;
                    if (!isTemplateMode && node.getOffset() <= breakOffset) continue;
                }
                return node;
            }
        } else if (offset >= Integer.MAX_VALUE) {
            // Integer.MAX_VALUE scans backward for the last visible non-title node on the allowed
            // side.
            for (int i = this.nodes.size() - 1; i >= 0; i--) {
                node = (EllipsisMark) this.nodes.get(i);
                // 这里暂时忽略 ExtraTitle 之间的 node
                if (isInExtraTitle(node) || !isVisibleNode(node)) continue;
                if (isTemplateMode != null) {
                    if (isTemplateMode && node.getOffset() >= breakOffset) continue;
                    if (!isTemplateMode && node.getOffset() <= breakOffset) continue;
                }
                return node;
            }
        } else {
            // Any other offset needs an exact match and skips only extra-title nodes; visibility
            // and the side restriction do not apply here.
            for (Iterator iter = this.nodes.iterator(); iter.hasNext();)
            {
                node = (EllipsisMark) iter.next();
                // 这里暂时忽略 ExtraTitle 之间的 node
                if (node.getOffset() == offset && !isInExtraTitle(node)) return node;
            }
        }
        return null;
    }

    // 空格、制表、换行、回车、不换行空格、全角空格及私有区空白字符
    private boolean isNotWhitespace(int chr) {
        // Takes an int so a char argument is compared by code point; 57348 is U+E004, the same
        // character getTextRange removes from returned text.
        return chr != 32
                && chr != 9
                && chr != 10
                && chr != 12
                && chr != 13
                && chr != 160
                && chr != 12288
                && chr != 57348
                ;
    }

    /**
     * Called only from the constructor; color and stroke width can be changed later through
     * setColor and setStrokeWidth.
     */
    private void initPaint()
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(Color.rgb(174, 231, 232));
    }

    /**
     * 根据选中的文字，更新边界指示
     */
    private void updateSelection()
    {
        // Reads the start and end boxes, so a selection must exist; any exception, such as a null
        // box, is printed and swallowed, and the repaint below still runs.
        try
        {
            float sy = this.startContainerBox.y, ey = this.endContainerBox.y, sx = this.startBox.x, ex = this.endBox
                    .x, w = this.endBox.getWidth(), sh =
                    this.startContainerBox
                            .getHeight(), eh = this.endContainerBox.getHeight();

            // Keeps the end handle inside the content area. Example: padding.right 20,
            // contentHeight 800, ey 790 and eh 40 give 830 > 820, so eh becomes 30; when both ends
            // share a container, sh gets the same value so the handles agree.
            if (ey + eh > this.padding.right + this.contentHeight) {
                eh = this.padding.right + this.contentHeight - ey;
                if (this.startContainerBox == this.endContainerBox) sh = eh;
            }

            if (drawMode == SelectDrawMode.CHARACTER_CONTAINER
                    || drawMode == SelectDrawMode.UNDERLINE) {
                // Covers from the start node's offset to the end node's offset plus its content
                // length. Example: start offset 10 and an end node at offset 15 with length 1
                // request rectangles for 10 to 16.
                selectionRects = layout.getRectangles(startBox.node.getOffset(), endBox.node.getOffset()
                        + endBox.node.getContentLength());
            }

            if (this.statusNotify != null)
            {
                if (this.drawMode == SelectDrawMode.CHARACTER_CONTAINER
                        || this.drawMode == SelectDrawMode.UNDERLINE)
                {
                    // The start handle sits at the start box's left edge at the bottom of its
                    // container; the end handle is reported at the end box's right edge, x plus
                    // width.
                    this.startPoint.x = sx;
                    this.startPoint.y = sy + sh;
                    this.endPoint.x = ex;
                    this.endPoint.y = ey + eh;
                    // Fresh PointF objects are passed, so the listener holds no reference to
                    // startPoint or endPoint.
                    this.statusNotify.notifySelectChange(new PointF(this.startPoint.x, this.startPoint.y), sh,
                            new PointF(this.endPoint.x + w,
                                    this.endPoint.y), eh);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        invalidateView();
    }

    /**
     * The selection is drawn before the highlight, so highlight rectangles paint over overlapping
     * selection rectangles.
     */
    public void draw(Canvas canvas)
    {
        // 不管任何Mode都要画高亮标志
        if (this.active)
            drawSelectionRects(canvas);
        drawHighlightRects(canvas);
    }

    /** touch 坐标原点在屏幕上的位置 */
    public void getLocation(int[] out)
    {
        // touchOrigin is subtracted from raw event coordinates in onTouchEvent; startSelection and
        // selectOffsets set it to zero through resetOffsets.
        out[0] = touchOrigin[0];
        out[1] = touchOrigin[1];
    }

    /** 获取View的边界 */
    public void getViewBounds(Rect out)
    {
        // Reports the size last passed to setViewport, or 0 by 0 before that.
        out.set(0, 0, viewWidth, viewHeight);
    }

    public void invalidateView()
    {
        // Without a listener nothing is repainted.
        if (this.statusNotify != null)
        {
            this.statusNotify.invalidate();
        }
    }

    /** 模式设定 */
    public void setDrawMode(SelectDrawMode mode)
    {
        // draw reads the mode on every call, so existing rectangles switch style at once; the
        // rectangles are only recomputed when updateSelection, highlightRange or selectSentenceAt
        // runs in a fill or underline mode.
        this.drawMode = mode;
    }

    /** 当前选择模式 */
    private SelectDrawMode	drawMode	= SelectDrawMode.CHARACTER_CONTAINER;

    // 是否使用智能选择功能
    private boolean smartSnap = true;

    /**
     * 根据触摸点开始选择
     */
    public boolean startSelection(android.graphics.PointF touchPoint)
    {
        // Returns false without a layout, when the point hits no visible node, or when it hits the
        // extra title.
        if (this.layout == null) return false;

        float x = touchPoint.x;
        float y = touchPoint.y;

        // Uses the exact hit test, so a touch between characters selects nothing.
        LayoutNode node = findNodeAt(x, y, -1);
        if (node != null && isVisibleNode(node)) {
            // 不能点中ExtraTitle
            if (isInExtraTitle(node)) {
                return false;
            }
            // 用户选到了目标Box
            this.startContainerBox = node.getParent().getBox();
            // Start and end begin on the tapped node, giving a one-character selection unless
            // smartSnap widens it.
            this.endContainerBox = this.startContainerBox;

            this.startBox = node.getBox();
            this.endBox = this.startBox;
            // 深度集成智能选择功能
            if (smartSnap)
            {
                // 智能选择找出的start和end
                CharacterInfo startInfo = null;
                CharacterInfo endInfo = null;

                // 找到光标所在位置的character
                List<CharacterInfo> lst = this.layout.getCharacters();
                // The character is matched by offset and by text, so a CharacterInfo at the same
                // offset with different text is not taken.
                CharacterInfo selectedInfo = null;
                for (CharacterInfo info : lst)
                {
                    if (info.mOffset == node.getOffset() &&
                            info.mCharater.equals(String.valueOf(this.startBox.getChar())))
                    {
                        selectedInfo = info;
                        startInfo = selectedInfo;
                        endInfo = startInfo;
                        break;
                    }
                }

                // Without a matching character the selection stays on the tapped node.
                if (selectedInfo != null) {
                    // 首先寻找到换行符
                    int i = lst.indexOf(selectedInfo) - 1;
                    for (; i >= 0; --i) {
                        if ("\n".equals(lst.get(i).mCharater) || "\r".equals(lst.get(i).mCharater))
                            break;
                    }
                    // Becomes -1 when no line break precedes the tapped character, so the forward
                    // scan starts at index 0.
                    int startLineIndex = i;

                    // 继续找下一个换行符
                    i = lst.indexOf(selectedInfo) + 1;
                    for (; i < lst.size(); ++i) {
                        if ("\n".equals(lst.get(i).mCharater) || "\r".equals(lst.get(i).mCharater))
                            break;
                    }
                    // Equals lst.size() when no later break exists.
                    int endLineIndex = i;

                    // 最后从startLineIndex到lineMax，找到第一个非空格符号
                    for (i = startLineIndex + 1; i < lst.size(); ++i) {
                        // The tapped character passed isVisibleNode, so it is not whitespace and
                        // this scan stops at or before it. Example: in the line "  hello" followed
                        // by a line break, tapping the first l snaps the start to h and the end to
                        // o.
                        if (lst.get(i).mCharater.length() > 0
                                && isNotWhitespace(lst.get(i).mCharater.charAt(0)))
                        {
                            startInfo = lst.get(i);
                            break;
                        }
                    }

                    // 最后从endLineIndex到lineMin，找到第一个非空格符号
                    for (i = endLineIndex - 1; i >= 0; --i) {
                        // The backward scan likewise stops at or after the tapped character.
                        if (lst.get(i).mCharater.length() > 0
                                && isNotWhitespace(lst.get(i).mCharater.charAt(0)))
                        {
                            endInfo = lst.get(i);
                            break;
                        }
                    }
                }

                // 将找出的点映射成LayoutBox
                // 最后将得到的info转换成Start,end
                if (startInfo != selectedInfo)
                {
                    // Compared by reference: a box lookup happens only when snapping moved the
                    // start; if no image shares the offset, the tapped box is kept.
                    List<LayoutNode> images = this.layout.getImages();
                    for (LayoutNode image : images)
                    {
                        if (startInfo.mOffset == image.getOffset())
                        {
                            startBox = image.getBox();
                            startContainerBox = image.getParent().getBox();
                            break;
                        }
                    }
                }

                // 将找出的点映射成LayoutBox
                if (endInfo != selectedInfo)
                {
                    List<LayoutNode> images = layout.getImages();
                    for (LayoutNode image : images)
                    {
                        if (endInfo.mOffset == image.getOffset())
                        {
                            endBox = image.getBox();
                            endContainerBox = image.getParent().getBox();
                            break;
                        }
                    }
                }
            }

            // Activation and handle points are set before updateSelection so the listener receives
            // the new positions.
            this.active = true;
            this.startPoint.x = this.startBox.x;
            this.endPoint.x = this.endBox.x;
            this.startPoint.y = this.startContainerBox.y + this.startContainerBox.getHeight();
            this.endPoint.y = this.endContainerBox.y + this.endContainerBox.getHeight();

            // 初始化高亮
            updateSelection();
            resetOffsets(this.touchOrigin);
            // The selection is complete at once, so finish is reported without any drag.
            if (this.statusNotify != null)
            {
                // 通知选择完成
                this.statusNotify.notifySelectFinish();
            }

            return true;
        }
        return false;
    }

    public void setStatusNotify(SelectStatusNotify notify)
    {
        this.statusNotify = notify;
    }

    public SelectedContent getContentAt(int offset)
    {
        int docOffset = 0;

        HtmlContent transformer = layout.offsetTransformer;
        // The offset is converted with the false flag before looking up the element;
        // getSelectedContent converts the other way with true.
        docOffset = transformer.transformOffset(offset, false);

        ContentElement element = transformer.findElement(true, docOffset);
        if (element == null) return null;

        List nodes = (List) transformer.layoutsByElement.get(element);
        int i = 0;

        // When the element's first two nodes both have meb offset 0, the first is skipped so the
        // search starts at the second.
        if (nodes.size() >= 2 && ((LayoutNode) nodes.get(0)).getMebOffset() == 0
                && ((LayoutNode) nodes.get(1)).getMebOffset() == 0)
        {
            i = 1;
        }

        for (; i < nodes.size(); i++)
        {
            LayoutNode node = (LayoutNode) nodes.get(i);

            // Example: a node at offset 40 with length 10 and docOffset 45 yields content spanning
            // 40 to 50, with its meb range and text; null comes back when no node covers
            // docOffset.
            if ((docOffset >= node.getOffset()) && (docOffset < node.getOffset() + node.getContentLength()))
            {
                SelectedContent sc = new SelectedContent(node.getOffset(),
                        node.getOffset() + node.getContentLength(), node.getMebOffset(), node.getMebOffset()
                        + node.getMebLength(), node.getText());
                sc.setParaEndPosition(node.getOffset() + node.getContentLength());
                sc.setMebParaEndPosition(node.getMebOffset() + node.getMebLength());
                return sc;
            }
        }
        return null;
    }

    /**
     * 将 touch 坐标原点清零
     * @param obj
     */
    public void resetOffsets(int[] obj)
    {
        obj[0] = 0;
        obj[1] = 0;
    }

    public boolean onTouchEvent(MotionEvent ev)
    {
        // 未激活不响应事件
        if (!this.active) return false;

        // Raw screen coordinates are shifted by touchOrigin before hit testing.
        float absX = ev.getRawX() - this.touchOrigin[0];
        float absY = ev.getRawY() - this.touchOrigin[1];

        LayoutNode node = null;
        // Every event returns true while active, so the selector consumes the whole gesture.
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (this.statusNotify != null)
                {
                    this.statusNotify.notifySelectStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With dragHandle -1 a move changes no box, but updateSelection still runs and
                // reports the unchanged positions.
                switch (dragHandle)
                {
                    case 0:
                        // The probe point is offset from the finger: a finger at (100, 200) probes
                        // (119, 247) for the start handle, while the end handle probes (81, 153).
                        node = findNodeAt(absX + 19, absY + 47, 0);
                        if (node != null && !isInExtraTitle(node)) {
                            // A node on the other side of the part boundary is ignored, so the
                            // handle stays where it was.
                            if (!crossesBreakOffset(startBox.node, node)) {
                                this.startBox = node.getBox();
                                this.startContainerBox = node.getParent().getBox();
                                this.startPoint.x = this.startBox.x;
                                this.startPoint.y = this.startContainerBox.y + this.startContainerBox.getHeight();
                            }
                        }
                        break;
                    case 1:
                        node = findNodeAt(absX - 19, absY - 47, 1);
                        if (node != null && !isInExtraTitle(node)) {
                            if (!crossesBreakOffset(endBox.node, node)) {
                                this.endBox = node.getBox();
                                this.endContainerBox = node.getParent().getBox();
                                this.endPoint.x = this.endBox.x;
                                this.endPoint.y = this.endContainerBox.y + this.endContainerBox.getHeight();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // 更新手柄位置
                updateSelection();
                break;
            case MotionEvent.ACTION_UP:
                if (this.statusNotify != null)
                {
                    this.statusNotify.notifySelectFinish();
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Both arguments are compared with character offsets, the first inclusive and the second
     * exclusive; characters are appended in list order. Example: 10 and 16 collect the characters
     * at offsets 10 through 15.
     */
    public String getTextRange(int startNode, int endNode) {
        StringBuilder sb = new StringBuilder("");
        List<CharacterInfo> lst = this.layout.getCharacters();
        if (lst != null) {
            for (CharacterInfo info : lst)
            {
                int nodeOffset = info.mOffset;
                if (nodeOffset >= startNode && nodeOffset < endNode)
                    sb.append(info.mCharater);
            }
        }

        // U+E004 characters are removed; isNotWhitespace also treats this character as blank.
        return sb.toString().replaceAll("\uE004", "");
    }

    /** 释放资源 */
    public void release()
    {
        // nodes and characterInfos are left as they are; only the references listed here are
        // dropped.
        this.paint = null;
        this.statusNotify = null;
        this.touchOrigin = null;
        this.layout = null;
        this.startContainerBox = null;
        this.endContainerBox = null;
        this.startBox = null;
        this.endBox = null;
        this.padding = null;
        this.selectionRects = null;
        this.highlightRects = null;
        this.sentences = null;
    }

    /** 根据Touch到的手柄的标通知Seletcor */
    public void setDragHandle(int index) {
        // 0 moves the start box, 1 moves the end box, and any other value makes moves only
        // refresh; setActive resets it to -1.
        this.dragHandle = index;
    }

    public String getSelectedText()
    {
        // Same range rule as getSelectedContent: start node offset up to the end node's offset
        // plus its length.
        if (this.startBox != null && this.endBox != null) return getTextRange(
                this.startBox.node.getOffset(), this.endBox.node
                        .getOffset()
                        + this.endBox.node.getContentLength());
        return "";
    }

    public void setStrokeWidth(float width)
    {
        if (paint != null)
            paint.setStrokeWidth(width);
    }

    public void setColor(int color) {
        // The color applies to selection and highlight alike because they share one paint.
        paint.setColor(color);
    }

    public void highlightRange(int start, int end)
    {
        if (this.layout == null) return;
        // The text node list is cached in the same field findNodeByOffset uses.
        if (this.nodes == null) this.nodes = this.layout.getTextNodes();
        if (this.nodes == null || this.nodes.size() <= 0)  return;

        float cyMin = this.padding.top, cyMax = this.padding.top + this.contentWidth;
        float aryPoly[] = new float[8];
        int cx = 0, cy = 1;

        LayoutBox startContainer, endContainer;
        // start and end are indices into the text node list, not offsets, and both entries are
        // cast to ContainerNode.
        ContainerNode startContainerNode = (ContainerNode) this.nodes.get(start);
        ContainerNode endContainerNode = (ContainerNode) this.nodes.get(end);
        {
            LayoutBox startNode = startContainerNode.getBox();
            LayoutBox endNode = endContainerNode.getBox();

            startContainer = startContainerNode.getParent().getBox();
            endContainer = endContainerNode.getParent().getBox();
            Path path = new Path();

            float sy = startContainer.y, ey = endContainer.y, sx = startNode.x, ex = endNode.x, w =
                    endNode.getWidth(), sh = startContainer.getHeight(), eh = endContainer.getHeight();
            aryPoly[cx] = sx;
            aryPoly[cy] = sy;
            path.moveTo(aryPoly[cx], aryPoly[cy]);

            aryPoly[cx] = cyMax;
            aryPoly[cy] = sy;
            path.lineTo(aryPoly[cx], aryPoly[cy]);

            aryPoly[cx] = cyMax;
            aryPoly[cy] = ey;
            path.lineTo(aryPoly[cx], aryPoly[cy]);

            aryPoly[cx] = ex + w;
            aryPoly[cy] = ey;
            path.lineTo(aryPoly[cx], aryPoly[cy]);

            aryPoly[cx] = ex + w;
            aryPoly[cy] = ey + eh;
            path.lineTo(aryPoly[cx], aryPoly[cy]);

            aryPoly[cx] = cyMin;
            aryPoly[cy] = ey + eh;
            path.lineTo(aryPoly[cx], aryPoly[cy]);

            aryPoly[cx] = cyMin;
            aryPoly[cy] = sy + sh;
            path.lineTo(aryPoly[cx], aryPoly[cy]);

            aryPoly[cx] = sx;
            aryPoly[cy] = sy + sh;
            path.lineTo(aryPoly[cx], aryPoly[cy]);

            aryPoly[cx] = sx;
            aryPoly[cy] = sy;
            path.lineTo(aryPoly[cx], aryPoly[cy]);

            path.close();
        }

        if (drawMode == SelectDrawMode.CHARACTER_CONTAINER
                || drawMode == SelectDrawMode.UNDERLINE) {
            // Example: a start entry at offset 20 and an end entry at offset 30 with length 2
            // highlight offsets 20 to 32.
            highlightRects = layout.getRectangles(startContainerNode.getBox().node.getOffset(),
                    endContainerNode.getBox().node.getOffset() + endContainerNode.getBox().node.getContentLength());
        }

        // Unlike updateSelection, nothing is reported to the listener apart from the repaint.
        invalidateView();
    }

    /**
     * 设置 View 大小和版心边距，并计算内容区的宽高
     * @param padding Margins
     */
    public void setViewport(int viewWidth, int viewHeight, Margins padding) {
        // The passed Margins object is kept, and updateSelection and highlightRange read it later.
        this.padding = padding;
        // Example: view width 480 with top and bottom margins of 20 each gives a contentWidth of
        // 440.
        this.contentWidth = (int)(viewWidth - this.padding.top - this.padding.bottom);
        this.contentHeight = (int)(viewHeight - this.padding.right - this.padding.left);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void clearSelection()
    {
        // The listener is told first, while the old state still exists.
        if (this.statusNotify != null)
        {
            this.statusNotify.clearSelection();
        }
        this.selectionRects = null;
        this.highlightRects	= null;
        // The layout is dropped too, so setLayout is needed before startSelection, selectOffsets
        // or highlightRange can do anything; the active flag is not changed.
        this.layout = null;
        this.startContainerBox = null;
        this.endContainerBox = null;
        this.startBox = null;
        this.endBox = null;
        this.nodes = null;

        this.characterInfos = null;
        this.sentences = null;
    }

    public void setActive(boolean active)
    {
        // Deactivating also clears the selection rectangles, so they are recomputed on the next
        // selection; highlights are untouched.
        this.dragHandle = -1;
        this.active = active;
        selectionRects = null;
        // 这里将选中模块信息清空
        invalidateView();
    }

    public boolean hasHighlight()
    {
        // An empty array counts as no highlight.
        return highlightRects != null && highlightRects.length > 0;
    }

    public void clearHighlight()
    {
        highlightRects = null;
        invalidateView();
    }

    public void setLayout(PageNode layout) {
        // characterInfos is nulled so selectSentenceAt reloads both characters and sentences for
        // the new page.
        this.layout = layout;
        this.nodes = null;

        this.characterInfos = null;
    }

    HtmlTextSelector(final Context ctx)
    {
        // A layout, viewport and listener are supplied afterwards through setLayout, setViewport
        // and setStatusNotify.
        initPaint();
    }

    public void selectOffsets(int start, int end) {
        if (this.layout == null) return;

        int dir = -1; // 不区分分段
        // The first lookup is unrestricted; offset 0 or Integer.MAX_VALUE picks the first or last
        // visible node.
        LayoutNode startNode = findNodeByOffset(start, dir);
        if (startNode == null) return;

        // When start exceeds end the roles swap, so the node for start becomes the end box and the
        // start box always holds the earlier position.
        if (start <= end) {
            startBox = startNode.getBox();
            startContainerBox = startNode.getParent().getBox();
        } else {
            endBox = startNode.getBox();
            endContainerBox = startNode.getParent().getBox();
        }

        LayoutNode node = null;
        if (start == end) {
            node = startNode;
        } else {
            // The first node's offset is passed as dir, so a lookup by 0 or Integer.MAX_VALUE
            // stays on the first node's side of the boundary; exact offsets ignore it. Example:
            // selectOffsets(0, Integer.MAX_VALUE) spans the first to the last visible node of one
            // part.
            node = findNodeByOffset(end, startNode.getOffset());
        }

        // Returns silently when the second offset has no node, without activating.
        if (node == null) return;
        if (start <= end) {
            endBox = node.getBox();
            endContainerBox = node.getParent().getBox();
        } else {
            startBox = node.getBox();
            startContainerBox = node.getParent().getBox();
        }

        // Matches the tail of startSelection but sends no finish notification.
        this.active = true;
        this.startPoint.x = this.startBox.x;
        this.endPoint.x = this.endBox.x;
        this.startPoint.y = this.startContainerBox.y + this.startContainerBox.getHeight();
        this.endPoint.y = this.endContainerBox.y + this.endContainerBox.getHeight();

        // 初始化高亮
        updateSelection();
        resetOffsets(this.touchOrigin);
    }

    RectF getCharRect(int offset) {
        // The offset is converted with the false flag before the rectangles are requested.
        offset = layout.offsetTransformer.transformOffset(offset, false);
        Rectangle[] rects = layout.getRectangles(offset, offset + 1);
        if (rects == null) return null;
        // The last rectangle of the one-character range is returned as a RectF.
        return rects[rects.length - 1];
    }

    // 放所有以字为单位的box
    private List			characterInfos;
    // 放所有句子列表
    private List			sentences;
    public SelectedContent getSelectedContent() {
        SelectedContent content = null;
        if (layout == null)
            return null;
        if (this.startBox == null || this.endBox == null)
            return null;
        LayoutNode startNode = this.startBox.node;
        LayoutNode endNode = this.endBox.node;
        // Text and offsets use one range: start node offset up to the end node's offset plus its
        // content length.
        String selectedText = getTextRange(startNode.getOffset(), endNode.getOffset()
                + endNode.getContentLength());

        // 如果选到MEB部分，则用特定的offset值
        int breakOffset = -1;
        if (this.layout.offsetTransformer != null) {
            breakOffset = this.layout.offsetTransformer.getPartBoundary();
        }
        // A selection starting after the part boundary gets the fixed values below instead of real
        // offsets.
        if (breakOffset >= 0
                && startNode.getOffset() > breakOffset) {
            content = new SelectedContent(999998,
                    999999,
                    999998,
                    999999,
                    selectedText);
            content.setParaEndPosition(999999);
            content.setMebParaEndPosition(999999);
        } else {
            // Layout offsets come first, then the same two ends converted with the true flag.
            content = new SelectedContent(startNode.getOffset(),
                    endNode.getOffset() + endNode.getContentLength(),
                    layout.transformOffset(startNode.getOffset(), true),
                    layout.transformOffset(endNode.getOffset() + endNode.getContentLength(),
                            true),
                    selectedText);
        }

        // The select start and end are always layout offsets, even when the fixed values above
        // were used.
        content.setSelectStart(startNode.getOffset());
        content.setSelectEnd(endNode.getOffset() + endNode.getContentLength());
        return content;
    }

    /**
     * 选择句子并高亮
     * @param selectStart 向前选择时的当前位置
     * @param nearestClickedOffset 非向前选择时参照的位置
     * @param forward 是否向前选择句子
     * @return 选中句子最后一个字符的下标，失败返回-1
     */
    public int selectSentenceAt(int selectStart, int selectEnd, int nearestClickedOffset, boolean forward) {
        // Returns the character-list index of the sentence's last character, or -1 without a
        // layout or sentences; the highlight is replaced and the selection is left alone.
        if (layout == null) return -1;

        // 如果nodes尚未初始化，则先获取之
        if (this.characterInfos == null || this.sentences == null)
        {
            // Both lists are reloaded together when either is missing, so their indices stay
            // consistent.
            this.characterInfos = layout.getCharacters();
            this.sentences = layout.getBlockSentencesForPage();
        }

        if (this.sentences != null) {
            int sentenceSize = this.sentences.size();
            if (sentenceSize <= 0) return -1;
            int idx = 0;
            if (forward) {
                // In forward mode the index counts sentences ending before selectStart plus one.
                // Example: end indices 5 and 12 and selectStart 5 give 6, the first sentence is
                // passed, idx is 1, and characters 5 through 11 are highlighted, returning 11.
                selectStart++;
                for (Iterator iter = this.sentences.iterator(); iter.hasNext();) {
                    Sentence sentence = (Sentence) iter.next();
                    if (selectStart > sentence.endIndex) {
                        idx++;
                    } else {
                        break;
                    }
                }
                // Positions past the last sentence select the last one.
                if (idx >= this.sentences.size()) idx = this.sentences.size() - 1;
            } else {
                for (Iterator iter = this.sentences.iterator(); iter.hasNext();) {
                    Sentence sentence = (Sentence) iter.next();
                    // Otherwise nearestClickedOffset picks the first sentence whose endIndex is at
                    // least that value.
                    if (nearestClickedOffset > sentence.endIndex) {
                        idx++;
                    } else {
                        break;
                    }
                }
                if (idx >= this.sentences.size()) idx = this.sentences.size() - 1;
            }

            int start = ((Sentence) this.sentences.get(idx)).startIndex;
            // endIndex is exclusive, so one is subtracted to reach the last character.
            int end = ((Sentence) this.sentences.get(idx)).endIndex - 1;

            // Sentence indices are used directly as indices into the character list.
            CharacterInfo startInfo = (CharacterInfo) this.characterInfos.get(start), endInfo =
                    (CharacterInfo) this.characterInfos.get(end);

            if (drawMode == SelectDrawMode.CHARACTER_CONTAINER
                    || drawMode == SelectDrawMode.UNDERLINE)
                highlightRects = layout.getRectangles(startInfo.mOffset, endInfo.mOffset
                        + endInfo.mContentLength);
            invalidateView();

            // The returned value is a list index, not a layout offset.
            return end;
        }
        return -1;
    }

}
