/** Stand-in for rxhttp's ParseException (not served here): a reply the parser rejected; getLocalizedMessage() is the code, getMessage() the message. */
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class ParseException extends IOException {
    private final String code;

    public ParseException(String code, String message, Response response) {
        super(message);
        this.code = code;
    }

    @Override
    public String getLocalizedMessage() { return code; }
}
