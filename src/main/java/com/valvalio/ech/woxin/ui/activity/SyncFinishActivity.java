/*
 * Shows the outcome of a contact sync from values a caller packs into a Bundle stored under
 * KEY_SYNC_RESULT_DATA: local and remote contact counts, an action code that picks the upload or
 * download picture, and a success flag shown as text. Views are looked up before initData fills
 * them, and the back button of the title widget closes the screen.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

public class SyncFinishActivity extends BaseActivity implements TitleWidget.TitleButtonEvents {
    /**
     * Intent extra name of the Bundle that holds the four values keyed by the constants below.
     */
    public static final String KEY_SYNC_RESULT_DATA = "sync_result_data";

    public static final String KEY_LOCAL_CONTACT_NUM = "local_contact_num";
    public static final String KEY_REMOTE_CONTACT_NUM = "remote_contact_num";
    public static final String KEY_SYNC_ACTION = "sync_action";
    public static final String KEY_SYNC_RESULT = "sync_result";

    private TitleWidget mTitleWidget;
    private TextView mCurLocalTxtView;
    private TextView mCurRemoteTxtView;
    private ImageView mSyncResultImgView;
    private TextView mSyncResultTxtView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_result);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mTitleWidget = (TitleWidget) findViewById(R.id.sync_result_title);
        mCurLocalTxtView = (TextView) findViewById(R.id.sync_result_local_text);
        mCurRemoteTxtView = (TextView) findViewById(R.id.sync_result_remote_text);
        mSyncResultImgView = (ImageView) findViewById(R.id.sync_result_img);
        mSyncResultTxtView = (TextView) findViewById(R.id.sync_result_text);
    }

    /**
     * Returns early when the intent or bundle is absent, leaving the layout's own texts.
     * Bundle.getInt and getBoolean give 0 and false for missing keys, so a bundle without an
     * action shows the upload picture and one without a result shows failure.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra(KEY_SYNC_RESULT_DATA);
        if (bundle == null) {
            return;
        }
        int localCount = bundle.getInt(KEY_LOCAL_CONTACT_NUM);
        int remoteCount = bundle.getInt(KEY_REMOTE_CONTACT_NUM);
        int action = bundle.getInt(KEY_SYNC_ACTION);
        boolean result = bundle.getBoolean(KEY_SYNC_RESULT);

        mCurLocalTxtView.setText("本机当前    " + localCount);
        mCurRemoteTxtView.setText("云端当前    " + remoteCount);
        Drawable d;
        // action 0 is an upload, anything else a download
        if (action == 0) {
            d = getResources().getDrawable(R.drawable.address_book_result_upload);
        } else {
            d = getResources().getDrawable(R.drawable.address_book_result_download);
        }
        mSyncResultImgView.setBackgroundDrawable(d);

        mSyncResultTxtView.setText(result ? "成功" : "失败");
    }

    private void setListener() {
        mTitleWidget.setTitleButtonEvents(this);
    }

    @Override
    public void doTitleBtnEvent(View v) {
        if (v.getId() == R.id.title_btn_back) {
            finish();
        }
    }
}
