/*
 * A dialog with a checkbox-style image, a confirm button and a close image, reporting clicks to a
 * DialogButtonClickListener. isCheck starts true and initView draws the checked look; each tap on
 * the image flips it, and callers read the result through isCheck. The sure button calls
 * ClickLeft, the close image calls ClickRight, and either dismisses only when a listener is set.
 */
package com.melteza.managers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.ui.DialogButtonClickListener;

public class ReplayDialog extends Dialog implements View.OnClickListener {

    private TextView check_txt;
    private ImageView close_img;
    private ImageView clause_check;
    private Button sure_btn;
    private View rootView;
    private Context mContext;
    /**
     * initView styles only the true case, so if this started false the layout's own default image
     * and colour would show.
     */
    private boolean isCheck = true;

    private DialogButtonClickListener buttonClickListener;

    public ReplayDialog(@NonNull Context context) {
        super(context, R.style.pe_sdk_replayTheme);
        mContext = context;
        rootView = View.inflate(context, R.layout.pe_sdk_replay_dialog, null);
        setContentView(rootView);
        initView();
        setListener();
    }

    public boolean isCheck(){
        return isCheck;
    }

    /**
     * 点击监听
     * @param listener
     */
    public void setOnDialogButtonClickListener(DialogButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    private void setListener(){
        close_img.setOnClickListener(this);
        clause_check.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
    }

    private void initView(){
        check_txt = (TextView) rootView.findViewById(R.id.check_txt);
        close_img = (ImageView) rootView.findViewById(R.id.close_img);
        clause_check = (ImageView) rootView.findViewById(R.id.clause_check);
        sure_btn = (Button) rootView.findViewById(R.id.sure_btn);
        if(isCheck()){
            clause_check.setImageResource(R.drawable.pe_sdk_window_check_focused);
            check_txt.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_reply_txt_blue));
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        // Closing reports ClickRight while confirming reports ClickLeft.
        if (id == R.id.close_img) {
            if (buttonClickListener != null){
                buttonClickListener.ClickRight();
                dismiss();
            }
        } else if (id == R.id.sure_btn) {
            if (buttonClickListener != null){
                buttonClickListener.ClickLeft();
                dismiss();
            }
        } else if (id == R.id.clause_check) {
            doProtocolSetting();
        }
    }

    /**
     *
     * 切换勾选状态
     *
     */
    private void doProtocolSetting() {
        // The image is cleared with resource id 0 first; the flag, image and text colour always
        // change together so the look matches isCheck.
        clause_check.setImageResource(0);
        if (isCheck) {
            isCheck = false;
            clause_check.setImageResource(R.drawable.pe_sdk_window_check_normal);
            check_txt.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_text_gray));
        } else {
            isCheck = true;
            clause_check.setImageResource(R.drawable.pe_sdk_window_check_focused);
            check_txt.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_reply_txt_blue));
        }
    }
}
