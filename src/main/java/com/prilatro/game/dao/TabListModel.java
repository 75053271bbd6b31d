/*
 * A LitePal row for one bottom navigation tab, with an icon for each state, a target url and a
 * hide flag; getUrlByIndex maps a tab position to its url.
 */
package com.prilatro.game.dao;

import app.common.ObjectUtils;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * FunctionDescribe:底部导航栏实体对象
 */
public class TabListModel extends LitePalSupport implements Serializable {
    public String iconSelect; //选中图标
    public String iconUnselect; //未选中图标
    public String name; //导航栏名称
    public String url; //跳转的url
    public int hideStatus; //是否隐藏

    public TabListModel() {
    }

    public TabListModel(String name, String iconUnselect, String iconSelect, String url, int hideStatus) {
        this.iconSelect = iconSelect;
        this.iconUnselect = iconUnselect;
        this.name = name;
        this.url = url;
        this.hideStatus = hideStatus;
    }

    /**
     * get url by index
     */
    public static String getUrlByIndex(int index) {
        // Loads every tab row and indexes them in the order findAll returns them; with three rows,
        // index 2 gives the third url and index 3 gives an empty string. A negative index passes
        // the check and makes get throw.
        List<TabListModel> list = LitePal.findAll(TabListModel.class);
        if(!ObjectUtils.isEmpty(list)&&index<list.size()){
            return list.get(index).url;
        }
            return "";
    }
}
