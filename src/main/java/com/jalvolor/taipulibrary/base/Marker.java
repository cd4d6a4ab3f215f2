package com.jalvolor.taipulibrary.base;

/**
 * Has no methods, so it only tags implementing types.
 */
public interface Marker {
}
