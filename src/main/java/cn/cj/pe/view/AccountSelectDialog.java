/*
 * Shows a full-width dialog at the bottom of the screen that lists accounts from AccountManager
 * and reports the one the user taps. The constructor inflates the layout, sizes the window and
 * calls initView, which builds the inner AccountListAdapter and wires up the list and the cancel
 * row. Callers then set a title, mark the current account with setDownAccount and register a
 * listener. A tap records the row, passes its Account to the listener and closes the dialog. The
 * two static helpers only measure screen heights and touch no dialog state.
 */
package cn.cj.pe.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;

import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AccountSelectDialog extends Dialog implements AdapterView.OnItemClickListener {
	private Context mContext;
	private TextView title;
	private AccountListAdapter adapter;
	private ListView mListView;
	/**
	 * Optional; when it is null, a tap still closes the dialog but nothing is reported.
	 */
	private AccountPopupWindow.OnAccountClickListener mOnAccountClickListener;
	private View rootView;
	private LinearLayout cancle_lay;
	/**
	 * Passed to the adapter: true lists every account, false keeps only those whose is139Account()
	 * returns true.
	 */
	private boolean isShowAll = false;
	public AccountSelectDialog(Context context, boolean isShowAll) {
		super(context, R.style.pe_sdk_MyChoseDialog);
		mContext = context;
		this.isShowAll = isShowAll;
		rootView = View.inflate(context, R.layout.pe_sdk_account_select_dialog, null);
		
		// Bottom gravity, zero decor padding and a match-parent width make the dialog span the
		// screen width at the bottom edge, only as tall as its content.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
		// Touches outside do not close it, so it closes through the cancel row, an item tap or the
		// back key.
		setCanceledOnTouchOutside(false);

		setContentView(rootView);
		
		// initView looks up views in rootView, so it must run after the inflate above; before it
		// runs, setTitle and setDownAccount would hit null fields.
		initView();
	}
	// Real display height in pixels, read through reflection; 0 if unavailable
	public static int getDpi(Context context){
        // getRealMetrics reports the full display without subtracting system decoration; any
        // reflection failure is printed and leaves the result at 0.
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi=displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }
	/**
	 * Real height from getDpi minus the height AndroidUtil.getScreenHeight reports, e.g. 2340 -
	 * 2210 = 130 pixels; if getDpi fails and returns 0, the result is negative.
	 */
	public static int getBottomStatusHeight(Context context){
		int totalHeight = getDpi(context);
		int contentHeight = AndroidUtil.getScreenHeight(context);
		return totalHeight - contentHeight;
	}
	private void initView() {
		title = (TextView) rootView.findViewById(R.id.title);
		mListView = (ListView) rootView.findViewById(R.id.listView);
		// The adapter reads the accounts once, here, so accounts added later do not appear in this
		// dialog.
		adapter = new AccountListAdapter(mContext, isShowAll);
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
	public void setTitle(CharSequence titlet){
		title.setText(titlet);
	}
	public void setTitle(int resId){
		title.setText(mContext.getResources().getText(resId));
	}
	/**
	 * Compares by reference, so only the exact Account instance held by the adapter matches; with
	 * no match the marked row stays as it was. Only the stored position changes and the list is
	 * not asked to redraw.
	 */
	public void setDownAccount(Account account){
		for(int i = 0; i < adapter.getCount(); i++){
			if(account == (Account)adapter.getItem(i)){
				adapter.setDownPosition(i);
				break;
			}
		}
	}
	public class AccountListAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Filled once in the constructor and not changed afterward.
		 */
		private List<Account> mAccountList = new ArrayList<Account>();;
		/**
		 * Row that shows the check mark; it starts at 0, so the first row is marked until another
		 * position is set.
		 */
		private int downPosition;
		public void setDownPosition(int downPosition) {
			this.downPosition = downPosition;
		}

		public AccountListAdapter(Context context, boolean isShowAll) {
			this.mContext = context;
			List<Account> list = java.util.Arrays.asList(AccountManager.getInstance().getAllAccounts(mContext));
			for(Account account : list){
				if(isShowAll){
					mAccountList.add(account);
				}else{
					if(account.is139Account()){
						mAccountList.add(account);
					}
				}
			}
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
			// Every row reports id 0, so the id passed to onItemClick carries no information.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View contentView;
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				contentView = View.inflate(mContext, R.layout.pe_sdk_account_select_item, null);
				TextView mText = (TextView) contentView.findViewById(R.id.account_text);
				ImageView select_flag = (ImageView) contentView.findViewById(R.id.select_flag);
				viewHolder.account_name = mText;
				viewHolder.select_flag = select_flag;
				contentView.setTag(viewHolder);
			} else {
				contentView = convertView;
				viewHolder = (ViewHolder) contentView.getTag();
			}
			Account account = (Account) AccountListAdapter.this.getItem(position);
			viewHolder.account_name.setText(account.getFilterAccountEmail());
			FontSizes.getInstance().setViewTextSize(viewHolder.account_name, 16);
			// Visibility is set in both cases because a recycled row may still show the mark from
			// its earlier position.
			viewHolder.select_flag.setVisibility(position == downPosition ? View.VISIBLE : View.GONE);
				
			return contentView;
		}
	}

	public class ViewHolder {
		public TextView account_name;
		public ImageView select_flag;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a listener the tap only dismisses, and the marked position is updated only when
		// a listener is set.
		if (mOnAccountClickListener != null && adapter != null) {
			adapter.setDownPosition(position);
			Account account = (Account) adapter.getItem(position);
			mOnAccountClickListener.onAccountClick(account);
		}
		dismiss();
		
	}
	public void setOnAccountClickListener(AccountPopupWindow.OnAccountClickListener listener){
		mOnAccountClickListener = listener;
	}
}
