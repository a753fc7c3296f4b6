package ralrivia.mail139.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.ui.AccountloadingDialog;

/**
 * Base of the mail app's fragment activities.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /** Requests permissions for this screen and runs the tasks waiting for them. */
    protected PermissionHelper mPermissionHelper = new PermissionHelper(this);

    /** The loading dialog that showLoginDialog opened; dismissDialog closes it. */
    protected Dialog mDialog;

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

    /** Whether this screen colours the status bar; a screen drawn under it answers false. */
    protected boolean isSetStatusBarColor() {
        return true;
    }

    /** Replaces any open dialog with a loading dialog; callable from any thread. */
    public void showLoginDialog(Context context, int iconId, int strId, boolean isLogining, boolean cancelable,
                                DialogInterface.OnCancelListener onCancel) {
        showLoginDialog(context, iconId, strId, isLogining, cancelable, !isLogining, onCancel);
    }

    public void showLoginDialog(final Context context, final int iconId, final int strId, final boolean isLogining,
                                final boolean cancelable, final boolean cancelOnTouchOutside,
                                final DialogInterface.OnCancelListener onCancel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new AccountloadingDialog(context, isLogining, iconId, strId);
                mDialog.setCancelable(cancelable);
                mDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
                mDialog.setOnCancelListener(onCancel);
                mDialog.show();
            }
        });
    }

    /** Closes the dialog of showLoginDialog; callable from any thread. */
    public void dismissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }
}
