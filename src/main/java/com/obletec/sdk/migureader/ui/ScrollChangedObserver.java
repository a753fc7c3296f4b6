package com.obletec.sdk.migureader.ui;

import com.obletec.sdk.migureader.config.ButtonType;

public interface ScrollChangedObserver {
    
    /**
     * 
     * @Title: notifyScrollChange
     * @Description: 滑动时状态的变化情况
     * @param @param processState
     * @param @param leftProcess
     * @return void
     * @throws
     */
    public void notifyScrollChange(int processState, int leftProcess);
    
    /**
     * 
     * @Title: notifyProgressChanging
     * @Description: 正在拖动进度时
     * @param @param process
     * @return void
     * @throws
     */
    public void notifyProgressChanging(int process);
    
    /**
     * Reports which ButtonType was pressed, separately from the scroll and drag progress callbacks
     * above.
     */
    public void notifyButtonPressed(ButtonType buttonType);
}
