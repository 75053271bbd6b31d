/*
 * A LitePal row describing one menu entry; only a full constructor exists.
 */
package com.prilatro.game.dao;

import org.litepal.crud.LitePalSupport;

/**
 * FunctionDescribe:我的页面菜单配置
 */
public class MyMenuModel extends LitePalSupport {
    public String code; // 菜单标识
    public String icon; // 图标图片地址
    public String title; // 名称
    public String url; // 链接地址
    public String desc; // 子文案

    /**
     * Arguments arrive as code, icon, title, desc, url, so desc and url are swapped relative to
     * the field order.
     */
    public MyMenuModel(String code, String icon, String title, String desc, String url){
        this.code = code;
        this.icon = icon;
        this.title = title;
        this.url = url;
        this.desc = desc;
    }
}
