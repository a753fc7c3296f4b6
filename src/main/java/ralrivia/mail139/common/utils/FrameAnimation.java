package ralrivia.mail139.common.utils;

import android.widget.ImageView;

/**
 * Plays a list of drawables on an ImageView, one frame each duration milliseconds, once or in a
 * loop; it can be paused and restarted.
 */
public class FrameAnimation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final ImageView mImageView;
    private final int[] mFrameRes;
    private final int mDuration;
    private final boolean mIsRepeat;
    private AnimationListener mListener;
    private boolean mPause;
    private int mCurrentFrame;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mPause) {
                return;
            }
            mCurrentFrame++;
            if (mCurrentFrame >= mFrameRes.length) {
                if (!mIsRepeat) {
                    if (mListener != null) {
                        mListener.onAnimationEnd();
                    }
                    return;
                }
                mCurrentFrame = 0;
                if (mListener != null) {
                    mListener.onAnimationRepeat();
                }
            }
            mImageView.setImageResource(mFrameRes[mCurrentFrame]);
            mImageView.postDelayed(this, mDuration);
        }
    };

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean isRepeat) {
        mImageView = imageView;
        mFrameRes = frameRes;
        mDuration = duration;
        mIsRepeat = isRepeat;
        play(0);
    }

    private void play(int frame) {
        if (mFrameRes == null || mFrameRes.length == 0) {
            return;
        }
        mImageView.removeCallbacks(mNext);
        mPause = false;
        mCurrentFrame = frame;
        if (mListener != null) {
            mListener.onAnimationStart();
        }
        mImageView.setImageResource(mFrameRes[frame]);
        mImageView.postDelayed(mNext, mDuration);
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    public boolean isPause() {
        return mPause;
    }

    public void pauseAnimation() {
        mPause = true;
        mImageView.removeCallbacks(mNext);
    }

    public void restartAnimation() {
        play(0);
    }
}
