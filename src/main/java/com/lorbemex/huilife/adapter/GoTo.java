package com.lorbemex.huilife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 列表中的跳转: 打开界面并带上参数, finish 为 true 时关闭当前界面.
 */
public class GoTo {

    public static void activity(Context context, Class<?> cls, Bundle extras, boolean finish) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
