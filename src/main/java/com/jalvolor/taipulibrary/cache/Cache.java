/*
 * Contract for a keyed cache: Observable loads of either an ApiResponse or a plain object, and
 * saves by key.
 */
package com.jalvolor.taipulibrary.cache;

import io.reactivex.Observable;

import com.jalvolor.taipulibrary.base.ApiResponse;

public interface Cache {

    <T> Observable<ApiResponse<T>> loadResponse(final String key, final Class<T> clazz);

    <T> Observable<T> load(final String key, final Class<T> clazz);

    <T> void save(String key, T response);
}
