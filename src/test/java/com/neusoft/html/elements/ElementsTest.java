package com.neusoft.html.elements;

import android.app.Application;

import com.neusoft.html.HtmlContent;
import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.elements.special.AuthorWordsElement;
import com.neusoft.html.elements.special.BlockElement;
import com.neusoft.html.elements.special.ContentElement;
import com.neusoft.html.elements.special.ImageElement;
import com.neusoft.html.elements.special.InlineElement;
import com.neusoft.html.elements.special.table.TableElement;
import com.neusoft.html.elements.special.table.TableRowElement;
import com.neusoft.html.elements.support.NodeGrouper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * How a chapter's HTML becomes the reader's elements: the tag decides the element class, text
 * becomes text elements that take one offset per character, an image takes one offset and is
 * handed to the page content for loading, and tables regroup stray content into rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElementsTest {

    @Test
    public void parseBuildsElementsAndOffsetsFromTheHtml() {
        HtmlContent content = new HtmlContent("");
        Document doc = Document.parse("<html><body><p>  第一段<b>粗</b> <i>斜</i></p>"
                + "<hr class=\"authorwords\" author=\"某某作者名字很长\"/><p><img src=\"http://x/a.png\" width=\"10\"/>尾</p>"
                + "</body></html>", content);

        ContentElement body = doc.getBody();
        assertEquals(3, body.getChildren().size());
        HtmlElement p = (HtmlElement) body.getChildren().get(0);
        assertEquals("p", p.getTagName());
        assertTrue(p.isBlockLevel());
        // leading blanks of a block are not shown
        assertEquals("第一段", ((BlockElement) p.getChildren().get(0)).getText());
        assertTrue(p.getChildren().get(1) instanceof InlineElement);
        // a blank between two inline parts stays as one space
        assertEquals(" ", ((BlockElement) p.getChildren().get(2)).getText());
        assertTrue(body.getChildren().get(1) instanceof AuthorWordsElement);

        List images = content.getHtmlImageList();
        assertEquals(1, images.size());
        ImageElement img = (ImageElement) images.get(0);
        assertEquals("http://x/a.png", img.getUrl());
        assertEquals("10", img.getWidthAttr());

        // 3 + 1 + 1 + 1 characters, the author words take their own length, the image 1 and the tail 1
        int length = doc.computeOffsets(100, 100);
        assertEquals(100, body.getOffset());
        Element words = (Element) body.getChildren().get(1);
        assertEquals(106, words.getOffset());
        // the author's name cut to 6 characters and an ellipsis, the author mark and the rule
        assertEquals(9, words.getContentLength());
        assertEquals(115, img.getOffset());
        // the author words are no part of the book's text, so they take no display offsets
        assertEquals(0, words.getDisplayLength());
        assertEquals(106, img.getDisplayOffset());
        assertEquals(8, body.getDisplayLength());
        assertEquals(1, img.getContentLength());
        assertEquals(17, length);
        assertEquals("第一段粗 斜尾", body.getTextContent());
    }

    @Test
    public void tableWrapsStrayContentIntoGeneratedRowsAndCells() {
        // the HTML parser moves stray table content out of the table, so the tree is built by hand
        Document doc = Document.parse("", null);
        TableElement table = (TableElement) doc.createElement("table", new Attributes());
        table.appendChild(new BlockElement(doc, "左", ""));
        Element tbody = doc.createElement("tbody", new Attributes());
        table.appendChild(tbody);
        Element row = doc.createElement("tr", new Attributes());
        tbody.appendChild(row);
        row.appendChild(doc.createElement("td", new Attributes()));
        row.appendChild(new BlockElement(doc, "b", ""));

        List rows = table.getChildNodes();
        assertEquals(2, rows.size());
        HtmlElement generated = (HtmlElement) rows.get(0);
        assertEquals("tr", generated.getTagName());
        assertTrue(generated.isRow());
        assertEquals("左", generated.getTextContent());

        TableRowElement tr = (TableRowElement) rows.get(1);
        List cells = NodeGrouper.wrapTableCells(tr);
        assertEquals(2, cells.size());
        assertSame(tr.getChildren().get(0), cells.get(0));
        assertEquals("td", ((HtmlElement) cells.get(1)).getTagName());
        assertFalse(((HtmlElement) cells.get(1)).isRow());
    }
}
