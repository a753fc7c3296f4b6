/*
 * Reacts to a failed request by showing a toast or a one-button alert, and keeps a queue of
 * callbacks so that pending requests can be retried or dropped once the error is handled.
 * showDisconnectDialog adds the caller's callback to a static list shared by every instance. It
 * then uses the network state and result code to decide whether to log, clear the showing flag,
 * toast, or open the alert. resendCallbackRequest calls each queued callback once with a success
 * flag and then empties the list. handleMsg turns handler message codes into a successful resend,
 * a failed resend, or dismissing the alert, while static flags and dialog references track the
 * current alert and progress dialog across instances.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.login.LoginStatisticUtils;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.LogBaseInfo;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ErrorDialog
{
    private static final String TAG = "ErrorDialog";

    /**
     * May be null from either constructor; getErrorMessage replaces a null value with the
     * application context so that string lookups still work.
     */
    private Context mContext;

    /**
     * Code passed to getErrorMessage; the one-argument constructor sets 406, which maps to the
     * network error hint.
     */
    private int mCode;

    /**
     * Forwards to handleMsg and returns false, so the owning Handler's own handleMessage is not
     * suppressed; clear() drops this reference.
     */
    private Handler.Callback mCallback = new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            handleMsg(msg);
            return false;
        }
    };

    /**
     * Bound to the looper of the thread that creates the instance; every message it receives goes
     * through handleMsg.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            handleMsg(msg);
        };
    };

    /**
     * Static, so the flag is shared by all instances; it is set when the alert opens and cleared
     * by its buttons, cancel, back key, and several result-code branches.
     */
    private static boolean mIsDisconnectDialogShowing = false;
    
    private static boolean mIsProgressDialogShowing = false;

    /**
     * Static reference to the last alert shown, so handleMsg and isDisconnectDialogShowing can
     * dismiss it from any instance.
     */
    private static CommonReaderDialog mAlertDialog = null;
    
    private static ProgressAlertDialog mProgressDialog = null;

    /**
     * For what -1 or 1, fails every queued callback; what 2 is accepted and does nothing.
     */
    private Handler mDialogHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            case -1:
            case 1:
                if (mCallbackList != null)
                {                 
                    resendCallbackRequest(false);
                }
                break;
            case 2:
                break;
            }
        };
    };
    
    
    /**
     * Created lazily on the first add and never reset to null; reads and writes go through the
     * synchronized deelCallback.
     */
    private static List<ErrorDialogCallback> mCallbackList;

    /**
     * Only drops the Handler.Callback reference; mHandler and mDialogHandler keep working.
     */
    public void clear()
    {
        mCallback = null;
    }   
    
    public ErrorDialog(Context context)
    {
        mContext = context;
        mCode = 406;
    }

    public ErrorDialog(Context context, int code)
    {
        mContext = context;
        mCode = code;
    }

    /**
     * Picks a string resource by code; unknown codes get the generic message with the number
     * appended, e.g. 500 gives the other-error text followed by "500".
     */
    private String getErrorMessage(int code)
    {
        String errorMessage = "";

        if(mContext == null)
        {
        	mContext = ApplicationUtil.getApplication();
        }
        
        switch (code)
        {
          
            case 600:
                errorMessage = mContext
                        .getString(R.string.error_dialog_msg_600);
                break;
            case 401:
                errorMessage = mContext
                        .getString(R.string.error_dialog_msg_401);
                break;
            case 406:
                if(mContext != null)
                {
                    errorMessage = mContext.getString(R.string.network_error_hint);
                }
                break;
            default:
                errorMessage = mContext
                        .getString(R.string.error_dialog_msg_other)
                        + code;
                break;
        }

        return errorMessage;
    }
    
    /**
     * With a non-null context it dismisses any showing progress and alert dialogs and returns
     * false without touching the flags; only a null context reports whether either flag is set.
     */
    public static boolean isDisconnectDialogShowing(Context context)
    {
        NLog.i("zzh", "AlertDialogShowing: " + mIsDisconnectDialogShowing);
        NLog.i("zzh", "ProgressDialogShowing: " + mIsProgressDialogShowing);
        if (null != context)
        {
            if (null != mProgressDialog && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
            
            if (null != mAlertDialog && null != mAlertDialog.getDialog()
                    && mAlertDialog.getDialog().isShowing())
            {
                mAlertDialog.dismiss();
            }
            
            return false;
        }
        
        return mIsDisconnectDialogShowing || mIsProgressDialogShowing;
    }
 
    /**
     * resultCode must be non-null when isNetworkOk is true, since equalsIgnoreCase is called on it
     * directly.
     */
    public void showDisconnectDialog(boolean isNetworkOk, String resultCode,
            ErrorDialogCallback callback)
    {
        NLog.e(TAG, "SESSION_TIMEOUT 0");
        
        // The callback is queued before any branch runs, so a branch that resends includes it,
        // while branches that do not resend (2005, 6000, token codes) leave it queued for a later
        // resend.
        addCallback(callback);
        
        // Used only by the alert path; the toast paths replace it with the network error hint.
        String dialogContent = getErrorMessage(mCode);

        if (isNetworkOk)
        {
            if (resultCode.equalsIgnoreCase("9002") ||
                resultCode.equalsIgnoreCase("9003") ||
                resultCode.equalsIgnoreCase("9011"))
            {
                // Token-expiry events are tracked with offset 14 from the exception base, and
                // session timeouts below use 13, so the two can be told apart in the log.
                String code = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 14);
                String message = "ErrorDialog.showDisconnectDialog(), token expired: status =" + resultCode;
                CMTrackLog.getInstance().infoLog(mContext, new LogBaseInfo("Service", code, null), null, message);
                // Only last login types 2 and 5 trigger further action; for any other type the
                // flag and the queued callback stay as they were.
                if (LoginPreferences.getLastLoginType() == 2)
                {
                    mIsDisconnectDialogShowing = false;
                    doReAuthenticate();
                }
                else if (LoginPreferences.getLastLoginType() == 5)
                {
                    mIsDisconnectDialogShowing = false;
                    MiguModuleServiceManager.startLoginActivity(mContext);
                }
            }
            else if(resultCode.equalsIgnoreCase("7071"))//session失效
            {
                NLog.e(TAG, "SESSION_TIMEOUT 1");
                String code = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 13);
                String message = "ErrorDialog.showDisconnectDialog() session timeout: status =" + resultCode;
                CMTrackLog.getInstance().infoLog(mContext, new LogBaseInfo("Service", code, null), null, message);
                mIsDisconnectDialogShowing = false;
                //登陆方式统计
                LoginStatisticUtils.trackMLoinType("showDisconnectDialog," + "status="+resultCode);
                reAuthenWhenSessionTimeOut();
            }
            else if ("2005".equals(resultCode))
            {
                mIsDisconnectDialogShowing = false;
            }
            else if ("6000".equals(resultCode))
            {
                // 6000 needs no handling
            }
            else
            {
                // Any other result code on a working network shows the hint as a toast and fails
                // every queued callback, provided the list has been created, which addCallback
                // above guarantees.
                NLog.e(TAG, "SESSION_TIMEOUT 2");

                if (null != mCallbackList)
                {
                    dialogContent = mContext
                            .getString(R.string.network_error_hint);
                    ToastUtil.showMessage(mContext, dialogContent,
                            Toast.LENGTH_LONG);
                    resendCallbackRequest(false);
                }
            }
        }
        else
        {
            // Without network, any non-null code other than 7071 toasts, fails the queue and
            // returns; only a null code or 7071 reaches the alert.
            if (null != resultCode && !resultCode.equalsIgnoreCase("7071"))
            {
                NLog.e(TAG, "toast to show ");
                dialogContent = mContext.getString(R.string.network_error_hint);
                ToastUtil.showMessage(mContext, dialogContent,
                        Toast.LENGTH_LONG);
                
                if (null != mCallbackList)
                {                 
                    resendCallbackRequest(false);
                }
                
                return;
            }
            
            NLog.e(TAG, "SESSION_TIMEOUT 3");
            showAlertDialog(dialogContent);          
        }
    }

    /**
     * The progress dialog is dismissed and its flag cleared before any dispatch, whatever the
     * message. Then what 1 or 3 resends as success, what -2, 4 or 5 resends as failure, and what 2
     * dismisses the alert.
     */
    private void handleMsg(Message msg)
    {
        if (null != mProgressDialog && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mIsProgressDialogShowing = false;

        NLog.e(TAG, "SESSION_TIMEOUT 88, msg.what = " + msg.what);
        switch (msg.what)
        {
            case 1:
            case 3:
                if (mCallbackList != null)
                {                 
                    resendCallbackRequest(true);
                }
                break;
            case -2:
            case 4:
            case 5:

                // The login redirect for arg1 7076 happens only from a MiguReadBaseActivity
                // context; the queued callbacks are failed in both cases.
                if (msg.arg1 == 7076)
                {
                    if (mContext instanceof MiguReadBaseActivity)
                    {//去登录界面
                        ToastUtil.showMessage(mContext, "7076");
                        clearMismatchPassword();
                        MiguModuleServiceManager.startLoginActivity(mContext);
                    }
                    else
                    {
                        NLog.i(TAG,"didn't show login activity for service");
                    }
                }

                if (null != mCallbackList)
                {                 
                    resendCallbackRequest(false);
                }
                break;
            case 2:
                if (null != mAlertDialog && null != mAlertDialog.getDialog()
                        && mAlertDialog.getDialog().isShowing())
                {
                    mAlertDialog.dismiss();
                }

                break;
        }
    }

    private void clearMismatchPassword()
    {
    	;
    }
    
    /**
     * Sets the flag before showing. The confirm button clears the flag and calls doReAuthenticate
     * but leaves the queue untouched, while cancel and the back key both clear the flag, dismiss,
     * and fail the queue.
     */
    private void showAlertDialog(String message)
    {
        String buttonText = mContext
                .getString(R.string.wlan_error_dialog_confirm_button);
        mIsDisconnectDialogShowing = true;
        mAlertDialog = DialogUtil.showOneBtnDialog(mContext, null, message,
                buttonText, new CommonReaderDialog.DialogButtonOnClickListener()
                {
                    @Override
                    public void onClick(CommonReaderDialog dialog)
                    {
                        mIsDisconnectDialogShowing = false;
                        doReAuthenticate();
                        dialog.dismiss();
                    }
                }, new CommonReaderDialog.DialogCreatedListener()
                {
                    @Override
                    public void onDialogCreated(final CommonReaderDialog dialog)
                    {
                        final CommonReaderDialog mDialog = dialog;
                        // If the dialog has no underlying Android dialog, no listeners are
                        // attached, so neither cancel nor the back key will fail the queue.
                        if (null == mDialog || null == mDialog.getDialog())
                            return;
                        
                        mDialog.getDialog().setOnCancelListener(
                                new DialogInterface.OnCancelListener()
                                {

                                    @Override
                                    public void onCancel(DialogInterface dialog)
                                    {
                                        mIsDisconnectDialogShowing = false;

                                        if (null != mDialog
                                                && null != mDialog.getDialog()
                                                && mDialog.getDialog()
                                                        .isShowing())
                                        {
                                            mDialog.dismiss();
                                        }

                                        if (null != mCallbackList)
                                        {
                                            resendCallbackRequest(false);
                                        }
                                    }
                                });

                        mDialog.getDialog().setOnKeyListener(
                                new DialogInterface.OnKeyListener()
                                {

                                    @Override
                                    public boolean onKey(DialogInterface dialog,
                                            int keyCode, KeyEvent event)
                                    {
                                        // Non-back keys are ignored, and the listener returns
                                        // false either way, so the key event is never consumed.
                                        if (keyCode == KeyEvent.KEYCODE_BACK)
                                        {
                                            mIsDisconnectDialogShowing = false;

                                            if (null != mDialog
                                                    && null != mDialog
                                                            .getDialog()
                                                    && mDialog.getDialog()
                                                            .isShowing())
                                            {
                                                mDialog.dismiss();
                                            }

                                            if (null != mCallbackList)
                                            {
                                                resendCallbackRequest(false);
                                            }
                                        }
                                        return false;
                                    }
                                });

                        // Allows cancel by back key or outside touch, which makes the onCancel
                        // listener above reachable.
                        mDialog.getDialog().setCancelable(true);
                    }
                });

    }

    private void doReAuthenticate()
    {
        NLog.d(TAG, "Do ReAuthenticate Process");
        ToastUtil.showMessage("reAuthenWhenSessionTimeOut 空实现！", Toast.LENGTH_SHORT);
    }


    private void reAuthenWhenSessionTimeOut()
    {
        ToastUtil.showMessage("reAuthenWhenSessionTimeOut 空实现！", Toast.LENGTH_SHORT);
    }

    /**
     * With showDialog the message goes into a two-button dialog with no listener; otherwise it
     * becomes a long toast, and the callback queue is not touched either way.
     */
    public void showErrorDialog(boolean showDialog)
    {
        Context context = mContext;
        String dialogContent = getErrorMessage(mCode);
        
        if (showDialog)
        {
            DialogUtil.showTwoBtnDialog(mContext, dialogContent, null);
        }
        else
        {
            ToastUtil.showMessage(context, dialogContent, Toast.LENGTH_LONG);
        }
    }
    
    private static void addCallback(ErrorDialogCallback callback)
    {
        deelCallback(true, callback,false);
    }
    
    private static void resendCallbackRequest(boolean mSuccess)
    {
        deelCallback(false, null,mSuccess);
    }

    /**
     * A single synchronized entry point, so an add cannot interleave with a drain. Adding always
     * creates the list but skips a null callback. Draining calls each callback in insertion order
     * and then clears the list; for example, with two callbacks queued,
     * resendCallbackRequest(false) calls resendRequest(false) on both and leaves the size at 0.
     */
    private synchronized static void deelCallback(boolean add, ErrorDialogCallback callback ,boolean mSuccess)
    {         
        if (add)
        {
            if (null == mCallbackList)
            {
                mCallbackList = new ArrayList<ErrorDialogCallback>();
            }
            
            if (callback != null)
            {
                mCallbackList.add(callback);
            }
            
            NLog.i("", "zxc addCallback  count = " + mCallbackList.size());
        }
        else
        {          
            NLog.i("", "zxc resendRequest  start count = " + mCallbackList.size());
            if (null != mCallbackList)
            {
                Iterator<ErrorDialogCallback> iterator = mCallbackList.iterator();                 
                while (iterator.hasNext())
                {
                    ErrorDialogCallback cb = iterator.next();
                    cb.resendRequest(mSuccess);
                }            
                mCallbackList.clear();
            }
            
            NLog.i("", "zxc resendRequest  end count = " + mCallbackList.size());
        }
    }

}
