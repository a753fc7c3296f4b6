/*
 * Shows the detail screen for one phone number or one contact, and rebuilds it from the launching
 * Intent on every resume. init runs initData, initView, initViewData and initListener in that
 * order, because filling the views reads mStrangerNum, mContactId, mAllNumCallList and
 * mShowPageType, which initData computes first. initData resolves a contact id, collects every
 * number of that contact (or the single stranger number), and getCallRecord gathers their call
 * records filtered by a tag taken from the origin number's prefix. When the page type is 1, the
 * layout shows either a stranger panel with the call-log list or a contact panel that embeds a
 * lazily built ContactInfoView. Taps dial or message the first stored number, and a long press
 * copies the shown number.
 */
package com.cmic.numberportable.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmic.numberportable.R;
import com.cmic.numberportable.adapter.CallDetailAdapter;
import com.cmic.numberportable.adapter.CalledListAdapter;
import com.cmic.numberportable.bean.ContactContent;
import com.cmic.numberportable.bean.ContactInfo;
import com.cmic.numberportable.bean.ContactSmart;
import com.cmic.numberportable.bean.DialRecordData;
import com.cmic.numberportable.bean.FuHaoBean;
import com.cmic.numberportable.dialog.DialogFactory;
import com.cmic.numberportable.dialog.DialogGuide;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.ContactInfoProvider;
import com.cmic.numberportable.provider.ContactProvider;
import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.resolver.ContactContentResolver;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;
import com.cmic.numberportable.sdk.HdhMainActivity;
import com.cmic.numberportable.ui.component.ContactInfoView;
import com.cmic.numberportable.ui.component.ContactPopupWindow;
import com.cmic.numberportable.ui.component.TitleBar;
import com.cmic.numberportable.utils.BuriedPoint;
import com.cmic.numberportable.utils.CallDetailUtil;
import com.cmic.numberportable.utils.CallPhone;
import com.cmic.numberportable.utils.CallPhoneUtils;
import com.cmic.numberportable.utils.CallRecordManager1;
import com.cmic.numberportable.utils.ContactNameUtil;
import com.cmic.numberportable.utils.ContactOperate;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.StringUtils;
import com.cmic.numberportable.utils.ToastUtil;
import com.isoft.contactmanager.FindBelongTo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class CallDetailActivity extends BaseActivity {
    private static final String TAG = "CallDetailActivity";
    private TitleBar mTitleBar;
    // 相关联信息，查询通话记录
    private String[] mStrangerNum;
    /**
     * Raw number from the "originNumber" extra. getCallRecord reads its prefix to choose the
     * record tag, and a leading '-' makes the stranger row show the fixed unknown-number label.
     */
    public String mOriginNumber;
    public String mCallName;
    public String mGroupIds = "";
    /**
     * Caller tag from the "call_detail_from" extra. initGroupButtonState compares it with
     * CalledListAdapter's simple name to pick the title, so it must be non-null by then.
     */
    private String from;
    /**
     * Recreated empty in each initData, filled by getCallRecord, then handed to a new
     * CallDetailAdapter in initViewData.
     */
    private ArrayList<DialRecordData> mAllNumCallList;
    private DialogFactory mDialogFactory;
    private TextView contactName;
    private TextView newContactNum;
    private TextView newContactPlace;
    private TextView numberMarkTv;
    private LinearLayout contactDetailMsg;
    /**
     * 0 means no contact (stranger). Its value survives resumes: initData reads the "contactId"
     * extra only while it is still 0, and onActivityResult may replace it first.
     */
    private int mContactId;
    /**
     * Comes from the "showType" extra, but initData forces it to 1 whenever no call records were
     * found.
     */
    private int mShowPageType;
    private ImageButton sendMsg;
    private ImageButton callPhone;
    private LinearLayout linearLayoutPhoneNumber;
    private ContactInfo mContactInfo;
    private ListView listView;
    private View contactInfoView;
    private View newContactMsg;
    private int mType = -1;
    /**
     * Numbers whose records were gathered, passed to the adapter together with the records.
     */
    private ArrayList<String> mAllNum;
    private List<HashMap<String, String>> mAllContactNums;
    /**
     * Every entry is stored under the single key "type", so after the loop the map keeps only the
     * last type value seen.
     */
    private HashMap<String, String> mNumberKindmap;
    private CallRecordManager1 mCallRecordManager1;
    /**
     * Read from the intent and returned unchanged in the result that handler sets before
     * finishing.
     */
    private int mChoicePosition;
    private Intent mIntent;
    private DialogGuide mLoadingDialog = null;
    private CallPhoneUtils mCallPhoneUtils;
    //屏蔽标记
    private boolean mIsMakeTag;
    private ContactPopupWindow cpw;
    public static final int SHOW_CALL_LOG_LIST = 0; //显示通话记录
    public static final int SHOW_CONTACT_DETAIL = 1; //显示联系人详情
    public static final int CONTACT_EDITOR = 2; //编辑界面
    //发送关注到飞信关闭
    public static final int SEND_MSM_FUHAO_CLOSE = 3;
    /**
     * Built once by getContactDetailLayout and kept across resumes, so its view is never added to
     * contactDetailMsg twice; onDestroy drops it.
     */
    private ContactInfoView contactInfoViews;
    private CallDetailAdapter mAdapter;
    /**
     * Reset to false on every initViewData pass.
     */
    private boolean isMarkNumber = false;//标记号码
    private LinearLayout touxiang_top_lv;
    private RelativeLayout linearLayout1;
    /**
     * Optional serialized contact from the "contact" extra; when present, its id overrides
     * mContactId.
     */
    private ContactSmart mContactSmart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Only one-time setup runs here; all data-dependent work runs from onResume, so it repeats
        // whenever the screen returns.
        initBase();
    }

    private void initBase() {
        Log.d(TAG, "initBase");
        // A window feature must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.call_detail);

        mDialogFactory = new DialogFactory();
        mCallPhoneUtils = new CallPhoneUtils(this);
        mLoadingDialog = new DialogGuide(this);
        // The dialogs and clipboard service are created once per activity instance, unlike the
        // views and data, which init refreshes on each resume.
        markProgress = new DialogGuide(this);
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the gathered records and the embedded contact views so the activity holds no
        // large references after it is destroyed.
        mAllNumCallList.clear();
        mAllContactNums = null;
        contactInfoViews = null;
        contactInfoView = null;
        System.gc();

    }


    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // onActivityResult runs before onResume, so a contact id returned from another screen is
        // already set when initData runs here.
        init();
    }

    private void init() {
        Log.d(TAG, "init");
        initData();
        initView();
        initViewData();
        initListener();
    }

    /**
     * Message 1 dismisses the loading dialog, returns result code 11 carrying choicePosition,
     * calls GuideProvider.getIsXiaoMi, and finishes the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mLoadingDialog.dismiss();
                mIntent = new Intent(CallDetailActivity.this, HdhMainActivity.class);
                mIntent.putExtra("choicePosition", mChoicePosition);
                setResult(11, mIntent);
                GuideProvider.getIsXiaoMi(CallDetailActivity.this);
                CallDetailActivity.this.finish();
            }
        }
    };
    private DialogGuide markProgress;
    /**
     * Message 2 carries a typed mark name. A name shorter than 2 characters, or one with any
     * character outside the Hanzi range, gets the input-hint toast. Otherwise the marking progress
     * dialog is shown. For example, "ab" passes the length check but fails isHanzi.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: //获得手动输入标记
                    String markName = (String) msg.obj;
                    if (markName.length() < 2) {
                        Toast.makeText(CallDetailActivity.this, "请输入2-4个汉字", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isHanzi(markName)) {
                            markProgress.showFreeLoading(getWindowManager(), "标记号码中...");
                        } else {
                            Toast.makeText(CallDetailActivity.this, "请输入2-4个汉字", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };
    private ClipboardManager mClipboardManager;

    private void initViewData() {
        Log.d(TAG, "initViewData");
        // Only the first stored number drives the header. A stranger's header shows that
        // normalized number; a contact's header shows mCallName.
        String strangerAllNumber = mStrangerNum[0];
        String strangerNumber = ContactUtil.getNumber(strangerAllNumber);
        if (mContactId == 0) {
            contactName.setText(strangerNumber);
        } else {
            contactName.setText(mCallName);
        }

        // The location is looked up with the application context first and retried with the
        // activity context. If both results are null or empty, the fixed unknown label is shown.
        String newContactPhoneLocation = FindBelongTo.getAddressByNumber(strangerNumber, getApplicationContext());
        if (null == newContactPhoneLocation || "".equals(newContactPhoneLocation)) {
            newContactPhoneLocation = FindBelongTo.getAddressByNumber(strangerNumber, CallDetailActivity.this);
            if (!"".equals(newContactPhoneLocation) && null != newContactPhoneLocation) {
                newContactPlace.setText(newContactPhoneLocation);
            } else {
                newContactPlace.setText("未知");
            }
        } else {
            newContactPlace.setText(newContactPhoneLocation);
        }
        // The mark label and flag are cleared on every pass, so a resume never shows a stale mark.
        numberMarkTv.setVisibility(View.GONE);
        isMarkNumber = false;

        // Order matters: the layout rules are set, then the panels are chosen, then the rules are
        // set again, and initGroupButtonState rebuilds the title last, so its title replaces the
        // one set in setViewsShowOrHidden.
        setContactCompanyAndPosition();
        setViewsShowOrHidden();
        setOrHindeSign();
        initGroupButtonState();


        // A new adapter is built on each resume from the list that initData just rebuilt.
        mAdapter = new CallDetailAdapter(CallDetailActivity.this, mAllNumCallList, mStrangerNum[0], mAllNum, mIsMakeTag);
        listView.setAdapter(mAdapter);
    }

    private void setContactCompanyAndPosition() {

        // 调整公司名称和职位的显示
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contactName.getLayoutParams();
        if (mContactInfo != null) {
            boolean isCompanyEmpty = TextUtils.isEmpty(mContactInfo.Company);
            boolean isTitleEmpty = TextUtils.isEmpty(mContactInfo.Title);
            if (isCompanyEmpty && isTitleEmpty) {
                // 0 removes a rule. Each branch sets one rule and clears the other, because the same
                // params object survives across resumes.
                // Without a company and title the name is centred vertically; otherwise it is
                // pinned to the top.
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);

            }
        } else {
            // With no contact info the name is laid out like a contact with neither company nor
            // title: centred vertically.
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }
        contactName.setLayoutParams(lp);
    }

    private void setViewsShowOrHidden() {
        // The header colour is set on each pass rather than relying on the layout's value.
        linearLayout1.setBackgroundColor(Color.parseColor("#2a7abf"));
        int size = mAllNumCallList.size();
        Log.d(TAG, "mShowPageType = " + mShowPageType + ", mContactId = " + mContactId);
        // Page type 1 toggles between two layouts. A stranger gets the number panel and the
        // call-log list. A stored contact gets the detail panel with the embedded ContactInfoView,
        // and the list is hidden.
        if (mShowPageType == 1) {
            if (mContactId == 0) { //新联系人（陌生人）
                Log.d(TAG, "mShowPageType == 1 && mContactId == 0");
                newContactMsg.setVisibility(View.VISIBLE);
                // A leading '-' in the origin number shows the unknown-number label instead of
                // mStrangerNum[0]. An empty origin number leaves the previous text in place.
                if (mOriginNumber.length() > 0) {
                    char firstNumberChar = mOriginNumber.charAt(0);
                    String strangerPhoneNumber = mStrangerNum[0];
                    String stringId = firstNumberChar == '-' ? "未知号码" : strangerPhoneNumber;
                    newContactNum.setText(stringId);
                }

                mTitleBar.rebuildTitleBar("陌生人", null, R.drawable.ic_titlebar_back, null, -1, TitleBar.Style.MAIN_ALL);
                touxiang_top_lv.setVisibility(View.GONE);

                contactDetailMsg.setVisibility(View.GONE);
                if (this.contactInfoViews != null) {
                    this.contactInfoViews.getView().setVisibility(View.GONE);
                }
                listView.setVisibility(View.VISIBLE);
            } else {//用通讯录里联络人的信息
                Log.d(TAG, "mShowPageType == 1 && mContactId != 0");
                // The embedded view must exist before the visibility change below;
                // getContactDetailLayout creates it only on the first call.
                getContactDetailLayout();
                mTitleBar.rebuildTitleBar("联系人详情", null, R.drawable.ic_titlebar_back, null, -1, TitleBar.Style.MAIN_ALL);
                contactDetailMsg.setVisibility(View.VISIBLE);
                touxiang_top_lv.setVisibility(View.VISIBLE);

                if (this.contactInfoViews != null) {
                    this.contactInfoViews.getView().setVisibility(View.VISIBLE);
                }
                listView.setVisibility(View.GONE);
                newContactMsg.setVisibility(View.GONE);
            }


        } else {//用通讯录或通话记录里联络人的信息
            // For other page types only the stranger panel is hidden; the list and contact panel
            // keep the visibility from the layout or an earlier pass.
            Log.d(TAG, "mShowPageType != 1");
            if (mContactId == 0) {
                if (mOriginNumber.length() > 0) {
                    char firstNumberChar = mOriginNumber.charAt(0);
                    String strangerPhoneNumber = mStrangerNum[0];
                    String stringId = firstNumberChar == '-' ? "未知号码" : strangerPhoneNumber;
                    newContactNum.setText(stringId);
                }
                newContactMsg.setVisibility(View.GONE);
            } else {
                newContactMsg.setVisibility(View.GONE);
            }
        }
    }

    private void getContactDetailLayout() {

        // The view keeps the contact id and first number it was built with, even if later resumes
        // resolve different ones.
        if (contactInfoViews == null) {
            contactInfoViews = new ContactInfoView(this, (long) mContactId, mStrangerNum[0]);
            contactInfoView = contactInfoViews.getView();
            contactInfoView.setVisibility(View.GONE);
            contactDetailMsg.addView(contactInfoView);
        }

    }

    private void setOrHindeSign() {

        // getLayoutParams returns the same object that setContactCompanyAndPosition edits, so this
        // amounts to running that method again and reapplying the params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contactName.getLayoutParams();
        setContactCompanyAndPosition();
        contactName.setLayoutParams(lp);
    }

    private void initGroupButtonState() {
        ViceNumberProvider.getViceNumbers(CallDetailActivity.this, -2).size();
        String number;

        // A stored contact gets the "call details" title when opened from CalledListAdapter and
        // the "contact details" title otherwise. It then reads the callSimId of the contact's
        // first phone entry and stops if that is empty.
        if (mContactId > 0) {
            mTitleBar.rebuildTitleBar(from.equals(CalledListAdapter.class.getSimpleName()) ? "通话详情" : "联系人详情", null, R.drawable.ic_titlebar_back, null, -1, TitleBar.Style.MAIN_ALL);
            ContactContentResolver contactContentResolver = new ContactContentResolver(this);
            ContactContent radio = contactContentResolver.prepare(mContactId);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            List<HashMap<String, String>> tempList = radio.phoneList;
            // With no phone entries, the map stays empty, callSimId is null, and the method
            // returns early.
            if (tempList.size() > 0) {
                hashMap = tempList.get(0);
            }

            String simSlot = hashMap.get("callSimId");
            if (TextUtils.isEmpty(simSlot)) {
                return;
            }
        } else {
            // A stranger gets "call details" or "stranger" as the title, the centre text is
            // hidden, and the number is looked up in the FuHao table.
            mTitleBar.rebuildTitleBar(from.equals(CalledListAdapter.class.getSimpleName()) ? "通话详情" : "陌生人", null, R.drawable.ic_titlebar_back, null, -1, TitleBar.Style.MAIN_ALL);

            mTitleBar.setRightInCenterTextView("", View.GONE);
            number = ContactUtil.getNumber(mStrangerNum[0]);
            if (TextUtils.isEmpty(number)) {
                return;
            }
            FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(this);
            List<FuHaoBean> fuHaoBeanArrayList = fuHaoDBContentResolver.queryFuHaoByContactNumber(number);
            boolean isExistListGroupAndChat = fuHaoBeanArrayList.size() > 0;
            if (!isExistListGroupAndChat) {
                return;
            }
        }

    }

    private void initData() {
        Log.d(TAG, "initData");
        mIntent = getIntent();
        mStrangerNum = new String[1];
        mAllNumCallList = new ArrayList<>();
        mCallRecordManager1 = CallRecordManager1.getInstance();
        // The record manager is created lazily on first use, then fetched again so the field is
        // non-null below.
        if (mCallRecordManager1 == null) {
            CallRecordManager1.createInstance(this);
        }
        mCallRecordManager1 = CallRecordManager1.getInstance();
        // A nonzero id from an earlier resume or from onActivityResult takes precedence over the
        // intent extra.
        mContactId = (mContactId == 0 ? mIntent.getIntExtra("contactId", 0) : mContactId);

        mShowPageType = mIntent.getIntExtra("showType", 0);
        String strangerNum = mIntent.getStringExtra("number");
        // A stranger uses the single intent number. A contact uses all of its stored numbers, and
        // falls back to the intent number when the contact has none, so mStrangerNum always has at
        // least one slot.
        if (mContactId == 0) {
            mStrangerNum[0] = strangerNum;
        } else {
            List<String> contactNumberList = ContactProvider.getNumbersByContactId(this, mContactId);
            mStrangerNum = new String[contactNumberList.size()];
            if (contactNumberList.size() > 0) {
                for (int i = 0; i < contactNumberList.size(); i++) {
                    mStrangerNum[i] = contactNumberList.get(i);
                }
            } else {
                mStrangerNum = new String[1];
                mStrangerNum[0] = strangerNum;
            }
        }
        from = mIntent.getStringExtra("call_detail_from");
        mOriginNumber = mIntent.getStringExtra("originNumber");
        mCallName = mIntent.getStringExtra("name");
        mType = mIntent.getIntExtra("type",
                -1);
        mChoicePosition = mIntent.getIntExtra("choicePosition",
                -1);
        mIsMakeTag = mIntent.getBooleanExtra(
                "isMakeTag", false);
        mContactSmart = (ContactSmart) mIntent.getSerializableExtra("contact");
        // The serialized contact overrides the id after mStrangerNum has already been filled from
        // the earlier id. An empty id gives 0, "15" gives 15, and a non-numeric string makes
        // Integer.valueOf throw NumberFormatException.
        if (mContactSmart != null) {
            if (mContactSmart.getContactId() == null || mContactSmart.getContactId().equals("")) {
                mContactId = 0;
            } else {
                mContactId = TextUtils.isEmpty(mContactSmart.getContactId()) ? 0 : Integer
                        .valueOf(mContactSmart.getContactId());
            }
        }

        // If there is still no id, the contacts cursor is loaded when not yet cached, and the id
        // is looked up from the first number.
        if (mContactId < 1) {
            if (ContactInfoProvider.contactsTableMatrixCursor == null) {
                ContactInfoProvider csp = new ContactInfoProvider();
                ContactInfoProvider.refreshContact();
                csp.queryAllInContactsTable(this);
            }
            mContactId = ContactNameUtil.getContactIdByNumber(mStrangerNum[0]);
        }

        // The id is passed as a string, "0" for a stranger; getCallRecord takes its stranger
        // branch when this returns null.
        mContactInfo = ContactInfo.queryInfo(this, mContactId + "");

        getCallRecord(mContactInfo);
        // With no records to list, page type 1 is forced so the layout switches to the stranger or
        // contact panel.
        if (mAllNumCallList == null || mAllNumCallList.size() < 1) {
            mShowPageType = 1;
        }

    }


    private void getCallRecord(ContactInfo info) {
        Log.d(TAG, "getCallRecord");
        mAllNum = new ArrayList<>();
        String arg_tag = "";
        // The origin number's prefix selects the record tag, and any other prefix gives an empty
        // tag. For example, "12583212345" selects "fu_hao_2". mOriginNumber must be non-null here.
        if (mOriginNumber.startsWith("125831")) {
            arg_tag = "fu_hao_1";
        } else if (mOriginNumber.startsWith("125832")) {
            arg_tag = "fu_hao_2";
        } else if (mOriginNumber.startsWith("125833")) {
            arg_tag = "fu_hao_3";
        } else {
            arg_tag = "";
        }
        // No contact info: records are gathered only for the normalized first number, and that
        // same number is recorded in mAllNum.
        if (info == null) {
            mAllNumCallList.addAll(mCallRecordManager1.getCallRecordByFuHao(ContactUtil.getNumber(mStrangerNum[0]), arg_tag));
            Log.d(TAG, "getCallRecord  - mAllNumCallList =" + mAllNumCallList.size());
            if (mAllNumCallList != null && mAllNumCallList.size() > 0 && mAllNumCallList.get(0) != null) {
                Log.d(TAG, "getCallRecord  - mAllNumCallList sample=" + mAllNumCallList.get(0).getPhoneNum());
            }
            mAllNum.add(ContactUtil.getNumber(mStrangerNum[0]));
            Log.d(TAG, "getCallRecord  - mStrangerNum[0]=" + mStrangerNum[0] + "ContactUtil.getNumber = " + ContactUtil.getNumber(mStrangerNum[0]));
        } else {
            // Contact info present: the name comes from the display name, or is derived from the
            // first number when that is empty. Each number map is then walked, and every entry
            // whose key is not "type" is treated as a number.
            mAllContactNums = info.Numbers;
            if (!StringUtils.isEmpty(info.DisPlayName)) {
                mCallName = info.DisPlayName;
            } else {
                mCallName = ContactUtil.getContactNameForEmptyDisplayName(mStrangerNum[0]);
            }
            int allSize = mAllContactNums.size();
            mNumberKindmap = new HashMap<String, String>();
            String allNumberString = "";
            for (int sizei = 0; sizei < allSize; sizei++) {
                Set<Map.Entry<String, String>> set = mAllContactNums.get(sizei)
                        .entrySet();
                for (Iterator<Map.Entry<String, String>> it = set.iterator(); it
                        .hasNext(); ) {
                    Map.Entry<String, String> mapKey = it
                            .next();
                    String key = mapKey.getKey();
                    String value = mapKey.getValue();
                    if ("type".equals(key)) {
                        mNumberKindmap.put(key, value);
                    } else {
                        String mNumWithoutSame = ContactUtil.getNumber(
                                value).replaceAll(" ", "");
                        // 用于避免重复数据
                        if (allNumberString.contains(mNumWithoutSame)) {
                            continue;
                        } else {
                            allNumberString += mNumWithoutSame;
                        }

                        // Records are queried with the space-free normalized number, while mAllNum
                        // receives the raw stored value.
                        List<DialRecordData> mTempList = mCallRecordManager1.getCallRecordByFuHao(mNumWithoutSame, arg_tag);
                        mAllNum.add(value);
                        Log.d(TAG, "getCallRecord  - value" + value);
                        mAllNumCallList.addAll(mTempList);
                        Log.d(TAG, "getCallRecord  - mAllNumCallList =" + mAllNumCallList.size());
                        if (mAllNumCallList != null && mAllNumCallList.size() > 0 && mAllNumCallList.get(0) != null) {
                            Log.d(TAG, "getCallRecord  - mAllNumCallList sample=" + mAllNumCallList.get(0).getPhoneNum());
                        }
                    }
                }
            }
            // Runs once the names and records are settled, passing the final contact id and name.
            CallDetailUtil.AsyncContact(mContactId, this, mCallName);
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A resolver is created on every click, whichever view was tapped.
            FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(CallDetailActivity.this);
            if (id == R.id.linearLayoutPhoneNumber) {
                // The number row dials the text currently shown, and the call button dials
                // mStrangerNum[0], each with its own mode argument. The calling id from the FuHao
                // table is passed only when exactly one row matches; otherwise null is passed.
                String strangerClickNumber = newContactNum.getText().toString();
                String arg_strangerNumber = ContactUtil.getNumber(mStrangerNum[0]);
                List<FuHaoBean> strangerFuHaoBeanList = fuHaoDBContentResolver.queryFuHaoByContactNumber(arg_strangerNumber);
                if (strangerFuHaoBeanList.size() == 1) {
                    String callingId = strangerFuHaoBeanList.get(0).getCallingId();
                    new CallPhone(CallDetailActivity.this).callNumber(strangerClickNumber, 2, false, callingId);
                } else {
                    new CallPhone(CallDetailActivity.this).callNumber(strangerClickNumber, 2, false, null);
                }
            } else if (id == R.id.callPhone) {
                // An analytics event is recorded before the call is placed.
                BuriedPoint.getInstance().onEventForAnalyze(
                        CallDetailActivity.this, "1200125");
                String arg_strangerNumber = ContactUtil.getNumber(mStrangerNum[0]);
                List<FuHaoBean> strangerFuHaoBeanList = fuHaoDBContentResolver.queryFuHaoByContactNumber(arg_strangerNumber);
                if (strangerFuHaoBeanList.size() == 1) {
                    String callingId = strangerFuHaoBeanList.get(0).getCallingId();
                    new CallPhone(CallDetailActivity.this).callNumber(mStrangerNum[0], 0, false, callingId);
                } else {
                    new CallPhone(CallDetailActivity.this).callNumber(mStrangerNum[0], 0, false, null);
                }

            } else if (id == R.id.sendMsg) {
                ContactOperate.sendMessage(CallDetailActivity.this,
                        mStrangerNum[0]);
            }

        }

    };


    /**
     * Listeners are set again on each resume; each setter replaces the earlier listener, so no
     * duplicates build up.
     */
    private void initListener() {
        Log.d(TAG, "initListener");
        sendMsg.setOnClickListener(clickListener);
        callPhone.setOnClickListener(clickListener);
        linearLayoutPhoneNumber.setOnClickListener(clickListener);
        //长按复制号码
        linearLayoutPhoneNumber.setOnLongClickListener(longClickListener);
        mTitleBar.setOnClickListener(titleBarClick);
    }

    /**
     * The views are looked up again on each resume. They are the same objects, because
     * setContentView runs only once, in onCreate.
     */
    private void initView() {
        Log.d(TAG, "initView");
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.bindActivity(this);
        contactName = (TextView) findViewById(R.id.contactName);
        touxiang_top_lv = (LinearLayout) findViewById(R.id.touxiang_top_lv);
        newContactNum = (TextView) findViewById(R.id.newContactNum);
        newContactPlace = (TextView) findViewById(R.id.newContactPlace);
        numberMarkTv = (TextView) findViewById(R.id.num_mark);
        contactDetailMsg = (LinearLayout) findViewById(R.id.hdh_contact_detail_number_linear);
        linearLayoutPhoneNumber = (LinearLayout) findViewById(R.id.linearLayoutPhoneNumber);
        sendMsg = (ImageButton) findViewById(R.id.sendMsg);
        callPhone = (ImageButton) findViewById(R.id.callPhone);
        listView = (ListView) findViewById(R.id.hdh_call_log_list_view);
        newContactMsg = findViewById(R.id.hdh_contact_detail_stranger_info);
        linearLayout1 = (RelativeLayout) findViewById(R.id.linearLayout1);
    }

    private View.OnClickListener titleBarClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the left area of the title bar reacts, acting as back.
            if (id == R.id.title_bar_left) {
                onBackPressed();
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Copies whatever the number row shows, which may be the unknown-number label.
            // Returning true consumes the long press, so no click follows.
            String phoneNumber = newContactNum.getText().toString();
            mClipboardManager.setText(phoneNumber);
            ToastUtil.showToastAtBottom(CallDetailActivity.this, "号码复制成功");
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A positive contactId in the result replaces the current id. The contact info and display
        // name are then refreshed, and the onResume that follows rebuilds the screen from them.
        if (data != null && data.getIntExtra("contactId", 0) > 0) {
            mContactId = data.getIntExtra("contactId", 0);
        }

        mContactInfo = ContactInfo.queryInfo(this, mContactId + "");
        if (mContactInfo != null) {
            mCallName = mContactInfo.DisPlayName;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    // 是否全部为汉字
    private boolean isHanzi(String title) {
        // Matches one or more characters in the range U+4E00 to U+9FA5, so an empty string returns
        // false. For example, "标记" returns true and "标记a" returns false.
        return title.toString().matches("[\u4e00-\u9fa5]+");
    }

}
