// Stand-in for the app's backend, which can't be had here: the /order/* and /pay/* paths (prices, orders and their
// states, refunds, check-out, the virtual-currency payment platform), and the hotel staff's own steps (check-in,
// the end of check-out) as methods a test can call.
package com.brareto.outuhotel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderRoutes {

    public static final String TO_PAY = "待付款", CANCELLED = "已取消", TO_LIVE = "待入住", CONFIRMING = "订单确认中",
            LIVING = "已入住", CHECKING_OUT = "退房处理中", TO_COMMENT = "待评价", DONE = "已完成", REFUNDED = "已退款";

    /**
     * The virtual-currency payment platform behind /pay/hpd is billing and can't be had: it answers 104 (余额不足)
     * unless a test sets this, and then it pays.
     */
    public static volatile boolean PAID = false;

    private static final int PAGE = 10;

    public static void register(Backend b) {
        route(b, "/order/getPrice", r -> getPrice(b, r));
        route(b, "/order/createOrder", r -> createOrder(b, r));
        route(b, "/order/getOrderListByUser", r -> list(b, r));
        route(b, "/order/getOrderInfo", r -> info(b, r));
        route(b, "/order/cancelOrder", r -> cancel(b, r));
        route(b, "/order/refundOrder", r -> refund(b, r));
        route(b, "/order/getRefundInfo", r -> refundInfo(b, r));
        route(b, "/order/checkOut", r -> checkOut(b, r));
        route(b, "/pay/getFictitiousCurrencyList", r -> currencies(b, r));
        route(b, "/pay/hpd", r -> hpd(b, r));
        route(b, "/pay/getPayNotice", r -> payNotice(b, r));
    }

    /** Every handler of the per-user records runs under the one lock of the Backend's UserData. */
    static void route(Backend b, String path, Backend.Route r) {
        b.route(path, req -> {
            UserData d = UserData.of(b);
            synchronized (d) {
                return r.handle(req);
            }
        });
    }

    // ---- prices and new orders ----

    private static Reply getPrice(Backend b, Req r) {
        Store.RoomType rt = b.store.roomType(r.str("room_type"));
        int num = count(r.str("num"));
        if (rt == null || num < 1 || !stay(r.str("from_date"), r.str("to_date"))) return Reply.status(0);
        JsonObject data = new JsonObject();
        JsonArray days = new JsonArray();
        double total = 0;
        for (Map.Entry<String, Double> n : nightly(b, rt, r.str("from_date"), r.str("to_date"), num).entrySet()) {
            total += n.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("day", n.getKey());
            o.addProperty("price", UserData.price(n.getValue()));
            days.add(o);
        }
        data.addProperty("total_price", UserData.round(total));
        data.addProperty("mortgage", UserData.round(rt.deposit * num));
        data.add("price_list", days);
        return Reply.ok(data);
    }

    private static Reply createOrder(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        UserData d = UserData.of(b);
        Store.Hotel h = b.store.hotel(r.str("hotel_id"));
        Store.RoomType rt = b.store.roomType(r.str("room_type"));
        int num = count(r.str("num"));
        String from = r.str("from_date"), to = r.str("to_date"), name = r.str("name"), mobile = r.str("mobile");
        if (h == null || rt == null || !rt.hotelId.equals(h.id) || num < 1 || !stay(from, to) || name.isEmpty()
                || mobile.isEmpty()) return Reply.status(-1);
        if (name.length() < 2 || !name.matches("[\\p{IsHan}A-Za-z·. ]+")) return Reply.status(-11);
        int taken = 0;
        for (UserData.Order o : d.orders.values()) {
            if (!holds(o) || !overlaps(o, from, to)) continue;
            if (o.uid.equals(u.uid) && o.hotelId.equals(h.id)) return Reply.status(-7);
            if (o.roomTypeId.equals(rt.id)) taken += o.num;
        }
        if (taken + num > rt.stock) return Reply.status(-3);
        UserData.Order o = new UserData.Order();
        o.id = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format("%04d", d.next());
        o.uid = u.uid;
        o.hotelId = h.id;
        o.roomTypeId = rt.id;
        o.num = num;
        o.fromDate = from;
        o.toDate = to;
        o.name = name;
        o.mobile = mobile;
        o.needInvoice = "1".equals(r.str("need_invoice"));
        o.invoiceType = r.str("invoice_type");
        o.invoiceHeader = r.str("invoice_header");
        o.nightly = nightly(b, rt, from, to, num);
        for (double p : o.nightly.values()) o.total += p;
        o.total = UserData.round(o.total);
        o.state = TO_PAY;
        o.addTime = Store.now();
        d.orders.put(o.id, o);
        return Reply.ok(o.id);
    }

    // ---- lists and details ----

    private static Reply list(Backend b, Req r) {
        Store.User u = b.store.user(r);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        data.add("list", list);
        if (u == null) {
            data.addProperty("cur_page", 0);
            data.addProperty("total_page", 0);
            return Reply.status(-2, data);
        }
        String filter = r.str("status");
        List<UserData.Order> mine = new ArrayList<>();
        for (UserData.Order o : UserData.of(b).orders.values())
            if (o.uid.equals(u.uid) && matches(filter, o.state)) mine.add(0, o);
        int pages = Math.max(1, (mine.size() + PAGE - 1) / PAGE), p = Math.max(1, count(r.str("p")));
        for (int i = (p - 1) * PAGE; i < Math.min(mine.size(), p * PAGE); i++) list.add(row(b, mine.get(i)));
        data.addProperty("cur_page", p);
        data.addProperty("total_page", pages);
        return Reply.ok(data);
    }

    /** The list tabs the app has: 0 all, 1 待付款, 2 待入住 (and 订单确认中), 5 待评价. */
    private static boolean matches(String filter, String state) {
        switch (filter) {
            case "":
            case "0": return true;
            case "1": return state.equals(TO_PAY);
            case "2": return state.equals(TO_LIVE) || state.equals(CONFIRMING);
            case "5": return state.equals(TO_COMMENT);
            default: return false;
        }
    }

    private static JsonObject row(Backend b, UserData.Order o) {
        Store.Hotel h = b.store.hotel(o.hotelId);
        Store.RoomType rt = b.store.roomType(o.roomTypeId);
        JsonObject j = new JsonObject();
        j.addProperty("order_id", o.id);
        j.addProperty("status", o.state);
        j.addProperty("hotel_id", o.hotelId);
        j.addProperty("hotel_name", h.name);
        j.addProperty("hotel_photo", h.photos.isEmpty() ? "" : b.store.pic(h.photos.get(0)));
        j.addProperty("from_date", o.fromDate);
        j.addProperty("to_date", o.toDate);
        j.addProperty("total_price", UserData.price(o.total));
        j.addProperty("num", String.valueOf(o.num));
        j.addProperty("room_type", rt.name);
        j.addProperty("night", String.valueOf(o.nightly.size()));
        j.addProperty("room_size", rt.size == null ? "" : rt.size);
        return j;
    }

    private static Reply info(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        UserData.Order o = mine(b, u, r);
        if (o == null) return Reply.status(0);
        Store.Hotel h = b.store.hotel(o.hotelId);
        Store.RoomType rt = b.store.roomType(o.roomTypeId);
        JsonObject j = row(b, o);
        j.addProperty("hotel_tel", h.phone);
        j.addProperty("hotel_address", h.address);
        j.addProperty("add_time", o.addTime);
        j.addProperty("has_breakfast", rt.breakfast == null ? "" : rt.breakfast);
        j.addProperty("other_price", UserData.price(o.total));
        j.addProperty("from_other_hotel", h.fromOtherHotel);
        j.addProperty("notice", o.notice);
        j.addProperty("name", o.name);
        j.addProperty("mobile", o.mobile);
        j.addProperty("need_invoice", o.needInvoice ? "1" : "0");
        j.addProperty("invoice_type", o.invoiceType);
        j.addProperty("invoice_header", o.invoiceHeader);
        JsonArray guests = new JsonArray();
        JsonObject g = new JsonObject();
        g.addProperty("name", o.name);
        g.addProperty("mobile", o.mobile);
        guests.add(g);
        j.add("guests", guests);
        return Reply.ok(j);
    }

    // ---- the guest's steps ----

    private static Reply cancel(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        UserData.Order o = mine(b, u, r);
        if (o == null) return Reply.status(-1);
        if (!o.state.equals(TO_PAY)) return Reply.status(0);
        o.state = CANCELLED;
        return Reply.status(1);
    }

    /** From 待入住, up to the day of arrival: the order becomes 已退款 and its total goes back to the wallet. */
    private static Reply refund(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        UserData.Order o = mine(b, u, r);
        if (o == null) return Reply.status(-1);
        if (o.state.equals(REFUNDED)) return Reply.status(-7);
        if (o.state.equals(CONFIRMING)) return Reply.status(-6);
        if (!o.state.equals(TO_LIVE)) return Reply.status(0);
        if (o.fromDate.compareTo(today()) < 0) return Reply.status(-6);
        UserData d = UserData.of(b);
        String reason = r.param("reason") != null ? r.str("reason") : r.str("reson");
        o.refundReason = reason;
        o.refundRemark = r.str("remark");
        o.refundTime = Store.now();
        o.state = REFUNDED;
        d.book(u.uid, o.total, "退款 " + o.id);
        d.notice(u.uid, "退款成功", "订单" + o.id + "已退款，¥" + UserData.money(o.total) + "已退回您的钱包余额。");
        return Reply.status(1);
    }

    private static Reply refundInfo(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        UserData.Order o = mine(b, u, r);
        if (o == null || o.refundTime == null) return Reply.status(0);
        JsonObject j = new JsonObject();
        j.addProperty("order_id", o.id);
        j.addProperty("reason", o.refundReason);
        j.addProperty("remark", o.refundRemark);
        j.addProperty("add_time", o.refundTime);
        j.addProperty("price", UserData.money(o.total));
        return Reply.ok(j);
    }

    private static Reply checkOut(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        UserData.Order o = mine(b, u, r);
        if (o == null) return Reply.status(-1);
        if (!o.state.equals(LIVING)) return Reply.status(0);
        o.state = CHECKING_OUT;
        UserData.of(b).notice(u.uid, "退房申请已提交", "订单" + o.id + "（" + b.store.hotel(o.hotelId).name + " "
                + o.roomNo + "房）的退房申请已提交，酒店正在处理。");
        return Reply.status(1);
    }

    // ---- paying ----

    private static Reply currencies(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        UserData.Order o = mine(b, u, r);
        if (o == null) return Reply.status(-1);
        JsonArray platforms = new JsonArray();
        for (JsonElement pe : b.store.seed.getAsJsonArray("currencies")) {
            JsonObject p = pe.getAsJsonObject(), out = new JsonObject();
            JsonArray coins = new JsonArray();
            for (JsonElement ce : p.getAsJsonArray("coins")) {
                JsonObject c = ce.getAsJsonObject(), oc = new JsonObject();
                oc.addProperty("id", c.get("id").getAsString());
                oc.addProperty("currency_name", c.get("name").getAsString());
                oc.addProperty("currency_img", b.store.pic(c.get("img").getAsString()));
                oc.addProperty("need_pay", needPay(o, c));
                coins.add(oc);
            }
            out.addProperty("name", p.get("platform").getAsString());
            out.add("currency_array", coins);
            platforms.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("currency_list", platforms);
        return Reply.ok(data);
    }

    /** The coin amount for the order: its total over the coin's "rate" (yuan per coin). */
    private static String needPay(UserData.Order o, JsonObject coin) {
        return UserData.money(o.total / coin.get("rate").getAsDouble());
    }

    private static JsonObject coin(Backend b, String id) {
        for (JsonElement pe : b.store.seed.getAsJsonArray("currencies"))
            for (JsonElement ce : pe.getAsJsonObject().getAsJsonArray("coins"))
                if (ce.getAsJsonObject().get("id").getAsString().equals(id)) return ce.getAsJsonObject();
        return null;
    }

    /** The virtual-currency platform: checks the order and the amount, then bills (unpaid unless PAID). */
    private static Reply hpd(Backend b, Req r) {
        for (String k : new String[]{"username", "password", "paypassword", "pay_id", "account", "order_id"})
            if (r.str(k).isEmpty()) return Reply.status(106);
        UserData.Order o = UserData.of(b).order(r.str("order_id"));
        if (o == null) return Reply.status(-1);
        if (!o.state.equals(TO_PAY)) return Reply.status(-2);
        JsonObject coin = coin(b, r.str("pay_id"));
        if (coin == null) return Reply.status(-4);
        double sent;
        try {
            sent = Double.parseDouble(r.str("account"));
        } catch (NumberFormatException e) {
            return Reply.status(-3);
        }
        if (Math.abs(sent - Double.parseDouble(needPay(o, coin))) > 0.005) return Reply.status(-3);
        if (!PAID) return Reply.msg(104, "余额不足");
        paid(b, o, coin.get("name").getAsString());
        return Reply.status(100);
    }

    /** The order is paid: 待入住, or 订单确认中 at a hotel whose rooms come from another hotel; a notice is written. */
    private static void paid(Backend b, UserData.Order o, String how) {
        Store.Hotel h = b.store.hotel(o.hotelId);
        o.state = h.fromOtherHotel == 1 ? CONFIRMING : TO_LIVE;
        o.notice = h.fromOtherHotel == 1 ? "订单已提交酒店确认，确认结果将以消息通知您；支付成功后不可取消订单。" : "";
        UserData.of(b).notice(o.uid, "支付成功", "订单" + o.id + "已用" + how + "支付¥" + UserData.money(o.total) + "，"
                + h.name + " " + o.fromDate + "至" + o.toDate + "，" + (o.state.equals(TO_LIVE) ? "请按时入住。" : "酒店确认中。"));
    }

    private static Reply payNotice(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        UserData.Order o = mine(b, u, r);
        if (o == null) return Reply.status(-1);
        JsonObject j = new JsonObject();
        j.addProperty("notice", o.notice);
        return Reply.ok(j);
    }

    // ---- the hotel staff's steps (for tests) ----

    /** The front desk checks the guest in (from 待入住 or 订单确认中): 已入住, with a room number picked for it. */
    public static boolean checkIn(Backend b, String orderId) {
        return checkIn(b, orderId, null);
    }

    /** As checkIn(b, orderId), into the given room number (null: the next free one). */
    public static boolean checkIn(Backend b, String orderId, String roomNo) {
        UserData d = UserData.of(b);
        synchronized (d) {
            UserData.Order o = d.order(orderId);
            if (o == null || !(o.state.equals(TO_LIVE) || o.state.equals(CONFIRMING))) return false;
            int n = d.next();
            o.roomId = String.valueOf(1000 + n);
            o.roomNo = roomNo != null ? roomNo : String.valueOf(800 + n);
            o.state = LIVING;
            ControlRoutes.fitOut(b, o.roomId);
            d.notice(o.uid, "入住成功", "您已入住" + b.store.hotel(o.hotelId).name + " " + o.roomNo + "房，可在“开门”页控制房间。");
            return true;
        }
    }

    /** The front desk finishes a check-out (退房处理中, or 已入住): the order becomes 待评价, the room's control ends. */
    public static boolean finishCheckOut(Backend b, String orderId) {
        UserData d = UserData.of(b);
        synchronized (d) {
            UserData.Order o = d.order(orderId);
            if (o == null || !(o.state.equals(CHECKING_OUT) || o.state.equals(LIVING))) return false;
            o.state = TO_COMMENT;
            d.rooms.remove(o.roomId);
            d.notice(o.uid, "退房完成", "订单" + o.id + "已退房，欢迎评价本次入住。");
            return true;
        }
    }

    /** The ids of the user's orders, oldest first (for tests). */
    public static List<String> orderIds(Backend b, String uid) {
        List<String> out = new ArrayList<>();
        UserData d = UserData.of(b);
        synchronized (d) {
            for (UserData.Order o : d.orders.values()) if (o.uid.equals(uid)) out.add(o.id);
        }
        return out;
    }

    /** The order's state label, or null (for tests). */
    public static String state(Backend b, String orderId) {
        UserData d = UserData.of(b);
        synchronized (d) {
            UserData.Order o = d.order(orderId);
            return o == null ? null : o.state;
        }
    }

    // ---- helpers ----

    static UserData.Order mine(Backend b, Store.User u, Req r) {
        UserData.Order o = UserData.of(b).order(r.str("order_id"));
        return o != null && o.uid.equals(u.uid) ? o : null;
    }

    /** The user's latest order in stay (已入住), or null. */
    static UserData.Order living(Backend b, String uid) {
        UserData.Order found = null;
        for (UserData.Order o : UserData.of(b).orders.values())
            if (o.uid.equals(uid) && o.state.equals(LIVING)) found = o;
        return found;
    }

    /** The price of each night of the stay (yyyy-MM-dd -> price) for num rooms. */
    private static LinkedHashMap<String, Double> nightly(Backend b, Store.RoomType rt, String from, String to, int num) {
        LinkedHashMap<String, Double> out = new LinkedHashMap<>();
        for (String day : Store.nights(from, to)) out.put(day, b.store.price(rt, day) * num);
        return out;
    }

    /** Orders that hold rooms for their dates. */
    private static boolean holds(UserData.Order o) {
        return o.state.equals(TO_PAY) || o.state.equals(TO_LIVE) || o.state.equals(CONFIRMING) || o.state.equals(LIVING);
    }

    private static boolean overlaps(UserData.Order o, String from, String to) {
        return o.fromDate.compareTo(to) < 0 && from.compareTo(o.toDate) < 0;
    }

    private static boolean stay(String from, String to) {
        return Store.parseDate(from) != null && Store.parseDate(to) != null && from.compareTo(to) < 0;
    }

    private static int count(String s) {
        try {
            return s.isEmpty() ? 1 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }
}
