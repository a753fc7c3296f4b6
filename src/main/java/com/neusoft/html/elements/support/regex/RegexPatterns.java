/*
 * Regular expression sources, kept as strings, for splitting text into layout units and for
 * finding or stripping HTML tags.
 */
package com.neusoft.html.elements.support.regex;

public class RegexPatterns {

	/**
	 * Each match is one layout unit: leading opening punctuation, whitespace or control
	 * characters; then optionally a pair of ellipsis or dash characters, a run of printable ASCII,
	 * or one other character; then trailing closing punctuation and an optional newline.
	 */
	public static String sentencePattern = "(([“「（{【‘《〈｛(\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x7f-\\x9f]*)((([…─]{2})|([\\x21-\\x7e]+)|(.))?)([，。、；：？！）}】」…～—’》”,.;:?!．)〉｝>］]*))\n?";
	public static String closingPunctuation = "[，。、；：？！）}】…～—’》”,.;:?!．)〉｝］」]";
	public static String openingPunctuation = "[“（{【‘《〈「｛(]";
	public static String visibleChar = "[\\x21-\\x7e]";
	public static String latinLetter = "[a-zA-Z]";
	public static String controlChar = "[\\x00-\\x1f\\x80-\\x9f\\x7f]";
	public static String spaceChar = "[\\xa0\\x20\\u3000\\ue004]";
	public static String ellipsisChar = "[…—]";
	public static String tabChar = "\t";
	public static String whitespaceChar = "[\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x80-\\x9f\\x7f]";

	public static String trailingWhitespace = "[\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x80-\\x9f\\x7f]+$";
	public static String imageTag = "(<img.*?/>)";
	public static String strongTag = "(<strong>.*?</strong>)|(<span.*?>.*?</span>)";
	public static String controlAndPrivateChar = "[\\x00-\\x1f\\x80-\\x9f\\x7f\\ue004]";
	public static String blockTag = "(<img)|(<p)|(</p>)|(<div)|(</div>)|(<!--)|(-->)"
			+ "|(<h1)|(</h1>)|(<h2)|(</h2>)|(<h3)|(</h3>)|(<h4)|(</h4>)|(<h5)|(</h5>)|(<h6)|(</h6>)"
			+ "|(<li>)|(</li>)|(<dt>)|(<dd>)";

	/**
	 * Alternatives are tried in order, so an empty <p></p> matches whole before <p> can match. The
	 * reluctant .*? ends a tag with attributes at its first '>'.
	 */
	public static String htmlTagPattern = "(<p></p>)|(<p>)|(<p\\s+?.*?>)|(<!--.*?-->)|(<br\\s*?/>)|((<b>)|(</b>))"
			+ "|(<div>)|(<div\\s+?.*?>)"
			+ "|(<h\\d>)|(<h\\d\\s+?.*?>)|(<li>)|(<li\\s+?.*?>)|(<dt>)|(<dt\\s+?.*?>)|(<dd>)|(<dd\\s+?.*?>)"
			+ "|(<span>)|(<span\\s+?.*?>)|(</span>)"
			+ "|(<strong>)|(<strong\\s+?.*?>)|(</strong>)"
			+ "|(<small>)|(<small\\s+?.*?>)|(</small>)";

	/**
	 * Each closing tag lists its form with a trailing newline first, so that newline is consumed
	 * together with the tag.
	 */
	public static String lineBreakTag = "(</p>\n|</p>)|(<br>)|(<br */>)" + "|(</div>\n|</div>)"
			+ "|(</h\\d>\n|</h\\d>)" + "|(</li>\n|</li>)" + "|(</dt>\n|</dt>)" + "|(</dd>\n|</dd>)";

	public static String paragraphContent = "<p.*?>(.*?)</p>";
	/**
	 * Group 1 captures the src value between the quotes.
	 */
	public static String imageSrc = "<img.*?src\\s*?=\\s*?[\"'](.*?)[\"'](.*?)>";
	public static String bodyTag = "<body>.*?</body>";
}
