package com.evrerel.universalapp.index;

import android.support.v4.app.FragmentActivity;

/**
 * 承载网页 Fragment 的 Activity 基类
 */
public class BaseWebViewActivity extends FragmentActivity {
}
