package com.evrerel.universalapp.index.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 类描述: 排序比较;（分享放在菜单最后）
 */

public class ToolBarItemCompare implements Comparator<ToolBarItem>, Serializable {
    private static final long serialVersionUID = 7247714666080613354L;

    @Override
    public int compare(ToolBarItem od1, ToolBarItem od2) {

        // Returns 1 whenever od1 is the share item and 0 otherwise. Only the first argument is
        // examined.
        if (od1.isShareItem()) {
            return 1;
        }
        return 0;
    }
}
