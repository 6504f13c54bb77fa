/*
 * Runs shipping address, buying, paying and order-action flows against the test server. Each test
 * checks both the screens and the rows kept in the server's address, order, plan, comment and
 * good_detail tables. Tests log in as the seeded user and open each screen with an intent built
 * the way the calling screen builds it. Results go back to the caller through receiveResult,
 * because every activity runs alone. Several tests first change the seeded order row in place to
 * put it in a given status. The helpers at the end do the shared steps: placing an order, opening
 * one tab of the order list, finding a tab's fragment view, pressing confirm on the prompt
 * fragment tagged df, and forcing a ListView layout so its rows exist.
 */
package com.cyvolia.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvolia.rider.activity.AddShippingAddressAty;
import com.cyvolia.rider.activity.ConfirmStoreOrderAty;
import com.cyvolia.rider.activity.EvaluateStoreOrderAty;
import com.cyvolia.rider.activity.ProductDetailsAty;
import com.cyvolia.rider.activity.ShippingAddressAty;
import com.cyvolia.rider.activity.ShippingAddressDetailsAty;
import com.cyvolia.rider.activity.StoreOrderDetailsAty;
import com.cyvolia.rider.activity.StoreOrderListAty;
import com.cyvolia.rider.activity.StoreOrderPayAty;
import com.cyvolia.rider.fragment.StoreOrderFragment;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends Rig {

    // ---------------------------------------------------------------- shipping addresses

    @Test
    public void addAnAddressWithItsRegionFromTheCityList() {
        login();
        ShippingAddressAty list = openAddresses();
        // The right title button opens the add screen; its intent is kept so the result can be
        // handed back to the list afterwards.
        click(list, R.id.tv_right_btn);
        Intent request = next();
        AddShippingAddressAty add = open(AddShippingAddressAty.class, request);
        type(add, R.id.edt_name, "李四");
        type(add, R.id.edt_phone, "13900000009");
        type(add, R.id.edt_detailed_address, "长安街1号");
        click(add, R.id.ll_city);
        // The city picker is a Dialog; pressing its complete button without moving the wheels
        // takes the picker's current choice, which gives the region text checked next.
        Dialog cities = ShadowDialog.getLatestDialog();
        cities.findViewById(R.id.btn_pop_complete).performClick();
        assertEquals("北京市北京市东城区", text(add, R.id.tv_province));
        click(add, R.id.tv_right_btn);
        waitFor(add::isFinishing);

        List<JsonObject> rows = server.db().table("address");
        // The seeded user already has one address, so the new one is the second row; status 0
        // means it was not made the default.
        assertEquals(2, rows.size());
        JsonObject a = rows.get(1);
        assertEquals("北京市北京市东城区", a.get("address_province").getAsString());
        assertEquals("长安街1号", a.get("address_detail").getAsString());
        assertEquals("李四", a.get("address_people").getAsString());
        assertEquals("0", a.get("status").getAsString());

        // Handing RESULT_OK back makes the list load again; settle moves the clock on because that
        // load is delayed.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        settle(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("北京市北京市东城区长安街1号", rowText(rv, 1, R.id.tv_address_name));
    }

    @Test
    public void editAnAddress() {
        login();
        ShippingAddressAty list = openAddresses();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // The edit link of the first row opens the details screen filled from the seeded address.
        row(rv, 0).findViewById(R.id.tv_editor).performClick();
        Intent request = next();
        ShippingAddressDetailsAty edit = open(ShippingAddressDetailsAty.class, request);
        assertEquals("王小骑", text(edit, R.id.edt_address_people));
        type(edit, R.id.edt_address_people, "王大骑");
        type(edit, R.id.edt_address_name, "文三路300号");
        click(edit, R.id.tv_right_btn);
        waitFor(edit::isFinishing);

        JsonObject a = server.db().byId("address", "address_id", 1);
        assertEquals("王大骑", a.get("address_people").getAsString());
        assertEquals("文三路300号", a.get("address_detail").getAsString());
        // The edited address stays the default, with status 1.
        assertEquals("1", a.get("status").getAsString());

        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        settle(() -> "王大骑".equals(rowText(rv, 0, R.id.tv_address_people)));
        assertEquals("浙江省杭州市西湖区文三路300号", rowText(rv, 0, R.id.tv_address_name));
    }

    @Test
    public void setAnotherAddressAsTheDefault() {
        login();
        // Adds a second, non-default address for user 1 straight into the server's table before
        // the list opens, so the list loads both rows.
        addressOfSeededUser(2, "江苏省南京市玄武区", "中山路1号");
        ShippingAddressAty list = openAddresses();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        assertEquals(2, rv.getAdapter().getItemCount());
        row(rv, 1).findViewById(R.id.img_default).performClick();
        // Only one default is kept: making address 2 the default sets address 1 back to 0.
        waitFor(() -> "1".equals(server.db().byId("address", "address_id", 2).get("status").getAsString()));
        assertEquals("0", server.db().byId("address", "address_id", 1).get("status").getAsString());

        // Row icons are compared by the mipmap resource their drawable was made from, through
        // checkbox().
        waitFor(() -> checkbox(row(rv, 1)) == R.mipmap.checkbox_pressed);
        assertEquals(R.mipmap.checkbox_normal, checkbox(row(rv, 0)));
    }

    @Test
    public void deleteAnAddress() {
        login();
        ShippingAddressAty list = openAddresses();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        row(rv, 0).findViewById(R.id.tv_delect).performClick();
        // Deleting goes through the prompt fragment; the row disappears only after its confirm
        // button is pressed.
        confirmPrompt(list);
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertTrue(server.db().table("address").isEmpty());
        // With no rows left, the list shows its empty view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
    }

    // ---------------------------------------------------------------- buying

    @Test
    public void buyAProductAndFindItUnderToPay() {
        login();
        // Product 5's spec dialog is expected to hold one spec group; its first tag picks detail
        // 11, with stock 100 and price 39.00.
        ProductDetailsAty product = open(ProductDetailsAty.class, new Intent().putExtra("proid", "5"));
        waitFor(() -> "雅迪手机支架".equals(text(product, R.id.tv_name)));
        click(product, R.id.tv_spec);
        Dialog specs = ShadowDialog.getLatestDialog();
        ListView types = specs.findViewById(R.id.lv_spec);
        // child() lays the ListView out first so its row views exist; the flow layout holds the
        // tags of the first spec group.
        ViewGroup tags = (ViewGroup) child(types, 0).findViewById(R.id.id_flowlayout);
        tags.getChildAt(0).performClick();
        waitFor(() -> "库存:100".equals(((TextView) specs.findViewById(R.id.tv_stoke_num)).getText().toString()));
        specs.findViewById(R.id.btn_complete).performClick();
        // Completing the spec dialog starts the confirm screen, which is taken from next() after
        // idling.
        idle();

        ConfirmStoreOrderAty confirm = open(ConfirmStoreOrderAty.class, next());
        waitFor(() -> "雅迪手机支架".equals(text(confirm, R.id.tv_goodname)));
        assertEquals("¥39.00", text(confirm, R.id.tv_totalprice));
        assertEquals("王小骑", text(confirm, R.id.tv_address_people));
        type(confirm, R.id.edt_message, "请放门口");
        click(confirm, R.id.btn_submit);
        waitFor(confirm::isFinishing);

        JsonObject order = lastOrder();
        // Status 1 is unpaid; the other tests use 2 for paid and waiting for shipping, 4 for
        // received, 5 for evaluated and 6 for cancelled.
        assertEquals(1, order.get("user_order_status").getAsInt());
        assertEquals(11, order.get("pro_detail_id").getAsInt());
        assertEquals("39.00", order.get("user_order_price").getAsString());
        assertEquals("请放门口", order.get("order_msg").getAsString());
        Intent pay = next();
        assertEquals(StoreOrderPayAty.class.getName(), pay.getComponent().getClassName());
        // The pay screen is keyed by the order's ordersyn, which must match the new row.
        assertEquals(order.get("user_order_ordersyn").getAsString(), pay.getStringExtra("ordersyn"));

        // Tab 1 of the order list is the unpaid tab.
        RecyclerView toPay = orderTab(1);
        assertEquals(1, toPay.getAdapter().getItemCount());
        assertEquals("雅迪手机支架", rowText(toPay, 0, R.id.tv_pro_name));
        assertEquals("待付款", rowText(toPay, 0, R.id.tv_status_name));
    }

    @Test
    public void payAnOrderFromTheBalance() {
        login();
        StoreOrderPayAty pay = open(StoreOrderPayAty.class, placeOrder());
        ((RadioGroup) pay.findViewById(R.id.radiogroup)).check(R.id.radio_wallet);
        click(pay, R.id.btn_pay);
        waitFor(pay::isFinishing);

        assertEquals(2, lastOrder().get("user_order_status").getAsInt());
        // The seeded balance is 1000.0, as the next test shows, so paying 39.00 leaves 961.0.
        assertEquals(961.0, server.db().wallet(server.db().userByToken(TOKEN)), 0.001);
        StoreOrderDetailsAty details = open(StoreOrderDetailsAty.class, next());
        waitFor(() -> "待发货".equals(text(details, R.id.tv_status)));
        assertEquals("返回首页", text(details, R.id.btn_right));
    }

    @Test
    public void anOrderPaidThroughAlipayStaysUnpaid() {
        login();
        StoreOrderPayAty pay = open(StoreOrderPayAty.class, placeOrder());
        // No payment method is chosen, so the default route runs; it ends with the cancel toast,
        // the screen stays open, and the order and balance do not change.
        click(pay, R.id.btn_pay);
        waitForToast("支付取消!");

        assertFalse(pay.isFinishing());
        assertEquals(1, lastOrder().get("user_order_status").getAsInt());
        assertEquals(1000.0, server.db().wallet(server.db().userByToken(TOKEN)), 0.001);
    }

    @Test
    public void buyInInstalmentsOpensTheOrderUnderReview() {
        login();
        ConfirmStoreOrderAty confirm = open(ConfirmStoreOrderAty.class, buyIntent());
        waitFor(() -> "王小骑".equals(text(confirm, R.id.tv_address_people)));
        click(confirm, R.id.ll_buy_type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.but_type_radiogroup)).check(R.id.radio_staging);
        ListView periods = dialog.findViewById(R.id.lv_staging);
        // performItemClick needs the row view, so child() forces a layout to create it first.
        periods.performItemClick(child(periods, 1), 1, 1);
        dialog.findViewById(R.id.btn_buy_complete).performClick();
        assertEquals("分期付款", text(confirm, R.id.tv_buytype));
        click(confirm, R.id.btn_submit);
        waitFor(confirm::isFinishing);

        JsonObject order = lastOrder();
        assertEquals("2", order.get("order_buy_type").getAsString());
        assertEquals(2, order.get("repay_money_id").getAsInt());
        // The plan row is found by the new order's id, and its month count must match the chosen
        // period.
        assertEquals(6, server.db().byId("plan", "user_order_id", order.get("user_order_id")).get("config_month").getAsInt());
        StoreOrderDetailsAty details = open(StoreOrderDetailsAty.class, next());
        waitFor(() -> "分期审核中".equals(text(details, R.id.tv_status)));
        assertEquals("分期付款", text(details, R.id.tv_order_buy_type));
    }

    @Test
    public void anEnterpriseInvoiceWithoutATaxNumberIsRefused() {
        login();
        ConfirmStoreOrderAty confirm = open(ConfirmStoreOrderAty.class, buyIntent());
        waitFor(() -> "王小骑".equals(text(confirm, R.id.tv_address_people)));
        click(confirm, R.id.ll_invoice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.invoice_radiogroup)).check(R.id.radio_enterprise);
        ((TextView) dialog.findViewById(R.id.edt_unit)).setText("某某车行");
        // An enterprise invoice with a company name but no tax number: submit is refused in the
        // app, and the order table keeps only its one seeded row.
        dialog.findViewById(R.id.btn_invoice_complete).performClick();
        assertEquals("企业", text(confirm, R.id.tv_invoice));
        click(confirm, R.id.btn_submit);
        assertEquals("请输入纳税人车牌号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.db().table("order").size());
    }

    @Test
    public void chooseAnotherAddressForTheOrder() {
        login();
        addressOfSeededUser(2, "江苏省南京市玄武区", "中山路1号");
        ConfirmStoreOrderAty confirm = open(ConfirmStoreOrderAty.class, buyIntent());
        waitFor(() -> "王小骑".equals(text(confirm, R.id.tv_address_people)));
        // The address row opens the address list as a picker; tapping a row there finishes it at
        // once with that address as its result.
        click(confirm, R.id.ll_shipaddress);
        Intent request = next();
        ShippingAddressAty addresses = open(ShippingAddressAty.class, request);
        RecyclerView rv = addresses.findViewById(R.id.recyclerview);
        // settle is used because the address list fills after a delay.
        settle(() -> rv.getAdapter() != null);
        row(rv, 1).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(confirm).receiveResult(request, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("江苏省南京市玄武区中山路1号", text(confirm, R.id.tv_address));
        click(confirm, R.id.btn_submit);
        waitFor(confirm::isFinishing);

        // The order stores both the chosen address id and its full text.
        assertEquals(2, lastOrder().get("user_address_id").getAsInt());
        assertEquals("江苏省南京市玄武区中山路1号", lastOrder().get("address_detail").getAsString());
    }

    @Test
    public void anOrderWithoutAnAddressAsksForOneAndSendsNothing() {
        // the second seeded user has no address yet
        MyApplicaction.getController().setToken("seedtoken2");
        // This user has no address, so the missing-address block shows and submit is stopped in
        // the app with a toast; no order reaches the server.
        ConfirmStoreOrderAty confirm = open(ConfirmStoreOrderAty.class, buyIntent());
        waitFor(() -> "雅迪手机支架".equals(text(confirm, R.id.tv_goodname)));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_shipaddress_lack).getVisibility());
        click(confirm, R.id.btn_submit);
        assertEquals("请选择收货人信息", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.db().table("order").size());
        assertFalse(confirm.isFinishing());
    }

    // ---------------------------------------------------------------- the buyer's actions

    @Test
    public void cancelAnUnpaidOrder() {
        login();
        placeOrder();
        RecyclerView toPay = orderTab(1);
        // The tab's RecyclerView has the list activity as its context, and that activity's
        // fragment manager holds the prompt.
        StoreOrderListAty list = (StoreOrderListAty) activityOf(toPay);
        row(toPay, 0).findViewById(R.id.btn_cancelorder).performClick();
        confirmPrompt(list);
        waitFor(() -> toPay.getAdapter().getItemCount() == 0);

        assertEquals(6, lastOrder().get("user_order_status").getAsInt());
        // After the cancel, detail 11's stock reads 100, the figure the spec dialog showed before
        // buying.
        assertEquals(100, server.db().byId("good_detail", "pro_detail_id", 11).get("pro_detail_num").getAsInt());
    }

    @Test
    public void afterCancellingAMiddleOrderTheRowThatMovedUpPaysItsOwn() {
        login();
        // Three more unpaid orders are placed, so cancelling the middle row moves a later row up.
        for (int i = 0; i < 3; i++) {
            placeOrder();
        }
        RecyclerView toPay = orderTab(1);
        StoreOrderListAty list = (StoreOrderListAty) activityOf(toPay);
        int count = toPay.getAdapter().getItemCount();
        // Pay on row 2 first records which ordersyn that row carries before any row moves.
        row(toPay, 2).findViewById(R.id.btn_pay).performClick();
        String third = next().getStringExtra("ordersyn");
        row(toPay, 1).findViewById(R.id.btn_cancelorder).performClick();
        confirmPrompt(list);
        waitFor(() -> toPay.getAdapter().getItemCount() == count - 1);
        // After the middle row is cancelled, the old row 2 is now row 1, and its pay button must
        // start payment for that same order.
        row(toPay, 1).findViewById(R.id.btn_pay).performClick();
        assertEquals(third, next().getStringExtra("ordersyn"));
    }

    @Test
    public void confirmReceiptOfTheShippedOrder() {
        login();
        // orderid 1 is the seeded order, whose starting status gives a right button offering to
        // confirm receipt.
        StoreOrderDetailsAty details = open(StoreOrderDetailsAty.class, new Intent().putExtra("orderid", "1"));
        waitFor(() -> "确认收货".equals(text(details, R.id.btn_right)));
        click(details, R.id.btn_right);
        confirmPrompt(details);
        waitFor(() -> "去评价".equals(text(details, R.id.btn_right)));

        // Confirming receipt moves the seeded order to status 4; the left button then offers
        // deletion.
        assertEquals(4, seededOrder().get("user_order_status").getAsInt());
        assertEquals("删除订单", text(details, R.id.btn_lift));
    }

    @Test
    public void urgeThePaidOrder() {
        login();
        // The seeded row is set to status 2 in place, so it appears under tab 2, the to-ship tab.
        seededOrder().addProperty("user_order_status", 2);
        RecyclerView toShip = orderTab(2);
        row(toShip, 0).findViewById(R.id.btn_urge).performClick();
        confirmPrompt((FragmentActivity) activityOf(toShip));
        waitForToast("已成功提醒卖家发货");

        // startsWith allows for any text the server adds after the urged marker in user_opt.
        assertTrue(seededOrder().get("user_opt").getAsString().startsWith("已提醒发货"));
    }

    @Test
    public void deleteAReceivedOrder() {
        login();
        // Status 4 is set in place so the details screen offers deletion on its left button.
        seededOrder().addProperty("user_order_status", 4);
        StoreOrderDetailsAty details = open(StoreOrderDetailsAty.class, new Intent().putExtra("orderid", "1"));
        waitFor(() -> "删除订单".equals(text(details, R.id.btn_lift)));
        click(details, R.id.btn_lift);
        confirmPrompt(details);
        waitFor(details::isFinishing);

        assertEquals(1, seededOrder().get("order_del_status").getAsInt());
        RecyclerView all = orderTab(0);
        // The deleted order is hidden from the all tab, which then shows its recommended products
        // list.
        assertEquals(0, all.getAdapter().getItemCount());
        // tabView finds tab 0's fragment view to reach the recommended list, which lies outside
        // that tab's order RecyclerView.
        RecyclerView recommended = tabView((StoreOrderListAty) activityOf(all), 0).findViewById(R.id.recyclear_recommend);
        waitFor(() -> recommended.getAdapter() != null);
        assertEquals("雅迪冠能电动车", rowText(recommended, 0, R.id.tv_name));
    }

    @Test
    public void evaluateAReceivedOrder() {
        login();
        seededOrder().addProperty("user_order_status", 4);
        // Tab 4 lists orders in status 4, where the row offers evaluation.
        RecyclerView done = orderTab(4);
        FragmentActivity list = (FragmentActivity) activityOf(done);
        row(done, 0).findViewById(R.id.btn_evaluate).performClick();
        Intent request = next();
        EvaluateStoreOrderAty evaluate = open(EvaluateStoreOrderAty.class, request);
        assertEquals("雅迪冠能电动车", text(evaluate, R.id.tv_pro_name));
        ((RatingBar) evaluate.findViewById(R.id.ratinbar)).setRating(4);
        type(evaluate, R.id.edt_content, "骑着很稳");
        click(evaluate, R.id.btn_submit);
        waitFor(evaluate::isFinishing);

        assertEquals(5, seededOrder().get("user_order_status").getAsInt());
        List<JsonObject> comments = server.db().table("comment");
        // The newest comment is the last row of the comment table.
        JsonObject c = comments.get(comments.size() - 1);
        assertEquals("骑着很稳", c.get("msg_content").getAsString());
        assertEquals(4.0, c.get("msg_score").getAsDouble(), 0.001);

        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(evaluate).getResultIntent());
        idle();
        // After the result comes back and the list binds again, the row has no evaluate button;
        // findViewById returns null, since the order is now status 5.
        assertNull(row(done, 0).findViewById(R.id.btn_evaluate));
    }

    @Test
    public void theMineTabsOrderGridOpensTheMatchingTab() {
        login();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_tab_info);
        AdapterView<?> grid = main.findViewById(R.id.gv_ordertype);
        // Position 2 of the Mine tab's order grid opens order tab 3, one more than the grid
        // position.
        grid.performItemClick(null, 2, 0);
        Intent intent = next();
        assertEquals(3, intent.getIntExtra("curposition", -1));
        StoreOrderListAty list = open(StoreOrderListAty.class, intent);
        assertEquals(3, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView toReceive = tabList(list, 3);
        settle(() -> toReceive.getAdapter() != null);
        assertEquals("待收货", rowText(toReceive, 0, R.id.tv_status_name));
    }

    // ---------------------------------------------------------------- helpers

    /** Idles the main looper with the clock moving (the lists refresh 100 ms after they open) until cond holds. */
    private static void settle(BooleanSupplier cond) {
        // Moving the clock on 200 ms covers the 100 ms refresh delay with room to spare, before
        // waiting for the condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(cond);
    }

    private ShippingAddressAty openAddresses() {
        ShippingAddressAty list = open(ShippingAddressAty.class);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // The address list fills after a delay, so settle waits until its adapter is set.
        settle(() -> rv.getAdapter() != null);
        return list;
    }

    /**
     * Writes an address row for user 1 straight into the server's table, not through the app;
     * status 0 leaves the seeded default unchanged.
     */
    private void addressOfSeededUser(int id, String province, String detail) {
        JsonObject a = new JsonObject();
        a.addProperty("address_id", id);
        a.addProperty("user_id", 1);
        a.addProperty("address_province", province);
        a.addProperty("address_detail", detail);
        a.addProperty("address_people", "王小骑");
        a.addProperty("address_phone", PHONE);
        a.addProperty("status", "0");
        server.db().table("address").add(a);
    }

    /** What ProductDetailsAty's buy hands over for one 雅迪手机支架 (39.00). */
    private static Intent buyIntent() {
        return new Intent().putExtra("buynum", "1").putExtra("detailid", "11");
    }

    /** Places an order of one 雅迪手机支架 (39.00) as ProductDetailsAty's buy does; returns the pay screen's intent. */
    private Intent placeOrder() {
        ConfirmStoreOrderAty confirm = open(ConfirmStoreOrderAty.class, buyIntent());
        // Waiting for the receiver's name shows the confirm screen has loaded the default address;
        // without one, submit is refused, as the no-address test shows.
        waitFor(() -> "王小骑".equals(text(confirm, R.id.tv_address_people)));
        click(confirm, R.id.btn_submit);
        waitFor(confirm::isFinishing);
        // The intent taken after the confirm screen finishes is the pay screen's, carrying the new
        // order's ordersyn.
        return next();
    }

    /** Opens the order list on the tab and returns that tab's list once it has loaded. */
    private static RecyclerView orderTab(int tab) {
        // curposition picks the starting page of the view pager; that tab's fragment is then found
        // by its tag argument.
        StoreOrderListAty list = open(StoreOrderListAty.class, new Intent().putExtra("curposition", tab));
        RecyclerView rv = tabList(list, tab);
        settle(() -> rv.getAdapter() != null);
        return rv;
    }

    private static RecyclerView tabList(StoreOrderListAty list, int tab) {
        return tabView(list, tab).findViewById(R.id.recyclerview);
    }

    private static View tabView(StoreOrderListAty list, int tab) {
        // Tabs are matched by their tag argument, not by their place in the fragment list; a tab
        // whose fragment has not been created yet ends in AssertionError.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreOrderFragment && f.getArguments().getInt("tag") == tab) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private static Activity activityOf(View view) {
        // Only valid when the view was inflated with the activity itself as its context.
        return (Activity) view.getContext();
    }

    private JsonObject lastOrder() {
        List<JsonObject> orders = server.db().table("order");
        // The newest order is the last row of the table; an empty table throws here.
        return orders.get(orders.size() - 1);
    }

    private JsonObject seededOrder() {
        // The object returned is the seeded order row, which tests change in place to set its
        // status.
        return server.db().byId("order", "user_order_id", 1);
    }

    /** Presses the confirm button of the PromptDialog the screen has just shown. */
    private static void confirmPrompt(FragmentActivity activity) {
        // Idling first lets the prompt fragment's commit run so findFragmentByTag finds it; the
        // second idle runs the work the confirm press starts.
        idle();
        Fragment prompt = activity.getSupportFragmentManager().findFragmentByTag("df");
        prompt.getView().findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    private static View child(ListView list, int position) {
        // A ListView creates child views only on layout, so it is measured and laid out at 1080 by
        // 4000 pixels; getChildAt indexes visible children, which match positions only while
        // nothing is scrolled.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static int checkbox(View row) {
        // Returns the resource id that the default icon's drawable was created from, so icons can
        // be compared by resource.
        return shadowOf(((ImageView) row.findViewById(R.id.img_default)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anAddressChosenWhileTheOrderFailedToLoadIsShownButNoOrderIsSent() throws InterruptedException {
        login();
        boolean[] asked = {false};
        // The buy route answers with an HTML page instead of JSON, so loading the confirm screen
        // fails.
        server.route("/per/Gooddetail/buy", r -> {
            asked[0] = true;
            return backend.Reply.html("维护中");
        });
        ConfirmStoreOrderAty confirm = open(ConfirmStoreOrderAty.class, buyIntent());
        waitFor(() -> asked[0]);
        // The pause gives the request time to come back and post its failure, and idle then runs
        // that on the main looper.
        Thread.sleep(300);
        idle();
        click(confirm, R.id.ll_shipaddress_lack);
        Intent request = next();
        // The picked address is handed back as a JSON string in the address extra, the way the
        // address list returns it.
        shadowOf(confirm).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("address",
                "{\"address_id\":1,\"user_id\":1,\"address_province\":\"浙江省杭州市\",\"address_detail\":\"文三路1号\","
                        + "\"address_people\":\"王小骑\",\"address_phone\":\"13800000001\",\"status\":\"1\"}"));
        assertEquals("浙江省杭州市文三路1号", text(confirm, R.id.tv_address));
        click(confirm, R.id.btn_submit);
        // The address is shown, yet submit is stopped with the error toast, and the seeded order
        // stays the only row.
        assertEquals("错误的异常数据!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.db().table("order").size());
    }

    @Test
    public void orderTabsWhoseViewsAreMadeAgainStillFollowOrderChanges() {
        login();
        StoreOrderListAty list = open(StoreOrderListAty.class);
        FragmentManager fm = list.getSupportFragmentManager();
        // Each tab is detached and attached again with commitNow, which drops and rebuilds its
        // view while keeping the fragment; it must still be registered on the default EventBus so
        // order events keep reaching it.
        for (Fragment tab : fm.getFragments()) {
            // the tab's view is dropped and made again, the tab itself kept
            fm.beginTransaction().detach(tab).commitNow();
            fm.beginTransaction().attach(tab).commitNow();
            assertTrue(EventBus.getDefault().isRegistered(tab));
        }
    }

    @Test
    public void anUrgeAnsweredAfterTheScreenIsClosedIsDropped() {
        login();
        seededOrder().addProperty("user_order_status", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreOrderListAty.class).putExtra("curposition", 2);
        // Built through an ActivityController rather than open, so the test can drive the activity
        // through to destroy.
        ActivityController<StoreOrderListAty> list = Robolectric.buildActivity(StoreOrderListAty.class, intent).setup();
        RecyclerView toShip = tabList(list.get(), 2);
        settle(() -> toShip.getAdapter() != null);
        row(toShip, 0).findViewById(R.id.btn_urge).performClick();
        idle();
        // the urge is sent, and the screen closes before the answer
        list.get().getSupportFragmentManager().findFragmentByTag("df").getView().findViewById(R.id.btn_confirm).performClick();
        // The screen is paused, stopped and destroyed right after the confirm press, before the
        // urge answer is handled.
        list.pause().stop().destroy();
        // The server row shows the urge arrived even though the screen that sent it is gone.
        settle(() -> seededOrder().get("user_opt").getAsString().startsWith("已提醒发货"));
        // the answer comes back to a closed screen
        long end = System.currentTimeMillis() + 1000;
        // A second of real time lets the late answer be handled after the screen is gone; the test
        // passes if nothing fails meanwhile.
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
