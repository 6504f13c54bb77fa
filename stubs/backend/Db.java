package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/*
 * Part of the stand-in for the app's server (stubs/backend): the in-memory store.
 * Seeded from stubs/backend/seed.json (relative to the working directory, else the
 * classpath resource backend/seed.json), a JSON object of tables: {"user":[rows], ...}.
 * A table is a list of Gson JsonObject rows; the FIRST field of every row is its id
 * (nextId counts on it). Times are "yyyy-MM-dd HH:mm:ss" strings, money numeric strings
 * with two decimals ("12.00"). Pictures are stored as "/files/NAME": the server makes
 * every string starting with "/files/" an absolute http URL on the way out; names
 * starting with "seed" are small generated PNGs, others are uploads kept in files.
 *
 * Tables in seed.json (fields as the app's entities name them; the first field is the id):
 *  user           user_id, user_phone, user_pwd, user_name, user_portrait_url, user_wallet (money, the balance),
 *                 token_value, phone_ident
 *  message        msgid, user_id, type (1 order, 2 post, 3 question, 4 instalment), id (the linked user_order_id /
 *                 card_id / question_id), is_read ("1" unread, "2" read), content, time   -- addMessage, readMessage
 *  record         bill_id, user_id, bill_number, bill_type (text shown; contains "支出" = money out), bill_price (money),
 *                 bill_time                                                               -- addRecord
 *  about, page    about_id, cate, about_content (service phone) / page_id, name, cate, title, content (HTML)
 *  feedback, join feedback_id, content, time / join_id, user_id, join_name, join_phone, imgs [paths], join_time
 *  shop           shop_id, shop_name, shop_address, shop_owner, shop_phone, shop_pictures [paths], shop_serve_type,
 *                 shop_lat, shop_lng (numeric strings), appraise_star_level (number), shop_msg (store notice),
 *                 notice_content (service notice), shop_create_time, shop_store_user_id
 *  service        service_id, shop_id, service_name, service_price (money), service_content
 *  log            log_id, shop_id, img, log_img, log_thumb, log_url, log_type ("外链" = a URL, else a pro_id), log_cate
 *  brand, cate    pro_brand_id, pro_brand_name, pro_brand_img, pro_brand_log, is_hot / pro_cate_id, pro_cate_name,
 *                 pro_cate_pid, pro_cate_img
 *  good           pro_id, shop_id, pro_name, pro_img, pro_addtime, pro_num (sales), pro_status, pro_cateid, pro_isshow,
 *                 pro_content, pro_brand_id, pro_bprice, pro_sprice, pro_stock, is_recommend, pro_imgs [paths],
 *                 pro_detail_imgs [paths], pro_types [{pro_type_name, val [..]}]
 *  good_detail    pro_detail_id, pro_id, pro_detail_arr ("颜色:红,尺寸:L"), pro_detail_price, pro_detail_num (stock),
 *                 pro_detail_img                                                          -- the SKUs
 *  comment        msg_id, pro_id, user_id, user_order_id, msg_score, msg_content, msg_addtime
 *  collect        collect_id, user_id, pro_id, collect_time                               -- collected products
 *  address        address_id, user_id, address_province, address_detail, address_people, address_phone, status
 *  order          user_order_id, user_id, shop_id, user_order_ordersyn, user_order_status (1 unpaid, 2 paid, 3 shipped,
 *                 4 received, 5 evaluated, 6 cancelled), status_name, order_del_status (1 deleted), user_order_price,
 *                 user_order_addtime, user_order_deliver, order_msg, user_address_id, address_people, address_phone,
 *                 address_detail, order_pay_type, order_buy_type ("1" outright, "2" instalment), order_type,
 *                 order_invoice_type/unit/num/mumber/bank/address/phone, pro_id, pro_detail_id, pro_name,
 *                 pro_detail_img, pro_detail_arr, type (= pro_detail_arr), pro_detail_price, order_pro_buynum,
 *                 order_result (instalment review "0" pending, "1" approved, "2" rejected), user_opt, repay_money_id
 *  repay_money    repay_money_id, config_month, rate (fee per period, percent of the order total) -- instalment choices
 *  plan           plan_id, user_id, user_order_id, user_order_ordersyn, money (order total), config_month,
 *                 status (display text: "审核中", "还款中", "已还清", "已取消")  -- one per instalment order (creatorder)
 *  repay_plan     repay_plan_id, plan_id, user_id, user_order_id, repay_plan_ordersyn (own number), num (1..n),
 *                 repay_money (self_money + interest_money), self_money, interest_money, repay_date, repay_plan_fine
 *                 ("0.00"), type (1 overdue, else 0), repay_plan_status ("0" unpaid, "1" paid), status (display text)
 *  service_order  order_id, user_id, shop_id, order_number, order_status ("未支付", "已支付", "已评价"), service_id
 *                 ("1,2"), order_price (money, total paid), extra_price, red_packet_id, order_pay_type, order_time,
 *                 appraise_star_level (numeric string), appraise_content, appraise_time
 *  red_packet     red_packet_id, user_id, red_packet_price, red_packet_valid_time, red_packet_is_efficacy (1 usable:
 *                 unused and not expired, else 0), red_packet_is_used (0/1)
 *  secondcar, news_cate, news, card_cate, card, card_good, card_reply, question, question_reply, notice, gps,
 *  gps_track, recharge: see UsedCarApi, ContentApi, MessageApi, GpsApi, WalletApi
 */
public class Db {
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final Map<String, Integer> ids = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    private int serial;

    public Db() {
        JsonObject seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
    }

    private static String readSeed() {
        try {
            File f = new File(System.getProperty("user.dir"), "stubs/backend/seed.json");
            if (f.isFile()) {
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
            InputStream in = Db.class.getResourceAsStream("/backend/seed.json");
            if (in == null) {
                throw new IllegalStateException("stubs/backend/seed.json not found from " + System.getProperty("user.dir"));
            }
            StringBuilder sb = new StringBuilder();
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                char[] buf = new char[8192];
                int n;
                while ((n = r.read(buf)) > 0) {
                    sb.append(buf, 0, n);
                }
            }
            return sb.toString();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a table (created empty when new); add to or remove from it directly. */
    public List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** A fresh id for a table: above every id it ever held (the first field of its rows). */
    public int nextId(String table) {
        int max = ids.containsKey(table) ? ids.get(table) : 0;
        for (JsonObject row : table(table)) {
            if (row.size() == 0) {
                continue;
            }
            try {
                max = Math.max(max, row.entrySet().iterator().next().getValue().getAsInt());
            } catch (RuntimeException ignored) {
                // not a number
            }
        }
        ids.put(table, max + 1);
        return max + 1;
    }

    /** The row whose idField equals id (compared as text), or null. */
    public JsonObject byId(String table, String idField, Object id) {
        if (id == null) {
            return null;
        }
        String s = String.valueOf(id).trim();
        for (JsonObject row : table(table)) {
            if (row.has(idField) && !row.get(idField).isJsonNull() && s.equals(row.get(idField).getAsString())) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose field equals value (compared as text). */
    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        String s = String.valueOf(value);
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && s.equals(row.get(field).getAsString())) {
                out.add(row);
            }
        }
        return out;
    }

    /** The user holding this token, or null (also for a null or empty token). */
    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        return byId("user", "token_value", token);
    }

    /** A new 6-digit SMS code for mobile, kept and printed in the log. */
    public String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, code);
        System.out.println("sms code for " + mobile + ": " + code);
        return code;
    }

    /** The last SMS code sent to mobile (test hook), or null. */
    public String smsCode(String mobile) {
        return sms.get(mobile);
    }

    /** Uses up the SMS code: true when it matches the one sent to mobile. */
    public boolean takeSmsCode(String mobile, String code) {
        if (code == null || !code.equals(sms.get(mobile))) {
            return false;
        }
        sms.remove(mobile);
        return true;
    }

    /** Adds an unread message of type 1 order, 2 post, 3 question, 4 instalment for the user. */
    public JsonObject addMessage(int userId, int type, String content, String linkId) {
        JsonObject m = new JsonObject();
        m.addProperty("msgid", nextId("message"));
        m.addProperty("user_id", userId);
        m.addProperty("type", type);
        m.addProperty("id", Integer.parseInt(linkId));
        m.addProperty("is_read", "1");
        m.addProperty("content", content);
        m.addProperty("time", now());
        table("message").add(m);
        return m;
    }

    /** Marks a message read (msgid from the app's detail calls; null is ignored). */
    public void readMessage(String msgid) {
        JsonObject m = byId("message", "msgid", msgid);
        if (m != null) {
            m.addProperty("is_read", "2");
        }
    }

    /** Adds a wallet record (bill) for the user; type is the text shown, containing "支出" for money out. */
    public JsonObject addRecord(int userId, String type, double money, String orderNumber) {
        JsonObject b = new JsonObject();
        b.addProperty("bill_id", nextId("record"));
        b.addProperty("user_id", userId);
        b.addProperty("bill_number", orderNumber);
        b.addProperty("bill_type", type);
        b.addProperty("bill_price", money(money));
        b.addProperty("bill_time", now());
        table("record").add(b);
        return b;
    }

    /** The user's balance. */
    public double wallet(JsonObject user) {
        return user.get("user_wallet").getAsDouble();
    }

    /** Sets the user's balance. */
    public void setWallet(JsonObject user, double money) {
        user.addProperty("user_wallet", money(money));
    }

    /** Keeps an uploaded file and gives its path "/files/NAME". */
    public String saveFile(String filename, byte[] bytes) {
        String ext = filename != null && filename.lastIndexOf('.') >= 0
                ? filename.substring(filename.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = "up" + (files.size() + 1) + ext;
        files.put(name, bytes);
        return "/files/" + name;
    }

    /** A stored file's bytes, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** A new unique order/bill number. */
    public String newNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++serial);
    }

    /** Money as text with two decimals. */
    public static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return time(System.currentTimeMillis());
    }

    /** A time as "yyyy-MM-dd HH:mm:ss". */
    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A copy of row holding only the given fields (those it has). */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                o.add(f, row.get(f));
            }
        }
        return o;
    }

    /** A JSON array of rows (copies are not needed: the answer is serialised before any change). */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        return a;
    }
}
