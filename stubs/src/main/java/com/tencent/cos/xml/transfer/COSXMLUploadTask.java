/** Stand-in for the Tencent COS SDK (not served here): one upload, a real HTTP PUT (OkHttp, background
 *  thread) to http://<system property cos.host>/<bucket>/<key> when that property is set, else to
 *  https://<bucket>.cos.<region>.myqcloud.com/<key>; the result reaches the listener once, also when the
 *  listener is set after the upload has finished, and never after cancel(). */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.ByteString;

public class COSXMLUploadTask {
    private final PutObjectRequest request;
    private Call call;
    private CosXmlResultListener listener;
    private Consumer<CosXmlResultListener> outcome;
    private boolean cancelled;

    COSXMLUploadTask(OkHttpClient client, CosXmlServiceConfig config, PutObjectRequest request) {
        this.request = request;
        String host = System.getProperty("cos.host");
        String url = host != null && !host.isEmpty()
                ? "http://" + host + "/" + request.bucket + "/" + request.cosPath
                : (config.https ? "https://" : "http://") + request.bucket + ".cos." + config.region + ".myqcloud.com/" + request.cosPath;
        File file = new File(request.srcPath);
        SessionQCloudCredentials c = request.credentials;
        if (!file.isFile()) {
            new Thread(() -> fail(10000, "文件不存在: " + request.srcPath)).start();
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null || c == null || c.secretKey == null || c.expired < System.currentTimeMillis() / 1000) {
            new Thread(() -> fail(10000, httpUrl == null ? "地址无效: " + url : "临时密钥缺失或已过期")).start();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // The whole file always goes in one PUT. The COS SDK's transfer manager switches to a
        // multipart upload above its size threshold.
        call = client.newCall(new Request.Builder().url(httpUrl)
                .put(RequestBody.create(file, MediaType.parse(type != null ? type : "application/octet-stream")))
                .header("x-cos-security-token", c.token == null ? "" : c.token)
                .header("Authorization", sign(c, httpUrl.encodedPath()))
                .build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(10001, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    CosXmlResult result = new CosXmlResult();
                    result.accessUrl = url;
                    finish(l -> l.onSuccess(request, result));
                } else {
                    // Here a refused upload's exception carries only text. The COS SDK's
                    // CosXmlServiceException also exposes the status code, error code and request
                    // id parsed from the reply.
                    fail(response.code(), "HTTP " + response.code() + " " + response.message());
                }
            }
        });
    }

    /** COS request signature (sha1 HMAC over method, path and key time) carrying the secretId. */
    private static String sign(SessionQCloudCredentials c, String path) {
        String keyTime = c.start + ";" + c.expired;
        String signKey = ByteString.encodeUtf8(keyTime).hmacSha1(ByteString.encodeUtf8(c.secretKey)).hex();
        String toSign = "sha1\n" + keyTime + "\n" + ByteString.encodeUtf8("put\n" + path + "\n\n\n").sha1().hex() + "\n";
        return "q-sign-algorithm=sha1&q-ak=" + c.secretId + "&q-sign-time=" + keyTime + "&q-key-time=" + keyTime
                + "&q-header-list=&q-url-param-list=&q-signature="
                + ByteString.encodeUtf8(toSign).hmacSha1(ByteString.encodeUtf8(signKey)).hex();
    }

    /** Codes 10000+ are the client's own failures (file, network, key) and come as clientException alone;
     *  an error reply from the server comes as serviceException alone; the other argument is null. */
    private void fail(int code, String message) {
        boolean client = code >= 10000;
        finish(l -> l.onFail(request, client ? new CosXmlClientException(code, message) : null, client ? null : new CosXmlServiceException(message)));
    }

    private void finish(Consumer<CosXmlResultListener> r) {
        CosXmlResultListener l;
        synchronized (this) {
            if (cancelled) return;
            outcome = r;
            l = listener;
        }
        if (l != null) r.accept(l);
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        Consumer<CosXmlResultListener> r;
        synchronized (this) {
            this.listener = listener;
            r = cancelled ? null : outcome;
        }
        if (r != null && listener != null) r.accept(listener);
    }

    public void cancel() {
        synchronized (this) {
            cancelled = true;
        }
        if (call != null) call.cancel();
    }
}
