/** Stand-in for the RxHttp class that rxhttp's annotation processor generates (not served here): builds an OkHttp request (relative urls against Url.baseUrl), runs it on Schedulers.io() and converts the body; failed network calls may fall back to the cache. */
package rxhttp;

import android.util.Log;

import com.melveria.instantreply.rxhttp.RxHttpManager;
import com.melveria.instantreply.rxhttp.Url;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.callback.IConverter;
import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.utils.Converter;

@SuppressWarnings("unchecked")
public class RxHttp<R extends RxHttp<R>> {
    private final String method, url;
    private final Headers.Builder headers = new Headers.Builder();
    private IConverter converter;

    RxHttp(String method, String url, Object... args) {
        this.method = method;
        this.url = args == null || args.length == 0 ? url : String.format(url, args);
    }

    public static RxHttpNoBodyParam get(String url, Object... a) { return new RxHttpNoBodyParam("GET", url, a); }
    public static RxHttpNoBodyParam head(String url, Object... a) { return new RxHttpNoBodyParam("HEAD", url, a); }
    public static RxHttpBodyParam postBody(String url, Object... a) { return new RxHttpBodyParam("POST", url, a); }
    public static RxHttpBodyParam putBody(String url, Object... a) { return new RxHttpBodyParam("PUT", url, a); }
    public static RxHttpBodyParam patchBody(String url, Object... a) { return new RxHttpBodyParam("PATCH", url, a); }
    public static RxHttpBodyParam deleteBody(String url, Object... a) { return new RxHttpBodyParam("DELETE", url, a); }
    public static RxHttpFormParam postForm(String url, Object... a) { return new RxHttpFormParam("POST", url, a); }
    public static RxHttpFormParam putForm(String url, Object... a) { return new RxHttpFormParam("PUT", url, a); }
    public static RxHttpFormParam patchForm(String url, Object... a) { return new RxHttpFormParam("PATCH", url, a); }
    public static RxHttpFormParam deleteForm(String url, Object... a) { return new RxHttpFormParam("DELETE", url, a); }
    public static RxHttpJsonParam postJson(String url, Object... a) { return new RxHttpJsonParam("POST", url, a); }
    public static RxHttpJsonParam putJson(String url, Object... a) { return new RxHttpJsonParam("PUT", url, a); }
    public static RxHttpJsonParam patchJson(String url, Object... a) { return new RxHttpJsonParam("PATCH", url, a); }
    public static RxHttpJsonParam deleteJson(String url, Object... a) { return new RxHttpJsonParam("DELETE", url, a); }
    public static RxHttpJsonArrayParam postJsonArray(String url, Object... a) { return new RxHttpJsonArrayParam("POST", url, a); }
    public static RxHttpJsonArrayParam putJsonArray(String url, Object... a) { return new RxHttpJsonArrayParam("PUT", url, a); }
    public static RxHttpJsonArrayParam patchJsonArray(String url, Object... a) { return new RxHttpJsonArrayParam("PATCH", url, a); }
    public static RxHttpJsonArrayParam deleteJsonArray(String url, Object... a) { return new RxHttpJsonArrayParam("DELETE", url, a); }

    public R addHeader(String key, String value) {
        headers.add(key, value);
        return (R) this;
    }

    // 生成代码里 @Converter 注解对应的方法
    public R setGsonConverter() {
        converter = RxHttpManager.gsonConverter;
        return (R) this;
    }

    /** Request body written with the request's converter; null = no body. */
    RequestBody body(IConverter c) throws IOException { return null; }

    /** Body text for the cache key, without the excluded keys. */
    String cacheBody(Set<String> exclude) { return ""; }

    public <T> Observable<T> toObservable(Class<T> type) {
        return Observable.fromCallable(() -> this.<T>execute(type)).subscribeOn(Schedulers.io());
    }

    private <T> T execute(Type type) throws Exception {
        if (RxHttpPlugins.onParamAssembly != null) RxHttpPlugins.onParamAssembly.accept(this);
        IConverter c = converter != null ? converter : RxHttpPlugins.getConverter();
        // 相对路径在请求时拼上 Url.baseUrl
        String full = url.startsWith("http") ? url
                : Url.baseUrl.replaceAll("/+$", "") + (url.startsWith("/") ? url : "/" + url);
        Request req = new Request.Builder().url(full).headers(headers.build())
                .method(method, body(c)).tag(IConverter.class, c).build();
        String key = method + " " + full + " " + cacheBody(RxHttpPlugins.excludeKeys);
        Response resp;
        byte[] data;
        boolean fromCache = false;
        try {
            resp = RxHttpPlugins.getOkHttpClient().newCall(req).execute();
            data = resp.body().bytes();
        } catch (IOException e) {
            data = RxHttpPlugins.readCache(key);
            if (data == null) throw e;
            fromCache = true;
            resp = new Response.Builder().request(req).protocol(Protocol.HTTP_1_1).code(200).message("cache").build();
        }
        if (RxHttpPlugins.debug) Log.d("RxHttp", method + " " + full + " " + cacheBody(Collections.emptySet())
                + "\n<- " + resp.code() + (fromCache ? " (cache) " : " ") + new String(data, StandardCharsets.UTF_8));
        if (!resp.isSuccessful()) throw new HttpStatusCodeException(resp);
        if (!fromCache) RxHttpPlugins.writeCache(key, data);
        return Converter.convert(resp.newBuilder().body(ResponseBody.create(data, null)).build(), type);
    }
}
