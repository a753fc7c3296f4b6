package com.cmic.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.provider.ContactInfoProvider;

/**
 * 通讯录列表：显示模式下字母行(contact_id为ISNOTACONTACTID)显示索引字母，
 * 搜索模式下高亮姓名、号码中的搜索条件
 */
public class ContactAdapter extends CursorAdapter {

	/** 标识，0标识为通讯录显示模式，1标识为通讯录搜索模式 */
	public static int Contact_SEE_MODE = 0;
	public static int Contact_SEARCH_MODE = 1;

	private final LayoutInflater inflater;
	private int selectMode;
	private String condition = "";
	private boolean isScrolling = false;

	public ContactAdapter(Context context, Cursor c) {
		super(context, c, false);
		inflater = LayoutInflater.from(context);
	}

	public void setScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

	public void setCondition(String condition) {
		this.condition = condition == null ? "" : condition;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.layout_group_contact_list_item, parent, false);
		view.findViewById(R.id.item_checkbox).setVisibility(View.GONE);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView alpha = (TextView) view.findViewById(R.id.alpha);
		TextView name = (TextView) view.findViewById(R.id.contact_name);
		TextView number = (TextView) view.findViewById(R.id.contact_number);
		View content = view.findViewById(R.id.contact_content);
		long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
		String contactName = cursor.getString(cursor.getColumnIndex("display_name"));
		String contactNumber = cursor.getString(cursor.getColumnIndex("data1"));
		boolean isHeader = selectMode == Contact_SEE_MODE && contactId == ContactInfoProvider.ISNOTACONTACTID;
		alpha.setVisibility(isHeader ? View.VISIBLE : View.GONE);
		content.setVisibility(isHeader ? View.GONE : View.VISIBLE);
		name.setVisibility(isHeader ? View.GONE : View.VISIBLE);
		number.setVisibility(isHeader ? View.GONE : View.VISIBLE);
		if (isHeader) {
			int spy = cursor.getColumnIndex("spy");
			alpha.setText(spy != -1 ? cursor.getString(spy) : contactName);
			return;
		}
		if (selectMode == Contact_SEARCH_MODE) {
			name.setText(highlight(context, contactName));
			number.setText(highlight(context, contactNumber));
		} else {
			name.setText(contactName);
			number.setText(contactNumber);
		}
	}

	private CharSequence highlight(Context context, String text) {
		if (text == null || TextUtils.isEmpty(condition)) {
			return text;
		}
		int index = text.toLowerCase().indexOf(condition.toLowerCase());
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		if (index >= 0) {
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.global_search_text)),
					index, index + condition.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
