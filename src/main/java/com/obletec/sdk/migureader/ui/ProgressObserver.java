/*
 * Adds a jump to a chapter position, page number and page offset to scroll-change callbacks.
 */
package com.obletec.sdk.migureader.ui;

public interface ProgressObserver extends ScrollChangedObserver{

    void seekToChapter(String chapterPos, int pageNum, int pageOff);

}
