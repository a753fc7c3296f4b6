/*
 * Holds the integer codes for page-flip modes and reader themes, plus the float line-spacing
 * multipliers. isSupportedTheme checks whether a stored theme code is one of the six known ones.
 */
package com.obletec.mgreadsdkbase.preference;

/**
 * 描述：阅读器显示设置的属性值
 * 
 * 
 */
public class DisplaySettingValue
{
    /* 翻页模式 */
    public static final int FLIP_MODE_NONE = 0; // 无翻页效果
    public static final int FLIP_MODE_SIMULATE = 1; // 仿真翻页
    public static final int FLIP_MODE_SMOOTH = 2; // 平滑翻页
    public static final int FLIP_MODE_TRANSLATE = 3; // 平移翻页
    /* 阅读器皮肤 */
    public static final int THEME_WHITE = 0; // 模板0：纯白色
    public static final int THEME_GREEN = 1; // 模板1:护眼绿色
    public static final int THEME_SHEEPSKIN = 2; // 模板2:羊皮纸
    public static final int THEME_PINK = 3; // 模板3:浪漫粉色
    public static final int THEME_GRASSY = 4; // 模板4:草色
    public static final int THEME_NIGHT = 5; // 模板5:夜间模式
    /**
     * Flip modes run 0 to 4. This one has the same value as THEME_GRASSY, but it belongs to the
     * flip-mode set, not the theme set.
     */
    public static final int FLIP_MODE_BROWSE = 4;// 浏览模式
    /* 行间距 */
    public static final float LINESPACE_COMPACT = 1f; // 行间距：紧凑
    public static final float LINESPACE_STANDARD = 1.25f; // 行间距：标准
    public static final float LINESPACE_LOOSE = 1.5f; // 行间距：宽松
    
    /* 行间距 */
    // 行间距有三种规格，分别标记为1、2、3
    public static final float SETTING_LINESPACE_ONE = 1f; // 行间距：紧凑
    public static final float SETTING_LINESPACE_TWO = 1.25f; // 行间距：标准
    public static final float SETTING_LINESPACE_THREE = 1.5f; // 行间距：宽松
    
    /**
     * Returns true for each code from 0 to 5, for example 5 for night. Any other int, such as 6 or
     * -1, gives false. Only the value is tested, so the int 4 passes whatever constant it came
     * from.
     */
    public static boolean isSupportedTheme(int iTheme)
    {
        switch (iTheme)
        {
            case THEME_WHITE:
            case THEME_GREEN:
            case THEME_SHEEPSKIN:
            case THEME_PINK:
            case THEME_GRASSY:
            case THEME_NIGHT:
                return true;
            default:
                return false;
        }
    }
}
