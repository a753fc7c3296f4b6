/*
 * Lets a logged-in user type feedback, optionally tag it with a two-level category, and post it to
 * the server. On start, initData sends two requests whose results come back on separate handlers:
 * one fills myTextView with a text, and the other loads the category map that decides whether the
 * form leaves its loading state. The category map holds the first-level names under the key
 * "firstClass" and each first-level name's second-level list under that name. A bottom popup with
 * two linked wheels writes the chosen category into text_classes as "first|second" or as the first
 * name alone. dealFeedBack later splits that text to choose the request, and mHandler restores the
 * submit button and reports the outcome.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.FeedBackClassResolver;
import com.valvalio.ech.woxin.ui.parse.FeedBackResolver;
import com.valvalio.ech.woxin.ui.parse.FeedBackUserResovler;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.select.wheel.OnWheelChangedListener;
import com.valvalio.ech.woxin.ui.widget.select.wheel.WheelView;
import com.valvalio.ech.woxin.ui.widget.select.wheel.adapter.ArrayWheelAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈
 */
public class FeedBackActivity extends BaseActivity implements TitleWidget.TitleButtonEvents,
        android.view.View.OnClickListener, OnWheelChangedListener {
    
    // 反馈内容
    private EditText feedBackEt;
    // 标题栏
    private TitleWidget titleWidget;
    // 反馈提交按钮
    private Button submitBtn;
    // 反馈提交中按钮
    private RelativeLayout submitingBtn;
    
    private TextView myTextView;
    
    private UiLoadingLayout mLoadingLayout;
    
    private ScrollView srollview;
    
    private RelativeLayout classlayout;
    
    private TextView text_classes;
    
    /**
     * Category map from the server; it is replaced wholesale when queryFeedBackClassHandler
     * receives a success message.
     */
    private Map<String, List<String>> condition = new HashMap<String, List<String>>();
    
    /**
     * First-level category names, taken from condition under the "firstClass" key; they feed the
     * first wheel.
     */
    private List<String> class1List = new ArrayList<String>();
    
    /**
     * Second-level names for the current first-level pick; updateClass2 replaces this list
     * whenever the first wheel changes.
     */
    private List<String> class2List = new ArrayList<String>();
    
    WheelView class1;
    
    WheelView class2;
    
    private int firstIndex = -1;
    
    private int secondIndex = -1;
    
    /**
     * Category popup; it stays null until showWindows first runs, so onKeyDown checks it for null
     * before testing isShowing.
     */
    PopupWindow window;
    
    /**
     * @see 意见反馈处理逻辑
     */
    Handler mHandler = new Handler() {
        
        // Every reply, whatever its code, first swaps the submit button back in, so the
        // in-progress view set by dealFeedBack never stays stuck.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            Object obj = msg.obj;
            
            // 提交按钮
            submitBtn.setVisibility(View.VISIBLE);
            submitingBtn.setVisibility(View.GONE);
            
            if (what == HttpJsonResolver.NET_TIME_OUT) {// 超时
                tip(getResources().getString(R.string.http_toast_busy));
            } else if (what == HttpJsonResolver.NET_ERR) {// 异常
                tip(getResources().getString(R.string.http_toast_error));
            } else if (what == FeedBackResolver.FEED_BACK_SUCCESS) {// 反馈成功
                // 进入感谢界面
                final DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams("您已反馈成功，我们会尽快处理。感谢您的关注和支持。");
                // On success the confirm button is the only exit: it closes the dialog and the
                // whole screen.
                dialogParams.setConfirmListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        dialogParams.dismiss();
                        finish();
                    }
                });
                // 设置Key事件的截取
                dialogParams.setKeyListener(new DialogInterface.OnKeyListener() {
                    
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming BACK here keeps the dialog from being dismissed without going
                        // through the confirm path that finishes the activity.
                        if (keyCode == KeyEvent.KEYCODE_BACK)
                            return true;
                        else
                            return false; // 默认返回 false
                    }
                });
                DialogUtil.showOneButtonDialog(FeedBackActivity.this, dialogParams);
            } else if (what == FeedBackResolver.FEED_BACK_FAIL) {// 反馈失败
                // A failure carries either a server message string or nothing; the fixed text
                // covers the null or non-string case.
                if (null != obj && obj instanceof String) {
                    tip((String) obj);
                } else {
                    tip("反馈失败,请检查网络是否正常!");
                }
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The login requirement is set before super.onCreate, so the base class has it when it
        // runs.
        setNeedLogin(true);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.feed_back);
        
        feedBackEt = (EditText) this.findViewById(R.id.feed_back_et);
        titleWidget = (TitleWidget) this.findViewById(R.id.feed_back_tw);
        titleWidget.setTitleButtonEvents(this);
        submitBtn = (Button) this.findViewById(R.id.submit_btn);
        submitingBtn = (RelativeLayout) this.findViewById(R.id.submiting_btn);
        
        submitBtn.setOnClickListener(this);
        // Submit starts disabled and is enabled only while the trimmed text is non-empty;
        // all-space input therefore keeps it off.
        submitBtn.setEnabled(false);
        
        feedBackEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String feedBackContent = s.toString().trim();
                
                if (feedBackContent.length() > 0) {
                    submitBtn.setEnabled(true);
                } else {
                    submitBtn.setEnabled(false);
                }
            }
        });
        
        myTextView = (TextView) this.findViewById(R.id.myTextView);
        myTextView.setText("");
        myTextView.setSelected(false);
        
        mLoadingLayout = (UiLoadingLayout) this.findViewById(R.id.user_info_charge_loading);
        // Both non-null listener slots run initData again, so tapping the error view retries both
        // requests.
        mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
        
        srollview = (ScrollView) this.findViewById(R.id.srollview);
        
        classlayout = (RelativeLayout) this.findViewById(R.id.classlayout);
        // Tapping the category row opens the two-wheel picker.
        classlayout.setOnClickListener(this);
        
        text_classes = (TextView) this.findViewById(R.id.text_classes);
        
        // Starts with the form hidden behind the loading view until the category request succeeds.
        initData();
    }
    
    @Override
    public void doTitleBtnEvent(View view) {
        int id = view.getId();
        if (id == R.id.title_btn_back) {// 顶部返回按钮
            FeedBackActivity.this.finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_btn) {// 反馈提交按钮
            dealFeedBack();
        } else if (id == R.id.classlayout) {// 反馈类别提交按钮
            showWindows();
        }
    }
    
    private void dealFeedBack() {
        String content = feedBackEt.getText().toString().trim();
        // The enable rule already blocks blank text; this check repeats it so a blank submit sends
        // nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String feedbackType = text_classes.getText().toString();
        // The bar must be escaped because split takes a regex. Only a "first|second" label yields
        // two parts; a first-level name alone or untouched text yields one.
        String[] arr = feedbackType.split("\\|");
        String jsonParam = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addFeedbackNew\",\"content\":\"@1\"},\"dynamicDataNodeName\":\"feedbackNew_node\"}]";
        // With two parts the request uses the FEED_BACK2 template filled with content and both
        // names. Otherwise the inline request that only carries the content is used.
        if (arr.length == 2) {
            jsonParam = HttpUtils.replace(HttpUtils.FEED_BACK2, content, arr[0], arr[1]);
        } else {
            jsonParam = HttpUtils.replace(jsonParam, content);
        }
        HttpRequestClient
                .postMyServer(this, jsonParam, new FeedBackResolver(mHandler));
        
        // Shows the in-progress view; mHandler swaps the two back when the reply arrives.
        submitBtn.setVisibility(View.GONE);
        submitingBtn.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void dealLoginResult(UserBean userBean) {
        super.dealLoginResult(userBean);
    }
    
    @SuppressLint("HandlerLeak")
    private Handler queryFeedBackUserHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Failure posts its message string in obj, which becomes the toast text.
                case FeedBackUserResovler.QUERY_FEEDBACK_FAIL:
                    // 失败
                    tip((String) msg.obj);
                    break;
                case FeedBackUserResovler.QUERY_FEEDBACK_SUC:
                    // 成功
                    myTextView.setText((String) msg.obj);
                    // Selected is set together with the text; initData and onCreate clear both
                    // again.
                    myTextView.setSelected(true);
                    break;
                
                default:
                    break;
            }
        }
    };
    
    @SuppressLint("HandlerLeak")
    private Handler queryFeedBackClassHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FeedBackClassResolver.QUERY_FEEDBACK_FAIL:
                    // 失败
                    tip((String) msg.obj);
                    // Any failure in loading categories leaves the form hidden and the error view
                    // shown.
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    break;
                case FeedBackClassResolver.QUERY_FEEDBACK_SUC:
                    // 成功
                    condition = (Map<String, List<String>>) msg.obj;
                    // A null or empty map counts as failure, the same as a map without a usable
                    // "firstClass" list.
                    if (condition == null || condition.isEmpty()) {
                        tip("建议类型数据为空");
                        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    } else {
                        class1List = condition.get("firstClass");
                        if (class1List == null || class1List.isEmpty()) {
                            tip("建议类型数据为空");
                            mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                        } else {
                            // Only this branch reveals the form, so the text request's result
                            // never changes the loading state.
                            mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                            showMain(true);
                            
                            // Preloads the second-level list for the first entry to match the
                            // wheels' default position.
                            class2List = condition.get(class1List.get(0));
                            firstIndex = 0;
                            secondIndex = 0;
                        }
                    }
                    break;
                
                default:
                    break;
            }
        }
    };
    
    View.OnClickListener onClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            initData();
        }
    };
    
    /**
     * Shared by onCreate and the error-view retry: it hides the form, shows loading, then fires
     * both requests without waiting for either.
     */
    private void initData() {
        
        showMain(false);
        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
        
        if (HttpUtils.isNetOK()) {
            // Both posts run in parallel; each reply goes to its own handler, in whatever order
            // they finish.
            HttpRequestClient.postMyServer(this,
                    "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"getFeedbackUser\"},\"dynamicDataNodeName\":\"feedbackUser_node\"}]",
                    new FeedBackUserResovler(queryFeedBackUserHandler));
            HttpRequestClient.postMyServer(this,
                    "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"getFeedbackClass\"},\"dynamicDataNodeName\":\"feedbackUser_node\"}]",
                    new FeedBackClassResolver(queryFeedBackClassHandler));
        } else {
            // With no network neither handler will run, so the error state is set here directly.
            myTextView.setVisibility(View.GONE);
            mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
            myTextView.setSelected(false);
        }
        
    }
    
    /**
     * True shows the form and hides the loading view; false does the opposite, so exactly one of
     * the two is visible.
     */
    private void showMain(boolean flag) {
        if (flag) {
            mLoadingLayout.setVisibility(View.GONE);
            srollview.setVisibility(View.VISIBLE);
        } else {
            mLoadingLayout.setVisibility(View.VISIBLE);
            srollview.setVisibility(View.GONE);
        }
    }
    
    /**
     * Builds a fresh popup on each call and anchors it at the bottom of the bg view, with the
     * activity window dimmed behind it.
     */
    private void showWindows() {
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View contentView = inflater.inflate(R.layout.class_type_pop, null);
        
        window = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The popup is not focusable, so key events stay with the activity and onKeyDown can close
        // it on BACK.
        window.setFocusable(false);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.bg), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);
        
        TextView p_cancel = (TextView) contentView.findViewById(R.id.p_cancel);
        TextView p_submit = (TextView) contentView.findViewById(R.id.p_submit);
        class1 = (WheelView) contentView.findViewById(R.id.class1);
        class2 = (WheelView) contentView.findViewById(R.id.class2);
        
        p_cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        
        p_submit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Reads both wheel positions after dismissing; these indexes refer to class1List
                // and the class2List that updateClass2 set last.
                window.dismiss();
                int class1Index = class1.getCurrentItem();
                int class2Index = class2.getCurrentItem();
                
                String class1Name = class1List.get(class1Index);
                // If the chosen first-level entry has no children, the label is just that name.
                // dealFeedBack then sends the content-only request.
                if (class2List.isEmpty()) {
                    text_classes.setText(class1Name);
                    return;
                }
                String class2Name = class2List.get(class2Index);
                
                text_classes.setText(class1Name + "|" + class2Name);
                
            }
        });
        
        // The activity listens to both wheels, but onChanged only acts on the first one.
        class1.addChangingListener(this);
        class2.addChangingListener(this);
        
        class1.setViewAdapter(new ArrayWheelAdapter<String>(this, class1List));
        class1.setVisibleItems(7);
        class2.setVisibleItems(7);
        
        // Fills the second wheel for the first wheel's current item before the user touches either
        // wheel.
        updateClass2();
        
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                // Restores the full opacity dimmed by showWindows, whether the popup closed by
                // cancel, submit or BACK.
                backgroundAlpha(1f);
            }
        });
        
    }
    
    /**
     * Looks up the second-level list under the current first-level name. A name with no entry gets
     * an empty list, which the submit handler treats as "first level only". The wheel is then
     * reset to item 0 so its index fits the new list.
     */
    private void updateClass2() {
        int currClass1 = class1.getCurrentItem();
        String class1Name = class1List.get(currClass1);
        class2List = condition.get(class1Name);
        if (class2List == null) {
            class2List = new ArrayList<String>();
        }
        class2.setViewAdapter(new ArrayWheelAdapter<String>(this, class2List));
        class2.setCurrentItem(0);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK closes an open popup first and only finishes the screen when no popup is showing;
        // other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
            if (window != null && window.isShowing()) {
                window.dismiss();
                return true;
            } else {
                finish();
                return true;
            }
            
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * Alpha applies to the whole activity window: 0.5f dims it behind the popup and 1f restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        
        getWindow().setAttributes(lp);
    }
    
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        
        // Only a change on the first wheel rebuilds the second; second-wheel moves need no action
        // because submit reads its position directly.
        if (wheel.getId() == R.id.class1) {
            updateClass2();
        }
        
    }
    
}
