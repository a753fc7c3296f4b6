package ralrivia.nineoldandroids.animation;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Relocated copy of NineOldAndroids' ObjectAnimator (com.nineoldandroids:library): hands the
 * work on to the served ObjectAnimator.
 */
public final class ObjectAnimator extends Animator {

    public static final int INFINITE = ValueAnimator.INFINITE;
    public static final int RESTART = ValueAnimator.RESTART;
    public static final int REVERSE = ValueAnimator.REVERSE;

    private final com.nineoldandroids.animation.ObjectAnimator mAnimator;

    private ObjectAnimator(com.nineoldandroids.animation.ObjectAnimator animator) {
        mAnimator = animator;
    }

    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimator(com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public static ObjectAnimator ofInt(Object target, String propertyName, int... values) {
        return new ObjectAnimator(com.nineoldandroids.animation.ObjectAnimator.ofInt(target, propertyName, values));
    }

    @Override
    protected com.nineoldandroids.animation.Animator delegate() {
        return mAnimator;
    }

    public ObjectAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public void setRepeatCount(int value) {
        mAnimator.setRepeatCount(value);
    }

    public void setRepeatMode(int value) {
        mAnimator.setRepeatMode(value);
    }

    public void setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public Object getAnimatedValue() {
        return mAnimator.getAnimatedValue();
    }
}
