/*
 * Fills a row's LinearLayout with label TextViews for the main number and for vice numbers 1 to 3.
 * The digits 0 to 3 in a code string select the labels. The code comes from the value argument
 * when that is a non-negative integer; otherwise it comes from GlobalData's cached maps, keyed by
 * contact id or phone number. All labels share width, margin and padding from dimension resources,
 * and the main label is added only when isSmsList is true.
 */
package com.cmic.numberportable.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.cmic.numberportable.R;

/**
 * 生成联系人列表、短信联系人列表中的“主号”、“副号1”、“副号2”、“副号3”标签
 */
public class GenGroupLayout {

	public static void getGroupLy(Context context,LinearLayout layout, final long contactId, String phoneNumber, String value,boolean isSmsList) {
		// Label padding, left margin and fixed width, as pixel values truncated to int.
		int p = (int) context.getResources().getDimension(R.dimen.lianxiren_item_biaoqian_P);
		int m = (int) context.getResources().getDimension(R.dimen.lianxiren_item_biaoqian_M);
		int width = (int) context.getResources().getDimension(R.dimen.lianxiren_item_biaoqian_W);

		// Clears labels from earlier calls so that a reused layout does not accumulate them.
		layout.removeAllViews();
		// parseInt throws NumberFormatException for text that is not an integer; a negative
		// number, like an empty value, goes to the cache lookup.
		if (!TextUtils.isEmpty(value) && Integer.parseInt(value) >= 0) {//值自身不为空
			// These branches are exclusive, so at most one label is added and the first of 0, 1,
			// 2, 3 found wins: "23" shows only 副号2, and "10" shows only the main label, or nothing
			// when isSmsList is false.
			if (value.contains("0")) {
				if (isSmsList) {// 短信列表时才显示“主号”标签
					TextView tv = new TextView(context);
					LayoutParams l = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
					l.setMargins(m, 0, 0, 0);
					tv.setLayoutParams(l);
					tv.setText(" 主号 ");
					tv.setTextColor(Color.parseColor("#ffffff"));
					tv.setGravity(Gravity.CENTER);
					tv.setBackgroundResource(R.drawable.btn_bg_blue);
					tv.setPadding(p, p, p, p);
					layout.addView(tv);
				}
			} else if (value.contains("1")) {
				TextView tv = new TextView(context);
				LayoutParams l = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
				l.setMargins(m, 0, 0, 0);
				tv.setLayoutParams(l);
				// Only this label centers horizontally; the others use CENTER.
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setText("副号1");
				tv.setTextColor(Color.parseColor("#ffffff"));
				tv.setBackgroundResource(R.drawable.btn_bg_green);
				tv.setPadding(p, p, p, p);
				layout.addView(tv);

			} else if (value.contains("2")) {
				TextView tv = new TextView(context);
				LayoutParams l = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
				l.setMargins(m, 0, 0, 0);
				tv.setLayoutParams(l);
				tv.setText("副号2");
				tv.setTextColor(Color.parseColor("#ffffff"));
				tv.setBackgroundResource(R.drawable.btn_bg_green);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(p, p, p, p);
				layout.addView(tv);

			} else if (value.contains("3")) {
				TextView tv = new TextView(context);
				LayoutParams l = new LayoutParams(width,
						LayoutParams.WRAP_CONTENT);
				l.setMargins(m, 0, 0, 0);
				tv.setLayoutParams(l);
				tv.setText("副号3");
				tv.setTextColor(Color.parseColor("#ffffff"));
				tv.setBackgroundResource(R.drawable.btn_bg_green);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(p, p, p, p);
				layout.addView(tv);
			}
		} else {//值为空时从缓存中查找
			String numberNas = null;
			// The contact-id map is tried only for positive ids; the phone-number map is the
			// fallback when that lookup gives nothing.
			if (contactId > 0) {
				numberNas = GlobalData.getContactViceMap().get(contactId + "");
			}
			if (TextUtils.isEmpty(numberNas) && !TextUtils.isEmpty(phoneNumber)) {
				numberNas = GlobalData.getMMContactViceMap().get(phoneNumber);
			}
			if (!TextUtils.isEmpty(numberNas)) {
				if (numberNas.contains("0")) {
					if (isSmsList) {// 短信列表时才显示“主号”标签
						TextView tv = new TextView(context);
						LayoutParams l = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
						l.setMargins(m, 0, 0, 0);
						tv.setLayoutParams(l);
						tv.setText(" 主号 ");
						tv.setTextColor(Color.parseColor("#ffffff"));
						tv.setBackgroundResource(R.drawable.btn_bg_blue);
						tv.setGravity(Gravity.CENTER);
						tv.setPadding(p, p, p, p);
						layout.addView(tv);
					}
				}
				// These are separate ifs, unlike the value branch, so a cached code such as "123"
				// adds all three vice labels in order.
				if (numberNas.contains("1")) {
					TextView tv1 = new TextView(context);
					LayoutParams l = new LayoutParams(width,
							LayoutParams.WRAP_CONTENT);
					l.setMargins(m, 0, 0, 0);
					tv1.setLayoutParams(l);
					tv1.setText("副号1");
					tv1.setGravity(Gravity.CENTER_HORIZONTAL);
					tv1.setTextColor(Color.parseColor("#ffffff"));
					tv1.setBackgroundResource(R.drawable.btn_bg_green);
					tv1.setPadding(p, p, p, p);
					layout.addView(tv1);
				}
				if (numberNas.contains("2")) {
					TextView tv2 = new TextView(context);
					LayoutParams l2 = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
					l2.setMargins(m, 0, 0, 0);
					tv2.setLayoutParams(l2);
					tv2.setText("副号2");
					tv2.setTextColor(Color.parseColor("#ffffff"));
					tv2.setBackgroundResource(R.drawable.btn_bg_green);
					tv2.setGravity(Gravity.CENTER);
					tv2.setPadding(p, p, p, p);
					layout.addView(tv2);
				}
				if (numberNas.contains("3")) {
					TextView tv3 = new TextView(context);
					LayoutParams l3 = new LayoutParams(width,
							LayoutParams.WRAP_CONTENT);
					l3.setMargins(m, 0, 0, 0);
					tv3.setLayoutParams(l3);
					tv3.setText("副号3");
					tv3.setTextColor(Color.parseColor("#ffffff"));
					tv3.setBackgroundResource(R.drawable.btn_bg_green);
					tv3.setGravity(Gravity.CENTER);
					tv3.setPadding(p, p, p, p);
					layout.addView(tv3);
				}
			}
		}
	}
}
