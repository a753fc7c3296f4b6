package cn.cj.pe.activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The body of a reply or forward: the user's text before or after the quote, links in the footer. */
public class InsertableHtmlContentTest {

    private InsertableHtmlContent quote(String quoted) {
        InsertableHtmlContent content = new InsertableHtmlContent();
        content.setQuotedContent(new StringBuilder(quoted));
        content.setHeaderInsertionPoint(0);
        content.setFooterInsertionPoint(quoted.length());
        return content;
    }

    @Test
    public void userTextGoesBeforeOrAfterTheQuote() {
        InsertableHtmlContent content = quote("<q>old</q>");
        content.setUserContent("new");
        content.setInsertionLocation(InsertableHtmlContent.InsertionLocation.BEFORE_QUOTE);
        assertEquals("new<q>old</q>", content.toString());
        assertEquals(0, content.getInsertionPoint());

        content.setInsertionLocation(InsertableHtmlContent.InsertionLocation.AFTER_QUOTE);
        assertEquals("<q>old</q>new", content.toString());
    }

    @Test
    public void footerTextStaysBetweenQuoteAndTextAfterIt() {
        InsertableHtmlContent content = quote("<q>old</q>");
        content.insertIntoQuotedFooter("<a>link</a>");
        content.setUserContent("new");
        content.setInsertionLocation(InsertableHtmlContent.InsertionLocation.AFTER_QUOTE);
        assertEquals("<q>old</q><a>link</a>new", content.toString());
        assertEquals("<q>old</q><a>link</a>".length(), content.getInsertionPoint());
    }
}
