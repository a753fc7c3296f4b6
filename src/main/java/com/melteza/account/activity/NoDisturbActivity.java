/*
 * Lets the user pick one of three do-not-disturb modes for the default account and sends the
 * choice to the server when the screen is left. On start, the stored quiet-time flag and end time
 * are mapped to a list row kept in initPosition, and lastPosition keeps that starting row. A row
 * tap moves initPosition, sets the server code in statue and redraws the list so the check mark
 * follows. Back or the action-bar left button calls setDisturbConfig, which finishes at once when
 * the row is unchanged or there is no network, and otherwise posts the code on a pool thread,
 * saving it locally only when the reply contains S_OK.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;
import cn.cj.pe.attachment.CommonAuthHttp;

import com.melteza.account.util.AccountManager;
import com.melteza.utils.DisturbSaveDataUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.MyListView;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.List;

public class NoDisturbActivity extends ContactBaseActivity implements View.OnClickListener {

    private boolean isQuietTimeEnabled;
    private String mQuietTimeEnds;

    private MyListView mListView;

    private MyListAdapter myAdapter;
    public LayoutInflater inflater;
    ViewHolder holder;

    protected int initPosition;
    private int lastPosition;

    /**
     * Starts this screen from the given activity with no extras, as a normal activity launch.
     */
    public static void actionNoDisturbActivity(Activity activity) {
        Intent intent = new Intent(activity, NoDisturbActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: init finds the list and inflater, initView attaches the adapter
        // whose getView uses that inflater, and setListener needs the list view to exist.
        setContentView(R.layout.pe_sdk_kxw_no_disturb);
        setTitle(this, "免打扰时段");
        setRightIconHide();
        init();
        initView();
        setListener();
    }

    private void init() {
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.no_disturb), 14);
        mListView = (MyListView) findViewById(R.id.check_rate_list);
        inflater = LayoutInflater.from(this);
    }

    /**
     * Maps stored settings to a row: disabled gives row 2 whatever the end time; enabled with end
     * "08:00" gives row 1 (night only); enabled with any other end, such as "22:00", gives row 0
     * (all day).
     */
    private void initView() {
        isQuietTimeEnabled = DisturbSaveDataUtil.getQuietTimeEnabled();
        mQuietTimeEnds = DisturbSaveDataUtil.getQuietTimeEnds();
        if (!isQuietTimeEnabled) {
            initPosition = 2;
        } else if (mQuietTimeEnds.equals("08:00")) {
            initPosition = 1;
        } else {
            initPosition = 0;
        }
        // Snapshot of the starting row; setDisturbConfig compares it with initPosition to decide
        // whether anything must be sent.
        lastPosition = initPosition;
        myAdapter = new MyListAdapter();
        mListView.setAdapter(myAdapter);
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // initPosition also acts as the selected row that getView reads when the list is
                // redrawn.
                initPosition = position;
                // Row to server code: row 0 sends 1, row 1 sends 2, row 2 sends 0. The code
                // changes only on a tap.
                switch (initPosition) {
                case 0:
                    statue = 1;
                    setAddDay();
                    break;
                case 1:
                    statue = 2;
                    setOnlyNight();
                    break;
                case 2:
                    statue = 0;
                    setClose();
                    break;
                }
                // Redraw so only the tapped row shows the selected image.
                myAdapter.notifyDataSetChanged();

            }
        });
    }

    boolean flag = true;
    boolean currentStates = true;
    /**
     * Server code sent by setDisturbConfig. If the user taps away and then back onto the starting
     * row, nothing is sent because the positions match again.
     */
    private int statue = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves first; super still runs afterwards, so the default back handling is
        // not suppressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setDisturbConfig();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored so the save is not started twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.actionbar_left_view) {
            setDisturbConfig();
        }
    }

    /**
     * The three mode setters keep the end-time convention used by initView: night only and closed
     * use "08:00", all day uses "22:00".
     */
    private void setOnlyNight() {
        isQuietTimeEnabled = true;
        mQuietTimeEnds = "08:00";
    }

    private void setAddDay() {
        isQuietTimeEnabled = true;
        mQuietTimeEnds = "22:00";
    }

    private void setClose() {
        isQuietTimeEnabled = false;
        mQuietTimeEnds = "08:00";
    }

    /**
     * Posted to the UI thread because the save task calls this from a pool thread.
     */
    private void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * touchModeless goes to the dialog and, inverted, controls outside-touch cancel; touchCancel
     * controls back cancel. The save passes true and false, so neither outside taps nor back close
     * the dialog.
     */
    private void showLoadingDialog(Context context, int theme, int resLoading, boolean touchModeless, boolean touchCancel) {
        mDialog = new AccountloadingDialog(context, touchModeless, theme, resLoading);
        mDialog.setCancelable(touchCancel);
        mDialog.setCanceledOnTouchOutside(!touchModeless); // 圈外是否可以取消
        mDialog.show();
    }

    private void setDisturbConfig() {
        if (lastPosition == initPosition) {
            finish();
            return;
        }
        // Without a network the screen just closes; the change is neither sent nor saved locally.
        if (AndroidUtil.isNetworkConnected(this)) {
            showLoadingDialog(NoDisturbActivity.this, 0, R.string.pe_sdk_setting, true, false);
            CommonThreadPool.getInstance().submit(new Runnable() {

                @Override
                public void run() {
                    // Runs on a pool thread. With no default account or a non-139 account nothing
                    // is sent and no toast appears, but the dialog is still hidden and the screen
                    // finished below.
                    Account account = AccountManager.getInstance().getDefaultAccount(NoDisturbActivity.this);
                    if (account != null) {
                        if (account.is139Account()) {
                            String phone = account.getPhoneNum();
                            String result = CommonAuthHttp.getInstantance().setDisturbConfig(phone, statue);
                            LogicLog.i("FDisturbConfig", "保存设置 phone=" + phone + " statue=" + statue);
                            // Success means a non-empty reply containing "S_OK"; only then is the
                            // new code stored locally, so a failed request leaves the stored mode
                            // as it was.
                            if (!TextUtils.isEmpty(result) && result.contains("S_OK")) {
                                DisturbSaveDataUtil.saveDisturbConfig(statue);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("设置成功");
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("设置失败");
                                    }
                                });
                            }
                        }
                    }
                    // Reached on every path of the task, so the dialog closes and the screen
                    // finishes whether the save succeeded or not.
                    hideLoadingDialog();
                    finish();
                }
            });
        } else {
            finish();
            return;
        }

    }

    static class ViewHolder {
        TextView leftTextView;
        ImageView sign;
    }

    /**
     * Row order here must match the position-to-code mapping in initView and the click listener.
     */
    private class MyListAdapter extends BaseAdapter {
        private List<String> list;

        public MyListAdapter() {
            list = new ArrayList<String>();
            list.add("全天开启");
            list.add("只在夜间开启");
            list.add("关闭");

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // A fresh row is inflated on each call and convertView is not reused, so every row is
            // rebuilt from scratch.
            convertView = inflater.inflate(R.layout.pe_sdk_new_email_rmind_list_item, arg2, false);
            holder = new ViewHolder();
            holder.leftTextView = (TextView) convertView.findViewById(R.id.leftTextView);
            FontSizes.getInstance().setViewTextSize(holder.leftTextView, 16);
            holder.sign = (ImageView) convertView.findViewById(R.id.sign);
            convertView.setTag(holder);
            // Every row first gets the unselected image; only the row equal to initPosition is
            // then switched to the skin's selected image.
            holder.sign.setImageResource(R.drawable.pe_sdk_kxw_unselected_button);
            holder.leftTextView.setText(list.get(position));
            if (position == initPosition)
                SkinManager.getInstance().setImageViewResource(holder.sign, "pe_sdk_kxw_selected_button");
            return convertView;
        }

    }
}
