/** Stand-in for rxhttp's generated RxHttpJsonArrayParam (not served here): a JSON array body (here always empty), written by the request's converter. */
package rxhttp;

import com.google.gson.JsonArray;

import java.io.IOException;

import okhttp3.RequestBody;
import rxhttp.wrapper.callback.IConverter;

public class RxHttpJsonArrayParam extends RxHttp<RxHttpJsonArrayParam> {
    RxHttpJsonArrayParam(String method, String url, Object... args) { super(method, url, args); }

    @Override
    RequestBody body(IConverter c) throws IOException { return c.convert(new JsonArray()); }
}
