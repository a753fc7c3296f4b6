/*
 * Shows the pe_sdk_hyf_dialog layout in a title-less dialog with the pe_sdk_LoginDialog style and
 * a fixed window of 210 by 140 dp.
 */
package com.melteza.managers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import cn.cj.pe.R;

import ralrivia.mail139.common.utils.AndroidUtil;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.pe_sdk_LoginDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pe_sdk_hyf_dialog);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Sizes are converted from dp to pixels so the dialog keeps its physical size on any
        // screen density; setAttributes applies the changed parameters.
        layoutParams.height = AndroidUtil.dp2px(getContext(), 140f);
        layoutParams.width = AndroidUtil.dp2px(getContext(), 210f);
        getWindow().setAttributes(layoutParams);
    }
}
