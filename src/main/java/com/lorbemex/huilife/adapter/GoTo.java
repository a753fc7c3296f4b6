package com.lorbemex.huilife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorbemex.huilife.activities.OrderCancelActivity;
import com.lorbemex.huilife.bean.OrderItem;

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

    /** 订单界面: 订单放在 "orderItem" 里 (订单详情、物流等界面按这个名字读取). */
    public static void activity(Context context, Class<?> cls, OrderItem item, boolean finish) {
        Bundle extras = new Bundle();
        extras.putSerializable("orderItem", item);
        activity(context, cls, extras, finish);
    }

    /** 取消订单界面 */
    public static void OrderCancelActivity(OrderItem item, Context context) {
        activity(context, OrderCancelActivity.class, item, false);
    }
}
