package com.obletec.mgreadsdkbase.base;

import android.support.v4.app.Fragment;

/**
 * 阅读SDK页面中Fragment的基类
 */
public class CMFragment extends Fragment {
}
