/*
 * Stores one APK download per LitePal row, so a download can be found again either by its URL or
 * by the system download id. Status 1 means queued or running and 2 means finished. ApkDownloader
 * writes 1 when it enqueues a download and reads both values to decide what to do on the next
 * request.
 */
package com.prilatro.game.dao;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * FunctionDescribe:下载信息
 * 1->定义为进行中，已经进入队列
 * 2->完成
 */ 
public class DownloadModel extends LitePalSupport implements Serializable {
    public String downloadUrl;
    public String fileName;
    public String fileDirPath;//路径
    public long downloadId;//下载id ,主要用于广播回调时，检索当前下载状态
    public int status;

    public DownloadModel() {
    }

    public DownloadModel(String downloadUrl, String fileName, String fileDirPath, long downloadId, int status) {
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.fileDirPath = fileDirPath;
        this.downloadId = downloadId;
        this.status = status;
    }

    /**
     * Returns the first row whose URL matches exactly, or null; ApkDownloader treats null as never
     * downloaded.
     */
    public static DownloadModel getDownload(String downloadUrl) {
        List<DownloadModel> list = LitePal.where("downloadUrl = ?", downloadUrl).find(DownloadModel.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public synchronized static DownloadModel getDownloadById(long downloadId) {
        // The query argument is text, so the numeric id is converted with String.valueOf before
        // matching.
        List<DownloadModel> list = LitePal.where("downloadId = ?", String.valueOf(downloadId)).find(DownloadModel.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }



    @Override
    public String toString() {
        // downloadId is left out of this text.
        return "DownloadRecord{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileDirPath='" + fileDirPath + '\'' +
                ", status=" + status +
                '}';
    }
}
