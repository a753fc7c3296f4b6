/*
 * Builds a vertical stack of RegisterView rows from a list of ItemInfo, setting each row's label,
 * hint and button visibility from its entry. Every row receives the same text watcher and, where
 * it shows a code button, the same click listener. Each row is tagged with its list index so those
 * shared listeners can tell the rows apart.
 */
package com.melteza.register.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class RegiterLayout extends LinearLayout {
    public RegiterLayout(Context context) {
        this(context, null);
    }

    public RegiterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegiterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Each call appends rows without removing existing ones, and a null or empty list adds
     * nothing. All rows share one params object with height 0 and weight 1, so they split the
     * vertical space equally.
     */
    public void setUpdata(List<RegisterView.ItemInfo> datas, TextWatcher textWatcher, final OnClickListener onClickCodeViewListener) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1f;
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                RegisterView view = new RegisterView(getContext());
                RegisterView.ItemInfo info = datas.get(i);
                view.setName(info.name);
                view.setInputHint(info.hint);
                view.setShowCodeView(info.isShowCodeView);
                view.setIsShowPasswordBtn(info.isShowPasswordView);
                if (info.isShowCodeView) {
                    view.setOnClickCodeViewListener(onClickCodeViewListener);
                }
                if (textWatcher != null) {
                    view.getInputView().addTextChangedListener(textWatcher);
                }
                // The index tag is the only link from a row back to its position in datas.
                view.setTag(i);
                addView(view, params);
            }

        }
    }
}
