/*
 * Downloads an APK through the system DownloadManager into the app's external files directory,
 * then installs it. downloadApk is the entry point: it looks up a DownloadModel row by URL and,
 * using that row's status and the live DownloadManager state, either enqueues a new download,
 * reports that one is running, or installs the finished file. Every new download saves a row with
 * status 1 and registers one shared completion receiver on the application context. When installs
 * from unknown sources are not allowed, the dialog stores the file path under DOWN_APK_FILE so
 * AppUtils.installPendingApk can finish the install later.
 */
package com.prilatro.game.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.widget.Button;

import app.common.DateFormatUtils;
import app.common.DeviceUtils;
import app.common.ResourceUtils;
import app.common.ToastUtils;

import com.prilatro.ga.R;
import com.prilatro.game.config.AppConfig;
import com.prilatro.game.dao.DownloadModel;
import com.prilatro.game.receiver.DownloadReceiver;

import java.io.File;

/**
 * FunctionDescribe:Apk下载工具类
 */
public class ApkDownloader {
    private static long lastDownloadId;
    /**
     * Held statically so that the completion receiver is registered at most once per process.
     */
    private static DownloadReceiver receiver;

    /**
     * 检查是否允许安装未知来源应用（Android 8.0+需要此权限）
     */
    public static boolean canInstallUnknownApps(Context context) {
        // The per-app install permission check exists only from API 26; on older versions this
        // method always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 获取当前下载任务的状态
     *
     * @param context      上下文对象
     * @param downloadId   下载任务的ID
     * @return 下载状态代码（如 DownloadManager.STATUS_RUNNING）
     */
    private static int getDownloadStatus(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // A missing row, such as after the download was removed from the system list, yields -1,
        // which downloadApk treats like a failure and re-enqueues.
        if (cursor.moveToFirst()) {
            int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(statusIndex);
            cursor.close();
            return status;
        }
        cursor.close();
        return -1; // 返回一个无效状态
    }

    /**
     * 下载apk文件
     *
     * @return 下载 ID
     */
    public static long enqueueDownload(Context context, File saveFile, String downloadUrl, String title, String description) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // Replaces the process-wide VM policy with one built with no checks set, which affects
            // the whole app and not only this request.
            StrictMode.setVmPolicy(builder.build());
        }
        // Because only Wi-Fi is allowed, the download stays pending while the device is on mobile
        // data.
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 仅允许 WiFi 下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 显示通知，下载完成后仍保留
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The saved row records this exact path, so any file already there is removed before the
        // request is built.
        if (saveFile.exists()) {
            saveFile.delete();
        }

        // 设置下载后的文件路径和文件名
        request.setDestinationUri(Uri.fromFile(saveFile));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 3.0+
            request.allowScanningByMediaScanner();
        }

        // 设置通知标题和描述
        request.setTitle(title);
        request.setDescription(description);
        // 设置 MIME 类型
        request.setMimeType("application/vnd.android.package-archive");
        // These constraint setters exist from API 24; setting both to false lets the download
        // start while the device is in use or unplugged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果支持 7.0+
            request.setRequiresDeviceIdle(false); // 不要求设备空闲
            request.setRequiresCharging(false); // 不要求设备充电
        }

        // 加入下载队列并返回下载 ID
        return downloadManager.enqueue(request);
    }

    // 注册下载完成广播接收器
    private static void registerDownloadReceiver(Context context) {
        // 只在应用上注册一次，避免每次下载重复注册
        if (receiver != null) return;
        // Registered on the application context rather than the activity, so it outlives the
        // calling screen; nothing in this class unregisters it.
        receiver = new DownloadReceiver();
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    // 保存下载记录
    private static void saveDownloadRecord(String downloadUrl, String fileName, long downloadId, File saveFile) {
        // fileName is the bare name and fileDirPath the absolute path; status 1 marks the row as
        // in progress until something sets it to 2.
        DownloadModel downloadRecord = new DownloadModel();
        downloadRecord.fileName = fileName;
        downloadRecord.downloadUrl = downloadUrl;
        downloadRecord.downloadId = downloadId;
        downloadRecord.fileDirPath = saveFile.getAbsolutePath();
        downloadRecord.status = 1; // 下载中
        downloadRecord.save(); // 保存到数据库
    }

    /**
     * 显示权限弹窗
     */
    public static void showInstallPermissionDialog(Context context, String filePath) {
        // 显示对话框提示用户开启权限
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.base_permission_title);
        // The app name is passed as both format arguments.
        builder.setMessage(ResourceUtils.getFormattedString(R.string.base_unknownapp_content, DeviceUtils.getAppName(context), DeviceUtils.getAppName(context)));
        builder.setPositiveButton(ResourceUtils.getString(R.string.base_to_set), (dialog, which) -> {
            dialog.dismiss();
            DeviceUtils.openUnknownSourcesSettings(context);
            // Saving the path lets AppUtils.installPendingApk read it and retry the install later;
            // cancelling stores nothing.
            ConfigStore.setValue("DOWN_APK_FILE", filePath);
        });
        builder.setNegativeButton(ResourceUtils.getString(R.string.base_to_cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Buttons are fetched only after show, because AlertDialog creates them then and getButton
        // can return null before that.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ResourceUtils.getColor(R.color.color_5CA7FC));
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(ResourceUtils.getColor(R.color.color_FF999999));
    }

    /**
     * Each call builds a new name of the form apk_yyyyMMddHHmmss.apk from the current time. That
     * name is used only when a download is enqueued; an existing row keeps its own path for
     * installing.
     */
    public static void downloadApk(Activity activity, String downloadUrl, String title, String description) {
        // 生成文件名（包括后缀）
        String fileName = "apk" + "_" + DateFormatUtils.format("yyyyMMddHHmmss") + "." + "apk";

        // 获取文件存储目录并准备 File 对象（应用外部私有目录）
        File saveFile = new File(activity.getExternalFilesDir(null),fileName);

        // 检查下载记录
        DownloadModel existingRecord = DownloadModel.getDownload(downloadUrl);
        // No row for this URL means a first download.
        if (existingRecord == null) {
            ToastUtils.show("add download");
            long downloadId = enqueueDownload(activity, saveFile, downloadUrl, title, description);
            lastDownloadId = downloadId;
            //保存下载记录
            saveDownloadRecord(downloadUrl, fileName, downloadId, saveFile);
            //注册广播
            registerDownloadReceiver(activity);
        } else if (existingRecord.status == 2) {
            // 下载已完成，检查文件是否存在
            File file = new File(existingRecord.fileDirPath);
            // If the completed file was deleted, it is downloaded again under the new name and a
            // new row is saved, while the old completed row stays in place. If the file exists, it
            // is installed directly when allowed, otherwise the permission dialog is shown with
            // that path.
            if (!file.exists()) {
                //需要重新下载
                ToastUtils.show("add download");
                // 重新下载文件
                long downloadId = enqueueDownload(activity, saveFile, downloadUrl, title, description);
                lastDownloadId = downloadId;
                // 保存新的下载记录
                saveDownloadRecord(downloadUrl, fileName, downloadId, saveFile);
                //注册广播
                registerDownloadReceiver(activity);
            } else {
                //文件存在，准备安装
                if (!canInstallUnknownApps(activity)) {
                    // 显示权限弹出框
                    showInstallPermissionDialog(activity, existingRecord.fileDirPath);
                } else {
                    //有权限，直接安装
                    DeviceUtils.installApkPublic(activity, existingRecord.fileDirPath, AppConfig.ShareConfig.providerAuthority);
                }
            }
        } else if (existingRecord.status == 1) {
            //downloading
            int status = getDownloadStatus(activity, existingRecord.downloadId);
            // 下载失败或已被取消（查不到），重新下载
            if (status == DownloadManager.STATUS_FAILED || status == -1) {
                //remove old
                existingRecord.delete();
                //new
                long downloadId = enqueueDownload(activity, saveFile, downloadUrl, title, description);
                // The failed or vanished row was deleted just above, so the new record replaces it
                // instead of adding a second row for the URL.
                lastDownloadId = downloadId;
                // 保存新的下载记录
                saveDownloadRecord(downloadUrl, fileName, downloadId, saveFile);
                //注册广播
                registerDownloadReceiver(activity);
                ToastUtils.show("add download");
            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // 应用未监听时已下载完成：记为完成后按完成处理
                existingRecord.status = 2;
                // Saving status 2 before recursing sends the recursive call into the completed
                // branch, which checks the file and installs it; without the save, the call would
                // land back in this branch.
                existingRecord.save();
                downloadApk(activity, downloadUrl, title, description);
            } else {
                // Pending, running and paused downloads land here, and only a toast is shown.
                ToastUtils.show("downloading");
            }
        } else {
            // 其他状态，重新下载
            ToastUtils.show("add download");
            // Any status other than 1 or 2 restarts the download and saves a new row; the old row
            // stays.
            long downloadId = enqueueDownload(activity, saveFile, downloadUrl, title, description);
            lastDownloadId = downloadId;
            //保存下载记录
            saveDownloadRecord(downloadUrl, fileName, downloadId, saveFile);
            //注册广播
            registerDownloadReceiver(activity);
        }
    }

}
