/*
 * Callback for an xUtils HTTP request whose response body is read as a String; the library calls
 * onSuccess or onFailure, both native, which reach the owning BaseActivity through this$0.
 */
package com.lorbemex.huilife.activities.base;

import com.ali.fixHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class BaseActivity$4 extends RequestCallBack<String>
{
  BaseActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{7216, 7217, 7218});
  }

  BaseActivity$4(BaseActivity activity)
  {
    this.this$0 = activity;
  }

  /**
   * Gets the library's HttpException together with its message text when the request does not
   * succeed.
   */
  @Override
  public   native void onFailure(HttpException error, String msg);

  @Override
  public  native void onSuccess(ResponseInfo<String> responseInfo);
}
