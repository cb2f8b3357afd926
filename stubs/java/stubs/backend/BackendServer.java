/*
 * Stand-in for the airline's booking backend (not the real service), with the coupon, member-card
 * and travel-insurance services behind it and the card 3-D Secure and LINE Pay pages the app is
 * sent to. It books from the small data file backend.json beside it (airports, timetable, fares,
 * coupons, member cards, insurance rate) and keeps sessions, bookings, tickets and payments in
 * memory for the life of the JVM. Listens on 127.0.0.1:8790 only.
 */
package stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    private static final ObjectMapper M = new ObjectMapper();
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
            SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd"), HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final SecureRandom RND = new SecureRandom();
    private static JsonNode D;
    private static final List<Svc> SVC = new ArrayList<>();
    private static final Map<String, Integer> held = new HashMap<>(), couponUses = new HashMap<>();
    private static final Map<String, Bk> sessions = new HashMap<>(), bookings = new HashMap<>();
    private static final Map<String, Tkt> tickets = new LinkedHashMap<>();
    private static final Map<String, Tx> linePay = new HashMap<>();
    private static final Map<String, Tds> pending3ds = new HashMap<>();
    private static final Map<String, String> pushTokens = new HashMap<>(), policies = new HashMap<>(), refunds = new HashMap<>(),
            refundContacts = new HashMap<>();
    private static int seq = 1;

    /** One scheduled flight or sailing, run every day. */
    record Svc(String al, String no, String from, String to, int dep, int min, String type, int seats, boolean ship) {
        LocalDateTime at(LocalDate d, int plus) { return d.atTime(dep / 100, dep % 100).plusMinutes(plus); }
    }

    /** Seats of one class held on one flight or sailing of one day. */
    record Seg(Svc v, LocalDate d, String rbd, int n) {
        LocalDateTime dep() { return v.at(d, 0); }
        LocalDateTime arr() { return v.at(d, v.min); }
        String key() { return v.no + "|" + d + "|" + rbd; }
        boolean same(Seg o) { return v == o.v && d.equals(o.d); }
    }

    record Leg(String from, String to, int amount) { }

    record Pax(String last, String first, String id, int type) {
        String name() { return last + "/" + first; }
        boolean is(String l, String f) { return last.equalsIgnoreCase(l) && first.equalsIgnoreCase(f); }
    }

    record Tkt(String no, Pax p, List<Seg> segs, int amount, LocalDate date) { }

    /** A seat-holding session; it becomes a booking once it has a PNR, and is ticketed once issued is filled. */
    static final class Bk {
        String session = UUID.randomUUID().toString(), pnr, contact;
        final List<Seg> lines = new ArrayList<>(), segs = new ArrayList<>();
        final List<Pax> pax = new ArrayList<>(), inf = new ArrayList<>();
        final List<List<Tkt>> issued = new ArrayList<>();

        boolean has(String last, String first) { return last == null && first == null || pax.stream().anyMatch(p -> p.is(last, first)); }
    }

    static final class Tx { String id, order, pnr, ok, cancel, state = "RESERVED"; int amount; }

    static final class Tds {
        final JsonNode req;
        final String paReq = token(), fpt = digits(12);
        String pares;

        Tds(JsonNode req) { this.req = req; }
    }

    record Html(String s) { }

    record Redirect(String to) { }

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) { super(message); this.status = status; }
    }

    /**
     * Starts the server once per JVM; later calls return at once. The mark is a system property, as
     * test sandboxes may load this class more than once.
     */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("stubs.backend.started") == null) run();
        }
    }

    private static void run() {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend.json")) {
            D = M.readTree(in);
            for (JsonNode l : D.get("timetable")) {
                String[] f = l.asText().split(" ");
                for (int back = 0; back < 2; back++)
                    SVC.add(new Svc(f[0], String.valueOf(Integer.parseInt(f[1]) + back), f[2 + back], f[3 - back], Integer.parseInt(f[7 + back]),
                            Integer.parseInt(f[4]), f[5], Integer.parseInt(f[6]), "FERRY".equals(f[5])));
            }
            SVC.sort(Comparator.comparingInt(Svc::dep));
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 8790), 0);
            s.createContext("/", BackendServer::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread t = new Thread(s::start);
            t.setDaemon(true);
            t.start();
            t.join();
            System.setProperty("stubs.backend.started", "127.0.0.1:8790");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void serve(HttpExchange x) throws IOException {
        Object r;
        try {
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            byte[] body = x.getRequestBody().readAllBytes();
            JsonNode j = M.createObjectNode();
            if (String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) q.putAll(form(new String(body, UTF_8)));
            else if (body.length > 0) j = M.readTree(body);
            synchronized (BackendServer.class) {
                r = route(x.getRequestURI().getPath(), q, j, "http://" + x.getRequestHeaders().getFirst("Host"));
            }
        } catch (Fail f) {
            r = envelope(f.status, f.getMessage(), null);
        } catch (RuntimeException | IOException e) {
            r = envelope(1001, "請求資料有誤", null);
        }
        byte[] out = r instanceof Html h ? h.s().getBytes(UTF_8) : r instanceof byte[] b ? b : r instanceof Redirect || r == null ? new byte[0] : M.writeValueAsBytes(r);
        x.getResponseHeaders().set("Content-Type", r instanceof Html ? "text/html; charset=utf-8" : r instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        if (r instanceof Redirect rd) x.getResponseHeaders().set("Location", rd.to());
        x.sendResponseHeaders(r == null ? 404 : r instanceof Redirect ? 302 : 200, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private static Object route(String p, Map<String, String> q, JsonNode j, String base) throws IOException {
        switch (p) {
            case "/api/GetVisitor": return ok(m("token", UUID.randomUUID().toString()));
            case "/api/getConfigURL":
                return ok(m("ConfigURL", base + "/cdn/config.json", "NewsURL", base + "/cdn/news.json",
                        "PromotionURL", base + "/cdn/promotions.json", "FaqURL", base + "/cdn/faq.json"));
            case "/cdn/config.json": return m("Result", config(base));
            case "/cdn/news.json":
                return m("Result", perLanguage("News", "news", (n, l, i) -> m("news_id", l * 100 + i, "news_title", t(n.get(2), l),
                        "publish_date_s", day(n.get(0)), "publish_date_e", day(n.get(1)), "news_info", t(n.get(3), l))));
            case "/cdn/promotions.json":
                return m("Result", perLanguage("display_method", "promos", (n, l, i) -> m("promo_id", l * 100 + i, "promo_title", t(n.get(5), l),
                        "promo_info", t(n.get(6), l), "publish_date_s", day(n.get(0)), "publish_date_e", day(n.get(1)), "img_url", base + "/img/promo" + i + ".png",
                        "is_booking", n.get(2).asText(), "tag_type", n.get(3).asInt(), "tag_name", t(n.get(4), l), "sort", i)));
            case "/cdn/faq.json":
                return m("Result", perLanguage("Faq", "faq", (n, l, i) -> m("category_id", n.get(0).asInt(), "category_name", t(n.get(1), l),
                        "category_sort", n.get(0).asInt(), "Question", t(n.get(2), l), "Answer", t(n.get(3), l), "Sort", i)));
            case "/api/regPushToken":
                if (empty(q.get("push_token"))) throw new Fail(1001, "缺少推播代碼");
                pushTokens.put(q.get("push_token"), LocalDateTime.now().toString());
                return ok(null);
            case "/api_1.0/SearchFlight": return ok(search(j));
            case "/api/Reserve": return ok(reserve(j));
            case "/api/Ignore": return ok(release(j));
            case "/api/PaymentCouponCheck_296":
            case "/api/PaymentCouponPreUse_296": return ok(m("value", coupon(q)));
            case "/api/PaymentCouponPostUse": return ok(useCoupon(q));
            case "/api/DFPSMemberCheck": return ok(member(q));
            case "/apiNew/GetTravelQuote": return ok(insurance(j, false));
            case "/apiNew/GetTravelPolicy": return ok(insurance(j, true));
            case "/apiNew/Booking":
            case "/apiNew/BookingXMN": return ok(book(j));
            case "/api/LinePayReserve": return ok(lineReserve(j, base));
            case "/api/LinePayConfirm": return ok(lineConfirm(j));
            case "/api_1.0/IssueTicket":
            case "/apiNew/IssueTicketXMN": return ok(issueTicket(j, base));
            case "/api/IssueTicketB2C_2912": return ok(issueOrdered(j));
            case "/api_1.0/IssueTicket3DS": return ok(issue3ds(j));
            case "/api/PreBookingRetrievePNR": return ok(preRetrieve(j));
            case "/apiNew/RetrievePNR": return ok(retrieve(j));
            case "/apiNew/InquiryETicket": return ok(inquiry(j));
            case "/apiNew/RefundApply": return ok(refund(j));
            case "/api/FlightSchedule": return ok(flightStatus(j));
            case "/api/AvailableFlight": return ok(available(j));
            case "/MDA3DS/Home/Redirected3DS":
                return page("3-D Secure", form(q.get("acsUrl"), true, "繼續", "PaReq", q.get("paReq"), "MD", q.get("pnr"),
                        "TermUrl", base + "/MDA3DS/Home/Return3DS"));
            case "/MDA3DS/ACS": return acs(q);
            case "/MDA3DS/Home/Return3DS":
                // The merchant page hands the result to the app through its MDA bridge: "PNR,PaRes", or nothing when refused.
                String md = q.getOrDefault("MD", "").replaceAll("[^\\w-]", ""), pares = q.getOrDefault("PaRes", "").replaceAll("[^\\w-]", "");
                return page("3-D Secure", "<script>MDA.onCallbackResult('" + (pares.isEmpty() ? "" : md + "," + pares) + "');</script>");
            case "/linepay/payment": return linePayPage(q);
            case "/linepay/approve":
            case "/linepay/cancel": return linePayReturn(q, p.endsWith("approve"));
            default:
        }
        if (p.startsWith("/page/")) return configPage(p.substring(6), q.get("lang"));
        return p.startsWith("/img/") && p.endsWith(".png") ? image(p) : null;
    }

    // ---- envelope and small helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(Object result) { return envelope(1000, "OK", result); }

    static Map<String, Object> envelope(int status, String message, Object result) {
        return m("code", 200, "error", status == 1000 ? null : message, "data", m("status", status, "message", message, "result", result));
    }

    static String s(JsonNode n, String k) {
        JsonNode v = n.get(k);
        return v == null || v.isNull() ? null : v.asText();
    }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static String t(JsonNode texts, int lang) { return texts.get(lang - 1).asText(); }

    static String token() {
        byte[] b = new byte[18];
        RND.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String digits(int n) { return String.format("%0" + n + "d", Math.floorMod(RND.nextLong(), (long) Math.pow(10, n))); }

    static String next(String prefix, int width) { return prefix + String.format("%0" + width + "d", seq++); }

    static Map<String, String> form(String raw) {
        Map<String, String> r = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return r;
    }

    /** The app's personal-data and card cipher: AES/CBC/PKCS5, key and IV the MD5 of their strings, Base64 text. */
    static String crypt(boolean encrypt, String s, String key, String iv) {
        if (empty(s)) return s;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(md.digest(key.getBytes(UTF_8)), "AES"),
                    new IvParameterSpec(md.digest(iv.getBytes(UTF_8))));
            return encrypt ? Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(UTF_8))) : new String(c.doFinal(Base64.getDecoder().decode(s)), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Fail(1001, "加密欄位無法解讀");
        }
    }

    static String enc(String s) { return crypt(true, s, D.at("/keys/passenger/0").asText(), D.at("/keys/passenger/1").asText()); }

    static String dec(String s) { return crypt(false, s, D.at("/keys/passenger/0").asText(), D.at("/keys/passenger/1").asText()); }

    /** Card check as the acquirer does it: a Luhn-valid number and an expiry (MMyy) not in the past. */
    static void checkCard(String card, String mmyy) {
        int sum = 0;
        for (int i = 0; card != null && i < card.length(); i++) {
            int d = card.charAt(card.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        // No card network or issuing bank is asked: any number of 12 to 19 digits that passes the
        // Luhn sum, with an expiry not yet past, is approved, whereas a real acquirer also sends
        // the charge to the issuer, which can decline it for funds, limits or a blocked card.
        if (card == null || !card.matches("\\d{12,19}") || sum % 10 != 0) throw new Fail(1006, "信用卡授權失敗");
        checkExpiry(mmyy);
    }

    static void checkExpiry(String mmyy) {
        boolean past;
        try {
            past = YearMonth.parse(mmyy, DateTimeFormatter.ofPattern("MMyy")).isBefore(YearMonth.now());
        } catch (RuntimeException e) {
            past = true;
        }
        if (past) throw new Fail(1006, "信用卡有效期限有誤");
    }

    // ---- schedule, seats and fares

    static List<String[]> route(String a, String b) {
        String h = D.get("via").path(b).asText(null), h2 = D.get("via").path(a).asText(null);
        if (h != null && !h.equals(a)) return List.of(new String[]{a, h}, new String[]{h, b});
        if (h2 != null && !h2.equals(b)) return List.of(new String[]{a, h2}, new String[]{h2, b});
        return List.<String[]>of(new String[]{a, b});
    }

    static List<Svc> services(String[] pr) { return SVC.stream().filter(v -> v.from.equals(pr[0]) && v.to.equals(pr[1])).toList(); }

    static int left(Svc v, LocalDate d, String rbd) {
        int cap = v.ship ? ("Y".equals(rbd) ? v.seats : 0) : v.seats * D.get("classes").path(rbd).asInt() / 100;
        return cap - held.getOrDefault(new Seg(v, d, rbd, 0).key(), 0);
    }

    static List<Object> fares(Svc v, String rbd) {
        JsonNode bf = D.get("baseFares");
        int base = bf.path(v.from + "-" + v.to).asInt(bf.path(v.to + "-" + v.from).asInt());
        List<Object> r = new ArrayList<>();
        for (JsonNode f : D.get("fares"))
            if (base > 0 && f.get(1).asText().equals(rbd))
                r.add(m("farename", t(f.get(6), 1), "fareamount", (int) Math.round(base * f.get(2).asInt() / 1000.0) * 10,
                        "passengertype", f.get(3).asInt(), "farebasis", f.get(0).asText(), "enbox", D.get("enbox").asText(),
                        "tourcode", "", "farecd", f.get(5).asText(), "isCoupon", f.get(4).asText()));
        return r;
    }

    /** Carrier, number, cities and times of one flight under the key names a response uses. */
    static Map<String, Object> fl(Svc v, LocalDate d, String... k) {
        return m(k[0], v.al, k[1], v.no, k[2], v.from, k[3], v.to, k[4], DT.format(v.at(d, 0)), k[5], DT.format(v.at(d, v.min)));
    }

    static Map<String, Object> flight(Svc v, LocalDate d) {
        Map<String, Object> r = fl(v, d, "airlinecode", "flightnumber", "departurecity", "arrivalcity", "departuredatetime", "arrivaldatetime");
        List<Object> cabins = new ArrayList<>();
        for (Iterator<String> it = D.get("classes").fieldNames(); it.hasNext(); ) {
            String rbd = it.next();
            if (left(v, d, rbd) > 0) cabins.add(m("rbd", rbd, "seatamount", String.valueOf(left(v, d, rbd)), "fareinfo", fares(v, rbd)));
        }
        r.putAll(m("airplanetype", v.type, "stopamount", "0", "flyminute", String.valueOf(v.min), "petDisplay", "", "cabininfo", cabins));
        return r;
    }

    static List<Object> search(JsonNode j) {
        List<Object> out = new ArrayList<>();
        for (int back = 0; back < ("2".equals(s(j, "trip")) ? 2 : 1); back++) {
            LocalDate d = LocalDate.parse(s(j, back == 0 ? "departuredate" : "arrivaldate"));
            for (String[] pr : route(s(j, back == 0 ? "departurecity" : "arrivalcity"), s(j, back == 0 ? "arrivalcity" : "departurecity")))
                for (Svc v : services(pr)) if (v.at(d, 0).isAfter(LocalDateTime.now())) out.add(flight(v, d));
        }
        return out;
    }

    static Object reserve(JsonNode j) {
        Bk b = new Bk();
        Map<String, Integer> want = new HashMap<>();
        for (JsonNode r : j.path("reserveinfo")) {
            Svc v = services(new String[]{s(r, "departurecity"), s(r, "arrivalcity")}).stream().filter(x -> x.no.equals(s(r, "flightnumber")))
                    .findFirst().orElseThrow(() -> new Fail(1004, "查無航班"));
            Seg g = new Seg(v, LocalDate.parse(s(r, "departuredate")), s(r, "rbd"), r.path("psgcount").asInt());
            if (g.n < 1 || !g.dep().isAfter(LocalDateTime.now()) || want.merge(g.key(), g.n, Integer::sum) > left(v, g.d, g.rbd))
                throw new Fail(1005, "座位不足 " + v.al + v.no);
            b.lines.add(g);
        }
        if (b.lines.isEmpty()) throw new Fail(1001, "未選擇航班");
        for (Seg g : b.lines) held.merge(g.key(), g.n, Integer::sum);
        sessions.put(b.session, b);
        return m("sessionid", b.session);
    }

    static Object release(JsonNode j) {
        Bk b = sessions.get(s(j, "sessionid"));
        if (b != null && b.pnr == null) {
            sessions.remove(b.session);
            for (Seg g : b.lines) held.merge(g.key(), -g.n, Integer::sum);
        }
        return null;
    }

    // ---- booking and tickets

    static Object book(JsonNode j) {
        Bk b = sessions.get(s(j, "sessionid"));
        if (b == null) throw new Fail(1004, "訂位已逾時，請重新查詢");
        if (b.pnr != null) return m("pnr", unticketed(b.pnr).pnr);
        List<Pax> pax = new ArrayList<>(), inf = new ArrayList<>();
        for (JsonNode p : j.path("passengerinput"))
            pax.add(new Pax(dec(s(p, "lastname")), dec(s(p, "firstname")), empty(s(p, "id")) ? dec(s(p, "passport")) : dec(s(p, "id")), p.path("passengertype").asInt()));
        for (JsonNode p : j.path("infantinput")) inf.add(new Pax(dec(s(p, "ilastname")), dec(s(p, "ifirstname")), dec(s(p, "id")), 0));
        for (Seg g : b.lines) {
            if (b.lines.stream().filter(g::same).mapToInt(Seg::n).sum() != pax.size()) throw new Fail(1001, "旅客人數與訂位不符");
            if (b.segs.stream().noneMatch(g::same)) b.segs.add(g);
        }
        if (pax.size() > 4 || inf.size() > pax.size()) throw new Fail(1001, "旅客人數有誤");
        b.pax.addAll(pax);
        b.inf.addAll(inf);
        b.contact = dec(s(j, "mobilecontact")) + " " + dec(s(j, "mobilephone")) + " " + dec(s(j, "email"));
        do {
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 6) sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RND.nextInt(32)));
            b.pnr = sb.toString();
        } while (bookings.containsKey(b.pnr));
        bookings.put(b.pnr, b);
        return m("pnr", b.pnr);
    }

    static Bk unticketed(String pnr) {
        Bk b = bookings.get(pnr);
        if (b == null) throw new Fail(1004, "查無訂位");
        if (!b.issued.isEmpty()) throw new Fail(1001, "此訂位已開票");
        return b;
    }

    /** Fare legs per passenger from issue inputs, under the key names the request uses. */
    static List<List<Leg>> legsOf(JsonNode inputs, String... k) {
        List<List<Leg>> r = new ArrayList<>();
        for (JsonNode in : inputs) {
            List<Leg> l = new ArrayList<>();
            for (JsonNode f : in.path(k[0])) l.add(new Leg(s(f, k[1]), s(f, k[2]), f.path(k[3]).asInt() - f.path("discount").asInt()));
            r.add(l);
        }
        return r;
    }

    /** The booked segments that take a passenger from one city to another, each leaving after the one before lands. */
    static List<Seg> chain(List<Seg> segs, Leg l, Set<Seg> used) {
        List<Seg> c = new ArrayList<>();
        String at = l.from;
        LocalDateTime after = LocalDateTime.MIN;
        while (c.isEmpty() || !at.equals(l.to)) {
            Seg best = null;
            for (Seg g : segs)
                if (!used.contains(g) && !c.contains(g) && g.v.from.equals(at) && !g.dep().isBefore(after) && (best == null || g.dep().isBefore(best.dep()))) best = g;
            if (best == null) throw new Fail(1001, "票價與行程不符");
            c.add(best);
            at = best.v.to;
            after = best.arr();
        }
        used.addAll(c);
        return c;
    }

    /** Issues one ticket per passenger and fare leg. */
    static Object issue(Bk b, List<List<Leg>> legs) {
        if (legs.size() != b.pax.size() || legs.contains(null) || legs.contains(List.of())) throw new Fail(1001, "旅客人數與訂位不符");
        List<List<Seg>> plan = new ArrayList<>();
        for (List<Leg> ls : legs) {
            Set<Seg> used = new HashSet<>();
            for (Leg l : ls) plan.add(chain(b.segs, l, used));
        }
        List<Object> info = new ArrayList<>();
        Iterator<List<Seg>> it = plan.iterator();
        for (int i = 0; i < legs.size(); i++) {
            List<Tkt> mine = new ArrayList<>();
            List<Object> et = new ArrayList<>();
            for (Leg l : legs.get(i)) {
                Tkt t = new Tkt(next(D.get("ticketPrefix").asText(), 10), b.pax.get(i), it.next(), l.amount, LocalDate.now());
                tickets.put(t.no, t);
                mine.add(t);
                et.add(m("ticketno", t.no, "amountInTWD", String.valueOf(t.amount)));
            }
            b.issued.add(mine);
            info.add(m("passengername", enc(b.pax.get(i).name()), "eticketinfo", et));
        }
        return m("pnr", b.pnr, "is3DS", false, "passengerticketinfo", info);
    }

    static Object issueTicket(JsonNode j, String base) {
        Bk b = unticketed(s(j, "pnr"));
        JsonNode in = j.path("issueticketinput").path(0);
        if (in.path("payment").asInt() == 3) {
            Tx t = linePay.get(s(in, "transactionid"));
            if (t == null || !t.pnr.equals(b.pnr) || !"CAPTURED".equals(t.state)) throw new Fail(1006, "LINE Pay 付款未完成");
        } else {
            String card = crypt(false, s(in, "creditcardno"), b.pnr + D.at("/keys/card/0").asText(), D.at("/keys/card/1").asText());
            checkCard(card, dec(s(in, "creditcarddate")));
            for (JsonNode bin : D.get("threeDSBins"))
                if (card.startsWith(bin.asText())) {
                    Tds t = new Tds(j);
                    pending3ds.put(b.pnr, t);
                    return m("pnr", b.pnr, "is3DS", true, "tds", m("acs", base + "/MDA3DS/ACS", "paReq", t.paReq,
                            "creditCardCompany", D.get("cardCompanies").path(String.valueOf(s(in, "creditcardtype"))).asText(""), "fptNumber", t.fpt,
                            "fptNumbers", List.of(t.fpt)), "session", m("sessionId", token(), "sequenceNumber", "1", "securityToken", token()),
                            "passengerticketinfo", List.of());
                }
        }
        return issue(b, legsOf(j.path("issueticketinput"), "fareinput", "departurecity", "arrivalcity", "fareamount"));
    }

    static Object issue3ds(JsonNode j) {
        Tds t = pending3ds.get(s(j, "pnr"));
        if (t == null || t.pares == null || !t.pares.equals(s(j, "pares"))) throw new Fail(1006, "3-D Secure 驗證失敗");
        pending3ds.remove(s(j, "pnr"));
        return issue(unticketed(s(j, "pnr")), legsOf(t.req.path("issueticketinput"), "fareinput", "departurecity", "arrivalcity", "fareamount"));
    }

    /** Payment for a reservation found before booking: names and fares in plain text, passengers by number. */
    static Object issueOrdered(JsonNode j) {
        Bk b = unticketed(s(j, "pnr"));
        List<List<Leg>> legs = new ArrayList<>(Collections.nCopies(b.pax.size(), null)), given = legsOf(j.path("issueTicketInputs"),
                "FareInputs", "departureCity", "arrivalCity", "fareAmount");
        int k = 0;
        for (JsonNode in : j.path("issueTicketInputs")) {
            if (in.hasNonNull("CreditcardDate")) checkExpiry(s(in, "CreditcardDate"));
            int i = in.path("PassengerNo").asInt() - 1;
            if (i < 0 || i >= legs.size()) throw new Fail(1001, "旅客編號有誤");
            legs.set(i, given.get(k++));
        }
        return issue(b, legs);
    }

    static Object preRetrieve(JsonNode j) {
        Bk b = bookings.get(String.valueOf(s(j, "pnr")).toUpperCase());
        if (b == null || !b.issued.isEmpty() || empty(s(j, "lastname")) || !b.has(s(j, "lastname"), s(j, "firstname"))) throw new Fail(1004, "查無訂位");
        List<Object> names = new ArrayList<>(), infants = new ArrayList<>(), out = new ArrayList<>();
        for (int i = 0; i < b.pax.size(); i++) names.add(m("passengerNo", i + 1, "name", b.pax.get(i).name(), "withBaby", i < b.inf.size()));
        for (Pax p : b.inf) infants.add(m("fullName", p.name()));
        Map<String, Object> pi = m("pnr", b.pnr, "passengers", b.pax.size(), "infants", b.inf.size(), "passengerNameList", names, "infantNameList", infants);
        for (Seg g : b.segs) {
            List<Object> cabins = new ArrayList<>();
            for (Seg l : b.lines) if (l.same(g)) cabins.add(m("rbd", l.rbd, "seatamount", String.valueOf(l.n), "fareinfo", fares(l.v, l.rbd)));
            Map<String, Object> r = fl(g.v, g.d, "airlinecode", "flightno", "departurecity", "arrivalcity", "departuredatetime", "arrivaldatetime");
            r.putAll(m("airplanetype", g.v.type, "parkingamount", 0, "flytime", g.v.min, "cabininfo", cabins, "passengerInfo", pi));
            out.add(r);
        }
        return out;
    }

    static Object retrieve(JsonNode j) {
        Bk b = bookings.get(String.valueOf(s(j, "pnr")).toUpperCase());
        if (b == null || !b.has(dec(s(j, "lastname")), dec(s(j, "firstname")))) throw new Fail(1004, "查無訂位");
        List<Object> it = new ArrayList<>(), px = new ArrayList<>(), inf = new ArrayList<>();
        for (Seg g : b.segs) it.add(fl(g.v, g.d, "airlinecode", "flightnumber", "departurecity", "arrivalcity", "departuredatetime", "arrivaldatetime"));
        for (int i = 0; i < b.pax.size(); i++) {
            List<Object> et = new ArrayList<>();
            for (Tkt t : b.issued.isEmpty() ? List.<Tkt>of() : b.issued.get(i)) et.add(m("ticketno", t.no, "amountInTWD", String.valueOf(t.amount)));
            px.add(m("passengerName", enc(b.pax.get(i).name()), "passengerType", b.pax.get(i).type, "eTicketInfo", et));
        }
        for (Pax p : b.inf) inf.add(m("infantName", enc(p.name()), "infantChtName", enc(p.last + p.first)));
        return m("itineraryinfo", it, "passengerinfo", px, "infantInfo", inf);
    }

    static Map<String, Object> ticketView(Tkt t) {
        boolean flown = !t.segs.get(0).dep().isAfter(LocalDateTime.now()), refunded = refunds.containsKey(t.no), refundable = !flown && !refunded;
        int balance = refunded ? 0 : t.amount, charge = refundable ? Math.min(D.get("refundCharge").asInt(), balance) : 0;
        List<Object> segs = new ArrayList<>();
        for (Seg g : t.segs) segs.add(m("departurecity", g.v.from, "arrivalcity", g.v.to, "departuredatetime", DT.format(g.dep())));
        return m("ticketno", t.no, "passengername", enc(t.p.name()), "ticketdate", t.date.format(DateTimeFormatter.ofPattern("ddMMyy")),
                "refundable", refundable, "balance", balance, "refundcharge", charge, "refundamt", balance - charge,
                "refunddescription", refunded ? "已退票 " + refunds.get(t.no) : flown ? "已使用" : "", "ticketsegmentinfo", segs);
    }

    static Object inquiry(JsonNode j) {
        String no = dec(s(j, "no")), last = dec(s(j, "lastname")), first = dec(s(j, "firstname"));
        List<Object> out = new ArrayList<>();
        for (Tkt t : tickets.values())
            if ((t.no.equals(no) || t.p.id != null && t.p.id.equalsIgnoreCase(no)) && (last == null || t.p.is(last, first))) out.add(ticketView(t));
        if (out.isEmpty()) throw new Fail(1004, "查無機票資料");
        return out;
    }

    static Object refund(JsonNode j) {
        Tkt t = tickets.get(s(j, "ticketno"));
        if (t == null) throw new Fail(1004, "查無機票資料");
        Map<String, Object> v = ticketView(t);
        if (!(Boolean) v.get("refundable")) throw new Fail(1001, "此機票不可退票");
        if (!v.get("balance").equals(j.path("balance").asInt()) || !v.get("refundcharge").equals(j.path("refundcharge").asInt()))
            throw new Fail(1001, "退票金額已變更");
        String docno = next("RF" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd")), 4);
        refunds.put(t.no, docno);
        refundContacts.put(docno, dec(s(j, "contactname")) + " " + dec(s(j, "contactphone")) + " " + dec(s(j, "email")));
        return m("docno", docno);
    }

    static Object flightStatus(JsonNode j) {
        int type = j.path("querytype").asInt();
        String no = String.valueOf(s(j, "flightnumber")).replaceAll("\\D", "");
        LocalDateTime now = LocalDateTime.now();
        List<Object> out = new ArrayList<>();
        for (Svc v : SVC)
            if (!v.ship && (type == 1 ? v.no.equals(no) : type == 3 ? v.from.equals(s(j, "departurecity")) : v.to.equals(s(j, "arrivalcity")))) {
                LocalDateTime dep = v.at(now.toLocalDate(), 0), arr = v.at(now.toLocalDate(), v.min);
                boolean gone = !now.isBefore(dep), landed = !now.isBefore(arr);
                out.add(m("status", landed ? "已抵達" : gone ? "已起飛" : "準時", "airlinecode", v.al, "flightnumber", v.no, "departurecity", v.from,
                        "arrivalcity", v.to, "departuretime", HM.format(dep), "arrivaltime", HM.format(arr),
                        "realdeparturetime", gone ? HM.format(dep) : "", "realarrivaltime", landed ? HM.format(arr) : ""));
            }
        return out;
    }

    static Object available(JsonNode j) {
        LocalDate d = LocalDate.parse(s(j, "departuredate"));
        List<Object> air = new ArrayList<>(), ship = new ArrayList<>();
        for (String[] pr : route(s(j, "departurecity"), s(j, "arrivalcity")))
            for (Svc v : services(pr)) {
                Map<String, Object> r = m("airplaneType", v.type);
                r.putAll(fl(v, d, "airlineCode", "flightNumber", "departureCity", "arrivalCity", "departureDateTime", "arrivalDateTime"));
                (v.ship ? ship : air).add(r);
            }
        return m("airplane", air, "ship", ship);
    }

    // ---- coupons, member cards, insurance

    static JsonNode validCoupon(String code) {
        JsonNode c = D.get("coupons").get(code);
        return c == null || couponUses.getOrDefault(code, 0) >= c.get(1).asInt() ? null : c;
    }

    static int coupon(Map<String, String> q) {
        JsonNode c = validCoupon(String.valueOf(q.get("coupon")).toUpperCase());
        if (c == null || !c.get(2).toString().contains("\"" + q.get("farebasis") + "\"")) return -1;
        return Math.min(c.get(0).asInt(), Integer.parseInt(q.getOrDefault("fareamount", "0")));
    }

    static Object useCoupon(Map<String, String> q) {
        String code = String.valueOf(q.get("coupon")).toUpperCase();
        JsonNode c = validCoupon(code);
        if (!tickets.containsKey(q.get("ticketnumber"))) throw new Fail(1004, "查無機票資料");
        if (c == null) throw new Fail(1001, "優惠碼無效或已使用");
        couponUses.merge(code, 1, Integer::sum);
        return m("value", c.get(0).asInt());
    }

    static Object member(Map<String, String> q) {
        JsonNode pw = D.get("members").get(String.valueOf(q.get("cardnumber")).toUpperCase());
        if (pw == null) return m("returnCode", "01", "description", "會員卡號不存在");
        return pw.asText().equals(q.get("password")) ? m("returnCode", "00", "description", "OK") : m("returnCode", "02", "description", "會員密碼錯誤");
    }

    static Object insurance(JsonNode j, boolean issuePolicy) {
        JsonNode pd = j.path("policydetails"), ins = j.path("insuredinfo"), rate = D.get("insurance");
        LocalDate from = LocalDate.parse(s(pd, "effectivedt"));
        long days = ChronoUnit.DAYS.between(from, LocalDate.parse(s(pd, "expirationdt"))) + 1;
        if (days < 1 || ins.size() == 0) throw new Fail(1001, "投保資料不完整");
        int over = 0;
        for (JsonNode i : ins) {
            String birth = dec(s(i, "birthdt"));
            if (!empty(birth) && Period.between(LocalDate.parse(birth), from).getYears() >= rate.get("maxAge").asInt()) over++;
        }
        int valid = ins.size() - over;
        Map<String, Object> r = m("amt", (int) (rate.path(String.valueOf(s(pd, "destinationdesc"))).asInt(rate.get("Domestic").asInt()) * days * valid),
                "validcount", valid, "overagedcount", over);
        if (issuePolicy) {
            JsonNode pp = j.path("paymentprocess");
            checkCard(dec(s(pp, "cardnumber")), dec(s(pp, "expirymonth")) + dec(s(pp, "expiryyear")));
            String no = next("TP" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), 4);
            policies.put(no, s(j.path("dataextensions"), "bookingreference"));
            r.putAll(m("policynumber", no, "policycreatedate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"))));
        }
        return r;
    }

    // ---- LINE Pay: reserve, the payment page that returns to the app's link, confirm

    static Object lineReserve(JsonNode j, String base) {
        Tx t = new Tx();
        t.pnr = unticketed(s(j, "pnr")).pnr;
        t.amount = j.path("amount").asInt();
        if (t.amount <= 0) throw new Fail(1001, "金額有誤");
        t.id = "2" + digits(18);
        t.order = next(t.pnr + "-", 1);
        t.ok = s(j, "confirm_url");
        t.cancel = s(j, "cancel_url");
        linePay.put(t.id, t);
        String url = base + "/linepay/payment?transactionId=" + t.id;
        return m("transactionid", t.id, "orderid", t.order, "paymenturl_web", url, "paymenturl_app", url + "&app=1");
    }

    static Object lineConfirm(JsonNode j) {
        Tx t = linePay.get(s(j, "transactionid"));
        if (t == null || !"AUTHORIZED".equals(t.state) || t.amount != j.path("amount").asInt() || !t.pnr.equals(s(j, "pnr")))
            throw new Fail(1006, "LINE Pay 確認失敗");
        t.state = "CAPTURED";
        return m("transactionid", t.id, "orderid", t.order);
    }

    static Object linePayPage(Map<String, String> q) {
        Tx t = linePay.get(q.get("transactionId"));
        if (t == null || !"RESERVED".equals(t.state)) return page("LINE Pay", "<p>交易不存在或已完成</p>");
        String id = "?transactionId=" + t.id;
        // The real LINE Pay payment page has the user sign in to LINE and choose a payment method
        // before approving. This page shows only the booking code, the amount and two links,
        // approve and cancel, and either link is accepted without any sign-in.
        return page("LINE Pay", "<p>訂位代號 " + t.pnr + "</p><p>NT$ " + t.amount + "</p><p><a href='/linepay/approve" + id
                + "'>付款 Pay</a></p><p><a href='/linepay/cancel" + id + "'>取消 Cancel</a></p>");
    }

    static Object linePayReturn(Map<String, String> q, boolean approve) {
        Tx t = linePay.get(q.get("transactionId"));
        if (t == null || !"RESERVED".equals(t.state)) return page("LINE Pay", "<p>交易不存在或已完成</p>");
        t.state = approve ? "AUTHORIZED" : "CANCELLED";
        String to = approve ? t.ok : t.cancel;
        return new Redirect(to + (to.contains("?") ? "&" : "?") + "transactionId=" + t.id + "&orderId=" + t.order);
    }

    // ---- 3-D Secure: the bank's page asks the cardholder, then posts PaRes back to the merchant page

    static Object acs(Map<String, String> q) {
        Tds t = pending3ds.get(q.getOrDefault("MD", ""));
        String md = q.get("MD"), term = q.get("TermUrl");
        if (t == null || !t.paReq.equals(q.get("PaReq"))) return page("3-D Secure", form(term, true, "繼續", "MD", md, "PaRes", ""));
        // A real 3-D Secure access control server returns a PaRes signed by the issuer. Here it is
        // a random token, kept on the pending entry so that issue3ds can compare it as plain text
        // with the one the app sends back.
        t.pares = token();
        return page("3-D Secure", "<p>請確認本次交易 訂位代號 " + md + "</p>" + form(term, false, "確認 Confirm", "MD", md, "PaRes", t.pares)
                + form(term, false, "取消 Cancel", "MD", md, "PaRes", ""));
    }

    static String form(String action, boolean auto, String button, String... fields) {
        StringBuilder b = new StringBuilder("<form method='post' action='" + esc(action) + "'>");
        for (int i = 0; i < fields.length; i += 2) b.append("<input type='hidden' name='").append(fields[i]).append("' value='").append(esc(fields[i + 1])).append("'>");
        return b.append("<button type='submit'>").append(button).append("</button></form>").append(auto ? "<script>document.forms[0].submit();</script>" : "").toString();
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;"); }

    static Html page(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    // ---- the config documents and the pages they point to

    /** Sorted, so that a lookup of the first name at or after a given one finds that name. */
    static List<String> pageNames() {
        TreeSet<String> n = new TreeSet<>(List.of("service_policy", "booking_note_xmn", "refund_note", "insurance_confirm", "insurance_confirm_pay"));
        for (String trip : List.of("one_way", "round_trip"))
            for (String dest : List.of("domestic", "international"))
                for (String part : List.of("block3", "block4", "BD", "A")) n.add(trip + "_plan_" + dest + "_" + part);
        return new ArrayList<>(n);
    }

    static Object configPage(String name, String lang) {
        JsonNode p = D.get("pages").get(name.contains("_plan_") ? name.substring(name.lastIndexOf('_') + 1) : name);
        int l = lang == null || !lang.matches("[123]") ? 1 : Integer.parseInt(lang);
        return p == null || !pageNames().contains(name) ? null : page(t(p.get(0), l), "<p>" + t(p.get(1), l) + "</p>");
    }

    /** Fare description and terms of one fare; booking type 1 is domestic, 2 flight and ferry. */
    static void describe(int l, int type, String b, String name, String desc, List<Object> specs, List<Object> terms) {
        specs.add(m("language_type", l, "booking_type", String.valueOf(type), "farename", name, "fare_desc", desc, "farebasis", b));
        terms.add(m("booking_type", type, "farename", name, "farebasis", b, "use_desc", "<p><b>" + name + "</b> " + desc + "</p>"));
    }

    static Map<String, Object> config(String base) {
        LocalDate today = LocalDate.now();
        List<Object> airports = new ArrayList<>(), fareBases = new ArrayList<>(), xmn = new ArrayList<>(), specs = new ArrayList<>(), terms = new ArrayList<>(),
                cfg = new ArrayList<>(), nat = new ArrayList<>(), bins = new ArrayList<>(), cards = new ArrayList<>(), arrivals = new ArrayList<>();
        for (int l = 1; l <= 3; l++) {
            for (JsonNode a : D.get("airports"))
                airports.add(m("language_type", l, "airport_code", a.get(0).asText(), "airport_name", a.get(l).asText(), "airport_fullname", a.get(l + 3).asText()));
            List<Object> fareTerms = new ArrayList<>();
            String dd15 = "";
            for (JsonNode f : D.get("fares")) {
                String b = f.get(0).asText(), name = t(f.get(6), l), desc = t(f.get(7), l);
                fareBases.add(m("language_type", l, "farebasis", b, "farename", name));
                describe(l, 1, b, name, desc, specs, fareTerms);
                if ("Y/DD15".equals(b)) dd15 = name;
            }
            for (JsonNode f : D.get("xmnFares")) {
                String b = f.get(0).asText(), name = t(f.get(3), l), desc = t(D.get("xmnFareDesc"), l);
                xmn.add(m("language_type", l, "farebasis", b, "farename", name, "fareamount", f.get(2).asInt(), "passengertype", f.get(1).asInt(),
                        "rbd", "Y", "enbox", D.get("enbox").asText()));
                describe(l, 2, b, name, desc, specs, fareTerms);
            }
            JsonNode bt = D.get("bookingTerms").get(l - 1);
            terms.add(m("language_type", l, "booking_terms1", bt.get(0).asText(), "booking_terms2", bt.get(1).asText(), "fare", fareTerms));
            for (int c = 0; c < 2; c++) cfg.add(m("language_type", l, "name", "contact_info" + (c + 1), "value", t(D.get("contact").get(c), l)));
            for (String n : pageNames()) cfg.add(m("language_type", l, "name", n, "value", base + "/page/" + n + "?lang=" + l));
            for (JsonNode n : D.get("nationalities")) nat.add(m("language_type", l, "nationality_code", n.get(0).asText(), "nationality_name", n.get(l).asText()));
            Set<String> banks = new LinkedHashSet<>();
            for (JsonNode b : D.get("bins")) {
                bins.add(m("language_type", l, "bin_code", b.get(0).asText(), "issuing_bank_id", b.get(1).asText()));
                banks.add(b.get(1).asText());
            }
            for (String bank : banks)
                cards.add(m("language_type", l, "issuing_bank_id", bank, "effective_sdate", today.minusDays(30).format(SLASH), "effective_edate",
                        today.plusDays(180).format(SLASH), "by_plane_sdate", today.format(SLASH), "by_plane_edate", today.plusDays(240).format(SLASH),
                        "departure_city", "", "arrival_city", "", "discount", 0.85, "description", dd15, "farebasis", "Y/DD15"));
        }
        Set<String> pairs = new LinkedHashSet<>();
        for (Svc v : SVC) pairs.add(v.from + "-" + v.to);
        D.get("via").fields().forEachRemaining(e -> {
            for (Svc v : SVC)
                if (v.to.equals(e.getValue().asText()) && !v.from.equals(e.getKey())) pairs.addAll(List.of(v.from + "-" + e.getKey(), e.getKey() + "-" + v.from));
        });
        for (String pr : pairs) arrivals.add(m("departure_airport_code", pr.substring(0, 3), "arrival_airport_code", pr.substring(4)));
        JsonNode ver = D.get("version");
        List<Object> open = List.of(m("device_type", "01", "is_open", "Y"));
        return m("version_info", List.of(m("device_type", "01", "url", base + "/page/service_policy", "is_update", ver.get(1).asText(),
                        "version", ver.get(0).asText(), "notification", t(ver.get(2), 1))), "linePay_info", open,
                "cardPay_info", open, "airport_info", airports, "arrivalcity_info", arrivals, "farebasis_info", fareBases, "farebasis_xmn_info", xmn,
                "booking_terms", terms, "fare_specifications", specs, "creditcard_info", cards, "bincode_info", bins, "config_info", cfg,
                "nationality_info", nat, "welcome_info", List.of(m("photo_type", 1, "url", base + "/img/launch.png?timeStamp=" + today.format(DateTimeFormatter.BASIC_ISO_DATE))));
    }

    static String day(JsonNode offset) { return LocalDate.now().plusDays(offset.asInt()).format(SLASH); }

    interface Item { Map<String, Object> of(JsonNode n, int lang, int index); }

    /** A CDN document: one entry per language, each with its list of items. */
    static List<Object> perLanguage(String key, String data, Item item) {
        List<Object> r = new ArrayList<>();
        for (int l = 1; l <= 3; l++) {
            List<Object> items = new ArrayList<>();
            for (JsonNode n : D.get(data)) items.add(item.of(n, l, items.size() + 1));
            r.add(m("language_type", l, key, items));
        }
        return r;
    }

    /** A plain shaded picture for the launch screen and the promotion banners. */
    static byte[] image(String path) throws IOException {
        int w = path.contains("launch") ? 540 : 720, h = path.contains("launch") ? 960 : 360, c = path.hashCode() & 0x7f;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, (c + 128 * y / h) << 16 | (0x60 + 85 * y / h) << 8 | 0xc0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
