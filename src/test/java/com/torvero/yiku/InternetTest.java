package com.torvero.yiku;

import android.app.Activity;

import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.internet.Internet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Internet.getInternetData: status 1 reaches the success callback, status 0 the error one with its msg, no server the network error. */
@RunWith(RobolectricTestRunner.class)
public class InternetTest {
    private final List<String> got = new ArrayList<>();
    private Activity activity;
    private String server;

    @Before
    public void setUp() {
        server = Backend.start().baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Lets pending calls finish so their answers do not land in the next test, then restores
        // the server address that the test points elsewhere.
        Backend.settle();
        System.setProperty("yiku.server", server);
    }

    private void call(String type, FormEncodingBuilder builder) {
        Internet.getInternetData(activity, Internet.POST, type, builder,
                (JSONObject obj, String t, boolean b) -> got.add("ok " + obj.optJSONObject("data")),
                (String t, String msg, JSONObject obj) -> got.add("fail " + msg), true, false);
        // Callbacks run on the main looper, which waitFor keeps idling; it fails with an
        // AssertionError after 10 seconds with no answer.
        Backend.waitFor(() -> !got.isEmpty());
    }

    @Test
    public void successFailureAndNoServer() {
        call("Index/getIndex", new FormEncodingBuilder().add("page", "1"));
        assertEquals(true, got.get(0).startsWith("ok {"));

        got.clear();
        call("User/login", new FormEncodingBuilder().add("phone", "13800000001").add("password", "wrong"));
        assertEquals(true, got.get(0).startsWith("fail ") && got.get(0).length() > 5);

        got.clear();
        // Port 1 on loopback is used so the connection fails, which tests the no-network path.
        System.setProperty("yiku.server", "http://127.0.0.1:1/index.php/Home/");
        call("Index/getIndex", new FormEncodingBuilder().add("page", "1"));
        assertEquals("fail 加载失败，请检查网络！", got.get(0));
    }
}
