// Backend stand-in (test side): account paths.
// Balances (recharge and bonus accounts), their logs, bonus-to-recharge transfer, withdrawals and
// recharge applications, postage vouchers, team achievements and activities, equity lists.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Paths about the user's coins and what the user's team achieved. */
final class AccountApi extends Api {

    private static final String[] LOG_KEYS = {"origin_coin", "change_coin", "change_reason", "add_time", "type_name", "sign"};
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    AccountApi(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Handler> r) {
        r.put("/appinlet/user/account/index", this::index);
        r.put("/appinlet/user/account/get_coin", this::coins);
        r.put("/appinlet/user/account/rechargelog", this::rechargeLog);
        r.put("/appinlet/user/account/rebatelog", this::rebateLog);
        r.put("/appinlet/user/account/managerebatelogVd4", this::manageRebateLog);
        r.put("/appinlet/UserRebate/getCanRebate", this::canRebate);
        r.put("/appinlet/UserRebate/rebateToRecharge", this::rebateToRecharge);
        r.put("/appinlet/user_withdraw", this::withdraw);
        r.put("/appinlet/getList", this::withdrawList);
        r.put("/appinlet/getDetail", this::withdrawDetail);
        r.put("/appinlet/recharge_list", this::rechargeList);
        r.put("/appinlet/recharge_details", this::rechargeDetails);
        r.put("/appinlet/recharge_apply", this::rechargeApply);
        r.put("/appinlet/express_lists", this::expressLists);
        r.put("/appinlet/express_apply", this::expressApply);
        r.put("/appinlet/express_apply_add", this::expressApplyAdd);
        r.put("/appinlet/RebateTeamAchievement/index", this::achievement);
        r.put("/appinlet/RebateTeamAchievement/history", this::achievementHistory);
        r.put("/appinlet/Homeactivity/activityAllV3", this::teamActivities);
        r.put("/appinlet/Homeactivity/detail", this::teamMembers);
        r.put("/appinlet/UserEquity/user_equity_list", this::equityList);
        r.put("/appinlet/Equity/getEquity", this::equity);
        r.put("/appinlet/UserUpgradeActivity/userlist", this::upgradeActivities);
    }

    // ---- balances and logs ----

    private JsonObject accountRow(String uid) {
        JsonObject a = account(uid);
        return Store.o("total_account", Store.money(total(a)), "recharge_account", Store.s(a, "recharge_account"),
                "rebate_account", Store.s(a, "rebate_account"));
    }

    private JsonObject index(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        return ok("info", Store.o("account", accountRow(uid(u)), "bank_lists", UserApi.bankRows(s, uid(u))));
    }

    private JsonObject coins(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        return ok("info", Store.o("total_coins", Store.money(total(account(uid(u))))));
    }

    private JsonArray logPage(String list, String uid, int page) {
        JsonArray info = new JsonArray();
        for (JsonElement e : page(reversed(s.where(list, "uid", uid)), page, 10, true)) {
            info.add(Store.pick(e.getAsJsonObject(), LOG_KEYS));
        }
        return info;
    }

    private JsonObject rechargeLog(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        return ok("info", logPage("recharge_logs", uid(u), r.pi("page", 1)));
    }

    private JsonObject rebateLog(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        return ok("total_icons", Store.s(account(uid(u)), "rebate_account"), "info", logPage("rebate_logs", uid(u), r.pi("page", 1)));
    }

    /** Management rebates, tab status "0" (all products) or "1" (rewards); total_icons sums the tab. */
    private JsonObject manageRebateLog(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject l : reversed(s.where("manage_rebate_logs", "uid", uid(u)))) {
            if (Store.s(l, "status").equals(r.p("status"))) {
                rows.add(l);
                sum = sum.add(Store.money(Store.s(l, "total_rebate_icons")));
            }
        }
        JsonArray info = new JsonArray();
        for (JsonElement e : page(rows, r.pi("page", 1), 10, true)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.remove("uid");
            row.remove("status");
            row.remove("id");
            info.add(row);
        }
        return ok("total_icons", Store.money(sum), "info", info);
    }

    private JsonObject canRebate(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        return ok("available", Store.s(account(uid(u)), "rebate_account"));
    }

    /** Moves bonus coins into the recharge account (pay password checked). */
    private JsonObject rebateToRecharge(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (!payPasswordOk(u, r.p("pay_passwd"))) {
            return fail(2, "支付密码错误");
        }
        BigDecimal amount = Store.money(r.p("amount"));
        if (amount.signum() <= 0) {
            return fail(3, "请输入有效的奖金聚米币数量");
        }
        if (amount.compareTo(Store.money(Store.s(account(uid(u)), "rebate_account"))) > 0) {
            return fail(3, "输入内容超出最大可用奖金聚米币数量");
        }
        move(uid(u), "rebate", amount.negate(), "转入充值账户", "转账");
        move(uid(u), "recharge", amount, "奖金账户转入", "转账");
        return ok("msg", "转入成功");
    }

    // ---- withdrawals ----

    /** Withdrawal of bonus coins to one of the user's cards; waits for review (check_status 0). */
    private JsonObject withdraw(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (!payPasswordOk(u, r.p("pay_passwd"))) {
            return fail(2, "支付密码错误");
        }
        JsonObject card = s.find("bank_cards", "id", r.p("user_bank_id"), "uid", uid(u));
        if (card == null) {
            return fail(5, "请选择要提现到的银行卡");
        }
        BigDecimal coin = Store.money(r.p("coin"));
        if (coin.signum() <= 0) {
            return fail(6, "请输入提现金额");
        }
        if (coin.compareTo(Store.money(Store.s(u, "withdraw_confine"))) < 0) {
            return fail(3, "单次提现金额不得少于" + Store.s(u, "withdraw_confine") + "元人民币");
        }
        if (coin.compareTo(Store.money(Store.s(account(uid(u)), "rebate_account"))) > 0) {
            return fail(4, "可提现金额不足");
        }
        move(uid(u), "rebate", coin.negate(), "提现申请", "提现");
        s.list("withdraws").add(Store.o("id", s.nextId("withdraws", "id", 1), "uid", uid(u), "user_bank_id", Store.s(card, "id"),
                "bank_code", Store.s(card, "bank_code"), "money", Store.money(coin), "check_status", "0",
                "apply_time", Store.nowText(), "check_time", "", "check_remark", ""));
        return ok("msg", "提交成功，请等待后台审核");
    }

    private JsonObject withdrawList(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : page(reversed(s.where("withdraws", "uid", uid(u))), r.pi("page", 1), 10, true)) {
            JsonObject w = e.getAsJsonObject();
            JsonObject row = Store.pick(w, "id", "money", "check_status", "bank_code", "check_remark");
            row.addProperty("apply_time", Store.fmt(Store.s(w, "apply_time"), DATE_TIME));
            row.addProperty("check_time", Store.fmt(Store.s(w, "check_time"), DATE_TIME));
            data.add(row);
        }
        return ok("data", data);
    }

    private JsonObject withdrawDetail(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject w = s.find("withdraws", "id", r.p("id"), "uid", uid(u));
        if (w == null) {
            return fail(0, "记录不存在");
        }
        return ok("data", Store.pick(w, "money", "bank_code", "apply_time", "check_status", "check_time", "check_remark"));
    }

    // ---- recharge applications ----

    private JsonObject rechargeList(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : page(reversed(s.where("recharges", "uid", uid(u))), r.pi("page", 1), 10, true)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = Store.pick(c, "id", "total_money", "check_status");
            row.addProperty("apply_time", Store.fmt(Store.s(c, "apply_time"), DATE_TIME));
            row.addProperty("check_time", Store.fmt(Store.s(c, "check_time"), DATE_TIME));
            data.add(row);
        }
        return ok("data", data);
    }

    private JsonObject rechargeDetails(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject c = s.find("recharges", "id", r.p("recharge_id"), "uid", uid(u));
        if (c == null) {
            return fail(0, "记录不存在");
        }
        JsonObject total = Store.pick(c, "total_money", "submit_remark", "check_remark", "recharge_code");
        total.addProperty("apply_time", Store.fmt(Store.s(c, "apply_time"), DATE_TIME));
        total.addProperty("check_time", Store.fmt(Store.s(c, "check_time"), DATE_TIME));
        return ok("data", Store.o("details", Store.arr(c, "details").deepCopy(), "total", total));
    }

    /** A recharge application (ChooseRechargeType): details is JSON text of [{user_name, account_money, recharge_time, img}]; waits for review. */
    private JsonObject rechargeApply(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray details;
        try {
            details = com.google.gson.JsonParser.parseString(r.p("details")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(0, "请添加转账记录");
        }
        if (details.size() == 0 || Store.money(r.p("total_money")).signum() <= 0) {
            return fail(0, "请添加转账记录");
        }
        String id = s.nextId("recharges", "id", 1);
        s.list("recharges").add(Store.o("id", id, "uid", uid(u), "total_money", Store.money(Store.money(r.p("total_money"))),
                "check_status", "0", "apply_time", Store.nowText(), "check_time", "", "submit_remark", r.p("submit_remark"),
                "check_remark", "", "recharge_code", "CZ" + (2023000000 + Long.parseLong(id)), "details", details));
        return ok("msg", "提交成功");
    }

    // ---- postage vouchers ----

    /** The express numbers entered together with the given one (one voucher batch). */
    private JsonObject expressLists(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        for (JsonObject b : s.where("postage_batches", "uid", uid(u))) {
            if (Store.strings(Store.arr(b, "numbers")).contains(r.p("express_number"))) {
                return ok("data", Store.arr(b, "numbers").deepCopy());
            }
        }
        return fail(0, "未查询到该快递单号");
    }

    /** Postage claims, by express number and status ("-1" = any), 10 per page from 1. */
    private JsonObject expressApply(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : reversed(s.where("postage_claims", "uid", uid(u)))) {
            boolean number = r.p("express_number").isEmpty()
                    || ("," + Store.s(c, "express_numbers") + ",").contains("," + r.p("express_number") + ",");
            boolean status = r.p("status").isEmpty() || "-1".equals(r.p("status")) || r.p("status").equals(Store.s(c, "status"));
            if (number && status) {
                JsonObject row = c.deepCopy();
                row.remove("uid");
                rows.add(row);
            }
        }
        return ok("data", page(rows, r.pi("page", 1), 10, true));
    }

    /** A postage claim (ReceivePostageActivity) for numbers of one of the user's batches, each claimed once; waits for review. */
    private JsonObject expressApplyAdd(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<String> numbers = java.util.Arrays.asList(r.p("express_numbers").split(","));
        boolean inBatch = false;
        for (JsonObject b : s.where("postage_batches", "uid", uid(u))) {
            inBatch |= Store.strings(Store.arr(b, "numbers")).containsAll(numbers);
        }
        if (!inBatch) {
            return fail(0, "您输入的快递单号有误！");
        }
        for (JsonObject c : s.where("postage_claims", "uid", uid(u))) {
            for (String n : numbers) {
                if (("," + Store.s(c, "express_numbers") + ",").contains("," + n + ",")) {
                    return fail(2, "快递单号" + n + "已申领");
                }
            }
        }
        s.list("postage_claims").add(Store.o("id", s.nextId("postage_claims", "id", 1), "uid", uid(u),
                "express_numbers", r.p("express_numbers"), "express_img", r.p("express_img"), "addtime", Store.nowText(),
                "remarks", r.p("remarks"), "postage_money", "0.00", "status", "0", "check_time", "", "can_upd", "1", "remarks_admin", ""));
        return ok("msg", "提交成功");
    }

    // ---- team ----

    private JsonObject achievement(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<JsonObject> rows = s.where("team_achievements", "uid", uid(u));
        if (rows.isEmpty()) {
            return fail(0, "暂无业绩");
        }
        return ok("data", Store.pick(rows.get(0), "unit", "count_good_num", "user_good_num", "team_good_num", "achievement_month"));
    }

    private JsonObject achievementHistory(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : page(s.where("team_achievements", "uid", uid(u)), r.pi("page", 1), 10, true)) {
            data.add(Store.pick(e.getAsJsonObject(), "user_good_num", "team_good_num", "count_good_num",
                    "achievement_month", "achievement_year_month", "unit"));
        }
        return ok("data", data);
    }

    /** Goods in the user's purchase orders paid within the activity's period. */
    private int goods(String uid, JsonObject a) {
        int n = 0;
        for (JsonObject o : s.where("orders_in", "uid", uid)) {
            long paid = "1".equals(Store.s(o, "pay_status")) ? Long.parseLong(Store.s(o, "pay_time")) : -1;
            if (paid >= Long.parseLong(Store.s(a, "startTime")) && paid <= Long.parseLong(Store.s(a, "endTime"))) {
                for (JsonElement d : Store.arr(o, "user_order_in_detail")) {
                    n += Integer.parseInt(Store.s(d.getAsJsonObject(), "numbers"));
                }
            }
        }
        return n;
    }

    /** Goods of the user's team (everyone below the user, by refer_uid) within the activity's period. */
    private int teamGoods(String uid, JsonObject a) {
        int n = 0;
        for (JsonObject m : s.where("users", "refer_uid", uid)) {
            n += goods(uid(m), a) + teamGoods(uid(m), a);
        }
        return n;
    }

    private JsonObject activityInfo(JsonObject a, String uid) {
        JsonObject o = Store.pick(a, "hasActivity", "activityId", "activityType", "title", "startTime", "endTime",
                "shouldAchievement", "equityAll", "type", "detailImg", "reference_money", "titleImg");
        int user = goods(uid, a);
        int team = teamGoods(uid, a);
        o.addProperty("allGoodNum", String.valueOf(user + team));
        o.addProperty("userGoodNum", String.valueOf(user));
        o.addProperty("teamGoodNum", String.valueOf(team));
        return o;
    }

    /** activityId "0": the running activity plus the ended ones ("old"); another id: that activity. */
    private JsonObject teamActivities(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        String id = r.p("activityId");
        JsonObject now = null;
        JsonArray old = new JsonArray();
        for (JsonObject a : s.where("team_activities", null, null)) {
            boolean running = Long.parseLong(Store.s(a, "endTime")) > Store.now();
            if ("0".equals(id) || id.isEmpty()) {
                if (running && now == null) {
                    now = a;
                } else if (!running) {
                    old.add(Store.pick(a, "activityId", "title", "startTime", "endTime", "historyImg"));
                }
            } else if (id.equals(Store.s(a, "activityId"))) {
                now = a;
            }
        }
        JsonObject info = now == null ? Store.o("hasActivity", "0") : activityInfo(now, uid(u));
        return ok("data", Store.o("nowActivityInfo", info, "old", old));
    }

    private JsonObject teamMembers(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject a = s.find("team_activities", "activityId", r.p("achActivityId"));
        if (a == null) {
            return fail(0, "活动不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject mu : s.where("users", "refer_uid", uid(u))) {
            int n = goods(uid(mu), a) + teamGoods(uid(mu), a);
            if (n > 0) {
                data.add(Store.o("u_name", Store.s(mu, "real_name"), "u_certificate", Store.s(mu, "certificate"),
                        "team_good_num", String.valueOf(n), "app_head_url", Store.s(mu, "app_head_url"), "unit", "盒"));
            }
        }
        return ok("data", data);
    }

    // ---- equity ----

    static JsonObject product(Store s, String productId) {
        for (JsonElement b : s.list("brands")) {
            for (JsonElement p : Store.arr(b.getAsJsonObject(), "products")) {
                if (productId.equals(Store.s(p.getAsJsonObject(), "product_id"))) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject equityList(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray list = new JsonArray();
        for (String id : Store.strings(Store.arr(u, "equity_products"))) {
            JsonObject p = product(s, id);
            if (p != null) {
                list.add(Store.o("id", id, "name", Store.s(p, "name"), "pro_specification", Store.s(p, "pro_specification"),
                        "list_img", Store.s(p, "product_img")));
            }
        }
        return ok("equitytype", Store.s(u, "equitytype"), "list", list);
    }

    /** Which prices the user may see: isShow "0" none, "1" only showIds, other all. */
    private JsonObject equity(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray ids = new JsonArray();
        for (String id : Store.strings(Store.arr(u, "equity_show_ids"))) {
            ids.add(id);
        }
        return ok("data", Store.o("isShow", Store.s(u, "equity_is_show"), "showIds", ids));
    }

    private JsonObject upgradeActivities(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : s.where("upgrade_activities", "uid", uid(u))) {
            JsonObject row = a.deepCopy();
            row.remove("uid");
            list.add(row);
        }
        return ok("list", list);
    }
}
