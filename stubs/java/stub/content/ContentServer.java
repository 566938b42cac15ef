// Stand-in for the app's content server (bbhd.php / bb.php and the media and picture files behind
// them), for runs and tests on this machine. It answers from the small data set in
// stubs/content/data.json and serves the files under stubs/content with HTTP Range.
package stub.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Lists are filtered and paged by the request's own parameters: pid, pg (0-based), ps, grade,
 * keyword, method and searchtype. Every answer is logged to stdout.
 */
public class ContentServer extends NanoHTTPD {

    private static final String JSON = "application/json; charset=utf-8";

    private final File root;
    private final JsonArray albums;
    private final JsonArray hotkeys;
    private final JsonObject conf;
    private final JsonObject quitAd;

    public ContentServer(String host, int port, File root) throws IOException {
        super(host, port);
        this.root = root;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(root, "data.json")),
                StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
            albums = data.getAsJsonArray("albums");
            hotkeys = data.getAsJsonArray("hotkeys");
            conf = data.getAsJsonObject("conf");
            quitAd = data.getAsJsonObject("quitad");
        }
    }

    /** Usage: ContentServer [port] [data dir]; defaults 8080 and stubs/content. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/content");
        ContentServer server = new ContentServer("127.0.0.1", port, dir);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("content server on http://127.0.0.1:" + server.getListeningPort() + "/ serving " + dir);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response r;
        try {
            r = answer(session);
        } catch (Exception e) {
            r = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
        System.out.println(r.getStatus().getRequestStatus() + " " + session.getUri()
                + (session.getQueryParameterString() == null ? "" : "?" + session.getQueryParameterString()));
        return r;
    }

    private Response answer(IHTTPSession s) throws IOException {
        String uri = s.getUri();
        Map<String, String> p = s.getParms();
        String host = s.getHeaders().get("host");
        String cdn = "http://" + host + "/";
        if (uri.endsWith("/bbhd.php")) {
            String act = p.get("act");
            if ("getnav".equals(act)) {
                return json(albumsOf("5".equals(p.get("parentType")) ? "song" : "story"));
            }
            if ("getvideo".equals(act)) {
                return json(albumsOf("cartoon"));
            }
            if ("list".equals(act)) {
                return json(list(p, cdn));
            }
            if ("hotkey".equals(act)) {
                JsonObject o = new JsonObject();
                o.add("list", hotkeys);
                return json(o);
            }
            if ("searchv2".equals(act) || "search".equals(act)) {
                return json(search(p, cdn));
            }
            if ("getconf".equals(act)) {
                return json(config(host));
            }
            if ("quitad".equals(act)) {
                JsonObject o = new JsonObject();
                if (quitAd != null) {
                    o.addProperty("pic", cdn + quitAd.get("pic").getAsString());
                    o.addProperty("url", cdn + quitAd.get("url").getAsString());
                }
                return json(o);
            }
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "unknown act");
        }
        if (uri.endsWith("/bb.php")) {
            if ("geturl".equals(p.get("type"))) {
                String target = new String(Base64.getUrlDecoder().decode(p.get("oriurl")), StandardCharsets.UTF_8);
                Response r = newFixedLengthResponse(Response.Status.FOUND, MIME_PLAINTEXT, target);
                r.addHeader("Location", target);
                return r;
            }
            if ("personal".equals(p.get("type"))) {
                return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "ok");
            }
        }
        return file(uri.startsWith("/wmvpic/") ? "pic/" + uri.substring(8) : uri.substring(1), s);
    }

    /**
     * The data set's config sections, with this server as the host and the server time in seconds;
     * object sections named in "asText" go out as JSON text, as the app reads them.
     */
    private JsonObject config(String host) {
        JsonObject o = conf.deepCopy();
        for (JsonElement key : o.remove("asText").getAsJsonArray()) {
            o.addProperty(key.getAsString(), o.get(key.getAsString()).toString());
        }
        JsonObject server = new JsonObject();
        server.addProperty("host", host);
        o.add("server", server);
        o.addProperty("time", System.currentTimeMillis() / 1000);
        return o;
    }

    private JsonArray albumsOf(String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : albums) {
            JsonObject a = e.getAsJsonObject();
            if (kind.equals(a.get("kind").getAsString())) {
                out.add(album(a));
            }
        }
        return out;
    }

    private JsonObject findAlbum(int id) {
        for (JsonElement e : albums) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Items of album pid; a study category also brings the study nav. */
    private JsonObject list(Map<String, String> p, String cdn) {
        JsonObject a = findAlbum(num(p.get("pid"), 0));
        JsonArray items = new JsonArray();
        if (a != null) {
            String grade = p.get("grade");
            for (JsonElement e : a.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                if (grade == null || grade.startsWith("-1") || !it.has("grade")
                        || grade.equals(it.get("grade").getAsString())) {
                    items.add(item(a, it));
                }
            }
        }
        JsonObject o = page(items, p, "data");
        o.addProperty("cdnhost", cdn);
        o.addProperty("banlist", 0);
        o.addProperty("ori", a != null && a.has("ori") ? a.get("ori").getAsInt() : 0);
        if (a != null && "study".equals(a.get("kind").getAsString())) {
            o.add("nav", albumsOf("study"));
        }
        return o;
    }

    /** One module per method (16 videos, 15 video albums, 1 audio albums, 4 audios, 27 study). */
    private JsonObject search(Map<String, String> p, String cdn) {
        String key = p.get("keyword") == null ? "" : p.get("keyword").toLowerCase(Locale.ROOT);
        int only = num(p.get("method"), 0);
        String type = p.get("searchtype");
        int[] methods = {16, 15, 1, 4, 27};
        JsonArray modules = new JsonArray();
        for (int m : methods) {
            if ((only > 0 && m != only) || !wanted(type, m)) {
                continue;
            }
            JsonArray found = new JsonArray();
            for (JsonElement e : albums) {
                JsonObject a = e.getAsJsonObject();
                String kind = a.get("kind").getAsString();
                boolean video = "cartoon".equals(kind);
                boolean audio = "song".equals(kind) || "story".equals(kind);
                if ((m == 15 && video) || (m == 1 && audio)) {
                    if (matches(a, key)) {
                        found.add(album(a));
                    }
                } else if ((m == 16 && video) || (m == 4 && audio) || (m == 27 && "study".equals(kind))) {
                    for (JsonElement i : a.getAsJsonArray("items")) {
                        if (matches(i.getAsJsonObject(), key)) {
                            found.add(item(a, i.getAsJsonObject()));
                        }
                    }
                }
            }
            JsonObject module = page(found, p, "list");
            module.addProperty("method", m);
            modules.add(module);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cdnhost", cdn);
        o.add("list", modules);
        return o;
    }

    private static boolean wanted(String searchType, int method) {
        if ("audio".equals(searchType)) {
            return method == 1 || method == 4;
        }
        if ("video".equals(searchType)) {
            return method == 15 || method == 16;
        }
        return true;
    }

    private static boolean matches(JsonObject o, String key) {
        return o.get("name").getAsString().toLowerCase(Locale.ROOT).contains(key);
    }

    /** Page pg (0-based) of ps items, with curpage and hasmore. */
    private static JsonObject page(JsonArray all, Map<String, String> p, String field) {
        int pg = Math.max(0, num(p.get("pg"), num(p.get("page"), 0)));
        int ps = Math.max(1, num(p.get("ps"), num(p.get("pagesize"), 30)));
        JsonArray out = new JsonArray();
        for (int i = pg * ps; i < Math.min(all.size(), (pg + 1) * ps); i++) {
            out.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("curpage", pg);
        o.addProperty("hasmore", (pg + 1) * ps < all.size() ? 1 : 0);
        o.add(field, out);
        return o;
    }

    private static JsonObject album(JsonObject a) {
        JsonObject o = new JsonObject();
        String kind = a.get("kind").getAsString();
        o.addProperty("id", a.get("id").getAsInt());
        o.addProperty("name", a.get("name").getAsString());
        o.addProperty("pic", a.get("pic").getAsString());
        o.addProperty("restype", "melnodex");
        o.addProperty("method", "cartoon".equals(kind) || a.has("video") ? 15 : 1);
        o.addProperty("tracks", a.getAsJsonArray("items").size());
        return o;
    }

    private JsonObject item(JsonObject a, JsonObject it) {
        JsonObject o = new JsonObject();
        String kind = a.get("kind").getAsString();
        String file = it.get("file").getAsString();
        o.addProperty("id", it.get("id").getAsInt());
        o.addProperty("name", it.get("name").getAsString());
        o.addProperty("pic", a.get("pic").getAsString());
        o.addProperty("restype", "melnodex");
        o.addProperty("album", a.get("name").getAsString());
        o.addProperty("pid", a.get("id").getAsInt());
        if (it.has("artist")) {
            o.addProperty("artist", it.get("artist").getAsString());
        }
        if (it.has("duration")) {
            o.addProperty("duration", it.get("duration").getAsInt());
        }
        if (it.has("banlist")) {
            o.addProperty("banlist", it.get("banlist").getAsInt());
        }
        if ("study".equals(kind) && !a.has("video")) {
            o.addProperty("method", 27);
            o.addProperty("game_url", file);
            o.addProperty("ver", it.get("ver").getAsInt());
        } else if ("cartoon".equals(kind) || a.has("video")) {
            o.addProperty("method", 16);
            o.addProperty("url", file);
            JsonArray plist = new JsonArray();
            JsonObject v = new JsonObject();
            v.addProperty("url", file);
            v.addProperty("vq", 1);
            plist.add(v);
            o.add("plist", plist);
        } else {
            o.addProperty("method", 4);
            o.addProperty("url", file);
            o.addProperty("filesize", new File(root, file).length());
        }
        return o;
    }

    /** A file under the data dir, whole or the byte range the Range header asks for. */
    private Response file(String path, IHTTPSession s) throws IOException {
        File f = new File(root, path).getCanonicalFile();
        if (!f.getPath().startsWith(root.getCanonicalPath()) || !f.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
        String mime = getMimeTypeForFile(f.getName());
        long len = f.length();
        String range = s.getHeaders().get("range");
        if (range == null || !range.startsWith("bytes=")) {
            Response r = newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(f), len);
            r.addHeader("Accept-Ranges", "bytes");
            return r;
        }
        String[] se = range.substring(6).split("-", 2);
        long start = se[0].isEmpty() ? Math.max(0, len - Long.parseLong(se[1])) : Long.parseLong(se[0]);
        long end = se[0].isEmpty() || se.length < 2 || se[1].isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(se[1]));
        if (start >= len || start > end) {
            Response r = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
            r.addHeader("Content-Range", "bytes */" + len);
            return r;
        }
        InputStream in = new FileInputStream(f);
        long skipped = 0;
        while (skipped < start) {
            skipped += in.skip(start - skipped);
        }
        Response r = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, in, end - start + 1);
        r.addHeader("Accept-Ranges", "bytes");
        r.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + len);
        return r;
    }

    private static Response json(JsonElement e) {
        return newFixedLengthResponse(Response.Status.OK, JSON, e.toString());
    }

    private static int num(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
