// Stand-in for the app's backend, which can't be had here: the user's favourite hotels and common info (frequent
// contacts, invoice addresses, invoice titles).
package com.brareto.outuhotel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InfoRoutes {

    /** Each list: the request parameter -> the reply key (the app sends pin, zip, header and reads other names). */
    private static final String[][] CONTACT = {{"name", "name"}, {"mobile", "mobile"}, {"pin", "id_card_numer"}};
    private static final String[][] ADDRESS = {{"addressee", "addressee"}, {"mobile", "mobile"},
            {"province", "province"}, {"city", "city"}, {"area", "area"}, {"address", "address"}, {"zip", "zip_code"}};
    private static final String[][] TITLE = {{"header", "invoice_header"}};

    public static void register(Backend b) {
        OrderRoutes.route(b, "/user/addCollectionHotel", r -> collect(b, r, true));
        OrderRoutes.route(b, "/user/delCollectionHotel", r -> collect(b, r, false));
        OrderRoutes.route(b, "/user/getCollectionList", r -> collections(b, r));
        OrderRoutes.route(b, "/user/getFavoriteContact", r -> list(b, r, UserData.of(b).contacts));
        OrderRoutes.route(b, "/user/addFavoriteContact", r -> save(b, r, UserData.of(b).contacts, CONTACT, false));
        OrderRoutes.route(b, "/user/updateFavoriteContact", r -> save(b, r, UserData.of(b).contacts, CONTACT, true));
        OrderRoutes.route(b, "/user/getFavoriteAddress", r -> list(b, r, UserData.of(b).addresses));
        OrderRoutes.route(b, "/user/addFavoriteAddress", r -> save(b, r, UserData.of(b).addresses, ADDRESS, false));
        OrderRoutes.route(b, "/user/updateFavoriteAddress", r -> save(b, r, UserData.of(b).addresses, ADDRESS, true));
        OrderRoutes.route(b, "/user/getFavoriteInvoiceHeader", r -> list(b, r, UserData.of(b).titles));
        OrderRoutes.route(b, "/user/addFavoriteInvoiceHeader", r -> save(b, r, UserData.of(b).titles, TITLE, false));
        OrderRoutes.route(b, "/user/updateFavoriteInvoiceHeader", r -> save(b, r, UserData.of(b).titles, TITLE, true));
    }

    // ---- favourites (kept in the Store's collected sets, which /hotel/hotelInfo reads for has_collected) ----

    private static Reply collect(Backend b, Req r, boolean add) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        String id = r.str("hotel_id");
        if (b.store.hotel(id) == null) return Reply.status(-1);
        Set<String> s = b.store.collected(u.uid);
        if (add ? !s.add(id) : !s.remove(id)) return Reply.status(0);
        return Reply.status(1);
    }

    /** The favourites, the latest first, as the hotel list items. */
    private static Reply collections(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        List<String> ids;
        synchronized (b.store) {
            ids = new ArrayList<>(b.store.collected(u.uid));
        }
        Collections.reverse(ids);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            Store.Hotel h = b.store.hotel(id);
            list.add(HotelRoutes.item(b.store, h, null, HotelRoutes.cheapest(b.store, h.rooms, "", "")));
        }
        return Reply.list(list);
    }

    // ---- contacts, addresses, invoice titles ----

    private static Reply list(Backend b, Req r, Map<String, List<Map<String, String>>> all) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        JsonArray list = new JsonArray();
        for (Map<String, String> item : UserData.list(all, u.uid)) {
            JsonObject j = new JsonObject();
            for (Map.Entry<String, String> e : item.entrySet()) j.addProperty(e.getKey(), e.getValue());
            list.add(j);
        }
        return Reply.list(list);
    }

    /** Adds an item (or, with update, changes the one with param "id"); absent params are kept as "" or unchanged. */
    private static Reply save(Backend b, Req r, Map<String, List<Map<String, String>>> all, String[][] fields,
                              boolean update) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        List<Map<String, String>> mine = UserData.list(all, u.uid);
        Map<String, String> item = null;
        if (update) {
            for (Map<String, String> m : mine) if (m.get("id").equals(r.str("id"))) item = m;
            if (item == null) return Reply.status(-1);
        } else {
            item = new LinkedHashMap<>();
            item.put("id", String.valueOf(UserData.of(b).next()));
            for (String[] f : fields) item.put(f[1], "");
        }
        for (String[] f : fields) if (r.param(f[0]) != null) item.put(f[1], r.str(f[0]));
        if (!update) mine.add(item);
        return Reply.status(1);
    }
}
