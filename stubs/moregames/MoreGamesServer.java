package moregames;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the more-games server that MoreGamesDialog asks (the real one can't be had here).
 * GET /getMoreGames/<package> answers {"list":[{"pkg","title","icon"},...]} from games.json beside
 * this file, leaving out the asking package itself; GET /icons/<file> serves the icons.
 * Start: mvn -q compile exec:java -Dexec.mainClass=moregames.MoreGamesServer -Dexec.classpathScope=test [-Dexec.args=PORT]
 */
public final class MoreGamesServer {
    private MoreGamesServer() {
    }

    public static HttpServer start(String host, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        String base = "http://" + host + ":" + server.getAddress().getPort();
        server.createContext("/getMoreGames/", exchange -> {
            String asking = exchange.getRequestURI().getPath().substring("/getMoreGames/".length());
            try {
                JSONArray games = new JSONArray(read("games.json"));
                JSONArray list = new JSONArray();
                for (int i = 0; i < games.length(); i++) {
                    JSONObject game = games.getJSONObject(i);
                    if (game.getString("pkg").equals(asking)) continue;
                    list.put(new JSONObject().put("pkg", game.getString("pkg")).put("title", game.getString("title"))
                            .put("icon", base + "/icons/" + game.getString("icon")));
                }
                send(exchange, 200, "application/json", new JSONObject().put("list", list).toString().getBytes(StandardCharsets.UTF_8));
            } catch (org.json.JSONException e) {
                send(exchange, 500, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/icons/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/icons/".length());
            InputStream icon = name.matches("[\\w.-]+\\.png") ? MoreGamesServer.class.getResourceAsStream("icons/" + name) : null;
            if (icon == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            try (InputStream in = icon) {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
        });
        server.start();
        return server;
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = MoreGamesServer.class.getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3500;
        start("127.0.0.1", port);
        System.out.println("more-games server on http://127.0.0.1:" + port);
    }
}
