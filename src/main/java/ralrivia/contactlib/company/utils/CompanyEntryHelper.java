/*
 * Keeps a per-phone flag in ContactPreferencesUtil that says whether an account has enterprise
 * contacts, and uses that flag to decide which accounts count as company accounts and whether the
 * entry is shown. checkCompanyContactOpen and checkAccountChange refresh the flags in the
 * background: they log each account in and ask NetWorkFactory for its company list, and a
 * non-empty enterprise list sets the flag and posts a CompanyEntryEvent.
 * getCompanyListAndToCompanyPage picks an account through chooseAccountToCompany, fetches its
 * list, stores the list in the static cache and opens CompanyActivity; getCacheAndClear then hands
 * that list out once.
 */
package ralrivia.contactlib.company.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.cj.pe.R;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PEAccount;
import ralrivia.contactlib.company.activity.CompanyActivity;
import ralrivia.contactlib.company.evnet.CompanyEntryEvent;
import ralrivia.contactlib.company.model.BaseBean;
import ralrivia.contactlib.company.model.CompanyFirstBean;
import ralrivia.contactlib.company.model.network.NetWorkFactory;
import ralrivia.contactlib.company.widget.AccountSelectDialog;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 企业联系人的一个帮助类,主要做这些事
 * <p/>
 * 1.对每个账号的企业通讯录的缓存
 * 2.登陆到企业联系人中
 * 3.提供选择要登陆的账户 的弹窗
 */
public class CompanyEntryHelper {

    /**
     * 当前有企业公司通讯录的账户
     *
     * @return
     */
    public static PEAccount[] getCompanyAccounts() {
        // Only the stored flags are read here and no request is made, so an account whose check
        // has not finished yet is left out.
        PEAccount[] accounts = PE.getInstance().getAll139Accounts();
        List<PEAccount> companyAccounts = new ArrayList(accounts.length);
        for (PEAccount account : accounts) {
            if (hasCompanyContact(account.getPhoneNum())) {
                companyAccounts.add(account);
            }
        }
        return companyAccounts.toArray(new PEAccount[companyAccounts.size()]);
    }

    /**
     * 选择账户并通过回调返回其手机号
     *
     * @param activity
     * @param dialogContainerView
     */
    public static void chooseAccountToCompany(final Activity activity, final View dialogContainerView, final CallBack<String> callback) {
        PEAccount[] companyAccounts = getCompanyAccounts();
        // With no flagged account the callback is never called, so the caller gets no result at
        // all.
        if (companyAccounts.length == 0) {
            LogUtil.w("CompanyContact", "没有企业联系人账户,打开无效..");
            return;
        }

        // With several accounts the user must choose, and the callback runs only after the chosen
        // account logs in; a single account goes to the else branch and reaches the callback at
        // once, without a login.
        if (companyAccounts.length > 1) {
            AccountSelectDialog dialog = new AccountSelectDialog(activity, Arrays.asList(companyAccounts));
            dialog.setTitle("请选择账号");
            dialog.setOnAccountClickListener(new AccountSelectDialog.OnAccountClickListener() {
                @Override
                public void onAccountClick(@NonNull PEAccount account) {
                    loginCompanyContact(account.getPhoneNum(),callback);
                }

                @Override
                public void onDismiss() {

                }
            });
            dialog.show(dialogContainerView);
        } else {
            callback.callBack(companyAccounts[0].getPhoneNum());
        }


    }

    /**
     * Opens a session for the phone through NetWorkFactory and passes the phone, not the session
     * string, to callBack. On failure the error is only logged and callBack never runs, so
     * whatever waits on it stops there.
     */
    public static void loginCompanyContact(final String phone, final CallBack<String> callBack) {

        NetWorkFactory.loginSession(BaseApp.app, phone, new NetWorkFactory.CallBack<String>() {
            @Override
            public void onSuccess(String session) {
                callBack.callBack(phone);
            }

            @Override
            public void onFailure(Exception e) {
                Log.i("NetWorkFactory",e.getMessage());
            }
        });
    }

    /**
     * Checks every account returned by PE.getInstance().getAll139Accounts().
     */
    public static void checkCompanyContactOpen() {
        checkCompanyContactOpen(PE.getInstance().getAll139Accounts());
    }

    /**
     * 检查各个账户的企业联系人开通情况并缓存到本地
     */
    public static void checkCompanyContactOpen(final PEAccount... accounts) {
        // All given accounts share one background task, and that task only starts the login and
        // list requests. Their results arrive later through the callbacks, so the flags change
        // after this method has returned.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                for (PEAccount account : accounts) {
                    final String phone = account.getPhoneNum();
                    loginCompanyContact(phone, new CallBack<String>() {
                        @Override
                        public void callBack(String s) {
                            NetWorkFactory.getCompanyList(BaseApp.app, phone, new NetWorkFactory.CallBack<BaseBean<CompanyFirstBean>>() {
                                @Override
                                public void onSuccess(BaseBean<CompanyFirstBean> companyList) {
                                    // A missing or empty enterprise list clears the flag. Only a
                                    // positive result posts CompanyEntryEvent, so listeners hear
                                    // about new entries but not about removed ones.
                                    if (companyList.getResult() != null
                                            && companyList.getResult().getEnterprises() != null
                                            && companyList.getResult().getEnterprises().size() > 0) {
                                        setCompanyContact(phone, true);
                                        EventBus.getDefault().post(new CompanyEntryEvent());
                                    } else {
                                        setCompanyContact(phone, false);
                                    }
                                }

                                // A failed list request leaves the stored flag as it was.
                                @Override
                                public void onFailure(Exception e) {
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks only accounts whose phone ContactPreferencesUtil has no record of yet, each in its
     * own background task, so accounts already checked are not queried again.
     */
    public static void checkAccountChange() {
        PEAccount[] accounts = PE.getInstance().getAll139Accounts();
        ContactPreferencesUtil cpu = ContactPreferencesUtil.getInstance();
        if (accounts == null || accounts.length == 0) {
            //ignore
        } else {
            for (PEAccount account : accounts) {
                if (cpu.containsPhone(account.getPhoneNum())) {
                    //has
                } else {
                    checkCompanyContactOpen(account);
                }
            }
        }
    }

    /**
     * 是否显示"企业通讯录"的入口
     *
     * @return
     */
    public static boolean isShowEntry() {
        PEAccount[] accounts = PE.getInstance().getAll139Accounts();

        if (accounts == null || accounts.length == 0) {
            return false;
        } else {
            // The || short-circuits: for flags [false, true, false], hasCompanyContact is called
            // for the first two accounts only, and the result is true.
            boolean has = false;
            for (PEAccount account : accounts) {
                has = has || hasCompanyContact(account.getPhoneNum());
            }
            return has;
        }
    }

    /**
     * 这个手机号是否有企业
     *
     * @param phone
     * @return
     */
    public static boolean hasCompanyContact(String phone) {
        // A null or empty phone counts as having no company, and preferences are not read.
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return ContactPreferencesUtil.getInstance().isCompanyEntryOpen(phone);
    }

    /**
     * 设置这个手机是否有企业联系人
     *
     * @param phone
     * @param has
     */
    public static void setCompanyContact(String phone, boolean has) {
        ContactPreferencesUtil.getInstance().setCompanyEntryOpen(phone, has);
    }


    /**
     * 企业联系人入口,用于临时缓存起来的对象
     */
    private static CompanyFirstBean cache;

    /**
     * 首次进入企业联系人界面时 第一步的cache
     *
     * @return
     */
    public static CompanyFirstBean getCacheAndClear() {
        // Reading clears the field, so the list is handed out once; a second call returns null
        // until getCompanyListAndToCompanyPage stores a new one.
        CompanyFirstBean target = CompanyEntryHelper.cache;
        CompanyEntryHelper.cache = null;
        return target;
    }

    /**
     * 选择账户的回调
     *
     * @param <T>
     */
    public interface CallBack<T> {
        void callBack(T t);
    }


    public static void getCompanyListAndToCompanyPage(final Activity activity, View dialogContainerView) {
        chooseAccountToCompany(activity, dialogContainerView, new CallBack<String>() {
            @Override
            public void callBack(final String phone) {
                // Without a network the page still opens, but no list is fetched, nothing is
                // cached and the flag is left alone.
                if (AndroidUtil.isNetworkConnected(activity)) {
                    Toast.makeText(activity, "正在加载，请稍候…", Toast.LENGTH_SHORT).show();
                    NetWorkFactory.getCompanyList(activity, phone, new NetWorkFactory.CallBack<BaseBean<CompanyFirstBean>>() {
                        @Override
                        public void onSuccess(BaseBean<CompanyFirstBean> companyList) {
                            if (companyList.getResult() != null
                                    && companyList.getResult().getEnterprises() != null
                                    && companyList.getResult().getEnterprises().size() > 0) {
                                setCompanyContact(phone, true);
                                // The list is stored before the page is opened, so it is already
                                // in place for getCacheAndClear. An empty list instead clears the
                                // flag and the page is not opened.
                                CompanyEntryHelper.cache = companyList.getResult();
                                CompanyActivity.actionContactCompanyActivity(activity, phone);
                                EventBus.getDefault().post(new CompanyEntryEvent());
                            } else {
                                setCompanyContact(phone, false);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A request error shows the exception message as a toast; the flag and
                            // the cache stay unchanged.
                            ToastUtils.show(e.getMessage());
                        }
                    });
                } else {
                    Toast.makeText(activity, R.string.pe_sdk_common_network_wrong_tip, Toast.LENGTH_SHORT).show();
                    CompanyActivity.actionContactCompanyActivity(activity, phone);
                }

            }
        });

    }


}
