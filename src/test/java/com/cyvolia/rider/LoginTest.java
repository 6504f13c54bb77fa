/*
 * Drives the register and login screens against the test server and checks both the screens and
 * the server's database. One test goes from the Mine tab to login, through registration with the
 * SMS code read from the server, back to login and into the Mine tab. Another checks that a wrong
 * password leaves the controller token empty and keeps the screen open. The last test replaces the
 * login route to record which HTTP method the request used.
 */
package com.cyvolia.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvolia.rider.activity.LoginAty;
import com.cyvolia.rider.activity.RegisterAty;
import com.cyvolia.rider.fragment.InfoFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Reply;

/**
 * Issue 5: a new rider registers with the code the server keeps, logs in, and a wrong password shows the server's
 * message.
 */
public class LoginTest extends Rig {

    @Test
    public void registerWithTheSmsCodeThenLogInFromTheMineTab() {
        // Used both as the number typed into the form and as the key for reading the SMS code and
        // the new user row from the server's database.
        String mobile = "13900000009";
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_tab_info);
        mine(main).findViewById(R.id.tv_name).performClick();
        // With nobody logged in, tapping the name in the Mine tab starts the login screen; the
        // started intent is checked and then used to open it.
        Intent toLogin = next();
        assertEquals(LoginAty.class.getName(), toLogin.getComponent().getClassName());
        LoginAty login = open(LoginAty.class, toLogin);
        click(login, R.id.btn_register);
        Intent toRegister = next();
        RegisterAty register = open(RegisterAty.class, toRegister);

        type(register, R.id.edt_user, mobile);
        click(register, R.id.btn_sms);
        // The SMS button stops being clickable once the code request is handled, so by then the
        // server's database holds a code for this mobile to copy into the form.
        waitFor(() -> !register.findViewById(R.id.btn_sms).isClickable());
        type(register, R.id.edt_code, server.db().smsCode(mobile));
        type(register, R.id.edt_pwd, "abc123");
        type(register, R.id.edt_pwd_verify, "abc123");
        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);
        click(register, R.id.btn_register);
        // The register screen finishing is the signal that the server took the account; only after
        // that is the user row read back.
        waitFor(register::isFinishing);
        JsonObject user = server.db().byId("user", "user_phone", mobile);
        assertEquals("abc123", user.get("user_pwd").getAsString());

        // back on LoginAty the fields are filled from the result and the login is sent
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // The register screen's result code and intent are handed to LoginAty by hand through its
        // shadow, because each activity here runs alone.
        assertEquals(mobile, text(login, R.id.edt_user));
        waitFor(login::isFinishing);
        // Read from the row fetched before login, so the token the login set must be on that same
        // row object; an empty string would mean no token was issued.
        String token = user.get("token_value").getAsString();
        assertTrue(!token.isEmpty());
        assertEquals(token, MyApplicaction.getController().getToken());
        // The token must also be stored under the login key of the knight_rider preferences, not
        // only held by the in-memory controller.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("knight_rider", Context.MODE_PRIVATE)
                .getString("login", "").contains(token));

        // Switching to the home tab and back shows the Mine tab again, which must now show the
        // logged-in mobile in place of the login prompt.
        click(main, R.id.tv_tab_home);
        click(main, R.id.tv_tab_info);
        assertEquals(mobile, ((TextView) mine(main).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginAty login = open(LoginAty.class);
        type(login, R.id.edt_user, PHONE);
        type(login, R.id.edt_pwd, "654321");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        // An empty string, not null, is what the controller's token holds while nobody is logged
        // in.
        assertEquals("", MyApplicaction.getController().getToken());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void thePasswordIsPostedNotPutInTheAddress() {
        String[] method = new String[1];
        // Replaces the login route so it records the HTTP method and always answers with a
        // failure, so the test only has to wait for the toast.
        server.route("/per/Login/login", r -> {
            method[0] = r.method;
            return Reply.fail("密码错误");
        });
        LoginAty login = open(LoginAty.class);
        type(login, R.id.edt_user, PHONE);
        type(login, R.id.edt_pwd, PWD);
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        // POST means the password goes in the request body rather than in the query string of the
        // address.
        assertEquals("POST", method[0]);
    }

}
