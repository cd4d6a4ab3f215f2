/*
 * Retrofit converter factory built around one Gson instance. It hands response parsing to
 * GsonResponseBodyConverter and request serialisation to GsonRequestBodyConverter, which wraps
 * each body in a JSON object under a param key. create uses a default Gson, and createWithGson
 * lets callers supply a configured one.
 */
package com.jalvolor.taipulibrary.network;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 最终使用的将data转换为实体类的转换工厂
 *
 */
public class GsonConverterFactory extends Converter.Factory {
    public static GsonConverterFactory create() {
        return createWithGson(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory createWithGson(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Rejects null at construction rather than at the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    // 在converterFactory中使用自定义的Converter进行转换 gsonResponseBodyConverter
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Returns a converter for every type, so no converter factory registered after this one is
        // ever asked about response bodies.
        return new GsonResponseBodyConverter<>(gson, type);
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
