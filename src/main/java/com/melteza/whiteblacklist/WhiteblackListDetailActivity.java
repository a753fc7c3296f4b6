/*
 * Shows one blacklisted address passed in by the caller and lets the user remove it. onCreate
 * reads the address from the "detail" extra and the account from "uuid", fills the text view and
 * wires a button that opens a confirm dialog. Confirming shows a non-cancelable spinner and
 * submits a delete task on the shared thread pool. The task reports back through
 * WhiteBlackHandler, which closes the spinner and, on success, returns RESULT_OK with
 * CALLBACK_UPDATE_FLAG set to true before finishing, so the list screen can reload.
 */
package com.melteza.whiteblacklist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.task.WhiteblacklistTask;

import com.melteza.account.synchroOldVersion.util.ProtocolHandler;
import com.melteza.utils.MessageUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.base.M9FragmentActivity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.view.ActionBarTitle;

import java.util.ArrayList;

public class WhiteblackListDetailActivity extends M9FragmentActivity {
    /**
     * Id passed to showDialog and removeDialog; onCreateDialog maps it to the spinner, and any
     * other id falls through to the base class.
     */
    private static final int DIALOG_UPDATE_PROGRESS = 1;
    /**
     * Extra key read by the list screen's onActivityResult, where true triggers a reload of its
     * items.
     */
    public static final String CALLBACK_UPDATE_FLAG = "result_update_flag";
    private String mAccountUuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_whiteblacklist_detail_activity);

        ActionBarTitle actionBar = (ActionBarTitle) findViewById(R.id.actionbar_title);
        actionBar.setTitle("黑名单详情");
        actionBar.getLeftHeadIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Raw address string shown in the text view; removeWhiteBlackList reads the same extra
        // again instead of reading the view.
        String detailCont = getIntent().getStringExtra("detail");
        SkinManager.getInstance().setViewBackgroundColor(actionBar, false);
        SkinManager.getInstance().setImageViewResource(actionBar.getLeftHeadIcon().getImageView(),
                "pe_sdk_ic_actionbar_back");
        SkinManager.getInstance().setImageViewResource(actionBar.getRightHeadIcon().getImageView(),
                "pe_sdk_ic_actionbar_ok");
        // Account id handed to WhiteblacklistTask; it is set before the remove button gets its
        // listener, so a removal never starts without it.
        mAccountUuid = getIntent().getStringExtra("uuid");


        ((TextView) findViewById(R.id.detail_tv)).setText(detailCont);
        // Hides the right action-bar icon whose image was just skinned, and makes the remove
        // button and detail view visible.
        init();
        ((Button) findViewById(R.id.remove_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRemoveDialog();
            }
        });
    }

    /**
     * Only the right (confirm) button starts the removal; the left and middle callbacks are empty.
     */
    private void showRemoveDialog() {
        DialogCommon dialog = new DialogCommon(this);
        dialog.setTitle(R.string.pe_sdk_hint);
        dialog.setMessage(getString(R.string.pe_sdk_do_move_from_whiteblacklist));
        dialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
        dialog.setRightButtonText(getString(R.string.pe_sdk_dialog_ensure));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickRight() {
                removeWhiteBlackList();
            }

            @Override
            public void ClickMid() {

            }

            @Override
            public void ClickLeft() {

            }
        });
        dialog.show();
    }

    @Override
    protected Dialog onCreateDialog(int dialogType) {
        switch (dialogType) {
            case DIALOG_UPDATE_PROGRESS:
                return createUpdatingProgressDialog();
            default:
                return super.onCreateDialog(dialogType);
        }
    }

    /**
     * Built on demand by onCreateDialog; both outside-touch and back cancel are off, so the
     * spinner stays until the handler calls removeDialog.
     */
    private Dialog createUpdatingProgressDialog() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在移出...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }


    private void init() {
        ActionBarTitle actionBar = (ActionBarTitle) findViewById(R.id.actionbar_title);
        actionBar.setTitle("黑名单详情");
        actionBar.getRightHeadIcon().setVisibility(View.INVISIBLE);

        findViewById(R.id.remove_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.detail_view).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the spinner before submitting the task, so the handler's removeDialog has a dialog to
     * close. The request list holds exactly one entry, the "detail" extra.
     */
    private void removeWhiteBlackList() {
        showDialog(DIALOG_UPDATE_PROGRESS);

        ArrayList<String> emails = new ArrayList<String>();
        emails.add(getIntent().getStringExtra("detail"));
        WhiteBlackHandler handler = new WhiteBlackHandler();
        // command 2: remove from the blacklist
        WhiteblacklistTask task = new WhiteblacklistTask(this, mAccountUuid, WhiteblacklistTask.TYPE_DELETE, emails,
                handler);
        CommonThreadPool.getInstance().submit(task, "T_removeWhiteBlackList_Detail");
    }

    /**
     * Receives the task outcome: msg.what 1 means success, 0 failure, and any other value only
     * closes the spinner.
     */
    @SuppressLint("HandlerLeak")
    private class WhiteBlackHandler extends ProtocolHandler {

        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch so the spinner closes on every outcome, including unknown
            // codes.
            removeDialog(DIALOG_UPDATE_PROGRESS);
            switch (msg.what) {
                case 1:
                    MessageUtil.showShortToast(WhiteblackListDetailActivity.this,
                            "移出黑名单"
                                    + "成功");
                    // The result intent carries the flag the list screen checks; without it that
                    // screen would not reload its items.
                    Intent intent = new Intent();
                    intent.putExtra(CALLBACK_UPDATE_FLAG, true);
                    setResult(Activity.RESULT_OK, intent);
                    WhiteblackListDetailActivity.this.finish();
                    break;

                // On failure the screen stays open, so the user can try again from the same
                // button.
                case 0:
                    MessageUtil.showShortToast(WhiteblackListDetailActivity.this,
                            "移出黑名单"
                                    + "失败");
                    break;
                default:
                    break;
            }
        }

        /**
         * Turns an exception into an empty message with what 0, which handleMessage reports as a
         * failure.
         */
        @Override
        public void onError(Throwable throwable) {
            sendEmptyMessage(0);
        }

        /**
         * Left empty; this screen reacts only to messages that reach handleMessage.
         */
        @Override
        public void onSuccess() {

        }

    }
}
