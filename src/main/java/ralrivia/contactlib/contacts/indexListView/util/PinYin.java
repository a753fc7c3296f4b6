/*
 * Turns a string into upper-case pinyin forms through the PinyinUtils singleton: a joined full
 * spelling, a comma-separated spelling for search, and initials only. All three inherit the space
 * skipping of the underlying helpers, and characters outside the looked-up range pass through
 * unchanged, so "ab c" gives "ABC".
 */
package ralrivia.contactlib.contacts.indexListView.util;

import android.annotation.SuppressLint;

import java.util.ArrayList;

/**
 * 汉字转换位汉语拼音首字母，英文字符不变
 *
 */

@SuppressLint("DefaultLocale")
public class PinYin {
    /**
     * 得到中文全拼
     */
    public static String getPinYin(String inputString) {
        ArrayList<String> list = PinyinUtils.getInstance().getPinyins(inputString);
        StringBuilder buffer = new StringBuilder();
        if ((list != null) && (list.size() > 0)) {
            for (String aList : list) {
                buffer.append(aList);
            }
        }
        return buffer.toString().toUpperCase();// 默认转大写
    }

    /**
     * 得到中文全拼加逗号，做搜索用的
     */
    public static String getSortPingYin(String inputString) {
        ArrayList<String> list = PinyinUtils.getInstance().getPinyin1(inputString);
        StringBuilder buffer = new StringBuilder();
        int size;
        // The helper prefixes commas and backslashes with a backslash, so "a,b" becomes the items
        // "a", "\,", "b" and joins to "A,\,,B", keeping real separators distinguishable.
        if ((list != null) && ((size = list.size()) > 0)) {
            buffer.append(list.get(0));
            for (int i = 1; i < size; i++) {
                buffer.append(",");
                buffer.append(list.get(i));
            }
        }
        return buffer.toString().toUpperCase();// 默认转大写
    }

    /**
     * 得到中文首字母
     */
    public static String getSimplePinYin(String inputString) {
        ArrayList<String> list = PinyinUtils.getInstance().getPinyins(inputString);
        StringBuilder buffer = new StringBuilder();
        if ((list != null) && (list.size() > 0)) {
            for (String aList : list) {
                try {
                    // An empty syllable makes charAt(0) throw, and the catch then appends nothing
                    // for it.
                    buffer.append(aList.charAt(0));
                } catch (Exception e) {
                    buffer.append("");
                }
            }
        }
        return buffer.toString().toUpperCase();// 默认转大写
    }
}
