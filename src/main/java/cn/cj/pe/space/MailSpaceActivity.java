/*
 * Lets the user clear cached mail for one account by age bracket. onCreate resolves the account
 * from the uuid extra, fetches per-bracket counts from MessagingController and fills the rows.
 * Each row's click stores a bracket code in time and recomputes the counts. Tapping the clean area
 * deletes that bracket on a pool thread behind a blocking dialog. When a DeleteMessageEvent
 * arrives on the main thread, counts are reloaded, a DeleteEvent is posted and a success dialog
 * closes itself after one second; EventBus registration spans onCreate to onDestroy.
 */
package cn.cj.pe.space;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.event.DeleteEvent;
import cn.cj.pe.event.DeleteMessageEvent;
import cn.cj.pe.function.emailcache.EmailClearHintManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.view.SettingSelectLayout;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailSpaceActivity extends ContactBaseActivity {

    /**
     * Intent extra key; it carries the account uuid rather than the Account object.
     */
    private static final String EXTRA_ACCOUNT = "account";
    /**
     * Messages in the chosen bracket, recomputed on each row click and again just before cleaning;
     * the worker thread also reads it for its log lines.
     */
    protected int selectCount = 0;
    List<Account> accountList;
    List<SelectItem> selectList;
    private String accountUuid;
    private Account mAccount;
    private MessagingController mController;
    /**
     * Chosen bracket code: 0 until a row is clicked, 1 to 6 from the week and month rows set up in
     * init, 7 from the all-mail row; onClick refuses to clean while it is 0.
     */
    private int time = 0;
    /**
     * Total cached message count of the account, as last read from the controller.
     */
    private int leftCount = 0;
    private SettingSelectLayout allMail, oneMonthAgo, threeMonthAgo, sixMonthAgo, twelveMonthAgo, two_week_ago, one_week_ago;
    private TextView leftTxt;
    private RelativeLayout clean_lay;
    private AccountloadingDialog mDialog;

    /**
     * Passes only the account's uuid; onCreate resolves it back to an Account through Preferences.
     */
    public static void actionMailSpaceActivity(Activity activity, Account account) {
        Intent intent = new Intent(activity, MailSpaceActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_jzh_mail_space_setting);
        setTitle(this, "清理邮件缓存");

        this.setRightIconHide();
        EventBus.getDefault().register(this);

        accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // Every later controller call and the cache-level save use this mAccount.
        mAccount = Preferences.getPreferences(this).getAccount(accountUuid);
        accountList = new ArrayList<Account>();
        accountList.add(mAccount);
        mController = MessagingController.getInstance(getApplication());
        selectList = mController.getItemInfo(mAccount);
        init();
        refreshCount();
    }

    private void init() {
        allMail = (SettingSelectLayout) findViewById(R.id.all_mail);
        oneMonthAgo = (SettingSelectLayout) findViewById(R.id.one_month_ago);
        threeMonthAgo = (SettingSelectLayout) findViewById(R.id.three_month_ago);
        sixMonthAgo = (SettingSelectLayout) findViewById(R.id.six_month_ago);
        twelveMonthAgo = (SettingSelectLayout) findViewById(R.id.twelve_month_ago);
        one_week_ago = (SettingSelectLayout) findViewById(R.id.one_week_ago);
        two_week_ago = (SettingSelectLayout) findViewById(R.id.two_week_ago);
        clean_lay = (RelativeLayout) findViewById(R.id.clean_lay);
        leftTxt = (TextView) findViewById(R.id.left_count);
        // The activity itself handles the click; onClick below filters on R.id.clean_lay and then
        // forwards to the base class.
        clean_lay.setOnClickListener(this);
        setSignUnselect();

        //所有邮件的点击事件
        allMail.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelected) {
                // Code 7 means all mail: RefreshItemData and onClick then use the total count, and
                // the worker calls deleteAllMessage instead of the time-based delete.
                time = 7;
                RefreshItemData(time);
            }
        });
        //一周之前的点击事件
        one_week_ago.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelected) {
                time = 1;
                RefreshItemData(time);
            }
        });
        //两周之前的点击事件
        two_week_ago.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelected) {
                time = 2;
                RefreshItemData(time);
            }
        });


        //一个月之前的点击事件
        oneMonthAgo.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelected) {
                time = 3;
                RefreshItemData(time);
            }
        });

        //三个月之前的点击事件
        threeMonthAgo.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelected) {
                time = 4;
                RefreshItemData(time);
            }
        });

        //六个月之前的点击事件
        sixMonthAgo.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelected) {
                time = 5;
                RefreshItemData(time);
            }
        });

        //一年之前的点击事件
        twelveMonthAgo.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelected) {
                time = 6;
                RefreshItemData(time);
            }
        });

    }

    /**
     * 刷新选中控件条目和数据
     */
    private void RefreshItemData(int time) {
        // Clears every row's selection, then re-reads the total and the chosen bracket's count so
        // the remaining text reflects the current cache.
        setSignUnselect();
        leftCount = mController.getMessageCount(mAccount);
        if (time == 7) {
            selectCount = mController.getMessageCount(mAccount);
        } else {
            selectCount = mController.getMessageByTime(mAccount, time);
        }
        selectList = mController.getItemInfo(mAccount);
        //刷新界面
        if (selectList != null && selectList.size() > 0) {
            one_week_ago.setRightText(selectList.get(0).count + "封");
            two_week_ago.setRightText(selectList.get(1).count + "封");
            oneMonthAgo.setRightText(selectList.get(2).count + "封");
            threeMonthAgo.setRightText(selectList.get(3).count + "封");
            sixMonthAgo.setRightText(selectList.get(4).count + "封");
            twelveMonthAgo.setRightText(selectList.get(5).count + "封");
            allMail.setRightText(leftCount + "封");
        }
        // Remaining is total minus selected, floored at 0: with 120 cached and 30 selected it
        // shows 剩余90封; if selected is equal or larger it shows 剩余0封.
        if (leftCount - selectCount > 0) {
            leftTxt.setText("（剩余" + (leftCount - selectCount) + "封）");
        } else {
            leftTxt.setText("（剩余0封）");
        }
    }

    /**
     * 将选中的条目刷新为未选
     */
    private void setSignUnselect() {
        allMail.setInitSelected(false, 1);
        one_week_ago.setInitSelected(false, 1);
        two_week_ago.setInitSelected(false, 1);
        oneMonthAgo.setInitSelected(false, 1);
        threeMonthAgo.setInitSelected(false, 1);
        sixMonthAgo.setInitSelected(false, 1);
        twelveMonthAgo.setInitSelected(false, 1);
    }

    /**
     * Reloads the total and row counts with no selection subtracted, then posts a DeleteEvent for
     * other subscribers; runs at startup and after each DeleteMessageEvent.
     */
    private void refreshCount() {
        leftCount = mController.getMessageCount(mAccount);
        selectList = mController.getItemInfo(mAccount);
        //剩余多少邮件
        if (leftCount > 0) {
            leftTxt.setText("（剩余" + leftCount + "封）");
        } else {
            leftTxt.setText("（剩余0封）");
        }
        if (selectList != null && selectList.size() > 0) {
            one_week_ago.setRightText(selectList.get(0).count + "封");
            two_week_ago.setRightText(selectList.get(1).count + "封");
            oneMonthAgo.setRightText(selectList.get(2).count + "封");
            threeMonthAgo.setRightText(selectList.get(3).count + "封");
            sixMonthAgo.setRightText(selectList.get(4).count + "封");
            twelveMonthAgo.setRightText(selectList.get(5).count + "封");
            allMail.setRightText(leftCount + "封");
        }
        EventBus.getDefault().post(new DeleteEvent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clean_lay) {
            if (time == 0) {
                ToastUtils.showShort("请选择清除时段");
                return;
            }
            //计算要清除的邮件条数
            if (time == 7) {
                selectCount = mController.getMessageCount(mAccount);
            } else {
                selectCount = mController.getMessageByTime(mAccount, time);
            }
            if (selectCount == 0) {
                ToastUtils.showShort("暂无需要清除的邮件");
                return;
            }
            // Dismisses any earlier dialog so only one is shown; the cleaning dialog ignores back
            // and outside touches, so it stays up until the DeleteMessageEvent handler replaces
            // it.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new AccountloadingDialog(this, true, 0, "正在清除缓存...");
            mDialog.setOnCancelListener(null);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // Deletion runs on the shared pool thread, off the UI thread, using the time and
            // selectCount values it reads when it runs.
            CommonThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    if (time == 7) {
                        mController.deleteAllMessage(mAccount);
                        LogicLog.i("FSetting_Page", "点击清理邮件缓存页中的清除邮件缓存>>清除全部" + " 清理数量" + selectCount + "封" + ",账号：" + mAccount.getEmail());
                    } else {
                        mController.deleteMessage(mAccount, time);
                        LogicLog.i("FSetting_Page", "点击清理邮件缓存页中的清除邮件缓存时间：" + time + " 清理数量" + selectCount + "封" + ",账号：" + mAccount.getEmail());
                    }
                    // The cache level is computed from the count taken after deletion and saved
                    // under the account's phone number.
                    EmailClearHintManager.saveCacheInfo(mAccount.getPhoneNum(), EmailClearHintManager.computeEmailCacheLevel(mController.getMessageCount(mAccount)));
                }
            }, "cleanMessageThread");
        }
        // Forwarded for every view, including clean_lay, so the base class still sees each click.
        super.onClick(v);
    }


    /**
     * EventBus delivers this on the main thread by its method-name convention; it refreshes
     * counts, swaps the progress dialog for a cancelable success dialog, and 1000 ms later
     * dismisses whatever mDialog then holds.
     */
    public void onEventMainThread(DeleteMessageEvent event) {
        refreshCount();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new AccountloadingDialog(this, false, R.drawable.pe_sdk_ic_popup_success, "清除成功");
        mDialog.setOnCancelListener(null);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        AppInfo.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate so the bus stops holding and calling this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * One bracket entry from getItemInfo; count is shown on the matching row, and time is not read
     * in this class.
     */
    public static class SelectItem implements Serializable {
        public int time;
        public int count;
    }
}
