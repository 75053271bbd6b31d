/*
 * Rewrites each outgoing OkHttp request and decrypts each response. unpackRequest reads a
 * non-multipart body as text and has CryptoUtils encrypt it into key, nonce and data, then
 * replaces the body with a JSON POST of data. buildSignedRequest adds token, timestamp, key,
 * nonce, an MD5 sign over those values and fixed client fields from NetParams as headers.
 * intercept chains the two, sends the request and swaps the response body for CryptoUtils.decrypt
 * of its text, using the response's key header.
 */
package com.hy.platform.net.retrofit.interceptor;

import app.common.CryptoUtils;
import app.common.DateFormatUtils;
import app.common.Logger;
import app.common.StringUtils;

import cn.hutool.crypto.SecureUtil;

import com.hy.platform.model.NetParams;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class SignInterceptor implements Interceptor {

    /**
     * Client fields are copied from NetParams once, at construction, so later changes to them are
     * not seen; the token, by contrast, is read on every request.
     */
    Map<String, String> commonParams;

    private final static MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");

    public SignInterceptor() {
        commonParams = new HashMap<String, String>();
        commonParams.put("appId", NetParams.appId);
        commonParams.put("productId", NetParams.productId);
        commonParams.put("ver", NetParams.verName);
        commonParams.put("vcode", NetParams.verCode);
        commonParams.put("apiVersion", NetParams.apiVersion);
        commonParams.put("osVersion", NetParams.osVersion);
        commonParams.put("did", NetParams.deviceId);
        commonParams.put("dtype", NetParams.deviceType);
        commonParams.put("channel", NetParams.channelId);
        commonParams.put("language", NetParams.language);
        commonParams.put("country", NetParams.country);
    }

    public static String sign(String key, String nonce, String content, String dateTime) {
        // The MD5 input is key, content, nonce and dateTime joined in that order, which differs
        // from the parameter order. commons-lang3 join turns null elements into empty strings.
        return SecureUtil.md5(
                org.apache.commons.lang3.StringUtils.join(new String[]{key, content, nonce, dateTime}));
    }

    Request buildSignedRequest(SignParams signParams) {
        Request request = signParams.request;
        Request.Builder builder = request.newBuilder();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        if (!StringUtils.isEmpty(NetParams.token)) {
            headersBuilder.add("token", NetParams.token);
        }
        // 拼接header参数
        String dateTime = DateFormatUtils.format("yyyyMMddHHmmss");
        // The same 14-digit year-to-second string goes into both this header and the signature, so
        // the two always match.
        headersBuilder.add("timestamp", dateTime);
        // A request without a body, or with a multipart one, has no key or nonce: they go empty.
        headersBuilder.add("key", signParams.key == null ? "" : signParams.key);
        headersBuilder.add("nonce", signParams.nonce == null ? "" : signParams.nonce);
        headersBuilder.add("sign", sign(signParams.key, signParams.nonce, signParams.data, dateTime));

        // 拼接请求参数
        Iterator<Map.Entry<String, String>> iterator;
        if (commonParams.size() > 0) {
            Map.Entry<String, String> entry;
            String value;
            iterator = commonParams.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = iterator.next();
                // A null NetParams value becomes an empty header, because OkHttp's
                // Headers.Builder.add rejects null values.
                value = entry.getValue() == null ? "" : entry.getValue();
                headersBuilder.add(entry.getKey(), value);
            }

            Headers headers = headersBuilder.build();
            builder.headers(headers);
        }

        return builder.build();
    }

    // params encrypt, build post request
    SignParams unpackRequest(Request request) throws Exception {
        SignParams params = new SignParams();
        params.request = request;
        RequestBody body = request.body();
        if (body != null) {
            if (body instanceof MultipartBody) {
                // Multipart bodies pass through unencrypted, with key, nonce and data left null.
                return params;
            } else {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    // A charset named in the content type overrides the UTF-8 default.
                    charset = contentType.charset(charset);
                }
                String json = buffer.readString(charset);
                Logger.verbose("JSON-Params：" + json);
                Map<String, String> postBody = CryptoUtils.encryptParams(json);//加密传递的参数
                String key = postBody.get("key");
                String nonce = postBody.get("nonce");
                params.key = key;
                params.nonce = nonce;
                String content = postBody.get("data");
                RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, content);
                // The request becomes a POST whatever its original method was, carrying the
                // encrypted data as a JSON body.
                request = request.newBuilder().post(requestBody).build();
                params.request = request;
                params.data = content;
            }
        }
        return params;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            SignParams params = unpackRequest(request);
            request = buildSignedRequest(params);
        } catch (Exception e) {
            // If unpacking or signing throws, the stack trace is printed and the original,
            // unmodified request is sent.
            e.printStackTrace();
        }
        Response originalResponse = chain.proceed(request);
        // When the response has no key header, null is passed to decrypt as it is.
        String key = originalResponse.headers().get("key");
        Logger.verbose("Response Key present = " + (key != null));
        // string() consumes the body, so the rebuilt response carries the decrypted text with the
        // original content type.
        String source = originalResponse.body().string();
        String content = CryptoUtils.decrypt(source, key);
        Logger.verbose("Response body = " + content);
        return originalResponse.newBuilder()
                .body(ResponseBody.create(originalResponse.body().contentType(), content))
                .build();
    }
}
