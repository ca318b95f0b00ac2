/** Stand-in for rxhttp's RxHttpPlugins (not served here): the shared OkHttpClient, default Gson converter, debug log switch, param hook and a small file cache read when the network fails. */
package rxhttp;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import rxhttp.wrapper.cache.CacheMode;
import rxhttp.wrapper.callback.IConverter;
import rxhttp.wrapper.utils.GsonUtil;

@SuppressWarnings("unchecked")
public final class RxHttpPlugins {
    private static final RxHttpPlugins INSTANCE = new RxHttpPlugins();
    private static final Gson GSON = GsonUtil.buildGson();
    private static OkHttpClient client;
    static boolean debug;
    static Consumer<RxHttp<?>> onParamAssembly;
    static Set<String> excludeKeys = Collections.emptySet();
    private static File cacheDir;
    private static long cacheMaxSize;
    private static CacheMode cacheMode;

    // 默认转换器：Gson
    private static final IConverter CONVERTER = new IConverter() {
        @Override
        public <T> T convert(ResponseBody body, Type type, boolean needDecodeResult) throws IOException {
            try (body) {
                String s = body.string();
                if (needDecodeResult) s = onResultDecoder(s);
                return type == String.class ? (T) s : GSON.fromJson(s, type);
            }
        }

        @Override
        public <T> RequestBody convert(T value) {
            return RequestBody.create(GSON.toJson(value), MediaType.get("application/json; charset=UTF-8"));
        }
    };

    public static RxHttpPlugins init(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return INSTANCE;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public static IConverter getConverter() { return CONVERTER; }

    /**
     * Returns the text unchanged: rxhttp runs the decoder registered with setResultDecoder here,
     * and this stub has no such setter.
     */
    public static String onResultDecoder(String result) { return result; }

    // 只记录开关，日志为一行请求 + 一行响应
    public RxHttpPlugins setDebug(boolean debug, boolean segmentPrint, int indentSpaces) {
        RxHttpPlugins.debug = debug;
        return this;
    }

    public RxHttpPlugins setCache(File dir, long maxSize, CacheMode mode) {
        cacheDir = dir;
        cacheMaxSize = maxSize;
        cacheMode = mode;
        return this;
    }

    public RxHttpPlugins setExcludeCacheKeys(String... keys) {
        excludeKeys = new HashSet<>(Arrays.asList(keys));
        return this;
    }

    public RxHttpPlugins setOnParamAssembly(Consumer<RxHttp<?>> onParamAssembly) {
        RxHttpPlugins.onParamAssembly = onParamAssembly;
        return this;
    }

    private static File cacheFile(String key) {
        return cacheDir == null || cacheMode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE ? null
                : new File(cacheDir, ByteString.encodeUtf8(key).md5().hex());
    }

    static synchronized byte[] readCache(String key) {
        File f = cacheFile(key);
        if (f == null || !f.isFile()) return null;
        try (BufferedSource in = Okio.buffer(Okio.source(f))) {
            return in.readByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    // 写入后按修改时间从旧到新删除，直到总大小不超过上限
    static synchronized void writeCache(String key, byte[] data) {
        File f = cacheFile(key);
        if (f == null || !(cacheDir.isDirectory() || cacheDir.mkdirs())) return;
        try (BufferedSink out = Okio.buffer(Okio.sink(f))) {
            out.write(data);
        } catch (IOException e) {
            return;
        }
        File[] files = cacheDir.listFiles();
        long total = 0;
        for (File x : files) total += x.length();
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; total > cacheMaxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
