package com.cmic.numberportable.bean.event;

/**
 * EventBus 事件，以标签区分
 */
public class TagEvent {
    private String tag;

    public TagEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
