/*
 * Stand-in: the notification server that BackgroundSynchronization polls, which is a part of the
 * synchronization server and not served by any registry, replaced in stubs/ by a small HTTP server
 * on this machine (the JDK's com.sun.net.httpserver). Its port is the system property
 * "notification.port", or a free one when unset.
 */
package notification;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers POST /sis/SISServlet. With cmd=get it hands out the oldest notification queued for the
 * request's poller_key, package, domain and sync_group as "[id=N]", or an empty body; with wait=W
 * it holds an empty answer up to W milliseconds for one to be queued. With cmd=ack&amp;id=N it
 * answers OK for a notification it handed out and not yet acknowledged. Every request must carry
 * the form-encoded username and password it was made with, or gets 401. Requests are answered side
 * by side, so one that waits holds up no other.
 */
public class NotificationServer {
    private final HttpServer _server;
    private final ExecutorService _executor = Executors.newCachedThreadPool();
    private final String _userName;
    private final String _password;
    private final Map<String, LinkedList<Integer>> _queued = new HashMap<String, LinkedList<Integer>>();
    private final Set<Integer> _handedOut = new HashSet<Integer>();
    private final List<Integer> _acknowledged = new ArrayList<Integer>();
    private int _nextId = 1;

    public NotificationServer(String userName, String password) throws IOException {
        _userName = userName;
        _password = password;
        int port = Integer.getInteger("notification.port", 0);
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/sis/SISServlet", this::handle);
        _server.setExecutor(_executor);
        _server.start();
    }

    public int getPort() {
        return _server.getAddress().getPort();
    }

    /**
     * Queues a notification for a poller; returns its id.
     */
    public synchronized int queue(String pollerKey, String packageName, String domain, String syncGroup) {
        int id = _nextId++;
        _queued.computeIfAbsent(pollerKey + "/" + packageName + "/" + domain + "/" + syncGroup, k -> new LinkedList<Integer>()).add(id);
        notifyAll();
        return id;
    }

    public synchronized List<Integer> getAcknowledged() {
        return new ArrayList<Integer>(_acknowledged);
    }

    public void stop() {
        _server.stop(0);
        _executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            Map<String, String> body = form(read(exchange.getRequestBody()));
            if (!_userName.equals(body.get("username")) || !_password.equals(body.get("password"))) {
                answer(exchange, 401, "unauthorized");
            } else if ("get".equals(query.get("cmd"))) {
                String wait = query.get("wait");
                Integer id = take(query.get("poller_key") + "/" + query.get("package") + "/" + query.get("domain") + "/"
                        + query.get("sync_group"), wait == null ? 0 : Long.parseLong(wait));
                answer(exchange, 200, id == null ? "" : "[id=" + id + "]");
            } else if ("ack".equals(query.get("cmd"))) {
                answer(exchange, 200, ack(query.get("id")) ? "OK" : "UNKNOWN");
            } else {
                answer(exchange, 400, "unknown command");
            }
        } catch (RuntimeException | InterruptedException ex) {
            answer(exchange, 500, String.valueOf(ex));
        }
    }

    private synchronized Integer take(String key, long waitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMillis;
        LinkedList<Integer> ids;
        while (((ids = _queued.get(key)) == null || ids.isEmpty()) && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        Integer id = ids.removeFirst();
        _handedOut.add(id);
        return id;
    }

    private synchronized boolean ack(String id) {
        try {
            Integer n = Integer.valueOf(id);
            if (_handedOut.remove(n)) {
                _acknowledged.add(n);
                return true;
            }
        } catch (NumberFormatException ignore) {
        }
        return false;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return map;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
