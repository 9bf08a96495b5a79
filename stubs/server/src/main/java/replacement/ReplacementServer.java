package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement server (a stand-in, not the real services): answers the web services that the app and the
 * keyboard call (the hosts of Definitions and of the lib/ws, app/ws and download classes), in the request
 * and response forms those classes build and parse, each answer computed from the request: spell check
 * against the engine's English words, translation from a bilingual word list, synonyms and definitions
 * from a small thesaurus, users kept in memory, dictionaries zipped from the engine's language folders.
 * The build points the code's hosts at it with a JVM hosts file and trusts its own certificate
 * (stubs/server/pom.xml, app/pom.xml). Alone:
 * {@code java -cp stubs/server/target/classes:GSON_JAR replacement.ReplacementServer --address 127.0.0.1}
 * (options: --ports 80,443s,8083 --keystore FILE --storepass PW --assets DIR --data DIR; --detach starts
 * it in the background, logging to --log FILE, until the calling process ends).
 */
public final class ReplacementServer {

    /** One endpoint's answer, computed from the request: a Reply, a String (text) or an object (JSON). */
    interface Handler {
        Object handle(Request r) throws Exception;
    }

    record Route(String host, String method, Pattern path, Handler handler) {}

    /** What the client sent. */
    static final class Request {
        final String method, host, path;
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        Matcher match;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String h = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            host = h.replaceFirst(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("[&?]")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        String q(String name) {
            return query.getOrDefault(name, "");
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            return body.length == 0 ? new JsonObject() : JsonParser.parseString(text()).getAsJsonObject();
        }

        String group(int i) {
            return decode(match.group(i));
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }
    }

    record Reply(int status, String type, byte[] bytes, boolean chunked) {
        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8), false);
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final List<Route> routes = new ArrayList<>();
    final Path assets;
    final Path data;
    final Language language;

    /** Users kept in memory, by lower-case user name; each signed-in token names its user. */
    static final class User {
        final String id = UUID.randomUUID().toString();
        String name, email, password, firstName, lastName;
        final List<String> providers = new ArrayList<>();
    }
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, User> tokens = new ConcurrentHashMap<>();

    ReplacementServer(Path assets, Path data) throws IOException {
        this.assets = assets;
        this.data = data;
        this.language = new Language(assets.resolve("en-US"), data);
        correctionAndLanguage();
        accounts();
        downloads();
    }

    void route(String host, String method, String pathRegex, Handler h) {
        routes.add(new Route(host, method, Pattern.compile(pathRegex), h));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static Map<String, Object> exception(String type, String message) {
        return map("ExceptionType", type, "Message", message);
    }

    // ---------------------------------------------------------------- correction, translation, thesaurus

    void correctionAndLanguage() {
        // GingerWS.gingerTheText: the text in the body, options in the query.
        route("spelling-api.example", "POST", "/correction/v1/document", r -> map("GingerTheDocumentResult",
                map("Corrections", language.corrections(r.text(), Boolean.parseBoolean(r.q("avoidCapitalization"))))));
        // TranslatorWS (servicesht.keyboardco.example) and Definitions.GINGER_TRANSLATE_SERVER.
        for (String host : List.of("servicesht.keyboardco.example", "translate.service.example")) {
            route(host, "GET", "/Translation/jsonSecured/GetSupportedLanguageList", r -> language.supportedLanguages());
            route(host, "GET", "/Translation/jsonSecured/DetectLanguage",
                    r -> map("detectedLanguageCode", language.detect(r.q("text"))));
            route(host, "GET", "/Translation/jsonSecured/TranslateText", r -> language.translate(r.q("fromLanguage"), r.q("toLanguage"), r.q("textToTranslate")));
        }
        // FavoritesWS dictionary calls.
        route("dictionary-api.example", "GET", "/dictionary/jsonSecured/Get(Contextual)?Synonyms",
                r -> language.synonyms(r.q("word"), r.q("sentence"), r.q("startIndex"), r.match.group(1) != null));
        route("dictionary-api.example", "GET", "/dictionary/jsonSecured/Get(Contextual)?Definitions",
                r -> language.definitions(r.q("word"), r.q("sentence"), r.q("startIndex")));
    }

    // ---------------------------------------------------------------- accounts

    void accounts() {
        // GingerWS.signUp / signIn / signOut / addAuthenticationToUser (SignInResult's form).
        route("auth.example", "POST", "/signUp", r -> {
            JsonObject j = r.json();
            String name = str(j, "userName").isEmpty() ? str(j, "email") : str(j, "userName");
            if (name.isEmpty()) return signInError("InvalidUserNameException", "No user name or e-mail was sent");
            User u = new User();
            u.name = name;
            u.email = str(j, "email");
            u.password = str(j, "password");
            u.firstName = str(j, "firstName");
            u.lastName = str(j, "lasttName");
            u.providers.add(str(j, "authenticationProvider"));
            if (users.putIfAbsent(name.toLowerCase(), u) != null) {
                return signInError("UserAlreadyExistsException", "A user named " + name + " already exists");
            }
            return signedIn(u);
        });
        route("auth.example", "POST", "/signIn", r -> {
            JsonObject j = r.json();
            String name = str(j, "userName");
            String provider = str(j, "authenticationProvider");
            User u = users.get(name.toLowerCase());
            if (u == null) return signInError("UserDoesNotExistException", "No user named " + name);
            if (!u.providers.contains(provider)) {
                Map<String, Object> m = signInError("UserExistsWithDifferentAuthenticationException", name + " signs in with " + u.providers);
                m.put("existingAuthenticationProviders", u.providers);
                return m;
            }
            // The Facebook and Google sign-in SDKs vouch for their users; a Ginger user needs the password.
            if (provider.equals("GingerUser") && !u.password.equals(str(j, "password"))) {
                return signInError("UnauthorizedAccessException", "Wrong password for " + name);
            }
            return signedIn(u);
        });
        route("auth.example", "POST", "/signOut/([^/]+)", r -> map("success", tokens.remove(r.group(1)) != null));
        route("auth.example", "POST", "/addAuthentication", r -> {
            JsonObject j = r.json();
            JsonObject existing = j.getAsJsonObject("existingUserAuthentication");
            JsonObject added = j.getAsJsonObject("newAuthentication");
            User u = existing == null ? null : users.get(str(existing, "username").toLowerCase());
            if (u == null || added == null) return signInError("UserDoesNotExistException", "No such user");
            if (!u.password.isEmpty() && !u.password.equals(str(existing, "password"))) {
                return signInError("UnauthorizedAccessException", "Wrong password");
            }
            u.providers.add(str(added, "authenticationProvider"));
            return map("success", true, "providers", u.providers);
        });
        // GingerWS user management (users-api.example); errors in ServerException's form.
        route("users-api.example", "GET", "/UM_ApiRest/jsonSecured/CreateAnonymousUser", r -> {
            User u = new User();
            u.name = "anonymous-" + u.id;
            u.password = "";
            users.put(u.name, u);
            return map("CreateAnonymousUserResult", map("UserName", u.id));
        });
        route("users-api.example", "GET", "/UM_LoginBased/UMOperations/jsonSecured/RegisterUser", r -> {
            String email = r.q("email");
            if (email.isEmpty()) return exception("InvalidUserNameException", "No e-mail was sent");
            User u = users.computeIfAbsent(email.toLowerCase(), k -> {
                User n = new User();
                n.name = email;
                n.email = email;
                n.password = "";
                n.providers.add(r.q("authenticationProvider"));
                return n;
            });
            return map("RegisterUserResult", map("UserIdentifier", u.id, "Email", u.email));
        });
        route("users-api.example", "GET", "/UM_LoginBased/UMOperations/jsonSecured/GetUserDetails", r -> {
            String id = r.q("userIdentifier");
            for (User u : users.values()) {
                if (u.id.equals(id)) {
                    return map("GetUserDetailsResult", map("UserIdentifier", u.id, "Email", u.email, "UserName", u.name,
                            "FirstName", u.firstName, "LastName", u.lastName));
                }
            }
            return exception("UserDoesNotExistException", "No user " + id);
        });
        route("users-api.example", "GET", "/UM_LoginBased/UMOperations/jsonSecured/ForgotPassword", r ->
                users.containsKey(r.q("username").toLowerCase()) ? map("ForgotPasswordResult", "Sent to " + r.q("username"))
                        : exception("UserDoesNotExistException", "No user named " + r.q("username")));
    }

    Map<String, Object> signedIn(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return map("success", true, "token", token, "userInfo", map("UserIdentifier", u.id, "Email", u.email));
    }

    static Map<String, Object> signInError(String type, String description) {
        return map("success", false, "errorType", type, "errorDescription", description, "existingAuthenticationProviders", List.of());
    }

    static String str(JsonObject j, String name) {
        return j.has(name) && !j.get(name).isJsonNull() ? j.get(name).getAsString() : "";
    }

    // ---------------------------------------------------------------- downloads

    void downloads() {
        // WPSettings.getDownloadURL: <dictionary>/<version>/data.jpg, a zip of the language folder's files
        // that DictionaryDownloadManager unpacks into dictionaries/<language>/<version>/.
        route("cdn.keyboard-app.example", "GET", "/mobile/word_prediction_dics/([^/]+)/([^/]+)/data\\.jpg", r -> {
            Path folder = languageFolder(r.group(1));
            if (folder == null) return Reply.json(404, exception("NotFound", "No dictionary for " + r.group(1)));
            return zip(folder, false);
        });
    }

    /** The language folder in the assets for a language: its own (en_GB: en-GB), else its language's (en-US). */
    Path languageFolder(String lang) throws IOException {
        Path exact = assets.resolve(lang.replace('_', '-'));
        if (Files.isDirectory(exact) && Files.exists(exact.resolve("language_model.bin"))) return exact;
        String base = lang.split("[_-]")[0];
        try (Stream<Path> s = Files.list(assets)) {
            return s.filter(p -> Files.isDirectory(p) && p.getFileName().toString().startsWith(base + "-")
                    && Files.exists(p.resolve("language_model.bin"))).sorted().findFirst().orElse(null);
        }
    }

    /** A zip of a folder (its files at the top, or below the folder's name), sent in chunks. */
    static Reply zip(Path folder, boolean underFolderName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
            for (Path p : (Iterable<Path>) files.sorted()::iterator) {
                if (!Files.isRegularFile(p)) continue;
                String name = folder.relativize(p).toString().replace('\\', '/');
                zip.putNextEntry(new ZipEntry(underFolderName ? folder.getFileName() + "/" + name : name));
                Files.copy(p, zip);
                zip.closeEntry();
            }
        }
        return new Reply(200, "application/octet-stream", bytes.toByteArray(), true);
    }

    // ---------------------------------------------------------------- serving

    void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String host = "?";
        try {
            Request r = new Request(ex);
            host = r.host;
            reply = Reply.json(404, exception("NotFound", "No service at " + r.method + " " + r.host + r.path));
            for (Route route : routes) {
                Matcher m = route.path.matcher(r.path);
                if (route.host.equals(r.host) && (route.method == null || route.method.equals(r.method)) && m.matches()) {
                    r.match = m;
                    Object o = route.handler.handle(r);
                    reply = o instanceof Reply rp ? rp : o instanceof String s
                            ? new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), false)
                            : Reply.json(200, o);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, exception(e.getClass().getSimpleName(), String.valueOf(e.getMessage())));
        }
        System.out.println(ex.getRequestMethod() + " " + host + ex.getRequestURI() + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.chunked ? 0 : reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>(Map.of("--address", "127.0.0.1", "--ports", "80,443s,8083",
                "--storepass", "changeit", "--assets", "001_ginger/src/main/assets", "--data", "stubs/server/data"));
        for (int i = 0; i < args.length; i++) {
            o.put(args[i], args[i].equals("--detach") ? "" : args[++i]);
        }
        if (o.containsKey("--detach")) {
            detach(args, Path.of(o.getOrDefault("--log", "replacement-server.log")));
            return;
        }
        ReplacementServer server = new ReplacementServer(Path.of(o.get("--assets")), Path.of(o.get("--data")));
        List<HttpServer> started = new ArrayList<>();
        try {
            for (String port : o.get("--ports").split(",")) {
                boolean tls = port.endsWith("s");
                InetSocketAddress at = new InetSocketAddress(o.get("--address"), Integer.parseInt(port.replace("s", "")));
                HttpServer s;
                if (tls) {
                    HttpsServer https = HttpsServer.create(at, 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(sslContext(Path.of(o.get("--keystore")), o.get("--storepass"))));
                    s = https;
                } else {
                    s = HttpServer.create(at, 0);
                }
                s.createContext("/", server::serve);
                s.setExecutor(Executors.newCachedThreadPool());
                started.add(s);
            }
        } catch (IOException e) {
            System.out.println("replacement server: cannot listen on " + o.get("--address") + " ports " + o.get("--ports") + ": " + e);
            System.exit(1);
        }
        started.forEach(HttpServer::start);
        if (o.containsKey("--parent")) {
            ProcessHandle.of(Long.parseLong(o.get("--parent"))).ifPresentOrElse(
                    p -> p.onExit().thenRun(() -> System.exit(0)), () -> System.exit(0));
        }
        System.out.println("replacement server listening on " + o.get("--address") + " ports " + o.get("--ports"));
    }

    static SSLContext sslContext(Path keystore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /**
     * Starts the server as a background process that ends with this process's parent (the build), and
     * returns once it listens; fails (exit 1, with the server's log) when it can't, e.g. a port in use.
     */
    static void detach(String[] args, Path log) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"),
                "-cp", System.getProperty("java.class.path"), ReplacementServer.class.getName()));
        for (String a : args) {
            if (!a.equals("--detach")) cmd.add(a);
        }
        cmd.add("--parent");
        cmd.add(String.valueOf(ProcessHandle.current().parent().map(ProcessHandle::pid).orElseThrow()));
        Files.createDirectories(log.toAbsolutePath().getParent());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        for (int i = 0; i < 600; i++) {
            String out = Files.readString(log);
            if (out.contains("listening on")) {
                System.out.println(out.strip() + " (pid " + p.pid() + ", log " + log + ")");
                return;
            }
            if (!p.isAlive()) {
                System.err.println(out);
                System.exit(1);
            }
            Thread.sleep(50);
        }
        p.destroy();
        System.err.println("replacement server did not start in 30 s:\n" + Files.readString(log));
        System.exit(1);
    }
}
