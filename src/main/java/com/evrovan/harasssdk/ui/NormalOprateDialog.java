/*
 * Shows a centred marking dialog. The user picks one of two parent options and, under the second,
 * one of four sub-categories, then confirms with the left button or leaves with the right one. The
 * choice is held in two strings: type is "0" for none or index+1 of the chosen parent, and mark is
 * "0" or index+1 of the chosen sub-category. setBtnStatusView and setMarkBtnStatusView toggle
 * these values and repaint the icons so both levels agree. The left button hands type and mark to
 * DialogCallback.onleftEvent.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.h;
import com.evrovan.harasssdk.R;
import com.evrovan.jlog.JLog;

public class NormalOprateDialog extends Dialog implements android.view.View.OnClickListener {
    private DialogCallback mDialogCallback;
    //设置打印Log的名字
    private String TAG = NormalOprateDialog.class.getName();
    private Context mContext;

    private TextView Title, LeftBtn, RightBtn;
    private LinearLayout search_pop_white_layout, search_pop_mark_harass_layout, search_pop_mark_ad_layout,
            search_pop_mark_swindle_layout, search_pop_mark_other_layout;
    private RelativeLayout search_pop_mark_layout;
    private ImageView search_pop_mark_harass_iv, search_pop_mark_other_iv, search_pop_mark_ad_iv,
            search_pop_mark_swindle_iv;

    /**
     * Must not be null, because onClick and both status methods call equals on it. The
     * constructor's value is not reflected in the icons until a click repaints them.
     */
    private String type;//号码标注类型
    /**
     * After any selection click, type "2" comes with a mark from "1" to "4", and every other type
     * leaves mark at "0".
     */
    private String mark = "0";//号码标注分类
    private String markDec;//标注描述

    /**
     * Parallel to resfaIvResId and resfaIv: the entry at index i sets type to i+1, so the first
     * layout gives "1" and search_pop_mark_layout gives "2".
     */
    private int[] resfalayResId = {R.id.search_pop_white_layout, R.id.search_pop_mark_layout};
    private ImageView[] resfaIv = new ImageView[2];
    private int[] resfaIvResId = {R.id.search_pop_white_iv, R.id.search_pop_mark_iv};

    /**
     * These two id arrays and the two drawable arrays below share one index order, and mark is
     * index+1. For example, index 3, the other layout, is mark "4" with addblack_other and
     * addblack_other_press.
     */
    private int[] resmarklayResId = {R.id.search_pop_mark_harass_layout, R.id.search_pop_mark_ad_layout,
            R.id.search_pop_mark_swindle_layout, R.id.search_pop_mark_other_layout};
    private int[] resmarkIvResId = {R.id.search_pop_mark_harass_iv, R.id.search_pop_mark_ad_iv,
            R.id.search_pop_mark_swindle_iv, R.id.search_pop_mark_other_iv};
    private ImageView[] resmarkIv = new ImageView[4];

    private int[] resmarkDraNormalResId = {R.drawable.addblack_harass, R.drawable.addblack_ad,
            R.drawable.addblack_swindle, R.drawable.addblack_other};
    private int[] resmarkDraPressResId = {R.drawable.addblack_harass_press, R.drawable.addblack_ad_press,
            R.drawable.addblack_swindle_press, R.drawable.addblack_other_press};

    /**
     * type：选项
     * markDec：备注描述
     */
    public NormalOprateDialog(Context context, String type, String markDec, DialogCallback dialogCallback) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.type = type;
        this.markDec = markDec;
        mDialogCallback = dialogCallback;
        setMsgDialog();
        Log.i(TAG, "setMsgDialog");
    }

    private void setMsgDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.normal_oprate_dialog, null);
        //左右按钮
        LeftBtn = (TextView) view.findViewById(R.id.dialog_left_btn);
        RightBtn = (TextView) view.findViewById(R.id.dialog_right_btn);
        //层
        search_pop_white_layout = (LinearLayout) view.findViewById(R.id.search_pop_white_layout);
        search_pop_mark_layout = (RelativeLayout) view.findViewById(R.id.search_pop_mark_layout);
        //父选项图标
        for (int i = 0; i < resfaIv.length; i++) {
            resfaIv[i] = (ImageView) view.findViewById(resfaIvResId[i]);
        }
        for (int i = 0; i < resmarkIv.length; i++) {
            resmarkIv[i] = (ImageView) view.findViewById(resmarkIvResId[i]);
        }
        //子选项层
        search_pop_mark_harass_layout = (LinearLayout) view.findViewById(R.id.search_pop_mark_harass_layout);
        search_pop_mark_ad_layout = (LinearLayout) view.findViewById(R.id.search_pop_mark_ad_layout);
        search_pop_mark_swindle_layout = (LinearLayout) view.findViewById(R.id.search_pop_mark_swindle_layout);
        search_pop_mark_other_layout = (LinearLayout) view.findViewById(R.id.search_pop_mark_other_layout);
        //子选项图标
        search_pop_mark_harass_iv = (ImageView) view.findViewById(R.id.search_pop_mark_harass_iv);
        search_pop_mark_other_iv = (ImageView) view.findViewById(R.id.search_pop_mark_other_iv);
        search_pop_mark_ad_iv = (ImageView) view.findViewById(R.id.search_pop_mark_ad_iv);
        search_pop_mark_swindle_iv = (ImageView) view.findViewById(R.id.search_pop_mark_swindle_iv);

        //操作按钮
        search_pop_white_layout.setOnClickListener(this);
        search_pop_mark_layout.setOnClickListener(this);

        search_pop_mark_harass_layout.setOnClickListener(this);
        search_pop_mark_ad_layout.setOnClickListener(this);
        search_pop_mark_swindle_layout.setOnClickListener(this);
        search_pop_mark_other_layout.setOnClickListener(this);
        //左右按钮
        LeftBtn.setOnClickListener(this);
        RightBtn.setOnClickListener(this);
        //设置基本位置
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        DisplayMetrics d = new DisplayMetrics(); //获取屏幕尺寸
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getMetrics(d);//获取尺寸
        int height = d.heightPixels;//屏幕高
        int width = d.widthPixels;   //屏幕宽
        // No height is set, so the window keeps the height its attributes already hold; only
        // gravity and the 70 px side padding change.
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(70, 0, 70, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        super.setContentView(view);
    }

    @Override
    public void onClick(View v) {
        int res_id = v.getId();
        if (res_id == R.id.dialog_left_btn) {
            // dismiss runs before the check. A press with type "0" closes the dialog, calls h.a
            // and returns without onleftEvent.
            dismiss();//只有左按钮返回数据
            //如果一个选项都没有标注
            if (type.equals("0")) {
                h.a("请选择一个类型");
                return;
            }
            // type and mark are the strings described on their fields: type "1" with mark "0", or
            // type "2" with a mark from "1" to "4" once a selection has been clicked.
            mDialogCallback.onleftEvent(type, mark);
        } else if (res_id == R.id.dialog_right_btn) {
            dismiss();
            mDialogCallback.onrightEvent();
        } else if (res_id == R.id.search_pop_delect_layout) {/**删除号码**/
            JLog.i(TAG, "search_pop_delect_layout");
            setBtnStatusView(res_id);
        } else if (res_id == R.id.search_pop_white_layout) {/**加白**/
            setBtnStatusView(res_id);
        } else if (res_id == R.id.search_pop_mark_layout) {/**标注**/
            setBtnStatusView(res_id);
        } else if (res_id == R.id.search_pop_mark_harass_layout) {/**骚扰**/
            setMarkBtnStatusView(res_id);
        } else if (res_id == R.id.search_pop_mark_ad_layout) {/**广告**/
            setMarkBtnStatusView(res_id);
        } else if (res_id == R.id.search_pop_mark_swindle_layout) {/**诈骗**/
            setMarkBtnStatusView(res_id);
        } else if (res_id == R.id.search_pop_mark_other_layout) {/**其它**/
            setMarkBtnStatusView(res_id);
        }
    }

    /**
     * 设置父按钮
     */
    void setBtnStatusView(int id) {
        //类型更改
        for (int i = 0; i < resfalayResId.length; i++) {
            // Every parent icon is reset first, then the one matching id is toggled. Tapping the
            // selected parent sets type back to "0"; tapping another sets type to its index+1 and
            // shows it pressed. An id that is not in resfalayResId only clears the icons and keeps
            // type.
            resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_n);
            if (id == resfalayResId[i]) {
                if (type.equals((i + 1) + "")) {
                    resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_n);
                    type = "0";
                } else {
                    type = (i + 1) + "";
                    resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_p);
                }

            }
        }
        //如果标注为标注状态，默认选择“其它”标注
        if (type.equals("2")) {
            // Choosing the mark parent selects the last sub-category by default. Example: with
            // type "0", tapping search_pop_mark_layout gives type "2", parent icon 1 pressed, and
            // mark "4" with its pressed drawable. Tapping it again gives type "0", and the else
            // branch resets mark to "0" and all four sub-icons to normal.
            JLog.i(TAG, "设置默认子控件");
            resmarkIv[3].setImageResource(resmarkDraPressResId[3]);
            mark = (3 + 1) + "";
        } else {
            // Any type other than "2" clears the sub-category, so choosing the first parent never
            // carries a mark.
            for (int i = 0; i < resmarkIv.length; i++) {
                mark = "0";
                resmarkIv[i].setImageResource(resmarkDraNormalResId[i]);
            }
        }
    }

    /**
     * 设置标注按钮
     */
    void setMarkBtnStatusView(int id) {
        //类型更改 &标注更改
        for (int i = 0; i < resmarklayResId.length; i++) {
            //更改图标
            resmarkIv[i].setImageResource(resmarkDraNormalResId[i]);
            // The loop has already reset this icon, so only the tapped sub-category changes.
            // Picking one forces type "2", and tapping the one already chosen clears both values.
            // Example: from mark "4", tapping the ad layout (index 1) gives type "2" and mark "2";
            // tapping it again gives type "0" and mark "0".
            if (id == resmarklayResId[i]) {
                //改变类型
                type = "2";
                //改变分类标注
                if (mark.equals((i + 1) + "")) {
                    resmarkIv[i].setImageResource(resmarkDraNormalResId[i]);
                    type = "0";
                    mark = "0";
                } else {
                    mark = (i + 1) + "";
                    resmarkIv[i].setImageResource(resmarkDraPressResId[i]);
                }
                JLog.i(TAG, "setMarkBtnStatusView" + ":type" + type + " mark" + ":" + mark);
            }
        }
        //根据类型更新父选项图标
        for (int i = 0; i < resfaIv.length; i++) {
            // Both parent icons are repainted from the new type, so the mark parent shows pressed
            // exactly when a sub-category is selected and the first parent is cleared.
            if (type.equals((i + 1) + "")) {
                JLog.i(TAG, "设置默认父控件");
                resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_p);
            } else {
                resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_n);
            }
        }
    }

    /**
     * 关闭dialog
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
        void onleftEvent(String type, String mark);

        //右动作
        void onrightEvent();
    }
}
