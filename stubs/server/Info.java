// Stand-in for the school's server: articles, notices, homework, attendance, appraisals, scores and the timetable.
import java.time.LocalDate;
import java.util.*;

class Info extends Server {
    static final String ABSURL = "/information/viewPageNew.htm";
    static final Map<String, Integer> searches = new HashMap<>();

    static void init() {
        on("cms/expTypeList", r -> {
            r.user();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : table("channels")) if (s(c, "pId").equals(r.p("pId"))) out.add(pick(c, "id", "name"));
            return ok(out);
        });
        on("cms/InfoList", Info::infoList);
        on(ABSURL, Info::articlePage);
        on("cms/getStoreStatus", r -> ok(stored(s(r.user(), "patid"), r.p("infoId")) == null ? "0" : "1"));
        on("cms/selfStore", Info::store);
        on("cms/addReview", Info::addReview);
        on("cms/getHotWords", Info::hotWords);
        on("cms/getInfoByTitel", r -> {
            r.user();
            String t = r.p("title").trim();
            if (!t.isEmpty()) searches.merge(t, 1, Integer::sum);
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> a : newest(table("articles"), "createTime")) if (s(a, "title").contains(t)) hits.add(a);
            return ok(obj("absurl", ABSURL, "list", items(page(hits, r.i("pageNo", "", 1), r.i("pageSize", "", 10)))));
        });
        on("cms/getStore", r -> {
            String patid = s(r.user(), "patid");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> a : newest(table("articles"), "createTime"))
                if (stored(patid, s(a, "id")) != null && s(a, "title").contains(r.p("title"))) hits.add(a);
            return ok(obj("absurl", ABSURL, "list", items(page(hits, r.i("pageNo", "", 1), r.i("pageSize", "", 10)))));
        });
        on("stu/studentNotices", r -> {
            Map<String, Object> st = r.pupil("id", "stuId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : page(notices(s(st, "classesId")), r.i("pageNo", "", 1), r.i("pageSize", "", 10)))
                out.add(pick(n, "noticesId", "noticesType", "pubTime", "title", "sketch"));
            return ok(out);
        });
        on("/shoNotice/viewPageNew.htm", r -> {
            Map<String, Object> n = find("notices", "noticesId", r.p("noticesId"));
            return n == null ? null : html(s(n, "title"), s(n, "pubTime"), s(n, "content"), null);
        });
        on("stu/noticeStatic", r -> {
            Map<String, Object> st = r.pupil("stuId", "id"), n = find("notices", "noticesId", r.p("noticeId"));
            if (n == null) throw new Fail("201", "通知不存在");
            if (!A(n.get("reads")).contains(s(st, "stuid"))) A(n.get("reads")).add(s(st, "stuid"));
            return ok(null);
        });
        on("stu/studentAttendance", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : page(attendance(r.pupil("id", "stuId")), r.i("pageNo", "", 1), r.i("pageSize", "", 10)))
                out.add(pick(a, "createTime", "stateId"));
            return ok(out);
        });
        on("stu/studentAttendanceStatistics", Info::attendanceStats);
        on("stu/studentAppraiseStatistics", Info::appraiseStats);
        on("stu/studentAppraise", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : page(appraisals(r.pupil("stuId", "id")), r.i("page", "pageNo", 1), r.i("size", "pageSize", 10)))
                out.add(pick(a, "teaId", "appraiseTime", "appraiseContent", "appraiseLevel"));
            return ok(out);
        });
        on("stu/studentSchedule", r -> ok(find("classes", "classesId", s(r.pupil("stuId", "id"), "classesId")).get("schedule")));
        on("stu/studentHomework", Info::homework);
        on("homework/reviewHis", Info::reviewHistory);
        on("homework/reviewSend", Info::reviewSend);
        on("exam/stuScoreU", Info::scores);
    }

    // ---- articles ----
    static List<Object> items(List<Map<String, Object>> articles) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            Map<String, Object> m = pick(a, "id", "title", "sketch", "createTime", "infoFrom", "author");
            m.put("titleImage", img(a.get("titleImage")));
            out.add(m);
        }
        return out;
    }

    static Object infoList(Req r) {
        r.user();
        List<Map<String, Object>> all = new ArrayList<>(), banners = new ArrayList<>();
        for (Map<String, Object> a : newest(table("articles"), "createTime"))
            if (s(a, "typeId").equals(r.p("typeId")) && (a.get("areaCode") == null || s(a, "areaCode").equals(r.p("areaCode")))) {
                all.add(a);
                if (Boolean.TRUE.equals(a.get("banner"))) banners.add(a);
            }
        return ok(obj("absurl", ABSURL, "list", items(page(all, r.i("pageNo", "", 1), r.i("pageSize", "", 10))),
                "imagelist", items(banners)));
    }

    static Object articlePage(Req r) {
        Map<String, Object> a = find("articles", "id", r.p("id"));
        if (a == null) return null;
        List<String> reviews = new ArrayList<>();
        for (Map<String, Object> v : newest(table("reviews"), "time"))
            if (s(v, "infoId").equals(s(a, "id"))) reviews.add(s(v, "name") + " " + s(v, "time") + "：" + s(v, "content"));
        return html(s(a, "title"), s(a, "infoFrom") + " " + s(a, "author") + " " + s(a, "createTime"),
                "<img src=\"" + img(a.get("titleImage")) + "\" style=\"width:100%\">" + s(a, "content"), reviews);
    }

    static Map<String, Object> stored(String patid, String infoId) {
        for (Map<String, Object> m : table("stores")) if (s(m, "patId").equals(patid) && s(m, "infoId").equals(infoId)) return m;
        return null;
    }

    static Object store(Req r) {
        String patid = s(r.user(), "patid");
        if (find("articles", "id", r.p("infoId")) == null) throw new Fail("201", "资讯不存在");
        Map<String, Object> m = stored(patid, r.p("infoId"));
        if ("1".equals(r.p("status"))) {
            if (m == null) table("stores").add(obj("patId", patid, "infoId", r.p("infoId"), "time", now()));
            return env("200", "收藏成功", null);
        }
        table("stores").remove(m);
        return env("200", "已取消收藏", null);
    }

    static Object addReview(Req r) {
        Map<String, Object> u = r.user();
        if (find("articles", "id", r.p("infoId")) == null) throw new Fail("201", "资讯不存在");
        if (r.p("content").isBlank()) throw new Fail("201", "评论内容不能为空");
        table("reviews").add(obj("infoId", r.p("infoId"), "patId", s(u, "patid"), "name", s(u, "name"), "content", r.p("content"), "time", now()));
        return env("200", "评论成功", null);
    }

    static Object hotWords(Req r) {
        r.user();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Object w : A(db.get("hotWords"))) counts.put(w.toString(), 0);
        searches.forEach((w, n) -> counts.merge(w, n, Integer::sum));
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort((a, b) -> counts.get(b) - counts.get(a));
        return ok(words.subList(0, Math.min(words.size(), r.i("size", "", 5))));
    }

    // ---- notices ----
    /** The school's notices (type 1) and the class's (type 3), newest first. */
    static List<Map<String, Object>> notices(String classesId) {
        Map<String, Object> c = find("classes", "classesId", classesId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : newest(table("notices"), "pubTime"))
            if (s(n, "noticesType").equals("1") ? s(n, "shoId").equals(s(c, "shoId")) : s(n, "classesId").equals(classesId)) out.add(n);
        return out;
    }

    // ---- attendance and appraisals ----
    static List<Map<String, Object>> attendance(Map<String, Object> st) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : newest(table("attendance"), "createTime")) if (s(a, "stuid").equals(s(st, "stuid"))) out.add(a);
        return out;
    }

    /** Per month, newest first: entries to and leaves from school and days present (the school days without an absence, state 1), with their share of the school days. */
    static Object attendanceStats(Req r) {
        Map<String, Map<String, Object>> months = new LinkedHashMap<>();
        for (Map<String, Object> a : attendance(r.pupil("id", "stuId"))) {
            Map<String, Object> m = months.computeIfAbsent(s(a, "createTime").substring(0, 7), k -> obj("month", k, "absent", 0L));
            if (s(a, "stateId").equals("1")) m.put("absent", (Long) m.get("absent") + 1);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : page(new ArrayList<>(months.values()), r.i("pageNo", "", 1), r.i("pageSize", "", 5))) {
            LocalDate first = LocalDate.parse(s(m, "month") + "-01"), last = first.plusMonths(1).minusDays(1);
            if (last.isAfter(LocalDate.now())) last = LocalDate.now();
            long days = 0;
            for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) if (d.getDayOfWeek().getValue() < 6) days++;
            long present = Math.max(0, days - (Long) m.remove("absent"));
            for (String k : new String[]{"InSchool", "OutSchool", "Attendance"}) {
                m.put("n" + k, String.valueOf(present));
                m.put("r" + k, String.format("%.1f%%", days == 0 ? 0.0 : 100.0 * present / days));
            }
            out.add(m);
        }
        return ok(out);
    }

    static List<Map<String, Object>> appraisals(Map<String, Object> st) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : newest(table("appraisals"), "appraiseTime")) if (s(a, "stuid").equals(s(st, "stuid"))) out.add(a);
        return out;
    }

    /** Whether a "yyyy-MM-dd..." time lies in the period: 0 all, 1 this month, the code term this term (from Sep 1 or Feb 1), the other of 2 and 3 this school year (from Sep 1). */
    static boolean inPeriod(String time, String type, String term) {
        LocalDate now = LocalDate.now(), d = LocalDate.parse(time.substring(0, 10));
        LocalDate yearStart = LocalDate.of(now.getMonthValue() >= 9 ? now.getYear() : now.getYear() - 1, 9, 1);
        LocalDate termStart = now.getMonthValue() >= 2 && now.getMonthValue() < 9 ? LocalDate.of(now.getYear(), 2, 1) : yearStart;
        if (type.equals("1")) return d.getYear() == now.getYear() && d.getMonth() == now.getMonth();
        if (type.equals("2") || type.equals("3")) return !d.isBefore(type.equals(term) ? termStart : yearStart);
        return true;
    }

    static Object appraiseStats(Req r) {
        long good = 0, mid = 0, bad = 0;
        for (Map<String, Object> a : appraisals(r.pupil("id", "stuId")))
            if (inPeriod(s(a, "appraiseTime"), r.p("type"), "3"))
                switch (s(a, "appraiseLevel")) { case "1" -> good++; case "3" -> mid++; default -> bad++; }
        String sum = String.valueOf(good + mid + bad);
        if (good + mid + bad == 0) return ok(List.of());
        return ok(List.of(obj("appraiseCode", "优", "appraiseCount", String.valueOf(good), "appraiseSum", sum),
                obj("appraiseCode", "中", "appraiseCount", String.valueOf(mid), "appraiseSum", sum),
                obj("appraiseCode", "差", "appraiseCount", String.valueOf(bad), "appraiseSum", sum)));
    }

    // ---- homework ----
    /** The class's homework of the day "period" (yyyy-MM-dd; all days when empty), grouped by day, newest first. */
    static Object homework(Req r) {
        Map<String, Object> st = r.pupil("stuId", "id");
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Map<String, Object> h : newest(table("homework"), "day"))
            if (s(h, "classesId").equals(s(st, "classesId")) && (r.p("period").isEmpty() || s(h, "day").equals(r.p("period")))) {
                Map<String, Object> m = pick(h, "uuid", "courseId", "taskContent");
                m.put("reviewnums", String.valueOf(A(h.get("reviews")).size()));
                if (!A(h.get("contentPic")).isEmpty()) m.put("contentPic", imgs(h.get("contentPic")));
                days.computeIfAbsent(s(h, "day"), k -> new ArrayList<>()).add(m);
            }
        List<Object> out = new ArrayList<>();
        days.forEach((d, l) -> out.add(obj("name", d, "list", l)));
        return ok(out);
    }

    static Map<String, Object> work(Req r) {
        Map<String, Object> u = r.user(), h = find("homework", "uuid", r.p("workId"));
        if (h == null) throw new Fail("201", "作业不存在");
        for (Map<String, Object> rel : table("relations"))
            if (s(rel, "patid").equals(s(u, "patid")) && s(find("students", "stuid", s(rel, "stuid")), "classesId").equals(s(h, "classesId"))) return h;
        throw new Fail("204", "没有该作业的权限");
    }

    /** Newest first, older than the cursor reviewId ("0": from the newest). */
    static Object reviewHistory(Req r) {
        List<Map<String, Object>> all = new ArrayList<>(L(work(r).get("reviews")));
        Collections.reverse(all);
        int from = 0;
        if (!r.p("reviewId").equals("0") && !r.p("reviewId").isEmpty())
            for (int i = 0; i < all.size(); i++) if (s(all.get(i), "uiid").equals(r.p("reviewId"))) from = i + 1;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : all.subList(from, Math.min(all.size(), from + r.i("pageSize", "", 10)))) {
            Map<String, Object> m = new LinkedHashMap<>(v);
            m.put("headPictureUrl", img(v.get("headPictureUrl")));
            out.add(m);
        }
        return ok(out);
    }

    static Object reviewSend(Req r) {
        Map<String, Object> u = r.user(), h = work(r);
        if (r.p("content").isBlank()) throw new Fail("201", "留言内容不能为空");
        Map<String, Object> pre = find(L(h.get("reviews")), "uiid", r.p("preId"));
        L(h.get("reviews")).add(obj("uiid", newId(), "reviewName", s(u, "name"), "reviewUserid", s(u, "patid"), "headPictureUrl", s(u, "head"),
                "reviewContent", r.p("content"), "preReviewName", pre == null ? "" : s(pre, "reviewName"), "reviewTime", now()));
        return env("200", "留言成功", null);
    }

    // ---- scores ----
    /** The class's exams in the period, oldest first; max and min over the class, noChange against the previous exam (1 up, -1 down). */
    static Object scores(Req r) {
        Map<String, Object> st = r.pupil("stuId", "id");
        String stuid = s(st, "stuid");
        List<Map<String, Object>> exams = newest(table("exams"), "examTime");
        Collections.reverse(exams);
        exams.removeIf(e -> !s(e, "classesId").equals(s(st, "classesId")));
        List<Object> out = new ArrayList<>();
        Map<String, Object> prev = null;
        for (Map<String, Object> e : exams) {
            Map<String, Object> scores = M(e.get("scores")), mine = M(scores.get(stuid));
            if (mine != null && inPeriod(s(e, "examTime"), r.p("type"), "2")) {
                List<Object> sb = new ArrayList<>();
                for (String course : mine.keySet()) {
                    double max = -1, min = Double.MAX_VALUE, score = ((Number) mine.get(course)).doubleValue();
                    for (Object o : scores.values()) {
                        Object v = M(o).get(course);
                        if (v != null) { max = Math.max(max, ((Number) v).doubleValue()); min = Math.min(min, ((Number) v).doubleValue()); }
                    }
                    Object before = prev == null ? null : M(prev).get(course);
                    int change = before == null ? 0 : (int) Math.signum(score - ((Number) before).doubleValue());
                    sb.add(obj("courseId", course, "score", num(score), "maxScore", num(max), "minScore", num(min), "noChange", String.valueOf(change)));
                }
                out.add(obj("examName", s(e, "examName"), "examTime", s(e, "examTime"), "Sblist", sb));
            }
            if (mine != null) prev = mine;
        }
        return ok(out);
    }

    static String num(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }
}
