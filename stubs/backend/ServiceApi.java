/*
 * Registers eight service-shop and service-order actions, each reading its Req and the shared Db
 * tables and answering in the [C] style. createOrder adds up the chosen services of that shop plus
 * order_price, takes off an owned, usable red packet worth less than the total, and stores the
 * order as 未支付. With pay_type 钱包 it calls paid, which debits the wallet, records the expense and
 * marks the packet used. pay does the same for an existing order but answers in the [R] style.
 * appraise turns a 已支付 order into 已评价 and sets the shop's rating to the average of its appraised
 * orders, rounded to one decimal.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Part of the stand-in for the app's server (stubs/backend): service shops and service
 * orders, [C] answers: a shop's services, the user's red packets, ordering services (the
 * server prices them; order_price is only the extra amount, a red packet takes its value
 * off), the order list, detail, deleting an unpaid order and appraising a paid one.
 * 钱包 pays at once from the balance; the other pay types leave the order 未支付.
 * Tables: shop, service, red_packet, service_order (see Db).
 */
class ServiceApi {

    static void register(Server s) {
        s.route("/per/Shop/shopInfo", ServiceApi::shopInfo);
        s.route("/per/Shop/serviceInfo", ServiceApi::serviceInfo);
        s.route("/per/Personal/redPacket", ServiceApi::redPacket);
        s.route("/per/Order/createOrder", ServiceApi::createOrder);
        s.route("/per/Order/order", ServiceApi::order);
        s.route("/per/Order/orderInfo", ServiceApi::orderInfo);
        s.route("/per/Order/delOrder", ServiceApi::delOrder);
        s.route("/per/Order/appraise", ServiceApi::appraise);
    }

    static JsonArray services(Db db, Object shopId) {
        JsonArray a = new JsonArray();
        for (JsonObject s : db.where("service", "shop_id", shopId)) {
            a.add(Db.pick(s, "service_id", "service_name", "service_price", "service_content"));
        }
        return a;
    }

    static Object shopInfo(Req r) {
        JsonObject shop = r.db.byId("shop", "shop_id", r.p("shop_id"));
        if (shop == null) {
            return Reply.fail("门店不存在");
        }
        JsonObject info = Db.pick(shop, "shop_name", "appraise_star_level", "shop_lat", "shop_lng", "notice_content",
                "shop_serve_type", "shop_pictures");
        info.add("shop_service_info", services(r.db, shop.get("shop_id")));
        return Reply.ok("获取成功", "info", info);
    }

    static Object serviceInfo(Req r) {
        JsonObject shop = r.db.byId("shop", "shop_id", r.p("shop_id"));
        if (shop == null) {
            return Reply.fail("门店不存在", "info", new JsonArray());
        }
        return Reply.ok("获取成功", "info", services(r.db, shop.get("shop_id")));
    }

    /** Brings red_packet_is_efficacy up to date: 1 while unused and not expired. */
    static void efficacy(JsonObject p) {
        boolean usable = p.get("red_packet_is_used").getAsInt() == 0
                && p.get("red_packet_valid_time").getAsString().compareTo(Db.now()) > 0;
        p.addProperty("red_packet_is_efficacy", usable ? 1 : 0);
    }

    /** is_efficacy "1": the usable packets; "0": the expired or used ones. */
    static Object redPacket(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.put(Reply.login(), "info", new JsonArray());
        }
        int want = "1".equals(r.p("is_efficacy")) ? 1 : 0;
        JsonArray info = new JsonArray();
        for (JsonObject p : r.db.where("red_packet", "user_id", user.get("user_id"))) {
            efficacy(p);
            if (p.get("red_packet_is_efficacy").getAsInt() == want) {
                JsonObject o = Db.pick(p, "red_packet_id", "red_packet_price", "red_packet_valid_time",
                        "red_packet_is_efficacy", "red_packet_is_used");
                o.add("user_phone", user.get("user_phone"));
                info.add(o);
            }
        }
        return Reply.ok("获取成功", "info", info);
    }

    static Object createOrder(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.login();
        }
        JsonObject shop = r.db.byId("shop", "shop_id", r.p("shop_id"));
        if (shop == null) {
            return Reply.fail("门店不存在");
        }
        double total = 0;
        String ids = r.p("service_id") == null ? "" : r.p("service_id");
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject s = r.db.byId("service", "service_id", id);
            if (s == null || !s.get("shop_id").getAsString().equals(shop.get("shop_id").getAsString())) {
                return Reply.fail("服务不存在");
            }
            total += s.get("service_price").getAsDouble();
        }
        double extra = ShopApi.parse(r.p("order_price"));
        total += extra;
        if (total <= 0) {
            return Reply.fail("请选择服务或输入金额");
        }
        JsonObject packet = null;
        if (r.p("red_packet_id") != null) {
            packet = r.db.byId("red_packet", "red_packet_id", r.p("red_packet_id"));
            if (packet != null) {
                efficacy(packet);
            }
            if (packet == null || !packet.get("user_id").getAsString().equals(user.get("user_id").getAsString())
                    || packet.get("red_packet_is_efficacy").getAsInt() != 1
                    || packet.get("red_packet_price").getAsDouble() >= total) {
                return Reply.fail("该红包不可用");
            }
            total -= packet.get("red_packet_price").getAsDouble();
        }
        String payType = r.p("pay_type");
        JsonObject o = new JsonObject();
        o.addProperty("order_id", r.db.nextId("service_order"));
        o.add("user_id", user.get("user_id"));
        o.add("shop_id", shop.get("shop_id"));
        o.addProperty("order_number", r.db.newNumber());
        o.addProperty("order_status", "未支付");
        o.addProperty("service_id", ids);
        o.addProperty("order_price", Db.money(total));
        o.addProperty("extra_price", Db.money(extra));
        o.addProperty("red_packet_id", packet == null ? 0 : packet.get("red_packet_id").getAsInt());
        o.addProperty("order_pay_type", payType);
        o.addProperty("order_time", Db.now());
        o.addProperty("appraise_star_level", "0");
        o.addProperty("appraise_content", "");
        o.addProperty("appraise_time", "");
        if ("钱包".equals(payType)) {
            if (r.db.wallet(user) < total) {
                return Reply.fail("余额不足");
            }
            paid(r.db, user, o);
        }
        r.db.table("service_order").add(o);
        return Reply.ok("下单成功", "order_id", o.get("order_id"),
                "signature", "钱包".equals(payType) ? "" : OrderApi.signature(o.get("order_number").getAsString(), total));
    }

    /** Pays a service order from the user's balance and uses up its red packet. */
    static void paid(Db db, JsonObject user, JsonObject o) {
        double price = o.get("order_price").getAsDouble();
        db.setWallet(user, db.wallet(user) - price);
        db.addRecord(user.get("user_id").getAsInt(), "支出-服务订单", price, o.get("order_number").getAsString());
        o.addProperty("order_status", "已支付");
        o.addProperty("order_pay_type", "钱包");
        JsonObject packet = db.byId("red_packet", "red_packet_id", o.get("red_packet_id"));
        if (packet != null) {
            packet.addProperty("red_packet_is_used", 1);
            efficacy(packet);
        }
    }

    /** Pay/pay for a service order (ordersyn = its order_number); the app itself only pays store orders there. */
    static Object pay(Req r, JsonObject user) {
        JsonObject o = r.db.byId("service_order", "order_number", r.p("ordersyn"));
        if (o == null || !o.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
            return Reply.fail("订单不存在");
        }
        if (!"未支付".equals(o.get("order_status").getAsString())) {
            return Reply.fail("订单状态已改变");
        }
        double price = o.get("order_price").getAsDouble();
        if ("支付宝".equals(r.p("pay_type"))) {
            return Reply.res("请完成支付", "order_id", o.get("order_id"), "signature", OrderApi.signature(o.get("order_number").getAsString(), price));
        }
        if (!"钱包".equals(r.p("pay_type"))) {
            return Reply.fail("暂不支持该支付方式");
        }
        if (r.db.wallet(user) < price) {
            return Reply.fail("余额不足");
        }
        paid(r.db, user, o);
        return Reply.res("支付成功", "order_id", o.get("order_id"), "signature", "");
    }

    /** A service order as the list shows it, with its shop. */
    static JsonObject item(Db db, JsonObject o) {
        JsonObject i = Db.pick(o, "order_id", "order_number", "order_status", "shop_id", "order_price", "order_time");
        JsonObject shop = db.byId("shop", "shop_id", o.get("shop_id"));
        JsonObject s = ShopApi.shopItem(shop);
        i.add("shop_name", s.get("shop_name"));
        i.add("shop_address", s.get("shop_address"));
        i.add("shop_pictures", s.get("shop_pictures"));
        return i;
    }

    /** page (1-based), num; order_status 1 = 已支付, 2 = 已评价, absent = all. */
    static Object order(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.put(Reply.login(), "info", new JsonArray());
        }
        String status = "1".equals(r.p("order_status")) ? "已支付" : "2".equals(r.p("order_status")) ? "已评价" : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.db.where("service_order", "user_id", user.get("user_id"))) {
            if (status == null || status.equals(o.get("order_status").getAsString())) {
                rows.add(o);
            }
        }
        Collections.reverse(rows);
        int num = r.i("num") > 0 ? r.i("num") : 10;
        int from = (Math.max(r.i("page"), 1) - 1) * num;
        JsonArray info = new JsonArray();
        for (int i = from; i < rows.size() && i < from + num; i++) {
            info.add(item(r.db, rows.get(i)));
        }
        return Reply.ok("获取成功", "info", info);
    }

    static JsonObject mine(Req r, JsonObject user) {
        JsonObject o = r.db.byId("service_order", "order_id", r.p("order_id"));
        return o != null && o.get("user_id").getAsString().equals(user.get("user_id").getAsString()) ? o : null;
    }

    static Object orderInfo(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.login();
        }
        JsonObject o = mine(r, user);
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        JsonObject info = item(r.db, o);
        info.add("order_pay_type", o.get("order_pay_type"));
        info.add("user_name", user.get("user_name"));
        info.add("user_portrait_url", user.get("user_portrait_url"));
        info.add("appraise_star_level", o.get("appraise_star_level"));
        info.add("appraise_content", o.get("appraise_content"));
        info.add("appraise_time", o.get("appraise_time"));
        return Reply.ok("获取成功", "info", info);
    }

    static Object delOrder(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.login();
        }
        JsonObject o = mine(r, user);
        if (o == null || !"未支付".equals(o.get("order_status").getAsString())) {
            return Reply.fail("只能删除未支付的订单");
        }
        r.db.table("service_order").remove(o);
        return Reply.ok("删除成功");
    }

    /** Appraises a paid order; the shop's rating becomes the average of its appraisals. */
    static Object appraise(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.login();
        }
        JsonObject o = mine(r, user);
        if (o == null || !"已支付".equals(o.get("order_status").getAsString())) {
            return Reply.fail("该订单不能评价");
        }
        o.addProperty("order_status", "已评价");
        o.addProperty("appraise_star_level", r.p("star_level"));
        o.addProperty("appraise_content", r.p("appraise_content"));
        o.addProperty("appraise_time", Db.now());
        JsonObject shop = r.db.byId("shop", "shop_id", o.get("shop_id"));
        double sum = 0;
        int n = 0;
        for (JsonObject x : r.db.where("service_order", "shop_id", shop.get("shop_id"))) {
            if ("已评价".equals(x.get("order_status").getAsString())) {
                sum += ShopApi.parse(x.get("appraise_star_level").getAsString());
                n++;
            }
        }
        shop.addProperty("appraise_star_level", Math.round(sum / n * 10) / 10.0);
        return Reply.ok("评价成功");
    }
}
