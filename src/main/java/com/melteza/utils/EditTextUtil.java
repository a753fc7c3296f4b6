/*
 * Caps what an EditText can hold by a weighted length, in which characters with codes 1 to 126
 * count half and all others count one. The static helpers attach the watcher that does this. After
 * every edit the watcher detaches itself and deletes characters before the cursor, or from the end
 * when the cursor is at the start, until the rounded weight fits. It then restores the cursor,
 * reattaches itself, and reports the limit and the remaining weight to an optional listener.
 */
package com.melteza.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * <pre>
 *     Fuction: 扩展工具类,在不修改原有的工具类基础上进行增强
 * </pre>
 */

public class EditTextUtil extends ViewUtil {


    public static void autoLimitLength(EditText editText, long limitLength) {
        editText.addTextChangedListener(new AutoLimitLengthTextWatcher(editText, limitLength));
    }

    public static void autoLimitLength(EditText editText, long limitLength, OnLimitLengthListener onLimitLengthListener) {
        editText.addTextChangedListener(new AutoLimitLengthTextWatcher(editText, limitLength, onLimitLengthListener));
    }

    /* TextWatcher --> AutoLimitLengthTextWatcher
        限制EditText的输入长度，ASCII字符=0.5，其他字符=1。
    */
    public static class AutoLimitLengthTextWatcher implements TextWatcher {

        private EditText mEditText;
        /*最大输入长度*/
        private long mLimitLength;
        /**
         * The selection bounds captured at the start of afterTextChanged are moved back as
         * characters are removed in front of them.
         */
        private int mEditStart;
        private int mEditEnd;
        //长度限制监听
        private OnLimitLengthListener mOnLimitLengthListener;

        public AutoLimitLengthTextWatcher(EditText editText, long limitLength) {
            this(editText, limitLength, null);
        }

        /**
         * A null EditText or a limit below 1 is rejected up front, so the trimming loop always has
         * a positive bound.
         */
        public AutoLimitLengthTextWatcher(EditText editText, long limitLength, OnLimitLengthListener onLimitLengthListener) {
            if (editText == null) {
                throw new IllegalArgumentException("EditText is null!");
            }
            if (limitLength < 1) {
                throw new IllegalArgumentException("limitLength must be >= 1 !");
            }
            mEditText = editText;
            mLimitLength = limitLength;
            mOnLimitLengthListener = onLimitLengthListener;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is read before trimming, so the deletions remove what was just typed
            // at the cursor and leave the earlier text alone.
            mEditStart = mEditText.getSelectionStart();
            mEditEnd = mEditText.getSelectionEnd();

            // 取消事件监听，防止死循环
            mEditText.removeTextChangedListener(this);
            // 实时检测判断字符
            while (calculateLength(s.toString()) > mLimitLength) {
                // With the cursor at the start there is nothing before it to delete, so the last
                // character is removed and the loop checks the weight again.
                if (mEditStart <= 0) {
                    s.delete(s.length() - 1, s.length());
                    continue;
                }
                // When typing normally, start equals end, so this removes the single character
                // before the cursor. With a limit of 2 and text "abcde" (weight 2.5, rounded to
                // 3), the "e" is removed and the weight drops to 2.
                s.delete(mEditStart - 1, mEditEnd);
                mEditStart--;
                mEditEnd--;
            }
            mEditText.setSelection(mEditStart);
            // 恢复事件监听
            mEditText.addTextChangedListener(this);

            if (mOnLimitLengthListener != null) {
                // remaining is the limit minus the current rounded weight, so it is 0 once the
                // field is full.
                mOnLimitLengthListener.limit(mLimitLength, mLimitLength - getInputCount());
            }
        }


        private long calculateLength(CharSequence c) {
            double len = 0;
            for (int i = 0; i < c.length(); i++) {
                int tmp = (int) c.charAt(i);
                // Code 0 and codes 127 and above count as a full unit. For example, "ab中" weighs
                // 0.5 + 0.5 + 1 = 2.
                if (tmp > 0 && tmp < 127) {
                    len += 0.5;
                } else {
                    len++;
                }
            }
            // Math.round rounds halves up, so three ASCII characters (1.5) count as 2.
            return Math.round(len);
        }

        private long getInputCount() {
            return calculateLength(mEditText.getText().toString());
        }
    }

    /*限制长度监听*/
    public interface OnLimitLengthListener {
        /**
         * Receives the configured limit and the weight still available after the latest edit.
         */
        void limit(long max, long remaining);
    }
}
