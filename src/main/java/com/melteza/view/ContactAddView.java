/*
 * Builds a mail-recipient field. Text typed into an auto-complete edit box becomes chip views
 * (ContactView) inside a wrapping layout, and the list mAddresses keeps, in the same order, each
 * chip's address string and optional contact id. Text becomes a chip when a separator is typed, on
 * the IME Next action, when focus is lost, or through append, resetBy and setText. Chips are
 * removed by the delete key or through a popup menu with an edit dialog. The edit box is always
 * kept as the layout's last child. A Handler and refreshLayoutToText swap the chips for a one-line
 * summary that is shortened to fit.
 */
package com.melteza.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.EmailAddressAdapter1;
import cn.cj.pe.R;
import cn.cj.pe.mail.Address;

import com.melteza.exception.EmailErrorHandle;
import com.melteza.managers.dialog.DialogEdit;
import com.melteza.managers.interfaces.DialogEditClickListener;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.EmailAddressValidator;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAddView extends RelativeLayout implements View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener {
	/**
	 * Matches the "Name <addr>" form; group 3 captures the text between the angle brackets, and
	 * the name part before it is optional.
	 */
	public static final String CONTACT_REGEX = "((.+))?.*?<(.*)>";
	private DialogEdit mContactEditDialog;
	private OnCheckedListener mCheckedListener;
	private EmailAddressAdapter1 mAddressAdapter;
	private MultiAutoCompleteTextView mMultiAutoCompleteTextView;
	private WrapLayout mLayout;
	private TextView mEmailView;
	private String tag;
	private TextView mTitleView;
	private String mLabel;
	private ContactEditPopUpwindow mPopupWindow;
	/**
	 * Incremented before each use as the edit box's view id, so the first id set is 2.
	 */
	private int code = 1;

	private TextWatcher mTextWatcher;

	@NonNull
	private ArrayList<AddressInfo> mAddresses = new ArrayList<>();

	/**
	 * Only one watcher is held; a later call replaces it. Only onTextChanged is forwarded to it.
	 */
	public void addTextWatcher(TextWatcher mTextWatcher) {
		this.mTextWatcher = mTextWatcher;
	}


	/**
	 * Read by onTouch so that taps on chips do nothing while the field is disabled.
	 */
	private boolean isEnabled = true;

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.isEnabled = enabled;
		// The edit field is focusable and clickable only while the view is enabled.
		mMultiAutoCompleteTextView.setFocusable(enabled);
		mMultiAutoCompleteTextView.setFocusableInTouchMode(enabled);
		mMultiAutoCompleteTextView.setClickable(enabled);
	}

	/**
	 * Recursive helper; when it reaches this view it calls the superclass, so the public override
	 * above is not re-entered.
	 */
	private void setEnabled(View v, boolean enabled) {
		if (v instanceof View) {
			if (v != this) {
				v.setEnabled(enabled);
			} else {
				super.setEnabled(enabled);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				setEnabled(getChildAt(i), enabled);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflating layout must set a tag on this view; a null tag would throw here.
		tag = getTag().toString();
		// Child views are found by tag, so the layout must provide views tagged content_button,
		// content_text, content_title and, for later calls, indicator.
		mLayout = (WrapLayout)findViewWithTag("content_button");
		mEmailView = (TextView) findViewWithTag("content_text");
		mTitleView = (TextView) findViewWithTag("content_title");
		mTitleView.setText(mLabel);
		// Must run before setHint and the listener below, because it creates
		// mMultiAutoCompleteTextView.
		newEditView();
		mMultiAutoCompleteTextView.setHint("　　　　");

		mMultiAutoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Next action commits the typed text as a chip. A phone number first gets the
                // fixed mail-domain suffix. Returning true consumes the action, so focus does not
                // move on.
                if (EditorInfo.IME_ACTION_NEXT == actionId) {
                    Editable mEditable = mMultiAutoCompleteTextView.getText();
                    String mStr = mEditable.toString();
                    //判断手机号后添加
                    if (AndroidUtil.checkPhoneNum(mStr)) {
                        mStr = mStr + "@139.com";
					}
					append(mStr);
					mEditable.clear();
					return true;
				}
				return false;
			}
		});
		// Added last, so it stays the final child; addItem inserts chips at childCount-1, in front
		// of it.
		mLayout.addView(mMultiAutoCompleteTextView);

	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Text sizes are reapplied each time the window becomes visible, so a change to the global
		// input size takes effect.
		FontSizes.getInstance().setViewTextSize(mEmailView, FontSizes.getInstance()
				.getMessageComposeInput());
		FontSizes.getInstance().setViewTextSize(mTitleView, FontSizes.getInstance()
				.getMessageComposeInput());
	}
	private Context mContext;

	/**
	 * This constructor does not call init. Only onFinishInflate builds the edit box and looks up
	 * the child views, so the view must be inflated from XML before use.
	 */
	public ContactAddView(Context context) {
		super(context);
		mContext = context;
	}

	public ContactAddView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}
	public void setOnCheckListener(OnCheckedListener listener){
		mCheckedListener = listener;
	}
	
	public MultiAutoCompleteTextView getEditText(){
		return mMultiAutoCompleteTextView;
	}
	public void append(@NonNull String mStr){
		append(mStr,null);
	}
	public void append(String address, String contactId) {
		if(!TextUtils.isEmpty(address.trim())){

			final String normalizedText = address.replace(",", "").trim();
			//重复验证
			String email = AndroidUtil.getEmail(address);

			for (AddressInfo addressInfo : mAddresses) {
				if(AndroidUtil.getEmail(addressInfo.address).equals(email)){
					return;
				}
			}
			addItem(normalizedText, contactId);
			mMultiAutoCompleteTextView.requestFocus();
		}
	}

	private void addItem(@NonNull String addressStr,String contactId) {
		if(TextUtils.isEmpty(addressStr.trim())){
			return;
		}
		// Caps the list at 200 entries; once the cap is reached, a toast is shown and nothing is
		// added.
		if(mAddresses.size()>=200){
			ToastUtils.showShort("最多添加200个邮箱账号");
			return;
		}

		// The list entry is added before the chip, which keeps both in the same order.
		mAddresses.add(new AddressInfo(addressStr,contactId));

		ContactView contactView = (ContactView) View.inflate(mContext, R.layout.pe_sdk_conatct_view_layout, null);

		contactView.setOnKeyListener(this);
		contactView.setAddressInfo(addressStr, contactId);
		contactView.setOnTouchListener(this);

		// Inserting at childCount-1 places the chip just before the edit box, which is the last
		// child.
		mLayout.addView(contactView,mLayout.getChildCount()-1);
	}

	/**
	 * Puts an edited address back at its old index. Unlike append, it runs no blank or duplicate
	 * check, and it asks the chip to check its email.
	 */
	private void addItemAtPostion(String addressStr,int postion) {
		if(mAddresses.size()>=200){
			ToastUtils.showShort("最多添加200个邮箱账号");
			return;
		}

		mAddresses.add(postion, new AddressInfo(addressStr,null));

		ContactView contactView = (ContactView) View.inflate(mContext, R.layout.pe_sdk_conatct_view_layout, null);
		contactView.setOnKeyListener(this);
		contactView.setOnTouchListener(this);
		contactView.setAddressInfo(addressStr, null);
		contactView.checkEmail(AndroidUtil.getEmail(addressStr));
		// position works as both the list index and the child index only because chips precede the
		// edit box in the same order as mAddresses.
		mLayout.addView(contactView,postion);
	}
	
	/**
	 * Removes every chip that has a contact id unless some entry matches both that id and its
	 * address text; chips without an id stay. All given entries are then appended, and append
	 * skips any whose email is already present. For example, a chip (id 7, "a@x") is kept only if
	 * addressInfos holds (7, "a@x").
	 */
	public void resetBy(List<AddressInfo> addressInfos){
		List<View> removeView = new ArrayList<View>();
		for (int i = 0; i < mLayout.getChildCount(); i++) {
			View view = mLayout.getChildAt(i);
			if (view instanceof ContactView) {
				ContactView contactView = (ContactView) view;
				//区分联系人的逻辑
				String contactId = contactView.getContactId();
				String addressStr = contactView.getEditText();
				if (contactId != null) {
					boolean isSameContactId = false;
					for (AddressInfo addressInfo : addressInfos) {
						if (contactId.equals(addressInfo.contactId)&&
								addressStr.equals(addressInfo.address)) {
							isSameContactId = true;
							break;
						}
					}
					if (!isSameContactId) {
						removeView.add(view);
					}
				}
			}
		}
		// Removals are collected first and applied afterwards, so mLayout's children are not
		// changed while it is being indexed.
		for (View view : removeView) {
			removeItem(view);
		}


		for (AddressInfo addressInfo : addressInfos) {
			append(addressInfo.address
					,addressInfo.contactId);
		}
	}
	
	/**
	 * The list is scanned backwards, so removing an entry does not shift unvisited ones; every
	 * entry whose text equals the chip's text is removed. mCheckedListener must already be set,
	 * because it is called without a null check.
	 */
	private void removeItem(View view) {
		if (view instanceof ContactView) {
			for (int i = mAddresses.size()-1; i >=0; i--) {
				AddressInfo addressInfo = mAddresses.get(i);
				if (addressInfo.address.equals(((ContactView)view).getEditText())) {
					mAddresses.remove(addressInfo);
				}
			}
			mLayout.removeView(view);
			mCheckedListener.onChildChange();
		}
	}

	@NonNull
	public String getText() {
			StringBuilder emails = new StringBuilder();
			for (int i = 0; i < mAddresses.size(); i++) {
					emails.append(mAddresses.get(i).address);
					if (i != mAddresses.size() - 1) {
						emails.append(",");
					}
			}
			if(!TextUtils.isEmpty(getEditString())){
				if(mAddresses.size()>0){
					emails.append(",");
				}
				emails.append(getEditString());
			}
		return emails.toString();
	}
	
	public void setText(@NonNull String addresses){
		// Removes all children except the last, which is the edit box. Blank pieces are skipped by
		// addItem, so "a@x, ,b@y" yields two chips; duplicates are not checked here.
		mLayout.removeViews(0, mLayout.getChildCount() - 1);
		mAddresses.clear();
		String[] mAddressesArr = addresses.split(",");
		for (String email : mAddressesArr) {
			addItem(email.trim(),null);
		}
		mMultiAutoCompleteTextView.requestFocus();
	}
	
    /**
     * Returns "" for whitespace-only text. Otherwise it wraps the raw text in an Address whose
     * display name comes from AndroidUtil.getEmailDefaultName.
     */
    private String getEditString(){
        if(!TextUtils.isEmpty(mMultiAutoCompleteTextView.getText().toString().trim())){
			String address = mMultiAutoCompleteTextView.getText().toString();
			String personal = AndroidUtil.getEmailDefaultName(address);
            Address hostInfo = new Address(address, personal);
            return hostInfo.toString();
        }
    	return "";
    }
	public List<AddressInfo> getAddrInfoList() {
		// Returns a new list so callers cannot change mAddresses itself; the AddressInfo objects
		// are the same instances.
		return new ArrayList<>(mAddresses);
	}
	public void hasNonExitentAddress(String addresses){
		List<String> errorAddress = EmailErrorHandle.getInstance().getErrorAddress(addresses);

		//邮箱错误
		if (errorAddress != null) {

			// For each error address, every chip with a matching extracted email is redrawn in its
			// error state. The listener is called once per error address, each time with the full
			// list.
			for (int j = 0; j<errorAddress.size() ; j++) {
				String errorEmail = errorAddress.get(j);
				for (int i = 0; i< mAddresses.size(); i++){
					if (AndroidUtil.getEmail(mAddresses.get(i).address).equals(errorEmail)) {
						View view = mLayout.getChildAt(i);
						if (view instanceof ContactView) {
							((ContactView) view).refreshErrorEmailView();
						}
					}
				}
				mCheckedListener.onErrorMessage(errorAddress);
			}
		}
	}

	/**
	 * Returns true when any stored entry fails the format check, or when the edit box is non-empty
	 * and its raw text fails the same check.
	 */
	public boolean hasErrorAdress(){
		for (AddressInfo addressInfo:mAddresses){
			if(!AndroidUtil.checkEmailFormate(AndroidUtil.getEmail(addressInfo.address))){
				return  true;
			}
		}

		//编辑框错误验证
		if(!TextUtils.isEmpty(mMultiAutoCompleteTextView.getText().toString()) && (!AndroidUtil.checkEmailFormate(mMultiAutoCompleteTextView.getText().toString()))){
			return  true;
		}
		return  false;
	}
	
	/**
	 * May run before inflation, when mTitleView is still null; onFinishInflate then applies the
	 * stored label.
	 */
	public void setLabel(String label){
		mLabel = label;
		if (mTitleView!=null) {
			mTitleView.setText(mLabel);
		}
	}


	/**
	 * Builds the edit box with the global font size. Its drop-down is anchored to this view's id,
	 * it has 100px of end padding, and it uses Rfc822Tokenizer to split addresses for completion.
	 */
	private void newEditView() {
		code ++;
		mMultiAutoCompleteTextView = (MultiAutoCompleteTextView) View.inflate(mContext, R.layout.pe_sdk_multi_auto_complete_textview, null);
		FontSizes.getInstance().setViewTextSize(mMultiAutoCompleteTextView,
				FontSizes.getInstance().getMessageComposeInput());
		mMultiAutoCompleteTextView.setId(code);
		mMultiAutoCompleteTextView.setDropDownAnchor(getId());
		mMultiAutoCompleteTextView.setPaddingRelative(0, 0, 100, 0);
		mMultiAutoCompleteTextView.setOnKeyListener(this);
		mAddressAdapter = new EmailAddressAdapter1(mContext);
		mMultiAutoCompleteTextView.setAdapter(mAddressAdapter);
		mMultiAutoCompleteTextView.setOnFocusChangeListener(this);
			mMultiAutoCompleteTextView.setTokenizer(new Rfc822Tokenizer());
			mMultiAutoCompleteTextView.setValidator(new EmailAddressValidator());
		mMultiAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mTextWatcher!=null) {
					mTextWatcher.onTextChanged(s, start, before, count);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}


			@Override
			public void afterTextChanged(@NonNull Editable s) {
				// Separators are tried in the order comma, semicolon, space, not by where they
				// appear. For "a@x;b@y" the semicolon at index 3 gives "a@x" as the chip, and
				// clear() then empties the whole box. Clearing triggers this callback again with
				// empty text, which finds no separator, so the recursion stops.
				String[] strSeq = new String[]{",",";"," "};
				for (String str : strSeq) {
					if (s.toString().indexOf(str)>= 0) {
						int index = s.toString().indexOf(str);
						String mStr = s.toString().substring(0, index);
						//判断手机号后添加
						if (AndroidUtil.checkPhoneNum(mStr)) {
							mStr = mStr + "@139.com";
						}
						append(mStr);
						s.clear();
						return;
					}
				}
			}
		});


		mMultiAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				mAddressAdapter.obtainLastMaping();

			}
		});


	}

	/**
	 * Moves non-blank pending text into the list only; no chip view is created. Returns whether
	 * anything was moved.
	 */
	public boolean checkEditText(){
		if(TextUtils.isEmpty(mMultiAutoCompleteTextView.getText().toString().trim())){
			return false;
		}
		mAddresses.add(new AddressInfo(mMultiAutoCompleteTextView.getText().toString(),null));
		mMultiAutoCompleteTextView.getText().clear();
		return true;
	}
	private void removeTitle(){
		if (mTitleView!=null&&mTitleView.getParent()!=null) {
			((ViewGroup)mTitleView.getParent()).removeView(mTitleView);
		}
	}
	/**
	 * Clears the text before detaching, so no pending address is left in the box.
	 */
	private void removeEdit(){
		if (null != mMultiAutoCompleteTextView && null != mMultiAutoCompleteTextView.getParent()) {
			mMultiAutoCompleteTextView.getText().clear();
			((ViewGroup)mMultiAutoCompleteTextView.getParent()).removeView(mMultiAutoCompleteTextView);
		}
	}

	private static final int REFRESH_BUTTON = 1;

	private static final int REFRESH_TEXT = 2;
	public void refreshLayoutToButton(boolean force) {
		// Pending refresh messages are removed first, so rapid repeated calls collapse into one
		// layout switch.
		_mUIRefreshHanlder.removeMessages(REFRESH_BUTTON);
		Message message = _mUIRefreshHanlder.obtainMessage(REFRESH_BUTTON);
		message.arg1 = force ? 1 : 0;
		_mUIRefreshHanlder.sendMessage(message);
	}
	@NonNull
	private Handler _mUIRefreshHanlder = new Handler() {

		@Override
		public void handleMessage(@NonNull Message msg) {

			switch (msg.what) {
			case REFRESH_BUTTON:
				mLayout.setVisibility(VISIBLE);
				mEmailView.setVisibility(View.GONE);

				break;
			case REFRESH_TEXT:
				mLayout.setVisibility(View.GONE);
				mEmailView.setVisibility(VISIBLE);

				// The summary uses each entry's name from AndroidUtil.getName, not its full
				// address.
				StringBuilder emails = new StringBuilder();
				for (int i = 0; i < mAddresses.size(); i++) {
					emails.append(AndroidUtil.getName(mAddresses.get(i).address));
					if (i != mAddresses.size() - 1) {
						emails.append(",");
					}
				}

				if (!TextUtils.isEmpty(getEditString())) {
					if (mAddresses.size() > 0) {
						emails.append(",");
					}
					emails.append(getEditString());
				}

				// Shortens the summary to the layout width minus 200dp, truncating at the end.
				CharSequence ellipsize = TextUtils.ellipsize(emails.toString(), mEmailView.getPaint(), mLayout.getWidth()-AndroidUtil.dp2px(mContext,200), TextUtils.TruncateAt.END);
				String ellipsizeStr = ellipsize.toString();
				// When the text was cut and there is more than one entry, a suffix with the entry
				// count is added.
				if(ellipsizeStr.indexOf("...") == ellipsize.length() - 3 || ellipsizeStr.indexOf("…")>0){
					if(mAddresses.size()>1){
						mEmailView.setText(ellipsize+String.format("等%d人", mAddresses.size()));
					}else{
						mEmailView.setText(ellipsize);
					}
				}else{
					mEmailView.setText(ellipsize);
				}
				findViewWithTag("indicator").setVisibility(GONE);
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Does the same switch to text immediately, but with a fixed 200dp width. The count includes
	 * the pending edit text: three entries plus typed text, once truncated, show a count of 4.
	 */
	public synchronized void refreshLayoutToText() {
  
		mLayout.setVisibility(View.GONE);
		mEmailView.setVisibility(VISIBLE);

		StringBuilder emails = new StringBuilder();
		for (int i = 0; i < mAddresses.size(); i++) {
			emails.append(AndroidUtil.getName(mAddresses.get(i).address));
			if (i != mAddresses.size() - 1) {
				emails.append(",");
			}
		}
		
		if(!TextUtils.isEmpty(getEditString())){
			if(mAddresses.size()>0){
				emails.append(",");
			}
			emails.append(getEditString());
		}

		CharSequence ellipsize = TextUtils.ellipsize(emails.toString(), mEmailView.getPaint(), AndroidUtil.dp2px(mContext,200), TextUtils.TruncateAt.END);

	if(ellipsize.toString().indexOf("...")>0 || ellipsize.toString().indexOf("…")>0){
		if(mAddresses.size()>0){
			mEmailView.setText(ellipsize+String.format("等%d人", mAddresses.size()+ (TextUtils.isEmpty(getEditString())?0:1)));
		}else{
			mEmailView.setText(ellipsize);
		}
	}else{
		mEmailView.setText(ellipsize);
	}

		findViewWithTag("indicator").setVisibility(GONE);

	}

	@Override
	public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				event.getAction();
			}
			return super.dispatchKeyEvent(event);
	}

	/**
	 * Delete in an empty edit box moves focus to the last chip (childCount-2); for chips A and B
	 * plus the box, that is B. A second delete, with a chip focused, removes it and returns focus
	 * to the box. Delete with text in the box returns false, so normal deletion happens.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {
			int childCount = this.mLayout.getChildCount();
			if (v instanceof MultiAutoCompleteTextView && mMultiAutoCompleteTextView.isFocused()) {
					if (mMultiAutoCompleteTextView.getText().toString().length() > 0) {
						return false;
					}

					View childAt = mLayout.getChildAt(childCount - 2);
					if (childAt instanceof ContactView) {
						childAt.requestFocus();
					}
					return true;
			}else{
				// The loop stops before the last child, so the edit box itself is never removed
				// here.
				for (int i = 0;i<childCount-1;i++) {
					View childAt = this.mLayout.getChildAt(i);
					if (childAt.isFocused()) {
						if (this.mAddresses.size()>0) {
							removeItem(childAt);
							mMultiAutoCompleteTextView.requestFocus();
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The listener is optional here, unlike in removeItem.
		if (mCheckedListener != null) {
			mCheckedListener.onChildFocusChange(v,this, hasFocus);
		}
		// On focus loss, pending text is committed. The adapter's last drop-down mapping is
		// preferred; otherwise a phone number gets the domain suffix. A valid, new email becomes a
		// chip, a duplicate just clears the box, and text with an invalid format stays in the box.
		if (!hasFocus) {
			//验证
			String lastMaping = mMultiAutoCompleteTextView.getText().toString();

			String autoCompleteAddress = mAddressAdapter.obtainLastMaping();
			if (!TextUtils.isEmpty(autoCompleteAddress)) {
				lastMaping = autoCompleteAddress;
			} else {
				if (AndroidUtil.checkPhoneNum(lastMaping)) {
					lastMaping = lastMaping + "@139.com";
				}
			}
			//重复验证
			String email = AndroidUtil.getEmail(lastMaping);

			if (AndroidUtil.checkEmailFormate(email)) {
				for (AddressInfo addressInfo : mAddresses) {
					if(AndroidUtil.getEmail(addressInfo.address).equals(email)){
						mMultiAutoCompleteTextView.setText("");
						return;
					}
				}
				addItem(lastMaping,null);
				mMultiAutoCompleteTextView.setText("");
			}
		}
	}

	@Override
	public void onClick(@NonNull View v) {
		// Acts only when a ContactAddView itself is clicked; force is true when it is this view.
		if (v instanceof ContactAddView) {
			
			refreshLayoutToButton(v.equals(this));

			if (v.equals(this)) {
				mMultiAutoCompleteTextView.clearFocus();
				mMultiAutoCompleteTextView.requestFocus();
			}
			AndroidUtil.showKeyBoard(mMultiAutoCompleteTextView, mContext);
		}
	}
	
	public interface OnCheckedListener {
		public void onChildClick(View v, View parentView);
		public void onChildFocusChange(View v, View parentView, boolean hasFocus);

		void onErrorMessage(List<String> email);

		void onChildChange();
	}
	
	/**
	 * Shows this field's indicator only when the focused child belongs to it, so only one field in
	 * a group shows it.
	 */
	public void OnEditFocused(View v, @NonNull View parentView) {
		if (parentView.equals(this)) {
			findViewWithTag("indicator").setVisibility(VISIBLE);
		}else{
			findViewWithTag("indicator").setVisibility(GONE);
		}
	}
	

	public void OnButtonClick(View v, @NonNull View parentView) {
		if (parentView.equals(this)) {
			findViewWithTag("indicator").setVisibility(VISIBLE);
		}else{
			findViewWithTag("indicator").setVisibility(GONE);
		}
	}
	private void init(){
	}

	public void onActivityFinish(){
	}

	/**
	 * EditPopWindow
	 */

	class ContactEditPopUpwindow extends PopupWindow{

		TextView title,title2;
		View delete,edit;
		private ContactView clickedView;
		@NonNull
		OnClickListener mPopClickListener = new OnClickListener() {

			@Override
			public void onClick(@NonNull View v) {
				int id = v.getId();
				if (id == R.id.delete) {
					mAddresses.remove(clickedView.getEditText());
					// removeItem removes the list entries whose address text equals the chip's
					// text, then the chip itself, and notifies the listener.
					removeItem(clickedView);
				} else if (id == R.id.edit) {
					showEditDialog(clickedView);
				}
				dismiss();
			}
		};

		public ContactEditPopUpwindow(@NonNull View contentView, int width,
				int height, boolean focusable) {
			super(contentView, width, height, focusable);
			title = (TextView) contentView.findViewById(R.id.title);
			title2 = (TextView) contentView.findViewById(R.id.title_2);
			FontSizes.getInstance().setViewTextSize(title, FontSizes.getInstance()
					.getMessageComposeInput());
			FontSizes.getInstance().setViewTextSize(title2, FontSizes.getInstance()
					.getMessageComposeInput());
			edit = contentView.findViewById(R.id.edit);
			delete = contentView.findViewById(R.id.delete);
			edit.setOnClickListener(mPopClickListener);
			delete.setOnClickListener(mPopClickListener);
		}

		/**
		 * Stores the chip so the click listener knows which chip Delete or Edit acts on.
		 */
		public void showAsDropDown(View parent, ContactView mValue) {
			this.clickedView = mValue;
			title.setText(clickedView.getName());
			title2.setText(clickedView.getEmail());
			super.showAsDropDown(parent);
		}

	}

	private void showEditPopupWindow(ContactView v) {
		// The popup is built on first use and reused afterwards, with the keyboard hidden before
		// it opens.
		if (mPopupWindow == null) {
			View popupView = View.inflate(mContext,
					R.layout.pe_sdk_contact_edit_popup_layout, null);
			mPopupWindow = new ContactEditPopUpwindow(popupView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pe_sdk_white));
		}
		AndroidUtil.hideKeyBoard(mContext, mMultiAutoCompleteTextView);
		mPopupWindow.showAsDropDown(v, v);
	}

	private void showEditDialog(@NonNull final ContactView contactView) {
		mContactEditDialog = new DialogEdit(getContext(),contactView.getEmail(),false);
		mContactEditDialog.setOnDialogEditClickListener(new DialogEditClickListener() {
			@Override
			public void ClickRight(String msg) {

				String old = contactView.getEditText();
				// Blank input is replaced with the literal string "null" before the Address is
				// built, keeping the chip's display name.
				if (msg == null || TextUtils.isEmpty(msg.trim())) {
					msg = "null";
				}
				final Address address = new Address(msg, contactView.getName());
				// The index is found before removal, so the replacement chip returns to the old
				// chip's position in both the list and the layout.
				for (int i = 0;i< mAddresses.size();i++){
					if(old.equals(mAddresses.get(i).address)){
						removeItem(contactView);
						addItemAtPostion(address.toString(), i);
						mCheckedListener.onChildChange();
						break;
					}
				}
			}


			@Override
			public void ClickLeft(String msg) {
				
			}

		});
        mContactEditDialog.setTitle(R.string.pe_sdk_hyf_message_contact_pop_view_control_1);
        mContactEditDialog.setLeftButtonText(getResources().getString(R.string.pe_sdk_hyf_message_contact_pop_view_dialog_cancel));
        mContactEditDialog.setRightButtonText(getResources().getString(R.string.pe_sdk_hyf_message_contact_pop_view_dialog_true));
		mContactEditDialog.show();
		mContactEditDialog.setCanceledOnTouchOutside(false);
		mContactEditDialog.show();
		
	}

	@Override
	public boolean onTouch(View v, @NonNull MotionEvent event) {
		// Always returns false, so the touch continues to other handlers; the popup opens only on
		// ACTION_UP of a chip.
		if(!isEnabled) return false;
		if (v instanceof ContactView && MotionEvent.ACTION_UP == event.getAction()) {
			ContactView editView = (ContactView) v;
			showEditPopupWindow(editView);
		}
		return false;
	}

	/**
	 * Mutable holder pairing an address string with an optional contact id; typed-in addresses
	 * carry a null id.
	 */
	public static class AddressInfo {
		public String address;
		public String contactId;

		public AddressInfo(String address, String contactId) {
			this.address = address;
			this.contactId = contactId;
		}

		public String getEmail() {
			return AndroidUtil.getEmail(address);
		}
	}
}
