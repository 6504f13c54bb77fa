package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/*
 * Part of the stand-in for the app's server (stubs/backend): the wallet and the instalments.
 * Personal/totalMoney [C] (balance + usable red packets, see ServiceApi), Order/recharge [C], message/detailInfo [C]
 * (the user's records, newest first), Planorder/Planorder [R] (paged), Planorder/planDetail [R],
 * Planpay/pay [R]. A recharge goes through Alipay, whose confirmation never comes here: it is kept
 * as an unpaid recharge order and the balance stays. An instalment paid with 钱包 is taken from the
 * balance, marked paid and recorded; other pay types only answer a signature and leave it unpaid.
 * The plan and repay_plan rows are Db's (written by Userorder/creatorder).
 *
 * Table:
 *  recharge  recharge_id, user_id, recharge_number, recharge_type, recharge_price (money), recharge_status ("0" unpaid),
 *            recharge_time
 */
public class WalletApi {

    static void register(Server s) {
        s.route("/per/Personal/totalMoney", WalletApi::totalMoney);
        s.route("/per/Order/recharge", WalletApi::recharge);
        s.route("/per/message/detailInfo", WalletApi::detailInfo);
        s.route("/per/Planorder/Planorder", WalletApi::planorder);
        s.route("/per/Planorder/planDetail", WalletApi::planDetail);
        s.route("/per/Planpay/pay", WalletApi::pay);
    }

    /** token: total = user_wallet + red_packet (the usable red packets). */
    static Object totalMoney(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        double wallet = r.db.wallet(me);
        double packets = 0;
        for (JsonObject p : r.db.where("red_packet", "user_id", me.get("user_id").getAsString())) {
            ServiceApi.efficacy(p);
            if (p.get("red_packet_is_efficacy").getAsInt() == 1) {
                packets += p.get("red_packet_price").getAsDouble();
            }
        }
        return Reply.ok("获取成功", "total", Db.money(wallet + packets), "user_wallet", Db.money(wallet),
                "red_packet", Db.money(packets));
    }

    /** recharge_type, recharge_price, token: an unpaid recharge order and its Alipay signature. */
    static Object recharge(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        double price;
        try {
            price = Double.parseDouble(r.p("recharge_price"));
        } catch (RuntimeException e) {
            return Reply.fail("请输入充值金额");
        }
        if (price <= 0) {
            return Reply.fail("请输入充值金额");
        }
        JsonObject order = new JsonObject();
        order.addProperty("recharge_id", r.db.nextId("recharge"));
        order.addProperty("user_id", me.get("user_id").getAsInt());
        order.addProperty("recharge_number", r.db.newNumber());
        order.addProperty("recharge_type", r.p("recharge_type"));
        order.addProperty("recharge_price", Db.money(price));
        order.addProperty("recharge_status", "0");
        order.addProperty("recharge_time", Db.now());
        r.db.table("recharge").add(order);
        return Reply.ok("下单成功", "signature", signature(order.get("recharge_number").getAsString(), price, "钱包充值"));
    }

    /** token: the user's records. */
    static Object detailInfo(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.put(Reply.login(), "info", new JsonArray());
        }
        List<JsonObject> rows = r.db.where("record", "user_id", me.get("user_id").getAsString());
        rows.sort(ContentApi.newest("bill_time", "bill_id"));
        return Reply.ok("获取成功", "info", Db.array(rows));
    }

    /** token, page, num: the user's instalment orders, newest first. */
    static Object planorder(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.put(Reply.login(), "plan", new JsonArray());
        }
        List<JsonObject> rows = r.db.where("plan", "user_id", me.get("user_id").getAsString());
        rows.sort((a, b) -> Integer.compare(b.get("plan_id").getAsInt(), a.get("plan_id").getAsInt()));
        return Reply.res("获取成功", "plan", Db.array(ContentApi.page(rows, r)));
    }

    /** orderid (the store order's user_order_id): its periods. */
    static Object planDetail(Req r) {
        JsonObject plan = r.db.byId("plan", "user_order_id", r.p("orderid"));
        if (plan == null) {
            return Reply.fail("该分期订单不存在");
        }
        List<JsonObject> rows = periods(r.db, plan);
        return Reply.res("获取成功", "number", plan.get("config_month").getAsInt(), "plan", Db.array(rows));
    }

    /** token, pay_type, plan_id (a repay_plan_id). */
    static Object pay(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        JsonObject repay = r.db.byId("repay_plan", "repay_plan_id", r.p("plan_id"));
        JsonObject plan = repay == null ? null : r.db.byId("plan", "plan_id", repay.get("plan_id").getAsString());
        if (plan == null || plan.get("user_id").getAsInt() != me.get("user_id").getAsInt()) {
            return Reply.fail("该分期不存在");
        }
        String state = plan.get("status").getAsString();
        if ("已取消".equals(state) || "审核未通过".equals(state)) {
            return Reply.fail("该分期订单" + state);
        }
        if (!"0".equals(repay.get("repay_plan_status").getAsString())) {
            return Reply.fail("该期已还款");
        }
        double amount = repay.get("repay_money").getAsDouble() + repay.get("repay_plan_fine").getAsDouble();
        String number = repay.get("repay_plan_ordersyn").getAsString();
        if (!"钱包".equals(r.p("pay_type"))) {
            return Reply.res("请完成支付", "signature", signature(number, amount, "分期还款"));
        }
        if (r.db.wallet(me) < amount) {
            return Reply.fail("余额不足");
        }
        int userId = me.get("user_id").getAsInt();
        r.db.setWallet(me, r.db.wallet(me) - amount);
        r.db.addRecord(userId, "支出-分期还款", amount, number);
        repay.addProperty("repay_plan_status", "1");
        repay.addProperty("status", "已还款");
        boolean all = true;
        for (JsonObject p : periods(r.db, plan)) {
            all &= !"0".equals(p.get("repay_plan_status").getAsString());
        }
        if (all) {
            plan.addProperty("status", "已还清");
        }
        r.db.addMessage(userId, 4, "订单" + plan.get("user_order_ordersyn").getAsString() + "第" + repay.get("num").getAsInt()
                + "期已还款" + Db.money(amount) + "元", plan.get("user_order_id").getAsString());
        return Reply.res("还款成功", "signature", "");
    }

    /** The plan's repay_plan rows by period. */
    private static List<JsonObject> periods(Db db, JsonObject plan) {
        List<JsonObject> rows = new ArrayList<>(db.where("repay_plan", "plan_id", plan.get("plan_id").getAsString()));
        rows.sort((a, b) -> Integer.compare(a.get("num").getAsInt(), b.get("num").getAsInt()));
        return rows;
    }

    /** The order string handed to Alipay (the stand-in never pays it). */
    private static String signature(String number, double amount, String subject) {
        return "out_trade_no=" + number + "&total_amount=" + Db.money(amount) + "&subject=" + subject;
    }
}
