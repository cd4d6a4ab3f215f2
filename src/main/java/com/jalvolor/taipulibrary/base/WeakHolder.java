/*
 * Holds a view only through a WeakReference, so get() returns null once the view has been
 * collected, and callers must check for that.
 */
package com.jalvolor.taipulibrary.base;

import java.lang.ref.WeakReference;

/**
 * Presenter的基类，弱引用持有页面，页面销毁后不会被泄漏
 */
public class WeakHolder<V> {
    private final WeakReference<V> reference;

    public WeakHolder(V view) {
        reference = new WeakReference<>(view);
    }

    public V get() {
        return reference.get();
    }
}
