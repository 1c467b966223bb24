// Backend stand-in (test side): what every group of paths shares.
// Answer shapes (status 1 with data, another status with msg), login check by uid + loginId,
// paging, verification codes, coin payments and the account logs they leave.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Base of the path groups: helpers over the Store. */
abstract class Api {

    /** One path's answer. */
    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    private static final Random RANDOM = new Random();
    static final String[] GRADE_NAMES = {"聚米人", "总代", "董事", "联合创始人"};

    final Store s;

    Api(Store store) {
        this.s = store;
    }

    /** Adds this group's paths. */
    abstract void register(Map<String, Handler> routes);

    // ---- answers ----

    static JsonObject ok(Object... kv) {
        JsonObject o = Store.o("status", 1, "msg", "成功");
        JsonObject extra = Store.o(kv);
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    static JsonObject fail(int status, String msg) {
        return Store.o("status", status, "msg", msg);
    }

    static JsonObject needLogin() {
        return fail(-2, "登录已失效，请重新登录");
    }

    // ---- users ----

    /** The logged-in user named by uid and loginId, or null. */
    JsonObject user(Req r) {
        JsonObject u = s.find("users", "uid", r.p("uid"));
        if (u == null || !Store.s(u, "loginId").equals(r.p("loginId"))) {
            return null;
        }
        return u;
    }

    JsonObject userById(String uid) {
        return s.find("users", "uid", uid);
    }

    static String uid(JsonObject u) {
        return Store.s(u, "uid");
    }

    static String gradeName(String grade) {
        try {
            return GRADE_NAMES[Integer.parseInt(grade)];
        } catch (RuntimeException e) {
            return grade;
        }
    }

    /** The profile the app keeps after login: the user record without its passwords. */
    static JsonObject profile(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("passwd");
        p.remove("pay_passwd");
        return p;
    }

    // ---- paging ----

    /** One page of items; oneBased pages start at 1 (0 and below count as 1), others at 0. */
    static JsonArray page(List<JsonObject> items, int page, int size, boolean oneBased) {
        int index = oneBased ? Math.max(page, 1) - 1 : Math.max(page, 0);
        JsonArray a = new JsonArray();
        for (int i = index * size; i < Math.min(items.size(), (index + 1) * size); i++) {
            a.add(items.get(i));
        }
        return a;
    }

    static <T> List<T> reversed(List<T> items) {
        List<T> out = new ArrayList<>(items);
        java.util.Collections.reverse(out);
        return out;
    }

    // ---- verification codes ----

    /** Makes a random 6-digit code for the phone and keeps it as the one to accept. */
    String newCode(String phone) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        s.codes.put(phone, code);
        s.lastCode = code;
        return code;
    }

    boolean codeOk(String phone, String code) {
        String sent = s.codes.get(phone);
        return sent != null && !code.isEmpty() && sent.equals(code);
    }

    static String randomToken() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    // ---- accounts and payments ----

    JsonObject account(String uid) {
        JsonObject a = s.find("accounts", "uid", uid);
        if (a == null) {
            a = Store.o("uid", uid, "recharge_account", "0.00", "rebate_account", "0.00");
            s.list("accounts").add(a);
        }
        return a;
    }

    static BigDecimal total(JsonObject account) {
        return Store.money(Store.s(account, "recharge_account")).add(Store.money(Store.s(account, "rebate_account")));
    }

    /** Adds a row to recharge_logs or rebate_logs. */
    void log(String kind, String uid, String sign, BigDecimal origin, BigDecimal change, String reason, String typeName) {
        String list = kind + "_logs";
        s.list(list).add(Store.o("id", s.nextId(list, "id", 1), "uid", uid, "origin_coin", Store.money(origin),
                "change_coin", Store.money(change), "change_reason", reason, "add_time", Store.nowText(),
                "type_name", typeName, "sign", sign));
    }

    /** Changes one account balance ("recharge" or "rebate") and logs it. */
    void move(String uid, String kind, BigDecimal amount, String reason, String typeName) {
        JsonObject a = account(uid);
        String key = kind + "_account";
        BigDecimal before = Store.money(Store.s(a, key));
        a.addProperty(key, Store.money(before.add(amount)));
        log(kind, uid, amount.signum() < 0 ? "-" : "+", before, amount.abs(), reason, typeName);
    }

    /**
     * Takes coins from the user's accounts, recharge account first, then bonus account.
     * Returns {recharge part, rebate part}, or null when the balance is too small.
     */
    BigDecimal[] payCoins(String uid, BigDecimal coins, String reason) {
        JsonObject a = account(uid);
        if (total(a).compareTo(coins) < 0) {
            return null;
        }
        BigDecimal recharge = Store.money(Store.s(a, "recharge_account"));
        BigDecimal fromRecharge = recharge.min(coins);
        BigDecimal fromRebate = coins.subtract(fromRecharge);
        if (fromRecharge.signum() > 0) {
            move(uid, "recharge", fromRecharge.negate(), reason, "消费");
        }
        if (fromRebate.signum() > 0) {
            move(uid, "rebate", fromRebate.negate(), reason, "消费");
        }
        return new BigDecimal[]{fromRecharge, fromRebate};
    }

    static boolean payPasswordOk(JsonObject u, String given) {
        String set = Store.s(u, "pay_passwd");
        return !set.isEmpty() && set.equals(given);
    }

    /** Coins for a yuan amount at the user's rate (coin_money coins per yuan). */
    static BigDecimal coins(JsonObject u, BigDecimal yuan) {
        return yuan.multiply(Store.money(Store.s(u, "coin_money")));
    }

    /** True when the client's coin figure matches the server's (within a cent). */
    static boolean sameAmount(String given, BigDecimal expected) {
        return Store.money(given).subtract(expected).abs().compareTo(new BigDecimal("0.01")) <= 0;
    }
}
