package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lists the names of the annotated routing parameters.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Params {
    /**
     * Each entry is one parameter name; the order given is kept as written.
     */
    String[] value();
}
