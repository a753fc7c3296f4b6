/*
 * Portrait-locked base activity that creates its shared M9ActivityCommon helper before the
 * framework onCreate runs and passes each touch event through that helper before normal dispatch;
 * its orientation request is dropped when the ScreenOrientation check reports true.
 */
package ralrivia.mail139.common.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;

import ralrivia.mail139.common.utils.ScreenOrientation;

public class M9Activity extends BaseFragmentActivity implements M9ActivityCommon.K9ActivityMagic {
	private M9ActivityCommon mBase;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        mBase = M9ActivityCommon.newInstance(this);
        // Requested before super.onCreate and routed through the override below, so the screen is
        // portrait from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
	}
    
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Relies on mBase having been set in onCreate; the helper sees every event first.
		mBase.preDispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
    @Override
    public void setupGestureDetector(SwipeGestureDetector.OnSwipeGestureListener listener)
    {
        mBase.setupGestureDetector(listener);
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Translucent-style activities must not request an orientation on affected Android versions
		if (new ScreenOrientation(this).ifTranslucentStyleRequestedOrientationByAndroid0()){
            return;
        }
		super.setRequestedOrientation(requestedOrientation);
	}
}
