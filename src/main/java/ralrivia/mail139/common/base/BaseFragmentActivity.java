package ralrivia.mail139.common.base;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import ralrivia.mail139.common.permissions.PermissionHelper;

/**
 * Base of the mail app's fragment activities.
 */
public class BaseFragmentActivity extends FragmentActivity {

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

    /**
     * Colours the status bar. Subclasses with a status bar view of their own override it.
     */
    public void setStatusColor(int color, boolean darkmode) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
