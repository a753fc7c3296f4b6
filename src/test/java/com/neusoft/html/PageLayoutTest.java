package com.neusoft.html;

import android.app.Application;

import com.neusoft.html.elements.support.css.Margins;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.nodes.FloatingTextLine;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.reader.page.HtmlParseType;
import com.neusoft.reader.page.Sentence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * How the layout library cuts a chapter into pages: each page starts where the one before it
 * ended, holds no more than the drawing area, paging back from a page's start gives the page
 * before it again, a changed setting lays the chapter out anew, and a line break starts a new line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageLayoutTest {

    @Test
    public void pagesTileTheChapterAndPagingBackReturnsThePreviousPage() {
        AppConfig2 config = new AppConfig2(RuntimeEnvironment.getApplication());
        config.setFontSize(19);
        config.setLineSpace(1.34f);
        // left, top, right, bottom as the reader passes them
        config.setLayoutScale(480, 200, new Margins(20, 40, 20, 40));
        StringBuilder html = new StringBuilder("<html><body>");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            String para = "第" + i + "段，这是一段用来排版的文字，它足够长，可以排成好几行。";
            html.append("<p>").append(para).append("</p>");
            text.append(para);
        }
        html.append("</body></html>");
        HtmlContent content = config.parseHtmlDocument(html.toString(), HtmlParseType.PARSE_MEB_BOOK, true, 0,
                null, true);

        PageNode first = (PageNode) config.nextPage(content, 0, false);
        assertEquals(0, first.getStartInData());
        int end = first.getEndInData();
        assertTrue(end > 0 && end < text.length());
        assertTrue(first.getContentHeight() <= config.getDrawHeight());
        assertEquals(text.substring(0, end), first.getPageCharacterContent());

        PageNode second = (PageNode) config.nextPage(content, end, false);
        assertEquals(end, second.getStartInData());
        assertTrue(second.getPageCharacterContent().startsWith(text.substring(end, end + 1)));

        PageNode back = (PageNode) config.prePage(content, second.getStartInData(), false);
        assertEquals(0, back.getStartInData());
        assertEquals(end, back.getEndInData());
        // nothing comes before the first page
        assertNull(config.prePage(content, 0, false));

        // a paragraph space set later lays the chapter out again, with fewer lines on a page
        config.setParagraphSpace(1f);
        assertTrue(((PageNode) config.nextPage(content, 0, false)).getEndInData() < end);
    }

    @Test
    public void aLineBreakStartsTheTextAfterItOnANewLine() {
        AppConfig2 config = new AppConfig2(RuntimeEnvironment.getApplication());
        config.setLayoutScale(480, 800, new Margins(20, 40, 20, 40));
        HtmlContent content = config.parseHtmlDocument("<html><body><p>一二<br>三四<br/>五</p></body></html>",
                HtmlParseType.PARSE_MEB_BOOK, true, 0, null, true);

        PageNode page = (PageNode) config.nextPage(content, 0, false);
        List<String> lines = new ArrayList<>();
        collectLines(page, lines);
        assertEquals(Arrays.asList("一二\n", "三四\n", "五"), lines);
    }

    @Test
    public void aSentenceLongerThanTheLimitIsCutIntoPiecesOfTheLimit() {
        AppConfig2 config = new AppConfig2(RuntimeEnvironment.getApplication());
        config.setLayoutScale(480, 800, new Margins(20, 40, 20, 40));
        String text = "这是一个很长的句子它一直写下去没有停顿也没有别的标点直到最后才结束。";
        HtmlContent content = config.parseHtmlDocument("<html><body><p>" + text + "</p></body></html>",
                HtmlParseType.PARSE_MEB_BOOK, true, 0, null, true);
        PageNode page = (PageNode) config.nextPage(content, 0, false);

        List sentences = Sentence.findSentenceCharacters(page, 10);
        StringBuilder joined = new StringBuilder();
        for (Object sentence : sentences) {
            assertTrue(((Sentence) sentence).mContent.length() <= 10);
            joined.append(((Sentence) sentence).mContent);
        }
        assertEquals(page.getSentenceContent(), joined.toString());
        assertEquals(4, Sentence.findSentenceContent(text, 10).size());
    }

    private static void collectLines(LayoutNode node, List<String> lines) {
        if (node instanceof FloatingTextLine) {
            StringBuilder line = new StringBuilder();
            for (Object mark : node.getChildren()) {
                line.append(((LayoutNode) mark).getText());
            }
            lines.add(line.toString());
        } else if (node.getChildren() != null) {
            for (Object child : node.getChildren()) {
                collectLines((LayoutNode) child, lines);
            }
        }
    }
}
