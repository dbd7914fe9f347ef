// Stands in for the fleet tracking server (get_info.php) and its map tile service, answering from a data file.
package fleetserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;

/**
 * Reached as an HTTP proxy: every request (absolute URI) lands in the root context and is dispatched on its
 * path and query. Data file format: see sample-data.txt. A vehicle is listed at its newest point at or before
 * now, and left out while it has none. iconType: 4 (alarm) if it has a type-9 event timed from that point up
 * to now, else 2 (online) if that point is at most 600 s old, else 3 (idle).
 */
public final class FleetServer {
    static { System.setProperty("java.awt.headless", "true"); }
    private static final Pattern TILE = Pattern.compile(".*/(\\d+)/(\\d+)/(\\d+)\\.png");
    private static final String TEXT = "text/plain; charset=UTF-8", ERROR = "ERROR\n";

    /** A vehicle's timed record: a point {lat, lon} or an event {type, label, value}. */
    private static final class Rec {
        final String veh; final long t; final String[] f;
        Rec(String veh, long t, String... f) { this.veh = veh; this.t = t; this.f = f; }
    }

    private final long t0 = System.currentTimeMillis() / 1000;
    private final ZoneId zone = ZoneId.systemDefault();
    private final LocalDate day0 = LocalDate.now(zone);
    private final Map<String, String[]> users = new LinkedHashMap<>();    // name -> {password, userId}
    private final Map<String, String[]> vehicles = new LinkedHashMap<>(); // id -> {ownerUserId, name}
    private final List<Rec> points = new ArrayList<>(), events = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer http;

    private FleetServer(int port, String dataPath) throws IOException {
        load(dataPath);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static FleetServer start(int port, String dataPath) throws IOException {
        return new FleetServer(port, dataPath);
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    private void load(String path) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(Paths.get(path), UTF_8)) {
            n++;
            if ((line = line.trim()).isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\s*\\|\\s*", -1);
            String k = f[0] + f.length;
            try {
                if (k.equals("user4")) users.put(f[1], new String[] {f[2], f[3]});
                else if (k.equals("vehicle4")) vehicles.put(f[1], new String[] {f[2], f[3]});
                else if (k.equals("point5") && Double.isFinite(Double.parseDouble(f[3]) + Double.parseDouble(f[4])))
                    points.add(new Rec(f[1], time(f[2]), f[3], f[4]));
                else if (k.equals("event6")) events.add(new Rec(f[1], time(f[2]), f[3], f[4], f[5]));
                else throw new IllegalArgumentException("bad record");
            } catch (RuntimeException e) {
                throw new IOException(path + ":" + n + ": " + e.getMessage() + ": " + line);
            }
        }
        points.sort(Comparator.comparingLong(r -> r.t));
        events.sort(Comparator.comparingLong(r -> r.t));
    }

    /** yyyy-mm-dd HH:MM:SS, dN HH:MM:SS (N days from the start date) or +S / -S (seconds from start). */
    private long time(String s) {
        if (s.startsWith("+") || s.startsWith("-")) return t0 + Long.parseLong(s);
        String[] p = s.split(" +");
        if (p.length != 2) throw new IllegalArgumentException("bad time");
        LocalDate d = p[0].startsWith("d") ? day0.plusDays(Long.parseLong(p[0].substring(1))) : LocalDate.parse(p[0]);
        return d.atTime(LocalTime.parse(p[1])).atZone(zone).toEpochSecond();
    }

    private void handle(HttpExchange x) {
        int code = 200;
        try {
            URI u = x.getRequestURI();
            String path = u.getPath() == null ? "" : u.getPath();
            Map<String, String> q = new HashMap<>();
            for (String kv : u.getRawQuery() == null ? new String[0] : u.getRawQuery().split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            Matcher m = TILE.matcher(path);
            if (path.endsWith("/get_info.php")) send(x, 200, TEXT, api(q).getBytes(UTF_8));
            else if (m.matches()) send(x, 200, "image/png", png(256, "osm", "osm", m.group(1) + "/" + m.group(2) + "/" + m.group(3)));
            else if (q.containsKey("center") && q.containsKey("zoom") && q.containsKey("maptype"))
                send(x, 200, "image/png", png(250, q.get("maptype"), q.get("maptype"), q.get("center"), "zoom " + q.get("zoom")));
            else send(x, code = 404, TEXT, "not found\n".getBytes(UTF_8));
        } catch (Exception e) {
            try { send(x, code = 500, TEXT, (ERROR + e).getBytes(UTF_8)); } catch (IOException ignored) { }
        } finally {
            x.close();
            System.err.println("fleetserver: " + code + " " + x.getRequestURI());
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) x.getResponseBody().write(body);
    }

    private String api(Map<String, String> q) {
        long now = System.currentTimeMillis() / 1000;
        switch (q.getOrDefault("op", "")) {
            case "login":
                String[] u = users.get(q.get("user"));
                return u != null && u[0].equals(q.get("password")) ? "OK|" + u[1] + "\n" : ERROR;
            case "getVehicleList":
                String uid = q.get("userId");
                if (users.values().stream().noneMatch(v -> v[1].equals(uid))) return ERROR;
                StringBuilder b = new StringBuilder();
                vehicles.forEach((id, v) -> {
                    Rec last = null;
                    for (Rec r : points) if (r.veh.equals(id) && r.t <= now) last = r;
                    if (last == null || !v[0].equals(uid)) return;
                    long lt = last.t;
                    int icon = events.stream().anyMatch(e -> e.veh.equals(id) && e.f[0].equals("9") && e.t >= lt && e.t <= now)
                        ? 4 : now - lt <= 600 ? 2 : 3;
                    b.append(String.join("|", id, v[1], last.f[0], last.f[1], "" + icon)).append('\n');
                });
                return b.toString();
            case "getHistory": return range(points, q.get("vehicleId"), q, now);
            case "getReport": return range(events, q.get("device"), q, now);
            default: return ERROR;
        }
    }

    /** Records of vehicle v at or before now, dates inclusive, time of day within startTime..endTime when given. */
    private String range(List<Rec> recs, String v, Map<String, String> q, long now) {
        LocalDate from, to;
        LocalTime st, et;
        try {
            from = LocalDate.parse(q.getOrDefault("fromDate", ""));
            to = LocalDate.parse(q.getOrDefault("toDate", ""));
            st = q.getOrDefault("startTime", "").isEmpty() ? LocalTime.MIN : LocalTime.parse(q.get("startTime"));
            et = q.getOrDefault("endTime", "").isEmpty() ? LocalTime.MAX : LocalTime.parse(q.get("endTime"));
        } catch (DateTimeException e) {
            return ERROR;
        }
        if (!vehicles.containsKey(v)) return ERROR;
        StringBuilder b = new StringBuilder();
        for (Rec r : recs) {
            LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochSecond(r.t), zone);
            LocalDate d = t.toLocalDate();
            LocalTime h = t.toLocalTime();
            if (r.veh.equals(v) && r.t <= now && !d.isBefore(from) && !d.isAfter(to) && !h.isBefore(st) && !h.isAfter(et))
                b.append(String.join("|", r.f)).append('\n');
        }
        return b.toString();
    }

    /** A size x size PNG: background by map type, a grid with border, and the text lines. */
    private static byte[] png(int size, String type, String... text) throws IOException {
        boolean dark = type.equals("satellite") || type.equals("hybrid");
        BufferedImage im = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(type.equals("osm") ? 0xF2EFE9 : type.equals("roadmap") ? 0xFFF4C8
            : type.equals("satellite") ? 0x2F4F2F : type.equals("hybrid") ? 0x4F5F3A : 0xC0C0C0));
        g.fillRect(0, 0, size, size);
        g.setColor(new Color(dark ? 0x6F8F6F : 0xD0C8B8));
        for (int i = size / 4; i < size; i += size / 4) { g.drawLine(i, 0, i, size); g.drawLine(0, i, size, i); }
        g.setColor(dark ? Color.WHITE : Color.DARK_GRAY);
        g.drawRect(0, 0, size - 1, size - 1);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
        for (int i = 0; i < text.length; i++) g.drawString(text[i], 10, 24 + 20 * i);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    /** [dataFile]: starts the server and runs the MIDlet in MicroEmulator through it. */
    public static void main(String[] args) throws Exception {
        String data = args.length > 0 ? args[0] : "stubs/fleetserver/sample-data.txt";
        FleetServer s = start(0, data);
        System.err.println("fleetserver: proxy 127.0.0.1:" + s.getPort() + ", data " + data);
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + s.getPort(),
            "org.microemu.app.Main", "com.valvoto.tracking.ValvoToFleet").inheritIO().start();
        int rc = p.waitFor();
        s.stop();
        System.exit(rc);
    }
}
