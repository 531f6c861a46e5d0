// Stand-in for the app's backend, which can't be had here: the in-memory store of the stand-in server (users,
// phone codes, captchas, hotels, room types, comments, feedback), seeded from the one data file seed.json.
package com.brareto.outuhotel.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class User {
        public String uid, key, phone, password, nickname, mail, sex, realName, idCard, head;
    }

    public static class RoomType {
        public String id, hotelId, name, size, bedType, hasWindow, breakfast;
        public double price, deposit; // deposit: per room, 0 when the seed names none
        public int stock;
        public List<String> photos = new ArrayList<>();
    }

    public static class Hotel {
        public String id, name, address, phone, city, area, brand, introduction;
        public double lat, lng, score;
        public int star, fromOtherHotel;
        public List<String> photos = new ArrayList<>();
        public List<String> facilities = new ArrayList<>(); // facility names (see seed "facilities")
        public List<RoomType> rooms = new ArrayList<>();
    }

    public static class Comment {
        public String hotelId, uid, nickname, addTime, content, head;
        public double score;
        public List<String> pictures = new ArrayList<>(); // picture names (served under /pic/) or absolute URLs
    }

    private static final Gson GSON = new Gson();
    private static final SecureRandom RND = new SecureRandom();

    public final JsonObject seed;
    private final String base;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> phoneCodes = new LinkedHashMap<>();
    private final Map<String, String> captchas = new LinkedHashMap<>();
    private String lastCaptchaSession;
    private final Map<String, Hotel> hotels = new LinkedHashMap<>();
    private final Map<String, RoomType> roomTypes = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<String[]> feedback = new ArrayList<>();
    private final Map<String, Set<String>> collected = new LinkedHashMap<>();
    private int nextUid = 10001;

    Store(String base) throws IOException {
        this.base = base;
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) in = Store.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json not on the class path");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, JsonObject.class);
        }
        for (Hotel h : GSON.fromJson(seed.get("hotels"), Hotel[].class)) {
            hotels.put(h.id, h);
            for (RoomType rt : h.rooms) {
                rt.hotelId = h.id;
                roomTypes.put(rt.id, rt);
            }
        }
        Collections.addAll(comments, GSON.fromJson(seed.get("comments"), Comment[].class));
    }

    // ---- pictures ----

    /** The absolute URL of a picture the server serves (seed picture names, e.g. "h1_a.png"). */
    public String pic(String name) {
        if (name == null || name.isEmpty()) return "";
        if (name.startsWith("http://") || name.startsWith("https://")) return name;
        return base + "/pic/" + name;
    }

    // ---- users ----

    /** The logged-in user for r's "uid" (or "user_id") and "key" params, or null. */
    public synchronized User user(Req r) {
        String uid = r.param("uid");
        if (uid == null || uid.isEmpty()) uid = r.param("user_id");
        User u = userById(uid);
        String key = r.param("key");
        return u != null && key != null && key.equals(u.key) ? u : null;
    }

    public synchronized User userById(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    public synchronized User register(String phone, String password, String nickname) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.phone = phone;
        u.password = password;
        u.nickname = nickname == null || nickname.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nickname;
        u.mail = u.sex = u.realName = u.idCard = u.head = "";
        u.key = newKey();
        users.put(u.uid, u);
        return u;
    }

    /** A fresh key for u (each login gets one). */
    public synchronized String newKey(User u) {
        u.key = newKey();
        return u.key;
    }

    private static String newKey() {
        return Long.toHexString(RND.nextLong() | 1L << 62) + Long.toHexString(RND.nextLong() | 1L << 62);
    }

    public synchronized void addFeedback(User u, String text) {
        feedback.add(new String[]{u.uid, text, now()});
    }

    public synchronized List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The ids of the hotels the user has collected (favourites), a live set kept in order; /hotel/hotelInfo
     *  reads it for has_collected. Synchronize on the Store when iterating. */
    public synchronized Set<String> collected(String uid) {
        Set<String> s = collected.get(uid);
        if (s == null) collected.put(uid, s = Collections.synchronizedSet(new java.util.LinkedHashSet<String>()));
        return s;
    }

    // ---- phone codes and captchas ----

    /** Makes a 6-digit code for the phone, logs it (no SMS gateway here) and keeps it. */
    public synchronized String sendPhoneCode(String phone) {
        String code = String.format("%06d", RND.nextInt(1000000));
        phoneCodes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public synchronized String phoneCode(String phone) {
        return phoneCodes.get(phone);
    }

    public synchronized boolean checkPhoneCode(String phone, String code) {
        return phone != null && code != null && code.equals(phoneCodes.get(phone));
    }

    public synchronized void usePhoneCode(String phone) {
        phoneCodes.remove(phone);
    }

    public synchronized String newCaptcha(String session) {
        String code = String.format("%04d", RND.nextInt(10000));
        captchas.put(session, code);
        lastCaptchaSession = session;
        return code;
    }

    /** The session the last captcha picture was drawn for (the one a screen shows now), or null. */
    public synchronized String lastCaptchaSession() {
        return lastCaptchaSession;
    }

    /** The captcha last shown to the session, or null. */
    public synchronized String captcha(String session) {
        return captchas.get(session);
    }

    public synchronized boolean checkCaptcha(String session, String code) {
        String c = captchas.get(session);
        return c != null && code != null && c.equalsIgnoreCase(code.trim());
    }

    // ---- hotels ----

    public synchronized List<Hotel> hotels() {
        return new ArrayList<>(hotels.values());
    }

    public synchronized Hotel hotel(String id) {
        return id == null ? null : hotels.get(id);
    }

    public synchronized RoomType roomType(String id) {
        return id == null ? null : roomTypes.get(id);
    }

    /** The nightly price on yyyy-MM-dd: Friday and Saturday nights cost the seed's "weekend_rate" more. */
    public double price(RoomType rt, String date) {
        Date d = parseDate(date);
        double p = rt.price;
        if (d != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            int w = c.get(Calendar.DAY_OF_WEEK);
            if (w == Calendar.FRIDAY || w == Calendar.SATURDAY) p = Math.round(p * (1 + seed.get("weekend_rate").getAsDouble()));
        }
        return p;
    }

    /** The nights from..to (yyyy-MM-dd, to exclusive); at least the night of from (or today). */
    public static List<String> nights(String from, String to) {
        List<String> out = new ArrayList<>();
        Date f = parseDate(from), t = parseDate(to);
        if (f == null) f = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(f);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        do {
            out.add(fmt.format(c.getTime()));
            c.add(Calendar.DATE, 1);
        } while (t != null && c.getTime().before(t) && out.size() < 90);
        return out;
    }

    /** The average nightly price of rt over the stay, rounded. */
    public double stayPrice(RoomType rt, String from, String to) {
        double sum = 0;
        List<String> n = nights(from, to);
        for (String d : n) sum += price(rt, d);
        return Math.round(sum / n.size());
    }

    public static Date parseDate(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- comments ----

    public synchronized void addComment(String hotelId, User u, double score, String text, List<String> pics) {
        Comment c = new Comment();
        c.hotelId = hotelId;
        c.uid = u.uid;
        c.nickname = u.nickname;
        c.head = u.head;
        c.score = score;
        c.content = text == null ? "" : text;
        c.addTime = now();
        if (pics != null) c.pictures.addAll(pics);
        comments.add(0, c);
    }

    public synchronized List<Comment> comments(String hotelId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) if (c.hotelId.equals(hotelId)) out.add(c);
        return out;
    }

    /** The hotel's score: the mean of its comments' scores, or its seed score when it has none. */
    public synchronized double score(Hotel h) {
        List<Comment> cs = comments(h.id);
        if (cs.isEmpty()) return h.score;
        double s = 0;
        for (Comment c : cs) s += c.score;
        return Math.round(s / cs.size() * 10) / 10.0;
    }
}
