/*
 * Lets the user pick one action for a number and, for marking, one category, then hands both codes
 * to a DialogCallback. Three parent rows set type "1", "2" or "3", and four mark rows set mark "1"
 * to "4". setBtnStatusView and setMarkBtnStatusView keep the two codes and the pressed icons
 * consistent, and tapping a selected row again clears it to "0". The left button passes type and
 * mark on only when a type is chosen, the right button just reports a cancel, and both dismiss
 * first.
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

public class BlackOprateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String type, markDec;
    private RelativeLayout search_pop_mark_layout;
    private LinearLayout search_pop_delect_layout, search_pop_white_layout, search_pop_mark_harass_layout, search_pop_mark_ad_layout, search_pop_mark_other_layout, search_pop_mark_swindle_layout;
    private TextView LeftBtn, RightBtn, Title;
    private String TAG = BlackOprateDialog.class.getName();
    /**
     * Stays "0" unless type is "3": every path that sets type to another value also resets mark.
     */
    private String mark = "0";

    /**
     * Index i of these three arrays belongs to type i+1: search_pop_delect_layout is "1",
     * search_pop_white_layout "2", search_pop_mark_layout "3".
     */
    private int[] resfalayResId = {R.id.search_pop_delect_layout, R.id.search_pop_white_layout, R.id.search_pop_mark_layout};
    private ImageView[] resfaIv = new ImageView[3];
    private int[] resfaIvResId = {R.id.search_pop_delect_iv, R.id.search_pop_white_iv, R.id.search_pop_mark_iv};


    /**
     * Index-aligned with the icon and drawable arrays below; index i is mark i+1, so the other row
     * is mark "4".
     */
    private int[] resmarklayResId = {R.id.search_pop_mark_harass_layout, R.id.search_pop_mark_ad_layout, R.id.search_pop_mark_swindle_layout, R.id.search_pop_mark_other_layout};
    private int[] resmarkIvResId = {R.id.search_pop_mark_harass_iv, R.id.search_pop_mark_ad_iv, R.id.search_pop_mark_swindle_iv, R.id.search_pop_mark_other_iv};
    private ImageView search_pop_mark_harass_iv, search_pop_mark_ad_iv, search_pop_mark_swindle_iv, search_pop_mark_other_iv;
    private ImageView[] resmarkIv = new ImageView[4];

    private int[] resmarkDraNormalResId = {R.drawable.addblack_harass, R.drawable.addblack_ad, R.drawable.addblack_swindle, R.drawable.addblack_other};
    private int[] resmarkDraPressResId = {R.drawable.addblack_harass_press, R.drawable.addblack_ad_press, R.drawable.addblack_swindle_press, R.drawable.addblack_other_press};


    /**
     * Held per instance, so each dialog runs the callback it was built with.
     */
    private DialogCallback mDialogCallback;

    public BlackOprateDialog(Context context, String type, String markDec, DialogCallback callback) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.type = type;
        this.markDec = markDec;
        mDialogCallback = callback;
        // The views must exist before the type "3" branch below draws them; other initial types
        // are kept but not drawn, so their parent icon stays as the layout defines it until a row
        // is tapped.
        setMsgDialog();
        // markDec is read only when type is "3", and then must be "1" to "4". Because mark starts
        // at "0", this call selects that mark and keeps type "3"; for example, markDec "2" gives
        // type "3" and mark "2".
        if ("3".equals(type)) {
            setMarkBtnStatusView(resmarklayResId[Integer.parseInt(markDec) - 1]);
        }
        Log.i(TAG, "setMsgDialog");
    }

    private void setMsgDialog() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.black_oprate_dialog, null);
        LeftBtn = (TextView) view.findViewById(R.id.dialog_left_btn);
        RightBtn = (TextView) view.findViewById(R.id.dialog_right_btn);

        search_pop_delect_layout = (LinearLayout) view.findViewById(R.id.search_pop_delect_layout);
        search_pop_white_layout = (LinearLayout) view.findViewById(R.id.search_pop_white_layout);
        search_pop_mark_layout = (RelativeLayout) view.findViewById(R.id.search_pop_mark_layout);
        for (int i = 0; i < resfaIv.length; i++) {
            resfaIv[i] = (ImageView) view.findViewById(resfaIvResId[i]);
        }
        for (int i = 0; i < resmarkIv.length; i++) {
            resmarkIv[i] = (ImageView) view.findViewById(resmarkIvResId[i]);
        }

        search_pop_mark_harass_layout = (LinearLayout) view.findViewById(R.id.search_pop_mark_harass_layout);
        search_pop_mark_ad_layout = (LinearLayout) view.findViewById(R.id.search_pop_mark_ad_layout);
        search_pop_mark_swindle_layout = (LinearLayout) view.findViewById(R.id.search_pop_mark_swindle_layout);
        search_pop_mark_other_layout = (LinearLayout) view.findViewById(R.id.search_pop_mark_other_layout);

        search_pop_mark_harass_iv = (ImageView) view.findViewById(R.id.search_pop_mark_harass_iv);
        search_pop_mark_other_iv = (ImageView) view.findViewById(R.id.search_pop_mark_other_iv);
        search_pop_mark_ad_iv = (ImageView) view.findViewById(R.id.search_pop_mark_ad_iv);
        search_pop_mark_swindle_iv = (ImageView) view.findViewById(R.id.search_pop_mark_swindle_iv);


        search_pop_delect_layout.setOnClickListener(this);
        search_pop_white_layout.setOnClickListener(this);
        search_pop_mark_layout.setOnClickListener(this);

        search_pop_mark_harass_layout.setOnClickListener(this);
        search_pop_mark_ad_layout.setOnClickListener(this);
        search_pop_mark_swindle_layout.setOnClickListener(this);
        search_pop_mark_other_layout.setOnClickListener(this);

        LeftBtn.setOnClickListener(this);
        RightBtn.setOnClickListener(this);

        // A tap outside closes the dialog without calling either callback, since only onClick
        // invokes them.
        this.setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE));
        m.getDefaultDisplay().getMetrics(dm);
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        dialogWindow.setGravity(Gravity.CENTER);

        // Padding is in raw pixels, 70 on each side, so the dialog's physical margin from the
        // screen edge varies with screen density.
        dialogWindow.getDecorView().setPadding(70, 0, 70, 0);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
        super.setContentView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * onleftEvent never gets type "0", and its mark is "1" to "4" only when type is "3", else "0";
     * onrightEvent carries nothing.
     */
    public interface DialogCallback {

        public void onleftEvent(String type, String mark);

        public void onrightEvent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_left_btn) {
            // Dismissed even when no type is chosen, so after h.a runs no callback fires and the
            // dialog is gone.
            dismiss();
            if (type.equals("0")) {
                h.a("请选择一个类型");
                return;
            }
            mDialogCallback.onleftEvent(type, mark);
        } else if (id == R.id.dialog_right_btn) {
            dismiss();
            mDialogCallback.onrightEvent();
        } else if (id == R.id.search_pop_delect_layout) {
            JLog.i(TAG, "search_pop_delect_layout");
            setBtnStatusView(v.getId());
        } else if (id == R.id.search_pop_white_layout) {
            setBtnStatusView(v.getId());
        } else if (id == R.id.search_pop_mark_layout) {
            setBtnStatusView(v.getId());
        } else if (id == R.id.search_pop_mark_harass_layout) {
            setMarkBtnStatusView(v.getId());
        } else if (id == R.id.search_pop_mark_ad_layout) {
            setMarkBtnStatusView(v.getId());
        } else if (id == R.id.search_pop_mark_swindle_layout) {
            setMarkBtnStatusView(v.getId());
        } else if (id == R.id.search_pop_mark_other_layout) {
            setMarkBtnStatusView(v.getId());
        }
    }

    /**
     * Redraws the parent icons and toggles type. For example, with type "1", tapping the white row
     * sets type "2" and presses its icon; tapping it again sets type "0". Choosing the mark row
     * presses the last mark icon and sets mark "4"; any other outcome clears every mark icon and
     * sets mark "0".
     */
    void setBtnStatusView(int id) {
        for (int i = 0; i < resfalayResId.length; i++) {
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
        if (type.equals("3")) {//type= 3标记骚扰，默认子控件
            JLog.i(TAG, "设置默认子控件");
            // Reached only when type was not "3" before the tap, since tapping the mark row while
            // type is "3" clears it to "0".
            resmarkIv[3].setImageResource(resmarkDraPressResId[3]);
            mark = "4";
        } else {
            for (int i = 0; i < resmarkIv.length; i++) {
                mark = "0";
                resmarkIv[i].setImageResource(resmarkDraNormalResId[i]);
            }
        }

    }

    /**
     * Toggles one mark and forces type "3", so a chosen mark always goes with the mark parent row.
     * Example: from mark "0", tapping the ad row (index 1) gives type "3", mark "2", its pressed
     * icon and the pressed parent mark icon; tapping ad again gives type "0", mark "0" and no
     * pressed icon.
     */
    void setMarkBtnStatusView(int id) {
        for (int i = 0; i < resmarklayResId.length; i++) {
            resmarkIv[i].setImageResource(resmarkDraNormalResId[i]);
            if (id == resmarklayResId[i]) {
                type = "3";
                if (mark.equals((i + 1) + "")) {
                    resmarkIv[i].setImageResource(resmarkDraNormalResId[i]);
                    type = "0";
                    mark = "0";
                } else {
                    mark = (i + 1) + "";
                    resmarkIv[i].setImageResource(resmarkDraPressResId[i]);
                }
                JLog.i(TAG, "setMarkBtnStatusView:" + "type" + type + " mark:" + mark);
            }

        }
        // Redraws the parent icons from type, so the mark parent is pressed while a mark is chosen
        // and every parent icon is normal after a mark is cleared.
        for (int i = 0; i < resfaIv.length; i++) {
            if (type.equals("" + (i + 1))) {
                JLog.i(TAG, "设置默认父控件");
                resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_p);
            } else {
                resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_n);
            }
        }

    }

}
