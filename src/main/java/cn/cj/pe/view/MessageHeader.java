/*
 * A message-view header built from an inflated layout, showing sender, TO and CC recipients and
 * the sent time in a collapsed or an expanded form. onFinishInflate binds the child views and
 * turns a short tap on the header content into a toggle. populate then fills the fields, and
 * updateAddressField builds one clickable contact chip per address plus a one-line ellipsized
 * recipient summary. The "expand" or "unexpand" tag on mToTextView holds the current form:
 * showToDetail flips it and showHeaderTag reapplies it. Chip clicks open a contact dialog on the
 * Activity given to setActivity, and font sizes are reapplied whenever the window becomes visible.
 */
package cn.cj.pe.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.function.mailcontacts.Contacts;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;

import com.melteza.account.util.AccountManager;
import com.melteza.view.ContactButton;
import com.melteza.view.WrapLayout;

import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.engine.cache.EmailContactModel;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.ui.ContactInfoDialog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageHeader extends LinearLayout implements OnClickListener {

	/** 拼出简单的收件人 */
	private TextView mToTextView;
	/** 抄送 */
	private TextView mCcTextView;
	/** 详情 */
	private ImageView mDetailView;
	/** 详情 */
	private TextView mDetailText;
	/** 时间 */
	private TextView mDateView;
	/** 时间 */
	private TextView mDateView2;
	/** 详情时间视图 */
	private LinearLayout mDateLinearLayout;
	/** 简单时间视图 */
	private LinearLayout mDateLinearLayoutSimple;
	private Context mContext;
	/** 发件人 */
	private TextView mFromText;

	/** 发件人 */
	private ContactButton mSendBtn;

	private View mtoLayout;

	/** 收件人 */
	private TextView mToLabel;
	/** 抄送 */
	private TextView mCcLabel;

	/** 发件人 */
	private TextView msendLable;

	/** 收件人 */
	private WrapLayout mAutoWrapTo;
	/** 抄送 */
	private WrapLayout mAutoWrapCc;
	/**
	 * Written by every updateAddressField call; because populate handles CC last, it ends up
	 * telling whether CC has recipients, and it decides whether the CC row shows when expanded.
	 */
	private boolean mHasCCText;
	/** 详情模块 */
	private LinearLayout mMessageHeaderDetailLayout;

	/**
	 * Needed by the contact dialog; without setActivity the dialog is built but never shown.
	 */
	Activity mActivity;
	private PopupWindow mPopupWindow;
	private FontSizes fontSizes;
	private String accountUUid;
	private Contacts contact;
	private OnLayoutChangedListener mLayoutChangedListener;

	public void setLayoutChangedListener(
			OnLayoutChangedListener mLayoutChangedListener) {
		this.mLayoutChangedListener = mLayoutChangedListener;
	}

	public MessageHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View view = View.inflate(context, R.layout.pe_sdk_message_view_header,
				null);
		// The inflated header is added as the only child, so the findViewById lookups in
		// onFinishInflate reach into it.
		addView(view);
		contact = Contacts.getInstance(mContext);
		fontSizes = FontSizes.getInstance();
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mAutoWrapTo = (WrapLayout) findViewById(R.id.to_wrap);

		mAutoWrapCc = (WrapLayout) findViewById(R.id.cc_wrap);
		mAutoWrapTo.setVerticalSpacing(AndroidUtil.dp2px(mContext, 7.0F));
		mAutoWrapCc.setVerticalSpacing(AndroidUtil.dp2px(mContext, 7.0F));

		mFromText = (TextView) findViewById(R.id.from);

		mDetailText = (TextView) findViewById(R.id.detail_text);
		mDetailView = (ImageView) findViewById(R.id.detail);
		mDateView = (TextView) findViewById(R.id.date);
		mDateView2 = (TextView) findViewById(R.id.date_detail);
		mToTextView = (TextView) findViewById(R.id.to_text1);
		mCcTextView = (TextView) findViewById(R.id.cc_text);

		mToLabel = (TextView) findViewById(R.id.to_label);
		mCcLabel = (TextView) findViewById(R.id.cc_label);
		msendLable = (TextView) findViewById(R.id.send_lable);
		msendLable.setVisibility(View.GONE);

		mSendBtn = (ContactButton) findViewById(R.id.send_contact_btn);

		mtoLayout = findViewById(R.id.to_layout);
		mDateLinearLayout = (LinearLayout) findViewById(R.id.detail_date_layout);
		mDateLinearLayoutSimple = (LinearLayout) findViewById(R.id.date_layout);
		mMessageHeaderDetailLayout = (LinearLayout) findViewById(R.id.message_header_detail_layout);
		mSendBtn.setOnClickListener(contactOnClickListener);

		findViewById(R.id.message_header_content).setOnTouchListener(
				new OnTouchListener() {
					float initialX;
					float initialY;
					float dx;
					float dy;

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						LogUtil.e("MotionEvent", event.toString());
						// Consuming DOWN keeps the later events of the gesture coming to this
						// listener; MOVE is left to other handlers.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							initialX = event.getX();
							initialY = event.getY();
							return true;
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							return false;
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							dx = event.getX() - initialX;
							dy = event.getY() - initialY;
							// A tap is a release within 15 px of the press on both axes, e.g. dx
							// 10 and dy -5 toggles the header, while dx 20 does not.
							if (Math.abs(dx) < 15 && Math.abs(dy) < 15) {
								showToDetail(false);
							}
							return true;
						}
						return false;
					}
				});
	}

	public void resetView() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * TO must be filled before CC, because the CC pass appends to the summary text that the TO
	 * pass wrote into mToTextView.
	 */
	public void populate(Message message, Account account)
			throws MessagingException {

		accountUUid = account.getUuid();
		CharSequence to = Address.toFriendContactName(message
				.getRecipients(Message.RecipientType.TO));
		CharSequence from = Address.toFriendContactName(message.getFrom());
		String fromString = Address.getEmailString(message.getFrom());
		CharSequence cc = Address.toFriendContactName(message
				.getRecipients(Message.RecipientType.CC));

		// populate TO
		updateAddressField(mAutoWrapTo,
				message.getRecipients(Message.RecipientType.TO), to.toString(), null);
		// populate CC
		updateAddressField(mAutoWrapCc,
				message.getRecipients(Message.RecipientType.CC), cc.toString(), null);

		// populate from :send person
		mFromText.setText(from.toString());

		String sendPerson = from.toString();
		mSendBtn.setText(sendPerson);
		mSendBtn.setTag(fromString);

		// populate date and time
		Date date = new Date(message.getSentDate().getTime());
		SimpleDateFormat formattedDate = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		mDateView.setText(formattedDate.format(date));
		// The collapsed and expanded date views get the same "yyyy-MM-dd HH:mm" string, formatted
		// in the device's default time zone.
		mDateView2.setText(formattedDate.format(date));
		// Reapplies the current collapsed or expanded form, so a header that was expanded stays
		// expanded for the new message.
		showHeaderTag();
	}

	/**
	 * The via argument is only compared by id to choose the TO or CC container; label2 is not
	 * read.
	 */
	private void updateAddressField(ViewGroup via, Address[] addresses,
			CharSequence label, View label2) {
		boolean hasRecipients = addresses.length > 0;

		// Old chips are cleared first so that repeated populate calls do not pile up buttons.
		if (via.getId() == R.id.to_wrap) {
			mAutoWrapTo.removeAllViews();

		} else {
			mAutoWrapCc.removeAllViews();
		}

		// populate less the user's email
		if (via.getId() == R.id.to_wrap && !hasRecipients) {

			// For TO with no recipients, the default account's email becomes both the single chip
			// and the summary label.
			String fild = AccountManager.getInstance().getDefaultAccount(
					mContext).getEmail();

			label = fild;

			// so addressField will be visible!
			hasRecipients = true;
			addresses = new Address[] { new Address(fild) };
		}
		mHasCCText = hasRecipients;

		if (hasRecipients) {
			int length = addresses.length;
			for (int i = 0; i < length; i++) {
				Address address = addresses[i];

				ContactButton view = new ContactButton(mContext);
				view.setAllCaps(false);
				String addrName = address.toFriendContactName().toString();
				view.setText(addrName);
				String addrEmail = address.getAddress();
				view.setTag(addrEmail);
				if (via.getId() == R.id.to_wrap) {
					view.setBackgroundResource(R.drawable.pe_sdk_contact_btn_background);
					mAutoWrapTo.addView(view);
				} else if (via.getId() == R.id.cc_wrap) {
					view.setBackgroundResource(R.drawable.pe_sdk_contact_btn_cc);
					mAutoWrapCc.addView(view);
				}

				view.setOnClickListener(contactOnClickListener);
			}
		}

		// An empty label leaves the summary text and visibilities as they were; only the chips are
		// rebuilt.
		if (TextUtils.isEmpty(label)) {
			return;
		}

		// replace the placeholder label with the default account's email
		if (!TextUtils.isEmpty(label)
				&& label.equals(getContext().getString(
						R.string.pe_sdk_messageView_headerDearUser))) {
			// A label equal to the headerDearUser string is replaced by the default account email
			// from Preferences.
			label = Preferences.getPreferences(mContext).getDefaultAccount()
					.getEmail();
		}

		CharSequence ellipseString;

		if (via.getId() == R.id.to_wrap) {
			ellipseString = TextUtils.ellipsize(label, mToTextView.getPaint(),
					AndroidUtil.dp2px(mContext, 200.0F), TextUtils.TruncateAt.END);

			mToTextView.setVisibility(View.VISIBLE);
			mAutoWrapTo.setVisibility(View.GONE);
			mToLabel.setVisibility(View.GONE);

		} else {
			// The CC summary is appended to the TO summary and measured with the TO view's paint;
			// e.g. "Alice" and "Bob" become "Alice,Bob", cut at the end with an ellipsis beyond
			// 200 dp.
			String tex = mToTextView.getText().toString();

			ellipseString = TextUtils.ellipsize(tex + "," + label,
					mToTextView.getPaint(), AndroidUtil.dp2px(mContext, 200.0F), TextUtils.TruncateAt.END);

			mCcTextView.setVisibility(View.VISIBLE);
			mAutoWrapCc.setVisibility(View.GONE);
			mCcLabel.setVisibility(hasRecipients ? View.VISIBLE : View.GONE);
		}

		// Both passes write the result into mToTextView, so the summary is one combined line.
		mToTextView.setText(ellipseString);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * With show false the header toggles between forms; with show true it always collapses. In
	 * either case the layout listener is notified afterwards.
	 */
	public void showToDetail(boolean show) {

		Object tag = mToTextView.getTag();

		// A null tag, as before the first call, counts as collapsed, so the first tap expands.
		if (!("expand".equals(tag)) && !show) {
			mtoLayout.setVisibility(View.VISIBLE);
			mDateView.setVisibility(View.GONE);
			mFromText.setVisibility(View.GONE);
			mDateLinearLayout.setVisibility(View.VISIBLE);

			msendLable.setVisibility(View.VISIBLE);
			mSendBtn.setVisibility(View.VISIBLE);
			mAutoWrapTo.setVisibility(View.VISIBLE);
			mToTextView.setVisibility(View.GONE);
			mToTextView.setTag("expand");
			if (mHasCCText) {
				// The CC row is shown only when CC has recipients; collapsing always hides it.
				findViewById(R.id.cc_layout).setVisibility(View.VISIBLE);
			}

			mDetailView
					.setImageResource(R.drawable.pe_sdk_selector_details_dropup);
			mAutoWrapCc.setVisibility(View.VISIBLE);
			mCcTextView.setVisibility(View.GONE);
			mToLabel.setText(getContext().getString(
					R.string.pe_sdk_messageView_headerFromer));
			mToLabel.setVisibility(View.VISIBLE);
			mDetailText.setText(getContext().getString(
					R.string.pe_sdk_messageView_headerHidden));
			mDateLinearLayoutSimple.setVisibility(View.GONE);

		} else {
			mtoLayout.setVisibility(View.GONE);

			mAutoWrapTo.setVisibility(View.GONE);
			mToTextView.setVisibility(View.VISIBLE);
			mToTextView.setTag("unexpand");

			mFromText.setVisibility(View.VISIBLE);
			msendLable.setVisibility(View.GONE);
			mSendBtn.setVisibility(View.GONE);
			findViewById(R.id.cc_layout).setVisibility(View.GONE);

			mDateLinearLayout.setVisibility(View.GONE);
			mDateView.setVisibility(View.VISIBLE);
			mAutoWrapCc.setVisibility(View.GONE);
			mCcTextView.setVisibility(View.VISIBLE);
			mDetailView
					.setImageResource(R.drawable.pe_sdk_selector_details_dropdown);
			mToLabel.setText(getContext().getString(
					R.string.pe_sdk_messageView_headerSendTo));
			mToLabel.setVisibility(View.GONE);
			mDetailText.setText(getContext().getString(
					R.string.pe_sdk_messageView_headerDetails));
			mDateLinearLayoutSimple.setVisibility(View.VISIBLE);
		}

		if (mLayoutChangedListener != null) {
			mLayoutChangedListener.onLayoutChanged();
		}

	}

	/**
	 * Like showToDetail but without toggling: it applies the form named by the tag, leaves the
	 * arrow icon alone and does not notify the layout listener. A null tag takes the collapsed
	 * branch and sets "unexpand".
	 */
	public void showHeaderTag() {

		Object tag = mToTextView.getTag();

		if (("expand".equals(tag))) {
			mtoLayout.setVisibility(View.VISIBLE);
			mDateView.setVisibility(View.GONE);
			mFromText.setVisibility(View.GONE);
			mDateLinearLayout.setVisibility(View.VISIBLE);

			msendLable.setVisibility(View.VISIBLE);
			mSendBtn.setVisibility(View.VISIBLE);
			mAutoWrapTo.setVisibility(View.VISIBLE);
			mToTextView.setVisibility(View.GONE);
			mToTextView.setTag("expand");
			if (mHasCCText) {
				findViewById(R.id.cc_layout).setVisibility(View.VISIBLE);
			}

			mAutoWrapCc.setVisibility(View.VISIBLE);
			mCcTextView.setVisibility(View.GONE);
			mToLabel.setText(getContext().getString(
					R.string.pe_sdk_messageView_headerFromer));
			mToLabel.setVisibility(View.VISIBLE);
			mDetailText.setText(getContext().getString(
					R.string.pe_sdk_messageView_headerHidden));
			mDateLinearLayoutSimple.setVisibility(View.GONE);

		} else {
			mtoLayout.setVisibility(View.GONE);

			mAutoWrapTo.setVisibility(View.GONE);
			mToTextView.setVisibility(View.VISIBLE);
			mToTextView.setTag("unexpand");

			mFromText.setVisibility(View.VISIBLE);
			msendLable.setVisibility(View.GONE);
			mSendBtn.setVisibility(View.GONE);
			findViewById(R.id.cc_layout).setVisibility(View.GONE);

			mDateLinearLayout.setVisibility(View.GONE);
			mDateView.setVisibility(View.VISIBLE);
			mAutoWrapCc.setVisibility(View.GONE);
			mCcTextView.setVisibility(View.VISIBLE);
			mToLabel.setText(getContext().getString(
					R.string.pe_sdk_messageView_headerSendTo));
			mToLabel.setVisibility(View.GONE);
			mDetailText.setText(getContext().getString(
					R.string.pe_sdk_messageView_headerDetails));
			mDateLinearLayoutSimple.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The contact is looked up in the cache by email; when there is no cached entry, a ContactInfo
	 * is built holding just this name and a single email, with group "-2".
	 */
	private void gotoContactDetailActivity(String name, String email) {

		ContactInfo contactInfo = null;

		EmailContactModel contactModel = (EmailContactModel) ContactsCache.getInstance()
				.getAllEmailDisplayNameMap().get(email);
		if (contactModel != null) {
			contactInfo = contactModel.getContactInfo();
		}

		if (contactInfo == null) {
			contactInfo = new ContactInfo();
			contactInfo.setName(name);
			contactInfo.setEmails(new ArrayList<String>(2));
			contactInfo.getEmails().add(email);
			contactInfo.setGroup("-2");
		}
		ContactInfoDialog contactInfoDialog = new ContactInfoDialog(mActivity,
				contactInfo);
		// The dialog is shown only when an Activity has been set and it is not finishing.
		if (mActivity != null && !mActivity.isFinishing())
			contactInfoDialog.show();
	}

	@NonNull
	public View.OnClickListener contactOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(@NonNull View v) {
			// Chips and the sender button carry the email in their tag, and views without a tag
			// are ignored; the clicked view must be a Button, since its text supplies the name.
			if (v.getTag() != null) {
				String name = ((Button) v).getText().toString();
				String emailString = v.getTag().toString();
				gotoContactDetailActivity(name, emailString);
			}
		}
	};

	/**
	 * 窗体属性改变回调
	 * 
	 */
	public interface OnLayoutChangedListener {
		void onLayoutChanged();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Sizes are read each time the window becomes visible, so a font-size setting changed
		// elsewhere applies when the user comes back.
		if (visibility == View.VISIBLE) {
			/**
			 * 发件人名称标签
			 */

			mFromText.setTextSize(fontSizes.getFontSize(fontSizes
					.getMessageViewFrom()));

			/**
			 * 时间
			 */
			mDateView.setTextSize(fontSizes.getFontSize(fontSizes
					.getMessageViewDate()));
			mDateView2.setTextSize(fontSizes.getFontSize(fontSizes
					.getMessageViewDate()));
			/**
			 * 收件人标签
			 */
			mToTextView.setTextSize(fontSizes.getFontSize(fontSizes
					.getMessageViewTo()));
			/**
			 * 抄送标签
			 */
			mCcTextView.setTextSize(fontSizes.getFontSize(fontSizes
					.getMessageViewCC()));
			/**
			 * 收件人
			 */
			mToLabel.setTextSize(fontSizes.getFontSize(fontSizes
					.getMessageViewTo()));
			/**
			 * 抄送人
			 */
			mCcLabel.setTextSize(fontSizes.getFontSize(fontSizes
					.getMessageViewCC()));
			/**
			 * 发件人
			 */
			msendLable.setTextSize(fontSizes.getFontSize(fontSizes
					.getMessageViewSender()));

			/**
			 * 发件人联系人按钮
			 */
			mSendBtn.setTextSize(fontSizes.getFontSize(fontSizes
					.getMessageViewSender()));

			// 时间标签
			((TextView) this.findViewById(R.id.time)).setTextSize(fontSizes
					.getFontSize(fontSizes.getMessageViewDate()));
		}
	}

}
