// Backend stand-in (test side): a comment board, used for course reviews and for article comments.
// Top-level comments (pid "0") on a course or article, replies to them, replies to replies, likes;
// the answer shapes are the same on both boards.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Comments of one kind (list name) on one kind of parent (parent key). */
final class Comments {

    private static final String TIME = "yyyy-MM-dd HH:mm";
    private final Store s;
    private final String list;
    private final String parentKey;

    Comments(Store store, String list, String parentKey) {
        this.s = store;
        this.list = list;
        this.parentKey = parentKey;
    }

    JsonObject find(String id) {
        return s.find(list, "id", id);
    }

    List<JsonObject> top(String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.where(list, parentKey, parentId)) {
            if ("0".equals(Store.s(c, "pid"))) {
                out.add(c);
            }
        }
        return out;
    }

    List<JsonObject> replies(String id) {
        return s.where(list, "pid", id);
    }

    static int likes(JsonObject c) {
        return Store.arr(c, "praises").size();
    }

    static boolean liked(JsonObject c, String uid) {
        return Store.strings(Store.arr(c, "praises")).contains(uid);
    }

    /** A top-level row as the lists read it. */
    JsonObject row(JsonObject c, String viewer) {
        JsonObject u = s.find("users", "uid", Store.s(c, "uid"));
        return Store.o("id", Store.s(c, "id"), "uid", Store.s(c, "uid"), "comment_content", Store.s(c, "comment_content"),
                "uname", Store.s(u, "real_name"), "imgheder", Store.s(u, "app_head_url"),
                "create_time", Store.fmt(Store.s(c, "create_time"), TIME), "article_id", Store.s(c, parentKey),
                "comment_Number", String.valueOf(replies(Store.s(c, "id")).size()), "cout", String.valueOf(likes(c)),
                "paraise_status", liked(c, viewer) ? "1" : "0");
    }

    /** Up to 3 liked top-level comments, most likes first. */
    JsonArray hot(String parentId, String viewer) {
        List<JsonObject> all = top(parentId);
        all.removeIf(c -> likes(c) == 0);
        all.sort(Comparator.comparingInt(Comments::likes).reversed());
        JsonArray a = new JsonArray();
        for (int i = 0; i < Math.min(3, all.size()); i++) {
            a.add(row(all.get(i), viewer));
        }
        return a;
    }

    /** One page (10, from 0) of top-level comments, newest first. */
    JsonArray page(String parentId, int page, String viewer) {
        JsonArray a = new JsonArray();
        for (JsonElement e : Api.page(Api.reversed(top(parentId)), page, 10, false)) {
            a.add(row(e.getAsJsonObject(), viewer));
        }
        return a;
    }

    JsonObject add(String parentId, String pid, String uid, String content) {
        JsonObject c = Store.o("id", s.nextId(list, "id", 1), parentKey, parentId, "pid", pid.isEmpty() ? "0" : pid,
                "uid", uid, "comment_content", content, "create_time", Store.nowText(), "praises", new JsonArray());
        s.list(list).add(c);
        return c;
    }

    /** False when the user already liked it. */
    boolean like(JsonObject c, String uid) {
        if (liked(c, uid)) {
            return false;
        }
        Store.arr(c, "praises").add(uid);
        return true;
    }

    /** A comment with one page (10, from 0) of its replies and their own replies. */
    JsonObject details(JsonObject c, int page, String viewer) {
        JsonObject u = s.find("users", "uid", Store.s(c, "uid"));
        JsonArray replies = new JsonArray();
        for (JsonElement e : Api.page(replies(Store.s(c, "id")), page, 10, false)) {
            JsonObject rc = e.getAsJsonObject();
            JsonObject ru = s.find("users", "uid", Store.s(rc, "uid"));
            JsonArray sub = new JsonArray();
            for (JsonObject x : replies(Store.s(rc, "id"))) {
                JsonObject xu = s.find("users", "uid", Store.s(x, "uid"));
                sub.add(Store.o("id", Store.s(x, "id"), "reply_content", Store.s(xu, "real_name") + "：" + Store.s(x, "comment_content"),
                        "reply_id", Store.s(rc, "id")));
            }
            replies.add(Store.o("id", Store.s(rc, "id"), "paraise_status", liked(rc, viewer) ? "1" : "0", "is_first", "2",
                    "app_head_url", Store.s(ru, "app_head_url"), "comment_content", Store.s(rc, "comment_content"),
                    "real_name", Store.s(ru, "real_name"), "create_time", Store.fmt(Store.s(rc, "create_time"), TIME),
                    "praise_Points", String.valueOf(likes(rc)), "replycotent", sub));
        }
        return Store.o("id", Store.s(c, "id"), "second_levelnum", String.valueOf(replies(Store.s(c, "id")).size()),
                "praise_Points", String.valueOf(likes(c)), "comment_content", Store.s(c, "comment_content"),
                "real_name", Store.s(u, "real_name"), "create_time", Store.fmt(Store.s(c, "create_time"), TIME),
                "paraise_status", liked(c, viewer) ? "1" : "0", "app_head_url", Store.s(u, "app_head_url"), "reply_All", replies);
    }

    /** The user's comments, newest first, one page (10, from 0). */
    List<JsonObject> mine(String uid, int page) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Api.page(Api.reversed(s.where(list, "uid", uid)), page, 10, false)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Removes a comment and every reply below it. */
    void delete(JsonObject c) {
        for (JsonObject child : replies(Store.s(c, "id"))) {
            delete(child);
        }
        s.remove(list, c);
    }

    static String time(JsonObject c) {
        return Store.fmt(Store.s(c, "create_time"), TIME);
    }
}
