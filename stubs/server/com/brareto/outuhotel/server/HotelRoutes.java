// Stand-in for the app's backend, which can't be had here: the hotel catalogue and search paths (cities,
// landmarks, filter lists, hotel list with filters, sort and pages, hotel detail, photos, comments, banners).
package com.brareto.outuhotel.server;

import com.brareto.outuhotel.server.Store.Comment;
import com.brareto.outuhotel.server.Store.Hotel;
import com.brareto.outuhotel.server.Store.RoomType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class HotelRoutes {

    private static final String[] LANDMARK_KINDS = {"area", "attraction", "cbd", "college", "station", "subway"};

    static void register(Backend b) {
        Store s = b.store;
        JsonObject seed = s.seed;

        b.route("/hotel/getCityList", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (JsonElement c : seed.getAsJsonArray("cities"))
                out.add(pair("name", str(c, "name"), "sortLetter", str(c, "sortLetter")));
            return Reply.ok(out);
        });

        b.route("/hotel/landmarkByCity", r -> {
            JsonObject city = city(seed, r.str("city"));
            if (city == null) return Reply.status(0);
            JsonObject lm = city.getAsJsonObject("landmarks");
            Map<String, Object> d = new LinkedHashMap<>();
            for (String kind : LANDMARK_KINDS) {
                List<Map<String, String>> list = new ArrayList<>();
                if (lm.has(kind))
                    for (JsonElement e : lm.getAsJsonArray(kind)) list.add(pair("id", str(e, "id"), "name", str(e, "name")));
                d.put(kind + "_list", list);
            }
            return Reply.ok(d);
        });

        b.route("/hotel/getStarList", r -> Reply.ok(idNames(seed.getAsJsonArray("stars"))));
        b.route("/hotel/getBrandList", r -> Reply.ok(idNames(seed.getAsJsonArray("brands"))));
        b.route("/hotel/getBedTypeList", r -> Reply.ok(idNames(seed.getAsJsonArray("bed_types"))));
        b.route("/hotel/getFacilityList", r -> Reply.ok(idNames(seed.getAsJsonArray("facilities"))));

        b.route("/hotel/hotelList", r -> hotelList(s, r));

        b.route("/hotel/hotelInfo", r -> {
            Hotel h = s.hotel(r.param("id"));
            if (h == null) return Reply.status(0);
            String from = r.str("from_date"), to = r.str("to_date");
            Map<String, Object> d = new LinkedHashMap<>();
            List<String> images = new ArrayList<>();
            Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
            for (JsonElement f : seed.getAsJsonArray("facilities")) {
                if (!h.facilities.contains(str(f, "name"))) continue;
                images.add(str(f, "image"));
                String parent = str(f, "parent_id");
                if (!groups.containsKey(parent)) groups.put(parent, new ArrayList<>());
                Map<String, String> child = pair("id", str(f, "id"), "name", str(f, "name"));
                child.put("parent_id", parent);
                child.put("image", str(f, "image"));
                groups.get(parent).add(child);
            }
            List<Map<String, Object>> facilities = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, String>>> g : groups.entrySet()) {
                Map<String, Object> fe = new LinkedHashMap<>();
                fe.put("id", g.getKey());
                fe.put("name", "1".equals(g.getKey()) ? "基础设施" : "服务项目");
                fe.put("child", g.getValue());
                facilities.add(fe);
            }
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (RoomType rt : h.rooms) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", rt.id);
                m.put("name", rt.name);
                m.put("size", rt.size);
                m.put("bed_type", name(seed.getAsJsonArray("bed_types"), rt.bedType));
                m.put("has_window", rt.hasWindow);
                m.put("price_min", UserData.price(s.stayPrice(rt, from, to)));
                m.put("photo", rt.photos.isEmpty() ? "" : s.pic(rt.photos.get(0)));
                m.put("can_book", rt.stock > 0 ? 1 : 0);
                m.put("has_breakfast", rt.breakfast);
                rooms.add(m);
            }
            String uid = r.param("uid");
            d.put("id", h.id);
            d.put("name", h.name);
            d.put("address", h.address);
            d.put("tel", h.phone);
            d.put("area", h.area);
            d.put("introduction", h.introduction);
            // the cover: the first photo; a hotel without photos gets a placeholder named after it
            d.put("photo", s.pic(h.photos.isEmpty() ? "hotel_" + h.id + ".png" : h.photos.get(0)));
            d.put("latitude", String.valueOf(h.lat));
            d.put("longitude", String.valueOf(h.lng));
            d.put("has_collected", uid != null && s.userById(uid) != null && s.collected(uid).contains(h.id) ? 1 : 0);
            d.put("from_other_hotel", h.fromOtherHotel);
            d.put("facilities_image", images);
            d.put("facilities", facilities);
            d.put("room_type_list", rooms);
            return Reply.ok(d);
        });

        b.route("/hotel/getHotelPhoto", r -> {
            Hotel h = s.hotel(r.param("hotel_id"));
            if (h == null || h.photos.isEmpty()) return Reply.status(0);
            return Reply.ok(fileNames(s, h.photos));
        });

        b.route("/hotel/getRoomTypePhoto", r -> {
            RoomType rt = s.roomType(r.param("room_type"));
            if (rt == null || rt.photos.isEmpty()) return Reply.status(0);
            return Reply.ok(fileNames(s, rt.photos));
        });

        b.route("/hotel/hotelComment", r -> {
            Hotel h = s.hotel(r.param("id"));
            if (h == null) return Reply.status(0);
            List<Comment> cs = s.comments(h.id);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Comment c : cs) {
                Map<String, Object> m = new LinkedHashMap<>();
                List<String> pics = new ArrayList<>();
                for (String p : c.pictures) pics.add(s.pic(p));
                m.put("nickname", c.nickname);
                m.put("score", String.valueOf(c.score));
                m.put("add_time", c.addTime);
                m.put("content", c.content);
                m.put("picture", s.pic(c.head));
                if (!pics.isEmpty()) m.put("pictures", pics);
                list.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("count", pair("count", String.valueOf(cs.size()), "score", String.valueOf(s.score(h))));
            d.put("list", list);
            return Reply.ok(d);
        });

        // ids in visiting order with repeats: the latest visit first, each hotel once
        b.route("/hotel/getHotelListByIds", r -> {
            List<String> ids = new ArrayList<>(Arrays.asList(r.str("ids").split(",")));
            java.util.Collections.reverse(ids);
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : new LinkedHashSet<>(ids)) {
                Hotel h = s.hotel(id.trim());
                if (h != null) out.add(item(s, h, null, cheapest(s, h.rooms, "", "")));
            }
            return Reply.ok(out);
        });

        b.route("/picture/getBanner", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("banners"))
                out.add(pair("src", s.pic(str(e, "src")), "url", b.url() + "/hotel/hotelInfo?id=" + str(e, "hotel")));
            return Reply.ok(out);
        });
    }

    // ---- the hotel list ----

    private static Reply hotelList(Store s, Req r) {
        JsonObject seed = s.seed;
        String from = r.str("from_date"), to = r.str("to_date");
        double min = num(r.str("price_min"), 0), max = num(r.str("price_max"), Double.MAX_VALUE);
        Set<String> brands = set(r.str("brand")), beds = set(r.str("bed_type")), facilities = set(r.str("facility"));
        Set<String> landmarks = set(r.str("landmark"));
        landmarks.remove("0");
        String star = r.str("star"), keyword = r.str("keyword"), breakfast = r.str("breakfast"), city = r.str("city");
        double lat = num(r.str("latitude"), 0.1), lng = num(r.str("longitude"), 0.1);
        boolean located = Math.abs(lat - 0.1) > 1e-6 || Math.abs(lng - 0.1) > 1e-6;
        double distanceMax = num(r.str("distance_max"), Double.MAX_VALUE);
        int sort = (int) num(r.str("sort"), 2);

        JsonObject cityObj = city(seed, city);
        double radius = seed.get("landmark_radius_km").getAsDouble();
        List<Object[]> found = new ArrayList<>(); // hotel, price, distance
        for (Hotel h : s.hotels()) {
            if (cityObj == null || !str(cityObj, "name").equals(h.city)) continue;
            if (!star.isEmpty() && !star.equals(String.valueOf(h.star))) continue;
            if (!brands.isEmpty() && !brands.contains(h.brand)) continue;
            if (!h.facilities.containsAll(facilities)) continue;
            if (!keyword.isEmpty() && !(h.name + h.address + h.area + name(seed.getAsJsonArray("brands"), h.brand)).contains(keyword))
                continue;
            if (!landmarks.isEmpty() && !nearAny(cityObj, landmarks, h, radius)) continue;
            double dist = located ? km(lat, lng, h.lat, h.lng) : -1;
            if (located && dist > distanceMax) continue;
            List<RoomType> rooms = new ArrayList<>();
            for (RoomType rt : h.rooms) {
                if (!beds.isEmpty() && !beds.contains(rt.bedType)) continue;
                if ("有早".equals(breakfast) && "无早".equals(rt.breakfast)) continue;
                if ("无早".equals(breakfast) && !"无早".equals(rt.breakfast)) continue;
                double p = s.stayPrice(rt, from, to);
                if (p < min || p > max) continue;
                rooms.add(rt);
            }
            if (rooms.isEmpty()) continue;
            found.add(new Object[]{h, cheapest(s, rooms, from, to), dist});
        }
        Comparator<Object[]> byPrice = Comparator.comparingDouble(o -> (Double) o[1]);
        Comparator<Object[]> order;
        switch (sort) {
            case 1: order = byPrice.reversed(); break;
            case 3: order = Comparator.comparingDouble((Object[] o) -> -s.score((Hotel) o[0])); break;
            case 4: order = located ? Comparator.comparingDouble(o -> (Double) o[2]) : byPrice; break;
            default: order = byPrice;
        }
        found.sort(order);
        if (found.isEmpty()) return Reply.status(0);
        int size = seed.get("page_size").getAsInt();
        int total = (found.size() + size - 1) / size;
        int page = (int) Math.max(1, Math.min(total, num(r.str("p"), 1)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] o : found.subList((page - 1) * size, Math.min(found.size(), page * size)))
            list.add(item(s, (Hotel) o[0], (Double) o[2], (Double) o[1]));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("cur_page", page);
        d.put("total_page", total);
        d.put("list", list);
        return Reply.ok(d);
    }

    /** The lowest average nightly price of the rooms over the stay; 0 for none. */
    static double cheapest(Store s, List<RoomType> rooms, String from, String to) {
        double p = Double.MAX_VALUE;
        for (RoomType rt : rooms) p = Math.min(p, s.stayPrice(rt, from, to));
        return rooms.isEmpty() ? 0 : p;
    }

    /** One hotel as the list beans (Hotel.ListEntity, history and collection items) read it; all text. */
    static Map<String, Object> item(Store s, Hotel h, Double distance, double price) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", h.id);
        m.put("name", h.name);
        m.put("score", String.valueOf(s.score(h)));
        m.put("comment_count", String.valueOf(s.comments(h.id).size()));
        m.put("type", name(s.seed.getAsJsonArray("stars"), String.valueOf(h.star)));
        m.put("address", h.address);
        m.put("price_min", UserData.price(price));
        m.put("latitude", String.valueOf(h.lat));
        m.put("longitude", String.valueOf(h.lng));
        m.put("photo", h.photos.isEmpty() ? "" : s.pic(h.photos.get(0)));
        if (distance != null && distance >= 0) m.put("distance", String.format("%.1f", distance));
        return m;
    }

    /** A hotel is near a landmark when it is in the landmark's district (area) or within the radius of it. */
    private static boolean nearAny(JsonObject city, Set<String> ids, Hotel h, double radius) {
        JsonObject lm = city.getAsJsonObject("landmarks");
        for (String kind : LANDMARK_KINDS) {
            if (!lm.has(kind)) continue;
            for (JsonElement e : lm.getAsJsonArray(kind)) {
                if (!ids.contains(str(e, "id"))) continue;
                JsonObject o = e.getAsJsonObject();
                if (o.has("lat")) {
                    if (km(o.get("lat").getAsDouble(), o.get("lng").getAsDouble(), h.lat, h.lng) <= radius) return true;
                } else if (str(e, "name").equals(h.area)) return true;
            }
        }
        return false;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- helpers ----

    /** The city of that name ("上海" matches "上海市"), or null. */
    static JsonObject city(JsonObject seed, String name) {
        if (name == null || name.trim().isEmpty()) return null;
        String n = name.trim().replaceAll("市$", "");
        for (JsonElement c : seed.getAsJsonArray("cities"))
            if (str(c, "name").replaceAll("市$", "").equals(n)) return c.getAsJsonObject();
        return null;
    }

    private static List<Map<String, String>> fileNames(Store s, List<String> names) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String n : names) out.add(pair("file_name", s.pic(n), null, null));
        return out;
    }

    private static List<Map<String, String>> idNames(JsonArray a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : a) out.add(pair("id", str(e, "id"), "name", str(e, "name")));
        return out;
    }

    static String name(JsonArray a, String id) {
        for (JsonElement e : a) if (str(e, "id").equals(id)) return str(e, "name");
        return "";
    }

    static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static Map<String, String> pair(String k1, String v1, String k2, String v2) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(k1, v1);
        if (k2 != null) m.put(k2, v2);
        return m;
    }

    private static Set<String> set(String commaList) {
        Set<String> out = new HashSet<>();
        for (String x : commaList.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private static double num(String s, double dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
