package com.cmic.numberportable.activity;

import android.support.v4.app.FragmentActivity;

/**
 * SDK 各页面的基类
 */
public class BaseActivity extends FragmentActivity {
}
