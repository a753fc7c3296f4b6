/*
 * Shows a full-screen popup list of mail accounts, with an optional leading "全部" row, and reports
 * the tapped account to a listener. The constructor wraps a ListView in a LinearLayout that
 * dismisses the popup when tapped. It fills an AccountListAdapter from AccountManager with every
 * account or only is139Account ones. The show overloads set the adapter's hasAll and isSelect
 * flags before displaying. onItemClick records the tapped position, passes its account to the
 * listener (null for the 全部 row) and dismisses. Every dismiss calls the listener's onDismiss, and
 * onEventMainThread rebuilds the adapter when accounts change.
 */
package cn.cj.pe.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;
import cn.cj.pe.event.AccountChangeEvent;

import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;

import java.util.ArrayList;
import java.util.List;

public class AccountPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext;
    private AccountListAdapter adapter;
    private ListView mListView;
    private OnAccountClickListener mOnAccountClickListener;
    /**
     * Passed to every adapter this window builds: true lists all accounts, false keeps only those
     * where is139Account is true.
     */
    private boolean isShowAllAccount;

    public AccountPopupWindow(Context context, boolean isShowAllAccount) {
        super(context);
        this.mContext = context;
        this.isShowAllAccount = isShowAllAccount;
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

//        初始化列表内容
        adapter = new AccountListAdapter(mContext, false, false, isShowAllAccount);

        mListView = new ListView(mContext);
        mListView.setDividerHeight(0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(params);
        mListView.setBackgroundResource(R.drawable.pe_sdk_white);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(mListView);
        // The layout fills the window, so taps outside the list land here and close the popup.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountPopupWindow.this.dismiss();
            }
        });

        this.setContentView(linearLayout);
//        设置 整个pop的背景
        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pe_sdk_folder_pop_background));
    }

    /**
     * The new adapter starts with hasAll and isSelect false and downPosition 0 until the next show
     * call sets them again.
     */
    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        adapter = new AccountListAdapter(mContext, false, false, isShowAllAccount);
        mListView.setAdapter(adapter);
    }

    /**
     * 在anchor的底部展开一个popWindow
     *
     * @param anchor popWindow展开的锚点
     */
    public void show(@NonNull View anchor) {
        show(anchor, true, false);
    }

    public void show(@NonNull View anchor, boolean isAll, boolean isSelect) {
        adapter.setHasAll(isAll);
        adapter.setSelect(isSelect);
        // Fills the space below the anchor; for example 1920 screen, 60 status bar and 150 anchor
        // give 1710. The cast means mContext must be an Activity.
        setHeight(AndroidUtil.getScreenHeight(mContext) - AndroidUtil.getStatusBarHeight((Activity) mContext) - anchor.getMeasuredHeight());
        // Centers a 220dp-wide area under the anchor; for example a 1080px anchor and 660px for
        // 220dp give an x offset of 210.
        showAsDropDown(anchor, (anchor.getWidth() - AndroidUtil.dp2px(mContext, 220.0F)) / 2, 0);
    }

    public void show(View anchor, boolean hasAllitem) {
        adapter.setHasAll(hasAllitem);
        adapter.setSelect(false);
        // Keeps whatever height was last set, which is MATCH_PARENT if the other show overload has
        // not run.
        showAsDropDown(anchor);
    }

    /**
     * Matches by reference. With hasAll on, row 0 holds null, so passing null selects the 全部 row.
     * If nothing matches, downPosition is left unchanged.
     */
    public void setDownAccount(Account account) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Account target = (Account) adapter.getItem(i);
            if (account == target) {
                adapter.setDownPosition(i);
                break;
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the tapped position is not recorded, but the popup still closes.
        if (mOnAccountClickListener != null && adapter != null) {
            adapter.setDownPosition(position);
            // With hasAll on, position 0 gives null, which the listener receives for the 全部 row.
            Account account = (Account) adapter.getItem(position);
            mOnAccountClickListener.onAccountClick(account);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // onDismiss fires on every dismiss: after an item click, an outside tap, or a direct call.
        super.dismiss();
        if (mOnAccountClickListener != null) {
            mOnAccountClickListener.onDismiss();
        }
    }

    public void setOnAccountClickListener(OnAccountClickListener listener) {
        this.mOnAccountClickListener = listener;
    }

    public class AccountListAdapter extends BaseAdapter {
        private Context mContext;

        @NonNull
        private List<Account> mAccountList = new ArrayList<>();
        /**
         * Defaults to 0, so with isSelect on the first row shows as checked until a position is
         * set.
         */
        private int downPosition;//点击的item的position
        private boolean hasAll;
        private boolean isSelect;

        public AccountListAdapter(Context context, boolean hasAll, boolean isSelect, boolean isShowAllAccount) {
            this.mContext = context;
            Account[] accounts = AccountManager.getInstance().getAllAccounts(context);
            for (Account account : accounts) {
                if (isShowAllAccount) {
                    mAccountList.add(account);
                } else if (account.is139Account()) {
                    mAccountList.add(account);
                }
            }
            this.hasAll = hasAll;
            this.isSelect = isSelect;
        }

        public void setDownPosition(int downPosition) {
            this.downPosition = downPosition;
        }

        public void setHasAll(boolean hasAll) {
            this.hasAll = hasAll;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        @Override
        public int getCount() {
            // One extra row for the leading 全部 entry.
            if (hasAll) {
                return mAccountList != null ? mAccountList.size() + 1 : 0;
            } else {
                return mAccountList != null ? mAccountList.size() : 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (hasAll) {
                if (position == 0) {
                    return null;
                } else {
                    // Shifted by one because row 0 is the 全部 entry.
                    return mAccountList != null ? mAccountList.get(position - 1) : null;
                }
            } else {
                return mAccountList != null ? mAccountList.get(position) : null;
            }
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Recycled rows reuse their inflated view and the ViewHolder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.pe_sdk_account_pop_list_item, null);
                holder.account_name = (TextView) view.findViewById(R.id.account_text);
                holder.select_flag = (ImageView) view.findViewById(R.id.select_flag);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            Account item = (Account) getItem(position);
            holder.account_name.setTextColor(Color.BLACK);
            // A null item is the 全部 row; the visibility set here is then replaced by the isSelect
            // branch below.
            if (item == null) {
                holder.account_name.setText("全部");
                holder.select_flag.setVisibility(View.VISIBLE);
            } else {
                holder.account_name.setText(item.getSendEmailName());
            }
            // With isSelect on, only the downPosition row shows its flag, and other rows use
            // INVISIBLE so they keep the space. With isSelect off the flag is GONE.
            if (isSelect) {
                if (downPosition == position) {
                    holder.select_flag.setVisibility(View.VISIBLE);
                } else {
                    holder.select_flag.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.select_flag.setVisibility(View.GONE);
            }
            // The text size is reapplied on every bind, so recycled rows also get it.
            FontSizes.getInstance().setViewTextSize(holder.account_name, 16.0F);
            return view;
        }
    }

    public class ViewHolder {
        public TextView account_name;
        public ImageView select_flag;
    }

    public interface OnAccountClickListener {
        void onAccountClick(Account account);
        void onDismiss();
    }
}
