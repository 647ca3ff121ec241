/*
 * Gives tests direct HTTPS access to the stub servers started by stubs/start.sh, and a way to wait
 * for the app's asynchronous replies. Loading the class installs trust for the servers'
 * certificate in the default HTTPS factory and in socket.io's OkHttp client. Every test's setUp
 * calls reset(), so this happens before any app request. All requests go through call(), which
 * form-encodes key/value pairs, sends them to a path under REST and parses the reply as one JSON
 * object. signIn also stores the returned user in the app's preferences, so screens opened
 * afterwards start signed in.
 */
package org.dorradex.Teameeting;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import io.socket.client.IO;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.dorradex.Teameeting.bean.Constans;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.Md5Util;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tests' side of the stand-in servers (stubs/start.sh starts them), and waiting on the main
 * looper for the app's requests to come back.
 */
public class Servers {
    /**
     * Base of every request path. Paths are appended without a separator, so this keeps its
     * trailing slash.
     */
    public static final String REST = "https://127.0.0.1:8899/";

    // The servers' self-signed certificate is trusted here, as a phone trusts its CAs: by the
    // default HTTPS connections (the app's requests, Glide's images) and by socket.io (the board).
    static {
        // The path is relative to the working directory, so tests must run from the directory that
        // holds stubs/.
        try (InputStream cert = new FileInputStream("stubs/server/tls/cert.pem")) {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls makes an empty in-memory store, so the resulting trust managers
            // trust only this one certificate.
            store.load(null, null);
            store.setCertificateEntry("stand-in", CertificateFactory.getInstance("X.509").generateCertificate(cert));
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(context.getSocketFactory(), (X509TrustManager) trust.getTrustManagers()[0]).build();
            // socket.io clients created after this use the client for both polling and WebSocket
            // transports.
            IO.setDefaultOkHttpCallFactory(client);
            IO.setDefaultOkHttpWebSocketFactory(client);
        } catch (Exception e) {
            // Any failure here makes class initialisation fail, so every later use of Servers in
            // the run fails too.
            throw new IllegalStateException("stand-in servers' certificate (bash stubs/start.sh)", e);
        }
    }

    /** Posts form fields (key, value, key, value...) to a path of the REST stand-in. */
    public static JSONObject post(String path, String... fields) {
        return call("POST", path, null, fields);
    }

    /** Posts form fields to a path of the REST stand-in as the user with this token. */
    public static JSONObject postAs(String token, String path, String... fields) {
        return call("POST", path, token, fields);
    }

    public static JSONObject get(String path) {
        return call("GET", path, null);
    }

    /** Books a meeting as the user with this token (start in unix seconds); returns its id. */
    public static String book(String token, String name, int type, long start, String password) throws Exception {
        // The type and start are sent as strings. The id is read from meetinginfo.meetingid in the
        // reply.
        return call("POST", "app/api/v1/meetings/book_meeting", token, "meeting_name", name, "meeting_type", "" + type,
                "meeting_start_time", "" + start, "meeting_password", password).getJSONObject("meetinginfo").getString("meetingid");
    }

    /** A meeting as get_meeting_info answers it. */
    public static JSONObject meeting(String id, String password) throws Exception {
        return post("app/api/v1/meetings/get_meeting_info", "meetingid", id, "meeting_password", password).getJSONObject("meetinginfo");
    }

    private static JSONObject call(String method, String path, String token, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            // Fields are taken in pairs, so an odd count throws and is reported as the server
            // error below. Only values are URL-encoded: the fields a, "x y", b, 1 give a=x+y&b=1.
            for (int i = 0; i < fields.length; i += 2) {
                body.append(body.length() == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(REST + path).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                // The token is the whole header value, with no scheme in front of it.
                connection.setRequestProperty("Authorization", token);
            }
            // Only POST sends a body, so any fields passed with a GET are ignored.
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            // For an HTTP error status this throws, so a refused request surfaces as
            // IllegalStateException rather than as a JSON reply.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // The reply must be a single JSON object; anything else fails here.
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server at " + REST + " (bash stubs/start.sh)", e);
        }
    }

    public static void reset() {
        post("stub/reset");
    }

    /** The newest verification code sent to an account for a purpose. */
    public static String code(String account, String domain) throws Exception {
        JSONArray outbox = get("stub/outbox").getJSONArray("outbox");
        // The outbox is searched from the end, so the newest matching entry wins. If nothing
        // matches, the test fails.
        for (int i = outbox.length() - 1; i >= 0; i--) {
            JSONObject mail = outbox.getJSONObject(i);
            if (mail.getString("account").equals(account) && mail.getString("domain").equals(domain)) {
                return mail.getString("code");
            }
        }
        throw new AssertionError("no code for " + account + " " + domain);
    }

    /** Makes a user with this phone and password (plus any userinfo fields) and signs in as the app does. */
    public static UserBean signIn(String phone, String password, String... userinfo) {
        // The phone and password come first, and userinfo must hold further key/value pairs.
        String[] fields = new String[userinfo.length + 4];
        fields[0] = "u_cellphone";
        fields[1] = phone;
        fields[2] = "password";
        fields[3] = password;
        System.arraycopy(userinfo, 0, fields, 4, userinfo.length);
        post("stub/user", fields);
        // Signs in as the app does, with a fixed country code and the password's MD5 digest
        // instead of the password itself.
        JSONObject reply = post("app/api/v1/users/signin", "u_country_code", "86", "u_input_user", phone,
                "u_password", Md5Util.md5(password));
        UserBean user = new Gson().fromJson(reply.toString(), UserBean.class);
        // With the user stored and both flags set, a screen opened next finds a signed-in user
        // without going through login.
        PreferenceStore.putObject(Constans.USER_INFO, user);
        PreferenceStore.putBoolean("isLogin", true);
        PreferenceStore.putBoolean("isEnter", true);
        return user;
    }

    /** Runs the main looper until the condition holds (the app's requests come back on it). */
    public static void waitFor(BooleanSupplier condition) {
        // Each round idles the main looper so the app's posted replies run, then checks the
        // condition. The 20 ms sleep lets the app's network threads progress. After 10 seconds the
        // test fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in 10 s");
    }
}
