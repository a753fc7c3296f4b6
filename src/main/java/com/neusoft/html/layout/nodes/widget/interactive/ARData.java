/*
 * Copies the title and src attributes of one HTML element into a new ARData holder.
 */
package com.neusoft.html.layout.nodes.widget.interactive;

import com.neusoft.html.elements.HtmlElement;

public class ARData {
    public String title = null;
    public String src = null;

    public static ARData parseARData(HtmlElement element) {
        ARData arData = new ARData();
        arData.title = element.attr("title");
        arData.src = element.attr("src");

        return arData;
    }
}
