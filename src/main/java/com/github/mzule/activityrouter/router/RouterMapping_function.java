/*
 * Registers nothing, because map() has an empty body.
 */
package com.github.mzule.activityrouter.router;

public final class RouterMapping_function {
  public static final void map() {
  }
}
