/*
 * Records a failure together with a limit value. collectData puts the limit, error code and
 * message in a ContactLogBean, stores it with the account and calls writeLog. initTempBean copies
 * them into the report with the fixed type label 彩云网盘.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class ContactLog extends VvipBaseLog {

    /**
     * Both fields are replaced on each collectData call, so only the latest event is kept.
     */
    private String account;
    private Object data;

    class ContactLogBean extends VvipDataBean {
        String limit;
    }

    public ContactLog(Context context) {
        super(context);
    }

    public void collectData(String account, String limit, String errCode, String errMsg) {
        ContactLogBean tempBean = new ContactLogBean();
        tempBean.limit = limit;
        tempBean.errCode = errCode;
        tempBean.errMsg = errMsg;
        this.account = account;
        this.data = tempBean;
        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean tempBean) {
        tempBean.setZipnum("");
        tempBean.setType("彩云网盘");
        tempBean.setAccount(account);
        tempBean.setData(data);
    }
}
