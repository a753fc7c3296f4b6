/*
 * Static builders that configure a DialogCommon as a one, two or three choice dialog, show it and
 * return it. Each builder calls the setters in a fixed order, then attaches a listener type from
 * the abstract adapters below. The adapters stub the callbacks a given layout never fires, so
 * callers implement only the buttons they see.
 */
package ralrivia.mail139.common.ui;

import android.content.Context;
import android.support.annotation.NonNull;

public class DialogCommonHelper {
    @NonNull
    public static DialogCommon showOnlyMidCommDialog(Context opt, String title,
                                                     String message, String midBtnTex, MidButtonClickListener listener) {
        DialogCommon conDialog = new DialogCommon(opt);
        conDialog.setTitle(title);//设置title
        conDialog.setMessage(message);//设置msg
        // setMidButtonText makes the middle button visible, and setOnlyMidButtonVisible then hides
        // left and right and right-aligns it; the order matters for the final layout.
        conDialog.setMidButtonText(midBtnTex);
        conDialog.setOnlyMidButtonVisible();//设置只显示中间button
        conDialog.setOnDialogButtonClickListener(listener);
        conDialog.show();
        return conDialog;
    }

    @NonNull
    public static DialogCommon showTwoChioseDialog(Context opt, String title,
                                                   String message, String leftBtnTex, String rightBtnTex,
                                                   LeftRightClickListener listener) {
        // Defaults to not cancelable, so the back key and outside touches do not close the dialog.
        return showTwoChioseDialog(opt, title, message, leftBtnTex, rightBtnTex, listener, false);
    }

    @NonNull
    public static DialogCommon showTwoChioseDialog(Context opt, String title,
                                                   String message, String leftBtnTex, String rightBtnTex,
                                                   LeftRightClickListener listener, boolean cancelabel) {
        DialogCommon conDialog = new DialogCommon(opt);
        conDialog.setTitle(title);//设置title
        conDialog.setMessage(message);//设置msg
        conDialog.setLeftButtonText(leftBtnTex);
        conDialog.setRightButtonText(rightBtnTex);//设置按钮名称
        // Applied only by this overload; the one and three choice builders keep the Dialog
        // default.
        conDialog.setCancelable(cancelabel);
        conDialog.setOnDialogButtonClickListener(listener);
        conDialog.show();
        return conDialog;
    }

    @NonNull
    public static DialogCommon showThreeChioseDialog(Context opt, String title,
                                                     String message, String leftBtnTex, String rightBtnTex, String bottomBtnTex,
                                                     ThreeButtonClickListener listener) {
        DialogCommon conDialog = new DialogCommon(opt);
        conDialog.setTitle(title);//设置title
        conDialog.setMessage(message);//设置msg
        conDialog.setLeftButtonText(leftBtnTex);
        // The bottom text is enabled here, and the listener type is a DialogButtonClickListenerV2,
        // so clicks on it reach clickBottomButtom.
        conDialog.setBottomButtonText(bottomBtnTex);
        conDialog.setRightButtonText(rightBtnTex);//设置按钮名称
        conDialog.setOnDialogButtonClickListener(listener);
        conDialog.show();
        return conDialog;
    }

    /**
     * Leaves only ClickMid for callers to implement.
     */
    public abstract static class MidButtonClickListener implements DialogButtonClickListener {
        @Override
        public void ClickLeft() {
        }

        @Override
        public void ClickRight() {
        }
    }

    /**
     * Leaves only ClickRight for callers to implement.
     */
    public abstract static class RightClickListener implements DialogButtonClickListener {
        @Override
        public void ClickLeft() {
        }

        @Override
        public void ClickMid() {
        }
    }

    /**
     * Leaves ClickLeft and ClickRight for callers to implement.
     */
    public abstract static class LeftRightClickListener implements DialogButtonClickListener {
        @Override
        public void ClickMid() {
        }
    }

    /**
     * Leaves ClickLeft, ClickRight and clickBottomButtom for callers to implement.
     */
    public abstract static class ThreeButtonClickListener implements
            DialogButtonClickListenerV2 {
        @Override
        public void ClickMid() {
        }
    }
}
