/*
 * A labelled form row for registration: a name label, an autocomplete input field and optional
 * buttons for requesting an SMS code, clearing the text and revealing a password. Layout
 * attributes set the label and divider at inflation. setData then fixes the three mode flags that
 * pick which branches the text watcher from setTextChangedListener runs. On each edit, the watcher
 * shows or hides the buttons, enables the code button and reports to the caller's CallBack. Clicks
 * on the clear and reveal buttons come back through onClick.
 */
package com.melteza.register.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import com.melteza.account.activity.SuffixAdapter;

import ralrivia.mail139.common.utils.AndroidUtil;

public class RegisterView extends LinearLayout implements View.OnClickListener {

    /**
     * Container of the inflated row; when dividers are on, it draws one divider after its last
     * child.
     */
    private LinearLayout mItem;//每个item的整个布局
    private TextView mName;//item名称
    private AutoCompleteTextView mInput;//item对应编辑框
    private Button mCode;//item对应获取短信验证码，可选
    private ImageButton mShowPassword;
    private ImageButton mDelete , mDelete1;//可选

    /**
     * The three mode flags are set only by setData and read only by the text watcher, so
     * setShowCodeView and setIsShowDeleteBtn change visibility without changing which watcher
     * branch runs.
     */
    private boolean isShowCodeView;
    /**
     * True means the next tap on the reveal button shows the password in plain text;
     * setPasswordDisplayState flips it after each tap.
     */
    private boolean isClickPasswordShow = true ;
    private boolean isShowDeleteBtn , isSHowOther;
    private TextView mTvNumberPostfix;
    /**
     * Static, so every RegisterView shares it: a 6-character code equal to the last one reported
     * is not reported again by any row. It starts as a 1-character value, so the first 6-character
     * code always passes the inequality check.
     */
    @NonNull
    private static String lastPassword = "1";

    public AutoCompleteTextView getInputView(){
        return mInput ;
    }

    public RegisterView(@NonNull Context context) {
        this(context , null);
    }

    public RegisterView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context , attrs);
    }

    /**
     * Reads the custom attributes, inflating the item layout with attachToRoot true so it becomes
     * this view's child. Dividers default to shown, and a missing name becomes an empty label. The
     * TypedArray is recycled only after every attribute has been read.
     */
    private void init(@NonNull Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.pe_sdk_registerView);
        boolean isShowDividers = typedArray.getBoolean(R.styleable.pe_sdk_registerView_pe_sdk_ShowDividersLine, true);
        String name = typedArray.getString(R.styleable.pe_sdk_registerView_pe_sdk_name);
        View view = LayoutInflater.from(context).inflate(R.layout.pe_sdk_regiter_item_layout, this, true);
        mItem = (LinearLayout) findViewById(R.id.register_item);
        mName = (TextView) view.findViewById(R.id.name);
        mInput = (AutoCompleteTextView) view.findViewById(R.id.input);
        mCode = (Button) view.findViewById(R.id.code);
        mShowPassword = (ImageButton) view.findViewById(R.id.ibtn_passwordShow);
        mDelete = (ImageButton) view.findViewById(R.id.ibtn_delete);
        mDelete1 = (ImageButton) view.findViewById(R.id.ibtn_delete1);
        mTvNumberPostfix = (TextView) view. findViewById(R.id.tv_number_postfix);

        mShowPassword.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mDelete1.setOnClickListener(this);
        if (!isShowDividers) {
            mItem.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        } else {
            mItem.setShowDividers(LinearLayout.SHOW_DIVIDER_END);
            mItem.setDividerDrawable(getResources().getDrawable(R.drawable.pe_sdk_login_divider_line));

        }
        mName.setText(name == null ? "" : name);
        typedArray.recycle();
    }

    /**
     * The third, fourth and fifth mode flags must be set here before editing starts, because the
     * watcher added by setTextChangedListener reads them on every change.
     */
    public void setData(String icon, String hint_input, int input_inputType, int input_length, int input_enterStyte,
                        boolean isShowCodeView, boolean isShowDeleteBtn, boolean isSHowOther) {
        this.isShowDeleteBtn = isShowDeleteBtn;
        this.isShowCodeView = isShowCodeView;
        this.isSHowOther = isSHowOther;
        setName(icon);
        setInputView( hint_input, input_inputType, input_length, input_enterStyte);
        setShowCodeView(isShowCodeView);
    }

    private void setInputView( String hint_input, int input_inputType, int input_length, int input_enterStyte) {
        setInputHint(hint_input);
        setInputType(input_inputType);
        setInputlength(input_length);
    }

    public void setAutoCompleteTextViewAdapter(ArrayAdapter arrayAdapter ){
        mInput.setAdapter(arrayAdapter);
    }

    /**
     * 设置自动补全的适配器
     * @param arrayAdapter
     */
    public void setAutoCompleteTextViewAdapter(SuffixAdapter arrayAdapter){
        mInput.setAdapter(arrayAdapter);
    }

    private void setEnterStyte(int input_enterStyte) {
        mInput.setImeOptions(input_enterStyte);
    }

    /**
     * setFilters replaces any filters already on the field, so this length cap becomes its only
     * input filter.
     */
    private void setInputlength(int input_length) {
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(input_length) {
        }});
    }


    /**
     * Focus listeners go to the input field rather than to this container, because the field is
     * what actually gains focus.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        mInput.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Each call adds another watcher, so calling it twice reports each edit twice.
     */
    public void setTextChangedListener(final CallBack callBack) {
        mInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // Phone-number mode: the code button is enabled while the field is empty or holds
                // at least 11 characters. For example, 10 digits disables it and 11 enables it.
                // The second clear button shows only while there is text.
                if (isShowCodeView && isSHowOther) {
                    String inputString = mInput.getText().toString();
                    mCode.setEnabled(TextUtils.isEmpty(inputString) || inputString.length() >= 11?true:false);
                    mDelete1.setVisibility(TextUtils.isEmpty(inputString)?GONE:VISIBLE);
                }
                // SMS-code mode: a code reaches smsCodeCallback when it is exactly 6 characters
                // long and differs from the last code reported. lastPassword changes only when a
                // callback exists, so with a null callback a later one still receives the code.
                if (!isShowCodeView && !isShowDeleteBtn && isSHowOther) {
                    String inputString = s.toString();
                    mDelete1.setVisibility(TextUtils.isEmpty(inputString)?GONE:VISIBLE);
                    // a new 6-character code is reported once
                    if(inputString.length() == 6 && !inputString.equals(lastPassword)) {
                        if (callBack != null) {
                            callBack.smsCodeCallback(inputString);
                            lastPassword = inputString;
                        }
                    }
                }
                // Password mode: the inline clear button stays hidden. The main clear button and
                // the reveal button both show only while the field has text, and the raw untrimmed
                // text goes to passwordLengthCallback.
                if(isShowDeleteBtn){
                    mDelete1.setVisibility(GONE);
                    String inputString = s.toString();
                    hideDeleteBtn(!TextUtils.isEmpty(mInput.getText().toString()));
                    if(callBack != null){
                        callBack.passwordLengthCallback(inputString);
                    }
                }
                // Runs after any mode branch, once for every edit.
                if(callBack != null){
                    callBack.onInputStringChange();
                }
            }
        });
    }

    public void setOnClickCodeViewListener(OnClickListener onClickCodeViewListener) {
        mCode.setOnClickListener(onClickCodeViewListener);
    }

    public void setIsShowPasswordBtn(boolean isShowPasswordBtn) {
        mShowPassword.setVisibility(isShowPasswordBtn ? VISIBLE : GONE);
    }

    public void setIsShowDeleteBtn(boolean isShowDeleteBtn) {
        mDelete.setVisibility(isShowDeleteBtn ? VISIBLE : GONE);
    }

    /**
     * Despite the name, true shows both the clear and the reveal buttons and false hides both.
     */
    public void hideDeleteBtn(boolean isShowDeleteBtn){
        setIsShowDeleteBtn(isShowDeleteBtn);
        setIsShowPasswordBtn(isShowDeleteBtn);
    }

    public void setRequestFocus(){
        mInput.requestFocus();
    }

    public void setCodeViewEnabled(boolean canClick){
        mCode.setEnabled(canClick);
    }
    public void setName(String str) {
        mName.setText(str);
    }

    public void setInputHint(String str) {
        mInput.setHint(str);
    }

    public void setShowCodeView(boolean isShowCodeView) {
        if (isShowCodeView) {
            mCode.setVisibility(VISIBLE);
        } else {
            mCode.setVisibility(GONE);
        }
    }

    public void setSmsCodeViewText(String str) {
        mCode.setText(str);
    }

    public void setInputType(int type) {
        mInput.setInputType(type);
    }

    /**
     * Enables the code button only for non-empty text and puts the cursor after the last
     * character. Setting the text also fires the watcher, which may change the button state again.
     */
    public void setInputText(@NonNull String str) {
        mCode.setEnabled(!TextUtils.isEmpty(str));
        mInput.setText(str);
        mInput.setSelection(str.length());
    }

    @NonNull
    public String getInputString() {
        return mInput.getText().toString().trim();
    }
    /**
     * A null or empty domain leaves the suffix exactly as it was; it does not hide it.
     */
    public void setAccountDomain(String domain){
        if(!TextUtils.isEmpty(domain)){
            mTvNumberPostfix.setText("@" + domain);
            mTvNumberPostfix.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        // Clearing goes through setInputText(""), so the code button is disabled and the watcher
        // runs with empty text.
        if (id == R.id.ibtn_delete1 || id == R.id.ibtn_delete) {

            this.setInputText("");
        } else if (id == R.id.ibtn_passwordShow) {
            if (isClickPasswordShow) {
                setPasswordDisplayState(R.drawable.pe_sdk_input_password_unhide, false, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }

            else {
                setPasswordDisplayState(R.drawable.pe_sdk_input_password_hide, true, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    /**
     * Changing the input type can move the cursor, so it is put back at the end. The position uses
     * the trimmed length, so with text "ab  " the cursor lands after "b", which is still inside
     * the text.
     */
    public void setPasswordDisplayState(int id, boolean isShow, int type) {
        mShowPassword.setImageResource(id);
        setInputType(type);
        mInput.setSelection(getInputString().length());
        isClickPasswordShow = isShow;
    }

    public void setPadding(){
        mName.setPadding(0,0,AndroidUtil.dp2px(AppInfo.getApp(), 12),0);
    }

    /**
     * Margins are given in dp and converted to pixels, then written into the existing layout
     * params objects in place. The casts require the label's parent to be a LinearLayout and the
     * reveal and code buttons' parents to be RelativeLayouts.
     */
    public void setItemParams(int leftMargin ,int rightMargin){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mName.getLayoutParams();
        layoutParams.leftMargin = (AndroidUtil.dp2px(AppInfo.getApp(), leftMargin));
        setPadding();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)mShowPassword.getLayoutParams();
        layoutParams1.rightMargin= (AndroidUtil.dp2px(AppInfo.getApp(), rightMargin));
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)mCode.getLayoutParams();
        layoutParams2.rightMargin = (AndroidUtil.dp2px(AppInfo.getApp(), rightMargin));
    }

    /**
     * Hides the inline clear button before the field's enabled state changes, so a disabled field
     * shows no clear control.
     */
    public void setInputViewEnabled(boolean enabled , int textColor){
        mDelete1.setVisibility(View.GONE);
        mInput.setTextColor(textColor);
        mInput.setEnabled(enabled);
    }
    public void showDelete(int visibility){
        mDelete1.setVisibility(visibility);
    }

    /**
     * Receives events from the watcher: a newly completed 6-character SMS code, every
     * password-mode text change, and a notice after each edit.
     */
    public interface CallBack {
        void smsCodeCallback(String inputString);

        void passwordLengthCallback(String password);

        void onInputStringChange();

    }

    /**
     * Plain description of one row, which RegiterLayout.setUpdata turns into a RegisterView.
     */
    public static class ItemInfo {
        public String name;
        public String hint;
        public boolean isShowCodeView;
        public boolean isShowPasswordView;

        public ItemInfo(String name, String hint, boolean isShowCodeView, boolean isShowPasswordView) {
            this.name = name;
            this.hint = hint;
            this.isShowCodeView = isShowCodeView;
            this.isShowPasswordView = isShowPasswordView;

        }
    }
}
