/*
 * Merges chapter HTML pages into one HTML document. The output is a fixed <html><head></head>
 * prefix, one opening body tag, the body content of each input segment in order, and a single
 * closing </body></html>. mergeMebChapterPages reads only the first page and splits its content at
 * each closing html tag through findHtmls before merging. mergeOnlineChapterPages treats each
 * page's content as one segment. Both merge methods repeat the same extraction steps, so a change
 * to one loop usually needs the same change in the other.
 */
package com.obletec.sdk.migureader.data;

import android.text.TextUtils;

import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChapterPageUtil {

    public static final String BODY_START = "<body";
    public static final String BODY_END = "</body>";

    /**
     * Tags are matched case-insensitively, so <BODY and </Body> count too. The opening pattern has
     * no '>' so that tags with attributes still match.
     */
    public static final Pattern BODY_START_PATTERN =
            Pattern.compile(BODY_START, Pattern.CASE_INSENSITIVE);
    public static final Pattern BODY_END_PATTERN =
            Pattern.compile(BODY_END, Pattern.CASE_INSENSITIVE);

    public static final String HTML_START = "<html";
    public static final String HTML_END = "</html>";

    public static final Pattern HTML_START_PATTERN =
            Pattern.compile(HTML_START, Pattern.CASE_INSENSITIVE);
    /**
     * findHtmls splits on this pattern, and the end of each match marks where a segment stops.
     */
    public static final Pattern HTML_END_PATTERN =
            Pattern.compile(HTML_END, Pattern.CASE_INSENSITIVE);
    
    /**
     * MEB图书使用，只保留第一个<html><head></head>把其他的都干掉
     */
    public static final String mergeMebChapterPages(List<ChapterInfo2Rsp_PageInfo> chapterPages) {
    	
        // A null or empty list returns null. Pages after the first are never read.
        if (chapterPages == null || chapterPages.size() == 0) {
            return null;
        }
        
        ChapterInfo2Rsp_PageInfo pageInfo = chapterPages.get(0);
        
        String pageContent = pageInfo.getPageContent();
        
        // Null or empty content is returned unchanged rather than wrapped.
        return mergeDuplicateHtmlContent(pageContent);
    }

	public static final String mergeDuplicateHtmlContent(String html) {

        if (TextUtils.isEmpty(html)) {
            return html;
        }

        // Text after the last closing html tag is not in this list. Input with no closing html tag
        // gives an empty list, so only the bare wrapper is written.
        List<String> htmls = findHtmls(html);

        String bodyStartTag = null;
        StringBuffer buf = new StringBuffer();
        boolean firstFlag = true;

        // This prefix and the closing tags at the end are written even when no segment yields
        // content, giving <html><head></head></body></html>.
        buf.append("<html><head></head>");

        for (String htmlStr : htmls) {

            if (TextUtils.isEmpty(htmlStr)) {
                continue;
            }

            Matcher bodyStartMatcher = BODY_START_PATTERN.matcher(htmlStr);
            Matcher bodyEndMatcher = BODY_END_PATTERN.matcher(htmlStr);

            int indexOfBodyStart = -1;
            int indexOfBodyEnd = -1;
            int startIndexOfBodyContent = -1;
            String contentString = null;

            int htmlStrLen = htmlStr.length();

            // Example: for <html><body class=a>Hi</body></html>, <body starts at 6 and its > is at
            // 19. The tag kept is <body class=a>, and the content runs from 20 up to </body> at
            // 22, giving Hi.
            if (bodyStartMatcher.find()) {
                indexOfBodyStart = bodyStartMatcher.start();
                startIndexOfBodyContent = htmlStr.indexOf(">", indexOfBodyStart);
                if (startIndexOfBodyContent < 0) {
                    // With no closing '>' the start is set to the length, so the length check
                    // below drops this segment.
                    startIndexOfBodyContent = htmlStrLen;
                } else {
                    // 记录第一个<body ...>标签，合并时沿用
                    if (bodyStartTag == null) {
                        bodyStartTag = htmlStr.substring(indexOfBodyStart,
                                startIndexOfBodyContent + 1);
                    }
                }
            } else {
                startIndexOfBodyContent = 0;
            }

            if (bodyEndMatcher.find()) {
                indexOfBodyEnd = bodyEndMatcher.start();
            }

            // A segment without <body gets -1 here, so its content starts at index 0 and the whole
            // segment, html tags included, is appended.
            if (indexOfBodyStart < 0) {
                startIndexOfBodyContent = -1;
            }

            // Without </body> the content runs to the end of the segment.
            if (indexOfBodyEnd < 0) {
                indexOfBodyEnd = htmlStr.length();
            }

            // This is true only when the content is at least one character long. It is also false
            // when </body> comes before the tag's '>'.
            if (startIndexOfBodyContent < indexOfBodyEnd - 1) {

                contentString = htmlStr.substring(startIndexOfBodyContent + 1, indexOfBodyEnd);
            }

            if (contentString != null) {

                // The opening body tag is written once, before the first non-empty content. It is
                // the first complete <body ...> seen in this or an earlier segment, or else a
                // plain <body>.
                if (firstFlag) {

                    if (bodyStartTag == null) {
                        buf.append("<body>");
                    } else {
                        buf.append(bodyStartTag);
                    }

                    firstFlag = false;
                }

                buf.append(contentString);
            }
        }

        buf.append(BODY_END).append(HTML_END);
        return buf.toString();
    }

    /**
     * 在线阅读合并页面使用，只保留第一个<html><head></head>,把其他的都干掉
     */
    public static final String mergeOnlineChapterPages(List<ChapterInfo2Rsp_PageInfo> chapterPages) {
        
        // A null or empty list returns null. A list holding only empty pages yields the bare
        // wrapper.
        if (chapterPages == null || chapterPages.size() == 0) {
            return null;
        }

        String bodyStartTag = null;
        StringBuffer buf = new StringBuffer();
        boolean firstFlag = true;

        buf.append("<html><head></head>");

        // Each page is one segment and is not split at closing html tags, so a page without
        // </html> still contributes its content.
        for (ChapterInfo2Rsp_PageInfo pageInfo : chapterPages) {

            String htmlStr = pageInfo.getPageContent();

            if (TextUtils.isEmpty(htmlStr)) {
                continue;
            }

            Matcher bodyStartMatcher = BODY_START_PATTERN.matcher(htmlStr);
            Matcher bodyEndMatcher = BODY_END_PATTERN.matcher(htmlStr);

            int indexOfBodyStart = -1;
            int indexOfBodyEnd = -1;
            int startIndexOfBodyContent = -1;
            String contentString = null;

            int htmlStrLen = htmlStr.length();

            if (bodyStartMatcher.find()) {
                indexOfBodyStart = bodyStartMatcher.start();
                startIndexOfBodyContent = htmlStr.indexOf(">", indexOfBodyStart);
                if (startIndexOfBodyContent < 0) {
                    startIndexOfBodyContent = htmlStrLen;
                } else {
                    // 记录第一个<body ...>标签，合并时沿用
                    if (bodyStartTag == null) {
                        bodyStartTag = htmlStr.substring(indexOfBodyStart, startIndexOfBodyContent + 1);
                    }
                }
            } else {
                startIndexOfBodyContent = 0;
            }

            if (bodyEndMatcher.find()) {
                indexOfBodyEnd = bodyEndMatcher.start();
            }

            if (indexOfBodyStart < 0) {
                startIndexOfBodyContent = -1;
            }

            if (indexOfBodyEnd < 0) {
                indexOfBodyEnd = htmlStr.length();
            }

            if (startIndexOfBodyContent < indexOfBodyEnd - 1) {

                contentString = htmlStr.substring(startIndexOfBodyContent + 1, indexOfBodyEnd);
            }

            if (contentString != null) {

                if (firstFlag) {

                    if (bodyStartTag == null) {
                        buf.append("<body>");
                    } else {
                        buf.append(bodyStartTag);
                    }

                    firstFlag = false;
                }

                buf.append(contentString);
            }
        }
        
        buf.append(BODY_END).append(HTML_END);
        
        return buf.toString();
    }
    
    /**
     * Cuts the input into segments that each end with a closing html tag, each next one starting
     * right after it. Any text before the first <html stays in the first segment.
     */
    public static List<String> findHtmls(String html) {

        List<String> htmls = new ArrayList<String>();

        Matcher htmlEndMatcher = HTML_END_PATTERN.matcher(html);

        int htmlStart = 0;

        // Each find resumes after the previous match, so every closing tag ends exactly one
        // segment.
        while (htmlEndMatcher.find()) {

            int htmlEnd = htmlEndMatcher.end();

            String sub = html.substring(htmlStart, htmlEnd);

            htmls.add(sub);

            htmlStart = htmlEnd;
        }

        return htmls;
    }
}
