/*
 * Adds a callback for DialogCommon's bottom text button.
 */
package ralrivia.mail139.common.ui;

public interface DialogButtonClickListenerV2 extends DialogButtonClickListener {
    void clickBottomButtom();
}
