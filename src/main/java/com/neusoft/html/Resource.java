/*
 * Keeps a process-wide registry of look-and-feel settings: drawable ids, colors, sizes, booleans,
 * strings and custom font paths, all keyed by the string constants below. Every map and flag is
 * static, so all instances and the static getters share one set of values. Constructing any
 * Resource writes the defaults again and then calls the subclass's initResource, whose stores
 * override those defaults. Turning video support off also unregisters the "video" element from
 * ElementRegistry.
 */
package com.neusoft.html;

import android.content.Context;
import android.graphics.Color;

import com.neusoft.html.elements.ElementRegistry;

import java.util.HashMap;
import java.util.Map;

public abstract class Resource {
	public static final String NOTE_PRESSED = "note_pressed";
	public static final String NOTE_RELEASED = "note_release";
	public static final String AUDIO_PLAY_RELEASE = "audio_play_release";
	public static final String AUDIO_PLAY_PRESSED = "audio_play_pressed";
	public static final String AUDIO_PAUSE_RELEASE = "audio_pause_release";
	public static final String AUDIO_PAUSE_PRESSED = "audio_pause_pressed";
	public static final String AUDIO_SEEK_BAR_THUMB = "audio_seek_bar_thumb";
	public static final String AR_ENTRY_PLAY_ICON = "ar_entry_play_icon";
	public static final String RADIO_CHECKED = "radio_checked";
	public static final String RADIO_UNCHECKED = "radio_unchecked";
	public static final String BUTTON_PRESSED = "button_pressed";
	public static final String BUTTON_RELEASE = "button_release";
	public static final String LOGO = "logo";
	public static final String COLOR_MEDIA_BACKGROUND = "color_media_background";
	public static final String COLOR_EXTRA_TITLE = "color_extra_title";
	public static final String COLOR_IMAGE_NOTE_CONTENT = "color_image_note_content";
	public static final String IMAGE_DEFAULT = "default_image";
	public static final String IMAGE_NOTE = "image_note";
	public static final String ADD_PAGE_IMAGE_LOGO = "add_page_image_logo";
	public static final String LOGO_HEIGHT = "logo_height";
	public static final String LOGO_WIDTH = "logo_width";
	public static final String LOGO_MARGIN_LEFT = "logo_margin_left";
	public static final String LOGO_MARGIN_BOTTOM = "logo_margin_bottom";
	/**
	 * Default CSS declarations for the extra title. The constructor installs them under
	 * EXTRA_TITLE_STYLE, and setExtraTitleStyle replaces them.
	 */
	private static final String DEFAULT_EXTRA_TITLE_STYLE="font-weight:bold;text-indent:0em;font-size:1.33em;margin:2em 0em 1em 0em;line-height:1em";
    public static final String EXTRA_TITLE_STYLE = "extra_title_style";
    public static final String EXTRA_TITLE_LINE_SPACE = "extra_title_line_space";
    public static final String EXTRA_TITLE_LINE_WIDTH = "extra_title_line_width";
    public static final String DEFAULT_TEXT_SIZE = "default_text_size";// 正文的默认字号
    public static final String DEFAULT_FONT_HEIGHT = "default_font_height";
	public static final String DEFAULT_LINE_RELATIVE_HEIGHT = "default_line_relative_height"; // 正文默认行高系数
    public static final String DEFAULT_PARAGRAPH_MARGIN = "default_paragraph_margin"; // 正文默认段间距
    public static final String IMAGE_NOTE_RELATIVE_SIZE = "image_note_relative_size"; // 注释字号的相对系数
    public static final String IMAGE_NOTE_RELATIVE_LINE_HEIGHT = "image_note_relative_line_height"; // 注释行高的相对系数
	public static final String IMAGE_NOTE_RELATIVE_MARGIN_TOP = "image_note_relative_marginTop"; // 图注距离图片的距离
	public static final String IMAGE_NOTE_HEIGHT = "image_note_height";
	public static final String IMAGE_NOTE_WIDTH = "image_note_width";
	public static final String FLOAT_LEFT_SPACE = "float_left_space";
	public static final String FLOAT_BOTTOM_SPACE = "float_bottom_space";
	public static final String VIDEO_ENTRY_BACKGROUND = "video_entry_background";
	public static final String VIDEO_ENTRY_PLAY_ICON = "video_entry_play_icon";
	public static final String VIDEO_ENTRY_ARROW_ICON = "video_entry_arrow_icon";
	public static final String DEFAULT_VIDEO_SHOT_IMAGE = "default_video_shot_image";
	public static final String VIDEO_ENTRY_TITLE_COLOR = "video_entry_title_color";
	public static final String VIDEO_BACKGROUND = "video_background";
	public static final String VIDEO_PLAY_RELEASE = "video_release";
	public static final String VIDEO_PLAY_PRESSED = "video_pressed";
	public static final String CHAPTER_END_AD_BG_COLOR = "chapter_end_ad_bg_color";
	public static final String CHAPTER_END_AD_TITLE_COLOR = "chapter_end_ad_title_color";
	public static final String CHAPTER_END_AD_SUBTITLE_COLOR = "chapter_end_ad_subtitle_color";
	public static final String CHAPTER_END_AD_DETAIL_BACKGROUND = "chapter_end_ad_detail_background";
	public static final String CHAPTER_END_AD_IMAGE_BG_COLOR = "chapter_end_ad_image_bg_color";
	public static final String CHAPTER_END_AD_REMOVE_ARROW = "chapter_end_ad_remove_arrow";
	public static final String AUTHOR_RECOMMEND_DEFAULT_COVER = "author_recommend_default_cover";
	public static final String AUTHOR_RECOMMEND_BACKGROUND = "author_recommend_background";
	public static final String COLOR_PAGE_IMAGE_BG = "color_page_image_bg";
	public static final String COLOR_AUTHOR_WORDS_LINE = "color_author_words_line";
	public static final String GUEST_MASK_LOGIN_BUTTON_BACKGROUND = "guest_mask_login_button_background";
	public static final String GUEST_MASK_LOGIN_DESCRIPTION_COLOR = "guest_mask_login_description_color";
	public static final String GUEST_MASK_BACKGROUND = "guest_mask_background";
	public static final String GUEST_MASK_GRADIENT_BACKGROUND_START_COLOR = "guest_mask_gradient_background_start_color";
	public static final String GUEST_MASK_GRADIENT_BACKGROUND_END_COLOR = "guest_mask_gradient_background_end_color";
	
	/**
	 * Static switches read through the isSupport methods; only the video switch has a side effect
	 * when set.
	 */
	private static boolean mSupportColorAttribute = true;
	private static boolean mSupportScaleImage = true;
	private static boolean mSupportVideo = true;

	/**
	 * Values are Integer for drawables and colors, Float for sizes, Boolean for flags, and String
	 * for strings. Font names and paths are stored normalized.
	 */
	private static Map mDrawableResource = new HashMap();
	private static Map mColorValues = new HashMap();
	private static Map mSizeValues = new HashMap();
    private static Map mBooleanValues = new HashMap();
    private static Map mStringValues = new HashMap();
    private static Map mCustomFont = new HashMap();
    /**
     * The only per-instance state; everything else lives in the static maps.
     */
    private Context mContext;
    
	/**
	 * Called as the constructor's last step, after the defaults, so its stores win. It runs before
	 * the subclass's own field initializers, so it cannot rely on them.
	 */
	protected abstract void initResource();

	public Resource(Context context) {
		mContext = context;
		// These stores go into the static maps, so building a second Resource resets any value
		// changed since the first.
		setColor(COLOR_MEDIA_BACKGROUND, Color.WHITE);
		setColor(COLOR_EXTRA_TITLE, Color.BLACK);
		setExtraTitleLineSpace(0.6f);
		setExtraTitleLineWidth(1.0f);
		setColor(COLOR_MEDIA_BACKGROUND, Color.WHITE);
		setColor(COLOR_IMAGE_NOTE_CONTENT, Color.BLACK);
		setString(EXTRA_TITLE_STYLE, DEFAULT_EXTRA_TITLE_STYLE);		
		setSize(DEFAULT_TEXT_SIZE, 24);
		setSize(DEFAULT_FONT_HEIGHT, 24);
		// Size entries mix whole values such as 24 with factors such as 1.34; all are stored as
		// float.
		setSize(DEFAULT_LINE_RELATIVE_HEIGHT, (float) 1.34);
		setSize(DEFAULT_PARAGRAPH_MARGIN, (float) 0.4);
		setSize(IMAGE_NOTE_RELATIVE_SIZE, (float) 1.0);
		setSize(IMAGE_NOTE_RELATIVE_LINE_HEIGHT, (float) 1.0);
		setSize(IMAGE_NOTE_RELATIVE_MARGIN_TOP, (float) 0.45);
		// Seeding this key lets getBoolean unbox it without a stored value being required first.
		setBoolean(ADD_PAGE_IMAGE_LOGO, true);
		setSize(LOGO_MARGIN_BOTTOM, 110);
		setSize(LOGO_MARGIN_LEFT, 50);
		setSize(LOGO_WIDTH, 140);
		setSize(LOGO_HEIGHT, 35);
		setSize(IMAGE_NOTE_WIDTH, 58);
		setSize(IMAGE_NOTE_HEIGHT, 26);
		setSize(FLOAT_LEFT_SPACE, 0.5f);
		setSize(FLOAT_BOTTOM_SPACE, 0.25f);
		
		
		initResource();
	}


	public Context getContext() {
		return mContext;
	}

	public static boolean isSupportColorAttribute() {
		return mSupportColorAttribute;
	}

	public static void setSupportColorAttribute(boolean mSupportColorAttribute) {
		Resource.mSupportColorAttribute = mSupportColorAttribute;
	}

	public static boolean isSupportScaleImage() {
		return mSupportScaleImage;
	}

	public static void setSupportScaleImage(boolean support) {
		Resource.mSupportScaleImage = support;
	}
	
	public static boolean isSupportVideo() {
		if (mSupportVideo) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Passing false also unregisters the "video" element. Passing true only sets the flag.
	 */
	public static void setSupportVideo(boolean support) {
		mSupportVideo = support;
		if (!mSupportVideo) {
			ElementRegistry.unregister("video");
		}
	}

	public static void setExtraTitleStyle(String extraTitleStyle) {
		setString(EXTRA_TITLE_STYLE, extraTitleStyle);
	}


	public static String getExtraTitleStyle() {
		return getString(EXTRA_TITLE_STYLE);
	}


	public static void setExtraTitleLineSpace(float extraTitleLineSpace) {
		setSize(EXTRA_TITLE_LINE_SPACE, extraTitleLineSpace);
	}


	public static float getExtraTitleLineSpace() {
		return getSize(EXTRA_TITLE_LINE_SPACE);
	}


	public static void setExtraTitleLineWidth(float extraTitleLineWidth) {
		setSize(EXTRA_TITLE_LINE_WIDTH, extraTitleLineWidth);
	}


	public static float getExtraTitleLineWidth() {
		return getSize(EXTRA_TITLE_LINE_WIDTH);
	}
	

	public static void setColor(String key, int value) {
		mColorValues.put(key, value);
	}

	/**
	 * A missing key yields Color.WHITE. The two-argument overload lets callers supply their own
	 * fallback or detect a missing key through null.
	 */
	public static int getColor(String id) {
		Integer color = (Integer) mColorValues.get(id);
		if (color != null) {
			return color;
		} else {
			return Color.WHITE;
		}
	}
	
	public static Integer getColor(String id, Integer defaultValue){
		Integer color = (Integer) mColorValues.get(id);
		if(color!=null){
			return color;
		}else{
			return defaultValue;
		}
	}
	
	public static void setBoolean(String key, boolean value) {
		mBooleanValues.put(key, value);
	}

	/**
	 * The stored value is cast to Boolean and unboxed, so the key must already be stored.
	 */
	public static boolean getBoolean(String id) {
		boolean value = (Boolean) mBooleanValues.get(id);
		return value;
	}
	
	public static void setString(String key, String value) {
		mStringValues.put(key,value);
	}
	
	public static String getString(String id) {
		return (String) mStringValues.get(id);
	}

	/**
	 * 注册font-family名
	 */
	public static void setCustomFont(String name, String filePath) {
		// Removes spaces from and lowercases both name and path. For example, "Song Ti" is stored
		// as "songti", and the stored path comes back in that normalized form.
		mCustomFont.put(name.replaceAll(" ", "").toLowerCase(), filePath.replaceAll(" ", "").toLowerCase());
	}

	/**
	 * 返回已注册字体的字体路径
	 */
	public static String getCustomFont(String familyName) {
		// Normalizes the lookup the same way, so "Song Ti" and "songti" find the same entry.
		return (String) mCustomFont.get(familyName.replaceAll(" ", "").toLowerCase());
	}

	public static void setDrawable(String key, int id) {
		mDrawableResource.put(key, id);
	}

	/**
	 * A missing key yields 0. The two-argument overload returns the caller's default instead.
	 */
	public static int getDrawable(String id) {
		Integer resId = (Integer) mDrawableResource.get(id);
		if (resId != null) {
			return resId;
		} else {
			return 0;
		}
	}
	
	public static Integer getDrawable(String id, Integer defaultValue){
		Integer resId = (Integer) mDrawableResource.get(id);
		if(resId != null){
			return resId;
		}else{
			return defaultValue;
		}
	}
	
    public static void setSize(String key, float size) {
        mSizeValues.put(key, size);
    }
    /**
     * The stored value is cast to Float and unboxed, so the key must already be stored. The
     * constructor seeds the size keys it uses.
     */
    public static float getSize(String id) {
        return (Float) mSizeValues.get(id);
    }
}
