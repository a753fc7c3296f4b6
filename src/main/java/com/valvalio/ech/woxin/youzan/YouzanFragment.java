package com.valvalio.ech.woxin.youzan;

import android.support.v4.app.Fragment;

/**
 * 有赞页面所在的 Fragment.
 */
public class YouzanFragment extends Fragment {
}
