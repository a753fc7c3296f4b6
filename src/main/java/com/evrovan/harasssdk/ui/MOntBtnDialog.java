/*
 * Shows a centred single-button notice whose title comes from the constructor. Pressing the button
 * closes the dialog and then calls DialogCallback.onEvent. The view and window size are built at
 * once in the constructor, so the title has to be known when the dialog is created.
 */
package com.evrovan.harasssdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovan.harasssdk.R;

public class MOntBtnDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Held per instance, so each dialog runs the callback it was built with.
     */
    private DialogCallback mDialogCallback;
    private String TAG = MOntBtnDialog.class.getName();//设置打印Log的名字
    private TextView Title;
    private Context mContext;
    private String title;
    private String message;
    private TextView tvBtn;

    public MOntBtnDialog(Context context, String title, DialogCallback dialogCallback) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.title = title;
        this.message = message;
        mDialogCallback = dialogCallback;
        setMsgDialog();
        Log.i(TAG, "setMsgDialog");
    }

    private void setMsgDialog(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mone_btn_dialog, null);
        //标题
        Title = (TextView)view.findViewById(R.id.dialog_title);
        //按钮
        tvBtn = (TextView)view.findViewById(R.id.dialog_btn);

        // The title reaches the view only here, at construction; a later change to the title field
        // is not shown.
        Title.setText(title);

        // Touches outside do not close it. The back key still cancels it through Dialog's default,
        // and that path never calls onEvent.
        tvBtn.setOnClickListener(this);
        //点击对话框外部是否可以取消对话框
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        DisplayMetrics d = new DisplayMetrics(); //获取屏幕尺寸
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getMetrics(d);//获取尺寸
        int height = d.heightPixels;//屏幕高
        int width =d.widthPixels;   //屏幕宽
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(80, 0, 80, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Height is 0.3 of the screen height in pixels, truncated: a 1920 px screen gives 576. The
        // 80 px side padding is set on the decor view.
        lp.height =(int) (height * 0.3); //高度设置为屏幕的0.3
        dialogWindow.setAttributes(lp);
        super.setContentView(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_btn) {
            // dismiss comes first, so the dialog is already closing when the callback runs.
            dismiss();
            mDialogCallback.onEvent();
        }
    }

    /**
     *  关闭dialog
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * dialog点击监听回调函数
     */
    public interface DialogCallback {
        void onEvent();
    }

}
