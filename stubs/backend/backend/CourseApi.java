// Backend stand-in (test side): classroom paths.
// Courses with their lessons, course lists and search, collections, play history, lecturers and
// following them, course reviews (comments, replies, likes).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Paths under /course and the lecturer paths. */
final class CourseApi extends Api {

    private final Comments reviews;

    CourseApi(Store store) {
        super(store);
        reviews = new Comments(store, "course_comments", "course_id");
    }

    @Override
    void register(Map<String, Handler> r) {
        r.put("/course/CourseApi/course_id", this::tabCourse);
        r.put("/course/CourseApi/course_details", this::details);
        r.put("/course/CourseApi/history", this::history);
        r.put("/course/CourseApi/siteorfinish", this::progress);
        r.put("/course/CourseApi/collection", this::collect);
        r.put("/course/CourseApi/cancel_collection", this::uncollect);
        r.put("/course/CourseApi/collection_list", this::collectionList);
        r.put("/course/CourseApi/courselinkproduct", this::linkedProducts);
        r.put("/course/CourseApi/youmaylikepage", this::guessLike);
        r.put("/course/CourseApi/searchinfo", this::searchInfo);
        r.put("/course/CourseApi/seearchresults", this::search);
        r.put("/course/CourseApi/play_history", this::playHistory);
        r.put("/course/CourseApi/history_del", this::historyDelete);
        r.put("/course/CourseApi/icon_list", this::iconList);
        r.put("/course/CourseApi/ranking_list", this::rankingList);
        r.put("/course/CourseApi/study_list", this::studyList);
        r.put("/course/CourseListApi/homeapi", this::home);
        r.put("/course/CourseListApi/recommendlist", this::recommendList);
        r.put("/course/CourseListApi/newrecommdlist", this::newList);
        r.put("/course/CourseListApi/hotrecommdlist", this::hotList);
        r.put("/course/Classcomment/hotreview", this::hotReviews);
        r.put("/course/Classcomment/allcomments", this::allReviews);
        r.put("/course/Classcomment/addcomment", this::addReview);
        r.put("/course/Classcomment/praise", this::likeReview);
        r.put("/course/Classcomment/commentdetails", this::reviewDetails);
        r.put("/course/Classcomment/mycomment", this::myReviews);
        r.put("/course/Classcomment/delcomment", this::deleteReview);
        r.put("/appinlet/teacher/details", this::lecturer);
        r.put("/appinlet/teacher/addFans", this::follow);
        r.put("/appinlet/teacher/list", this::lecturers);
        r.put("/appinlet/teacher/follow", this::followed);
        r.put("/appinlet/teacherclass/classlist", this::lecturerCourses);
        r.put("/course/Classfeedback/myfeedback", this::courseFeedback);
        r.put("/course/Classfeedback/addfeedback", this::addCourseFeedback);
    }

    // ---- course helpers ----

    private List<JsonObject> courses() {
        return s.where("courses", null, null);
    }

    private JsonObject course(String id) {
        return s.find("courses", "id", id);
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(Store.s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String collections(JsonObject c) {
        return String.valueOf(num(c, "preset_collection") + s.where("course_collections", "course_id", Store.s(c, "id")).size());
    }

    private boolean collected(String uid, String courseId) {
        return uid != null && s.find("course_collections", "uid", uid, "course_id", courseId) != null;
    }

    /** Row with the display keys (id, broadcast_num, collection_num). */
    private JsonObject shortRow(JsonObject c) {
        JsonObject o = Store.pick(c, "id", "course_title", "cover_img", "owner", "broadcast_num", "stage_num", "course_type", "is_recommend");
        o.addProperty("collection_num", collections(c));
        return o;
    }

    /** Row with the list keys (course_id, preset_play, preset_collection). */
    private JsonObject typeRow(JsonObject c) {
        return Store.o("course_id", Store.s(c, "id"), "course_title", Store.s(c, "course_title"), "cover_img", Store.s(c, "cover_img"),
                "course_type", Store.s(c, "course_type"), "stage_num", Store.s(c, "stage_num"), "owner", Store.s(c, "owner"),
                "is_recommend", Store.s(c, "is_recommend"), "preset_collection", collections(c),
                "preset_share", Store.s(c, "preset_share"), "preset_play", Store.s(c, "broadcast_num"));
    }

    private List<JsonObject> byPlays() {
        List<JsonObject> all = courses();
        all.sort(Comparator.comparingInt((JsonObject c) -> num(c, "broadcast_num")).reversed());
        return all;
    }

    private List<JsonObject> newest() {
        List<JsonObject> all = courses();
        all.sort(Comparator.comparingLong((JsonObject c) -> Long.parseLong(Store.s(c, "add_time"))).reversed());
        return all;
    }

    private List<JsonObject> recommended() {
        return s.where("courses", "is_recommend", "1");
    }

    private JsonArray rows(List<JsonObject> items, boolean typeRows, int limit) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < Math.min(limit, items.size()); i++) {
            a.add(typeRows ? typeRow(items.get(i)) : shortRow(items.get(i)));
        }
        return a;
    }

    private JsonArray products(JsonObject c) {
        JsonArray a = new JsonArray();
        for (String id : Store.strings(Store.arr(c, "link_product"))) {
            JsonObject p = AccountApi.product(s, id);
            if (p != null) {
                a.add(Store.o("id", id, "name", Store.s(p, "name"), "pro_specification", Store.s(p, "pro_specification"),
                        "product_img", Store.s(p, "product_img")));
            }
        }
        return a;
    }

    private static JsonElement orEmpty(JsonArray a) {
        return a.size() == 0 ? Store.j("") : a;
    }

    private String viewer(Req r) {
        JsonObject u = user(r);
        return u == null ? "" : uid(u);
    }

    // ---- course ----

    private JsonObject tabCourse(Req r) {
        return ok("info", Store.s(s.meta(), "tab_course_id"));
    }

    private JsonObject details(Req r) {
        JsonObject c = course(r.p("courseId"));
        if (c == null) {
            return fail(0, "课程不存在");
        }
        String me = viewer(r);
        JsonArray releases = Store.arr(c, "releases");
        String measure = releases.size() == 0 ? "" : Store.s(releases.get(0).getAsJsonObject(), "id");
        for (JsonObject h : s.where("play_history", "uid", me)) {
            if (Store.s(h, "course_id").equals(Store.s(c, "id"))) {
                measure = Store.s(h, "release_id");
            }
        }
        JsonObject find = Store.pick(c, "id", "course_title", "course_abstract", "cover_img", "stage_num", "broadcast_num", "owner",
                "link_enroll_activity_img", "link_enroll_activity", "link_enroll_activity_detail_img");
        find.addProperty("has_release_stage_num", String.valueOf(releases.size()));
        find.add("link_product", orEmpty(products(c)));
        JsonObject l = s.find("lecturers", "id", Store.s(c, "lecturer_id"));
        JsonObject lecturer = Store.o("id", Store.s(l, "id"), "lecturer_name", Store.s(l, "lecturer_name"),
                "lecturer_title", Store.s(l, "lecturer_title"), "playback_num", Store.s(l, "playback_num"),
                "fans_num", fans(l), "pic", Store.s(l, "pic"),
                "course_num", String.valueOf(s.where("courses", "lecturer_id", Store.s(l, "id")).size()));
        List<JsonObject> others = recommended();
        others.remove(c);
        List<JsonObject> latest = newest();
        latest.remove(c);
        return ok("cousrsefind", find, "releasedata", orEmpty(releases.deepCopy()), "recommended", orEmpty(rows(others, false, 6)),
                "now_measure_id", measure, "newcourse", orEmpty(rows(latest, false, 6)),
                "playback_path", releases.size() == 0 ? "" : Store.s(releases.get(0).getAsJsonObject(), "course_video"),
                "coursecollection", collected(me, Store.s(c, "id")) ? "1" : "0", "lecturerfind", lecturer,
                "lecturerfocus", following(me, Store.s(l, "id")) ? "1" : "0",
                "reviews_num", String.valueOf(reviews.top(Store.s(c, "id")).size()),
                "hotreviews", reviews.hot(Store.s(c, "id"), me));
    }

    /** Records that the user played a lesson (course_id, release_id). */
    private JsonObject history(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject h = s.find("play_history", "uid", uid(u), "release_id", r.p("release_id"));
        if (h == null) {
            h = Store.o("id", s.nextId("play_history", "id", 1), "uid", uid(u), "course_id", r.p("course_id"),
                    "release_id", r.p("release_id"), "duration", "", "finish", "0");
            s.list("play_history").add(h);
        } else {
            s.remove("play_history", h);
            s.list("play_history").add(h);
        }
        h.addProperty("create_time", Store.nowText());
        return ok();
    }

    /** Play progress of a lesson (courseId, measureId, duration, finish). */
    private JsonObject progress(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject h = s.find("play_history", "uid", uid(u), "release_id", r.p("measureId"));
        if (h != null) {
            h.addProperty("duration", r.p("duration"));
            h.addProperty("finish", r.p("finish"));
        }
        return ok();
    }

    private JsonObject collect(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (course(r.p("course_id")) == null) {
            return fail(0, "课程不存在");
        }
        if (collected(uid(u), r.p("course_id"))) {
            return fail(0, "您已收藏该课程");
        }
        s.list("course_collections").add(Store.o("uid", uid(u), "course_id", r.p("course_id"), "add_time", Store.nowText()));
        return ok("msg", "收藏成功");
    }

    private JsonObject uncollect(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        // one course, or several from the collection list ("2,3")
        boolean any = false;
        for (String id : r.p("course_id").split(",")) {
            JsonObject c = s.find("course_collections", "uid", uid(u), "course_id", id.trim());
            if (c != null) {
                s.remove("course_collections", c);
                any = true;
            }
        }
        if (!any) {
            return fail(0, "您还未收藏该课程");
        }
        return ok("msg", "取消收藏成功");
    }

    /** The user's collected courses, newest first, 10 per page from 0. */
    private JsonObject collectionList(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray info = new JsonArray();
        for (JsonElement e : page(reversed(s.where("course_collections", "uid", uid(u))), r.pi("page", 0), 10, false)) {
            JsonObject c = course(Store.s(e.getAsJsonObject(), "course_id"));
            if (c != null) {
                info.add(typeRow(c));
            }
        }
        return ok("info", info);
    }

    private JsonObject linkedProducts(Req r) {
        JsonObject c = course(r.p("courseId"));
        return c == null ? fail(0, "课程不存在") : ok("lists", products(c));
    }

    private JsonObject guessLike(Req r) {
        JsonArray lists = new JsonArray();
        for (JsonElement e : page(courses(), r.pi("page", 0), 10, false)) {
            lists.add(shortRow(e.getAsJsonObject()));
        }
        return ok("lists", lists);
    }

    private JsonObject likeRow(JsonObject c) {
        return Store.pick(shortRow(c), "id", "course_title", "cover_img", "course_type", "stage_num", "owner",
                "broadcast_num", "collection_num");
    }

    private JsonObject searchInfo(Req r) {
        JsonArray hot = new JsonArray();
        List<JsonObject> plays = byPlays();
        for (int i = 0; i < Math.min(6, plays.size()); i++) {
            hot.add(Store.o("course_title", Store.s(plays.get(i), "course_title")));
        }
        JsonArray like = new JsonArray();
        List<JsonObject> all = courses();
        for (int i = 0; i < Math.min(6, all.size()); i++) {
            like.add(likeRow(all.get(i)));
        }
        return ok("hotsearch", hot, "youmaylike", like);
    }

    private JsonObject search(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : courses()) {
            if (!r.p("title").isEmpty() && Store.s(c, "course_title").contains(r.p("title"))) {
                found.add(c);
            }
        }
        JsonArray lists = new JsonArray();
        for (JsonElement e : page(found, r.pi("page", 0), 10, false)) {
            lists.add(likeRow(e.getAsJsonObject()));
        }
        return ok("lists", lists);
    }

    /** Lessons the user played, newest first; filter "1" leaves out the finished ones; create_time 1 = today, 2 = earlier. */
    private JsonObject playHistory(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        String today = Store.fmt(Store.nowText(), "yyyyMMdd");
        List<JsonObject> rows = reversed(s.where("play_history", "uid", uid(u)));
        rows.removeIf(h -> "1".equals(r.p("filter")) && "1".equals(Store.s(h, "finish")));
        JsonArray info = new JsonArray();
        for (JsonElement e : page(rows, r.pi("page", 0), 10, false)) {
            JsonObject h = e.getAsJsonObject();
            JsonObject c = course(Store.s(h, "course_id"));
            JsonObject rel = null;
            for (JsonElement x : Store.arr(c, "releases")) {
                if (Store.s(x.getAsJsonObject(), "id").equals(Store.s(h, "release_id"))) {
                    rel = x.getAsJsonObject();
                }
            }
            info.add(Store.o("release_id", Store.s(h, "release_id"), "course_name", Store.s(rel, "course_name"),
                    "course_img", Store.s(rel, "course_img"), "preset_play", Store.s(rel, "boradcast_num"),
                    "duration", Store.s(rel, "duration"),
                    "create_time", today.equals(Store.fmt(Store.s(h, "create_time"), "yyyyMMdd")) ? 1 : 2));
        }
        return ok("info", info);
    }

    /** Deletes play history by release_id ("id1,id2,"). */
    private JsonObject historyDelete(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        for (String id : r.p("release_id").split(",")) {
            JsonObject h = s.find("play_history", "uid", uid(u), "release_id", id.trim());
            if (h != null) {
                s.remove("play_history", h);
            }
        }
        return ok("msg", "删除成功");
    }

    private JsonObject iconList(Req r) {
        // the quick-entry screen sends the icon's name as class_id
        String classId = r.p("class_id");
        for (JsonElement e : Store.arr(s.data().getAsJsonObject("classroom"), "iconlist")) {
            if (classId.equals(Store.s(e.getAsJsonObject(), "name"))) {
                classId = Store.s(e.getAsJsonObject(), "class_id");
            }
        }
        // type as in the lecturer lists: 1 recommended, 2 most played, 3 newest
        String type = r.p("type");
        List<JsonObject> items = "1".equals(type) ? recommended() : "2".equals(type) ? byPlays() : "3".equals(type) ? newest() : courses();
        String id = classId;
        items.removeIf(c -> !id.isEmpty() && !id.equals(Store.s(c, "class_id")));
        JsonArray info = new JsonArray();
        for (JsonElement e : page(items, r.pi("page", 0), 10, false)) {
            info.add(typeRow(e.getAsJsonObject()));
        }
        return ok("info", info);
    }

    private JsonObject rankingList(Req r) {
        JsonArray info = new JsonArray();
        for (JsonElement e : page(byPlays(), r.pi("page", 0), 10, false)) {
            info.add(typeRow(e.getAsJsonObject()));
        }
        return ok("info", info);
    }

    /** Users by number of lessons played. */
    private JsonObject studyList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : s.where("users", null, null)) {
            int plays = s.where("play_history", "uid", uid(u)).size();
            if (plays > 0) {
                rows.add(Store.o("uid", uid(u), "certificate", Store.s(u, "certificate"), "real_name", Store.s(u, "real_name"),
                        "app_head_url", Store.s(u, "app_head_url"), "preset_play", String.valueOf(plays)));
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> num(o, "preset_play")).reversed());
        return ok("info", page(rows, r.pi("page", 0), 10, false));
    }

    // ---- course lists ----

    private JsonObject home(Req r) {
        JsonObject room = s.data().getAsJsonObject("classroom");
        JsonObject me = s.find("users", "uid", r.p("uid"));
        JsonArray likeyou = new JsonArray();
        List<JsonObject> all = courses();
        for (int i = 0; i < Math.min(4, all.size()); i++) {
            likeyou.add(Store.pick(all.get(i), "id", "course_title", "owner", "is_recommend", "stage_num", "cover_img"));
        }
        JsonArray lecturers = new JsonArray();
        List<JsonObject> ls = s.where("lecturers", null, null);
        for (int i = 0; i < Math.min(4, ls.size()); i++) {
            JsonObject l = ls.get(i);
            lecturers.add(Store.o("id", Store.s(l, "id"), "lecturer_name", Store.s(l, "lecturer_name"),
                    "lecturer_title", Store.s(l, "lecturer_title"), "follow", following(me == null ? "" : uid(me), Store.s(l, "id")) ? 1 : 0,
                    "pic", Store.s(l, "pic")));
        }
        JsonObject info = Store.o("topimgs", Store.arr(room, "topimgs").deepCopy(), "iconlist", Store.arr(room, "iconlist").deepCopy(),
                "messagelist", Store.arr(room, "messagelist").deepCopy(), "likeyou", likeyou, "lecturerlist", lecturers,
                "centerimgs", Store.arr(room, "centerimgs").deepCopy(), "rankinglist", rows(byPlays(), true, 3),
                "recommendlist", rows(recommended(), true, 6), "newcommendlist", rows(newest(), true, 6),
                "hotcommendlist", rows(byPlays(), true, 6));
        return ok("info", info);
    }

    private JsonObject listPage(Req r, List<JsonObject> items) {
        int size = r.pi("pagecount", 10);
        JsonArray info = new JsonArray();
        for (JsonElement e : page(items, r.pi("page", 0), size <= 0 ? 10 : size, false)) {
            info.add(Store.pick(typeRow(e.getAsJsonObject()), "course_id", "course_title", "cover_img", "owner", "preset_play",
                    "preset_collection", "stage_num", "course_type", "is_recommend"));
        }
        return ok("info", info);
    }

    private JsonObject recommendList(Req r) {
        return listPage(r, recommended());
    }

    private JsonObject newList(Req r) {
        return listPage(r, newest());
    }

    private JsonObject hotList(Req r) {
        return listPage(r, byPlays());
    }

    // ---- course reviews ----

    private JsonObject hotReviews(Req r) {
        return ok("info", reviews.hot(r.p("articleid"), r.p("uid")));
    }

    private JsonObject allReviews(Req r) {
        return ok("countanumb", String.valueOf(reviews.top(r.p("articleid")).size()),
                "info", reviews.page(r.p("articleid"), r.pi("limit", 0), r.p("uid")));
    }

    /** A review (pid "0") or a reply (pid = comment id) on course articleid. */
    private JsonObject addReview(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (course(r.p("articleid")) == null) {
            return fail(0, "课程不存在");
        }
        if (r.p("content").isEmpty()) {
            return fail(0, "评论内容不能为空");
        }
        if (!"0".equals(r.p("pid")) && !r.p("pid").isEmpty() && reviews.find(r.p("pid")) == null) {
            return fail(0, "评论不存在");
        }
        reviews.add(r.p("articleid"), r.p("pid"), uid(u), r.p("content"));
        return ok("msg", "评论成功");
    }

    private JsonObject likeReview(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject c = reviews.find(r.p("idcomment"));
        if (c == null) {
            return fail(0, "评论不存在");
        }
        return reviews.like(c, uid(u)) ? ok("msg", "点赞成功") : fail(0, "您已经点过赞了");
    }

    private JsonObject reviewDetails(Req r) {
        JsonObject c = reviews.find(r.p("pidcomment"));
        if (c == null) {
            return fail(0, "评论不存在");
        }
        return ok("info", reviews.details(c, r.pi("limit", 0), r.p("uid")));
    }

    private JsonObject myReviews(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray info = new JsonArray();
        for (JsonObject c : reviews.mine(uid(u), r.pi("limit", 0))) {
            JsonObject course = course(Store.s(c, "course_id"));
            info.add(Store.o("id", Store.s(c, "id"), "comment_content", Store.s(c, "comment_content"),
                    "article_id", Store.s(c, "course_id"), "article_title", Store.s(course, "course_title"),
                    "create_time", Comments.time(c), "uid", uid(u), "app_head_url", Store.s(u, "app_head_url"),
                    "real_name", Store.s(u, "real_name"), "articleimg", Store.s(course, "cover_img"),
                    "describe", Store.s(course, "course_abstract")));
        }
        return ok("info", info);
    }

    private JsonObject deleteReview(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonObject c = reviews.find(r.p("comentid"));
        if (c == null || !uid(u).equals(Store.s(c, "uid"))) {
            return fail(0, "只能删除自己的评论");
        }
        reviews.delete(c);
        return ok("msg", "删除成功");
    }

    // ---- lecturers ----

    private boolean following(String uid, String lectureId) {
        return uid != null && !uid.isEmpty() && s.find("follows", "uid", uid, "lectureId", lectureId) != null;
    }

    private String fans(JsonObject l) {
        return String.valueOf(num(l, "fans_base") + s.where("follows", "lectureId", Store.s(l, "id")).size());
    }

    private JsonObject lecturer(Req r) {
        JsonObject l = s.find("lecturers", "id", r.p("lectureId"));
        if (l == null) {
            return fail(0, "讲师不存在");
        }
        JsonObject info = Store.pick(l, "lecturer_name", "sex", "lecturer_title", "project", "address", "introduction", "cert_pic");
        JsonObject data = Store.pick(l, "back_pic", "pic", "lecturer_name", "lecturer_title", "like_num", "lecturer_describe",
                "video_num", "class_num", "address");
        data.addProperty("fans_num", fans(l));
        data.addProperty("lectureId", Store.s(l, "id"));
        data.addProperty("followId", following(viewer(r), Store.s(l, "id")) ? "1" : "2");
        data.add("teacherInfo", info);
        return ok("data", data);
    }

    /** Follow (type 1) or unfollow (type 2) one lecturer or several (lectureId "3,7,9"). */
    private JsonObject follow(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        boolean on = "1".equals(r.p("type"));
        for (String id : r.p("lectureId").split(",")) {
            String lid = id.trim();
            if (s.find("lecturers", "id", lid) == null) {
                continue;
            }
            JsonObject f = s.find("follows", "uid", uid(u), "lectureId", lid);
            if (on && f == null) {
                s.list("follows").add(Store.o("uid", uid(u), "lectureId", lid));
            } else if (!on && f != null) {
                s.remove("follows", f);
            }
        }
        return ok("msg", on ? "关注成功" : "取消关注成功");
    }

    /** type 1 recommended, 2 most fans, 3 newest; 10 per page from 0. */
    private JsonObject lecturers(Req r) {
        List<JsonObject> items;
        if ("1".equals(r.p("type"))) {
            items = s.where("lecturers", "recommend", "1");
        } else if ("2".equals(r.p("type"))) {
            items = s.where("lecturers", null, null);
            items.sort(Comparator.comparingInt((JsonObject l) -> Integer.parseInt(fans(l))).reversed());
        } else {
            items = reversed(s.where("lecturers", null, null));
        }
        String me = viewer(r);
        JsonArray data = new JsonArray();
        for (JsonElement e : page(items, r.pi("page", 0), 10, false)) {
            JsonObject l = e.getAsJsonObject();
            data.add(Store.o("id", Store.s(l, "id"), "pic", Store.s(l, "pic"), "lecturer_name", Store.s(l, "lecturer_name"),
                    "lecturer_title", Store.s(l, "lecturer_title"), "fans_num", fans(l), "lectureId", Store.s(l, "id"),
                    "follow", following(me, Store.s(l, "id")) ? "1" : "2"));
        }
        return ok("data", data);
    }

    private JsonObject followed(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray data = new JsonArray();
        for (JsonObject f : s.where("follows", "uid", uid(u))) {
            JsonObject l = s.find("lecturers", "id", Store.s(f, "lectureId"));
            if (l != null) {
                data.add(Store.o("lectureId", Store.s(l, "id"), "lecturer_name", Store.s(l, "lecturer_name"),
                        "lecturer_title", Store.s(l, "lecturer_title"), "fans_num", fans(l), "follow", 1, "pic", Store.s(l, "pic")));
            }
        }
        return ok("data", data);
    }

    private JsonObject lecturerCourses(Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : page(s.where("courses", "lecturer_id", r.p("lectureId")), r.pi("page", 0), 10, false)) {
            JsonObject c = e.getAsJsonObject();
            data.add(Store.o("class_id", Store.s(c, "id"), "cover_img", Store.s(c, "cover_img"), "stage_num", Store.s(c, "stage_num"),
                    "course_title", Store.s(c, "course_title")));
        }
        return ok("data", data);
    }

    // ---- classroom feedback ----

    /** The user's feedback conversation, oldest first: the user's messages (uid 0) and replies (uid 1). */
    private JsonObject courseFeedback(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        JsonArray info = new JsonArray();
        for (JsonObject f : s.where("course_feedbacks", "uid", uid(u))) {
            info.add(Store.o("content", Store.s(f, "content"), "create_time", Store.fmt(Store.s(f, "create_time"), "yyyy-MM-dd HH:mm"),
                    "uid", "1".equals(Store.s(f, "reply")) ? 1 : 0));
        }
        return ok("info", info);
    }

    private JsonObject addCourseFeedback(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (r.p("content").isEmpty()) {
            return fail(0, "反馈内容不能为空");
        }
        s.list("course_feedbacks").add(Store.o("uid", uid(u), "content", r.p("content"), "create_time", Store.nowText(), "reply", "0"));
        return ok("msg", "反馈成功");
    }
}
