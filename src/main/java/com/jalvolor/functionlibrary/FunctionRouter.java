/*
 * Registers the ActivityRouter module named "function"; the empty class only carries that
 * annotation.
 */
package com.jalvolor.functionlibrary;

import com.github.mzule.activityrouter.annotation.Module;

@Module("function")
public class FunctionRouter {
}
