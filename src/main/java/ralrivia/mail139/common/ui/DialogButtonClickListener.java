/*
 * Callbacks for DialogCommon's left, right and middle buttons.
 */
package ralrivia.mail139.common.ui;

public interface DialogButtonClickListener {
    void ClickLeft();
    void ClickRight();
    void ClickMid();
}
