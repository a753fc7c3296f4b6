package com.melteza.managers.model;

/**
 * Declaration order fixes ordinal() and compareTo(), so keep tiers ordered.
 */
public enum GotoneMemberType {
    NONE,                   //非会员状态
    SILVER,                 //银牌会员
    GOLD,                   //金牌会员
    PLATINUM,               //白金会员
    DIAMOND,                //钻石会员
    OTHER,                  //其他的都是普通会员
}
