package com.cmic.numberportable.bean;

import java.io.Serializable;

/**
 * 联系人详情各项数据的基类
 */
public class ContactIdBean implements Serializable {
}
