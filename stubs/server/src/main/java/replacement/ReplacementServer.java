/*
 * Registers every route in the constructor, and serve then turns each exchange into a Request and
 * runs the first route, in registration order, whose host equals the Host header without its port,
 * whose method matches (a null method matches any) and whose regex matches the whole path. A Reply
 * is sent as it is, a String as plain text and anything else as JSON. A request that no route
 * takes gets a JSON 404, and a handler that throws gets a JSON 500.
 */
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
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
 * from a small thesaurus, rephrasing by simple rules, users and their favorites kept in memory, dictionaries
 * and themes zipped from the engine's language folders and the assets' themes, the store catalogue, the
 * content feed and the GIFs from small files (data/), web pages as plain HTML; feedback, BI, events and
 * alerts are kept in memory (a bare GET on their address gives them back). A free product registered as got is
 * answered as got for its user or machine, paid ones unpaid; licences are refused and no ad is filled.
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
        this.assets = assets.normalize(); // the themes' routes compare normalized paths with it
        this.data = data;
        this.language = new Language(assets.resolve("en-US"), data);
        correctionAndLanguage();
        accounts();
        downloads();
        favorites();
        store();
        gifs();
        feed();
        pages();
        sinks();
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
        // GingerWS.rephrase: the sentence in "s" (rephraseV2's "sentence" read too); both answer forms.
        route("rephrase-api.example", "GET", "/Rephrase/secured/rephrase", r -> {
            List<String> out = language.rephrase(r.query.containsKey("s") ? r.q("s") : r.q("sentence"));
            return map("Sentences", out.stream().map(x -> map("Sentence", x)).toList(),
                    "candidates", out.stream().map(x -> map("candidate", x)).toList());
        });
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
        // The app's SynManager (contextual synonyms).
        route("dictionary-api.example", "GET", "/contextsynonyms/synonyms", r -> ContextSynonyms.synonyms(language, r.q("text"), r.q("size")));
        route("dictionary-api.example", "GET", "/contextsynonyms/suggestions", r -> ContextSynonyms.suggestions(language, r.q("text")));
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
            return zip(folder, false, "application/octet-stream");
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

    /** A zip of a folder (its files at the top, or below a first entry of the folder's name), sent in chunks. */
    static Reply zip(Path folder, boolean underFolderName, String type) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
            if (underFolderName) zip.putNextEntry(new ZipEntry(folder.getFileName() + "/"));
            for (Path p : (Iterable<Path>) files.sorted()::iterator) {
                if (!Files.isRegularFile(p)) continue;
                String name = folder.relativize(p).toString().replace('\\', '/');
                zip.putNextEntry(new ZipEntry(underFolderName ? folder.getFileName() + "/" + name : name));
                Files.copy(p, zip);
                zip.closeEntry();
            }
        }
        return new Reply(200, type, bytes.toByteArray(), true);
    }

    // ---------------------------------------------------------------- favorites (FavoritesWS)

    /** Each user's favorites, newest first: {id, text, createdAt, updatedAt}. */
    final Map<String, List<Map<String, Object>>> favorites = new ConcurrentHashMap<>();

    List<Map<String, Object>> favoritesOf(Request r) {
        return favorites.computeIfAbsent(r.group(1), k -> new ArrayList<>());
    }

    void favorites() {
        String h = "favorites-api.example";
        route(h, "GET", "/fav/get/([^/]+)/(\\d+)/(\\d+)", r -> {
            List<Map<String, Object>> l = favoritesOf(r);
            synchronized (l) {
                int from = Math.min(Integer.parseInt(r.match.group(2)), l.size());
                int to = Math.max(from, Math.min(Integer.parseInt(r.match.group(3)), l.size()));
                return map("success", true, "favorites", new ArrayList<>(l.subList(from, to)));
            }
        });
        route(h, "GET", "/fav/search/([^/]+)", r -> {
            List<Map<String, Object>> l = favoritesOf(r);
            String[] keywords = r.q("text").toLowerCase().split("\\s+");
            synchronized (l) {
                return map("success", true, "favorites", l.stream()
                        .filter(f -> Stream.of(keywords).allMatch(k -> ((String) f.get("text")).toLowerCase().contains(k)))
                        .limit(r.q("maxResults").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.q("maxResults"))).toList());
            }
        });
        route(h, "POST", "/fav/add/([^/]+)/([^/]+)", r -> {
            List<Map<String, Object>> l = favoritesOf(r);
            long now = System.currentTimeMillis();
            Map<String, Object> f = map("id", UUID.randomUUID().toString(), "text", str(r.json(), "text"), "serviceType", r.group(2),
                    "createdAt", now, "updatedAt", now);
            synchronized (l) {
                l.add(0, f);
            }
            return map("success", true, "id", f.get("id"));
        });
        route(h, "PUT", "/fav/update/([^/]+)/([^/]+)", r -> {
            List<Map<String, Object>> l = favoritesOf(r);
            synchronized (l) {
                for (Map<String, Object> f : l) {
                    if (f.get("id").equals(r.group(2))) {
                        f.put("text", str(r.json(), "text"));
                        f.put("updatedAt", System.currentTimeMillis());
                        return map("success", true);
                    }
                }
            }
            return map("success", false);
        });
        route(h, "DELETE", "/fav/remove/([^/]+)/([^/]+)", r -> {
            List<Map<String, Object>> l = favoritesOf(r);
            synchronized (l) {
                return map("success", l.removeIf(f -> f.get("id").equals(r.group(2))));
            }
        });
        route(h, "DELETE", "/fav/removeAll/([^/]+)", r -> {
            favorites.remove(r.group(1));
            return map("success", true);
        });
        route(h, "GET", "/fav/count/([^/]+)", r -> map("success", true, "count", favoritesOf(r).size()));
    }

    // ---------------------------------------------------------------- store (GingerStoreWS) and themes

    /** The products registered as got (POST UserPurchases, v1/MachinePurchases), by "user:" + user id or "machine:" + machineId. */
    final Map<String, CopyOnWriteArrayList<String>> purchases = new ConcurrentHashMap<>();

    /** The catalogue of data/store.json; the purchases are those registered for the request's user (its gingerToken) or
     *  machine (its machineId): free products of the catalogue; a paid one stays unpaid (billing never pays). */
    void store() throws IOException {
        JsonObject store = JsonParser.parseString(Files.readString(data.resolve("store.json"))).getAsJsonObject();
        for (String host : List.of("store-server.example", "store-staging.service.example", "clientdev.service.example",
                "integration.service.example", "dev-server.example")) {
            route(host, "GET", "/MobileStore/V3/Products", r -> products(store, r));
            route(host, "GET", "/MobileStore/v1/UserStore", r -> map("userProductInformation", map(
                    "productInformation", products(store, r), "purchaseInformation", map("purchases",
                            purchased(r, true, true).stream().map(p -> map("productId", p)).toList())),
                    "bannerInformation", map("banners", List.of(store.get("banner")))));
            route(host, "GET", "/MobileStore/Banners", r -> store.get("banner"));
            route(host, "GET", "/MobileStore/UserPurchases", r -> map("purchasedProductIds", purchased(r, true, false)));
            route(host, "GET", "/MobileStore/v1/MachinePurchases", r -> map("purchases",
                    purchased(r, false, true).stream().map(p -> map("productId", p)).toList()));
            route(host, "POST", "/MobileStore/(UserPurchases|v1/MachinePurchases)", r -> {
                JsonObject j = r.json();
                String by = r.group(1).equals("UserPurchases") ? user(str(j, "gingerToken"))
                        : "machine:" + str(j.getAsJsonObject("deviceInformation").getAsJsonObject("deviceBiInformation"), "machineId");
                for (var p : store.getAsJsonArray("products")) {
                    if (!by.isEmpty() && str(p.getAsJsonObject(), "productId").equals(str(j, "productID")) && p.getAsJsonObject().get("isFree").getAsBoolean()) {
                        purchases.computeIfAbsent(by, k -> new CopyOnWriteArrayList<>()).addIfAbsent(str(j, "productID"));
                    }
                }
                return keep(r);
            });
            route(host, "GET", "/MobileStore/ProductData", r -> {
                for (var p : store.getAsJsonArray("products")) {
                    if (str(p.getAsJsonObject(), "productId").equals(r.q("productID"))) {
                        return map("productDataUrl", "https://themecdn.theme-partner.example/get_ginger_theme?id=" + r.q("productID"),
                                "productDataString", p.toString());
                    }
                }
                return Reply.json(404, exception("ProductNotFoundException", "No product " + r.q("productID")));
            });
        }
        route("www.example.com", "GET", "/", r -> "");
        // TMEInstallService: a theme of the assets' theme_root_folder, zipped under its folder's name; the
        // service's numeric ids count the folders in name order from 1 (a folder's name is taken too, also
        // one of theme_builder_folder, whose plain themes the store offers).
        route("themecdn.theme-partner.example", "GET", "/get_ginger_theme", r -> {
            Path root = assets.resolve("theme_root_folder");
            if (Files.isDirectory(assets.resolve("theme_builder_folder").resolve(r.q("id")))) {
                root = assets.resolve("theme_builder_folder");
            }
            Path theme = root.resolve(r.q("id")).normalize();
            if (r.q("id").matches("0*[1-9]\\d{0,8}")) {
                try (Stream<Path> folders = Files.list(root)) {
                    theme = folders.filter(Files::isDirectory).sorted().skip(Integer.parseInt(r.q("id")) - 1L).findFirst().orElse(root);
                }
            }
            if (r.q("id").isEmpty() || !root.equals(theme.getParent()) || !Files.isDirectory(theme)) {
                return Reply.json(404, exception("ThemeNotFoundException", "No theme " + r.q("id")));
            }
            return zip(theme, true, "application/zip");
        });
        // Images of the store and the themes: the themes' own files.
        route("images.example", "GET", "/(theme_root_folder|theme_builder_folder)/([^/]+)/([^/]+)", r -> {
            Path file = assets.resolve(r.group(1)).resolve(r.group(2)).resolve(r.group(3)).normalize();
            if (!file.startsWith(assets.resolve(r.group(1))) || !Files.isRegularFile(file)) {
                return Reply.json(404, exception("NotFound", r.path));
            }
            return new Reply(200, r.path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file), false);
        });
    }

    /** The products registered for the user that the request's gingerToken names and (or) for its machine, once each. */
    List<String> purchased(Request r, boolean ofUser, boolean ofMachine) {
        List<String> got = new ArrayList<>();
        for (String by : List.of(ofUser ? user(r.q("gingerToken")) : "", ofMachine ? "machine:" + r.q("deviceInformation.deviceBiInformation.machineId") : "")) {
            purchases.getOrDefault(by, new CopyOnWriteArrayList<>()).stream().filter(p -> !got.contains(p)).forEach(got::add);
        }
        return got;
    }

    /** "user:" + the id of the user that a signed-in token names; "" for none. */
    String user(String token) {
        User u = tokens.get(token);
        return u == null ? "" : "user:" + u.id;
    }

    /** The catalogue's products of the types the client asked for (deviceInformation.productTypes[i].name). */
    static Map<String, Object> products(JsonObject store, Request r) {
        Map<String, Object> byType = new LinkedHashMap<>();
        for (int i = 0; r.query.containsKey("deviceInformation.productTypes[" + i + "].name"); i++) {
            String type = r.q("deviceInformation.productTypes[" + i + "].name");
            List<Object> ofType = new ArrayList<>();
            store.getAsJsonArray("products").forEach(p -> {
                if (str(p.getAsJsonObject(), "productType").equals(type)) ofType.add(p);
            });
            byType.put(type, map("applicationProducts", ofType));
        }
        return map("applicationProductsByType", byType);
    }

    // ---------------------------------------------------------------- GIFs (GiphyWS)

    /** data/gifs.tsv: id, rating, trending score, tags. */
    void gifs() throws IOException {
        List<String[]> gifs = Files.readAllLines(data.resolve("gifs.tsv")).stream()
                .filter(l -> !l.startsWith("#") && !l.isBlank()).map(l -> l.split("\t")).toList();
        List<String> ratings = List.of("y", "g", "pg", "pg-13", "r");
        Handler search = r -> {
            int allowed = r.q("rating").isEmpty() ? ratings.size() - 1 : ratings.indexOf(r.q("rating").toLowerCase());
            String[] words = r.q("q").toLowerCase().split("\\s+");
            // The search words also order trending results here, first by how many tags they match
            // and then by trending score, whereas Giphy's trending endpoint takes no search words.
            List<String[]> found = gifs.stream().filter(g -> ratings.indexOf(g[1]) <= allowed)
                    .filter(g -> r.path.endsWith("trending") || Stream.of(words).anyMatch(w -> !w.isEmpty() && g[3].contains(w)))
                    .sorted(Comparator.comparingLong((String[] g) -> -Stream.of(words).filter(w -> !w.isEmpty() && g[3].contains(w)).count())
                            .thenComparingInt(g -> -Integer.parseInt(g[2])))
                    .toList();
            int offset = Math.min(found.size(), r.q("offset").isEmpty() ? 0 : Integer.parseInt(r.q("offset")));
            int limit = r.q("limit").isEmpty() ? 25 : Integer.parseInt(r.q("limit"));
            List<String[]> page = found.subList(offset, Math.min(found.size(), offset + limit));
            return map("data", page.stream().map(ReplacementServer::gif).toList(),
                    "pagination", map("total_count", found.size(), "count", page.size(), "offset", offset),
                    "meta", map("status", 200, "msg", "OK"));
        };
        // No api_key is read or checked on either Giphy route, unlike Giphy, which refuses a
        // request without a valid key.
        route("api.giphy.com", "GET", "/v1/gifs/search", search);
        route("api.giphy.com", "GET", "/v1/gifs/trending", search);
        route("giphy.com", "GET", "/ajax/tags/search", r -> map("status", 200, "result", map("objects",
                gifs.stream().flatMap(g -> Stream.of(g[3].split(" "))).distinct()
                        .filter(t -> t.startsWith(r.q("q").toLowerCase().trim())).sorted().map(t -> map("name", t)).toList())));
        // The GIFs themselves: one colour, from the id, in the size asked.
        route("images.example", "GET", "/gifs/([^/]+)/(\\d+)x(\\d+)\\.gif", r -> solidImage("gif", r.group(1),
                Integer.parseInt(r.match.group(2)), Integer.parseInt(r.match.group(3))));
    }

    /** A plain picture of one colour, taken from a name, so that each name shows its own. */
    static Reply solidImage(String format, String name, int width, int height) throws IOException {
        int w = Math.max(1, Math.min(500, width)), h = Math.max(1, Math.min(500, height));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Arrays.fill(((java.awt.image.DataBufferInt) img.getRaster().getDataBuffer()).getData(), name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, format, out);
        return new Reply(200, "image/" + format, out.toByteArray(), false);
    }

    /** One GIF in Giphy's form (GiphyObject). */
    static Map<String, Object> gif(String[] g) {
        String id = g[0];
        Map<String, Object> images = new LinkedHashMap<>();
        for (String[] kind : new String[][]{{"original", "480", "270"}, {"downsized", "320", "180"}, {"preview_gif", "160", "90"}}) {
            images.put(kind[0], map("url", "https://images.example/gifs/" + id + "/" + kind[1] + "x" + kind[2] + ".gif",
                    "width", kind[1], "height", kind[2], "frames", "1"));
        }
        return map("type", "gif", "id", id, "url", "https://giphy.com/gifs/" + id, "embed_url", "https://giphy.com/embed/" + id,
                "rating", g[1], "title", g[3], "import_datetime", "2020-01-01 00:00:00", "trending_datetime", "2020-01-01 00:00:00",
                "images", images);
    }

    // ---------------------------------------------------------------- content feed

    /** data/feed.json: sections (SectionsResult's form) and their articles (ArticlesResult's). */
    void feed() throws IOException {
        JsonObject feed = JsonParser.parseString(Files.readString(data.resolve("feed.json"))).getAsJsonObject();
        route("newsfeed.feed.example", "GET", "/sections", r -> {
            List<Object> out = new ArrayList<>();
            feed.getAsJsonArray("sections").forEach(s -> {
                JsonObject o = s.getAsJsonObject();
                if ((r.q("country").isEmpty() || str(o, "country").equalsIgnoreCase(r.q("country")))
                        && (r.q("lang").isEmpty() || str(o, "lang").equalsIgnoreCase(r.q("lang")))) out.add(o);
            });
            return out;
        });
        route("newsfeed.feed.example", "GET", "/articles", r -> {
            List<Object> out = new ArrayList<>();
            feed.getAsJsonArray("articles").forEach(a -> {
                if (str(a.getAsJsonObject(), "sectionId").equals(r.q("sectionId"))) out.add(a);
            });
            return out;
        });
        route("newsfeed.feed.example", "GET", "/img/(\\d+)\\.png", r -> solidImage("png", r.group(1), 320, 180));
        route("newsfeed.feed.example", "GET", "/read/(\\d+)", r -> {
            for (var a : feed.getAsJsonArray("articles")) {
                JsonObject o = a.getAsJsonObject();
                if (str(o, "id").equals(r.group(1))) return html(esc(str(o, "title")), "<p>" + esc(str(o, "text")) + "</p><p>" + esc(str(o, "source")) + "</p>");
            }
            return Reply.json(404, exception("NotFound", r.path));
        });
    }

    // ---------------------------------------------------------------- web pages the app opens

    void pages() {
        Handler spellingBook = r -> html("Spelling book", "<p>Words often misspelt, and their spelling:</p><ul>"
                + language.quickFix.entrySet().stream().sorted(Map.Entry.comparingByKey())
                .map(e -> "<li><s>" + esc(e.getKey()) + "</s> " + esc(e.getValue()) + "</li>").reduce("", String::concat) + "</ul>"
                + (r.path.matches("/[\\p{L}']+") ? spellingOf(r.path.substring(1)) : ""));
        route("www.service.example", "GET", "/english-online/spelling-book/?", spellingBook);
        route("www.spellingsite.example", "GET", "/.*", spellingBook);
        Handler phrase = r -> {
            List<String[]> phrases = language.bilingual.stream().filter(row -> row[0].contains(" ")).toList();
            String[] p = phrases.get(java.time.LocalDate.now().getDayOfYear() % phrases.size());
            StringBuilder b = new StringBuilder("<h2>" + esc(p[0]) + "</h2><ul>");
            for (int i = 1; i < p.length; i++) b.append("<li>").append(language.languages.get(i)).append(": ").append(esc(p[i])).append("</li>");
            return html("Phrase of the day", b + "</ul><p>Seen on " + esc(r.q("media")) + "</p>");
        };
        route("www.service.example", "GET", "/content/phrase-of-the-day/?", phrase);
        route("www.phrasebook.example", "GET", "/content/phrase-of-the-day/?", phrase);
        Handler personalDictionary = r -> {
            User u = tokens.get(r.group(1));
            if (u == null) return new Reply(401, "text/html; charset=utf-8", html("Personal dictionary", "<p>Sign in to see your personal dictionary.</p>").bytes(), false);
            return html("Personal dictionary", "<p>The personal dictionary of " + esc(u.name) + ".</p>");
        };
        route("www.service.example", "GET", "/PersonalDictionary/([^/]+)/?", personalDictionary);
        route("www.dictionary-service.example", "GET", "/PersonalDictionary/([^/]+)/?", personalDictionary);
    }

    String spellingOf(String word) {
        List<String> s = language.spell(word);
        return "<h2>" + esc(word) + "</h2><p>" + (s.isEmpty() ? "Spelt as the dictionary spells it." : "Did you mean: " + esc(String.join(", ", s)) + "?") + "</p>";
    }

    static Reply html(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), false);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- feedback, BI, events, alerts

    /** What the app reported (feedback, BI events, alerts, Soda events, learnsink, UNS, purchases), by host. */
    final Map<String, List<Map<String, Object>>> kept = new ConcurrentHashMap<>();

    Object keep(Request r) {
        List<Map<String, Object>> l = kept.computeIfAbsent(r.host, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
        l.add(map("method", r.method, "path", r.path, "query", r.query, "body", r.text()));
        return map("success", true, "received", l.size());
    }

    void sinks() {
        for (String host : List.of("bi.service.example", "splunk.example", "soda.events.example", "learnsink.service.example",
                "uns.keyboardco.example", "uns.service.example", "www.feedback-portal.example", "events-proxy.sdk-vendor.example")) {
            // A request that sends something is kept; a bare GET gives back what was kept.
            route(host, null, "/.*", r -> r.body.length == 0 && r.query.isEmpty() && r.method.equals("GET")
                    ? kept.getOrDefault(r.host, List.of()) : keep(r));
        }
        // GingerAdsWS: the ad server is not rebuilt; it fills no ad (an empty list of AdProperties).
        route("adserver.example", "POST", "/areq", r -> List.of());
        // ResellerWS: a licence is never sold here.
        route("umservices.keyboardco.example", "POST", "/ResellersAPI/jsonSecured/v1/Resellers/([^/]+)/Operations/([^/]+)/Perform",
                r -> map("SuccessInfo", "Failure", "FailReasons", List.of("The replacement server sells no licence")));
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
