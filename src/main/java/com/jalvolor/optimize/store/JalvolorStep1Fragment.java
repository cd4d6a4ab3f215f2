/*
 * Exposes Step1Fragment under this name, adding no members or overrides.
 */
package com.jalvolor.optimize.store;

public class JalvolorStep1Fragment extends Step1Fragment {}
