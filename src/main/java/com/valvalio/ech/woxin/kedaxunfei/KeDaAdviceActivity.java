/*
 * Feedback screen that requires login and sends the user's text and a contact number to the
 * server. On submit, dealFeedBack checks the text, builds a jsonParam request string and posts it
 * with a VoiceAdviceResolver bound to mHandler. The submit button is disabled while the request is
 * in flight, and mHandler re-enables it when any result message comes back. Analytics events are
 * recorded when the screen opens and on each submit tap.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.VoiceAdviceResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class KeDaAdviceActivity extends BaseActivity implements TitleWidget.TitleButtonEvents, View.OnClickListener {


    private EditText mAdviceEt, mMobileEt;
    private TitleWidget titleWidget;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The login flag is set before super.onCreate so that it is already in place when the base
        // class's onCreate runs.
        setNeedLogin(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_da_advice);
        mAdviceEt = (EditText) findViewById(R.id.content_et);
        mMobileEt = (EditText) findViewById(R.id.phone_et);
        titleWidget = (TitleWidget) findViewById(R.id.advice_tw);
        titleWidget.setTitle("意见反馈");
        titleWidget.setTitleButtonEvents(this);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        // The button starts enabled; it is disabled only between posting a request and mHandler
        // receiving a reply.
        submitBtn.setEnabled(true);
        mAdviceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The open event is sent with an empty map; the submit event in onClick reuses the same
        // page names and adds WT.event.
        Map<String, String> map = new HashMap<>();
        Util.wTEvent(map, "语音助手-意见反馈", "yuyinzhushou-yijianfankui");
    }


    @Override
    public void doTitleBtnEvent(View view) {
        if (view.getId() == R.id.title_btn_back) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The submit event is logged after dealFeedBack returns, including when validation
        // rejected the input and nothing was sent.
        if (v.getId() == R.id.submit_btn) {
            dealFeedBack();
            Map<String, String> map = new HashMap<>();
            map.put("WT.event", "提交");
            Util.wTEvent(map, "语音助手-意见反馈", "yuyinzhushou-yijianfankui");
        }
    }

    /**
     * Content is trimmed before checking, so "  hello  " counts as 5 characters and is rejected
     * with the same tip as empty input. Only text of 10 or more characters reaches the request.
     */
    private void dealFeedBack() {
        String content = mAdviceEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            tip("请填写10字以上，便于提供更好的帮助。");
            return;
        } else {
            if (content.length() < 10) {
                tip("请填写10字以上，便于提供更好的帮助。");
                return;
            }
        }
        // A blank phone field falls back to the application's main mobile number. Both branches
        // otherwise build the same template, passing content and mobile in the order of its @1 and
        // @2 placeholders.
        String mobile = mMobileEt.getText().toString().trim();
        VoiceAdviceResolver mFlowRecordResolver;
        if (!TextUtils.isEmpty(mobile)) {
            mFlowRecordResolver = new VoiceAdviceResolver(mHandler);
            String adVice = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/weBaiUi\",\"dynamicParameter\":{\"method\":\"feedbak\",\"content\":\"@1\",\"mobile\":\"@2\"},\"dynamicDataNodeName\":\"feedback_node\"}]"
                    , content, mobile);
            HttpRequestClient.postMyServer(this, adVice, mFlowRecordResolver);
        } else {
            mFlowRecordResolver = new VoiceAdviceResolver(mHandler);
            String adVice = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/weBaiUi\",\"dynamicParameter\":{\"method\":\"feedbak\",\"content\":\"@1\",\"mobile\":\"@2\"},\"dynamicDataNodeName\":\"feedback_node\"}]"
                    , content, MainApplication.getIns().getMainAppMobile());
            HttpRequestClient.postMyServer(this, adVice, mFlowRecordResolver);
        }
        // Disabling the button after posting blocks a second submission until mHandler restores
        // it.
        submitBtn.setEnabled(false);
        submitBtn.setText("提交中...");
    }


    /**
     * The button is restored before any branching, so even a message code not handled below leaves
     * it usable again. Only 10018 closes the screen. 5009 shows the message text when obj is a
     * String and a generic network tip otherwise; 99999 and 88888 show string resources.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgType = msg.what;
            Object object = msg.obj;
            submitBtn.setEnabled(true);
            submitBtn.setText("提  交");
            if (msgType == 99999) {
                tip(getResources().getString(R.string.http_toast_busy));
                return;
            }

            if (msgType == 88888) {
                tip(getResources().getString(R.string.http_toast_error));
                return;
            }

            if (msgType == 10018) {
                tip("提交成功");
                finish();
                return;
            }

            if (msgType == 5009) {
                if (object != null && object instanceof String) {
                    tip((String) object);
                } else {
                    tip("反馈失败,请检查网络是否正常!");
                }
            }
        }
    };

    @Override
    protected void dealLoginResult(UserBean user) {
        super.dealLoginResult(user);
    }
}
