/*
 * Keeps one lazily created instance that wraps the default EventBus and posts each text as a
 * WriteConsoleEvent, tagged 1 for warnings, -1 for errors, or untagged for plain text.
 */
package cn.cj.pe.helper;

import cn.cj.pe.event.WriteConsoleEvent;

import de.greenrobot.event.EventBus;

/**
 * 日志控制器
 */
public class LogConsole
{
  public static LogConsole          _IPPushConsole;
  private          EventBus         mEventBus;
  
  private LogConsole()
  {
    mEventBus = EventBus.getDefault();
  }
  
  /**
   * Synchronized so concurrent first calls create only one instance.
   */
  public static synchronized LogConsole getInstance()
  {
    if (_IPPushConsole == null)
    {
      _IPPushConsole = new LogConsole();
    }
    return _IPPushConsole;
  }
  
  public void appendText(String text)
  {
    mEventBus.post(new WriteConsoleEvent(text));
  }
  
  public void appendWarningText(String text)
  {
    mEventBus.post(new WriteConsoleEvent(text, 1));
  }
  
  public void appendErrorText(String text)
  {
    mEventBus.post(new WriteConsoleEvent(text, -1));
  }
}
