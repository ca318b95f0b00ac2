/** Stand-in for rxhttp's generated RxHttpFormParam (not served here): a request with a (here always empty) form body. */
package rxhttp;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.callback.IConverter;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {
    RxHttpFormParam(String method, String url, Object... args) { super(method, url, args); }

    @Override
    RequestBody body(IConverter c) { return new FormBody.Builder().build(); }
}
