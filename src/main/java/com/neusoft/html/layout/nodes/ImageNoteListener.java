/*
 * Click handler for the note icon that FloatingTextLine.renderTruncated creates. On click it reads
 * the label of the line box's block and asks the page to show the image note at the icon's clip
 * rectangle. It does nothing when there is no page or no block.
 */
package com.neusoft.html.layout.nodes;

import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.widget.InteractiveWidget;
import com.neusoft.html.layout.nodes.widget.WidgetListener;

class ImageNoteListener
    implements WidgetListener
{

    final FloatingTextLine owner;
    private final PageNode host;
    private final LayoutBox anchorBox;
    private final LayoutBox noteBox;

    ImageNoteListener(FloatingTextLine line, PageNode page, LayoutBox lineBox, LayoutBox iconBox)
    {
        owner = line;
        host = page;
        anchorBox = lineBox;
        noteBox = iconBox;
    }

    @Override
    public void onWidgetClick(InteractiveWidget widget)
    {
        if(host == null || anchorBox.block == null)
        {
            return;
        } else
        {
            String label = anchorBox.block.getLabel();
            host.showImageNote(noteBox.clip, label);
            return;
        }
    }
}
