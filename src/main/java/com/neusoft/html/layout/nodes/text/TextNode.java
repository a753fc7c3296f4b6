/*
 * Text node built from a list of child nodes. drawNode derives its offset and length from the
 * first and last children. getOrgText and getTextNodes lazily replace children with getImages()
 * and cache joined text or ellipsis marks.
 */
package com.neusoft.html.layout.nodes.text;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.nodes.ContainerNode;
import com.neusoft.html.layout.nodes.EllipsisMark;
import com.neusoft.html.layout.nodes.PageNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 由子节点文本拼接而成的文本节点 */
public class TextNode extends PageNode {

    /** 原始文本 */
    private String orgText;

    public TextNode(LayoutBox box, RenderContext renderContext) {
        super(box, renderContext);
    }

    @Override
    public void drawNode(PageNode parentNode, LayoutBox box,
            RenderContext renderContext) {
        super.drawNode(parentNode, box, renderContext);
        // Covers the first through last child, e.g. first offset 10, last offset 40 with length 5
        // gives offset 10 and length 35; no children leaves both unchanged.
        if (children != null && children.size() > 0) {
            LayoutNode node1 = (LayoutNode) children.get(0);
            LayoutNode node2 = (LayoutNode) children.get(children.size() - 1);

            setOffset(node1.getOffset());
            setContentLength(node2.getOffset() + node2.getContentLength() - node1.getOffset());
        }
    }

    @Override
    public boolean isAtEnd(int offset) {
        return false;
    }

    @Override
    public String getOrgText() {
        // An empty cached string counts as unset, so text that joins to "" is rebuilt on every
        // call.
        if (orgText == null || orgText.length() <= 0) {
            List images = getImages();
            // Replaces children with the getImages() list; every element must be a ContainerNode
            // or the cast below throws.
            children = images;

            StringBuffer text = new StringBuffer("");

            for (Iterator iter = images.iterator(); iter.hasNext();) {
                ContainerNode node = (ContainerNode) iter.next();
                text.append(node.getText());
            }
            this.orgText = text.toString();
        }
        return this.orgText;
    }

    @Override
    public List getTextNodes() {
        // An empty list also triggers a rebuild, so nodes without ellipsis marks renumber their
        // children on each call.
        if (textNodes == null || textNodes.size() <= 0) {
            textNodes = new ArrayList();
            List images = getImages();
            children = images;
            
            int offset = 0;
            for (Iterator iter = images.iterator(); iter.hasNext();) {
                LayoutNode node = (LayoutNode) iter.next();
                // Offsets run from 0, each child starting where the previous one ends, e.g.
                // lengths 3 and 4 give offsets 0 and 3.
                node.setOffset(offset);
                offset += node.getContentLength();
                if (node instanceof EllipsisMark) {
                    textNodes.add((EllipsisMark) node);
                }
            }
        }
        return textNodes;
    }

}
