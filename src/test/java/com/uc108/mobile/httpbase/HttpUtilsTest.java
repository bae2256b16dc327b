package com.uc108.mobile.httpbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
}
