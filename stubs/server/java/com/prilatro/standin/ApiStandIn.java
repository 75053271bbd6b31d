/*
 * Stand-in for the app's API server, which can't be had here (test scope: the start command and
 * the tests run it). It listens on 127.0.0.1 on a free port and speaks the app's protocol for real:
 * each request's AES key arrives RSA-encrypted with the jppo public key in the "key" header and
 * its body as Base64 AES of the JSON; the "sign" header is checked as SignInterceptor makes it;
 * each answer {code, msg, data} goes back encrypted the same way, for the app to decrypt with
 * ppgis. It reads both keys from src/main/res/raw. The SMS gateway is a sign-in service: codes
 * are printed on the console instead of sent.
 */
package com.prilatro.standin;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiStandIn {

    /** One request as the stand-in read it: decrypted body (or query) and headers. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, Object> body;

        Received(String method, String path, Map<String, String> headers, Map<String, Object> body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    private static ApiStandIn shared;

    private final HttpServer server;
    private final RSA rsa;
    private final Gson gson = new Gson();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** Init answers with newestAppVersionInfo when the app's version code is below this. */
    public volatile int latestVersionCode;
    /** The updateForce of that version info. */
    public volatile int updateForce;
    /** When set, init fails with code 500 and this message. */
    public volatile String initError;
    /** What the point upload answers. */
    public volatile String pointAnswer = "{\"code\":200}";

    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    /** The form of each point upload. */
    public final List<Map<String, String>> pointForms = Collections.synchronizedList(new ArrayList<>());
    /** The events of every point upload. */
    public final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
    /** What each device report sent. */
    public final List<Map<String, Object>> devices = Collections.synchronizedList(new ArrayList<>());

    /** The one stand-in of this JVM: the app's network client keeps the first base url it gets. */
    public static synchronized ApiStandIn shared() throws IOException {
        if (shared == null) {
            shared = new ApiStandIn();
        }
        return shared;
    }

    public ApiStandIn() throws IOException {
        String publicKey = Files.readString(Paths.get("src/main/res/raw/jppo")).trim();
        String privateKey = Files.readString(Paths.get("src/main/res/raw/ppgis")).trim();
        rsa = new RSA(privateKey, publicKey);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String pointUrl() {
        return url() + "/api/data/point/sendEx";
    }

    /** The last code sent to this mobile. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The last request received on this path, or null. */
    public Received last(String path) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.equals(path)) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/api/data/point/sendEx")) {
                point(exchange);
            } else if (path.startsWith("/api/")) {
                api(exchange, path);
            } else if (path.startsWith("/h5/")) {
                send(exchange, 200, "text/html; charset=utf-8",
                        ("<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/")) {
                byte[] apk = new byte[64 * 1024];
                for (int i = 0; i < apk.length; i++) {
                    apk[i] = (byte) i;
                }
                send(exchange, 200, "application/vnd.android.package-archive", apk);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The point upload: a plain form post, not encrypted. */
    private void point(HttpExchange exchange) throws IOException {
        Map<String, String> form = decodeForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        List<Map<String, Object>> details = gson.fromJson(form.get("pointDetails"), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        pointForms.add(form);
        events.addAll(details);
        send(exchange, 200, "application/json", pointAnswer.getBytes(StandardCharsets.UTF_8));
    }

    private void api(HttpExchange exchange, String path) throws IOException {
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        String data = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> body = new HashMap<>();
        if (!data.isEmpty()) {
            // A request with a body is signed and encrypted.
            String key = headers.get("key");
            String sign = SecureUtil.md5(key + data + headers.get("nonce") + headers.get("timestamp"));
            if (!sign.equals(headers.get("sign"))) {
                answer(exchange, reply(401, "bad sign", null));
                return;
            }
            String aesKey = new String(rsa.decrypt(Base64.decode(key), KeyType.PrivateKey), StandardCharsets.UTF_8);
            String json = SecureUtil.aes(aesKey.getBytes(StandardCharsets.UTF_8)).decryptStr(Base64.decode(data));
            if (!json.isEmpty()) {
                body = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
                }.getType());
            }
        } else if (exchange.getRequestURI().getRawQuery() != null) {
            // A GET carries its parameters in the query; the app signs only bodies.
            body.putAll(decodeForm(exchange.getRequestURI().getRawQuery()));
        }
        received.add(new Received(exchange.getRequestMethod(), path, headers, body));
        answer(exchange, route(path, headers, body));
    }

    private Map<String, Object> route(String path, Map<String, String> headers, Map<String, Object> body) {
        String token = headers.get("token");
        switch (path) {
            case "/api/mk/sys/init":
                return initError != null ? reply(500, initError, null) : reply(200, "success", init(headers.get("vcode")));
            case "/api/mk/sys/sendSmsCode": {
                String mobile = String.valueOf(body.get("mobile"));
                String code = RandomUtil.randomNumbers(6);
                smsCodes.put(mobile, code);
                System.out.println("[api stand-in] SMS code for " + mobile + ": " + code);
                return reply(200, "success", null);
            }
            case "/api/mk/ums/loginByCode": {
                String mobile = String.valueOf(body.get("userName"));
                if (!String.valueOf(body.get("code")).equals(smsCodes.get(mobile))) {
                    return reply(1001, "Invalid OTP code", null);
                }
                smsCodes.remove(mobile);
                String newToken = RandomUtil.randomString(32);
                tokens.put(newToken, mobile);
                return reply(200, "success", Collections.singletonMap("token", newToken));
            }
            case "/api/mk/ums/getUserInfo": {
                String mobile = token == null ? null : tokens.get(token);
                if (mobile == null) {
                    return reply(6001, "Please log in again", null);
                }
                Map<String, Object> user = new HashMap<>();
                user.put("mobile", mobile);
                user.put("userId", "u" + mobile);
                user.put("userCode", "c" + mobile);
                user.put("nickeName", "User " + mobile.substring(mobile.length() - 4));
                user.put("productId", headers.get("productid"));
                user.put("tokenExpires", 7 * 24 * 3600);
                return reply(200, "success", user);
            }
            case "/api/mk/ums/exit":
                if (token != null) {
                    tokens.remove(token);
                }
                return reply(200, "success", null);
            case "/api/mk/ums/updDevice":
                devices.add(body);
                return reply(200, "success", null);
            default:
                return reply(404, "no such api: " + path, null);
        }
    }

    private Map<String, Object> init(String versionCode) {
        Map<String, Object> data = new HashMap<>();
        data.put("auditStatus", 0);
        data.put("tabList", List.of(
                item("code", "home", "title", "Home", "link", url() + "/h5/home.html"),
                item("code", "mine", "title", "Mine", "link", "")));
        List<Map<String, Object>> menus = new ArrayList<>();
        for (String name : new String[]{"service", "use", "privacy", "about"}) {
            menus.add(item("code", name, "title", name, "bizDesc", name, "link", url() + "/h5/" + name + ".html"));
        }
        data.put("menuList", menus);
        data.put("agreement", List.of(item("key", "userAgreement", "description", "Privacy Policy", "value", url() + "/h5/privacy.html")));
        int current = versionCode == null || versionCode.isEmpty() ? 0 : Integer.parseInt(versionCode);
        if (current < latestVersionCode) {
            Map<String, Object> version = item("versionName", "2.0." + latestVersionCode, "versionNo", String.valueOf(latestVersionCode),
                    "packageSize", "64KB", "updateDesc", "Faster and safer", "downloadLink", url() + "/download/app-" + latestVersionCode + ".apk");
            version.put("updateForce", updateForce);
            data.put("newestAppVersionInfo", version);
        }
        return data;
    }

    /** "a=1&b=2", as a form body or a query carries it. */
    private static Map<String, String> decodeForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private static Map<String, Object> item(String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    /** Encrypts the answer as the app's SignInterceptor expects it. */
    private void answer(HttpExchange exchange, Map<String, Object> reply) throws IOException {
        String aesKey = RandomUtil.randomString(32);
        String content = Base64.encode(SecureUtil.aes(aesKey.getBytes(StandardCharsets.UTF_8)).encrypt(gson.toJson(reply)));
        exchange.getResponseHeaders().add("key", Base64.encode(rsa.encrypt(aesKey, KeyType.PublicKey)));
        send(exchange, 200, "application/json; charset=utf-8", content.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
