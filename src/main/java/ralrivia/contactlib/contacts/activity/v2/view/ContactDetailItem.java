/*
 * A vertical LinearLayout that inflates a row layout into itself and shows one text view whose
 * left icon, text and optional right arrow come from XML attributes. The constructors that take an
 * AttributeSet run initChildView, which reads the attributes, inflates the child and sets up the
 * text view. setContent later replaces the text and applies a font size, and setEnabled copies the
 * enabled state onto the text view.
 */
package ralrivia.contactlib.contacts.activity.v2.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.utils.FontSizes;

public class ContactDetailItem extends LinearLayout {

	private TextView tvContent;

	public ContactDetailItem(Context context) {
		super(context);
	}

	public ContactDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChildView(context, attrs, 0);
	}

	public ContactDetailItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initChildView(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ContactDetailItem(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initChildView(context, attrs, defStyle);
	}

	private void initChildView(Context context, AttributeSet attrs, int defStyle) {
		setOrientation(VERTICAL);
		// The attributes are read and the TypedArray recycled before inflating, so it is released
		// once its three values are copied out; a missing icon or text yields null, and a missing
		// arrow flag defaults to false.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.pe_sdk_ContactDetailItem);
		Drawable leftIcon = typedArray.getDrawable(R.styleable.pe_sdk_ContactDetailItem_pe_sdk_leftIcon);
		String contentValue = typedArray.getString(R.styleable.pe_sdk_ContactDetailItem_pe_sdk_contentValue);
		boolean showRightArrow = typedArray.getBoolean(R.styleable.pe_sdk_ContactDetailItem_pe_sdk_showRightArrow, false);
		typedArray.recycle();
		LayoutInflater.from(getContext()).inflate(R.layout.pe_sdk_contact_detail_item, this);
		tvContent = (TextView) findViewById(R.id.tv_content);
		Drawable rightIcon = showRightArrow ? ContextCompat.getDrawable(context, R.drawable.pe_sdk_selector_arrow_open) : null;
		// Null drawables leave those sides empty, so with no leftIcon and showRightArrow false the
		// text shows no icons.
		tvContent.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, rightIcon, null);
		tvContent.setText(contentValue);
	}

	public void setContent(String value) {
		tvContent.setText(value);
		// Text set here gets the contact-detail name size from the shared FontSizes instance,
		// while text from the XML attribute keeps the size in the layout.
		FontSizes sizes = FontSizes.getInstance();
		sizes.setViewTextSize(tvContent, sizes.getContactDetailName());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		tvContent.setEnabled(enabled);
	}
}
