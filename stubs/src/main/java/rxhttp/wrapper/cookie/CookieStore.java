/** Stand-in for rxhttp's CookieStore (not served here): an OkHttp CookieJar kept in memory and saved to one file per cookie domain in dir. */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class CookieStore implements CookieJar {
    private final File dir;
    private Map<String, List<Cookie>> byDomain;

    public CookieStore(File dir) { this.dir = dir; }

    // 首次使用时从文件读入，每行一个 Set-Cookie 格式的 cookie
    private Map<String, List<Cookie>> all() {
        if (byDomain != null) return byDomain;
        byDomain = new HashMap<>();
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) {
            HttpUrl u = HttpUrl.parse("http://" + f.getName() + "/");
            List<Cookie> list = new ArrayList<>();
            try (BufferedSource in = Okio.buffer(Okio.source(f))) {
                for (String line; u != null && (line = in.readUtf8Line()) != null; ) {
                    Cookie c = Cookie.parse(u, line);
                    if (c != null) list.add(c);
                }
            } catch (IOException ignored) {
            }
            byDomain.put(f.getName(), list);
        }
        return byDomain;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie c : cookies) {
            List<Cookie> list = all().get(c.domain());
            if (list == null) all().put(c.domain(), list = new ArrayList<>());
            for (int i = list.size() - 1; i >= 0; i--) {
                Cookie o = list.get(i);
                if (o.name().equals(c.name()) && o.path().equals(c.path())) list.remove(i);
            }
            if (c.expiresAt() > System.currentTimeMillis()) list.add(c);
            if (dir.isDirectory() || dir.mkdirs()) {
                try (BufferedSink out = Okio.buffer(Okio.sink(new File(dir, c.domain())))) {
                    for (Cookie k : list) out.writeUtf8(k.toString()).writeUtf8("\n");
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (List<Cookie> list : all().values())
            for (Cookie c : list) if (c.expiresAt() > now && c.matches(url)) out.add(c);
        return out;
    }
}
