/*
 * Records an SMS-link launch: collectData gathers the URL, folder path, response data and error
 * fields into an inner bean, stores it with the account, and calls the base writeLog. If the base
 * class lets the upload proceed, its pool task calls initTempBean, which places these stored
 * values and a fixed type label into the shared record.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

/**
 * 收集短信调起
 */
public class SmsLinkLog extends VvipBaseLog {

    private String account;
    private Object data;

    public SmsLinkLog(Context context) {
        super(context);
    }


    public void collectData(String account, String url, String folderPath, String response_data,String errCode, String errMsg) {

        SmsLinkLogBean smsLinkLogBean = new SmsLinkLogBean();
        smsLinkLogBean.url = url;
        smsLinkLogBean.errCode = errCode;
        smsLinkLogBean.errMsg = errMsg;
        smsLinkLogBean.folderPath = folderPath;
        smsLinkLogBean.response_data = response_data;

        // Must precede writeLog, since the queued task reads these fields only when it runs.
        this.account = account;
        this.data = smsLinkLogBean;

        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean vvipCollectBean) {
        vvipCollectBean.setZipnum("");
        vvipCollectBean.setType("短信调起");
        vvipCollectBean.setAccount(account);
        vvipCollectBean.setData(data);
    }

    class SmsLinkLogBean extends VvipDataBean {
        String folderPath;
        String url;
        String response_data;
    }
}
