/*
 * Keeps an in-memory list of receipt email addresses, read from LoadController under
 * "receipt_email_config_flag", and checks senders against it. getCacheReceiptEmailList loads the
 * list only once, while cacheReceiptEmailList and updateReceiptEmailList reload it on every call.
 */
package cn.cj.pe.enterprise.operator;

import android.content.Context;

import cn.cj.pe.Account;
import cn.cj.pe.tools.ctc.LoadController;

import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiptEmailOperate extends EnterpriseOperate {

    private List<String> mReceiptEmailList = new ArrayList<>();

    private boolean isCache = false;

    public ReceiptEmailOperate(Context mContext) {
        super(mContext);
    }

    /**
     * Matches fromAddress exactly against the list; before any load the list is empty, so the
     * answer is false.
     */
    public boolean isReceiptEmail(Account account, String fromAddress, String uid,boolean read) {
        return mReceiptEmailList.contains(fromAddress);
    }

    public List<String> getCacheReceiptEmailList(){
        if(!isCache){
            cacheReceiptEmailList();
        }
        return mReceiptEmailList;
    }

    public List<String> cacheReceiptEmailList() {
        List list = LoadController.getInstance().getFormatResult("receipt_email_config_flag");
        // A null result keeps the previous list and leaves isCache false, so the next
        // getCacheReceiptEmailList call tries again.
        if (list != null) {
            mReceiptEmailList = new ArrayList<>(list);
            isCache = true;
        }
        LogUtil.writeServiceNumber(mReceiptEmailList.toString());
        return mReceiptEmailList;
    }

    public void updateReceiptEmailList() {
        cacheReceiptEmailList();
    }

    public void init() {
    }
}
