/*
 * Replacement of the app's REST server (the real one can't be had): a small HTTP server on this
 * machine that answers the calls of the app's Retrofit interfaces from the data it keeps (Db).
 * Each part of the app registers its routes in a *Routes class.
 */
package com.evtaza.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean authenticated;
        final Handler handler;

        Route(String method, String path, boolean authenticated, Handler handler) {
            this.method = method;
            this.authenticated = authenticated;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{([^}]+)}").matcher(path);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            this.pattern = Pattern.compile("/+" + regex.toString().replace("//", "\\E/+\\Q") + "/?");
        }
    }

    public final Db db = new Db();
    public final Billing billing = new Billing();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        db.baseUrl = url();
        Seed.members(db);
        AuthRoutes.register(this);
        FileRoutes.register(this);
        UserRoutes.register(this);
        RegistrationRoutes.register(this);
        RadioRoutes.register(this);
        EventRoutes.register(this);
        PregameRoutes.register(this);
        GiftRoutes.register(this);
        CoupleRoutes.register(this);
        MusicRoutes.register(this);
        MessageRoutes.register(this);
        CreditRoutes.register(this);
        PaymentRoutes.register(this);
        PlaceRoutes.register(this);
        QuestionRoutes.register(this);
        http.start();
    }

    /**
     * Starts a server on the given port of this machine (0: a free one), with its seed data.
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * An authenticated route: a call without a valid token gets 401.
     */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    public void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Reply r) {
            reply = r;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "server_error", String.valueOf(e));
        }
        byte[] bytes = reply.bytes != null ? reply.bytes
                : reply.body == null ? new byte[0] : toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathFound = true;
            if (!route.method.equals(exchange.getRequestMethod())) {
                continue;
            }
            Call call = new Call(this, exchange);
            for (int i = 0; i < route.names.size(); i++) {
                call.vars.put(route.names.get(i), java.net.URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            if (route.authenticated && call.me == null) {
                return Reply.error(401, "invalid_token", "Full authentication is required");
            }
            Object result = route.handler.handle(call);
            return result instanceof Reply ? (Reply) result : Reply.ok(result);
        }
        return Reply.error(pathFound ? 405 : 404, "not_found", exchange.getRequestMethod() + " " + path);
    }

    static String toJson(Object body) {
        return body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
    }

    /**
     * Runs the server on its own: java com.evtaza.server.StubServer [port]
     */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("REST server replacement at " + server.url());
    }
}
