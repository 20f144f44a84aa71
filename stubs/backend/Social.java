// Stand-in for the yiku backend's social side: Message (notices, friend requests, committee), IM (friends, groups) and the people searches.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.concurrent.Callable;

import static backend.BackendServer.*;
import static backend.Store.*;

class Social {
    private final Store st;

    Social(Store st) { this.st = st; }

    void routes(BackendServer s) {
        // ---- notices
        s.on("Message/friendList", r -> {
            String uid = r.s("id");
            JsonObject d = o("contents", notices(uid, "contents", "0"), "comments", notices(uid, "comments", null),
                    "praise", notices(uid, "praise", null), "add", notices(uid, "add", null), "chat", notices(uid, "chat", null),
                    "replys", notices(uid, "replys", null), "invites", notices(uid, "contents", "1"),
                    "messages", o("title", st.messages.isEmpty() ? "" : latest().title));
            d.addProperty("no_read_count", unread(uid, null));
            return ok("获取成功", d);
        });
        for (String k : new String[]{"Connect", "Comment", "Praise", "Reply", "Invite", "Chat"})
            s.on("Message/point" + k, r -> {
                for (Notice n : st.notices) if (n.id.equals(r.s("id"))) { n.look = 1; return ok("已读"); }
                return fail("消息不存在");
            });
        s.on("Message/pointAdd", r -> {
            String uid = r.s("user_id");
            for (Notice n : st.notices) if (n.uid.equals(uid) && n.kind.equals("add")) n.look = 1;
            List<JsonObject> list = new ArrayList<>();
            for (FriendReq q : st.requests)
                if (q.to.equals(uid)) {
                    User f = st.user(q.from);
                    list.add(0, o("id", q.id, "fid", q.from, "freindname", st.uname(q.from), "content", q.content,
                            "photo_url", f == null ? "" : st.url(f.photo), "add_status", q.add_status, "del_status", q.del_status, "create_time", q.time));
                }
            return ok("获取成功", list);
        });
        s.on("Message/messageList", r -> {
            String uid = r.s("id");
            int sysUnread = 0;
            for (SysMsg m : st.messages) if (!m.readers.contains(uid)) sysUnread++;
            Notice last = null;
            for (Notice n : st.notices) if (n.uid.equals(uid)) last = n;
            return ok("获取成功", o("xt", o("content", st.messages.isEmpty() ? "暂无系统消息" : latest().title,
                    "time", st.messages.isEmpty() ? "" : latest().push_time, "no_read_count", sysUnread),
                    "xx", o("content", last == null ? "暂无消息通知" : describe(last), "time", last == null ? "" : last.time, "no_read_count", unread(uid, null))));
        });
        s.on("Message/noticeList", r -> {
            JsonObject d = new JsonObject();
            for (String[] k : new String[][]{{"praise", "praise"}, {"comments", "comments"}, {"comments", "replys"}, {"add", "add"}, {"contents", "contents"}}) {
                List<JsonObject> l = notices(r.s("id"), k[1], null);
                if (!l.isEmpty() && (!d.has(k[0]) || str(l.get(0), "create_time").compareTo(str(d.getAsJsonObject(k[0]), "create_time")) >= 0))
                    d.add(k[0], l.get(0));
            }
            return ok("获取成功", d);
        });
        s.on("Message/commentList", r -> {
            List<JsonObject> l = notices(r.s("id"), "comments", null);
            l.addAll(notices(r.s("id"), "replys", null));
            l.sort((a, b) -> Long.compare(Long.parseLong(str(b, "create_time")), Long.parseLong(str(a, "create_time"))));
            return ok("获取成功", o("comments", l));
        });
        s.on("Message/praiseList", r -> ok("获取成功", o("praise", notices(r.s("id"), "praise", null))));
        s.on("Message/contactList", r -> ok("获取成功", o("contents", notices(r.s("id"), "contents", null))));
        s.on("Message/friendNoticeList", r -> ok("获取成功", o("add", notices(r.s("id"), "add", null))));
        s.on("Message/friendConnect", r -> {
            User u = st.user(r.s("user_id"));
            Article a = st.article(r.s("content_id"));
            if (u == null) return fail("请先登录");
            List<String> to = r.list("friend_id", ",");
            if (to.isEmpty()) return fail("请选择好友");
            for (String f : to) {
                Notice n = st.notify(f, "contents", u.id, a);
                if (n != null) { n.type = "0"; n.aid = r.s("content_id"); if (!r.s("cname").isEmpty()) n.cname = r.s("cname"); }
            }
            u.score += 2;
            return ok("@好友成功,+2分");
        });

        // ---- system messages
        s.on("Message/getMessageAll", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (SysMsg m : st.messages)
                list.add(0, o("id", m.id, "title", m.title, "type", m.type, "push_time", m.push_time, "listimg", st.url(m.listimg),
                        "look_status", m.readers.contains(r.s("uid")) ? 1 : 0,
                        "content", m.content.isJsonPrimitive() ? m.content.getAsString() : summary(m)));
            return paged(list, r.page());
        });
        s.on("Message/getMessageInfo", r -> {
            SysMsg m = message(r.s("message_id"));
            if (m == null) return fail("消息不存在");
            if (!r.s("user_id").isEmpty()) m.readers.add(r.s("user_id"));
            return ok("获取成功", o("id", m.id, "title", m.title, "push_time", m.push_time,
                    "content", st.blocks(m.content.isJsonArray() ? m.content.getAsJsonArray() : new com.google.gson.JsonArray())));
        });
        s.on("Message/urlgetMessage", r -> {
            SysMsg m = message(r.s("message_id"));
            if (m == null) return fail("消息不存在");
            if (!r.s("user_id").isEmpty()) m.readers.add(r.s("user_id"));
            return ok("已读");
        });

        // ---- friend requests
        s.on("Message/sendAddMessage", r -> request(r.s("user_id"), r.s("friend_id"), r.s("content")));
        s.on("Message/addFriend", r -> call(r, () -> request(r.s("user_id"), r.s("friend_id"), "")));
        s.on("Message/friendChat", r -> call(r, () -> {
            Notice n = st.notify(r.s("friend_id"), "chat", r.s("user_id"), null);
            if (n == null) return fail("用户不存在");
            n.content = r.s("content");
            return ok("打招呼成功");
        }));
        s.on("Message/delAddFriend", r -> {
            FriendReq q = null;
            for (FriendReq x : st.requests) if (x.id.equals(r.s("id"))) q = x;
            if (q == null) return fail("申请不存在");
            if ("1".equals(q.del_status)) return fail("该申请已处理");
            q.del_status = "1";
            q.add_status = "1".equals(r.s("add_status")) ? "1" : "0";
            if (q.add_status.equals("1")) { st.friendships.add(q.from + "|" + q.to); st.friendships.add(q.to + "|" + q.from); }
            return ok(q.add_status.equals("1") ? "已同意好友申请" : "已拒绝好友申请");
        });

        // ---- committee members and advisers
        s.on("Message/getCommittee", r -> withCalls(paged(st.committee(), r.page()), r.s("id")));
        s.on("Message/searchCommittee", r -> withCalls(paged(committee(r, ""), r.page()), r.s("user_id")));
        s.on("Search/searchCommittees", r -> withCalls(paged(committee(r, r.s("keywords")), r.page()), r.s("user_id")));
        s.on("Search/committeeHelp", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (User u : st.users)
                if (u.adviser)
                    list.add(o("user_id", u.id, "name", u.name, "introduce", u.introduce, "photo_url", st.url(u.photo),
                            "isfriend", st.friends(u.id, r.s("user_id")) ? 1 : 0));
            return withCalls(paged(list, r.page()), r.s("user_id"));
        });

        // ---- IM: friends and groups
        s.on("IM/showFriends", r -> {
            String uid = r.s("userid");
            List<JsonObject> friends = new ArrayList<>();
            for (User u : st.users) if (!u.id.equals("2383") && st.friends(uid, u.id)) friends.add(st.imUser(u));
            User zyg = st.user("2383");
            JsonObject d = o("friends", friends, "groups", groups(uid));
            if (zyg != null) d.add("ZYG", st.imUser(zyg));
            return ok("获取成功", d);
        });
        s.on("IM/deleteFriend", r -> {
            String a = r.s("userid"), b = r.s("freindid");
            if (!st.friends(a, b)) return fail("你们还不是好友");
            st.friendships.remove(a + "|" + b);
            st.friendships.remove(b + "|" + a);
            return ok("删除好友成功");
        });
        s.on("IM/createGroup", r -> {
            if (st.user(r.s("owner")) == null) return fail("请先登录");
            if (r.s("groupname").isEmpty()) return fail("群名称不能为空");
            Group g = new Group();
            g.id = st.nid(); g.name = r.s("groupname"); g.desc = r.s("desc"); g.owner = r.s("owner");
            g.members.add(g.owner);
            for (String m : r.list("members", ",")) if (!g.members.contains(m) && st.user(m) != null) g.members.add(m);
            st.groups.add(g);
            return ok("创建群聊成功", g.id);
        });
        s.on("IM/getGroups", r -> ok("获取成功", groups(r.s("userid"))));
        s.on("IM/getUsers", r -> {
            Group g = group(r.s("groupid"));
            if (g == null) return fail("群不存在");
            List<JsonObject> list = new ArrayList<>();
            for (String m : g.members) if (st.user(m) != null) list.add(st.imUser(st.user(m)));
            return ok("获取成功", list);
        });
        s.on("IM/addGroupMember", r -> {
            Group g = group(r.s("groupid"));
            if (g == null) return fail("群不存在");
            for (String m : r.list("userid", ",")) if (!g.members.contains(m) && st.user(m) != null) g.members.add(m);
            return ok("添加成员成功");
        });
        s.on("IM/outGroup", r -> {
            Group g = group(r.s("groupid"));
            if (g == null || !g.members.remove(r.s("userid"))) return fail("您不在该群中");
            if (g.members.isEmpty()) st.groups.remove(g);
            else if (g.owner.equals(r.s("userid"))) g.owner = g.members.get(0);
            return ok("已退出群聊");
        });
    }

    /** Notices of one kind for a user, newest first; for "contents" optionally only one type ("0" @, "1" invite). */
    private List<JsonObject> notices(String uid, String kind, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (Notice n : st.notices)
            if (n.uid.equals(uid) && n.kind.equals(kind) && (type == null || type.equals(n.type))) out.add(0, st.notice(n));
        return out;
    }

    private int unread(String uid, String kind) {
        int n = 0;
        for (Notice x : st.notices) if (x.uid.equals(uid) && x.look == 0 && (kind == null || kind.equals(x.kind))) n++;
        return n;
    }

    private String describe(Notice n) {
        String who = st.uname(n.from);
        switch (n.kind) {
            case "comments": return who + "评论了你的" + n.cname;
            case "replys": return who + "回复了你：" + n.content;
            case "praise": return who + "赞了你的" + n.cname + (n.article_name.isEmpty() ? "" : "评论");
            case "add": return who + "申请加你为好友";
            case "chat": return who + "向你打招呼：" + n.content;
            default: return who + ("1".equals(n.type) ? "邀请你参与" : "在" + n.cname + "中@了你");
        }
    }

    private SysMsg latest() {
        SysMsg last = st.messages.get(0);
        for (SysMsg m : st.messages) if (m.push_time.compareTo(last.push_time) >= 0) last = m;
        return last;
    }

    private SysMsg message(String id) {
        for (SysMsg m : st.messages) if (m.id.equals(id)) return m;
        return null;
    }

    private static String summary(SysMsg m) {
        for (JsonElement e : m.content.getAsJsonArray())
            if ("text".equals(str(e.getAsJsonObject(), "type"))) return cut(str(e.getAsJsonObject(), "content"), 60);
        return "";
    }

    private JsonObject request(String from, String to, String content) {
        if (st.user(from) == null) return fail("请先登录");
        if (st.user(to) == null) return fail("用户不存在");
        if (from.equals(to)) return fail("不能添加自己为好友");
        if (st.friends(from, to)) return fail("你们已经是好友了");
        for (FriendReq q : st.requests) if (q.from.equals(from) && q.to.equals(to) && "0".equals(q.del_status)) return fail("已发送过申请，请等待对方验证");
        FriendReq q = new FriendReq();
        q.id = st.nid(); q.from = from; q.to = to; q.content = content; q.time = now();
        st.requests.add(q);
        Notice n = st.notify(to, "add", from, null);
        n.content = content;
        return ok("好友申请已发送");
    }

    /** A "contact a member" call: uses one of the user's call_number. */
    private JsonObject call(BackendServer.Req r, Callable<JsonObject> then) throws Exception {
        User u = st.user(r.s("user_id"));
        if (u == null) return fail("请先登录");
        if (u.call_number <= 0) return fail("联系次数已用完");
        JsonObject out = then.call();
        if (out.get("status").getAsInt() == 1) u.call_number--;
        return out;
    }

    private JsonObject withCalls(JsonObject out, String uid) {
        User u = st.user(uid);
        out.addProperty("call_number", u == null ? 0 : u.call_number);
        return out;
    }

    private List<JsonObject> committee(BackendServer.Req r, String kw) {
        List<JsonObject> out = new ArrayList<>();
        String sec = r.s("sectors"), lv = r.s("level").replace("级", "");
        for (JsonObject m : st.committee())
            if ((kw.isEmpty() || str(m, "name").contains(kw) || str(m, "sname").contains(kw))
                    && (sec.isEmpty() || sec.equals(str(m, "sname")) || sec.equals(sectorId(str(m, "sname"))))
                    && (lv.isEmpty() || str(m, "level").startsWith(lv))
                    && (r.s("province").isEmpty() || r.s("province").equals(str(m, "province")))
                    && (r.s("city").isEmpty() || r.s("city").equals(str(m, "city")))
                    && (r.s("area").isEmpty() || r.s("area").equals(str(m, "area")))) out.add(m);
        return out;
    }

    private String sectorId(String name) {
        for (JsonElement e : st.sectors) if (str(e.getAsJsonObject(), "name").equals(name)) return str(e.getAsJsonObject(), "id");
        return "";
    }

    private List<JsonObject> groups(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (Group g : st.groups) if (g.members.contains(uid)) out.add(o("groupid", g.id, "groupname", g.name, "desc", g.desc, "owner", g.owner));
        return out;
    }

    private Group group(String id) {
        for (Group g : st.groups) if (g.id.equals(id)) return g;
        return null;
    }
}
