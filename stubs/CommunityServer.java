// Stand-in for the game's community server (the real one is not rebuilt): a small in-memory store seeded
// from community-data.txt beside this file, answering AppController's calls over HTTP on this machine.
// Run: java stubs/CommunityServer.java <port> [data file]
// Protocol: GET /<call>?u=<user key>&...; reply UTF-8 text, one record a line, fields split by tabs.
// Lists start with a line "<page count>\t<page index>"; a change answers "0" (done) or "1" (refused).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

public class CommunityServer {
    // every table is a list of tab-split records, as in the data file (first field: the table name)
    static final Map<String, List<String[]>> tables = new HashMap<>();
    static final Set<String> delivered = new HashSet<>(); // message ids already handed out once (no longer new)
    static int nextId = 1;

    public static void main(String[] args) throws Exception {
        String file = args.length > 1 ? args[1] : Paths.get("stubs", "community-data.txt").toString();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            if (f[0].equals("delivered")) delivered.add(f[1]); else rows(f[0]).add(f);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", CommunityServer::handle);
        server.start();
        System.out.println("community stand-in on http://127.0.0.1:" + args[0]);
    }

    static List<String[]> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    static String[] user(String key) {
        for (String[] u : rows("user")) if (u[1].equals(key)) return u;
        return null;
    }

    static boolean friends(String a, String b) {
        for (String[] f : rows("friend")) if (f[1].equals(a) && f[2].equals(b) || f[1].equals(b) && f[2].equals(a)) return true;
        return false;
    }

    static String clean(String s) {
        return s == null ? "" : s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    static void handle(HttpExchange ex) {
        try {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
            String call = ex.getRequestURI().getPath().substring(1);
            byte[] body;
            int status = 200;
            if (call.equals("icon")) {
                body = icon();
            } else {
                String reply;
                synchronized (tables) { reply = answer(call, q, ex.getRequestHeaders().getFirst("Host")); }
                if (reply == null) { status = 404; reply = "unknown call " + call; }
                body = reply.getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", call.equals("icon") ? "image/png" : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    static String answer(String call, Map<String, String> q, String host) {
        String me = q.getOrDefault("u", "");
        List<String> out = new ArrayList<>();
        switch (call) {
            case "login": { // the named user, or the first seeded one
                String name = q.getOrDefault("name", "");
                for (String[] u : rows("user")) if (name.isEmpty() || u[2].equals(name)) return join(u, 1) + "\n";
                return "1\n";
            }
            case "friends":
                for (String[] f : rows("friend")) {
                    if (f[1].equals(me)) out.add(join(user(f[2]), 1));
                    else if (f[2].equals(me)) out.add(join(user(f[1]), 1));
                }
                return page(out, q);
            case "requests":
                for (String[] r : rows("request")) if (r[2].equals(me)) out.add(join(user(r[1]), 1));
                return page(out, q);
            case "accept": { // a pending request from f becomes a friendship
                String[] r = find("request", x -> x[1].equals(q.get("f")) && x[2].equals(me));
                if (r == null) return "1\n";
                rows("request").remove(r);
                if (!friends(me, r[1])) rows("friend").add(new String[] {"friend", me, r[1]});
                return "0\n";
            }
            case "remove": { // drop the friend f, or ignore f's request
                boolean done = rows("friend").removeIf(f -> f[1].equals(me) && f[2].equals(q.get("f")) || f[2].equals(me) && f[1].equals(q.get("f")));
                done |= rows("request").removeIf(r -> r[1].equals(q.get("f")) && r[2].equals(me));
                return done ? "0\n" : "1\n";
            }
            case "add": { // a friend request from me to f
                String f = q.get("f");
                if (user(f) == null || f.equals(me) || friends(me, f) || find("request", r -> r[1].equals(me) && r[2].equals(f)) != null) return "1\n";
                rows("request").add(new String[] {"request", me, f});
                return "0\n";
            }
            case "playerfeeds": case "friendfeeds": case "dynamics": {
                String of = q.get("of");
                for (String[] f : rows("feed")) {
                    boolean take = call.equals("playerfeeds") || call.equals("dynamics") ? of == null || f[1].equals(of) : friends(me, f[1]);
                    if (take) out.add(clean(user(f[1])[2] + " " + f[2]));
                }
                return page(out, q);
            }
            case "games":
                for (String[] g : rows("game")) if (g[1].equals(q.get("of")))
                    out.add(g[2] + "\thttp://" + host + "/icon?game=" + g[3] + "\thttp://" + host + "/download?game=" + g[3]);
                return page(out, q);
            case "messages": // mine, newest first; a message is new (level 1) the first time it is handed out
                for (int i = rows("msg").size() - 1; i >= 0; i--) {
                    String[] m = rows("msg").get(i);
                    if (m[3].equals(me)) out.add(m[1] + "\t" + user(m[2])[2] + "\t" + m[5] + "\t" + m[4] + "\t" + (delivered.contains(m[1]) ? 0 : 1));
                }
                return deliver(page(out, q), 5, "");
            case "sysmessages": { // without more: only those not yet handed to me; with more: all of them
                boolean more = "1".equals(q.get("more"));
                for (int i = rows("sys").size() - 1; i >= 0; i--) {
                    String[] s = rows("sys").get(i);
                    if (more || !delivered.contains(me + ":" + s[1])) out.add(s[1] + "\t" + s[3] + "\t" + s[2]);
                }
                return deliver(page(out, q), 3, me + ":");
            }
            case "delmsg":
                return rows("msg").removeIf(m -> m[1].equals(q.get("id")) && m[3].equals(me)) ? "0\n" : "1\n";
            case "send": {
                if (user(q.get("to")) == null || clean(q.get("text")).trim().isEmpty()) return "1\n";
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                rows("msg").add(new String[] {"msg", "n" + nextId++, me, q.get("to"), time, clean(q.get("text"))});
                return "0\n";
            }
            case "profile": { // my new name
                String name = clean(q.get("name")).trim();
                if (name.isEmpty()) return "1\n";
                user(me)[2] = name;
                return "0\n";
            }
            case "stats": { // wins, losses, win rate, honour points
                String[] s = find("stats", x -> x[1].equals(me));
                if (s == null) return "0\t0\t0%\t0\n";
                int w = Integer.parseInt(s[2]), l = Integer.parseInt(s[3]);
                return w + "\t" + l + "\t" + (w + l == 0 ? 0 : w * 100 / (w + l)) + "%\t" + s[4] + "\n";
            }
            case "challenges": // duels I am in, and the open arenas: title, kind, challenger, text, level
                for (String[] c : rows("challenge")) if (c[2].equals("5") || c[3].equals(me) || c[4].equals(me))
                    out.add(c[1] + "\t" + c[2] + "\t" + c[3] + "\t" + c[6] + "\t" + c[5]);
                return page(out, q);
            case "results": // my results (查看战果): title, kind, text
                for (String[] r : rows("result")) if (r[1].equals(me)) out.add(r[3] + "\t" + r[2] + "\t" + r[4]);
                return page(out, q);
            case "delchallenge":
                return rows("challenge").removeIf(c -> c[1].equals(q.get("title")) && c[2].equals("0") && (c[3].equals(me) || c[4].equals(me))) ? "0\n" : "1\n";
            case "arena": { // ranking of an arena by score: rank, name, score
                List<String[]> ranks = new ArrayList<>();
                for (String[] r : rows("rank")) if (r[1].equals(q.get("title"))) ranks.add(r);
                ranks.sort((a, b) -> Integer.parseInt(b[3]) - Integer.parseInt(a[3]));
                for (int i = 0; i < ranks.size(); i++) out.add((i + 1) + "\t" + user(ranks.get(i)[2])[2] + "\t" + ranks.get(i)[3]);
                return page(out, q);
            }
            case "achievements": // owned, title, count, date, description
                for (String[] a : rows("achievement")) if (a[1].equals(me)) out.add(join(a, 2) + "\n");
                return String.join("", out);
            case "level": { // a level request for an accepted challenge: "0" if that challenge has that level
                String level = q.getOrDefault("level", "");
                if (find("challenge", c -> c[1].equals(q.get("title")) && c[5].equals(level)) == null) return "1\n";
                rows("levelrequest").add(new String[] {"levelrequest", me, q.get("room"), level, "requested"});
                return "0\n";
            }
            case "start": { // the player starts the requested level
                String[] r = find("levelrequest", x -> x[1].equals(me) && x[3].equals(q.get("level")) && x[4].equals("requested"));
                if (r == null) return "1\n";
                r[2] = q.get("room");
                r[4] = "started";
                return "0\n";
            }
            default:
                return null;
        }
    }

    // marks the records of a reply (lines of n fields, id first) as handed out
    static String deliver(String reply, int n, String prefix) {
        for (String line : reply.split("\n")) if (line.split("\t").length == n) delivered.add(prefix + line.split("\t")[0]);
        return reply;
    }

    static String[] find(String table, Predicate<String[]> p) {
        for (String[] r : rows(table)) if (p.test(r)) return r;
        return null;
    }

    static String join(String[] f, int from) {
        return String.join("\t", Arrays.copyOfRange(f, from, f.length));
    }

    // one page of rows, after the line "<page count>\t<page index>"; the index is clamped to the pages there are
    static String page(List<String> rows, Map<String, String> q) {
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("size", "10")));
        int count = Math.max(1, (rows.size() + size - 1) / size);
        int index = Math.min(Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))), count);
        StringBuilder sb = new StringBuilder(count + "\t" + index + "\n");
        for (String r : rows.subList((index - 1) * size, Math.min(rows.size(), index * size))) sb.append(r).append('\n');
        return sb.toString();
    }

    // a game icon: a small flat PNG (no art exists)
    static byte[] icon() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(35, 35, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0x3296D4));
        g.fillRect(0, 0, 35, 35);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
