// Stand-in for the event's own server, which cannot be had and which the app's code never names: a small
// HTTP server (the JDK's com.sun.net.httpserver only) that serves the event data from files and answers
// logins, reservations, feedback and deletions with real logic, in the formats the app's workers and
// screens read. Its state (accounts, schedules, feedback, deletions) lives as long as it runs.
//
// Alone:   java stubs/java/eventserver/EventServer.java [port, default 8765] [data folder, default stubs/data]
// In a test: EventServer server = EventServer.start(0, new File("stubs/data")); ... server.url() ... server.stop();
//
// Wire format (paths under the base address, e.g. http://localhost:8765/):
//   GET  news | programme | exhibitors | venues   the file <name>.json of the data folder; each "image": "x.png"
//                                                 whose file images/x.png exists gets "image_data": base64 beside it
//   GET  logo                                     logo.png (image/png); 404 when there is none
//   GET  schedule                  Basic auth     200 [{"scheduleid": n, "slotid": n}]
//   POST login     email, password                200 {"ID"} known account, 201 {"ID"} new account,
//                                                 400 {"Email"} bad address, {"UserPass"} no or wrong password
//   POST guest     email                          201 {"ID"} new (or guest) account without password,
//                                                 200 {"Email"} the address has an account with a password, 400 {"Email"}
//   POST feedback  any fields                     201 {"ID"}; 400 {"Error"} when every field is empty
//   POST schedule  slot_id         Basic auth     201 {"ID", "SlotID"}; 400 {"Error"} no slot id or already booked;
//                                                 404 {"Error"} no such slot in the programme
//   DELETE schedule/<id>           Basic auth     200 {"ID"}; 400 {"Error"} not in the user's schedule
//   DELETE account                 Basic auth     204, the account and its schedule are gone
//   Basic auth: missing 400 {"Error"}, unknown account or wrong password 401 {"Error"}. Form bodies are
//   application/x-www-form-urlencoded. Unknown paths 404 {"Error"}.
// Data folder: news.json, programme.json, exhibitors.json, venues.json, images/, logo.png, users.txt
// ("email:password" lines), schedule.txt ("email:scheduleid:slotid" lines); "#" starts a comment line.
package eventserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EventServer {
    private static final Pattern IMAGE = Pattern.compile("\"image\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern SLOT_ID = Pattern.compile("\"slotid\"\\s*:\\s*(\\d+)");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** One entry of a user's schedule. */
    public static final class Booking {
        public final int id;
        public final String email;
        public final int slotId;

        Booking(int id, String email, int slotId) {
            this.id = id;
            this.email = email;
            this.slotId = slotId;
        }

        @Override
        public String toString() {
            return email + ":" + id + ":" + slotId;
        }
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final Map<String, Integer> userIds = new LinkedHashMap<>();
    private final Set<Integer> slots = new LinkedHashSet<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final List<Booking> reservations = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<String> deletions = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private int nextId = 1;

    private EventServer(HttpServer server, File dataDir) throws IOException {
        this.server = server;
        this.dataDir = dataDir;
        Matcher slotIds = SLOT_ID.matcher(read("programme.json"));
        while (slotIds.find()) {
            slots.add(Integer.parseInt(slotIds.group(1)));
        }
        for (String[] user : lines("users.txt", 2)) {
            addUser(user[0], user[1]);
        }
        for (String[] entry : lines("schedule.txt", 3)) {
            int id = Integer.parseInt(entry[1].trim());
            bookings.add(new Booking(id, entry[0].trim().toLowerCase(), Integer.parseInt(entry[2].trim())));
            nextId = Math.max(nextId, id + 1);
        }
        server.createContext("/", this::handle);
    }

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static EventServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        EventServer eventServer = new EventServer(http, dataDir);
        http.start();
        return eventServer;
    }

    public static void main(String[] args) throws IOException {
        EventServer eventServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Event server at " + eventServer.url() + " serving " + eventServer.dataDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address the app's setting takes, ending in "/". */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostName() + ":" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addUser(String email, String password) {
        String key = email.trim().toLowerCase();
        passwords.put(key, password);
        userIds.putIfAbsent(key, userIds.size() + 1);
    }

    public synchronized Map<String, String> users() {
        return new LinkedHashMap<>(passwords);
    }

    /** The user's schedule as it stands. */
    public synchronized List<Booking> schedule(String email) {
        List<Booking> list = new ArrayList<>();
        for (Booking booking : bookings) {
            if (booking.email.equals(email.trim().toLowerCase())) {
                list.add(booking);
            }
        }
        return list;
    }

    /** The reservations made since the start (POST schedule). */
    public synchronized List<Booking> reservations() {
        return new ArrayList<>(reservations);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** What was deleted: "schedule/<id>" and "account/<email>". */
    public synchronized List<String> deletions() {
        return new ArrayList<>(deletions);
    }

    /** Every request received, as "METHOD /path". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                requests.add(method + " /" + path);
                reply = route(method, path, exchange.getRequestHeaders().getFirst("Authorization"),
                        form(new String(body, StandardCharsets.UTF_8)));
            }
        } catch (RuntimeException | IOException e) {
            reply = json(500, "Error", "The server failed: " + e);
        }
        if (reply.type != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
        }
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String method, String path, String authorization, Map<String, String> form) throws IOException {
        switch (method + " " + (path.startsWith("schedule/") ? "schedule/" : path)) {
            case "GET news":
            case "GET programme":
            case "GET exhibitors":
            case "GET venues":
                return dataFile(path + ".json");
            case "GET logo": {
                File logo = new File(dataDir, "logo.png");
                return logo.isFile() ? new Reply(200, "image/png", Files.readAllBytes(logo.toPath()))
                        : json(404, "Error", "There is no logo.");
            }
            case "POST login":
                return login(form.getOrDefault("email", ""), form.getOrDefault("password", ""));
            case "POST guest":
                return guest(form.getOrDefault("email", ""));
            case "POST feedback":
                return sendFeedback(form);
            case "GET schedule":
            case "POST schedule":
            case "DELETE schedule/":
            case "DELETE account": {
                Object user = authorise(authorization);
                if (user instanceof Reply) {
                    return (Reply) user;
                }
                String email = (String) user;
                if (method.equals("GET")) {
                    return scheduleOf(email);
                } else if (method.equals("POST")) {
                    return reserve(email, form.getOrDefault("slot_id", ""));
                } else if (path.equals("account")) {
                    return deleteAccount(email);
                }
                return deleteEntry(email, path.substring("schedule/".length()));
            }
            default:
                return json(404, "Error", "Not found: " + method + " /" + path);
        }
    }

    private Reply dataFile(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            return json(404, "Error", "No data: " + name);
        }
        Matcher image = IMAGE.matcher(read(name));
        StringBuffer text = new StringBuffer();
        while (image.find()) {
            File picture = new File(new File(dataDir, "images"), image.group(1));
            String data = image.group(1).isEmpty() || !picture.isFile() ? ""
                    : ", \"image_data\": \"" + Base64.getEncoder().encodeToString(Files.readAllBytes(picture.toPath())) + "\"";
            image.appendReplacement(text, Matcher.quoteReplacement(image.group() + data));
        }
        image.appendTail(text);
        return new Reply(200, "application/json; charset=utf-8", text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Reply login(String email, String password) {
        String key = email.trim().toLowerCase();
        if (!EMAIL.matcher(key).matches()) {
            return json(400, "Email", "Enter a valid email address.");
        }
        if (password.isEmpty()) {
            return json(400, "UserPass", "Enter your password.");
        }
        if (!passwords.containsKey(key)) {
            addUser(key, password);
            return id(201, userIds.get(key));
        }
        if (!passwords.get(key).equals(password)) {
            return json(400, "UserPass", "Incorrect email or password.");
        }
        return id(200, userIds.get(key));
    }

    private Reply guest(String email) {
        String key = email.trim().toLowerCase();
        if (!EMAIL.matcher(key).matches()) {
            return json(400, "Email", "Enter a valid email address.");
        }
        if (passwords.containsKey(key) && !passwords.get(key).isEmpty()) {
            return json(200, "Email", "This email address has an account: log in with its password.");
        }
        addUser(key, "");
        return id(201, userIds.get(key));
    }

    private Reply sendFeedback(Map<String, String> form) {
        for (String value : form.values()) {
            if (!value.trim().isEmpty()) {
                feedback.add(new LinkedHashMap<>(form));
                return id(201, feedback.size());
            }
        }
        return json(400, "Error", "Please write your feedback.");
    }

    /** The account's e-mail, or the reply refusing the request. */
    private Object authorise(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return json(400, "Error", "Please log in first.");
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return json(400, "Error", "Please log in first.");
        }
        int colon = credentials.indexOf(':');
        String key = (colon < 0 ? credentials : credentials.substring(0, colon)).trim().toLowerCase();
        String password = colon < 0 ? "" : credentials.substring(colon + 1);
        if (!passwords.containsKey(key) || !passwords.get(key).equals(password)) {
            return json(401, "Error", "Incorrect email or password.");
        }
        return key;
    }

    private Reply scheduleOf(String email) {
        StringBuilder text = new StringBuilder("[");
        for (Booking booking : schedule(email)) {
            text.append(text.length() > 1 ? ", " : "")
                    .append("{\"scheduleid\": ").append(booking.id).append(", \"slotid\": ").append(booking.slotId).append('}');
        }
        return new Reply(200, "application/json; charset=utf-8", text.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private Reply reserve(String email, String slotText) {
        int slotId;
        try {
            slotId = Integer.parseInt(slotText.trim());
        } catch (NumberFormatException e) {
            return json(400, "Error", "No slot was given.");
        }
        if (!slots.contains(slotId)) {
            return json(404, "Error", "This slot is not in the programme.");
        }
        for (Booking booking : schedule(email)) {
            if (booking.slotId == slotId) {
                return json(400, "Error", "This slot is already in your schedule.");
            }
        }
        Booking booking = new Booking(nextId++, email, slotId);
        bookings.add(booking);
        reservations.add(booking);
        return new Reply(201, "application/json; charset=utf-8",
                ("{\"ID\": " + booking.id + ", \"SlotID\": " + slotId + "}").getBytes(StandardCharsets.UTF_8));
    }

    private Reply deleteEntry(String email, String idText) {
        for (Booking booking : schedule(email)) {
            if (String.valueOf(booking.id).equals(idText)) {
                bookings.remove(booking);
                deletions.add("schedule/" + booking.id);
                return id(200, booking.id);
            }
        }
        return json(400, "Error", "This entry is not in your schedule.");
    }

    private Reply deleteAccount(String email) {
        bookings.removeAll(schedule(email));
        passwords.remove(email);
        deletions.add("account/" + email);
        return new Reply(204, null, new byte[0]);
    }

    private static Reply id(int code, int id) {
        return new Reply(code, "application/json; charset=utf-8", ("{\"ID\": " + id + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(int code, String key, String message) {
        StringBuilder text = new StringBuilder("{\"").append(key).append("\": \"");
        for (char c : message.toCharArray()) {
            if (c == '"' || c == '\\') {
                text.append('\\').append(c);
            } else if (c < 0x20) {
                text.append(String.format("\\u%04x", (int) c));
            } else {
                text.append(c);
            }
        }
        return new Reply(code, "application/json; charset=utf-8", text.append("\"}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int equals = pair.indexOf('=');
                values.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private String read(String name) throws IOException {
        File file = new File(dataDir, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** The non-comment lines of a data file, split at ":" into the given number of parts. */
    private List<String[]> lines(String name, int parts) throws IOException {
        List<String[]> list = new ArrayList<>();
        for (String line : read(name).split("\n")) {
            String[] fields = line.trim().split(":", parts);
            if (!line.trim().isEmpty() && !line.trim().startsWith("#") && fields.length == parts) {
                list.add(fields);
            }
        }
        return list;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
