/*
 * Shows a cache-cleaning screen that lists each account with its stored message count, shows the
 * size of downloaded attachments, and can delete the stored messages of all accounts. Every
 * onResume calls refreshView, which reloads the accounts, builds one MailCountBean per account
 * with count -1, and starts two ProcessRunnable jobs numbered 1 and 2. getTotalMessageAction
 * computes the attachment size (type 1) and the message counts (type 2), and ui writes each result
 * into the header rows and the adapter, branching on the same type number. Deleting all mail runs
 * on a pool thread, and DeleteMessageEvent callbacks close the progress dialog and start a fresh
 * refresh.
 */
package cn.cj.pe.space;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.event.DeleteMessageEvent;

import com.melteza.account.util.AccountManager;
import com.melteza.utils.ResourceUtil;
import com.melteza.view.SettingLinearLayout;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.action.ex.IProcessDataAction;
import ralrivia.common.action.ex.ProcessChange;
import ralrivia.common.action.ex.ProcessRunnable;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.MyListView;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类描述：清理缓存页面
 * </p>
 */

public class AccountSpaceActivity extends ContactBaseActivity {




	private SettingLinearLayout clean_setting;//清理已下载附件
	private SettingLinearLayout clean_all_setting;//清理所有邮件
	private MyListView mAccountsListView;
	private FontSizes fontSizes = FontSizes.getInstance();
	private AccountsListAdapter mAdapter;
	private MessagingController mController;
	private List<Account> mAccountList;
	/**
	 * Stays -1 until ui's type 2 branch stores the summed count; onClick only skips the confirm
	 * dialog when this is exactly 0.
	 */
	private int totlaCount = -1;//邮件总数量，以供后续邮件清理操作判断使用
	private AccountloadingDialog mDialog;
	/**
	 * Counts DeleteMessageEvent callbacks since the last finished clean, and is reset to 0 once it
	 * reaches the number of accounts.
	 */
	private int deleteCount = 0;
	/**
	 * Backs the adapter with one row per account; each refreshView replaces it, and
	 * getTotalMessageAction's type 2 branch writes the counts into its beans.
	 */
	private List<MailCountBean> mailCountBeanList;



	/**
	 * Opens this screen from the given activity with a plain explicit intent.
	 */
	public static void actionAccountSpaceActivity(@NonNull Activity activity) {

		activity.startActivity(new Intent(activity, AccountSpaceActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pe_sdk_account_space_layout);
		setTitle(this, "清理缓存");
		setRightIconHide();
		initData();
		initView();
	}

	private void initData() {
		mController = MessagingController.getInstance(getApplication());
		mAccountList = new ArrayList<>();
		// Lets onEventMainThread receive DeleteMessageEvent; onDestroy undoes this registration.
		EventBus.getDefault().register(this);

	}

	private void initView() {
		clean_setting = (SettingLinearLayout)findViewById (R.id.clean_setting);

		clean_setting.setOnClickListener(this);
		clean_all_setting = (SettingLinearLayout)findViewById (R.id.clean_all_setting);
		clean_all_setting.setOnClickListener(this);
		clean_all_setting.setLeftTextColor(getResources().getColor(R.color.pe_sdk_text_black));
		clean_all_setting.setRightTextColor(getResources().getColor(R.color.pe_sdk_text_gray));
		mAccountsListView = (MyListView)findViewById(R.id.accounts_list);
		mAdapter = new AccountsListAdapter();
		mAccountsListView.setVerticalScrollBarEnabled(false);
		mAccountsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				// The adapter's getItem returns MailCountBean objects, so the clicked account is
				// read from the bean.
				Account mAccount = ((MailCountBean) mAccountsListView.getItemAtPosition(position)).mAccount;
				if (mAccount != null) {
					LogicLog.i("FSetting_Page", "点击账号："+mAccount.getEmail()+"的邮件");
					MailSpaceActivity.actionMailSpaceActivity(AccountSpaceActivity.this, mAccount);
				}
			}
		});
		// Placeholder text until ui's type 2 branch replaces it with the total.
		clean_all_setting.setRightText("正在获取");
	}


	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
	}
	private void refreshView() {
		if (mAccountList != null && mAccountList.size() > 0) {
			mAccountList.clear();
		}
		// The account list is fetched again on every resume, so accounts added or removed
		// elsewhere appear here.
		mAccountList = AccountManager.getInstance().getAllAccountList();
		clean_setting.setRightText("正在获取");
		// Type 1 asks for the attachment size of the fresh account list; ui's type 1 branch reads
		// the result as a String.
		new ProcessRunnable(getTotalMessageAction, ui).startAction(1, null);
		mailCountBeanList = new ArrayList<AccountSpaceActivity.MailCountBean>();
		for (int i = 0; i < mAccountList.size(); i++) {
			MailCountBean countBean = new MailCountBean();
			countBean.mAccount = mAccountList.get(i);
			// -1 marks a count not yet loaded, which getView shows as the loading text.
			countBean.count = -1;
			mailCountBeanList.add(countBean);
		}
		mAccountsListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// Type 2 is started only after the beans exist, because its work step walks
		// mailCountBeanList.
		new ProcessRunnable(getTotalMessageAction, ui).startAction(2, null);
	}


	IProcessDataAction getTotalMessageAction = new IProcessDataAction() {

		@Override
		public Object execute(Object obj, int type, ProcessChange action) {
			if (type == 1) {
				return mController.getDownLoadAttachmentSize(mAccountList);
			}else if (type == 2) {
				// Stores each account's count in its bean while summing them; for two accounts
				// holding 3 and 5 messages the beans get 3 and 5 and the result is 8.
				int count = 0;
				if (mailCountBeanList.size() > 0) {
					for (int i = 0; i < mailCountBeanList.size(); i++) {
						int mCount = mController.getMessageCount(mailCountBeanList.get(i).mAccount);
						mailCountBeanList.get(i).count = mCount;
						count = count + mCount;
					}
				}
				return count;
			}
			// Any type other than 1 or 2 yields null.
			return null;
		}

	};
	/**
	 * Pairs an account with its stored message count, -1 meaning not yet loaded.
	 */
	class MailCountBean {

		public Account mAccount;
		public  int count;
	}

	IProcessDataAction ui = new IProcessDataAction() {

		@Override
		public Object execute(Object obj, int type, ProcessChange action) {
			if (type == 1) {
				clean_setting.setRightText(AndroidUtil.transfer((String)obj));
			}else if (type == 2) {
				// The type 2 work step returns an int total, which arrives here boxed as Integer.
				totlaCount = (Integer)obj;
				// A total of 12 shows "12封", 0 shows "0封", and -1 shows "0 封" with a space.
				if (totlaCount > 0) {
					clean_all_setting.setRightText(totlaCount+"封");
				}else if (totlaCount != -1) {
					clean_all_setting.setRightText("0封");
				}else {
					clean_all_setting.setRightText("0 封");
				}
				// Redraws rows so the per-account counts written by the work step replace the
				// loading text.
				mAdapter.notifyDataSetChanged();

			}
			return null;
		}
	};

	@Override
	public void onClick(@NonNull View v) {
		int id = v.getId();
		if (id == R.id.clean_setting) {
			LogicLog.i("FSetting_Page", "点击清理缓存页面中的清理已下载附件");
			startActivity(new Intent(this, AttachmentListActivity.class));
		} else if (id == R.id.clean_all_setting) {

			// Only an exact 0 is blocked; a total of -1, still loading, still opens the dialog.
			if (totlaCount == 0) {
				ToastUtils.show("暂无邮件清理");
				return;
			}
			LogicLog.i("FSetting_Page", "点击清理缓存页面中的清理所有邮件已下载邮件,数量："+totlaCount);
			showDialog();
		}
		// The base activity's handler also receives every click after the branches above.
		super.onClick(v);
	}

	private void showDialog() {
		DialogCommon dialog = new DialogCommon(this);
		dialog.setTitle("清理全部邮件");
		dialog.setMessage("是否清理所有邮箱的已下载邮件?");
		dialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
		dialog.setRightButtonText(getString(R.string.pe_sdk_dialog_ensure));

		dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

			@Override
			public void ClickRight() {

				// This dialog cannot be cancelled by the user, so it stays up until
				// onEventMainThread dismisses it.
				mDialog = new AccountloadingDialog(AccountSpaceActivity.this, true, 0, "正在清除缓存...");
				mDialog.setOnCancelListener(null);
				mDialog.setCancelable(false);
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.show();
				LogicLog.i("FSetting_Page", "清理所有邮件已下载邮件--确认");
				// Copies the accounts so the background loop walks a fixed list even if
				// refreshView replaces mAccountList meanwhile.
				final List<Account> accounts = new ArrayList<>(mAccountList);
				CommonThreadPool.getInstance().submit(new Runnable() {


					@Override
					public void run() {
						// Accounts are cleared one after another on the single submitted task.
						for (Account mAccount : accounts) {
							LogicLog.i("FSetting_Page", "清理账号开始："+mAccount.getEmail());
							mController.deleteAllMessage(mAccount);
							LogicLog.i("FSetting_Page", "清理账号完成："+mAccount.getEmail());
						}
					}
				}, "cleanAllAccountMessageThread");
			}

			@Override
			public void ClickLeft() {
				LogicLog.i("FSetting_Page", "清理所有邮件已下载邮件--取消");
			}

			@Override
			public void ClickMid() {

			}
		});
		dialog.show();
	}

	/**
	 * Runs on the main thread for each DeleteMessageEvent; with three accounts, the third event
	 * dismisses the dialog, refreshes the screen and resets the counter.
	 */
	public void onEventMainThread(DeleteMessageEvent messageEvent) {
		deleteCount ++;
		if (mAccountList.size() == deleteCount) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			refreshView();
			// Reset after the refresh so the next clean counts from zero again.
			deleteCount = 0;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in initData so no events reach a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	private class AccountsListAdapter extends BaseAdapter {
		private LayoutInflater inflater  = getLayoutInflater();

		@Override
		public int getCount() {
			// Before the first refresh the list is null, giving an empty list view.
			return mailCountBeanList == null ? 0 : mailCountBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return mailCountBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A recycled row already carries its ViewHolder as tag, so its child views are not
			// looked up again.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.pe_sdk_app_sittings_list_item, null);
				holder = new ViewHolder();
				holder.account_logo = (ImageView) convertView.findViewById(R.id.account_logo);
				holder.account_name = (TextView) convertView.findViewById(R.id.account_name);
				// Long sender names are cut in the middle on a single line.
				holder.account_name.setLines(1);
				holder.account_name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				holder.size_mail = (TextView) convertView.findViewById(R.id.size_mail);
				fontSizes.setViewTextSize(holder.account_name, 16.0F);
				fontSizes.setViewTextSize(holder.size_mail, 16.0F);
				convertView.setTag(holder);
			}
			String sendEmailName = mailCountBeanList.get(position).mAccount.getSendEmailName();
			int mailCount = mailCountBeanList.get(position).count;
			// Same three-way text as the header: -1 shows loading text, 0 shows "0封", otherwise
			// the count followed by "封".
			if (mailCount == -1) {
				holder.size_mail.setText("正在获取");
			}else if (mailCount == 0) {
				holder.size_mail.setText("0封");
			}else {
				holder.size_mail.setText(mailCount+"封");
			}
			// The logo drawable is found by the name ResourceUtil derives from the sender name,
			// looked up in this app's package.
			String log_name = ResourceUtil.getDrawableName(AccountSpaceActivity.this, sendEmailName);
			holder.account_logo.setImageResource(getResources().getIdentifier(log_name, "drawable", getPackageName()));
			if (holder.account_name != null) {
				holder.account_name.setText(sendEmailName == null ? "" : sendEmailName);
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so recycled rows can be refilled without searching the layout
	 * again.
	 */
	static class ViewHolder {

		ImageView account_logo;
		TextView account_name;
		TextView size_mail;
	}


}
