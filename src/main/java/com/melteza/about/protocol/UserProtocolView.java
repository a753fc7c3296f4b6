/*
 * Shows a checkbox icon beside a line of text whose trailing segments become tappable links, each
 * opening a protocol page in a web view. After construction, init(type) must be called: it picks
 * URLs and titles for login or register mode, sets the check state and builds the link spans. The
 * span ranges are counted back from the end of a string resource chosen for that mode. Tapping the
 * icon or its container toggles the agreement flag, but in login mode the flag reported to callers
 * is always true.
 */
package com.melteza.about.protocol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.view.webview.PublicWebView;

import java.util.HashMap;

public class UserProtocolView extends LinearLayout implements View.OnClickListener {

    /**
     * Mode values passed to init: login mode shows two links and treats agreement as given, while
     * register mode shows three links and starts unchecked.
     */
    public static final int LOGIN_TYPE = 1;
    public static final int REGISTER_TYPE = 2;
    /**
     * URL and title pairs read by the span click handlers at tap time; slot 3 is only filled in
     * register mode.
     */
    private String protocolUrl1;
    private String protocolUrl2;
    private String protocolUrl3;
    private String protocolTitle1;
    private String protocolTitle2;
    private String protocolTitle3;
    /**
     * Set by getPositionMap to the mode's string resource, which setProtocolSpan then wraps, so
     * getPositionMap must run first.
     */
    private String protocol_str;
    private ImageView ivCheckSelect;
    /**
     * Toggled by onClick; it defaults to false, so register mode starts unchecked.
     */
    private boolean isSelectedProtocol;
    /**
     * Zero until init runs, which matches neither mode.
     */
    private int protocolType;
    private TextView tvProtocol;

    /**
     * Callers use this to check agreement; in login mode it returns true even after the user has
     * toggled the icon off.
     */
    public boolean isSelectedProtocol() {
        // 登录时视为已同意协议
        if (protocolType == LOGIN_TYPE) {
            return true;
        }
        return isSelectedProtocol;
    }

    public UserProtocolView(Context context) {
        this(context, null);
    }

    public UserProtocolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProtocolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);

        // Inflates with attachToRoot true, so the layout's children become children of this
        // LinearLayout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.pe_sdk_user_protocol_layout, this, true);
        ivCheckSelect = (ImageView) findViewById(R.id.check_btn);
        ivCheckSelect.setOnClickListener(this);

        tvProtocol = (TextView) findViewById(R.id.tv_protocol);

        // The container and the icon share one listener, so a tap on either toggles the state.
        findViewById(R.id.check_lay).setOnClickListener(this);

    }

    /**
     * Builds keyed URL and title pairs for the current mode; for any other type value the map is
     * empty and init stores nulls.
     */
    private HashMap<String, String> getProtocolMap() {
        HashMap<String, String> protocolMap = new HashMap<>();

        if (protocolType == LOGIN_TYPE) {
            protocolMap.put("protocolUrl1", NetURL.Other.USER_LOGIN_PROTOCOL);
            protocolMap.put("protocolTitle1", BaseApp.app.getString(R.string.pe_sdk_protoco));
            protocolMap.put("protocolUrl2", NetURL.Other.SECURITY_PROTOCOL_URL);
            protocolMap.put("protocolTitle2", BaseApp.app.getString(R.string.pe_sdk_secruity_str));
        } else if (protocolType == REGISTER_TYPE) {
            // In register mode the first link is this fixed page, and the two login-mode links
            // move to slots 2 and 3.
            protocolMap.put("protocolUrl1", "https://wap.cmpassport.com/resources/html/contract.html");
            protocolMap.put("protocolTitle1", "和通行证服务协议");
            protocolMap.put("protocolUrl2", NetURL.Other.USER_LOGIN_PROTOCOL);
            protocolMap.put("protocolTitle2", BaseApp.app.getString(R.string.pe_sdk_protoco));
            protocolMap.put("protocolUrl3", NetURL.Other.SECURITY_PROTOCOL_URL);
            protocolMap.put("protocolTitle3", BaseApp.app.getString(R.string.pe_sdk_secruity_str));
        }

        return protocolMap;
    }

    /**
     * Offsets count back from the end of the string, so the resource must end with the link text
     * at these widths. Example: a 30-character login string gives link 1 at [16, 23) and link 2 at
     * [24, 30), with index 23 left plain. The string must be at least 14 characters long (24 in
     * register mode), or setSpan receives a negative start.
     */
    private HashMap<String, Integer> getPositionMap() {

        HashMap<String, Integer> positionMap = new HashMap<>();
        if (protocolType == LOGIN_TYPE) {
            protocol_str = BaseApp.app.getString(R.string.pe_sdk_user_login_protocol);

            positionMap.put("start1", protocol_str.length() - 14);
            positionMap.put("end1", protocol_str.length() - 7);
            positionMap.put("start2", protocol_str.length() - 6);
            positionMap.put("end2", protocol_str.length());

        } else if (protocolType == REGISTER_TYPE) {
            protocol_str = BaseApp.app.getString(R.string.pe_sdk_user_register_protoco2);

            // Register example: a 40-character string gives [16, 26), [27, 33) and [34, 40), with
            // one plain character between each link.
            positionMap.put("start1", protocol_str.length() - 24);
            positionMap.put("end1", protocol_str.length() - 14);
            positionMap.put("start2", protocol_str.length() - 13);
            positionMap.put("end2", protocol_str.length() - 7);
            positionMap.put("start3", protocol_str.length() - 6);
            positionMap.put("end3", protocol_str.length());

        }
        return positionMap;
    }


    /**
     * Must be called after construction and before the view is used; it is the only caller of
     * setProtocolSpan, so until it runs the text is whatever the layout provides.
     */
    public void init(int type) {
        this.protocolType = type;
        HashMap<String, String> protocolMap = getProtocolMap();
        protocolUrl1 = protocolMap.get("protocolUrl1");
        protocolTitle1 = protocolMap.get("protocolTitle1");
        protocolUrl2 = protocolMap.get("protocolUrl2");
        protocolTitle2 = protocolMap.get("protocolTitle2");
        // Slot 3 is only read in register mode; in login mode protocolUrl3 keeps its earlier
        // value.
        if (type == REGISTER_TYPE) {
            protocolUrl3 = protocolMap.get("protocolUrl3");
            protocolTitle3 = protocolMap.get("protocolTitle3");
        }

        // Login mode forces the flag on, while register mode keeps its current value, so calling
        // init again after a toggle preserves the user's choice.
        if (protocolType == LOGIN_TYPE) {
            isSelectedProtocol = true;
        }
        // Syncs the icon with the flag, since onClick only updates the icon on taps.
        ivCheckSelect.setImageResource(isSelectedProtocol ? R.drawable.pe_sdk_ic_check_selected : R.drawable.pe_sdk_ic_check_unselected);

        setProtocolSpan();
    }

    /**
     * Needs protocolType to be one of the two modes: for any other value the position map lacks
     * these keys and unboxing the null values throws.
     */
    private void setProtocolSpan() {
        HashMap<String, Integer> positionMap = getPositionMap();
        int start1 = positionMap.get("start1");
        int end1 = positionMap.get("end1");
        int start2 = positionMap.get("start2");
        int end2 = positionMap.get("end2");


        // Built after getPositionMap, which sets protocol_str.
        SpannableString spannableString_reg = new SpannableString(protocol_str);

        spannableString_reg.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link paint, then overrides its colour and turns off the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.pe_sdk_contact_background_green));    //设置文字颜色
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Reads the fields at tap time, so values set by a later init call are the ones
                // opened.
                PublicWebView.actionWebView(getContext(), protocolUrl1, protocolTitle1);
            }
        }, start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString_reg.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.pe_sdk_contact_background_green));    //设置文字颜色
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                PublicWebView.actionWebView(getContext(), protocolUrl2, protocolTitle2);
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only register mode has a third range.
        if (protocolType == REGISTER_TYPE) {
            int start3 = positionMap.get("start3");
            int end3 = positionMap.get("end3");
            spannableString_reg.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.pe_sdk_contact_background_green));    //设置文字颜色
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    PublicWebView.actionWebView(getContext(), protocolUrl3, protocolTitle3);
                }
            }, start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        // A transparent highlight means a tapped link shows no selection background.
        tvProtocol.setHighlightColor(0);
        tvProtocol.setText(spannableString_reg);
        /**需要设置这一句开启HyperLink功能*/
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Replaces the spanned text built by init; LinkMovementMethod stays set, but the new text has
     * links only if the caller supplies its own spans.
     */
    public void setProtocol(CharSequence protocol) {
        tvProtocol.setText(protocol);
    }

    @Override
    public void onClick(View v) {

        // Toggles in both modes; in login mode only the icon changes, since isSelectedProtocol()
        // still returns true.
        isSelectedProtocol = !isSelectedProtocol;
        ivCheckSelect.setImageResource(isSelectedProtocol ? R.drawable.pe_sdk_ic_check_selected : R.drawable.pe_sdk_ic_check_unselected);

        switch (protocolType) {
            case REGISTER_TYPE:
                break;
            case LOGIN_TYPE:
                break;

        }
    }

}
