/*
 * Handles two system download broadcasts. When a download finishes, it marks the matching
 * DownloadModel record and then either installs the APK at the record's stored path or asks for
 * install-from-unknown-sources permission. When the download notification is tapped, it opens the
 * system downloads list.
 */
package com.prilatro.game.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.DeviceUtils;
import app.common.Logger;

import com.prilatro.game.config.AppConfig;
import com.prilatro.game.dao.DownloadModel;
import com.prilatro.game.util.ApkDownloader;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Falls back to -1 when the broadcast carries no id.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Logger.debug("czw", "下载完成id为" + completeDownloadId);

            DownloadModel model = DownloadModel.getDownloadById(completeDownloadId);
            // Only downloads that have a DownloadModel record are acted on; a null lookup ends
            // handling with no install step.
            if(model != null) {
                // Status 2 is saved before the install branch, so the record is updated even if
                // the permission dialog is then dismissed.
                model.status = 2;
                model.save();

                boolean canInstall = ApkDownloader.canInstallUnknownApps(context);
                String fileDirPath = model.fileDirPath;

                if (!canInstall) {
                    ApkDownloader.showInstallPermissionDialog(context, fileDirPath);
                } else {
                    DeviceUtils.installApkPublic(context, fileDirPath, AppConfig.ShareConfig.providerAuthority);
                }
            }
        }else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent openDownloads = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // A receiver's Context is not an Activity, so starting an Activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            openDownloads.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openDownloads);
        }
    }

}
