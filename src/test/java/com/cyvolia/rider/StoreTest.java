/*
 * Checks the nearby-shop, search, store, product, collection and scanning screens against the
 * per-test backend from Rig. Before each test, placeRider sets the rider position through system
 * properties and grants location permission, and clearRider removes the properties afterwards.
 * Most waits go through settle, which also runs the clock, because many lists fill from a delayed
 * post. Lists are read through rows and names, which lay a list out on a fixed 1080-wide screen
 * and read only the rows that produces, so expected values are built from server.db() and not
 * hard-coded. Dialog fragments are found under the tag "df".
 */
package com.cyvolia.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.cyvolia.rider.activity.AllCommentariesAty;
import com.cyvolia.rider.activity.BrandsListAty;
import com.cyvolia.rider.activity.BrandsProductListAty;
import com.cyvolia.rider.activity.ConfirmStoreOrderAty;
import com.cyvolia.rider.activity.MycollectAty;
import com.cyvolia.rider.activity.ProductDetailsAty;
import com.cyvolia.rider.activity.ScanCodeAty;
import com.cyvolia.rider.activity.SearchShopAty;
import com.cyvolia.rider.activity.SelectServiceAty;
import com.cyvolia.rider.activity.ServiceDetailsAty;
import com.cyvolia.rider.activity.StoreProductListAty;
import com.cyvolia.rider.activity.StoresDetailsAty;
import com.cyvolia.rider.dialog.PromptDialog;
import com.cyvolia.rider.dialog.ShopDialog;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7: nearby shops and each shop's store. */
public class StoreTest extends Rig {

    /**
     * From (30.30, 120.20) the expected nearest-first order is shop 2, 1, 4, 3, which the first
     * test checks.
     */
    @Before
    public void placeRider() {
        // nearest first from here: 武林店 (2), 西湖店 (1), 拱墅店 (4), 滨江店 (3)
        System.setProperty("rider.lat", "30.30");
        System.setProperty("rider.lng", "120.20");
        // the user accepts the location prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void clearRider() {
        // Cleared after each test so the position never carries into a test class that expects
        // none.
        System.clearProperty("rider.lat");
        System.clearProperty("rider.lng");
    }

    @Test
    public void nearbyShopsAreListedNearestFirst() {
        // Main shows the map first; the shop list is only the second view.
        MainActivity main = open(MainActivity.class);
        AMap map = ((TextureMapView) main.findViewById(R.id.home_map)).getMap();
        // Four markers mean all nearby shops have arrived, so the list read after the switch is
        // complete.
        settle(() -> map.getMapScreenMarkers().size() == 4);
        click(main, R.id.btn_shop);
        RecyclerView list = main.findViewById(R.id.home_recyclerview);
        // Names come from the db by id, so the check rests on the order of ids and not on the
        // stored names.
        assertEquals(Arrays.asList(shopName(2), shopName(1), shopName(4), shopName(3)), names(list));
    }

    @Test
    public void searchFindsAShopByName() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.img_right_btn);
        // The search screen is opened from the intent that the home screen's right button started.
        SearchShopAty search = open(SearchShopAty.class, next());
        EditText keyword = search.findViewById(R.id.edt_keywork);
        keyword.setText("武林");
        // The search runs on the keyboard's search action, not on text change, so setting the text
        // alone sends nothing.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        settle(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList(shopName(2)), names(list));
        // Tapping a result opens the shop's service details with its id as a string extra.
        rows(list).get(0).performClick();
        Intent intent = next();
        assertEquals(ServiceDetailsAty.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("shopid"));
    }

    /**
     * A search with no match, and a search the server refuses, both clear the list that an earlier
     * search filled.
     */
    @Test
    public void aSearchThatFindsNothingOrIsRefusedEmptiesTheList() {
        SearchShopAty search = open(SearchShopAty.class);
        EditText keyword = search.findViewById(R.id.edt_keywork);
        keyword.setText("武林");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // A filled list comes first, so the null adapter asserted later shows that the list was
        // cleared, not that it was never set.
        settle(() -> list.getAdapter() != null);
        keyword.setText("没有这家店");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("抱歉！暂时没有您搜索的数据!");
        assertNull(list.getAdapter());
        // so does a search the server refuses
        keyword.setText("武林");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> list.getAdapter() != null);
        // From here on this server answers the search path with a failure carrying that message,
        // so the next search gets a failure reply.
        server.route("/per/Shop/shop", r -> backend.Reply.fail("搜索服务维护中"));
        keyword.setText("西湖");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("搜索服务维护中");
        assertNull(list.getAdapter());
    }

    /**
     * Taps shop 1's marker on the home map, confirms the shop dialog, and checks the store
     * screen's notice, brands, categories and second-hand list against the db.
     */
    @Test
    public void aShopOnTheMapOpensItsStore() {
        MainActivity main = open(MainActivity.class);
        AMap map = ((TextureMapView) main.findViewById(R.id.home_map)).getMap();
        settle(() -> map.getMapScreenMarkers().size() == 4);
        Marker west = null;
        for (Marker m : map.getMapScreenMarkers()) {
            // A marker's snippet holds the shop name; if none matched, west would stay null.
            if (m.getSnippet().contains(shopName(1))) {
                west = m;
            }
        }
        map.clickMarker(west);
        idle();
        ShopDialog dialog = (ShopDialog) main.getSupportFragmentManager().findFragmentByTag("df");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        idle();
        Intent intent = next();
        assertEquals("1", intent.getStringExtra("shopid"));

        StoresDetailsAty store = open(StoresDetailsAty.class, intent);
        JsonObject shop = server.db().byId("shop", "shop_id", 1);
        TextView notice = store.findViewById(R.id.tv_announcement);
        // The notice is the field that shows the shop's answer has arrived; the grids are read
        // only after it.
        settle(() -> shop.get("shop_msg").getAsString().equals(notice.getText().toString()));
        assertEquals(Arrays.asList("雅迪", "爱玛", "小牛"), names(store.findViewById(R.id.gv_brand)));
        assertEquals(Arrays.asList("电动车", "电池"), names(store.findViewById(R.id.gv_classify)));
        // The second-hand list should show every row of the table, so its count equals the table
        // size.
        assertEquals(server.db().table("secondcar").size(),
                ((AbsListView) store.findViewById(R.id.lv_car)).getAdapter().getCount());
    }

    @Test
    public void aBrandsProductsSortByPriceBothWays() {
        // Opens store 1, goes to the full brand list, picks the fourth brand, and checks that two
        // taps on the price header sort its products up, then down.
        StoresDetailsAty store = openStore(1);
        click(store, R.id.tv_brands_more);
        BrandsListAty brands = open(BrandsListAty.class, next());
        AbsListView list = brands.findViewById(R.id.lv_brands);
        settle(() -> list.getAdapter() != null);
        // sorted by the first letter of the name's spelling: A, L, X, Y
        assertEquals(Arrays.asList("爱玛", "绿源", "小牛", "雅迪"), names(list));
        // Position 3 is the fourth row in that order, and the title check below confirms which
        // brand it is.
        list.performItemClick(null, 3, 3);
        BrandsProductListAty products = open(BrandsProductListAty.class, next());
        assertEquals("雅迪", ((TextView) products.findViewById(R.id.tv_titlebar_name)).getText().toString());
        RecyclerView goods = products.findViewById(R.id.recyclerview);

        // For example, products priced 99, 1999 and 2999 would be expected in that order after the
        // first tap, and reversed after the second.
        List<String> cheapFirst = byPrice("pro_brand_id", 1);
        click(products, R.id.ll_price);
        // The first tap sorts cheapest first; the list may show an older order until the answer
        // lands, so the check waits for the exact list.
        settle(() -> goods.getAdapter() != null && names(goods).equals(cheapFirst));
        List<String> dearFirst = new ArrayList<>(cheapFirst);
        Collections.reverse(dearFirst);
        click(products, R.id.ll_price);
        settle(() -> names(goods).equals(dearFirst));
    }

    /**
     * The first category of store 1 should list the db's products with category id 1, in the db's
     * order.
     */
    @Test
    public void aCategoryListsItsProducts() {
        StoresDetailsAty store = openStore(1);
        AbsListView classes = store.findViewById(R.id.gv_classify);
        // Item 0 is tapped without a row view; the handler uses only the position.
        classes.performItemClick(null, 0, 0);
        StoreProductListAty products = open(StoreProductListAty.class, next());
        RecyclerView goods = products.findViewById(R.id.recyclerview);
        settle(() -> goods.getAdapter() != null);
        List<String> expected = new ArrayList<>();
        for (JsonObject p : server.db().where("good", "pro_cateid", 1)) {
            expected.add(p.get("pro_name").getAsString());
        }
        assertEquals(expected, names(goods));
    }

    /**
     * Opens product 4, picks the second chip in each of the two spec rows, and checks stock, spec
     * text, price and the buy intent for that sku, then shares.
     */
    @Test
    public void productDetailsWithASpecChosen() {
        login();
        ProductDetailsAty details = open(ProductDetailsAty.class, new Intent().putExtra("proid", "4"));
        TextView name = details.findViewById(R.id.tv_name);
        // The name changing to the product's marks that the details answer is in.
        settle(() -> "绿源安全头盔".equals(name.getText().toString()));
        assertEquals("¥99.00", text(details, R.id.tv_price));
        // The count in the header reads 1, matching the product's one comment.
        assertEquals("商品评价(1)", text(details, R.id.tv_countmsg));
        click(details, R.id.tv_spec);
        Dialog spec = ShadowDialog.getLatestDialog();
        // The spec dialog's list holds one row per spec type; two types are expected.
        List<View> types = rows(spec.findViewById(R.id.lv_spec));
        assertEquals(2, types.size());
        ((ViewGroup) types.get(0).findViewById(R.id.id_flowlayout)).getChildAt(1).performClick(); // 颜色:黑
        ((ViewGroup) types.get(1).findViewById(R.id.id_flowlayout)).getChildAt(1).performClick(); // 尺寸:L
        TextView stock = spec.findViewById(R.id.tv_stoke_num);
        JsonObject sku = server.db().byId("good_detail", "pro_detail_id", 10);
        // The stock line changes only once the sku chosen by the two chips is resolved, and the
        // sku with id 10 is the one expected.
        settle(() -> ("库存:" + sku.get("pro_detail_num").getAsString()).equals(stock.getText().toString()));
        assertEquals(sku.get("pro_detail_arr").getAsString(), text(details, R.id.tv_spec));
        assertEquals("¥" + sku.get("pro_detail_price").getAsString(), ((TextView) spec.findViewById(R.id.tv_stoke_price)).getText().toString());
        spec.findViewById(R.id.btn_complete).performClick();
        Intent intent = next();
        assertEquals(ConfirmStoreOrderAty.class.getName(), intent.getComponent().getClassName());
        // With no quantity change the buy count stays at 1.
        assertEquals("10", intent.getStringExtra("detailid"));
        assertEquals("1", intent.getStringExtra("buynum"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The share button needs these permissions; the check reads the first platform of the last
        // share built.
        click(details, R.id.rl_share);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getDisplayList()[0]);
    }

    /**
     * Collects product 1, sees the star turn on and the product listed under collections, then
     * deletes it and sees the empty view.
     */
    @Test
    public void aCollectedProductShowsInCollectionsAndIsDeleted() {
        login();
        ProductDetailsAty details = open(ProductDetailsAty.class, new Intent().putExtra("proid", "1"));
        settle(() -> "雅迪冠能电动车".equals(text(details, R.id.tv_name)));
        click(details, R.id.tv_collect);
        List<JsonObject> collect = server.db().table("collect");
        // The backend's collect table is read live; one row appears once the collect request is
        // handled.
        settle(() -> collect.size() == 1);
        assertEquals(1, collect.get(0).get("pro_id").getAsInt());
        TextView star = details.findViewById(R.id.tv_collect);
        // Index 1 of the compound drawables is the top one, which the collect icon uses; it must
        // switch to the selected image.
        settle(() -> shadowOf(star.getCompoundDrawables()[1]).getCreatedFromResId() == R.mipmap.ic_collect_select);

        MycollectAty mine = open(MycollectAty.class);
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        settle(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("雅迪冠能电动车"), names(list));
        // The delete mark opens a confirm prompt, which must be confirmed before anything is
        // removed.
        rows(list).get(0).findViewById(R.id.img_delect).performClick();
        idle();
        PromptDialog prompt = (PromptDialog) mine.getSupportFragmentManager().findFragmentByTag("df");
        prompt.getView().findViewById(R.id.btn_confirm).performClick();
        // Both sides must empty: the db table and the adapter's item count.
        settle(() -> collect.isEmpty() && list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.empty).getVisibility());
    }

    /**
     * With a shop code set as the scan result, the scanner finishes at once, and its result handed
     * back to main opens service selection for shop 3.
     */
    @Test
    public void scanningAShopsCodeOpensItsServices() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The property supplies the code the scanner reads; the finally block clears it so no
        // other test sees it.
        System.setProperty("rider.scan", "{\"shop_id\":\"3\"}");
        try {
            MainActivity main = open(MainActivity.class);
            click(main, R.id.img_left_btn);
            Intent scan = next();
            ScanCodeAty scanner = open(ScanCodeAty.class, scan);
            assertTrue(scanner.isFinishing());
            // Robolectric does not route the result by itself, so the scanner's result intent is
            // passed to main by hand.
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
            Intent intent = next();
            assertEquals(SelectServiceAty.class.getName(), intent.getComponent().getClassName());
            assertEquals("3", intent.getStringExtra("shop_id"));
        } finally {
            System.clearProperty("rider.scan");
        }
    }

    /**
     * Product 1's details offer all comments, and that screen shows one row per comment the db
     * holds for the product.
     */
    @Test
    public void allCommentsOfAProduct() {
        ProductDetailsAty details = open(ProductDetailsAty.class, new Intent().putExtra("proid", "1"));
        // The button label is set only once the details arrive, and clicking earlier may do
        // nothing.
        settle(() -> "查看所有评价".equals(text(details, R.id.btn_evaluate)));
        click(details, R.id.btn_evaluate);
        AllCommentariesAty all = open(AllCommentariesAty.class, next());
        RecyclerView list = all.findViewById(R.id.recyclerview);
        settle(() -> list.getAdapter() != null);
        List<View> rows = rows(list);
        // Compares counts with the db, so every comment must fit on the 5000-high layout that rows
        // uses.
        assertEquals(server.db().where("comment", "pro_id", 1).size(), rows.size());
        assertEquals(server.db().byId("comment", "msg_id", 1).get("msg_content").getAsString(),
                ((TextView) rows.get(0).findViewById(R.id.tv_msg_content)).getText().toString());
    }

    /**
     * Deletes two of three collections in turn and checks that each tap removes the row shown, not
     * the one that was at that position before.
     */
    @Test
    public void afterDeletingACollectionTheRowsBelowStillDeleteTheirOwn() {
        login();
        for (int pro = 1; pro <= 3; pro++) {
            JsonObject c = new JsonObject();
            c.addProperty("collect_id", pro);
            c.addProperty("user_id", 1);
            c.addProperty("pro_id", pro);
            c.addProperty("collect_time", "2024-05-01 10:00:00");
            server.db().table("collect").add(c);
        }
        MycollectAty mine = open(MycollectAty.class);
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        settle(() -> list.getAdapter() != null);
        // newest first: collect 3, 2, 1; delete the middle one, then the last one
        deleteRow(mine, list, 1);
        settle(() -> names(list).size() == 2);
        deleteRow(mine, list, 1);
        settle(() -> names(list).size() == 1);
        // After both deletes the one remaining row in the table is collect 3.
        assertEquals(3, server.db().table("collect").get(0).get("collect_id").getAsInt());
        assertEquals(Arrays.asList(server.db().byId("good", "pro_id", 3).get("pro_name").getAsString()), names(list));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the delete mark of the shown row and confirms. */
    private static void deleteRow(MycollectAty mine, RecyclerView list, int row) {
        // The row index counts laid-out children, which equals the adapter position only while
        // every row fits on screen.
        rows(list).get(row).findViewById(R.id.img_delect).performClick();
        idle();
        PromptDialog prompt = (PromptDialog) mine.getSupportFragmentManager().findFragmentByTag("df");
        prompt.getView().findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /**
     * The category grid fills last among the store's sections, so waiting for it means the store
     * has loaded.
     */
    private StoresDetailsAty openStore(int shopId) {
        StoresDetailsAty store = open(StoresDetailsAty.class, new Intent().putExtra("shopid", String.valueOf(shopId)));
        settle(() -> ((AbsListView) store.findViewById(R.id.gv_classify)).getAdapter() != null);
        return store;
    }

    private String shopName(int id) {
        // Reads names from the db so the tests follow the seed data instead of copies of it.
        return server.db().byId("shop", "shop_id", id).get("shop_name").getAsString();
    }

    /** The names of the products whose field is value, cheapest first. */
    private List<String> byPrice(String field, Object value) {
        // Rows are sorted by pro_sprice ascending; the test uses the reverse for the dearer-first
        // tap.
        List<JsonObject> rows = server.db().where("good", field, value);
        rows.sort(Comparator.comparingDouble(p -> p.get("pro_sprice").getAsDouble()));
        List<String> names = new ArrayList<>();
        for (JsonObject p : rows) {
            names.add(p.get("pro_name").getAsString());
        }
        return names;
    }

    /**
     * Like Rig.waitFor, but lets the clock run too (the lists refresh from a delayed post) and waits up
     * to 30 s, the machine being shared.
     */
    private static void settle(BooleanSupplier condition) {
        // Each round runs queued work, moves the clock on 100 ms so delayed posts fire, then
        // checks; it fails after 30 s of real time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short real sleep lets background threads deliver answers between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The rows the list shows, laid out on a tall screen. */
    private static List<View> rows(ViewGroup list) {
        // An exact 1080 by 5000 spec makes the list lay out enough rows for the tests' small
        // tables.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        // Only children are collected, so for adapter lists this is the rows laid out, in screen
        // order.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The tv_name text of each row shown. */
    private static List<String> names(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            TextView name = row.findViewById(R.id.tv_name);
            // Rows without a tv_name view are skipped, so names lists only rows that carry one.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Product 99 fails to load; the buy button then opens no spec dialog and starts nothing.
     */
    @Test
    public void buyingAProductWhoseDetailsFailedToLoadOpensNothing() {
        login();
        ProductDetailsAty details = open(ProductDetailsAty.class, new Intent().putExtra("proid", "99"));
        waitForToast("数据加载失败!");
        click(details, R.id.btn_submit);
        // Whatever dialog came last is no longer showing after the failed load and the click.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next());
    }

    @Test
    public void theScannerLeftForAnotherAppScansWhenItsScreenReturns() {
        // Built with a controller so the test can drive pause, stop, restart and resume itself.
        ActivityController<ScanCodeAty> scanner = Robolectric.buildActivity(ScanCodeAty.class).setup();
        click(scanner.get(), R.id.img_right_btn);
        ZXingView camera = scanner.get().findViewById(R.id.zxingview);
        // The right button switches the camera's flashlight on.
        assertTrue(camera.isFlashlightOpen());
        // nothing read yet; the rider switches to another app and comes back to a shop's code
        scanner.pause().stop();
        System.setProperty("rider.scan", "{\"shop_id\":\"3\"}");
        try {
            // Coming back must reopen the camera with the flashlight still on, read the code now
            // set, and finish with it as the scan result.
            scanner.restart().resume();
            idle();
            assertTrue(camera.isFlashlightOpen());
            assertTrue(scanner.get().isFinishing());
            assertEquals("{\"shop_id\":\"3\"}", shadowOf(scanner.get()).getResultIntent().getStringExtra("scan"));
        } finally {
            System.clearProperty("rider.scan");
        }
    }

    /**
     * Recreates each screen while its dialog fragment is showing, then checks that the rebuilt
     * dialog still closes on its button.
     */
    @Test
    public void dialogsMadeAgainAfterARotationCloseOnTheirButtons() {
        login();
        JsonObject c = new JsonObject();
        c.addProperty("collect_id", 1);
        c.addProperty("user_id", 1);
        c.addProperty("pro_id", 1);
        c.addProperty("collect_time", "2024-05-01 10:00:00");
        server.db().table("collect").add(c);
        ActivityController<MycollectAty> mine = Robolectric.buildActivity(MycollectAty.class).setup();
        RecyclerView list = mine.get().findViewById(R.id.recyclerview);
        settle(() -> list.getAdapter() != null);
        rows(list).get(0).findViewById(R.id.img_delect).performClick();
        idle();
        // recreate rebuilds the activity, and the dialog fragment comes back under the same tag in
        // the new fragment manager.
        mine.recreate();
        idle();
        PromptDialog prompt = (PromptDialog) mine.get().getSupportFragmentManager().findFragmentByTag("df");
        prompt.getView().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(prompt.isAdded());
        // Cancel only closes the prompt, so the collection is still there.
        assertEquals(1, server.db().table("collect").size());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AMap map = ((TextureMapView) main.get().findViewById(R.id.home_map)).getMap();
        settle(() -> map.getMapScreenMarkers().size() == 4);
        // Any marker opens the shop dialog, so the first one is taken.
        map.clickMarker(map.getMapScreenMarkers().get(0));
        idle();
        main.recreate();
        idle();
        ShopDialog shop = (ShopDialog) main.get().getSupportFragmentManager().findFragmentByTag("df");
        shop.getView().findViewById(R.id.btn_confirm).performClick();
        idle();
        // Confirm opens the store and also closes the rebuilt dialog.
        assertFalse(shop.isAdded());
    }
}
