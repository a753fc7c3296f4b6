/*
 * Composes and sends a new text message. Recipients are chips in a ContactsEditText, filled from
 * launch extras, from a live search list (LoadContactsSearchedTask feeding lv_contacts) or from a
 * contact picker started for result. Pressing send checks both fields, then sendSms picks a number
 * prefix: none, or "12583" followed by a calling ID. It takes that prefix from the launch
 * callingID, from per-contact associations stored through FuHaoDBContentResolver, or from a dialog
 * listing the vice numbers. sendSmsByDefault then posts EXIT to goHandler, which resets the fields
 * and opens ShowMessageActivity for the thread, and writes the message with SmsUtil on a worker
 * thread. A second handler applies chip updates that are posted with delays, from dialogs and from
 * a 100 ms polling timer.
 */
package com.cmic.numberportable.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract.Contacts;
import android.provider.Telephony;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmic.numberportable.R;
import com.cmic.numberportable.adapter.AdapterSmsViceList;
import com.cmic.numberportable.adapter.ContactAdapter;
import com.cmic.numberportable.bean.FuHaoBean;
import com.cmic.numberportable.bean.ThreadMsgBean;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.dialog.DialogFactory;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.ContactInfoProvider;
import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;
import com.cmic.numberportable.sdk.HdhMainActivity;
import com.cmic.numberportable.ui.component.ContactsEditText;
import com.cmic.numberportable.ui.component.ContactsEditText.MyContact;
import com.cmic.numberportable.ui.component.TitleBar;
import com.cmic.numberportable.utils.BuriedPoint;
import com.cmic.numberportable.utils.CallPhone;
import com.cmic.numberportable.utils.CallPhoneUtils;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.PopupWindowFactory;
import com.cmic.numberportable.utils.SettingUtil;
import com.cmic.numberportable.utils.SmsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles taps for the title bar, send button, search button, tip text and recipient summary
 * through onClick. Handles touches on the search result list through onTouch.
 */
@SuppressLint("HandlerLeak")
public class CreateMessageActivity extends BaseActivity implements
        OnClickListener, OnTouchListener {

    /**
     * Kept in a field so that the row-click and cancel listeners built in showSmsChooseDialog can
     * dismiss the dialog they belong to.
     */
    private DialogFactory numberChooseDialog;

    private TitleBar mTitleBar;

    /**
     * 短信发送完成
     */
    private final static int EXIT = 0;
    /**
     * 添加单个联系人
     */
    private final static int APPEND_CONTACT = 1;
    /**
     * 添加选择的联系人列表
     */
    private final static int APPEND_CONTACT_LIST = 2;
    /**
     * Request code passed to the contact picker in createActivityForResult. onActivityResult
     * ignores results that carry any other code.
     */
    private final static int REQUEST_CODE = 110;

    /**
     * Shared map from a normalized number to an array: index 0 is the contact id and index 1 the
     * display name, as showConversation and showSmsChooseDialog read it.
     */
    private static HashMap<String, Object[]> contactsIdNumberMap = GlobalData
            .getContactsIdNumberMap();

    private static final String TAG = CreateMessageActivity.class.getSimpleName();

    /**
     * Recipient field. Its chosen-contact list is the source of recipients for every send, for the
     * person count and for the collapsed summary.
     */
    private ContactsEditText mInputContactsEdt;

    private InputMethodManager imm;

    private Button btn_msg_send;

    private Button btn_linkers_search;

    private RelativeLayout layout_add_receiver;

    private RelativeLayout layoutView;

    private ContactsTextWatcher contactsTextWatcher;
    private SendMsgWatcher sendMsgWatcher;
    /**
     * The text typed after the last chip marker. It is recomputed on every recipient edit and used
     * as the search term.
     */
    public String searchContent;
    /**
     * Created in init with a null cursor. Each finished search swaps its result cursor in.
     */
    private ContactAdapter adapter;
    private AdapterSmsViceList adapterViceList;
    private ListView lv_contacts;

    private TextView tv_contact_tips;

    private EditText et_send_msg;
    /**
     * Calling ID from the launch intent. A non-negative value makes sendSms use a fixed prefix
     * instead of asking. It goes through Integer.parseInt, so a non-numeric, non-empty value
     * throws there, and onClick catches the exception.
     */
    private String callingID;
    /**
     * One-line summary shown in place of the recipient field when that field loses focus, for
     * example "Ann...等3人" for three chips.
     */
    private TextView contactsDetail;
    /**
     * Body passed in as extra "msgContent". After a send, goHandler checks it for "KTYKDH" to
     * choose between saving the SMS setting and opening the conversation.
     */
    private String msgContent;
    private DialogFactory mDialogFactory;
    private TextView personCount;
    /**
     * Vice number info from the launch intent. It is used only to pick the body hint after a
     * search row is tapped.
     */
    private ViceNumberInfo vni;
    /**
     * Snapshot of the chips, taken on focus loss and after every recipient edit. showChooseContact
     * rebuilds the field from it when focus returns.
     */
    private ArrayList<ContactsEditText.MyContact> choosedContacts2;
    /**
     * Store of contact-to-vice-number associations. It is read to pick the body hint and the send
     * prefix, and written when ischecked is set.
     */
    private FuHaoDBContentResolver resolver;
    /**
     * Multi-select dialog listing each number of the multi-number contacts returned by the picker
     * or passed at launch.
     */
    private DialogFactory chDialog;
    private RelativeLayout linearLayoutGuideSend;
    private ImageView imageViewGuideSend;
    private Bitmap bitmap;
    boolean isShowKeyBroad;
    DialogFactory sureDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_message);
        init();

        setFocusShowKeybored();
        showChoosePersonCount();
    }

    /**
     * 初始化布局的元素
     */
    private void init() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.bindActivity(this);
        mTitleBar.setOnClickListener(this);

        // Extra "showKeyBroad" decides, in showKeyBroad, whether the body field gets focus and the
        // soft keyboard.
        isShowKeyBroad = getIntent().getBooleanExtra("showKeyBroad", false);

        resolver = new FuHaoDBContentResolver(this);

        layoutView = (RelativeLayout) findViewById(R.id.layoutView);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputContactsEdt = (ContactsEditText) findViewById(R.id.et_linkers);
        contactsTextWatcher = new ContactsTextWatcher();
        mInputContactsEdt.addTextChangedListener(contactsTextWatcher);
        mInputContactsEdt.setOnFocusChangeListener(onFocusChangeListener);
        btn_linkers_search = (Button) findViewById(R.id.btn_linkers_search);
        et_send_msg = (EditText) findViewById(R.id.et_send_msg);
        // Reads isShowKeyBroad, which was set just above, so the order of these two steps matters.
        showKeyBroad();

        // 副号列表
        vicelist = ViceNumberProvider.getViceNumbers(this, -2);
        adapterViceList = new AdapterSmsViceList(this, vicelist);
        tv_contact_tips = (TextView) findViewById(R.id.tv_contact_tips);
        tv_contact_tips.setOnClickListener(this);
        sendMsgWatcher = new SendMsgWatcher();
        et_send_msg.addTextChangedListener(sendMsgWatcher);
        layout_add_receiver = (RelativeLayout) findViewById(R.id.layout_add_receiver);

        personCount = (TextView) findViewById(R.id.personCount);
        contactsDetail = (TextView) findViewById(R.id.contactsDetail);
        contactsDetail.setOnClickListener(this);

        // The body field gets focus here first. onCreate later moves focus to the recipient field
        // through setFocusShowKeybored.
        et_send_msg.setFocusable(true);
        et_send_msg.requestFocus();
        et_send_msg.setFocusableInTouchMode(true);
        et_send_msg.setOnTouchListener(etTouch);
        // Each time the body field gains focus, changeTextToSpan is called on the recipient field.
        et_send_msg.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mInputContactsEdt.changeTextToSpan();
                }
            }
        });
        btn_msg_send = (Button) findViewById(R.id.btn_msg_send);
        btn_msg_send.setOnClickListener(this);
        // A long press on send runs the same onClick path as a tap.
        btn_msg_send.setOnLongClickListener(longClick);
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        btn_linkers_search.setOnClickListener(this);

        Intent intent = getIntent();
        // Body precedence: "sendMSG", then "msgContent", else empty. An EXTRA_TEXT value further
        // down overrides all of these.
        msgContent = intent.getStringExtra("msgContent");
        String stringExtra = intent.getStringExtra("sendMSG");
        if (stringExtra != null) {
            et_send_msg.setText(stringExtra);
        } else {
            if (msgContent == null) {
                et_send_msg.setText("");
            } else {
                et_send_msg.setText(msgContent);
            }
        }

        callingID = intent.getStringExtra("callingID");
        vni = (ViceNumberInfo) intent.getSerializableExtra("ViceNumberInfo");

        address = getIntent().getStringExtra("address");// 收信人号码或者群组
        contactName = getIntent().getStringExtra("contactName");// 收信人名称或者群组
        contactID = getIntent().getIntExtra("contactID", -1);// 联系人ID

        // A real calling ID together with an address makes the next run of
        // ContactsTextWatcher.afterTextChanged skip the hint lookup. That run is triggered by
        // appending this chip, and it sets the flag back to true.
        if (!TextUtils.isEmpty(callingID) && !callingID.equals("-1") && !TextUtils.isEmpty(address)) {
            isFirstNeed = false;
        }

        // A data URI overrides the "address" extra with the text after the first ':', spaces
        // removed. For example "smsto:123 456" gives "123456". Any text after a second ':' is
        // dropped.
        if (intent.getData() != null) {
            String res = intent.getData().toString();
            String[] split = res.split(":");
            if (split.length > 1) {
                address = split[1].replace(" ", "");
            }
        }
        Log.d(TAG, "address = " + address + ", contactName = " + contactName);

        // With an address, "%20" is removed, the name falls back to the address, and the chip is
        // added 300 ms later through APPEND_CONTACT, which reads myContact. Without an address,
        // any group selection in the extras is parsed instead.
        if (address != null) {
            address = address.replace("%20", "");
            if (contactName == null || contactName.equals("")) {
                contactName = address;
            }
            myContact = new MyContact(contactID, contactName, address);
            Message msg = new Message();
            msg.what = APPEND_CONTACT;
            handler.sendMessageDelayed(msg, 300);
        } else {
            Bundle bundle = getIntent().getExtras();
            initGroupBundleData(bundle);
        }
        // EXTRA_TEXT, as carried by a share intent, replaces whatever body was set above.
        if (intent != null && intent.getExtras() != null) {
            String msgBody = intent.getExtras().getString(Intent.EXTRA_TEXT);
            if (msgBody != null) {
                et_send_msg.setText(msgBody);
            }
        }
        from = intent.getStringExtra("from");
        adapter = new ContactAdapter(this, null);
        lv_contacts.setAdapter(adapter);
        lv_contacts.setOnTouchListener(this);
        lv_contacts
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Reads id, display name and DATA1 from the tapped row's cursor and normalizes
                    // the number. It then re-appends the existing chips plus the new contact,
                    // skipping it when MyContact.equals finds it already present.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Cursor c = (Cursor) lv_contacts
                                .getItemAtPosition(position);
                        int id2 = c.getInt(c.getColumnIndex(Contacts._ID));
                        String name = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));
                        String number = c.getString(c.getColumnIndex(Contacts.Data.DATA1));
                        number = ContactUtil.getNumber(number);
                        final MyContact contact = new MyContact(id2, name, number);
                        if (contact != null) {
                            ArrayList<MyContact> myContacts = new ArrayList<MyContact>();
                            myContacts.addAll(mInputContactsEdt.getChoosedContacts());
                            if (!myContacts.contains(contact)) {
                                myContacts.add(contact);
                            }
                            mInputContactsEdt.appendChoosedContacts(myContacts);
                            lv_contacts.setVisibility(View.GONE);
                        }

                        // Only with an empty body and a vice number passed in. The main number
                        // ("0") with main-number SMS off gets the generic hint; anything else gets
                        // a hint that names vni.NickName.
                        if (et_send_msg.getText().toString().length() == 0 && vni != null) {
                            if ("0".equals(vni.CallingID) && !GuideProvider.getMainSmsState(CreateMessageActivity.this)) {
                                et_send_msg.setHint("请输入信息");
                            } else {
                                et_send_msg.setHint(vni.NickName + "发送，请输入短信内容");
                            }
                        }
                    }
                });
    }

    /**
     * When false, the next recipient edit skips the hint lookup in
     * ContactsTextWatcher.afterTextChanged. That method sets the flag back to true on every run.
     */
    private boolean isFirstNeed = true;

    /**
     * Moves focus to the recipient field and toggles the soft keyboard. toggleSoftInput flips the
     * current keyboard state rather than forcing it open.
     */
    private void setFocusShowKeybored() {
        mInputContactsEdt.requestFocus();
        InputMethodManager m = (InputMethodManager) mInputContactsEdt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Its tasks run on the timer's own thread, so they only post message codes to handler and
     * touch no views.
     */
    private Timer timer = new Timer();

    /**
     * 定时根据收件人输入框的行数显示或隐藏人数
     */
    private void showChoosePersonCount() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mInputContactsEdt.getLineCount() > 1) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        }, 100, 100);
    }

    /**
     * With "showKeyBroad", the body field gets focus and, 300 ms later, the keyboard. With extra
     * "zhuanfa", the recipient field gets the keyboard instead. showSoftInput is called from the
     * Timer thread.
     */
    private void showKeyBroad() {
        if (isShowKeyBroad) {
            et_send_msg.setFocusable(true);
            et_send_msg.setFocusableInTouchMode(true);
            et_send_msg.requestFocus();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager m = (InputMethodManager) et_send_msg.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.showSoftInput(et_send_msg, 0);
                }
            }, 300);
        } else if (getIntent().getBooleanExtra("zhuanfa", false)) {
            mInputContactsEdt.setFocusable(true);
            mInputContactsEdt.setFocusableInTouchMode(true);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager m = (InputMethodManager) mInputContactsEdt.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.showSoftInput(mInputContactsEdt, 0);
                }
            }, 300);
        }
    }

    OnLongClickListener longClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.btn_msg_send:
                    btn_msg_send.performClick();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Contact built in init from the launch address. APPEND_CONTACT in handler appends it as a
     * chip.
     */
    private MyContact myContact;
    private String address = null;
    private String contactName = null;
    private int contactID = -1;
    /**
     * Launch source from extra "from". The value "login" makes a "KTYKDH" send open
     * HdhMainActivity.
     */
    private String from = null;

    /**
     * Main-thread handler for the end of a send. sendSmsByDefault posts to it from its worker
     * thread.
     */
    Handler goHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case EXIT:
                    // Prefix used for the send, as put in the bundle by sendSmsByDefault.
                    // showConversation adds it to group recipients.
                    String pre = msg.getData().getString("pre");
                    mInputContactsEdt.setText("");
                    et_send_msg.setText("");

                    // A body containing "KTYKDH" saves the SMS-shown setting. When the launch came
                    // from "login", it also opens HdhMainActivity with isFirstTime and logined
                    // set. Any other body opens the conversation screen with no transition
                    // animation.
                    if (msgContent != null && msgContent.contains("KTYKDH")) {
                        SettingUtil.saveShowSms(CreateMessageActivity.this, true);
                        if (from != null && from.equals("login")) {
                            Intent intent = new Intent();
                            intent.setClass(CreateMessageActivity.this,
                                    HdhMainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isFirstTime", true);
                            bundle.putBoolean("logined", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else if (msgContent != null && msgContent.contains("KTYKDH")) {
                        SettingUtil.saveShowSms(CreateMessageActivity.this, true);
                    } else {
                        try {
                            showConversation(pre);
                            CreateMessageActivity.this.overridePendingTransition(0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                // After the write, sendSmsByDefault posts APPEND_CONTACT (value 1) to this
                // handler. It lands here and finishes the activity.
                case EXIT + 1:
                    finish();
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 选择联系人
     */
    public void showChooseContact(boolean hasFocus) {
        if (choosedContacts != null && choosedContacts.size() > 0) {
            if (hasFocus) {
                mInputContactsEdt.setText("");
                ArrayList<MyContact> contacts = new ArrayList<MyContact>();
                contacts.addAll(choosedContacts2);
                mInputContactsEdt.clearData();
                mInputContactsEdt.appendChoosedContacts(contacts);
                contactsDetail.setVisibility(View.GONE);
            } else {
                choosedContacts2 = mInputContactsEdt.getChoosedContacts();
                mInputContactsEdt.setVisibility(View.GONE);
                if (!"".equals(mInputContactsEdt.getText().toString())) {
                    mInputContactsEdt.changeTextToSpan();
                }
                int size = mInputContactsEdt.getChoosedContacts().size();
                // Summary text: empty for 0 chips, the first name for 1 chip, and "Ann...等3人" for
                // 3 chips whose first name is Ann.
                String names = size == 0 ? "" : (size == 1 ? choosedContacts2.get(0).getName() : choosedContacts2.get(0).getName() + "...等" + mInputContactsEdt.getChoosedContacts().size() + "人");
                contactsDetail.setText(names);
                contactsDetail.setVisibility(View.VISIBLE);
                personCount.setVisibility(View.GONE);
                if (size == 0) {
                    contactsDetail.setVisibility(View.GONE);
                    mInputContactsEdt.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 显示页面
     *
     * @param pre 副号发信前缀
     */
    private void showConversation(String pre) {
        // Zero stays when there are no chips, so nothing opens. One chip uses its number without
        // the prefix. Several chips use pre+number each, as a set, so duplicate numbers merge. The
        // long thread id is cast to int.
        int threadId = 0;
        List<MyContact> myContacts = mInputContactsEdt.getChoosedContacts();
        if (myContacts.size() == 1) {
            threadId = (int) Telephony.Threads.getOrCreateThreadId(this, myContacts.get(0).number);
        } else if (myContacts.size() > 1) {
            Set<String> recipients = new HashSet<String>();
            for (MyContact myContact : myContacts) {
                recipients.add(pre + myContact.number);
            }
            threadId = (int) Telephony.Threads.getOrCreateThreadId(this, recipients);
        }
        if (threadId > 0) {
            ThreadMsgBean threadBean = new ThreadMsgBean();
            threadBean.setThreadId(threadId);
            threadBean.setGroup(false);
            // A group bean holds two "==="-joined strings, for example ["p111===p222",
            // "Ann===Bob"]. The trailing separator is cut off with substring. Each chip's number
            // is normalized in place first.
            if (myContacts.size() > 1) {
                threadBean.setGroup(true);
                StringBuilder numStr = new StringBuilder();
                StringBuilder nameStr = new StringBuilder();
                for (MyContact myContact : myContacts) {
                    myContact.number = ContactUtil.getNumber(myContact.number);
                    numStr.append(pre + myContact.number);
                    numStr.append("===");
                    nameStr.append(myContact.name);
                    nameStr.append("===");

                }
                threadBean.setAddressToNameArray(new String[]{
                        numStr.substring(0, numStr.length() - "===".length()),
                        nameStr.substring(0, nameStr.length() - "===".length())});

            } else {
                // One recipient: address and name both start as the normalized number. When
                // contactsIdNumberMap knows the number, the name and the parsed contact id come
                // from it.
                String number = ContactUtil.getNumber(myContacts.get(0).getNumber());
                String addressToName[] = new String[]{number, number};
                Object[] busInfo = contactsIdNumberMap.get(ContactUtil.getNumber(number));
                if (busInfo != null) {
                    int contactId = Integer.parseInt(busInfo[0].toString());
                    addressToName[1] = (String) busInfo[1];
                    threadBean.setContactId(contactId);
                }
                threadBean.setAddressToNameArray(addressToName);
            }
            Intent intent = new Intent();
            intent.putExtra("threadMsgBean", threadBean);
            intent.putExtra("threadId", (long) threadId);
            intent.setClass(CreateMessageActivity.this, ShowMessageActivity.class);
            // CLEAR_TOP together with NEW_TASK opens the conversation screen, reusing it if it is
            // already in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_CANCELED answer for REQUEST_CODE that carries data is read. Other result
        // codes are ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CANCELED) {
            if (data != null) {
                handleResult(data);
            }
        }
    }

    /**
     * Rebuilds choosedContacts from the current chips plus the picker result. Entries have the
     * form "name:num1,num2". An entry with one number is added directly. Every number of a
     * multi-number entry goes to numbersList and to a dialog row, and the user's picks come back
     * to the handler as message DialogFactory.MULTI_SELECT_MESSAGE_WHAT. strs must be in step
     * with strPhoneList, because index i reads the contact id for entry i.
     */
    private void handleResult(Intent data) {
        List<MyContact> myContacts = mInputContactsEdt.getChoosedContacts();
        // Cleared and then refilled with the current chips, so it ends as the chips plus the new
        // single-number picks, with duplicates removed by equals.
        choosedContacts.clear();

        ArrayList<String> strs = data.getExtras().getStringArrayList("chooseContactID");
        ArrayList<String> strPhoneList = data.getExtras().getStringArrayList("chooseContactList");
        ArrayList<HashMap<String, String>> ditalList = new ArrayList<HashMap<String, String>>();
        if (myContacts != null) {
            choosedContacts.addAll(myContacts);
        }
        String IDStr = "";
        if (strPhoneList != null) {
            for (int i = 0; i < strPhoneList.size(); i++) {
                String str = strPhoneList.get(i);
                String[] str2 = str.split(":");
                // An entry such as "Ann:111,222" has several numbers and goes to the dialog;
                // "Bob:333" becomes a chip directly. Entries without exactly one ':' are skipped.
                if (str2.length == 2) {
                    String[] strData = str2[1].split(",");

                    if (strData.length > 1) {
                        for (int j = 0; j < strData.length; j++) {
                            String number = strData[j];
                            number = ContactUtil.getNumber(number);
                            // IDStr is a ':'-joined record of the numbers already listed, checked
                            // by substring. For example, "123" is skipped after "41234" has been
                            // listed.
                            if (!IDStr.contains(number)) {
                                IDStr = IDStr + number + ":";
                                HashMap<String, String> map = new HashMap<String, String>();
                                // strs.get(i) must be numeric: Integer.parseInt throws on anything
                                // else, and nothing here catches it.
                                MyContact myContact = new MyContact(Integer.parseInt(strs.get(i)), str2[0], number);
                                numbersList.add(myContact);
                                map.put("main", str2[0]);
                                map.put("minor", number);
                                ditalList.add(map);
                            }
                        }
                    } else {
                        MyContact myContact = new MyContact(Integer.parseInt(strs.get(i)), str2[0],
                                strData[0]);
                        if (!choosedContacts.contains(myContact)) {
                            choosedContacts.add(myContact);
                        }
                    }
                }
            }

            // The multi-select dialog opens at once. The single-number picks reach the field 300
            // ms later through APPEND_CONTACT_LIST, and picks from the dialog are added later
            // through MULTI_SELECT_MESSAGE_WHAT.
            if (ditalList.size() > 0) {
                chDialog = new DialogFactory();
                chDialog.getListViewMultiSelectDialog(CreateMessageActivity.this, "选择联系人", ditalList, "确定", "取消", handler);
            }

            if (choosedContacts.size() > 0) {
                Message msg = new Message();
                msg.what = APPEND_CONTACT_LIST;
                handler.sendMessageDelayed(msg, 300);
            }
        }

    }

    /**
     * Same parsing as handleResult, applied to the launch extras. choosedContacts is still empty
     * at this point, so the current chips are not merged in. Returns at once on a null bundle.
     */
    private void initGroupBundleData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        ArrayList<String> strs = bundle.getStringArrayList("chooseContactID");
        ArrayList<String> strPhoneList = bundle.getStringArrayList("chooseContactList");
        ArrayList<HashMap<String, String>> ditalList = new ArrayList<HashMap<String, String>>();
        if (strPhoneList != null) {
            String IDStr = "";
            for (int i = 0; i < strPhoneList.size(); i++) {
                String str = strPhoneList.get(i);
                String[] str2 = str.split(":");
                if (str2.length == 2) {
                    String[] strData = str2[1].split(",");

                    if (strData.length > 1) {
                        for (int j = 0; j < strData.length; j++) {
                            String number = strData[j];
                            number = ContactUtil.getNumber(number);
                            if (!IDStr.contains(number)) {
                                IDStr = IDStr + number + ":";
                                HashMap<String, String> map = new HashMap<String, String>();
                                MyContact myContact = new MyContact(Integer.parseInt(strs.get(i)), str2[0], number);
                                numbersList.add(myContact);
                                map.put("main", str2[0]);
                                map.put("minor", number);
                                ditalList.add(map);
                            }
                        }
                    } else {
                        MyContact myContact = new MyContact(Integer.parseInt(strs.get(i)), str2[0],
                                strData[0]);
                        if (!choosedContacts.contains(myContact)) {
                            choosedContacts.add(myContact);
                        }
                    }
                }
            }

            if (ditalList.size() > 0) {
                chDialog = new DialogFactory();
                chDialog.getListViewMultiSelectDialog(CreateMessageActivity.this, "选择联系人", ditalList, "确定", "取消", handler);
            }

            if (choosedContacts.size() > 0) {
                Message msg = new Message();
                msg.what = APPEND_CONTACT_LIST;
                handler.sendMessageDelayed(msg, 300);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String et_string = et_send_msg.getText().toString();//只获取正文
            List<MyContact> myContacts = mInputContactsEdt.getChoosedContacts();
            if (myContacts.size() > 0) {
                et_string.equals("");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Working selection list. handleResult rebuilds it, the multi-number dialog extends it, and
     * APPEND_CONTACT_LIST pushes it into the field.
     */
    private ArrayList<MyContact> choosedContacts = new ArrayList<MyContact>();

    private String mFuHaoNumber = "";

    /**
     * @param msgContent 待发送的信息
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void sendSms(final String msgContent, boolean isFirst) {

        if (callingID != null && !callingID.equals("") && Integer.parseInt(callingID) >= 0) {//判断是不是副号消息
            final CallPhoneUtils cpUtils = new CallPhoneUtils(this);
            if (cpUtils.isCloseByFuHao(callingID)) {//副号码被关闭
                mDialogFactory = cpUtils.showCallPhoneDialog(this,
                        mFuHaoNumber, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String inputStr = et_send_msg.getText().toString();
                                String inputmsg = inputStr;
                                if (inputmsg != null && (inputmsg.length() > 0) && mInputContactsEdt != null) {
                                    mInputContactsEdt.getChoosedContacts().size();
                                }

                                mDialogFactory.dismissDialog();
                                cpUtils.gotoFuHaoSeting(CreateMessageActivity.this,
                                        mFuHaoNumber, callingID);
                            }
                        });
                return;
            }
        }

        int mCurrentSdkInt = 0;
        // The SDK level comes from GlobalData.VERSION_SDK, not from Build.VERSION. A null or empty
        // value leaves 0, which skips the default-app check.
        if (GlobalData.VERSION_SDK != null && !"".equals(GlobalData.VERSION_SDK)) {
            mCurrentSdkInt = Integer.parseInt(GlobalData.VERSION_SDK);
        }
        String currentPackageName = this.getPackageName();
        //判断版本
        if (mCurrentSdkInt >= 19 && !Telephony.Sms.getDefaultSmsPackage(this).equals(currentPackageName)) {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, currentPackageName);
            startActivity(intent);
            return;
        }

        final ArrayList<MyContact> myContacts = mInputContactsEdt.getChoosedContacts();
        boolean isGroup;
        // More than one chip counts as a group, and SmsUtil and the dialog receive it as isFSend.
        isGroup = myContacts.size() > 1;

        // 副号相应的短信

        if (callingID != null && !callingID.equals("") && Integer.parseInt(callingID) >= 0) {// 从副号入口进入的单人短信
            if (!callingID.equals("0")) {
                String pre = "12583" + callingID;
                sendSmsByDefault(msgContent, pre, isGroup);
                return;
            } else if (GuideProvider.getMainSmsState(this)) {
                String pre = "";// 无副号前缀
                sendSmsByDefault(msgContent, pre, isGroup);
                return;
            }
        }
        // 多人、群组添加副号前缀

        if (isFirst) {

            // 选择副号
            ArrayList<ViceNumberInfo> list = new ArrayList<ViceNumberInfo>();
            list = ViceNumberProvider.getViceNumbers(CreateMessageActivity.this, -2);
            showSmsChooseDialog(msgContent, list, isGroup);
        } else {
            // For a group: more than one vice number shows the chooser. Otherwise, with
            // main-number SMS on, the message is sent without a prefix. With it off, exactly one
            // vice number sends with that number's prefix, and none sends without a prefix.
            if (isGroup) {
                // 多人短信，选择副号
                ArrayList<ViceNumberInfo> list = new ArrayList<ViceNumberInfo>();
                if (GuideProvider.getMainSmsState(CreateMessageActivity.this)) {
                    list = ViceNumberProvider.getViceNumbers(CreateMessageActivity.this, -2);

                    if (list.size() > 1) {
                        showSmsChooseDialog(msgContent, list, isGroup);

                    } else {
                        sendSmsByDefault(msgContent, "", isGroup);
                    }
                } else {
                    list = ViceNumberProvider.getViceNumbers(CreateMessageActivity.this, -2);
                    if (list.size() > 1) {
                        showSmsChooseDialog(msgContent, list, isGroup);

                    } else if (list.size() == 1) {
                        sendSmsByDefault(msgContent, "12583" + list.get(0).CallingID, isGroup);
                    } else {
                        sendSmsByDefault(msgContent, "", isGroup);
                    }
                }
            } else {
                // 判断当前联系人是否有关联的副号
                //若过联系人副号只设置了一个且副号是主号，并且主号前缀是关闭的，直接使用副号发送，只有不前缀的情况下才可能进来
                List<FuHaoBean> queryFuHaoByContactNumber = resolver.queryFuHaoByContactNumber(myContacts.get(0).number);
                String pre = "";
                ArrayList<ViceNumberInfo> viceList = new ArrayList<ViceNumberInfo>();
                if (queryFuHaoByContactNumber != null && queryFuHaoByContactNumber.size() > 0) {
                    if (queryFuHaoByContactNumber.size() == 1) {
                        FuHaoBean fhBean = queryFuHaoByContactNumber.get(0);
                        if (fhBean.getCallingId().equals("0") && !GuideProvider.getMainSmsState(this)) {
                            ArrayList<ViceNumberInfo> list = ViceNumberProvider.getViceNumbers(CreateMessageActivity.this, -2);
                            if (list != null) {
                                if (list.size() == 1) {
                                    sendSmsByDefault(msgContent, "12583" + list.get(0).CallingID, isGroup);
                                } else {
                                    showSmsChooseDialog(msgContent, list, isGroup);
                                }

                            }

                        } else {
                            //需要前缀，或联系人副号是子副号，发送短信后显示当前会话页面
                            if (!fhBean.getCallingId().equals("0")) { // 子号
                                pre = "12583" + fhBean.getCallingId(); // 带上子号前缀
                            }

                            sendSmsByDefault(msgContent, pre, isGroup);
                        }
                    } else if (queryFuHaoByContactNumber.size() > 1) {
                        // With several stored associations, one that matches the launch callingID
                        // sends straight away. The others are collected from vicelist for the
                        // chooser.
                        for (FuHaoBean fhBean : queryFuHaoByContactNumber) {
                            if (fhBean.getCallingId().equals(callingID)) {
                                if (!callingID.equals("0")) { // 子号
                                    pre = "12583" + callingID; // 带上子号前缀
                                } else {
                                    pre = ""; // 无前缀
                                }
                                sendSmsByDefault(msgContent, pre, isGroup);
                                return;
                            } else {
                                for (ViceNumberInfo viceInfo : vicelist) {
                                    if (viceInfo.CallingID.equals(fhBean.getCallingId())) {
                                        viceList.add(viceInfo);
                                        break;
                                    }
                                }
                            }
                        }
                        ArrayList<ViceNumberInfo> viceList2 = new ArrayList<ViceNumberInfo>();
                        // Orders the candidates by calling ID "0" to "3", keeping the first match
                        // for each. For example, IDs [2, 1] become [1, 2]. Any other ID is
                        // dropped.
                        for (int i = 0; i < 4; i++) {
                            for (int j = 0; j < viceList.size(); j++) {
                                if (viceList.get(j).CallingID.equals("" + i)) {
                                    viceList2.add(viceList.get(j));
                                    break;
                                }
                            }
                        }

                        showSmsChooseDialog(msgContent, viceList2, false);
                    }
                } else {

                    // 弹出副号选择
                    ArrayList<ViceNumberInfo> list = new ArrayList<ViceNumberInfo>();
                    if (GuideProvider.getMainSmsState(CreateMessageActivity.this)) {
                        list = ViceNumberProvider.getViceNumbers(CreateMessageActivity.this, -2);
                    } else {
                        list = ViceNumberProvider.getViceNumbers(CreateMessageActivity.this, -2);
                    }

                    showSmsChooseDialog(msgContent, list, isGroup);
                }
            }
        }
    }

    PopupWindowFactory menuPopWindow;

    /**
     * 按下menu键时，如果有popupwindow显示，则消失。
     *
     * @param featureId ：系统不使用该参数
     * @param menu      :菜单项
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menuPopWindow != null) {
            menuPopWindow.dismissPopupWindow();
            menuPopWindow = null;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one item so the options menu is not empty when the menu key is pressed.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    private void showFuHaoCloseDialog(
            final CallPhoneUtils cpUtils, String msgContent, final String callingId) {
        mDialogFactory = cpUtils.showCallPhoneDialog(this,
                mFuHaoNumber, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String inputStr = et_send_msg.getText().toString();
                        String inputmsg = inputStr;
                        if (inputmsg != null && (inputmsg.length() > 0) && mInputContactsEdt != null) {
                            mInputContactsEdt.getChoosedContacts().size();
                        }
                        mDialogFactory.dismissDialog();
                        cpUtils.gotoFuHaoSeting(CreateMessageActivity.this, mFuHaoNumber, callingId);
                    }
                });
    }

    /**
     * On a new thread: posts EXIT with pre to goHandler, writes the message with
     * SmsUtil.insertSingleMsg for the current chips, then posts APPEND_CONTACT, which goHandler
     * treats as finish. If either caught exception is thrown, it is printed and the finish message
     * is not posted.
     */
    private void sendSmsByDefault(final String sendMsg, final String pre, final boolean isFSend) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Message msgTemp = new Message();
                    msgTemp.what = EXIT;
                    Bundle bundle = new Bundle();
                    bundle.putString("pre", pre);
                    msgTemp.setData(bundle);
                    goHandler.sendMessage(msgTemp);
                    SmsUtil.insertSingleMsg(CreateMessageActivity.this, pre, 9999, sendMsg,
                            mInputContactsEdt.getChoosedContacts(), isFSend);
                    goHandler.sendEmptyMessage(APPEND_CONTACT);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Number of the single recipient, or "" for a group. The row-click listener reads it to record
     * the association.
     */
    String singlenumber = "";
    /**
     * Prefix for the send from the chooser. The listing loop leaves it set to the last listed
     * entry's prefix, and a row click overwrites it.
     */
    private String smsPre = "";

    /**
     * Lists every vice number except "0": the title "副号<id>", the number, and "已关机" when Status is
     * false. shown keeps the entries in row order, so a clicked position maps back to its entry.
     * An empty list opens the no-vice-number dialog instead.
     */
    private void showSmsChooseDialog(final String messageContent, final ArrayList<ViceNumberInfo> vicelist, final boolean isFSend) {
        final ArrayList<MyContact> myContacts = mInputContactsEdt.getChoosedContacts();
        singlenumber = "";
        if (!isFSend) {
            singlenumber = myContacts.get(0).number;
        }
        // Contact id and name for the single recipient, if known. They are used only when
        // recording the association.
        final Object[] conInfo = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(ContactUtil.getNumber(singlenumber)));


        DialogFactory dialogFactory = new DialogFactory();
        numberChooseDialog = dialogFactory;
        smsPre = "";
        ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
        final ArrayList<ViceNumberInfo> shown = new ArrayList<ViceNumberInfo>();
        if (vicelist != null) {
            for (ViceNumberInfo vi : vicelist) {
                if (!vi.CallingID.equals("0")) {// 不显示主号
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("main", "副号" + vi.CallingID);
                    map.put("minor", vi.Number);
                    map.put("three", vi.Status ? "" : "已关机");// 根据副号的状态选择是否显示
                    smsPre = "12583" + vi.CallingID;
                    itemList.add(map);
                    shown.add(vi);
                }
            }
        }


        final String sendMsg = messageContent;

        ListView.OnItemClickListener click = new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // shown contains no "0" entries, so the prefix here is "12583" plus the row's
                // calling ID. A closed number shows the closed-number dialog and sends nothing.
                numberChooseDialog.dismissDialog();
                String callingIdStr = shown.get(position).CallingID;
                if (!shown.get(position).CallingID.equals("0")) {
                    callingIdStr = shown.get(position).CallingID;
                    smsPre = "12583" + callingIdStr;
                } else {
                    smsPre = "";
                }

                CallPhoneUtils utils = new CallPhoneUtils(CreateMessageActivity.this);
                CallPhone callPhone = new CallPhone(CreateMessageActivity.this);

                if (utils.isCloseByFuHao(callingIdStr)) {// 副号码被关闭
                    callPhone.showFuHaoClosedDialog(callingIdStr);
                } else {
                    String inputMsg = sendMsg;
                    sendSmsByDefault(inputMsg, smsPre, isFSend);

                    // Records the choice: deletes any stored row for the number and inserts the
                    // new one. It also calls ContactUtil.changNumberByNumber with the contact id,
                    // or "-1" when the number is unknown, and the prefix from
                    // GlobalData.getVicePre.
                    if (ischecked) { // 需要记录当前联系人关联的副号
                        FuHaoBean fhBean = new FuHaoBean();
                        fhBean.setCallingId(shown.get(position).CallingID);
                        fhBean.setFuHaoNumber(shown.get(position).Number);
                        fhBean.setContactNumber(ContactUtil.getNumber(singlenumber));

                        if (conInfo != null) {
                            fhBean.setContactName(conInfo[1].toString());
                            fhBean.setContactId(conInfo[0].toString());
                            ContactUtil.changNumberByNumber(conInfo[0].toString(), CreateMessageActivity.this, fhBean.getContactNumber(), GlobalData.getVicePre(fhBean.getCallingId(), fhBean.getContactNumber()));
                        } else {
                            fhBean.setContactName(ContactUtil.getNumber(singlenumber));
                            fhBean.setContactId("-1");
                            ContactUtil.changNumberByNumber("-1", CreateMessageActivity.this, fhBean.getContactNumber(), GlobalData.getVicePre(fhBean.getCallingId(), fhBean.getContactNumber()));
                        }
                        fhBean.setFuHaoName(shown.get(position).NickName);
                        resolver.deleteFuHao(ContactUtil.getNumber(singlenumber));
                        resolver.insert(fhBean);
                    }

                    // Reset after every send from the chooser, so recording applies to only one
                    // send.
                    ischecked = false;
                }
            }
        };
        if (itemList.size() >= 1) {
            numberChooseDialog.getDialogWithoutSelect(CreateMessageActivity.this, "",
                    "取消",
                    itemList, click, new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            numberChooseDialog.dismissDialog();
                        }
                    });
        } else {
            showNoFuHaoDialog();
        }


    }

    /**
     * Set to request recording of the chosen vice number against the recipient. The chooser clears
     * it after each send.
     */
    private boolean ischecked = false;

    private void showNoFuHaoDialog() {
        new CallPhone(CreateMessageActivity.this).showNoFuHaoDialog();
    }

    /**
     * 打开选择联系人
     */
    private void createActivityForResult() {
        Intent intent = null;
        Bundle bundle = new Bundle();
        ArrayList<String> contactArrayList = new ArrayList<String>();
        List<MyContact> myContacts = mInputContactsEdt.getChoosedContacts();
        String IDStr = "";
        String contactidsstr = "";
        noOneContact.clear();//消除未接零联系人
        for (MyContact contact : myContacts) {
            String str = contact.id + "," + contact.name + ","
                    + contact.number;
            if (!IDStr.contains("" + contact.id)) {
                // contactidsstr lists the chip ids, each followed by ':'; chips with ids 3 and 7
                // give "3:7:".
                contactidsstr = contactidsstr + contact.id + ":";
            } else {
                IDStr = IDStr + contact.id + ":";

                contactArrayList.add(str);

                if (contact.id <= 0) {
                    noOneContact.add(contact);//未接0联系人
                } else {
                    selects.add(contact);//已选名单
                }
            }
        }

        bundle.putStringArrayList("idNumberName",
                contactArrayList);
        bundle.putBoolean("isFromCreateMessage", true);
        bundle.putBoolean("isBatchMSG", true);
        bundle.putString("titleName", "选择联系人");
        bundle.putString("selectBtnName", "下一步");
        bundle.putString("contactidsstr", contactidsstr);
        intent = new Intent(this, ContactGroupAddContactActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Message codes: EXIT finishes. APPEND_CONTACT adds the single myContact. APPEND_CONTACT_LIST
     * replaces the chips with choosedContacts. DialogFactory.MULTI_SELECT_MESSAGE_WHAT carries
     * positions picked in the multi-number dialog. 4 and 5 come from the 100 ms timer. 100 moves
     * focus to the message body.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case EXIT:// 退出
                    finish();
                    break;
                // myContact is set in init before this code is posted.
                case APPEND_CONTACT:// 列表选人
                    ArrayList<MyContact> myContacts = new ArrayList<MyContact>();
                    myContacts.add(myContact);
                    mInputContactsEdt.appendChoosedContacts(myContacts);
                    lv_contacts.setVisibility(View.GONE);
                    break;
                // Replaces the chips with choosedContacts and shows the count. showChooseContact
                // then runs with the current focus, so an unfocused field collapses into the
                // summary.
                case APPEND_CONTACT_LIST:// 复选选人
                    mInputContactsEdt.setText("");
                    mInputContactsEdt.clearData();
                    mInputContactsEdt.appendChoosedContacts(choosedContacts);
                    if (choosedContacts != null && choosedContacts.size() > 0) {
                        personCount.setVisibility(View.VISIBLE);
                        personCount.setText(mInputContactsEdt.getChoosedContacts().size() + "人");
                    }
                    showChooseContact(mInputContactsEdt.isFocused());
                    break;
                // The obj positions index into numbersList. Picked numbers join choosedContacts
                // without a duplicate check. The list is then cleared so the next dialog's
                // positions start from zero.
                case DialogFactory.MULTI_SELECT_MESSAGE_WHAT:
                    if (msg.obj != null) {
                        @SuppressWarnings("unchecked")
                        ArrayList<Integer> chooseMin = (ArrayList<Integer>) msg.obj;
                        for (int id : chooseMin) {
                            MyContact que = numbersList.get(id);
                            choosedContacts.add(que);
                        }

                        numbersList.clear();

                        mInputContactsEdt.setText("");
                        mInputContactsEdt.clearData();
                        mInputContactsEdt.appendChoosedContacts(choosedContacts);

                        int size = mInputContactsEdt.getChoosedContacts().size();
                        // Uses the same summary format as showChooseContact, but takes the first
                        // name from the choosedContacts2 snapshot.
                        String names = size == 0 ? "" : (size == 1 ? choosedContacts2.get(0).getName() : choosedContacts2.get(0).getName() + "...等" + mInputContactsEdt.getChoosedContacts().size() + "人");
                        contactsDetail.setText(names);
                        contactsDetail.setVisibility(View.VISIBLE);
                        personCount.setVisibility(View.GONE);
                        if (size == 0) {
                            contactsDetail.setVisibility(View.GONE);
                            mInputContactsEdt.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Codes 4 and 5 come from the polling timer started in showChoosePersonCount.
                case 4:
                    personCount.setVisibility(View.VISIBLE);
                    personCount.setText(mInputContactsEdt.getChoosedContacts().size()+"人");
                    break;
                case 5:
                    personCount.setVisibility(View.GONE);
                    break;

                case 100:
                    et_send_msg.setFocusable(true);
                    et_send_msg.requestFocus();
                    et_send_msg.setFocusableInTouchMode(true);
                    break;

                default:
                    break;
            }
        }
    };

    private View.OnTouchListener etTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so the body field keeps its normal touch handling.
            return false;
        }
    };

    /**
     * Attached to the recipient field. Gaining or losing focus switches between the editable chips
     * and the one-line summary.
     */
    OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            showChooseContact(hasFocus);
        }
    };
    /**
     * 多号码联系人中待选择的号码
     */
    private ArrayList<MyContact> numbersList = new ArrayList<MyContact>();
    /**
     * 记录当前quickview被选择的可接零联系人
     */
    private ArrayList<MyContact> noOneContact = new ArrayList<MyContact>();
    /**
     * 下一步上一步记录选择的可接零联系人
     */
    private ArrayList<MyContact> selects = new ArrayList<MyContact>();//选择的可接零联系人

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int id = v.getId();
            switch (id) {
                case R.id.et_linkers:
                    break;
                case R.id.lv_contacts:
                    imm.hideSoftInputFromWindow(mInputContactsEdt.getWindowToken(), 0);
                    break;

                default:
                    break;
            }

        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Clears the guide overlay's images, hides it, recycles its bitmap once, then asks for
            // garbage collection.
            case R.id.linearLayoutGuideSend:
                if (linearLayoutGuideSend != null) {
                    linearLayoutGuideSend.setBackgroundDrawable(null);
                }
                if (imageViewGuideSend != null) {
                    imageViewGuideSend.setImageDrawable(null);
                }
                linearLayoutGuideSend.setVisibility(View.GONE);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
                System.gc();
                break;
            case R.id.btn_linkers_search:
                // Logs analytics event "1200214", then calls changeTextToSpan on typed text and
                // opens the contact picker.
                BuriedPoint.getInstance().onEventForAnalyze(CreateMessageActivity.this,
                        "1200214");
                mInputContactsEdt.changeTextToSpan();
                mInputContactsEdt.setScrollToBottom(true);
                createActivityForResult();
                break;
            case R.id.btn_msg_send:

                mInputContactsEdt.changeTextToSpan();
                // The recipient check uses the field's text, not its chip list.
                String editRecv = mInputContactsEdt.getText().toString().trim();
                String editText = et_send_msg.getText().toString();


                // For example, body "hi" with an empty recipient field shows the tip and moves
                // focus to the recipient field without a toast. An empty body gives the "请输入内容！"
                // toast.
                if (editText.length() > 0 && editRecv.length() <= 0) { // 有编辑内容 无收信人提示
                    tv_contact_tips.setVisibility(View.VISIBLE);
                    mInputContactsEdt.requestFocus();
                    return;
                }

                if (editText.length() == 0) {// 编辑内容不能为空
                    Toast.makeText(CreateMessageActivity.this, "请输入内容！", Toast.LENGTH_SHORT).show();
                } else if (editRecv.length() <= 0) {// 收信人为空
                    Toast.makeText(CreateMessageActivity.this, "您的信息没有有效的接收者！", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        sendSms(editText, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.title_bar_left:
                finish();
                break;
            // Tapping the summary brings back the editable field, showing the count only when it
            // wraps past one line.
            case R.id.contactsDetail:
                mInputContactsEdt.setVisibility(View.VISIBLE);
                contactsDetail.setVisibility(View.GONE);
                mInputContactsEdt.requestFocus();
                if (mInputContactsEdt.getLineCount() > 1) {
                    personCount.setVisibility(View.VISIBLE);
                    personCount.setText(mInputContactsEdt.getChoosedContacts().size() + "人");
                } else {
                    personCount.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Watches the recipient field. onTextChanged trims a trailing space or newline, extracts the
     * search term, updates the send icon and starts a search. afterTextChanged sets the body hint
     * from the stored associations.
     */
    class ContactsTextWatcher implements TextWatcher {

        /**
         * Text after the last occurrence of this marker is treated as the search term.
         */
        private static final String SPAN_END_STRING = "!@*&";

        @SuppressLint("NewApi")
        @Override
        public void afterTextChanged(Editable editable) {
            // Net effect: the hint reads "主号发送" only when every chip has exactly one stored
            // association, all with calling ID "0", and main-number SMS is on. Every other case,
            // including an exception, gives "请输入信息".
            if (isFirstNeed) {
                try {
                    String str = editable.toString();
                    if (!str.equals("")) {
                        ArrayList<MyContact> contacts = mInputContactsEdt.getChoosedContacts();
                        if (contacts.size() > 0) {
                            String hinstring = null;
                            String id = "";
                            for (MyContact contact : contacts) {
                                List<FuHaoBean> queryFuHaoByContactNumber = resolver.queryFuHaoByContactNumber(contact.number);
                                if (queryFuHaoByContactNumber != null && queryFuHaoByContactNumber.size() > 0) {
                                    if (queryFuHaoByContactNumber.size() == 1) {
                                        FuHaoBean fhBean = queryFuHaoByContactNumber.get(0);
                                        if (hinstring == null) {
                                            id = fhBean.getCallingId();
                                            if (fhBean.getCallingId().equals("0")) {
                                                et_send_msg.setHint(GuideProvider.getMainSmsState(CreateMessageActivity.this) ? "主号发送" : "请输入信息");
                                                hinstring = "主号发送";
                                            } else {
                                                hinstring = "副号" + fhBean.getCallingId() + "发送";
                                                et_send_msg.setHint("请输入信息");
                                            }
                                        } else {
                                            if (!fhBean.getCallingId().equals(id)) { // 和上一个联系人关联的副号号码不同
                                                et_send_msg.setHint("请输入信息");
                                                break;
                                            }
                                        }
                                    } else {
                                        et_send_msg.setHint("请输入信息");
                                        break;
                                    }
                                } else {
                                    et_send_msg.setHint("请输入信息");
                                    break;
                                }
                            }
                        } else {
                            et_send_msg.setHint("请输入信息");
                        }
                    } else {
                        et_send_msg.setHint("请输入信息");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    et_send_msg.setHint("请输入信息");
                }

            }

            // Restores the default for the next edit and keeps choosedContacts2 in step with the
            // chips.
            isFirstNeed = true;
            choosedContacts2 = mInputContactsEdt.getChoosedContacts();
        }

        private Cursor cursorSearch;

        public void setCursorSearch(Cursor cursorSearch) {
            this.cursorSearch = cursorSearch;
        }

        public void closeCursor() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence contacts, int start, int before,
                                  int count) {
            lv_contacts.setVisibility(View.GONE);
            String str = contacts.toString();
            int length = str.length();
            if (length >= 1) {
                // 短信收件人列表中去掉空行问题
                if (str.charAt(length - 1) == ' ') {
                    mInputContactsEdt.getEditableText().delete(length - 1,
                            length);
                } else if (str.charAt(length - 1) == '\n') {
                    mInputContactsEdt.getEditableText().delete(length - 1,
                            length);
                    mInputContactsEdt.changeTextToSpan();

                }
                tv_contact_tips.setVisibility(View.GONE);
            } else {
                // 清空收件人，删除提示view
                layout_add_receiver.removeAllViews();
            }

            // For example, "A!@*&B!@*& 13" gives the search term "13". Text without the marker is
            // used whole, trimmed.
            if (str.contains(SPAN_END_STRING)) {
                searchContent = str.substring(
                        str.lastIndexOf(SPAN_END_STRING)
                                + SPAN_END_STRING.length(), str.length())
                        .trim();
            } else {
                searchContent = str.trim();
            }
            // The send icon is normal only with at least one chip and a non-empty body, and gray
            // otherwise.
            if (mInputContactsEdt.getChoosedContacts() != null && mInputContactsEdt.getChoosedContacts().size() > 0 && et_send_msg.getText().length() > 0) {
                btn_msg_send
                        .setBackgroundResource(R.drawable.news_icon_send_normal);
            } else {
                btn_msg_send
                        .setBackgroundResource(R.drawable.news_icon_send_gray);
            }
            // The list is hidden at the top of this method and shown again only when there is a
            // term. Each term starts its own search task.
            if (searchContent.length() > 0) {
                lv_contacts.setVisibility(View.VISIBLE);
                new LoadContactsSearchedTask(searchContent).execute();
            }
        }


    }


    class SendMsgWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Gives the same icon result as the recipient watcher: normal only with at least one
            // chip and a non-empty body, and gray otherwise.
            if (mInputContactsEdt.getChoosedContacts() != null && mInputContactsEdt.getChoosedContacts().size() > 0 && et_send_msg.getText().length() > 0) {
                btn_msg_send.setBackgroundResource(R.drawable.news_icon_send_normal);
            } else if (s.toString().equals("")) {
                btn_msg_send.setBackgroundResource(R.drawable.news_icon_send_gray);
            } else if (mInputContactsEdt.getChoosedContacts() != null && mInputContactsEdt.getChoosedContacts().size() != 0) {
                btn_msg_send.setBackgroundResource(R.drawable.news_icon_send_normal);
            } else {
                btn_msg_send.setBackgroundResource(R.drawable.news_icon_send_gray);
            }

            if (et_send_msg.getText().length() == 1) {
                String txt = et_send_msg.getText().toString();
                final String verifyPre = GlobalData.getViceDefaultNumberMap().get(ContactUtil.getNumber(txt));
            }
        }
    }

    /**
     * Vice numbers loaded in init. sendSms takes matches from it when a contact has several stored
     * associations.
     */
    private ArrayList<ViceNumberInfo> vicelist;

    /**
     * Loads the contact table through ContactInfoProvider in the background and filters it by the
     * term. onPostExecute runs on the main thread and updates the list.
     */
    private class LoadContactsSearchedTask extends AsyncTask<Void, Void, Cursor> {

        String searchValue;

        public LoadContactsSearchedTask(String searchValue) {
            this.searchValue = searchValue;
            contactsTextWatcher.closeCursor();
        }

        @Override
        protected Cursor doInBackground(Void... params) {
            ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
            Map<String, Object> map = contactInfoProvider.queryContactForSee(CreateMessageActivity.this, ContactInfoProvider.contactsTableMatrixCursor);
            final Cursor searchCursor = (Cursor) map.get("searchCursor");
            return contactInfoProvider.queryCursorForSearch(searchValue, searchCursor);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            // A null cursor leaves the list and the add row as they are.
            if (result != null) {
                if (adapter == null) {
                    adapter = new ContactAdapter(CreateMessageActivity.this, result);
                    adapter.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
                    adapter.setCondition(searchValue);
                } else {
                    adapter.setCondition(searchValue);
                    adapter.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
                    // The new cursor replaces the old one in the adapter, and the list scrolls
                    // back to the top.
                    adapter.changeCursor(result);
                    adapter.notifyDataSetChanged();
                    lv_contacts.setSelection(0);
                }

                // With no matches, a single "添加到收件人" row showing the term replaces any earlier
                // row. Tapping it calls changeTextToSpan on the typed text and hides the row.
                if (result.getCount() == 0) {
                    layout_add_receiver.setVisibility(View.VISIBLE);
                    layout_add_receiver.removeAllViews();
                    LayoutInflater mInflater = LayoutInflater.from(CreateMessageActivity.this);
                    View receiver = mInflater.inflate(R.layout.layout_add_receiver, null);
                    TextView content = (TextView) receiver.findViewById(R.id.content);
                    TextView contactNumber = (TextView) receiver.findViewById(R.id.contact_number_view);
                    content.setText("添加到收件人");
                    contactNumber.setText(searchValue);
                    receiver.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mInputContactsEdt.changeTextToSpan();
                            layout_add_receiver.setVisibility(View.GONE);
                            layout_add_receiver.removeAllViews();
                        }
                    });
                    layout_add_receiver.addView(receiver);

                } else {
                    layout_add_receiver.setVisibility(View.GONE);
                }

            }
        }
    }
}
