/** Stand-in for rxhttp's ParameterizedTypeImpl (not served here): builds a generic type such as Response<T> at run time. */
package rxhttp.wrapper.entity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {
    private final Type raw;
    private final Type[] args;

    private ParameterizedTypeImpl(Type raw, Type[] args) {
        this.raw = raw;
        this.args = args;
    }

    public static ParameterizedTypeImpl get(Type raw, Type... args) { return new ParameterizedTypeImpl(raw, args.clone()); }

    @Override
    public Type[] getActualTypeArguments() { return args.clone(); }

    @Override
    public Type getRawType() { return raw; }

    @Override
    public Type getOwnerType() { return raw instanceof Class ? ((Class<?>) raw).getEnclosingClass() : null; }
}
