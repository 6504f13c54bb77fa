package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/*
 * Part of the stand-in for the app's server (stubs/backend): nearby shops and each shop's
 * store: home page, brands, categories, product detail with its specs (SKUs), collecting,
 * comments and recommended products. Tables: shop, log, brand, cate, good (products),
 * good_detail (SKUs), comment, collect, secondcar (see Db).
 */
class ShopApi {
    /** The header picture of the brand list. */
    static final String BRAND_HEADER = "/files/seed_brandheader.png";
    static final String[] GOOD = {"pro_id", "pro_name", "pro_img", "pro_addtime", "pro_num", "pro_status", "pro_cateid",
            "pro_isshow", "pro_content", "pro_brand_id", "pro_bprice", "pro_sprice", "pro_stock", "is_recommend"};

    static void register(Server s) {
        s.route("/per/Shop/shop", ShopApi::shop);
        s.route("/per/Index/index", ShopApi::index);
        s.route("/per/Index/brandlist", ShopApi::brandlist);
        s.route("/per/Index/branddetail", ShopApi::branddetail);
        s.route("/per/Index/catelist", ShopApi::catelist);
        s.route("/per/Gooddetail/gooddetail", ShopApi::gooddetail);
        s.route("/per/Gooddetail/getdetail", ShopApi::getdetail);
        s.route("/per/Gooddetail/collect", ShopApi::collect);
        s.route("/per/Gooddetail/getmsg", ShopApi::getmsg);
        s.route("/per/Memberorder/recommendgood", ShopApi::recommendgood);
    }

    /** A shop as the lists show it: shop_pictures is its first picture. */
    static JsonObject shopItem(JsonObject shop) {
        JsonObject o = Db.pick(shop, "shop_id", "shop_name", "shop_address", "shop_phone", "shop_serve_type",
                "shop_lat", "shop_lng", "appraise_star_level");
        JsonArray pics = shop.getAsJsonArray("shop_pictures");
        o.addProperty("shop_pictures", pics.size() > 0 ? pics.get(0).getAsString() : "");
        return o;
    }

    static Object shop(Req r) {
        final double lat = parse(r.p("lat"));
        final double lng = parse(r.p("lng"));
        String keywords = r.p("keywords");
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject s : r.db.table("shop")) {
            if (keywords == null || s.get("shop_name").getAsString().contains(keywords.trim())) {
                shops.add(s);
            }
        }
        Collections.sort(shops, Comparator.comparingDouble(s -> distance(lat, lng,
                s.get("shop_lat").getAsDouble(), s.get("shop_lng").getAsDouble())));
        JsonArray info = new JsonArray();
        for (JsonObject s : shops) {
            info.add(shopItem(s));
        }
        return Reply.ok(info.size() == 0 ? "抱歉！暂时没有您搜索的数据!" : "获取成功", "info", info);
    }

    static Object index(Req r) {
        JsonObject shop = r.db.byId("shop", "shop_id", r.p("shopid"));
        if (shop == null) {
            return Reply.fail("门店不存在");
        }
        JsonObject info = Db.pick(shop, "shop_id", "shop_name", "shop_serve_type", "shop_address", "shop_owner",
                "shop_phone", "shop_create_time", "shop_store_user_id", "shop_lng", "shop_lat", "shop_msg");
        info.add("shop_pictures", shopItem(shop).get("shop_pictures"));
        Set<String> brandIds = new LinkedHashSet<>();
        Set<String> cateIds = new LinkedHashSet<>();
        for (JsonObject p : r.db.where("good", "shop_id", shop.get("shop_id"))) {
            brandIds.add(p.get("pro_brand_id").getAsString());
            cateIds.add(p.get("pro_cateid").getAsString());
        }
        JsonArray brands = new JsonArray();
        for (JsonObject b : r.db.table("brand")) {
            if (brandIds.contains(b.get("pro_brand_id").getAsString())) {
                brands.add(Db.pick(b, "pro_brand_id", "pro_brand_name", "pro_brand_img", "pro_brand_log"));
            }
        }
        JsonArray cates = new JsonArray();
        for (JsonObject c : r.db.table("cate")) {
            if (cateIds.contains(c.get("pro_cate_id").getAsString())) {
                cates.add(c);
            }
        }
        JsonArray cars = new JsonArray();
        List<JsonObject> all = new ArrayList<>(r.db.table("secondcar"));
        Collections.reverse(all);
        for (JsonObject c : all) {
            cars.add(car(c));
        }
        return Reply.res("获取成功", "shopinfo", info, "log", Db.array(r.db.where("log", "shop_id", shop.get("shop_id"))),
                "brands", brands, "secondcar", cars, "cateinfo", cates);
    }

    /** A used car as SecondcarBean has it. */
    static JsonObject car(JsonObject c) {
        return Db.pick(c, "car_id", "car_title", "car_hope_price", "car_buy_price", "car_use_time", "car_region",
                "car_descrip", "car_phone", "car_type", "car_user", "car_img", "car_addtime");
    }

    static Object brandlist(Req r) {
        JsonArray hot = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonObject b : r.db.table("brand")) {
            if (b.get("is_hot").getAsInt() == 1) {
                hot.add(Db.pick(b, "pro_brand_id", "pro_brand_img"));
            }
            all.add(Db.pick(b, "pro_brand_id", "pro_brand_name", "pro_brand_img", "pro_brand_log"));
        }
        return Reply.res("获取成功", "log", BRAND_HEADER, "hotbrand", hot, "brand", all);
    }

    static Object branddetail(Req r) {
        JsonObject brand = r.db.byId("brand", "pro_brand_id", r.p("brandid"));
        if (brand == null) {
            return Reply.fail("品牌不存在", "good", new JsonArray());
        }
        return Reply.res("获取成功", "brandlog", brand.get("pro_brand_log"),
                "good", goods(r, r.db.where("good", "pro_brand_id", brand.get("pro_brand_id"))));
    }

    static Object catelist(Req r) {
        return Reply.res("获取成功", "good", goods(r, r.db.where("good", "pro_cateid", r.p("cateid"))),
                "catelist", Db.array(r.db.table("cate")));
    }

    /** Products sorted as asked: num (sales) or price, "1" descending, "2" ascending; else as stored. */
    static JsonArray goods(Req r, List<JsonObject> products) {
        String key = r.p("num") != null ? "pro_num" : r.p("price") != null ? "pro_sprice" : null;
        if (key != null) {
            Comparator<JsonObject> c = Comparator.comparingDouble(p -> p.get(key).getAsDouble());
            Collections.sort(products, "1".equals(r.p(key.equals("pro_num") ? "num" : "price")) ? c.reversed() : c);
        }
        JsonArray a = new JsonArray();
        for (JsonObject p : products) {
            a.add(Db.pick(p, GOOD));
        }
        return a;
    }

    static Object gooddetail(Req r) {
        JsonObject p = r.db.byId("good", "pro_id", r.p("proid"));
        if (p == null) {
            // msg is a list in this answer
            return Reply.put(Reply.fail(""), "msg", null);
        }
        JsonArray img = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("pro_imgs")) {
            JsonObject o = new JsonObject();
            o.add("img_name", e);
            img.add(o);
        }
        JsonArray detailimg = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("pro_detail_imgs")) {
            JsonObject o = new JsonObject();
            o.add("pro_detail_img", e);
            detailimg.add(o);
        }
        JsonArray msg = comments(r.db, p.get("pro_id"));
        JsonObject user = r.user();
        int collect = user != null && collected(r.db, user, p) != null ? 1 : 0;
        JsonObject shop = r.db.byId("shop", "shop_id", p.get("shop_id"));
        JsonObject o = Reply.res("", "goodinfo", Db.pick(p, "pro_name", "pro_sprice", "pro_num", "pro_img"),
                "img", img, "detailimg", detailimg, "countmsg", msg.size(), "collect", collect,
                "phone", shop == null ? "" : shop.get("shop_phone").getAsString(), "type", p.get("pro_types"));
        // msg is the comment list here; the app reads no comments from null
        return Reply.put(o, "msg", msg.size() == 0 ? null : msg);
    }

    /** The product's comments as MsgBean, newest first, with the writer's current name and portrait. */
    static JsonArray comments(Db db, Object proId) {
        List<JsonObject> rows = db.where("comment", "pro_id", proId);
        Collections.reverse(rows);
        JsonArray a = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject m = Db.pick(c, "msg_score", "msg_content", "msg_addtime");
            JsonObject u = db.byId("user", "user_id", c.get("user_id"));
            m.addProperty("user_name", u == null ? "" : u.get("user_name").getAsString());
            m.addProperty("user_portrait_url", u == null ? "" : u.get("user_portrait_url").getAsString());
            a.add(m);
        }
        return a;
    }

    static JsonObject collected(Db db, JsonObject user, JsonObject product) {
        for (JsonObject c : db.where("collect", "user_id", user.get("user_id"))) {
            if (c.get("pro_id").getAsString().equals(product.get("pro_id").getAsString())) {
                return c;
            }
        }
        return null;
    }

    static Object getdetail(Req r) {
        if (r.db.byId("good", "pro_id", r.p("proid")) == null) {
            return Reply.fail("商品不存在");
        }
        for (JsonObject d : r.db.where("good_detail", "pro_id", r.p("proid"))) {
            if (d.get("pro_detail_arr").getAsString().equals(r.p("type"))) {
                return Reply.res("获取成功", "datail",
                        Db.pick(d, "pro_detail_id", "pro_detail_price", "pro_detail_num", "pro_detail_img"));
            }
        }
        return Reply.res("商品库存不足!", "datail", null);
    }

    static Object collect(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.login();
        }
        JsonObject p = r.db.byId("good", "pro_id", r.p("proid"));
        if (p == null) {
            return Reply.fail("商品不存在");
        }
        JsonObject c = collected(r.db, user, p);
        if (c != null) {
            r.db.table("collect").remove(c);
            return Reply.res("取消收藏");
        }
        c = new JsonObject();
        c.addProperty("collect_id", r.db.nextId("collect"));
        c.add("user_id", user.get("user_id"));
        c.add("pro_id", p.get("pro_id"));
        c.addProperty("collect_time", Db.now());
        r.db.table("collect").add(c);
        return Reply.res("收藏成功");
    }

    static Object getmsg(Req r) {
        // msg is the comment list here
        return Reply.res("", "msg", comments(r.db, r.p("proid")));
    }

    static Object recommendgood(Req r) {
        JsonArray good = new JsonArray();
        for (JsonObject p : r.db.where("good", "is_recommend", "1")) {
            good.add(Db.pick(p, "pro_id", "pro_img", "pro_name", "pro_sprice"));
        }
        return Reply.res("获取成功", "good", good);
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
