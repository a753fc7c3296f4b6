package com.cmic.numberportable.bean;

import com.cmic.numberportable.pinyin.Hanzi2Duoyin;
import com.cmic.numberportable.pinyin.PinYinToNumUtil;
import com.cmic.numberportable.utils.misc.PinyinUtil;

/**
 * bean类
 */
public class ContactBean {
    public String contactId = "";
    public String name = "";
    public String number = "";

    public String pingyin = "";
    public int photoId = 0;

    public String sbSimple = "";
    public String numPinyin = "";
    public String spy = "";

    public String numPinyinHeader = "";

    public String chinese2pinyin(String chinese) {
        String str = chinese.replaceAll(",", " ");

        StringBuilder resultSb = new StringBuilder();
        for (int i = 0, length = str.length(); i < length; i++) {
            char item = str.charAt(i);
            String itemS = Character.toString(item);
            // 判断这个字符是不是多音字，是的话，返回，否则null
            // 然后将返回的字符串加入到拼音后面
            String pinyindy = Hanzi2Duoyin.Hanzi2duoyin(itemS);
            if (pinyindy != null) {
                resultSb.append(pinyindy + "\u0002");
            } else {
                String pinyin = PinyinUtil.getPinYin(item);

                if (pinyin.equals("") || pinyin == null) {
                    resultSb.append(itemS + "\u0002");
                } else {
                    resultSb.append(pinyin + "\u0002");
                }
            }

        }

        // 多音字处理
        String tmpPinyin = resultSb.toString();
        tmpPinyin = Hanzi2Duoyin.duoyinziGroup(tmpPinyin);
        pingyin = tmpPinyin.replaceAll("\u0002", " ");
        sbSimple = Hanzi2Duoyin.pinyinHeader(tmpPinyin);
        numPinyin = PinYinToNumUtil.transferNumsFromString(tmpPinyin);
        numPinyinHeader = PinYinToNumUtil.transferNumsFromString(sbSimple);
        return pingyin.toLowerCase();
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }


    @Override
    public boolean equals(Object o) {
        ContactBean cl = (ContactBean) o;
        if (this.name.equals(cl.name))
            return true;
        return false;
    }

}
