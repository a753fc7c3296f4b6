/*
 * Routes a tapped business, by its vName, to the screen that handles it: a web page, a
 * single-business screen, a list screen, the 4G sub-list or the add-flow screen. A single shared
 * instance is kept, and each getIns call replaces its context, which every jump method uses to
 * start activities. dealBis looks a business up by bid and then takes the same path as jump.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.db.services.TodoBusiness;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.utils.WebViewUtil;

/**
 * @description 处理业务的跳转逻辑
 */
public class JumpBusinessLogic {
	/**
	 * The context given to the latest getIns call is used for the following jumps.
	 */
	private Context mContext;
	/**
	 * Created on the first getIns call; getIns is synchronized, so concurrent first calls create a
	 * single instance.
	 */
	private static JumpBusinessLogic ins;

	private JumpBusinessLogic(Context context) {
		this.mContext = context;
	}

	public static synchronized JumpBusinessLogic getIns(Context context) {
		if (null == ins) {
			ins = new JumpBusinessLogic(context);
		} else {
			ins.mContext = context;
		}
		return ins;
	}

	/**
	 * 点击一个业务进行的操作
	 * 
	 * @param bid
	 */
	public void dealBis(int bid) {
		// -1 stands for no business, and an unknown bid returns null from the lookup; in both
		// cases nothing happens.
		if (-1 != bid) {
			Bis choosedBis = TodoBusiness.getIns().getBis(bid);
			if (null == choosedBis) {
				return;
			}
			jump(choosedBis);
		}
	}

	public void jump(Bis bis) {
		if (null != bis) {
			String vName = bis.getVName();
			// A null or unrecognised vName does nothing and shows no message.
			if (vName != null) {
				if ("simpleLink".equals(vName)) {
					// For simpleLink the introduction field holds the page address; when it is
					// empty a toast is shown instead of opening a page.
					if (null == bis.getBIntroduce()
							|| "".equals(bis.getBIntroduce())) {
						MainApplication.getIns().showToast("该业务目前没有链接地址！");

					} else {
						jumpWapPage(bis.getBName(), bis.getBIntroduce());
					}
				} else if ("simpleOne".equals(vName)) {
					jumpSimpleOne(bis);
				} else if ("simpleList".equals(vName)) {
					jumpSimpleList(bis);
				} else if ("simpleGPRS4GTC".equals(vName)) {
					jumpSimpleGprs4Gtc(bis);
				} else if ("simpleGPRSDJB".equals(vName)) {
					jumpAddFlow(bis);
				}
			}
		}
	}

	private void jumpAddFlow(Bis bis) {
		Intent intent = new Intent();
		// The bid is passed as a String extra.
		intent.putExtra("bid", String.valueOf(bis.getBid()));
		intent.setClass(mContext, AddFlowBusActivity.class);
		mContext.startActivity(intent);
	}

	private void jumpWapPage(String bName, String bIntroduce) {
		WebViewUtil.jumpShowBottomWap(mContext, bName, bIntroduce);
	}

	private void jumpSimpleOne(Bis bis) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("simple_one", bis);
		startWithActivity(mContext, SimpleOneBusinessActivity.class, bundle);
	}

	private void jumpSimpleList(Bis bis) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("simple_list", bis);
		startWithActivity(mContext, SimpleListBusinessActivity.class, bundle);
	}

	private void jumpSimpleGprs4Gtc(Bis bis) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("Child_Bis4GList", bis);
		startWithActivity(mContext, Business4GListActivity.class, bundle);
	}

	protected void startWithActivity(Context activity, Class<?> cls,
			Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Contexts that extend BaseActivity start the screen through startActivityNeedLogin. The
		// second branch is reached only for a HomeActivity that is not a BaseActivity, which gets
		// an "isNeedLogin" extra and starts it directly. Any other context starts nothing.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).startActivityNeedLogin(intent, true);
		} else if (activity instanceof HomeActivity) {
			intent.putExtra("isNeedLogin", true);
			activity.startActivity(intent);
		}
	}
}
