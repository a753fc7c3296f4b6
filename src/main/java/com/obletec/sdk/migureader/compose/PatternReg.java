/*
 * Collects regular-expression strings for parsing HTML chapter content: tags to replace with
 * blanks, closing tags that force a line break, tags treated as valid markup, image elements and
 * their src attribute, and inline styling. The fields are public, static and not final, so they
 * are plain strings that any caller could reassign before compiling them.
 */
package com.obletec.sdk.migureader.compose;

/**
 * 解析正则表达式
 */
public class PatternReg {

    /**
     * 表示要去除的Tag的正则式
     */
    public static String TAG_TO_BLANK_PATTERN = 
		"(<p></p>)|(<p>)|(<p\\s+?.*?>)|(<!--.*?-->)|(<br\\s*?/>)|((<b .*?>)|(</b>))|(<div>)"+
		"|(<div\\s+?.*?>)|(<h\\d>)|(<h\\d\\s+?.*?>)|(<li>)|(<li\\s+?.*?>)|(<dt>)"+
		"|(<dt\\s+?.*?>)|(<dd>)|(<dd\\s+?.*?>)|(<span>)|(<span\\s+?.*?>)|(</span>)"+
		"|(<strong>)|(<strong\\s+?.*?>)|(</strong>)|(<small>)|(<small\\s+?.*?>)|(</small>)"+
		"|(<blockquote>)|(<blockquote\\s+?.*?>)|(</blockquote>)|(<sup.*?>)|(</sup>)";
    
    /**
     * 表示要做断行处理的Tag的正则式
    */
    public static String TAG_TO_BREAK_PATTERN = "(</p>\n|</p>)|(<br.*?>)|(<br .*?/>)|(</div>\n|</div>)|(</h\\d>\n|</h\\d>)|(</li>\n|</li>)|(</dt>\n|</dt>)|(</dd>\n|</dd>)";
    /**
     * 表示有效Tag的正则式
     */
    public static String VALID_TAG_PATTERN = "(<img)|(<p)|(</p>)|(<div)|(</div>)|(<!--)|(-->)|(<h1)|(</h1>)|(<h2)|(</h2>)|(<h3)|(</h3>)"+
                                            "|(<h4)|(</h4>)|(<h5)|(</h5>)|(<h6)|(</h6>)|(<li>)|(</li>)|(<dt>)|(<dd>)|(<br)|(<br */>)|<b|</b>|<a|</a>";
    /**
     * Image 图片
     */
    public static String IMAGE = "(<img.*?/>)";
    /**
     * Image 图片src字段
     */
    public static String IMAGE_SRC = "<img.*?src\\s*?=\\s*?[\"'](.*?)[\"'](.*?)>";
    
    /**
     * Matches a whole strong element or a whole span element with its attributes, including the
     * enclosed text, using non-greedy bodies so each match stops at the first closing tag.
     */
    public static String CSS = "(<strong>.*?</strong>)|(<span.*?>.*?</span>)";

    
}
