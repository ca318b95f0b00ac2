/** Stand-in for rxhttp's HttpStatusCodeException (not served here): a non-2xx reply; getLocalizedMessage() is the status code, getMessage() code, reason and url. */
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class HttpStatusCodeException extends IOException {
    private final String code;

    public HttpStatusCodeException(Response response) {
        super(response.code() + " " + response.message() + " " + response.request().url());
        code = String.valueOf(response.code());
    }

    @Override
    public String getLocalizedMessage() { return code; }
}
