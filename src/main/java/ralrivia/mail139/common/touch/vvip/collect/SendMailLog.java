/*
 * Records the outcome of sending a mail: collectData copies sender, recipients, cc, cloud, uid and
 * error fields into an inner bean, keeps it with the account, and calls the base writeLog. The
 * stored pair is read back by initTempBean only when the base class's pool task assembles the
 * record, so both fields must be filled before writeLog runs.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

/**
 * 收集发邮件记录
 *
 */

public class SendMailLog extends VvipBaseLog {

    private String account;
    private Object data;

    public SendMailLog(Context context) {
        super(context);

    }

    public void collectData(String account, String sender, String received, String cc, String cloud, String uid, String errCode, String errMsg) {
        SendMailLogBean sendMailLogBean = new SendMailLogBean();
        sendMailLogBean.sender = sender;
        sendMailLogBean.received = received;
        sendMailLogBean.cc = cc;
        sendMailLogBean.cloud = cloud;
        sendMailLogBean.uid = uid;
        sendMailLogBean.errCode = errCode;
        sendMailLogBean.errMsg = errMsg;

        // initTempBean reads this class's own account field, not the one declared in the base
        // class.
        this.account = account;
        this.data = sendMailLogBean;

        writeLog(account);
    }


    @Override
    protected void initTempBean(VvipCollectBean vvipCollectBean) {
        vvipCollectBean.setZipnum("");
        vvipCollectBean.setType("发邮件");
        vvipCollectBean.setAccount(account);
        vvipCollectBean.setData(data);
    }

    class SendMailLogBean extends VvipDataBean {
        String sender;
        String received;
        String cc;
        String cloud;
        String uid;
    }

}
