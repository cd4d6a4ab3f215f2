/*
 * Base for API repositories: the constructor gets the service for the subclass's getServiceClass
 * from the shared RetrofitClient and creates a memory cache and a disk cache. fromObservable,
 * fromCall and fromRawCall each build one Observable that tries the network, then the memory
 * cache, then the disk cache, and emits only the first successful response. Every successful
 * network response is written to both caches under the caller's key, so a later failed request for
 * that key can be answered from them.
 */
package com.jalvolor.taipulibrary.network;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.Marker;
import com.jalvolor.taipulibrary.cache.Cache;
import com.jalvolor.taipulibrary.cache.DiskCache;
import com.jalvolor.taipulibrary.cache.MemoryCache;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 网络请求的基类，所有的网络请求接口都应该继承这个基类使用
 * 使用方式：
 * 1. 在搭建好的模块中的APICall继承这个类
 * 2. 需要重写getServiceClass这个方法
 *
 * @param <T>
 */
public abstract class BaseRepository<T> {
    public T apiService;
    /**
     * Holds the in-memory copy of successful responses (a MemoryCache), while localCache is the
     * on-disk copy; both are keyed by the key passed to the from methods.
     */
    protected Cache networkCache;
    protected Cache localCache;

    /**
     * getServiceClass is called here, before subclass field initialisers run, so it must return a
     * class that does not depend on subclass fields.
     */
    public BaseRepository() {
        // 获取apiService的对象的Class对象（在每个模块搭建中进行重写）
        Class<T> serviceClass = getServiceClass();
        // 获取从retrofitClient传递过来的retrofit对象，并且使用这个retrofit对象来实例化apiService
        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        apiService = retrofitClient.createService(serviceClass);
        if (apiService == null) {
            throw new RuntimeException("模块中AppCall的getApiServiceClass方法必须被复写并返回非空类型!");
        }
        networkCache = new MemoryCache();
        localCache = new DiskCache();
    }

    /**
     * 获取apiService的对象的Class对象（在每个模块的APICall中进行重写）
     */
    protected abstract Class<T> getServiceClass();


    /**
     * T here is a new type parameter that hides the class's service type and names the payload
     * inside ApiResponse. An error from source ends the returned stream with that error before
     * either cache is read.
     */
    protected <T extends Marker> Observable fromObservable(final String key, final Class<T> clazz, Observable<ApiResponse<T>> source) {
        Observable<ApiResponse<T>> network = source.doOnNext(new Consumer<ApiResponse<T>>() {

            @Override
            public void accept(ApiResponse<T> responseApiResponse) {
                saveResponse(responseApiResponse);
            }

            public void saveResponse(ApiResponse<T> responseApiResponse) {
                if (responseApiResponse != null && responseApiResponse.isSuccess()) {
                    // Only successful responses are cached here, as in fromCall and fromRawCall.
                    localCache.save(key, responseApiResponse);
                    networkCache.save(key, responseApiResponse);
                }
            }
        });

        Observable<ApiResponse<T>> memory = networkCache.loadResponse(key, clazz);
        Observable<ApiResponse<T>> disk = localCache.<T>loadResponse(key, clazz);

        // concat subscribes to memory only after network completes, and to disk only after memory
        // completes. Example: network emits an unsuccessful response and memory holds a successful
        // one, so the filter drops the first, firstElement emits the memory copy and disposes the
        // chain, and disk is never read.
        Observable<ApiResponse<T>> concat = Observable.concat(network, memory, disk);

        // When no source yields a successful response, firstElement completes empty and so does
        // the returned Observable.
        return concat.filter(new Predicate<ApiResponse<T>>() {
            @Override
            public boolean test(@NonNull ApiResponse<T> tBaseResp) {
                return isSuccessful(tBaseResp);
            }

            public boolean isSuccessful(@NonNull ApiResponse<T> tBaseResp) {
                return tBaseResp.isSuccess();
            }
        }).firstElement().toObservable();
    }

    /**
     * The network branch runs call.execute synchronously on the subscribing thread and never
     * errors: an exception or a null body becomes a new ApiResponse, which the filter drops unless
     * it reports success, so the caches are consulted. A Retrofit Call executes only once, so a
     * second subscription fails inside the try and also falls back to the caches.
     */
    protected <T extends Marker> Observable fromCall(final String key, final Class<T> clazz, final Call<ApiResponse<T>> call) {
        Observable<ApiResponse<T>> network = Observable.create(new ObservableOnSubscribe<ApiResponse<T>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ApiResponse<T>> e) {
                ApiResponse<T> tApiResponse = null;
                try {
                    Response<ApiResponse<T>> response = call.execute();
                    response.code();
                    tApiResponse = response.body();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Retrofit's body() is null for non-2xx HTTP responses, so those responses land
                // here too.
                if (tApiResponse == null) {
                    tApiResponse = new ApiResponse<T>();
                }
                e.onNext(tApiResponse);
                e.onComplete();
            }
        }).doOnNext(new Consumer<ApiResponse<T>>() {

            @Override
            public void accept(ApiResponse<T> responseApiResponse) {
                saveResponse(responseApiResponse);
            }

            public void saveResponse(ApiResponse<T> responseApiResponse) {
                if (responseApiResponse != null && responseApiResponse.isSuccess()) {
                    localCache.save(key, responseApiResponse);
                    networkCache.save(key, responseApiResponse);
                }
            }
        });

        Observable<ApiResponse<T>> memory = networkCache.loadResponse(key, clazz);
        Observable<ApiResponse<T>> disk = localCache.<T>loadResponse(key, clazz);

        Observable<ApiResponse<T>> concat = Observable.concat(network, memory, disk);

        return concat.filter(new Predicate<ApiResponse<T>>() {
            @Override
            public boolean test(@NonNull ApiResponse<T> tBaseResp) {
                return isSuccessful(tBaseResp);
            }

            public boolean isSuccessful(@NonNull ApiResponse<T> tBaseResp) {
                return tBaseResp.isSuccess();
            }
        }).firstElement().toObservable();
    }

    /**
     * For response classes that themselves extend ApiResponse, with T again hiding the class
     * parameter. The flow matches fromCall, but the fallback object comes from clazz and the
     * caches are read with load rather than loadResponse.
     */
    protected <T extends ApiResponse> Observable fromRawCall(final String key, final Class<T> clazz, final Call<T> call) {
        Observable<T> network = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
                T tApiResponse = null;
                try {
                    Response<T> response = call.execute();
                    response.code();
                    tApiResponse = response.body();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (tApiResponse == null) {
                    // newInstance needs an accessible no-argument constructor; if it throws,
                    // Observable.create turns the exception into onError, which ends the whole
                    // chain without reading the caches.
                    tApiResponse = clazz.newInstance();
                }
                e.onNext(tApiResponse);
                e.onComplete();
            }
        }).doOnNext(new Consumer<T>() {

            @Override
            public void accept(T responseApiResponse) {
                saveResponse(responseApiResponse);
            }

            public void saveResponse(T responseApiResponse) {
                if (responseApiResponse != null && responseApiResponse.isSuccess()) {
                    localCache.save(key, responseApiResponse);
                    networkCache.save(key, responseApiResponse);
                }
            }
        });

        Observable<T> memory = networkCache.load(key, clazz);
        Observable<T> disk = localCache.load(key, clazz);

        Observable<T> concat = Observable.concat(network, memory, disk);

        return concat.filter(new Predicate<T>() {
            @Override
            public boolean test(@NonNull T tBaseResp) {
                return isSuccessful(tBaseResp);
            }

            public boolean isSuccessful(@NonNull T tBaseResp) {
                return tBaseResp.isSuccess();
            }
        }).firstElement().toObservable();
    }

}
