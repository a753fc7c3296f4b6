/*
 * Handles a request to show the pending dialog messages held in static state. With no messages it
 * shows a bottom toast whose text depends on isNewUpdate. With messages it creates a new
 * DialogFactory and keeps it in a static field.
 */
package com.cmic.numberportable.utils;

import android.content.Context;

import com.cmic.numberportable.bean.DialogMessage;
import com.cmic.numberportable.dialog.DialogFactory;

import java.util.ArrayList;

public class MultiMsgUtil {
    public static boolean isNewUpdate=false;
    public static ArrayList<DialogMessage> dialogMessgeList=null;
    private static DialogFactory dialogFactory;

    public static void showMultiMessageDialog(Context context) {
        // A null list and an empty list are handled alike. If isNewUpdate is false the toast says
        // the info is already current; if true it says the update succeeded.
        if (dialogMessgeList == null || dialogMessgeList.size() <= 0) {
            if (!isNewUpdate) {
                ToastUtil.showToastAtBottom(context,"您现在的副号信息已经是最新的");
            } else {
                ToastUtil.showToastAtBottom(context,"副号信息更新成功.");
            }
        } else {
            if (dialogMessgeList.size() > 0) {
                dialogFactory = new DialogFactory();
            }
        }
    }
}
