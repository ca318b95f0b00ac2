/** Stand-in for rxhttp's TypeParser (not served here): a response parser that knows its target type T. */
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class TypeParser<T> {
    protected Type[] types;

    // T 取自匿名子类的泛型父类，如 new ResponseParser<User>() {}
    protected TypeParser() {
        types = new Type[]{((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]};
    }

    protected TypeParser(Type type) {
        types = new Type[]{type};
    }

    public abstract T onParse(Response response) throws IOException;
}
