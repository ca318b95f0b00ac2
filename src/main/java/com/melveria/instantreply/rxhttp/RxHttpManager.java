/*
 * Configures the global RxHttp setup from the Application. init must run before any request relies
 * on the shared client, its cookies or its cache. The class also exposes ready-made Gson and
 * FastJson converters and a plain OkHttpClient.
 */
package com.melveria.instantreply.rxhttp;

import android.app.Application;

import com.melveria.instantreply.rxhttp.converter.RxGsonConverter;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cache.CacheMode;
import rxhttp.wrapper.callback.IConverter;
import rxhttp.wrapper.converter.FastJsonConverter;
import rxhttp.wrapper.cookie.CookieStore;

public class RxHttpManager {

    public static IConverter gsonConverter = RxGsonConverter.create();
    //FastJson的转换器
    public static IConverter fastJsonConverter = FastJsonConverter.create();
    public static OkHttpClient simpleClient = new OkHttpClient.Builder()
            .build();

    public static void init(Application context) {
        File cookieDir = new File(context.getExternalCacheDir(), "RxHttpCookie");
        // Cookies persist in a directory under the external cache dir, and connect, read and write
        // each time out after 10 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        File cacheDir = new File(context.getExternalCacheDir(), "RxHttpCache");
        // Responses are cached up to 100000 bytes and read from the cache only when the network
        // request fails. The time parameter is left out of cache keys, so requests that differ
        // only by timestamp still match.
        RxHttpPlugins.init(client)
                .setDebug(true, false, 2)
                .setCache(cacheDir, 100000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .setExcludeCacheKeys("time")//设置一些key，不参与cacheKey的组拼,如每次请求参数都携带时间戳等随机数
                .setOnParamAssembly(p -> {
                });
    }
}
