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

        // Returns 1 when only od1 is the share item, -1 when only od2 is, and 0 otherwise.
        // Both arguments are examined.
        if (od1.isShareItem() && !od2.isShareItem()) {
            return 1;
        }
        if (od2.isShareItem() && !od1.isShareItem()) {
            return -1;
        }
        return 0;
    }
}
