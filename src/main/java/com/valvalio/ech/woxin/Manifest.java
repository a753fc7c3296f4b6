/*
 * Constants for the app's own permission names, so code can refer to each one by field instead of
 * repeating the string.
 */
package com.valvalio.ech.woxin;

@SuppressWarnings("ALL")
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.lorbemex.huilife.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.lorbemex.huilife.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.lorbemex.huilife.permission.MIPUSH_RECEIVE";
  }
}
