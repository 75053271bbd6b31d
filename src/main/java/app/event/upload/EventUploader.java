/*
 * Sends one batch of events to StatConfig.uploadUrl as a form POST and reports the outcome through
 * UploadCallback. upload fails at once when no URL is set. Otherwise post builds device and app
 * fields from CommonInfo plus the event payload and enqueues the call on OkHttp, so the result
 * arrives later on an OkHttp thread. Only a 2xx status with a JSON body whose code is 200 calls
 * onUploadSuccess with the ids. Network errors, other statuses, empty or unparseable bodies and
 * other codes call onUploadFailure.
 */
package app.event.upload;

import android.text.TextUtils;

import app.config.StatConfig;
import app.util.DateUtils;

import com.easy.statis.model.CommonInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传事件
 *
 */
public class EventUploader {

    /**
     * Reads and writes each time out after 30 seconds; the connect timeout keeps the OkHttp
     * default.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private UploadCallback callback;

    public EventUploader(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Turns null as well as "" into "", so the form never receives a null value.
     */
    private String emptyIfNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * pks is not sent; it is captured only to be handed back on success, so the caller can delete
     * those rows.
     */
    private void post(CommonInfo commonInfo, final String pks, String postParams) {
        // The timestamp field is a 14-digit year, month, day, hour, minute, second value taken at
        // send time, and uid comes from StatConfig.userId rather than CommonInfo.
        FormBody formBody = new FormBody.Builder()
                .add("appId", emptyIfNull(commonInfo.appId))
                .add("source", emptyIfNull(commonInfo.source))
                .add("appver", emptyIfNull(commonInfo.appVersion))
                .add("brand", emptyIfNull(commonInfo.brand))
                .add("modx", emptyIfNull(commonInfo.model))
                .add("did", emptyIfNull(commonInfo.deviceId))
                .add("sver", emptyIfNull(commonInfo.osVersion))
                .add("productId", emptyIfNull(commonInfo.productId))
                .add("language", emptyIfNull(commonInfo.language))
                .add("country", emptyIfNull(commonInfo.country))
                .add("cid", emptyIfNull(commonInfo.channel))
                .add("uid", emptyIfNull(StatConfig.userId))
                .add("vcode", emptyIfNull(commonInfo.versionCode))
                .add("apiVersion", emptyIfNull(commonInfo.apiVersion))
                .add("timestamp", emptyIfNull(DateUtils.formatNow("yyyyMMddHHmmss")))
                .add("pointDetails", postParams).build();

        Request request = new Request.Builder()
                .url(StatConfig.uploadUrl)
                .post(formBody)
                .build();

        // enqueue returns at once, so post and upload return before any callback runs.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callback) {
                    callback.onUploadFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response before reporting failure; on the other
                // path, string() reads and closes the body.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onUploadFailure();
                    return;
                }
                String responseBody = response.body().string();
                // An empty body is a failed upload.
                if (TextUtils.isEmpty(responseBody)) {
                    callback.onUploadFailure();
                    return;
                }
                try {
                    // A body of {"code":200} leads to onUploadSuccess, while {"code":500} or {}
                    // leads to onUploadFailure.
                    JSONObject object = new JSONObject(responseBody);
                    // Only a JSON body with code 200 counts as success and passes pks on for
                    // deletion; any other code is a failed upload.
                    if (object.has("code") && 200 == object.getInt("code")) {
                        callback.onUploadSuccess(pks);
                    } else {
                        callback.onUploadFailure();
                    }
                } catch (JSONException e) {
                    // An unparseable body is printed and counts as a failed upload.
                    e.printStackTrace();
                    callback.onUploadFailure();
                }
            }
        });
    }

    /**
     * 上传事件
     *
     * @param commonInfo 公共参数
     * @param postParams 事件详情
     * @param pks 主键ID，用逗号隔开
     */
    public void upload(CommonInfo commonInfo, String postParams, final String pks) {
        // With no URL configured nothing is sent, and failure is reported straight away on the
        // caller's thread.
        if (TextUtils.isEmpty(StatConfig.uploadUrl)) {
            if (null != callback) {
                callback.onUploadFailure();
            }
            return;
        }
        post(commonInfo, pks, postParams);
    }
}
