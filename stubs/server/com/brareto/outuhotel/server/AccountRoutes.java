// Stand-in for the app's backend, which can't be had here: the account paths (captcha, phone codes, register,
// password reset, login, user info, phone and password changes, feedback).
package com.brareto.outuhotel.server;

import com.brareto.outuhotel.server.Store.User;

import java.util.LinkedHashMap;
import java.util.Map;

class AccountRoutes {

    static boolean validPhone(String p) {
        return p != null && p.matches("1\\d{10}");
    }

    static void register(Backend b) {
        Store s = b.store;

        b.route("/user/imgcode", r -> Reply.bytes("image/png", Pictures.captcha(s.newCaptcha(r.session)))
                .header("Cache-Control", "no-store"));

        // registration: status 0 for a phone already registered
        b.route("/user/sendregcode", r -> {
            String phone = r.str("phone");
            if (!validPhone(phone)) return Reply.status(-1);
            if (!s.checkCaptcha(r.session, r.param("imgcode"))) return Reply.status(-6);
            if (s.userByPhone(phone) != null) return Reply.status(0);
            s.sendPhoneCode(phone);
            return Reply.status(1);
        });

        // password reset and phone change: a code for any valid phone once the captcha is right
        b.route("/user/sendphonecode", r -> {
            String phone = r.str("phone");
            if (!validPhone(phone)) return Reply.status(-1);
            if (!s.checkCaptcha(r.session, r.param("imgcode"))) return Reply.status(-6);
            s.sendPhoneCode(phone);
            return Reply.status(1);
        });

        // checks without using the code up: the same code is posted again to /user/phonecodereg
        b.route("/user/verifyphonecode", r -> Reply.status(s.checkPhoneCode(r.str("phone"), r.str("code")) ? 1 : -1));

        // registers a new phone, or sets a new password for a registered one (the reset flow posts here too)
        b.route("/user/phonecodereg", r -> {
            String phone = r.str("phone"), pass = r.str("newpass");
            if (!validPhone(phone) || pass.isEmpty()) return Reply.status(-1);
            if (!s.checkPhoneCode(phone, r.str("code"))) return Reply.status(-2);
            s.usePhoneCode(phone);
            User u;
            synchronized (s) {
                u = s.userByPhone(phone);
                if (u == null) u = s.register(phone, pass, r.str("nickname"));
                else {
                    u.password = pass;
                    s.newKey(u);
                }
            }
            return Reply.ok(uidKey(u));
        });

        b.route("/user/login", r -> {
            User u = s.userByPhone(r.str("phone"));
            if (u == null || !u.password.equals(r.str("password"))) return Reply.status(-1);
            s.newKey(u);
            return Reply.ok(uidKey(u));
        });

        // uid only, no key
        b.route("/user/getuserinfo", r -> {
            User u = s.userById(r.param("uid"));
            if (u == null) return Reply.status(-1);
            Map<String, String> d = new LinkedHashMap<>();
            synchronized (s) {
                d.put("nickname", u.nickname);
                d.put("phone", u.phone);
                d.put("email", u.mail);
                d.put("sex", u.sex);
                d.put("idnumber", u.idCard);
                d.put("realname", u.realName);
            }
            return Reply.ok(d);
        });

        b.route("/user/edituserinfo", r -> {
            synchronized (s) {
                User u = s.user(r);
                if (u == null) return Reply.status(-1);
                String real = r.param("realname"), id = r.param("idnumber");
                boolean noReal = real == null || real.trim().isEmpty(), noId = id == null || id.trim().isEmpty();
                if (noReal != noId) return Reply.status(-3);
                if (!noId) {
                    id = id.trim().toUpperCase();
                    if (!id.matches("\\d{17}[\\dX]")) return Reply.status(-6);
                    for (Store.User o : s.users())
                        if (o != u && id.equals(o.idCard)) return Reply.status(-2);
                }
                if (r.param("nickname") != null && !r.str("nickname").isEmpty()) u.nickname = r.str("nickname");
                if (r.param("email") != null) u.mail = r.str("email");
                if (!noId) {
                    u.realName = real.trim();
                    u.idCard = id;
                }
                return Reply.status(1);
            }
        });

        // compared byte for byte by the client: only {"status":1} counts as done
        b.route("/user/editphone", r -> {
            synchronized (s) {
                User u = s.user(r);
                String phone = r.str("newphone");
                if (u == null) return Reply.status(-2);
                if (!validPhone(phone)) return Reply.status(-1);
                if (!s.checkPhoneCode(phone, r.str("code"))) return Reply.status(-6);
                User other = s.userByPhone(phone);
                if (other != null && other != u) return Reply.status(0);
                s.usePhoneCode(phone);
                u.phone = phone;
                return Reply.status(1);
            }
        });

        // "key" carries the typed old password here; a new key is issued
        b.route("/user/editpassword", r -> {
            synchronized (s) {
                User u = s.userById(r.param("uid"));
                if (u == null) return Reply.status(-1);
                if (!u.password.equals(r.str("key"))) return Reply.status(-2);
                if (r.str("newpass").isEmpty()) return Reply.status(-3);
                u.password = r.str("newpass");
                s.newKey(u);
                return Reply.ok(uidKey(u));
            }
        });

        b.route("/user/addFeedback", r -> {
            User u = s.user(r);
            if (u == null) return Reply.status(-1);
            if (r.str("feedback").isEmpty()) return Reply.status(0);
            s.addFeedback(u, r.str("feedback"));
            return Reply.status(1);
        });
    }

    private static Map<String, String> uidKey(User u) {
        Map<String, String> d = new LinkedHashMap<>();
        d.put("uid", u.uid);
        d.put("key", u.key);
        return d;
    }
}
