/*
 * Drives the used-car screens end to end: the list with its price sort and region filter, one
 * car's details, publishing a car, and the user's own cars with deletion. Each test opens
 * activities itself and follows each started Intent, taken from next(), into the next screen. It
 * checks both the views and the rows kept in server.db(). Lists are read with titles(), which
 * first advances the main looper so the delayed first refresh has run. The form tests share fill()
 * and addPictures(), and openMyUsedCars() reaches the user's own cars through the mine tab. The
 * seeded table holds four cars, and one of them belongs to the user that login() signs in.
 */
package com.cyvolia.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolia.rider.activity.MyUsedCarAty;
import com.cyvolia.rider.activity.ReleaseUsedCarAty;
import com.cyvolia.rider.activity.UsedCarDetailsAty;
import com.cyvolia.rider.activity.UsedProductListAty;
import com.cyvolia.rider.fragment.InfoFragment;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.umeng.socialize.ShareAction;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: used cars, listed and filtered, their details, publishing one and the user's own cars. */
public class UsedCarTest extends Rig {

    @Test
    public void listsUsedCarsSortsByPriceAndFiltersByDistrict() {
        UsedProductListAty list = open(UsedProductListAty.class);
        // Seeded order before any sort is applied; the other tests rely on it, for example the
        // details test taps index 3 to reach the 1500.00 car.
        assertEquals(Arrays.asList("九号C80 半年车", "爱玛电动车 急售", "小牛N1s 个人自用", "九成新雅迪电动车"), titles(list));

        click(list, R.id.ll_price);
        // The first tap on the price header gives one order, and the second tap below gives
        // exactly this order reversed, so the header toggles direction.
        waitFor(() -> Arrays.asList("爱玛电动车 急售", "九成新雅迪电动车", "小牛N1s 个人自用", "九号C80 半年车").equals(titles(list)));
        click(list, R.id.ll_price);
        waitFor(() -> Arrays.asList("九号C80 半年车", "小牛N1s 个人自用", "九成新雅迪电动车", "爱玛电动车 急售").equals(titles(list)));

        // Opens the region picker, whose three lists are filled one after another as each level is
        // chosen.
        click(list, R.id.ll_arres);
        pick(list, R.id.lv_province, 4);   // 全国 comes first, then 北京 .. 浙江省
        pick(list, R.id.lv_city, 0);       // 杭州市
        pick(list, R.id.lv_district, 1);   // 西湖区
        assertEquals("西湖区", ((TextView) list.findViewById(R.id.tv_arres)).getText().toString());
        // The district filter keeps only the two seeded cars in that district, in the same
        // relative order as before the filter.
        waitFor(() -> Arrays.asList("爱玛电动车 急售", "九成新雅迪电动车").equals(titles(list)));
    }

    @Test
    public void carDetailsShowPicturesCallTheSellerAndShare() {
        UsedProductListAty list = open(UsedProductListAty.class);
        // Called only for its looper advance and adapter wait, so that row 3 exists before it is
        // tapped.
        titles(list);
        // Index 3 in the seeded order is the car whose stored row has car_id 1, which is why the
        // picture count below is read from that row.
        row((RecyclerView) list.findViewById(R.id.recyclerview), 3).performClick();
        UsedCarDetailsAty details = open(UsedCarDetailsAty.class, next());
        waitFor(() -> "九成新雅迪电动车".equals(text(details, R.id.tv_car_title)));
        assertEquals("¥1500.00", text(details, R.id.tv_car_hope_price));
        assertEquals("新车价:\t¥3299.00", text(details, R.id.tv_car_buy_price));
        RecyclerView pics = (RecyclerView) details.findViewById(R.id.recyclerview);
        // The picture strip shows one item per stored image, with no add tile on this screen.
        assertEquals(server.db().byId("secondcar", "car_id", 1).getAsJsonArray("imgs").size(), pics.getAdapter().getItemCount());
        assertEquals(3, ((ListView) details.findViewById(R.id.lv_car)).getAdapter().getCount());

        row(pics, 0).performClick();
        Intent preview = next();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        // Tapping a picture hands its file URL to an ACTION_VIEW intent rather than opening an
        // in-app viewer.
        assertTrue(preview.getDataString().endsWith("/files/seed_car1_1.png"));

        click(details, R.id.btn_call_phone);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The seller's stored phone number becomes a tel: URI for the dialer, which only pre-fills
        // it without placing the call.
        assertEquals("tel:13800000002", dial.getDataString());

        // Cleared so that the non-null check below can only pass if this share tap recorded a
        // ShareAction.
        ShareAction.last = null;
        // The first tap only asks for permissions; the test grants exactly the ones that were
        // asked for and taps again to share.
        click(details, R.id.rl_share);
        String[] asked = shadowOf(details).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        click(details, R.id.rl_share);
        assertNotNull(ShareAction.last);
    }

    @Test
    public void publishedCarWithTwoPicturesIsListedAndInMyCars() throws Exception {
        login();
        UsedProductListAty list = open(UsedProductListAty.class);
        // The list's right-hand title button starts the publish form, and next() carries its
        // intent.
        click(list, R.id.tv_right_btn);
        ReleaseUsedCarAty release = open(ReleaseUsedCarAty.class, next());
        fill(release);
        // Two pictures are enough for the form to accept them; the stored row is expected to keep
        // both.
        addPictures(release, 2);
        click(release, R.id.btn_release);
        waitFor(release::isFinishing);
        // The form finishes itself on success, so waiting for isFinishing() also waits for the
        // server reply.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The four seeded cars take the earlier ids, so the new car is looked up at id 5.
        JsonObject car = server.db().byId("secondcar", "car_id", 5);
        assertEquals("台铃新款 自用一年", car.get("car_title").getAsString());
        // Province, city and district names are stored joined without separators, which is the
        // first region the picker offers.
        assertEquals("北京市北京市东城区", car.get("car_region").getAsString());
        // The seller is the signed-in account and not taken from the form's phone field.
        assertEquals(1, car.get("car_user").getAsInt());
        assertEquals(2, car.getAsJsonArray("imgs").size());

        // A newly published car sorts first in the public list under the default order.
        assertEquals("台铃新款 自用一年", titles(open(UsedProductListAty.class)).get(0));
        MyUsedCarAty mine = openMyUsedCars();
        // The user's own list now has the new car ahead of the seeded one.
        assertEquals(Arrays.asList("台铃新款 自用一年", "爱玛电动车 急售"), titles(mine));
    }

    @Test
    public void deletingFromMyCarsRemovesTheCar() {
        login();
        MyUsedCarAty mine = openMyUsedCars();
        assertEquals(Arrays.asList("爱玛电动车 急售"), titles(mine));
        // Each row has its own delete icon; tapping it does not delete yet but shows a confirm
        // dialog.
        row((RecyclerView) mine.findViewById(R.id.recyclerview), 0).findViewById(R.id.img_delect).performClick();
        // Idling lets the fragment transaction commit, otherwise findFragmentByTag would still
        // return null.
        idle();
        DialogFragment prompt = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("df");
        prompt.getView().findViewById(R.id.btn_confirm).performClick();
        // Both waits are needed, because the row is removed on the server first and the adapter
        // empties only after the reply is handled.
        waitFor(() -> server.db().byId("secondcar", "car_id", 3) == null);
        waitFor(() -> ((RecyclerView) mine.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 0);
        // Of the four seeded rows, only id 3 is removed; the other users' cars remain.
        assertEquals(3, server.db().table("secondcar").size());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void publishingWithoutADescriptionShowsItsMessageAndSendsNothing() throws Exception {
        login();
        ReleaseUsedCarAty release = open(ReleaseUsedCarAty.class);
        fill(release);
        addPictures(release, 2);
        // Clearing one required field after a full fill checks that this field alone blocks the
        // request.
        type(release, R.id.edt_descrip, "");
        click(release, R.id.btn_release);
        Thread.sleep(500);   // time for a request, had one been sent
        idle();
        assertEquals("请输入描述内容!", ShadowToast.getTextOfLatestToast());
        // The table still has its four seeded rows, so no publish request reached the server.
        assertEquals(4, server.db().table("secondcar").size());
        // The form stays open so the user can correct the field.
        assertFalse(release.isFinishing());
    }

    /** Fills the form as a seller would and picks the region offered first. */
    private void fill(ReleaseUsedCarAty release) {
        type(release, R.id.edt_title, "台铃新款 自用一年");
        type(release, R.id.edt_sprice, "1200");
        type(release, R.id.edt_bprice, "2999");
        type(release, R.id.edt_time, "1年");
        type(release, R.id.edt_descrip, "电池良好，无事故。");
        type(release, R.id.edt_phone, "13800000001");
        // The region picker is a Dialog; tapping complete without scrolling keeps its first
        // entries.
        click(release, R.id.ll_city);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pop_complete).performClick();
        // Lets the dialog's choice reach the form before the caller taps release.
        idle();
    }

    /** Taps the add tile and answers the gallery with n picture files. */
    private void addPictures(ReleaseUsedCarAty release, int n) throws Exception {
        RecyclerView strip = (RecyclerView) release.findViewById(R.id.recycler_view);
        // Position 0 of the strip is the add tile, which starts the gallery for a result.
        row(strip, 0).performClick();
        Intent gallery = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("car", ".png");
            f.deleteOnExit();
            // Every temp file gets the same eight bytes; the strip is checked only by how many
            // items it has.
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            paths.add(f.getAbsolutePath());
        }
        // The chosen paths are packed into a result intent and delivered as if the gallery had
        // returned them.
        shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putResult(paths));
        idle();
        // The strip shows each picture plus the add tile, so with n = 2 it holds 3 items.
        assertEquals(n + 1, strip.getAdapter().getItemCount());
    }

    /**
     * Mine tab row 2 starts the user's own cars; the class-name check fails fast if that row
     * changes.
     */
    private MyUsedCarAty openMyUsedCars() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_tab_info);
        InfoFragment info = (InfoFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InfoFragment).findFirst().get();
        row((RecyclerView) info.getView().findViewById(R.id.recyclerview), 2).performClick();
        Intent intent = next();
        assertEquals(MyUsedCarAty.class.getName(), intent.getComponent().getClassName());
        return open(MyUsedCarAty.class, intent);
    }

    /** Runs the list's delayed first refresh, then reads the car titles of its rows. */
    private static List<String> titles(Activity activity) {
        // The looper clock is moved 200 ms forward so that posted delayed refreshes run before the
        // rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The adapter is set only once the first reply has arrived, so reading earlier would throw
        // a NullPointerException.
        waitFor(() -> rv.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    private static void pick(Activity activity, int listId, int position) {
        ListView lv = (ListView) activity.findViewById(listId);
        // Builds the row view from the adapter and passes the position as both position and id,
        // which is what an item click listener receives from a real tap.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
    }

}
