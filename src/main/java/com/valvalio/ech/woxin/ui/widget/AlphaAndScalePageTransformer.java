/*
 * Scales ViewPager pages by their distance from center. The centered page is stretched to 1.2 wide
 * by 1.0 tall, and pages shrink linearly toward 0.8 at one page away. Neighbouring pages are also
 * nudged at most 2 px toward the middle.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaAndScalePageTransformer implements ViewPager.PageTransformer {
    final float MAX_SCALE = 1f;
    final float MIN_SCALE = 0.8f;
    final float XMAX_SCALE = 1.2f;

    @Override
    public void transformPage(View page, float position) {
        // Example at position 0.5: scaleFactor = 0.8 + 0.5 * 0.2 = 0.9, scaleX = 0.8 + 0.5 * 0.4 =
        // 1.0, and translation is -1.8 px. At position 0 neither translation branch runs.
        if (position <= 1) {
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(MIN_SCALE + (1 - Math.abs(position)) * (XMAX_SCALE - MIN_SCALE));
            if (position > 0) {
                page.setTranslationX(-scaleFactor * 2);
            }else if (position < 0) {
                page.setTranslationX(scaleFactor * 2);
            }
            page.setScaleY(scaleFactor);
        }else {
            // Pages beyond one page to the right are held at the minimum scale in both directions.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
