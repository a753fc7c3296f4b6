/*
 * Shows the bottom-anchored confirmation dialog for deleting a book from the recently-read list
 * and, on confirmation, sends a delete-bookmark request. showBookDeleteDialog wraps the generic
 * showDeleteBookDialogWithCallBackOnly with a callback that logs the item's IDs. The callback then
 * sends the request through DeleteBookmarkPresenter, whose outcome goes to the caller's listener.
 * Both methods return null instead of a dialog when the activity is null or finishing.
 */
package com.obletec.miguread.shelf.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.LogBaseInfo;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.miguread.shelf.presenter.DeleteBookmarkPresenter;
import com.obletec.miguread.shelf.ui.recentlyread.LocalBookItemDeleteAlertDialog;

/**
 * 弹出各种相关对话框的工具类
 */
public class BookShelfDialogUtils {

    /**
     * 显示删除书籍的对话框
     * 
     * @param activity
     * @param item
     *            , SystemBookmark
     * @param index，位置标记
     * 
     * @return LocalBookItemDeleteAlertDialog
     */
    public static LocalBookItemDeleteAlertDialog showBookDeleteDialog(Activity activity, final SystemBookmark item,
            final int index, final RequestResultListener listener) {
        if (null == activity || activity.isFinishing()) {
            return null;
        }

        return showDeleteBookDialogWithCallBackOnly(activity, new LocalBookItemDeleteAlertDialog.CallBack() {
            @Override
            public void delete() {
                // The callback body runs when the dialog invokes delete; a null item makes it a
                // no-op, and an empty content ID skips the request after the debug log is written.
                if (item != null) {
                    String mContentID = item.getContentId();
                    String mBookMarkid = item.getBookmarkId();

                    // 打印调试日志
                    String strModule = ModuleNum.RECENTLYREAD_BLOCK
                            + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 4);
                    String strLog = "delete listview item entered: mContentID=" + mContentID + ", mBookMarkid="
                            + mBookMarkid;
                    CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(),
                            new LogBaseInfo("Service", strModule, null), null, strLog);

                    if (!StringUtil.isNullOrEmpty(mContentID)) {
                        DeleteBookmarkPresenter presen = new DeleteBookmarkPresenter(38, listener, null);
                        Bundle parent = new Bundle();
                        // The request bundle carries only the bookmark ID, so the content ID acts
                        // solely as the gate above.
                        parent.putString("bookmarkId", mBookMarkid);
                        presen.sendRequest(parent);
                    }
                }
            }
        });
    }

    /**
     * showDeleteBook Dialog with only callback
     * 
     * @param activity
     * @param callBack
     *            a callback
     */
    public static LocalBookItemDeleteAlertDialog showDeleteBookDialogWithCallBackOnly(Activity activity,
            LocalBookItemDeleteAlertDialog.CallBack callBack) {
        LocalBookItemDeleteAlertDialog dialog = null;
        // A null or finishing activity skips dialog creation entirely, so callers receive null and
        // must check before using the result.
        if (null != activity && !activity.isFinishing()) {
            dialog = new LocalBookItemDeleteAlertDialog(activity, callBack);

            Window dialogWindow = dialog.getWindow();
            // The layout params are read and written back unchanged; the effective window changes
            // are only bottom gravity and the dim-behind flag.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.show();
            // Enabled after show(), so tapping outside the dialog cancels it.
            dialog.setCanceledOnTouchOutside(true);
        }
        return dialog;
    }

}
