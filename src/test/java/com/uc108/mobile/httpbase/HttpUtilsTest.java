package com.uc108.mobile.httpbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Test
    public void postAndGetAnswerWithTheServersJsonAndAnUnreachableHostWithMinus3() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) >= 0; ) body.write(b);
            byte[] reply = ("{\"got\":\"" + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + body.toString("UTF-8").replace("\"", "'") + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        List<String> results = Collections.synchronizedList(new ArrayList<String>());
        JsonCallBack callback = (code, msg, json) -> results.add(code + " " + (json != null ? json.optString("got") : msg));
        try {
            HttpUtils.postJsonResult(null, base + "/report", new JSONObject("{\"a\":1}"), callback);
            HttpUtils.getResult(null, base + "/policy", callback);
            HttpUtils.getResult(null, "http://localhost:1/policy", callback);
            for (int i = 0; i < 500 && results.size() < 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop(0);
        }
        Collections.sort(results);
        assertEquals("[-3 网络请求出错, 0 GET /policy , 0 POST /report {'a':1}]", results.toString());
    }

    @Test
    public void requestsMadeWhileAnotherWaitsGoOutWithTheirOwnHeaders() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            held.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        JsonCallBack callback = (code, msg, json) -> codes.add(code);
        try {
            // the first user's request waits at the server while two more users make theirs
            HttpUtils.getResult(HttpUtils.getHeaderMap(1, "app", "t1"), base + "/one", callback);
            assertTrue(held.await(5, TimeUnit.SECONDS));
            HttpUtils.postJsonResult(HttpUtils.getHeaderMap(2, "app", "t2"), base + "/two", new JSONObject(), callback);
            HttpUtils.getResult(HttpUtils.getHeaderMap(3, "app", "t3"), base + "/three", callback);
            release.countDown();
            for (int i = 0; i < 500 && codes.size() < 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop(0);
        }
        assertEquals("[0, 0, 0]", codes.toString());
        assertEquals(Arrays.asList("/one CtUserAuth UserID=1&AppID=app&AccessToken=t1",
                "/two CtUserAuth UserID=2&AppID=app&AccessToken=t2",
                "/three CtUserAuth UserID=3&AppID=app&AccessToken=t3"), seen);
    }
}
