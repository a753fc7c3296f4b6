/*
 * Shows the messages of one type from the local greenDAO database and lets the user select them,
 * mark them as read or delete them. onCreate sets up the title bar and a bottom toolbar, reads the
 * type id and title from the Intent, then posts a load to a Handler bound to the main looper. As a
 * result, the load, select-all, read and delete tasks each run on the UI thread, one after
 * another. Each task changes mListDetailMsg, the row flags or the database, then sends
 * TASK_REFRESH, whose handling redraws the toolbar state and notifies the adapter. mIsSelectAll
 * carries the select-all state between tasks and refreshView.
 */
package com.valvalio.ech.woxin.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.db.dao.localdb.MessageDao;
import com.valvalio.ech.woxin.model.MsgDetail;
import com.valvalio.ech.woxin.ui.adapter.MsgCenterDetailAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.urlscheme.SchemeHelper;
import com.valvalio.ech.woxin.urlscheme.SchemeListener;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterDetailActivity extends MsgBaseActivity implements TitleWidget.TitleButtonEvents,
		View.OnClickListener, AdapterView.OnItemClickListener, SchemeListener {
	/** Member Variables: private */
	private List<MsgDetail> mListDetailMsg = new ArrayList<MsgDetail>(); // 得到的详细消息数据
	private MsgCenterDetailAdapter mDetailAdapter;
	private MyHandler mHandler;
	// 底部操作栏
	private LinearLayout mTitleToolBar;
	// 类型ID:用于查询数据库
	private String mTypeId = "";
	// 全选操作的图标
	private ImageView mAllImg;
	// 全选操作的文本
	private TextView mAllTxt, mDel, mReadStatus;
	/**
	 * True when every row is selected; drives the select-all icon in refreshView, and its negation
	 * is what the next select-all click applies.
	 */
	private boolean mIsSelectAll = false;

	private static final String TAG = "MsgCenterDetailActivity";
	/**
	 * Message codes for MyHandler; both end by sending TASK_REFRESH after their own handling.
	 */
	private static final int MSG_DELET = 101224;
	private static final int MSG_READ = 101123;
	// SchemeHelper
	private SchemeHelper schemeHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		schemeHelper = new SchemeHelper(this);
		// Bound to the main looper, so every posted runnable runs on the UI thread, in posting
		// order, not in the background.
		mHandler = new MyHandler(Looper.getMainLooper());

		// Order matters: views first so getIntentData can find title_tv, then the Intent so
		// mTypeId is set before the load reads it.
		mListDetailMsg.clear();
		initCenterDetailView();
		getIntentData();
		getLocalDB();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on return, for example after a message opened from onItemClick, so its changed
		// read status shows.
		if (mDetailAdapter != null) {
			mDetailAdapter.notifyDataSetChanged();
		}
	}

	private void getLocalDB() {
		mHandler.post(loadDbRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取IntentData
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			TextView tv = (TextView) findViewById(R.id.title_tv);
			// Appending "" turns a missing title into the text "null" instead of passing null to
			// setText.
			tv.setText(intent.getStringExtra("msg_title") + "");
			mTypeId = intent.getStringExtra("msg_type_id");
		}
	}

	/**
	 * 初始化自定义标题显示和操作，以及底部操作栏
	 */
	private void initCenterDetailView() {
		((TitleWidget) findViewById(R.id.msg_center_title)).setMenuBtnDrawable(R.drawable.msg_center_menu_selector);
		((TitleWidget) findViewById(R.id.msg_center_title)).setTitleButtonEvents(this);
		mTitleToolBar = (LinearLayout) findViewById(R.id.msg_center_title_bar);
		initChildToolBar(mTitleToolBar);
		// mMsgBaseListView is inherited from MsgBaseActivity; its item taps go to onItemClick.
		mMsgBaseListView.setOnItemClickListener(this);
	}

	/**
	 * 初始化底部操作布局
	 * 
	 * @param toolbar
	 */
	private void initChildToolBar(LinearLayout toolbar) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View v = layoutInflater.inflate(R.layout.msg_center_detail_bar, null);

		// Clearing first means a second call replaces the bar instead of stacking another copy.
		toolbar.removeAllViews();
		toolbar.addView(v);
		toolbar.requestLayout();

		mAllImg = (ImageView) v.findViewById(R.id.id_msg_center_detail_img_select_all);
		mAllImg.setOnClickListener(this);
		mAllTxt = (TextView) v.findViewById(R.id.id_msg_center_detail_txt_select_all);
		mAllTxt.setOnClickListener(this);
		mReadStatus = (TextView) v.findViewById(R.id.id_msg_center_detail_read_flag);
		mReadStatus.setOnClickListener(this);
		mDel = (TextView) v.findViewById(R.id.id_msg_center_detail_delete);
		mDel.setOnClickListener(this);
	}

	@Override
	protected BaseAdapter obatinAdapter() {
		mDetailAdapter = new MsgCenterDetailAdapter(this, android.R.layout.simple_list_item_1, mListDetailMsg);
		return mDetailAdapter;
	}

	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_menu:
			setMenuVisible();
			break;
		}
	}

	/**
	 * 点击菜单按钮 设置底部栏是否显示
	 */
	private void setMenuVisible() {
		// The toolbar and the row check boxes are shown and hidden together, so selection controls
		// only appear while the bar is open.
		if (mTitleToolBar.getVisibility() == View.GONE) {
			mTitleToolBar.setVisibility(View.VISIBLE);
			setIsShowSelect(true);
		} else {
			mTitleToolBar.setVisibility(View.GONE);
			setIsShowSelect(false);
		}
	}

	/**
	 * 设置列表上的选择框是否显示
	 */
	private void setIsShowSelect(boolean isShowSelect) {
		// Guards the adapter use: acts only when the inherited adapter is a
		// MsgCenterDetailAdapter.
		if (mMsgBaseAdapter instanceof MsgCenterDetailAdapter) {
			mDetailAdapter.setIsShowFlag(isShowSelect);
			mDetailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 具体操作事件处理
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_msg_center_detail_img_select_all:
		case R.id.id_msg_center_detail_txt_select_all:
			// The dialog text is chosen from the current state, and the posted task gets its
			// negation; with mIsSelectAll false, every row gets selected and the flag becomes
			// true.
			mDialog = DialogUtil.showLoadingDialog(this, mIsSelectAll ? R.string.msg_select_all_dg
					: R.string.msg_un_select_all_dg);
			mHandler.post(new SelectAllRunnable(!mIsSelectAll));
			break;
		case R.id.id_msg_center_detail_read_flag:
			setMsgRead();
			break;
		case R.id.id_msg_center_detail_delete:
			delMsg();
			break;
		}
	}

	/**
	 * 当前页面选中的项标记阅读
	 */
	private void setMsgRead() {
		mDialog = DialogUtil.showLoadingDialog(this, R.string.msg_read_dg);
		mHandler.post(readRunnable);
	}

	/**
	 * 当前页面删除选中的项
	 */
	private void delMsg() {
		mDialog = DialogUtil.showLoadingDialog(this, R.string.msg_del_dg);
		mHandler.post(delRunnable);
	}

	/**
	 * Shows a toast and returns false when no row is selected; the read and delete tasks both call
	 * it before touching the database.
	 */
	private boolean checkIsCanOperator() {
		if (!isHaveSelect()) {
			Toast.makeText(this, "必须先选择一条数据", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private boolean isHaveSelect() {
		List<MsgDetail> msgs = mDetailAdapter.getMsgDetailMsg();
		for (MsgDetail msg : msgs) {
			if (msg.getMsgIsSelect()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 显示全选是否选中状态
	 * 
	 * @param isSelect
	 */
	private void showIsAllSelectStatus(boolean isSelect) {
		ImageView img = (ImageView) findViewById(R.id.id_msg_center_detail_img_select_all);
		Drawable d = !isSelect ? getResources().getDrawable(R.drawable.msg_center_all_select_normal)
				: getResources().getDrawable(R.drawable.msg_center_all_select_press);
		img.setImageDrawable(d);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MsgCenterDetailAdapter adapter = (MsgCenterDetailAdapter) mMsgBaseAdapter;
		MsgDetail msg = adapter.getItem(position);
		// The tapped message is marked read in memory and in the database before any navigation,
		// so it stays read even if the jump leaves this screen.
		msg.setStatus(1);
		Message localMsg = msg.getMsgByMessage(msg);
		localMsg.setStatus(1);
		MessageDao dao = LocalDBController.getDaoSession().getMessageDao();
		dao.update(localMsg);

		String jumpUrl = msg.getJumpurl();
		// An http URL opens in the in-app web view, titled with the message title or the app name
		// if it has none. A URL scheme goes through SchemeHelper, which calls back jump. Any other
		// value only redraws the list.
		if (WebViewUtil.isHttpUrl(jumpUrl)) {
			if (localMsg.getTitle() == null) {
				localMsg.setTitle(getString(R.string.app_name));
			}
			WebViewUtil.jumpShowBottomWap(this, localMsg.getTitle(), jumpUrl);
		} else if (SchemeHelper.isUrlScheme(jumpUrl)) {
			Uri uri = Uri.parse(jumpUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			schemeHelper.analyze(intent);
		} else {
			if (mDetailAdapter != null) {
				mDetailAdapter.notifyDataSetChanged();
			}
		}

	}

	private final Runnable loadDbRunnable = new Runnable() {

		@Override
		public void run() {
			loadLocalMsgOnbackground();// 从本地拿到数据
			mHandler.sendEmptyMessage(TASK_REFRESH);
		}

	};

	/**
	 * Reloads the rows whose MsgType equals mTypeId and whose Mobile is the current number, null
	 * or empty, newest ReceiveTime first. When the user is not logged in, the list stays empty,
	 * which refreshView shows as a greyed-out toolbar.
	 */
	private void loadLocalMsgOnbackground() {
		mListDetailMsg.clear();
		synchronized (mListDetailMsg) {
			if (!MainApplication.getIns().isLogin()) {
				return;
			}
			String mobile = MainApplication.getIns().getMainAppMobile();
			QueryBuilder<Message> qb = LocalDBController.getDaoSession().getMessageDao().queryBuilder();
			WhereCondition whereCondition = qb.or(MessageDao.Properties.Mobile.eq(mobile),
					MessageDao.Properties.Mobile.isNull(), MessageDao.Properties.Mobile.eq(""));
			List<Message> detailMsgs = qb.where(MessageDao.Properties.MsgType.eq(mTypeId), whereCondition)
					.orderDesc(MessageDao.Properties.ReceiveTime).list();
			for (Message message : detailMsgs) {
				MsgDetail msg = new MsgDetail();
				msg = msg.getMsgByMessage(message);
				mListDetailMsg.add(msg);
			}
		}
	}

	// 标记已读
	private final Runnable readRunnable = new Runnable() {
		@Override
		public void run() {
			// On success, it writes to the database, reloads the list from it, and recomputes
			// mIsSelectAll from the adapter's list; otherwise it only sends a refresh, which
			// closes the dialog.
			if (checkIsCanOperator()) {
				setReadStatusInfoDb();
				loadLocalMsgOnbackground();
				mIsSelectAll = isHaveSelectAll();
				mHandler.sendEmptyMessage(MSG_READ);
			} else {
				mHandler.sendEmptyMessage(TASK_REFRESH);
			}
		}
	};

	// 删除
	private final Runnable delRunnable = new Runnable() {
		@Override
		public void run() {
			if (checkIsCanOperator()) {
				delMsgDataFromDb();
				loadLocalMsgOnbackground();
				mIsSelectAll = isHaveSelectAll();
				mHandler.sendEmptyMessage(MSG_DELET);
			} else {
				mHandler.sendEmptyMessage(TASK_REFRESH);
			}
		}
	};

	/**
	 * 全选操作
	 * 
	 */
	private class SelectAllRunnable implements Runnable {
		private boolean isSelectAll = false;

		/**
		 * 标志全选的构造方法
		 * 
		 * @param isSelectAll
		 */
		public SelectAllRunnable(boolean isSelectAll) {
			this.isSelectAll = isSelectAll;
		}

		@Override
		public void run() {
			// Only in-memory flags change here; nothing reaches the database until a read or
			// delete task runs.
			List<MsgDetail> msgs = mDetailAdapter.getMsgDetailMsg();
			for (MsgDetail msg : msgs) {
				msg.setmMsgIsSelect(isSelectAll);
			}
			mIsSelectAll = isSelectAll;

			mHandler.sendEmptyMessage(TASK_REFRESH);
		}
	}

	/** Private Classes */
	private class MyHandler extends android.os.Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Each message first closes the loading dialog opened by onClick, setMsgRead or
			// delMsg.
			closeLoadingDialog();
			switch (msg.what) {
			case TASK_REFRESH:
				refreshView();
				break;
			case MSG_READ:
				// Read gives no extra feedback and just schedules the common refresh.
				mHandler.sendEmptyMessage(TASK_REFRESH);
				break;
			case MSG_DELET:
				MainApplication.getIns().showToast("删除成功！");
				closeLoadingDialog();
				mHandler.sendEmptyMessage(TASK_REFRESH);
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void jump(Intent intent) {
		startActivity(intent);
	}

	@Override
	public Context getCurrentContext() {
		return MsgCenterDetailActivity.this;
	}

	@Override
	public Fragment toFragment(String tag) {
		return null;
	}

	@Override
	public void navigation(int navIndex) {

	}

	private void setReadStatusInfoDb() {
		List<MsgDetail> adapterMsgDetails = mDetailAdapter.getMsgDetailMsg();
		Message msg;
		synchronized (adapterMsgDetails) {
			for (MsgDetail msgDetail : adapterMsgDetails) {
				// Only messages that are selected and still unread (status 0) are written;
				// already-read ones are skipped.
				if (msgDetail.getStatus() == 0 && msgDetail.getMsgIsSelect()) {
					msg = msgDetail.getMsg(msgDetail);
					msg.setStatus(1);
					MessageDao dao = LocalDBController.getDaoSession().getMessageDao();
					dao.update(msg);
				}
			}
		}
	}

	private void delMsgDataFromDb() {
		List<MsgDetail> adapterMsgDetails = mDetailAdapter.getMsgDetailMsg();
		synchronized (adapterMsgDetails) {
			for (MsgDetail msgDetail : adapterMsgDetails) {
				// Each selected row is deleted with its own DAO call.
				if (msgDetail.getMsgIsSelect()) {
					LocalDBController.getDaoSession().getMessageDao().delete(msgDetail.getMsg(msgDetail));
				}
			}
		}

	}

	/**
	 * 判断是否全选
	 * 
	 * @return
	 */
	private boolean isHaveSelectAll() {
		List<MsgDetail> msgDetails = mDetailAdapter.getMsgDetailMsg();
		// An empty or missing list counts as all selected; after every row is deleted this returns
		// true, and refreshView then disables all toolbar buttons.
		if (msgDetails == null || msgDetails.size() <= 0) {
			return true;// 空数据下，也是选中的
		} else {
			for (MsgDetail md : msgDetails) {
				if (!md.getMsgIsSelect()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 数据操作后更新显示
	 */
	private void refreshView() {
		if (mDialog != null && mDialog.isShowing()) {
			DialogUtil.dismiss(mDialog);
		}

		boolean isSelected = mIsSelectAll;
		// The enabled state changes only when the list is empty; with rows present, the buttons
		// keep whatever state they already had.
		if (mListDetailMsg.size() == 0) {
			mAllImg.setEnabled(!isSelected);
			mAllTxt.setEnabled(!isSelected);
			mReadStatus.setEnabled(!isSelected);
			mDel.setEnabled(!isSelected);
		}
		if (mListDetailMsg.size() == 0) {
			// With an empty list, the labels take the background color and the select-all icon
			// shows as unselected.
			int color = getResources().getColor(R.color.activity_bg_color);
			mAllTxt.setTextColor(color);
			mReadStatus.setTextColor(color);
			mDel.setTextColor(color);
			showIsAllSelectStatus(false);
		} else {
			// With rows present, the labels get normal colors, delete gets its own color, and the
			// icon follows mIsSelectAll.
			int color = getResources().getColor(R.color.dialog_title_color);
			int colorDel = getResources().getColor(R.color.msg_del_color);
			mAllImg.setBackgroundColor(getResources().getColor(R.color.transparent));
			mAllTxt.setTextColor(color);
			mReadStatus.setTextColor(color);
			mDel.setTextColor(colorDel);
			showIsAllSelectStatus(isSelected);
		}
		mDetailAdapter.notifyDataSetChanged();
	}

}
