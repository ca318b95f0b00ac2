/** Stand-in for rxhttp's Converter util (not served here): converts a response body with the IConverter tagged on its request. */
package rxhttp.wrapper.utils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.callback.IConverter;

public class Converter {
    public static <T> T convert(Response response, Type type) throws IOException {
        IConverter c = response.request().tag(IConverter.class);
        return (c != null ? c : RxHttpPlugins.getConverter()).convert(response.body(), type, true);
    }
}
