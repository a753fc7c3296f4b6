/*
 * A full-screen popup that lists the user's accounts, loaded from PE, in a ListView backed by the
 * inner AccountListAdapter. Each show variant first sets the adapter's hasAll and isSelect flags
 * and then opens the window below the anchor, so the rows built for that showing use those flags.
 * A row tap records the row as the adapter's down position, passes its account to the
 * OnAccountClickListener (null for the "全部" row) and dismisses. A tap on the layout around the
 * list also dismisses. dismiss reports onDismiss to the same listener and unregisters this object
 * from the default EventBus.
 */
package ralrivia.contactlib.contacts.view;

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
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;

import de.greenrobot.event.EventBus;

/**
 * 实现应用内部的悬浮窗口
 *
 */
public class AccountPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private ListView mListView;
    // 数据适配器
    private AccountListAdapter adapter;
    private Context mContext;

    private OnAccountClickListener mOnAccountClickListener;

    public AccountPopupWindow(Context cn) {
        super(cn);
        mContext = cn;
        // 设置弹出窗体的宽和高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The hasAll and isSelect values given here only last until the next show call, because
        // every show variant overwrites them.
        adapter = new AccountListAdapter(mContext,false,true);
        mListView = new ListView(mContext);
        mListView.setDividerHeight(0);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.setBackgroundResource(R.drawable.pe_sdk_white);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(mListView);
        // The layout fills the window while the list only wraps its rows, so a tap on the empty
        // area below the list reaches this layout and closes the popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(layout);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pe_sdk_folder_pop_background));
    }

    public AccountPopupWindow(Context cn,boolean show139Only){
        super(cn);
        mContext = cn;
        // 设置弹出窗体的宽和高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // When show139Only is true, the four-argument adapter constructor is used, and it loads
        // getAll139Accounts instead of getAllAccounts.
        if(show139Only){
            adapter = new AccountListAdapter(mContext,false,true,true);
        }else{
            adapter = new AccountListAdapter(mContext,false,true);
        }
        mListView = new ListView(mContext);
        mListView.setDividerHeight(0);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.setBackgroundResource(R.drawable.pe_sdk_white);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(mListView);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(layout);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pe_sdk_folder_pop_background));
	}

    /**
     * 显示帐号列表，不高亮选中项
     * @param parent    锚点视图
     * @param hasAll    是否有"全部"选项
     */
    public void show(View parent,boolean hasAll){
        adapter.setHasAll(hasAll);
        adapter.setSelect(false);
        showAsDropDown(parent);
    }

    /**
     * 显示选择帐号页面
     * @param anchor
     */
    public void show(@NonNull View anchor){
        show(anchor,true,false);
    }

    /**
     *
     * @param anchor
     * @param hasAll    是否有"全部"选项
     * @param isSelect  是否高亮选中项
     */
    public void show(@NonNull View anchor,boolean hasAll,boolean isSelect){
        adapter.setHasAll(hasAll);
        adapter.setSelect(isSelect);
        // The window fills the screen below a top-placed anchor: screen height minus status bar
        // minus anchor height, for example 1920 - 60 - 144 = 1716 px. The cast requires mContext
        // to be an Activity.
        this.setHeight(AndroidUtil.getScreenHeight(mContext) - AndroidUtil.getStatusBarHeight((Activity) mContext) - anchor.getMeasuredHeight());
        // Centres a 220dp-wide box under the anchor. At density 3, 220dp is 660 px, so a 1080 px
        // anchor gives (1080 - 660) / 2 = 210. An anchor narrower than the box gives a negative
        // offset, which shifts the popup left.
        int offsetX = (anchor.getWidth() - AndroidUtil.dp2px(mContext,220))/2;    //弹窗宽度为220dp
        showAsDropDown(anchor,offsetX,0);
    }

    /**
     * Looks for the row whose account has the same uuid and marks it as the down position. Row
     * indices include the "全部" offset when hasAll is set, and that row's null item is skipped. If
     * no row matches, the earlier down position stays.
     */
    public void setDownAccount(PEAccount account){
        for(int i = 0;i < adapter.getCount();i++){
            PEAccount acc = (PEAccount) adapter.getItem(i);
            if(acc == null) continue;
            if(account.getUuid().equals(acc.getUuid())){
                adapter.setDownPosition(i);
                return;
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Without a listener a tap only dismisses, and the down position is not updated.
        if (mOnAccountClickListener != null && adapter != null) {
            adapter.setDownPosition(position);
            // This is null when hasAll is set and position 0, the "全部" row, was tapped.
            PEAccount a = (PEAccount) adapter.getItem(position);
            mOnAccountClickListener.onAccountClick(a);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // The window closes first, then onDismiss fires. After a row tap the listener therefore
        // gets onAccountClick before onDismiss.
        super.dismiss();
        if (mOnAccountClickListener != null) {
            mOnAccountClickListener.onDismiss();
        }
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    public void setOnAccountClickListener(OnAccountClickListener accountClickListener) {
        this.mOnAccountClickListener = accountClickListener;
    }

    /**
     * Builds one row per account, plus a leading "全部" row when hasAll is set. The account array is
     * read once, in the constructor, and is not reloaded afterwards.
     */
    public class AccountListAdapter extends BaseAdapter {
        private PEAccount[] mAccounts;
        private Context mContext;
        private boolean hasAll = true;
        /**
         * Starts at 0, so with isSelect on and hasAll set, the "全部" row is flagged until another
         * position is set.
         */
        private int downPosition;

        private boolean isSelect;

        public AccountListAdapter(Context context,boolean hasAll,boolean isSelect) {
            super();
            mContext = context;
            mAccounts = PE.getInstance().getAllAccounts(context);
            this.hasAll = hasAll;
            this.isSelect = isSelect;
        }

        public AccountListAdapter(Context context,boolean hasAll,boolean isSelect,boolean is139) {
            super();
            mContext = context;
            if(is139){
                mAccounts = PE.getInstance().getAll139Accounts();
            }else {
                mAccounts = PE.getInstance().getAllAccounts(context);
            }
            this.hasAll = hasAll;
            this.isSelect = isSelect;
        }

        public void setHasAll(boolean hasAll) {
            this.hasAll = hasAll;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        @Override
        public int getCount() {
            if(hasAll){
                // A null account array gives zero rows, even when hasAll would add the "全部" row.
                return mAccounts != null?mAccounts.length + 1:0;
            }else {
                return mAccounts != null? mAccounts.length:0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (hasAll) {
                if (position == 0) {
                    return null;
                }
                // Shifts by one because position 0 is taken by the "全部" row.
                return mAccounts != null?mAccounts[position-1]: null;
            }
            return mAccounts != null?mAccounts[position]: null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setDownPosition(int downPosition) {
            this.downPosition = downPosition;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows reuse the TextView and ImageView cached in the tag's ViewHolder
            // instead of looking them up again.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.pe_sdk_pe_account_pop_list_item, null);
                holder.account_name = (TextView) view.findViewById(R.id.account_text);
                holder.select_flag = (ImageView) view.findViewById(R.id.select_flag);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            PEAccount account = (PEAccount) getItem(position);
            holder.account_name.setTextColor(Color.BLACK);
            // A null item means the "全部" row. The VISIBLE set here is then overwritten by the
            // isSelect branch below, which decides the flag for every row.
            if (account == null) {
                holder.account_name.setText("全部");
                holder.select_flag.setVisibility(View.VISIBLE);
            } else {
                holder.account_name.setText(account.getSendEmailName());
            }
            // With isSelect, only the down-position row shows the flag, and INVISIBLE keeps the
            // flag's space on the other rows. Without it the flag is GONE, so the text keeps the
            // full width.
            if(isSelect){
                if (downPosition == position) {
                    holder.select_flag.setVisibility(View.VISIBLE);
                } else {
                    holder.select_flag.setVisibility(View.INVISIBLE);
                }
            }else{
                holder.select_flag.setVisibility(View.GONE);
            }
            FontSizes.getInstance().setViewTextSize(holder.account_name, 16.0F);
            return view;
        }

    }

    public class ViewHolder {
        public TextView account_name;
        public ImageView select_flag;
    }

    // 帐号点击及弹窗关闭回调
    public interface OnAccountClickListener {
        public void onAccountClick(PEAccount account);
        public void onDismiss();
    }
}
