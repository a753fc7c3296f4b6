package com.lorbemex.huilife.activities.base;

import android.os.Handler;
import android.os.Message;

/**
 * handleMessage has no cases, so every message is dropped without effect.
 */
class HttpBaseHandler
  extends Handler
{
  HttpBaseActivity httpBaseActivity;
  
  HttpBaseHandler(HttpBaseActivity paramHttpBaseActivity)
  {
    httpBaseActivity = paramHttpBaseActivity;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    }
  }
}
