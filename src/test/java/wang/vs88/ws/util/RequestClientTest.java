/*
 * Tests how RequestClient recovers a lost server session. An interceptor on the shared okhttp
 * client counts calls to /user/authorize, the stored cookie is replaced with one naming a dead
 * session, and a token request is sent. With the stored authorization code the session is renewed
 * once and the request retried; with a revoked code the request fails after a single renewal
 * attempt.
 */
package wang.vs88.ws.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.squareup.okhttp.Interceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.model.UserModel;

public class RequestClientTest extends AppTestBase {

    /**
     * Incremented inside the okhttp chain and read by the test thread.
     */
    private final AtomicInteger authorizeCalls = new AtomicInteger();
    private final Interceptor counter = chain -> {
        if (chain.request().urlString().endsWith("/user/authorize")) {
            authorizeCalls.incrementAndGet();
        }
        return chain.proceed(chain.request());
    };
    private final List<String> tokens = new ArrayList<>();
    private final List<JsonResultModel<Object>> failures = new ArrayList<>();

    @Before
    public void countAuthorize() {
        // RequestClient.client is static and shared, so the interceptor must be removed after each
        // test or its counts would leak into other tests.
        RequestClient.client.interceptors().add(counter);
    }

    @After
    public void stopCounting() {
        RequestClient.client.interceptors().remove(counter);
    }

    /** Logs in, then loses the server session: the stored cookie names none. */
    private void expireSession() throws Exception {
        login("shangjia1");
        LocalStorage.instance().save("cookies", " JSESSIONID=expired");
        // Reset after login so only calls made by the request under test are counted.
        authorizeCalls.set(0);
    }

    private void requestToken() throws Exception {
        new RequestClient<String>("/user/getRongCloudToken", "GET", String.class, null)
                .request("", new RequestClient.ResponseCallback<String>() {
                    @Override
                    public void success(String token) {
                        tokens.add(token);
                    }

                    @Override
                    public void failure(JsonResultModel<Object> result) {
                        failures.add(result);
                    }
                });
        await(() -> tokens.size() + failures.size() > 0);
    }

    @Test
    public void expiredSessionIsRenewedAndRetried() throws Exception {
        expireSession();
        requestToken();
        assertEquals(0, failures.size());
        assertTrue(tokens.get(0).startsWith("rc-u1001-"));
        assertEquals(1, authorizeCalls.get());
        assertNotEquals(" JSESSIONID=expired", UserModel.getCookies());
    }

    @Test
    public void refusedRenewalFailsAfterOneTry() throws Exception {
        expireSession();
        String code = UserModel.getUserSessionVO().getAuthorizedCode();
        // Rewrites the stored session JSON in place so its authorization code no longer matches
        // the server's.
        LocalStorage.instance().save("UserSession", LocalStorage.instance().get("UserSession").replace(code, "revoked"));
        requestToken();
        await(() -> true);
        assertEquals(0, tokens.size());
        assertEquals(1, failures.size());
        assertEquals(1200018, failures.get(0).getCode());
        // One authorize call and one failure: a refused renewal is not retried.
        assertEquals(1, authorizeCalls.get());
    }
}
