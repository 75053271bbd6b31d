/*
 * Holds the initialisation response: agreements, an audit status code, menu and tab lists, and the
 * newest app version info. UpgradeHelper takes that version info to build its upgrade dialogs and
 * to start the download.
 */
package com.prilatro.game.biz.init.resp;

import java.util.List;

public class InitResult {

    List<AgreementResult> agreement;
    /**
     * The only primitive field, so it reads 0 when never set. The lists and the version info stay
     * null instead, so callers must null-check them before iterating or reading.
     */
    int auditStatus;
    List<MenuResult> menuList;
    UpdateInfoResult newestAppVersionInfo;
    List<TabResult> tabList;

    public List<AgreementResult> getAgreement() {
        return agreement;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public List<MenuResult> getMenuList() {
        return menuList;
    }

    public UpdateInfoResult getNewestAppVersionInfo() {
        return newestAppVersionInfo;
    }

    public List<TabResult> getTabList() {
        return tabList;
    }

    public void setAgreement(List<AgreementResult> agreement) {
        this.agreement = agreement;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setMenuList(List<MenuResult> menuList) {
        this.menuList = menuList;
    }

    public void setNewestAppVersionInfo(UpdateInfoResult newestAppVersionInfo) {
        this.newestAppVersionInfo = newestAppVersionInfo;
    }

    public void setTabList(List<TabResult> tabList) {
        this.tabList = tabList;
    }

}
