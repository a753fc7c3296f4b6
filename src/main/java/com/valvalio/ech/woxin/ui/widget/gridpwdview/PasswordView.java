/*
 * Contract for a grid password view: callers set, read or clear the entered text, switch input
 * type and character visibility, and register a change listener.
 */
package com.valvalio.ech.woxin.ui.widget.gridpwdview;

public interface PasswordView
{
	/* 密码字符可见变化 */
	void setPasswordVisibility(boolean visible);

	void togglePasswordVisibility();

	void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

	void setPassword(String password);
	
	String getPassWord();

	void setPasswordType(PasswordType passwordType);

	void clearPassword();
}
