/*
 * A shared fast-out-slow-in interpolator plus integer interpolation.
 */
package ralrivia.mail139.common.view.tablayout;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

class AnimationUtils {

  public static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR
      = new FastOutSlowInInterpolator();

  /**
   * Example: lerp(10, 20, 0.25f) gives 10 + round(2.5) = 13.
   */
  public static int lerp(int startValue, int endValue, float fraction) {
    return startValue + Math.round(fraction * (endValue - startValue));
  }
}
