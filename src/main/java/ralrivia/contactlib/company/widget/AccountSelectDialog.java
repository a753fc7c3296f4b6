/*
 * Shows a full-screen popup whose bottom-aligned panel lists accounts, marks one row with a flag,
 * and reports a tapped account to a registered listener. The constructor inflates the panel, wraps
 * it in a full-screen container, and then builds the list in initView. The inner adapter keeps its
 * own copy of the accounts and the index of the flagged row. setDownAccount and a row tap both
 * write that index. A row tap, a tap on the cancel row or a tap outside the panel all dismiss the
 * popup.
 */
package ralrivia.contactlib.company.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.common.PEAccount;
import ralrivia.mail139.common.utils.FontSizes;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号选择界面
 */
public class AccountSelectDialog extends PopupWindow implements
		AdapterView.OnItemClickListener {

	private Context mContext;
	private View rootView;
	private LinearLayout cancle_lay;
	private TextView title;
	private ListView mListView;
	private AccountListAdapter adapter;
	private OnAccountClickListener mOnAccountClickListener;

	/**
	 * Must be assigned before initView runs, because the adapter copies it there; later edits to
	 * the caller's list do not reach the adapter.
	 */
	private List<PEAccount> acList;

	public interface OnAccountClickListener {
		void onAccountClick(PEAccount selectAccount);

		void onDismiss();
	}

	public AccountSelectDialog(Context context, List<PEAccount> acList) {
		this.mContext = context;
		rootView = View.inflate(context, R.layout.pe_sdk_account_select_dialog,
				null);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// The wrapper fills the screen and pins the panel to its bottom edge. Taps that land on
		// the wrapper outside the panel dismiss the popup.
		LinearLayout ll_popup = new LinearLayout(mContext);
		ll_popup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ll_popup.setGravity(Gravity.BOTTOM);
		ll_popup.addView(rootView);
		setContentView(ll_popup);
		this.acList = acList;
		setFocusable(true);
		ll_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pe_sdk_folder_pop_background));
		this.initView();
	}

	private void initView() {
		title = (TextView) rootView.findViewById(R.id.title);
		mListView = (ListView) rootView.findViewById(R.id.listView);
		adapter = new AccountListAdapter(mContext, acList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		cancle_lay = (LinearLayout) rootView.findViewById(R.id.cancle_lay);
		cancle_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void show(View parent) {
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setTitle(int resid) {
		title.setText(mContext.getResources().getText(resid));
	}

	/**
	 * Matches by reference, not equals, so only the same PEAccount instance as an item flags that
	 * row; with no match the flagged index stays as it was. No redraw is requested here, so
	 * visible rows change only when the list next rebinds them.
	 */
	public void setDownAccount(PEAccount selectAccount) {
		for (int i = 0; i < adapter.getCount(); i++) {
			PEAccount account = (PEAccount) adapter.getItem(i);

			if (selectAccount == account) {
				adapter.setDownPosition(i);
				return;
			}

		}
	}

	public class AccountListAdapter extends BaseAdapter {
		private Context mContext;
		// 帐号列表
		private List<PEAccount> mAccountList = new ArrayList<PEAccount>();
		/**
		 * Starts at 0, so the first row shows the flag until setDownAccount or a tap changes it.
		 */
		private int downPosition;

		public AccountListAdapter(Context context,
				List<PEAccount> accountList) {
			this.mContext = context;
			mAccountList.addAll(accountList);
		}

		public void setDownPosition(int downPosition) {
			this.downPosition = downPosition;
		}

		@Override
		public int getCount() {
			return mAccountList == null ? 0 : mAccountList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAccountList == null ? null : mAccountList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;

			// Each row is inflated once and its child views are cached in a ViewHolder tag, so
			// recycled rows reuse them.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(mContext, R.layout.pe_sdk_account_select_item1, null);
				holder.account_name = (TextView) view.findViewById(R.id.account_text);
				holder.select_flag = (ImageView) view.findViewById(R.id.select_flag);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			PEAccount account = (PEAccount) getItem(position);
			holder.account_name.setText(account.getSendEmailName());
			FontSizes.getInstance().setViewTextSize(holder.account_name, 16.0F);
			holder.select_flag.setVisibility(position == downPosition ? View.VISIBLE : View.GONE);

			return view;
		}
	}

	public class ViewHolder {
		public TextView account_name;
		public ImageView select_flag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a listener the tap neither records the flagged row nor reports an account, but
		// the popup still closes.
		if (mOnAccountClickListener != null) {
			if (adapter != null) {
				adapter.setDownPosition(position);
				PEAccount account = (PEAccount) adapter.getItem(position);
				mOnAccountClickListener.onAccountClick(account);
			}
		}
		dismiss();
	}

	public void setOnAccountClickListener(
			OnAccountClickListener listener) {
		mOnAccountClickListener = listener;
	}

}
