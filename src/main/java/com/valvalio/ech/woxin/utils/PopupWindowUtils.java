package com.valvalio.ech.woxin.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowUtils {

    /**
     * 在 anchor 下方弹出 contentView, 点外部可关闭
     */
    public static PopupWindow getPopupWindowAsDropDown(View contentView, int width, int height, View anchor,
                                                       int xoff, int yoff) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        return popupWindow;
    }
}
