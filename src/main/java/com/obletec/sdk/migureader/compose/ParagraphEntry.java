/*
 * Wraps TextParagraph so compose code can create parsed paragraphs, either from content alone or
 * with its start and end positions in the source.
 */
package com.obletec.sdk.migureader.compose;

import com.neusoft.reader.page.TextParagraph;

/**
 * 解析后段落信息
 */
public class ParagraphEntry extends TextParagraph {
    public ParagraphEntry(String content, int originalStartPos, int originalEndPos) {
        super(content, originalStartPos, originalEndPos);
    }
    public ParagraphEntry(String content){
        super(content);
    }
}
