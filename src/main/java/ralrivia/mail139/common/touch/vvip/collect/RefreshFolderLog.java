/*
 * Records a folder refresh outcome: collectData packs the folder list and error fields into an
 * inner bean and stores it with the account. It then calls the base writeLog, which later invokes
 * initTempBean on a pool thread to copy both into the uploaded record.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class RefreshFolderLog extends VvipBaseLog {
    private String account;
    private Object data;

    public RefreshFolderLog(Context context) {
        super(context);
    }

    public void collectData(String account, String folderlist, String errCode, String errMsg) {

        RefreshFolderLogBean refreshFolderLogBean = new RefreshFolderLogBean();
        refreshFolderLogBean.errCode = errCode;
        refreshFolderLogBean.errMsg = errMsg;
        refreshFolderLogBean.folderlist = folderlist;

        // Set before writeLog because initTempBean reads these fields later on another thread, so
        // a later collectData on this instance replaces them.
        this.account = account;
        this.data = refreshFolderLogBean;

        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean vvipCollectBean) {
        vvipCollectBean.setZipnum("");
        vvipCollectBean.setType("刷新文件夹");
        vvipCollectBean.setAccount(account);
        vvipCollectBean.setData(data);
    }

    class RefreshFolderLogBean extends VvipDataBean {
        String folderlist;
    }
}
