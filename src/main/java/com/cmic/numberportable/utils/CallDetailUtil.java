/*
 * Moves a contact's number into or out of a calling-number group and keeps a Button's tag and
 * background in step. Choose "0" is the main number and "1" to "3" are sub-numbers. cancelDialog
 * asks for confirmation and then calls cancelSelect, which deletes the grouping row. saveGroupInfo
 * replaces any existing row with a new FuHaoBean. The button tag is "1" when the number is grouped
 * and "0" when it is not. AsyncContact runs a single-contact sync off the UI thread.
 */
package com.cmic.numberportable.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.FuHaoBean;
import com.cmic.numberportable.dialog.DialogFactory;
import com.cmic.numberportable.provider.ContactProvider;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;

public class CallDetailUtil {
	public static void cancelDialog(final String choose,final String strnumber,final Button bt,final Activity acitivty,final int mContactId) {
		final DialogFactory dialogFactory = new DialogFactory();
		String number=null;
		// A null choose throws here, before any dialog is shown.
		if(choose.equals("0")){
			number="主号";
		}else if(choose.equals("1")){
			number="副1";
		}else if(choose.equals("2")){
			number="副2";
		}else if(choose.equals("3")){
			number="副3";
		}
		dialogFactory.getDialog(acitivty, "更改号码分组", "确定要将该联系人移出"+number+"分组?", "确定", "取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialogFactory.dismissDialog();
				// The grouping row is removed only through the confirm button; the cancel listener
				// just dismisses the dialog.
				cancelSelect(choose, strnumber, bt, acitivty, mContactId);
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialogFactory.dismissDialog();
			}
		});
		
	}
	public static void cancelSelect(final String choose, final String strnumber, Button bt,Activity activity, int mContactId) {
		FuHaoDBContentResolver mFuHaoDBContentResolver = new FuHaoDBContentResolver(activity);
		// Normalises the number with the same ContactUtil.getNumber call that saveGroupInfo uses,
		// so the delete matches rows that saveGroupInfo inserted.
		String mNumber = ContactUtil.getNumber(strnumber);
		mFuHaoDBContentResolver.deleteFuHaoByCallingIdAndNumber(mNumber, choose);
		String mCallingName = String.valueOf(mContactId);
		bt.setTag("0");
		bt.setBackgroundResource(R.drawable.group_button_unselected);
	}
	public static void saveGroupInfo(String choose,String strnumber,Button bt,Activity activity, int mConactId) {
		FuHaoDBContentResolver mFuHaoDBContentResolver = new FuHaoDBContentResolver(activity);
		String mNumber = ContactUtil.getNumber(strnumber);
		// Deleting any row for this number and calling id before the insert keeps a repeated save
		// from leaving two rows.
		mFuHaoDBContentResolver.deleteFuHaoByCallingIdAndNumber(mNumber, choose);
		FuHaoBean fuHaoBean = new FuHaoBean();
		fuHaoBean.setCallingId(choose);
		//获取当前需要分组的号码
		fuHaoBean.setContactNumber(mNumber);
		String mCallingName = ContactProvider.getLinkerNameById(activity, mConactId);
		// A contact with no stored name is listed under its number instead.
		if (TextUtils.isEmpty(mCallingName)) {
			mCallingName = mNumber;
		}
		fuHaoBean.setContactName(mCallingName);
		mCallingName = String.valueOf(mConactId);
		mFuHaoDBContentResolver.insert(fuHaoBean);
		bt.setTag("1");
		bt.setBackgroundResource(R.drawable.group_button_selected);
	}
	public static void AsyncContact(final int mContactId, final Activity activity, final String mCallName) {
		 AsyncTask task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				// Contact ids of zero or below skip the sync entirely.
				if (mContactId > 0) {
					ContactUtil.AsyncOneContact(mContactId, activity, mCallName);
				}
				return null;
			}

		}.execute();

	
	}
}
