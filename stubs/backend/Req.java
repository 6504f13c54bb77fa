package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Part of the stand-in for the app's server (stubs/backend): one request.
 * Query and form parameters (url-encoded or multipart) merged in params,
 * multipart file parts in files, the Host header in host.
 */
public class Req {
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public String host;
    public String method;
    public String path;
    public Db db;

    /** A parameter, or null. */
    public String p(String name) {
        return params.get(name);
    }

    /** A parameter as an int, 0 when absent or not a number. */
    public int i(String name) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The user of the `token` parameter, or null. */
    public JsonObject user() {
        return db.userByToken(p("token"));
    }

    /** An absolute URL for a stored path like /files/NAME. */
    public String url(String path) {
        return "http://" + host + path;
    }
}
