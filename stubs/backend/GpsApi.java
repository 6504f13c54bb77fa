package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * Part of the stand-in for the app's server (stubs/backend): the GPS vehicles, [C] answers.
 * The devices are seeded unbound; Gps/binding binds one by its code (imei) to the user,
 * Gps/removeBinding frees it. Positions and tracks are seeded (no device reports here).
 * Gps/getTrack answers the points whose day lies from begin_time to end_time, both whole days
 * ("yyyy-M-d" or "yyyy-MM-dd"), with gps_time in epoch seconds of the server's time zone.
 *
 * Tables:
 *  gps        gps_id, imei (the code the user types), car_number, status (1 own, else leased), user_id (0 unbound),
 *             binding_name, identity_card, binding_time, lat, lng (numbers), speed, server_time (the last position)
 *  gps_track  track_id, imei, time ("yyyy-MM-dd HH:mm:ss"), lat, lng (numbers), speed (km/h, 0 stopped), course (degrees)
 */
public class GpsApi {

    static void register(Server s) {
        s.route("/per/Gps/binding", GpsApi::binding);
        s.route("/per/Gps/myCar", GpsApi::myCar);
        s.route("/per/Gps/carInfo", GpsApi::carInfo);
        s.route("/per/Gps/myCarInfo", GpsApi::myCarInfo);
        s.route("/per/Gps/removeBinding", GpsApi::removeBinding);
        s.route("/per/Gps/getTrack", GpsApi::getTrack);
    }

    /** imei, name, identity_card, token. */
    static Object binding(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        JsonObject gps = r.db.byId("gps", "imei", r.p("imei"));
        if (gps == null) {
            return Reply.fail("该车辆不存在");
        }
        if (gps.get("user_id").getAsInt() != 0) {
            return Reply.fail("该车辆已被绑定");
        }
        gps.addProperty("user_id", me.get("user_id").getAsInt());
        gps.addProperty("binding_name", r.p("name"));
        gps.addProperty("identity_card", r.p("identity_card"));
        gps.addProperty("binding_time", Db.now());
        return Reply.ok("绑定成功");
    }

    /** token: the user's vehicles. */
    static Object myCar(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        JsonArray info = new JsonArray();
        for (JsonObject gps : r.db.where("gps", "user_id", me.get("user_id").getAsString())) {
            JsonObject car = new JsonObject();
            car.addProperty("binding_imei", gps.get("imei").getAsString());
            car.addProperty("status", gps.get("status").getAsInt());
            info.add(car);
        }
        return Reply.ok("获取成功", "info", info);
    }

    /** imei, token: the vehicle's last position. */
    static Object carInfo(Req r) {
        JsonObject gps = mine(r);
        if (gps == null) {
            return Reply.fail(r.user() == null ? "请先登录" : "您未绑定该车辆");
        }
        JsonObject info = new JsonObject();
        info.addProperty("imei", gps.get("imei").getAsString());
        info.addProperty("car_number", gps.get("car_number").getAsString());
        info.addProperty("lat", gps.get("lat").getAsDouble());
        info.addProperty("lng", gps.get("lng").getAsDouble());
        info.addProperty("speed", gps.get("speed").getAsString());
        info.addProperty("server_time", gps.get("server_time").getAsString());
        return Reply.ok("获取成功", "info", info);
    }

    /** imei, token. */
    static Object myCarInfo(Req r) {
        JsonObject gps = mine(r);
        if (gps == null) {
            return Reply.fail(r.user() == null ? "请先登录" : "您未绑定该车辆");
        }
        JsonObject info = new JsonObject();
        info.addProperty("binding_imei", gps.get("imei").getAsString());
        info.addProperty("binding_time", gps.get("binding_time").getAsString());
        return Reply.ok("获取成功", "info", info);
    }

    /** imei, token. */
    static Object removeBinding(Req r) {
        JsonObject gps = mine(r);
        if (gps == null) {
            return Reply.fail(r.user() == null ? "请先登录" : "您未绑定该车辆");
        }
        gps.addProperty("user_id", 0);
        gps.addProperty("binding_name", "");
        gps.addProperty("identity_card", "");
        gps.addProperty("binding_time", "");
        return Reply.ok("解除绑定成功");
    }

    /** imei, begin_time, end_time, token. */
    static Object getTrack(Req r) throws ParseException {
        JsonObject gps = mine(r);
        if (gps == null) {
            return Reply.fail(r.user() == null ? "请先登录" : "您未绑定该车辆");
        }
        if (ContentApi.empty(r.p("begin_time")) || ContentApi.empty(r.p("end_time"))) {
            return Reply.fail("请选择日期");
        }
        String begin;
        String end;
        try {
            begin = day(r.p("begin_time"));
            end = day(r.p("end_time"));
        } catch (ParseException e) {
            return Reply.fail("日期格式错误");
        }
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject p : r.db.where("gps_track", "imei", gps.get("imei").getAsString())) {
            String d = p.get("time").getAsString().substring(0, 10);
            if (d.compareTo(begin) >= 0 && d.compareTo(end) <= 0) {
                points.add(p);
            }
        }
        points.sort((a, b) -> a.get("time").getAsString().compareTo(b.get("time").getAsString()));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray info = new JsonArray();
        for (JsonObject p : points) {
            JsonObject point = new JsonObject();
            point.addProperty("lat", p.get("lat").getAsDouble());
            point.addProperty("lng", p.get("lng").getAsDouble());
            point.addProperty("speed", p.get("speed").getAsInt());
            point.addProperty("gps_time", f.parse(p.get("time").getAsString()).getTime() / 1000);
            point.addProperty("course", p.get("course").getAsInt());
            info.add(point);
        }
        return Reply.ok(info.size() == 0 ? "暂无轨迹" : "获取成功", "info", info);
    }

    /** The device of the imei parameter when it is bound to the token's user, else null. */
    private static JsonObject mine(Req r) {
        JsonObject me = r.user();
        JsonObject gps = r.db.byId("gps", "imei", r.p("imei"));
        if (me == null || gps == null || gps.get("user_id").getAsInt() != me.get("user_id").getAsInt()) {
            return null;
        }
        return gps;
    }

    /** "yyyy-M-d" as "yyyy-MM-dd". */
    private static String day(String s) throws ParseException {
        Date d = new SimpleDateFormat("yyyy-M-d").parse(s.trim());
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }
}
