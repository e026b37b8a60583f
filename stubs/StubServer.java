// StubServer: a small local stand-in for the app's web services, for tests and demos on this machine.
// It serves the rules data (rules.json), ERG isolation distances (erg.json) and pickup orders
// (orders.json) from the folder it lives in, keeps pushed transactions in a file, and answers every
// licence-side endpoint (payment status, coupon, licence, registration) with a refusal: it never
// issues or accepts a licence. Not the real service.
// Run from the project root: java stubs/StubServer.java [port]   (default 8089, binds 127.0.0.1 only)
// System properties: stubs.dir (data folder, default "stubs"), stubs.pushlog (default target/pushed.jsonl).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static final String WS = "/DGSMS_US_WS_SERVER/api/mobile/";
    static final String REGISTRATION = "/DG_MOBI_REGISTRATION_US";
    /** The one refusal every licence-side JSON endpoint gives, with HTTP 200. */
    static final String REFUSAL = "{\"results\":{\"result\":{\"status\":\"failure\","
            + "\"message\":\"Refused: this stand-in server does not issue or accept licences, coupons or payments.\"}}}";
    static final String REGISTRATION_PAGE = "<!DOCTYPE html>\n<html><head><title>Registration</title></head>"
            + "<body><h1>Registration is not available here</h1>"
            + "<p>This is a local stand-in server: it does not register devices or sell licences.</p></body></html>\n";

    static Path dir;
    static Path pushLog;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        dir = Paths.get(System.getProperty("stubs.dir", "stubs"));
        pushLog = Paths.get(System.getProperty("stubs.pushlog", "target/pushed.jsonl"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stub listening on " + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // the app sends raw JSON bytes (DataOutputStream.writeBytes) and no Content-Type
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            if (path.equals(REGISTRATION) || path.startsWith(REGISTRATION + "/")) {
                send(exchange, 200, "text/html", REGISTRATION_PAGE);
                return;
            }
            String reply = reply(path, body);
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found: " + path + "\n");
            } else {
                send(exchange, 200, "application/json", reply);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", "stub error: " + e + "\n");
        } finally {
            exchange.close();
        }
    }

    /** The JSON answer of a path, or null when the stub does not know it. */
    static String reply(String path, String body) throws IOException {
        switch (path) {
            case WS + "rules/rulesdatasyncup.json":
                return read("rules.json");
            case "/DGSMS_US_WS_CLIENT_US/api/web/erg/isolation.json": {
                String un = field(body, "unNumber") != null ? field(body, "unNumber") : field(body, "un");
                String data = un == null ? null : member(read("erg.json"), un.replaceAll("[^0-9]", ""));
                return "{\"data\":" + (data == null ? "{}" : data) + "}";
            }
            case "/DGSMS_US_WS_CLIENT/api/web/transactionOnDeviceId.json": {
                String user = field(body, "user_name");
                String orders = user == null ? null : member(read("orders.json"), user);
                return "{\"results\":{\"result\":" + (orders == null ? "[]" : orders) + "}}";
            }
            case WS + "transactiondatafrommobile": {
                if (pushLog.getParent() != null) {
                    Files.createDirectories(pushLog.getParent());
                }
                Files.write(pushLog, (body.replaceAll("[\r\n]+", " ") + "\n").getBytes(StandardCharsets.ISO_8859_1),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                return "{\"results\":{\"result\":{\"status\":\"success\"}}}";
            }
            case WS + "payment/paymentstatus.json": {
                String deviceId = field(body, "deviceId");
                return "{\"results\":{\"result\":[{\"deviceId\":\"" + (deviceId == null ? "" : deviceId)
                        + "\",\"reg_status\":0,\"payment_status\":0}]}}";
            }
            case WS + "coupon/couponcodeverification.json":
            case WS + "verifylicense.json":
            case WS + "registration/InsertDeviceIdAndPaymentStatus.json":
            case WS + "license/updatelicenseinformation.json":
                return REFUSAL;
            default:
                return null;
        }
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(dir.resolve(file)), StandardCharsets.US_ASCII);
    }

    /** The text of the first member "name" (a string or a bare value) anywhere in a JSON text, or null. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name)
                + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^\\s,}\\]]+))").matcher(json);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    /** The raw JSON text of the top-level member key of a JSON object, or null when it has none. */
    static String member(String json, String key) {
        int depth = 0;
        int valueStart = -1;
        String name = null;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                int j = i + 1;
                while (json.charAt(j) != '"') {
                    j += json.charAt(j) == '\\' ? 2 : 1;
                }
                if (depth == 1 && valueStart < 0) {
                    name = json.substring(i + 1, j);
                }
                i = j;
                continue;
            }
            if (depth == 1 && valueStart < 0 && c == ':') {
                valueStart = i + 1;
            } else if (depth == 1 && (c == ',' || c == '}')) {
                if (valueStart >= 0 && key.equals(name)) {
                    return json.substring(valueStart, i).trim();
                }
                valueStart = -1;
                name = null;
            }
            if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
        }
        return null;
    }

    /** Sends text as ASCII; any other character goes out as a JSON \\u escape. */
    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        StringBuilder ascii = new StringBuilder();
        for (char c : text.toCharArray()) {
            ascii.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        byte[] bytes = ascii.toString().getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=us-ascii");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
