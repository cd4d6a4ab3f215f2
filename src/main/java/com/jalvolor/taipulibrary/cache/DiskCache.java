/*
 * Persists objects as JSON text files under a cache folder, one file per key, and reads them back
 * through Observables. Both loads and saves do their file work on the RxJava io scheduler. Unless
 * disposed, a load emits one item and then completes, and it substitutes a default object when the
 * file is empty or absent. save subscribes by itself straight away, so nothing it returns lets a
 * caller wait for the write to finish.
 */
package com.jalvolor.taipulibrary.cache;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.FileUtils;

public class DiskCache implements Cache {

    /**
     * The key is appended directly, so each key is a file name inside this folder; the root is
     * read once per instance.
     */
    private String basePath = UserManager.getRootDir() + "cache/";

    public DiskCache() {
    }

    @Override
    public <T> Observable<ApiResponse<T>> loadResponse(final String key, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<ApiResponse<T>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ApiResponse<T>> e) throws Exception {
                DataLog.log("load from disk: " + key);
                String json = FileUtils.readFile(basePath + key);
                // If the subscriber disposed during the read, nothing is emitted, not even
                // completion.
                if (!e.isDisposed()) {
                    // A missing or empty file (isEmpty also covers null) yields an ApiResponse
                    // with only code "200", so callers see a successful but data-less response
                    // rather than an error.
                    if (TextUtils.isEmpty(json)) {
                        ApiResponse<T> response = new ApiResponse<T>();
                        response.code = "200";
                        e.onNext(response);
                    } else {
                        ApiResponse<T> response = new ApiResponse<T>();
                        // With the raw class, Gson cannot know T, so datas comes back as a generic
                        // map, list or primitive.
                        response = new Gson().fromJson(json, response.getClass());
                        if (response.datas != null) {
                            // The round trip re-serializes that generic value and parses it as
                            // clazz, which gives datas its real type.
                            response.datas = new Gson().fromJson(new Gson().toJson(response.datas), clazz);
                        }
                        e.onNext(response);
                    }
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public <T> Observable<T> load(final String key, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
                DataLog.log("load from disk: " + key);
                String json = FileUtils.readFile(basePath + key);
                if (!e.isDisposed()) {
                    if (TextUtils.isEmpty(json)) {
                        // This needs an accessible no-argument constructor; a failure here is
                        // thrown from subscribe and reaches the subscriber as onError.
                        e.onNext(clazz.newInstance());
                    } else {
                        e.onNext(new Gson().fromJson(json, clazz));
                    }
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public <T> void save(final String key, final T value) {
        // Serialized on the caller's thread, so changes made to value after save returns are not
        // written.
        final String json = new Gson().toJson(value);
        // Subscribed here with no observer, so the write runs in the background and the method
        // returns before it finishes.
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) {
                DataLog.log("save to disk: " + key);
                // A null value writes nothing; the source then returns without emitting or
                // completing.
                if (value == null) {
                    return;
                }
                FileUtils.writeFile(basePath + key, json);
                if (!e.isDisposed()) {
                    e.onNext(value);
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
