/*
 * Keeps objects in process memory as JSON strings in an LruCache bounded by total UTF-8 byte size,
 * and evicts the least recently used entries once that bound is passed. Saves serialize
 * immediately, and loads parse the stored string, so each load returns a fresh object rather than
 * the saved instance. Unlike the disk variant, loads set no scheduler and run on whatever thread
 * subscribes. A miss yields a bare ApiResponse or a newly constructed object.
 */
package com.jalvolor.taipulibrary.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.util.DataLog;

import java.io.UnsupportedEncodingException;

public class MemoryCache implements Cache {

    /**
     * Values are JSON text, not objects; their sizes are measured in bytes by sizeOf below.
     */
    private LruCache<String, String> memoryCache;

    public MemoryCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // One eighth of the heap limit, in bytes because sizeOf counts bytes: a 268,435,456 byte
        // limit gives 33,554,432.
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, String>(cacheSize) {
            @Override
            protected int sizeOf(String key, String value) {
                // Only the value is counted; key length does not add to the budget.
                return byteLength(key, value);
            }

            protected int byteLength(String key, String value) {
                try {
                    return value.getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Falls back to the platform default charset if UTF-8 is reported unsupported.
                return value.getBytes().length;
            }
        };
    }

    @Override
    public <T> Observable<ApiResponse<T>> loadResponse(final String key, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<ApiResponse<T>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ApiResponse<T>> e) throws Exception {
                DataLog.log("load from memory: " + key);
                // get also marks the entry as most recently used.
                String json = memoryCache.get(key);
                if (!e.isDisposed()) {
                    if (TextUtils.isEmpty(json)) {
                        // A miss gives an empty ApiResponse with no code set, unlike DiskCache,
                        // which defaults to code "200".
                        e.onNext(new ApiResponse<T>());
                    } else {
                        ApiResponse<T> response = new ApiResponse<T>();
                        // Same two-step decode as on disk: the raw-class parse leaves datas
                        // generic, and the round trip below converts it to clazz.
                        response = new Gson().fromJson(json, response.getClass());
                        if (response.datas != null) {
                            response.datas = new Gson().fromJson(new Gson().toJson(response.datas), clazz);
                        }
                        e.onNext(response);
                    }
                    e.onComplete();
                }
            }
        });
    }

    @Override
    public <T> Observable<T> load(final String key, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
                DataLog.log("load from memory: " + key);
                String json = memoryCache.get(key);
                if (!e.isDisposed()) {
                    if (TextUtils.isEmpty(json)) {
                        // This needs an accessible no-argument constructor; otherwise the
                        // exception reaches the subscriber as onError.
                        T entity = clazz.newInstance();
                        e.onNext(entity);
                    } else {
                        T entity = new Gson().fromJson(json, clazz);
                        e.onNext(entity);
                    }
                    e.onComplete();
                }
            }
        });

    }

    @Override
    public <T> void save(String key, T response) {
        // Null is ignored, so any existing entry under key stays.
        if (response == null) {
            return;
        }
        DataLog.log("save to memory: " + key);
        // put replaces any earlier value for key and may evict older entries to stay within
        // cacheSize.
        memoryCache.put(key, new Gson().toJson(response));
    }
}
