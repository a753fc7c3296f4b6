/*
 * Entry screen for call-blocking settings. Tapping line2 opens PtpBlackActivity, line3 opens
 * PtpRecordsActivity, and the back button finishes the screen. The check button flips the boolean
 * isCheck and mirrors it as the button's selected state.
 */
package com.valvalio.ech.woxin.ui.activity.ptp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;

/**
 * 描述: 防打扰
 */
public class PtpMainActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout line2, line3;
    private TextView title;
    private ImageButton title_btn_back, check;

    /**
     * Starts false each time the screen is created and is read nowhere except the toggle in
     * onClick.
     */
    private boolean isCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ptp_main);
        initView();//初始化view
        initData();//初始化view的值
        initEvent();//初始化view的事件
    }

    private void initEvent() {
        line2.setOnClickListener(this);
        line3.setOnClickListener(this);
        title_btn_back.setOnClickListener(this);
        check.setOnClickListener(this);
    }

    private void initView() {
        line2 = (RelativeLayout) findViewById(R.id.line2);
        line3 = (RelativeLayout) findViewById(R.id.line3);
        title_btn_back = (ImageButton) findViewById(R.id.title_btn_back);
        title = (TextView) findViewById(R.id.title);
        check = (ImageButton) findViewById(R.id.check);
        title.setText("防打扰管理");
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line2:
                startActivity(new Intent(this, PtpBlackActivity.class));
                break;
            case R.id.line3:
                startActivity(new Intent(this, PtpRecordsActivity.class));
                break;
            case R.id.title_btn_back:
                finish();
                break;
            case R.id.check:
                // The selected state of the button is how the on/off state is drawn.
                isCheck = !isCheck;
                check.setSelected(isCheck);
                break;
            default:
                break;
        }
    }

}
