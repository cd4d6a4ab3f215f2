/*
 * Checks the network layer against a local MockWebServer whose URL goes into the jalvolor.server
 * system property before each test and is removed after, so ApiRequests sends its calls there. One
 * test reads the recorded request for its path, session headers and param-wrapped body. The other
 * answers with code 601 and runs the main looper until the user is logged out and the login screen
 * has started.
 */
package com.jalvolor.taipulibrary.network;

import android.os.Looper;

import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network layer's rules: every body goes out wrapped as {"param": ...} with the session's
 * headers, and an answer with code 601/606 logs the user out and opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * A new server for each test instance; setUp starts it and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("jalvolor.server", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so the property does not carry over into other tests run in the same JVM.
        System.clearProperty("jalvolor.server");
        server.shutdown();
    }

    @Test
    public void requestIsWrappedAndCarriesTheSessionHeaders() throws Exception {
        UserManager.getInstance().saveUser("token-1", "7", 2);
        // One canned answer with code 0, so the call gets a normal reply.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));
        ApiRequests.getInstance().sendVerifyCode("", "1", "13800000000", new ResponseObserver());

        // Waits up to five seconds; takeRequest returns null on timeout, so a request that was
        // never sent fails on the next line.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/usercenter/mobile/sendCode", request.getPath());
        assertEquals("token-1", request.getHeader("AccessToken"));
        assertEquals(UserManager.getClientInfo(), request.getHeader("ClientInfo"));
        // The native stand-in hands back no secret, so the sign is over the client info alone.
        assertEquals(UserManager.sign(UserManager.getClientInfo()), request.getHeader("ClientSign"));
        // The body is a JSON object whose param field holds the call's arguments; mobile is the
        // third argument passed to sendVerifyCode above.
        JSONObject param = new JSONObject(request.getBody().readUtf8()).getJSONObject("param");
        assertEquals("13800000000", param.getString("mobile"));
    }

    @Test
    public void code601LogsOutAndOpensLogin() throws Exception {
        UserManager.getInstance().saveUser("token-2", "8", 2);
        server.enqueue(new MockResponse().setBody("{\"code\":\"601\",\"message\":\"请重新登录\"}"));
        final boolean[] failed = {false};
        ApiRequests.getInstance().checkNeedVcode("1", new ResponseObserver() {
            @Override
            protected void onFailure(String code, String msg) {
                failed[0] = true;
            }
        });
        // Only shows the request went out; the logout happens afterwards on the main thread.
        server.takeRequest(5, TimeUnit.SECONDS);
        // Polls up to 50 times, 20 ms apart (about one second in all), running queued main-looper
        // work each time, and stops as soon as isLogin turns false.
        for (int i = 0; i < 50 && UserManager.getInstance().isLogin(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse("601 is not handed to onFailure", failed[0]);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName().endsWith("LoginActivity2"));
    }
}
