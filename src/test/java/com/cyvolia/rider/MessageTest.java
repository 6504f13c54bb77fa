/*
 * Tests the message screens against the test server. In the first test, a second seeded user
 * replies to the seeded user's post through the app. The reply must then raise the Messages tab
 * count and the post-reply badge, and opening it marks it read on the server and on screen before
 * the post opens. A tap while logged out leads to login, whose answer fills the tab count and the
 * order badge. Platform notices are listed newest first, and a tapped notice opens its web page.
 * The rows of the type list are reached by fixed adapter positions held in the constants.
 */
package com.cyvolia.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvolia.rider.activity.LoginAty;
import com.cyvolia.rider.activity.MsgTypeListAty;
import com.cyvolia.rider.activity.OthersMessageAty;
import com.cyvolia.rider.activity.PostDetailsAty;
import com.cyvolia.rider.activity.SystemsMsgAty;
import com.cyvolia.rider.activity.WebAty;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

/**
 * Messages (issue 12): the types list with its unread counts, a user's messages and the platform notices.
 */
public class MessageTest extends Rig {
    /**
     * Adapter position of the platform notices row in the message type list; position 1 is the
     * order messages row read in the logged-out test.
     */
    private static final int NOTICES = 0;
    /**
     * Adapter position of the row that counts replies to the user's posts.
     */
    private static final int POSTS = 2;

    @Test
    public void aReplyToMyPostIsCountedOnTheBadgeAndOpeningItLowersTheCountAndOpensThePost() {
        // user 2 answers the seeded user's post through the app
        MyApplicaction.getController().setToken("seedtoken2");
        // The token was set straight on the controller to act as the second seeded user without
        // logging in; card 2 belongs to user 1, so the reply creates a message for user 1.
        PostDetailsAty other = open(PostDetailsAty.class, new Intent().putExtra("cardid", "2"));
        waitFor(() -> ((TextView) other.findViewById(R.id.tv_card_content)).length() > 0);
        EditText edit = other.findViewById(R.id.edt_content);
        edit.requestFocus();
        // The activity's current focus is also set on its shadow, so code that asks the activity
        // for its focused view finds this edit box when the send action fires.
        shadowOf(other).setCurrentFocus(edit);
        edit.setText("充电别过夜");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Two messages for user 1 are the seeded one plus the new reply notice; the replying
        // screen is then closed before the test logs back in as the seeded user.
        waitFor(() -> server.db().where("message", "user_id", 1).size() == 2);
        other.finish();

        login();
        MainActivity main = open(MainActivity.class);
        TextView tab = main.findViewById(R.id.tv_tab_msg);
        // the seeded unread order message and the new post message
        waitFor(() -> "消息(2)".equals(tab.getText().toString()));
        click(main, R.id.tv_tab_msg);
        RecyclerView types = main.findViewById(R.id.msg_recyclerview);
        // The type list fills after a server answer, so its view holder at POSTS exists only once
        // the adapter is bound and laid out.
        waitFor(() -> types.findViewHolderForAdapterPosition(POSTS) != null);
        assertEquals("1", badge(types, POSTS).getText().toString());
        assertEquals(View.VISIBLE, badge(types, POSTS).getVisibility());

        types.findViewHolderForAdapterPosition(POSTS).itemView.performClick();
        Intent intent = next();
        assertEquals(OthersMessageAty.class.getName(), intent.getComponent().getClassName());
        OthersMessageAty messages = open(OthersMessageAty.class, intent);
        // The main looper's clock is moved on 200 ms so that any delayed work the screen posts has
        // run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The expected text is the replier's user name from the server followed by the reply text,
        // so it is built from the database and not hard-coded.
        assertEquals(server.db().userByToken("seedtoken2").get("user_name").getAsString() + "回复了您的帖子：充电别过夜",
                ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_unread).getVisibility());

        // One click on the unread row must lower the counts in three places: the tab title goes
        // from 2 to 1, the POSTS badge hides, and the row's unread dot hides.
        row.performClick();
        idle();
        assertEquals("消息(1)", tab.getText().toString());
        assertEquals(View.GONE, badge(types, POSTS).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_unread).getVisibility());

        // The same click also starts the post screen for card 2.
        Intent post = next();
        assertEquals(PostDetailsAty.class.getName(), post.getComponent().getClassName());
        assertEquals("2", post.getStringExtra("cardid"));
        PostDetailsAty details = open(PostDetailsAty.class, post);
        waitFor(() -> "冬天电池续航掉得厉害，大家怎么解决的？".equals(((TextView) details.findViewById(R.id.tv_card_content)).getText().toString()));
        List<JsonObject> mine = server.db().where("message", "user_id", 1);
        // The type 2 message is the reply notice; an is_read value of 2 on the server is what the
        // read request leaves behind.
        JsonObject message = mine.stream().filter(m -> m.get("type").getAsInt() == 2).findFirst().get();
        assertEquals("2", message.get("is_read").getAsString());
    }

    @Test
    public void aLoggedOutUserIsSentToLoginAndTheLoginAnswerFillsTheBadge() {
        // There is no login() here, so the controller holds no token and the tap on the type row
        // is sent to login.
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_tab_msg);
        RecyclerView types = main.findViewById(R.id.msg_recyclerview);
        waitFor(() -> types.findViewHolderForAdapterPosition(POSTS) != null);
        types.findViewHolderForAdapterPosition(POSTS).itemView.performClick();
        Intent intent = next();
        assertEquals(LoginAty.class.getName(), intent.getComponent().getClassName());

        LoginAty login = open(LoginAty.class, intent);
        type(login, R.id.edt_user, PHONE);
        type(login, R.id.edt_pwd, PWD);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // Once login finishes, the tab shows the one seeded unread order message and the
        // controller keeps that number as its order count.
        assertEquals("消息(1)", ((TextView) main.findViewById(R.id.tv_tab_msg)).getText().toString());
        assertEquals(1, MyApplicaction.getController().getOrder());
        // Idling lets the type list bind again, so row 1's badge shows the same count.
        idle();
        assertEquals("1", badge(types, 1).getText().toString());
    }

    @Test
    public void platformNoticesAreListedAndOpenInTheWebPage() {
        login();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_tab_info);
        click(main, R.id.img_msg);
        Intent intent = next();
        assertEquals(MsgTypeListAty.class.getName(), intent.getComponent().getClassName());
        MsgTypeListAty typesAty = open(MsgTypeListAty.class, intent);
        RecyclerView types = typesAty.findViewById(R.id.msg_recyclerview);
        // Notices sit at position NOTICES, the first row; tapping it starts SystemsMsgAty, which
        // is opened from the next intent.
        waitFor(() -> types.findViewHolderForAdapterPosition(NOTICES) != null);
        types.findViewHolderForAdapterPosition(NOTICES).itemView.performClick();

        SystemsMsgAty notices = open(SystemsMsgAty.class, next());
        RecyclerView list = notices.findViewById(R.id.recyclerview);
        // A holder at position 1 means at least two notices are bound; the total is then compared
        // with the server's notice table.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(server.db().table("notice").size(), list.getAdapter().getItemCount());
        // newest first
        assertEquals("五一假期门店营业时间调整", name(list, 0));
        assertEquals("二手车频道上线", name(list, 1));

        // The second row is notice 2, so the web page must load the server's system message page
        // for message_id 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent web = next();
        assertEquals(WebAty.class.getName(), web.getComponent().getClassName());
        WebAty page = open(WebAty.class, web);
        WebView view = page.findViewById(R.id.webview);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/admin/Web/systemMessage?message_id=2"));
    }

    /**
     * Reads the unread count view of a type row; the holder must already exist, or this throws
     * NullPointerException.
     */
    private static TextView badge(RecyclerView types, int row) {
        return types.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_unread_count);
    }

    /**
     * Reads the title of a bound notice row; like badge, it needs the holder at that position to
     * exist.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_title)).getText().toString();
    }
}
