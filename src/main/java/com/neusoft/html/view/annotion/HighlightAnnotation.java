/*
 * Turns a highlighted text range into colored rounded rectangles. getRegions collects the layout
 * boxes of nodes whose offset falls in [fromIndex, toIndex) and widens each box to meet the next
 * one in the same parent. It wraps each box in a RoundRectShape of the stored color. Once any
 * rectangle exists it is cached in regions, so later calls ignore the node list passed in.
 */
package com.neusoft.html.view.annotion;

import com.neusoft.html.elements.support.render.RoundRectShape;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 绘制高亮
 */

public class HighlightAnnotation implements RegionAnnotation {

    private int fromIndex;
    private int toIndex;
    private int color;

    protected Rectangle [] regions;

    public HighlightAnnotation(int fromIndex, int toIndex, int color) {
        this.toIndex = toIndex;
        this.fromIndex = fromIndex;
        this.color = color;
    }

    /**
     * Nodes must come in ascending offset order: the loop skips those before the range and stops
     * at the first at or past toIndex.
     */
    private Rectangle[] buildRegions(List nodes) {
        if(regions == null) {
            int num = toIndex - fromIndex;

            if(nodes != null && num > 0) {
                // One slot per offset in the range; the result is trimmed to the number of matched
                // nodes.
                Rectangle [] allRegions = new Rectangle[num];
                Rectangle rect = null;

                LayoutNode pn = null;
                int index = 0;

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

                        Rectangle positon = box.bounds;
                        float top = positon.top;
                        float right = positon.right;
                        float bottom = positon.bottom;
                        float left = positon.left;
                        r.set(left, top, right, bottom);

                        // Example: a previous box spanning 10 to 18, followed by one at left 20 in
                        // the same parent, becomes 10 to 20, closing the gap.
                        LayoutNode cn = n.getParent();

                        if(rect != null && pn == cn) {
                            // 同一个段落，连续区域
                            rect.set(rect.left, rect.top, left, rect.bottom);
                        }

                        pn = cn;
                        rect = r;
                        index++;
                    }
                }

                // With no matched node, regions stays null, so the next call rebuilds.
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
        // Returns an empty list, not null, when nothing matched.
        this.regions = buildRegions(nodes);
        List shapes = new ArrayList();

        if(this.regions != null) {
            for(int i = 0; i < this.regions.length; i++) {
                Rectangle r = this.regions[i];
                RoundRectShape rrShape = new RoundRectShape(r.left, r.top, r.right, r.bottom, this.color);
                shapes.add(rrShape);
            }

        }

        return shapes;
    }
}
