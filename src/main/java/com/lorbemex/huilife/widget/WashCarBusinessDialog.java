/*
 * A themed dialog for a car-wash business step. Its constructors store a business state code, a
 * phone number and, optionally, a transaction code. A caller registers an OnConfirmListener, which
 * receives a state code and a string value. The shop constructor goes through the four-argument
 * constructor with theme 0 and state 1, then applies the cancelable flag. handleGoToMD shows the
 * dialog.
 */
package com.lorbemex.huilife.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.WashCarShop;

public class WashCarBusinessDialog extends Dialog
    implements android.view.View.OnClickListener
{
    public static interface OnConfirmListener
    {

        public abstract void onConfirm(int busHandleState, String value);
    }


    /**
     * Set once at construction; it is 1 whenever the dialog is built from a shop.
     */
    private int busHandleState;
    private Context context;
    private OnConfirmListener onConfirmListener;
    private String phoneNum;
    /**
     * Stays null unless the five-argument constructor is used.
     */
    private String transactionCode;

    // registers this class's methods with the hotfix helper
    static
    {
        fixHelper.fixfunc(new int[]{2674, 2675, 2676, 2677, 2678, 2679});
    }

    public WashCarBusinessDialog(Context context, int theme, int busHandleState, String phoneNum)
    {
        super(context, theme);
        this.context = context;
        this.busHandleState = busHandleState;
        this.phoneNum = phoneNum;
    }

    public WashCarBusinessDialog(Context context, int theme, int busHandleState, String phoneNum, String transactionCode)
    {
        super(context, theme);
        this.context = context;
        this.busHandleState = busHandleState;
        this.phoneNum = phoneNum;
        this.transactionCode = transactionCode;
    }

    /**
     * 店铺的办理活动对话框: 联系电话取店铺的 (diaglogUrl 是优惠提醒的图片, 由对话框的界面显示).
     */
    public WashCarBusinessDialog(Context context, WashCarShop washCarShop, String diaglogUrl, boolean cancelable)
    {
        // Theme 0 gives the platform's default dialog theme, and the shop's link phone becomes
        // phoneNum.
        this(context, 0, 1, washCarShop.getLinkPhone());
        // Must come after the delegating call, because this() has to be the constructor's first
        // statement.
        setCancelable(cancelable);
    }

    /**
     * 请求刷卡: 显示对话框 (提示与服务单名称由对话框的界面显示).
     */
    public void handleGoToMD(String tips, String serviceName)
    {
        show();
    }

    private void initDialog(Context context)
    {
    }

    @Override
    public void onClick(View view)
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    public void setOnConfirmListener(OnConfirmListener onconfirmlistener)
    {
        // Replaces any earlier listener; passing null clears it.
        onConfirmListener = onconfirmlistener;
    }
}
