/*
 * Holds the medalNotify child of the personal page response. Simple XML fills its five optional
 * text fields and leaves any missing one null, while strict = false skips unlisted elements.
 */
package com.obletec.miguread.mine.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "medalNotify", strict = false)
public class MedalNotify {
    @Element(name = "medalName",required = false)
    private String medalName;
    @Element(name = "bigMedalUrl",required = false)
    private String bigMedalUrl;
    /**
     * Level is kept as a string and not parsed to a number.
     */
    @Element(name = "medalLevel",required = false)
    private String medalLevel;
    @Element(name = "description",required = false)
    private String description;
    /**
     * Read independently of GetMyselfPageResponse's own medalHomeUrl; either can be present
     * without the other.
     */
    @Element(name = "medalHomeUrl",required = false)
    private String medalHomeUrl;

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(String medalLevel) {
        this.medalLevel = medalLevel;
    }

    public String getBigMedalUrl() {
        return bigMedalUrl;
    }

    public void setBigMedalUrl(String bigMedalUrl) {
        this.bigMedalUrl = bigMedalUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMedalHomeUrl() {
        return medalHomeUrl;
    }

    public void setMedalHomeUrl(String medalHomeUrl) {
        this.medalHomeUrl = medalHomeUrl;
    }
}
