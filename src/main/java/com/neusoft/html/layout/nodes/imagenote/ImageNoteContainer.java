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
		
		this.box = layoutBox;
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
	public boolean clearFloats() {
		BlockNode container = box.container;
		LayoutBox containerBox = container.getLayoutBox();
		float x = box.x;
		float right = box.width + x;
		RectF fr = container.findFreeArea(box.x, right, box.y, box.width, true);
		if (fr != null) {
			// The containing block's content height grows by however far this box moved down.
			containerBox.contentHeight += fr.top - box.y;
			box.y = fr.top;
			return true;
		}
		return false;
	}

}
