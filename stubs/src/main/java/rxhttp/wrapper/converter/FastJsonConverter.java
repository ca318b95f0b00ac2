/** Stand-in for rxhttp's FastJsonConverter (not served here): an IConverter backed by fastjson. */
package rxhttp.wrapper.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.callback.IConverter;

@SuppressWarnings("unchecked")
public class FastJsonConverter implements IConverter {
    public static FastJsonConverter create() { return new FastJsonConverter(); }

    @Override
    public <T> T convert(ResponseBody body, Type type, boolean needDecodeResult) throws IOException {
        try (body) {
            String s = body.string();
            if (needDecodeResult) s = RxHttpPlugins.onResultDecoder(s);
            return type == String.class ? (T) s : JSON.parseObject(s, type);
        }
    }

    @Override
    public <T> RequestBody convert(T value) {
        return RequestBody.create(JSON.toJSONBytes(value), MediaType.get("application/json; charset=UTF-8"));
    }
}
