package com.neusoft.html.layout;

import android.app.Application;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.special.BlockElement;
import com.neusoft.html.elements.support.regex.TextBuilder;
import com.neusoft.html.layout.nodes.BlockNode;
import com.neusoft.html.layout.nodes.FloatingTextLine;
import com.neusoft.html.layout.nodes.PageNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rule the page engine rests on: a paragraph's text is broken into lines no wider than its
 * block, the lines cover the text without gaps, and fitting the block to a page limit keeps only
 * the lines above the limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutCoreTest {

    @Test
    public void paragraphFillsLinesWithinItsBlockAndThePageLimitCutsTheRest() {
        AppConfig2 config = new AppConfig2(RuntimeEnvironment.getApplication());
        config.setFontSize(19);
        config.setLineSpace(1.5f);
        RenderContext style = new RenderContext();
        LayoutBox pageBox = new LayoutBox();
        pageBox.setWidth(60);
        pageBox.setHeight(2000);
        PageNode page = new PageNode(pageBox, style);
        page.bottomLimit = 2000;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append("这是一段用来排版的文字，它足够长，可以排成好几行。");
        }
        String text = sb.toString();

        LayoutBox blockBox = new LayoutBox(page);
        BlockNode block = new BlockNode(page, blockBox, 0, text.length());
        blockBox.node = block;
        blockBox.setBlock(block);
        block.setTextStyle(style);
        page.placeChild(page, block, blockBox, 0);
        BlockElement run = new BlockElement(text, "");
        run.computeHeight(0, 0, true);
        run.createRenderContext(style);
        LayoutBox parent = new LayoutBox(page);
        parent.setBlock(block);
        TextBuilder.build(page, run, parent, null, null);
        block.applyLayout(page, blockBox, LayoutStage.STAGE1, style);

        List lines = block.getChildren();
        assertTrue(lines.size() > 2);
        int next = 0;
        StringBuilder laidOut = new StringBuilder();
        for (Object o : lines) {
            FloatingTextLine line = (FloatingTextLine) o;
            assertEquals(next, line.getOffset());
            next = line.getOffset() + line.getContentLength();
            for (Object c : line.getChildren()) {
                LayoutBox charBox = ((LayoutNode) c).getBox();
                assertTrue(charBox.x + charBox.width <= blockBox.x + blockBox.width + 0.01f);
                laidOut.append(((LayoutNode) c).getText());
            }
        }
        assertEquals(text, laidOut.toString());
        assertEquals(0, block.getOffset());
        assertEquals(text.length(), block.getContentLength());

        // a limit at the second line's bottom keeps the first two lines
        FloatingTextLine second = (FloatingTextLine) lines.get(1);
        float limit = second.getBox().y + second.getBox().getBottomHeight();
        assertEquals(1, block.fitContent(page, limit, false));
        assertEquals(2, block.getChildren().size());
        assertEquals(second.getOffset() + second.getContentLength(), block.getContentLength());
    }
}
