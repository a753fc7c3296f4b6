/*
 * Lets the user type a live-event code into a GridPasswordView and checks it with the server
 * before the shake screen opens. When the grid is full, onMaxLength stores the code and posts a
 * queryActByCode request, and VerifyLiveActCodeResolver answers through mVerifyCodeHandler. A
 * success starts ActShake2Activity with the switch, name and backGround values from the result map
 * plus the stored code. A failure shows the server's error text or a default one, and network
 * errors show a tip. Each of these three outcomes clears the grid so a new code can be typed.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.parse.VerifyLiveActCodeResolver;
import com.valvalio.ech.woxin.ui.widget.gridpwdview.GridPasswordView;
import com.valvalio.ech.woxin.utils.BitmapUtil;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/*************************************************
 * Client : 现场活动
 *************************************************/
public class ActCurrentActivity extends BaseActivity implements View.OnClickListener,
        GridPasswordView.OnPasswordChangedListener {
    /**
     * Last code typed in full. It is set before the request is sent because onVerifyCodeSuc
     * forwards this field, not the reply. It is reset to empty after a success, or after a failure
     * that carries a result map.
     */
    private String code;

    // 输入框
    private GridPasswordView gpv_length;

    private TextView shake_title2;

    // 背景布局
    private LinearLayout shake_bgs;

    /**
     * Decoded background image, kept in a field so onDestroy can recycle it.
     */
    private Bitmap bgBitMap;

    // 错误信息
    private TextView error_txt;

    private LinearLayout error_line;

    // 头部主菜单
    private Button back, left_bt, right_bt, share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_act_cur_layout);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // initView looks up.
        initView();
        initEvent();
        Map<String, String> map = new HashMap<String, String>();
        // Logs the page visit through Util.wTEvent with an empty map and the page labels.
        Util.wTEvent(map, "现场摇一摇", "xcyyy");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private Handler mVerifyCodeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
            case VerifyLiveActCodeResolver.VERIFY_CODE_SUC: // 验证成功
                onVerifyCodeSuc(msg.obj);
                break;
            case VerifyLiveActCodeResolver.VERIFY_CODE_FAILED: // 验证失败
                onVerifyCodeFailed(msg.obj);
                break;
            case HttpJsonResolver.NET_ERR:
            case HttpJsonResolver.NET_TIME_OUT:
                tip("网络请求失败，请重试！");
                // Clearing the grid lets the user retype; filling it again fires onMaxLength and
                // sends a new request.
                gpv_length.clearPassword();
                break;
            }
        }
    };

    private void initEvent() {
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        left_bt.setOnClickListener(this);
        right_bt.setOnClickListener(this);
        gpv_length.setOnPasswordChangedListener(this);
        // INVISIBLE rather than GONE keeps the error row's space, so the layout does not shift
        // when a failure shows it.
        error_line.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        back = (Button) findViewById(R.id.back);
        share = (Button) findViewById(R.id.share);
        gpv_length = (GridPasswordView) findViewById(R.id.gpv_length);
        shake_title2 = (TextView) findViewById(R.id.shake_title2);
        error_line = (LinearLayout) findViewById(R.id.error_line);
        error_txt = (TextView) findViewById(R.id.error_txt);
        left_bt = (Button) findViewById(R.id.left_bt);
        right_bt = (Button) findViewById(R.id.right_bt);
        shake_bgs = (LinearLayout) findViewById(R.id.shake_bgs);
        bgBitMap = BitmapUtil.readBitMap(this, R.drawable.shake_act_bg);
        shake_bgs.setBackgroundDrawable(new BitmapDrawable(bgBitMap));
    }

    @Override
    public void onClick(View v) {
        // Each click puts one WT.event entry and logs it after the switch; an unmatched id logs an
        // empty map. right_bt only logs and stays on this screen, while back and left_bt close it.
        Map<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {
        case R.id.back:
            map.put("WT.event", "返回");
            this.finish();
            break;
        case R.id.right_bt:
            map.put("WT.event", "现场活动");
            break;
        case R.id.left_bt:
            map.put("WT.event", "每日摇摇");
            this.finish();
            break;
        case R.id.share: // 跳转分享
            toShare();
            map.put("WT.event", "分享");
            break;
        }
        Util.wTEvent(map, "现场摇一摇", "xcyyy");
    }

    /*************************************************
     * 验证码输入框监听
     *************************************************/
    @Override
    public void onChanged(String psw) {

    }

    @Override
    public void onMaxLength(String psw) {
        // GridPasswordView calls this once the grid is full. The code is stored first because the
        // success path reads the field.
        code = psw;
        verifyLiveActCode(psw);
    }

    /*************************************************
     * 验证摇一摇活动码是否正确
     *************************************************/
    private void verifyLiveActCode(String liveCode) {
        // Request template with an @1 slot for the code. liveCode is handed to HttpUtils.replace,
        // and the result is posted with a resolver that replies on mVerifyCodeHandler.
        String params = "jsonParam=[{\"dynamicURI\":\"/liveShake\",\"dynamicParameter\":{\"method\":\"queryActByCode\",\"code\":\"@1\"},\"dynamicDataNodeName\":\"precisionMarketing_node\"}]";
        params = HttpUtils.replace(params, liveCode);
        HttpRequestClient.postMyServer(this, params, new VerifyLiveActCodeResolver(mVerifyCodeHandler, this));
    }

    /*************************************************
     * 验证摇一摇活动码 -- Suc
     * 
     * @param obj
     ***************************************************/
    private void onVerifyCodeSuc(Object obj) {
        // Any earlier error is hidden first. With a null result no screen opens, but the grid is
        // still cleared and the code reset.
        error_line.setVisibility(View.INVISIBLE);
        if (obj != null) {
            // The result map is expected to hold switch, name and backGround strings, passed
            // unchanged as the extras ActShake2Activity reads in its onCreate.
            HashMap<String, String> map = (HashMap<String, String>) obj;
            String switchs = map.get("switch");
            String name = map.get("name");
            String backGround = map.get("backGround");
            Intent intent = new Intent(ActCurrentActivity.this, ActShake2Activity.class);
            intent.putExtra("switch", switchs);
            intent.putExtra("code", code);
            intent.putExtra("backGround", backGround);
            intent.putExtra("name", name);
            startActivity(intent);
        }
        gpv_length.clearPassword();
        code = "";
    }

    /*************************************************
     * 验证摇一摇活动码 -- Failed
     * 
     * @param obj
     ***************************************************/
    private void onVerifyCodeFailed(Object obj) {
        if (obj != null) {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            String msg = map.get("errorMessage");
            // A missing or empty errorMessage falls back to a fixed "activity does not exist"
            // text.
            if (msg != null && !msg.equals("")) {
                error_line.setVisibility(View.VISIBLE);
                error_txt.setText(msg);
            } else {
                error_line.setVisibility(View.VISIBLE);
                error_txt.setText("该活动不存在！");
            }
            code = "";
        }
        // The grid is cleared even when obj is null; in that case the error row and code stay as
        // they were.
        gpv_length.clearPassword();
    }

    private void toShare() {
        Intent it = new Intent(ActCurrentActivity.this, ShareActivity.class);
        it.putExtra("shareType", "15");
        startActivity(it);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The background bitmap is recycled only after super.onDestroy has run.
        BitmapUtil.recycleBitmap(bgBitMap);
    }

    /*************************************************
     * 手机返回功能
     *************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen and consumes the event; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
