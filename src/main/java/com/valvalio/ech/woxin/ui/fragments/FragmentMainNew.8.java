package com.valvalio.ech.woxin.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.MainMenu;
import com.valvalio.ech.woxin.db.services.MainMenuService;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;
import com.valvalio.ech.woxin.logic.login.LoginOutLogic;
import com.valvalio.ech.woxin.model.FloatWindowBean;
import com.valvalio.ech.woxin.model.HomeFooter;
import com.valvalio.ech.woxin.model.HomeFooterItem;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.model.HomeOftenUrl;
import com.valvalio.ech.woxin.model.VoucPopwin;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconRecycler;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.menu.Menu;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItem;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DbLogic;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.PushHelper;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calnenix.mobile.analytics.CalnenixDataCollector;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.Map;

public class FragmentMainNew extends BaseFragment implements View.OnClickListener, AdatperBanner.OnPageListener, ILoginRefreshFragment,ScrollViewTouchListener {

    private HomeActivity mContext;
    private ImageView mFloatWinImg; // 浮窗imageview
    private LinearLayout mFloatWinLl; // 浮窗布局，设置显示和隐藏
    private LoginOutLogic loginOutLogic;
    private UiLoadingAnimationLayout mLoadingRl;
    private FloatWindowBean mFloatWindowBean; // 后台返回的浮窗信息用于比较新旧
    private AdapterHomeIconRecycler mBizAdapter;
    private Menu mMenu;

    private String mPreMobile = ""; //上一手机号，监听用户切换时使用

    private TextView msgTipIv;
    private Boolean mIsShowTopView = null;

    private void readShowTop(Boolean show) {
        mIsShowTopView = show;
        // The flag is persisted under the key "mIsShowTopView".
        SPUtils.put(mContext, "mIsShowTopView", mIsShowTopView);
    }

    /**
     * If the check fails, the adapter keeps its current icons.
     */
    private void onIconsResp(List<HomeIcon> icons) {
        if (!Util.checkAssertNotNull(icons))
            return;
        mBizAdapter.setListIcons(icons);
    }

    private void registerMsgReceiver() {
        // The receiver is registered only while logged in. Unregistering one that was never
        // registered throws, which unRegisterMsgReceiver swallows.
        if (!MainApplication.getIns().isLogin()) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter("com.jsmcc.message_refresh");
        try {
            mContext.registerReceiver(pushMsgReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Any matching broadcast shows the badge, and the count is read from the database at that
     * moment.
     */
    BroadcastReceiver pushMsgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            displayMsgTips(View.VISIBLE);
        }
    };


    /**
     * The visibility is always applied first. The text changes only for VISIBLE, so a hidden badge
     * keeps its last text.
     */
    public void displayMsgTips(int visable) {
        msgTipIv.setVisibility(visable);
        if (visable == View.VISIBLE) {
            // Only counts from 1 to 99 are shown as digits. A count of 0 or one above 99 shows
            // "...", so the badge never shows more than two digits.
            if (DbLogic.getUnReadMsg(MainApplication.getIns().getMainAppMobile()) > 0 && DbLogic
                    .getUnReadMsg(MainApplication.getIns().getMainAppMobile()) <= 99) {
                msgTipIv.setText(DbLogic.getUnReadMsg(MainApplication.getIns().getMainAppMobile()) + "");
            } else {
                msgTipIv.setText("...");
            }
        }
    }


    private void unRegisterMsgReceiver() {
        try {
            mContext.unregisterReceiver(pushMsgReceiver);
        } catch (Exception e) {
        }
    }


    /**
     * Anything other than a VoucPopwin with a non-empty image is ignored.
     */
    private void onVoucPopwinResp(Object obj) {
        if (obj == null)
            return;

        if (obj instanceof VoucPopwin) {
            VoucPopwin vp = (VoucPopwin) obj;
            if (!TextUtils.isEmpty(vp.getImage())) {
                VoucPopwin v = getVoucPopWin();
                // The popup is stored before the image loads, and the flag is set only on a
                // completed load. A later response with the same image URL therefore skips the
                // download whether or not the first load finished.
                if (v == null || !vp.getImage().equals(v.getImage())) {
                    saveVoucPopwin(vp);
                    ImageLoader.getInstance().loadImage(vp.getImage(), new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            MainApplication.getIns().finishDownloadVoucherImg = true;
                        }
                    });
                }
            }
        }
    }


    /**
     * 获取到地址赋值给全局
     */
    private void setUsuallyUrl(List<HomeOftenUrl> mlist) {
        if (mlist == null) {
            return;
        }
        for (HomeOftenUrl mHomeOftenUrl : mlist) {
            // Names are matched exactly, including "serach". Unknown names are ignored, and a
            // later duplicate name overrides an earlier one.
            if ("scan".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().scanUrl = mHomeOftenUrl.getF_URL();
            } else if ("messageCenter".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().messageCenterUrl = mHomeOftenUrl.getF_URL();
            } else if ("setting".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().settingUrl = mHomeOftenUrl.getF_URL();
            } else if ("onlineCustomer".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().onlineCustomerUrl = mHomeOftenUrl.getF_URL();
            } else if ("serach".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().serachUrl = mHomeOftenUrl.getF_URL();
            } else if ("telephoneFareDetail".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().telephoneFareDetailUrl = mHomeOftenUrl.getF_URL();
            } else if ("gprsDetail".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().gprsDetailUrl = mHomeOftenUrl.getF_URL();
            } else if ("recharge".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().rechargeUrl = mHomeOftenUrl.getF_URL();
            } else if ("rewardPoints".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().rewardPointsUrl = mHomeOftenUrl.getF_URL();
            }
        }
    }

    /**
     * webtrends埋点
     * */
    private void wTEvent(Map<String, String>params){
        try {
            // The mobile comes from the login when logged in, otherwise from the cached
            // "myCellPhone", and is left out if both are empty.
            if(MainApplication.getIns().isLogin()){
                params.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            }else if(!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))){
                params.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            params.put("WT.cid", NetWorkUtil.getImei());
            params.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            params.put("WT.es", "首页");
            params.put("WT.ti", "首页");
            params.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", params);
        }catch (Exception e){
            //WT埋点，不能让WT埋点发生异常导致程序终止
        }
    }

    /**
     * The event name and the page tag come from the caller. Both overloads add keys to the
     * caller's map.
     */
    private void wTEvent(Map<String, String>params,String wtKey,String wtKeyTag){
        try {
            if(MainApplication.getIns().isLogin()){
                params.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            }else if(!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))){
                params.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            params.put("WT.cid", NetWorkUtil.getImei());
            params.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            params.put("WT.es", wtKeyTag);
            params.put("WT.ti", wtKeyTag);
            params.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent(wtKey, "click", params);
        }catch (Exception e){
            //WT埋点，不能让WT埋点发生异常导致程序终止
        }
    }


    private void saveVoucPopwin(VoucPopwin pv) {
        FileOutputStream out = null;
        ObjectOutputStream oos = null;
        try {
            out = mContext.openFileOutput("voucPopwin.s", Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(out);
            oos.writeObject(pv);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure, such as a missing file, a corrupt stream or a class mismatch, returns null. The
     * caller then treats the incoming popup as new.
     */
    private VoucPopwin getVoucPopWin() {
        FileInputStream in = null;
        ObjectInputStream ois = null;
        try {
            in = mContext.openFileInput("voucPopwin.s");
            ois = new ObjectInputStream(in);
            Object object = ois.readObject();
            return (VoucPopwin) object;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first two characters are drawn at 10dp and the rest at 15dp bold. The string must have
     * at least two characters, or setSpan throws IndexOutOfBoundsException.
     */
    private void textSpan(String s, TextView view) {

        SpannableString styledText = new SpannableString(s);
        styledText.setSpan(new AbsoluteSizeSpan(10, true), 0, 2, 18);
        styledText.setSpan(new AbsoluteSizeSpan(15, true), 2, s.length(), 18);
        styledText.setSpan(new StyleSpan(Typeface.BOLD), 2, s.length(), 18);
        view.setText(styledText);

    }

    /**
     * The last counts characters become small, tinted and superscript. For "12.5GB" with counts 2,
     * only "GB" is styled. counts must lie between 0 and the string length.
     */
    private void bannerTextSpan(String s, TextView view, int counts) {
        SpannableString styledText = new SpannableString(s);
        Parcel parcel = Parcel.obtain();
        styledText.setSpan(new AbsoluteSizeSpan(10, true), s.length() - counts, s.length(), 18);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#99ffffff")), s.length() - counts, s.length(), 18);
        styledText.setSpan(new SuperscriptSpan(parcel), s.length() - counts, s.length(), 18);
        view.setText(styledText);
    }


    /**
     * Examples: 0.5 "G" gives "512.0 M", 2048 "M" gives "2.0 G", 1.25 "G" gives "1.3G". Only the G
     * case at or above 1 has no space before the unit. Exactly 1024 "M" stays "1024.0 M" because
     * the test is strict. A null unit throws. The decimal mark follows the default locale.
     */
    private String showRemainFlow(double remainFlow, String dataunit) {
        String remain = null;
        if (dataunit.equals("G") && remainFlow >= 1) {
            remain = String.format("%.1f", remainFlow) + dataunit;
        } else if (dataunit.equals("G") && remainFlow < 1) {
            remainFlow = remainFlow * 1024;
            remain = String.format("%.1f", remainFlow) + " M";
        } else if (dataunit.equals("M") && remainFlow > 1024) {
            remainFlow = remainFlow / 1024;
            remain = String.format("%.1f", remainFlow) + " G";
        } else {
            remain = String.format("%.1f", remainFlow) + " " + dataunit;
        }
        return remain;
    }

    public void delayLoad() {
        // The loading state is shown before the requests start.
        mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
        syncHomeRequest(false);
        syncPopRequest();
    }


    //我的信息加载未读消息
    private void loadUnReadMsg() {
        if (MainApplication.getIns().isLogin()) {
            String mobile = MainApplication.getIns().getMainAppMobile();
            // The unread count is re-read only when the account differs from the last call. For
            // the same account, whatever badge a broadcast has shown stays as it is.
            if (!mobile.equals(mPreMobile)) {
                if (DbLogic.getUnReadMsg(mobile) > 0) {
                    displayMsgTips(View.VISIBLE);
                } else {
                    displayMsgTips(View.GONE);
                }
            }
            // This is updated after the comparison so the next call compares against this account.
            mPreMobile = MainApplication.getIns().getMainAppMobile();
        } else {
            // When logged out, the badge is hidden without reading the database, and mPreMobile is
            // left as it was.
            msgTipIv.setVisibility(View.GONE);
        }

    }

    /**
     * A response is skipped only when both ids are non-empty and equal. A null bean hides the
     * window and clears the stored bean, so the same id shown again later is loaded again. A bean
     * with an empty image is stored but leaves the view as it was.
     */
    private void onFloatWindowResp(FloatWindowBean bean) {
        //判断前后是否一致重复，如果重复不加载
        if (mFloatWindowBean != null && bean != null && !TextUtils.isEmpty(mFloatWindowBean.getId()) && !TextUtils.isEmpty(bean.getId()) && mFloatWindowBean.getId().equals(bean.getId()))
            return;

        mFloatWindowBean = bean;

        if (mFloatWindowBean == null) {
            if (mFloatWinLl != null && mFloatWinLl.getVisibility() == View.VISIBLE) {
                mFloatWinLl.setVisibility(View.GONE);
            }
            return;
        }

        if (!TextUtils.isEmpty(mFloatWindowBean.getImage())) {
            mFloatWinLl.setVisibility(View.VISIBLE);
            // The existing width and height are copied so only the margins and alignment change.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mFloatWinLl.getLayoutParams());

            // The window starts half a screen height down, 20dp from the right edge, and is
            // aligned to the parent's right side.
            params.setMargins(0, MainApplication.getIns().getScreenHeight() / 2, ResourceUtil.dip2px(20.0f), 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mFloatWinLl.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(mFloatWindowBean.getImage(), mFloatWinImg);
        }
    }


    private void showChangeUserDia() {
        changeUserparams.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginOutLogic.sendLoginOut();
                // The sync manager is created before CookieManager is used, which older Android
                // versions require.
                CookieSyncManager.createInstance(mContext);
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }
                PushHelper.unRegDevice();
            }
        });
        changeUserparams.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeUserparams.dismiss();
            }
        });
        String showMobilFornat = MainApplication.getIns().getMainAppMobile();
        // 11 characters such as "abcdefghijk" become "abc****hijk". Longer values keep the first 3
        // and last 4 around six stars, and shorter ones are shown unmasked.
        if (!TextUtils.isEmpty(showMobilFornat) && showMobilFornat.length() == 11) {
            showMobilFornat = showMobilFornat.substring(0, 3) + "****" + showMobilFornat.substring((showMobilFornat.length() - 4), showMobilFornat.length());
        } else if (!TextUtils.isEmpty(showMobilFornat) && showMobilFornat.length() > 11) {
            showMobilFornat = showMobilFornat.substring(0, 3) + "******" + showMobilFornat.substring((showMobilFornat.length() - 4), showMobilFornat.length());
        }
        changeUserparams.setMsg("尊敬的用户，您当前登录的账号为" + showMobilFornat + "，确定要切换其它账号登录吗？");
        DialogUtil.showChangeUserDialog(mContext, changeUserparams);
    }

    /**
     * With no footer data, the default background returns and every server icon is cleared from
     * the menu items.
     */
    private void onBottomResp(HomeFooter footerData) {
        if (footerData == null) {
            mContext.mBottomLL.setBackgroundResource(R.drawable.home_bottom_bg);
            if (mMenu != null && mMenu.getMenuItemList() != null) {
                for (int i = 0; i < mMenu.getMenuItemList().size(); i++) {
                    if (mMenu.getMenuItemList().get(i) != null) {
                        if (!TextUtils.isEmpty(((MenuItem) mMenu.getMenuItemList().get(i)).getSelectImg())) {
                            ((MenuItem) mMenu.getMenuItemList().get(i)).setSelectImg(null);
                        }
                        if (!TextUtils.isEmpty(((MenuItem) mMenu.getMenuItemList().get(i)).getUnSelectImg())) {
                            ((MenuItem) mMenu.getMenuItemList().get(i)).setUnSelectImg(null);
                        }
                    }
                }
            }
            return;
        } else {
            if (!TextUtils.isEmpty(footerData.getF_BACKGROUND_IMAGE())) {
                // The bar is made transparent so the image loaded into mBottomImage shows behind
                // it.
                mContext.mBottomLL.setBackgroundColor(getResources().getColor(R.color.transparent));
                ImageLoader.getInstance().displayImage(footerData.getF_BACKGROUND_IMAGE(), mContext.mBottomImage);
            } else {
                mContext.mBottomLL.setBackgroundResource(R.drawable.home_bottom_bg);
            }
            if (footerData.getFooterList() != null && footerData.getFooterList().size() > 0) {
                //获取到服务器的数据列表
                List<HomeFooterItem> data = footerData.getFooterList();
                //获取数据和列表长度最小的，防止数组越界
                int size = mMenu.getMenuItemList().size() <= footerData.getFooterList().size() ? mMenu.getMenuItemList().size() : footerData.getFooterList().size();
                for (int i = 0; i < size; i++) {

                    //将底部菜单的地址赋值给全局变量
                    if (i == 1) {
                        if (data.get(i) != null && !TextUtils.isEmpty(data.get(i).getF_URL())) {
                            MainApplication.getIns().marketUrl = data.get(i).getF_URL();
                        }
                    }
                    if (i == 2) {
                        if (data.get(i) != null && !TextUtils.isEmpty(data.get(i).getF_URL())) {
                            MainApplication.getIns().cyypUrl = data.get(i).getF_URL();
                        }
                    }

                    if (i == 3) {
                        if (data.get(i) != null && !TextUtils.isEmpty(data.get(i).getF_URL())) {
                            MainApplication.getIns().miguUrl = data.get(i).getF_URL();
                        }
                    }

                    //设置选中时图标
                    if (!TextUtils.isEmpty(data.get(i).getF_CHECK_ICON())) {
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setSelectImg(data.get(i).getF_CHECK_ICON());
                    } else {
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setSelectImg(null);
                    }

                    //设置未选中时图标
                    if (!TextUtils.isEmpty(data.get(i).getF_ICON())) {
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setUnSelectImg(data.get(i).getF_ICON());
                    } else {
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setUnSelectImg(null);
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setIcon(
                                MainApplication.getIns().getResources().getIdentifier(((MainMenu) MainMenuService.getIns().getMenus().get(i)).getMenuIcon(),
                                        "drawable", MainApplication.getIns().getPackageName()));
                    }

                    //设置按钮底部文字
                    if (!TextUtils.isEmpty(data.get(i).getF_NAME())) {
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setSelectColor(data.get(i).getF_NAME());
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setUnSelectColor(data.get(i).getF_NAME());
                    }

                    //当前选中的按钮使用服务器提供的选中图标
                    if (((MenuItem) mMenu.getMenuItemList().get(i)).isSelected()) {
                        if (!TextUtils.isEmpty(data.get(i).getF_CHECK_ICON())) {
                            ((MenuItem) mMenu.getMenuItemList().get(i)).setSelectImg(data.get(i).getF_CHECK_ICON());
                        }
                    }
                }
            }
        }
    }


}
