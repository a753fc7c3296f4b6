/*
 * Records a 附件下载 failure. collectData puts the mail uid, the attachment type and the error details
 * into a DownLoadAttLogBean and stores it with the account before calling writeLog. initTempBean
 * labels the report 附件下载.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class DownLoadAttLog extends VvipBaseLog {

    /**
     * Both fields are replaced on each collectData call, so only the latest event is kept.
     */
    private String account;
    private Object data;

    class DownLoadAttLogBean extends VvipDataBean {
        String attType;
        String uid;
    }

    public DownLoadAttLog(Context context) {
        super(context);
    }

    public void collectData(String account, String uid, String attType, String errCode, String errMsg) {
        DownLoadAttLogBean tempBean = new DownLoadAttLogBean();
        tempBean.uid = uid;
        tempBean.attType = attType;
        tempBean.errCode = errCode;
        tempBean.errMsg = errMsg;
        this.account = account;
        this.data = tempBean;
        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean tempBean) {
        tempBean.setZipnum("");
        tempBean.setType("附件下载");
        tempBean.setAccount(account);
        tempBean.setData(data);
    }

}
