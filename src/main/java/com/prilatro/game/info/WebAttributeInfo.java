/*
 * Plain data holder for how a web page is displayed, filled in all at once by its only
 * constructor. Unlike OpenWebInfo's booleans, every flag here is a String, so flags are carried as
 * text such as "true".
 */
package com.prilatro.game.info;

public class WebAttributeInfo {

    public String title;
    public String isBold;
    public String isFull;
    public String isTrans;
    public String intercept;
    public String isFullWithTitle;
    public String isBlack = "true";
    public String titleBgColor;
    public String titleColor;

    public WebAttributeInfo(String title, String isBold, String isFull, String isTrans, String intercept, String isFullWithTitle, String isBlack, String titleBgColor, String titleColor) {
        this.title = title;
        this.isBold = isBold;
        this.isFull = isFull;
        this.isTrans = isTrans;
        this.intercept = intercept;
        this.isFullWithTitle = isFullWithTitle;
        this.isBlack = isBlack;
        this.titleBgColor = titleBgColor;
        this.titleColor = titleColor;
    }
}
