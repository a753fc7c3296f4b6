package ralrivia.mail139.common.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import ralrivia.mail139.common.permissions.PermissionHelper;

/**
 * Base of the mail app's fragments.
 */
public class BaseFragment extends Fragment {

    /** Requests permissions for this screen and runs the tasks waiting for them. */
    protected PermissionHelper mPermissionHelper = new PermissionHelper(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
    }
}
