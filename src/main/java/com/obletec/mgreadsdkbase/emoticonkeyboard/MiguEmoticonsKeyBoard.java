package com.obletec.mgreadsdkbase.emoticonkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.emoticonkeyboard.data.EmoticonEntity;
import com.obletec.mgreadsdkbase.emoticonkeyboard.interfaces.EmoticonClickListener;
import com.obletec.mgreadsdkbase.emoticonkeyboard.utils.EmoticonsKeyboardUtils;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.FuncLayout;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.SoftKeyboardSizeWatchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：按miguEmoticonArray的顺序排列表情，末尾为删除键；点击交给EmoticonClickListener。
 * 绑定输入框时，面板与软键盘互相切换。
 */
public class MiguEmoticonsKeyBoard extends SoftKeyboardSizeWatchLayout {
    private static final int COLUMNS = 7;
    private EmoticonClickListener mListener;
    private boolean mBuilt;
    private EditText mEditText;
    private final List<FuncLayout.OnFuncKeyBoardListener> mFuncListeners = new ArrayList<>();

    public MiguEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public MiguEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** 面板所服务的输入框 */
    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mFuncListeners.add(listener);
    }

    public void setEmoticonClickListener(EmoticonClickListener listener) {
        mListener = listener;
    }

    private void build() {
        if (mBuilt) {
            return;
        }
        mBuilt = true;
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(COLUMNS);
        if (MiguEmoticons.miguEmoticonArray != null) {
            for (String name : MiguEmoticons.miguEmoticonArray) {
                Integer res = MiguEmoticons.miguEmoticonHashMap.get(name);
                if (res == null) {
                    continue;
                }
                final EmoticonEntity entity = new EmoticonEntity(res, name);
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(res);
                icon.setContentDescription(name);
                icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onEmoticonClick(entity, Constants.EMOTICON_KEY_CLICK, false);
                        }
                    }
                });
                grid.addView(icon, new ViewGroup.LayoutParams(size, size));
            }
        }
        TextView delete = new TextView(getContext());
        delete.setText("⌫");
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEmoticonClick(null, Constants.EMOTICON_KEY_CLICK, true);
                }
            }
        });
        grid.addView(delete, new ViewGroup.LayoutParams(size, size));
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(grid);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4 * size));
    }

    /** 打开表情面板并收起软键盘 */
    public void showContainer() {
        build();
        if (mEditText != null) {
            EmoticonsKeyboardUtils.closeSoftKeyboard(mEditText);
        }
        setVisibility(VISIBLE);
        for (FuncLayout.OnFuncKeyBoardListener listener : mFuncListeners) {
            listener.OnFuncPop(getHeight());
        }
    }

    /** 表情面板与软键盘互相切换 */
    public void switchKeyBoard() {
        if (isEmotionKeyboardShow()) {
            reset();
            if (mEditText != null) {
                EmoticonsKeyboardUtils.openSoftKeyboard(mEditText);
            }
        } else {
            showContainer();
        }
    }

    /** 网页输入时打开或收起表情面板 */
    public void switchKeyBoardForWeb() {
        build();
        setVisibility(isEmotionKeyboardShow() ? GONE : VISIBLE);
    }

    public boolean isEmotionKeyboardShow() {
        return getVisibility() == VISIBLE;
    }

    /** 收起表情面板 */
    public void reset() {
        boolean wasShown = isEmotionKeyboardShow();
        setVisibility(GONE);
        if (wasShown) {
            for (FuncLayout.OnFuncKeyBoardListener listener : mFuncListeners) {
                listener.OnFuncClose();
            }
        }
    }
}
