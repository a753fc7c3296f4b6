package com.valvalio.ech.woxin.listener;

import android.content.Intent;

import com.valvalio.ech.woxin.model.UserBean;

/**
 * 登录状态变化后, 首页把登录结果转给各 Tab 页刷新.
 */
public interface ILoginRefreshFragment {

    void notifyFragmentRefresh(UserBean user, int requestCode, int resultCode, Intent data);
}
