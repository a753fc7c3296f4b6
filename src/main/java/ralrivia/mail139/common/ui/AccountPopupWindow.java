/*
 * A full-screen drop-down popup that lists every account from AccountCommon in a ListView,
 * optionally with an "All" row first, and can mark one row with a flag image. The inner adapter
 * holds the account array loaded at construction, plus hasAll, isSelect and downPosition, which
 * the show overloads and setDownAccount change before display. Clicking a row records its
 * position, passes the account (null for the "All" row) to the OnAccountClickListener and then
 * dismisses. dismiss calls the listener's onDismiss when a listener is set, and unregisters from
 * EventBus.
 */
package ralrivia.mail139.common.ui;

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

import cn.cj.pe.R;

import ralrivia.common.PEAccount;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;

import de.greenrobot.event.EventBus;

public class AccountPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Caches a row's two child views so getView looks them up only when a row view is first
     * inflated.
     */
    public class ViewHolder {
        public TextView account_name;
        public ImageView select_flag;
    }

    private Context mContext;
    private ListView mListView;
    private AccountListAdapter adapter;
    private OnAccountClickListener mOnAccountClickListener;

    public class AccountListAdapter extends BaseAdapter {
        /**
         * Adapter position of the flagged row, 0 by default. It counts the "All" row when hasAll
         * is on, so it is only correct for the hasAll value in force when it was set; changing
         * hasAll afterwards shifts the mark by one row.
         */
        private int downPosition;

        public void setDownPosition(int downPosition) {
            this.downPosition = downPosition;
        }

        private Context mContext;
        /**
         * Filled once in the constructor, so accounts added later do not appear in this popup
         * instance.
         */
        private ralrivia.common.PEAccount[] mAccounts;

        //降下级列表是否有“全部”选项
        private boolean hasAll;

        public void setHasAll(boolean hasAll) {
            this.hasAll = hasAll;
        }


        /**
         * When true, the flag column is shown (visible on downPosition, invisible elsewhere); when
         * false, it is GONE and takes no space.
         */
        private boolean isSelect;

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public AccountListAdapter(Context context, boolean hasAll, boolean isSelect) {
            this.mContext = context;
            mAccounts = AccountCommon.getInstance().getAllAccounts(context);
            this.hasAll = hasAll;
            this.isSelect = isSelect;
        }

        @Override
        public int getCount() {
            // Example: 3 accounts with hasAll gives 4 rows, without it 3; a null array gives 0
            // rows even with hasAll.
            if (hasAll) {
                return mAccounts != null ? mAccounts.length + 1 : 0;
            } else {
                return mAccounts != null ? mAccounts.length : 0;
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the row position is the only key used to identify a row.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // With hasAll, position 0 is the "All" row and maps to null, and position p maps to
            // mAccounts[p - 1], e.g. position 2 gives the account at index 1.
            if (hasAll) {
                if (position == 0) {
                    return null;
                } else {
                    return mAccounts != null ? mAccounts[position - 1] : null;
                }
            } else {
                return mAccounts != null ? mAccounts[position] : null;
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.pe_sdk_pe_account_pop_list_item, null);
                viewHolder.account_name = (TextView) convertView.findViewById(R.id.account_text);
                viewHolder.select_flag = (ImageView) convertView.findViewById(R.id.select_flag);
                convertView.setTag(viewHolder);
            }
            // The tag is read in both branches, so recycled views reuse the holder set when they
            // were inflated.
            viewHolder = (ViewHolder) convertView.getTag();

            PEAccount item = (PEAccount) getItem(position);
            // Color is reset on every bind because a recycled row may carry settings from another
            // position.
            viewHolder.account_name.setTextColor(Color.BLACK);
            // A null item can only come from the "All" row, since account entries are read
            // straight from the array.
            if (item == null) {//“全部”逻辑
                viewHolder.account_name.setText("全部");
                viewHolder.select_flag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.account_name.setText(item.getSendEmailName());
            }

            // The flag visibility set for the "All" row above is overridden here, so this block
            // alone decides the flag state.
            if (isSelect) {
                if (downPosition == position) {
                    viewHolder.select_flag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.select_flag.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.select_flag.setVisibility(View.GONE);
            }

            // Text size is reapplied through FontSizes on every bind, with 16 as the value passed.
            FontSizes.getInstance().setViewTextSize(viewHolder.account_name, 16);

            return convertView;
        }
    }

    public AccountPopupWindow(Context context) {
        super(context);
        mContext = context;

        // The window fills the screen and the list sits at the top of a LinearLayout whose click
        // dismisses, so taps outside the list rows close the popup.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        // Starts with no "All" row and with the flag column on; each show overload overwrites both
        // settings.
        adapter = new AccountListAdapter(mContext, false, true);
        mListView = new ListView(mContext);
        mListView.setDividerHeight(0);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.setBackgroundResource(R.drawable.pe_sdk_white);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll.addView(mListView);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(ll);

        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pe_sdk_folder_pop_background));
    }


    /**
     * Turns the flag column off and anchors directly below target with no offset, keeping whatever
     * height the window already has.
     */
    public void show(View target, boolean hasAll) {
        adapter.setHasAll(hasAll);
        adapter.setSelect(false);
        showAsDropDown(target);
    }

    /**
     * Shows an "All" row and no flags.
     */
    public void show(@NonNull final View target) {
        show(target, true, false);
    }

    public void show(@NonNull final View target, boolean hasAll, boolean select) {
        adapter.setHasAll(hasAll);
        adapter.setSelect(select);
        // Height leaves room for the status bar and the anchor, e.g. 1920 - 60 - 120 = 1740 px.
        // The context must be an Activity because of the cast.
        int mHeigh = AndroidUtil.getScreenHeight(mContext) - AndroidUtil.getStatusBarHeight((Activity) mContext) - target.getMeasuredHeight();
        setHeight(mHeigh);
        // The window is shown 20 ms later through the target's handler, and target.getWidth() is
        // read at that time. The x offset centers a 220 dp span under the anchor: a 1080 px target
        // with 220 dp = 660 px gives (1080 - 660) / 2 = 210.
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAsDropDown(target, (target.getWidth() - AndroidUtil.dp2px(mContext, 220)) / 2, 0);
            }
        }, 20);
    }

    /**
     * 选中与给定账户对应的条目
     */
    public void setDownAccount(PEAccount account) {
        // Scans adapter positions so the stored index includes the "All" row offset. Null rows are
        // skipped, the first matching uuid wins, and if nothing matches the previous downPosition
        // stays. account must be non-null because getUuid is called on it.
        for (int i = 0; i < adapter.getCount(); i++) {
            PEAccount item = (PEAccount) adapter.getItem(i);
            if (item != null) {
                if (account.getUuid().equals(item.getUuid())) {
                    adapter.setDownPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void showAsDropDown(View view, int i, int i1, int i2) {
        super.showAsDropDown(view, i, i1, i2);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position and callback are handled only when a listener is set; without one, a click only
        // dismisses. With hasAll, clicking row 0 passes null.
        if (mOnAccountClickListener != null) {
            if (adapter != null) {
                adapter.setDownPosition(i);
                PEAccount item = (PEAccount) adapter.getItem(i);
                mOnAccountClickListener.onAccountClick(item);
            }
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // The listener's onDismiss runs on every dismiss, including the one after an item click,
        // so it follows onAccountClick.
        super.dismiss();
        if (mOnAccountClickListener != null) {
            mOnAccountClickListener.onDismiss();
        }

        EventBus.getDefault().unregister(this);
    }

    public void setOnAccountClickListener(OnAccountClickListener onAccountClickListener) {
        this.mOnAccountClickListener = onAccountClickListener;
    }

    /**
     * Receives the chosen account, or null for the "All" row, and a notice each time the popup
     * closes.
     */
    public interface OnAccountClickListener {
        void onAccountClick(PEAccount account);

        void onDismiss();
    }
}
