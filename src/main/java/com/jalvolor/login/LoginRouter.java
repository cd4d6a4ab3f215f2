/*
 * Marks this package as the router module named "login"; it declares no members.
 */
package com.jalvolor.login;

@com.github.mzule.activityrouter.annotation.Module("login")
public class LoginRouter {
}
