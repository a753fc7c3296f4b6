/*
 * Converts an HTML fragment to plain text that keeps its line breaks, and falls back to joining
 * table cell texts when the first pass yields nothing.
 */
package com.melteza.utils;

import android.support.annotation.NonNull;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class HtmlParser {
    public String ParserHtml(@NonNull String str) {
        // Mark line breaks so they survive Jsoup's text extraction
        String withBrMarkers = str.replaceAll("(?i)<br[^>]*>", "br2nl");
        String withNewlineMarkers = withBrMarkers.replaceAll("\n", "br2nl");
        Document markedDocument = Jsoup.parse(withNewlineMarkers);
        // Jsoup's text() collapses whitespace and can leave a space after a marker, so "br2nl " is
        // replaced before bare "br2nl". For example, "a<BR/>b\n\n\nc" becomes "a\nb\n\n\nc" here.
        String text = markedDocument.text().replaceAll("br2nl ", "\n").replaceAll("br2nl", "\n").trim();
        if (!text.equals("")) {
            if (text.contains("<br>")) {
                text = text.replace("<br>", "");
            }
            // Runs of two or more newlines shrink to a single blank line, so the example above
            // returns "a\nb\n\nc".
            return text.replaceAll("\n{2,}", "\n\n");
        }
        Document document = Jsoup.parse(str);
        String body = document.body().text();
        if (body.equals("")) {
            Elements brElements = document.select("p").select("br");
            for (int i = 0; i < brElements.size(); i++) {
                Elements cells = brElements.get(i).select("td");
                for (int i2 = 0; i2 < cells.size(); i2++) {
                    body = body + cells.get(i2).text();
                }
            }
        }
        if (body.equals("")) {
            // Cell texts are joined with no separator, so cells "x" and "y" give "xy".
            Elements rows = document.select("table").select("tr");
            for (int i3 = 0; i3 < rows.size(); i3++) {
                Elements rowCells = rows.get(i3).select("td");
                for (int i4 = 0; i4 < rowCells.size(); i4++) {
                    body = body + rowCells.get(i4).text();
                }
            }
        }
        return body;
    }
}
