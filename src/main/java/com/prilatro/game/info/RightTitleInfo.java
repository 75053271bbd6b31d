/*
 * Plain data holder for a button on the right of a title bar: its type, value, parameters, colour,
 * font size and dimensions. The full constructor sets every field; the empty one leaves null and
 * 0.
 */
package com.prilatro.game.info;

public class RightTitleInfo {

    public String btnType;  //按钮类型
    public String btnVal; //按钮值
    public String params; //参数
    public String btnColor; // 按钮颜色
    public int fontSize; //字体大小
    public int with; //宽
    public int height;  //高

    public RightTitleInfo(String btnType, String btnVal, String params, String btnColor, int fontSize, int with, int height) {
        this.btnType = btnType;
        this.btnVal = btnVal;
        this.params = params;
        this.btnColor = btnColor;
        this.fontSize = fontSize;
        this.with = with;
        this.height = height;
    }

    public RightTitleInfo() {
    }
}
