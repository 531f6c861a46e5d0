// Stand-in for the app's backend, which can't be had here: a small HTTP server (JDK httpserver + Gson) on
// 127.0.0.1 answering the app's paths from an in-memory store seeded from seed.json.
package com.brareto.outuhotel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    public interface Route {
        Reply handle(Req req) throws Exception;
    }

    public final Store store;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** One free port per JVM, taken again by each new backend: addresses the app copied into its fields stay right. */
    private static int port;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        store = new Store(url());
        AccountRoutes.register(this);
        HotelRoutes.register(this);
        OrderRoutes.register(this);
        WalletRoutes.register(this);
        InfoRoutes.register(this);
        ControlRoutes.register(this);
    }

    public static Backend start() throws IOException {
        Backend b = new Backend();
        b.server.start();
        return b;
    }

    /** e.g. "http://127.0.0.1:40123"; the app's Url.BASIC_URL is set to this. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What the app's Url.PIC_FIRST is set to: facility icon names are appended to it. */
    public String picFirst() {
        return url() + "/pic/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = new Req();
        try {
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            req.parseForm(ex.getRequestURI().getRawQuery());
            req.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), Req.readAll(ex.getRequestBody()));
            req.session = sessionOf(ex);
            if (req.session == null) {
                req.session = UUID.randomUUID().toString().replace("-", "");
                ex.getResponseHeaders().add("Set-Cookie", "SID=" + req.session + "; Path=/");
            }
            System.out.println("[backend] " + req.method + " " + req.path + " " + req.params
                    + (req.files.isEmpty() ? "" : " files=" + req.files.keySet()));
            Route r = routes.get(req.path);
            if (r != null) reply = r.handle(req);
            else if (req.path.startsWith("/pic/")) reply = Pictures.serve(req.path.substring(5));
            else reply = Reply.notFound(req.path);
        } catch (Exception e) {
            System.out.println("[backend] error on " + req.path + ": " + e);
            reply = Reply.msg(-99, "server error");
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String sessionOf(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String line : cookies)
            for (String c : line.split(";")) {
                c = c.trim();
                if (c.startsWith("SID=") && c.length() > 4) return c.substring(4);
            }
        return null;
    }
}
