/*
 * Stand-in for the game's online score server, which can't be had here.
 * It keeps the scores in memory and serves the two addresses the game calls:
 *   /hof/submitscore.asp?game=..&name=..&score=..&series=..&email=..&country=..  keeps the entry
 *   /hof/showscore.asp?game=..&series=..&top=N  the best N of that game and series,
 *                                               best first, as name~~score~~name~~score
 * Start it with: java stubs/scoreserver/ScoreServer.java PORT
 * and point the game at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    final List<Map<String, String>> entries = new ArrayList<>();
    final HttpServer server;

    ScoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/hof/submitscore.asp", this::submit);
        server.createContext("/hof/showscore.asp", this::show);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ScoreServer(Integer.parseInt(args[0]));
    }

    private void submit(HttpExchange exchange) throws IOException {
        Map<String, String> entry = query(exchange);
        synchronized (entries) {
            entries.add(entry);
        }
        answer(exchange, "OK");
    }

    private void show(HttpExchange exchange) throws IOException {
        Map<String, String> asked = query(exchange);
        List<Map<String, String>> best = new ArrayList<>();
        synchronized (entries) {
            for (Map<String, String> entry : entries) {
                if (entry.get("game").equals(asked.get("game")) && entry.get("series").equals(asked.get("series"))) {
                    best.add(entry);
                }
            }
        }
        best.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < Math.min(best.size(), Integer.parseInt(asked.get("top"))); i++) {
            body.append(i == 0 ? "" : "~~").append(best.get(i).get("name")).append("~~").append(best.get(i).get("score"));
        }
        answer(exchange, body.toString());
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            int equals = pair.indexOf('=');
            values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return values;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
