// Stand-in for the app's backend, which can't be had here: in-room control. The room devices (door lock, curtain,
// lights) are commanded machines; this plain stand-in keeps each device's state in memory, one set per checked-in
// room, made from the seed's "devices" template.
package com.brareto.outuhotel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ControlRoutes {

    /** The device kinds, as the getDevicesList reply names them. */
    private static final List<String> KINDS = Arrays.asList("door", "curtain", "switchs");

    public static void register(Backend b) {
        OrderRoutes.route(b, "/hotelcontrol/getRoom", r -> room(b, r));
        OrderRoutes.route(b, "/hotelcontrol/getDevicesList", r -> devices(b, r));
        OrderRoutes.route(b, "/hotelcontrol/getDeviceStatus", r -> status(b, r));
        OrderRoutes.route(b, "/hotelcontrol/setDeviceStatus", r -> set(b, r));
    }

    /** Puts the template's devices, in their starting states, into the room record (at check-in). */
    static void fitOut(Backend b, String roomId) {
        Map<String, UserData.Device> devs = new LinkedHashMap<>();
        JsonObject template = b.store.seed.getAsJsonObject("devices");
        for (String kind : KINDS) {
            if (!template.has(kind)) continue;
            for (JsonElement e : template.getAsJsonArray(kind)) {
                JsonObject t = e.getAsJsonObject();
                UserData.Device d = new UserData.Device();
                d.did = roomId + "-" + t.get("did").getAsString();
                d.kind = kind;
                d.name = t.get("name").getAsString();
                d.model = t.get("model").getAsString();
                for (Map.Entry<String, JsonElement> a : t.getAsJsonObject("attrs").entrySet())
                    d.attrs.put(a.getKey(), a.getValue().getAsString());
                devs.put(d.did, d);
            }
        }
        UserData.of(b).rooms.put(roomId, devs);
    }

    /** A device's state (for tests): the value of its attribute attr (e.g. "DoorOpen", "OnOff_Control"), or null. */
    public static String deviceValue(Backend b, String roomId, String did, String attr) {
        UserData data = UserData.of(b);
        synchronized (data) {
            Map<String, UserData.Device> devs = data.rooms.get(roomId);
            UserData.Device d = devs == null ? null : devs.get(did);
            return d == null ? null : d.attrs.get(attr);
        }
    }

    /** The room record of the user's stay: {"id":<record id>,"room_id":<room number>}; no stay: {} (no control). */
    private static Reply room(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        UserData.Order o = OrderRoutes.living(b, u.uid);
        JsonObject j = new JsonObject();
        if (o != null) {
            j.addProperty("id", o.roomId);
            j.addProperty("room_id", o.roomNo);
        }
        return Reply.ok(j);
    }

    /** The devices of the room, when it is the room of the user's stay; else -3 (无此房间权限). */
    private static Map<String, UserData.Device> roomOf(Backend b, Store.User u, Req r) {
        UserData.Order o = OrderRoutes.living(b, u.uid);
        if (o == null || !o.roomId.equals(r.str("room_id"))) return null;
        return UserData.of(b).rooms.get(o.roomId);
    }

    private static Reply devices(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        Map<String, UserData.Device> devs = roomOf(b, u, r);
        if (devs == null) return Reply.status(-3);
        JsonObject data = new JsonObject();
        for (String kind : KINDS) {
            JsonArray list = new JsonArray();
            for (UserData.Device d : devs.values()) {
                if (!d.kind.equals(kind)) continue;
                JsonObject j = new JsonObject();
                j.addProperty("did", d.did);
                j.addProperty("name", d.name);
                j.addProperty("model", d.model);
                list.add(j);
            }
            if (list.size() == 0) continue;
            JsonObject group = new JsonObject();
            group.add("list", list);
            data.add(kind, group);
        }
        return Reply.ok(data);
    }

    /** The states of the devices "dids" (comma-joined): [{"id":did,"attr_name":..,"attr_value":..}]; none known: 0. */
    private static Reply status(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        Map<String, UserData.Device> devs = roomOf(b, u, r);
        if (devs == null) return Reply.status(-3);
        JsonArray list = new JsonArray();
        for (String did : r.str("dids").split(",")) {
            UserData.Device d = devs.get(did.trim());
            if (d == null) continue;
            for (Map.Entry<String, String> a : d.attrs.entrySet()) {
                JsonObject j = new JsonObject();
                j.addProperty("id", d.did);
                j.addProperty("attr_name", a.getKey());
                j.addProperty("attr_value", a.getValue());
                list.add(j);
            }
        }
        if (list.size() == 0) return Reply.status(0);
        return Reply.ok(list);
    }

    /**
     * Commands device "did" with "param", JSON text such as {"DoorOpen":"1"} or {"OnOff_Control":"2"}: the attribute
     * must be the device's, each value 0/1 (curtains also 2, pause). 1 done, 0 refused.
     */
    private static Reply set(Backend b, Req r) {
        Store.User u = b.store.user(r);
        if (u == null) return Reply.status(-2);
        Map<String, UserData.Device> devs = roomOf(b, u, r);
        if (devs == null) return Reply.status(-3);
        UserData.Device d = devs.get(r.str("did"));
        if (d == null) return Reply.status(-1);
        JsonObject param;
        try {
            param = JsonParser.parseString(r.str("param")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.status(0);
        }
        if (param.size() == 0) return Reply.status(0);
        for (Map.Entry<String, JsonElement> a : param.entrySet()) {
            JsonElement v = a.getValue();
            if (!d.attrs.containsKey(a.getKey()) || !v.isJsonPrimitive()) return Reply.status(0);
            String value = v.getAsString();
            if (!(value.equals("0") || value.equals("1") || value.equals("2") && d.kind.equals("curtain")))
                return Reply.status(0);
        }
        for (Map.Entry<String, JsonElement> a : param.entrySet()) d.attrs.put(a.getKey(), a.getValue().getAsString());
        System.out.println("[backend] room " + r.str("room_id") + " device " + d.did + " (" + d.name + ") " + param);
        return Reply.status(1);
    }
}
