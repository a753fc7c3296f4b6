/*
 * Builds the inflated mail search panel: a row of radio buttons for the search type, a text field
 * with clear and voice buttons, a folder picker overlay and a recent-search list. Changes of type,
 * key or folder are stored in mSearchType, mSearchKey and mSearchFolder, and searchChange reads
 * all three to build a SearchOperate for the registered OnSearchListener. Recent searches live in
 * mSearchHistoryList, capped at five, mirrored to SettingManager as one comma-separated string,
 * and followed by a clear-record row while non-empty. All views are looked up in onFinishInflate,
 * so the layout must hold every id used there. Clicks from the field, folder label and buttons
 * share one onClick, which ignores most of them while the folder overlay is showing.
 */
package cn.cj.pe.search.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.enterprise.network.ProvinceManager;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.search.SearchHttpManager;
import cn.cj.pe.search.operate.OnSearchListener;
import cn.cj.pe.search.operate.SearchOperate;
import cn.cj.pe.search.operate.SearchType;

import com.melteza.account.util.AccountManager;
import com.melteza.folder.ExtraFolderStore;
import com.melteza.managers.SettingManager;
import com.melteza.menu.MenuManager;
import com.melteza.menu.mode.MenuSelectMode;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.BitmapUtil;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.LingxiManager;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.MyListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class MessageSearchContainer extends LinearLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, LingxiManager.OnSpeechRecognizerListener {
    private final Context mContext;
    /**
     * Read once in the constructor; later folder lookups and searches all use this default
     * account.
     */
    private final Account mAccount;
    private RadioGroup mSearchGroupView;
    private SearchType mSearchType;
    private View mSearchContainerActionBar;
    private TextView mSearchFolderTextView;
    private ImageView mSearchVoiceView;
    private ImageView mSearchInputDeleteView;
    private EditText mSearchEditView;
    private TextView mSearchCancleView;
    private View mSelectFolderLayout;
    private ListView mSelectFolderListView;
    private SelectFolderAdapter mSelectFolderAdapter;
    /**
     * Text of the field with parentheses removed, kept in step by afterTextChanged; starts empty
     * so searchChange never gets a null key.
     */
    private String mSearchKey = "";
    private FolderInfoHolder mSearchFolder;
    /**
     * Folder name to restore; updateFolderList matches it against the rebuilt list to pick
     * mSearchFolder.
     */
    private String mFolderName;
    private List<FolderInfoHolder> mSearchFolderList;
    /**
     * Holds at most five queries, newest first, plus the clear-record string as the last row
     * whenever it is non-empty.
     */
    private List<String> mSearchHistoryList;
    private MyListView mSearchHistoryListView;
    private SearchHistoryListAdapter mSearchHistoryListAdapter;
    private OnSearchListener mOnSearchListener;
    private PermissionHelper mPermissionHelper;

    public MessageSearchContainer(Context context) {
        this(context, null);
    }

    public MessageSearchContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageSearchContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mAccount = AccountManager.getInstance().getDefaultAccount(mContext);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSearchContainerActionBar = findViewById(R.id.message_search_container_actionbar);
        SkinManager.getInstance().setViewBackgroundColor(mSearchContainerActionBar, false);

        mSearchFolderTextView = (TextView) findViewById(R.id.message_search_container_folder);
        mSearchVoiceView = (ImageView) findViewById(R.id.message_search_container_voice);
        mSearchInputDeleteView = (ImageView) findViewById(R.id.message_search_container_input_delete);
        mSearchCancleView = (TextView) findViewById(R.id.message_search_container_cancle);
        mSearchGroupView = (RadioGroup) findViewById(R.id.message_search_container_group);

        mSearchFolderTextView.setOnClickListener(this);
        mSearchFolderTextView.setOnFocusChangeListener(this);
        mSearchInputDeleteView.setOnClickListener(this);
        mSearchVoiceView.setOnClickListener(this);
        mSearchCancleView.setOnClickListener(this);
        SkinManager.getInstance().setTitleTextColor(mSearchCancleView, true);

        // Search types are set up first, and checking the first button fires searchChange before
        // the edit field exists, which is why clearFocus checks mSearchEditView for null.
        initSearchTypeView();
        initSearchEditView();
        initSelectFolderView();
        initSearchHistoryView();
    }

    private void initSearchHistoryView() {
        mSearchHistoryList = new ArrayList<>();
        mSearchHistoryListView = (MyListView) findViewById(R.id.message_search_container_history_list);
        mSearchHistoryListAdapter = new SearchHistoryListAdapter();
        mSearchHistoryListView.setAdapter(mSearchHistoryListAdapter);
        mSearchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last row is always the clear-record entry added by updateSelectHistoryData.
                if (position == mSearchHistoryList.size() - 1) {
                    // The stored string is emptied before the update, because
                    // updateSelectHistoryData reloads from settings whenever the list is empty and
                    // would otherwise bring the old entries back.
                    SettingManager.getInstance().setSearchHistory("");
                    mSearchHistoryList.clear();
                    updateSelectHistoryData();
                    searchChange();
                } else {
                    String valueOfKey = mSearchHistoryList.get(position);
                    // setText fires afterTextChanged, which stores the key, hides the history list
                    // and runs the search.
                    mSearchEditView.setText(valueOfKey);
                    mSearchEditView.setSelection(valueOfKey.length());
                    // Focus is dropped a moment later so the keyboard closes after the text and
                    // selection have been applied.
                    BaseApp.postTaskDelay(new Runnable() {
                        @Override
                        public void run() {
                            clearFocus();
                        }
                    }, 100);
                }
            }
        });
        updateSelectHistoryData();
    }

    /**
     * 初始化搜索 EditView
     */
    private void initSearchEditView() {
        mSearchEditView = (EditText) findViewById(R.id.message_search_container_edit);
        // Installs the character filter before any listener is attached.
        setEditTextInputSpeChat(mSearchEditView);
        mSearchEditView.setFocusable(true);
        mSearchEditView.setFocusableInTouchMode(true);
        mSearchEditView.setOnClickListener(this);
        mSearchEditView.addTextChangedListener(this);
        mSearchEditView.setOnFocusChangeListener(this);
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    //隐藏软键盘
                    AndroidUtil.hideKeyBoard(getContext(), v);
                }
                // Returning false leaves the default editor action handling in place after the
                // keyboard is hidden.
                return false;
            }
        });

    }

    /**
     * 设置录音权限请求所用的 PermissionHelper
     */
    public void setPermissionHelper(PermissionHelper mPermissionHelper) {
        this.mPermissionHelper = mPermissionHelper;
    }

    /**
     * 关闭文件夹弹出窗
     * 状态关闭当前窗返回true
     */
    public boolean closeSelectFolderView() {
        // Any state other than GONE counts as open, so INVISIBLE is also closed and reported as
        // true.
        if (mSelectFolderLayout.getVisibility() != View.GONE) {
            mSelectFolderLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void initSelectFolderView() {
        ActionBarTitle actionBarTitle = (ActionBarTitle) findViewById(R.id.actionbar_title);
        SkinManager.getInstance().setViewBackgroundColor(actionBarTitle, false);
        //左侧返回menu
        HeadIcon mLeftIcon = actionBarTitle.getLeftHeadIcon();
        // The back icon's click reaches onClick, whose actionbar_left_view branch hides the
        // overlay.
        mLeftIcon.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(mContext, mLeftIcon);
        SkinManager.getInstance().setImageViewResource(mLeftIcon.getImageView(), "pe_sdk_ic_actionbar_back");
        HeadIcon mRightIcon = actionBarTitle.getRightHeadIcon();
        mRightIcon.setOnClickListener(this);
        TextView subTitle = (TextView) findViewById(R.id.actionbar_sub_title_center);
        subTitle.setText("选择文件夹");
        SkinManager.getInstance().setTitleTextColor(subTitle, true);

        mSearchFolderList = new ArrayList<>();
        mSelectFolderLayout = findViewById(R.id.message_search_container_folder_layout);
        mSelectFolderListView = (ListView) findViewById(R.id.message_search_container_folder_list);
        mSelectFolderAdapter = new SelectFolderAdapter();
        mSelectFolderListView.setAdapter(mSelectFolderAdapter);
        mSelectFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a folder stores both the holder and its name, so a later
                // updateFolderList re-selects the same folder.
                mSearchFolder = mSelectFolderAdapter.getItem(position);
                mFolderName = mSearchFolder.name;
                mSearchFolderTextView.setText(mSearchFolder.displayName);
                mSelectFolderLayout.setVisibility(View.GONE);
                searchChange();
            }
        });

        // Fills the list once at setup; the folder click in onClick refreshes it again each time
        // the overlay opens.
        updateFolderList();
    }

    private void updateSelectHistoryData() {
        // The clear-record row is removed first so it is never counted, truncated or saved with
        // the real queries.
        mSearchHistoryList.remove(getContext().getResources().getString(R.string.pe_sdk_hint_clear_record));
        // Example: six queries [a, b, c, d, e, f] keep a to e, since new ones are inserted at
        // index 0 and the oldest drop off the end.
        if (mSearchHistoryList.size() > 5) {
            List<String> searchHistoryList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                searchHistoryList.add(mSearchHistoryList.get(i));
            }
            mSearchHistoryList.clear();
            mSearchHistoryList.addAll(searchHistoryList);
        } else if (mSearchHistoryList.isEmpty()) {
            // An empty list is refilled from settings, splitting on the same ", " separator that
            // List.toString puts between items.
            String searchHistory = SettingManager.getInstance().getSearchHistory();
            if (!TextUtils.isEmpty(searchHistory)) {
                List<String> searchHistoryList = Arrays.asList(searchHistory.split(", "));
                mSearchHistoryList.addAll(searchHistoryList);
            }
        }
        // List.toString gives "[a, b]", and stripping the brackets stores "a, b", which the split
        // above turns back into two entries.
        String searchHistory = mSearchHistoryList.toString().replace(", +", ",");
        searchHistory = searchHistory.replace("[", "").replace("]", ""); //去掉数组标识
        SettingManager.getInstance().setSearchHistory(searchHistory);
        if (!mSearchHistoryList.isEmpty()) {
            // Appended after saving, so the clear-record row never reaches the stored string.
            mSearchHistoryList.add(getContext().getResources().getString(R.string.pe_sdk_hint_clear_record));
        } else {
            // Only hidden here; afterTextChanged shows the list again once the field is empty and
            // the list has entries.
            mSearchHistoryListView.setVisibility(GONE);
        }
        mSearchHistoryListAdapter.notifyDataSetChanged();
    }

    private void addSelectHistory() {
        // Trimmed, so a query of only spaces is not recorded.
        String search = mSearchEditView.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            return;
        }
        // Removing any earlier copy before inserting at the front moves a repeated query to the
        // top instead of listing it twice.
        mSearchHistoryList.remove(search);
        mSearchHistoryList.add(0, search);
        // The update also strips the clear-record row, which is still in the list during the
        // insert, and then re-adds it at the end.
        updateSelectHistoryData();
    }

    /**
     * 更新活动的文件夹列表
     */
    private void updateFolderList() {
        mSearchFolderList.clear();
        MenuManager menuManager = MenuManager.getInstance(AppInfo.getApp());

        // Walks the account's menu folders in the TreeSet's order, so the picker lists them in
        // that order.
        TreeSet<MenuSelectMode> menuAllSelectList = menuManager.getMenuFolders(mAccount, null);
        Map<String, Folder> folderMap = menuManager.getAllFolderMap(mAccount);

        for (MenuSelectMode it : menuAllSelectList) {
            // Folders marked as not existing are left out of the picker.
            if (!it.isExist()) {
                continue;
            }
            FolderInfoHolder selectHolder = menuManager.getFolderInfoHolder2(mAccount, it, folderMap.get(it.getRealName()));
            if (selectHolder != null) {
                // By Java precedence, a holder is skipped when its name is Account.Chaozhou, or
                // when its name is Account.Bills and either no province name is known for the
                // account or its display name equals the reckoning mailbox string.
                if ((TextUtils.isEmpty(ProvinceManager.getInstance().getProvinceName(mAccount))
                        || selectHolder.displayName.equals(BaseApp.app.getString(R.string.pe_sdk_special_mailbox_name_reckoning)))
                        && selectHolder.name.equals(Account.Bills)
                        || selectHolder.name.equals(Account.Chaozhou)) {
                    continue;
                }
                mSearchFolderList.add(selectHolder);
            }
            // A skipped holder never reaches this check, so when nothing matches mFolderName,
            // mSearchFolder keeps its earlier value.
            if (selectHolder != null && selectHolder.name.equals(mFolderName)) {
                mSearchFolder = selectHolder;
            }
        }
        if (mSearchFolder != null) {
            mSearchFolderTextView.setText(mSearchFolder.displayName);
        }
        mSelectFolderAdapter.notifyDataSetChanged();
    }

    private void initSearchTypeView() {
        addSearchTypeView(SearchOperate.getShowSearchType());
        // The listener is attached before the first button is checked, so the initial check
        // already sets mSearchType.
        mSearchGroupView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton childAt = (RadioButton) group.getChildAt(i);
                    if (childAt.getId() == checkedId) {
                        // Each button carries its SearchType as its tag, set in addSearchTypeView.
                        mSearchType = (SearchType) childAt.getTag();
                    }
                }
                clearFocus();
                searchChange();
            }
        });
        if (mSearchGroupView.getChildCount() > 0) {
            ((RadioButton) mSearchGroupView.getChildAt(0)).setChecked(true);
        }
        SkinManager.getInstance().setRadioButtonBackground(mSearchGroupView);
    }

    private void addSearchTypeView(SearchType... searchTypes) {
        for (int i = 0; i < searchTypes.length; i++) {
            SearchType searchType = searchTypes[i];
            RadioButton radioButton = new RadioButton(mContext);
            // Width MATCH_PARENT with weight 1 makes the buttons share the group's width equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setTextColor(getResources().getColorStateList(R.color.pe_sdk_selector_search_radiobutton_textcolor));
            radioButton.setTextSize(15);
            radioButton.setPadding(0, 10, 0, 10);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setButtonDrawable(null);
            // On SDK 19 and below the superclass field mButtonDrawable is also nulled by
            // reflection; if that fails, the exception is printed and the button is still added.
            if (Build.VERSION.SDK_INT <= 19) {
                try {
                    Field buttonField = radioButton.getClass().getSuperclass().getDeclaredField("mButtonDrawable");
                    buttonField.setAccessible(true);
                    buttonField.set(radioButton, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            radioButton.setText(searchType.getTypeName());
            radioButton.setTag(searchType);
            // Ids start at 1, not 0, and the checked-change listener uses them to find the clicked
            // button's type.
            radioButton.setId(i + 1);
            radioButton.setOnClickListener(new OnClickListener() {
                // Holds the uptime of the last five clicks on this button, oldest at index 0.
                long[] mHits = new long[5];

                @Override
                public void onClick(View v) {
                    // 500ms 内连续点击 5 次时显示最近一次搜索请求（仅开发模式）
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    // Example: clicks at 1000, 1100, 1200, 1300 and 1400 ms leave mHits[0] at
                    // 1000, which is at least 1400 minus 500, so the dialog is built; the zeros at
                    // the start mean fewer than five clicks never pass.
                    if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                        DialogCommon dialogCommon = new DialogCommon(mContext);
                        String searchRequest = SearchHttpManager.getInstance().getSearchRequest();
                        dialogCommon.setMessage(searchRequest);
                        dialogCommon.setRightButtonTextColor(R.color.pe_sdk_selector_actionbar_textcolor_gray);
                        dialogCommon.setRightButtonText(mContext.getString(R.string.pe_sdk_tag_cancel));
                        dialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                            @Override
                            public void ClickRight() {
                                dialogCommon.dismiss();
                            }

                            @Override
                            public void ClickLeft() {

                            }

                            @Override
                            public void ClickMid() {

                            }
                        });
                        dialogCommon.getMessageView().setMovementMethod(new ScrollingMovementMethod());
                        // The dialog is built on every burst, but shown only when a request string
                        // exists and the build is in develop mode.
                        if (!TextUtils.isEmpty(searchRequest) && DevConfig.DEVELOP) {
                            dialogCommon.show();
                        }
                    }
                }
            });
            mSearchGroupView.addView(radioButton);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
            // Weight 1 is set again on the params held by the button after it is added.
            layoutParams2.weight = 1;
            radioButton.setLayoutParams(layoutParams2);
        }
    }

    private void searchChange() {
        // Combines the current type, key and folder; when the result is null or has no folder, the
        // listener is not told.
        SearchOperate searchOperate = SearchOperate.getSearchOperate(mAccount, mSearchType, mSearchKey, mSearchFolder);
        if (searchOperate != null && searchOperate.getSearchFolder() != null) {
            if (mOnSearchListener != null) {
                mOnSearchListener.onSearchChange(searchOperate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While the folder overlay is up, only the back icon is handled, so taps on controls under
        // it do nothing.
        if (mSelectFolderLayout.getVisibility() == View.VISIBLE && v.getId() != R.id.actionbar_left_view) {
            return;
        }
        int i = v.getId();
        if (i == R.id.message_search_container_folder) {
            if (mOnSearchListener != null) {
                // The listener hears about the folder change before the overlay opens and the list
                // is rebuilt.
                mOnSearchListener.onFoldeChange();
            }
            clearFocus();
            mSelectFolderLayout.setVisibility(View.VISIBLE);
            updateFolderList();
            AndroidUtil.hideKeyBoard(getContext(), mSearchFolderTextView);
        } else if (i == R.id.message_search_container_input_delete) {
            // The current text is saved to history before being cleared; the empty text then makes
            // afterTextChanged show the history list.
            addSelectHistory();
            mSearchEditView.setText("");
            AndroidUtil.hideKeyBoard(getContext(), mSearchCancleView);
        } else if (i == R.id.message_search_container_voice) {
            clearFocus();
            // clearFocus still runs on a rapid second tap; only the permission request is skipped.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            AndroidUtil.hideKeyBoard(getContext(), mSearchVoiceView);
            // The cast needs this view to be hosted directly in an Activity context; the request
            // reports back through the speech callbacks below.
            LingxiManager.requestRecordPermission(mPermissionHelper, this, (Activity) getContext());
        } else if (i == R.id.message_search_container_cancle) {
            // A focused field is only unfocused here, while an unfocused field with text records
            // it directly.
            if (mSearchEditView.isFocused()) {
                clearFocus();
            } else if (!TextUtils.isEmpty(mSearchEditView.getText())) {
                addSelectHistory();
            }
            if (mOnSearchListener != null) {
                mOnSearchListener.onSearchCancle();
            }
            AndroidUtil.hideKeyBoard(getContext(), mSearchCancleView);
        } else if (i == R.id.message_search_container_edit) {
            // clearFocus leaves the field non-focusable, so focusability is turned back on before
            // asking for focus.
            mSearchEditView.setFocusable(true);
            mSearchEditView.setFocusableInTouchMode(true);
            mSearchEditView.requestFocus();
            AndroidUtil.showKeyBoard(mSearchEditView, mContext);
        } else if (i == R.id.actionbar_left_view) {
            mSelectFolderLayout.setVisibility(View.GONE);
        } else if (i == R.id.actionbar_right_view) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s; both hold the same text here.
        String searchKey = mSearchEditView.getText().toString();
        if (!TextUtils.isEmpty(searchKey)) {
            //去除括号
            searchKey = searchKey.replace("(", "");
            searchKey = searchKey.replace(")", "");
        }
        mSearchKey = searchKey;

        // An empty key shows the history list when it has entries and hides the clear button; any
        // text does the opposite.
        if (TextUtils.isEmpty(mSearchKey)) {
            if (mSearchHistoryList != null && !mSearchHistoryList.isEmpty()) {
                mSearchHistoryListView.setVisibility(VISIBLE);
            } else {
                mSearchHistoryListView.setVisibility(GONE);
            }
            mSearchInputDeleteView.setVisibility(GONE);
        } else {
            mSearchHistoryListView.setVisibility(GONE);
            mSearchInputDeleteView.setVisibility(VISIBLE);
        }
        searchChange();
    }

    /**
     * 系统键盘输入限制
     */
    public void setEditTextInputSpeChat(EditText mEtSearch) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                //过滤特殊字符和表情
                if (Pattern.compile("[" +
                        "`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]")
                        .matcher(source.toString()).find() || isEmoji(source.toString())) {
                    return "";
                }
                // Returning null accepts the source as typed.
                return null;
            }
        };
        // setFilters replaces the field's filter array, so any filters set earlier, such as from
        // layout attributes, no longer apply.
        mEtSearch.setFilters(new InputFilter[] { filter });
    }

    /**
     * 判断是否是Emoji
     *
     * @param content 需要判断的内容
     * @return 是否是Emoji
     */
    public boolean isEmoji(String content) {
        // Matches any code unit in the listed ranges; the pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        return pattern.matcher(content).find();
    }

    class SelectFolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSearchFolderList.size();
        }

        @Override
        public FolderInfoHolder getItem(int position) {
            return mSearchFolderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position; convertView is not reused.
            View itemView = View.inflate(mContext, R.layout.pe_sdk_jzh_menu_folder_item, null);
            FolderInfoHolder selectHolder = getItem(position);
            TextView title = (TextView) itemView.findViewById(R.id.menu_folder_item_title);
            FontSizes.getInstance().setViewTextSize(title, 15.0F);
            title.setText(selectHolder.displayName);
            TextView count = (TextView) itemView.findViewById(R.id.menu_folder_item_count);
            count.setVisibility(View.GONE);
            ImageView icon = (ImageView) itemView.findViewById(R.id.menu_folder_item_icon);
            // For a name like "xrm_12", the text after the prefix is parsed as id 12 and its
            // stored color tints the folder icon; a non-numeric remainder throws
            // NumberFormatException, and an unparsable color makes Color.parseColor throw.
            if (selectHolder.name.indexOf("xrm_") >= 0) {
                int xrmId = Integer.parseInt(selectHolder.name.replace("xrm_", "").trim());
                String xrmColor = ExtraFolderStore.getInstance(mContext).getxrmColorFromId(selectHolder.folder.getAccount(),
                        xrmId);
                icon.setImageBitmap(BitmapUtil.getColorBitmap(R.drawable.pe_sdk_ic_folder_xrm, Color.parseColor(xrmColor)));
            } else {
                SkinManager.getInstance().setImageViewResource(icon, selectHolder.drawableId1, true);
            }
            icon.setSelected(true);
            ImageView image = (ImageView) itemView.findViewById(R.id.menu_folder_item_image);
            image.setVisibility(View.GONE);
            ImageView check = (ImageView) itemView.findViewById(R.id.menu_folder_item_check);
            check.setVisibility(View.GONE);
            DrawableUtil.setListViewGeneralSelector(mContext, itemView);
            return itemView;
        }
    }

    class SearchHistoryListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSearchHistoryList.size();
        }

        @Override
        public String getItem(int position) {
            return mSearchHistoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = View.inflate(mContext, R.layout.pe_sdk_message_search_history_item, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.message_search_history_item_icon);
            // Every row but the last shows the history icon; the last row is the clear-record
            // entry and gets the delete icon.
            if (position < getCount() - 1) {
                imageView.setImageResource(R.drawable.pe_sdk_selector_search_history);
            } else {
                imageView.setImageResource(R.drawable.pe_sdk_selector_compose_deleted);
            }
            TextView title = (TextView) itemView.findViewById(R.id.message_search_history_item_text);
            title.setText(getItem(position));
            DrawableUtil.setListViewGeneralSelector(mContext, itemView);
            return itemView;
        }
    }

    public OnSearchListener getOnSearchListener() {
        return mOnSearchListener;
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        mOnSearchListener = onSearchListener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus on the edit field does nothing; the field losing focus, or the folder
        // label gaining or losing it, records the query and notifies the listener.
        if (hasFocus && view.getId() == mSearchEditView.getId()) {
            return;
        }
        addSelectHistory();
        if (mOnSearchListener != null) {
            mOnSearchListener.onFocusChange();
        }
    }

    @Override
    public void onSpeechRecognizerSuccess(String content) {
        if(!TextUtils.isEmpty(content)) {
            // Appending goes through the field's filters and triggers afterTextChanged, so
            // recognized text starts a search like typed text.
            mSearchEditView.append(content);
            mSearchEditView.setSelection(mSearchEditView.getText().toString().length());
            mSearchEditView.requestFocus();
        }
    }

    @Override
    public void onInitFailed() {

    }

    @Override
    public void clearFocus() {
        if (mSearchEditView != null) {
            mSearchEditView.setFocusable(false);
            AndroidUtil.hideKeyBoard(getContext(), mSearchEditView);
        }
    }

    /**
     * 延迟让搜索输入框获得焦点并弹出输入法
     */
    public void viewRequestFocus() {
        // The 333 ms delay leaves time for the view to be laid out and attached before focus and
        // the keyboard are requested.
        BaseApp.mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mSearchEditView != null) {
                    mSearchEditView.setFocusable(true);
                    mSearchEditView.setFocusableInTouchMode(true);
                    mSearchEditView.requestFocus();
                    AndroidUtil.showKeyBoard(mSearchEditView, mContext);
                }
            }
        }, 333);
    }

    public boolean isShowSearchHistoryView() {
        return mSearchHistoryListView != null && mSearchHistoryListView.getVisibility() == VISIBLE;
    }

    /**
     * Sets the wanted folder by name and rebuilds the list, which selects the matching holder and
     * updates the label.
     */
    public void setFolder(String foldername) {
        mFolderName = foldername;
        updateFolderList();
    }

    public String getFolder() {
        return mFolderName;
    }
}
