/*
 * Carries the newest app version offered by the server: version name and number, a download link,
 * a package size string, a description, a force-update flag and a prompt rate. UpgradeHelper shows
 * the version name, package size and description in its dialogs and downloads from the link.
 */
package com.prilatro.game.biz.init.resp;

import java.io.Serializable;

public class UpdateInfoResult implements Serializable {

    int deviceType;
    /**
     * UpgradeHelper.startDownload derives the saved file name from this link and passes both to
     * the downloader.
     */
    String downloadLink;
    String packageSize;
    int promptRate;
    String updateDesc;
    /**
     * An int rather than a boolean. showUpgradeDialog takes its force flag as a separate argument,
     * so the caller decides how this value maps to that flag.
     */
    int updateForce;
    String versionName;
    String versionNo;

    public int getDeviceType() {
        return deviceType;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public int getPromptRate() {
        return promptRate;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public int getUpdateForce() {
        return updateForce;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public void setPromptRate(int promptRate) {
        this.promptRate = promptRate;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUpdateForce(int updateForce) {
        this.updateForce = updateForce;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

}
