// Stand-in for the school's server: class albums, photo likes and the class circle (posts, pictures, likes, reviews).
import java.util.*;

class Pictures extends Server {
    static void init() {
        on("photo/albumList", Pictures::albums);
        on("photo/photoList", Pictures::photos);
        on("photo/photo", r -> {
            Map<String, Object> p = photo(r);
            return ok(obj("id", s(p, "id"), "admires", String.valueOf(A(p.get("admirers")).size()),
                    "selfAdmired", A(p.get("admirers")).contains(s(r.user(), "patid")) ? "1" : "0"));
        });
        on("photo/photoAdmire", r -> {
            List<Object> fans = A(photo(r).get("admirers"));
            String patid = s(r.user(), "patid");
            if (fans.contains(patid)) throw new Fail("201", "已经赞过了");
            fans.add(patid);
            return env("200", "点赞成功", null);
        });
        on("circle/allGradeLoopList", r -> {
            classOf(r, r.p("classId"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : page(posts(r.p("classId"), null, null), r.i("pageNo", "", 1), r.i("pageSize", "", 10))) out.add(view(p));
            return ok(out);
        });
        on("circle/personGradeLoopList", r -> {
            r.user();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : page(posts(null, r.p("userId"), r.p("userType")), r.i("pageNo", "", 1), r.i("pageSize", "", 10))) {
                Map<String, Object> m = pick(p, "uiid", "topic", "pubTime");
                m.put("contentPic", imgs(p.get("contentPic")));
                out.add(m);
            }
            return ok(out);
        });
        on("circle/studentGradeLoopReview", r -> ok(page(L(post(r, "id").get("reviews")), r.i("pageNo", "", 1), r.i("pageSize", "", 20))));
        on("circle/studentGradeLoopLike", r -> ok(page(L(post(r, "id").get("likes")), r.i("pageNo", "", 1), r.i("pageSize", "", 50))));
        on("circle/reviewLikeSend", Pictures::like);
        on("circle/gradeLoopReviewSend", Pictures::review);
        on("circle/gradeLoopDel", r -> {
            Map<String, Object> p = post(r, "topicId"), u = r.user();
            if (!s(p, "pubUserType").equals("4") || !s(p, "pubUserid").equals(s(u, "patid"))) throw new Fail("201", "只能删除自己的动态");
            table("posts").remove(p);
            return env("200", "删除成功", null);
        });
        on("circle/gradeLoopSend", Pictures::send);
        on("circle/gradeLoopImg", Pictures::sendImages);
    }

    /** The class, which must be one of the token parent's children's. */
    static Map<String, Object> classOf(Req r, String classesId) {
        Map<String, Object> u = r.user();
        for (Map<String, Object> rel : table("relations"))
            if (s(rel, "patid").equals(s(u, "patid")) && s(find("students", "stuid", s(rel, "stuid")), "classesId").equals(classesId))
                return find("classes", "classesId", classesId);
        throw new Fail("204", "不是本班家长");
    }

    static Object albums(Req r) {
        classOf(r, r.p("classId"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : newest(table("albums"), "pubTime"))
            if (s(a, "classesId").equals(r.p("classId"))) {
                Map<String, Object> m = pick(a, "id", "albumName", "albumdesc", "pubUserid", "pubUserName", "pubTime");
                List<Map<String, Object>> photos = L(a.get("photos"));
                m.put("albumNums", String.valueOf(photos.size()));
                m.put("pic", photos.isEmpty() ? "" : img("photo_" + s(photos.get(0), "id") + "_thb.jpg"));
                out.add(m);
            }
        return ok(out);
    }

    static Object photos(Req r) {
        Map<String, Object> a = find("albums", "id", r.p("albumId"));
        if (a == null) throw new Fail("201", "相册不存在");
        classOf(r, s(a, "classesId"));
        String patid = s(r.user(), "patid");
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Map<String, Object> p : newest(L(a.get("photos")), "day"))
            days.computeIfAbsent(s(p, "day"), k -> new ArrayList<>()).add(obj("id", s(p, "id"), "imageContent", img("photo_" + s(p, "id") + "_thb.jpg"),
                    "admires", String.valueOf(A(p.get("admirers")).size()), "selfAdmired", A(p.get("admirers")).contains(patid) ? "1" : "0"));
        List<Object> out = new ArrayList<>();
        days.forEach((d, l) -> out.add(obj("name", d, "list", l)));
        return ok(out);
    }

    static Map<String, Object> photo(Req r) {
        for (Map<String, Object> a : table("albums")) {
            Map<String, Object> p = find(L(a.get("photos")), "id", r.p("photoId"));
            if (p != null) { classOf(r, s(a, "classesId")); return p; }
        }
        throw new Fail("201", "照片不存在");
    }

    /** Posts of a class, or of one author, newest first. */
    static List<Map<String, Object>> posts(String classesId, String userId, String userType) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : newest(table("posts"), "pubTime"))
            if (classesId != null ? s(p, "classesId").equals(classesId) : s(p, "pubUserid").equals(userId) && s(p, "pubUserType").equals(userType)) out.add(p);
        return out;
    }

    static Map<String, Object> view(Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>(p);
        m.remove("classesId");
        m.put("headPictureUrl", img(p.get("headPictureUrl")));
        m.put("contentPic", imgs(p.get("contentPic")));
        return m;
    }

    static Map<String, Object> post(Req r, String key) {
        Map<String, Object> p = find("posts", "uiid", r.p(key));
        if (p == null) throw new Fail("201", "动态不存在");
        classOf(r, s(p, "classesId"));
        return p;
    }

    static Object like(Req r) {
        Map<String, Object> p = post(r, "id"), u = r.user();
        List<Map<String, Object>> likes = L(p.get("likes"));
        likes.removeIf(l -> s(l, "reviewType").equals("4") && s(l, "reviewUserid").equals(s(u, "patid")));
        if ("1".equals(r.p("type"))) likes.add(obj("reviewType", "4", "reviewUserid", s(u, "patid"), "name", s(u, "name")));
        return env("200", "1".equals(r.p("type")) ? "点赞成功" : "已取消", null);
    }

    static Object review(Req r) {
        Map<String, Object> p = post(r, "id"), u = r.user();
        if (r.p("content").isBlank()) throw new Fail("201", "评论内容不能为空");
        Map<String, Object> pre = find(L(p.get("reviews")), "uiid", r.p("preId"));
        L(p.get("reviews")).add(obj("uiid", newId(), "name", s(u, "name"), "reviewContent", r.p("content"),
                "preReviewName", pre == null ? "" : s(pre, "name"), "reviewUserid", s(u, "patid"), "reviewType", "4"));
        return env("200", "评论成功", null);
    }

    static Object send(Req r) {
        Map<String, Object> u = r.user();
        classOf(r, r.p("classid"));
        if (r.p("content").isBlank()) throw new Fail("201", "内容不能为空");
        String id = newId();
        table("posts").add(obj("uiid", id, "classesId", r.p("classid"), "pubUserid", s(u, "patid"), "pubUserType", "4", "name", s(u, "name"),
                "headPictureUrl", s(u, "head"), "topic", r.p("content"), "topictype", "0", "pubTime", now(),
                "contentPic", new ArrayList<>(), "likes", new ArrayList<>(), "reviews", new ArrayList<>()));
        return ok(id);
    }

    /** Stores img0..img9 as circle_<topic>_<n>.jpg, with the same bytes as its _thb thumbnail. */
    static Object sendImages(Req r) {
        Map<String, Object> p = post(r, "topicId");
        if (!s(p, "pubUserid").equals(s(r.user(), "patid"))) throw new Fail("201", "只能给自己的动态上传图片");
        for (int i = 0; i <= 9; i++) {
            byte[] b = r.files.get("img" + i);
            if (b == null) continue;
            String name = "circle_" + s(p, "uiid") + "_" + newId();
            save(name + ".jpg", b);
            save(name + "_thb.jpg", b);
            A(p.get("contentPic")).add(name + ".jpg");
        }
        return env("200", "上传成功", null);
    }
}
