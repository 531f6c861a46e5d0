// Stand-in for the app's backend, which can't be had here: the wallet (balance, its rows, withdrawal, top-up), the
// user's notices, and comments with their uploaded pictures.
package com.brareto.outuhotel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class WalletRoutes {

    /** The top-up's payment platform is billing and can't be had: it answers unpaid unless a test sets this. */
    public static volatile boolean PAID = false;

    public static void register(Backend b) {
        OrderRoutes.route(b, "/user/getWalletBalance", r -> balance(b, r));
        OrderRoutes.route(b, "/user/getWalletProfit", r -> profit(b, r));
        OrderRoutes.route(b, "/user/toCash", r -> toCash(b, r));
        OrderRoutes.route(b, "/user/rechargeWallet", r -> recharge(b, r));
        OrderRoutes.route(b, "/user/countNotice", r -> countNotice(b, r));
        OrderRoutes.route(b, "/user/readNoticeByType", r -> readNotices(b, r));
        OrderRoutes.route(b, "/user/getNoticeList", r -> notices(b, r));
        OrderRoutes.route(b, "/user/uploadImage", r -> upload(b, r));
        OrderRoutes.route(b, "/user/addHotelComment", r -> comment(b, r));
    }

    // ---- wallet ----

    private static Reply balance(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        JsonObject j = new JsonObject();
        j.addProperty("balance", UserData.money(UserData.of(b).balance(u.uid)));
        return Reply.ok(j);
    }

    private static Reply profit(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        return Reply.list(UserData.list(UserData.of(b).entries, u.uid));
    }

    /** Withdrawal: -3 when the balance is too low; else the balance drops and the request is kept in the row. */
    private static Reply toCash(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        double money = amount(r.str("money"));
        if (money <= 0) return Reply.status(-1);
        // remarks: "<method><br>姓名:<name><br>账号:<account>"; a method, a name and an account are needed
        String[] to = r.str("remarks").split("<br>");
        if (to.length != 3 || !(to[0].equals("支付宝") || to[0].equals("银行卡")) || to[1].equals("姓名:") || to[2].equals("账号:")) {
            return Reply.status(-1);
        }
        UserData d = UserData.of(b);
        if (d.balance(u.uid) + 0.005 < money) return Reply.status(-3);
        String where = String.join(" ", to);
        d.book(u.uid, -money, "提现 " + where);
        d.notice(u.uid, "提现申请已提交", "¥" + UserData.money(money) + "提现至" + where + "，将在3个工作日内到账。");
        return Reply.status(1);
    }

    /** Top-up of "money" (or "amount"): 0 unpaid (billing) unless PAID; then 1 and the balance grows. */
    private static Reply recharge(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        double money = amount(r.param("money") != null ? r.str("money") : r.str("amount"));
        if (money <= 0) return Reply.status(-1);
        if (!PAID) return Reply.msg(0, "未支付");
        UserData d = UserData.of(b);
        d.book(u.uid, money, "充值");
        d.notice(u.uid, "充值成功", "钱包充值¥" + UserData.money(money) + "，余额¥" + UserData.money(d.balance(u.uid)) + "。");
        return Reply.status(1);
    }

    private static double amount(String s) {
        try {
            double v = Double.parseDouble(s);
            return Double.isNaN(v) || Double.isInfinite(v) ? 0 : UserData.round(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- notices ----

    private static List<UserData.Notice> ofType(Backend b, Store.User u, Req r) {
        String t = r.str("type");
        List<UserData.Notice> out = new ArrayList<>();
        for (UserData.Notice n : UserData.list(UserData.of(b).notices, u.uid))
            if (t.isEmpty() || t.equals(String.valueOf(n.type))) out.add(n);
        return out;
    }

    private static Reply countNotice(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        int unread = 0;
        for (UserData.Notice n : ofType(b, u, r)) if (!n.read) unread++;
        return Reply.ok(unread);
    }

    private static Reply readNotices(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        for (UserData.Notice n : ofType(b, u, r)) n.read = true;
        return Reply.status(1);
    }

    private static Reply notices(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        JsonArray list = new JsonArray();
        for (UserData.Notice n : ofType(b, u, r)) {
            JsonObject j = new JsonObject();
            j.addProperty("title", n.title);
            j.addProperty("content", n.content);
            j.addProperty("add_time", n.addTime);
            list.add(j);
        }
        return Reply.list(list);
    }

    // ---- comments ----

    /** Keeps the file part "image" and serves it back at /upload/NAME; answers the stored NAME. */
    private static Reply upload(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        final byte[] bytes = r.files.get("image");
        if (bytes == null || bytes.length == 0) return Reply.status(-1);
        final String type = imageType(bytes);
        if (type == null) return Reply.status(-3);
        UserData d = UserData.of(b);
        String name = "c" + u.uid + "_" + d.next() + "." + type.substring(6).replace("jpeg", "jpg");
        d.uploads.put(name, u.uid);
        b.route("/upload/" + name, req -> Reply.bytes(type, bytes).header("Cache-Control", "max-age=3600"));
        return Reply.ok(name);
    }

    private static String imageType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') return "image/bmp";
        return null;
    }

    /** The comment of a 待评价 order: it goes to the hotel's comments and the order becomes 已完成. */
    private static Reply comment(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        UserData.Order o = OrderRoutes.mine(b, u, r);
        if (o == null || !o.hotelId.equals(r.str("hotel_id"))) return Reply.status(-1);
        if (!o.state.equals(OrderRoutes.TO_COMMENT)) return Reply.status(0);
        double score;
        try {
            score = Double.parseDouble(r.str("score"));
        } catch (NumberFormatException e) {
            return Reply.status(-3);
        }
        if (score < 0 || score > 5) return Reply.status(-3);
        UserData d = UserData.of(b);
        List<String> pics = new ArrayList<>();
        for (String name : r.str("image").split(",")) {
            name = name.trim();
            if (u.uid.equals(d.uploads.get(name))) pics.add(b.url() + "/upload/" + name);
        }
        b.store.addComment(o.hotelId, u, score, r.str("content"), pics);
        o.state = OrderRoutes.DONE;
        return Reply.status(1);
    }
}
