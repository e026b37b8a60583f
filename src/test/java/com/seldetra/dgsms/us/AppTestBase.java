/*
 * Gives app tests one database, reached through DatabaseHelper's static instance, with helpers
 * that seed a licence row and install the stub rules into it. It also runs the main looper while
 * background work finishes. Network tests either get a free port that nothing listens on, or a
 * local HttpServer with a fixed reply, reached by replacing the JVM's default ProxySelector. After
 * each test the helper instance is closed and cleared.
 */
package com.seldetra.dgsms.us;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.seldetra.dgsms.us.database.DatabaseHelper;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.utils.Utils;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Shared set-up of the app tests: the app's one database, a seeded licence and the stub's rules. */
public abstract class AppTestBase {

    @After
    public void dropDatabaseHelper() throws Exception {
        // Reflection reaches DatabaseHelper's static mInstance. Closing it and setting it to null
        // keeps one test's database from carrying over into the next.
        Field f = DatabaseHelper.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        DatabaseHelper helper = (DatabaseHelper) f.get(null);
        if (helper != null) helper.close();
        f.set(null, null);
    }

    protected static SQLiteDatabase db() {
        return DatabaseHelper.getDatabaseInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    protected static String deviceId() {
        return new Utils().getDeviceId(RuntimeEnvironment.getApplication());
    }

    /** A licence row as the licence server would have left it, valid for the given number of days. */
    protected static void seedLicence(int daysLeft) {
        Calendar till = Calendar.getInstance();
        till.add(Calendar.DAY_OF_MONTH, daysLeft);
        ContentValues v = new ContentValues();
        // imei is set to this device's id, so the row belongs to the device the app runs as.
        v.put("imei", deviceId());
        v.put("valid_from", "2026-01-01");
        // valid_till is today plus daysLeft in yyyy-MM-dd form, so seedLicence(-1) gives a licence
        // that ended yesterday.
        v.put("valid_till", new SimpleDateFormat("yyyy-MM-dd").format(till.getTime()));
        v.put("license_key", "KEY-1");
        v.put("userName", "driver1");
        db().insert("license_details", null, v);
    }

    /** The stub's rules reply, installed as AsynkActivity installs it. */
    protected static void installRules() throws Exception {
        // The path is relative to the working directory the tests run in, and the same reply text
        // feeds all four inserts.
        String reply = new String(Files.readAllBytes(Paths.get("stubs/rules.json")), StandardCharsets.UTF_8);
        InsertDBData insert = new InsertDBData(RuntimeEnvironment.getApplication());
        insert.insertIntoUNNumber(reply);
        insert.insertIntoSegregations(reply);
        insert.insertIntoClass1Compatibility(reply);
        insert.insertIntoGroupCompatibility(reply);
    }

    protected static int count(String sql, String... args) {
        android.database.Cursor c = db().rawQuery(sql, args);
        try {
            // Expects a query that yields at least one row, such as a count(*), and returns its
            // first column.
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /** Lets background work (HTTP, timers) finish and the main looper run what it posted. */
    protected static void settle(long millis) throws InterruptedException {
        // Idles the main looper every 50 ms until the deadline, so settle(2000) gives about 40
        // rounds. The final idle runs whatever was posted during the last sleep.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Types into a field as a user does: focus first, since the load screen dispatches on focus. */
    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** A port of this machine where nothing listens. */
    protected static int deadPort() throws IOException {
        // Binding port 0 lets the system pick a free port. try-with-resources closes the socket on
        // return, so the port has no listener unless something else takes it meanwhile.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** A server that answers every request with this status and body, with the app's traffic routed to it. */
    protected static HttpServer serveReply(final int status, String body) throws IOException {
        // Encoded once, and the Content-Length sent is this byte count.
        final byte[] bytes = body.getBytes(StandardCharsets.US_ASCII);
        // Port 0 picks a free port on the loopback address. The caller owns the returned server
        // and stops it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read fully before the reply goes out, whatever the path or
            // method requested.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        routeTo(server.getAddress().getPort());
        return server;
    }

    /** Sends the app's HTTP traffic (its fixed DBConstants.SERVER URL) through a proxy on this port. */
    protected static void routeTo(final int port) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }
}
