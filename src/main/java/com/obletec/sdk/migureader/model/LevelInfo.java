/*
 * Describes one bulk-purchase tier read from a levelInfo XML element: tier, chapter count and
 * discount text come from XML, while isSelected has no @Element and is set only locally to
 * remember which tier was chosen when the list is shown again.
 */
package com.obletec.sdk.migureader.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 批量购买的档位信息
 */
@Root(name = "levelInfo", strict = false)
public class LevelInfo implements Serializable {
    /**
     * 档位
     */
    @Element(required = false)
    private String levelSort;

    /**
     * 可批量购买的章节数
     */
    @Element(required = false)
    private String levelChapterNum;

    /**
     * 批量购买的折扣信息，客户端用“nn折”或者“系统自定义的优惠信息”
     */
    @Element(required = false)
    private String levelDiscountNum;

    /**
     * 根据上次选择档位后，再显示后，上次选择档位默认选中状态，此档位是否选择
     */
    private boolean isSelected;

    public String getLevelSort() {
        return levelSort;
    }

    public void setLevelSort(String levelSort) {
        this.levelSort = levelSort;
    }

    public String getLevelChapterNum() {
        return levelChapterNum;
    }

    public void setLevelChapterNum(String levelChapterNum) {
        this.levelChapterNum = levelChapterNum;
    }

    public String getLevelDiscountNum() {
        return levelDiscountNum;
    }

    public void setLevelDiscountNum(String levelDiscountNum) {
        this.levelDiscountNum = levelDiscountNum;
    }

    /**
     * False after parsing, because the field is not bound to any XML element and only setSelected
     * changes it.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
