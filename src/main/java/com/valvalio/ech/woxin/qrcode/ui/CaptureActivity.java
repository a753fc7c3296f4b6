package com.valvalio.ech.woxin.qrcode.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 扫一扫页面. 相机取景和二维码识别不在本工程中, 这里只显示提示, 返回时结果为取消.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        tip.setText("当前设备不支持扫一扫");
        setContentView(tip);
        setResult(RESULT_CANCELED);
    }
}
