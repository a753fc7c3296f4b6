/*
 * Lists blacklisted numbers for PtpBlackActivity and removes one through a confirm dialog and a
 * server request. Tapping a row's delete text calls initDialog with that position. On confirm, the
 * person is stored in delPerson, wrapped in a one-item PhoneNumMod list and passed to delBlakNum,
 * which posts the request only when the user is logged in. mDelHandler receives the result; on
 * success it removes delPerson, writes the new count into the activity's count text and redraws.
 * The adapter drives the activity's mLoadingLayout and count_txt fields directly, so it needs a
 * PtpBlackActivity rather than any Context.
 */
package com.valvalio.ech.woxin.ui.activity.ptp.adapter;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.ui.activity.ptp.Params;
import com.valvalio.ech.woxin.ui.activity.ptp.PtpBlackActivity;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PhoneNumMod;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpPerson;
import com.valvalio.ech.woxin.ui.parse.P2pDelBlackNumResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class PtpMainAdapter extends BaseAdapter {
	private PtpBlackActivity mActivity;
	private List<PtpPerson> pList;
	private Params params;

	public List<PtpPerson> getpList() {
		return pList;
	}

	public void setpList(List<PtpPerson> pList) {
		this.pList = pList;
		notifyDataSetChanged();
	}

	public void addPList(List<PtpPerson> pList) {
		if (pList != null) {
			// Appends into the list given at construction, which is the caller's own list object.
			this.pList.addAll(pList);
			notifyDataSetChanged();
		}
	}

	public PtpMainAdapter(PtpBlackActivity context, List<PtpPerson> pList,
			Params params) {
		this.mActivity = context;
		this.pList = pList;
		this.params = params;
	}

	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Set when a removal is confirmed and read when the server reply arrives; it always holds the
	 * person of the latest confirmed delete.
	 */
	public PtpPerson delPerson;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.p2p_items1, null);
			vh.select_img = (ImageView) convertView
					.findViewById(R.id.select_img);
			vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			vh.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final PtpPerson ptpPerson = pList.get(position);
		// This layout shows the mobile number in the name field.
		vh.name_tv.setText(ptpPerson.getMobile());

		// The selection icon is hidden because rows here are only deleted, never selected.
		vh.select_img.setVisibility(View.GONE);
		// A new listener is made on each bind, so a recycled row acts on the position it now
		// shows.
		vh.delete_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// delete操作
				initDialog(position);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		ImageView select_img;
		TextView name_tv;
		TextView delete_tv;
	}

	private void initDialog(final int position) {
		final DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams("", "取消", "确定",
				"是否将号码从黑名单移除");
		dialogParams.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The person is read at confirm time from the current list, using the position
				// captured when the row was bound.
				delPerson = pList.get(position);
				List<PhoneNumMod> phoneNumModList = new ArrayList<PhoneNumMod>();
				phoneNumModList.add(new PhoneNumMod(delPerson.getMobile()));
				delBlakNum(phoneNumModList);
				dialogParams.dismiss();
			}

		});
		dialogParams.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogParams.dismiss();
			}
		});
		DialogUtil.showTwoButtonDialog(mActivity, dialogParams)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	private void delBlakNum(List<PhoneNumMod> phoneNumModList) {
		// When not logged in nothing is sent and the loading state is left unchanged.
		if (MainApplication.getIns().isLogin()) {
			// Shows the loading state first; the handler later moves it to FINISH or ERROR.
			mActivity.mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
			// The template has @1 and @2 markers, and the app's mobile number and the JSON phone
			// list are passed to HttpUtils.replace in that order.
			String source0 = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"delShieldPhoneNum\",\"m\":\"@1\",\"type\":\"2\",\"phonelist\":@2},\"dynamicDataNodeName\":\"delShield_node\"}]";
			String param_source = HttpUtils.replace(
					source0,
					MainApplication.getIns().getMainAppMobile(),
					JsonUtils.listToSJson(phoneNumModList));
			HttpRequestClient.postMyServer(mActivity, param_source,
					new P2pDelBlackNumResolver(mDelHandler));
		}
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that built the adapter, which lets
	 * it touch views.
	 */
	private Handler mDelHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case P2pDelBlackNumResolver.RESP_SUCCESS:
				// 成功
				mActivity.mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				// A success with a null obj only ends the loading state; the list and the count
				// stay unchanged.
				if (msg.obj != null) {
					Toast.makeText(mActivity, "移除成功", Toast.LENGTH_SHORT).show();
					pList.remove(delPerson);
					// msg.obj is used as a String and formatted into the ptp_black_list_size text.
					mActivity.count_txt.setText(String.format(mActivity
							.getResources().getString(R.string.ptp_black_list_size),
							(String) msg.obj));
					notifyDataSetChanged();
				}
				break;
			case P2pDelBlackNumResolver.RESP_FAILURE:
				// 失败，msg.obj 为错误信息
				mActivity.mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				Toast.makeText(mActivity, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			// Any other message code is treated as a network problem.
			default:
				mActivity.mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				Toast.makeText(mActivity, "请检查网络状态", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};
}
