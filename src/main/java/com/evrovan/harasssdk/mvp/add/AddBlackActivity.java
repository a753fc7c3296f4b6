/*
 * Screen for building a batch of phone numbers to block and submitting it after a verification
 * code check. Numbers join the pending list in two ways: typed into the field with a category
 * picked from a drop-down popup, or posted as an ArrayList of RqPhoneNode to the Handler this
 * activity publishes in ShortCut.blackAddHandler. Each row's category can later be changed from a
 * smaller popup that writes straight into that row's node. The submit button opens a code dialog
 * whose callbacks go to AddPresenter.Setcode, with "1" to request a code and "2" to check one. A
 * passed check calls Addlist, and submitResult then posts BlackFragment.REFRESH to
 * ShortCut.blackHandler and closes the screen.
 */
package com.evrovan.harasssdk.mvp.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.h;
import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.adapter.PhoneAddAdapter;
import com.evrovan.harasssdk.base.MBaseActivity;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.bean.RqPhoneNode;
import com.evrovan.harasssdk.mvp.record.RecordListActivity;
import com.evrovan.harasssdk.ui.MOntBtnDialog;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.ui.MTwoBtnDialog;
import com.evrovan.harasssdk.ui.MVerCodeDialog;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;
import com.evrovan.harasssdk.mvp.namelist.blacktab.BlackFragment;

public class AddBlackActivity extends MBaseActivity implements AddContact.View {

    /**
     * The only message what value the handler acts on; messages with any other what are just
     * logged.
     */
    public static final int ADDBlackContact = 0;
    private final String TAG = AddBlackActivity.class.getSimpleName();

    private TextView namelist_add_record;//通话详情入口
    private TextView namelist_add_connect;//联系我们
    private EditText namelist_addoprt_content_et;
    private RelativeLayout namelist_addoprt_choice_ly;
    private TextView namelist_addoprt_choice_tv;
    private ImageView namelist_addoprt_choice_iv;
    private ImageView namelist_addoprt_add;
    private TextView namelist_add_btn;
    private RelativeLayout namelist_addoprt_layout;

    private RecyclerView listView;
    private PhoneAddAdapter mAdAdapter;

    private AddPresenter mAddPresenter;
    private MOntBtnDialog mOntBtnDialog;
    private MTwoBtnDialog mTwoBtnDialog;
    private MVerCodeDialog mVerCodeDialog;
    //popwindow
    private PopupWindow mPopupWindow;
    //键盘管理对象
    private InputMethodManager imm;

    String msg = "";
    private String number;//电话号码
    /**
     * Pending rows: setAdapter is always called with this list, so it backs the RecyclerView, and
     * its size decides whether leaving needs confirmation and whether submit opens the code
     * dialog.
     */
    private List<RqPhoneNode> datas = new ArrayList<>();
    /**
     * Operation code passed to Addlist in submitCodeResult; nothing in this class changes it from
     * 1.
     */
    private int OpType = 1;

    /*传递信息*/
    public static void toMyThisActivity(Context context, Bundle b) {
        Intent intent = new Intent(context, AddBlackActivity.class);
        if (b != null)
            intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void toThisActivity(Context context, Bundle b) {
        toMyThisActivity(context, b);
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * that thread's looper; msg.obj must be an ArrayList<RqPhoneNode>, and a null obj is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "msg.what：" + msg.what);
            if (msg.what == ADDBlackContact) {
                if (msg.obj != null) {
                    ArrayList<RqPhoneNode> datatemp = (ArrayList<RqPhoneNode>) msg.obj;
                    JLog.i(TAG, "msg.what：datatemp.size():" + datatemp.size());
                    DoAddHandList(datatemp);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onCreate");
        // Publishes the handler so code holding ShortCut.blackAddHandler can post numbers into
        // this screen's list.
        ShortCut.blackAddHandler = handler;
        // mAddPresenter is only assigned in createPresenter, so that method must already have run
        // when this line executes.
        mAddPresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");
    }


    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_black;
    }

    @Override
    protected void initView() {
        namelist_add_record = (TextView) findViewById(R.id.namelist_add_record);
        namelist_add_connect = (TextView) findViewById(R.id.namelist_add_connect);
        namelist_addoprt_content_et = (EditText) findViewById(R.id.namelist_addoprt_content_et);
        namelist_addoprt_choice_ly = (RelativeLayout) findViewById(R.id.namelist_addoprt_choice_ly);
        namelist_addoprt_choice_tv = (TextView) findViewById(R.id.namelist_addoprt_choice_tv);
        namelist_addoprt_choice_iv = (ImageView) findViewById(R.id.namelist_addoprt_choice_iv);
        namelist_addoprt_layout = (RelativeLayout) findViewById(R.id.namelist_addoprt_layout);
        namelist_add_btn = (TextView) findViewById(R.id.namelist_add_btn);
        namelist_addoprt_add = (ImageView) findViewById(R.id.namelist_addoprt_add);
        //失去焦点  隐藏键盘
        namelist_addoprt_layout.setFocusable(true);
        namelist_addoprt_layout.setFocusableInTouchMode(true);
        namelist_add_connect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        namelist_add_record.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        listView = (RecyclerView) findViewById(R.id.sysmsg_list);
        namelist_add_record.setOnClickListener(this);
        namelist_add_connect.setOnClickListener(this);
        namelist_addoprt_add.setOnClickListener(this);
        namelist_add_btn.setOnClickListener(this);
        namelist_addoprt_choice_ly.setOnClickListener(this);
        // Starts with an empty list; the same datas object is reused by refreshData later.
        setAdapter(datas);
        imm = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
    }

    @Override
    protected MvpPresenter createPresenter() {
        mAddPresenter = new AddPresenter(this);
        return mAddPresenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_back_icon) {
            //确定离开页面？
            if (datas.size() > 0) {
                mTwoBtnDialog = new MTwoBtnDialog(this,
                        getString(R.string.add_namelist_leave_title),
                        "确认", "取消", new MTwoBtnDialog.DialogCallback() {
                    @Override
                    public void onleftEvent() {
                        finish();
                    }

                    @Override
                    public void onrightEvent() {
                    }
                });
                mTwoBtnDialog.show();

            } else {
                finish();
            }
        } else if (id == R.id.namelist_add_record) {
            Bundle mBundle = new Bundle();
            mBundle.putString("Comfrom", "AddBlackActivity");
            RecordListActivity.toThisActivity(this, mBundle);
        } else if (id == R.id.namelist_add_connect) {
            //点击不做处理
        } else if (id == R.id.namelist_addoprt_choice_ly) {
            showPopupView();
        } else if (id == R.id.namelist_addoprt_add) {
            // Empty text or text that ShortCut.isPhoneNumber rejects stops here with the
            // please_correct_number message, and nothing is added.
            if (TextUtils.isEmpty(namelist_addoprt_content_et.getText().toString()) || !ShortCut.isPhoneNumber(namelist_addoprt_content_et.getText().toString())) {
                h.b(R.string.please_correct_number);
                return;
            }
            // The raw text goes through ShortCut.selectOnlyNumber before becoming the phone, and
            // the category label currently shown is turned into its id by
            // ShortCut.ChangePhoneMarkToID.
            DoAddHand(ShortCut.selectOnlyNumber(namelist_addoprt_content_et.getText().toString()), ShortCut.ChangePhoneMarkToID(namelist_addoprt_choice_tv.getText().toString()));
            namelist_addoprt_content_et.setText("");
            // Clearing the field and moving focus to the focusable layout, then toggling the soft
            // input, hides the keyboard after each add.
            namelist_addoprt_layout.requestFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (id == R.id.namelist_add_btn) {
            // With no pending rows the button does nothing.
            if (datas.size() > 0) {
                JLog.i(TAG, "发送验证码");
                mVerCodeDialog = new MVerCodeDialog(this, new MVerCodeDialog.DialogCallback() {
                    @Override
                    public void onEvent(String code) {
                        // Optype "2" checks the entered code; the answer arrives in
                        // submitCodeResult with the same Optype.
                        mAddPresenter.Setcode("2", code);
                    }

                    @Override
                    public void onSetCodeEvent() {
                        // Optype "1" asks for a new code, so the code argument is left empty.
                        mAddPresenter.Setcode("1", "");
                    }
                });
                // Guards against showing the freshly built dialog twice.
                if (!mVerCodeDialog.isShowing())
                    mVerCodeDialog.show();
            }
        }
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText(R.string.namelist_black_title);
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean flag) {
        if (flag)
            MProgressDialog.show(this, null);
        else
            MProgressDialog.cancle();
    }


    /**
     * @param flag       是否提交成功
     * @param dialogfalg 是否是提示框，false否，true是
     */
    @Override
    public void submitResult(boolean flag, boolean dialogfalg) {
        // A successful submission closes the code dialog and resets the resend timer, in both
        // dialog and message modes.
        if (flag) {
            JLog.i(TAG, "号码添加成功，取消对话框");
            mVerCodeDialog.dismiss();
            ShortCut.RevertVerCodeTimer();
        }
        JLog.i(TAG, "submitResult---dialogfalg:" + dialogfalg + " datas.size():" + datas.size() + " flag:" + flag);
        if (dialogfalg) {//超过50条以上弹出提示框
            // In dialog mode the screen stays open until the user confirms; only then is the list
            // screen told to refresh and this activity finished. A failed submission shows nothing
            // in either mode.
            if (flag) {
                mOntBtnDialog = new MOntBtnDialog(this, getString(R.string.addblack_count_50),
                        new MOntBtnDialog.DialogCallback() {
                            @Override
                            public void onEvent() {
                                // When blackHandler is null no refresh is sent, but the activity
                                // still finishes.
                                if (ShortCut.blackHandler != null) {
                                    Message msg = new Message();
                                    msg.what = BlackFragment.REFRESH;
                                    ShortCut.blackHandler.sendMessage(msg);
                                    Log.i(TAG, "sendEmptyMessage----monthSectionFragment.FINISH" + ShortCut.getUser(AddBlackActivity.this).toString());
                                }
                                finish();
                            }
                        });
                mOntBtnDialog.show();
            }
        } else {
            // Message mode: shows namelist_add_success_tv through h.b, notifies the list screen
            // and closes at once.
            if (flag) {
                h.b(R.string.namelist_add_success_tv);
                if (ShortCut.blackHandler != null) {
                    Message msg = new Message();
                    msg.what = BlackFragment.REFRESH;
                    ShortCut.blackHandler.sendMessage(msg);
                    Log.i(TAG, "sendEmptyMessage----monthSectionFragment.FINISH" + ShortCut.getUser(this).toString());
                }
                finish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onTouchEvent only receives touches no child view consumed, so a tap on empty space hides
        // the keyboard; both the focused view and its window token must exist before
        // hideSoftInputFromWindow is called.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void submitCodeResult(boolean flag, String Optype) {
        // Any Optype other than "2" is handled as the reply to a code request.
        if (Optype.equals("2")) {//验证码
            if (flag) {
                JLog.i(TAG, "添加名单");
                // The code passed, so the whole pending list is submitted together with OpType.
                mAddPresenter.Addlist(datas, OpType);
            } else {
                JLog.i(TAG, "验证码错误");
            }
        } else {//获取验证码
            if (flag) {
                JLog.i(TAG, "验证码发送成功");
                // A code was sent, so the resend countdown starts.
                ShortCut.SetVerCodeTimerStart();
            } else {
                JLog.i(TAG, "验证码发送失败");
                // Sending failed, so the countdown is reset, the same call made after a successful
                // submission.
                ShortCut.RevertVerCodeTimer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");
    }

    /**
     * Replaces the pending rows with adlist, keeping only nodes whose phone is non-empty, and
     * rebuilds the adapter. Example: nodes with phones "13800000000" and "" give a list of one
     * row.
     */
    public void refreshData(List<RqPhoneNode> adlist) {
        // Clearing first means a second call does not duplicate rows from the previous one.
        datas.clear();
        JLog.i(TAG, "adlist size :" + adlist.size());
        for (int i = 0; i < adlist.size(); i++) {
            if (!TextUtils.isEmpty(adlist.get(i).getPhone()))
                datas.add(adlist.get(i));
        }
        setAdapter(datas);
    }


    private void SetStype(String stype) {
        namelist_addoprt_choice_tv.setText(stype);
    }

    /*********************
     * 适配器设置
     *****************************************************************/
    private void setAdapter(final List<RqPhoneNode> data) {
        JLog.i(TAG, "setAdapter" + data.size());
        mAdAdapter = new PhoneAddAdapter(this, data);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // A plain row click only logs the phone.
        mAdAdapter.setOnItemClickListener(new PhoneAddAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                JLog.i(TAG, "setOnItemClickListener" + data.get(position).getPhone());
            }
        });
        // Tapping a row's category area opens the small popup for that row's node, anchored to the
        // view the adapter passes.
        mAdAdapter.setOnItemStypeClickListener(new PhoneAddAdapter.OnItemStypeClickListener() {
            @Override
            public void onItemStypeClick(View view, int position) {
                JLog.i(TAG, "setOnItemStypeClickListener" + data.get(position).getPhone());
                showLittlePopupView(view, data.get(position));
            }
        });
        listView.setAdapter(mAdAdapter);
    }

    /**
     * Wraps one typed number in a new RqPhoneNode and adds it to the adapter, then gives the
     * submit button its active background.
     */
    private void DoAddHand(String number_temp, String Stype) {
        JLog.i(TAG, "number" + number_temp + "stype" + Stype);
        List<RqPhoneNode> datatemp = new ArrayList<>();
        RqPhoneNode OneNode = new RqPhoneNode();
        OneNode.setPhone(number_temp);
        OneNode.setPhonetype(Stype);
        // Marks the node as entered by hand on this screen.
        OneNode.setOpsource("2");//1来电提醒，2手动添加
        datatemp.add(OneNode);
        mAdAdapter.addPhoneNodes(datatemp);
        namelist_add_btn.setBackgroundResource(R.drawable.open_submit_bg);
    }

    /**
     * Same as DoAddHand, but for a list of nodes posted through the handler, which are added as
     * they arrive.
     */
    private void DoAddHandList(List<RqPhoneNode> datatemp) {
        JLog.i(TAG, "number" + number);
        mAdAdapter.addPhoneNodes(datatemp);
        namelist_add_btn.setBackgroundResource(R.drawable.open_submit_bg);
    }


    /*弹出popup*/
    private void showPopupView() {
        // The popup is built once and reused; later calls only toggle it.
        if (mPopupWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.popwindow_add_type, null);
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            // A background drawable is set so that touches outside the popup dismiss it together
            // with setOutsideTouchable.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
            mPopupWindow.setOutsideTouchable(true);
            // Any touch on the popup content dismisses it; returning false leaves the event
            // unconsumed, so the option click listeners still fire.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    return false;
                }
            });
            // All four options behave alike: each view's tag holds its category label, which
            // becomes the choice text and is later turned into an id by ChangePhoneMarkToID when a
            // number is added.
            contentView.findViewById(R.id.pop_addblack_harass_ly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "类型：" + v.getTag());
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    SetStype(v.getTag().toString());
                }
            });
            contentView.findViewById(R.id.pop_addblack_ad_ly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "类型：" + v.getTag());
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    SetStype(v.getTag().toString());
                }
            });
            contentView.findViewById(R.id.pop_addblack_swindle_ly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "类型：" + v.getTag());
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    SetStype(v.getTag().toString());
                }
            });
            contentView.findViewById(R.id.pop_addblack_other_ly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "类型：" + v.getTag());
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    SetStype(v.getTag().toString());
                }
            });
        }
        // Tapping the choice area while the popup is open closes it; otherwise it drops down under
        // that area with the arrow pointing up.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            View view_tonglian_seataddresslist = findViewById(R.id.namelist_addoprt_choice_ly);
            mPopupWindow.showAsDropDown(view_tonglian_seataddresslist);
            namelist_addoprt_choice_iv.setImageResource(R.mipmap.namelist_arrow_up_btn);
        }
        // Resets the arrow on every dismissal, including option picks and outside touches.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                namelist_addoprt_choice_iv.setImageResource(R.mipmap.namelist_arrow_down_btn);
            }
        });
    }

    /*弹出popup*/
    private void showLittlePopupView(View myview, final RqPhoneNode onebean) {
        // Unlike showPopupView, this builds a new popup on each call, and the arrow and label are
        // looked up inside the row view the adapter passed in.
        final ImageView stype_iv = (ImageView) myview.findViewById(R.id.namelist_addoprt_choice_iv);
        final TextView stype_tv = (TextView) myview.findViewById(R.id.namelist_addoprt_choice_tv);
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_add_little_type, null);
        final PopupWindow mPopupWindowlittle = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowlittle.setFocusable(true);
        mPopupWindowlittle.setBackgroundDrawable(new BitmapDrawable(getResources()));
        mPopupWindowlittle.setOutsideTouchable(true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupWindowlittle.isShowing()) {
                    mPopupWindowlittle.dismiss();
                }
                return false;
            }
        });
        contentView.findViewById(R.id.pop_addblack_harass_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "类型：" + v.getTag());
                if (mPopupWindowlittle.isShowing()) {
                    mPopupWindowlittle.dismiss();
                }
                stype_tv.setText(v.getTag().toString());
                // onebean is an element of datas, so the new type id is submitted with that row
                // when Addlist is called.
                onebean.setPhonetype(ShortCut.ChangePhoneMarkToID(v.getTag().toString()));
            }
        });
        contentView.findViewById(R.id.pop_addblack_ad_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "类型：" + v.getTag());
                if (mPopupWindowlittle.isShowing()) {
                    mPopupWindowlittle.dismiss();
                }
                stype_tv.setText(v.getTag().toString());
                onebean.setPhonetype(ShortCut.ChangePhoneMarkToID(v.getTag().toString()));
            }
        });
        contentView.findViewById(R.id.pop_addblack_swindle_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "类型：" + v.getTag());
                if (mPopupWindowlittle.isShowing()) {
                    mPopupWindowlittle.dismiss();
                }
                stype_tv.setText(v.getTag().toString());
                onebean.setPhonetype(ShortCut.ChangePhoneMarkToID(v.getTag().toString()));
            }
        });
        contentView.findViewById(R.id.pop_addblack_other_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "类型：" + v.getTag());
                if (mPopupWindowlittle.isShowing()) {
                    mPopupWindowlittle.dismiss();
                }
                stype_tv.setText(v.getTag().toString());
                onebean.setPhonetype(ShortCut.ChangePhoneMarkToID(v.getTag().toString()));
            }
        });
        if (mPopupWindowlittle.isShowing()) {
            mPopupWindowlittle.dismiss();
        } else {
            // Drops down under the tapped row's category view and flips that row's arrow up.
            mPopupWindowlittle.showAsDropDown(myview);
            stype_iv.setImageResource(R.mipmap.namelist_arrow_up_btn);
        }
        mPopupWindowlittle.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                stype_iv.setImageResource(R.mipmap.namelist_arrow_down_btn);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back uses the same confirm-or-finish rule as the app bar back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            if (datas.size() > 0) {
                mTwoBtnDialog = new MTwoBtnDialog(this,
                        getString(R.string.add_namelist_leave_title),
                        "确认", "取消", new MTwoBtnDialog.DialogCallback() {
                    @Override
                    public void onleftEvent() {
                        finish();
                    }

                    @Override
                    public void onrightEvent() {
                    }
                });
                mTwoBtnDialog.show();
            } else {
                finish();
            }
            // super.onKeyDown is skipped for back, so the default back handling does not run; the
            // screen closes only through finish here or in the dialog.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
