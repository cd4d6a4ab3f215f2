package com.jalvolor.jnitool;

public class AppSecretTool {

    static {
        // The native library must be loaded before getAppSecretStr is called, so loading sits in
        // the static initializer and runs on first use of the class.
        System.loadLibrary("taipujnitool");
    }

    /**
     * Adapt the native to get the secret
     */
    public static native String getAppSecretStr();
}
