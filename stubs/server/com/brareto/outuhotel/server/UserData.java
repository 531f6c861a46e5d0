// Stand-in for the app's backend, which can't be had here: the per-user records behind the order, payment,
// wallet, notice, common-info and room-control paths, one set per running Backend.
package com.brareto.outuhotel.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UserData {

    public static class Order {
        public String id, uid, hotelId, roomTypeId, fromDate, toDate, name, mobile, invoiceType, invoiceHeader;
        public String state, addTime, notice = "";
        public boolean needInvoice;
        public int num;
        public double total;
        public LinkedHashMap<String, Double> nightly = new LinkedHashMap<>();
        public String refundReason, refundRemark, refundTime;
        /** Set at check-in: the room record id (the app's room_id for the devices) and the room number. */
        public String roomId, roomNo;
    }

    public static class Notice {
        public String title, content, addTime;
        public int type;
        public boolean read;
    }

    /** One wallet row, as /user/getWalletProfit lists it: type "1" income, "-1" expense. */
    public static class Entry {
        public String type, profit, balance, time, remark;
    }

    public static class Device {
        public String did, kind, name, model;
        public LinkedHashMap<String, String> attrs = new LinkedHashMap<>();
    }

    private static final Map<Backend, UserData> ALL = new WeakHashMap<>();

    public static synchronized UserData of(Backend b) {
        UserData d = ALL.get(b);
        if (d == null) ALL.put(b, d = new UserData());
        return d;
    }

    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Double> balances = new HashMap<>();
    final Map<String, List<Entry>> entries = new HashMap<>();
    final Map<String, List<Notice>> notices = new HashMap<>();
    final Map<String, List<Map<String, String>>> contacts = new HashMap<>();
    final Map<String, List<Map<String, String>>> addresses = new HashMap<>();
    final Map<String, List<Map<String, String>>> titles = new HashMap<>();
    /** uploaded picture name -> the uid that sent it. */
    final Map<String, String> uploads = new HashMap<>();
    /** room record id -> its devices (did -> device). */
    final Map<String, Map<String, Device>> rooms = new HashMap<>();
    int seq;

    synchronized int next() {
        return ++seq;
    }

    public synchronized Order order(String id) {
        return id == null ? null : orders.get(id.trim());
    }

    public synchronized double balance(String uid) {
        Double v = balances.get(uid);
        return v == null ? 0 : v;
    }

    /** Moves the balance by amount (negative = expense) and writes a wallet row. */
    synchronized void book(String uid, double amount, String what) {
        double b = round(balance(uid) + amount);
        balances.put(uid, b);
        Entry e = new Entry();
        e.type = amount >= 0 ? "1" : "-1";
        e.profit = (amount >= 0 ? "+" : "-") + money(Math.abs(amount));
        e.balance = money(b);
        e.time = Store.now().substring(0, 16);
        e.remark = what;
        list(entries, uid).add(0, e);
    }

    synchronized void notice(String uid, String title, String content) {
        Notice n = new Notice();
        n.type = 1;
        n.title = title;
        n.content = content;
        n.addTime = Store.now();
        list(notices, uid).add(0, n);
    }

    static <T> List<T> list(Map<String, List<T>> m, String uid) {
        List<T> l = m.get(uid);
        if (l == null) m.put(uid, l = new ArrayList<>());
        return l;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Plain decimal text with two places, e.g. "100.00". */
    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** A price as the hotel screens show it: "199" or "199.5". */
    static String price(double v) {
        v = round(v);
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
