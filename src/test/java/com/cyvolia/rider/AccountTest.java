/*
 * Drives the account screens and the mine tab's screens through Robolectric, as a rider taps them.
 * It covers login checks, a password reset by SMS code, nickname and avatar edits, feedback,
 * sharing, the join application, camera photos across recreation and logging out. Each test
 * follows the intent a screen starts into the activity it names, answers gallery, camera and crop
 * requests with small PNG files, then checks the views and the rows in server.db(). Private
 * helpers sign the seeded rider in through the screens, find rows and texts, and read the saved
 * login string.
 */
package com.cyvolia.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.activity.ApplyJoinAty;
import com.cyvolia.rider.activity.EditInfoAty;
import com.cyvolia.rider.activity.ForgotPasswordAty;
import com.cyvolia.rider.activity.JoinAgreementAty;
import com.cyvolia.rider.activity.LoginAty;
import com.cyvolia.rider.activity.OpinionAty;
import com.cyvolia.rider.activity.PersonalInfoAty;
import com.cyvolia.rider.activity.SettingAty;
import com.cyvolia.rider.fragment.InfoFragment;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 6: the account screens and the mine tab's own screens, each driven as a rider does against the backend
 * replacement.
 */
public class AccountTest extends Rig {

    @Test
    public void loginFormChecksShowTheirMessageAndSendNothing() {
        // Three bad forms in a row: no account, a number the format check rejects, and a
        // five-character password. Each must stop at its own toast.
        LoginAty login = open(LoginAty.class);
        click(login, R.id.btn_login);
        assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
        // An eleven-digit number that the account format check still refuses.
        type(login, R.id.edt_user, "23800000001");
        click(login, R.id.btn_login);
        assertEquals("账号格式错误！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_user, PHONE);
        type(login, R.id.edt_pwd, "12345");
        click(login, R.id.btn_login);
        assertEquals("密码必须为6-12位数字、字母！", ShadowToast.getTextOfLatestToast());
        // A count of three shows that each click produced exactly one toast and no further
        // message.
        assertEquals(3, ShadowToast.shownToastCount());
        // no request went out: no loading dialog, and the login would have stored the push id
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", server.db().byId("user", "user_phone", PHONE).get("phone_ident").getAsString());
    }

    @Test
    public void forgotPasswordSetsTheNewOneWithTheSmsCode() {
        LoginAty login = open(LoginAty.class);
        // A password is typed here so the end of the test can check that coming back from the
        // reset clears it.
        type(login, R.id.edt_pwd, "000000");
        click(login, R.id.btn_forgotpwd);
        Intent toForgot = next();
        // The reset screen is opened from the intent the login screen started, so its result can
        // be handed back against that same request.
        ForgotPasswordAty forgot = open(ForgotPasswordAty.class, toForgot);
        type(forgot, R.id.edt_user, PHONE);
        click(forgot, R.id.btn_sms);
        // The SMS button turning unclickable is the signal that the code request went out. Only
        // then is the code the server holds for this phone read.
        waitFor(() -> !forgot.findViewById(R.id.btn_sms).isClickable());
        type(forgot, R.id.edt_code, server.db().smsCode(PHONE));
        type(forgot, R.id.edt_pwd, "abc789");
        type(forgot, R.id.edt_pwd_verify, "abc789");
        click(forgot, R.id.btn_update);
        // The screen finishing marks the update as answered, and only then is the stored password
        // compared.
        waitFor(forgot::isFinishing);
        assertEquals("abc789", server.db().byId("user", "user_phone", PHONE).get("user_pwd").getAsString());

        // receiveResult delivers the reset screen's result code and intent to the login screen,
        // whose password field must then be empty.
        shadowOf(login).receiveResult(toForgot, shadowOf(forgot).getResultCode(), shadowOf(forgot).getResultIntent());
        assertEquals("", text(login, R.id.edt_pwd));
    }

    @Test
    public void editNicknameFromThePersonalInfoScreen() {
        MainActivity main = signedInOnTheMineTab();
        PersonalInfoAty info = personalInfo(main);
        click(info, R.id.ll_edit_nickname);
        EditInfoAty edit = open(EditInfoAty.class, next());
        type(edit, R.id.edt_nickname, "新昵称");
        click(edit, R.id.tv_right_btn);
        // The success toast comes after the server's answer. The editor must then be finishing,
        // and the new name must be in both the server's user row and the saved login string.
        waitForToast("修改成功！");
        assertTrue(edit.isFinishing());
        assertEquals("新昵称", server.db().userByToken(TOKEN).get("user_name").getAsString());
        assertTrue(prefs().contains("新昵称"));
    }

    @Test
    public void uploadAvatarThroughThePhotoDialog() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = signedInOnTheMineTab();
        PersonalInfoAty info = personalInfo(main);
        ImageView head = (ImageView) info.findViewById(R.id.img_head);
        waitFor(() -> loaded(head));
        // The drawable shown before the change is kept, so the final wait can insist on a
        // different one.
        Drawable before = head.getDrawable();
        click(info, R.id.img_head);
        // The photo dialog's gallery button must start an ACTION_PICK intent, which the test
        // answers with a generated 64x48 PNG.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent pick = next();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = picture(info, "picked.png");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the system cropper writes its output where the app asked
        Intent crop = next();
        // EXTRA_OUTPUT names the file the crop intent asked for. The result carries no data, so
        // the app has to read the cropped picture from that file.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picked.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        JsonObject user = server.db().userByToken(TOKEN);
        // The upload has finished once the portrait path starts with /files/up. Stripping /files/
        // leaves the name under which the server's file store must hold the upload.
        waitFor(() -> user.get("user_portrait_url").getAsString().startsWith("/files/up"));
        String stored = user.get("user_portrait_url").getAsString();
        assertNotNull(server.db().file(stored.substring("/files/".length())));
        // The app's controller and the saved login must both take the new path, and the head image
        // must reload to a drawable other than the earlier one.
        waitFor(() -> MyApplicaction.getController().getUser_portrait_url().endsWith(stored));
        assertTrue(prefs().contains(stored));
        waitFor(() -> loaded(head) && head.getDrawable() != before);
    }

    @Test
    public void feedbackIsSentFromTheSettings() {
        // Runs without signing in. Settings are reached from the mine tab's settings image.
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_tab_info);
        mine(main).findViewById(R.id.img_setting).performClick();
        SettingAty setting = open(SettingAty.class, next());
        click(setting, R.id.tv_opinion);
        OpinionAty opinion = open(OpinionAty.class, next());
        type(opinion, R.id.edt_content, "导航偶尔不准");
        click(opinion, R.id.btn_submit);
        waitForToast("感谢您的宝贵意见！");
        assertTrue(opinion.isFinishing());
        // The sent text must be in the first row of the feedback table once the thank-you toast
        // shows and the screen finishes.
        assertEquals("导航偶尔不准", server.db().table("feedback").get(0).get("content").getAsString());
    }

    @Test
    public void shareTheAppFromTheSettingsToTheChosenPlatform() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_tab_info);
        mine(main).findViewById(R.id.img_setting).performClick();
        SettingAty setting = open(SettingAty.class, next());
        click(setting, R.id.tv_share);
        // The share choices appear in a popup window, taken as the application's latest one, whose
        // grid lists platforms by position.
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mygridview);
        // Position 0 must share to WEIXIN with the app's download link. Position 4 must share to
        // SINA with the app name as title. Both are read back from ShareAction.last.
        platforms.performItemClick(null, 0, 0);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        assertEquals("http://download.example/app/appInfo.aspx?id=6581", ShareAction.last.getMedia().getUrl());
        click(setting, R.id.tv_share);
        platforms.performItemClick(null, 4, 4);
        assertEquals(SHARE_MEDIA.SINA, ShareAction.last.getPlatform());
        assertEquals(setting.getString(R.string.app_name), ShareAction.last.getMedia().getTitle());
    }

    @Test
    public void applyToJoinWithThreePictures() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = signedInOnTheMineTab();
        // The join entry is found by its label among the mine list's rows that are laid out.
        row((RecyclerView) mine(main).findViewById(R.id.recyclerview), "申请加盟").performClick();
        JoinAgreementAty agreement = open(JoinAgreementAty.class, next());
        click(agreement, R.id.btn_join);
        ApplyJoinAty apply = open(ApplyJoinAty.class, next());
        type(apply, R.id.edt_name, "张三");
        type(apply, R.id.edt_phone, "13911112222");
        ((CheckBox) apply.findViewById(R.id.check)).setChecked(true);
        RecyclerView pics = (RecyclerView) apply.findViewById(R.id.recycler_view);
        // Each pass taps picture slot i, picks the gallery in the photo dialog and returns a new
        // PNG. The idle calls let the dialog appear and the picture join the list before slot i +
        // 1 is tapped.
        for (int i = 0; i < 3; i++) {
            pics.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
            Intent pick = next();
            File picked = picture(apply, "shop" + i + ".png");
            shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            idle();
        }
        click(apply, R.id.btn_submit);
        // The completion panel turning visible marks a successful submit. The join row must then
        // hold the typed name and phone, the signed-in user's id and three images.
        waitFor(() -> apply.findViewById(R.id.rl_complete).getVisibility() == View.VISIBLE);
        JsonObject join = server.db().table("join").get(0);
        assertEquals("张三", join.get("join_name").getAsString());
        assertEquals("13911112222", join.get("join_phone").getAsString());
        assertEquals(server.db().userByToken(TOKEN).get("user_id"), join.get("user_id"));
        assertEquals(3, join.get("imgs").getAsJsonArray().size());
    }

    @Test
    public void logOutClosesEverythingAndOpensLogin() {
        MainActivity main = signedInOnTheMineTab();
        mine(main).findViewById(R.id.img_setting).performClick();
        SettingAty setting = open(SettingAty.class, next());
        click(setting, R.id.btn_exit);
        // The logout prompt is a DialogFragment found by its tag df, and its message view must ask
        // whether to log out.
        DialogFragment prompt = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("df");
        assertEquals("是否退出登录", ((TextView) prompt.getView().findViewById(R.id.v_context)).getText().toString());
        prompt.getView().findViewById(R.id.btn_confirm).performClick();
        idle();
        // Confirming must finish both screens, clear the controller's token and the saved login,
        // and start LoginAty.
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertEquals("", MyApplicaction.getController().getToken());
        assertEquals("", prefs());
        Intent toLogin = next();
        assertEquals(LoginAty.class.getName(), toLogin.getComponent().getClassName());
        // The default of true means this passes only if isback is present and false.
        assertFalse(toLogin.getBooleanExtra("isback", true));

        // A fresh MainActivity must show the signed-out state: the login prompt as the name and
        // the launcher icon as the head image.
        MainActivity again = open(MainActivity.class);
        click(again, R.id.tv_tab_info);
        assertEquals("登录/注册", text(mine(again), R.id.tv_name));
        ImageView head = (ImageView) mine(again).findViewById(R.id.img_head);
        assertEquals(R.mipmap.ic_launcher, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    /** Logs the seeded rider in through LoginAty from the mine tab, which then shows the rider's name. */
    private MainActivity signedInOnTheMineTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_tab_info);
        // Tapping the name while signed out opens the login screen.
        mine(main).findViewById(R.id.tv_name).performClick();
        LoginAty login = open(LoginAty.class, next());
        type(login, R.id.edt_user, PHONE);
        type(login, R.id.edt_pwd, PWD);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // Leaving the tab and coming back makes it show again, and it must then carry the rider's
        // name and a loaded head image.
        click(main, R.id.tv_tab_home);
        click(main, R.id.tv_tab_info);
        assertEquals("骑士小王", text(mine(main), R.id.tv_name));
        waitFor(() -> loaded(mine(main).findViewById(R.id.img_head)));
        return main;
    }

    /** The image view shows a picture xUtils loaded from the server (not a placeholder, not a resource). */
    private static boolean loaded(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        // Robolectric reports -1 from getCreatedFromResId when a drawable was not built from a
        // resource id.
        return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() == -1;
    }

    /** The mine tab's list row showing this label. */
    private static View row(RecyclerView list, String label) {
        // Only children currently laid out are searched, so the row has to be on screen, or the
        // helper fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(text(row, R.id.tv_name))) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private PersonalInfoAty personalInfo(MainActivity main) {
        mine(main).findViewById(R.id.tv_name).performClick();
        PersonalInfoAty info = open(PersonalInfoAty.class, next());
        // The info screen must show the seeded phone number before any edit is made on it.
        assertEquals(PHONE, text(info, R.id.tv_phone_number));
        return info;
    }

    /** A small picture in the app's files, as the gallery would hand over. */
    private static File picture(Context context, String name) throws IOException {
        File f = new File(context.getFilesDir(), name);
        // javax.imageio writes a valid 64x48 PNG that the app can decode, all black since a new
        // RGB image starts at zero.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private static String prefs() {
        // The saved login is one string under the key login in the knight_rider preferences. An
        // empty string means nothing is saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("knight_rider", Context.MODE_PRIVATE)
                .getString("login", "");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aCameraPhotoOutlivesARecreatedScreenAndACancelledCropUploadsNothing() throws IOException, InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // Signs in without going through the screens, then notes the portrait path so the end can
        // show a cancelled crop left it unchanged.
        login();
        String before = server.db().userByToken(TOKEN).get("user_portrait_url").getAsString();
        ActivityController<PersonalInfoAty> info = Robolectric.buildActivity(PersonalInfoAty.class).setup();
        click(info.get(), R.id.img_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        Intent camera = next();
        // The screen is recreated while the camera is out and the photo is written only
        // afterwards. The new instance must still know where the camera was told to write.
        info.recreate();
        photo(info.get(), camera);
        // The camera result carries no data, so the app must find the photo at the output location
        // it requested.
        shadowOf(info.get()).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = next();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Cancelling the crop must not upload anything.
        shadowOf(info.get()).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // Half a second of real time plus idle gives any upload that was started time to reach the
        // server before the path is compared.
        Thread.sleep(500);
        idle();
        assertEquals(before, server.db().userByToken(TOKEN).get("user_portrait_url").getAsString());
    }

    @Test
    public void aCameraPhotoOutlivesARecreatedJoinApplication() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        login();
        ActivityController<ApplyJoinAty> apply = Robolectric.buildActivity(ApplyJoinAty.class).setup();
        ((RecyclerView) apply.get().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        Intent camera = next();
        apply.recreate();
        photo(apply.get(), camera);
        shadowOf(apply.get()).receiveResult(camera, Activity.RESULT_OK, null);
        // Two items after the camera result show that the recreated screen added the photo taken
        // for the instance before it.
        assertEquals(2, ((RecyclerView) apply.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** The camera app writes its photo where the app asked. */
    private static void photo(Context context, Intent camera) throws IOException {
        // Copies a new PNG to the output Uri the camera intent carries, replacing any file already
        // there.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture(context, "photo.png").toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
