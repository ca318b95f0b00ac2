/*
 * Converts between JSON and Java objects with Gson for RxHttp. Response text is read in full and,
 * for response bodies, passed through RxHttpPlugins.onResultDecoder. It is then returned as is for
 * String targets or parsed with gson.fromJson. Requests are written as application/json bodies,
 * using an adapter chosen from the value's runtime class.
 */
package com.melveria.instantreply.rxhttp.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.callback.IConverter;
import rxhttp.wrapper.utils.GsonUtil;

public class RxGsonConverter implements IConverter {

    private static final MediaType MEDIA_TYPE = MediaType.get("application/json");

    private final Gson gson;

    public static RxGsonConverter create() {
        return RxGsonConverter.create(GsonUtil.buildGson());
    }

    public static RxGsonConverter create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }

        return new RxGsonConverter(gson);
    }

    private RxGsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> T convert(ResponseBody body, Type type, boolean isResponseBody) throws IOException {
        try {
            // body.string() reads the whole body at once, and the finally block closes it even
            // when decoding or parsing throws.
            String json = body.string();
            //对关键字进行解密
            if (isResponseBody) json = RxHttpPlugins.onResultDecoder(json);
            // String targets skip Gson, so the decoded text is returned without any JSON check.
            if (type == String.class) {
                return (T) json;
            } else {
                return gson.fromJson(json, type);
            }
        } finally {
            body.close();
        }
    }

    @Override
    public <T> RequestBody convert(T value) throws IOException {
        // The adapter comes from value.getClass(), so a null value throws NullPointerException
        // here.
        TypeToken<T> typeToken = (TypeToken<T>) TypeToken.get(value.getClass());
        TypeAdapter<T> adapter = gson.getAdapter(typeToken);
        Buffer buffer = new Buffer();

        Writer writer = new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the UTF-8 writer into the buffer. Without it, characters
        // still held in the writer would be missing from the byte string.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

}
