/*
 * Drives the app's GPS screens end to end under Robolectric against the test server from Rig,
 * whose in-memory tables are read and edited directly to seed and check state. Most tests bind a
 * seeded device with bound(), log in, open MainActivity's GPS tab through gpsTab() and wait for
 * the map marker. They then tap through the marker's info window to the vehicle list, the details
 * screen or the date dialog. A screen the app closes with a result has that result handed back by
 * hand with receiveResult, so the caller's result handling runs. The track tests compare the
 * seeded gps_track rows with the drawn polyline, the seek bar and the moving marker.
 */
package com.cyvolia.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.cyvolia.rider.activity.BindingVehicleAty;
import com.cyvolia.rider.activity.CarTrajectoryAty;
import com.cyvolia.rider.activity.MyVehiclesAty;
import com.cyvolia.rider.activity.VehicleDetailsAty;
import com.cyvolia.rider.dialog.DateDialog;
import com.cyvolia.rider.fragment.GpsFragment;
import com.cyvolia.rider.views.NumberPickerView;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 14: the GPS tab, my vehicles, binding, unbinding, and the track of a day.
 */
public class GpsTest extends Rig {
    /**
     * Two seeded devices whose seeded data gives different plate texts, which
     * choosingAnotherVehicle uses to tell them apart.
     */
    private static final String IMEI = "868120300000001";
    private static final String OTHER = "868120300000002";

    @Test
    public void bindASeededDeviceByItsCodeAndSeeItInMyVehicles() {
        login();
        GpsFragment gps = gpsTab();
        // No device is bound yet, so the tab must report that before the vehicle list is opened.
        waitForToast("当前账号未绑定车辆，请前往绑定！");
        gps.getView().findViewById(R.id.img_right_btn).performClick();
        Intent toList = next();
        MyVehiclesAty list = open(MyVehiclesAty.class, toList);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        // The list starts its pull-to-refresh after a 100 ms delay, so the looper clock is
        // advanced before waiting for the adapter.
        later();
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(0, rows.getAdapter().getItemCount());

        click(list, R.id.tv_right_btn);
        Intent toBind = next();
        BindingVehicleAty bind = open(BindingVehicleAty.class, toBind);
        type(bind, R.id.edt_vin, IMEI);
        type(bind, R.id.edt_name, "张三");
        type(bind, R.id.edt_identity_card, "330102199001011234");
        click(bind, R.id.btn_binding);
        waitForToast("绑定成功");
        // The server row itself is checked: user_id becomes the seeded user's id, 1, and the
        // binding name is stored.
        assertEquals(1, gps(IMEI).get("user_id").getAsInt());
        assertEquals("张三", gps(IMEI).get("binding_name").getAsString());
        assertTrue(bind.isFinishing());

        // The bind screen finished with RESULT_OK; handing its result intent to the list makes the
        // list reload, so the count goes from 0 to 1.
        shadowOf(list).receiveResult(toBind, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        later();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // A layout pass creates the row views; before it, getChildAt(0) has no row to read.
        layout(rows);
        assertEquals(IMEI, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_binding_imei)).getText().toString());
    }

    @Test
    public void theBoundVehiclesPositionIsShownOnTheGpsTab() {
        bound(IMEI);
        login();
        GpsFragment gps = gpsTab();
        AMap map = map(gps);
        waitFor(() -> map.getMapScreenMarkers().size() == 1);
        Marker marker = map.getMapScreenMarkers().get(0);
        // The marker must sit on the stored coordinates; the 1e-9 tolerance only absorbs double
        // rounding.
        assertEquals(gps(IMEI).get("lat").getAsDouble(), marker.getPosition().latitude, 1e-9);
        assertEquals(gps(IMEI).get("lng").getAsDouble(), marker.getPosition().longitude, 1e-9);

        View window = infoWindow(gps, map);
        assertEquals("浙A12345", text(window, R.id.tv_imei));
        assertEquals("0km/h", text(window, R.id.tv_speed));
        assertEquals("2024-05-01 08:57:00", text(window, R.id.tv_time));
        // The address field shows the coordinates as lat,lng with six decimals.
        assertEquals("30.289500,120.179700", text(window, R.id.tv_address));
    }

    @Test
    public void choosingAnotherVehicleShowsItsPositionAndInfo() {
        bound(IMEI);
        bound(OTHER);
        login();
        GpsFragment gps = gpsTab();
        AMap map = map(gps);
        // Even with two bound devices, only one marker is drawn, for the first device.
        waitFor(() -> map.getMapScreenMarkers().size() == 1);
        assertEquals("浙A12345", text(infoWindow(gps, map), R.id.tv_imei));

        gps.getView().findViewById(R.id.img_right_btn).performClick();
        Intent toList = next();
        MyVehiclesAty list = open(MyVehiclesAty.class, toList);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        later();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        layout(rows);
        // Tapping the second row picks the other device and finishes the list with it as the
        // result.
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        // The result goes to the activity hosting the tab, which started the list. The wait ends
        // once the single marker has moved to the other device's stored latitude, compared exactly
        // because both values come from the same stored double.
        shadowOf(gps.getActivity()).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        waitFor(() -> map.getMapScreenMarkers().size() == 1
                && map.getMapScreenMarkers().get(0).getPosition().latitude == gps(OTHER).get("lat").getAsDouble());
        assertEquals("浙A67890", text(infoWindow(gps, map), R.id.tv_imei));
    }

    @Test
    public void theTrackOfADayIsDrawnAsALineOfItsPointsAndPlayedBack() {
        bound(IMEI);
        DateDialog dates = dateDialog();
        Dialog dialog = dates.getDialog();
        // The custom option is picked, then both ends are set to the same day, so the track covers
        // a single day.
        dialog.findViewById(R.id.radio_custom).performClick();
        pickMayFirst2024(dates, R.id.tv_start_date);
        pickMayFirst2024(dates, R.id.tv_end_date);
        // The dialog writes month and day without zero padding.
        assertEquals("2024-5-1", text(dates.getView(), R.id.tv_end_date));
        dialog.findViewById(R.id.btn_complete).performClick();
        CarTrajectoryAty track = open(CarTrajectoryAty.class, next());

        AMap map = ((TextureMapView) track.findViewById(R.id.map)).getMap();
        waitFor(() -> map.getPolylines().size() == 1);
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        // The expected points are the seeded rows for this device whose time starts with the
        // chosen day; there are 20 of them.
        List<JsonObject> points = server.db().where("gps_track", "imei", IMEI).stream()
                .filter(p -> p.get("time").getAsString().startsWith("2024-05-01")).collect(Collectors.toList());
        assertEquals(20, points.size());
        // One polyline vertex per point, in the same order, which the last vertex confirms.
        assertEquals(points.size(), line.size());
        assertEquals(points.get(19).get("lat").getAsDouble(), line.get(19).latitude, 1e-9);

        SeekBar seekbar = (SeekBar) track.findViewById(R.id.seekbar);
        // The seek bar's max equals the point count, 20, so its progress indexes the points list.
        assertEquals(points.size(), seekbar.getMax());
        // Playback advances on its own; progress 2 shows that at least two ticks have run.
        waitFor(() -> seekbar.getProgress() >= 2);
        int progress = seekbar.getProgress();
        // The moving marker is the last one on the map. It sits on the point at the current
        // progress, and the content text begins with that point's time.
        Marker moving = map.getMapScreenMarkers().get(map.getMapScreenMarkers().size() - 1);
        assertEquals(line.get(progress).latitude, moving.getPosition().latitude, 1e-9);
        assertEquals(line.get(progress).longitude, moving.getPosition().longitude, 1e-9);
        assertTrue(text(track.getWindow().getDecorView(), R.id.tv_content)
                .startsWith(points.get(progress).get("time").getAsString()));
    }

    @Test
    public void aDayWithoutPointsSaysSo() {
        bound(IMEI);
        DateDialog dates = dateDialog();
        dates.getDialog().findViewById(R.id.btn_complete).performClick();
        Intent toTrack = next();
        // Without a custom range, the start sent under start_tiem is today in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        assertEquals(today, toTrack.getStringExtra("start_tiem"));
        CarTrajectoryAty track = open(CarTrajectoryAty.class, toTrack);
        // Today has no seeded points, so a toast is shown and no polyline is drawn.
        waitForToast("暂无轨迹回放！");
        assertTrue(((TextureMapView) track.findViewById(R.id.map)).getMap().getPolylines().isEmpty());
    }

    @Test
    public void unbindTheVehicleFromItsDetails() {
        bound(IMEI);
        login();
        GpsFragment gps = gpsTab();
        AMap map = map(gps);
        waitFor(() -> map.getMapScreenMarkers().size() == 1);
        infoWindow(gps, map).findViewById(R.id.btn_details).performClick();
        Intent toDetails = next();
        VehicleDetailsAty details = open(VehicleDetailsAty.class, toDetails);
        // The details screen counts as loaded once its time field contains the stored binding
        // time.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.tv_time).contains(gps(IMEI).get("binding_time").getAsString()));

        click(details, R.id.img_removeBinding);
        // The unbind icon shows a confirm DialogFragment under tag "df"; confirming it sends the
        // unbind.
        DialogFragment prompt = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("df");
        prompt.getView().findViewById(R.id.btn_confirm).performClick();
        waitForToast("成功解除绑定！");
        assertEquals(0, gps(IMEI).get("user_id").getAsInt());
        assertTrue(details.isFinishing());
        shadowOf(gps.getActivity()).receiveResult(toDetails, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        // No wait is used, so the marker must already be removed when the tab handles the details
        // result.
        assertTrue(map.getMapScreenMarkers().isEmpty());
    }

    /** The seeded device bound to the seeded user, as Gps/binding leaves it. */
    private void bound(String imei) {
        // Sets, on the gps row for imei, the user_id of the user holding TOKEN and a binding time,
        // so no binding request is needed; the details test reads that binding_time back.
        JsonObject gps = gps(imei);
        gps.addProperty("user_id", server.db().userByToken(TOKEN).get("user_id").getAsInt());
        gps.addProperty("binding_time", "2024-04-30 10:00:00");
    }

    private JsonObject gps(String imei) {
        return server.db().byId("gps", "imei", imei);
    }

    /** MainActivity with the GPS tab chosen. */
    private static GpsFragment gpsTab() {
        MainActivity main = open(MainActivity.class);
        // After the tab is clicked, the attached fragments are scanned for the GpsFragment, and
        // the test fails with an AssertionError if none is found.
        click(main, R.id.tv_tab_gps);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GpsFragment) {
                return (GpsFragment) f;
            }
        }
        throw new AssertionError("no GPS tab");
    }

    private static AMap map(GpsFragment gps) {
        // The tab's map lives in a TextureMapView; its AMap holds the markers the tests inspect.
        return ((TextureMapView) gps.getView().findViewById(R.id.gps_map)).getMap();
    }

    /** Taps the vehicle's marker and returns the info window shown, its address looked up. */
    private static View infoWindow(GpsFragment gps, AMap map) {
        // Clicks the first marker and runs pending main-looper work so the window is inflated,
        // then finds btn_locus in the tab's views. The window root is the button's grandparent,
        // and assertNotNull fails if no window appeared.
        map.clickMarker(map.getMapScreenMarkers().get(0));
        idle();
        View window = gps.getView().findViewById(R.id.btn_locus);
        assertNotNull(window);
        return (View) window.getParent().getParent();
    }

    /** The GPS tab's date dialog, opened from the vehicle's info window. */
    private DateDialog dateDialog() {
        // Logs in and opens the tab itself, so callers only bind beforehand; the dialog is found
        // by tag "df" on the hosting activity.
        login();
        GpsFragment gps = gpsTab();
        AMap map = map(gps);
        waitFor(() -> map.getMapScreenMarkers().size() == 1);
        infoWindow(gps, map).findViewById(R.id.btn_locus).performClick();
        idle();
        return (DateDialog) gps.getActivity().getSupportFragmentManager().findFragmentByTag("df");
    }

    /** Opens the wheel for the start or end date and turns it to 2024, May (the day wheel starts on the 1st). */
    private static void pickMayFirst2024(DateDialog dates, int field) {
        dates.getView().findViewById(field).performClick();
        idle();
        Dialog wheels = ShadowDialog.getLatestDialog();
        NumberPickerView year = (NumberPickerView) wheels.findViewById(R.id.picker_year);
        NumberPickerView month = (NumberPickerView) wheels.findViewById(R.id.picker_month);
        // The year wheel value is 10 minus the number of years back from the current year: 10 for
        // this year, 9 for the year before. Month value 4 is the fifth month, counting January as
        // 0. onValueChange is called directly, and unlike turn() the wheel's own value is left as
        // it was.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        dates.onValueChange(year, year.getValue(), 10 - (thisYear - 2024));
        dates.onValueChange(month, month.getValue(), 4);
        wheels.findViewById(R.id.btn_pop_complete).performClick();
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the 100 ms delayed pull-to-refresh start. */
    private static void later() {
        // idleFor advances the paused main-looper clock by 100 ms and runs the tasks that fall due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void layout(RecyclerView rows) {
        // Exact 720 by 1280 specs give the list a fixed screen-sized area, so rows are bound for
        // the visible positions.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
    }

    @Test
    public void tracksOfOneAndTwoPointsArePlayedAndFramedWhole() {
        bound(IMEI);
        login();
        // A one-point day: the bar's max becomes 1 and the camera centres on that single point.
        point("2024-05-02 08:00:00", 30.30, 120.20);
        CarTrajectoryAty one = track("2024-05-02");
        SeekBar bar = (SeekBar) one.findViewById(R.id.seekbar);
        waitFor(() -> bar.getMax() == 1);
        AMap map = ((TextureMapView) one.findViewById(R.id.map)).getMap();
        assertEquals(30.30, map.getCameraPosition().target.latitude, 1e-9);

        // the last point lies south-west of the first: the camera centres on both
        point("2024-05-03 08:00:00", 30.30, 120.20);
        // A different day is used so the one-point day's row is not mixed in with these two
        // points.
        point("2024-05-03 08:03:00", 30.20, 120.10);
        CarTrajectoryAty two = track("2024-05-03");
        AMap map2 = ((TextureMapView) two.findViewById(R.id.map)).getMap();
        waitFor(() -> ((SeekBar) two.findViewById(R.id.seekbar)).getMax() == 2);
        // The centre is the midpoint of (30.30, 120.20) and (30.20, 120.10), which is (30.25,
        // 120.15).
        assertEquals(30.25, map2.getCameraPosition().target.latitude, 1e-9);
        assertEquals(120.15, map2.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void aTrackAnswerWithoutPointsShowsItsMessage() {
        bound(IMEI);
        login();
        // The track route is replaced by an ok reply that carries a message but no points, and the
        // screen must show that message.
        server.route("/per/Gps/getTrack", r -> backend.Reply.ok("轨迹整理中"));
        track("2024-05-01");
        waitForToast("轨迹整理中");
    }

    @Test
    public void closingThePlaybackStopsItsTicks() throws InterruptedException {
        bound(IMEI);
        login();
        // The intent is built by hand so the ActivityController keeps control of the lifecycle and
        // can destroy the screen.
        Intent intent = new Intent().putExtra("imei", IMEI).putExtra("start_tiem", "2024-05-01")
                .putExtra("end_tiem", "2024-05-01");
        intent.setClass(RuntimeEnvironment.getApplication(), CarTrajectoryAty.class);
        ActivityController<CarTrajectoryAty> controller = Robolectric.buildActivity(CarTrajectoryAty.class, intent).setup();
        SeekBar bar = (SeekBar) controller.get().findViewById(R.id.seekbar);
        waitFor(() -> bar.getProgress() >= 1);
        // Full teardown, after which idle() runs any work posted during it before the progress is
        // recorded.
        controller.pause().stop().destroy();
        idle();
        int progress = bar.getProgress();
        // Real time passes, not only looper time, so a ticker driven by a wall clock would have
        // moved the bar; the bar must stay where it was.
        Thread.sleep(700);
        idle();
        assertEquals(progress, bar.getProgress());
    }

    /** A point of the seeded device's track. */
    private void point(String time, double lat, double lng) {
        JsonObject p = new JsonObject();
        // nextId gives each added row a fresh track_id; speed and course are fixed because no test
        // reads them.
        p.addProperty("track_id", server.db().nextId("gps_track"));
        p.addProperty("imei", IMEI);
        p.addProperty("lat", lat);
        p.addProperty("lng", lng);
        p.addProperty("speed", 10);
        p.addProperty("course", 90);
        p.addProperty("time", time);
        server.db().table("gps_track").add(p);
    }

    /** The playback of the seeded device's track of a day, as the date dialog opens it. */
    private static CarTrajectoryAty track(String day) {
        // Carries the same extras the date dialog sends: the imei plus identical start and end
        // days.
        return open(CarTrajectoryAty.class, new Intent().putExtra("imei", IMEI).putExtra("start_tiem", day)
                .putExtra("end_tiem", day));
    }

    @Test
    public void aDayBeyondTheChosenMonthBecomesItsLastDay() {
        bound(IMEI);
        DateDialog dates = dateDialog();
        dates.getDialog().findViewById(R.id.radio_custom).performClick();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // 2024-1-31, then February
        Dialog wheels = wheels(dates, R.id.tv_start_date);
        turn(dates, wheels, R.id.picker_year, 10 - (thisYear - 2024));
        // Day value 30 is the 31st. Switching to February then clamps the day to 29, because the
        // chosen year is a leap year.
        turn(dates, wheels, R.id.picker_month, 0);
        turn(dates, wheels, R.id.picker_day, 30);
        turn(dates, wheels, R.id.picker_month, 1);
        wheels.findViewById(R.id.btn_pop_complete).performClick();
        assertEquals("2024-2-29", text(dates.getView(), R.id.tv_start_date));
        // 2024-2-29, then 2023
        wheels = wheels(dates, R.id.tv_end_date);
        turn(dates, wheels, R.id.picker_year, 10 - (thisYear - 2024));
        turn(dates, wheels, R.id.picker_month, 1);
        turn(dates, wheels, R.id.picker_day, 28);
        // Moving the year back one, to a non-leap year, clamps February 29 to 28.
        turn(dates, wheels, R.id.picker_year, 10 - (thisYear - 2023));
        wheels.findViewById(R.id.btn_pop_complete).performClick();
        assertEquals("2023-2-28", text(dates.getView(), R.id.tv_end_date));
    }

    private static Dialog wheels(DateDialog dates, int field) {
        dates.getView().findViewById(field).performClick();
        idle();
        // The wheel popup is the most recently shown Dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Turns a wheel to the value as a swipe does: the wheel stops there, then tells the dialog. */
    private static void turn(DateDialog dates, Dialog wheels, int id, int value) {
        NumberPickerView picker = (NumberPickerView) wheels.findViewById(id);
        int old = picker.getValue();
        // setValue comes first, so the wheel already shows the new value when onValueChange reads
        // the other wheels, as after a real swipe.
        picker.setValue(value);
        dates.onValueChange(picker, old, value);
    }

    @Test
    public void theVehicleAnswerAfterTheScreenIsClosedIsDropped() throws Exception {
        bound(IMEI);
        login();
        // MainActivity is built through a controller so the test can destroy it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // the GPS tab asks for the vehicles, and the screen closes before the answer
        Thread.sleep(350); // xUtils drops an @Event click within 300 ms of the one before
        main.get().findViewById(R.id.tv_tab_gps).performClick();
        main.get().getSupportFragmentManager().executePendingTransactions();
        // The screen is destroyed right after the tab has asked for the vehicles.
        main.pause().stop().destroy();
        // No assertion follows: the test passes if the answer that arrives within the next 1.5 s
        // does not fail on the destroyed screen, and waitFor just spins until the deadline.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
