/*
 * Loading-hint dialog. onCreate inflates a layout whose root is a LoadingHintView, onStart starts
 * it and applies any message set earlier, and onStop stops it. The text is applied only in
 * onStart, so setMessage must be called before showing. Key handling asks the creating context,
 * used as a KeyEventFilter, which keys to forward to the Activity, and whether Back should run the
 * registered cancel and dismiss callbacks.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.loading.LoadingHintView;

public class CMModelessDialog extends CMDialog {
    private LoadingHintView loadingHintView;
    private TextView mTextView;
    private CharSequence mMessage;
    protected ProgressAlertDialog.CancelAction mCancel;
    protected DismissDialog mDismissDialog;
    /**
     * Kept apart from getContext(), which returns the theme wrapper. The key handlers cast this
     * original context to KeyEventFilter and to Activity.
     */
    private Context mContext = null;
    /**
     * When true, which is the default, onCreate stretches the window over the whole screen.
     */
    private boolean mMatchParent = true;

    public CMModelessDialog(Context context, int theme) {
        // A theme of 0 selects the module's own modeless style.
        super(context, (theme == 0) ? R.style.mg_read_sdk_comm_CMModelessDialog : theme);
        this.mContext = context;
    }

    /**
     * Drops both callbacks and releases the hint view. onStop checks the view for null, so it
     * still runs safely afterwards.
     */
    public void clear() {
        this.mCancel = null;
        this.mDismissDialog = null;
        if (loadingHintView != null) {
            loadingHintView.clear();
            loadingHintView = null;
        }
    }

    public CMModelessDialog(Context context) {
        this(context, 0);
    }

    public CMModelessDialog(Context context, int theme, boolean matchParent) {
        this(context, theme);
        mMatchParent = matchParent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater =
                (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        // Inflated without a parent, so the root's XML layout params are not applied. The window
        // size is set explicitly just below.
        layout =
                inflater.inflate(R.layout.mg_read_sdk_comm_loading_data_hint, null);

        this.setContentView(layout);
        if (mMatchParent) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The inflated root is the LoadingHintView itself, so the same view serves as content and
        // as the animated hint.
        loadingHintView = (LoadingHintView) layout;

        mTextView = (TextView) layout.findViewById(R.id.loading_data_view_text);
    }

    /**
     * Implemented by the host context. It tells the dialog which keys to hand to the Activity
     * instead of handling them itself.
     */
    public interface KeyEventFilter {
        boolean handleAllKeys();
        boolean handleBackKey();
        boolean handleVolumeKey();
    }

    /**
     * Invoked when Back is released and the filter claims Back, so the owner can close the dialog.
     */
    public interface DismissDialog {
        void dismissDialog();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Checks run in a fixed order: volume keys, then all keys, then Back. For example, with
        // handleAllKeys true and handleVolumeKey false, a released volume-up skips the first
        // branch but is forwarded by the second.
        KeyEventFilter filter = (KeyEventFilter)mContext;
        // 在这里 处理音量键
        if (mContext != null && filter.handleVolumeKey()
                && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
            return ((Activity) mContext).dispatchKeyEvent(event);
        }

        if (mContext!= null && (filter.handleAllKeys())) {
            return ((Activity) mContext).dispatchKeyEvent(event);
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When the filter claims Back, the key is consumed. Cancel runs only on ACTION_UP,
            // while the dismiss callback runs regardless of action.
            if (mContext != null && filter.handleBackKey()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (mCancel != null) {
                        mCancel.cancel();
                    }
                }
                if (mDismissDialog != null) {
                    mDismissDialog.dismissDialog();
                }
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyEventFilter filter = (KeyEventFilter)this.mContext;
        if (mContext != null && filter.handleVolumeKey()
                && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
            return ((Activity) mContext).dispatchKeyEvent(event);
        }

        // Back is swallowed on press, so only onKeyUp decides what it does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setCancelAction(ProgressAlertDialog.CancelAction cancelAction) {
        this.mCancel = cancelAction;
    }

    public void setDismiss(DismissDialog dismissDialog) {
        this.mDismissDialog = dismissDialog;
    }

    @Override
    protected void onStart() {
        // loadingHintView is created in onCreate, which the framework runs before the first
        // onStart.
        loadingHintView.start();
        if (mMessage != null) {
            mTextView.setText(mMessage);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (loadingHintView != null) {
            loadingHintView.stop();
        }
        super.onStop();
    }

    public void setMessage(CharSequence message) {
        this.mMessage = message;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs before onKeyDown and onKeyUp. A context that is not a KeyEventFilter leaves the
        // flag false, so events take normal dispatch.
        boolean isHandleVolumeKey = false;
        if (mContext instanceof KeyEventFilter) {
            isHandleVolumeKey = ((KeyEventFilter) mContext).handleVolumeKey();
        }
        // 在这里 处理音量键
        if ((mContext != null) && (isHandleVolumeKey)
                && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
            return ((Activity) mContext).dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    protected boolean getIgnoreDayNight() {
        // Always true, so this dialog ignores day/night mode whatever setIgnoreDayNight was given.
        return true;
    }

}
