package com.jalvolor.mine.callback;

/**
 * Has no methods, so it only tags implementing types.
 */
public interface Marker {
}
