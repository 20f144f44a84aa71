// Stand-in for the yiku backend's account side: Common, Up, User, Userinfo (profile), Label, Help.
package backend;

import com.google.gson.JsonObject;

import java.util.*;

import static backend.BackendServer.*;
import static backend.Store.*;

class Accounts {
    private final Store st;
    private final Random random = new Random();

    Accounts(Store st) { this.st = st; }

    void routes(BackendServer s) {
        s.on("Common/getToken", r -> ok("获取成功", UUID.randomUUID().toString().replace("-", "")));
        s.on("Up/photo", this::upload);

        // ---- User
        s.on("User/getCode", this::getCode);
        s.on("User/register", this::register);
        s.on("User/login", this::login);
        s.on("User/logout", r -> ok("退出成功"));
        s.on("User/modifypwd", r -> {
            User u = st.byPhone(r.s("phone"));
            if (u == null) return fail("该手机号未注册");
            if (!checkCode(r.s("phone"), r.s("code"))) return fail("验证码错误或已过期");
            if (r.s("password").isEmpty() || !r.s("password").equals(r.s("repassword"))) return fail("两次输入的密码不一致");
            u.password = r.s("password");
            st.codes.remove(u.phone);
            return ok("密码修改成功");
        });
        s.on("User/modifyphone", r -> {
            User u = st.user(r.s("user_id"));
            if (u == null) return fail("用户不存在");
            if (st.byPhone(r.s("phone")) != null) return fail("该手机号已注册");
            if (!checkCode(r.s("phone"), r.s("code"))) return fail("验证码错误或已过期");
            st.codes.remove(r.s("phone"));
            u.phone = r.s("phone");
            return ok("手机号修改成功，请重新登录");
        });
        s.on("User/changeUsername", r -> {
            User u = st.user(r.s("uid"));
            if (u == null) return fail("用户不存在");
            if (u.is_change == 0) return fail("昵称只能修改一次");
            if (r.s("username").isEmpty()) return fail("昵称不能为空");
            u.name = r.s("username");
            u.is_change = 0;
            return ok("修改成功");
        });
        s.on("IM/addUser", r -> ok("注册成功"));

        // ---- Userinfo (profile)
        s.on("Userinfo/basicInfo", r -> {
            User u = st.user(r.s("id"));
            return u == null ? fail("用户不存在") : ok("获取成功", st.profile(u, r.s("friend_id")));
        });
        s.on("Userinfo/getCommitteeInfo", r -> {
            String id = r.s("id").replace("&", "");
            User u = st.user(id);
            if (u != null) return ok("获取成功", st.profile(u, ""));
            for (Member m : st.members)
                if (m.id.equals(id))
                    return ok("获取成功", o("id", m.id, "name", m.name, "photo", st.url(m.photo_url), "phone", "", "sex", m.sex,
                            "address", (m.province + " " + m.city + " " + m.area).trim(), "sectors", m.sname, "birthday", -1,
                            "scoreLeve", "1", "iscommittee", "是", "level", m.level, "is_change", 0, "isfriend", 0, "introduce", m.introduce));
            return fail("委员不存在");
        });
        s.on("Userinfo/getScorelevel", r -> {
            User u = st.user(r.s("id"));
            if (u == null) return fail("用户不存在");
            int lv = st.level(u), step = st.scoreRule.get("step").getAsInt();
            String remind = lv >= 25 ? "您已达到最高等级" : "距离V" + (lv + 1) + "还需" + (lv * step - u.score) + "分";
            return ok("获取成功", o("score", "" + u.score, "level", lv, "rule", o("level", "V" + lv, "getscore", str(st.scoreRule, "getscore"),
                    "remind", remind, "introduce", str(st.scoreRule, "introduce"))));
        });
        s.on("Userinfo/getSectors", r -> ok("获取成功", st.sectors));
        s.on("Userinfo/getLevel", r -> ok("获取成功", st.levels));
        s.on("Userinfo/changeBirthday", r -> {
            User u = st.user(r.s("id"));
            if (u == null) return fail("用户不存在");
            if (ts(r.s("birthday")).isEmpty()) return fail("日期格式不对");
            u.birthday = r.s("birthday");
            return ok("修改成功", st.profile(u, "").get("birthday").getAsString());
        });
        s.on("Userinfo/changeSex", r -> setField(r, "sex"));
        s.on("Userinfo/changeAddress", r -> setField(r, "address"));
        s.on("Userinfo/changeSectors", r -> setField(r, "sectors"));
        s.on("Userinfo/changePhoto", r -> setField(r, "photo"));
        s.on("Userinfo/certifiedCommittee", r -> {
            User u = st.user(r.s("user_id"));
            if (u == null) return fail("用户不存在");
            if ("是".equals(u.iscommittee)) return fail("您已是认证委员");
            u.cert = o("name", r.s("name"), "sex", r.s("sex"), "id_number", r.s("id_number"), "sectors", Store.name(st.sectors, r.s("sectors")),
                    "level", Store.name(st.levels, r.s("level")), "province", r.s("province"), "city", r.s("city"), "area", r.s("area"),
                    "id_car", r.s("id_car"), "member_car", r.s("member_car"), "time", now());
            u.iscommittee = "正在审核";
            return ok("提交成功，请等待审核");
        });
        s.on("Userinfo/feedBack", r -> {
            if (r.s("suggestion").isEmpty()) return fail("请填写反馈内容");
            st.feedback.add(o("user_id", r.s("user_id"), "suggestion", r.s("suggestion"), "phone", r.s("phone"), "time", now()));
            return ok("感谢您的反馈");
        });

        // ---- Label
        s.on("Label/getLabel", r -> ok("获取成功", labels(1, "", true)));
        s.on("Label/bindLabel", r -> {
            User u = st.user(r.s("userid"));
            if (u == null) return fail("用户不存在");
            List<String> ids = r.list("ids", ",");
            if (ids.isEmpty()) return fail("请至少选择一个标签");
            u.labels.removeIf(id -> st.label(id) != null && st.label(id).type == 1);
            u.labels.addAll(ids);
            u.islabel = 0;
            return ok("绑定成功");
        });
        s.on("Label/myLabel", r -> {
            List<JsonObject> mine = new ArrayList<>(), propose = new ArrayList<>();
            for (JsonObject l : labels(1, r.s("id"), true))     // a created label shows once approved
                if ("0".equals(str(l, "my"))) mine.add(l);
                else if (propose.size() < 10) propose.add(l);
            return ok("获取成功", o("myLabel", mine, "propose", propose));
        });
        s.on("Label/myLevelLabel", r -> ok("获取成功", o("myLabel", followed(2, r.s("id")))));
        s.on("Label/myAddressLabel", r -> ok("获取成功", o("myLabel", followed(3, r.s("id")))));
        s.on("Label/AllLevelLabel", r -> ok("获取成功", labels(2, r.s("id"), true)));
        s.on("Label/AllAddressLabel", r -> ok("获取成功", labels(3, r.s("id"), true)));
        s.on("Label/edit", r -> {
            User u = st.user(r.s("userid"));
            if (u == null) return fail("请先登录");
            for (String id : r.list("delid", ",")) u.labels.remove(id);
            for (String id : r.list("addid", ",")) if (st.label(id) != null) u.labels.add(id);
            return ok("修改成功");
        });
        s.on("Label/create", r -> {
            if (st.user(r.s("userid")) == null) return fail("请先登录");
            if (r.s("name").isEmpty()) return fail("标签名不能为空");
            if (st.labelByName(r.s("name"), 1) != null) return fail("该标签已存在");
            Label l = new Label();
            l.id = st.nid(); l.name = r.s("name"); l.type = 1; l.creator = r.s("userid"); l.create_time = now(); l.approved = false;
            st.labels.add(l);
            st.user(r.s("userid")).labels.add(l.id);       // shown in the creator's myLabel once approved
            return ok("创建标签成功，等待审核");
        });
        s.on("Label/showLabel", r -> {
            Label l = st.label(r.s("id"));
            if (l == null) return fail("标签不存在");
            int n = 0;
            for (User u : st.users) if (u.labels.contains(l.id)) n++;
            List<Article> list = new ArrayList<>();
            for (Article a : st.list())
                if (l.name.equals(l.type == 2 ? a.level_label : l.type == 3 ? a.address_label : a.label)) list.add(a);
            JsonObject out = ok("获取成功", o("labelInfo", o("create_time", l.create_time, "count", "" + n, "user_name", st.uname(l.creator),
                    "user_id", l.creator, "ad_picture", st.url(l.ad_picture), "name", l.name), "content", slice(st.articles(list, r.s("user_id")), r.page())));
            out.addProperty("total_page", pages(list));
            return out;
        });
        s.on("Label/addLabelPicture", r -> {
            Label l = st.label(r.s("id"));
            if (l == null) return fail("标签不存在");
            if (!l.creator.equals(r.s("user_id"))) return fail("只有创建者可以修改");
            l.ad_picture = r.s("ad_picture");
            return ok("修改成功");
        });

        // ---- Help
        s.on("Help/getAboutus", r -> ok("获取成功", st.about));
        s.on("Help/getZYG", r -> ok("获取成功", st.user("2383") == null ? st.zyg : st.user("2383").introduce));
        s.on("help/getNewVersion", r -> ok("获取成功", st.version));
    }

    private JsonObject upload(BackendServer.Req r) {
        if (r.file == null) return fail("没有收到图片");
        String ext = r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')).toLowerCase() : ".png";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".png";
        String name = st.nid() + ext;
        st.uploads.put(name, r.file);
        return ok("上传成功", st.host + "/uploads/" + name);
    }

    private JsonObject getCode(BackendServer.Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (r.i("skip", 0) == 0 && st.byPhone(phone) != null) return fail("该手机号已注册");
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(phone, new String[]{code, "" + (System.currentTimeMillis() + 10 * 60 * 1000)});
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return ok("验证码已发送", code);
    }

    private boolean checkCode(String phone, String code) {
        String[] c = st.codes.get(phone);
        return c != null && c[0].equals(code) && System.currentTimeMillis() < Long.parseLong(c[1]);
    }

    private JsonObject register(BackendServer.Req r) {
        String phone = r.s("phone");
        if (!checkCode(phone, r.s("code"))) return fail("验证码错误或已过期");
        if (r.s("password").length() < 6) return fail("密码至少6位");
        User u = st.byPhone(phone);
        boolean oauth = !r.s("oauth").isEmpty();
        if (u != null && !oauth) return fail("该手机号已注册");
        boolean isNew = u == null;
        if (isNew) {
            u = new User();
            u.id = st.nid(); u.phone = phone; u.password = r.s("password"); u.name = phone.substring(0, 3) + "****" + phone.substring(7);
            st.users.add(u);
        }
        if (oauth) {
            String link = rgType(r) + ":" + r.s("oauth");
            for (User o : st.users) o.oauth.remove(link);
            u.oauth.add(link);
        }
        st.codes.remove(phone);
        JsonObject out = ok(isNew ? "注册成功" : "绑定成功", u.id);
        out.addProperty("isNew", isNew ? 1 : 0);
        return out;
    }

    private static String rgType(BackendServer.Req r) { return r.s("rgType").isEmpty() ? "1" : r.s("rgType"); }

    private JsonObject login(BackendServer.Req r) {
        User u;
        if (!r.s("phone").isEmpty()) {
            u = st.byPhone(r.s("phone"));
            if (u == null) return fail("该手机号未注册");
            if (!u.password.equals(r.s("password"))) return fail("密码错误");
        } else if (!r.s("oauth").isEmpty()) {
            u = null;
            for (User o : st.users) if (o.oauth.contains(rgType(r) + ":" + r.s("oauth"))) u = o;
            if (u == null) return fail("未注册");
        } else return fail("请输入手机号和密码");
        return ok("登录成功", o("id", u.id, "user_id", u.id, "phone", u.phone, "password", u.password, "photo_url", st.url(u.photo),
                "name", u.name, "is_committee", u.iscommittee, "islabel", u.islabel));
    }

    private JsonObject setField(BackendServer.Req r, String field) throws Exception {
        User u = st.user(r.s("id"));
        if (u == null) return fail("用户不存在");
        String v = r.s(field);
        if (v.isEmpty()) return fail("内容不能为空");
        User.class.getDeclaredField(field).set(u, v);
        return ok("修改成功", "photo".equals(field) ? st.url(v) : v);
    }

    /** Labels of a type with the viewer's "my" flag ("0" = followed); approved only, unless all=false. */
    private List<JsonObject> labels(int type, String viewer, boolean approvedOnly) {
        User u = st.user(viewer);
        List<JsonObject> out = new ArrayList<>();
        for (Label l : st.labels)
            if (l.type == type && (l.approved || !approvedOnly))
                out.add(o("id", l.id, "name", l.name, "my", u != null && u.labels.contains(l.id) ? "0" : "1",
                        "isown", l.creator.equals(viewer) && !viewer.isEmpty() ? 1 : 0, "type", type));
        return out;
    }

    private List<JsonObject> followed(int type, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : labels(type, viewer, true)) if ("0".equals(str(l, "my"))) out.add(l);
        return out;
    }
}
