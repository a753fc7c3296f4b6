package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lorbemex.huilife.R;

/**
 * 带图标的金额文字.
 */
class FontUtil {

	/**
	 * 取 view 的 tag 作文字, 其中写着的汇币图标资源号 (R.drawable.pay_front_coin_icon) 换成图标:
	 * 第一处用 span, 其余各处用同一图标的新 span; 图标与文字行同高.
	 */
	static SpannableStringBuilder getSpannableStringBuilder2(TextView view, Drawable icon, ImageSpan span,
			Context context) {
		String text = String.valueOf(view.getTag());
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int size = view.getLineHeight();
		icon.setBounds(0, 0, size, size);
		String mark = String.valueOf(R.drawable.pay_front_coin_icon);
		int start = text.indexOf(mark);
		while (start >= 0) {
			builder.setSpan(span, start, start + mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span = new ImageSpan(icon);
			start = text.indexOf(mark, start + mark.length());
		}
		return builder;
	}
}
