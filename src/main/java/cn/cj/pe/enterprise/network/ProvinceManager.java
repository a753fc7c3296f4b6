/*
 * Looks up the province of a mobile number from a remote service, stores the raw reply in the
 * common SharedPreferences keyed by the number, and serves province name and code from that store.
 * requestProvice makes the blocking network call; renameBillFolder runs it on CommonThreadPool for
 * a 139 account and then refreshes bill folders and messages. The stored JSON is parsed again
 * through converJsonToBean on every read, so only replies marked successful count. One lazily
 * created instance holds the lastAccount gate and the per-account reset map.
 */
package cn.cj.pe.enterprise.network;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.controller.MessagingController;

import com.google.gson.Gson;
import com.melteza.account.util.AccountManager;
import com.melteza.folder.FoldeConstant;
import com.melteza.menu.MenuManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.utils.DES2;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProvinceManager {

    static ProvinceManager instance;

    /**
     * Endpoint that receives the encrypted number as the content form field.
     */
    private static String URL = NetURL.FEATURE_DOMAIN_HTTPS + ":18082/feature/phoneArea2/getPhoneInfo2.action";

    /**
     * Double-checked lock: the outer check skips locking once the instance exists, and the inner
     * check stops two threads from both creating one.
     */
    public static ProvinceManager getInstance() {
        if (instance == null) {
            synchronized (ProvinceManager.class) {
                if (instance == null) {
                    instance = new ProvinceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求省份结果
     */
    public String requestProvice(String mobile) {
        // The same timestamp string is sent as the Authorization header and, wrapped as "A" +
        // timer + "B", used as the key for DES2 encoding. Only a successful reply is stored and
        // yields its province; an empty reply, a failed parse or any exception falls through to
        // the generic text at the end.
        try {
            String timer = new SimpleDateFormat("yyyyMMddhhmmss").format(System.currentTimeMillis());
            List<OkHttpUtils.Param> heads = new ArrayList<>();
            heads.add(new OkHttpUtils.Param("Authorization", timer));
            DES2 des = new DES2();
            JSONObject json = new JSONObject();
            json.put("mobileNum", mobile);
            String encrypt = des.authcode(json.toString(), "ENCODE", "A" + timer + "B");
            List<OkHttpUtils.Param> posts = new ArrayList<>();
            posts.add(new OkHttpUtils.Param("content", encrypt));
            String string = (String) OkHttpUtils.post(URL, posts, heads);
            if (!TextUtils.isEmpty(string)) {
                ProvinceBean.MsgBean msgBean = converJsonToBean(string);
                if (msgBean != null) {
                    // Stores the full reply under mobile + "_provinceInfo", the key that
                    // getProvinceName and getProvinceCode read back.
                    saveProvinceJson(string, mobile);
                    return msgBean.getProvince();
                }
            }
        } catch (Exception e) {
        }
        // Fallback for every failure path, so a failed request returns this text, not null.
        return "中国移动";
    }

    /**
     * 刷新账单文件夹并重置账单信件
     */
    public void renameBillFolder(final Account mAccount) {
        // Ignores null and non-139 accounts; the uuid check below makes a repeat call for the same
        // account return at once.
        if (mAccount == null || !mAccount.is139Account()) {
            return;
        }
        if (lastAccount != null && TextUtils.equals(mAccount.getUuid(), lastAccount.getUuid())) {
            return;
        }
        // Set before the task is queued, so a second call for the same account returns even while
        // the first task is still running.
        lastAccount = mAccount;
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // No stored province, so the server is asked. requestProvice returns the fallback
                // text on failure, so this branch refreshes even when the lookup failed and skips
                // only a successful reply with an empty province.
                if (TextUtils.isEmpty(getProvinceName(mAccount.getPhoneNum()))) {
                    String proviceName = requestProvice(mAccount.getPhoneNum());
                    if (!TextUtils.isEmpty(proviceName)) {
                        FoldeConstant.refreshBill();
                        MenuManager.getInstance(AppInfo.getApp()).setDefaultSelectFolders(mAccount, Account.Bills);
                        MessagingController.getInstance(AppInfo.getApp()).listFolders(mAccount, false, null);
                        MessagingController.getInstance(BaseApp.app).updateToBillMessage(mAccount);
                    }
                    // This path returns without recording the account in resetBillMessageHasp, so
                    // the stored-province path below can still reset its bill messages once later.
                    return;
                }
                FoldeConstant.refreshBill();
                MenuManager.getInstance(AppInfo.getApp()).setDefaultSelectFolders(mAccount, Account.Bills);
                MessagingController.getInstance(AppInfo.getApp()).listFolders(mAccount, false, null);
                // 每个账号只重置一次账单信件
                String mAccountUuid = mAccount.getUuid();
                // Keyed by account uuid; removeAccountHasp deletes the entry so the reset can run
                // again for that account.
                if (!resetBillMessageHasp.containsKey(mAccountUuid)) {
                    resetBillMessageHasp.put(mAccount.getUuid(), true);
                    MessagingController.getInstance(BaseApp.app).updateToBillMessage(mAccount);
                }
            }
        });
    }

    /**
     * Last account passed to renameBillFolder; only its uuid is compared.
     */
    private Account lastAccount;


    /**
     * Marks accounts whose bill messages were already reset on the stored-province path; values
     * are only ever true, and entries stay until removeAccountHasp.
     */
    private HashMap<String, Boolean> resetBillMessageHasp = new HashMap<>();

    public void removeAccountHasp(String uuid) {
        // Removing a uuid that is not present does nothing.
        if (resetBillMessageHasp.containsKey(uuid)) {
            resetBillMessageHasp.remove(uuid);
        }
    }

    /********************** private method *********************/

    private ProvinceBean.MsgBean converJsonToBean(String string) {
        // Empty input, including the empty default read from preferences, returns null without
        // parsing. Malformed JSON is swallowed and also gives null, as does a reply whose code is
        // not the success value.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        ProvinceBean.MsgBean bean = null;
        try {
            ProvinceBean msgBean = new Gson().fromJson(string, ProvinceBean.class);
            if (msgBean != null && msgBean.isSuccess()) {
                bean = msgBean.getMsg();
            }
        } catch (Exception e) {
        }
        return bean;
    }

    private void saveProvinceJson(String info, String key) {
        SharedPreferences sharedPreferences = SharedPreferencesUtil.getCommonPreference(BaseApp.app);
        // commit writes synchronously; each number has one entry, overwritten on every successful
        // lookup.
        sharedPreferences.edit().putString(key + "_provinceInfo", info).commit();
    }

    private String getProvinceName(String key) {
        // Returns the bare province, or an empty string when nothing usable is stored; the public
        // overloads add the suffix.
        SharedPreferences sharedPreferences = SharedPreferencesUtil.getCommonPreference(BaseApp.app);
        String string = sharedPreferences.getString(key + "_provinceInfo", "");
        ProvinceBean.MsgBean bean = converJsonToBean(string);
        return bean != null ? bean.getProvince() : "";
    }

    public Integer getProvinceCode() {
        // Reads only the default account's stored reply and never calls the network; returns 0
        // when there is no default account, it is not a 139 account, or no successful reply is
        // stored.
        Account account = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
        int code = 0;
        if (account != null && account.is139Account()) {
            SharedPreferences sharedPreferences = SharedPreferencesUtil.getCommonPreference(BaseApp.app);
            String string = sharedPreferences.getString(account.getPhoneNum() + "_provinceInfo", "");
            ProvinceBean.MsgBean bean = converJsonToBean(string);
            if (bean != null) {
                code = bean.getProvinceCode();
            }
        }
        return code;
    }

    public String getProvinceName() {
        // Same result as getProvinceName(Account) for the current default account.
        return getProvinceName(AccountManager.getInstance().getDefaultAccount(BaseApp.app));
    }

    public String getProvinceName(Account account) {
        // Example: stored province 广东 gives 广东移动; a null or non-139 account, or nothing stored,
        // gives the generic 中国移动.
        if (account != null && account.is139Account()) {
            String provice = getProvinceName(account.getPhoneNum());
            if (!TextUtils.isEmpty(provice)) {
                return provice + "移动";
            }
        }
        return "中国移动";
    }


    /**
     * 服务端返回的号码归属地信息，code 为 20000 表示成功
     */
    public class ProvinceBean {

        private String code;
        private MsgBean msg;

        public boolean isSuccess() {
            // Gson fills code from the reply; only an exact match with the success value counts.
            return code.equals("20000");
        }

        public MsgBean getMsg() {
            return msg;
        }

        public void setMsg(MsgBean msg) {
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }


        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Payload of a successful reply; getProvinceCode passes provinceCode to callers unchanged.
         */
        public class MsgBean {

            private String province;
            private String firstSevenNumber;
            private int provinceCode;

            public int getProvinceCode() {
                return provinceCode;
            }

            public void setProvinceCode(int provinceCode) {
                this.provinceCode = provinceCode;
            }

            public String getFirstSevenNumber() {
                return firstSevenNumber;
            }

            public void setFirstSevenNumber(String firstSevenNumber) {
                this.firstSevenNumber = firstSevenNumber;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }
        }


    }


}
