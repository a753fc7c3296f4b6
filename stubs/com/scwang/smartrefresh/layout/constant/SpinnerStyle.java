/*
 * Stand-in for SmartRefreshLayout 1.1.0's SpinnerStyle (com.scwang.smartrefresh.layout.constant).
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
