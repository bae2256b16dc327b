// Stand-in for the platform's HTTP servers (accounts, and later payment, friends, portraits, LBS, cloud files, IM
// token, data reporting): one in-memory server on this machine, started in-process by the tests and the start
// command. stubs/hosts points the hosts the code names at 127.0.0.1; the server listens on the port their URLs name.
// Each area of the platform is one Area class that routes its own paths; add one with add(new Xxx()).
package standin.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class PlatformServer {

    /** The port of the release environment's URLs (http://host/). */
    public static final int PORT = 80;
    // one server a JVM, even when several class loaders (Robolectric sandboxes) load this class
    private static final String RUNNING = "standin.platform.server";
    private static final String RUNNING_TLS = "standin.platform.tls";
    private static PlatformServer current;

    private final HttpServer http;
    private final HttpServer https;
    private final List<Area> areas = new ArrayList<Area>();
    public final Accounts accounts = add(new Accounts());
    public final ImEndpoints im = add(new ImEndpoints());
    public final Payments payments = add(new Payments());
    public final Lbs lbs = add(new Lbs());
    public final Files files = add(new Files(im));
    public final Portraits portraits = add(new Portraits(files));
    public final Reports reports = add(new Reports());
    public final AccountManage accountManage = add(new AccountManage(accounts));
    public final Friends friends = add(new Friends(accounts, portraits));
    public final WeChatOAuth weChat = add(new WeChatOAuth());

    private PlatformServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        try {
            https = Tls.listen(this::serve);
        } catch (Exception e) {
            http.stop(0);
            throw e;
        }
    }

    /** Starts a fresh server (empty state), stopping the one running before. */
    public static synchronized PlatformServer start() {
        Object old = System.getProperties().get(RUNNING);
        if (old instanceof HttpServer) {
            ((HttpServer) old).stop(0);
        }
        if (System.getProperties().get(RUNNING_TLS) instanceof HttpServer) {
            ((HttpServer) System.getProperties().get(RUNNING_TLS)).stop(0);
        }
        // another test run on this machine may hold the port for a while: wait for it (up to 3 minutes)
        for (long end = System.currentTimeMillis() + 180000; ; ) {
            try {
                current = new PlatformServer(PORT);
                break;
            } catch (Exception e) {
                if (!(e instanceof java.net.BindException) || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("platform stand-in cannot listen on port " + PORT, e);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException stop) {
                    throw new IllegalStateException(stop);
                }
            }
        }
        System.getProperties().put(RUNNING, current.http);
        System.getProperties().put(RUNNING_TLS, current.https);
        return current;
    }

    /** Frees the port (other test runs on this machine wait for it). */
    public void stop() {
        http.stop(0);
        https.stop(0);
        System.getProperties().remove(RUNNING, http);
        System.getProperties().remove(RUNNING_TLS, https);
    }

    // the log line shows the start of a request and of its answer (uploads and images are long)
    private static String shorten(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    public static PlatformServer get() {
        return current;
    }

    public <T extends Area> T add(T area) {
        areas.add(area);
        return area;
    }

    private void serve(HttpExchange exchange) {
        try {
            Call call = new Call(exchange);
            String answer = null;
            for (Area area : areas) {
                answer = area.answer(call);
                if (answer != null) {
                    break;
                }
            }
            System.out.println("platform: " + exchange.getRequestMethod() + " " + call.host + "/" + call.path + " "
                    + shorten(call.body) + " -> " + (answer == null ? "404" : shorten(answer)));
            byte[] body = call.file != null ? call.file : (answer == null ? "" : answer).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }
}
