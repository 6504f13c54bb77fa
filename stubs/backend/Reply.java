package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/*
 * Part of the stand-in for the app's server (stubs/backend): the answers.
 * The app knows two success styles, per endpoint:
 * [C] "code":"1" (fail "0"), compared as a string;  [R] "res":1 (fail 0), compared as an int.
 * Both always carry "msg". Extra fields come as name/value pairs; a value is put as is
 * when it is a JsonElement, else converted with Gson (a null becomes JSON null).
 */
public class Reply {
    static final Gson GSON = new Gson();

    /** [C] success: {"code":"1","msg":msg, name:value...} */
    public static JsonObject ok(String msg, Object... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", msg);
        return put(o, kv);
    }

    /** [R] success: {"res":1,"msg":msg, name:value...} */
    public static JsonObject res(String msg, Object... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("res", 1);
        o.addProperty("msg", msg);
        return put(o, kv);
    }

    /** Failure in both styles: {"code":"0","res":0,"msg":msg, name:value...} */
    public static JsonObject fail(String msg, Object... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("res", 0);
        o.addProperty("msg", msg);
        return put(o, kv);
    }

    /** Failure for a missing or unknown token. */
    public static JsonObject login() {
        return fail("请先登录");
    }

    /** Adds name/value pairs to o. */
    public static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** An HTML page answer (the admin/Web pages the app shows in a WebView). */
    public static Page html(String body) {
        Page p = new Page();
        p.html = body;
        return p;
    }

    public static class Page {
        public String html;
    }
}
