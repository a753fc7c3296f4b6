/*
 * Records a 彩云网盘 failure. collectData wraps the data string, error code and message in a
 * CaiYunLogBean, stores it with the account and calls writeLog. initTempBean then labels the
 * report 彩云网盘.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class CaiYunLog extends VvipBaseLog {

    private String account;
    private Object data;

    class CaiYunLogBean extends VvipDataBean {
        String data;
    }

    public CaiYunLog(Context context) {
        super(context);
    }

    public void collectData(String account, String data, String errCode, String errMsg) {
        CaiYunLogBean tempBean = new CaiYunLogBean();
        tempBean.errCode = errCode;
        tempBean.errMsg = errMsg;
        tempBean.data = data;
        // The values go into fields because initTempBean takes no event arguments and reads them
        // from there.
        this.account=account;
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
