/*
 * A search bar that drives a search presenter from its text field and relays results and state
 * changes to an outer IContactSearchView. Each text change starts a search with the current text,
 * or stops it when the field becomes empty. The startSearch and stopSearch callbacks also swap the
 * delete and voice buttons before forwarding. The voice button opens speech input through a second
 * presenter, and recognized text is appended to the field, which feeds the same text-change path.
 */
package ralrivia.contactlib.contacts.activity.v2.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.activity.v2.presenter.ContactSearchPresenter;
import ralrivia.contactlib.contacts.activity.v2.presenter.LingxiPresenter;
import ralrivia.contactlib.contacts.engine.ContactsSearchOperate;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class ContactSearchView extends LinearLayout implements IContactSearchView, ILingxiView, View.OnClickListener {

	private IContactSearchView outSearchView;
	private EditText mEdtSearch;
	private PermissionHelper mPermissionHelper;
	/**
	 * Both presenters are built with this view during field initialization, before the constructor
	 * body or inflation runs.
	 */
	private ContactSearchPresenter mSearchPresenter = new ContactSearchPresenter(this);
	private LingxiPresenter mLingxiPresenter = new LingxiPresenter(this);

	public ContactSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The outer view must be set before any IContactSearchView callback reaches this class, since
	 * each one forwards to it without a null check.
	 */
	public void setOutSearchView(IContactSearchView outSearchView) {
		this.outSearchView = outSearchView;
	}

	public EditText getSearchEditText() {
		return mEdtSearch;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mEdtSearch = (EditText) findViewById(R.id.search);
		mEdtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(@NonNull Editable s) {
				// Every edit, including clearing by the delete or cancel buttons, arrives here, so
				// an empty field always stops the search.
				if (TextUtils.isEmpty(s.toString())) {
					mSearchPresenter.stopSearch();
				} else {
					mSearchPresenter.startSearch(s.toString());
				}
			}
		});
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
					case EditorInfo.IME_ACTION_SEND:
					case EditorInfo.IME_ACTION_SEARCH:
					case EditorInfo.IME_ACTION_DONE:
					case EditorInfo.IME_ACTION_NEXT:
						AndroidUtil.hideKeyBoard(getContext(), v);
						break;
				}
				// Returning false leaves the action unconsumed, so the editor's own handling, such
				// as moving focus on NEXT, still runs after the keyboard is hidden.
				return false;
			}
		});
		findViewById(R.id.search_cancel).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.voice).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
	}

	/**
	 * Reruns the search with the current text, for example after setSearchRange replaces the
	 * contacts to search; an empty field does nothing.
	 */
	public void reSearch() {
		String content = mEdtSearch.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			mSearchPresenter.startSearch(content);
		}
	}

	private void showDelete() {
		View vDelete = findViewById(R.id.delete);
		vDelete.setVisibility(View.VISIBLE);
		findViewById(R.id.voice).setVisibility(View.GONE);
		// The delete button fades in over 888 milliseconds, while the voice button is hidden at
		// once.
		ObjectAnimator.ofFloat(vDelete, "alpha", 0, 1).setDuration(888).start();
	}

	private void dismissDelete() {
		View vDelete = findViewById(R.id.delete);
		vDelete.setVisibility(View.GONE);
		findViewById(R.id.voice).setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(vDelete, "alpha", 1, 0).setDuration(888).start();
	}

	public void setSearchRange(List<ContactInfo> range) {
		mSearchPresenter.setSearchRange(range);
	}

	@Override
	public void showSearchResult(List<ContactsSearchOperate.SearchContactInfoMapping> list, List<ContactInfo> data, String filerPattern) {
		outSearchView.showSearchResult(list, data, filerPattern);
	}

	@Override
	public void startSearch() {
		showDelete();
		outSearchView.startSearch();
	}

	@Override
	public void stopSearch() {
		dismissDelete();
		outSearchView.stopSearch();
	}

	@Override
	public void hideSearch() {
		// Clearing the text first lets the text watcher stop the search before the outer view
		// hides its search UI.
		clearSearchText();
		outSearchView.hideSearch();
	}

	@Override
	public void onClick(@NonNull View v) {
		int vId = v.getId();
		if (vId == R.id.search_cancel) {
			hideSearch();
		} else if (vId == R.id.delete) {
			clearSearchText();
		} else if (vId == R.id.voice) {
			openSpeechSearch();
		} else if (vId == R.id.search) {

		}
	}

	public void setPermissionHelper(PermissionHelper helper) {
		mPermissionHelper = helper;
	}

	private void openSpeechSearch() {
		if (AndroidUtil.isFastDoubleClick()) {
			return;
		}
		// The cast requires the view to have been inflated with an Activity context; quick
		// repeated taps return before reaching it.
		Activity activity = (Activity) getContext();
		mLingxiPresenter.showLingxi(activity, mPermissionHelper);
	}

	private void clearSearchText() {
		mEdtSearch.getEditableText().clear();
	}

	public void showKeyboard() {
		mEdtSearch.requestFocus();
		AndroidUtil.showKeyBoard(mEdtSearch, getContext());
	}

	public void hideKeyboard() {
		mEdtSearch.clearFocus();
		AndroidUtil.hideKeyBoard(getContext(), mEdtSearch);
	}

	/**
	 * Appending triggers the text watcher, so recognized speech starts a search just as typing
	 * does.
	 */
	@Override
	public void appendSpeechText(String result) {
		mEdtSearch.append(result);
	}

	@Override
	public void speechFail() {

	}
}
