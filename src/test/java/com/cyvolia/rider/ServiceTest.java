/*
 * Drives the rider app's service-order screens end to end against the fresh backend that Rig
 * starts for each test, then checks both the screens and the backend's stored rows. Each test logs
 * in or seeds rows, opens an activity with Rig.open, taps through it, and follows each started
 * activity by opening the intent that next() returns. Because the app's answers arrive on the main
 * looper, every step that waits on the server goes through waitFor, waitForToast or loaded. The
 * private helpers at the end lay a RecyclerView out before reading or tapping its rows, since row
 * views exist only after layout.
 */
package com.cyvolia.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.cyvolia.rider.activity.AppointmentOderAty;
import com.cyvolia.rider.activity.ConfirmPayAty;
import com.cyvolia.rider.activity.EvaluateServiceOrderAty;
import com.cyvolia.rider.activity.NavigationMapAty;
import com.cyvolia.rider.activity.PayCompleteAty;
import com.cyvolia.rider.activity.SelectServiceAty;
import com.cyvolia.rider.activity.ServiceDetailsAty;
import com.cyvolia.rider.activity.ServiceOrderAty;
import com.cyvolia.rider.activity.StoresDetailsAty;
import com.cyvolia.rider.dialog.PromptDialog;
import com.cyvolia.rider.fragment.InfoFragment;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Db;

/**
 * Each test gets its own server from Rig, so changes made to the db in one test never carry into
 * the next.
 */
public class ServiceTest extends Rig {

    /**
     * Books two services plus five of other costs, takes a red packet off, and pays from the
     * wallet, then checks the order in the db, on its details screen and in the order list.
     */
    @Test
    public void appointServicesWithARedPacketPaidFromTheBalance() {
        login();
        // Store 1 is the seeded shop; the store screen's maintenance entry leads to the shop's
        // service picker.
        StoresDetailsAty store = open(StoresDetailsAty.class, new Intent().putExtra("shopid", "1"));
        click(store, R.id.ll_maintenance);
        ServiceDetailsAty details = open(ServiceDetailsAty.class, next());
        RecyclerView services = details.findViewById(R.id.recyclerview);
        // The service list gets its adapter only once the shop's answer is back, so rows cannot be
        // tapped before this.
        waitFor(() -> services.getAdapter() != null);
        assertEquals("骑士电动车西湖店", text(details, R.id.tv_name));
        tapRow(services, 0);
        tapRow(services, 1);
        // The other costs add to the two picked services; the confirm screen's 45.00 total
        // includes these 5.
        type(details, R.id.edt_money, "5");
        click(details, R.id.btn_pay);

        ConfirmPayAty pay = open(ConfirmPayAty.class, next());
        assertEquals("总金额\t\t¥45.00", text(pay, R.id.tv_money));
        click(pay, R.id.ll_redpacket);
        // The red-packet dialog builds its list only after the packets arrive, so the test waits
        // for the list view before touching it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_redpacket) != null);
        ListView packets = ShadowDialog.getLatestDialog().findViewById(R.id.lv_redpacket);
        // Picks the list's second row; the later db check shows it is the packet with id 2, worth
        // 10 off.
        packets.performItemClick(packets.getChildAt(1), 1, 1);
        idle();
        assertEquals("抵扣10元", text(pay, R.id.tv_redpack_status));
        // 45.00 less the 10 from the packet gives 35.00.
        assertEquals("总金额\t\t¥35.00", text(pay, R.id.tv_money));
        click(pay, R.id.btn_pay);
        // Closing the confirm screen is the sign that the wallet payment went through.
        waitFor(() -> pay.isFinishing());

        JsonObject order = last(server.db());
        assertEquals("已支付", order.get("order_status").getAsString());
        assertEquals("35.00", order.get("order_price").getAsString());
        // The wallet starts at 1000 (see the Alipay test, where it stays untouched), and 1000 - 35
        // = 965.
        assertEquals(965.0, server.db().wallet(server.db().userByToken(TOKEN)), 0.001);
        assertEquals(1, server.db().byId("red_packet", "red_packet_id", 2).get("red_packet_is_used").getAsInt());

        // The pay-complete screen's order button opens the details of the order just paid.
        PayCompleteAty done = open(PayCompleteAty.class, next());
        click(done, R.id.btn_order);
        AppointmentOderAty shown = open(AppointmentOderAty.class, next());
        // Waits on the status because the details screen fills its fields only once its own
        // request returns.
        waitFor(() -> "已支付".equals(text(shown, R.id.tv_status)));
        assertEquals("-35.00", text(shown, R.id.tv_money));
        assertEquals(order.get("order_number").getAsString(), text(shown, R.id.tv_order_number));
        // Opening the order list by itself, not from the mine tab, still loads the first tab with
        // the new order as its top row.
        RecyclerView listed = loaded(open(ServiceOrderAty.class)).findViewById(R.id.recyclerview);
        assertEquals("¥35.00", rowText(listed, 0, R.id.tv_money));
        assertEquals("已支付", rowText(listed, 0, R.id.tv_status));
    }

    /**
     * Scans a shop code from the home screen, picks one service, and pays with Alipay; with no
     * Alipay app to answer, payment is cancelled, and the order stays unpaid with the wallet
     * untouched.
     */
    @Test
    public void appointAScannedShopThroughAlipayLeavesTheOrderUnpaid() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.img_left_btn);
        // Sends the scan screen's result back to MainActivity by hand, with JSON that names shop
        // 1.
        shadowOf(main).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("scan", "{\"shop_id\":\"1\"}"));
        SelectServiceAty select = open(SelectServiceAty.class, next());
        ListView services = select.findViewById(R.id.lv_service);
        waitFor(() -> services.getAdapter() != null);
        // Selects the first service without a row view; its price alone makes the 10.00 order.
        services.performItemClick(null, 0, 0);
        click(select, R.id.btn_next);

        ConfirmPayAty pay = open(ConfirmPayAty.class, next());
        ((RadioButton) pay.findViewById(R.id.radio_alipay)).setChecked(true);
        // Alipay is checked just above, so the pay button takes the Alipay path and not the
        // wallet.
        click(pay, R.id.btn_pay);
        waitForToast("支付取消!");

        JsonObject order = last(server.db());
        assertEquals("未支付", order.get("order_status").getAsString());
        assertEquals("支付宝", order.get("order_pay_type").getAsString());
        assertEquals("10.00", order.get("order_price").getAsString());
        assertEquals(1000.0, server.db().wallet(server.db().userByToken(TOKEN)), 0.001);
        // The screen stays open after a cancel, so the rider can try again.
        assertFalse(pay.isFinishing());
    }

    /**
     * Opens the seeded paid order from the mine tab's order list and checks each field of its
     * details screen.
     */
    @Test
    public void theMineTabListsServiceOrdersAndOpensTheirDetails() {
        login();
        ServiceOrderAty orders = orders();
        RecyclerView list = orders.findViewById(R.id.recyclerview);
        assertEquals("骑士电动车西湖店", rowText(list, 0, R.id.tv_shop_name));
        tapRow(list, 0);

        AppointmentOderAty details = open(AppointmentOderAty.class, next());
        // The order number is the last field to change from empty, so it marks that the details
        // answer has arrived.
        waitFor(() -> "202404281015000001".equals(text(details, R.id.tv_order_number)));
        assertEquals("骑士电动车西湖店", text(details, R.id.tv_shop_name));
        assertEquals("已支付", text(details, R.id.tv_status));
        assertEquals("钱包", text(details, R.id.tv_pay_type));
        assertEquals("-30.00", text(details, R.id.tv_money));
        // A paid order offers evaluation on its button.
        assertEquals("去评价", text(details, R.id.btn));
    }

    /**
     * Adds an unpaid copy of order 1 as order 2, deletes it from the list through the confirm
     * prompt, and checks that both the db and the list lose it.
     */
    @Test
    public void deleteAnUnpaidOrderFromTheList() {
        login();
        // Copied with deepCopy so the edits below leave order 1's own stored row untouched.
        JsonObject unpaid = server.db().byId("service_order", "order_id", 1).deepCopy();
        unpaid.addProperty("order_id", 2);
        unpaid.addProperty("order_status", "未支付");
        server.db().table("service_order").add(unpaid);
        ServiceOrderAty orders = orders();
        RecyclerView list = orders.findViewById(R.id.recyclerview);
        // The unpaid copy is the list's top row, and its button offers deletion rather than
        // evaluation.
        assertEquals("删除订单", rowText(list, 0, R.id.btn_view));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_view).performClick();
        idle();
        // The confirm prompt is a dialog fragment under the tag "df", found through the fragment
        // manager instead of ShadowDialog.
        PromptDialog prompt = (PromptDialog) orders.getSupportFragmentManager().findFragmentByTag("df");
        prompt.getView().findViewById(R.id.btn_confirm).performClick();
        waitForToast("成功删除订单！");

        assertNull(server.db().byId("service_order", "order_id", 2));
        // The list drops the row without a reload, leaving only order 1, whose button still offers
        // evaluation.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("去评价", rowText(list, 0, R.id.btn_view));
    }

    /**
     * Evaluates order 1: a submit with no text only prompts, and a rated submit updates the order,
     * the shop's rating and the details screen left underneath.
     */
    @Test
    public void evaluateAFinishedOrder() {
        login();
        AppointmentOderAty details = open(AppointmentOderAty.class, new Intent().putExtra("order_id", "1"));
        // Clicking before the details arrive would find the button without its evaluate action, so
        // the test waits for the label.
        waitFor(() -> "去评价".equals(text(details, R.id.btn)));
        click(details, R.id.btn);

        EvaluateServiceOrderAty evaluate = open(EvaluateServiceOrderAty.class, next());
        assertEquals("骑士电动车西湖店", text(evaluate, R.id.tv_shop_name));
        // The first submit has no content typed yet; the rating and text are set only afterwards,
        // on the widgets directly.
        click(evaluate, R.id.btn_submit);
        waitForToast("请输入评价的内容");
        ((RatingBar) evaluate.findViewById(R.id.ratinbar)).setRating(4);
        type(evaluate, R.id.edt_content, "师傅很细心");
        click(evaluate, R.id.btn_submit);
        // The evaluate screen finishes only after the server accepts the evaluation.
        waitFor(() -> evaluate.isFinishing());

        JsonObject order = server.db().byId("service_order", "order_id", 1);
        assertEquals("已评价", order.get("order_status").getAsString());
        assertEquals("4", order.get("appraise_star_level").getAsString());
        assertEquals("师傅很细心", order.get("appraise_content").getAsString());
        // The shop's star level reads 4.0 after this one 4-star evaluation.
        assertEquals(4.0, server.db().byId("shop", "shop_id", 1).get("appraise_star_level").getAsDouble(), 0.001);
        // The details screen still open beneath updates its status and shows the evaluation
        // without being opened again.
        assertEquals("已评价", text(details, R.id.tv_status));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_evaluation).getVisibility());
        assertEquals("师傅很细心", text(details, R.id.tv_content));
    }

    /**
     * Reports a position through system properties and checks that the navigation map draws one
     * line from that position to shop 1, with two markers.
     */
    @Test
    public void navigationDrawsTheRouteFromTheReportedPositionToTheShop() {
        // These properties stand for the rider's position; the finally block clears them so no
        // other test sees them.
        System.setProperty("rider.lat", "30.2500");
        System.setProperty("rider.lng", "120.1300");
        try {
            ServiceDetailsAty details = open(ServiceDetailsAty.class, new Intent().putExtra("shopid", "1"));
            // 3.60km is the distance shown from (30.25, 120.13) to shop 1.
            waitFor(() -> "3.60km".equals(text(details, R.id.tv_distance)));
            click(details, R.id.ll_navigation);

            NavigationMapAty map = open(NavigationMapAty.class, next());
            assertEquals("骑士电动车西湖店", text(map, R.id.tv_titlebar_name));
            AMap aMap = ((TextureMapView) map.findViewById(R.id.map)).getMap();
            List<Polyline> lines = aMap.getPolylines();
            assertEquals(1, lines.size());
            List<LatLng> points = lines.get(0).getPoints();
            // The line's first point is the reported position and its last is the shop's stored
            // location.
            assertEquals(30.25, points.get(0).latitude, 1e-9);
            assertEquals(120.13, points.get(0).longitude, 1e-9);
            assertEquals(30.2741, points.get(points.size() - 1).latitude, 1e-9);
            assertEquals(120.1551, points.get(points.size() - 1).longitude, 1e-9);
            // One marker is for the start and one for the shop.
            assertEquals(2, aMap.getMapScreenMarkers().size());
        } finally {
            System.clearProperty("rider.lat");
            System.clearProperty("rider.lng");
        }
    }

    /** The mine tab's 预约订单 entry, its list loaded. */
    private ServiceOrderAty orders() {
        // Goes through the mine tab as a user would: switch to the tab, then call the fragment's
        // item handler for entry 0, which is the service-order entry.
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_tab_info);
        // The item handler is called directly with a null view, so the fragment's handler must not
        // rely on its view argument for entry 0.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoFragment) {
                ((InfoFragment) f).onItemClick(null, 0);
            }
        }
        // The list activity is opened from the intent the mine tab started, so its extras match
        // the real path.
        return loaded(open(ServiceOrderAty.class, next()));
    }

    /** Waits for the first tab's list, which refreshes itself 100 ms after it is made. */
    private static ServiceOrderAty loaded(ServiceOrderAty orders) {
        RecyclerView list = orders.findViewById(R.id.recyclerview);
        waitFor(() -> {
            // Each round moves the clock on 100 ms so the list's delayed refresh runs, then checks
            // whether the adapter is set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter() != null;
        });
        return orders;
    }

    /**
     * measure(0, 0) measures with both specs UNSPECIFIED, and the 1080 by 4000 layout then creates
     * the view holders for the rows that fit.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Orders are appended to the table, so the last entry is the order made most recently in the
     * test.
     */
    private static JsonObject last(Db db) {
        List<JsonObject> orders = db.table("service_order");
        return orders.get(orders.size() - 1);
    }

    /**
     * The layout comes first because a row has no view holder to tap until the list is laid out.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Opens the details of a shop the backend lacks (id 99): after the error toast, navigation
     * waits on a position and paying asks for a service, and neither starts an activity.
     */
    @Test
    public void anUnknownShopsDetailsNeitherNavigateNorPay() {
        login();
        ServiceDetailsAty details = open(ServiceDetailsAty.class, new Intent().putExtra("shopid", "99"));
        waitForToast("门店不存在");
        click(details, R.id.ll_navigation);
        // Checked without waiting because the click handlers toast at once and make no request.
        assertEquals("正在获取当前的位置信息！", ShadowToast.getTextOfLatestToast());
        click(details, R.id.btn_pay);
        assertEquals("请选择服务", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    /**
     * Feeds the service screen's scan result codes that hold no shop id; each gets only a prompt
     * and opens nothing.
     */
    @Test
    public void aScannedCodeThatIsNoShopsOnlyPrompts() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ServiceDetailsAty details = open(ServiceDetailsAty.class, new Intent().putExtra("shopid", "1"));
        for (String code : new String[]{"http://example.com/item/1", ""}) {
            click(details, R.id.img_right_btn);
            Intent scan = next();
            // Clears earlier toasts so the assertion below can only pass on a toast raised by this
            // one result.
            ShadowToast.reset();
            shadowOf(details).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan", code));
            assertEquals("请扫描门店二维码!", ShadowToast.getTextOfLatestToast());
            assertNull(next());
        }
    }

    /**
     * Opens the pay screen with a service summary in its extras and picks the packet list's last
     * row, which is the footer; this leaves no packet in use and the total at 45.00.
     */
    @Test
    public void theRedPacketListsFooterIsNoPacket() {
        login();
        ConfirmPayAty pay = open(ConfirmPayAty.class, new Intent().putExtra("shop_id", "1")
                .putExtra("service_info", "{\"money\":\"45.00\",\"service_typeid\":\"1,2\",\"others_money\":\"5\"}"));
        click(pay, R.id.ll_redpacket);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_redpacket) != null);
        ListView packets = ShadowDialog.getLatestDialog().findViewById(R.id.lv_redpacket);
        // The footer is the row after the packets, at index getCount() - 1.
        int footer = packets.getCount() - 1;
        // The footer's view is built from the adapter because it may not be laid out as a child
        // yet.
        packets.performItemClick(packets.getAdapter().getView(footer, null, packets), footer, footer);
        idle();
        assertEquals("未使用", text(pay, R.id.tv_redpack_status));
        assertEquals("总金额\t\t¥45.00", text(pay, R.id.tv_money));
    }

    /**
     * Detaches and reattaches each order tab, which rebuilds its view but keeps the fragment
     * instance, and checks that every tab is still registered on the default EventBus.
     */
    @Test
    public void orderTabsWhoseViewsAreMadeAgainStillFollowOrderChanges() {
        login();
        ServiceOrderAty orders = loaded(open(ServiceOrderAty.class));
        FragmentManager fm = orders.getSupportFragmentManager();
        for (Fragment tab : fm.getFragments()) {
            // the tab's view is dropped and made again, the tab itself kept
            fm.beginTransaction().detach(tab).commitNow();
            fm.beginTransaction().attach(tab).commitNow();
            assertTrue(EventBus.getDefault().isRegistered(tab));
        }
    }
}
