package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 下一章信息
 */
@Root(name = "NextChapter", strict = false)
public class NextChapter {
    @Element(required = false)
    private String chapterID;//章节ID
    @Element(required = false)
    private String chapterName;//章节名称
    @Element(required = false)
    private String chargeMode;//计费方式
    @Element(required = false)
    private String feeDescription;//资费描述
    @Element(required = false)
    private String productId;//产品ID
    @Element(required = false)
    private String fascicleID;//分册ID
    @Element(required = false)
    private String type;//章节类型
    @Element(required = false)
    private String price;//价格

    public String getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChargeMode() {
        return chargeMode;
    }

    public String getFeeDescription() {
        return feeDescription;
    }

    public String getProductId() {
        return productId;
    }

    public String getFascicleID() {
        return fascicleID;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }
}
