/*
 * Covers the wallet, recharging, transaction records, red packets and instalment orders through
 * the screens reached from the mine tab. Most tests first create an instalment order by posting
 * straight to the backend and approving it with OrderApi.review. payFirstInstalmentFromBalance
 * then pays its first period from the balance, walking the instalment list, the plan and the pay
 * screen, and hands the pay result back to the details screen. The seeded account starts with a
 * balance of 1000.00 and two valid red packets worth 5 and 10. Several tests swap a backend route
 * with server.route to force an empty or failing reply.
 */
package com.cyvolia.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvolia.rider.activity.FailureRedpacketAty;
import com.cyvolia.rider.activity.MyRedPacketAty;
import com.cyvolia.rider.activity.MyStagingOrderDetailsAty;
import com.cyvolia.rider.activity.MyStagingOrderListAty;
import com.cyvolia.rider.activity.MyWalletAty;
import com.cyvolia.rider.activity.RechargeAty;
import com.cyvolia.rider.activity.StagingPayAty;
import com.cyvolia.rider.activity.TransactionrecordAty;
import com.cyvolia.rider.fragment.InfoFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: the wallet, recharge, records, red packets and instalments. */
public class WalletTest extends Rig {

    @Test
    public void walletShowsTheBalanceAndTheRecordsAfterABalancePayment() {
        login();
        // Plan 1 splits 2599.00 into 3 periods; the first period costs 892.32.
        int orderId = approvedInstalmentOrder(1);
        payFirstInstalmentFromBalance(orderId);

        MyWalletAty wallet = (MyWalletAty) fromMineTab(4, MyWalletAty.class);
        // 1000.00 minus the 892.32 first period leaves 107.68.
        waitFor(() -> text(wallet, R.id.tv_walletmoney).equals("钱包余额:\t\t107.68"));
        // The total is the balance plus the valid red packets: 107.68 + 15.00 = 122.68.
        assertEquals("账户总额:\t\t122.68", text(wallet, R.id.tv_totalamount));
        assertEquals("可用红包:\t\t15.00", text(wallet, R.id.tv_redpacket));

        click(wallet, R.id.tv_right_btn);
        TransactionrecordAty records = open(TransactionrecordAty.class, next());
        List<String> rows = rows(records, R.id.tv_type, R.id.tv_money);
        // Newest record first: the repayment, then the seeded 1000.00 recharge.
        assertEquals(Arrays.asList("支出-分期还款 -892.32", "充值 +1000.00"), rows);
    }

    @Test
    public void rechargeThroughAlipayStaysUnpaidAndTheBalanceStays() {
        login();
        MyWalletAty wallet = (MyWalletAty) fromMineTab(4, MyWalletAty.class);
        // The untouched seeded balance, the baseline this test must keep.
        waitFor(() -> text(wallet, R.id.tv_walletmoney).equals("钱包余额:\t\t1000.00"));
        click(wallet, R.id.ll_wallet);
        // The recharge screen is started for a result, so its intent comes from the for-result
        // queue and not from next().
        RechargeAty recharge = open(RechargeAty.class, shadowOf(wallet).getNextStartedActivityForResult().intent);
        type(recharge, R.id.edt_money, "50");
        click(recharge, R.id.btn_recharge);
        // Alipay is the default method and in this setup reports cancellation; the test waits for
        // that toast.
        waitForToast("支付取消!");

        // The recharge order is stored before payment with status "0", and the balance is not
        // credited.
        JsonObject order = server.db().table("recharge").get(0);
        assertEquals("50.00", order.get("recharge_price").getAsString());
        assertEquals("支付宝", order.get("recharge_type").getAsString());
        assertEquals("0", order.get("recharge_status").getAsString());
        assertEquals("1000.00", server.db().userByToken(TOKEN).get("user_wallet").getAsString());
        assertFalse(recharge.isFinishing());
        assertEquals("钱包余额:\t\t1000.00", text(wallet, R.id.tv_walletmoney));
    }

    @Test
    public void redPacketsValidAndExpired() {
        login();
        MyWalletAty wallet = (MyWalletAty) fromMineTab(4, MyWalletAty.class);
        click(wallet, R.id.tv_redpacket);
        MyRedPacketAty packets = open(MyRedPacketAty.class, next());
        ListView lv = (ListView) packets.findViewById(R.id.lv_redpacket);
        // Two packets plus the footer make a count of 3.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);   // two packets and the footer
        assertEquals("¥5", moneyOf(lv.getAdapter().getView(0, null, lv)));
        assertEquals("¥10", moneyOf(lv.getAdapter().getView(1, null, lv)));
        assertEquals("有效期至2030.12.31", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_date)).getText().toString());

        // The footer's link opens the expired packets, which are listed separately.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_failure).performClick();
        FailureRedpacketAty failed = open(FailureRedpacketAty.class, next());
        RecyclerView rv = (RecyclerView) failed.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("¥8", moneyOf(row(rv, 0)));
        assertEquals("有效期至2023.12.31", ((TextView) row(rv, 0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("¥6", moneyOf(row(rv, 1)));
    }

    @Test
    public void instalmentOrderIsListedWithItsPlanAndOnePaidFromTheBalance() {
        login();
        int orderId = approvedInstalmentOrder(1);
        MyStagingOrderDetailsAty details = payFirstInstalmentFromBalance(orderId);

        // Status "1" marks the first plan row as paid once the wallet payment went through.
        JsonObject first = server.db().where("repay_plan", "user_order_id", String.valueOf(orderId)).get(0);
        assertEquals("1", first.get("repay_plan_status").getAsString());
        assertEquals("107.68", server.db().userByToken(TOKEN).get("user_wallet").getAsString());
        RecyclerView plan = (RecyclerView) details.findViewById(R.id.recyclerview);
        waitFor(() -> "已还款".equals(((TextView) row(plan, 0).findViewById(R.id.tv_status)).getText().toString()));
        // A paid period has no pay button at all, so findViewById returns null and not a hidden
        // view.
        assertNull(row(plan, 0).findViewById(R.id.btn_pay));
        assertEquals("待还款", ((TextView) row(plan, 1).findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * Buys the 2599.00 scooter in instalments through the store-order endpoint, on the plan of moneyId (1: 3
     * instalments), and approves it.
     */
    private int approvedInstalmentOrder(int moneyId) {
        JsonObject answer = post("/per/Userorder/creatorder",
                "token=" + TOKEN + "&addressid=1&detailid=3&buynum=1&buytype=2&money_id=" + moneyId);
        int orderId = answer.get("orderid").getAsInt();
        // review returns false if the approval is not applied, and the test stops here in that
        // case.
        assertTrue(backend.OrderApi.review(server.db(), orderId, true));
        return orderId;
    }

    /**
     * From the mine tab: my instalments, the order's plan, then the first period paid from the balance.
     * Checks the list and the plan on the way.
     */
    private MyStagingOrderDetailsAty payFirstInstalmentFromBalance(int orderId) {
        MyStagingOrderListAty list = (MyStagingOrderListAty) fromMineTab(3, MyStagingOrderListAty.class);
        RecyclerView orders = (RecyclerView) list.findViewById(R.id.recyclerview);
        waitFor(() -> orders.getAdapter() != null);
        assertEquals(1, orders.getAdapter().getItemCount());
        View order = row(orders, 0);
        assertEquals("还款中", ((TextView) order.findViewById(R.id.tv_status_name)).getText().toString());
        // The row shows the order total and the number of periods from plan 1.
        assertEquals("2599.00元\t共3期", ((TextView) order.findViewById(R.id.tv_staging)).getText().toString());
        order.performClick();
        Intent intent = next();
        // The details screen takes the order id as a String extra, not an int.
        assertEquals(String.valueOf(orderId), intent.getStringExtra("orderid"));

        MyStagingOrderDetailsAty details = open(MyStagingOrderDetailsAty.class, intent);
        RecyclerView plan = (RecyclerView) details.findViewById(R.id.recyclerview);
        waitFor(() -> plan.getAdapter() != null);
        assertEquals(3, plan.getAdapter().getItemCount());
        assertEquals("第1期", ((TextView) row(plan, 0).findViewById(R.id.tv_term)).getText().toString());
        assertTrue(((TextView) row(plan, 0).findViewById(R.id.tv_staging_content)).getText().toString()
                .startsWith("892.32\n"));
        // The pay button starts StagingPayAty for a result and passes the period's price.
        row(plan, 0).findViewById(R.id.btn_pay).performClick();
        Intent payIntent = shadowOf(details).getNextStartedActivityForResult().intent;

        StagingPayAty pay = open(StagingPayAty.class, payIntent);
        assertEquals("总金额: ¥892.32", text(pay, R.id.tv_price));
        ((RadioGroup) pay.findViewById(R.id.radiogroup)).check(R.id.radio_wallet);
        click(pay, R.id.btn_pay);
        waitFor(pay::isFinishing);
        // Sends the pay screen's result code and intent back to the details screen by hand, so
        // that its result handling runs and refreshes the plan.
        shadowOf(details).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // Gives the refresh the details screen starts 200 ms of looper time before callers read
        // the plan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return details;
    }

    /** Opens the mine tab's row at position and the screen it starts. */
    private static Activity fromMineTab(int position, Class<? extends Activity> cls) {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_tab_info);
        InfoFragment info = (InfoFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InfoFragment).findFirst().get();
        // Mine tab rows: 3 opens instalments and 4 opens the wallet; the class check below fails
        // if the row order changes.
        row((RecyclerView) info.getView().findViewById(R.id.recyclerview), position).performClick();
        Intent intent = next();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** A form post straight to the backend (a step another area's screens take). */
    private JsonObject post(String path, String form) {
        try {
            // Requests reach the backend's /index.php entry with the endpoint appended, on the
            // port the test server reports.
            URL url = new URL("http://127.0.0.1:" + server.port() + "/index.php" + path);
            // NO_PROXY keeps a system proxy setting from catching the local request.
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws on HTTP error statuses, so any failure reply surfaces below as
            // an exception.
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // Wrapped unchecked so the helper fits test code with no throws clause; the test fails
            // at this point.
            throw new RuntimeException(e);
        }
    }

    /** The rows of a list screen after its delayed first refresh, each as "first second". */
    private static List<String> rows(Activity activity, int first, int second) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            out.add(((TextView) row.findViewById(first)).getText() + " " + ((TextView) row.findViewById(second)).getText());
        }
        return out;
    }

    /**
     * Reads the amount view that the red packet rows use.
     */
    private static String moneyOf(View row) {
        return ((TextView) row.findViewById(R.id.tv_moeny)).getText().toString();
    }

    @Test
    public void aLongPlanScrolledToTheEndKeepsItsLastInstalment() {
        login();
        // Plan 3 has 12 periods, unlike plan 1, so a plan that takes more than one screen can be
        // scrolled.
        int orderId = approvedInstalmentOrder(3);
        // Opens the details directly with the order id extra, skipping the list.
        MyStagingOrderDetailsAty details = open(MyStagingOrderDetailsAty.class, new Intent().putExtra("orderid", String.valueOf(orderId)));
        RecyclerView plan = (RecyclerView) details.findViewById(R.id.recyclerview);
        waitFor(() -> plan.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the scroll to the end shows the footer after the twelfth instalment, not in its place
        plan.scrollBy(0, 100000);
        assertEquals("第12期", ((TextView) row(plan, 11).findViewById(R.id.tv_term)).getText().toString());
        // 12 periods plus the footer give 13 items, so the footer is added and does not replace
        // the last period.
        assertEquals(13, plan.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPlanRefreshStillPaysTheShownPeriod() {
        login();
        int orderId = approvedInstalmentOrder(1);
        MyStagingOrderDetailsAty details = open(MyStagingOrderDetailsAty.class,
                new Intent().putExtra("orderid", String.valueOf(orderId)));
        RecyclerView plan = (RecyclerView) details.findViewById(R.id.recyclerview);
        waitFor(() -> plan.getAdapter() != null);
        // From here every plan refresh fails with a busy message, while the rows already loaded
        // stay in place.
        server.route("/per/Planorder/planDetail", r -> backend.Reply.fail("系统繁忙"));
        // Starts the pull-to-refresh handler directly; null stands in for the refresh frame.
        details.onRefreshBegin(null);
        waitForToast("系统繁忙");
        row(plan, 0).findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(details).getNextStartedActivityForResult().intent;
        // After the failed refresh the first row still pays 892.32, so the rows shown were kept.
        assertEquals("892.32", pay.getStringExtra("price"));
    }

    @Test
    public void loadingMoreInstalmentOrdersLeavesNoDialogUp() throws InterruptedException {
        login();
        approvedInstalmentOrder(1);
        MyStagingOrderListAty list = (MyStagingOrderListAty) fromMineTab(3, MyStagingOrderListAty.class);
        RecyclerView orders = (RecyclerView) list.findViewById(R.id.recyclerview);
        waitFor(() -> orders.getAdapter() != null);
        // An array lets the lambda set a flag the test can read.
        boolean[] asked = {false};
        // The replaced load-more route returns an empty page and records that it was called.
        server.route("/per/Planorder/Planorder", r -> {
            asked[0] = true;
            return backend.Reply.res("获取成功", "plan", new com.google.gson.JsonArray());
        });
        // Requests the next page as scrolling to the end would.
        list.startloadmore();
        waitFor(() -> asked[0]);
        // Time for the reply to arrive and for its handler to be posted to the main looper before
        // idling.
        Thread.sleep(300);
        idle();
        // Whatever dialog the load showed must be dismissed once the empty page has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
