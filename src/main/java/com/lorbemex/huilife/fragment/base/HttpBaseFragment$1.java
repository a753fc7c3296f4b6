/*
 * Handler that keeps its owning HttpBaseFragment in this$0, so the native handleMessage can act on
 * that fragment.
 */
package com.lorbemex.huilife.fragment.base;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class HttpBaseFragment$1 extends Handler {
   HttpBaseFragment this$0;

   static {
      fixHelper.fixfunc(new int[]{4378, 4379});
   }

   HttpBaseFragment$1(HttpBaseFragment fragment) {
      this.this$0 = fragment;
   }

   @SuppressWarnings("unchecked")
   @Override
   public native void handleMessage(Message msg);
}
