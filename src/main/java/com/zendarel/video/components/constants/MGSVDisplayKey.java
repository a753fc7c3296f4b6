package com.zendarel.video.components.constants;

/**
 * 展示组件的类型(compType)与样式(compStyle)
 */
public class MGSVDisplayKey {

    //标签条目
    public static final String TYPE_LABEL = "LABEL";

    //比分(比赛列表)
    public static final String TYPE_SLIDER_SCORE = "SLIDER_SCORE";

    //导航栏
    public static final String TYPE_NAV_BAR = "NAV_BAR";

    //导航栏(分页)
    public static final String STYLE_NAV_BAR_01 = "NAV_BAR_01";

    //导航栏(图标加名称)
    public static final String STYLE_NAV_BAR_03 = "NAV_BAR_03";

    //左文右图
    public static final String TYPE_LEFT_TXT_RIGHT_IMG = "LEFT_TXT_RIGHT_IMG";

    //左图右文
    public static final String TYPE_LEFT_IMG_RIGHT_TXT = "LEFT_IMG_RIGHT_TXT";

    //大图播放
    public static final String TYPE_BIG_PLAY_IMG = "BIG_PLAY_IMG";

    public static final String STYLE_LEFT_TXT_RIGHT_IMG_01 = "LEFT_TXT_RIGHT_IMG_01";

    public static final String STYLE_LEFT_TXT_RIGHT_IMG_02 = "LEFT_TXT_RIGHT_IMG_02";

    public static final String STYLE_LEFT_TXT_RIGHT_IMG_03 = "LEFT_TXT_RIGHT_IMG_03";

    public static final String STYLE_LEFT_IMG_RIGHT_TXT_01 = "LEFT_IMG_RIGHT_TXT_01";

    //竖版滑动图集
    public static final String STYLE_SLIDER_IMG_01 = "SLIDER_IMG_01";

    public static final String STYLE_SLIDER_IMG_02 = "SLIDER_IMG_02";

    public static final String STYLE_SLIDER_IMG_03 = "SLIDER_IMG_03";

    public static final String STYLE_SLIDER_IMG_04 = "SLIDER_IMG_04";

    public static final String STYLE_SLIDER_IMG_05 = "SLIDER_IMG_05";

    public static final String STYLE_SLIDER_IMG_06 = "SLIDER_IMG_06";

    //横版轮播(带背景图)
    public static final String STYLE_SLIDER_IMG_07 = "SLIDER_IMG_07";

    //横版轮播(无背景图)
    public static final String STYLE_SLIDER_IMG_08 = "SLIDER_IMG_08";
}
