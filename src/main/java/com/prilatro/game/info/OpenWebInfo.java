/*
 * Plain value holder describing how a web page is to be opened: its address and title, plus flags
 * for full screen, status-bar transparency, title styling, caching and interception. Only
 * open_inner and isBlack start out true.
 */
package com.prilatro.game.info;

public class OpenWebInfo {


    public String title; //标题
    public String url;   //地址
    public String tag;
    public boolean isBold;  //字体是否加粗
    public boolean isFull; // 是否全屏
    public boolean isTrans; //状态栏是否透明
    public boolean isCloseCurrent;
    public boolean intercept;
    public boolean open_inner = true;
    public boolean clearCache;
    public boolean isFullWithTitle;
    public boolean isBlack = true;
    public boolean changeColor; //是否改变颜色
    public String titleColor;

    /**
     * Lists every field except titleColor.
     */
    @Override
    public String toString() {
        return "OpenWebInfo{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", tag='" + tag + '\'' +
                ", isBold=" + isBold +
                ", isFull=" + isFull +
                ", isTrans=" + isTrans +
                ", isCloseCurrent=" + isCloseCurrent +
                ", intercept=" + intercept +
                ", open_inner=" + open_inner +
                ", clearCache=" + clearCache +
                ", isFullWithTitle=" + isFullWithTitle +
                ", isBlack=" + isBlack +
                ", changeColor=" + changeColor +
                '}';
    }
}
