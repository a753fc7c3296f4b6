package com.obletec.mgreadsdkbase.emoticonkeyboard;

/**
 * Constants of the emoticon keyboard.
 *
 */
public class Constants {

    /**
     * 删除类型 - 删除后隐藏删除按钮显示发送按钮
     */
    public final static int DELATE_GONE = 0;;

    /**
     * 删除类型 - 删除后跟随表情类型
     */
    public final static int DELATE_FOLLOW_EMOTION = 1;

    /**
     * 删除类型 - 当tab为官方表情的时候切换表情删除为末尾
     */
    public final static int DELATE_AT_LAST = 2;

    /**
     * 删除key
     */
    public final static String DELETE_CONTENT = "delete";

    /**
     * 表情类型 - 表情点击
     */
    public final static int EMOTICON_KEY_CLICK = 3;

}
