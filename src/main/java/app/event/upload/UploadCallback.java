package app.event.upload;

/**
 * 上传回调
 */
public interface UploadCallback {

    /**
     * 上传成功
     */
    void onUploadSuccess(String pks);

    /**
     * 上传失败
     */
    void onUploadFailure();

}
