/*
 * Wraps FinalHttp so that request bodies are passed through TripleDESUtils.encryptMode with one
 * per-instance key and response bodies through TripleDESUtils.decryptMode with a second key. The
 * two-argument constructor derives both keys from the user id, the password and a timestamp taken
 * once per instance, and adds an Authorization header built from the same values. The synchronous
 * and callback-based POST and GET methods all follow one path: encrypt non-empty content with
 * key1, send it as text/x-json, and decrypt the reply with key2. parserMap is a separate static
 * helper that builds URL-encoded query strings.
 */
package com.melteza.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.afinal.FinalHttp;
import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.mail139.common.utils.MD5Format;
import ralrivia.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;

/**
 * http 工具类
 */
public class MigHttpClient extends FinalHttp {
  /**
   * Declared before timestamp because field initialisers run in source order, and timestamp reads
   * sdf.
   */
  @NonNull
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
  /**
   * Taken once when the instance is created, so both keys, the header and every later request from
   * this instance share the same 14-digit yyyyMMddHHmmss value.
   */
  private String timestamp = sdf.format(new Date());
  @NonNull
  private String basicKey = MD5Format.md5("BASIC_KEY_SEED_PLACEHOLDER");
  /**
   * key1 encrypts request bodies and key2 decrypts responses; both stay null unless the
   * constructor receives a non-empty user id and password.
   */
  private String key1;
  private String key2;

  private MigHttpClient() {}

  public MigHttpClient(@NonNull String userid, String passwd) {
    if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(passwd)) {
      StringBuilder sBuilder = new StringBuilder();
      // key1 is the SHA-256 hex of (SHA-256 hex of userid) + passwd + timestamp; key2 below uses
      // the same three parts in a different order, so the two keys differ for identical inputs.
      sBuilder.append(Sha256Utils.Encrypt(Sha256Utils.Encrypt(userid, "SHA-256") + passwd + timestamp,
              "SHA-256"));
      key1 = sBuilder.toString();

      sBuilder = new StringBuilder();
      sBuilder.append(Sha256Utils.Encrypt(passwd + timestamp + Sha256Utils.Encrypt(userid, "SHA-256"),
              "SHA-256"));
      key2 = sBuilder.toString();
      // The header value is "Basic " followed by the encryptMode output of userid:timestamp:key1
      // under basicKey; with empty credentials no header is added.
      addHeader("Authorization", "Basic " + TripleDESUtils.encryptMode((userid + ":" + timestamp + ":" + key1).getBytes(), basicKey));
    }
  }

  /**
   * Joins entries as key=value pairs separated by &, in the map's iteration order, URL-encoding
   * only the values as UTF-8; keys go in raw, and null or empty values become empty, e.g. {a="1
   * 2", b=null} gives a=1+2&b=.
   */
  public static String parserMap(@NonNull Map<String, String> params) {
    StringBuilder builder = new StringBuilder();
    try {
      Set<Map.Entry<String, String>> entrySet = params.entrySet();
      for (Map.Entry<String, String> entry : entrySet) {
        if (builder.length() > 0) {
          builder.append("&");
        }
        builder.append(entry.getKey()).append("=").append(URLEncoder.encode(TextUtils.isEmpty(entry.getValue())? "": entry.getValue(),"UTF-8"));
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return builder.toString();
  }

  /**
   * An empty content sends a null entity, so the request has no body. Returns the key2-decrypted
   * reply, or null when postSync returns null or any step throws.
   */
  public String httpPostSyn(String url, @NonNull String content) {
    try {
      StringEntity entity = null;
      if (!TextUtils.isEmpty(content)) {
        String responseStr = TripleDESUtils.encryptMode(content.getBytes(), key1);
        entity = new StringEntity(responseStr);
      }
      Object object = postSync(url, entity, "text/x-json;charset=UTF-8");
      return object == null ? null : TripleDESUtils.decryptMode(((String) object).getBytes("UTF-8"), key2);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * The inner callback passes onStart and onFailure through unchanged and decrypts the body with
   * key2 before calling the caller's onSuccess; a decoding error reaches the caller as onFailure
   * with a null Throwable and errorNo 0.
   */
  public void httpPost(String url, @NonNull String content, @NonNull final AjaxCallBack<String> callBack) {
    try {
      StringEntity entity = null;
      if (!TextUtils.isEmpty(content)) {
        String responseStr = TripleDESUtils.encryptMode(content.getBytes(), key1);
        entity = new StringEntity(responseStr);
      }
      post(url, entity, "text/x-json;charset=UTF-8", new AjaxCallBack<String>() {
        @Override
        public void onStart() {
          super.onStart();
          if (callBack != null) {
            callBack.onStart();
          }
        }

        @Override
        public void onSuccess(@NonNull String t) {
          super.onSuccess(t);
          try {
            String result = TripleDESUtils.decryptMode(t.getBytes("UTF-8"), key2);
            if (callBack != null) {
              callBack.onSuccess(result);
            }
          } catch (UnsupportedEncodingException e) {
            if (callBack != null) {
              callBack.onFailure(null, 0, e.getMessage());
            }
            e.printStackTrace();
          }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String s) {
          super.onFailure(t, errorNo, s);
          if (callBack != null) {
            callBack.onFailure(t, errorNo, s);
          }
        }
      });
    } catch (Exception e) {
      callBack.onFailure(null, 0, e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Sends the same request as httpPostSyn but returns an empty string, not null, when there is no
   * reply or a step fails, and it records the request and decryption times in milliseconds.
   */
  public String httpPost(String url, @NonNull String content) {
    String result = "";
    StringBuilder builder = new StringBuilder();
    long httpPostBeginTime = System.currentTimeMillis();
    try {
      StringEntity entity = null;
      if (!TextUtils.isEmpty(content)) {// 判断post传递的数据是否为空
        String responseStr = TripleDESUtils.encryptMode(content.getBytes(), key1);
        entity = new StringEntity(responseStr);
      }
      Object response = postSync(url, entity, "text/x-json;charset=UTF-8");
      builder.append(url + "\t请求数据用时:" + (System.currentTimeMillis() - httpPostBeginTime));
      long decryptTimeBegin = System.currentTimeMillis();
      if (response != null) {
        // Appending "" turns the returned Object into its string form without a cast.
        result = TripleDESUtils.decryptMode((response + "").getBytes("UTF-8"), key2);
        builder.append(", 解密数据用时:" + (System.currentTimeMillis() - decryptTimeBegin));
        httpPostBeginTime = System.currentTimeMillis();
      }
      // Reached only when nothing above throws; an exception skips the timing log.
      LogUtil.writeContactLog("httpPost", builder.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * A null or empty body returns null without decrypting; any failure, decryption included, is
   * rethrown wrapped in a RuntimeException.
   */
  public String httpGetSync(String url) throws Exception {
    try {
      String result = (String) getSync(url);
      if (!TextUtils.isEmpty(result)) {
        result = TripleDESUtils.decryptMode(result.getBytes("UTF-8"), key2);
      } else {
        result = null;
      }
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Uses the same callback wrapping as the asynchronous httpPost, over a GET with no body.
   */
  public void httpGet(String url, @NonNull final AjaxCallBack<String> callBack) {
    get(url, new AjaxCallBack<String>() {
      @Override
      public void onStart() {
        super.onStart();
        if (callBack != null) {
          callBack.onStart();
        }
      }

      @Override
      public void onSuccess(@NonNull String t) {
        super.onSuccess(t);
        try {
          String result = TripleDESUtils.decryptMode(t.getBytes("UTF-8"), key2);
          if (callBack != null) {
            callBack.onSuccess(result);
          }
        } catch (UnsupportedEncodingException e) {
          if (callBack != null) {
            callBack.onFailure(null, 0, e.getMessage());
          }
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String s) {
        super.onFailure(t, errorNo, s);
        if (callBack != null) {
          callBack.onFailure(t, errorNo, s);
        }
      }
    });
  }

}
