/*
 * Shows a screen for choosing where to add attachments from, then passes the file picker's result
 * back to whoever opened it. Callers open it through either static helper, and both helpers put an
 * origin string and an already-selected count into the intent. Tapping the file row passes both
 * values on to FilePickerActivity with request code 100. When a result with data comes back, that
 * intent becomes this activity's own result and the activity finishes, so the caller receives the
 * picker's intent. Each resume runs the app password check, and each stop notifies the password
 * manager.
 */
package com.melteza.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.cj.pe.R;

import com.melteza.protect.PasswordManager;

import ralrivia.mail139.common.base.M9Activity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.HeadIcon;

public class AttachmentSelectActivity extends M9Activity implements View.OnClickListener {

    /**
     * Request code for opening FilePickerActivity; onActivityResult does not check it, so any
     * result that carries data is passed on.
     */
    private int requestCode = 100;
    public static final int ACTION_FILE_PERMISSION = 1;

    /**
     * Opens from an Activity, and the result comes back to that Activity's onActivityResult with
     * the given requestCode.
     */
    public static void actionResultAttachmentSelectActivity(Activity mContext,int requestCode, String fPOrigin, int fPAlreadyCount) {
        Intent intent = new Intent(mContext, AttachmentSelectActivity.class);
        intent.putExtra("file_picker_origin", fPOrigin);
        intent.putExtra("file_picker_already_count", fPAlreadyCount);
        mContext.startActivityForResult(intent,requestCode);
    }

    /**
     * Uses the fragment's host activity as the intent context but starts through the fragment, so
     * the result is delivered to the fragment.
     */
    public static void actionResultAttachmentSelectActivity(Fragment mFragment, int requestCode, String fPOrigin, int fPAlreadyCount) {
        Intent intent = new Intent(mFragment.getActivity(), AttachmentSelectActivity.class);
        intent.putExtra("file_picker_origin", fPOrigin);
        intent.putExtra("file_picker_already_count", fPAlreadyCount);
        mFragment.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android does not allow window features to
        // be requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pe_sdk_attachment_select_main);
        setTitle(this, "添加附件");
        View attachment_select_cloud =  findViewById(R.id.attachment_select_cloud);
        View attachment_select_file =  findViewById(R.id.attachment_select_file);
        DrawableUtil.setViewSimpleSelector(this, attachment_select_cloud);
        DrawableUtil.setViewSimpleSelector(this, attachment_select_file);
        attachment_select_cloud.setOnClickListener(this);
        attachment_select_file.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a null intent, for example when the picker finishes without setting a result
        // intent, this screen stays open. Any non-null intent is returned with the picker's
        // resultCode, even RESULT_CANCELED.
        if(data != null) {
            super.onActivityResult(requestCode, resultCode, data);
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Sets up the action bar: the back icon gets a listener and is hidden at the end, the cancel
     * icon is shown and finishes the screen, and the title and skin colours are applied.
     */
    protected void setTitle(Activity act, String title) {
        HeadIcon headIconLeft = (HeadIcon) act.findViewById(R.id.actionbar_left_view);
        headIconLeft.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(act, headIconLeft);
        SkinManager.getInstance().setImageViewResource((headIconLeft).getImageView(), "pe_sdk_ic_actionbar_back");

        HeadIcon headIconRight = (HeadIcon) act.findViewById(R.id.actionbar_right_view);
        SkinManager.getInstance().setImageViewResource((headIconRight).getImageView(), "pe_sdk_ic_actionbar_cancel");
        DrawableUtil.setViewSimpleSelector(act, headIconRight);
        headIconRight.setVisibility(View.VISIBLE);
        headIconRight.setOnClickListener(this);

        View actionbarTitle = findViewById(R.id.actionbar_title);
        SkinManager.getInstance().setViewBackgroundColor(actionbarTitle, false);

        TextView tvCenter = (TextView) act.findViewById(R.id.actionbar_sub_title_center);
        tvCenter.setText(title);
        SkinManager.getInstance().setTitleTextColor(tvCenter, true);
        headIconLeft.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionbar_right_view) {// 取消
            finish();
        } else if (id == R.id.attachment_select_cloud) {
        } else if (id == R.id.attachment_select_file) {
            // Reads the values the launch helpers stored; a missing count falls back to 0, and the
            // origin is null if the activity was started some other way.
            Intent mIntent = getIntent();
            String fPOrigin = mIntent.getStringExtra("file_picker_origin");
            int fPAlreadyCount = mIntent.getIntExtra("file_picker_already_count", 0);
            FilePickerActivity.actionResultFilePickerActivity(AttachmentSelectActivity.this,requestCode,fPOrigin, fPAlreadyCount);
        }
    }

    @Override
    protected  void  onResume() {
        super.onResume();
        // This runs on every resume, including the return from the picker, so the password check
        // applies each time this screen comes back.
        PasswordManager.getInstance().checkPassword(this);
    }

    @Override
    protected  void  onStop() {
        super.onStop();
        // Called on every stop, as the counterpart of the check in onResume.
        PasswordManager.getInstance().postCheckInApp();
    }
}
