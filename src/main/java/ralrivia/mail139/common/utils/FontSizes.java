package ralrivia.mail139.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.widget.TextView;

import ralrivia.mail139.common.application.BaseApp;

/**
 * Text sizes (in sp) of the mail screens for the chosen font size type. Each step of the type adds
 * 2 sp to every size; type 1 is the standard size.
 */
public class FontSizes {

    public static final int SIZE_SMALL = 0;
    public static final int SIZE_STANDARD = 1;
    public static final int SIZE_LARGE = 2;
    public static final int SIZE_LARGER = 3;
    public static final int SIZE_HUGE = 4;

    private static final String PREF_NAME = "pe_font_sizes";
    private static final String KEY_SIZE_TYPE = "fontSizeType";
    private static final FontSizeType TYPES = new FontSizeType(new String[]{"小", "标准", "大", "较大", "超大"});

    private static FontSizes sInstance;

    private int sizeType = SIZE_STANDARD;
    private static float fontScale = 1.0f;

    public static synchronized FontSizes getInstance() {
        if (sInstance == null) {
            sInstance = new FontSizes();
            if (BaseApp.app != null) {
                SharedPreferences sp = BaseApp.app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                sInstance.sizeType = sp.getInt(KEY_SIZE_TYPE, SIZE_STANDARD);
            }
        }
        return sInstance;
    }

    private float size(float standard) {
        return standard + (sizeType - SIZE_STANDARD) * 2;
    }

    public int getSizeType() {
        return sizeType;
    }

    /** Chooses the size type and keeps it. */
    public void setSizeType(int type) {
        if (type < 0 || type >= TYPES.sizeText.length) {
            return;
        }
        sizeType = type;
        if (BaseApp.app != null) {
            BaseApp.app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                    .putInt(KEY_SIZE_TYPE, type).apply();
        }
    }

    public FontSizeType getFontSizeType() {
        return TYPES;
    }

    public String getSizeText() {
        return TYPES.sizeText[sizeType];
    }

    public void save(SharedPreferences.Editor editor) {
        editor.putInt(KEY_SIZE_TYPE, sizeType);
    }

    public static float getFontScale() {
        return fontScale;
    }

    /** The system font scale; setViewTextSize sizes are in sp, which already follow it. */
    public void setFontScale(float scale) {
        fontScale = scale;
    }

    /** The size in sp to give TextView.setTextSize (sp is the default unit, so it is size itself). */
    public float getFontSize(float size) {
        return size;
    }

    public float getFontSize(int size) {
        return size;
    }

    public void setViewTextSize(TextView view, float size) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setViewTextSize(TextView view, int size) {
        setViewTextSize(view, (float) size);
    }

    public float getMessageListSender() {
        return size(16);
    }

    public float getMessageListSubject() {
        return size(14);
    }

    public float getMessageListPreview() {
        return size(13);
    }

    public float getMessageListDate() {
        return size(12);
    }

    public float getMessageViewSubject() {
        return size(18);
    }

    public float getMessageViewSender() {
        return size(14);
    }

    public float getMessageViewFrom() {
        return size(14);
    }

    public float getMessageViewTo() {
        return size(13);
    }

    public float getMessageViewCC() {
        return size(13);
    }

    public float getMessageViewDate() {
        return size(12);
    }

    public float getMessageComposeInput() {
        return size(15);
    }

    public float getAttachmentListName() {
        return size(15);
    }

    public float getAttachmentListSize() {
        return size(12);
    }

    public float getAttachmentListDate() {
        return size(12);
    }

    public float getChildName() {
        return size(16);
    }

    public float getChildEmail() {
        return size(13);
    }

    public float getGroupName() {
        return size(15);
    }

    public float getGroupCount() {
        return size(13);
    }

    public float getAllFlag() {
        return size(13);
    }

    public float getHeadTabAll() {
        return size(15);
    }

    public float getHeadTabGroup() {
        return size(15);
    }

    public float getContactDetailName() {
        return size(18);
    }

    public float getContactDetailPhone() {
        return size(14);
    }
}
