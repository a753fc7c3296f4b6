/*
 * Turns CSS-like strings from HTML style and alignment attributes into typed values: colors,
 * lengths, box sides, corner radii, border boxes, font styles and alignment constants. Keyword
 * lookups go through static maps filled once in the static initializers. Numbers go through
 * parseNumberUnit, and the shorthand parsers split on spaces with splitBySpace before expanding
 * one to four values in top, right, bottom, left order. parseBorderSides splits each border string
 * with splitBorderParts, which stores its regex Matcher in the shared static matcher field, then
 * resolves the parts with getBorderStyle, parseBorderWidth and parseColor. Many parse methods
 * catch failures and return null or a default, while parseRgbColor and parseRgbList throw
 * IllegalArgumentException for parseColor to catch.
 */
package com.neusoft.html.elements.support.css;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import com.neusoft.html.elements.support.border.BorderBox;
import com.neusoft.html.elements.support.border.BorderRadius;
import com.neusoft.html.elements.support.border.BorderStyle;
import com.neusoft.html.elements.support.font.FontFloat;
import com.neusoft.html.elements.support.font.FontColor;
import com.neusoft.html.elements.support.font.FontStyle;
import com.neusoft.html.elements.support.font.FontWeight;
import com.neusoft.html.elements.support.font.StyleValue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CssValues {

	 public static final String[] placeholders = new String[] { "", "" };
	
	  /**
	   * The keyword border widths are 1, 2 and 4 density-independent pixels, converted once at
	   * class load with the system display metrics and truncated to int. At density 1.5 they come
	   * out as 1, 3 and 6 pixels.
	   */
	  private static final int thinWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics()));
	  private static final int mediumWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, Resources.getSystem().getDisplayMetrics()));
	  private static final int thickWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, Resources.getSystem().getDisplayMetrics()));
	  /**
	   * Filled in the static block below. splitBorderParts is the only shown user.
	   */
	  public static Pattern borderPattern, emptyPattern = Pattern.compile("");
	  /**
	   * Each splitBorderParts call replaces this shared Matcher, so it only ever holds the matcher
	   * of the latest call.
	   */
	  public static Matcher matcher;
	
	/**
	 * The lookup maps are raw HashMaps filled once in the static block. Readers cast the values
	 * back to Integer, Boolean, ImageAlignment, TextDecoration, BorderStyle or BackgroundRepeat,
	 * so each map must keep a single value type.
	 */
	private static Map colorNames = new HashMap();
	private static Map fontStyles = new HashMap();
	private static Map textDecorations = new HashMap();
	private static Map fontWeights = new HashMap();
	private static Map blockAlignments = new HashMap();
	private static Map divAlignments = new HashMap();
	private static Map divSideAlignments = new HashMap();
	private static Map trAlignments = new HashMap();
	private static Map textAlignments = new HashMap();
	
	private static Map horizontalAlignments = new HashMap();
	private static Map verticalAlignments = new HashMap();
	private static Map borderStyles = new HashMap();
	private static Map centerAlignments = new HashMap();
	private static Map floatSides = new HashMap();
	private static Map backgroundRepeats = new HashMap();
	
	static {
		// Group 1 is a style keyword and group 2 a width, either a keyword or a number. Group 3 is
		// only the optional em suffix inside group 2, and group 4 is a color. The pattern has no
		// word boundaries, so a keyword also matches inside a longer word; in "darkred", for
		// example, the match "red" lands in group 4.
		borderPattern = Pattern.compile("(none|dotted|dashed|solid|double|groove|ridge|inset|outset|round|image)|(thin|medium|thick|[0-9]+\\.?[0-9]*(em)?)|(#[0-9a-fA-F]+|black|blue|gray|green|purple|red|white|yellow|transparent|rgb\\(.*\\))");
	}
		
	static {
		colorNames.put("black", Color.BLACK);
		colorNames.put("blue", Color.BLUE);
		colorNames.put("gray", Color.GRAY);
		colorNames.put("green", Color.GREEN);
		colorNames.put("purple", Color.rgb(0x80, 0x00, 0x80));
		colorNames.put("red", Color.RED);
		colorNames.put("white", Color.WHITE);
		colorNames.put("yellow", Color.YELLOW);
		colorNames.put("transparent", Color.argb(0x00, 0x00, 0x00, 0x00));

		// parseFontStyle reads this map as exact, case-sensitive keys mapped to the italic flag.
		fontStyles.put("normal", false);
		fontStyles.put("italic", true);

		// Only "bold" is a key here, so parseFontWeight returns null for every other weight,
		// including "normal" and numeric weights.
		fontWeights.put("bold", true);

		fontStyles.put("normal", false);

		textDecorations.put("normal", TextDecoration.normal);
		textDecorations.put("underline", TextDecoration.underline);
		textDecorations.put("line-through", TextDecoration.linethrough);

		blockAlignments.put("blockleft", ImageAlignment.BLOCK_LEFT);
		blockAlignments.put("blockright", ImageAlignment.BLOCK_RIGHT);
		blockAlignments.put("blockcenter", ImageAlignment.BLOCK_CENTER);
		blockAlignments.put("floatright", ImageAlignment.FLOAT_RIGHT);
		blockAlignments.put("floatleft", ImageAlignment.FLOAT_LEFT);
		blockAlignments.put("inlineimg", ImageAlignment.INLINE);
		blockAlignments.put("leftimg", ImageAlignment.LEFTIMAGE);
		blockAlignments.put("rightimg", ImageAlignment.RIGHTIMAGE);
		blockAlignments.put("topimg", ImageAlignment.TOPIMAGE);

		// Each block alignment is accepted in three spellings: plain, with a "div" prefix, and
		// with a "div-" prefix. All three map to the same constant.
		divAlignments.put("blockleft", ImageAlignment.BLOCK_LEFT);
		divAlignments.put("blockright", ImageAlignment.BLOCK_RIGHT);
		divAlignments.put("blockcenter", ImageAlignment.BLOCK_CENTER);
		divAlignments.put("floatright", ImageAlignment.FLOAT_RIGHT);
		divAlignments.put("floatleft", ImageAlignment.FLOAT_LEFT);
		
		divAlignments.put("divblockleft", ImageAlignment.BLOCK_LEFT);
		divAlignments.put("divblockright", ImageAlignment.BLOCK_RIGHT);
		divAlignments.put("divblockcenter", ImageAlignment.BLOCK_CENTER);
		divAlignments.put("divfloatright", ImageAlignment.FLOAT_RIGHT);
		divAlignments.put("divfloatleft", ImageAlignment.FLOAT_LEFT);
		
		divAlignments.put("div-blockleft", ImageAlignment.BLOCK_LEFT);
		divAlignments.put("div-blockright", ImageAlignment.BLOCK_RIGHT);
		divAlignments.put("div-blockcenter", ImageAlignment.BLOCK_CENTER);
		divAlignments.put("div-floatright", ImageAlignment.FLOAT_RIGHT);
		divAlignments.put("div-floatleft", ImageAlignment.FLOAT_LEFT);
		
		divSideAlignments.put("div-left", ImageAlignment.BLOCK_LEFT);
		divSideAlignments.put("div-right", ImageAlignment.BLOCK_RIGHT);
		divSideAlignments.put("div-center", ImageAlignment.BLOCK_CENTER);
		
		trAlignments.put("tr-align-top", ImageAlignment.TOP);
		trAlignments.put("tr-align-center", ImageAlignment.CENTER);
		trAlignments.put("tr-align-bottom", ImageAlignment.BOTTOM);
		
		// Here "left" maps to NORMAL, while horizontalAlignments below maps "left" to LEFT.
		// Callers get different constants depending on which getter they use.
		textAlignments.put("left", ImageAlignment.NORMAL);
		textAlignments.put("center", ImageAlignment.CENTER);
		textAlignments.put("right", ImageAlignment.RIGHT);
		
		horizontalAlignments.put("left", ImageAlignment.LEFT);
		horizontalAlignments.put("center", ImageAlignment.CENTER);
		horizontalAlignments.put("right", ImageAlignment.RIGHT);

		verticalAlignments.put("top", ImageAlignment.TOP);
		verticalAlignments.put("middle", ImageAlignment.MIDDLE);
		verticalAlignments.put("bottom", ImageAlignment.BOTTOM);
		
		floatSides.put("right", ImageAlignment.FLOAT_RIGHT);
		floatSides.put("left", ImageAlignment.FLOAT_LEFT);
		
		centerAlignments.put("left", ImageAlignment.CENTER_LEFT);
		centerAlignments.put("right", ImageAlignment.CENTER_RIGHT);
		centerAlignments.put("center", ImageAlignment.CENTER);
		
		// The pattern also accepts "round" and "image" as styles, but they are not keys here, so
		// getBorderStyle turns them into NONE.
		borderStyles.put("none", BorderStyle.NONE);
		borderStyles.put("dotted", BorderStyle.DOTTED);
		borderStyles.put("dashed", BorderStyle.DASHED);
		borderStyles.put("solid", BorderStyle.SOLID);
		borderStyles.put("double", BorderStyle.DOUBLE);
		borderStyles.put("groove", BorderStyle.GROOVE);
		borderStyles.put("ridge", BorderStyle.RIDGE);
		borderStyles.put("inset", BorderStyle.INSET);
		borderStyles.put("outset", BorderStyle.OUTSET);
		
		backgroundRepeats.put("repeat", BackgroundRepeat.repeat);
		backgroundRepeats.put("no-repeat", BackgroundRepeat.no_repeat);
		backgroundRepeats.put("repeat-x", BackgroundRepeat.repeat_x);
		backgroundRepeats.put("repeat-y", BackgroundRepeat.repeat_y);

	}
	
	/**
	 * Returns 0 when the string is null, cannot be parsed, or parses to zero, whatever its unit. A
	 * length whose unit passes the first check is scaled by parentFontSize: 1.5 with a parent size
	 * of 16 gives 24. Units that no branch accepts also give 0.
	 */
	static float parseLength(String lengthStr, float parentFontSize) {
		Length len = parseNumberUnit(lengthStr);
		if (null != len) {
			if (0 == len.getValue()) {
				return 0;
			} else if ("".equals(len.getUnit())) {
				return parentFontSize * len.getValue();
			} else if ("".equals(len.getUnit())) {
				return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						len.getValue(), Resources.getSystem()
								.getDisplayMetrics());
			}else{
				return 0;
			}
		}
		return 0;
	}
	
	/**
	 * Keeps the alpha channel and mirrors each RGB channel around 255, so 0xFF102030 becomes
	 * 0xFFEFDFCF.
	 */
	public static int invertColor(int color) {
		return Color.argb(Color.alpha(color), 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
	}
	
	/**
	 * A positive percent lightens and a negative one darkens, moving each channel by 255 * percent
	 * / 100 in integer arithmetic. The result is opaque, because Color.rgb drops the input's
	 * alpha.
	 */
	public static int lightenColor(int color, int percent) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		if (percent > 0) {
			// With percent 10 the step is 2550 / 100 = 25, so a red channel of 240 is capped at
			// 255 instead of reaching 265.
			red = Math.min(red + (255 * percent / 100), 255);
			green = Math.min(green + (255 * percent / 100), 255);
			blue = Math.min(blue + (255 * percent / 100), 255);
		} else {
			// A percent of 0 also takes this branch, where it adds nothing and leaves the channels
			// unchanged.
			red = Math.max(red + (255 * percent / 100), 0);
			green = Math.max(green + (255 * percent / 100), 0);
			blue = Math.max(blue + (255 * percent / 100), 0);
		}
		return Color.rgb(red, green, blue);
	}

	/**
	 * Resolution order: null gives defaultColor, then the lower-cased name is looked up in
	 * colorNames, then an "rgb(" prefix goes to parseRgbColor, and anything else goes to
	 * Color.parseColor. Any exception on the way yields defaultColor.
	 */
	public static int parseColor(String colorStr, int defaultColor) {
		if (null == colorStr) {
			return defaultColor;
		}

		String lowerColorStr = colorStr.toLowerCase(Locale.ENGLISH);

		try {
			// The name lookup is case-insensitive because it uses the lower-cased copy.
			if (colorNames.containsKey(lowerColorStr)) {
				return (Integer) colorNames.get(lowerColorStr);
			} else {
				if (!lowerColorStr.startsWith("#")) {
					// This prefix test runs on the original string, so "RGB(" is not routed to
					// parseRgbColor. It goes to Color.parseColor instead.
					if (colorStr.startsWith("rgb(")) {
						return parseRgbColor(colorStr);
					}

					colorStr = "" + colorStr;
				}

				return Color.parseColor(colorStr);
			}
		} catch (Exception e) {
			return defaultColor;
		}
	}
		
	/**
	 * Returns null only when all four sides are null. Each side is parsed with parseNumberUnit and
	 * kept only if it is non-negative and its unit passes the check. A kept side gets a non-null
	 * unit in the Margins, while a rejected side gets length 0 and a null unit, so callers can
	 * tell it apart.
	 */
	public static Margins parseFloatBox(String top, String right, String bottom, String left) {
		if (null == top && null == right && null == bottom && null == left) {
			return null;
		}
		try {
			Float[] vales = new Float[4];
			String[] sides = new String[] { top, right, bottom, left };
			int i = 0;
			for (String side : sides) {
				Length len = parseNumberUnit(side);
				if (i < 4 && null != len && len.getValue() >= 0
						&& "".equals(len.getUnit())) {
					vales[i] = len.getValue();
				}
				i++;
			}

			String topUnit = null;
			float topLength = 0;
			if (null != vales[0]) {
				topUnit = "";
				topLength = vales[0];
			}

			String rightUnit = null;
			float rightLength = 0;
			if (null != vales[1]) {
				rightUnit = "";
				rightLength = vales[1];
			}

			String bottomUnit = null;
			float bottomLength = 0;
			if (null != vales[2]) {
				bottomUnit = "";
				bottomLength = vales[2];
			}

			String leftUnit = null;
			float leftLength = 0;
			if (null != vales[3]) {
				leftUnit = "";
				leftLength = vales[3];
			}

			// The Margins constructor takes left first, then top, right and bottom, in that order
			// for both the lengths and the units.
			return new Margins(leftLength, topLength, rightLength,
					bottomLength, leftUnit, topUnit, rightUnit, bottomUnit);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Splits each side into a number and a unit name with splitByNames, using the first of
	 * unitNames found in the side. A side with no matching name keeps length 0 and a null unit. A
	 * side whose prefix is not a float throws inside the try, so the whole box becomes null rather
	 * than that side becoming zero.
	 */
	public static Margins parseNamedBox(String top, String right, String bottom, String left, String[] unitNames) {
		if (null == top && null == right && null == bottom && null == left) {
			return null;
		}
		try {
			String[] sides = new String[] { top, right, bottom, left };
			String[] values = new String[4];
			String[] units = new String[4];
			int i = 0;
			for (String side : sides) {
				String[] params = splitByNames(side, unitNames);
				if (null != params && null != params[0]) {
					values[i] = params[0];
					units[i] = params[1];
				}
				i++;
				if(i==values.length){
					break;
				}
			}
		
			String topUnit = null;
			float topLength = 0;
			if (null != values[0]) {
				topLength =Float.parseFloat(values[0]);
				topUnit = units[0];
			}

			String rightUnit = null;
			float rightLength = 0;
			if (null != values[1]) {
				rightLength =Float.parseFloat(values[1]);
				rightUnit = units[1];
			}

			String bottomUnit = null;
			float bottomLength = 0;
			if (null != values[2]) {
				bottomLength =Float.parseFloat(values[2]);
				bottomUnit = units[2];
			}

			String leftUnit = null;
			float leftLength = 0;
			if (null != values[3]) {
				leftLength =Float.parseFloat(values[3]);
				leftUnit = units[3];
			}

			return new Margins(leftLength, topLength, rightLength,
					bottomLength, leftUnit, topUnit, rightUnit, bottomUnit);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns null for null input. Each suffix check splits the string at the first position of
	 * that suffix and parses the text before it as a Float. The first suffix found decides the
	 * result, so a failed parse there returns null without trying the later suffixes. Only when no
	 * suffix is found is the whole string parsed as a bare number. Errors are caught as well as
	 * exceptions.
	 */
	public static Length parseNumberUnit(String side) {
		Length len = null;
		if (null == side) {
			return null;
		}
		int sepPos = side.indexOf("");
		if (sepPos > -1) {
			try {
				len = new Length(Float.valueOf(side.substring(0, sepPos)),
						"");
				return len;
			} catch (Exception | Error e) {
				e.printStackTrace();
				return null;
			}
		}
		// PERCENT
		sepPos = side.indexOf("%");
		if (sepPos > -1) {
			try {
				len = new Length(Float.valueOf(side.substring(0, sepPos)),
						"%");
				return len;
			} catch (Exception | Error e) {
				e.printStackTrace();
				return null;
			}
		}
		sepPos = side.indexOf("");
		if (sepPos > -1) {
			try {
				len = new Length(Float.valueOf(side.substring(0, sepPos)),
						"");
				return len;
			} catch (Exception | Error e) {
				e.printStackTrace();
				return null;
			}
		}
		try {
			len = new Length(Float.valueOf(side), "");
			return len;
		} catch (Exception | Error e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Takes the text between the first '(' and the first ')' and passes it to parseRgbList. It
	 * throws IllegalArgumentException when either parenthesis is missing, which parseColor and
	 * parseFontColor both catch.
	 */
	public static int parseRgbColor(String colorStr) {
		int leftParenPos = colorStr.indexOf('(');
		int rightParenPos = colorStr.indexOf(')');

		if (-1 != leftParenPos && -1 != rightParenPos) {
			return parseRgbList(colorStr.substring(leftParenPos + 1,
					rightParenPos));
		} else {
			throw new IllegalArgumentException("Unknown color");
		}
	}
	
	/**
	 * Returns null for null or empty input and for fewer than two space-separated tokens. Tokens 0
	 * and 1 become width and height through parseLength. How tokens 2 to 4 are read depends on the
	 * token count. Splitting on a single space means repeated spaces produce empty tokens, and
	 * those count toward the length.
	 */
	public static Dimensions parseBorderShorthand(String shorthand, float parentFontSize) {
		Dimensions borderDimensions = null;
		if (!TextUtils.isEmpty(shorthand)) {
			try {
				String[] borders = shorthand.split(" ");
				if (null != borders && borders.length >= 2) {
					borderDimensions = new Dimensions();
					borderDimensions.setWidth(parseLength(borders[0], parentFontSize));
					borderDimensions.setHeight(parseLength(borders[1], parentFontSize));
					borderDimensions.setUnit("");
					// With six or more tokens, token 2 is the spacing and token 4 is stored
					// through setUnit without the '#' test. Tokens 3 and 5 onward are never read.
					if (borders.length >= 6) {
						borderDimensions.setSpacing(parseLength(borders[2], parentFontSize));
						borderDimensions.setUnit(borders[4]);
					} else if (borders.length == 5) {
						borderDimensions.setSpacing(parseLength(borders[2], parentFontSize));
						if (!borders[4].startsWith("#")) {
							return borderDimensions;
						}
						borderDimensions.setUnit(borders[4]);
					} else if (borders.length == 4) {
						borderDimensions.setSpacing(parseLength(borders[2], parentFontSize));
						if (!borders[3].startsWith("#")) {
							return borderDimensions;
						}
						borderDimensions.setUnit(borders[3]);
					} else if (borders.length == 3) {
						if (!borders[2].startsWith("#")) {
							borderDimensions.setSpacing(parseLength(borders[2], parentFontSize));
							return borderDimensions;
						}
						borderDimensions.setUnit(borders[2]);
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return borderDimensions;
	}
	
	/**
	 * Accepts up to four space-separated parts, each split into a number and a unit name by
	 * splitByNames. The loop stops at the first null part, so i counts the leading parts present.
	 * A part with no matching unit name still counts toward i but leaves its value and unit null.
	 * With "2pt 3pt" and unitNames {"pt"}, for example, i is 2 and the result is top and bottom 2
	 * and right and left 3, all with unit "pt".
	 */
	public static Margins parseNamedBoxShorthand(String shorthand, String[] unitNames) {
		if (null != shorthand) {
			try {
				String[] parts = splitBySpace(shorthand, 4);
				if (null == parts) {
					return null;
				}
				String[] values = new String[4];
				String[] units = new String[4];
				int i = 0;
				for (String part : parts) {
					if (null == part) {
						break;
					}
					String[] params = splitByNames(part, unitNames);
					if (null != params && null != params[0]) {
						values[i] = params[0];
						units[i] = params[1];
					}
					i++;
					if (i == values.length) {
						break;
					}
				}
				// An all-space string makes every entry of parts null, so i stays 0 and the result
				// is null.
				if (i == 0) {
					return null;
				}

				float topLength = 0;
				float rightLength = 0;
				float bottomLength = 0;
				float leftLength = 0;
				String topUnit = null;
				String rightUnit = null;
				String bottomUnit = null;
				String leftUnit = null;
				// With one value, all four sides share the value and unit. If the value cannot be
				// parsed, all four sides are 0 but still carry the unit.
				if (i == 1) {
					float length = 0;
					try {
						if (null != values[0]) {
							length = Float.parseFloat(values[0]);
						}
					} catch (Exception e) {
						// unparsable value counts as zero
					}
					topLength = length;
					rightLength = length;
					bottomLength = length;
					leftLength = length;
					topUnit = units[0];
					rightUnit = units[0];
					bottomUnit = units[0];
					leftUnit = units[0];
				} else if (i == 2) {
					// the second value is only read when the first one parsed
					try {
						if (null != values[0]) {
							topLength = Float.parseFloat(values[0]);
						}
						try {
							if (null != values[1]) {
								rightLength = Float.parseFloat(values[1]);
							}
						} catch (Exception e) {
							// unparsable value counts as zero
						}
					} catch (Exception e) {
						// unparsable value counts as zero
					}
					bottomLength = topLength;
					leftLength = rightLength;
					topUnit = units[0];
					bottomUnit = units[0];
					rightUnit = units[1];
					leftUnit = units[1];
				} else if (i == 3) {
					// left mirrors right only when all three values parsed
					try {
						if (null != values[0]) {
							topLength = Float.parseFloat(values[0]);
						}
						if (null != values[1]) {
							rightLength = Float.parseFloat(values[1]);
						}
						try {
							if (null != values[2]) {
								bottomLength = Float.parseFloat(values[2]);
							}
							leftLength = rightLength;
						} catch (Exception e) {
							// unparsable value counts as zero
						}
					} catch (Exception e) {
						// unparsable value counts as zero
					}
					topUnit = units[0];
					rightUnit = units[1];
					leftUnit = units[1];
					bottomUnit = units[2];
				} else if (i == 4) {
					topLength = null != values[0] ? Float.parseFloat(values[0]) : 0;
					rightLength = null != values[1] ? Float.parseFloat(values[1]) : 0;
					bottomLength = null != values[2] ? Float.parseFloat(values[2]) : 0;
					if (null != values[3]) {
						leftLength = Float.parseFloat(values[3]);
					}
					topUnit = units[0];
					rightUnit = units[1];
					bottomUnit = units[2];
					leftUnit = units[3];
				}
				return new Margins(leftLength, topLength, rightLength,
						bottomLength, leftUnit, topUnit, rightUnit, bottomUnit);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Each corner is parsed on its own. A null, negative, unparsable or wrong-unit corner becomes
	 * radius 0 rather than failing the whole result.
	 */
	public static BorderRadius parseBorderRadius(String topLeft, String topRight, String bottomRight, String bottomLeft) {
		try {
			String[] corners = new String[] { topLeft, topRight, bottomRight, bottomLeft };
			Float[] values = new Float[4];
			int i = 0;
			for (String corner : corners) {
				Length len = parseNumberUnit(corner);
				if (null != len && len.getValue() >= 0
						&& "".equals(len.getUnit())) {
					values[i] = len.getValue();
				}
				i++;
			}
			float topLeftRadius = null != values[0] ? values[0].floatValue() : 0;
			float topRightRadius = null != values[1] ? values[1].floatValue() : 0;
			float bottomRightRadius = null != values[2] ? values[2].floatValue() : 0;
			float bottomLeftRadius = null != values[3] ? values[3].floatValue() : 0;
			// BorderRadius takes bottomLeft before bottomRight, unlike this method's parameter
			// order. The swap here keeps each corner in its place.
			return new BorderRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Splits the string at spaces into at most {@code count} non-empty parts;
	 * the rest of the string after the last space becomes the final part.
	 */
	public static String[] splitBySpace(String str, int count) {
		// Returns null for null input, otherwise an array of exactly count entries with unused
		// slots left null. A run of spaces yields no empty parts, because a part is only taken
		// when spacePos > start. "1 2 3" with count 4 gives {"1", "2", "3", null}. A trailing
		// space adds nothing.
		if (null != str) {
			try {
				String[] parts = new String[count];
				int length = str.length();
				int start = 0;
				int found = 0;
				do {
					int spacePos = str.indexOf(" ", start);
					if (spacePos <= -1) {
						break;
					}
					if (found < count && spacePos > start) {
						parts[found] = str.substring(start, spacePos);
						found++;
						// Once count parts are found the loop stops before start moves on, and the
						// tail check below is skipped. "1 2 3 4 5" with count 4 gives {"1", "2",
						// "3", "4"}, and "5" is dropped.
						if (found == count) {
							break;
						}
					}
					start = spacePos + 1;
				} while (start != length);
				if (start < length && found < count) {
					parts[found] = str.substring(start, length);
				}
				return parts;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Reads up to three comma-separated components. Missing components count as 0, and extra ones
	 * are ignored. Each component is a ratio in 0..1 scaled by 255 and truncated, so "255, 0, 50%"
	 * gives red 255, green 0 and blue 127 (from 127.5). The result is opaque. An out-of-range or
	 * non-numeric component becomes IllegalArgumentException.
	 */
	public static int parseRgbList(String rgbList) {
		StringTokenizer tokenizer = new StringTokenizer(rgbList, ",");
		try {
			int red = (int) ((tokenizer.hasMoreTokens() ? parseColorComponent(tokenizer.nextToken().trim()) : 0) * 255);
			int green = (int) ((tokenizer.hasMoreTokens() ? parseColorComponent(tokenizer.nextToken().trim()) : 0) * 255);
			int blue = (int) ((tokenizer.hasMoreTokens() ? parseColorComponent(tokenizer.nextToken().trim()) : 0) * 255);
			return Color.rgb(red, green, blue);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Unknown color");
		}
	}
	
	/**
	 * With no usable width the default is 0.2 times the parent font size, truncated. A parent size
	 * of 16 gives 3 (from 3.2). Null and empty strings return that default, and so do unparsable
	 * values, negative values and units that fail the check.
	 */
	private static int parseBorderWidth(String widthStr, float parentFontSize) {
		int borderWidth = (int) (0.2f * parentFontSize);
		if (null != widthStr) {
			if (widthStr.length() == 0) {
				return borderWidth;
			}
			if (widthStr.equals("thin")) {
				return thinWidth;
			}
			if (widthStr.equals("medium")) {
				return mediumWidth;
			}
			if (widthStr.equals("thick")) {
				return thickWidth;
			}
			try {
				Length len = parseNumberUnit(widthStr);
				// An accepted number is multiplied by the parent font size, so 0.5 at size 16
				// gives 8.
				if (null != len && len.getValue() >= 0 && "".equals(len.getUnit())) {
					borderWidth = (int) (parentFontSize * len.getValue());
				}
			} catch (NumberFormatException e) {
				// keep the default width
			}
		}
		return borderWidth;
	}
	
	/**
	 * Parses a style attribute of the form "name: value; name: value" into a
	 * map of lower-cased names and values.
	 */
	public static HashMap parseStyleAttribute(String style) {
		// Scans characters once. The first ':' of each declaration switches from counting name
		// characters to counting value characters; later colons stay part of the value. At each
		// ';' a pair is stored only when both the name and the value are non-empty. Names and
		// values are trimmed and lower-cased, and a repeated name keeps its last value. "color:
		// Red; font-weight: bold" gives {color=red, font-weight=bold}.
		HashMap properties = new HashMap();
		if (null != style) {
			if (style.length() == 0) {
				return properties;
			}
			char[] chars = style.toCharArray();
			int start = 0;
			int nameLength = 0;
			int valueLength = 0;
			boolean inValue = false;
			for (int pos = 0; pos < chars.length; pos++) {
				if (chars[pos] == ';') {
					if (nameLength > 0 && valueLength > 0) {
						int nameEnd = nameLength + start;
						String name = style.substring(start, nameEnd).trim().toLowerCase();
						int valueStart = nameEnd + 1;
						String value = style.substring(valueStart, valueLength + valueStart).trim().toLowerCase();
						properties.put(name.trim(), value);
					}
					start = pos + 1;
					nameLength = 0;
					valueLength = 0;
					inValue = false;
				} else if (chars[pos] == ':' && !inValue) {
					valueLength = 0;
					inValue = true;
				} else if (!inValue) {
					nameLength++;
				} else {
					valueLength++;
				}
			}
			// Stores the last declaration when the string does not end with ';'. The value here
			// runs to the end of the string.
			if (start < chars.length && nameLength > 0 && valueLength > 0) {
				int nameEnd = nameLength + start;
				properties.put(style.substring(start, nameEnd).trim().toLowerCase(),
						style.substring(nameEnd + 1, chars.length).trim().toLowerCase());
			}
			return properties;
		}
		return properties;
	}
	
	/**
	 * The lookup is exact and case-sensitive. An unknown or null style yields null rather than a
	 * non-italic style.
	 */
	public static StyleValue parseFontStyle(String styleStr) {
		if (null != styleStr && fontStyles.containsKey(styleStr)) {
			boolean italic = (Boolean) fontStyles.get(styleStr);
			return new FontStyle(italic);
		}
		return null;
	}
	
	/**
	 * Only "left" and "right" are keys. Any other float value, including "none", yields null.
	 */
	public static StyleValue parseFloatStyle(String floatStr) {
		if (null != floatStr && floatSides.containsKey(floatStr)) {
			ImageAlignment side = (ImageAlignment) floatSides.get(floatStr);
			return new FontFloat(side);
		}
		return null;
	}
	
	public static StyleValue parseFontWeight(String weightStr) {
		if (null != weightStr && fontWeights.containsKey(weightStr)) {
			boolean bold = (Boolean) fontWeights.get(weightStr);
			return new FontWeight(bold);
		}
		return null;
	}
	
	public static TextDecoration parseTextDecoration(String decorationStr) {
		if (null != decorationStr && textDecorations.containsKey(decorationStr)) {
			return (TextDecoration) textDecorations.get(decorationStr);
		}
		return null;
	}
	
	/**
	 * Rejected parts leave their slot null, and slots are filled by position, so a rejected second
	 * part ends the value list. With parts "1 x 3", values[1] is null, so all four sides become 1.
	 * The expansion follows CSS: two values give top and bottom, then right and left. Three values
	 * make left copy right. The result always has the same unit on all four sides.
	 */
	public static Margins parseBoxShorthand(String shorthand) {
		if (null != shorthand) {
			try {
				String[] parts = splitBySpace(shorthand, 4);
				if (null == parts) {
					return null;
				}
				Float[] values = new Float[4];
				int i = 0;
				for (String part : parts) {
					Length len = parseNumberUnit(part);
					if (null != len && len.getValue() >= 0 && "".equals(len.getUnit())) {
						values[i] = len.getValue();
					}
					i++;
				}
				// Returns null when the first part is missing or rejected, even if later parts are
				// valid.
				if (null == values[0]) {
					return null;
				}
				float top;
				float right;
				float bottom;
				float left;
				if (null == values[1]) {
					top = values[0];
					right = top;
					bottom = top;
					left = top;
				} else if (null == values[2]) {
					top = values[0];
					right = values[1];
					bottom = top;
					left = right;
				} else if (null == values[3]) {
					top = values[0];
					right = values[1];
					bottom = values[2];
					left = right;
				} else {
					top = values[0];
					right = values[1];
					bottom = values[2];
					left = values[3];
				}
				return new Margins(left, top, right, bottom, "", "", "", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Unlike parseBoxShorthand, only accepted parts advance count, so rejected parts are skipped
	 * and later values move up. "1 x 3" counts as two radii, 1 and 3. With two values, top-left
	 * and bottom-right share the first value and top-right and bottom-left share the second. With
	 * three values, bottom-left copies top-right.
	 */
	public static BorderRadius parseBorderRadiusShorthand(String shorthand) {
		if (null != shorthand) {
			try {
				String[] parts = splitBySpace(shorthand, 4);
				if (null == parts) {
					return null;
				}
				Float[] values = new Float[4];
				int count = 0;
				for (String part : parts) {
					if (null == part) {
						break;
					}
					Length len = parseNumberUnit(part);
					if (null != len && len.getValue() >= 0 && "".equals(len.getUnit())) {
						values[count] = len.getValue();
						count++;
					}
				}
				if (null == values[0]) {
					return null;
				}
				float topLeft;
				float topRight;
				float bottomLeft;
				float bottomRight;
				if (null == values[1]) {
					topLeft = values[0];
					topRight = topLeft;
					bottomLeft = topLeft;
					bottomRight = topLeft;
				} else if (null != values[2]) {
					if (null == values[3]) {
						topLeft = values[0];
						topRight = values[1];
						bottomRight = values[2];
						bottomLeft = topRight;
					} else {
						topLeft = values[0];
						topRight = values[1];
						bottomRight = values[2];
						bottomLeft = values[3];
					}
				} else {
					topLeft = values[0];
					topRight = values[1];
					bottomLeft = topRight;
					bottomRight = topLeft;
				}
				return new BorderRadius(topLeft, topRight, bottomLeft, bottomRight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * A trimmed, lower-cased exact key in blockAlignments wins. Otherwise a case-sensitive
	 * substring test picks BLOCK_RIGHT before BLOCK_LEFT, so "leftright" is right-aligned while
	 * "Right" falls through to BLOCK_CENTER. Null also gives BLOCK_CENTER, never null.
	 */
	public static ImageAlignment parseImageAlignment(String alignStr) {
		if (null != alignStr && blockAlignments.containsKey(alignStr.trim().toLowerCase())) {
			return (ImageAlignment) blockAlignments.get(alignStr.trim().toLowerCase());
		}
		ImageAlignment alignment = ImageAlignment.BLOCK_CENTER;
		if (null != alignStr) {
			if (alignStr.contains("right")) {
				return ImageAlignment.BLOCK_RIGHT;
			}
			if (alignStr.contains("left")) {
				return ImageAlignment.BLOCK_LEFT;
			}
			alignment = ImageAlignment.BLOCK_CENTER;
		}
		return alignment;
	}
	
	public static ImageAlignment getDivAlignment(String alignStr) {
		// Exact, case-sensitive lookup with no trimming. Unknown strings give null, unlike
		// parseImageAlignment, which always returns a value.
		if (null != alignStr && divAlignments.containsKey(alignStr)) {
			return (ImageAlignment) divAlignments.get(alignStr);
		}
		return null;
	}
	
	public static ImageAlignment getDivSideAlignment(String alignStr) {
		if (null != alignStr && divSideAlignments.containsKey(alignStr)) {
			return (ImageAlignment) divSideAlignments.get(alignStr);
		}
		return null;
	}
	
	public static ImageAlignment getTrAlignment(String alignStr) {
		if (null != alignStr && trAlignments.containsKey(alignStr)) {
			return (ImageAlignment) trAlignments.get(alignStr);
		}
		return null;
	}
	
	/**
	 * HashMap.get returns null for unknown keys, so the same null covers both missing and
	 * unrecognized input. The same holds for the horizontal, vertical, background-repeat and
	 * center getters.
	 */
	public static ImageAlignment getTextAlignment(String alignStr) {
		if (null == alignStr) {
			return null;
		}
		return (ImageAlignment) textAlignments.get(alignStr);
	}
	
	public static ImageAlignment getHorizontalAlignment(String alignStr) {
		if (null == alignStr) {
			return null;
		}
		return (ImageAlignment) horizontalAlignments.get(alignStr);
	}
	
	public static ImageAlignment getVerticalAlignment(String alignStr) {
		if (null == alignStr) {
			return null;
		}
		return (ImageAlignment) verticalAlignments.get(alignStr);
	}
	
	public static BackgroundRepeat getBackgroundRepeat(String repeatStr) {
		if (null == repeatStr) {
			return null;
		}
		return (BackgroundRepeat) backgroundRepeats.get(repeatStr);
	}
	
	/**
	 * Splits a border declaration into style, width and color parts.
	 */
	public static String[] splitBorderParts(String border) {
		// Returns {style, width, color}, with null for any part not found. When a kind appears
		// more than once, the last match wins. "1px solid red" gives width "1", because the
		// pattern's number branch does not take "px", style "solid" and color "red". A null border
		// throws from Pattern.matcher.
		String[] parts = new String[3];
		matcher = borderPattern.matcher(border);
		while (matcher.find()) {
			String style = matcher.group(1);
			if (null != style) {
				parts[0] = style;
				continue;
			}
			String width = matcher.group(2);
			if (null != width) {
				parts[1] = width;
				continue;
			}
			// The color is group 4, not 3, because group 3 is the em suffix nested inside the
			// width group.
			String color = matcher.group(4);
			if (null != color) {
				parts[2] = color;
			}
		}
		return parts;
	}
	
	public static ImageAlignment getCenterAlignment(String alignStr) {
		if (null == alignStr) {
			return null;
		}
		return (ImageAlignment) centerAlignments.get(alignStr);
	}
	
	/**
	 * Returns the component as a fraction of its maximum: 100 when the component ends in '%', 255
	 * otherwise. "50%" gives 0.5 and "128" gives about 0.502. A negative value or one above the
	 * maximum throws NumberFormatException, which parseRgbList turns into
	 * IllegalArgumentException.
	 */
	private static float parseColorComponent(String component) {
		float value;
		float max;
		if (component.endsWith("%")) {
			value = Float.parseFloat(component.substring(0, component.length() - 1));
			max = 100;
		} else {
			value = Float.parseFloat(component);
			max = 255;
		}
		float ratio = value / max;
		if (ratio < 0 || ratio > 1) {
			throw new NumberFormatException(new StringBuilder(String.valueOf(component)).append(" is out of Range").toString());
		}
		return ratio;
	}
	
	/**
	 * HashMap.containsKey(null) is false, so a null or unknown style gives NONE.
	 */
	private static BorderStyle getBorderStyle(String styleStr) {
		BorderStyle style = BorderStyle.NONE;
		if (borderStyles.containsKey(styleStr)) {
			style = (BorderStyle) borderStyles.get(styleStr);
		}
		return style;
	}
	
	/**
	 * Returns null when all five strings are null or empty. borderAll sets all four sides at once.
	 * Each non-empty side string is applied after it, so sides override borderAll, and the later
	 * side strings start from an empty BorderBox when borderAll was absent. A missing or
	 * unparsable color falls back to gray.
	 */
	public static com.neusoft.html.elements.support.border.BorderBox parseBorderSides(String borderAll, String borderTop, String borderRight, String borderBottom, String borderLeft,
			float parentFontSize) {
		String borderStyleStr, borderWidthStr, borderColorStr;

		BorderBox borderBox = null;

		int defaultBorderWidth = (int) Math.max(2, parentFontSize * 0.1); 
		BorderStyle defaultBorderStyle = BorderStyle.NONE;
		int defaultBorderColor = Color.GRAY;// GRAY

		if (null != borderAll && borderAll.length() > 0) {
			String[] divBorders = splitBorderParts(borderAll);
			borderStyleStr = divBorders[0];
			borderWidthStr = divBorders[1];
			borderColorStr = divBorders[2];
			BorderStyle borderStyle = getBorderStyle(borderStyleStr);
			// A border with no recognized style resolves to NONE and so gets width 0, even when a
			// width is given. "2px red" produces a zero-width border.
			int borderWidth = (null == borderStyle || BorderStyle.NONE ==  borderStyle) ? 0 : parseBorderWidth(borderWidthStr, parentFontSize);
			int borderColor = parseColor(borderColorStr, defaultBorderColor);
			borderBox = new BorderBox(borderStyle, borderColor, borderWidth);
		}
		if (null != borderTop && borderTop.length() > 0) {
			String[] divBorders = splitBorderParts(borderTop);
			borderStyleStr = divBorders[0];
			borderWidthStr = divBorders[1];
			borderColorStr = divBorders[2];
			BorderStyle borderStyle = getBorderStyle(borderStyleStr);
			int borderWidth = (null == borderStyle || BorderStyle.NONE ==  borderStyle) ? 0 : parseBorderWidth(borderWidthStr, parentFontSize);
			int borderColor = parseColor(borderColorStr, defaultBorderColor);
			if (null == borderBox) {
				borderBox = new BorderBox();
			}
			borderBox.getTop().setStyle(borderStyle, borderColor, borderWidth);
		}
		if (null != borderRight && borderRight.length() > 0) {
			String[] divBorders = splitBorderParts(borderRight);
			borderStyleStr = divBorders[0];
			borderWidthStr = divBorders[1];
			borderColorStr = divBorders[2];
			BorderStyle borderStyle = getBorderStyle(borderStyleStr);
			int borderWidth = (null == borderStyle || BorderStyle.NONE ==  borderStyle) ? 0 : parseBorderWidth(borderWidthStr, parentFontSize);
			int borderColor = parseColor(borderColorStr, defaultBorderColor);
			if (null == borderBox) {
				borderBox = new BorderBox();
			}
			borderBox.getRight().setStyle(borderStyle, borderColor, borderWidth);
		}
		if (null != borderBottom && borderBottom.length() > 0) {
			String[] divBorders = splitBorderParts(borderBottom);
			borderStyleStr = divBorders[0];
			borderWidthStr = divBorders[1];
			borderColorStr = divBorders[2];
			BorderStyle borderStyle = getBorderStyle(borderStyleStr);
			int borderWidth = (null == borderStyle || BorderStyle.NONE ==  borderStyle) ? 0 : parseBorderWidth(borderWidthStr, parentFontSize);
			int borderColor = parseColor(borderColorStr, defaultBorderColor);
			if (null == borderBox) {
				borderBox = new BorderBox();
			}
			borderBox.getBottom().setStyle(borderStyle, borderColor, borderWidth);
		}
		if (null != borderLeft && borderLeft.length() > 0) {
			String[] divBorders = splitBorderParts(borderLeft);
			borderStyleStr = divBorders[0];
			borderWidthStr = divBorders[1];
			borderColorStr = divBorders[2];
			BorderStyle borderStyle = getBorderStyle(borderStyleStr);
			int borderWidth = (null == borderStyle || BorderStyle.NONE ==  borderStyle) ? 0 : parseBorderWidth(borderWidthStr, parentFontSize);
			int borderColor = parseColor(borderColorStr, defaultBorderColor);
			if (null == borderBox) {
				borderBox = new BorderBox();
			}
			borderBox.getLeft().setStyle(borderStyle, borderColor, borderWidth);
		}

		return borderBox;
	}
	
	/**
	 * Follows the same color resolution as parseColor but wraps the result in a FontColor. On null
	 * input or any failure it returns the caller's value unchanged instead of a default color.
	 */
	public static StyleValue parseFontColor(String colorStr, StyleValue value) {
		if (null == colorStr) {
			return value;
		}
		StyleValue result = value;

		String lowerColorStr = colorStr.toLowerCase(Locale.ENGLISH);

		try {
			int color;
			if (colorNames.containsKey(lowerColorStr)) {
				color = (Integer) colorNames.get(lowerColorStr);
			} else {
				if (!lowerColorStr.startsWith("#")) {
					if (colorStr.startsWith("rgb(")) {
						color = parseRgbColor(colorStr);
					} else {
						colorStr = "" + colorStr;
						color = Color.parseColor(colorStr);
					}
				} else {
					color = Color.parseColor(colorStr);
				}
			}
			result = new FontColor(color, false);
		} catch (Exception e) {
			// ignore
		}
		return result;
	}
	
	/**
	 * Returns null for a null string or an empty or null name list. Otherwise it returns a
	 * two-element array: the untrimmed text before the first occurrence of the first name found,
	 * in array order, and that name. Both entries stay null when no name occurs. With names {"pt",
	 * "%"}, "50%" gives {"50", "%"}.
	 */
	public static String[] splitByNames(String str, String[] names){
    	if(null==str||null==names||names.length<=0){
    		return null;
    	}else{
    		String[] values = new String[2];
    		for(String name:names){
    			// Names are tried in array order and the first one contained anywhere wins, so a
    			// name that is a substring of a later name would capture it first.
    			int pos = str.indexOf(name);
    			if( pos > -1){
    				values[0] = str.substring(0, pos);
    				values[1] = name;
    				break;
    			}
    		}
    		return values;
    	} 
    }
}
