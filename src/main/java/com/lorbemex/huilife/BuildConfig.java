package com.lorbemex.huilife;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
