// Backend stand-in (test side): user paths.
// Login, registration and verification codes, passwords and phone changes, profile, delivery
// addresses, bank cards, complaints, messages, invitation codes, dealers up and down the line,
// grade-upgrade applications and their review, old-user data, certificate query, regions.
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Paths about the user, the user's data and the user's dealers. */
final class UserApi extends Api {

    private static final String[] ADDRESS_KEYS = {"id", "take_name", "take_phone", "province_code", "province_name",
            "city_code", "city_name", "area_code", "area_name", "addr_detail", "default"};
    private static final String[] BANK_KEYS = {"id", "bank_type", "bank_name", "bank_code", "pca_name", "bank_addr",
            "bank_phone", "owner_name"};
    private static final String[] DEALER_KEYS = {"wei_xin", "real_name", "app_head_url", "register_phone", "certificate"};

    UserApi(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Handler> r) {
        r.put("/appinlet/login", this::login);
        r.put("/appinlet/login_backcode", this::loginBackCode);
        r.put("/appinlet/login_againpasswd", this::loginAgainPasswd);
        r.put("/appinlet/register_code", this::registerCode);
        r.put("/appinlet/Common_only_weiorid", this::onlyWeiOrId);
        r.put("/appinlet/registered", this::registered);
        r.put("/appinlet/UserBase/getReadCode", this::getReadCode);
        r.put("/appinlet/UserBase/idcard_authentication", this::idcardAuthentication);
        r.put("/appinlet/UserBase/invitationCodeReadMan", this::invitationCode);
        r.put("/appinlet/UserBase/modify_user_qqEmail", this::modifyQqEmail);
        r.put("/appinlet/set_head_portrait", this::setHeadPortrait);
        r.put("/appinlet/usersend_code", this::sendCode);
        r.put("/appinlet/usermodifyphone_first", this::checkCode);
        r.put("/appinlet/usermodifyphone_done", this::modifyPhoneDone);
        r.put("/appinlet/Common_checkcode", this::checkCode);
        r.put("/appinlet/userset_paypwd", this::setPayPwd);
        r.put("/appinlet/usermodifylogin_pwd", this::modifyLoginPwd);
        r.put("/appinlet/usercheckpay_pwd", this::checkPayPwd);
        r.put("/appinletu/serhas_paypwd", this::hasPayPwd);
        r.put("/appinlet/address_consignee_list", this::addressList);
        r.put("/appinlet/add_address_consignee", this::addressAdd);
        r.put("/appinlet/edit_address_consignee", this::addressEdit);
        r.put("/appinlet/del_address_consignee", this::addressDelete);
        r.put("/appinlet/Common_banklist", this::bankList);
        r.put("/appinlet/userbank_add", this::bankAdd);
        r.put("/appinlet/userbank_modify", this::bankModify);
        r.put("/appinlet/userbank_del", this::bankDelete);
        r.put("/appinlet/UserComplain/type", this::complainTypes);
        r.put("/appinlet/UserComplain/submit", this::complainSubmit);
        r.put("/appinlet/UserMessage/index", this::messages);
        r.put("/appinlet/homePageMeassgeStatus", this::messageStatus);
        r.put("/appinlet/UserGradeLink/index", this::juniors);
        r.put("/appinlet/UserGradeLink/superior_dealers", this::superiors);
        r.put("/appinlet/UserGradeLink/user_grade_check", this::gradeCheck);
        r.put("/appinlet/UserGradeLink/upgrade_details", this::upgradeDetails);
        r.put("/appinlet/UserGradeLink/jm_check", this::review);
        r.put("/appinlet/UserGradeLink/user_grade_check_history", this::reviewHistory);
        r.put("/appinlet/UserGradeLink/user_grade_list", this::gradeList);
        r.put("/appinlet/UserGradeLink/get_order_details", this::gradeOrder);
        r.put("/appinlet/UserRecharge/recharge_wall", this::rechargeWall);
        r.put("/appinlet/OldUser/detail", this::oldUserDetail);
        r.put("/appinlet/OldUser/submit", this::oldUserSubmit);
        r.put("/appinlet/select_authoritypic", this::authorityPic);
        r.put("/appinlet/Authoritypicture/getAgencyInfo", this::agencyInfo);
        r.put("/appinlet/Common/getProvince", this::provinces);
        r.put("/appinlet/Common/getCity", this::cities);
        r.put("/appinlet/Common/getArea", this::areas);
    }

    // ---- login and registration ----

    /** Login by phone (register_phone) and password (passwd). */
    private JsonObject login(Req r) {
        String phone = r.has("register_phone") ? r.p("register_phone") : r.p("user_name");
        JsonObject u = s.find("users", "register_phone", phone);
        if (u == null) {
            return fail(0, "该手机号未注册");
        }
        if (!Store.s(u, "passwd").equals(r.p("passwd"))) {
            return fail(0, "密码错误");
        }
        if (r.has("telImei")) {
            u.addProperty("tel_imei", r.p("telImei"));
        }
        return ok("msg", "登录成功", "info", profile(u));
    }

    private JsonObject loginBackCode(Req r) {
        JsonObject u = s.find("users", "register_phone", r.p("register_phone"));
        if (u == null) {
            return fail(0, "该手机号未注册");
        }
        return ok("msg", "验证码已发送", "code", newCode(r.p("register_phone")), "uid", uid(u));
    }

    /** Sets a new login password after the SMS code and logs in. */
    private JsonObject loginAgainPasswd(Req r) {
        JsonObject u = s.find("users", "register_phone", r.p("register_phone"));
        if (u == null) {
            return fail(0, "该手机号未注册");
        }
        if (!codeOk(r.p("register_phone"), r.p("code"))) {
            return fail(0, "验证码不正确");
        }
        u.addProperty("passwd", r.p("passwd"));
        if (r.has("telImei")) {
            u.addProperty("tel_imei", r.p("telImei"));
        }
        return ok("msg", "密码重置成功", "info", profile(u));
    }

    private JsonObject registerCode(Req r) {
        String phone = r.p("register_phone");
        if (s.find("users", "register_phone", phone) != null) {
            return fail(0, "该手机号已注册");
        }
        return ok("msg", "验证码已发送", "code", newCode(phone));
    }

    /** Whether an ID card number (id_card) or WeChat id (wei_xin) is still free. */
    private JsonObject onlyWeiOrId(Req r) {
        if (!r.p("id_card").isEmpty()) {
            return s.find("users", "id_card", r.p("id_card")) == null ? ok() : fail(0, "该身份证号已注册");
        }
        return s.find("users", "wei_xin", r.p("wei_xin")) == null ? ok() : fail(0, "该微信号已注册");
    }

    /** Registration (the app sends it DES3-wrapped and reads the answer the same way). */
    private JsonObject registered(Req r) {
        String phone = r.p("register_phone");
        if (!codeOk(phone, r.p("code_number"))) {
            return fail(0, "验证码不正确");
        }
        if (s.find("users", "register_phone", phone) != null) {
            return fail(0, "该手机号已注册");
        }
        if (!r.p("weixin").isEmpty() && s.find("users", "wei_xin", r.p("weixin")) != null) {
            return fail(0, "该微信号已注册");
        }
        if (!r.p("id_card").isEmpty() && s.find("users", "id_card", r.p("id_card")) != null) {
            return fail(-1, "该身份证号已注册");
        }
        JsonObject refer = userById(r.p("refer_uid"));
        String uid = s.nextId("users", "uid", 10001);
        JsonObject u = Store.o("uid", uid, "loginId", "lg" + randomToken(), "register_phone", phone,
                "passwd", r.p("rpasswd"), "pay_passwd", "", "real_name", r.p("user_name"), "user_name", r.p("user_name"),
                "certificate", "JM" + Calendar.getInstance().get(Calendar.YEAR) + uid, "wei_xin", r.p("weixin"),
                "qq", "", "email", "", "sex", r.p("sex"), "id_card", r.p("id_card"), "birth", r.p("birth"),
                "grade_id", r.p("grade").isEmpty() ? "0" : r.p("grade"), "grade_status", "1", "refer_uid", r.p("refer_uid"),
                "coin_money", refer == null ? "10" : Store.s(refer, "coin_money"), "withdraw_confine", "100",
                "idcardAuthentication", "0", "is_old", "0", "is_old_checked", "0", "app_head_url", "",
                "app_img_upload_numbers", "3", "raddress_detail", r.p("raddress_detail"),
                "register_province", r.p("register_province"), "register_city", r.p("register_city"),
                "longitude", r.p("longitude"), "latitude", r.p("latitude"), "update_jumi_limit", "1000",
                "add_time", Store.nowText(), "images", r.p("images"), "invitation_code", r.p("invitation_code"),
                "equitytype", "1", "equity_products", new JsonArray(), "equity_is_show", "2",
                "equity_show_ids", new JsonArray(), "vestigialicons", "2000");
        s.list("users").add(u);
        account(uid);
        return ok("msg", "注册成功");
    }

    /** The inviter behind a copied invitation code. */
    private JsonObject getReadCode(Req r) {
        JsonObject inv = s.find("invitations", "code_model", r.p("uid_code_model"));
        JsonObject inviter = inv == null ? null : userById(Store.s(inv, "uid"));
        if (inviter == null) {
            return fail(0, "邀请码无效，请重新复制");
        }
        return ok("data", Store.o("userGrade", Store.s(inv, "grade"), "certificate", Store.s(inviter, "certificate"),
                "realname", Store.s(inviter, "real_name"), "topId", uid(inviter), "grade", Store.s(inviter, "grade_id")));
    }

    /** Real-name check of the logged-in user: ID number and both card photos; review pending ("0"). */
    private JsonObject idcardAuthentication(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (r.p("front_card_url").isEmpty() || r.p("back_card_url").isEmpty()) {
            return fail(0, "请上传身份证正反面照片");
        }
        u.addProperty("id_card", r.p("id_card"));
        u.addProperty("front_card_url", r.p("front_card_url"));
        u.addProperty("back_card_url", r.p("back_card_url"));
        u.addProperty("idcardAuthentication", "0");
        return ok("msg", "提交成功");
    }

    /** The invitation code for a lower grade ("2" or "1"). */
    private JsonObject invitationCode(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        String grade = r.p("grade");
        if (r.pi("grade", 9) >= Integer.parseInt(Store.s(u, "grade_id")) || r.pi("grade", 0) < 1) {
            return fail(0, "当前等级不能邀请该等级");
        }
        JsonObject inv = s.find("invitations", "uid", uid(u), "grade", grade);
        if (inv == null) {
            inv = Store.o("code_model", "star" + uid(u) + "g" + grade + "star", "uid_code", uid(u) + "-" + grade,
                    "uid", uid(u), "grade", grade);
            s.list("invitations").add(inv);
        }
        return ok("data", Store.o("uid_code", Store.s(inv, "uid_code"), "uid_code_model", Store.s(inv, "code_model")));
    }

    // ---- profile, passwords, phone ----

    private JsonObject modifyQqEmail(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        u.addProperty("qq", r.p("qq"));
        u.addProperty("email", r.p("email"));
        return ok("msg", "修改成功");
    }

    private JsonObject setHeadPortrait(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        int left = Integer.parseInt(Store.s(u, "app_img_upload_numbers").isEmpty() ? "0" : Store.s(u, "app_img_upload_numbers"));
        if (left <= 0) {
            return fail(0, "在账号授权期内，头像修改次数已达到上限");
        }
        u.addProperty("app_head_url", r.p("url"));
        u.addProperty("app_img_upload_numbers", String.valueOf(left - 1));
        return ok("url", r.p("url"));
    }

    /** Sends a code to the user's phone, or to new_phone when actionType is "new_phone". */
    private JsonObject sendCode(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if ("new_phone".equals(r.p("actionType"))) {
            if (s.find("users", "register_phone", r.p("new_phone")) != null) {
                return fail(0, "该手机号已被注册");
            }
            newCode(r.p("new_phone"));
        } else {
            newCode(Store.s(u, "register_phone"));
        }
        return ok("msg", "验证码已发送");
    }

    private JsonObject modifyPhoneDone(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (!codeOk(r.p("new_phone"), r.p("code"))) {
            return fail(0, "验证码不正确");
        }
        if (s.find("users", "register_phone", r.p("new_phone")) != null) {
            return fail(0, "该手机号已被注册");
        }
        u.addProperty("register_phone", r.p("new_phone"));
        return ok("msg", "手机号修改成功");
    }

    private JsonObject checkCode(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        return codeOk(Store.s(u, "register_phone"), r.p("code")) ? ok() : fail(0, "验证码不正确");
    }

    private JsonObject setPayPwd(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (!r.p("pay_passwd").matches("\\d{6}")) {
            return fail(0, "支付密码为6位数字");
        }
        u.addProperty("pay_passwd", r.p("pay_passwd"));
        return ok("msg", "支付密码修改成功");
    }

    private JsonObject modifyLoginPwd(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (!Store.s(u, "passwd").equals(r.p("old_pwd"))) {
            return fail(0, "原密码错误");
        }
        u.addProperty("passwd", r.p("new_pwd"));
        return ok("msg", "密码修改成功");
    }

    /** 1 = right pay password, 2 = wrong. */
    private JsonObject checkPayPwd(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        return payPasswordOk(u, r.p("pay_passwd")) ? ok() : fail(2, "支付密码错误");
    }

    /** 1 = pay password set, 2 = not set. */
    private JsonObject hasPayPwd(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        return Store.s(u, "pay_passwd").isEmpty() ? fail(2, "您还未设置支付密码") : ok();
    }

    // ---- addresses ----

    private JsonObject addressList(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray info = new JsonArray();
        for (JsonObject a : s.where("addresses", "uid", uid(u))) {
            info.add(Store.pick(a, ADDRESS_KEYS));
        }
        return ok("info", info);
    }

    private JsonObject addressAdd(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (r.p("take_name").isEmpty() || r.p("take_phone").isEmpty() || r.p("addr_detail").isEmpty()) {
            return fail(0, "请填写完整的收货信息");
        }
        List<JsonObject> mine = s.where("addresses", "uid", uid(u));
        JsonObject a = Store.o("id", s.nextId("addresses", "id", 1), "uid", uid(u));
        for (String k : ADDRESS_KEYS) {
            if (!k.equals("id")) {
                a.addProperty(k, r.p(k));
            }
        }
        a.addProperty("default", mine.isEmpty() || "1".equals(r.p("default")) ? "1" : "0");
        if ("1".equals(Store.s(a, "default"))) {
            for (JsonObject other : mine) {
                other.addProperty("default", "0");
            }
        }
        s.list("addresses").add(a);
        return ok("msg", "添加成功", "info", Store.o("id", Store.s(a, "id")));
    }

    /** Changes the given fields of an address; default "1" makes it the only default. */
    private JsonObject addressEdit(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject a = s.find("addresses", "id", r.p("id"), "uid", uid(u));
        if (a == null) {
            return fail(2, "地址不存在");
        }
        for (String k : ADDRESS_KEYS) {
            if (!k.equals("id") && !k.equals("default") && r.has(k)) {
                a.addProperty(k, r.p(k));
            }
        }
        if ("1".equals(r.p("default"))) {
            for (JsonObject other : s.where("addresses", "uid", uid(u))) {
                other.addProperty("default", other == a ? "1" : "0");
            }
        }
        return ok("msg", "修改成功");
    }

    private JsonObject addressDelete(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject a = s.find("addresses", "id", r.p("id"), "uid", uid(u));
        if (a == null) {
            return fail(2, "地址不存在");
        }
        s.remove("addresses", a);
        List<JsonObject> rest = s.where("addresses", "uid", uid(u));
        if ("1".equals(Store.s(a, "default")) && !rest.isEmpty()) {
            rest.get(0).addProperty("default", "1");
        }
        return ok("msg", "删除成功");
    }

    // ---- bank cards ----

    private JsonObject bankList(Req r) {
        return ok("info", s.list("banks").deepCopy());
    }

    private JsonObject bankAdd(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (s.find("bank_cards", "bank_code", r.p("bank_code"), "uid", uid(u)) != null) {
            return fail(0, "该银行卡已绑定");
        }
        JsonObject c = Store.o("id", s.nextId("bank_cards", "id", 1), "uid", uid(u));
        for (String k : new String[]{"bank_type", "bank_name", "bank_code", "pca_name", "bank_addr", "bank_phone",
                "owner_name", "province_code", "city_code", "area_code"}) {
            c.addProperty(k, r.p(k));
        }
        s.list("bank_cards").add(c);
        return ok("msg", "添加成功");
    }

    private JsonObject bankModify(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject c = s.find("bank_cards", "id", r.p("id"), "uid", uid(u));
        if (c == null) {
            return fail(0, "银行卡不存在");
        }
        for (String k : new String[]{"bank_type", "bank_name", "bank_code", "pca_name", "bank_addr", "bank_phone",
                "owner_name", "province_code", "city_code", "area_code"}) {
            if (r.has(k)) {
                c.addProperty(k, r.p(k));
            }
        }
        return ok("msg", "修改成功");
    }

    private JsonObject bankDelete(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject c = s.find("bank_cards", "id", r.p("id"), "uid", uid(u));
        if (c == null) {
            return fail(0, "银行卡不存在");
        }
        s.remove("bank_cards", c);
        return ok("msg", "解除绑定成功");
    }

    static JsonArray bankRows(Store s, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject c : s.where("bank_cards", "uid", uid)) {
            a.add(Store.pick(c, BANK_KEYS));
        }
        return a;
    }

    // ---- complaints and messages ----

    private JsonObject complainTypes(Req r) {
        if (user(r) == null) {
            return needLogin();
        }
        return ok("info", s.list("complain_types").deepCopy());
    }

    private JsonObject complainSubmit(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (r.p("complain_content").isEmpty()) {
            return fail(0, "请输入投诉内容");
        }
        s.list("complaints").add(Store.o("id", s.nextId("complaints", "id", 1), "uid", uid(u),
                "complain_type_id", r.p("complain_type_id"), "complain_name", r.p("complain_name"),
                "complain_content", r.p("complain_content"), "add_time", Store.nowText()));
        return ok("msg", "投诉成功");
    }

    /** One page (10) of the user's messages of a type, newest first; the page shown counts as read. */
    private JsonObject messages(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : reversed(s.where("messages", "uid", uid(u)))) {
            if (Store.s(m, "type").equals(r.p("type"))) {
                mine.add(m);
            }
        }
        JsonArray data = page(mine, r.pi("page", 1), 10, true);
        JsonArray out = new JsonArray();
        for (JsonElement e : data) {
            e.getAsJsonObject().addProperty("is_read", "1");
            JsonObject row = e.getAsJsonObject().deepCopy();
            // only complaint replies carry a complaint type; the list tells them from other messages by it
            if (!"4".equals(Store.s(row, "type"))) {
                row.remove("complain_type_name");
            }
            out.add(row);
        }
        return ok("data", out);
    }

    /** Unread counts per message type plus the user's grade flags. */
    private JsonObject messageStatus(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        int[] unread = new int[5];
        for (JsonObject m : s.where("messages", "uid", uid(u))) {
            if (!"1".equals(Store.s(m, "is_read"))) {
                int t = Integer.parseInt(Store.s(m, "type"));
                if (t >= 1 && t <= 4) {
                    unread[t]++;
                }
            }
        }
        int all = unread[1] + unread[2] + unread[3] + unread[4];
        return ok("data", String.valueOf(all), "account", String.valueOf(unread[1]), "order", String.valueOf(unread[2]),
                "system_message", String.valueOf(unread[3]), "complain", String.valueOf(unread[4]),
                "grade_status", Store.s(u, "grade_status"), "grade_id", Store.s(u, "grade_id"));
    }

    // ---- dealers ----

    private static JsonObject dealer(JsonObject u) {
        JsonObject d = Store.pick(u, DEALER_KEYS);
        d.addProperty("grade", gradeName(Store.s(u, "grade_id")));
        return d;
    }

    /** Direct downline, 10 per "number" (from 1); next_number "0" means the last chunk. */
    private JsonObject juniors(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<JsonObject> down = s.where("users", "refer_uid", uid(u));
        int number = Math.max(r.pi("number", 1), 1);
        JsonArray rebates = new JsonArray();
        JsonArray unrebates = new JsonArray();
        for (JsonElement e : page(down, number, 10, true)) {
            JsonObject d = e.getAsJsonObject();
            ("3".equals(Store.s(d, "grade_id")) ? rebates : unrebates).add(dealer(d));
        }
        String next = down.size() > number * 10 ? String.valueOf(number + 1) : "0";
        return ok("rebates_msg", rebates, "unrebates_msg", unrebates, "next_number", next);
    }

    /** The user's upline, and its upline (total_*) when the user is below grade 3. */
    private JsonObject superiors(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject up = userById(Store.s(u, "refer_uid"));
        if (up == null) {
            return ok("data", "");
        }
        JsonObject d = dealer(up);
        if (Integer.parseInt(Store.s(u, "grade_id")) < 3) {
            JsonObject top = userById(Store.s(up, "refer_uid"));
            JsonObject t = top == null ? Store.o() : dealer(top);
            for (String k : new String[]{"wei_xin", "grade", "real_name", "app_head_url", "certificate", "register_phone"}) {
                d.addProperty("total_" + k, Store.s(t, k));
            }
        }
        return ok("data", d);
    }

    // ---- grade upgrades ----

    private JsonObject application(JsonObject a) {
        JsonObject o = Store.pick(a, "id", "uid", "application_time", "check_status", "check_time", "check_type", "check_reason");
        o.addProperty("old_grade", gradeName(Store.s(a, "old_grade")));
        o.addProperty("new_grade", gradeName(Store.s(a, "new_grade")));
        return o;
    }

    private static JsonObject founderState(JsonObject a) {
        if (a == null) {
            return Store.o("admin_check", "0", "status", "0", "admin_check_time", "", "instruction", "");
        }
        return Store.pick(a, "admin_check", "status", "admin_check_time", "instruction");
    }

    private JsonObject latestApplication(String uid, String grade) {
        JsonObject found = null;
        for (JsonObject a : s.where("grade_applications", "uid", uid)) {
            if (grade.equals(Store.s(a, "new_grade"))) {
                found = a;
            }
        }
        return found;
    }

    /** The first grade-3 user up the line, who reviews grade 1/2 applications ("0" = back office). */
    private String reviewerFor(JsonObject u) {
        JsonObject up = userById(Store.s(u, "refer_uid"));
        for (int i = 0; up != null && i < 20; i++) {
            if ("3".equals(Store.s(up, "grade_id"))) {
                return uid(up);
            }
            up = userById(Store.s(up, "refer_uid"));
        }
        return "0";
    }

    /**
     * prepare_grade 3: state of the user's application to grade 3 (object; created when none);
     * 1 or 2: the user's pending application to that grade (array; created when none);
     * 5: the applications this user reviews (array, 10 per page from 1).
     */
    private JsonObject gradeCheck(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        String grade = r.p("prepare_grade");
        if ("5".equals(grade)) {
            List<JsonObject> todo = new ArrayList<>();
            for (JsonObject a : s.where("grade_applications", "reviewer_uid", uid(u))) {
                if ("0".equals(Store.s(a, "check_status"))) {
                    todo.add(a);
                }
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : page(todo, r.pi("page", 1), 10, true)) {
                JsonObject a = e.getAsJsonObject();
                JsonObject row = application(a);
                JsonObject applicant = userById(Store.s(a, "uid"));
                row.add("real_name", Store.j(Store.s(applicant, "real_name")));
                row.add("wei_xin", Store.j(Store.s(applicant, "wei_xin")));
                row.add("app_head_url", Store.j(Store.s(applicant, "app_head_url")));
                data.add(row);
            }
            return ok("data", data);
        }
        int want = r.pi("prepare_grade", -1);
        if (want < 1 || want > 3) {
            return fail(0, "参数有误");
        }
        JsonObject a = latestApplication(uid(u), grade);
        if (a == null || (want < 3 && !"0".equals(Store.s(a, "check_status")))) {
            if (want <= Integer.parseInt(Store.s(u, "grade_id"))) {
                return fail(0, "申请等级须高于当前等级");
            }
            String reviewer = want == 3 ? "0" : reviewerFor(u);
            a = Store.o("id", s.nextId("grade_applications", "id", 1), "uid", uid(u), "old_grade", Store.s(u, "grade_id"),
                    "new_grade", grade, "application_time", Store.nowText(), "check_status", "0", "check_time", "",
                    "check_type", "0".equals(reviewer) ? "2" : "1", "check_reason", "", "reviewer_uid", reviewer,
                    "admin_check", want == 3 ? "0" : "", "admin_check_time", "", "instruction", "",
                    "status", want == 3 ? "0" : "", "order_code", "", "total_grade_reason", "");
            s.list("grade_applications").add(a);
        }
        if (want == 3) {
            return ok("data", founderState(a));
        }
        JsonArray data = new JsonArray();
        data.add(application(a));
        return ok("data", data);
    }

    /** id "-1": the user's grade-3 application state (object); other ids: that application (array). */
    private JsonObject upgradeDetails(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if ("-1".equals(r.p("id"))) {
            return ok("data", founderState(latestApplication(uid(u), "3")));
        }
        JsonObject a = s.find("grade_applications", "id", r.p("id"));
        if (a == null || (!uid(u).equals(Store.s(a, "uid")) && !uid(u).equals(Store.s(a, "reviewer_uid")))) {
            return fail(0, "申请不存在");
        }
        JsonArray data = new JsonArray();
        data.add(application(a));
        return ok("data", data);
    }

    /** Review of a downline's application: status 1 agrees, 2 refuses with total_grade_reason. */
    private JsonObject review(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject a = s.find("grade_applications", "id", r.p("id"));
        if (a == null || userById(r.p("nojumi_id")) == null) {
            return fail(3, "查无此人");
        }
        if (!Store.s(a, "uid").equals(r.p("nojumi_id")) || !(r.p("status").equals("1") || r.p("status").equals("2"))) {
            return fail(5, "参数有误");
        }
        if (!uid(u).equals(Store.s(a, "reviewer_uid"))) {
            return fail(4, "您无权审核");
        }
        if (!"0".equals(Store.s(a, "check_status"))) {
            return fail(0, "该申请已审核");
        }
        String now = Store.nowText();
        a.addProperty("check_status", r.p("status"));
        a.addProperty("check_time", now);
        a.addProperty("total_grade_time", now);
        a.addProperty("total_grade_check", r.p("status"));
        if (r.p("status").equals("1")) {
            userById(Store.s(a, "uid")).addProperty("grade_id", Store.s(a, "new_grade"));
        } else {
            a.addProperty("check_reason", r.p("total_grade_reason"));
            a.addProperty("total_grade_reason", r.p("total_grade_reason"));
        }
        return ok("msg", r.p("status").equals("1") ? "您已同意该申请" : "您已拒绝该申请");
    }

    /** Applications this user has decided: status "0" agreed, "1" refused; 10 per page from 1. */
    private JsonObject reviewHistory(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        String want = "0".equals(r.p("status")) ? "1" : "2";
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject a : reversed(s.where("grade_applications", "reviewer_uid", uid(u)))) {
            if (want.equals(Store.s(a, "check_status"))) {
                done.add(a);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : page(done, r.pi("page", 1), 10, true)) {
            JsonObject a = e.getAsJsonObject();
            JsonObject applicant = userById(Store.s(a, "uid"));
            JsonObject row = application(a);
            row.add("real_name", Store.j(Store.s(applicant, "real_name")));
            row.add("wei_xin", Store.j(Store.s(applicant, "wei_xin")));
            row.add("app_head_url", Store.j(Store.s(applicant, "app_head_url")));
            row.addProperty("total_grade_time", Store.s(a, "check_time"));
            row.addProperty("total_grade_check", Store.s(a, "check_status"));
            row.addProperty("total_grade_reason", Store.s(a, "total_grade_reason"));
            data.add(row);
        }
        return ok("data", data);
    }

    /** The user's own applications: data = grades 1/2 (check_status), datas = grade 3 (admin_check). */
    private JsonObject gradeList(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<JsonObject> normal = new ArrayList<>();
        List<JsonObject> founder = new ArrayList<>();
        for (JsonObject a : reversed(s.where("grade_applications", "uid", uid(u)))) {
            ("3".equals(Store.s(a, "new_grade")) ? founder : normal).add(a);
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : page(normal, r.pi("page", 1), 10, true)) {
            JsonObject row = application(e.getAsJsonObject());
            data.add(Store.pick(row, "id", "check_status", "application_time", "old_grade", "new_grade"));
        }
        JsonArray datas = new JsonArray();
        for (JsonElement e : page(founder, r.pi("page", 1), 10, true)) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = application(a);
            row.addProperty("admin_check", Store.s(a, "admin_check"));
            datas.add(Store.pick(row, "id", "admin_check", "application_time", "old_grade", "new_grade"));
        }
        return ok("data", data, "datas", datas);
    }

    private JsonObject gradeOrder(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject a = s.find("grade_applications", "id", r.p("id"), "uid", uid(u));
        if (a == null) {
            a = latestApplication(uid(u), "3");
        }
        return ok("rs", Store.o("order_code", Store.s(a, "order_code")));
    }

    private JsonObject rechargeWall(Req r) {
        return user(r) == null ? needLogin() : ok();
    }

    private JsonObject oldUserDetail(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject d = s.find("old_user_details", "uid", uid(u));
        if (d == null) {
            return fail(0, "没有补全信息");
        }
        JsonObject data = d.deepCopy();
        data.remove("uid");
        return ok("data", data);
    }

    /** An old user's completed details and pay password, waiting for the back office (is_old_checked "1"). */
    private JsonObject oldUserSubmit(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (!r.p("pay_passwd").matches("\\d{6}")) {
            return fail(0, "支付密码为6位数字");
        }
        s.list("old_user_details").remove(s.find("old_user_details", "uid", uid(u)));
        JsonObject d = Store.o("uid", uid(u), "check_reason", "");
        for (String k : new String[]{"province_code", "province_name", "city_code", "city_name", "area_code", "area_name",
                "addr_detail", "raddress_detail", "latitude", "longitude", "hand_card_url", "front_card_url", "back_card_url", "weixin_url"}) {
            d.addProperty(k, r.p(k));
        }
        s.list("old_user_details").add(d);
        u.addProperty("pay_passwd", r.p("pay_passwd"));
        u.addProperty("is_old_checked", "1");
        return ok("msg", "提交成功");
    }

    // ---- certificate query ----

    /** Certificate image URL for an ID card or WeChat id plus certificate number. */
    private JsonObject authorityPic(Req r) {
        for (JsonObject u : s.where("users", "certificate", r.p("certificate"))) {
            boolean byId = !r.p("id_card").isEmpty() && r.p("id_card").equalsIgnoreCase(Store.s(u, "id_card"));
            boolean byWx = !r.p("wei_xin").isEmpty() && r.p("wei_xin").equals(Store.s(u, "wei_xin"));
            if (!r.p("certificate").isEmpty() && (byId || byWx)) {
                return ok("info", s.base + "/upload/cert/" + Store.s(u, "certificate") + ".jpg");
            }
        }
        return fail(0, "该账号未获得授权");
    }

    private JsonObject agencyInfo(Req r) {
        JsonObject u = s.find("users", "certificate", r.p("certificateId"));
        if (u == null) {
            return fail(0, "证书不存在");
        }
        JsonArray data = new JsonArray();
        data.add(Store.o("agencyType", Store.s(u, "grade_id"), "linkId", uid(u)));
        return ok("data", data);
    }

    // ---- regions ----

    private JsonObject regions(String kind, String parentKey, String parent) {
        JsonArray data = new JsonArray();
        for (JsonElement e : Store.arr(s.data().getAsJsonObject("regions"), kind)) {
            JsonObject o = e.getAsJsonObject();
            if (parentKey == null || Store.s(o, parentKey).equals(parent)) {
                data.add(Store.o("code", o.get("code"), "name", Store.s(o, "name")));
            }
        }
        return data.size() == 0 && parentKey != null ? fail(2, "没有下级地区") : ok("data", data);
    }

    private JsonObject provinces(Req r) {
        return regions("provinces", null, null);
    }

    private JsonObject cities(Req r) {
        return regions("cities", "province", r.p("code"));
    }

    private JsonObject areas(Req r) {
        return regions("areas", "city", r.p("code"));
    }
}
