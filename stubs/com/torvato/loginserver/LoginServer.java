/*
 * Stand-in for the Torvato login server (the SDK's own server, not part of this project): a small
 * HTTP server on this machine that answers the SDK's login POST from what it is sent.
 */
package com.torvato.loginserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;

public class LoginServer {

    /** Serves the login at the host, port and path of the given address. */
    public static HttpServer start(String loginUrl) throws IOException {
        URL url = new URL(loginUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            byte[] answer = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    /** User data made from the uid, or a refusal when uid or session is missing. */
    static String answer(String body) {
        try {
            JSONObject request = new JSONObject(body);
            String uid = request.optString("uid");
            if (request.isNull("uid") || request.isNull("session") || uid.isEmpty()
                    || request.optString("session").isEmpty()) {
                return new JSONObject().put("code", 1).put("msg", "uid or session missing").toString();
            }
            JSONObject user = new JSONObject().put("uid", uid).put("user_id", "mi_" + uid)
                    .put("token", UUID.nameUUIDFromBytes(body.getBytes(StandardCharsets.UTF_8)).toString());
            return new JSONObject().put("code", 0).put("msg", "ok").put("data", user).toString();
        } catch (JSONException e) {
            return "{\"code\":2,\"msg\":\"bad request\"}";
        }
    }

    /** Starts the server at the loginUrl of src/main/assets/torvatoMsdk.ini. */
    public static void main(String[] args) throws IOException {
        Properties ini = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/torvatoMsdk.ini")) {
            ini.load(in);
        }
        start(ini.getProperty("loginUrl"));
        System.out.println("login server at " + ini.getProperty("loginUrl"));
    }
}
