/*
 * Records a 和笔记 failure. collectData bundles a type, a data string and the error details into a
 * HeNoteLogBean, stores it with the account and calls writeLog. initTempBean labels the report
 * 和笔记.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class HeNoteLog extends VvipBaseLog {

    private String account;
    private Object data;

    /**
     * This type field is the event's own type, separate from the fixed report label.
     */
    class HeNoteLogBean extends VvipDataBean {
        String type;
        String data;
    }

    public HeNoteLog(Context context) {
        super(context);
    }


    public void collectData(String account, String type,String data, String errCode, String errMsg) {
        HeNoteLogBean tempBean = new HeNoteLogBean();
        tempBean.type=type;
        tempBean.data = data;
        tempBean.errCode = errCode;
        tempBean.errMsg = errMsg;
        this.account = account;
        this.data = tempBean;
        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean tempBean) {
        tempBean.setZipnum("");
        tempBean.setType("和笔记");
        tempBean.setAccount(account);
        tempBean.setData(data);
    }

}
