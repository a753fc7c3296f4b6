package com.lorbemex.huilife.bean;

import java.io.Serializable;

/**
 * 分页应答的页信息: lastReach 为 true 时已是最后一页.
 */
public class Page implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean lastReach;

    public boolean isLastReach() {
        return lastReach;
    }

    public void setLastReach(boolean lastReach) {
        this.lastReach = lastReach;
    }
}
