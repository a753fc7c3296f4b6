/*
 * Runs a search screen where the user types a keyword, or accepts the hint passed in from the
 * bookstore, and submits it with the keyboard search action or the search button. A submitted
 * keyword becomes a result-page URL. That page is opened 300 ms later through mGetInfoHandler,
 * which also records the search in history. History lives in the "history_strs" preferences as
 * JSON and is reloaded on every resume into a list under a header view, newest first. Tapping an
 * entry reruns the keyword search or opens its stored URL. The keyword field is shared: the text
 * watcher, list taps and submits all write it, and skipToPage reads it when saving history.
 */
package com.obletec.sdk.web.websearch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionUtils;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.WebBaseActivity;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.websearch.util.WebSearchUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own click listener; onClick dispatches on the view id of the search box,
 * clear, back, clear-history and search buttons.
 */
public class WebSearchActivity extends WebBaseActivity implements View.OnClickListener {
    private final String TAG = "WebSearchActivity";
    private RecyclerView mHotSearchLayout;
    private RelativeLayout web_search_layout;
    private RelativeLayout history_hot_layout;
    private RelativeLayout web_search_edit;
    private RelativeLayout history_title;
    private ImageButton btn_cancel;
    private ImageButton btn_history_clear;
    private Button btn_search_txt;
    private EditText edit_search;
    /**
     * Current search text; kept in sync by the text watcher and overwritten by history taps and
     * submits, and read by skipToPage when it saves history.
     */
    private String keyword = "";
    private ListView mListview;
    /**
     * Sent as the st parameter of every search URL built in startUrlSearch.
     */
    private String choice_num = "6";
    private XML mXml;
    private ImageButton btn_backarrow;
    private View headerView;
    private final String hotWordBIPoint = "19";
    /**
     * Appended as srsc when a history entry is opened.
     */
    private final String historyBIPoint = "20";
    private String Voicetext;
    /**
     * Appended as srsc for searches that use the bookstore default word or default URL.
     */
    private final String uesConfigBIPoint = "22";
    /**
     * Message code that mGetInfoHandler acts on; any other code is ignored.
     */
    private final int START_SEARCH = 777;
    private SimpleAdapter simpleAdapter = null;
    private Boolean IsFirstIn = false;
    /**
     * 判断是否从书城进入
     */
    private boolean mIsFromBookstore;
    /**
     * 判断是否从听书条目进入
     */
    private boolean mIsFromListening;

    /**
     * 书城传过来的搜索关键词
     */
    private String mDefaultText = "";
    /**
     * 书城传过来的搜索url
     */
    private String mDefaultUrl = "";
    /**
     * 书城传过来的搜索类型
     */
    private String mDefaultType = "";

    private int tips_count;

    private View mContentView;
    /**
     * Rows backing the history adapter; row i of the ListView shows entry i - 1 because the header
     * occupies position 0. Set to null in onDestroy.
     */
    ArrayList<Map<String, Object>> mSearchUrlList = new ArrayList<Map<String, Object>>();

    private ListView tipsListsview;
    private TextView his_line;
    private TextView noContent;


    private int mSoftBoradHeight = 0;
    private long mCurrentTime = 0;

    /**
     * 书城传过来的频道
     */
    private String extraUrl;

    private String searchUrl;

    private boolean hasBookshelfResult = false;

    private String mUpdateTime;

    private String mSid;
    public PopupWindow mpopwindow;

    private static final int MOVE_CANCEL_DIS = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_web_search_layout);
        // Set before getIntentData so that a bookstore launch can replace the default hint text.
        mDefaultText = getString(R.string.no_search_text);
        getIntentData();//获取intent数据
        initView();
        // Message 0 makes the history/hot area visible 700 ms after creation.
        mAnimationDelay.sendEmptyMessageDelayed(0, 700);
        NLog.e(TAG, "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history on every resume, so searches saved while the result page was open appear
        // on return.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearchUrlList != null) {
            mSearchUrlList.clear();
            mSearchUrlList = null;
        }
    }

    /**
     * 获取intent数据
     */
    private void getIntentData() {

        Intent intent = getIntent();
        // The channel extra is normalised: missing or empty becomes "0", "6" becomes "2", and
        // every other value, including "1", passes through unchanged. For example "6" is sent as
        // it=2 in search URLs.
        extraUrl = intent.getStringExtra("channel");
        mIsFromBookstore = intent.getBooleanExtra("fromBookstoreSearch", false);
        mIsFromListening = intent.getBooleanExtra("from_listening", false);
        if (StringUtil.isNullOrEmpty(extraUrl)) {
            extraUrl = "0";
        } else {
            if ("6".equals(extraUrl)) {
                extraUrl = "2";
            } else if ("1".equals(extraUrl)) {
                extraUrl = "1";
            }
        }
        // The default word, URL and type come only from a bookstore launch; absent extras leave
        // them null, which the later null-or-empty checks tolerate.
        if (mIsFromBookstore) {
            mDefaultText = intent.getStringExtra("bookstore_default_search_word");
            mDefaultUrl = intent.getStringExtra("bookstore_default_search_url");
            mDefaultType = intent.getStringExtra("bookstore_default_search_type");
        }
        Voicetext = intent.getStringExtra("VoiceText");
    }


    private void initView() {
        mContentView = findViewById(R.id.search_content_layout);
        // Inflated without a parent so it can be added to the ListView as a non-selectable header.
        headerView = getLayoutInflater().inflate(R.layout.mg_read_sdk_web_history_layout, null);

        web_search_layout = findViewById(R.id.web_search_layout);
        web_search_edit = findViewById(R.id.web_search_edit);
        history_hot_layout = findViewById(R.id.history_hot_alllayout);
        history_title = headerView.findViewById(R.id.history_record_relayout);
        edit_search = findViewById(R.id.etSearch);
        btn_history_clear = headerView.findViewById(R.id.history_record_clear);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_search_txt = findViewById(R.id.btn_search_txt);
        btn_backarrow = findViewById(R.id.web_back_arrowhead);
        edit_search.setCursorVisible(true);
        edit_search.setFocusable(true);
        edit_search.addTextChangedListener(searchEditTextChangeListener);
        edit_search.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_search_txt.setOnClickListener(this);
        btn_backarrow.setOnClickListener(this);
        btn_history_clear.setOnClickListener(this);
        // The bookstore word appears only as a hint; submitting an empty box then searches for the
        // hint.
        if (mIsFromBookstore && !StringUtil.isNullOrEmpty(mDefaultText)) {
            edit_search.setHint(mDefaultText);
        }

        mListview = (ListView) findViewById(R.id.history_list);
        // add headerView before setAdapter
        mListview.addHeaderView(headerView, null, false);
        // simpleAdapter is still null here; getSearchHistory creates and sets the real adapter.
        mListview.setAdapter(simpleAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyType;
                String url;
                //第0项是headerView
                if (position == 0) {
                    return;
                }

                // Position 3 in the ListView reads mSearchUrlList entry 2, since the header takes
                // position 0.
                Map<String, Object> map = mSearchUrlList.get(position - 1);//-1,itemPosition1从0开始
                // Missing map values fall back to empty strings; keyType was stored as an Integer,
                // so toString yields e.g. "0".
                if (map.get("keyType") == null) {
                    keyType = "";
                } else {
                    keyType = map.get("keyType").toString();
                }
                if (map.get("url") == null) {
                    url = "";
                } else {
                    url = map.get("url").toString();
                }

                if (map.get("keyword") == null) {
                    keyword = "";
                } else {
                    keyword = map.get("keyword").toString();
                }

                // Type 0 is a plain keyword and is searched again; any other type opens its stored
                // URL in CommonWebPage with srsc 20.
                if ("0".equals(keyType)) {
                    startUrlSearch(keyword, historyBIPoint, null, false, url, null);
                } else {

                    skipToPage(keyType, url, historyBIPoint, false);
                }
                UemStatistics.onSearchEvent(keyword, null, null);
            }
        });
        /**
         * 当滑动ListView的时候关闭系统键盘
         */
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change hides the cursor and the soft keyboard.
                edit_search.setCursorVisible(false);

                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so non-search actions are consumed without
                // effect.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = edit_search.getText().toString();
                    if (mIsFromBookstore && !StringUtil.isNullOrEmpty(mDefaultText) && StringUtil.isNullOrEmpty(keyword)) { // 搜索框里是书城传进来的值
                        // An empty box with a bookstore hint searches for the hint text itself.
                        keyword = edit_search.getHint().toString();
                        if (TextUtils.isEmpty(keyword)) {
                            ToastUtil.showMessage(getApplicationContext(),
                                    getString(R.string.no_search_text));
                            return true;
                        }

                        // Type "1" runs a normal search with a fresh SID and srsc 22; type "2"
                        // opens the default URL directly and saves the word as a type 0 entry with
                        // an empty URL; any other type does nothing.
                        if ("1".equals(mDefaultType)) {
                            String sid = WebSearchUtil.generateSID();
                            startUrlSearch(keyword, uesConfigBIPoint, sid, false, null, null);
                            UemStatistics.onSearchEvent(keyword, "1", sid);
                        } else if ("2".equals(mDefaultType)) {
                            startCommonWebPage(mDefaultUrl);
                            WebSearchUtil.saveSearchHis(WebSearchActivity.this, keyword, "0", "");
                            UemStatistics.onSearchEvent(keyword, null, null);
                        }
                    } else { // 书城情况下直接输入
                        // Direct input: a non-empty keyword is searched with a new SID and no
                        // srsc, and an empty one shows a toast.
                        if (!StringUtil.isNullOrEmpty(keyword)) {
                            String sid = WebSearchUtil.generateSID();
                            startUrlSearch(keyword, null, sid, false, null, null);
                            UemStatistics.onSearchEvent(keyword, "1", sid);
                        } else {
                            ToastUtil.showMessage(getApplicationContext(),
                                    getString(R.string.no_search_text));
                        }
                    }
                }
                return true;
            }
        });
    }

    private void startCommonWebPage(String defaultUrl) {
        String url = defaultUrl;
        if (url.contains("?")) {
            url = url + "&srsc=" + uesConfigBIPoint;
        } else {
            url = url + "?srsc=" + uesConfigBIPoint;
        }
        Intent intent = new Intent(this, CommonWebPage.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    private TextWatcher searchEditTextChangeListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps keyword equal to the box text; an empty box restores the default hint and
            // hides the clear button, non-empty text removes the hint and shows it.
            if (edit_search != null) {
                keyword = edit_search.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    edit_search.setHint(mDefaultText);
                    edit_search.setHint(mDefaultText);
                    btn_cancel.setVisibility(View.GONE);
                    keyword = "";
                } else {
                    edit_search.setHint("");
                    edit_search.setHint("");
                    btn_cancel.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Message 0 shows the history area, 1 hides or toggles the keyboard, 2 hides it; any exception
     * from the views or InputMethodManager is caught and logged.
     */
    private Handler mAnimationDelay = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Guards against a message arriving before the field is assigned.
            if (mAnimationDelay == null) {
                return;
            }
            try {
                switch (msg.what) {
                    case 0: // 显示历史/热搜区域
                        history_hot_layout.setVisibility(View.VISIBLE);
                        break;
                    case 1: // 打开输入法
                        // Within 5 seconds of mCurrentTime the keyboard is hidden; otherwise it is
                        // toggled, but only if storage permission is granted.
                        if (System.currentTimeMillis() - mCurrentTime < 5 * 1000) {
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_search.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                        } else {
                            if (PermissionUtils.checkStoragePermission(WebSearchActivity.this)) {
                                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        break;
                    case 2: // 关闭输入法
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_search.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                NLog.e("websearchactivity", "InputMethodManager fail");
            }
        }

        ;
    };

    /**
     * Called from onResume; reloads history and restores the cursor hidden by scrolling.
     */
    private void refresh() {
        getSearchHistory();
        if (edit_search != null) {
            edit_search.setCursorVisible(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.etSearch) {
            edit_search.setFocusable(true);
            edit_search.setCursorVisible(true);
        } else if (v.getId() == R.id.btn_cancel) {
            // Setting empty text also fires the text watcher, which restores the hint.
            edit_search.setText("");
            if (StringUtil.isNullOrEmpty(edit_search.getText().toString())) {
                btn_cancel.setVisibility(View.GONE);
            } else {
                btn_cancel.setVisibility(View.VISIBLE);
            }
            keyword = "";
        } else if (v.getId() == R.id.web_back_arrowhead) {
            // The keyboard is hidden 150 ms after finishing, through message 2.
            finish();
            mAnimationDelay.sendEmptyMessageDelayed(2, 150);
        } else if (v.getId() == R.id.history_record_clear) {
            // Clears the whole "history_strs" file, then empties the rows, refreshes the adapter
            // and hides the history title.
            getSharedPreferences("history_strs", Context.MODE_PRIVATE).edit().clear().commit();
            if (mSearchUrlList != null) {
                mSearchUrlList.clear();
            }
            if (simpleAdapter != null) {
                simpleAdapter.notifyDataSetChanged();
            }
            sethistoryVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_search_txt) {
            // Same decision as the keyboard search action, with the literal "22" equal to
            // uesConfigBIPoint.
            keyword = edit_search.getText().toString();
            if (mIsFromBookstore && !StringUtil.isNullOrEmpty(mDefaultText) && StringUtil.isNullOrEmpty(keyword)) { // 搜索框里是书城传进来的值
                keyword = edit_search.getHint().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showMessage(getApplicationContext(),
                            getString(R.string.no_search_text));
                    return;
                }

                if ("1".equals(mDefaultType)) {
                    String sid = WebSearchUtil.generateSID();
                    startUrlSearch(keyword, "22", sid, false, null, null);
                    UemStatistics.onSearchEvent(keyword, "1", sid);
                } else if ("2".equals(mDefaultType)) {
                    startCommonWebPage(mDefaultUrl);
                    WebSearchUtil.saveSearchHis(this, keyword, "0", "");
                    UemStatistics.onSearchEvent(keyword, null, null);
                }
            } else { // 书城情况下直接输入
                if (!StringUtil.isNullOrEmpty(keyword)) {
                    String sid = WebSearchUtil.generateSID();
                    startUrlSearch(keyword, null, sid, false, null, null);
                    UemStatistics.onSearchEvent(keyword, "1", sid);
                } else {
                    ToastUtil.showMessage(getApplicationContext(),
                            getString(R.string.no_search_text));
                }
            }
        }
    }


    /**
     * 获取搜索历史
     */
    private void getSearchHistory() {
        // Expected format: a JSON object whose "commonSearchHistory" array holds objects with
        // "keyword", optional "keyType" (default 0) and optional "url".
        SharedPreferences history = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
        String historyStr = history.getString("history", "");
        JSONObject str = null;
        JSONArray commonSearchHistory = null;
        Map<String, Object> map = null;
        // With no stored history only the title is hidden; the current rows are left as they are.
        if (StringUtil.isNullOrEmpty(historyStr)) {
            sethistoryVisibility(View.GONE);
            return;
        }
        try {
            // If parsing fails str stays null; the following calls then throw and are caught, so
            // the rows and title keep their previous state.
            str = new JSONObject(historyStr);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            commonSearchHistory = str.getJSONArray("commonSearchHistory");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            int count = commonSearchHistory.length();
            if (count == 0) {
                sethistoryVisibility(View.GONE);
            } else {
                sethistoryVisibility(View.VISIBLE);
                mSearchUrlList.clear();
                // Walks the array backwards so the last stored search is shown first: stored [a,
                // b, c] is listed c, b, a.
                for (int i = count - 1; i >= 0; i--) {
                    JSONObject obj = commonSearchHistory.getJSONObject(i);
                    map = new HashMap<String, Object>();
                    int keyType = Integer.parseInt("0");
                    if (obj.has("keyType"))
                        keyType = obj.getInt("keyType");
                    // The type label is shown next to the keyword in the row.
                    String image = getImageBykeyType(keyType);
                    map.put("keyType", keyType);
                    map.put("keyword", obj.getString("keyword"));
                    map.put("imgType", image);
                    if (obj.has("url"))
                        map.put("url", obj.getString("url"));
                    mSearchUrlList.add(map);
                }
                // A new adapter is built on each load, binding keyword to the name view and
                // imgType to the type view.
                simpleAdapter = new SimpleAdapter(this, mSearchUrlList,
                        R.layout.mg_read_sdk_web_search_item,
                        new String[]{"keyword", "imgType"}, new int[]{
                        R.id.hotsuggest_searchname, R.id.hotsuggest_searchtype});
                mListview.setEnabled(true);
                mListview.setAdapter(simpleAdapter);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps keyType codes to label strings; 0 and any code without a case, such as 5, give an empty
     * label.
     */
    private String getImageBykeyType(int keyType) {
        switch (keyType) {
            case 0:
                return "";
            case 1:
                return getString(R.string.mg_read_sdk_web_search_type_author);
            case 2:
                return getString(R.string.mg_read_sdk_web_search_type_classify);
            case 3:
                return getString(R.string.mg_read_sdk_web_search_type_labled);
            case 4:
                return getString(R.string.mg_read_sdk_web_search_type_role);
            case 6:
                return getString(R.string.mg_read_sdk_web_search_type_book);
            case 7:
                return getString(R.string.mg_read_sdk_web_search_type_listening);
            case 8:
                return getString(R.string.mg_read_sdk_web_search_type_cartoon);
            case 9:
                return getString(R.string.mg_read_sdk_web_search_type_url);
            case 66:
                return getString(R.string.mg_read_sdk_web_search_type_anchor);
            default:
                return "";
        }
    }

    /**
     * 如果被搜索的内容是链接地址，则直接跳转
     *
     * @param keyword
     * @param url
     */
    private void startUrlSearch(String keyword, String srsc, String sid, boolean which, String url, String searchtype) {
        // An empty or null keyword does nothing: no page opens and no history is saved.
        if (StringUtil.isNullOrEmpty(keyword)) {
            return;
        }
        String tempUrl = "";
        try {
            // A URL is built only when none is given; a given URL is used unchanged and the
            // keyboard is left as is.
            if (TextUtils.isEmpty(url)) {
                // Listening launches or searchtype "5" select tab 2 and remember result page
                // position "2"; all else uses tab 1. For keyword "a b" and channel "0": SEARCHURL
                // + "&kw=a+b&ot=1&it=0&st=6&vt=3&tab=1".
                if (mIsFromListening || "5".equals(searchtype)) {
                    searchUrl = BUrlUtil.SEARCHURL + "&kw=" + URLEncoder.encode(keyword, "UTF-8") + "&ot=1&it=" + extraUrl + "&st=" + choice_num + "&vt=3" + "&tab=2";
                    MgReadSdkPreference.setWebSearchResultPagePosition("2");
                } else {
                    searchUrl = BUrlUtil.SEARCHURL + "&kw=" + URLEncoder.encode(keyword, "UTF-8") + "&ot=1&it=" + extraUrl + "&st=" + choice_num + "&vt=3" + "&tab=1";
                    MgReadSdkPreference.setWebSearchResultPagePosition("1");
                }
                url = searchUrl;
                // Optional parameters are appended in the order srsc, sid, then searchType=2; the
                // log line shows searchUrl without them.
                if (!TextUtils.isEmpty(srsc)) {
                    tempUrl = searchUrl + "&srsc=" + srsc;
                } else {
                    tempUrl = url;
                }
                if (!TextUtils.isEmpty(sid)) {
                    tempUrl = tempUrl + "&sid=" + sid;
                }

                if (which) {
                    tempUrl = tempUrl + "&searchType=2";
                }
                url = tempUrl;
                NLog.d(TAG, "startUrlSearch url: " + searchUrl);

                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_search.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        } catch (UnsupportedEncodingException e) {
            // On failure url takes whatever tempUrl held, the empty string if the failure happened
            // before it was built.
            url = tempUrl;
            e.printStackTrace();
        } catch (Exception e) {
            url = tempUrl;
            e.printStackTrace();
        }

        Intent intent = new Intent(WebSearchActivity.this, WebSearchResultPage.class);
        intent.putExtra("Keyword", keyword);
        intent.putExtra("channel", extraUrl);
        intent.putExtra("URL", url);

        // The result page is started 300 ms later by mGetInfoHandler, which saves history only
        // after startActivity.
        Message mgetinfohandler = mGetInfoHandler.obtainMessage();
        mgetinfohandler.obj = intent;
        mgetinfohandler.what = START_SEARCH;

        mGetInfoHandler.sendMessageDelayed(mgetinfohandler, 300);
    }

    /**
     * 前往二级页
     *
     * @param type
     * @param url
     * @param s
     */
    private void skipToPage(String type, String url, String s, boolean hasSid) {
        // Opens a second-level web page for a typed history entry and re-saves that entry.
        Intent intent = new Intent(WebSearchActivity.this, CommonWebPage.class);
        String tempUrl = url;
        // srsc is added with "?" or "&" depending on whether url already has a query; url must be
        // non-null here.
        if (!TextUtils.isEmpty(s)) {
            if (url.contains("?")) {
                tempUrl = url + "&srsc=" + s;
            } else {
                tempUrl = url + "?srsc=" + s;
            }
        }
        if (hasSid && !TextUtils.isEmpty(mSid)) {
            if (url.contains("?")) {
                tempUrl = url + "&sid=" + mSid;
            } else {
                tempUrl = url + "?sid=" + mSid;
            }
        }
        intent.putExtra("URL", tempUrl);
        startActivity(intent);

        // History keeps the stored url without srsc, together with the current keyword field and
        // the entry's type.
        WebSearchUtil.saveSearchHis(WebSearchActivity.this, keyword, type, url);
    }

    /**
     * Runs START_SEARCH messages: starts the Intent carried in obj, then records its keyword with
     * type "0" and the full URL including srsc and sid.
     */
    private Handler mGetInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == START_SEARCH) {
                if (msg.obj != null && msg.obj instanceof Intent) {
                    Intent intent = (Intent) msg.obj;
                    WebSearchActivity.this.startActivity(intent);

                    WebSearchUtil.saveSearchHis(WebSearchActivity.this, intent.getStringExtra("Keyword"), "0", intent.getStringExtra("URL"));
                }
            }
        }
    };

    /**
     * Null-checked because the title lives in the header view and this can run before initView.
     */
    private void sethistoryVisibility(int visibility) {
        if (history_title != null) {
            history_title.setVisibility(visibility);
        }
    }
}
