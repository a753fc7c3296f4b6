/*
 * Wraps a CMModelessDialog as a loading indicator with a timeout. show() displays the dialog and
 * starts a Handler tick chain that reposts itself every INTEMIDATE ms and counts in mProgressNum.
 * After MAX_PROGRESS ticks it shows a network error toast, dismisses, and calls the observer's
 * timeOut(). dismiss() stops the chain, resets the count and fires the one-shot DelDialogObject
 * hook. mKeyBack decides whether the back key is consumed. Once clear() has run, the dialog,
 * handler and context are gone and show() does nothing.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;

/**
 * @ClassName: ProgressAlertDialog
 * @Description: 加载进度dialog
 */
public class ProgressAlertDialog {

    //延时时间
    private final long INTEMIDATE = 900;
    //延时次数
    private final int MAX_PROGRESS = 60;

    /** 当前延时的次数 */
    private int mProgressNum;

    /**返回键是否可用**/
    private boolean mKeyBack = false;

    /**界面提示对话框**/
    private CMModelessDialog mProgressDialog;
    /**
     * Hook handed to the dialog so that its own dismissal path calls this wrapper's dismiss(),
     * which also stops the tick chain and resets state.
     */
    private CMModelessDialog.DismissDialog dimissDialog = null;
    /**
     * Drives the timeout; created in the constructor and set to null by clear().
     */
    private Handler mHandler;
    private ProgressAlertDialogObserver mProgressAlertDialogObserver;
    protected Context mContextProgress;
    /**
     * One-shot hook run by dismiss() and then cleared, so it fires at most once per
     * setDelDialogObject() call.
     */
    private DelDialogObject delDialog;
    private CancelAction mCancelAction;

    /**
     * 超时接口
     *
     */
    public interface ProgressAlertDialogObserver {
        /**
         * Called on the handler's thread, after the timeout toast has been shown and the dialog
         * dismissed.
         */
        public void timeOut();
    }

	public ProgressAlertDialog(Context context, boolean isFullScreen) {
        // Delegates with isCancelable false; the four-argument constructor then sets the
        // cancelable flag from isDialogable, which both shorter forms pass as true.
        this(context,isFullScreen,false);
    }

    public ProgressAlertDialog(Context context, boolean isFullScreen, boolean isCancelable) {
        this(context,isFullScreen,isCancelable,true);
    }

    /**
     * Must run on a thread with a Looper, because the no-argument Handler below binds to the
     * current thread's looper and delivers every tick there.
     */
    public ProgressAlertDialog(Context context, boolean isFullScreen, boolean isCancelable,boolean isDialogable) {
        this.mContextProgress = context;
        if(isFullScreen){
            mProgressDialog = new CMModelessDialog(mContextProgress, R.style.mg_read_sdk_comm_CMModelessDialogFullScreen, isCancelable);
        }else{
            mProgressDialog = new CMModelessDialog(mContextProgress, 0, isCancelable);
        }
        // The dialog's cancelable flag is decided here by isDialogable, applied after isCancelable
        // has already gone to the CMModelessDialog constructor.
        if(!isDialogable){
        	mProgressDialog.setCancelable(false);
        }else{
        	mProgressDialog.setCancelable(true);
        }
        if(dimissDialog == null){
        	dimissDialog = new CMModelessDialog.DismissDialog() {
				@Override
				public void dismissDialog() {
					dismiss();
				}
			};
        }
        mProgressDialog.setDismiss(dimissDialog);
        // Back-key handling is decided by mKeyBack at the moment of the press, see mkeyListener.
        mProgressDialog.setOnKeyListener(mkeyListener);
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each tick compares the count before incrementing it. The first tick from show()
                // sees 0, so tick k arrives at k × 900 ms with count k, and the timeout runs on
                // the tick at 60 × 900 = 54000 ms.
                if(mProgressNum >= MAX_PROGRESS){
                    showNetworkErrorHint();
           			// dismiss() removes pending ticks and resets mProgressNum, so the chain stops
           			// here and a later show() counts from zero again.
           			dismiss();
                    if(mProgressAlertDialogObserver != null){
                        mProgressAlertDialogObserver.timeOut();
                    }
                }else{
                    mProgressNum ++;
                    sendEmptyMessageDelayed(0, INTEMIDATE);
                }
            }
        };
    }

    public void setDelDialogObject(DelDialogObject delDialog){
        this.delDialog = delDialog;
    }

    public interface DelDialogObject{
        public void delDialogObject();
    }

    public void initDialog() {

    }

    /**
     * After this, show() returns early because the dialog is null. Methods that call the dialog
     * directly, such as isShowing() or setMessage(), need a live dialog and belong before clear().
     */
    public void clear() {
        if (mProgressDialog != null) {
            mProgressDialog.clear();
            mProgressDialog = null;
        }
        mContextProgress = null;
        mHandler = null;
        mCancelAction = null;
    }

    public Dialog getDialog() {
        return mProgressDialog;
    }

    /**
     * @Title: isShowing
     * @Description: 是否当前处于显示状态
     */
    public boolean isShowing(){
        return mProgressDialog.isShowing();
    }

    public void setMessage(CharSequence msg) {
    	mProgressDialog.setMessage(msg);
    }

    public void setCancelable(boolean flag) {
    	mProgressDialog.setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
    	mProgressDialog.setCanceledOnTouchOutside(cancel);
    }

    public Window getWindow() {
        return mProgressDialog.getWindow();
    }

    public void hide() {
        mProgressDialog.hide();
    }

    public Context getContext() {
        return mContextProgress;
    }

    public synchronized void show() {
        // A cleared wrapper, or a dialog without a window, shows nothing and starts no countdown.
        if (mProgressDialog == null || mProgressDialog.getWindow() == null) {
            return;
        }
        // Only one tick chain runs at a time: a repeated show() while a tick is queued does not
        // start a second chain that would double the counting speed.
        if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessage(0);
        }
        try {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

        } catch (Exception e) {
            // If showing fails, the count and queue are reset so the timeout toast and observer
            // never fire for a dialog that did not appear.
            mProgressNum = 0;
            mHandler.removeMessages(0);
            mHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    public void setCancelAction(CancelAction cancelAction) {
    	// Any current display and its tick chain are stopped before the new action is installed on
    	// the dialog.
    	dismiss();
        this.mCancelAction = cancelAction;
        mProgressDialog.setCancelAction(mCancelAction);
    }

    public static synchronized void dismissAll(){

        NLog.e("s", "dismissAll .");

    }

    public synchronized void dismiss() {
        NLog.i("", "zxc loading dismiss()");
        // Back-key consumption is reset on every dismiss, even when the guard below returns early,
        // so each display starts with the back key passed on.
        mKeyBack = false;
        if (mProgressDialog == null || mProgressDialog.getWindow() == null || mProgressDialog.getContext() == null) {
            NLog.e("s","leak window error ,dismiss ");
            return;
        }
        try {
            if (mHandler != null) {
                // Pending ticks are removed first so the handler cannot reach the timeout branch
                // after the dialog is gone.
                mHandler.removeMessages(0);
                mHandler.removeCallbacksAndMessages(null);
            }
            mProgressNum = 0;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The hook runs only when dismissal gets past the guard without throwing first, and is
            // then dropped so it fires once.
            if(delDialog != null){
                delDialog.delDialogObject();
                delDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Lighter dismissal that returns true when there is no dialog, window or context to act on,
     * and false otherwise, even if dismissing threw. It removes only tick messages and resets the
     * count; it neither resets mKeyBack nor runs the DelDialogObject hook.
     */
    public synchronized boolean dismiss2() {
        if (mProgressDialog == null || mProgressDialog.getWindow() == null || mProgressDialog.getContext() == null) {
            return true;
        }
        try {
            if (mHandler != null) {
                mHandler.removeMessages(0);
            }
            mProgressNum = 0;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Standalone helper that builds and shows a CMModelessDialog with no timeout, wrapper or
     * back-key handling. It returns null for a null context, and the dialog is shown only if it
     * has a window but returned either way.
     */
    public static Dialog show(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable,boolean isFullScreen) {
        if (context == null){
            return null;
        }
        
        Dialog progressDialog = null;
        if(isFullScreen){
            progressDialog = new CMModelessDialog(context, R.style.mg_read_sdk_comm_CMModelessDialogFullScreen);
        }else{
            progressDialog = new CMModelessDialog(context);
        }
        ((CMModelessDialog) progressDialog).setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (progressDialog.getWindow() != null) {
            progressDialog.show();
        }
        return progressDialog;
    }

    public void setProgressAlertDialogObserver(
            ProgressAlertDialogObserver progressAlertDialogObserver) {
        this.mProgressAlertDialogObserver = progressAlertDialogObserver;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
    	mProgressDialog.setOnDismissListener(listener);
    }

    /**监听屏幕的返回键事件**/
    private DialogInterface.OnKeyListener mkeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back-key events with repeat count 0 (the first down and its up) are decided by
            // mKeyBack: true consumes them so the dialog does not handle them, false lets normal
            // handling such as cancelling proceed. Every other key passes on.
            if(KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0){
                return mKeyBack;
            }
            return false;
        }
    };

    /**设置返回键是否继续往下分发**/
    public void setmKeyBack(boolean keyBack) {
        this.mKeyBack = keyBack;
    }

    public interface CancelAction{
    	void cancel();
    }

    /**显示超时提示**/
    public void showNetworkErrorHint(){
        // Nothing is shown once clear() has nulled the context. Both Exception and Error from
        // building or showing the toast are caught, so the timeout path still goes on to dismiss()
        // and timeOut().
        if (null != mContextProgress) {
            try {
                ToastUtil.showMessage(mContextProgress, mContextProgress.getString(R.string.network_error_hint));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }
}
