/*
 * Holds the fixed set of 42 bracketed emoticon tags in two static forms: a map from tag to the
 * drawable resource id used to render it, and an array of "file name,tag" strings. Both are filled
 * once in the static initializer, use the same numbering and order, and are read by the emoticon
 * filter when it scans text. A tag is a bracketed run of Chinese characters, which is exactly what
 * the filter's regex matches.
 */
package com.obletec.mgreadsdkbase.emoticonkeyboard;

import com.obletec.mgreadsdkbase.R;

import java.util.HashMap;

public class MiguEmoticons {

    // 表情集合：
    public static final HashMap<String, Integer> miguEmoticonHashMap;
    // 表情字符集合：
    public static String[] miguEmoticonArray;
    static {
        // Lookup by exact tag including the brackets, so "[微笑]" matches but "微笑" does not; a tag
        // missing here is left as plain text by the filter.
        miguEmoticonHashMap = new HashMap<String, Integer>();
        // Tag N maps to R.mipmap.emotion_N, so "[微笑]" is the first image and "[心碎]" is the 42nd.
        miguEmoticonHashMap.put("[微笑]", R.mipmap.emotion_1);
        miguEmoticonHashMap.put("[坏笑]", R.mipmap.emotion_2);
        miguEmoticonHashMap.put("[害羞]", R.mipmap.emotion_3);
        miguEmoticonHashMap.put("[皱眉]", R.mipmap.emotion_4);
        miguEmoticonHashMap.put("[大笑]", R.mipmap.emotion_5);
        miguEmoticonHashMap.put("[偷笑]", R.mipmap.emotion_6);
        miguEmoticonHashMap.put("[捂脸]", R.mipmap.emotion_7);
        miguEmoticonHashMap.put("[色]", R.mipmap.emotion_8);
        miguEmoticonHashMap.put("[汗]", R.mipmap.emotion_9);
        miguEmoticonHashMap.put("[鼓掌]", R.mipmap.emotion_10);
        miguEmoticonHashMap.put("[大哭]", R.mipmap.emotion_11);
        miguEmoticonHashMap.put("[抠鼻]", R.mipmap.emotion_12);
        miguEmoticonHashMap.put("[猪头]", R.mipmap.emotion_13);
        miguEmoticonHashMap.put("[衰]", R.mipmap.emotion_14);
        miguEmoticonHashMap.put("[尴尬]", R.mipmap.emotion_15);
        miguEmoticonHashMap.put("[囧]", R.mipmap.emotion_16);
        miguEmoticonHashMap.put("[震惊]", R.mipmap.emotion_17);
        miguEmoticonHashMap.put("[吐血]", R.mipmap.emotion_18);
        miguEmoticonHashMap.put("[托腮]", R.mipmap.emotion_19);
        miguEmoticonHashMap.put("[摊手]", R.mipmap.emotion_20);
        miguEmoticonHashMap.put("[得意]", R.mipmap.emotion_21);
        miguEmoticonHashMap.put("[蜡烛]", R.mipmap.emotion_22);
        miguEmoticonHashMap.put("[菜刀]", R.mipmap.emotion_23);
        miguEmoticonHashMap.put("[鲜花]", R.mipmap.emotion_24);
        miguEmoticonHashMap.put("[晕]", R.mipmap.emotion_25);
        miguEmoticonHashMap.put("[惊恐]", R.mipmap.emotion_26);
        miguEmoticonHashMap.put("[可怜]", R.mipmap.emotion_27);
        miguEmoticonHashMap.put("[困]", R.mipmap.emotion_28);
        miguEmoticonHashMap.put("[委屈]", R.mipmap.emotion_29);
        miguEmoticonHashMap.put("[生气]", R.mipmap.emotion_30);
        miguEmoticonHashMap.put("[骂人]", R.mipmap.emotion_31);
        miguEmoticonHashMap.put("[抓狂]", R.mipmap.emotion_32);
        miguEmoticonHashMap.put("[发呆]", R.mipmap.emotion_33);
        miguEmoticonHashMap.put("[左哼哼]", R.mipmap.emotion_34);
        miguEmoticonHashMap.put("[右哼哼]", R.mipmap.emotion_35);
        miguEmoticonHashMap.put("[疑问]", R.mipmap.emotion_36);
        miguEmoticonHashMap.put("[鄙视]", R.mipmap.emotion_37);
        miguEmoticonHashMap.put("[亲亲]", R.mipmap.emotion_38);
        miguEmoticonHashMap.put("[惊讶]", R.mipmap.emotion_39);
        miguEmoticonHashMap.put("[鬼脸]", R.mipmap.emotion_40);
        miguEmoticonHashMap.put("[喜欢]", R.mipmap.emotion_41);
        // Every key consists of brackets around Chinese characters only; a new key containing any
        // other character would never match the filter's pattern.
        miguEmoticonHashMap.put("[心碎]", R.mipmap.emotion_42);

        // Each entry is a file name and a tag joined by one comma, with the same number as the map
        // entry for that tag; the field is not final and can be replaced at run time.
        miguEmoticonArray = new String[]{
            "emotion_1.png,[微笑]",
            "emotion_2.png,[坏笑]",
            "emotion_3.png,[害羞]",
            "emotion_4.png,[皱眉]",
            "emotion_5.png,[大笑]",
            "emotion_6.png,[偷笑]",
            "emotion_7.png,[捂脸]",
            "emotion_8.png,[色]",
            "emotion_9.png,[汗]",
            "emotion_10.png,[鼓掌]",
            "emotion_11.png,[大哭]",
            "emotion_12.png,[抠鼻]",
            "emotion_13.png,[猪头]",
            "emotion_14.png,[衰]",
            "emotion_15.png,[尴尬]",
            "emotion_16.png,[囧]",
            "emotion_17.png,[震惊]",
            "emotion_18.png,[吐血]",
            "emotion_19.png,[托腮]",
            "emotion_20.png,[摊手]",
            "emotion_21.png,[得意]",
            "emotion_22.png,[蜡烛]",
            "emotion_23.png,[菜刀]",
            "emotion_24.png,[鲜花]",
            "emotion_25.png,[晕]",
            "emotion_26.png,[惊恐]",
            "emotion_27.png,[可怜]",
            "emotion_28.png,[困]",
            "emotion_29.png,[委屈]",
            "emotion_30.png,[生气]",
            "emotion_31.png,[骂人]",
            "emotion_32.png,[抓狂]",
            "emotion_33.png,[发呆]",
            "emotion_34.png,[左哼哼]",
            "emotion_35.png,[右哼哼]",
            "emotion_36.png,[疑问]",
            "emotion_37.png,[鄙视]",
            "emotion_38.png,[亲亲]",
            "emotion_39.png,[惊讶]",
            "emotion_40.png,[鬼脸]",
            "emotion_41.png,[喜欢]",
            "emotion_42.png,[心碎]",
        };
    }

}
