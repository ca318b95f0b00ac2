/** Stand-in for rxhttp's generated RxHttpBodyParam (not served here): a request with a (here always empty) raw body. */
package rxhttp;

import okhttp3.RequestBody;
import rxhttp.wrapper.callback.IConverter;

public class RxHttpBodyParam extends RxHttp<RxHttpBodyParam> {
    RxHttpBodyParam(String method, String url, Object... args) { super(method, url, args); }

    @Override
    RequestBody body(IConverter c) { return RequestBody.create(new byte[0], null); }
}
