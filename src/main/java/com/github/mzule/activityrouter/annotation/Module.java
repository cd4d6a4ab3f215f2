package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the module whose routes are collected into one mapping class.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Module {
    /**
     * Module name that selects which generated mapping class these routes are collected into.
     */
    String value();
}
