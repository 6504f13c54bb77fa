package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/*
 * Part of the stand-in for the app's server (stubs/backend): the community area, [R] answers.
 * News (Content/newsCate, newsList, newsDetail), posts (Content/cardCate, cardList, cardDetail,
 * cardGood, cardReplay, sendCard) and questions (Questions/questions, questionsDetail,
 * questionReplay, addQuestion). Lists sent with page (1-based) and num are paged, newest first.
 * Authors' user_name and user_portrait_url are read from the user row on every answer.
 *
 * Tables:
 *  news_cate      news_cate_id, news_cate_name
 *  news           news_id, news_cate_id, news_title, news_addtime, news_content (HTML), titleimg [{news_title_img}]
 *  card_cate      card_cate_id, card_cate_name
 *  card           card_id, user_id, cate_id (card_cate_id), card_time, card_content, cardimg [{card_img_name, thumb}]
 *  card_good      card_good_id, card_id, user_id                       -- one row per like
 *  card_reply     card_reply_id, card_id, user_id, card_reply_time, card_reply_content
 *  question       question_id, user_id, question_addtime, question_content, is_replay ("0" open, "1" answered
 *                 by the platform), bestreplay (the platform's answer, "" if none), questionimg [{question_img_name, thumb}]
 *  question_reply question_replay_id, question_id, user_id, question_replay_time, question_replay_content
 */
public class ContentApi {

    static void register(Server s) {
        s.route("/per/Content/newsCate", ContentApi::newsCate);
        s.route("/per/Content/newsList", ContentApi::newsList);
        s.route("/per/Content/newsDetail", ContentApi::newsDetail);
        s.route("/per/Content/cardCate", ContentApi::cardCate);
        s.route("/per/Content/cardList", ContentApi::cardList);
        s.route("/per/Content/cardDetail", ContentApi::cardDetail);
        s.route("/per/Content/cardGood", ContentApi::cardGood);
        s.route("/per/Content/cardReplay", ContentApi::cardReplay);
        s.route("/per/Content/sendCard", ContentApi::sendCard);
        s.route("/per/Questions/questions", ContentApi::questions);
        s.route("/per/Questions/questionsDetail", ContentApi::questionsDetail);
        s.route("/per/Questions/questionReplay", ContentApi::questionReplay);
        s.route("/per/Questions/addQuestion", ContentApi::addQuestion);
    }

    static Object newsCate(Req r) {
        return Reply.res("获取成功", "newscate", Db.array(r.db.table("news_cate")));
    }

    /** cateid, page, num. */
    static Object newsList(Req r) {
        List<JsonObject> rows = r.db.where("news", "news_cate_id", r.p("cateid"));
        rows.sort(newest("news_addtime", "news_id"));
        return Reply.res("获取成功", "newsinfo", Db.array(page(rows, r)));
    }

    /** newsid. */
    static Object newsDetail(Req r) {
        JsonObject news = r.db.byId("news", "news_id", r.p("newsid"));
        if (news == null) {
            return Reply.fail("该资讯不存在");
        }
        return Reply.res("获取成功", "newsinfo", news);
    }

    static Object cardCate(Req r) {
        return Reply.res("获取成功", "cardcate", Db.array(r.db.table("card_cate")));
    }

    /** cateid, page, num, token (when logged in: sets good). */
    static Object cardList(Req r) {
        JsonObject me = r.user();
        List<JsonObject> rows = r.db.where("card", "cate_id", r.p("cateid"));
        rows.sort(newest("card_time", "card_id"));
        JsonArray out = new JsonArray();
        for (JsonObject card : page(rows, r)) {
            out.add(card(r.db, card, me));
        }
        return Reply.res("获取成功", "cardinfo", out);
    }

    /** cardid, msgid (marks that message read), token. */
    static Object cardDetail(Req r) {
        r.db.readMessage(r.p("msgid"));
        JsonObject card = r.db.byId("card", "card_id", r.p("cardid"));
        if (card == null) {
            return Reply.fail("该帖子不存在");
        }
        JsonArray replay = new JsonArray();
        for (JsonObject reply : r.db.where("card_reply", "card_id", card.get("card_id").getAsString())) {
            replay.add(withAuthor(r.db, reply));
        }
        return Reply.res("获取成功", "cardinfo", card(r.db, card, r.user()), "replay", replay);
    }

    /** token, cardid: likes the card, or takes the like back. */
    static Object cardGood(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        JsonObject card = r.db.byId("card", "card_id", r.p("cardid"));
        if (card == null) {
            return Reply.fail("该帖子不存在");
        }
        JsonObject like = myLike(r.db, card, me);
        int good;
        if (like == null) {
            like = new JsonObject();
            like.addProperty("card_good_id", r.db.nextId("card_good"));
            like.addProperty("card_id", card.get("card_id").getAsInt());
            like.addProperty("user_id", me.get("user_id").getAsInt());
            r.db.table("card_good").add(like);
            good = 1;
        } else {
            r.db.table("card_good").remove(like);
            good = 0;
        }
        int count = r.db.where("card_good", "card_id", card.get("card_id").getAsString()).size();
        return Reply.res(good == 1 ? "点赞成功" : "已取消点赞", "good", good, "countgood", count);
    }

    /** token, cardid, content: a reply; the card's author gets a post message. */
    static Object cardReplay(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        JsonObject card = r.db.byId("card", "card_id", r.p("cardid"));
        if (card == null) {
            return Reply.fail("该帖子不存在");
        }
        if (empty(r.p("content"))) {
            return Reply.fail("请输入回复内容");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("card_reply_id", r.db.nextId("card_reply"));
        reply.addProperty("card_id", card.get("card_id").getAsInt());
        reply.addProperty("user_id", me.get("user_id").getAsInt());
        reply.addProperty("card_reply_time", Db.now());
        reply.addProperty("card_reply_content", r.p("content"));
        r.db.table("card_reply").add(reply);
        int author = card.get("user_id").getAsInt();
        if (author != me.get("user_id").getAsInt()) {
            r.db.addMessage(author, 2, text(me, "user_name") + "回复了您的帖子：" + r.p("content"),
                    card.get("card_id").getAsString());
        }
        return Reply.res("回复成功");
    }

    /** token, content, cateid, files img0..imgN. */
    static Object sendCard(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        if (r.db.byId("card_cate", "card_cate_id", r.p("cateid")) == null) {
            return Reply.fail("请选择帖子类型");
        }
        JsonObject card = new JsonObject();
        card.addProperty("card_id", r.db.nextId("card"));
        card.addProperty("user_id", me.get("user_id").getAsInt());
        card.addProperty("cate_id", r.i("cateid"));
        card.addProperty("card_time", Db.now());
        card.addProperty("card_content", r.p("content"));
        card.add("cardimg", pictures(r, "card_img_name"));
        r.db.table("card").add(card);
        return Reply.res("发帖成功");
    }

    /** replay ("0" open, "1" answered), page, num. */
    static Object questions(Req r) {
        List<JsonObject> rows = r.db.where("question", "is_replay", r.p("replay"));
        rows.sort(newest("question_addtime", "question_id"));
        JsonArray out = new JsonArray();
        for (JsonObject q : page(rows, r)) {
            out.add(question(r.db, q));
        }
        return Reply.res("获取成功", "questioninfo", out);
    }

    /** questionid, msgid (marks that message read). */
    static Object questionsDetail(Req r) {
        r.db.readMessage(r.p("msgid"));
        JsonObject q = r.db.byId("question", "question_id", r.p("questionid"));
        if (q == null) {
            return Reply.fail("该问题不存在");
        }
        JsonArray replay = new JsonArray();
        for (JsonObject reply : r.db.where("question_reply", "question_id", q.get("question_id").getAsString())) {
            replay.add(withAuthor(r.db, reply));
        }
        return Reply.res("获取成功", "questioninfo", question(r.db, q), "replay", replay);
    }

    /** token, questionid, content: a reply; the asker gets a question message. */
    static Object questionReplay(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        JsonObject q = r.db.byId("question", "question_id", r.p("questionid"));
        if (q == null) {
            return Reply.fail("该问题不存在");
        }
        if (empty(r.p("content"))) {
            return Reply.fail("请输入回复内容");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("question_replay_id", r.db.nextId("question_reply"));
        reply.addProperty("question_id", q.get("question_id").getAsInt());
        reply.addProperty("user_id", me.get("user_id").getAsInt());
        reply.addProperty("question_replay_time", Db.now());
        reply.addProperty("question_replay_content", r.p("content"));
        r.db.table("question_reply").add(reply);
        int asker = q.get("user_id").getAsInt();
        if (asker != me.get("user_id").getAsInt()) {
            r.db.addMessage(asker, 3, text(me, "user_name") + "回答了您的问题：" + r.p("content"),
                    q.get("question_id").getAsString());
        }
        return Reply.res("回复成功");
    }

    /** token, content, files img0..imgN. */
    static Object addQuestion(Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.login();
        }
        JsonObject q = new JsonObject();
        q.addProperty("question_id", r.db.nextId("question"));
        q.addProperty("user_id", me.get("user_id").getAsInt());
        q.addProperty("question_addtime", Db.now());
        q.addProperty("question_content", r.p("content"));
        q.addProperty("is_replay", "0");
        q.addProperty("bestreplay", "");
        q.add("questionimg", pictures(r, "question_img_name"));
        r.db.table("question").add(q);
        return Reply.res("问题提交成功");
    }

    /** A card as the lists show it: author, like state of me, like and reply counts. */
    private static JsonObject card(Db db, JsonObject card, JsonObject me) {
        JsonObject c = withAuthor(db, card);
        String id = card.get("card_id").getAsString();
        c.addProperty("good", me != null && myLike(db, card, me) != null ? 1 : 0);
        c.addProperty("countgood", db.where("card_good", "card_id", id).size());
        c.addProperty("countreplay", db.where("card_reply", "card_id", id).size());
        return c;
    }

    private static JsonObject question(Db db, JsonObject q) {
        JsonObject c = withAuthor(db, q);
        c.addProperty("countreplay", db.where("question_reply", "question_id", q.get("question_id").getAsString()).size());
        return c;
    }

    private static JsonObject myLike(Db db, JsonObject card, JsonObject me) {
        for (JsonObject like : db.where("card_good", "card_id", card.get("card_id").getAsString())) {
            if (like.get("user_id").getAsInt() == me.get("user_id").getAsInt()) {
                return like;
            }
        }
        return null;
    }

    /** A copy of row with its user's current user_name and user_portrait_url. */
    static JsonObject withAuthor(Db db, JsonObject row) {
        JsonObject c = row.deepCopy();
        JsonObject user = db.byId("user", "user_id", row.get("user_id").getAsString());
        c.addProperty("user_name", text(user, "user_name"));
        c.addProperty("user_portrait_url", text(user, "user_portrait_url"));
        return c;
    }

    /** A field of row as text, "" when the row or the field is missing or null. */
    static String text(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }

    /** The uploaded files img0, img1, ... stored, as [{field: path, thumb: path}]. */
    static JsonArray pictures(Req r, String field) {
        JsonArray out = new JsonArray();
        for (int i = 0; r.files.containsKey("img" + i); i++) {
            Upload u = r.files.get("img" + i);
            String path = r.db.saveFile(u.filename, u.bytes);
            JsonObject img = new JsonObject();
            img.addProperty(field, path);
            img.addProperty("thumb", path);
            out.add(img);
        }
        return out;
    }

    /** Newest first by a time field ("yyyy-MM-dd HH:mm:ss"), then by id. */
    static Comparator<JsonObject> newest(String timeField, String idField) {
        return (a, b) -> {
            int c = b.get(timeField).getAsString().compareTo(a.get(timeField).getAsString());
            return c != 0 ? c : Integer.compare(b.get(idField).getAsInt(), a.get(idField).getAsInt());
        };
    }

    /** One page of rows: page is 1-based, num rows a page (10 when absent). */
    static List<JsonObject> page(List<JsonObject> rows, Req r) {
        int num = r.i("num") > 0 ? r.i("num") : 10;
        int page = r.i("page") > 0 ? r.i("page") : 1;
        int from = Math.min(rows.size(), (page - 1) * num);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + num)));
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
