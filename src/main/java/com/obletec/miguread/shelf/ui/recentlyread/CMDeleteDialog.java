/*
 * Wraps a two-button CommonReaderDialog built around a caller-supplied view, running optional
 * confirm and cancel actions. The constructor builds the dialog, and the chainable setters fill in
 * the Runnables afterwards. Each button handler reads the current Runnable at click time, runs it
 * if set, then dismisses. show and dismiss are synchronized on the instance.
 */
package com.obletec.miguread.shelf.ui.recentlyread;

import android.content.Context;
import android.view.View;

import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;

public class CMDeleteDialog {
    protected Context mContextProgress = null;
    private CommonReaderDialog mAlertDialog;
    /**
     * mAlertDialog is assigned this same object in the constructor, so both fields refer to one
     * dialog.
     */
    private CommonReaderDialog mAlertDialogBuilder;
    private View mDialogView;
    private Runnable mOK;
    private Runnable mCancle;
    public void initDialog(){

    }
    public void clear(){
        // Drops the context reference only. The dialog object and the Runnables are kept.
        mContextProgress = null;
    }
    public CMDeleteDialog(Context context,View view){
        mContextProgress = context;
        mDialogView = view;
        mAlertDialogBuilder = DialogUtil.getTwoBtnDialogWithCustomView(
                context,
                mDialogView,
                new CommonReaderDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(CommonReaderDialog dialog) {
                        // A null Runnable is skipped, so a button with no action just closes the
                        // dialog.
                        if(null!=mOK){
                            mOK.run();
                        }
                        dialog.dismiss();
                    }
                },
                new CommonReaderDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(CommonReaderDialog dialog) {
                        if(null!=mCancle){
                            mCancle.run();
                        }
                        dialog.dismiss();
                    }
                }, null);
        mAlertDialog = mAlertDialogBuilder;
    }
    public CommonReaderDialog getDialogBuilder(){
        return  mAlertDialogBuilder;
    }
    public CMDeleteDialog setOKRunnable(Runnable ok){
        mOK = ok;
        return this;
    }
    public CMDeleteDialog setCancelRunnable(Runnable cancel){
        mCancle = cancel;
        return this;
    }

    public void setMessage(CharSequence message){
        mAlertDialogBuilder.setCustomMessage(message.toString());
    }
    public void setCancelable(boolean cancelable){
        mAlertDialogBuilder.setCancelable(cancelable);
    }

    public synchronized void show(){
        DialogUtil.show(mContextProgress,mAlertDialog);
    }

    public synchronized void dismiss() {
        try{
            // It is dismissed only when a dialog exists and is currently showing. Any exception
            // from the dialog is printed and swallowed.
            if (mAlertDialog != null && mAlertDialog.getDialog() != null && mAlertDialog.getDialog().isShowing()) {
                mAlertDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
