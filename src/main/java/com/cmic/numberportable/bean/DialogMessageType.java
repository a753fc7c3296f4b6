package com.cmic.numberportable.bean;

/**
 * 副号申请、注销结果的提示类型
 */
public enum DialogMessageType {
    APPLY_SUCCESS, APPLY_FAILED, APPLY_HANDLING, CANCLE_SUCCESS, CANCLE_FAILED, CANCLE_HANDLING
}
