// Backend stand-in (test side): shop paths.
// Service-stop check, versions and catalogue/home data, home activities, the purchase cart
// (warehouse), incoming orders (create, pay, cancel), cloud stock, outbound orders, gifts,
// postage and tracking, meeting sign-up.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Paths of the mall, the cart, orders, stock and meetings. */
final class ShopApi extends Api {

    private static final String[] ORDER_KEYS = {"order_id", "order_code", "total_prices", "total_icons", "pay_rebate_icon",
            "pay_recharge_icon", "pay_status", "add_time", "pay_time", "user_order_in_detail"};
    private static final String[] OUT_KEYS = {"order_id", "base_type", "order_code", "attributes_desc", "postage_express_name",
            "postage_money", "postage_icon", "pay_rebate_icon", "pay_recharge_icon", "consignee_name", "consignee_phone",
            "take_address", "status", "add_time", "deal_check_time", "deal_check_info", "user_info", "postage_type_id",
            "activity_numbers", "user_good_id", "good_id", "good_name", "out_numbers", "out_unit", "specification_desc",
            "list_img", "git_add_time", "gits", "express_numbers", "postage_out_type", "client_refer"};
    private static final String[] STORE_KEYS = {"id", "product_id", "product_name", "attributes_desc", "snumbers", "out_unit",
            "specification_desc", "list_img", "uncheck_numbers", "base_type", "is_postage", "weight", "is_can_out"};
    private static final String[] CART_KEYS = {"stock_id", "good_id", "good_type", "numbers", "good_desc", "attributes",
            "upgrade_is", "upgrade_number", "list_img", "good_name", "price", "out_unit"};

    private final String servicePath;

    ShopApi(Store store, String servicePath) {
        super(store);
        this.servicePath = servicePath;
    }

    @Override
    void register(Map<String, Handler> r) {
        r.put(servicePath + "/index/Stateserve/stopServicePic", this::serviceState);
        r.put("/appinlet/Common/startAdvert", this::startAdvert);
        r.put("/appinlet/Common/upgrade_version", this::appVersion);
        r.put("/appinlet/Common_versions", this::versions);
        r.put("/appinlet/Common_datasVd2", this::datas);
        r.put("/appinlet/Homeactivity/pageActivityAll", this::pageActivities);
        r.put("/appinlet/Homeactivity/activityNowV3", this::activityNow);
        r.put("/appinlet/HomeUserUpgradeActivity/data", this::upgradeNow);
        r.put("/appinlet/StockIn/good_add", this::cartAdd);
        r.put("/appinlet/StockIn/good_lists", this::cartList);
        r.put("/appinlet/StockIn/good_listsVd4", this::cartListVd4);
        r.put("/appinlet/StockIn/good_putnumbers", this::cartNumbers);
        r.put("/appinlet/StockIn/good_del", this::cartDelete);
        r.put("/appinlet/OrderIn/createVd4", this::orderCreate);
        r.put("/appinlet/OrderIn/create", this::orderBuyNow);
        r.put("/appinlet/OrderIn/pay_order_commonVd2", this::orderPay);
        r.put("/appinlet/OrderIn/cancel_order", this::orderCancel);
        r.put("/appinlet/OrderIn/lists", this::orderList);
        r.put("/appinlet/OrderIn/detail", this::orderDetail);
        r.put("/appinlet/UserStore/productlist", this::storeList);
        r.put("/appinlet/UserStore/storeDetail", this::storeDetail);
        r.put("/appinlet/UserStore/history", this::storeHistory);
        r.put("/appinlet/UserGit/gitList", this::gifts);
        r.put("/appinlet/OrderOut/create", this::outCreate);
        r.put("/appinlet/OrderOut/detail", this::outDetail);
        r.put("/appinlet/OrderOut/lists", this::outList);
        r.put("/appinlet/Postage/postage", this::postage);
        r.put("/appinlet/Postage/postage_type", this::expressTypes);
        r.put("/appinlet/traces", this::traces);
        r.put("/appinlet/Meeting/entrance", this::meetingEntrance);
        r.put("/appinlet/Meeting/pay_order", this::meetingPay);
        r.put("/appinlet/Meeting/enroll_history_agency", this::meetingAgents);
        r.put("/appinlet/Meeting/agency_list", this::meetingCandidates);
    }

    // ---- start-up data ----

    /** data "" = service running; an image URL = service stopped notice. */
    private JsonObject serviceState(Req r) {
        return Store.o("status", "1", "msg", "", "data", Store.s(s.meta(), "stop_service_pic"));
    }

    private JsonObject startAdvert(Req r) {
        return ok("data", Store.s(s.meta(), "start_advert"));
    }

    private JsonObject appVersion(Req r) {
        return ok("version", Store.s(s.meta(), "app_version"));
    }

    private JsonObject versions(Req r) {
        return ok("info", Store.o("productVesion", Store.s(s.meta(), "productVesion"), "homeVersion", Store.s(s.meta(), "homeVersion")));
    }

    /** data_type "product": brands with their products; "home": the home page blocks. */
    private JsonObject datas(Req r) {
        if ("product".equals(r.p("data_type"))) {
            return ok("info", s.list("brands").deepCopy());
        }
        if ("home".equals(r.p("data_type"))) {
            return ok("info", s.data().getAsJsonObject("home").deepCopy());
        }
        return fail(0, "参数有误");
    }

    private JsonObject homeActivity(String key) {
        return s.data().getAsJsonObject("home_activity").getAsJsonObject(key);
    }

    private JsonObject pageActivities(Req r) {
        return ok("data", Store.o("attract", homeActivity("attract").deepCopy(), "upgrade", homeActivity("upgrade").deepCopy()));
    }

    /** The older single-block form: endTime and nowTime in milliseconds. */
    private JsonObject activityBlock(JsonObject a) {
        String end = Store.s(a, "endTime").isEmpty() ? "4102444800" : Store.s(a, "endTime");
        JsonObject d = Store.pick(a, "hasActivity", "title", "activityType", "detailImg", "titleImg");
        d.addProperty("endTime", String.valueOf(Long.parseLong(end) * 1000));
        d.addProperty("nowTime", String.valueOf(System.currentTimeMillis()));
        return ok("data", d);
    }

    private JsonObject activityNow(Req r) {
        return activityBlock(homeActivity("attract"));
    }

    private JsonObject upgradeNow(Req r) {
        return activityBlock(homeActivity("upgrade"));
    }

    // ---- cart (warehouse) ----

    private static List<String> parseList(String text) {
        List<String> out = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return out;
        }
        String t = text.trim();
        if (t.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) {
                out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
            return out;
        }
        for (String part : t.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    /** Adds to the cart; the same product with the same specs adds to the row's count. */
    private JsonObject cartAdd(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject p = AccountApi.product(s, r.p("good_id"));
        int n = r.pi("numbers", 0);
        if (p == null) {
            return fail(0, "该产品已下架");
        }
        if (n <= 0) {
            return fail(0, "请输入要购买的数量");
        }
        JsonObject row = null;
        for (JsonObject c : s.where("stock_in", "uid", uid(u))) {
            if (Store.s(c, "good_id").equals(r.p("good_id")) && Store.s(c, "attributes").equals(r.p("attributes"))) {
                row = c;
            }
        }
        int max = r.pi("max_number", 0);
        int total = n + (row == null ? 0 : Integer.parseInt(Store.s(row, "numbers")));
        if (max > 0 && total > max) {
            return fail(0, "最大购买量为" + max + Store.s(p, "out_unit"));
        }
        if (row != null) {
            row.addProperty("numbers", String.valueOf(total));
            return ok("msg", "成功加入购物车");
        }
        JsonArray desc = new JsonArray();
        for (String d : parseList(r.p("good_desc"))) {
            desc.add(d);
        }
        s.list("stock_in").add(Store.o("stock_id", s.nextId("stock_in", "stock_id", 1), "uid", uid(u),
                "good_id", r.p("good_id"), "good_type", r.p("good_type").isEmpty() ? Store.s(p, "base_type") : r.p("good_type"),
                "numbers", String.valueOf(n), "good_desc", desc, "attributes", r.p("attributes"), "upgrade_is", "0",
                "upgrade_number", "0", "list_img", Store.s(p, "product_img"), "good_name", Store.s(p, "name"),
                "price", Store.s(p, "price"), "out_unit", Store.s(p, "out_unit"), "max_number", Store.s(p, "max_number")));
        return ok("msg", "成功加入购物车");
    }

    private JsonArray cartRows(String uid) {
        JsonArray info = new JsonArray();
        for (JsonObject c : s.where("stock_in", "uid", uid)) {
            info.add(Store.pick(c, CART_KEYS));
        }
        return info;
    }

    private JsonObject cartList(Req r) {
        JsonObject u = user(r);
        return u == null ? needLogin() : ok("info", cartRows(uid(u)));
    }

    private JsonObject cartListVd4(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        return ok("vestigialicons", Store.s(u, "vestigialicons"), "grade", Store.s(u, "grade_id"),
                "equitytype", Store.s(u, "equitytype"), "equityproduct", Store.arr(u, "equity_products").deepCopy(),
                "info", cartRows(uid(u)));
    }

    /** New counts for cart rows: lists = [{stock_id, numbers}]. */
    private JsonObject cartNumbers(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        for (JsonElement e : JsonParser.parseString(r.p("lists").isEmpty() ? "[]" : r.p("lists")).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = s.find("stock_in", "stock_id", Store.s(item, "stock_id"), "uid", uid(u));
            if (row != null) {
                row.addProperty("numbers", Store.s(item, "numbers"));
            }
        }
        return ok("msg", "修改成功");
    }

    private JsonObject cartDelete(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        for (String id : parseList(r.p("stock_ids"))) {
            JsonObject row = s.find("stock_in", "stock_id", id, "uid", uid(u));
            if (row != null) {
                s.remove("stock_in", row);
            }
        }
        return ok("msg", "删除成功");
    }

    // ---- incoming orders ----

    private static String code(String prefix, String id) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMdd");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String seq = String.format("%04d", Long.parseLong(id) % 10000);
        return prefix + f.format(new Date()) + seq;
    }

    private JsonObject detailRow(String detailId, JsonObject p, String goodId, String goodType, String attrDesc, int n, String price) {
        return Store.o("order_detail_id", detailId, "good_id", goodId, "good_type", goodType,
                "good_name", p == null ? "" : Store.s(p, "name"), "attributes_desc", attrDesc, "numbers", String.valueOf(n),
                "out_unit", p == null ? "" : Store.s(p, "out_unit"), "price", price,
                "list_img", p == null ? "" : Store.s(p, "product_img"), "overdue", p == null ? "1" : "0");
    }

    private String nextDetailId() {
        long max = 0;
        for (JsonObject o : s.where("orders_in", null, null)) {
            for (JsonElement d : Store.arr(o, "user_order_in_detail")) {
                max = Math.max(max, Long.parseLong(Store.s(d.getAsJsonObject(), "order_detail_id")));
            }
        }
        return String.valueOf(max + 1);
    }

    private JsonObject newOrder(JsonObject u, JsonArray details, BigDecimal total) {
        String id = s.nextId("orders_in", "order_id", 1001);
        JsonObject o = Store.o("order_id", id, "uid", uid(u), "order_code", code("20", id), "total_prices", Store.money(total),
                "total_icons", Store.money(coins(u, total)), "pay_rebate_icon", "0.00", "pay_recharge_icon", "0.00",
                "pay_status", "0", "add_time", Store.nowText(), "pay_time", "", "user_order_in_detail", details);
        s.list("orders_in").add(o);
        return o;
    }

    /** Cart order: lists = [{good_type, good_id, attributes, attributes_desc[], numbers, price, stock_in_id}]; the rows leave the cart. */
    private JsonObject orderCreate(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            JsonObject a = needLogin();
            a.add("info", Store.o());
            return a;
        }
        JsonArray lists = JsonParser.parseString(r.p("lists").isEmpty() ? "[]" : r.p("lists")).getAsJsonArray();
        if (lists.size() == 0) {
            JsonObject a = fail(0, "您未选择商品，请选择!");
            a.add("info", Store.o());
            return a;
        }
        JsonArray details = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        long detailId = Long.parseLong(nextDetailId());
        for (JsonElement e : lists) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = AccountApi.product(s, Store.s(item, "good_id"));
            int n = Integer.parseInt(Store.s(item, "numbers"));
            String price = p == null ? Store.money(Store.money(Store.s(item, "price"))) : Store.s(p, "price");
            total = total.add(Store.money(price).multiply(BigDecimal.valueOf(n)));
            details.add(detailRow(String.valueOf(detailId++), p, Store.s(item, "good_id"), Store.s(item, "good_type"),
                    String.join(",", Store.strings(Store.arr(item, "attributes_desc"))), n, price));
            JsonObject cart = s.find("stock_in", "stock_id", Store.s(item, "stock_in_id"), "uid", uid(u));
            if (cart != null) {
                s.remove("stock_in", cart);
            }
        }
        JsonObject o = newOrder(u, details, total);
        return ok("msg", "订单已生成", "info", Store.o("order_id", Store.s(o, "order_id")));
    }

    /** Pays an order with coins; the bought goods go into the user's cloud stock. */
    private void settle(JsonObject u, JsonObject o, BigDecimal[] paid) {
        o.addProperty("pay_status", "1");
        o.addProperty("pay_time", Store.nowText());
        o.addProperty("pay_recharge_icon", Store.money(paid[0]));
        o.addProperty("pay_rebate_icon", Store.money(paid[1]));
        for (JsonElement e : Store.arr(o, "user_order_in_detail")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject p = AccountApi.product(s, Store.s(d, "good_id"));
            JsonObject g = null;
            for (JsonObject sg : s.where("store_goods", "uid", uid(u))) {
                if (Store.s(sg, "product_id").equals(Store.s(d, "good_id"))
                        && Store.s(sg, "attributes_desc").equals(Store.s(d, "attributes_desc"))) {
                    g = sg;
                }
            }
            int n = Integer.parseInt(Store.s(d, "numbers"));
            int before = g == null ? 0 : Integer.parseInt(Store.s(g, "snumbers"));
            if (g == null) {
                g = Store.o("id", s.nextId("store_goods", "id", 1), "uid", uid(u), "product_id", Store.s(d, "good_id"),
                        "product_name", Store.s(d, "good_name"), "attributes_desc", Store.s(d, "attributes_desc"),
                        "snumbers", "0", "uncheck_numbers", "0", "out_unit", Store.s(d, "out_unit"),
                        "specification_desc", Store.s(p, "pro_specification"), "list_img", Store.s(d, "list_img"),
                        "base_type", Store.s(d, "good_type"), "is_postage", Store.s(p, "is_postage"),
                        "weight", Store.s(p, "weight"), "is_can_out", "1");
                s.list("store_goods").add(g);
            }
            g.addProperty("snumbers", String.valueOf(before + n));
            s.list("store_history").add(Store.o("id", s.nextId("store_history", "id", 1), "store_id", Store.s(g, "id"),
                    "uid", uid(u), "sign", "+", "attributes_desc", Store.s(g, "attributes_desc"), "change_unit", Store.s(g, "out_unit"),
                    "change_numbers", String.valueOf(n), "origin_numbers", String.valueOf(before), "product_name", Store.s(g, "product_name"),
                    "add_time", Store.nowText(), "change_type", "1", "change_reason", "进货入库 " + Store.s(o, "order_code"),
                    "base_type", Store.s(g, "base_type")));
        }
    }

    private JsonObject rateChanged(JsonObject u) {
        JsonObject a = fail(2, "人民币与聚米币的兑换比率发生改变，请重新购买！");
        a.add("info", Store.o("cm_rate", Store.s(u, "coin_money")));
        return a;
    }

    private boolean versionChanged(String version) {
        return !version.isEmpty() && !version.equals(Store.s(s.meta(), "productVesion"));
    }

    /** Buy one product and pay at once (good_id, number, total_icons, pay_passwd). */
    private JsonObject orderBuyNow(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (!payPasswordOk(u, r.p("pay_passwd"))) {
            return fail(0, "支付密码错误");
        }
        if (versionChanged(r.p("product_version"))) {
            return fail(3, "产品信息已更新，请重新下单");
        }
        JsonObject p = AccountApi.product(s, r.p("good_id"));
        int n = r.pi("number", 0);
        if (p == null || n <= 0) {
            return fail(0, "产品不存在");
        }
        BigDecimal total = Store.money(Store.s(p, "price")).multiply(BigDecimal.valueOf(n));
        if (!sameAmount(r.p("total_icons"), coins(u, total))) {
            return rateChanged(u);
        }
        JsonArray details = new JsonArray();
        details.add(detailRow(nextDetailId(), p, r.p("good_id"), Store.s(p, "base_type"), r.p("attributes_desc"), n, Store.s(p, "price")));
        JsonObject o = newOrder(u, details, total);
        BigDecimal[] paid = payCoins(uid(u), coins(u, total), "购买产品 " + Store.s(o, "order_code"));
        if (paid == null) {
            s.remove("orders_in", o);
            return fail(4, "聚米币余额不足");
        }
        settle(u, o, paid);
        return ok("msg", "支付成功");
    }

    /** Pays an unpaid order (order_id, total_icons, pay_passwd, version). */
    private JsonObject orderPay(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject o = s.find("orders_in", "order_id", r.p("order_id"), "uid", uid(u));
        if (o == null || !"0".equals(Store.s(o, "pay_status"))) {
            return fail(0, o == null ? "订单不存在" : "该订单不能支付");
        }
        if (!payPasswordOk(u, r.p("pay_passwd"))) {
            return fail(0, "支付密码错误");
        }
        if (versionChanged(r.p("version"))) {
            return fail(3, "产品信息已更新，请重新下单");
        }
        BigDecimal icons = coins(u, Store.money(Store.s(o, "total_prices")));
        if (!sameAmount(r.p("total_icons"), icons)) {
            return rateChanged(u);
        }
        BigDecimal[] paid = payCoins(uid(u), icons, "购买产品 " + Store.s(o, "order_code"));
        if (paid == null) {
            return fail(4, "聚米币余额不足");
        }
        o.addProperty("total_icons", Store.money(icons));
        settle(u, o, paid);
        return ok("msg", "支付成功", "eggactivity", Store.o("is_show", "0", "weburl", ""));
    }

    /** Cancels an unpaid incoming order, or an outbound order still waiting for review (stock and postage back). */
    private JsonObject orderCancel(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject o = s.find("orders_in", "order_id", r.p("order_id"), "uid", uid(u));
        if (o != null) {
            if (!"0".equals(Store.s(o, "pay_status"))) {
                return fail(0, "该订单不能取消");
            }
            o.addProperty("pay_status", "2");
            return ok("msg", "订单已取消");
        }
        JsonObject out = s.find("orders_out", "order_id", r.p("order_id"), "uid", uid(u));
        if (out == null) {
            return fail(0, "订单不存在");
        }
        if (!"0".equals(Store.s(out, "status"))) {
            return fail(0, "该订单不能取消");
        }
        out.addProperty("status", "4");
        JsonObject g = s.find("store_goods", "id", Store.s(out, "user_good_id"), "uid", uid(u));
        if (g != null) {
            int un = Integer.parseInt(Store.s(g, "uncheck_numbers")) - Integer.parseInt(Store.s(out, "out_numbers"));
            g.addProperty("uncheck_numbers", String.valueOf(Math.max(un, 0)));
        }
        BigDecimal back = Store.money(Store.s(out, "pay_recharge_icon"));
        BigDecimal backRebate = Store.money(Store.s(out, "pay_rebate_icon"));
        if (back.signum() > 0) {
            move(uid(u), "recharge", back, "出库订单取消退回邮费", "退款");
        }
        if (backRebate.signum() > 0) {
            move(uid(u), "rebate", backRebate, "出库订单取消退回邮费", "退款");
        }
        return ok("msg", "订单已取消");
    }

    /** listType "0" all, "1" unpaid, "2" paid; 5 per page from 1; orderCode narrows to one order. */
    private JsonObject orderList(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : reversed(s.where("orders_in", "uid", uid(u)))) {
            String st = Store.s(o, "pay_status");
            boolean type = "1".equals(r.p("listType")) ? "0".equals(st) : "2".equals(r.p("listType")) ? "1".equals(st) : true;
            boolean code = r.p("orderCode").isEmpty() || r.p("orderCode").equals(Store.s(o, "order_code"));
            if (type && code) {
                rows.add(Store.pick(o, ORDER_KEYS));
            }
        }
        return ok("info", page(rows, r.pi("page", 1), 5, true));
    }

    private JsonObject orderDetail(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject o = r.p("orderCode").isEmpty() ? s.find("orders_in", "order_id", r.p("order_id"), "uid", uid(u))
                : s.find("orders_in", "order_code", r.p("orderCode"), "uid", uid(u));
        return o == null ? fail(0, "订单不存在") : ok("info", Store.pick(o, ORDER_KEYS));
    }

    // ---- cloud stock and gifts ----

    private List<JsonObject> storeRows(String uid, String baseType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : s.where("store_goods", "uid", uid)) {
            if (baseType.isEmpty() || "0".equals(baseType) || baseType.equals(Store.s(g, "base_type"))) {
                JsonObject row = Store.pick(g, STORE_KEYS);
                row.addProperty("good_name", Store.s(g, "product_name"));
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject storeList(Req r) {
        JsonObject u = user(r);
        return u == null ? needLogin() : ok("info", page(storeRows(uid(u), r.p("baseType")), r.pi("page", 1), 10, true));
    }

    private JsonObject storeDetail(Req r) {
        JsonObject u = user(r);
        return u == null ? needLogin() : ok("info", page(storeRows(uid(u), r.p("storeType")), r.pi("page", 1), 10, true));
    }

    private JsonObject storeHistory(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : reversed(s.where("store_history", "store_id", r.p("id")))) {
            if (uid(u).equals(Store.s(h, "uid"))) {
                rows.add(Store.pick(h, "sign", "attributes_desc", "change_unit", "change_numbers", "origin_numbers",
                        "product_name", "add_time", "change_type", "change_reason", "base_type"));
            }
        }
        return ok("info", page(rows, r.pi("page", 1), 10, true));
    }

    private JsonObject gifts(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : reversed(s.where("gifts", "uid", uid(u)))) {
            if (r.p("status").isEmpty() || r.p("status").equals(Store.s(g, "status"))) {
                JsonObject row = g.deepCopy();
                row.remove("uid");
                rows.add(row);
            }
        }
        return ok("info", page(rows, r.pi("page", 1), 5, true));
    }

    // ---- outbound orders ----

    /** Ships stock out: checks the stock, takes the postage coins (pay password when postage is due). */
    private JsonObject outCreate(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject g = s.find("store_goods", "id", r.p("user_good_id"), "uid", uid(u));
        int n = r.pi("out_numbers", 0);
        if (g == null) {
            return fail(0, "库存不存在");
        }
        int free = Integer.parseInt(Store.s(g, "snumbers")) - Integer.parseInt(Store.s(g, "uncheck_numbers"));
        if (n <= 0 || n > free) {
            return fail(0, "可出库数量为" + free + Store.s(g, "out_unit"));
        }
        JsonObject addr = s.find("addresses", "id", r.p("consignee_id"));
        if (addr == null) {
            return fail(0, "请选择收货人");
        }
        JsonObject express = s.find("express_types", "id", r.p("postage_type_id"));
        if (express == null) {
            return fail(0, "请选择配送方式");
        }
        BigDecimal postage = Store.money(r.p("postage_money"));
        BigDecimal icons = Store.money(r.p("postage_icon"));
        BigDecimal[] paid = {BigDecimal.ZERO, BigDecimal.ZERO};
        if (postage.signum() > 0) {
            if (!payPasswordOk(u, r.p("pay_passwd"))) {
                return fail(3, "支付密码错误");
            }
            if (!sameAmount(r.p("postage_icon"), coins(u, postage))) {
                return rateChanged(u);
            }
            paid = payCoins(uid(u), icons, "出库邮费");
            if (paid == null) {
                return fail(4, "聚米币余额不足");
            }
        }
        g.addProperty("uncheck_numbers", String.valueOf(Integer.parseInt(Store.s(g, "uncheck_numbers")) + n));
        String id = s.nextId("orders_out", "order_id", 5001);
        s.list("orders_out").add(Store.o("order_id", id, "uid", uid(u), "base_type", Store.s(g, "base_type"),
                "order_code", code("30", id), "attributes_desc", Store.s(g, "attributes_desc"),
                "postage_express_name", Store.s(express, "name"), "postage_money", Store.money(postage),
                "postage_icon", Store.money(icons), "pay_rebate_icon", Store.money(paid[1]), "pay_recharge_icon", Store.money(paid[0]),
                "consignee_name", Store.s(addr, "take_name"), "consignee_phone", Store.s(addr, "take_phone"),
                "take_address", Store.s(addr, "province_name") + Store.s(addr, "city_name") + Store.s(addr, "area_name")
                        + Store.s(addr, "addr_detail"),
                "status", "0", "add_time", Store.nowText(), "deal_check_time", "0", "deal_check_info", "",
                "user_info", r.p("user_info"), "postage_type_id", Store.s(express, "id"), "activity_numbers", "0",
                "user_good_id", Store.s(g, "id"), "good_id", Store.s(g, "product_id"), "good_name", Store.s(g, "product_name"),
                "out_numbers", String.valueOf(n), "out_unit", Store.s(g, "out_unit"),
                "specification_desc", Store.s(g, "specification_desc"), "list_img", Store.s(g, "list_img"),
                "git_add_time", Store.nowText(), "gits", new JsonArray(), "express_numbers", new JsonArray(),
                "postage_out_type", "1", "client_refer", ""));
        return ok("msg", "成功提交订单，请耐心等待审核", "info", Store.o("order_id", id));
    }

    private JsonObject outDetail(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject o = s.find("orders_out", "order_code", r.p("orderCode"), "uid", uid(u));
        if (o == null) {
            JsonObject a = fail(0, "未搜索到该订单");
            a.addProperty("info", "");
            return a;
        }
        return ok("info", Store.pick(o, OUT_KEYS));
    }

    /** listType "0" all, "1" waiting review, "2" reviewed, "3" shipped; 10 per page from 1. */
    private JsonObject outList(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        String want = "1".equals(r.p("listType")) ? "0" : "2".equals(r.p("listType")) ? "1" : "3".equals(r.p("listType")) ? "3" : "";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : reversed(s.where("orders_out", "uid", uid(u)))) {
            if (want.isEmpty() || want.equals(Store.s(o, "status"))) {
                rows.add(Store.pick(o, OUT_KEYS));
            }
        }
        return ok("info", page(rows, r.pi("page", 1), 10, true));
    }

    // ---- postage and tracking ----

    /**
     * Postage of one express to the consignee's province, by the parcel's weight (weight times amount): the express's
     * fee covers the first_kg of its rate for the province, and each further kilogram begun costs the rate's next;
     * status 3 when the express ships only in lots of min_amount.
     */
    private JsonObject postage(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject express = s.find("express_types", "id", r.p("express_id"));
        if (express == null) {
            return fail(0, "该快递不支持配送到此地区，请重新选择");
        }
        int min = Integer.parseInt(Store.s(express, "min_amount"));
        int amount = r.pi("amount", 0);
        if (min > 0 && (amount < min || amount % min != 0)) {
            return fail(3, Store.s(express, "name") + "须按" + min + "的倍数发货");
        }
        JsonObject rate = s.find("postage_rates", "express_id", Store.s(express, "id"), "province_id", r.p("province_id"));
        if (rate == null) {
            return fail(0, "该快递不支持配送到此地区，请重新选择");
        }
        BigDecimal over = Store.money(r.p("weight")).multiply(BigDecimal.valueOf(amount))
                .subtract(Store.money(Store.s(rate, "first_kg"))).setScale(0, RoundingMode.CEILING).max(BigDecimal.ZERO);
        return ok("charge", Store.money(Store.money(Store.s(express, "fee")).add(Store.money(Store.s(rate, "next")).multiply(over))));
    }

    private JsonObject expressTypes(Req r) {
        JsonArray info = new JsonArray();
        for (JsonObject e : s.where("express_types", null, null)) {
            info.add(Store.o("postage_type_id", Store.s(e, "id"), "postage_express_name", Store.s(e, "name"), "isGAT", Store.s(e, "isGAT")));
        }
        return ok("info", info);
    }

    private JsonObject traces(Req r) {
        JsonObject t = s.find("traces", "express_number", r.p("express_number"));
        if (t == null) {
            return Store.o("status", "0", "msg", "未查询到物流信息");
        }
        return Store.o("status", "1", "msg", "成功", "data", Store.arr(t, "data").deepCopy());
    }

    // ---- meetings ----

    private int enrolled(String meetingId) {
        int n = 0;
        for (JsonObject e : s.where("meeting_enrolls", "meeting_id", meetingId)) {
            n += Store.arr(e, "agents").size();
        }
        return n;
    }

    private JsonObject meetingEntrance(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject m = s.find("meetings", "id", r.p("meetingId"));
        if (m == null) {
            return fail(2, "活动不存在");
        }
        JsonObject info = Store.pick(m, "meeting_status", "tip", "full_numbers", "activity_code", "activity_name", "levels",
                "activity_class_id", "oneperson_price", "full_number_once", "is_back_phone");
        info.addProperty("now_numbers", String.valueOf(enrolled(Store.s(m, "id"))));
        info.addProperty("myself_sex", Store.s(u, "sex"));
        return ok("info", info);
    }

    private boolean inDownline(String me, JsonObject agent) {
        JsonObject up = userById(Store.s(agent, "refer_uid"));
        for (int i = 0; up != null && i < 20; i++) {
            if (me.equals(uid(up))) {
                return true;
            }
            up = userById(Store.s(up, "refer_uid"));
        }
        return false;
    }

    /**
     * Meeting sign-up and fee payment. The user comes as linkUid + loginId; applyLists holds the
     * attendees. 2 = rate changed, 3 = unknown attendees, 4 = already signed up, 5 = not in the downline.
     */
    private JsonObject meetingPay(Req r) {
        JsonObject u = s.find("users", "uid", r.p("linkUid"));
        if (u == null || !Store.s(u, "loginId").equals(r.p("loginId"))) {
            return needLogin();
        }
        JsonObject m = s.find("meetings", "id", r.p("meetingId"));
        if (m == null || !"1".equals(Store.s(m, "meeting_status"))) {
            return fail(0, "活动不在报名期内");
        }
        if (!payPasswordOk(u, r.p("payPwd"))) {
            return fail(0, "支付密码错误");
        }
        JsonArray agents = JsonParser.parseString(r.p("applyLists").isEmpty() ? "[]" : r.p("applyLists")).getAsJsonArray();
        if (agents.size() == 0) {
            return fail(0, "您还未选择与会经销商信息！");
        }
        List<String> unknown = new ArrayList<>();
        List<String> done = new ArrayList<>();
        List<String> foreign = new ArrayList<>();
        for (JsonElement e : agents) {
            String agentUid = Store.s(e.getAsJsonObject(), "agentUid");
            JsonObject agent = userById(agentUid);
            if (agent == null) {
                unknown.add(agentUid);
                continue;
            }
            for (JsonObject en : s.where("meeting_enrolls", "meeting_id", Store.s(m, "id"))) {
                for (JsonElement a : Store.arr(en, "agents")) {
                    if (agentUid.equals(Store.s(a.getAsJsonObject(), "attend_uid"))) {
                        done.add(agentUid);
                    }
                }
            }
            if (!agentUid.equals(uid(u)) && !inDownline(uid(u), agent)) {
                foreign.add(agentUid);
            }
        }
        if (!unknown.isEmpty()) {
            return ok("status", 3, "msg", "已被取消授权", "info", String.join(",", unknown));
        }
        if (!done.isEmpty()) {
            JsonArray ids = new JsonArray();
            for (String d : done) {
                ids.add(d);
            }
            return ok("status", 4, "msg", "已经报名", "info", Store.o("done_uids", ids));
        }
        if (!foreign.isEmpty()) {
            return ok("status", 5, "msg", "不是您的下级代理", "info", String.join(",", foreign));
        }
        BigDecimal price = Store.money(Store.s(m, "oneperson_price")).multiply(BigDecimal.valueOf(agents.size()));
        if (!sameAmount(r.p("totalIcons"), coins(u, price))) {
            return rateChanged(u);
        }
        if (payCoins(uid(u), coins(u, price), "活动报名 " + Store.s(m, "activity_name")) == null) {
            return fail(0, "聚米币余额不足");
        }
        JsonArray attend = new JsonArray();
        for (JsonElement e : agents) {
            JsonObject a = e.getAsJsonObject();
            attend.add(Store.o("attend_uid", Store.s(a, "agentUid"), "attend_real_name", Store.s(a, "agentRealName"),
                    "attend_certificate", Store.s(a, "agentCertificate"), "attend_sex", Store.s(a, "agentSex"),
                    "attend_phone", Store.s(a, "agentPhone"), "attend_weixin", Store.s(a, "agentWeixin"),
                    "attend_grade", Store.s(a, "agentGrade")));
        }
        String id = s.nextId("meeting_enrolls", "id", 1);
        s.list("meeting_enrolls").add(Store.o("id", id, "meeting_id", Store.s(m, "id"), "uid", uid(u), "add_time", Store.nowText(),
                "link_phone", r.p("linkPhone"), "link_back_phone", r.p("linkBackPhone"), "agents", attend));
        return ok("msg", "报名成功", "info", Store.o("enroll_id", id));
    }

    /** The user's downline of one grade (level), as the sign-up rows read them; 10 per page from 1. */
    private JsonObject meetingCandidates(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : s.where("users", null, null)) {
            if (Store.s(d, "grade_id").equals(r.p("level")) && inDownline(uid(u), d)) {
                rows.add(Store.o("mUid", uid(d), "mRealName", Store.s(d, "real_name"), "mCertificate", Store.s(d, "certificate"),
                        "mSex", Store.s(d, "sex"), "mPhone", Store.s(d, "register_phone"), "mWeixin", Store.s(d, "wei_xin")));
            }
        }
        return ok("info", page(rows, r.pi("page", 1), 10, true));
    }

    private JsonObject meetingAgents(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject e = s.find("meeting_enrolls", "id", r.p("enroll_id"), "uid", uid(u));
        if (e == null) {
            return fail(0, "报名记录不存在");
        }
        JsonArray info = new JsonArray();
        for (JsonElement a : Store.arr(e, "agents")) {
            info.add(Store.pick(a.getAsJsonObject(), "attend_real_name", "attend_certificate", "attend_sex", "attend_phone",
                    "attend_weixin", "attend_grade"));
        }
        return ok("info", info);
    }
}
