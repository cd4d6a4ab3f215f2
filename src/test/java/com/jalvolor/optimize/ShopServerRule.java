/*
 * Gives every test its own shop server, started before and stopped after it, with the client's
 * server URL in the jalvolor.server property; loginAs saves a session from that server through
 * UserManager.
 */
package com.jalvolor.optimize;

import org.junit.rules.ExternalResource;

import com.jalvolor.taipulibrary.UserManager;

import shopserver.ShopServer;

/** A fresh shop server stand-in for each test, with the app's client pointed at it. */
public class ShopServerRule extends ExternalResource {
    private ShopServer server;

    @Override
    protected void before() {
        server = ShopServer.start();
        System.setProperty("jalvolor.server", server.url());
    }

    @Override
    protected void after() {
        // The property is cleared before stopping so nothing is left pointing at a stopped server
        // for the next test.
        System.clearProperty("jalvolor.server");
        server.stop();
    }

    /** Logs the app in as a seeded user: a server session, saved as the login screen saves it. */
    public void loginAs(String userId, int level) {
        // Only valid between before and after, while the server is running.
        UserManager.getInstance().saveUser(server.session(userId), userId, level);
    }

    public ShopServer get() {
        return server;
    }
}
