/*
 * Implements a search bar for company contacts. onFinishInflate wires the text field and the
 * cancel, delete, voice and search buttons. Queries go to an EnterpriseSearchPresenter along with
 * the phone and enterprise ids from setSearchFrom. Every result, failure and show/hide event is
 * passed on to the outer IEnterpriseSearchOutView. In auto-search mode each edit goes through a
 * 300 ms debounce handler; otherwise only the search button or a keyboard action starts a search.
 * setOutSearchView must run before the user types or taps, since the callbacks use that view
 * without a null check.
 */
package ralrivia.contactlib.company.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

import ralrivia.contactlib.company.activity.ContactCompanyFragment;
import ralrivia.contactlib.company.activity.presenter.EnterpriseSearchPresenter;
import ralrivia.contactlib.company.model.AbstractContactItem;
import ralrivia.contactlib.contacts.activity.v2.presenter.LingxiPresenter;
import ralrivia.contactlib.contacts.activity.v2.view.ILingxiView;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class CompanySearchView extends LinearLayout implements View.OnClickListener, ILingxiView,
        IEnterpriseSearchOutView {
    /**
     * Debounce delay in milliseconds between the last text change and the automatic search.
     */
    public static final int INTERVAL_TIME = 300;
    private static final int MSG_BEGIN_SEARCH = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so its
     * delayed messages run there and may touch the views directly.
     */
    private MyHandler handler = new MyHandler();
    private EnterpriseSearchPresenter mPresenter = new EnterpriseSearchPresenter(this);
    private EditText mEdtSearch;
    private View cancelBtn;
    private View searchBtn;
    private View delete;
    private IEnterpriseSearchOutView outSearchView;
    private PermissionHelper mPermissionHelper;
    /**
     * When true, typing triggers a debounced search; when false, the search button is shown and
     * the user starts the search.
     */
    private boolean autoSearch;

    private List<String> enterpriseId;

    private String depId;

    private String phone;

    private LingxiPresenter mLingxiPresenter = new LingxiPresenter(this);

    public CompanySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * phone and enterpriseId are passed into every presenter search, so set them before any search
     * can start.
     */
    public void setSearchFrom(String phone, List<String> enterpriseId, String depId) {
        this.enterpriseId = enterpriseId;
        this.depId = depId;
        this.phone = phone;
    }

    public void setOutSearchView(IEnterpriseSearchOutView searchOutView) {
        this.outSearchView = searchOutView;
    }

    public EditText getSearchEditText() {
        return mEdtSearch;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mEdtSearch = (EditText)findViewById(R.id.search);
        this.mEdtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text: in auto mode the outer view is told a search began and the
                // debounced search is rescheduled; in manual mode the search button replaces
                // cancel. Empty text hides the delete icon through stopSearch and brings cancel
                // back.
                if (!TextUtils.isEmpty(editable.toString())) {
                    if (autoSearch) {
                        outSearchView.startSearch();
                        handler.startSearch(editable.toString());
                    } else {
                        searchBtn.setVisibility(VISIBLE);
                        cancelBtn.setVisibility(GONE);
                    }
                    showDelete();
                } else {
                    stopSearch();
                    searchBtn.setVisibility(GONE);
                    cancelBtn.setVisibility(VISIBLE);
                }
            }
        });

        mEdtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancelBtn.setVisibility(VISIBLE);
                }
            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, search, done or next hides the keyboard and searches at once, without the
                // debounce; returning false leaves the default action handling to the platform.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    AndroidUtil.hideKeyBoard(getContext(), v);
                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        mPresenter.startSearchAsyn(v.getText().toString(), phone, enterpriseId);
                    }
                }
                return false;
            }
        });

        cancelBtn = findViewById(R.id.search_cancel);
        cancelBtn.setOnClickListener(this);

        findViewById(R.id.delete).setOnClickListener(this);

        findViewById(R.id.voice).setOnClickListener(this);

        searchBtn = findViewById(R.id.start_search);
        searchBtn.setOnClickListener(this);

        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Clicks arriving too soon after the previous one are ignored.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        int vid = v.getId();

        if (vid == R.id.search_cancel) {
            this.hideSearchView();
        } else if (vid == R.id.delete) {
            clearSearchText();
            searchBtn.setVisibility(GONE);
            cancelBtn.setVisibility(VISIBLE);
            // Clearing the text hides the outer search view only when the host is a
            // ContactCompanyFragment; other hosts keep it open.
            if (outSearchView instanceof ContactCompanyFragment) {
                outSearchView.hideSearchView();
            }
        } else if (vid == R.id.voice) {
            openSpeechSearch();
        } else if (vid == R.id.start_search) {
            String input = mEdtSearch.getText().toString();
            AndroidUtil.hideKeyBoard(getContext(), mEdtSearch);
            if (!TextUtils.isEmpty(input)) {
                mPresenter.startSearchAsyn(input, phone, enterpriseId);
            }
        }
    }

    @Override
    public void searchComplete(String keyword, List<? extends AbstractContactItem> list) {
        outSearchView.searchComplete(keyword, list);
    }

    @Override
    public void searchFail(String keyword, String msg) {
        outSearchView.searchFail(keyword, msg);
    }

    @Override
    public void hideSearchView() {
        cancelBtn.setVisibility(GONE);
        searchBtn.setVisibility(GONE);
        outSearchView.hideSearchView();
        clearSearchText();
        mEdtSearch.clearFocus();
        AndroidUtil.hideKeyBoard(getContext(), mEdtSearch);
    }

    @Override
    public void showSearchView() {
        outSearchView.showSearchView();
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

    /**
     * Appending fires the text watcher, so recognized speech can trigger an auto search.
     */
    @Override
    public void appendSpeechText(String text) {
        mEdtSearch.append(text);
    }

    @Override
    public void speechFail() {

    }

    public void setPermissionHelper(PermissionHelper permissionHelper) {
        this.mPermissionHelper = permissionHelper;
    }

    /**
     * Needs onFinishInflate to have run, since both buttons are assigned there; resets them to the
     * idle state with cancel visible.
     */
    public void setAutoSearch(boolean autoSearch) {
        this.autoSearch = autoSearch;
        cancelBtn.setVisibility(VISIBLE);
        searchBtn.setVisibility(GONE);
    }

    private void openSpeechSearch() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // The cast requires the view to be inflated with an Activity context.
        Activity activity = (Activity)getContext();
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
     * Swaps the voice icon for the delete icon and fades the delete icon in over 888 ms.
     */
    private void showDelete() {
        View v = findViewById(R.id.delete);
        v.setVisibility(VISIBLE);
        findViewById(R.id.voice).setVisibility(GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        animator.setDuration(888).start();
    }

    /**
     * Reverse of showDelete: the delete icon is set GONE and the voice icon shown before the
     * fade-out starts.
     */
    private void dismissDelete() {
        View v = findViewById(R.id.delete);
        v.setVisibility(GONE);
        findViewById(R.id.voice).setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        animator.setDuration(888).start();
    }

    public EnterpriseSearchPresenter getPresenter() {
        return mPresenter;
    }

    public void setHint(String hint) {
        mEdtSearch.setHint(hint);
    }

    /**
     * Debouncer for auto search.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Reads the field text when the delay ends, not msg.obj, so the search uses whatever
            // the field holds at that moment.
            if (msg.what == MSG_BEGIN_SEARCH) {
                String input = mEdtSearch.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    mPresenter.startSearchAsyn(input, phone, enterpriseId);
                }
            }
        }

        public void startSearch(String searchContent) {
            // Removing the pending message restarts the delay on each keystroke. Typing 'a' at 0
            // ms and 'b' at 100 ms cancels the search due at 300 ms and schedules one at 400 ms,
            // which searches for 'ab'.
            removeMessages(MSG_BEGIN_SEARCH);
            Message msg = Message.obtain();
            msg.obj = searchContent;
            msg.what = MSG_BEGIN_SEARCH;
            sendMessageDelayed(msg, INTERVAL_TIME);
        }
    }
}
