package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/*
 * Part of the stand-in for the app's server (stubs/backend): used cars and the "my" lists, [R] answers.
 * Secondcar/carlist (region = province+city+district names run together; sort time = years used,
 * price = asking price, "1" descending, "2" ascending; else newest first), Secondcar/cardetail,
 * Secondcar/addcar (multipart img0..img4), Mysecondcar/secondList, Mysecondcar/delsecondcar, and
 * Mysecondcar/myCollect, Mysecondcar/delCollect: despite the path these are the product
 * collections that Gooddetail/collect writes (table collect, see ShopApi).
 *
 * Table:
 *  secondcar  car_id, car_title, car_hope_price (asking), car_buy_price (new), car_use_time (years used, text),
 *             car_region, car_descrip, car_phone, car_type, car_user (user_id), car_img (the first picture),
 *             car_addtime, imgs [{img_name, thumb}]
 */
public class UsedCarApi {

    static void register(Server s) {
        s.route("/per/Secondcar/carlist", UsedCarApi::carlist);
        s.route("/per/Secondcar/cardetail", UsedCarApi::cardetail);
        s.route("/per/Secondcar/addcar", UsedCarApi::addcar);
        s.route("/per/Mysecondcar/secondList", UsedCarApi::secondList);
        s.route("/per/Mysecondcar/delsecondcar", UsedCarApi::delsecondcar);
        s.route("/per/Mysecondcar/myCollect", UsedCarApi::myCollect);
        s.route("/per/Mysecondcar/delCollect", UsedCarApi::delCollect);
    }

    /** region, time or price ("1" descending, "2" ascending). */
    static Object carlist(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject car : r.db.table("secondcar")) {
            if (ContentApi.empty(r.p("region")) || r.p("region").equals(car.get("car_region").getAsString())) {
                rows.add(car);
            }
        }
        rows.sort(ContentApi.newest("car_addtime", "car_id"));
        Comparator<JsonObject> by = null;
        String dir = null;
        if (!ContentApi.empty(r.p("time"))) {
            by = Comparator.comparingDouble(c -> number(c.get("car_use_time").getAsString()));
            dir = r.p("time");
        } else if (!ContentApi.empty(r.p("price"))) {
            by = Comparator.comparingDouble(c -> number(c.get("car_hope_price").getAsString()));
            dir = r.p("price");
        }
        if (by != null) {
            rows.sort("1".equals(dir) ? by.reversed() : by);
        }
        return Reply.res("获取成功", "carlist", list(rows));
    }

    /** carid: the car, its pictures and the other cars. */
    static Object cardetail(Req r) {
        JsonObject car = r.db.byId("secondcar", "car_id", r.p("carid"));
        if (car == null) {
            return Reply.fail("该车辆不存在");
        }
        JsonObject info = car.deepCopy();
        info.remove("imgs");
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject c : r.db.table("secondcar")) {
            if (c != car) {
                JsonObject o = c.deepCopy();
                o.remove("imgs");
                others.add(o);
            }
        }
        others.sort(ContentApi.newest("car_addtime", "car_id"));
        return Reply.res("获取成功", "carinfo", info, "secondcar", Db.array(others), "imgs", car.get("imgs"));
    }

    /** title, sprice, bprice, time, descrip, phone, token, region, files img0..img4. */
    static Object addcar(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        JsonArray imgs = ContentApi.pictures(r, "img_name");
        if (imgs.size() == 0) {
            return Reply.fail("请上传车辆图片");
        }
        JsonObject car = new JsonObject();
        car.addProperty("car_id", r.db.nextId("secondcar"));
        car.addProperty("car_title", r.p("title"));
        car.addProperty("car_hope_price", money(r.p("sprice")));
        car.addProperty("car_buy_price", money(r.p("bprice")));
        car.addProperty("car_use_time", r.p("time"));
        car.addProperty("car_region", r.p("region"));
        car.addProperty("car_descrip", r.p("descrip"));
        car.addProperty("car_phone", r.p("phone"));
        car.addProperty("car_type", "电动车");
        car.addProperty("car_user", me.get("user_id").getAsInt());
        car.addProperty("car_img", imgs.get(0).getAsJsonObject().get("img_name").getAsString());
        car.addProperty("car_addtime", Db.now());
        car.add("imgs", imgs);
        r.db.table("secondcar").add(car);
        return Reply.res("发布成功");
    }

    /** token: the user's cars. */
    static Object secondList(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.put(Reply.login(), "car", new JsonArray());
        }
        List<JsonObject> rows = r.db.where("secondcar", "car_user", me.get("user_id").getAsString());
        rows.sort(ContentApi.newest("car_addtime", "car_id"));
        return Reply.res("获取成功", "car", list(rows));
    }

    /** carid. */
    static Object delsecondcar(Req r) {
        JsonObject car = r.db.byId("secondcar", "car_id", r.p("carid"));
        if (car == null) {
            return Reply.fail("该车辆不存在");
        }
        r.db.table("secondcar").remove(car);
        return Reply.res("删除成功");
    }

    /** token: the user's collected products. */
    static Object myCollect(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.put(Reply.login(), "collect", new JsonArray());
        }
        List<JsonObject> rows = r.db.where("collect", "user_id", me.get("user_id").getAsString());
        rows.sort((a, b) -> Integer.compare(b.get("collect_id").getAsInt(), a.get("collect_id").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject good = r.db.byId("good", "pro_id", c.get("pro_id").getAsString());
            if (good == null) {
                continue;
            }
            JsonObject item = Db.pick(good, "pro_id", "pro_name", "pro_sprice", "pro_img");
            item.add("collect_id", c.get("collect_id"));
            out.add(item);
        }
        return Reply.res("获取成功", "collect", out);
    }

    /** collectid. */
    static Object delCollect(Req r) {
        JsonObject c = r.db.byId("collect", "collect_id", r.p("collectid"));
        if (c == null) {
            return Reply.fail("该收藏不存在");
        }
        r.db.table("collect").remove(c);
        return Reply.res("已取消收藏");
    }

    /** The cars as the lists show them. */
    private static JsonArray list(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject car : rows) {
            out.add(Db.pick(car, "car_id", "car_title", "car_hope_price", "car_descrip", "car_img"));
        }
        return out;
    }

    /** A price as money text ("1200" gives "1200.00"); text that is no number is kept. */
    private static String money(String s) {
        try {
            return Db.money(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return s;
        }
    }

    /** The leading number of a text like "2年" or "1.5", 0 when none. */
    private static double number(String s) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(s);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }
}
