package ralrivia.nineoldandroids.animation;

/**
 * Relocated copy of NineOldAndroids' Animator (com.nineoldandroids:library): hands the work on
 * to the served library's animators.
 */
public abstract class Animator {

    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }

    /** The served library's animator that does the work. */
    protected abstract com.nineoldandroids.animation.Animator delegate();

    public void start() {
        delegate().start();
    }

    public void cancel() {
        delegate().cancel();
    }

    public void end() {
        delegate().end();
    }

    public boolean isRunning() {
        return delegate().isRunning();
    }

    public void setStartDelay(long startDelay) {
        delegate().setStartDelay(startDelay);
    }

    public void addListener(final AnimatorListener listener) {
        delegate().addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                listener.onAnimationStart(Animator.this);
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                listener.onAnimationEnd(Animator.this);
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                listener.onAnimationCancel(Animator.this);
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                listener.onAnimationRepeat(Animator.this);
            }
        });
    }
}
