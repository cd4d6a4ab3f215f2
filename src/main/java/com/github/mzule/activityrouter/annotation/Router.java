package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the routes handled by the annotated activity or method.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Router {
    // Route names; every entry maps the same target, so one activity can answer several names.
    String[] value();

    // Query parameters read as typed extras; any other parameter is handed on as a string.
    String[] stringParams() default "";

    String[] intParams() default "";

    String[] longParams() default "";

    String[] booleanParams() default "";

    String[] doubleParams() default "";

    // Each matcher below defaults to a single empty string rather than an empty array.
    String[] scheme() default "";

    String[] host() default "";

    String[] path() default "";

    String[] pathPrefix() default "";

    String[] pathRegex() default "";

    String[] action() default "";

    String[] category() default "";

    String[] mimeType() default "";

    String[] flags() default "";

    String[] parameters() default "";
}
