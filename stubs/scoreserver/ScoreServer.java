/*
 * Stand-in for the game's online score servers (CommandHandler's
 * http://203.0.113.x/ hosts), for runs and tests on this machine only.
 */
package scoreserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.XxteaCipher;

/**
 * Stand-in score server on 127.0.0.1 (port from the first argument, default 8080).
 * GET /submit_new.jsp?en=... keeps a score (gameId:10:name:score:0:deviceId:1:1:0);
 * GET /topScore.jsp?high=... (gameId:10:score:name) answers the top list as text lines
 * "rank. name score", split by " \n " words (WrappedText's line break). Both parameters
 * are the ':'-joined signed bytes of the XxteaCipher encryption with the game's key.
 * Scores live in memory only.
 */
public final class ScoreServer implements HttpHandler {

    private static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";
    private static final int TOP = 10;

    /** Kept scores, best first: each a String[] {name, score}. */
    private final Vector scores = new Vector();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ScoreServer());
        server.start();
        System.out.println("Score server stand-in on http://127.0.0.1:" + port + "/");
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String reply = null;
        if (path.endsWith("/submit_new.jsp") && query != null && query.startsWith("en=")) {
            String[] f = fields(query.substring(3));
            if (f != null && f.length >= 4) {
                reply = submit(f[2], Integer.parseInt(f[3]));
            }
        } else if (path.endsWith("/topScore.jsp") && query != null && query.startsWith("high=")) {
            if (fields(query.substring(5)) != null) {
                reply = top();
            }
        }
        int status = 200;
        if (reply == null) {
            status = 400;
            reply = "Bad request";
        }
        byte[] body = reply.getBytes("ISO-8859-1");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Decrypts the ':'-joined bytes and splits the plain text at ':'; null if it is not valid. */
    private static String[] fields(String param) throws IOException {
        try {
            String[] parts = URLDecoder.decode(param, "ISO-8859-1").split(":");
            byte[] bytes = new byte[parts.length];
            for (int i = 0; i < parts.length; i++) {
                bytes[i] = Byte.parseByte(parts[i]);
            }
            byte[] plain = new XxteaCipher(KEY.getBytes()).decrypt(bytes);
            return plain == null ? null : new String(plain, "ISO-8859-1").split(":");
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private synchronized String submit(String name, int score) {
        int i = 0;
        while (i < scores.size() && Integer.parseInt(((String[]) scores.elementAt(i))[1]) >= score) {
            i++;
        }
        scores.insertElementAt(new String[] {name, String.valueOf(score)}, i);
        return "Score saved: " + name + " " + score;
    }

    private synchronized String top() {
        if (scores.isEmpty()) {
            return "No scores yet";
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < scores.size() && i < TOP; i++) {
            String[] entry = (String[]) scores.elementAt(i);
            if (i > 0) {
                text.append(" \n "); // WrappedText breaks the line at a "\n" word
            }
            text.append(i + 1).append(". ").append(entry[0]).append(' ').append(entry[1]);
        }
        return text.toString();
    }
}
