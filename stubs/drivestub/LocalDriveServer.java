/*
 * Stand-in for Google's Drive v3 REST server, written for this project because that server can't be
 * reached here. A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that serves the
 * calls GoogleDriveManager makes on the app-data folder: files.list, files.create with a resumable
 * media upload, files.get with alt=media and files.delete. Each file's bytes are kept on disk in the
 * given directory under the file's id; the names are kept in memory. A request without an
 * Authorization header is refused, as Drive does. The string resource drive_root_url points the
 * app's Drive client here. Without alt=media, files.get answers the file's id and name.
 */
package drivestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class LocalDriveServer {

    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";

    private final HttpServer server;
    private final File dir;
    /** File id to name, in the order the files were created. */
    private final Map<String, String> names = new LinkedHashMap<>();
    /** Resumable upload id to the name given when the upload was started. */
    private final Map<String, String> uploads = new HashMap<>();
    private int lastId;

    private LocalDriveServer(int port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    /** Starts a server on 127.0.0.1:port that keeps its files in dir. */
    public static LocalDriveServer start(int port, File dir) throws IOException {
        LocalDriveServer drive = new LocalDriveServer(port, dir);
        drive.server.start();
        return drive;
    }

    public void stop() {
        server.stop(0);
    }

    /** The names of the files in the app-data folder. */
    public synchronized List<String> names() {
        return new ArrayList<>(names.values());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
            error(exchange, 401, "Login Required");
        } else if (path.equals(FILES) && method.equals("GET")) {
            list(exchange);
        } else if (path.startsWith(FILES + "/") && names.containsKey(path.substring(FILES.length() + 1))) {
            String id = path.substring(FILES.length() + 1);
            if (method.equals("DELETE")) {
                names.remove(id);
                new File(dir, id).delete();
                exchange.sendResponseHeaders(204, -1);
            } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(new File(dir, id).toPath()));
            } else if (method.equals("GET")) {
                JsonObject file = new JsonObject();
                file.addProperty("id", id);
                file.addProperty("name", names.get(id));
                json(exchange, 200, file);
            } else {
                error(exchange, 400, "Unsupported call");
            }
        } else if (path.equals(UPLOAD) && method.equals("POST") && "resumable".equals(query.get("uploadType"))) {
            begin(exchange);
        } else if (path.equals(UPLOAD) && method.equals("PUT") && uploads.containsKey(query.get("upload_id"))) {
            upload(exchange, query.get("upload_id"));
        } else {
            error(exchange, 404, "File not found");
        }
    }

    private void list(HttpExchange exchange) throws IOException {
        JsonArray files = new JsonArray();
        for (Map.Entry<String, String> entry : names.entrySet()) {
            JsonObject file = new JsonObject();
            file.addProperty("id", entry.getKey());
            file.addProperty("name", entry.getValue());
            files.add(file);
        }
        JsonObject result = new JsonObject();
        result.add("files", files);
        json(exchange, 200, result);
    }

    /** Starts a resumable upload: keeps the name from the metadata and answers the upload URL. */
    private void begin(HttpExchange exchange) throws IOException {
        JsonObject metadata = JsonParser.parseString(
                new String(body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
        String uploadId = String.valueOf(++lastId);
        uploads.put(uploadId, metadata.get("name").getAsString());
        new File(dir, "upload-" + uploadId).delete();
        exchange.getResponseHeaders().set("Location", "http://"
                + exchange.getRequestHeaders().getFirst("Host") + UPLOAD + "?uploadType=resumable&upload_id=" + uploadId);
        exchange.sendResponseHeaders(200, -1);
    }

    /**
     * Takes one chunk of a resumable upload ("Content-Range: bytes first-last/total"). A chunk that
     * ends before the total is answered 308 with the range received so far; the last one creates the
     * file.
     */
    private void upload(HttpExchange exchange, String uploadId) throws IOException {
        File part = new File(dir, "upload-" + uploadId);
        try (OutputStream out = new FileOutputStream(part, true)) {
            out.write(body(exchange));
        }
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        String total = range == null ? "*" : range.substring(range.indexOf('/') + 1);
        if (!total.equals("*") && part.length() < Long.parseLong(total)) {
            exchange.getResponseHeaders().set("Range", "bytes=0-" + (part.length() - 1));
            exchange.sendResponseHeaders(308, -1);
            return;
        }
        String id = "f" + uploadId;
        part.renameTo(new File(dir, id));
        names.put(id, uploads.remove(uploadId));
        JsonObject file = new JsonObject();
        file.addProperty("id", id);
        json(exchange, 200, file);
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        json(exchange, code, body);
    }

    private static void json(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    /** The request body; the client gzips what it sends unless told not to. */
    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
