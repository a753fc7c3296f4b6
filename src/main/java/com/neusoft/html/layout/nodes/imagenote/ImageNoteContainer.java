package com.neusoft.html.layout.nodes.imagenote;

import android.graphics.RectF;

import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.BlockNode;

import java.util.ArrayList;

/**
 * Base for image note blocks. It always starts with an empty, non-null child list.
 */
public class ImageNoteContainer extends BlockNode {
	
	public ImageNoteContainer(BlockNode parent, LayoutBox layoutBox, int offset, int length) {
		super(parent, layoutBox, offset, length);
		
		this.layoutBox = layoutBox;
        // Subclasses call children.size() without a null check and rely on this list.
        children = new ArrayList<>();
        this.offset = offset;
        this.length = length;
	}
	
	/**
	 * Moves this box below any float of the containing block that overlaps it.
	 *
	 * @return True if the box was moved.
	 */
	@Override
	public boolean clearFloats() {
		BlockNode container = layoutBox.container;
		LayoutBox containerBox = container.getLayoutBox();
		float x = layoutBox.x;
		float right = layoutBox.width + x;
		RectF fr = container.findFreeArea(layoutBox.x, right, layoutBox.y, layoutBox.width, true);
		if (fr != null) {
			// The containing block's used height grows by however far this box moved down.
			containerBox.usedHeight += fr.top - layoutBox.y;
			layoutBox.y = fr.top;
			return true;
		}
		return false;
	}

}
