/*
 * Parses an HTTP response into the envelope Response<T>, with T taken from types, and unwraps its
 * payload. A non-success envelope becomes a ParseException that carries the code as text, the
 * message and the response.
 */
package com.melveria.instantreply.rxhttp.parser;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.TypeParser;
import rxhttp.wrapper.utils.Converter;

public class ResponseParser<T> extends TypeParser<T> {

    protected ResponseParser() {
        super();
    }

    public ResponseParser(Type type) {
        super(type);
    }


    @Override
    public T onParse(Response response) throws IOException {
        final com.melveria.instantreply.rxhttp.entity.Response<T> data
            = Converter.convert(response, ParameterizedTypeImpl.get(com.melveria.instantreply.rxhttp.entity.Response.class, types));

        T t = data.data;

        // Both conditions must hold, so code 200 with success false still throws.
        if (data.code != 200 || !data.success) {
            Log.i("520it","=====111====="+data.code);
            throw new ParseException(String.valueOf(data.code), data.msg, response);
        }

        Log.i("520it","code=="+data.code);
        if (t == null && types[0] == String.class) {
            return (T) data.msg; //data 为空且期望 String 时返回 msg
        }


        return t;
    }


}
