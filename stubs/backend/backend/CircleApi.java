// Backend stand-in (test side): circle paths.
// Articles, reading history, collections, search, sharing, article comments (replies, likes),
// and the user's feedback.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Paths under /circle, /appinlet/Comment, sharing and feedback. */
final class CircleApi extends Api {

    private final Comments comments;

    CircleApi(Store store) {
        super(store);
        comments = new Comments(store, "circle_comments", "article_id");
    }

    @Override
    void register(Map<String, Handler> r) {
        r.put("/circle/ArticleApi/circlepicture", this::picture);
        r.put("/circle/ArticleApi/already_read", this::alreadyRead);
        r.put("/circle/ArticleApi/article", this::articles);
        r.put("/circle/ArticleApi/article_details", this::article);
        r.put("/circle/ArticleApi/collection", this::collect);
        r.put("/circle/ArticleApi/collection_list", this::collections);
        r.put("/circle/ArticleApi/read_history", this::readHistory);
        r.put("/circle/ArticleApi/search", this::search);
        r.put("/appinlet/Comment/hotReviews", this::hot);
        r.put("/appinlet/Comment/allComments", this::all);
        r.put("/appinlet/Comment/index", this::add);
        r.put("/appinlet/Comment/praise", this::like);
        r.put("/appinlet/Comment/commentDetails", this::details);
        r.put("/appinlet/Comment/myComment", this::mine);
        r.put("/appinlet/Comment/delComment", this::delete);
        r.put("/appinlet/Sharearticle/shareInfo", this::share);
        r.put("/appinlet/Feedbackment/index", this::feedback);
        r.put("/appinlet/Feedbackment/myfeedback", this::myFeedback);
    }

    // ---- articles ----

    /** The logged-in uid, or "imei:" + tel_imei for a reader who is not logged in. */
    private String reader(Req r) {
        JsonObject u = user(r);
        return u != null ? uid(u) : "imei:" + r.p("tel_imei");
    }

    private JsonObject article(String id) {
        return s.find("articles", "id", id);
    }

    private boolean collected(String who, String articleId) {
        return s.find("article_collections", "uid", who, "article_id", articleId) != null;
    }

    /** The article as ArticleBean (is_collection for the reader). */
    private JsonObject bean(JsonObject a, String who) {
        JsonObject b = Store.pick(a, "id", "article_title", "article_img", "content", "source", "is_open", "preset_reading",
                "preset_collection", "preset_share", "whether_comment");
        b.addProperty("preset_comment", String.valueOf(s.where("circle_comments", "article_id", Store.s(a, "id")).size()));
        b.addProperty("is_collection", collected(who, Store.s(a, "id")) ? "1" : "0");
        return b;
    }

    private JsonObject card(JsonObject a) {
        JsonObject c = Store.pick(a, "id", "article_title", "article_img");
        c.addProperty("preset_comment", String.valueOf(s.where("circle_comments", "article_id", Store.s(a, "id")).size()));
        return c;
    }

    /** Records a read (newest last) and counts it on the article. */
    private void read(String who, JsonObject a) {
        JsonObject h = s.find("read_history", "uid", who, "article_id", Store.s(a, "id"));
        if (h != null) {
            s.remove("read_history", h);
        }
        s.list("read_history").add(Store.o("uid", who, "article_id", Store.s(a, "id"), "add_time", Store.nowText()));
        a.addProperty("preset_reading", String.valueOf(Integer.parseInt(Store.s(a, "preset_reading")) + 1));
    }

    private JsonObject picture(Req r) {
        JsonObject pics = s.meta().getAsJsonObject("circle_pictures");
        String url = Store.s(pics, r.p("id"));
        return url.isEmpty() ? fail(0, "没有背景图") : ok("info", Store.o("picture_img", url));
    }

    /** Marks the articles in aidlist ("1,2,3") as read. */
    private JsonObject alreadyRead(Req r) {
        String who = reader(r);
        for (String id : r.p("aidlist").split(",")) {
            JsonObject a = article(id.trim());
            if (a != null) {
                read(who, a);
            }
        }
        return ok();
    }

    private JsonObject articles(Req r) {
        String who = reader(r);
        JsonArray info = new JsonArray();
        for (JsonObject a : s.where("articles", "is_open", "1")) {
            info.add(bean(a, who));
        }
        return ok("info", info);
    }

    private JsonObject article(Req r) {
        JsonObject a = article(r.p("articleId"));
        if (a == null) {
            return fail(0, "文章不存在");
        }
        String who = reader(r);
        read(who, a);
        return ok("info", bean(a, who));
    }

    /** is_collection is the current state: "0" collects, "1" removes the collection. */
    private JsonObject collect(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject a = article(r.p("articleId"));
        if (a == null) {
            return fail(0, "文章不存在");
        }
        JsonObject c = s.find("article_collections", "uid", uid(u), "article_id", Store.s(a, "id"));
        int count = Integer.parseInt(Store.s(a, "preset_collection"));
        if ("0".equals(r.p("is_collection"))) {
            if (c == null) {
                s.list("article_collections").add(Store.o("uid", uid(u), "article_id", Store.s(a, "id"), "add_time", Store.nowText()));
                a.addProperty("preset_collection", String.valueOf(count + 1));
            }
            return ok("msg", "收藏成功");
        }
        if (c != null) {
            s.remove("article_collections", c);
            a.addProperty("preset_collection", String.valueOf(Math.max(count - 1, 0)));
        }
        return ok("msg", "取消收藏成功");
    }

    private JsonArray cards(List<JsonObject> links, int page) {
        JsonArray info = new JsonArray();
        for (JsonElement e : page(reversed(links), page, 10, false)) {
            JsonObject a = article(Store.s(e.getAsJsonObject(), "article_id"));
            if (a != null) {
                info.add(card(a));
            }
        }
        return info;
    }

    private JsonObject collections(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        return ok("info", cards(s.where("article_collections", "uid", uid(u)), r.pi("page", 0)));
    }

    private JsonObject readHistory(Req r) {
        return ok("info", cards(s.where("read_history", "uid", reader(r)), r.pi("page", 0)));
    }

    private JsonObject search(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : s.where("articles", "is_open", "1")) {
            if (!r.p("keywords").isEmpty() && Store.s(a, "article_title").contains(r.p("keywords"))) {
                found.add(a);
            }
        }
        JsonArray info = new JsonArray();
        for (JsonElement e : page(found, r.pi("page", 0), 10, false)) {
            info.add(card(e.getAsJsonObject()));
        }
        return ok("info", info);
    }

    // ---- article comments ----

    private JsonObject hot(Req r) {
        return ok("info", comments.hot(r.p("articleid"), r.p("uid")));
    }

    private JsonObject all(Req r) {
        return ok("countanumb", String.valueOf(comments.top(r.p("articleid")).size()),
                "info", comments.page(r.p("articleid"), r.pi("limit", 0), r.p("uid")));
    }

    /** A comment (pid "0") or reply (pid = comment id) on article articleId. */
    private JsonObject add(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject a = article(r.p("articleId"));
        if (a == null) {
            return fail(0, "文章不存在");
        }
        if ("0".equals(Store.s(a, "whether_comment"))) {
            return fail(0, "当前文章禁止评论");
        }
        if (r.p("content").isEmpty()) {
            return fail(0, "评论内容不能为空");
        }
        if (!"0".equals(r.p("pid")) && !r.p("pid").isEmpty() && comments.find(r.p("pid")) == null) {
            return fail(0, "评论不存在");
        }
        comments.add(Store.s(a, "id"), r.p("pid"), uid(u), r.p("content"));
        return ok("msg", "评论成功");
    }

    private JsonObject like(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject c = comments.find(r.p("idcomment"));
        if (c == null) {
            return fail(0, "评论不存在");
        }
        return comments.like(c, uid(u)) ? ok("msg", "点赞成功") : fail(0, "您已经点过赞了");
    }

    private JsonObject details(Req r) {
        JsonObject c = comments.find(r.p("pidcomment"));
        if (c == null) {
            return ok("isnull", "0", "info", Store.o());
        }
        return ok("isnull", "1", "info", comments.details(c, r.pi("limit", 0), r.p("uid")));
    }

    private JsonObject mine(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray info = new JsonArray();
        for (JsonObject c : comments.mine(uid(u), r.pi("limit", 0))) {
            JsonObject a = article(Store.s(c, "article_id"));
            boolean top = "0".equals(Store.s(c, "pid"));
            info.add(Store.o("id", Store.s(c, "id"), "uid", uid(u), "pid", Store.s(c, "pid"),
                    "comment_content", Store.s(c, "comment_content"), "article_id", Store.s(c, "article_id"),
                    "article_title", Store.s(a, "article_title"), "create_time", Comments.time(c), "status", "1",
                    "reply_id", top ? "0" : Store.s(c, "pid"), "level", top ? "1" : "2",
                    "app_head_url", Store.s(u, "app_head_url"), "real_name", Store.s(u, "real_name"),
                    "articleimg", Store.s(a, "article_img"), "describe", Store.s(a, "content")));
        }
        return ok("info", info);
    }

    private JsonObject delete(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject c = comments.find(r.p("comentid"));
        if (c == null || !uid(u).equals(Store.s(c, "uid"))) {
            return fail(0, "只能删除自己的评论");
        }
        comments.delete(c);
        return ok("msg", "删除成功");
    }

    // ---- sharing and feedback ----

    private JsonObject share(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject a = article(r.p("articleId"));
        if (a == null) {
            return fail(0, "文章不存在");
        }
        return ok("data", Store.o("url", s.base + "/web/share.html?articleId=" + Store.s(a, "id") + "&uid=" + uid(u)));
    }

    private JsonObject feedback(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (r.p("content").isEmpty()) {
            return fail(0, "请输入反馈内容");
        }
        s.list("feedbacks").add(Store.o("id", s.nextId("feedbacks", "id", 1), "uid", uid(u), "comment_content", r.p("content"),
                "create_time", Store.nowText(), "reply_content", "", "recovery_time", ""));
        return ok("msg", "反馈成功");
    }

    private JsonObject myFeedback(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray info = new JsonArray();
        for (JsonElement e : page(reversed(s.where("feedbacks", "uid", uid(u))), r.pi("limit", 0), 10, false)) {
            JsonObject f = e.getAsJsonObject();
            info.add(Store.o("id", Store.s(f, "id"), "comment_content", Store.s(f, "comment_content"),
                    "create_time", Store.fmt(Store.s(f, "create_time"), "yyyy-MM-dd HH:mm"),
                    "reply_content", Store.s(f, "reply_content"),
                    "recovery_time", Store.fmt(Store.s(f, "recovery_time"), "yyyy-MM-dd HH:mm")));
        }
        return ok("info", info);
    }
}
