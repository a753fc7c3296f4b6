/*
 * Records a 收邮件 failure. collectData puts the folder, the uids string and the error details into a
 * LoadMailLogBean and stores it with the account before calling writeLog. initTempBean labels the
 * report 收邮件 with an empty zipnum.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class LoadMailLog extends VvipBaseLog {

    /**
     * Both fields are replaced on each collectData call, so only the latest event is kept.
     */
    private String account;
    private Object data;

    class LoadMailLogBean extends VvipDataBean {
        String folder;
        String uids;
    }

    public LoadMailLog(Context context) {
        super(context);
    }


    public void collectData(String account, String folder, String uids, String errCode, String errMsg) {
        LoadMailLogBean tempBean = new LoadMailLogBean();
        tempBean.folder = folder;
        tempBean.uids = uids;
        tempBean.errCode = errCode;
        tempBean.errMsg = errMsg;
        this.account = account;
        this.data = tempBean;
        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean tempBean) {
        tempBean.setZipnum("");
        tempBean.setType("收邮件");
        tempBean.setAccount(account);
        tempBean.setData(data);
    }

}
