/*
 * Plays a short scale pulse on a view through the NineOldAndroids animator, which also works on
 * old platform versions. Each method animates both axes over 50 ms. With no listener supplied, a
 * default listener snaps the scale back to 1 when the animation ends; a caller-supplied listener
 * replaces that reset and has to restore the scale itself.
 */
package com.valvalio.ech.woxin.ui.widget.flowandphonebill;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class AnimLowVersionUtil {

    public static void clickScale(final View v, AnimatorListenerAdapter adapter) {
        ViewPropertyAnimator.animate(v).setDuration(50).scaleX(0.7f).scaleY(0.7f).setListener(adapter == null ? new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewHelper.setScaleX(v, 1);
                ViewHelper.setScaleY(v, 1);
                super.onAnimationEnd(animation);
            }
        } : adapter);
    }


    /**
     * Works like clickScale, but it enlarges the view to 1.25 instead of shrinking it to 0.7.
     */
    public static void selectScale(final View v, AnimatorListenerAdapter adapter) {
        ViewPropertyAnimator.animate(v).setDuration(50).scaleX(1.25f).scaleY(1.25f).setListener(adapter == null ? new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewHelper.setScaleX(v, 1);
                ViewHelper.setScaleY(v, 1);
                super.onAnimationEnd(animation);
            }
        } : adapter);
    }
}
