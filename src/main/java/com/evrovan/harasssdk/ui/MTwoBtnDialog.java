/*
 * Shows a centred confirm dialog with a title and left and right buttons whose texts come from the
 * constructor. Each button calls its matching DialogCallback method and then dismisses the dialog.
 * A touch outside cancels it without calling either method. The view is built once in the
 * constructor, so all three texts must be supplied there.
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

public class MTwoBtnDialog extends Dialog implements android.view.View.OnClickListener{
    /**
     * Held per instance, so each dialog runs the callback it was built with.
     */
    private DialogCallback mDialogCallback;
    //设置打印Log的名字
    private String TAG = MTwoBtnDialog.class.getName();
    private Context mContext;
    private TextView Title,LeftBtn,RightBtn;
    private String title,leftbtn,rightbtn;

    /**
     * title：标题
     * leftbtn：左按钮文字
     * rightbtn：右按钮文字
     */
    public MTwoBtnDialog(Context context, String title, String leftbtn, String rightbtn, DialogCallback dialogCallback) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.title = title;
        this.leftbtn = leftbtn;
        this.rightbtn = rightbtn;
        mDialogCallback = dialogCallback;
        setMsgDialog();
        Log.i(TAG, "setMsgDialog");
    }

    private void setMsgDialog(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mtwo_btn_dialog, null);
        //标题
        Title = (TextView)view.findViewById(R.id.dialog_title);
        //左右按钮
        LeftBtn = (TextView)view.findViewById(R.id.dialog_left_btn);
        RightBtn = (TextView) view.findViewById(R.id.dialog_right_btn);

        // The texts are copied into the views only now; changing the fields later does not update
        // what is shown.
        Title.setText(title);
        LeftBtn.setText(leftbtn);
        RightBtn.setText(rightbtn);

        // Both buttons share this listener, and onClick tells them apart by view id.
        LeftBtn.setOnClickListener(this);
        RightBtn.setOnClickListener(this);
        //点击对话框外部是否可以取消对话框
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        DisplayMetrics d = new DisplayMetrics(); //获取屏幕尺寸
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getMetrics(d);//获取尺寸
        int height = d.heightPixels;//屏幕高
        int width = d.widthPixels;   //屏幕宽
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(40, 0, 40, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 0.3 of the screen height in pixels, truncated: a 2400 px screen gives 720. The decor
        // view gets 40 px side padding.
        lp.height =(int) (height * 0.3); //高度设置为屏幕的0.3
        dialogWindow.setAttributes(lp);
        super.setContentView(view);
    }

    @Override
    public void onClick(View v) {
        int res_id = v.getId();
        if (res_id == R.id.dialog_left_btn) {
            // The callback runs before dismiss, so it sees the dialog still showing; if the
            // callback throws, dismiss is not reached and the dialog stays open.
            mDialogCallback.onleftEvent();
            dismiss();
        } else if (res_id == R.id.dialog_right_btn) {
            mDialogCallback.onrightEvent();
            dismiss();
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
        //左动作
        void onleftEvent();
        //右动作
        void onrightEvent();
    }
}
