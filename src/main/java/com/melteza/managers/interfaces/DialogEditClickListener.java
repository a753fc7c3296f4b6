package com.melteza.managers.interfaces;

/**
 * 描   述: 首页自定义输入框dialog点击事件接口
 */
public interface DialogEditClickListener {
    // 左侧按钮
    void ClickLeft(String value);

    // 右侧按钮
    void ClickRight(String value);
}
