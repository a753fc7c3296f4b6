/*
 * Quality levels with display names; MediaData sizes each source group by the number of values.
 */
package com.neusoft.html.layout.nodes.widget.interactive;

public enum MediaQuality {
    LOW("标清"),
    MEDIUM("高清"),
    HIGH("超清"),
    SUPREME("4K超高清");

    private String mName;

    MediaQuality(String name){
        this.mName = name;
    }

    public String getName(){
        return this.mName;
    }

}
