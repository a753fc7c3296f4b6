package com.lorbemex.huilife;

import com.lorbemex.huilife.http.CoreHttpClient;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  /** 后台接口的前缀 (接口名接在其后) */
  public static final String Package_Name = CoreHttpClient.getBaseUrl() + "/";
}
