// Stand-in for the attendance server the app talks to (the real one can't be had here): keeps
// attendees in memory and serves the app's two calls over HTTPS on 127.0.0.1:443:
//   POST /api/qr_attendance_list_attendee.php  form email=<organiser> -> JSON array of that
//        organiser's attendees: [{"id":1,"name":"..","tel":"..","date":"..","email":".."}]
//   POST /api/qr_attendance_del_attendee.php   form qrID=<id> -> "Deleted" or "Not found"
// Settings (a hosts file, a trust store), not the app's code, point attendance.example here.
package attendance;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AttendanceServer {
    /** id -> {name, tel, date, organiser email} */
    private final Map<Integer, String[]> attendees = new ConcurrentSkipListMap<>();
    private HttpsServer server;

    public void add(int id, String name, String tel, String date, String email) {
        attendees.put(id, new String[] {name, tel, date, email});
    }

    public boolean has(int id) {
        return attendees.containsKey(id);
    }

    public void start(String keystore, String password) throws Exception {
        char[] pass = password.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/qr_attendance_list_attendee.php", ex -> {
            String email = form(ex).get("email");
            StringJoiner json = new StringJoiner(",", "[", "]");
            for (Map.Entry<Integer, String[]> e : attendees.entrySet()) {
                String[] a = e.getValue();
                if (a[3].equals(email)) json.add(String.format("{\"id\":%d,\"name\":%s,\"tel\":%s,"
                    + "\"date\":%s,\"email\":%s}", e.getKey(), q(a[0]), q(a[1]), q(a[2]), q(a[3])));
            }
            reply(ex, json.toString());
        });
        server.createContext("/api/qr_attendance_del_attendee.php", ex -> {
            String id = form(ex).get("qrID");
            boolean gone = id != null && id.matches("\\d+") && attendees.remove(Integer.valueOf(id)) != null;
            reply(ex, gone ? "Deleted" : "Not found");
        });
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) fields.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        return fields;
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes(UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
