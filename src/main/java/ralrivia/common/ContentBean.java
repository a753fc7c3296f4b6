/*
 * Holds one content or advertisement card as plain data: link, title, images, schedule times,
 * weight, badge-icon state and an optional list of nested child cards of the same type. Callers
 * fill it through setters and read it through getters. Its only logic is isOtherActivity, value
 * equality and copy. equals and hashCode use the same set of fields, including the child list, so
 * nested cards compare recursively. doShare, testFlag, author, clickNum, activityType and
 * sourceFlag never affect equality.
 */
package ralrivia.common;

import ralrivia.mail139.common.view.recyclerview.adapter.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing MultiItemEntity lets the bean report an item type; getItemType fixes it at 0.
 * Serializable and Cloneable let a whole bean be passed on or duplicated through copy.
 */
public class ContentBean implements Serializable, Cloneable, MultiItemEntity  {
    //广告点击地址0
    private String clickUrl;
    //标题
    private String title;
    //广告判断类型
    private String authentication;
    // 广告表fromId
    private int advId;
    //开始时间
    private String startTime;
    //子类 卡片数据
    private List<ContentBean>   childs;
    /**
     * Share flag moved only through getDoShare and setDoShare; it takes no part in equals or
     * hashCode.
     */
    private int doShare ;
    //结束时间
    private String endTime;
    //权重
    private int priority;
    //点赞数量
    private String clickNum;
    //发布人
    private String author;
    //是否是测试账号0/1
    public int testFlag=0;
    //缩略图
    private String thumbnail;
    //UUID或者手机号
    private List<String> mobile;
    //关联的模块ID
    private String modularId;
    //正方形icon点击广告拿到image1，logo拿到image2
    private String adImg;
    //iocn图片
    private String dotImg;
    //iocn 是否展示0/1
    private int show;
    //广告类型
    private String classname;
    // 过期否
    private int sign;
    //版本号
    private int dotVersion;
    /**
     * End time held as a raw long; hashCode folds it into 32 bits, and equals compares it
     * directly.
     */
    private long dotEndTime;
    /**
     * Integer display switch that counts toward both equals and hashCode.
     */
    private int display_advert;

    private int activityType;  //2.有礼活动固定

    private  String sourceFlag;  //是否是其他活动，区别2：有礼活动,另一个不区分

    public int getDoShare() {
        return doShare;
    }

    public void setDoShare(int doShare) {
        this.doShare = doShare;
    }

    public String getAuthor() {
        return author;
    }

    public String getClickNum() {
        return clickNum;
    }

    public long getDotEndTime() {
        return dotEndTime;
    }

    public int getDotVersion() {
        return dotVersion;
    }

    public void setDotVersion(int dotVersion) {
        this.dotVersion = dotVersion;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean; it
     * is null until setChilds is called.
     */
    public List<ContentBean> getChilds() {
        return childs;
    }

    public void setChilds(List<ContentBean> childs) {
        this.childs = childs;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {

        this.show = show;
    }

    public int getSign() {
        return sign;
    }
    public void setSign(int sign) {

        this.sign = sign;
    }

    public String getDotImg() {
        return dotImg;
    }

    public void setDotImg(String dotImg) {
        this.dotImg = dotImg;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }


    public String getAuthentication() {
        return authentication;
    }
    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getAdvId() {
        return advId;
    }

    public void setAdvId(int advId) {
        this.advId = advId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }
    public int getDisplay_advert() {

        return display_advert;
    }
    public void setDisplay_advert(int display_advert) {

        this.display_advert = display_advert;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(String sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    /**
     * True only for the exact string "2". Calling equals on the literal means a null sourceFlag
     * yields false instead of throwing.
     */
    public boolean isOtherActivity() {
        return "2".equals(sourceFlag);
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a ContentBean.
     * Primitive fields are checked first as a cheap early exit. Each reference field then gets a
     * null-safe comparison in which two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContentBean that = (ContentBean) o;

        if (advId != that.advId) return false;
        if (priority != that.priority) return false;
        if (show != that.show) return false;
        if (sign != that.sign) return false;
        if (dotVersion != that.dotVersion) return false;
        if (dotEndTime != that.dotEndTime) return false;
        if (display_advert != that.display_advert) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (clickUrl != null ? !clickUrl.equals(that.clickUrl) : that.clickUrl != null) return false;
        if (authentication != null ? !authentication.equals(that.authentication) : that.authentication != null)
            return false;
        if (adImg != null ? !adImg.equals(that.adImg) : that.adImg != null) return false;
        if (classname != null ? !classname.equals(that.classname) : that.classname != null)
            return false;
        if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null)
            return false;
        if (endTime != null ? !endTime.equals(that.endTime) : that.endTime != null) return false;
        if (thumbnail != null ? !thumbnail.equals(that.thumbnail) : that.thumbnail != null)
            return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
        if (modularId != null ? !modularId.equals(that.modularId) : that.modularId != null)
            return false;
        if (dotImg != null ? !dotImg.equals(that.dotImg) : that.dotImg != null) return false;
        // List.equals compares elements pairwise in order, so two card trees match only if every
        // nested card matches at the same position.
        return childs != null ? childs.equals(that.childs) : that.childs == null;

    }

    /**
     * Mixes the same fields that equals checks, so equal beans always hash alike. Each step
     * multiplies the running result by 31 and adds the next field's hash, with 0 for null.
     * Changing the field order changes the value.
     */
    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (clickUrl != null ? clickUrl.hashCode() : 0);
        result = 31 * result + (authentication != null ? authentication.hashCode() : 0);
        result = 31 * result + (adImg != null ? adImg.hashCode() : 0);
        result = 31 * result + (classname != null ? classname.hashCode() : 0);
        result = 31 * result + advId;
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + priority;
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (modularId != null ? modularId.hashCode() : 0);
        result = 31 * result + (dotImg != null ? dotImg.hashCode() : 0);
        result = 31 * result + show;
        result = 31 * result + sign;
        result = 31 * result + dotVersion;
        // Folds the 64-bit time into an int by XOR of its high and low halves. For example, a
        // value with high half 5 and low half 3 contributes 5 ^ 3 = 6.
        result = 31 * result + (int) (dotEndTime ^ (dotEndTime >>> 32));
        result = 31 * result + display_advert;
        result = 31 * result + (childs != null ? childs.hashCode() : 0);
        return result;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<String> getMobile() {
        return mobile;
    }

    public void setMobile(List<String> mobile) {
        this.mobile = mobile;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Every instance reports the same type 0; nothing in the bean varies it.
     */
    @Override
    public int getItemType() {
        return 0;
    }
    // 克隆
    public static ContentBean copy(ContentBean bean){
        // Object.clone copies each field value one to one, so the childs and mobile lists are
        // shared between the copy and the source. A null bean throws NullPointerException here.
        try {
            return  (ContentBean)bean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getModularId() {
        return modularId;
    }

    public void setModularId(String modularId) {
        this.modularId = modularId;
    }


}
