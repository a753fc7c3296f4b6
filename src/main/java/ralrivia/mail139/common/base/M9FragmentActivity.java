/*
 * Fragment base activity that, like M9Activity, feeds touch events to an M9ActivityCommon helper,
 * but tolerates IllegalArgumentException from either the helper or normal dispatch and raises a
 * static active flag on create.
 */
package ralrivia.mail139.common.base;

import android.os.Bundle;
import android.view.MotionEvent;

public class M9FragmentActivity extends BaseFragmentActivity implements
		M9ActivityCommon.K9ActivityMagic {
	/**
	 * Static, so shared by all instances; onCreate sets it true and nothing in this class sets it
	 * back to false.
	 */
	public static boolean mIsActive = false;
	private M9ActivityCommon mBase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mBase = M9ActivityCommon.newInstance(this);
		super.onCreate(savedInstanceState);
		mIsActive = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			mBase.preDispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		try {
			return super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// The event is reported as not consumed instead of the exception reaching the
			// activity.
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		setIdlerService();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
    
    @Override
	public void setupGestureDetector(SwipeGestureDetector.OnSwipeGestureListener listener)
    {
    	mBase.setupGestureDetector(listener);
    }
	
	private void setIdlerService(){
	}
}
