package com.jalvolor.login;

/**
 * Registers "login" as a route module name for the activity router.
 */
@com.github.mzule.activityrouter.a.a_2(a = "login")
public class LoginRouter {
}
