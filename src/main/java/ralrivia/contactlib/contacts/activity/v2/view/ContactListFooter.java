/*
 * A footer for the contact list holding a company-search prompt and a blank spacer, both found in
 * onFinishInflate, so the setters work only after the view has been inflated from XML.
 * setSearchText builds the prompt around the current pattern and colours that pattern red. Three
 * mode methods choose which of the two children is shown.
 */
package ralrivia.contactlib.contacts.activity.v2.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

public class ContactListFooter extends LinearLayout {

	private TextView tvSearchCompany;
	private View blankView;

	public ContactListFooter(Context context) {
		super(context);
	}

	public ContactListFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactListFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ContactListFooter(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tvSearchCompany = (TextView) findViewById(R.id.tv_contact_company_search);
		blankView = findViewById(R.id.blank_footer);
	}

	public void setSearchText(String filerPattern) {
		String searchWarn = getContext().getString(R.string.pe_sdk_contact_company_search, filerPattern);
		SpannableString spanHighLight = new SpannableString(searchWarn);
		// indexOf finds the first occurrence, so if the formatted prompt is 12 characters with
		// pattern "ab" first at index 8, the red span covers indices 8 to 10; text later inserted
		// at the span start is coloured, at its end not.
		int startIndex = searchWarn.indexOf(filerPattern);
		int endIndex = startIndex + filerPattern.length();
		ForegroundColorSpan highLightSpan = new ForegroundColorSpan(Color.RED);
		spanHighLight.setSpan(highLightSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tvSearchCompany.setText(spanHighLight);
	}

	public void setSearchClickListener(OnClickListener l) {
		tvSearchCompany.setOnClickListener(l);
	}

	public void setTvSearchVisibility(boolean toVisible) {
		tvSearchCompany.setVisibility(toVisible ? View.VISIBLE : View.GONE);
	}

	public void setBlankVisibility(boolean visible) {
		blankView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Search mode shows only the prompt, list mode only the blank spacer, and none mode hides
	 * both.
	 */
	public void setSearchModer() {
		setTvSearchVisibility(true);
		setBlankVisibility(false);
	}

	public void setShowListMode() {
		setTvSearchVisibility(false);
		setBlankVisibility(true);
	}

	public void showNoneMode() {
		setTvSearchVisibility(false);
		setBlankVisibility(false);
	}

}
