/*
 * Serialises a request argument as a JSON body of the form {"param": ...}, sent as
 * application/json in UTF-8. JSONObject and JSONArray values are nested as JSON. Any other value
 * whose toString contains a brace is parsed as a JSON object and nested the same way. Every
 * remaining value is stored as its toString text.
 */
package com.jalvolor.taipulibrary.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 需要使用的RequestBody
 *
 * @param <T>
 */
public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");

    static final Charset UTF8 = Charset.forName("UTF-8");

    final Gson gson;
    final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        String format;
        JSONObject jsonObject = new JSONObject();
        try {
            // value must not be null, since the toString calls below would throw
            // NullPointerException.
            if (value instanceof JSONObject) {
                jsonObject.put("param", value);
                format = jsonObject.toString();
            } else if (value instanceof JSONArray) {
                jsonObject.put("param", value);
                format = jsonObject.toString();
            } else if (!value.toString().contains("{")) {
                jsonObject.put("param", value.toString());
                format = jsonObject.toString();
            } else {
                // If toString contains "{" but is not a valid JSON object, the JSONException below
                // fails the conversion.
                jsonObject.put("param", new JSONObject(value.toString()));
                format = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Fails the call rather than sending an empty body.
            throw new IOException(e);
        }
        return RequestBody.create(MEDIA_TYPE_JSON,format);
    }
}
