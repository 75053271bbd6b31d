/*
 * Starts an upload of stored events and handles its outcome. Without a network, report records a
 * failure at once; otherwise it hands the payload and ids to EventUploader, which calls back here.
 * Success deletes the uploaded rows and then calls UploadScheduler.onUploadFinished, while failure
 * calls it directly.
 */
package app.event.upload;

import android.content.Context;

import app.common.DeviceUtils;

import app.event.storage.EventStore;
import app.schedule.UploadScheduler;

import com.easy.statis.model.CommonInfo;

/**
 * 事件收集类
 *
 */
public class EventReporter implements UploadCallback {

    private static EventReporter instance;

    /**
     * The first context passed to getInstance is kept for later network checks and store access.
     */
    private Context context;

    private EventUploader uploader;

    private EventReporter(Context context) {
        this.context = context;
        createUploader();
    }

    /**
     * 获取单例对象EventReporter实例
     */
    public synchronized static EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter(context);
        }
        return instance;
    }

    /**
     * 创建EventUploader对象
     */
    private void createUploader() {
        uploader = new EventUploader(this);
    }

    @Override
    public void onUploadSuccess(String pks) {
        // 删除已上传的事件信息
        EventStore.getInstance(context).deleteEvents(pks);
        UploadScheduler.onUploadFinished();
    }

    @Override
    public void onUploadFailure() {
        UploadScheduler.onUploadFinished();
    }

    /**
     * 上报事件信息
     * @param commonInfo
     * @param postParams, String[0]--POST请求的事件参数，String[1]--主键ID，用逗号隔开
     */
    public void report(CommonInfo commonInfo, String... postParams) {
    	//无网络时不上报事件
        if(!DeviceUtils.isNetworkConnected(context)){
        	onUploadFailure();
        	return;
        }
        // postParams needs at least two values: the payload first, then the comma-separated ids,
        // which upload takes in that order.
        uploader.upload(commonInfo, postParams[0], postParams[1]);
    }
}
