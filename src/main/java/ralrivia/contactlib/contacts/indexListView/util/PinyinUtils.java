/*
 * Singleton that converts characters to pinyin using two resources loaded in the constructor: a
 * string array of syllables and a binary index read from the "pinyin.dat" asset. The index has a
 * two-byte entry for each character in U+4E00..U+9FA5 that selects a syllable from the array.
 * getPinyin and getPinyinVoice look up one character, and getPinyins, getPinyin1 and
 * getPinyinsString apply them across a string, skipping spaces. A multi-reading map is filled from
 * "duopinyin.txt" only when initMultipleWords is called, and getProvincePinyin is a separate
 * keyword lookup of province names.
 */
package ralrivia.contactlib.contacts.indexListView.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.R;

import ralrivia.mail139.common.application.BaseApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * 汉字转换位汉语拼音，英文字符不变 单例
 */
public class PinyinUtils {
    /**
     * Created lazily by getInstance and then shared by all callers.
     */
    private static PinyinUtils instance;
    /**
     * Syllable strings, indexed by the value decoded from buffer.
     */
    private String pinyin[] = null;
    /**
     * Two bytes per character, starting at U+4E00; stays null until initalize has read the asset.
     */
    private byte buffer[] = null;
    /**
     * 多音字Map 当前汉字串为key，拼音串为Value，拼音串同音字 用_来分割
     */
    @NonNull
    private HashMap<String, String> mMultiHash = new HashMap<>();

    /**
     * The syllable array is loaded first; an IOException from the asset read is printed and
     * swallowed, so construction still completes.
     */
    private PinyinUtils(@NonNull Context context) {
        pinyin = context.getResources().getStringArray(R.array.pe_sdk_pinyin);
        try {
            initalize(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 单例模式
     */
    // TODO: 单例模式使用了BaseApp，如果BaseApp不为空则创建，为空报错
    public static synchronized PinyinUtils getInstance() {
        // The synchronized method lets only one instance be built, using BaseApp.app as the
        // context, which must already be set by the first call.
        if (null == instance) {
            instance = new PinyinUtils(BaseApp.app);
        }
        return instance;
    }

    /**
     * 获得汉字对应的拼音
     *
     * @param ch 汉字
     * @return 拼音
     */
    @NonNull
    public String getPinyin(char ch) {
        String ret;
        {
            // Underscore is replaced by U+3041, which lies outside the table range, so the result
            // is that character rather than "_".
            if (ch == '_') {
                ch = '\u3041';
            }
            if ((ch >= 0x4E00) && (ch <= 0x9FA5)) {
                // For example, ch = U+4E01 gives offset 2, i.e. the third and fourth bytes.
                int offset = 2 * (ch - 0x4E00);
                // The first byte is used as a signed Java byte and multiplied by 256; the high-bit
                // term plus the low seven bits rebuild the second byte as 0..255. For example,
                // bytes 0x01 and 0x85 give 256 + 128 + 5 = 389.
                int first = (buffer[offset] * 0x100) + ((buffer[offset + 1] & 0x80) >> 7) * 128 + (buffer[offset + 1] & 0x7F);
                ret = pinyin[first];
            } else {
                ret = String.valueOf(ch);
            }
        }
        // String.valueOf turns a null array entry into the text "null" before lower-casing.
        return String.valueOf(ret).toLowerCase();
    }

    /**
     * 获得汉字对应的拼音集合
     *
     * @param chinese 汉字
     * @return 拼音集合
     */

    @NonNull
    public ArrayList<String> getPinyins(@NonNull String chinese) {
        ArrayList<String> pinyinlist = new ArrayList<>();
        // TextUtils.isEmpty also accepts null, so null or "" gives an empty list.
        if (TextUtils.isEmpty(chinese)) {
            return pinyinlist;
        }
        char[] charArray = chinese.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // Spaces are dropped entirely, so "a b" yields two entries, not three.
            if (charArray[i] != ' ') {
                String pinyin = getPinyin(charArray[i]);
                pinyinlist.add(pinyin);
            }
        }
        return pinyinlist;
    }

    /**
     * 获得返回逗号
     *
     * @param chinese 汉字
     * @return 拼音集合
     */

    @NonNull
    protected ArrayList<String> getPinyin1(@NonNull String chinese) {
        ArrayList<String> pinyinlist = new ArrayList<>();
        if (TextUtils.isEmpty(chinese)) {
            return pinyinlist;
        }
        char[] charArray = chinese.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] != ' ') {
                String pinyin = getPinyin(charArray[i]);
                // The backslash prefix lets getSortPingYin join items with commas without
                // confusing a literal comma with a separator.
                if ((charArray[i] == ',') || (charArray[i] == '\\')) {
                    pinyin = "\\" + pinyin;
                }
                pinyinlist.add(pinyin);
            }
        }
        return pinyinlist;
    }

    /**
     * 做一些初始化的工作，输入流中读入拼音字符串
     *
     * @throws IOException 流读取异常
     */
    public void initalize(@NonNull Context context) throws IOException {
        // The whole asset is read into a buffer sized by available(), with a single read call.
        InputStream inputs = context.getAssets().open("pinyin.dat");
        buffer = new byte[inputs.available()];
        inputs.read(buffer);
        inputs.close();
    }

    /**
     * 初始化多音字列表
     *
     * @throws IOException 流读取异常
     */
    public void initMultipleWords(@NonNull Context context) throws IOException {
        // Each line is space-separated: the first token is the key and the rest are joined with
        // '_'. For example, "ab x y" stores "ab" -> "x_y", and a line with only a key stores
        // nothing.
        InputStream inputs = context.getAssets().open("duopinyin.txt");
        BufferedReader bf = new BufferedReader(new InputStreamReader(inputs));
        String line;
        while ((line = bf.readLine()) != null) {
            int i = 0;
            String key = "";
            StringBuilder value = new StringBuilder("");
            StringTokenizer st = new StringTokenizer(line, " ");
            while (st.hasMoreTokens()) {
                if (i == 0) {
                    key = st.nextElement().toString();
                } else {
                    value.append(st.nextElement().toString()).append('_');
                    if (!st.hasMoreElements()) {
                        // Each token appends '_', so the last one is removed before storing.
                        if (value.charAt(value.length() - 1) == '_')
                            value.deleteCharAt(value.length() - 1);
                        mMultiHash.put(key, value.toString());
                    }
                }
                i++;
            }
        }
        bf.close();
        inputs.close();
    }

    /**
     * 根据汉字词组返回拼音
     *
     * @param words 汉字词组
     * @return 拼音串 逗号分隔音节
     */
    @NonNull

    public String getPinyinsString(@NonNull String words) {
        // Null or empty input throws, so callers must pass text. A string of only spaces leaves
        // the buffer empty, and the later substring call then throws.
        if (TextUtils.isEmpty(words)) {
            throw new NullPointerException("words is null!");
        }
        StringBuffer sb = new StringBuffer();
        char chars[] = words.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != ' ') {
                sb.append(getPinyinVoice(chars[i]) + ",");
            }
        }
        // The comma added after the last syllable is cut off, so "ab" gives "a,b".
        return sb.substring(0, sb.length() - 1).toString();
    }

    /**
     * 获得汉字对应的 拼音
     *
     * @param ch 汉字
     * @return 拼音
     */
    @NonNull
    public String getPinyinVoice(char ch) {
        // Same table lookup as getPinyin but without the underscore remapping.
        String ret = "";
        {
            if (ch < 0) {
                return String.valueOf(ch).toLowerCase();
            }
            if ((ch >= 0x4E00) && (ch <= 0x9FA5)) {
                int offset = 2 * (ch - 0x4E00);
                int first = (buffer[offset] * 0x100) + ((buffer[offset + 1] & 0x80) >> 7) * 128 + (buffer[offset + 1] & 0x7F);
                ret = pinyin[first];
            } else {
                ret = String.valueOf(ch);
            }
        }
        return String.valueOf(ret).toLowerCase();
    }

    @NonNull
    public String getProvincePinyin(@NonNull String province) {
        // "quanguo" is returned for empty input or when no name matches.
        String pinyinObj = "quanguo";
        if (TextUtils.isEmpty(province)) {
            return pinyinObj;
        }

        // Matching uses contains, so "安徽省" matches. The first name found in this order wins.
        if (province.contains("安徽")) {
            pinyinObj = "anhui";
        } else if (province.contains("澳门")) {
            pinyinObj = "aomen";
        } else if (province.contains("北京")) {
            pinyinObj = "beijing";
        } else if (province.contains("重庆")) {
            pinyinObj = "chongqing";
        } else if (province.contains("福建")) {
            pinyinObj = "fujian";
        } else if (province.contains("甘肃")) {
            pinyinObj = "gansu";
        } else if (province.contains("广东")) {
            pinyinObj = "guangdong";
        } else if (province.contains("广西")) {
            pinyinObj = "guangxi";
        } else if (province.contains("贵州")) {
            pinyinObj = "guizhou";
        } else if (province.contains("海南")) {
            pinyinObj = "hainan";
        } else if (province.contains("河北")) {
            pinyinObj = "hebei";
        } else if (province.contains("黑龙江")) {
            pinyinObj = "heilongjiang";
        } else if (province.contains("河南")) {
            pinyinObj = "henan";
        } else if (province.contains("湖北")) {
            pinyinObj = "hubei";
        } else if (province.contains("湖南")) {
            pinyinObj = "hunan";
        } else if (province.contains("江苏")) {
            pinyinObj = "jiangsu";
        } else if (province.contains("江西")) {
            pinyinObj = "jiangxi";
        } else if (province.contains("吉林")) {
            pinyinObj = "jilin";
        } else if (province.contains("辽宁")) {
            pinyinObj = "liaoning";
        } else if (province.contains("内蒙古")) {
            pinyinObj = "neimenggu";
        } else if (province.contains("宁夏")) {
            pinyinObj = "ningxia";
        } else if (province.contains("青海")) {
            pinyinObj = "qinghai";
        } else if (province.contains("陕西")) {
            pinyinObj = "shanxi";
        } else if (province.contains("山东")) {
            pinyinObj = "shandong";
        } else if (province.contains("上海")) {
            pinyinObj = "shanghai";
        } else if (province.contains("山西")) {
            pinyinObj = "shaanxi";
        } else if (province.contains("四川")) {
            pinyinObj = "sichuan";
        } else if (province.contains("台湾")) {
            pinyinObj = "taiwan";
        } else if (province.contains("天津")) {
            pinyinObj = "tianjin";
        } else if (province.contains("香港")) {
            pinyinObj = "xianggang";
        } else if (province.contains("新疆")) {
            pinyinObj = "xinjiang";
        } else if (province.contains("西藏")) {
            pinyinObj = "xizang";
        } else if (province.contains("云南")) {
            pinyinObj = "yunnan";
        } else if (province.contains("浙江")) {
            pinyinObj = "zhejiang";
        }
        return pinyinObj;
    }
}
