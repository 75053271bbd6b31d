/*
 * Describes one menu entry from the initialisation response: title and description, normal and
 * active icons, a link with its link type, business type, code, app and product ids, and an
 * integer hide status. InitResult carries a list of these.
 */
package com.prilatro.game.biz.init.resp;

public class MenuResult {

    String appId;
    String bizDesc;
    String bizType;
    String code;
    /**
     * The only numeric field, so it reads 0 when never set; every String field stays null in that
     * case.
     */
    int hideStatus;
    String icon;
    /**
     * Holds a second image next to icon; this class keeps both values and never chooses between
     * them, so the caller makes that choice.
     */
    String iconActive;
    String link;
    String linkType;
    String productId;
    String title;

    public String getAppId() {
        return appId;
    }

    public String getBizDesc() {
        return bizDesc;
    }

    public String getBizType() {
        return bizType;
    }

    public String getCode() {
        return code;
    }

    public int getHideStatus() {
        return hideStatus;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconActive() {
        return iconActive;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBizDesc(String bizDesc) {
        this.bizDesc = bizDesc;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHideStatus(int hideStatus) {
        this.hideStatus = hideStatus;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconActive(String iconActive) {
        this.iconActive = iconActive;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
