// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions) under the package name one caller
// imports; no registry this project can reach serves it. It is the same class as
// com.tbruyelle.rxpermissions2.RxPermissions.
package com.permissions.rx;

import android.app.Activity;

/** The RxPermissions stand-in, under the name AccountAuthorActivity imports. */
public class RxPermissions extends com.tbruyelle.rxpermissions2.RxPermissions {
    public RxPermissions(Activity activity) {
        super(activity);
    }
}
