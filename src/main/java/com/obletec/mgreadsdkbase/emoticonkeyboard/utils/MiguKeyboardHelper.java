package com.obletec.mgreadsdkbase.emoticonkeyboard.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.obletec.mgreadsdkbase.emoticonkeyboard.MiguEmoticonsKeyBoard;
import com.obletec.mgreadsdkbase.emoticonkeyboard.data.EmoticonEntity;
import com.obletec.mgreadsdkbase.emoticonkeyboard.interfaces.EmoticonClickListener;

/**
 * 把表情面板接到输入目标上
 */
public class MiguKeyboardHelper {

    /** 网页输入：点选的表情交给listener，由页面送给网页 */
    public static void initKeyBoardForWeb(Activity activity, View webView, MiguEmoticonsKeyBoard keyBoard,
                                          EmoticonClickListener listener) {
        if (keyBoard != null) {
            keyBoard.setEmoticonClickListener(listener);
        }
    }

    /** 输入框输入：点选的表情文字插在光标处，删除键删去光标前的字符（表情整体删除） */
    public static void initKeyBoard(Activity activity, final EditText editText, MiguEmoticonsKeyBoard keyBoard) {
        if (keyBoard == null || editText == null) {
            return;
        }
        keyBoard.setEditText(editText);
        keyBoard.setEmoticonClickListener(new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object obj, int actionType, boolean isDelBtn) {
                if (isDelBtn) {
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else if (obj instanceof EmoticonEntity) {
                    int index = Math.max(editText.getSelectionStart(), 0);
                    editText.getText().insert(index, ((EmoticonEntity) obj).getContent());
                }
            }
        });
    }
}
