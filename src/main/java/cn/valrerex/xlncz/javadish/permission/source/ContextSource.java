/*
 * Wraps a Context so that permission code can start activities and ask about rationale, whether or
 * not the context is an Activity. Each method checks for an Activity first. Other contexts need a
 * new-task flag to start anything, and for the rationale query they fall back to a reflective call
 * on the package manager.
 */
package cn.valrerex.xlncz.javadish.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * <p>Context implement of source.</p>
 */
public class ContextSource extends Source {

  /**
   * base context.
   */
  private Context mContext;

  /**
   * source.
   */
  public ContextSource(Context context) {
    this.mContext = context;
  }

  @Override
  public Context getContext() {
    return mContext;
  }

  @Override
  public void startActivity(Intent intent) {
    if (mContext instanceof Activity) {
      mContext.startActivity(intent);
      return;
    }
    // A context that is not an Activity has no task of its own, so the intent must open a new
    // task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(intent);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    if (mContext instanceof Activity) {
      ((Activity) mContext).startActivityForResult(intent, requestCode);
      return;
    }
    // No result comes back to requestCode on this path, because the intent is started without
    // waiting for a result.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(intent);
  }

  @SuppressWarnings("all")
  @Override
  public boolean isShowRationalePermission(String permission) {
    // Runtime rationale exists only from API 23 on, so earlier releases report false.
    if (Build.VERSION.SDK_INT < 23) {
      return false;
    }
    if (mContext instanceof Activity) {
      Activity activity = (Activity) mContext;
      return activity.shouldShowRequestPermissionRationale(permission);
    } else {
      PackageManager packageManager = mContext.getPackageManager();
      Class cPackageManager = packageManager.getClass();
      try {
        // The method is looked up by name at runtime. A failed lookup, access or invoke, or a null
        // result while unboxing, ends in the catch and returns false.
        Method mShould = cPackageManager.getMethod("shouldShowRequestPermissionRationale", String.class);
        if (!mShould.isAccessible())
          mShould.setAccessible(true);
        return (Boolean) mShould.invoke(packageManager, permission);
      } catch (Exception e) {
        return false;
      }
    }
  }
}
