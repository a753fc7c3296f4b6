package ralrivia.mail139.common.base;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import ralrivia.mail139.common.permissions.PermissionHelper;

/**
 * Fragment activity that closes on a swipe to the right which starts within the swipe edge.
 */
public class BaseSwipeFragmentActivity extends FragmentActivity {

    /** Requests permissions for this screen and runs the tasks waiting for them. */
    protected PermissionHelper mPermissionHelper = new PermissionHelper(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    private boolean mSwipeBackEnable = true;
    private int mSwipeEdgeSize;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    public void setSwipeEdgeSize(int size) {
        mSwipeEdgeSize = size;
    }

    public void setStatusColor(int color, boolean darkmode) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mTracking = mSwipeEdgeSize <= 0 || mDownX <= mSwipeEdgeSize;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mTracking) {
                        mTracking = false;
                        float dx = ev.getX() - mDownX;
                        float dy = Math.abs(ev.getY() - mDownY);
                        int width = getWindow().getDecorView().getWidth();
                        int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                        if (dx > slop && dx > dy * 2 && dx > width / 3f) {
                            finish();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
