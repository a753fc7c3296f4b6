package com.lorbemex.huilife.util;

import android.app.Activity;

/**
 * 界面之间回传的结果码.
 */
public class Result {

    /** 流程已完成 (如洗车服务单已建好), 上一级界面随之关闭 */
    public static final int SUCCESS_RESULT_CODE = Activity.RESULT_OK;
}
