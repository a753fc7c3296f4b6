/*
 * Builds underline or line-through segments for a text range. getRegions runs buildRegions only on
 * the first call with a style other than normal. That walk covers nodes with offsets in
 * [fromIndex, toIndex), widens each box to reach the next box in the same parent, and emits one
 * LineShape per box. Later calls return the same cached list. A null or normal style returns null,
 * since the list is never created.
 */
package com.neusoft.html.view.annotion;

import android.graphics.Paint;

import com.neusoft.html.elements.support.css.TextDecoration;
import com.neusoft.html.elements.support.render.LineShape;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 绘制下划线、中划线
 */

public class LineDecorationAnnotation implements RegionAnnotation {
    private int fromIndex;
    private int toIndex;
    private TextDecoration style;
    private int color;

    /**
     * This is the caller's own Paint object; the constructor changes its stroke width.
     */
    private Paint paint;
    private List decorationLines;
    private Rectangle [] regions;

    public LineDecorationAnnotation(int fromIndex, int toIndex, int color, TextDecoration style, Paint paint) {
        this.toIndex = toIndex;
        this.fromIndex = fromIndex;
        this.color = color;
        this.style = style;
        this.paint = paint;

        // Stroke width is 5% of text height: with ascent -40 and descent 10 the height is 50 and
        // the width 2.5.
        Paint.FontMetrics fm = this.paint.getFontMetrics();
        this.paint.setStrokeWidth((fm.descent - fm.ascent) * 0.05f);    // 按照文字高度来定义线宽
    }

    // 合并区域
    private Rectangle[] buildRegions(List nodes) {
        if(regions == null) {
           // Created before the range check, so even an empty node list leaves a non-null list and
           // prevents later rebuilds.
           decorationLines = new ArrayList();

            int num = toIndex - fromIndex;

            if(nodes != null && num > 0) {
                Rectangle [] allRegions = new Rectangle[num];
                Rectangle rect = null;

                LayoutNode pn = null;
                int index = 0;

                LineShape line = null;
                float descent = 0;

                // Nodes must be sorted by offset, since reaching toIndex ends the loop.
                for(Iterator i = nodes.iterator(); i.hasNext(); ) {
                    LayoutNode n = (LayoutNode)i.next();
                    int pos = n.getOffset();

                    if(pos < fromIndex) {
                        continue;
                    } else if(pos >= toIndex ) {
                        break;
                    } else {
                        LayoutBox box = n.getLayoutBox();
                        Rectangle r = new Rectangle(box);

                        allRegions[index] = r;

                        // Uses the box's x, y, width and height rather than its bounds rectangle.
                        float top = box.y;
                        float left = box.x;
                        float right = box.x + box.width;
                        float bottom = box.y + box.height;
                        r.set(left, top, right, bottom);

                        LayoutNode cn = n.getParent();

                        if(rect != null && pn == cn) {
                            // 同一个段落，连续区域
                            rect.set(rect.left, rect.top, left, rect.bottom);
                        }

                        // A box's line is drawn one step late, after the current box has had the
                        // chance to widen it. It uses the descent saved from that earlier box.
                        if(rect != null) {
                            // 上一个节点已经计算完合并，可以画线
                            switch (style) {
                                case underline:
                                    // With bottom 100 and descent 8, the underline sits at 96.
                                    float underlineY = rect.bottom - descent / 2;
                                    line = new LineShape(rect.left, underlineY, rect.right, underlineY, color, paint);
                                    decorationLines.add(line);
                                    break;
                                case linethrough:
                                    // Line-through runs at the vertical middle: top 80 and bottom
                                    // 100 give 90.
                                    float throughY = (rect.top + rect.bottom) / 2;
                                    line = new LineShape(rect.left, throughY, rect.right, throughY, color, paint);
                                    decorationLines.add(line);
                                    break;
                                default:
                                    break;
                            }
                        }

                        // 当前节点的descent，供下一次画线使用
                        descent = box.descent;

                        pn = cn;
                        rect = r;
                        index++;
                    }
                }

                // The last box has no successor, so its line is drawn here without widening.
                if(rect != null) {
                    // 最后一个node
                    switch (style) {
                        case underline:
                            float underlineY = rect.bottom - descent / 2;
                            line = new LineShape(rect.left, underlineY, rect.right, underlineY, color, paint);
                            decorationLines.add(line);
                            break;
                        case linethrough:
                            float throughY = (rect.top + rect.bottom) / 2;
                            line = new LineShape(rect.left, throughY, rect.right, throughY, color, paint);
                            decorationLines.add(line);
                            break;
                        default:
                            break;
                    }
                }

                // regions is kept trimmed to the matched boxes, but getRegions returns only the
                // lines.
                if(index == 0) {
                    this.regions = null;
                } else if(index < allRegions.length) {
                    this.regions = new Rectangle[index];

                    System.arraycopy(allRegions, 0, this.regions, 0, index);
                } else {
                    this.regions = allRegions;
                }
            }
        }

        return this.regions;
    }


    @Override
    public List getRegions(List nodes) {
        if(style != null && style != TextDecoration.normal && decorationLines == null) {
            this.regions = buildRegions(nodes);
        }
        return decorationLines;
    }
}
