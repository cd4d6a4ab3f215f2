/*
 * Registers the ActivityRouter module named "im"; the empty class only carries that annotation.
 */
package com.jalvolor.im;

import com.github.mzule.activityrouter.annotation.Module;

@Module("im")
public class ImRouter {
}
