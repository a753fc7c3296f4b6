/*
 * Block-level layout node whose position test reports the inherited scaleEnabled flag.
 */
package com.neusoft.html.layout.nodes.text;

import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.BlockNode;

/**
 * 块级节点
 */
public class TextBlockNode extends BlockNode {

    public TextBlockNode(BlockNode parentNode, LayoutBox box) {
        super(parentNode, box);
    }

    @Override
    public boolean isAtOrBefore(int offset) {
        // The offset argument is never consulted.
        return scaleEnabled;
    }
}
