/*
 * Stand-in for the ERP and school web service the app calls (its real server can't be had here).
 * A small HTTP server on 127.0.0.1 answering the app's form POSTs with JSON arrays, from seed data
 * in stubs/seed/*.json, keeping what the app posts in memory so that later calls answer it.
 * The calls of each area are registered by one file of their own beside this one.
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public final class StubServer {

    /** Answers one call from its form fields. */
    public interface Call {
        JSONArray answer(Map<String, String> form) throws Exception;
    }

    static final String ERP = "/ErpWebService/ErpService.asmx/";
    static final String ACME = "/ErpWebService/AcmeService.asmx/";
    static final String SCHOOL = "/EdumadixWebService/webservice.asmx/";
    static final String UPLOAD = "/EdumadixWebService/uploadhomeworkdata.asmx/";

    private static final Map<String, Call> CALLS = new HashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    /** Registers the answer to the call at path (a base above followed by the call's name); returns the one it had. */
    public static Call on(String path, Call call) {
        return CALLS.put(path, call);
    }

    /** Starts the server on 127.0.0.1:port once; later calls do nothing. */
    public static synchronized void start(int port) {
        if (server != null) return;
        SignInCalls.register();
        DashboardCalls.register();
        CustomerCalls.register();
        AdminCalls.register();
        IndentCalls.register();
        SchoolCalls.register();
        MarksCalls.register();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (java.net.BindException e) {
            System.out.println("stub web service already listening on " + port);
            return;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stub server could not listen on " + port, e);
        }
        server.createContext("/", exchange -> {
            byte[] body;
            int code = 200;
            Call call = CALLS.get(exchange.getRequestURI().getPath());
            try {
                Map<String, String> form = parseForm(read(exchange.getRequestBody()));
                body = call == null ? null : call.answer(form).toString().getBytes(StandardCharsets.UTF_8);
                if (body == null) {
                    code = 404;
                    body = ("no such call " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                code = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("stub web service on http://127.0.0.1:" + port);
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws java.io.UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** The seed data stubs/seed/NAME.json, read fresh from the class path. */
    static JSONObject seed(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name + ".json")) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    /** A status row: error "true"/"false", message and result. */
    static JSONObject status(boolean error, String message, String result) throws org.json.JSONException {
        return new JSONObject().put("error", String.valueOf(error)).put("message", message).put("result", result);
    }

    /** An answer holding the one status row. */
    static JSONArray answer(boolean error, String message, String result) throws org.json.JSONException {
        return new JSONArray().put(status(error, message, result));
    }

    /** The rows whose key field equals the posted value, each cut down to the given fields. */
    static JSONArray where(JSONArray rows, String key, String value, String... fields) throws org.json.JSONException {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!String.valueOf(row.get(key)).equals(value)) continue;
            JSONObject cut = new JSONObject();
            for (String field : fields) cut.put(field, row.get(field));
            answer.put(cut);
        }
        return answer;
    }

    /** The user whose id (the "id" the login answers) is given, or null. */
    static JSONObject userById(String id) throws org.json.JSONException {
        JSONArray users = SignInCalls.USERS;
        for (int i = 0; i < users.length(); i++) {
            if (String.valueOf(users.getJSONObject(i).getInt("id")).equals(id)) return users.getJSONObject(i);
        }
        return null;
    }

    /**
     * The items of the app's compact json text "[{itemid:5,quantity:2,rate:0},...]", each as its
     * field names to values.
     */
    static JSONArray compactItems(String text) throws org.json.JSONException {
        JSONArray items = new JSONArray();
        String inner = text.trim();
        if (inner.startsWith("[")) inner = inner.substring(1);
        if (inner.endsWith("]")) inner = inner.substring(0, inner.length() - 1);
        for (String object : inner.split("}")) {
            String fields = object.replace("{", "").trim();
            if (fields.startsWith(",")) fields = fields.substring(1);
            if (fields.trim().isEmpty()) continue;
            JSONObject item = new JSONObject();
            for (String field : fields.split(",")) {
                int colon = field.indexOf(':');
                if (colon > 0) item.put(field.substring(0, colon).trim().replace("\"", ""),
                        field.substring(colon + 1).trim().replace("\"", ""));
            }
            items.put(item);
        }
        return items;
    }
}
