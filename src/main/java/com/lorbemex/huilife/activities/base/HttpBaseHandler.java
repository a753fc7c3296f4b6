/*
 * Handler bound to an HttpBaseActivity; its switch on msg.what has no cases, so each message it
 * receives has no effect.
 */
package com.lorbemex.huilife.activities.base;

import android.os.Handler;
import android.os.Message;

class HttpBaseHandler
  extends Handler
{
  HttpBaseActivity httpBaseActivity;
  
  HttpBaseHandler(HttpBaseActivity activity)
  {
    httpBaseActivity = activity;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    }
  }
}
