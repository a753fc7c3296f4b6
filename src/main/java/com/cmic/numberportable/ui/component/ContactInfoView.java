package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.numberportable.bean.ContactContent;
import com.cmic.numberportable.resolver.ContactContentResolver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人详情：逐行列出联系人的号码、邮箱、公司、地址等信息；不在通讯录中时只显示该号码
 */
public class ContactInfoView {

	private final LinearLayout mView;

	public ContactInfoView(Context context, long contactId, String strangerNumber) {
		mView = new LinearLayout(context);
		mView.setOrientation(LinearLayout.VERTICAL);
		ContactContent content = contactId > 0 ? new ContactContentResolver(context).prepare(contactId) : null;
		if (content == null) {
			addLine(context, "号码", strangerNumber);
			return;
		}
		addLines(context, content.phoneList, "phoneType", "number");
		addLines(context, content.emailList, "emailType", "email");
		addLines(context, content.organizationList, "company", "title");
		addLines(context, content.postalList, "postalType", "street");
		addLines(context, content.imList, "imType", "im");
		addLines(context, content.websiteList, "websiteType", "website");
		if (content.nicknameMap != null) {
			addLine(context, "昵称", content.nicknameMap.get("nickname"));
		}
		if (content.birthdayMap != null) {
			addLine(context, "生日", content.birthdayMap.get("birthday"));
		}
	}

	private void addLines(Context context, ArrayList<HashMap<String, String>> list, String labelKey, String valueKey) {
		if (list == null) {
			return;
		}
		for (HashMap<String, String> map : list) {
			addLine(context, map.get(labelKey), map.get(valueKey));
		}
	}

	private void addLine(Context context, String label, String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		TextView line = new TextView(context);
		line.setTextColor(Color.BLACK);
		line.setPadding(24, 16, 24, 16);
		line.setText(TextUtils.isEmpty(label) ? value : label + "  " + value);
		mView.addView(line);
	}

	public View getView() {
		return mView;
	}
}
