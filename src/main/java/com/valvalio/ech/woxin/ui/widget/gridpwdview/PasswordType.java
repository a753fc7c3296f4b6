/*
 * Lists the input modes a grid password view can be switched between through
 * PasswordView.setPasswordType.
 */
package com.valvalio.ech.woxin.ui.widget.gridpwdview;

public enum PasswordType {

    /** 输入类型 */
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
