/** Stand-in for rxhttp's GsonUtil (not served here): the Gson used for bodies, writing exactly like new Gson() (HTML escaping on, nulls left out), since the server signs the JSON text. */
package rxhttp.wrapper.utils;

import com.google.gson.Gson;

public class GsonUtil {
    public static Gson buildGson() { return new Gson(); }
}
