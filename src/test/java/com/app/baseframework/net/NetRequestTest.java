/*
 * Tests NetRequest against a MockWebServer. It covers GET query encoding, dates in queries,
 * defaults when method and parser are not given, JSON POST bodies, file downloads, and a refused
 * connection. Requests run asynchronously and report through a shared listener that stores either
 * the parsed result or the NetException. await() polls until one of them is set. The encryption
 * test checks that a rejected value leaves the request's parameter maps unset.
 */
package com.app.baseframework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.baseframework.net.bean.DefaultParser;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.net.define.INetResultListener;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Set by iResultSuccess, while failure is set by iResultFailure; each test starts with both
     * null.
     */
    private Object result;
    private NetException failure;

    private final INetResultListener listener = new INetResultListener() {
        public void iResultStart(String tag) {
        }

        public void iResultSuccess(NetResponse response, String tag) {
            result = response.getResult();
        }

        public void iResultFailure(NetException ex, String tag) {
            failure = ex;
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 500 times at 10 ms intervals (about 5 s), idling the main looper each time in
     * case results are posted to it.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && result == null && failure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getReachesListenerWithParsedData() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"name\":\"hb\"}}"));
        new NetRequest.Builder().url(server.url("/").toString()).method("api/user")
                .requestMethod(RequestMethod.Get).query("id", 7).query("q", "a&b=c#税").parser(DefaultParser.class)
                .resultListener(listener).build().doRequestAsyn();
        await();
        // DefaultParser unwraps the "data" member and hands it back as its JSON text.
        assertEquals("{\"name\":\"hb\"}", result);
        // Query values are percent-encoded as UTF-8, so the &, = and # inside q stay part of its
        // value; for example & becomes %26.
        assertEquals("/api/user?id=7&q=a%26b%3Dc%23%E7%A8%8E", server.takeRequest().getPath());
    }

    @Test
    public void builderWithoutMethodOrParserGetsWithTheDateOnTheDayClock() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":\"ok\"}"));
        Calendar at = Calendar.getInstance();
        // Hour 15 is set, so the expected "15" below shows a 24-hour clock.
        at.set(2026, Calendar.DECEMBER, 18, 15, 30, 0);
        new NetRequest.Builder().url(server.url("/").toString()).method("api/day").query("at", at.getTime())
                .resultListener(listener).build().doRequestAsyn();
        await();
        assertEquals("ok", result);
        // A Date value is written as year-month-day, a space, then hours:minutes:seconds, with the
        // space and colons percent-encoded. Although neither the request method nor the parser was
        // set, the request still went out and "data" was unwrapped.
        assertEquals("/api/day?at=2026-12-18%2015%3A30%3A00", server.takeRequest().getPath());
    }

    @Test
    public void aValueThatCannotBeEncryptedIsNotAdded() {
        NetRequest request = NetRequest.obtain();
        // Asking to encrypt a value throws here for both query and header parameters.
        assertThrows(UnsupportedOperationException.class, () -> request.addQueryParam("pwd", "secret", true));
        assertThrows(UnsupportedOperationException.class, () -> request.addHeaderParam("pwd", "secret", true));
        // Both maps are still null, so the failed calls added nothing.
        assertNull(request.getQueryParams());
        assertNull(request.getHeaderParams());
    }

    @Test
    public void postSendsJsonBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":\"ok\"}"));
        new NetRequest.Builder().url(server.url("/save").toString()).requestMethod(RequestMethod.Post)
                .body(Collections.singletonMap("name", "hb")).parser(DefaultParser.class)
                .resultListener(listener).build().doRequestAsyn();
        await();
        assertEquals("ok", result);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The map body is sent as JSON with a JSON content type.
        assertEquals("application/json", request.getHeader("Content-Type"));
        assertEquals("{\"name\":\"hb\"}", request.getBody().readUtf8());
    }

    @Test
    public void aDownloadTheListenerLeavesIsSavedUnderItsName() throws Exception {
        server.enqueue(new MockResponse().setBody("apk-bytes"));
        String[] saved = new String[1];
        NetRequest.obtain().doFileRequestAsyn(server.url("/a.apk").toString(), new IFileNetResultListener() {
            public void iFileDownloadStart(String url) {
            }

            public boolean iFileDownloadGetResult(String url, HttpResponse httpResponse) {
                // Returning false leaves the response to the request, which then writes it to a
                // file.
                return false;
            }

            public void iFileDownloadFinish(String url, String file) {
                // The first argument is what gets read as a file path below.
                saved[0] = url;
            }

            public void iFileDownloadLoading(String url, String len, String length) {
            }
        });
        // Only waits here; the looper is not idled, since the finish callback is expected without
        // it.
        for (int i = 0; i < 500 && saved[0] == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("apk-bytes", new String(Files.readAllBytes(Paths.get(saved[0])), StandardCharsets.UTF_8));
    }

    @Test
    public void refusedConnectionReachesFailure() throws Exception {
        // Binding port 0 gets a free port, which is then closed, so connecting to it is refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        NetRequest request = NetRequest.obtain();
        request.setBaseUrl("http://127.0.0.1:" + port);
        request.setINetResultListener(listener);
        request.doRequestAsyn();
        await();
        assertNull(result);
        // A refused connection reaches iResultFailure with code "A9000" and no result.
        assertEquals("A9000", failure.getMsgCode());
    }
}
