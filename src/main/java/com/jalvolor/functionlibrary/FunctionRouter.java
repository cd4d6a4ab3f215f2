package com.jalvolor.functionlibrary;

import com.github.mzule.activityrouter.a.a_2;

/**
 * Registers this module with the activity router under the "function" key.
 */
@a_2(a = "function")
public class FunctionRouter {
}
