/*
 * Holds one advertisement entry for a message list: its type codes, link, image and title text,
 * timing values, and per-entry view state such as read, hidden, exposed and clicked flags. Most
 * members are plain getters and setters. getUrl never returns null, and param1 is reached through
 * getAdParamType and setAdParamType. Equality and hashing use only id, title and guide, so two
 * entries with the same id and text are equal even if their links, dates or flags differ. toString
 * lists every field except isClick.
 */
package ralrivia.common;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * Serializable so an entry can be stored or passed whole. The three PARAM_1 constants match the
 * type codes documented for param1.
 */
public class MessageListAd implements Serializable {
	/** 广告类型：0 纯广告*/
	public static final String PARAM_1_AD = "0";
	/** 广告类型：1 MAS精选*/
	public static final String PARAM_1_AUSLESE = "1";
	/** 广告类型：2 消息追加订阅*/
	public static final String PARAM_1_APPOINT = "2";
	/**
	 * Identity value; together with title and guide it decides equals and hashCode.
	 */
	private int id;
	/**
	 * Numeric type kept apart from the string code in param1; outside its getter and setter only
	 * toString reads it.
	 */
	private int adType;
	private boolean isDetails;
	private boolean isSkip;
	private String position;
	private String bgUrl;
	private boolean isExposure;
	private String url;
	private String adImg;
	/**
	 * title and guide start as empty strings rather than null because equals and hashCode call
	 * methods on them directly. setTitle and setGuide must therefore not be given null, or those
	 * calls throw NullPointerException.
	 */
	private String title = "";
	private String guide = "";
	/**
	 * Stored as a raw long; this class does no conversion or comparison on it, and the same holds
	 * for hideTime and endDate.
	 */
	private long date;
	private boolean isRead;
	private boolean isHide;
	private long hideTime;
	/**参数1	0：纯广告	  1:mas精选	2：消息追加订阅*/
	private String param1;
	/**参数2 mas精选点击跳转url的数组下标，类型Integer、*/
	private String param2;
	/**参数3 点击url，类型String*/
	private String param3;
	/**参数4 标题，类型String*/
    private String param4;
    private long endDate;

    private int authentication; //广告类型
    private String modularId; // 关联模块ID
	private String classname; //url

    /**
     * 是否已点击
     */
    private boolean isClick = false;
    /**
     * Position number kept separately from the one on MessageListAdBean; nothing here keeps the
     * two in step.
     */
    private int place_postion;
    private int display_advert;

	private String fromType;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public int getAuthentication() {
		return authentication;
	}

	public void setAuthentication(int authentication) {
		this.authentication = authentication;
	}

	public String getModularId() {
		return modularId;
	}

	public void setModularId(String modularId) {
		this.modularId = modularId;
	}

	public boolean isExposure() {
		return isExposure;
	}

	public void setExposure(boolean exposure) {
		isExposure = exposure;
	}

	public String getBgUrl() {
		return bgUrl;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public boolean isSkip() {
		return isSkip;
	}

	public void setSkip(boolean skip) {
		isSkip = skip;
	}

	public boolean isDetails() {
		return isDetails;
	}

	public void setDetails(boolean details) {
		isDetails = details;
	}

	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public long getHideTime() {
		return hideTime;
	}

	public void setHideTime(long hideTime) {
		this.hideTime = hideTime;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean hide) {
		isHide = hide;
	}

	@NonNull
	public String getUrl() {
        return (url == null) ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

	/**
	 * Accessor pair for param1, whose documented values match PARAM_1_AD, PARAM_1_AUSLESE and
	 * PARAM_1_APPOINT.
	 */
	public String getAdParamType() {
		return param1;
	}
	public void setAdParamType(String param1) {
		this.param1 = param1;
	}

	public String getParam2() {
		return param2;
	}
	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public String getParam3() {
		return param3;
	}
	public void setParam3(String param3) {
		this.param3 = param3;
	}

	public String getParam4() {
		return param4;
	}
	public void setParam4(String param4) {
		this.param4 = param4;
	}

    public int getPlace_postion() {
        return place_postion;
    }

    public void setPlace_postion(int place_postion) {
        this.place_postion = place_postion;
    }

    public int getDisplay_advert() {
        return display_advert;
    }

    public void setDisplay_advert(int display_advert) {
        this.display_advert = display_advert;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    /**
     * Checks the runtime class first, then id, then title and guide. The text fields are
     * dereferenced without null checks, so both objects must hold non-null title and guide.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageListAd that = (MessageListAd) o;

        if (id != that.id) return false;
        if (!title.equals(that.title)) return false;
        return guide.equals(that.guide);

    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals: title, then guide, then id, each step times
        // 31. For example, an empty title and guide with id 7 give 31 * (31 * 0 + 0) + 7 = 7.
        int result = title.hashCode();
        result = 31 * result + guide.hashCode();
        result = 31 * result + id;
        return result;
    }

    /**
     * Prints raw fields, so url can appear as null here even though getUrl returns an empty
     * string.
     */
    @Override
    public String toString() {
        return "MessageListAd{" +
                "url='" + url + '\'' +
                ", adImg='" + adImg + '\'' +
                ", title='" + title + '\'' +
                ", adType=" + adType +
                ", endDate=" + endDate +
                ", guide='" + guide + '\'' +
                ", id=" + id +
                ", date=" + date +
                ", isRead=" + isRead +
                ", isHide=" + isHide +
                ", hideTime=" + hideTime +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                ", param4='" + param4 + '\'' +
                ", isDetails=" + isDetails +
                ", isSkip=" + isSkip +
                ", position='" + position + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                ", isExposure=" + isExposure +
                ", authentication=" + authentication +
                ", modularId='" + modularId + '\'' +
                ", classname='" + classname + '\'' +
                ", place_postion=" + place_postion +
                ", display_advert=" + display_advert +
                ", fromType='" + fromType + '\'' +
                '}';
    }
}
