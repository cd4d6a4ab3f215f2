/*
 * Reads the entire response body as a string and has Gson parse it into the type declared by the
 * service method.
 */
package com.jalvolor.taipulibrary.network;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Converter;

/**
 * 使用gson进行转换data内容
 *
 * @param <T>
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String json = value.string();

        // An empty body yields null, and malformed JSON throws Gson's unchecked
        // JsonSyntaxException.
        T result = gson.fromJson(json, this.type);

        return result;
    }

}
