/*
 * Stores agreement entries (code, title, url) as LitePal rows, and getAgreeRecord looks an entry
 * up by its code.
 */
package com.prilatro.game.dao;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * FunctionDescribe:协议记录
 */
public class AgreementModel extends LitePalSupport {
    public String code;
    public String title;
    public String url;

    public AgreementModel() {
    }

    public AgreementModel(String code, String title, String url) {
        this.code = code;
        this.title = title;
        this.url = url;
    }

    /**
     * Returns the first stored row whose code equals the argument, or null when none matches;
     * further rows sharing that code are never returned here.
     */
    public static AgreementModel getAgreeRecord(String code) {
        List<AgreementModel> list = LitePal.where("code = ?", code).find(AgreementModel.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
