/*
 * Drives an app update: it shows a forced or optional upgrade dialog, downloads the package, shows
 * a progress dialog, and reports to the caller's Handler. The download listener posts progress as
 * message 1 carrying a long[] of current and total length, and updateProgress reads exactly that
 * message shape to move the progress bar. Cancelling the optional dialog sends message 10002, and
 * a finished download sends 10003 with the file path.
 */
package com.prilatro.game.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.analytics.AnalyticsSdk;
import app.common.FileUtils;
import app.common.Logger;
import app.common.download.DownloadManager;

import com.prilatro.game.biz.init.resp.UpdateInfoResult;
import com.prilatro.game.config.ErrorCodes;
import com.prilatro.game.view.DownloadProgressDialog;
import com.prilatro.game.view.UpgradeDialog;

/**
 * <p>
 * 应用升级
 */
public class UpgradeHelper {

    Context context;
    /**
     * Created in onStart and reused while it is showing; it is null until the first download
     * starts, which updateProgress and onSuccess both check.
     */
    DownloadProgressDialog progressDialog;
    Handler handler;

    public UpgradeHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void startDownload(UpdateInfoResult infoResult) {
        String fileName = FileUtils.getFileName(infoResult.getDownloadLink());
        DownloadManager.download(infoResult.getDownloadLink(), fileName, downloadListener);
    }

    public void showUpgradeDialog(UpdateInfoResult updateInfoResult, boolean forceUpdate) {
        UpgradeDialog dialog = new UpgradeDialog(context);
        dialog.setUpgradeInfo(updateInfoResult.getVersionName(), updateInfoResult.getPackageSize(), updateInfoResult.getUpdateDesc());
        // The dialog cannot be cancelled, so the back key and outside touches do not close it;
        // pressing OK dismisses it and starts the download.
        dialog.setCancelable(false);
        dialog.hideViews();
        dialog.setOnOkClickListener((view) -> {
            dialog.dismiss();
            startDownload(updateInfoResult);
            AnalyticsSdk.onClick(ErrorCodes.upgradeClick, null);
        });

        dialog.show();
    }

    /**
     * 可选升级
     */
    public void showOptionalUpgradeDialog(UpdateInfoResult infoResult) {
        UpgradeDialog dialog = new UpgradeDialog(context);
        dialog.setUpgradeInfo(infoResult.getVersionName(), infoResult.getPackageSize(), infoResult.getUpdateDesc());
        dialog.setOnOkClickListener((view) -> {
            dialog.dismiss();
            startDownload(infoResult);
            AnalyticsSdk.onClick(ErrorCodes.upgradeClick, null);
        });

        dialog.setOnCancelClickListener((view) -> {
            dialog.dismiss();
            // Sends 10002 to tell the Handler's owner that the user declined the optional update.
            handler.sendEmptyMessage(10002);
            AnalyticsSdk.onClick(ErrorCodes.upgradeCancelClick, null);
        });

        dialog.show();
    }

    public void updateProgress(Message msg) {
        switch (msg.what) {
            case 1:
                // Only progress messages that carry a long[] are used; every other what value or
                // payload is ignored.
                if (msg.obj instanceof long[]) {
                    long[] progressArr = (long[]) msg.obj;
                    if (null != progressDialog && progressDialog.isShowing()) {
                        // The percentage is current*100/total in long arithmetic, so 512 of 2048
                        // gives 25; a total of 0 would throw ArithmeticException.
                        progressDialog.updateProgress((int) (progressArr[0] * 100 / progressArr[1]));
                    }
                }
                break;
        }
    }

    /**
     * One listener is shared by every startDownload call and uses the single progressDialog field,
     * so overlapping downloads share one dialog.
     */
    DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onStart() {
            // Returns early while a progress dialog is already showing, so a second start does not
            // stack dialogs.
            if (null != progressDialog && progressDialog.isShowing()) {
                return;
            }

            progressDialog = new DownloadProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.updateProgress(0);
            progressDialog.show();
        }

        @Override
        public void onProgress(long curLen, long totalLen) {
            Logger.debug("UpgradeHelper", "-->curLen =" + curLen + "，totalLen = " + totalLen);
            long[] progressArr = {curLen, totalLen};
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = progressArr;
            // Progress goes through the Handler instead of updating the dialog here, so the dialog
            // is changed only on the thread where the Handler runs.
            handler.sendMessage(msg);
        }

        @Override
        public void onSuccess(String filePath) {
            Logger.debug("UpgradeHelper", "-->filePath = " + filePath);
            // The dialog is dismissed before 10003 is posted, so it is already gone when the owner
            // handles the file path.
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Message msg = Message.obtain();
            msg.what = 10003;
            msg.obj = filePath;
            handler.sendMessage(msg);
        }

    };
}
