package com.valvalio.ech.woxin.kedaxunfei;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The gif library decodes with native code that the JVM lacks: its handle loads no library and
 * opens nothing, so (with the package instrumented, its native calls answering 0) a gif is one blank pixel.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifDrawable {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) {
    }

    @Implementation
    protected int getWidth() {
        return 1;
    }

    @Implementation
    protected int getHeight() {
        return 1;
    }
}
