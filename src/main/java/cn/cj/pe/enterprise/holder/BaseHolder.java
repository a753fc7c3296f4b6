/*
 * Base RecyclerView holder for service-number cards. It binds a BaseCardBean, sends taps on the
 * card's head and middle areas to a HeadClick listener, and fills a row of menu buttons. setData
 * chooses between the bean's own menus and the dealBankMenu or dealEmptyMenu hooks that subclasses
 * override. Menu taps go to dealUrl, which dials tel links or opens http links in a web view, or,
 * for type 6 cards, to dealBillUrl. It also provides helpers for view lookup, time parsing, logo
 * loading, package checks and loading or toast dialogs.
 */
package cn.cj.pe.enterprise.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.WebViewActivity;
import cn.cj.pe.enterprise.modle.BaseCardBean;
import cn.cj.pe.enterprise.modle.ServiceNumberDetail;

import com.melteza.account.util.AccountManager;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class BaseHolder<E extends BaseCardBean> extends RecyclerView.ViewHolder {

    /**
     * Cache of views by id, checked first by getView.
     */
    private SparseArray<View> mSparseArray;
    public Context context;

    /**
     * Default account, resolved once when the holder is constructed.
     */
    public final Account mAccount;

    public E data;
    private ServiceNumberDetail detail;
    private String uid;
    private HeadClick headClick;

    public RelativeLayout rlHead;
    public LinearLayout llMiddle;
    public LinearLayout mLLMenu;

    private PermissionHelper mPermissionHelper;
    public final static String BAIDU_PACK = "com.baidu.BaiduMap";
    public final static String BAIDU_PACK_PAD = "com.baidu.BaiduMap.pad";
    public AccountloadingDialog accountloadingDialog;              //加载读取等dialog
    public AccountloadingDialog mToastDialog;

    public BaseHolder(View itemView) {
        super(itemView);
        mAccount = AccountManager.getInstance().getDefaultAccount(itemView.getContext());
        context = itemView.getContext();
        mPermissionHelper = new PermissionHelper(context);
        mSparseArray = new SparseArray<>();

        // The item layout must contain rl_head, because rlHead is used right away.
        rlHead = getView(R.id.rl_head);
        rlHead.setBackgroundResource(R.drawable.pe_sdk_item_selector);
        mLLMenu = getView(R.id.ll_menu);
        // headClick is read at tap time, so setHeadClick can be called after construction.
        rlHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headClick != null) {
                    headClick.onClick(v);
                }
            }
        });
    }

    /**
     * Returns the cached view if present, otherwise searches itemView. The unchecked cast means a
     * wrong expected type fails with ClassCastException at the caller.
     */
    public <T extends View> T getView(int viewId) {
        View view = mSparseArray.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            return (T) view;
        } else {
            return (T) view;
        }
    }

    public void setText(int viewId, String text) {
        TextView txtView = getView(viewId);
        txtView.setText(text);
    }

    /**
     * Type 4 with menus, and any type other than 2 without menus, go to dealEmptyMenu. Type 2
     * without menus goes to dealBankMenu, and other types with menus get setCardMenu. Without
     * menus the row is hidden before the hook runs, so a hook that adds buttons must make mLLMenu
     * visible itself.
     */
    public void setData(E bean) {
        data = bean;
        // The tag lets the head's listener recover the bound bean from the clicked view.
        rlHead.setTag(bean);
        // ll_middle is looked up and given a new listener on every bind.
        llMiddle = (LinearLayout) itemView.findViewById(R.id.ll_middle);
        llMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headClick != null) {
                    headClick.onMiddleClick(v);
                }
            }
        });
        if (bean.getMenus() != null && bean.getMenus().size() > 0) {//所有类型服务号需要显示按钮
            mLLMenu.setVisibility(View.VISIBLE);
            if (bean.getType() == 4) {
                dealEmptyMenu();
            } else {
                setCardMenu(bean.getMenus());
            }

        } else {//如果没有按钮手动显示几个不同按钮
            mLLMenu.setVisibility(View.GONE);
            if (bean.getType() == 2) {
                dealBankMenu();
            } else {
                dealEmptyMenu();
            }
        }
    }

    public void setDetail(ServiceNumberDetail detail) {
        this.detail = detail;
    }

    public void setUid(String uid) {
        // The uid is also stored as the item view's tag.
        itemView.setTag(uid);
        this.uid = uid;
    }

    /**
     * Hook for subclasses; empty here.
     */
    public void dealBankMenu() {
    }

    public void dealEmptyMenu() {

    }

    public String getUid() {
        return uid;
    }

    public ServiceNumberDetail getDetail() {
        return detail;
    }

    public void setHeadClick(HeadClick headClick) {
        this.headClick = headClick;
    }

    public interface HeadClick {
        void onClick(View view);

        void onMiddleClick(View view);
    }

    /**
     * Returns true when the package manager knows the package. GET_UNINSTALLED_PACKAGES also
     * matches apps removed with their data kept. A null or empty name returns false without a
     * lookup.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Parses text such as 2月-style Chinese dates in the pattern shown, in the default time zone,
     * and returns epoch milliseconds, or 0 when the text does not match.
     */
    public long parseTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        try {
            return formatter.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void loadImageLogo(ImageView imageView, String urlStr) {
        // The context is cast to Activity, so the holder needs an Activity context. Loading is
        // skipped once the activity is finishing.
        if (!((Activity) context).isFinishing()) {
            GlideUtils.loadImage(context, urlStr, imageView, R.drawable.pe_sdk_card_default_logo);//服务号头像
        }
    }

    /**
     * Each item gets width 0 and weight 1, so the row is shared equally; three menus each take a
     * third. Previous buttons are removed first so that rebinding does not stack them.
     */
    public void setCardMenu(List<ServiceNumberDetail.Menu> menus) {
        mLLMenu.removeAllViews();
        for (final ServiceNumberDetail.Menu menu : menus) {
            View v = LayoutInflater.from(context).inflate(R.layout.pe_sdk_card_menu_item, null);
            v.setBackgroundResource(R.drawable.pe_sdk_item_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            v.setLayoutParams(params);
            // The tag carries what the click listener reads back: the url for most cards, the
            // menuId for type 6 cards.
            if (data.getType() != 6) {//非账单都是这样处理
                v.setTag(menu.url);
            } else {  //如果是账单未经过验证的数据则设置为menuid
                v.setTag(menu.menuId);
            }
            v.setClickable(true);
            ImageView menu_icon = (ImageView) v.findViewById(R.id.menu_icon);
            TextView menu_text = (TextView) v.findViewById(R.id.menu_text);
            GlideUtils.loadImage(context, menu.iconUrl, menu_icon, 0);
            menu_text.setText(menu.menuName);
            mLLMenu.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For type 6 cards this value is the menuId, which dealBillUrl receives as
                    // url.
                    String url = (String) v.getTag();
                    if (data.getType() != 6) {
                        dealUrl(url);
                    } else {
                        dealBillUrl(url, menu);
                    }
                }
            });
        }
    }

    private void dealBillUrl(final String url, ServiceNumberDetail.Menu menu) {
        Account account = AccountManager.getInstance().getDefaultAccount(context);
        account.getPhoneNum();
        AccountManager.getInstance().getAccountPassword(context, account);
        // The page opens only when menu.authentication is 0; any other value opens nothing here.
        if (menu.authentication == 0) {
            WebViewActivity.startWebViewActivity(context, menu.url);
        }

    }


    /**
     * Null or empty urls, and schemes other than tel or http, show the same toast.
     * startsWith("http") also matches https.
     */
    public void dealUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(context.getString(R.string.pe_sdk_prase_null_tip));
            return;
        }
        if (url.startsWith("tel")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            context.startActivity(intent);
        } else if (url.startsWith("http")) {
            WebViewActivity.startWebViewActivity(context, url);
        } else {
            ToastUtils.show(context.getString(R.string.pe_sdk_prase_null_tip));
        }
    }



    public void showLoadingDialog(Context context, int id_txt_working, int id_txt_cancel, boolean isCancelable) {
        try {
            // Any earlier loading dialog is dismissed first so that only one is shown. Touching
            // outside cancels it only when isCancelable is false.
            if (accountloadingDialog != null) {
                accountloadingDialog.dismiss();
            }

            accountloadingDialog = new AccountloadingDialog(context, isCancelable,
                    id_txt_working, id_txt_cancel);
            accountloadingDialog.setCanceledOnTouchOutside(!isCancelable);
            accountloadingDialog.show();
        } catch (Exception e) {

        }
    }

    public void showToastDialog(Context context, int id_txt_working, int id_txt_cancel) {
        try {
            mToastDialog = new AccountloadingDialog(context, false,
                    id_txt_working, id_txt_cancel);
            mToastDialog.setCanceledOnTouchOutside(true);
            mToastDialog.show();
            // Dismissed after 2000 ms on the main handler. A later call replaces mToastDialog, so
            // a pending runnable closes the newest dialog.
            AppInfo.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mToastDialog != null)
                        mToastDialog.dismiss();
                }
            }, 2000);
        } catch (Exception e) {

        }
    }
}
