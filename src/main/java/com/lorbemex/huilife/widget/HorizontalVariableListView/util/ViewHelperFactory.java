package com.lorbemex.huilife.widget.HorizontalVariableListView.util;

import android.view.View;

/**
 * 视图的辅助操作: ViewHelperDefault 适用于各版本, v14 与 v16 的子类按新版本的接口覆盖.
 */
public class ViewHelperFactory {

    public static class ViewHelperDefault {
        protected View view;

        public ViewHelperDefault(View view) {
            this.view = view;
        }

        public boolean isHardwareAccelerated() {
            return view.isHardwareAccelerated();
        }

        public void setScrollX(int value) {
            view.scrollTo(value, view.getScrollY());
        }

        public void postOnAnimation(Runnable action) {
            view.post(action);
        }
    }
}
