/*
 * Stand-in for the handmark pull-to-refresh library's ILoadingLayout
 * (com.handmark.pulltorefresh.library), which no registry serves: the texts shown while pulling.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
