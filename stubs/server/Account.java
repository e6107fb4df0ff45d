// Stand-in for the school's server: login, registration, account, settings, dictionary, teachers, version, update file, system pages and push config.
import java.util.*;

class Account extends Server {
    static void init() {
        for (Map<String, Object> p : table("parents"))
            if (p.containsKey("password")) p.put("pass", md5(s(p, "password")));
        on("user/loginParent", Account::login);
        on("stu/studentInfo", Account::studentInfo);
        on("dict/findDict", r -> { r.user(); return ok(M(db.get("dict")).getOrDefault(r.p("typeId"), new LinkedHashMap<>())); });
        on("tea/teacherAddressBook", Account::addressBook);
        on("tea/teacherInfo", Account::teacherInfo);
        on("tea/patAbsList", Account::classParents);
        on("user/getHeaderPic", r -> ok(img(r.pupil("id", "stuId").get("head"))));
        on("user/uploadHeaderPic", Account::uploadHead);
        on("user/updateSelInfo", Account::updateSelf);
        on("user/updateSelfpass", Account::updateSelfPass);
        on("user/updatePhoneAuth", Account::phoneAuth);
        on("user/updatePhone", Account::updatePhone);
        on("userreg/getClassById", Account::classByCode);
        on("userreg/regPhone", Account::regPhone);
        on("userreg/regAuthCode", Account::regAuthCode);
        on("userreg/regStudent", r -> regStudent(r, pending.remove(r.p("retStr"))));
        on("userreg/regMoreStudent", r -> regStudent(r, obj("patid", s(r.user(), "patid"), "classId", r.p("classId"))));
        on("errInfo/editStuInfo", Account::editStudent);
        on("user/findPass", Account::findPass);
        on("user/updatePass", Account::updatePass);
        on("sys/sysMsgList", r -> { r.user(); return ok(page(newest(table("sysmsgs"), "pubTime"), r.i("pageNo", "", 1), r.i("pageSize", "", 10))); });
        on("user/feedBack", Account::feedback);
        on("stu/studentPats", Account::studentParents);
        on("user/addParentsByMoblie", Account::addParent);
        on("/version/getVersion.htm", r -> db.get("version"));
        // The update download in this stub is a fixed line of text, not an APK file as the .apk
        // path would serve, so a client that fetches it to install an update gets nothing it can
        // install.
        on("/apk/pv.apk", r -> "not an APK signed like the app".getBytes());
        on("/sysMsg/viewPage.htm", r -> {
            Map<String, Object> m = find("sysmsgs", "messageId", r.p("messageId"));
            return m == null ? null : html(s(m, "title").replaceAll("<[^>]*>", ""), s(m, "pubTime"), esc(s(m, "content")), null);
        });
        on("/html/serviceProtocol.htm", r -> html("家长通服务协议", "", "<p>" + esc(s(db, "protocol")) + "</p>", null));
        on("/push/config/get", Account::pushGet);
        on("/push/config/save", Account::pushSave);
    }

    /** Registrations on their way: retStr -> {mobile, classId}, then pkey -> {patid, classId}. */
    static final Map<String, Map<String, Object>> pending = new HashMap<>();

    static Object login(Req r) {
        Map<String, Object> u = find("parents", "mobile", r.p("userName"));
        if (u == null) throw new Fail("207", "该手机号不存在");
        if (!s(u, "pass").equalsIgnoreCase(r.p("pass"))) throw new Fail("203", "手机号或密码错误");
        u.put("pushToken", r.p("pushToken"));
        u.put("mobileTpye", r.p("mobileTpye"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "patid"));
        List<Object> students = new ArrayList<>();
        for (Map<String, Object> rel : table("relations")) {
            if (!s(rel, "patid").equals(s(u, "patid"))) continue;
            Map<String, Object> st = find("students", "stuid", s(rel, "stuid"));
            Map<String, Object> c = find("classes", "classesId", s(st, "classesId"));
            students.add(obj("stuid", s(st, "stuid"), "name", s(st, "name"), "relationType", s(rel, "relationType"),
                    "isFirstGuardian", s(rel, "isFirstGuardian"), "stuClassId", s(c, "classesId"), "stuShoId", s(c, "shoId"), "stuGradeId", s(c, "gradeId")));
        }
        return ok(obj("token", token, "students", students, "base", pick(u, "patid", "name", "birthday", "uniqueId"),
                "contact", pick(u, "address", "tel")));
    }

    static Map<String, Object> classInfo(String classesId) {
        Map<String, Object> c = find("classes", "classesId", classesId), sch = M(db.get("school"));
        if (c == null) return null;
        Map<String, Object> r = pick(c, "classesId", "gradeId", "shoId", "className", "gradeName");
        r.putAll(pick(sch, "areaCode", "areaName", "schoolName"));
        return r;
    }

    static Object studentInfo(Req r) {
        Map<String, Object> st = r.pupil("stuId", "id");
        String today = now().substring(0, 10), stuid = s(st, "stuid"), cid = s(st, "classesId");
        int unread = 0, work = 0, att = 0;
        for (Map<String, Object> n : Info.notices(cid)) if (!A(n.get("reads")).contains(stuid)) unread++;
        for (Map<String, Object> h : table("homework")) if (s(h, "classesId").equals(cid) && s(h, "day").equals(today)) work++;
        for (Map<String, Object> a : table("attendance")) if (s(a, "stuid").equals(stuid) && s(a, "createTime").startsWith(today)) att++;
        return ok(obj("cla", classInfo(cid), "base", pick(st, "stuid", "name", "sex", "birthday", "uniqueId"),
                "notCount", String.valueOf(unread), "homeWork", String.valueOf(work), "attendance", String.valueOf(att), "deviceId", s(st, "deviceId")));
    }

    static List<Object> courseNames(Map<String, Object> t) {
        List<Object> names = new ArrayList<>();
        for (Object c : A(t.get("courses"))) names.add(M(M(db.get("dict")).get("16")).getOrDefault(c.toString(), c));
        return names;
    }

    static Object addressBook(Req r) {
        r.user();
        Map<String, Object> c = find("classes", "classesId", r.p("classId"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : table("teachers"))
            if (A(t.get("classes")).contains(r.p("classId")))
                out.add(obj("teaid", s(t, "teaid"), "name", s(t, "name"), "headPictureUrl", img(t.get("head")), "courses", courseNames(t),
                        "isMasterTeacher", s(c, "master").equals(s(t, "teaid")) ? "1" : "", "mobileTpye", s(t, "mobileTpye"), "pushToken", s(t, "pushToken")));
        return ok(out);
    }

    static Object teacherInfo(Req r) {
        r.user();
        Map<String, Object> t = find("teachers", "teaid", r.p("id"));
        List<Object> duty = new ArrayList<>();
        if (t == null) return ok(obj("duty", duty, "contact", obj()));
        for (Object d : A(t.get("duty"))) duty.add(obj("dutyName", d));
        return ok(obj("teaid", s(t, "teaid"), "name", s(t, "name"), "headPictureUrl", img(t.get("head")), "courses", courseNames(t),
                "duty", duty, "contact", obj("mobile", s(t, "mobile"))));
    }

    static Object classParents(Req r) {
        r.user();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> rel : table("relations"))
            if (s(find("students", "stuid", s(rel, "stuid")), "classesId").equals(r.p("classId")))
                out.put(s(rel, "patid"), obj("patid", s(rel, "patid"), "name", img(find("parents", "patid", s(rel, "patid")).get("head"))));
        return ok(new ArrayList<>(out.values()));
    }

    static Object uploadHead(Req r) {
        Map<String, Object> st = r.pupil("stuId", "id");
        String name = "head_s" + s(st, "stuid") + "_" + newId() + ".jpg";
        save(name, Base64.getMimeDecoder().decode(r.p("picStr")));
        st.put("head", name);
        return ok(img(name));
    }

    static Object updateSelf(Req r) {
        Map<String, Object> u = r.user();
        u.put("name", r.p("userName"));
        u.put("birthday", r.p("birthDate").length() == 10 ? r.p("birthDate") + " 00:00:00" : r.p("birthDate"));
        u.put("address", r.p("address"));
        u.put("tel", r.p("mobile"));
        return ok(null);
    }

    static Object updateSelfPass(Req r) {
        Map<String, Object> u = r.user();
        if (!s(u, "pass").equalsIgnoreCase(r.p("oldPass"))) throw new Fail("203", "原密码错误");
        u.put("pass", r.p("newPass"));
        return ok(null);
    }

    static Object phoneAuth(Req r) {
        r.user();
        if (!r.p("mobile").matches("1\\d{10}")) throw new Fail("201", "手机号格式不正确");
        if (find("parents", "mobile", r.p("mobile")) != null) throw new Fail("205", "该手机号已注册");
        sendSms("phone", r.p("mobile"));
        return env("200", "验证码已发送", null);
    }

    static Object updatePhone(Req r) {
        Map<String, Object> u = r.user();
        if (find("parents", "mobile", r.p("mobile")) != null) throw new Fail("205", "该手机号已注册");
        checkSms("phone", r.p("mobile"), r.p("phoneAuthCode"));
        u.put("mobile", r.p("mobile"));
        return env("200", "手机号已更换", null);
    }

    static Object classByCode(Req r) {
        Map<String, Object> c = find("classes", "code", r.p("cIdNo"));
        if (c == null) throw new Fail("201", "班级编号不存在");
        return ok(classInfo(s(c, "classesId")));
    }

    static Object regPhone(Req r) {
        if (find("classes", "classesId", r.p("classId")) == null) throw new Fail("201", "班级不存在");
        if (!r.p("mobile").matches("1\\d{10}")) throw new Fail("201", "手机号格式不正确");
        if (find("parents", "mobile", r.p("mobile")) != null) throw new Fail("205", "该手机号已注册");
        String retStr = UUID.randomUUID().toString();
        pending.put(retStr, obj("mobile", r.p("mobile"), "classId", r.p("classId")));
        sendSms("reg", r.p("mobile"));
        return ok(retStr);
    }

    static Object regAuthCode(Req r) {
        Map<String, Object> p = pending.get(r.p("retStr"));
        if (p == null) throw new Fail("201", "请先获取验证码");
        checkSms("reg", s(p, "mobile"), r.p("authCode"));
        pending.remove(r.p("retStr"));
        String patid = newId();
        table("parents").add(obj("patid", patid, "mobile", s(p, "mobile"), "pass", r.p("pass"), "name", "", "birthday", "",
                "uniqueId", "P" + patid, "address", "", "tel", s(p, "mobile"), "head", ""));
        String pkey = UUID.randomUUID().toString();
        pending.put(pkey, obj("patid", patid, "classId", s(p, "classId")));
        return ok(pkey);
    }

    static Object regStudent(Req r, Map<String, Object> p) {
        if (p == null || !p.containsKey("patid")) throw new Fail("201", "注册信息已失效，请重新注册");
        if (find("classes", "classesId", s(p, "classId")) == null) throw new Fail("201", "班级不存在");
        Map<String, Object> u = find("parents", "patid", s(p, "patid"));
        if (s(u, "name").isEmpty()) u.put("name", r.p("pName"));
        String stuid = newId();
        table("students").add(obj("stuid", stuid, "name", r.p("stuName"), "sex", r.p("stuSex"), "birthday", day(r.p("stuBirth")),
                "uniqueId", "S" + stuid, "classesId", s(p, "classId"), "head", "", "deviceId", ""));
        table("relations").add(obj("patid", s(u, "patid"), "stuid", stuid, "relationType", r.p("relationType"), "isFirstGuardian", "1"));
        return ok(stuid);
    }

    static String day(String d) { return d.length() == 10 ? d + " 00:00:00" : d; }

    static Object editStudent(Req r) {
        Map<String, Object> st = r.pupil("stuid", "stuId");
        if (!r.p("classesid").isEmpty()) {
            if (find("classes", "classesId", r.p("classesid")) == null) throw new Fail("201", "班级不存在");
            st.put("classesId", r.p("classesid"));
        }
        if (!r.p("stuname").isEmpty()) st.put("name", r.p("stuname"));
        if (!r.p("birthdate").isEmpty()) st.put("birthday", day(r.p("birthdate")));
        if (!r.p("sex").isEmpty()) st.put("sex", r.p("sex"));
        return env("200", "修改成功", null);
    }

    static Object findPass(Req r) {
        if (find("parents", "mobile", r.p("mobile")) == null) throw new Fail("207", "该手机号未注册");
        sendSms("pass", r.p("mobile"));
        return env("200", "验证码已发送", null);
    }

    static Object updatePass(Req r) {
        Map<String, Object> u = find("parents", "mobile", r.p("mobile"));
        if (u == null) throw new Fail("207", "该手机号未注册");
        checkSms("pass", r.p("mobile"), r.p("phoneAuthCode"));
        u.put("pass", r.p("pass"));
        return env("200", "密码已重置", null);
    }

    static Object feedback(Req r) {
        Map<String, Object> u = r.user();
        if (r.p("feedContent").isBlank()) throw new Fail("201", "反馈内容不能为空");
        table("feedback").add(obj("patid", s(u, "patid"), "feedType", r.p("feedType"), "feedSource", r.p("feedSource"),
                "phone", r.p("phone"), "feedContent", r.p("feedContent"), "time", now()));
        return env("200", "感谢您的反馈", null);
    }

    static Object studentParents(Req r) {
        Map<String, Object> st = r.pupil("stuId", "id");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> rel : table("relations"))
            if (s(rel, "stuid").equals(s(st, "stuid"))) {
                Map<String, Object> p = find("parents", "patid", s(rel, "patid"));
                out.add(obj("patid", s(p, "patid"), "name", s(p, "name"), "mobile", s(p, "mobile"),
                        "relationType", s(rel, "relationType"), "isFirstGuardian", s(rel, "isFirstGuardian")));
            }
        return ok(out);
    }

    static Object addParent(Req r) {
        Map<String, Object> st = r.pupil("stuId", "id");
        String mobile = r.p("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail("201", "手机号格式不正确");
        for (Map<String, Object> rel : table("relations"))
            if (s(rel, "stuid").equals(s(st, "stuid")) && (s(rel, "relationType").equals(r.p("relationType"))
                    || s(find("parents", "patid", s(rel, "patid")), "mobile").equals(mobile)))
                throw new Fail("205", "该家长已存在");
        Map<String, Object> p = find("parents", "mobile", mobile);
        if (p == null) {
            String patid = newId();
            table("parents").add(p = obj("patid", patid, "mobile", mobile, "pass", md5(mobile.substring(mobile.length() - 6)), "name", r.p("userName"),
                    "birthday", "", "uniqueId", "P" + patid, "address", "", "tel", mobile, "head", ""));
            log("new parent " + mobile + " with password " + mobile.substring(mobile.length() - 6));
        }
        table("relations").add(obj("patid", s(p, "patid"), "stuid", s(st, "stuid"), "relationType", r.p("relationType"), "isFirstGuardian", "0"));
        return env("200", "添加成功", null);
    }

    /** The push service signs with md5 of the sorted "k=v&..." parameters (the cache-busting "t" aside). */
    static boolean signed(Req r) {
        StringBuilder b = new StringBuilder();
        new TreeMap<>(r.p).forEach((k, v) -> { if (!k.equals("t")) b.append('&').append(k).append('=').append(v); });
        return b.length() > 0 && md5(b.substring(1)).equalsIgnoreCase(String.valueOf(r.header("secretKey")));
    }

    static final String[] TAGS = {"tagKqjl", "tagJtzy", "tagZxbx", "tagChat", "tagTztg", "tagKscj", "tagJzh", "tagJzxt", "tagJydt", "tagXtxx", "tagAqzq"};

    static Object pushGet(Req r) {
        if (!signed(r)) return obj("status", "1", "msg", "签名错误");
        Map<String, Object> cfg = M(M(db.get("push")).get(r.p("userId"))), push = new LinkedHashMap<>();
        for (String t : TAGS) push.put(t, cfg == null || !cfg.containsKey(t) ? 1L : cfg.get(t));
        return obj("status", "0", "push", push);
    }

    static Object pushSave(Req r) {
        if (!signed(r)) return obj("status", "1", "msg", "签名错误");
        Map<String, Object> cfg = M(Json.parse(r.p("jsonString")));
        M(db.get("push")).put(s(cfg, "userId"), cfg);
        return obj("status", "0", "msg", "保存成功");
    }
}
