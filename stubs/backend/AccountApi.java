/*
 * Answers account and about-page requests: register maps each path to a handler that reads request
 * parameters through Req, changes rows of the in-memory Db tables in place and returns a Reply.
 * register and forgotPassword each use up the SMS code that checkCode stored for the phone, so a
 * code works once. A login token is made only when the stored one is empty and is kept afterwards.
 * Login also counts the user's unread messages (is_read "1") of types 1 to 4 as order, card,
 * question and plan.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/*
 * Part of the stand-in for the app's server (stubs/backend): login and the user's account
 * (SMS code, register, login, forgotten password, nickname, portrait, joining, contact
 * phone, feedback) and the admin/Web pages the app shows in a WebView.
 */
class AccountApi {

    static void register(Server s) {
        s.route("/per/Login/checkCode", AccountApi::checkCode);
        s.route("/per/Login/register", AccountApi::registerUser);
        s.route("/per/Login/login", AccountApi::login);
        s.route("/per/Login/forgotPassword", AccountApi::forgotPassword);
        s.route("/per/Personal/updateUserInfo", AccountApi::updateUserInfo);
        s.route("/per/Personal/upload", AccountApi::upload);
        s.route("/per/Personal/applyJoin", AccountApi::applyJoin);
        s.route("/per/about/customer", AccountApi::customer);
        s.route("/per/About/feedback", AccountApi::feedback);
        s.route("/admin/Web/about", r -> page(r, "about"));
        s.route("/admin/Web/protocol", r -> page(r, "protocol"));
        s.route("/admin/Web/question", r -> page(r, "question"));
        s.route("/admin/web/joinProtocol", r -> page(r, "joinprotocol"));
    }

    static Object checkCode(Req r) {
        String mobile = r.p("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        r.db.newSmsCode(mobile);
        return Reply.ok("验证码已发送");
    }

    static Object registerUser(Req r) {
        String mobile = r.p("mobile");
        if (r.db.byId("user", "user_phone", mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (!r.db.takeSmsCode(mobile, r.p("code"))) {
            return Reply.fail("验证码错误");
        }
        JsonObject u = new JsonObject();
        u.addProperty("user_id", r.db.nextId("user"));
        u.addProperty("user_phone", mobile);
        u.addProperty("user_pwd", r.p("pwd"));
        u.addProperty("user_name", mobile);
        u.addProperty("user_portrait_url", "");
        u.addProperty("user_wallet", Db.money(0));
        u.addProperty("token_value", "");
        u.addProperty("phone_ident", "");
        r.db.table("user").add(u);
        return Reply.ok("注册成功");
    }

    static Object login(Req r) {
        JsonObject u = r.db.byId("user", "user_phone", r.p("user_mobile"));
        if (u == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!u.get("user_pwd").getAsString().equals(r.p("pwd"))) {
            return Reply.fail("密码错误");
        }
        if (u.get("token_value").getAsString().isEmpty()) {
            u.addProperty("token_value", UUID.randomUUID().toString().replace("-", ""));
        }
        if (r.p("phone_ident") != null) {
            u.addProperty("phone_ident", r.p("phone_ident"));
        }
        JsonObject info = new JsonObject();
        for (String k : new String[]{"token_value", "user_name", "user_portrait_url", "user_phone"}) {
            info.add(k, u.get(k));
        }
        int userId = u.get("user_id").getAsInt();
        JsonObject count = new JsonObject();
        String[] names = {"order", "card", "question", "plan"};
        for (int type = 1; type <= 4; type++) {
            int n = 0;
            for (JsonObject m : r.db.where("message", "user_id", userId)) {
                if (m.get("type").getAsInt() == type && "1".equals(m.get("is_read").getAsString())) {
                    n++;
                }
            }
            count.addProperty(names[type - 1], n);
        }
        return Reply.ok("登录成功", "user_info", info, "count", count);
    }

    static Object forgotPassword(Req r) {
        String mobile = r.p("mobile");
        JsonObject u = r.db.byId("user", "user_phone", mobile);
        if (u == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!r.db.takeSmsCode(mobile, r.p("code"))) {
            return Reply.fail("验证码错误");
        }
        u.addProperty("user_pwd", r.p("pwd"));
        return Reply.ok("密码修改成功");
    }

    static Object updateUserInfo(Req r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.login();
        }
        u.addProperty("user_name", r.p("nickname"));
        return Reply.ok("修改成功");
    }

    static Object upload(Req r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.login();
        }
        Upload img = r.files.get("img");
        if (img == null) {
            return Reply.fail("请选择图片");
        }
        String path = r.db.saveFile(img.filename, img.bytes);
        u.addProperty("user_portrait_url", path);
        return Reply.ok("上传成功", "path", path);
    }

    static Object applyJoin(Req r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.login();
        }
        JsonArray imgs = new JsonArray();
        for (Upload f : r.files.values()) {
            imgs.add(r.db.saveFile(f.filename, f.bytes));
        }
        JsonObject j = new JsonObject();
        j.addProperty("join_id", r.db.nextId("join"));
        j.add("user_id", u.get("user_id"));
        j.addProperty("join_name", r.p("join_name"));
        j.addProperty("join_phone", r.p("join_phone"));
        j.add("imgs", imgs);
        j.addProperty("join_time", Db.now());
        r.db.table("join").add(j);
        return Reply.ok("申请已提交");
    }

    static Object customer(Req r) {
        JsonObject a = r.db.byId("about", "cate", r.p("cate"));
        if (a == null) {
            return Reply.fail("暂无客服电话");
        }
        JsonObject info = new JsonObject();
        info.add("about_content", a.get("about_content"));
        return Reply.ok("获取成功", "info", info);
    }

    static Object feedback(Req r) {
        String content = r.p("content");
        if (content == null || content.isEmpty()) {
            return Reply.fail("请输入内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("feedback_id", r.db.nextId("feedback"));
        f.addProperty("content", content);
        f.addProperty("time", Db.now());
        r.db.table("feedback").add(f);
        return Reply.ok("提交成功");
    }

    /** An admin/Web page from table page, by name. */
    static Object page(Req r, String name) {
        JsonObject p = r.db.byId("page", "name", name);
        if (p == null) {
            return Reply.html("<html><body></body></html>");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + p.get("title").getAsString()
                + "</title></head><body>" + p.get("content").getAsString() + "</body></html>");
    }
}
