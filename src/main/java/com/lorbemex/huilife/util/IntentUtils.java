package com.lorbemex.huilife.util;

import android.content.Context;
import android.content.Intent;

import com.lorbemex.huilife.activities.mine.MyMessageDetailActivity;
import com.lorbemex.huilife.bean.MyMessage;

/**
 * 点击推送消息后的跳转.
 */
public class IntentUtils {

    /**
     * 打开消息详情, 消息以 "model" 传过去.
     */
    public static void jumpActivityByType(Context context, MyMessage message) {
        Intent intent = new Intent(context, MyMessageDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("model", message);
        context.startActivity(intent);
    }
}
