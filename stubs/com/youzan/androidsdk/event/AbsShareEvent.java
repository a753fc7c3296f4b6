/*
 * Stand-in for the Youzan shop SDK's AbsShareEvent (com.youzan.androidsdk.event): a page event callback.
 */
package com.youzan.androidsdk.event;

import android.content.Context;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {
    public abstract void call(Context context, GoodsShareModel goodsShareModel);
}
