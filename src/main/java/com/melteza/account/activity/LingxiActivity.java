/*
 * Lets the user pick one of five voice-prompt modes for new mail and stores the choice when the
 * screen is left. The current mode is read from AppConfig into mLingxiNotifyMode, and a list
 * adapter built from two parallel lists (labels and modes) draws a selected icon on the row whose
 * mode equals that field. Tapping a row only changes the field and redraws; the back key or the
 * action-bar left view calls goBack, which saves the mode to AppConfig and to the preferences and
 * then finishes. goBack_MIIT is a variant that first asks, through a dialog, for consent to
 * monitor call state before any mode other than CLOSE is kept.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.AppInnerClass.LingxiNotifyMode;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;

import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.LingxiManager;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开信王语音提示界面
 *
 */
public class LingxiActivity extends ContactBaseActivity implements View.OnClickListener {
    /**
     * Preference key for the call-state consent. goBack_MIIT reads it with a default of false, and
     * the dialog's right button sets it to true.
     */
    public final static String IS_PERMISSION_LING = "is_permission_ling";
    protected static final String TAG = "lingxi";
    boolean flag = true;
    boolean currentStates=true;
    private ListView mListView;
    private MyListAdapter myAdapter;
    private LingxiNotifyMode mLingxiNotifyMode;
    private DialogCommon dialog;
    ViewHolder holder;
    public LayoutInflater inflater;

    public static void actionLingxiActivity(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, LingxiActivity.class));
    }

    /**
     * The order of calls matters. init assigns mListView and inflater, initView sets the adapter
     * on mListView and getView inflates rows with inflater, and setListener reads myAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_kxw_lingxi_speak);
        LingxiManager.initLingxiSdk();
        setTitle(this, "新邮件语音提示");
        setRightIconHide();
        init();
        initView();
        setListener();
    }

    private void init() {
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.new_speak), 14);
        mListView = (ListView) findViewById(R.id.check_rate_list);

        inflater = LayoutInflater.from(this);
    }

    /**
     * Labels and modes are added in the same order, so index i of one list matches index i of the
     * other. For example, position 1 is "提示发件人" with SENDER_SPEAK, and position 4 is "关闭" with
     * CLOSE. Because the starting mode comes from AppConfig, the stored choice is already checked
     * when the screen opens.
     */
    private void initView() {
        mLingxiNotifyMode = AppConfig.getLingxiNotifyMode();
        List<String> list = new ArrayList<String>();
        List<LingxiNotifyMode> lingxiModes = new ArrayList<LingxiNotifyMode>();
        lingxiModes.add(LingxiNotifyMode.ONLY_NEW_EMAIL);
        list.add("仅提示新邮件封数");
        lingxiModes.add(LingxiNotifyMode.SENDER_SPEAK);
        list.add("提示发件人");
        lingxiModes.add(LingxiNotifyMode.SUBJECT_SPEAK);
        list.add("提示主题");
        lingxiModes.add(LingxiNotifyMode.SUBJECT_AND_SENDER_SPEAK);
        list.add("提示主题和发件人");
        lingxiModes.add(LingxiNotifyMode.CLOSE);
        list.add("关闭");
        myAdapter = new MyListAdapter(list, lingxiModes);
        mListView.setAdapter(myAdapter);

    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing is persisted here; the tap only changes the field until goBack saves it.
                // notifyDataSetChanged makes getView repaint every row's icon against the new
                // mode.
                mLingxiNotifyMode = (LingxiNotifyMode) myAdapter.getItem(position);
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns true for every key, so all key events are consumed. A key press inside the fast
     * double-click window does nothing, and only BACK leads to saving and finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AndroidUtil.isFastDoubleClick()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return true;
    }

    /**
     * Only the action-bar left view is handled. It saves and finishes the same way as the back
     * key.
     */
    @Override
    public void onClick(@NonNull View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.actionbar_left_view) {
            goBack();
        }
    }

    /**
     * The dialog is shown only when the chosen mode is not CLOSE and consent has not been
     * recorded. For example, SENDER_SPEAK with the flag false opens the dialog, while CLOSE, or
     * any mode once the flag is true, saves and finishes at once.
     */
    private void goBack_MIIT() {
        boolean isPermission = SharedPreferencesUtil.getCommonPreference(AppInfo.getApp()).getBoolean(IS_PERMISSION_LING, false);
        if (mLingxiNotifyMode != LingxiNotifyMode.CLOSE && !isPermission)
            showPermissionDialog(); 
         else {
            save();
            finish();
        }
    }


    private void goBack() {
        save();
        finish();
    }

    /**
     * Dismissing any dialog that is still showing keeps it from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();
        if (mPermissionDialog != null)
            mPermissionDialog.dismiss();
    }


     private DialogCommon mPermissionDialog;
    /**
     * An earlier dialog is dismissed before a new one replaces it. The dialog cannot be cancelled,
     * so the user must press a button. The right button records consent and keeps the chosen mode;
     * the left button forces CLOSE. Both then save and finish. An exception while building or
     * showing the dialog is only printed.
     */
    private void showPermissionDialog() {
        try {
            if (mPermissionDialog != null)
                mPermissionDialog.dismiss();
            mPermissionDialog = new DialogCommon(this);
            mPermissionDialog.setTitle("监听来电状态");
            mPermissionDialog.setMessage("开启语音提醒后，为了避免和来电同时响起，需监听来电状态，是否进行开启语音提醒？");
            mPermissionDialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
            mPermissionDialog.setRightButtonText("开启");
            mPermissionDialog.setCancelable(false);
            mPermissionDialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                @Override
                public void ClickRight() {
                    SharedPreferencesUtil.getCommonPreference(LingxiActivity.this).edit().putBoolean(IS_PERMISSION_LING, true).commit();
                    save();
                    finish();
                }

                @Override
                public void ClickMid() {

                }

                @Override
                public void ClickLeft() {
                    mLingxiNotifyMode = LingxiNotifyMode.CLOSE;
                    save();
                    finish();
                }
            });
            mPermissionDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mode is stored twice: in AppConfig, and as the enum's name under "lingxiNotifyMode" in
     * the app preferences. commit writes synchronously before finish is called.
     */
    private void save() {
        AppConfig.setLingxiNotifyMode(mLingxiNotifyMode);
        SharedPreferences settings = Preferences.getPreferences(this)
                .getPreferences();
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("lingxiNotifyMode", mLingxiNotifyMode.name());
        editor.commit();
    }

    /**
     * Holds a row's views in the row's tag, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView leftTextView;
        ImageView sign;
    }


    /**
     * The count and the items come from modes, and labels are looked up by the same position. The
     * labels list must therefore be at least as long as modes.
     */
    private class MyListAdapter extends BaseAdapter {
        private List<String> list;
        private List<LingxiNotifyMode> modes;

        public MyListAdapter(List<String> list, List<LingxiNotifyMode> lingxiModes) {
            this.list = list;
            this.modes = lingxiModes;
        }

        public int getCount() {
            return modes.size();
        }

        public Object getItem(int position) {
            return modes.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * holder is the activity's field and is reassigned on each call, from the recycled view's
         * tag or from a newly inflated row.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.pe_sdk_new_email_rmind_list_item, parent, false);
                holder = new ViewHolder();
                holder.leftTextView = (TextView) convertView.findViewById(R.id.leftTextView);
                FontSizes.getInstance().setViewTextSize(holder.leftTextView, 16);
                holder.sign = (ImageView) convertView.findViewById(R.id.sign);
                convertView.setTag(holder);
            }
            holder.leftTextView.setText(list.get(position));
            // Both branches set an image, so a recycled row never keeps the icon from its previous
            // position. For example, when the mode is SUBJECT_SPEAK, only position 2 gets the
            // selected image.
            if (modes.get(position) == mLingxiNotifyMode) {
                SkinManager.getInstance().setImageViewResource(holder.sign, "pe_sdk_kxw_selected_button");
            } else {
                SkinManager.getInstance().setImageViewResource(holder.sign, "pe_sdk_kxw_unselected_button");
            }
            return convertView;
        }
    }

}
