/*
 * Exercises the SmgHttp request builders against a local MockWebServer that is started before and
 * shut down after each test. Each test queues one canned response, builds a request to the
 * server's URL and hands the resulting Observable to await, which fills the shared value or error
 * field. The assertions then check both the parsed result and what the server recorded: path, body
 * and headers.
 */
package com.app.baseframework.okhttp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.baseframework.okhttp.covert.StringParser;
import com.app.baseframework.okhttp.covert.TypeParser;
import com.app.baseframework.okhttp.exception.ErrorInfo;
import com.app.baseframework.okhttp.exception.ExceptionHandle;
import com.app.baseframework.okhttp.ext.ResponseUtil;
import com.app.baseframework.okhttp.rx.RxExtKt;

import java.util.Collections;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmgHttpTest {

    public static class User {
        String name;
        int age;
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Set only by the subscriber callbacks in await. JUnit makes a new instance for each test
     * method, so both fields start null.
     */
    private Object value;
    private Throwable error;

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Subscribes as the callers do (io → main) and runs the main looper until an answer. */
    private void await(Observable<?> observable) throws InterruptedException {
        observable.compose(RxExtKt.ioToMain()).subscribe(v -> value = v, t -> error = t);
        // Polls up to 500 times with 10 ms sleeps, about five seconds, and stops as soon as either
        // field is set. The loop is needed because ioToMain delivers results on the main looper,
        // which Robolectric only runs when idle() is called.
        for (int i = 0; i < 500 && value == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getReturnsString() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));
        await(SmgHttp.get(server.url("/notice").toString()).addQueryParam("id", 3).asParser(new StringParser()));
        assertEquals("hello", value);
        // takeRequest returns the first recorded request. The int 3 given to addQueryParam shows
        // up as id=3 in the path.
        assertEquals("/notice?id=3", server.takeRequest().getPath());
    }

    @Test
    public void jsonPostIsParsed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"hb\",\"age\":3}"));
        await(SmgHttp.postJson(server.url("/user").toString())
                .upMap(Collections.singletonMap("id", "7"))
                .asParser(new TypeParser<User>() {
                    @Override
                    public User onParse(Response<ResponseBody> response) throws java.io.IOException {
                        // The conversion target comes from getTypes()[0], and the assertions below
                        // cast the result to User.
                        return getSafeResult(ResponseUtil.convert(response, getTypes()[0]));
                    }
                }));
        assertEquals("hb", ((User) value).name);
        assertEquals(3, ((User) value).age);
        RecordedRequest request = server.takeRequest();
        // upMap's single entry is sent as a one-field JSON object body. postJson sets the JSON
        // content type with the UTF-8 charset.
        assertEquals("{\"id\":\"7\"}", request.getBody().readUtf8());
        assertEquals("application/json; charset=UTF-8", request.getHeader("Content-Type"));
    }

    @Test
    public void errorStatusBecomesErrorText() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        await(SmgHttp.get(server.url("/missing").toString()).asParser(new StringParser()));
        // A 404 reaches the error callback instead of value. ExceptionHandle.parse turns that
        // Throwable into an ErrorInfo, whose message adds a prefix to the status text and which
        // keeps the status code.
        ErrorInfo info = ExceptionHandle.parse(error);
        assertEquals("Http状态码异常 HTTP 404 Client Error", info.getMessage());
        assertEquals(404, info.getHttpException().getStatusCode());
    }
}
