/*
 * Shows one recipient as a chip. setText splits the raw input into a name and an email, displays
 * only the name, and picks a normal or error background depending on whether the email passes the
 * format check. setAddressInfo stores a contact id before the same parsing. Selection is kept in
 * its own field and swaps the background between the plain and selected art. setText or
 * setAddressInfo must run before setSelected, because that path trims the stored email.
 */
package com.melteza.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;

public class ContactView extends TextView {
    private boolean isSelected; // 标记该控件是否被选中

    /**
     * 联系人姓名
     */
    String name;

    /**
     * 联系人邮箱地址
     */
    String email;

    /**
     * 联系人id
     */
    String contactId;

    /**
     * Raw text as passed to setText, before the name and email are split out; getEditText returns
     * it unchanged.
     */
    private String textString;

    private Context mContext;

    public ContactView(Context context) {
        super(context);
        mContext = context;
    }

    public ContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Focus is enabled only for instances inflated from XML, because the framework calls
        // onFinishInflate only then.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Reapplies the compose-input text size on every window visibility change, visible or not,
        // so the size tracks the current FontSizes value.
        FontSizes.getInstance().setViewTextSize(this,
                FontSizes.getInstance().getMessageComposeInput());
    }

    public void setText(String text) {
        textString = text;
        // The displayed text is the name part; the email part only selects the background through
        // checkEmail.
        name = AndroidUtil.getName(text);
        email = AndroidUtil.getEmail(text);
        checkEmail(email);
        super.setText(name);
    }

    /**
     * 设置联系人数据
     */
    public void setAddressInfo(String text, String id) {
        contactId = id;
        setText(text);
    }

    /**
     * 获取联系人的id
     */
    public String getContactId() {
        return contactId;
    }

    /**
     * 输入的联系人地址
     */
    public String getEditText() {
        return textString;
    }

    /**
     * 获取电子邮箱地址
     */
    public String getEmail() {
        return email;
    }

    /**
     * 获取联系人姓名
     */
    public String getName() {
        return name;
    }

    /**
     * 检查邮箱是否正确
     */
    public void checkEmail(String email2) {
        // The argument must be non-null because it is trimmed, so surrounding spaces do not count
        // against the format check. The normal drawable is followed by the selected one twice, and
        // DrawableUtil builds the state-list background from that array.
        if (AndroidUtil.checkEmailFormate(email2.trim())) {
            setBackgroundDrawable(DrawableUtil.getStateListDrawable(mContext,
                    new Drawable[]{getDrawable(R.drawable.pe_sdk_contact_send_btn_background),
                    getDrawable(R.drawable.pe_sdk_contact_send_btn_background_select),
                    getDrawable(R.drawable.pe_sdk_contact_send_btn_background_select)}));
        } else {
            setBackgroundDrawable(DrawableUtil.getStateListDrawable(mContext,
                    new Drawable[]{getDrawable(R.drawable.pe_sdk_contact_btn_error),
                    getDrawable(R.drawable.pe_sdk_contact_btn_error_select),
                    getDrawable(R.drawable.pe_sdk_contact_btn_error_select)}));
        }
    }

    /**
     * 刷新联系人填写信息错误
     */
    public void refreshErrorEmailView() {
        setBackgroundDrawable(DrawableUtil.getStateListDrawable(mContext,
                new Drawable[]{getDrawable(R.drawable.pe_sdk_contact_btn_error),
                getDrawable(R.drawable.pe_sdk_contact_btn_error_select),
                getDrawable(R.drawable.pe_sdk_contact_btn_error_select)}));
    }

    private Drawable getDrawable(int resId) {
        return mContext.getResources().getDrawable(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        // Uses single drawables rather than the state list. The stored email must already be set
        // by setText, since it is trimmed here.
        if (isSelected) {
            if (AndroidUtil.checkEmailFormate(email.trim())) {
                setBackgroundDrawable(getDrawable(R.drawable.pe_sdk_contact_send_btn_background_select));
            } else {
                setBackgroundDrawable(getDrawable(R.drawable.pe_sdk_contact_btn_error_select));
            }

        } else {
            if (AndroidUtil.checkEmailFormate(email.trim())) {
                setBackgroundDrawable(getDrawable(R.drawable.pe_sdk_contact_send_btn_background));
            } else {
                setBackgroundDrawable(getDrawable(R.drawable.pe_sdk_contact_btn_error));
            }
        }

    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

}
