package com.neusoft.html.elements.support.border;

public enum BorderStyle {
    NONE,     //定义无边框
    DOTTED,   //定义点状边框
    DASHED,   //定义虚线
    SOLID,    //定义实线
    DOUBLE,   //定义双线。双线的宽度等于 border-width 的值
    GROOVE,   //定义3D沟槽
    RIDGE,    //定义3D垄模
    INSET,    //定义3D inset(插入)
    OUTSET,   //定义3D outset效果
    IMG,      //定义边框为图片
    ROUND     //定义圆角效果
}
