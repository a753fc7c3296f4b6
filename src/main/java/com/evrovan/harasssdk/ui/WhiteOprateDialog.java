/*
 * A centered dialog lets the user pick one of two top-level options and, under the second, one of
 * four categories, then reports the choice through DialogCallback. Every option row routes its
 * clicks into onClick. Top-level rows go on to setBtnStatusView and category rows to
 * setMarkBtnStatusView. Both of these rewrite the shared type and mark strings and redraw the
 * radio-style icons to match. The left button hands type and mark to onleftEvent unless nothing is
 * selected, the right button calls onrightEvent, and both dismiss the dialog first.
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

public class WhiteOprateDialog  extends Dialog implements View.OnClickListener{
	private String TAG= WhiteOprateDialog.class.getName();
	private  Context mContext;
	/**
	 * Held per instance, so each dialog runs the callback it was built with.
	 */
	private DialogCallback mDialogCallback;
	private TextView Title,LeftBtn,RightBtn;

	/**
	 * Selected top-level option: "0" means none, and "1" or "2" means the row at index i = 0 or 1
	 * of resfalayResId (the value is i+1). The constructor seeds it from the caller.
	 */
	private String type;
	/**
	 * Selected category: "0" means none, and "1" to "4" follow the index order of resmarklayResId
	 * plus one.
	 */
	private String mark="0";//标注类型
	private String markDec;

	private LinearLayout search_pop_delect_layout,search_pop_mark_harass_layout,search_pop_mark_ad_layout,search_pop_mark_swindle_layout,search_pop_mark_other_layout;
	private RelativeLayout search_pop_mark_layout;
	private ImageView[] resfaIv=new ImageView[2];
	private ImageView search_pop_mark_harass_iv,search_pop_mark_other_iv,search_pop_mark_ad_iv,search_pop_mark_swindle_iv;
	/**
	 * resfalayResId[i] and resfaIvResId[i] describe the same row. Their order fixes which type
	 * value each row stands for.
	 */
	private int[] resfalayResId={R.id.search_pop_delect_layout,R.id.search_pop_mark_layout};
	private int[] resfaIvResId={R.id.search_pop_delect_iv,R.id.search_pop_mark_iv};
	/**
	 * The four mark arrays share one index order (harass, ad, swindle, other). Index i is the row,
	 * its icon and its normal and pressed drawables, and it stands for mark value i+1.
	 */
	private int[] resmarklayResId={R.id.search_pop_mark_harass_layout,R.id.search_pop_mark_ad_layout,
			R.id.search_pop_mark_swindle_layout,R.id.search_pop_mark_other_layout};
	private int[] resmarkIvResId={R.id.search_pop_mark_harass_iv,R.id.search_pop_mark_ad_iv,
			R.id.search_pop_mark_swindle_iv,R.id.search_pop_mark_other_iv};
	private int[] resmarkDraNormalResId={ R.drawable.addblack_harass,R.drawable.addblack_ad,
			R.drawable.addblack_swindle,R.drawable.addblack_other};

	private int[] resmarkDraPressResId={R.drawable.addblack_harass_press,R.drawable.addblack_ad_press,
			R.drawable.addblack_swindle_press,R.drawable.addblack_other_press};
	private ImageView[] resmarkIv=new ImageView[4];

	/**
	 * The type passed in is the starting selection that the toggle logic compares against.
	 */
	public WhiteOprateDialog(Context context, String type, String markDec, DialogCallback dialogCallback) {
		super(context, R.style.CustomDialog);
		this.mContext=context;
		this.type=type;
		this.markDec=markDec;
		this.mDialogCallback=dialogCallback;

		// Runs inside the constructor so that the content view, the view lookups and the click
		// listeners all exist before the dialog can be shown.
		setMsgDialog();
		Log.i(TAG,"setMsgDialog");
	}

	private void setMsgDialog(){
		View dialogView = LayoutInflater.from(getContext()).inflate(
				R.layout.white_oprate_dialog, null);

		LeftBtn=dialogView.findViewById(R.id.dialog_left_btn);
		RightBtn=dialogView.findViewById(R.id.dialog_right_btn);

		search_pop_delect_layout=dialogView.findViewById(R.id.search_pop_delect_layout);
		search_pop_mark_layout=dialogView.findViewById(R.id.search_pop_mark_layout);

		// The lengths of both icon arrays (2 and 4) must match their ID arrays, or the lookups
		// index past the end.
		for(int i=0;i<resfaIv.length;i++){
			resfaIv[i]=dialogView.findViewById(resfaIvResId[i]);
		}

		for(int i=0;i<resmarkIv.length;i++){
			resmarkIv[i]=dialogView.findViewById(resmarkIvResId[i]);
		}

		search_pop_mark_harass_layout=dialogView.findViewById(R.id.search_pop_mark_harass_layout);
		search_pop_mark_ad_layout=dialogView.findViewById(R.id.search_pop_mark_ad_layout);
		search_pop_mark_swindle_layout=dialogView.findViewById(R.id.search_pop_mark_swindle_layout);
		search_pop_mark_other_layout=dialogView.findViewById(R.id.search_pop_mark_other_layout);

		search_pop_mark_harass_iv=dialogView.findViewById(R.id.search_pop_mark_harass_iv);
		search_pop_mark_other_iv=dialogView.findViewById(R.id.search_pop_mark_other_iv);
		search_pop_mark_ad_iv=dialogView.findViewById(R.id.search_pop_mark_ad_iv);
		search_pop_mark_swindle_iv=dialogView.findViewById(R.id.search_pop_mark_swindle_iv);

		search_pop_delect_layout.setOnClickListener(this);
		search_pop_mark_layout.setOnClickListener(this);

		search_pop_mark_harass_layout.setOnClickListener(this);
		search_pop_mark_ad_layout.setOnClickListener(this);
		search_pop_mark_swindle_layout.setOnClickListener(this);
		search_pop_mark_other_layout.setOnClickListener(this);

		LeftBtn.setOnClickListener(this);
		RightBtn.setOnClickListener(this);

		setCanceledOnTouchOutside(true);
		Window mWindow = getWindow();

		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);

		int height = outMetrics.heightPixels;
		int width = outMetrics.widthPixels;
		mWindow.setGravity(Gravity.CENTER);

		// 70 pixels of horizontal padding on the decor view keep the centered dialog off the
		// screen edges.
		mWindow.getDecorView().setPadding(70,0,70, 0);

		WindowManager.LayoutParams lp = mWindow.getAttributes();


		mWindow.setAttributes(lp);
		super.setContentView(dialogView);
	}


	public interface DialogCallback{
		void onleftEvent(String type,String makr);
		void onrightEvent();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The dialog is dismissed before the check, so with type "0" the user only gets the prompt
		// passed to h.a and no callback runs.
		if (id == R.id.dialog_left_btn) {
			dismiss();
			if(type.equals("0")){
				h.a("请选择一个类型");
			}else{
				mDialogCallback.onleftEvent(type,mark);
			}
		} else if (id == R.id.dialog_right_btn) {
			dismiss();
			mDialogCallback.onrightEvent();
		} else if (id == R.id.search_pop_delect_layout) {
			JLog.i(TAG,"search_pop_delect_layout");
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
	 * Clears every top-level icon, then toggles the tapped row. If its value is already selected,
	 * type drops to "0"; otherwise type becomes that row's value. Example: type "1", tap
	 * search_pop_mark_layout (i=1) → type "2", icon 1 pressed. Tap it again → type "0".
	 */
	void setBtnStatusView(int id) {
		for (int i = 0; i < resfalayResId.length; i++) {
			resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_n);
			if (id == resfalayResId[i]) {
				if (type.equals("" + (i + 1))) {
					resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_n);
					type = "0";
				} else {
					type = "" + (i + 1);
					resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_p);
				}
			}
		}

		// Choosing the second option preselects the fourth category (mark "4") and redraws only
		// that icon. Any other result resets all four category icons and sets mark to "0".
		if(type.equals("2")){
			JLog.i(TAG,"设置默认子控件");
			resmarkIv[3].setImageResource(resmarkDraPressResId[3]);
			mark="4";
		}else{
			for (int i = 0; i < resmarkIv.length; i++) {
				mark="0";
				resmarkIv[i].setImageResource(resmarkDraNormalResId[i]);
			}
		}
	}
	/**
	 * Resets every category icon and then toggles the tapped one. Picking a category forces type
	 * "2", and tapping the current category clears both type and mark to "0". Example: mark "4",
	 * tap the ad row (i=1) → type "2", mark "2". Tap ad again → type "0", mark "0".
	 */
	void setMarkBtnStatusView(int id) {
		for (int i = 0; i < resmarklayResId.length; i++) {
			resmarkIv[i].setImageResource(resmarkDraNormalResId[i]);
			if (id == resmarklayResId[i]) {
				type="2";
				if (mark.equals("" + (i + 1))) {
					resmarkIv[i].setImageResource(resmarkDraNormalResId[i]);
					type = "0";
					mark="0";
				} else {
					mark = "" + (i + 1);
					resmarkIv[i].setImageResource(resmarkDraPressResId[i]);
				}
				JLog.i(TAG,"setMarkBtnStatusView:"+"type"+type+" mark:"+mark);
			}
		}

		// Redraws the top-level icons from type, so the parent row follows whatever the category
		// tap decided.
		for(int i=0;i<resfaIv.length;i++) {
			if (type.equals("" + (i + 1))) {
				JLog.i(TAG, "设置默认父控件");
				resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_p);
			}else {
				resfaIv[i].setImageResource(R.drawable.search_pop_list_btn_n);
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
