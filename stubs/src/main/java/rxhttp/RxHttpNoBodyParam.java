/** Stand-in for rxhttp's generated RxHttpNoBodyParam (not served here): a GET/HEAD request without body. */
package rxhttp;

public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {
    RxHttpNoBodyParam(String method, String url, Object... args) { super(method, url, args); }
}
