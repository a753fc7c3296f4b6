/*
 * Describes one floor item of a content page: display text, images, a style, a numeric type, two
 * sort keys, jump, URL and login strings, and sharing fields, all with plain getters and setters.
 * toString builds a one-line text form of most of them.
 */
package com.valvalio.ech.woxin.model;

/**
 * No equals or hashCode is declared, so two instances with equal fields are still unequal under
 * Object.equals.
 */
public class FloorEntity {
    private String sharingLink;
    private String customId;
    /**
     * sort and gobalSort are separate ints that both default to 0, and nothing in this class
     * orders items by either one.
     */
    private int sort;
    private int gobalSort;
    private String wsClick;
    private String jumps;
    private String contents;
    private String name;
    private String subtitle;
    private String imageIndex;
    private String image;
    private String style;
    /**
     * type is an int defaulting to 0, while style and the other text fields are strings that stay
     * null until set.
     */
    private int type;
    private String sharingContent;
    private String url;
    /**
     * login is kept as a string rather than a boolean.
     */
    private String login;


    public int getGobalSort() {
        return gobalSort;
    }

    public void setGobalSort(int gobalSort) {
        this.gobalSort = gobalSort;
    }

    public String getWsClick() {
        return wsClick;
    }

    public void setWsClick(String wsClick) {
        this.wsClick = wsClick;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSharingLink() {
        return sharingLink;
    }

    public void setSharingLink(String sharingLink) {
        this.sharingLink = sharingLink;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getJumps() {
        return jumps;
    }

    public void setJumps(String jumps) {
        this.jumps = jumps;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(String imageIndex) {
        this.imageIndex = imageIndex;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSharingContent() {
        return sharingContent;
    }

    public void setSharingContent(String sharingContent) {
        this.sharingContent = sharingContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists sharingLink, customId, sort, jumps, contents, name, imageIndex, image, type,
        // sharingContent and url. It leaves out gobalSort, wsClick, subtitle, style and login, so
        // two items differing only in those print the same. Null fields print as the text null
        // through string concatenation.
        return "FloorEntity [sharingLink=" + sharingLink + ", customId=" + customId + ", sort=" + sort + ", jumps=" + jumps + ", contents=" + contents
                + ", name=" + name + ", imageIndex=" + imageIndex + ", image=" + image + ", type=" + type + ", sharingContent=" + sharingContent +
                ", url=" + url + "]";
    }
}
