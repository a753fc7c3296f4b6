/*
 * Gives ViewPager pages an accordion effect. Each transform first resets every rotation, scale,
 * pivot and translation on the page, then squeezes it horizontally toward its outer edge in
 * proportion to its distance from the center. Because paging is reported as disabled, the reset
 * also cancels the pager's own slide, so pages fold in place instead of sliding.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AccordionTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // The reset must run first: onTransform sets only pivot X and scale X, so the other
        // properties would otherwise keep whatever a previous frame left on the view.
        onPreTransform(view, position);
        onTransform(view, position);
    }

    private void onTransform(View view, float position) {
        // Pages left of center pivot on their left edge and pages right of center on their right
        // edge. For example, position -0.25 gives scale 1 + (-0.25) = 0.75, anchored at x = 0.
        view.setPivotX(position < 0 ? 0 : view.getWidth()); // 定义的是view缩放基准点的X坐标
        view.setScaleX(position < 0 ? 1f + position : 1f - position); // View在X方向的缩放比例。
    }

    protected void onPreTransform(View view, float position) {
        final float width = view.getWidth();

        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        // With paging disabled, shifting by -width * position undoes the pager's slide. For
        // example, width 1080 at position 0.5 shifts by -540, so the page stays over the same
        // spot.
        view.setTranslationX(isPagingEnabled() ? 0f : -width * position);

        if (hideOffscreenPages()) {
            // Pages at or beyond one full page away become fully transparent; nearer pages stay
            // opaque.
            view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
            view.setAlpha(1f);
        }
    }

    /**
     * These two hooks are meant for subclasses to override. Here offscreen pages are hidden and
     * the pager's sliding is cancelled.
     */
    protected boolean hideOffscreenPages() {
        return true;
    }

    protected boolean isPagingEnabled() {
        return false;
    }
}
