package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/*
 * Part of the stand-in for the app's server (stubs/backend): messages.
 * Message/message [C] lists the platform notices (a notice's body is the HTML page
 * admin/Web/systemMessage?message_id=N); Message/myMessage [R] lists the user's messages of one
 * type from Db's message table, newest first (a message turns read when the app opens its
 * order, card or question with msgid); Message/countMsg [C] answers the unread counts in the
 * shape of the login answer's count.
 *
 * Table:
 *  notice  message_id, message_lg_title, message_sm_title, message_title_pic, message_content (HTML), message_time
 */
public class MessageApi {

    static void register(Server s) {
        s.route("/per/Message/message", MessageApi::message);
        s.route("/per/Message/myMessage", MessageApi::myMessage);
        s.route("/per/Message/countMsg", MessageApi::countMsg);
        s.route("/admin/Web/systemMessage", MessageApi::systemMessage);
    }

    /** token (not needed: the notices are the same for everyone). */
    static Object message(Req r) {
        List<JsonObject> rows = new ArrayList<>(r.db.table("notice"));
        rows.sort(ContentApi.newest("message_time", "message_id"));
        return Reply.ok("获取成功", "info", Db.array(rows));
    }

    /** message_id: a notice as an HTML page. */
    static Object systemMessage(Req r) {
        JsonObject n = r.db.byId("notice", "message_id", r.p("message_id"));
        if (n == null) {
            return Reply.html("<html><body><p>该公告不存在</p></body></html>");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"></head><body><h3>" + n.get("message_lg_title").getAsString()
                + "</h3><h4>" + n.get("message_sm_title").getAsString() + "</h4><p>" + n.get("message_time").getAsString() + "</p>" + n.get("message_content").getAsString()
                + "</body></html>");
    }

    /** token, type (1 order, 2 post, 3 question, 4 instalment). */
    static Object myMessage(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.put(Reply.login(), "message", new JsonArray());
        }
        JsonArray out = new JsonArray();
        List<JsonObject> rows = r.db.where("message", "user_id", me.get("user_id").getAsString());
        rows.sort(ContentApi.newest("time", "msgid"));
        for (JsonObject m : rows) {
            if (m.get("type").getAsString().equals(r.p("type"))) {
                out.add(m);
            }
        }
        return Reply.res("获取成功", "message", out);
    }

    /** token: {count:{order,card,question,plan}}. */
    static Object countMsg(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        return Reply.ok("获取成功", "count", count(r.db, me.get("user_id").getAsInt()));
    }

    /** The user's unread messages per type: {order, card, question, plan}. */
    static JsonObject count(Db db, int userId) {
        int[] n = new int[5];
        for (JsonObject m : db.where("message", "user_id", userId)) {
            int type = m.get("type").getAsInt();
            if ("1".equals(m.get("is_read").getAsString()) && type >= 1 && type <= 4) {
                n[type]++;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("order", n[1]);
        c.addProperty("card", n[2]);
        c.addProperty("question", n[3]);
        c.addProperty("plan", n[4]);
        return c;
    }
}
