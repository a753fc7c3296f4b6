/*
 * Keeps at most one ProgressDialog per Context in a static map keyed by the context's hashCode,
 * and reuses it on later show calls. Each show resets the message, cancelability and listeners,
 * then registers the dialog. The dismiss listener removes the map entry before running the
 * caller's callback, and hide dismisses the dialog and removes the entry too.
 */
package ralrivia.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import ralrivia.common.IDataAction;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载框控制：封装系统ProgressDialog的监听设置和提示信息设置
 * 注意点：
 * 1，dialog需要Context对象来创建，同一个Context复用同一个dialog
 */

public class ProgressDialogController {
    @NonNull
    static Map<Integer, Object> mapProgressDialog = new HashMap<>();

    public static void showProgressDialog(@NonNull Context context, String msg) {
        showProgressDialog(context, msg, true);
    }

    public static void showProgressDialog(@NonNull Context context, String msg, boolean isCancelOutside) {
        showProgressDialog(context, msg, isCancelOutside, null, null);
    }

    public static void showProgressDialog(@NonNull Context context, String msg, boolean isCancelOutside, final IDataAction onCancel, IDataAction onDismiss) {
        // Because of reuse, a second show for the same context replaces the earlier message and
        // callbacks instead of stacking another dialog.
        ProgressDialog progressDialog = getValue(context, mapProgressDialog);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(isCancelOutside);
        progressDialog.setOnCancelListener(getCancelListener(onCancel));
        // The key is captured so the dismiss listener can remove the entry later.
        final int key = context.hashCode();
        final DialogInterface.OnDismissListener dismissListener = getDismissListener(onDismiss);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removes the entry only if it still points at this dialog, so a stale dismissal
                // cannot drop a newer registration.
                if (mapProgressDialog.get(key) == dialog) {
                    mapProgressDialog.remove(key);
                }
                dismissListener.onDismiss(dialog);
            }
        });
        mapProgressDialog.put(context.hashCode(), progressDialog);
        progressDialog.show();
    }

    /**
     * Callbacks receive the listener object, not the dialog, plus 0; a null action makes the
     * listener do nothing.
     */
    static DialogInterface.OnCancelListener getCancelListener(final IDataAction onCancel) {
        return new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancel != null) {
                    onCancel.execute(this, 0);
                }
            }
        };
    }

    static DialogInterface.OnDismissListener getDismissListener(final IDataAction onDismiss) {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismiss != null) {
                    onDismiss.execute(this, 0);
                }
            }
        };
    }


    public static void hideProgressDialog(@NonNull Context context) {
        ProgressDialog progressDialog = getValue(context, mapProgressDialog);
        // A registered dialog that is not showing is left in the map.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // The entry is dropped when the dialog is dismissed, however it is dismissed.
            mapProgressDialog.remove(context.hashCode());
        }
    }

    static ProgressDialog getValue(@NonNull Object context, @NonNull Map<Integer, Object> map) {
        if (map.containsKey(context.hashCode()))
            return (ProgressDialog) map.get(context.hashCode());
        return null;
    }


    /**
     * Countdown: tick lowers the count by one, and isFinish holds once it reaches zero or below;
     * e.g. a count of 3 finishes after three ticks, and a count of 0 is finished from the start.
     */
    static class TimeCountTick {
        private int mCount;

        public TimeCountTick(int count) {
            this.mCount = count;
        }

        public void tick() {
            mCount--;
        }

        public boolean isFinish() {
            return mCount <= 0;
        }

        public int getCurrentCount() {
            return mCount;
        }
    }
}
