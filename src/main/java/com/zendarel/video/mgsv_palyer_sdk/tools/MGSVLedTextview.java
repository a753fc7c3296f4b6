/*
 * A TextView that sets the digital-7 TrueType font from the app's assets at construction. Each of
 * the three constructors calls init, which builds the Typeface from fonts/digital-7.ttf and
 * applies it.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

/**
 * 依赖assets-led 字体
 */
@SuppressLint("AppCompatCustomView")
public class MGSVLedTextview extends TextView {

    private static final String FONTS_FOLDER = "fonts";
    /**
     * The path is relative to the assets root, and File.separator is "/" on Android, giving
     * fonts/digital-7.ttf.
     */
    private static final String FONT_DIGITAL_7 = FONTS_FOLDER + File.separator + "digital-7.ttf";
    public MGSVLedTextview(Context context) {
		super(context);
		init(context);
	}

	public MGSVLedTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MGSVLedTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		final AssetManager assetMgr = context.getAssets();
		Typeface tp = Typeface.createFromAsset(assetMgr,FONT_DIGITAL_7);
		this.setTypeface(tp);
	}

}
