/*
 * Records a smart-mail request result: collectData bundles the request URL, params and error
 * fields into an inner bean and saves it with the account. It then calls the base writeLog, and
 * initTempBean later fills the shared record from these saved fields when the base class's pool
 * task runs.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class SmartMailLog extends VvipBaseLog {
    private String account;
    private Object data;

    public SmartMailLog(Context context) {
        super(context);
    }

    public void collectData(String account, String url, String params, String errCode, String errMsg) {

        SmartMailLogBean smartMailLogBean = new SmartMailLogBean();
        smartMailLogBean.url = url;
        smartMailLogBean.params = params;
        smartMailLogBean.errCode = errCode;
        smartMailLogBean.errMsg = errMsg;

        // Kept in fields because the base class pulls them through initTempBean on another thread.
        this.account = account;
        this.data = smartMailLogBean;

        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean vvipCollectBean) {
        vvipCollectBean.setZipnum("");
        vvipCollectBean.setType("智能邮件");
        vvipCollectBean.setAccount(account);
        vvipCollectBean.setData(data);
    }

    class SmartMailLogBean extends VvipDataBean {
        String url;
        String params;
    }
}
