package com.cmcc.aoe.richpush.messagebox;

/**
 * 用于访问ViewHolder构造方法的标记类
 */
class HolderKey {
}
