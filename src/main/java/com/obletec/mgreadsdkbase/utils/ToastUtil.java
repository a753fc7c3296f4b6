/*
 * Builds and shows centered custom toasts from one inflated layout, with text, an optional image
 * and an optional loading spinner. Most show methods first cancel the toast held in the shared
 * static mToast and then store the new one there, so a new message replaces the one on screen
 * instead of queuing behind it. Every toast comes from createToast, which uses the application
 * context and, on API level 25 only, wraps the toast's internal handler through reflection. Any
 * exception while building or showing a toast is caught, so a failed toast never reaches the
 * caller.
 */
package com.obletec.mgreadsdkbase.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.mgreadsdkbase.R;

import java.lang.reflect.Field;

/**
 *显示Toast
 */
public class ToastUtil {
    /**
     * The last toast shown by the replacing variants; it is cancelled before the next one is shown
     * and cleared by cancelToast.
     */
    private static Toast mToast;

    /**
     * Views of the most recently inflated layout, held statically until the next show call
     * replaces them or cancelToast nulls them.
     */
    private static TextView mToastText;
    private static ImageView mImageView;
    private static TextView mImageTextSpace;

    /**
     * fix android 7.1.1 BadTokenException
     */
    public static Toast createToast() {
        // The toast has no view of its own yet, so each caller must call setView before show.
        return fixAndroid711BadTokenException(new Toast(MgReadApplicationUtils.getApplication()));
    }

    public static void showMessage(Context context, String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Here msg is a string resource id and goes through setText(int), not a literal text.
     */
    public static void showMessage(Context context, int msg, int time) {
        try {
            // Cancelling first means rapid calls show only the newest message.
            if (mToast != null) {
                mToast.cancel();
            }
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            LinearLayout toastView = (LinearLayout) inflater.inflate(R.layout.mg_read_sdk_comm_toast_view_layout,
                    null);
            mToastText = (TextView) toastView.findViewById(R.id.toast_text);
            mToastText.setText(msg);

            mToast = createToast();
            mToast.setGravity(Gravity.CENTER, 0, 0);

            mToast.setDuration(time);
            mToast.setView(toastView);
            mToast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast is built and shown on the UI thread: it is called directly when already there, and
     * otherwise posted through ThreadUtil with the same arguments. The duration is always
     * LENGTH_LONG.
     */
    public static void showToastOnUI(final int msg, final boolean isShowLoading) {
        if (ThreadUtil.isRunInUiThread()) {
            showMessage(MgReadApplicationUtils.getApplication(), msg, Toast.LENGTH_LONG, isShowLoading);
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(MgReadApplicationUtils.getApplication(), msg, Toast.LENGTH_LONG, isShowLoading);
                }
            });
        }
    }

    /**
     * isShowLoading only sets the progress bar in the same layout to VISIBLE; if the layout has no
     * such view, a text-only toast is shown.
     */
    public static void showMessage(Context context, int msg, int time, boolean isShowLoading) {
        try {
            if (mToast != null) {
                mToast.cancel();
            }
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            LinearLayout toastView = (LinearLayout) inflater.inflate(R.layout.mg_read_sdk_comm_toast_view_layout,
                    null);
            mToastText = (TextView) toastView.findViewById(R.id.toast_text);

            if (isShowLoading && toastView != null) {
                ProgressBar progressBar = (ProgressBar) toastView.findViewById(R.id.progress_loading);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            mToastText.setText(msg);

            mToast = createToast();
            mToast.setGravity(Gravity.CENTER, 0, 0);

            mToast.setDuration(time);
            mToast.setView(toastView);
            mToast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the resource-id variant, but a failure is dropped without printing a stack
     * trace.
     */
    public static void showMessage(Context context, String msg, int time) {
        try {
            if (mToast != null) {
                mToast.cancel();
            }
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            LinearLayout toastView = (LinearLayout) inflater.inflate(R.layout.mg_read_sdk_comm_toast_view_layout,
                    null);
            mToastText = (TextView) toastView.findViewById(R.id.toast_text);
            mToastText.setText(msg);

            mToast = createToast();
            mToast.setGravity(Gravity.CENTER, 0, 0);

            mToast.setDuration(time);
            mToast.setView(toastView);
            mToast.show();

        } catch (Exception e) {
        }
    }

    /**
     * Builds an independent toast that neither cancels mToast nor is stored in it, so several can
     * queue one after another and cancelToast does not reach them.
     */
    public static void showNToastMessage(Context context, String msg, int time) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            LinearLayout toastView = (LinearLayout) inflater.inflate(R.layout.mg_read_sdk_comm_toast_view_layout,
                    null);
            TextView toastText = (TextView) toastView.findViewById(R.id.toast_text);
            toastText.setText(msg);
            Toast mNToast = createToast();
            mNToast.setGravity(Gravity.CENTER, 0, 0);

            mNToast.setDuration(time);
            mNToast.setView(toastView);
            mNToast.show();

        } catch (Exception e) {
        }
    }

    /**
     * Cancels the current toast and drops the static view references; fields that are already null
     * are left alone.
     */
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        if (mToastText != null) {
            mToastText = null;
        }

        if (mImageView != null) {
            mImageView = null;
        }

        if (mImageTextSpace != null) {
            mImageTextSpace = null;
        }

    }

    /**
     * Uses the application context, so these two overloads need no Context from the caller.
     */
    public static void showMessage(int msg, int time) {
        showMessage(MgReadApplicationUtils.getApplication(), msg, time);
    }

    public static void showMessage(String msg, int time) {
        showMessage(MgReadApplicationUtils.getApplication(), msg, time);
    }

    /**
     * id is a drawable resource for the image and msg a string resource; the image and its spacer
     * view are switched to VISIBLE for this variant.
     */
    public static void showMessage(Context context, int id, int msg, int time) {
        if (mToast != null) {
            // The cancel has its own try so a failure there does not stop the new toast from being
            // built.
            try {
                mToast.cancel();
            } catch (Exception e) {
            }
        }
        try {
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            LinearLayout toastView = (LinearLayout) inflater.inflate(R.layout.mg_read_sdk_comm_toast_view_layout,
                    null);
            mImageView = (ImageView) toastView.findViewById(R.id.toast_image);
            mToastText = (TextView) toastView.findViewById(R.id.toast_text);
            mImageTextSpace = (TextView) toastView.findViewById(R.id.image_text_space);

            mImageView.setVisibility(View.VISIBLE);
            mImageTextSpace.setVisibility(View.VISIBLE);
            mImageView.setImageResource(id);
            mToastText.setText(msg);

            mToast = createToast();
            mToast.setGravity(Gravity.CENTER, 0, 0);

            mToast.setDuration(time);
            mToast.setView(toastView);
            mToast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the resource-id image variant, the new toast is kept only in a local variable, so
     * later calls and cancelToast cannot cancel it.
     */
    public static void showMessage(Context context, int id, String msg, int time) {
        if (mToast != null) {
            try {
                mToast.cancel();
            } catch (Exception e) {
            }
        }
        try {
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            LinearLayout toastView = (LinearLayout) inflater.inflate(R.layout.mg_read_sdk_comm_toast_view_layout,
                    null);
            mImageView = (ImageView) toastView.findViewById(R.id.toast_image);
            mToastText = (TextView) toastView.findViewById(R.id.toast_text);
            mImageTextSpace = (TextView) toastView.findViewById(R.id.image_text_space);

            mImageView.setVisibility(View.VISIBLE);
            mImageTextSpace.setVisibility(View.VISIBLE);
            mImageView.setImageResource(id);
            mToastText.setText(msg);

            Toast toast = createToast();

            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.setDuration(time);
            toast.setView(toastView);
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStringResource(int id) {
        return MgReadApplicationUtils.getApplication().getString(id);
    }

    /**
     * Forwards every message to the wrapped handler and drops only a BadTokenException thrown
     * while the toast window is handled; any other exception still propagates.
     */
    private static class TNHandlerProxy extends Handler{
        private Handler mHandler;

        public TNHandlerProxy(Handler handler) {
            mHandler = handler;
        }

        public void handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    private static Toast fixAndroid711BadTokenException(Toast toast) {
        // Only API level 25 is changed; a toast on any other level, or a null toast, is returned
        // as it is.
        if(Build.VERSION.SDK_INT != 25 || toast == null) return toast;
        try {
            // Reads the private mTN field of Toast and then that object's mHandler; if either
            // field is missing or inaccessible, the exception is caught and the toast is returned
            // unwrapped.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object obj_tn = tnField.get(toast);

            Field handlerField = obj_tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            // wrap the TN handler so BadTokenException is swallowed
            handlerField.set(obj_tn, new TNHandlerProxy((Handler) handlerField.get(obj_tn)));
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        return toast;
    }
}
