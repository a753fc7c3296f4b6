package com.melteza.menu.mode;

/**
 * 侧边栏活动接口返回的一项活动
 */
public class SideActivity {
}
