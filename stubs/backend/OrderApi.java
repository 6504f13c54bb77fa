package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/*
 * Part of the stand-in for the app's server (stubs/backend): shipping addresses and store
 * orders, [R] answers: the buy preview, placing an order (outright or in instalments),
 * paying it, the order lists and detail, and the buyer's actions on an order (urge,
 * confirm, cancel, delete, evaluate). Each change of an order's state sends the buyer an
 * order message. Shipping and the instalment review have no app endpoint: ship() and
 * review() do them for tests. Tables: address, order, plan, repay_plan, repay_money (see Db).
 */
public class OrderApi {
    static final String[] STATUS_NAMES = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "已取消"};

    static void register(Server s) {
        s.route("/per/Gooddetail/getaddress", OrderApi::getaddress);
        s.route("/per/Gooddetail/addaddress", OrderApi::addaddress);
        s.route("/per/Gooddetail/buy", OrderApi::buy);
        s.route("/per/Userorder/creatorder", OrderApi::creatorder);
        s.route("/per/Pay/pay", OrderApi::pay);
        s.route("/per/Memberorder/getorder", OrderApi::getorder);
        s.route("/per/Memberorder/orderdetail", OrderApi::orderdetail);
        s.route("/per/Memberorder/call", OrderApi::call);
        s.route("/per/Memberorder/confirm", OrderApi::confirm);
        s.route("/per/Memberorder/cancleOrder", OrderApi::cancleOrder);
        s.route("/per/Memberorder/delorder", OrderApi::delorder);
        s.route("/per/Memberorder/sendordermsg", OrderApi::sendordermsg);
    }

    static Object getaddress(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.put(Reply.login(), "address", new JsonArray());
        }
        return Reply.res("获取成功", "address", Db.array(r.db.where("address", "user_id", user.get("user_id"))));
    }

    /** Add (no id), edit (id and the form), set default (id and status only) or delete (id and del=1). */
    static Object addaddress(Req r) {
        JsonObject a = r.db.byId("address", "address_id", r.p("id"));
        if ("1".equals(r.p("del"))) {
            if (a == null) {
                return Reply.fail("地址不存在");
            }
            r.db.table("address").remove(a);
            return Reply.res("删除成功");
        }
        JsonObject user = r.user();
        if (user == null) {
            return Reply.login();
        }
        if (r.p("id") != null && (a == null || !a.get("user_id").getAsString().equals(user.get("user_id").getAsString()))) {
            return Reply.fail("地址不存在");
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("address_id", r.db.nextId("address"));
            a.add("user_id", user.get("user_id"));
            a.addProperty("status", "0");
            r.db.table("address").add(a);
        }
        if (r.p("province") != null) {
            a.addProperty("address_province", r.p("province"));
            a.addProperty("address_detail", r.p("datail"));
            a.addProperty("address_people", r.p("people"));
            a.addProperty("address_phone", r.p("phone"));
        }
        // the edit form always sends status 0 (it has no default switch): only 1 changes it
        if ("1".equals(r.p("status"))) {
            for (JsonObject other : r.db.where("address", "user_id", user.get("user_id"))) {
                other.addProperty("status", "0");
            }
            a.addProperty("status", "1");
        }
        return Reply.res("保存成功");
    }

    static JsonObject defaultAddress(Db db, JsonObject user) {
        for (JsonObject a : db.where("address", "user_id", user.get("user_id"))) {
            if ("1".equals(a.get("status").getAsString())) {
                return a;
            }
        }
        return null;
    }

    /** The confirm-order preview of buynum of the SKU detailid. */
    static Object buy(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.login();
        }
        JsonObject sku = r.db.byId("good_detail", "pro_detail_id", r.p("detailid"));
        if (sku == null) {
            return Reply.fail("商品不存在");
        }
        int buynum = r.i("buynum");
        if (buynum < 1 || buynum > sku.get("pro_detail_num").getAsInt()) {
            return Reply.fail("商品库存不足!");
        }
        JsonObject p = r.db.byId("good", "pro_id", sku.get("pro_id"));
        JsonObject good = new JsonObject();
        good.add("pro_id", p.get("pro_id"));
        good.add("goodname", p.get("pro_name"));
        good.add("type", sku.get("pro_detail_arr"));
        good.add("pro_detail_price", sku.get("pro_detail_price"));
        good.addProperty("buynum", String.valueOf(buynum));
        good.add("pro_detail_img", sku.get("pro_detail_img"));
        double total = sku.get("pro_detail_price").getAsDouble() * buynum;
        JsonArray repay = new JsonArray();
        for (JsonObject m : r.db.table("repay_money")) {
            int months = m.get("config_month").getAsInt();
            double fee = total * m.get("rate").getAsDouble() / 100;
            JsonObject o = new JsonObject();
            o.add("repay_money_id", m.get("repay_money_id"));
            o.addProperty("config_month", months);
            o.addProperty("mean", Db.money(fee));
            o.addProperty("month_repay_money", Db.money(total / months + fee));
            repay.add(o);
        }
        JsonObject address = defaultAddress(r.db, user);
        return Reply.res("获取成功", "address", address, "gooddetail", good, "repay", repay);
    }

    static Object creatorder(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.login();
        }
        JsonObject address = r.db.byId("address", "address_id", r.p("addressid"));
        if (address == null) {
            return Reply.fail("请选择收货地址");
        }
        JsonObject sku = r.db.byId("good_detail", "pro_detail_id", r.p("detailid"));
        if (sku == null) {
            return Reply.fail("商品不存在");
        }
        int buynum = r.i("buynum");
        if (buynum < 1 || buynum > sku.get("pro_detail_num").getAsInt()) {
            return Reply.fail("商品库存不足!");
        }
        boolean instalment = "2".equals(r.p("buytype"));
        JsonObject money = r.db.byId("repay_money", "repay_money_id", r.p("money_id"));
        if (instalment && money == null) {
            return Reply.fail("请选择分期方式");
        }
        JsonObject p = r.db.byId("good", "pro_id", sku.get("pro_id"));
        double total = sku.get("pro_detail_price").getAsDouble() * buynum;
        int userId = user.get("user_id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("user_order_id", r.db.nextId("order"));
        o.addProperty("user_id", userId);
        o.add("shop_id", p.get("shop_id"));
        o.addProperty("user_order_ordersyn", r.db.newNumber());
        o.addProperty("order_del_status", 0);
        o.addProperty("user_order_price", Db.money(total));
        o.addProperty("user_order_addtime", Db.now());
        o.addProperty("user_order_deliver", text(r, "deliver"));
        o.addProperty("order_msg", text(r, "msg"));
        o.add("user_address_id", address.get("address_id"));
        o.add("address_people", address.get("address_people"));
        o.add("address_phone", address.get("address_phone"));
        o.addProperty("address_detail", address.get("address_province").getAsString() + address.get("address_detail").getAsString());
        o.addProperty("order_pay_type", instalment ? "分期" : "");
        o.addProperty("order_buy_type", instalment ? "2" : "1");
        o.addProperty("order_type", "");
        o.addProperty("order_invoice_type", text(r, "type"));
        o.addProperty("order_invoice_unit", text(r, "unit"));
        o.addProperty("order_invoice_num", text(r, "num"));
        o.addProperty("order_invoice_mumber", text(r, "mumber"));
        o.addProperty("order_invoice_bank", text(r, "bank"));
        o.addProperty("order_invoice_address", text(r, "address"));
        o.addProperty("order_invoice_phone", text(r, "phone"));
        o.add("pro_id", p.get("pro_id"));
        o.add("pro_detail_id", sku.get("pro_detail_id"));
        o.add("pro_name", p.get("pro_name"));
        o.add("pro_detail_img", sku.get("pro_detail_img"));
        o.add("pro_detail_arr", sku.get("pro_detail_arr"));
        o.add("type", sku.get("pro_detail_arr"));
        o.add("pro_detail_price", sku.get("pro_detail_price"));
        o.addProperty("order_pro_buynum", buynum);
        o.addProperty("order_result", instalment ? "0" : "");
        o.addProperty("user_opt", "");
        o.addProperty("repay_money_id", instalment ? money.get("repay_money_id").getAsInt() : 0);
        setStatus(o, instalment ? 2 : 1);
        if (instalment) {
            o.addProperty("status_name", "分期审核中");
        }
        r.db.table("order").add(o);
        stock(r.db, o, -1);
        if (instalment) {
            plan(r.db, o, money);
            r.db.addMessage(userId, 4, "您的分期订单" + o.get("user_order_ordersyn").getAsString() + "已提交，等待审核",
                    o.get("user_order_id").getAsString());
        }
        return Reply.res("下单成功", "ordersyn", o.get("user_order_ordersyn"), "price", o.get("user_order_price"),
                "orderid", o.get("user_order_id"));
    }

    /** A parameter, "" when absent. */
    static String text(Req r, String name) {
        return r.p(name) == null ? "" : r.p(name);
    }

    /** The instalment plan of an order: one plan row and one repay_plan row a month. */
    static void plan(Db db, JsonObject order, JsonObject money) {
        int months = money.get("config_month").getAsInt();
        double total = order.get("user_order_price").getAsDouble();
        double fee = total * money.get("rate").getAsDouble() / 100;
        JsonObject plan = new JsonObject();
        int planId = db.nextId("plan");
        plan.addProperty("plan_id", planId);
        plan.add("user_id", order.get("user_id"));
        plan.add("user_order_id", order.get("user_order_id"));
        plan.add("user_order_ordersyn", order.get("user_order_ordersyn"));
        plan.add("money", order.get("user_order_price"));
        plan.addProperty("config_month", months);
        plan.addProperty("status", "审核中");
        db.table("plan").add(plan);
        double each = Math.round(total / months * 100) / 100.0;
        Calendar day = Calendar.getInstance();
        for (int n = 1; n <= months; n++) {
            double self = n < months ? each : total - each * (months - 1);
            day.add(Calendar.MONTH, 1);
            JsonObject p = new JsonObject();
            p.addProperty("repay_plan_id", db.nextId("repay_plan"));
            p.addProperty("plan_id", planId);
            p.add("user_id", order.get("user_id"));
            p.add("user_order_id", order.get("user_order_id"));
            p.addProperty("repay_plan_ordersyn", db.newNumber());
            p.addProperty("num", n);
            p.addProperty("repay_money", Db.money(self + fee));
            p.addProperty("self_money", Db.money(self));
            p.addProperty("interest_money", Db.money(fee));
            p.addProperty("repay_date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            p.addProperty("repay_plan_fine", "0.00");
            p.addProperty("type", 0);
            p.addProperty("repay_plan_status", "0");
            p.addProperty("status", "待还款");
            db.table("repay_plan").add(p);
        }
    }

    /** Takes (sign -1) or puts back (+1) the order's quantity in the SKU's stock, and the other way in the sales. */
    static void stock(Db db, JsonObject order, int sign) {
        int n = order.get("order_pro_buynum").getAsInt() * sign;
        JsonObject sku = db.byId("good_detail", "pro_detail_id", order.get("pro_detail_id"));
        JsonObject p = db.byId("good", "pro_id", order.get("pro_id"));
        if (sku != null) {
            sku.addProperty("pro_detail_num", sku.get("pro_detail_num").getAsInt() + n);
        }
        if (p != null) {
            p.addProperty("pro_stock", p.get("pro_stock").getAsInt() + n);
            p.addProperty("pro_num", p.get("pro_num").getAsInt() - n);
        }
    }

    static void setStatus(JsonObject order, int status) {
        order.addProperty("user_order_status", status);
        order.addProperty("status_name", STATUS_NAMES[status]);
    }

    /** Sets the status and tells the buyer. */
    static void change(Db db, JsonObject order, int status, String what) {
        setStatus(order, status);
        db.addMessage(order.get("user_id").getAsInt(), 1, "您的订单" + order.get("user_order_ordersyn").getAsString() + what,
                order.get("user_order_id").getAsString());
    }

    /** Pays a store order (ordersyn) with pay_type; 钱包 pays at once from the balance, 支付宝 answers a signature. */
    static Object pay(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.login();
        }
        JsonObject o = r.db.byId("order", "user_order_ordersyn", r.p("ordersyn"));
        if (o == null || !o.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
            return ServiceApi.pay(r, user);
        }
        if (o.get("user_order_status").getAsInt() != 1) {
            return Reply.fail("订单状态已改变");
        }
        double price = o.get("user_order_price").getAsDouble();
        String payType = r.p("pay_type");
        if ("支付宝".equals(payType)) {
            return Reply.res("请完成支付", "order_id", o.get("user_order_id"), "signature", signature(o.get("user_order_ordersyn").getAsString(), price));
        }
        if (!"钱包".equals(payType)) {
            return Reply.fail("暂不支持该支付方式");
        }
        if (r.db.wallet(user) < price) {
            return Reply.fail("余额不足");
        }
        r.db.setWallet(user, r.db.wallet(user) - price);
        r.db.addRecord(user.get("user_id").getAsInt(), "支出-商城订单", price, o.get("user_order_ordersyn").getAsString());
        o.addProperty("order_pay_type", "钱包");
        change(r.db, o, 2, "已支付成功，等待卖家发货");
        return Reply.res("支付成功", "order_id", o.get("user_order_id"), "signature", "");
    }

    /** The order string handed to Alipay (the stand-in never pays it). */
    static String signature(String number, double amount) {
        return "out_trade_no=" + number + "&total_amount=" + Db.money(amount) + "&subject=订单支付";
    }

    /** status is the app's tab: 0 all, 1 unpaid, 2 to ship, 3 shipped, 4 received and evaluated. */
    static Object getorder(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.put(Reply.login(), "orders", new JsonArray());
        }
        int tab = r.i("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.db.where("order", "user_id", user.get("user_id"))) {
            int status = o.get("user_order_status").getAsInt();
            if (o.get("order_del_status").getAsInt() == 0
                    && (tab == 0 || status == tab || tab == 4 && status == 5)) {
                rows.add(o);
            }
        }
        Collections.reverse(rows);
        return Reply.res("获取成功", "orders", Db.array(rows));
    }

    static Object orderdetail(Req r) {
        r.db.readMessage(r.p("msgid"));
        JsonObject o = r.db.byId("order", "user_order_id", r.p("orderid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        return Reply.res("获取成功", "orderdetail", o);
    }

    /** Urges the seller to ship. */
    static Object call(Req r) {
        JsonObject o = r.db.byId("order", "user_order_id", r.p("orderid"));
        if (o == null || o.get("user_order_status").getAsInt() != 2) {
            return Reply.fail("该订单不能提醒发货");
        }
        o.addProperty("user_opt", "已提醒发货 " + Db.now());
        return Reply.res("已成功提醒卖家发货");
    }

    static Object confirm(Req r) {
        JsonObject o = r.db.byId("order", "user_order_id", r.p("orderid"));
        if (o == null || o.get("user_order_status").getAsInt() != 3) {
            return Reply.fail("该订单不能确认收货");
        }
        change(r.db, o, 4, "已确认收货");
        return Reply.res("确认收货成功");
    }

    /** Cancels an unpaid order or an instalment order under review; the stock goes back. */
    static Object cancleOrder(Req r) {
        JsonObject o = r.db.byId("order", "user_order_id", r.p("orderid"));
        boolean reviewing = o != null && "2".equals(o.get("order_buy_type").getAsString())
                && "0".equals(o.get("order_result").getAsString()) && o.get("user_order_status").getAsInt() == 2;
        if (o == null || o.get("user_order_status").getAsInt() != 1 && !reviewing) {
            return Reply.fail("该订单不能取消");
        }
        stock(r.db, o, 1);
        JsonObject plan = r.db.byId("plan", "user_order_id", o.get("user_order_id"));
        if (plan != null) {
            plan.addProperty("status", "已取消");
        }
        change(r.db, o, 6, "已取消");
        return Reply.res("订单已取消");
    }

    static Object delorder(Req r) {
        JsonObject o = r.db.byId("order", "user_order_id", r.p("orderid"));
        if (o == null || o.get("user_order_status").getAsInt() < 4) {
            return Reply.fail("该订单不能删除");
        }
        o.addProperty("order_del_status", 1);
        return Reply.res("删除成功");
    }

    /** Evaluates a received order: a comment on its product. */
    static Object sendordermsg(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.login();
        }
        JsonObject o = r.db.byId("order", "user_order_id", r.p("orderid"));
        if (o == null || o.get("user_order_status").getAsInt() != 4) {
            return Reply.fail("该订单不能评价");
        }
        JsonObject c = new JsonObject();
        c.addProperty("msg_id", r.db.nextId("comment"));
        c.add("pro_id", o.get("pro_id"));
        c.add("user_id", user.get("user_id"));
        c.add("user_order_id", o.get("user_order_id"));
        c.addProperty("msg_score", ShopApi.parse(r.p("score")));
        c.addProperty("msg_content", r.p("content"));
        c.addProperty("msg_addtime", Db.now());
        r.db.table("comment").add(c);
        change(r.db, o, 5, "已评价");
        return Reply.res("评价成功");
    }

    /** Test hook (no app endpoint): the seller ships a paid order (status 2 to 3). */
    public static boolean ship(Db db, int orderId) {
        JsonObject o = db.byId("order", "user_order_id", orderId);
        if (o == null || o.get("user_order_status").getAsInt() != 2
                || "2".equals(o.get("order_buy_type").getAsString()) && !"1".equals(o.get("order_result").getAsString())) {
            return false;
        }
        change(db, o, 3, "已发货");
        return true;
    }

    /** Test hook (no app endpoint): the platform approves or rejects an instalment order under review. */
    public static boolean review(Db db, int orderId, boolean approve) {
        JsonObject o = db.byId("order", "user_order_id", orderId);
        if (o == null || !"0".equals(o.get("order_result").getAsString()) || o.get("user_order_status").getAsInt() != 2) {
            return false;
        }
        o.addProperty("order_result", approve ? "1" : "2");
        JsonObject plan = db.byId("plan", "user_order_id", orderId);
        plan.addProperty("status", approve ? "还款中" : "审核未通过");
        if (approve) {
            setStatus(o, 2);
        } else {
            stock(db, o, 1);
            setStatus(o, 6);
            o.addProperty("status_name", "审核未通过");
        }
        db.addMessage(o.get("user_id").getAsInt(), 4, "您的分期订单" + o.get("user_order_ordersyn").getAsString()
                + (approve ? "已通过审核" : "未通过审核"), String.valueOf(orderId));
        return true;
    }
}
