/** Stand-in for rxhttp's generated RxHttpJsonParam (not served here): a JSON object body, written by the request's converter. */
package rxhttp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;
import rxhttp.wrapper.callback.IConverter;

public class RxHttpJsonParam extends RxHttp<RxHttpJsonParam> {
    private final JsonObject json = new JsonObject();

    RxHttpJsonParam(String method, String url, Object... args) { super(method, url, args); }

    // 合并一个 JSON 对象字符串的全部字段（顺序不变，写出时与 new Gson().toJson 一致）
    public RxHttpJsonParam addAll(String jsonObject) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(jsonObject).getAsJsonObject().entrySet())
            json.add(e.getKey(), e.getValue());
        return this;
    }

    @Override
    RequestBody body(IConverter c) throws IOException { return c.convert(json); }

    @Override
    String cacheBody(Set<String> exclude) {
        JsonObject o = json.deepCopy();
        for (String k : exclude) o.remove(k);
        return o.toString();
    }
}
