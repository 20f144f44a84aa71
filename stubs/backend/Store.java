// Stand-in for the yiku backend's database: the in-memory state, loaded from seed.json, and the renderers of its shared objects.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import static backend.BackendServer.*;

/** All state. Gson fills the fields from seed.json, which has the same shape; the rest starts empty. */
public class Store {
    static class User {
        String id, phone = "", password = "", name = "", photo = "", sex = "", birthday = "", address = "";
        String sectors = "", iscommittee = "否", level = "", introduce = "", province = "", city = "", area = "";
        int score, is_change = 1, islabel = 1, call_number = 5;
        boolean adviser;
        List<String> oauth = new ArrayList<>();          // "rgType:openid"
        Set<String> labels = new LinkedHashSet<>();      // followed label ids of any type
        JsonObject cert;                                 // committee application
    }
    static class Label { String id, name, creator = "", ad_picture = "", create_time = ""; int type = 1; boolean approved = true; }
    static class Option { String option; List<String> voters = new ArrayList<>(); }
    static class Article {
        String id, cname, title = "", user_id = "", name = "", label = "", level_label = "", address_label = "", zhaiyao = "";
        String push_time = "", start_time = "", end_time = "", ishidden = "0", from = "", zerenedit = "";
        String certified_status = "", area = "", community = "", tian_level = "", address = "", shape = "", procategory = "";
        String vote_id = "", parent = "", vote_type = "0";   // vote_id: poll of a 征集提案; parent: set on such a poll
        int status = 1, recommend, isdelete, views;
        JsonArray content = new JsonArray();
        List<String> pictures = new ArrayList<>(), html = new ArrayList<>();
        List<Option> options = new ArrayList<>();
    }
    static class Reply { String uid, rid, content, time; }
    static class Comment {
        String id, aid, uid, content, time; int is_open = 1;
        List<Reply> replys = new ArrayList<>(); Set<String> likers = new LinkedHashSet<>();
    }
    static class Mark { String uid, aid, time; Mark(String u, String a) { uid = u; aid = a; time = now(); } }
    static class Notice {
        String id, uid, kind, from = "", aid = "", cname = "", content = "", comment_id = "", type = "", article_name = "", time; int look;
    }
    static class FriendReq { String id, from, to, content, add_status = "", del_status = "0", time; }
    static class Group { String id, name, desc = "", owner; List<String> members = new ArrayList<>(); }
    static class Draft {
        String id, uid, cname, title = "", label = "", content = "", ishidden = "0", procategory = "0", start_time = "", end_time = "";
        String vote_id = "", option1 = "", option2 = "", option3 = "", time; List<String> picture = new ArrayList<>();
    }
    static class SysMsg { String id, title, push_time, listimg = ""; int type = 1; JsonElement content; Set<String> readers = new HashSet<>(); }
    static class Member { String id, name, photo_url = "", province = "", city = "", area = "", sname = "", level = "", sex = "", introduce = ""; }
    static class Banner { String ad_picture, type = "2", cate_article = "0", cname = "", content_id, title = "", url = ""; int slot = 1; }
    static class Section { String cate; List<String> ids = new ArrayList<>(); }
    static class Portal { String id, name, picture, introduce; List<Section> sections = new ArrayList<>(); }
    static class Report { String id, user_id, reporter_id, reason_id, content, report_content, article_id, comment_id, time; }

    // static dictionaries, rendered as seeded
    JsonObject about, version, scoreRule;
    String zyg = "";
    JsonArray categories, sectors, levels, communities, reportReasons, files;
    Map<String, Integer> hotWords = new LinkedHashMap<>();
    // state
    List<User> users = new ArrayList<>();
    List<Label> labels = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Member> members = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Portal> portals = new ArrayList<>();
    List<SysMsg> messages = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    Set<String> friendships = new LinkedHashSet<>();     // "a|b", stored both ways
    List<Mark> likes = new ArrayList<>(), favourites = new ArrayList<>(), views = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<FriendReq> requests = new ArrayList<>();
    List<Draft> drafts = new ArrayList<>();
    List<Report> reports = new ArrayList<>();
    List<JsonObject> feedback = new ArrayList<>();
    Map<String, List<String>> history = new HashMap<>();
    transient Map<String, String[]> codes = new HashMap<>();   // phone -> {code, expiry ms}
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient String host = "";
    int seq = 10000;

    static Store load() {
        try (InputStream in = open()) {
            Store s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
            s.codes = new HashMap<>();
            s.uploads = new HashMap<>();
            for (Article a : s.articles) { a.push_time = ts(a.push_time); a.start_time = ts(a.start_time); a.end_time = ts(a.end_time); }
            for (Comment c : s.comments) { c.time = ts(c.time); for (Reply r : c.replys) r.time = ts(r.time); }
            for (SysMsg m : s.messages) m.push_time = ts(m.push_time);
            for (Label l : s.labels) l.create_time = ts(l.create_time);
            for (Notice n : s.notices) n.time = ts(n.time);
            for (FriendReq q : s.requests) q.time = ts(q.time);
            for (List<Mark> ms : Arrays.asList(s.likes, s.favourites, s.views)) for (Mark m : ms) m.time = ts(m.time);
            for (String f : new ArrayList<>(s.friendships)) s.friendships.add(f.split("\\|")[1] + "|" + f.split("\\|")[0]);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json: " + e, e);
        }
    }

    private static InputStream open() throws Exception {
        InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
        if (in != null) return in;
        return Files.newInputStream(new File("stubs/backend/seed.json").toPath());
    }

    // ---- helpers
    String nid() { return String.valueOf(++seq); }
    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    /** Unix seconds (string) from "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or seconds; "" stays "". */
    static String ts(String s) {
        if (s == null || s.trim().isEmpty()) return "";
        s = s.trim();
        if (s.matches("\\d+")) return s.length() > 11 ? String.valueOf(Long.parseLong(s) / 1000) : s;
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try { return String.valueOf(new SimpleDateFormat(f).parse(s).getTime() / 1000); } catch (Exception ignored) { }
        }
        return "";
    }

    String url(String s) { return s != null && s.startsWith("/") ? host + s : (s == null ? "" : s); }

    User user(String id) { for (User u : users) if (u.id.equals(id)) return u; return null; }
    User byPhone(String phone) { for (User u : users) if (u.phone.equals(phone)) return u; return null; }
    String uname(String id) { User u = user(id); return u == null ? "" : u.name; }
    Article article(String id) { for (Article a : articles) if (a.id.equals(id)) return a; return null; }
    Comment comment(String id) { for (Comment c : comments) if (c.id.equals(id)) return c; return null; }
    Label label(String id) { for (Label l : labels) if (l.id.equals(id)) return l; return null; }
    Label labelByName(String name, int type) {
        for (Label l : labels) if (l.type == type && l.name.equals(name)) return l;
        return null;
    }
    String labelId(String name, int type) { Label l = labelByName(name, type); return l == null ? "" : l.id; }
    boolean friends(String a, String b) { return friendships.contains(a + "|" + b); }
    static boolean has(List<Mark> marks, String uid, String aid) { return find(marks, uid, aid) != null; }
    static Mark find(List<Mark> marks, String uid, String aid) {
        for (Mark m : marks) if (m.uid.equals(uid) && m.aid.equals(aid)) return m;
        return null;
    }
    static int count(List<Mark> marks, String aid) { int n = 0; for (Mark m : marks) if (m.aid.equals(aid)) n++; return n; }
    int comments(String aid) { int n = 0; for (Comment c : comments) if (c.aid.equals(aid)) n++; return n; }
    static String name(JsonArray dict, String id) {
        for (JsonElement e : dict) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("name").getAsString();
        return "";
    }

    /** Public articles of the given kinds (all kinds when none given), newest first; polls of 征集提案 excluded. */
    List<Article> list(String... cnames) {
        List<Article> out = new ArrayList<>();
        for (Article a : articles)
            if (a.parent.isEmpty() && a.status == 1 && a.isdelete == 0 && (cnames.length == 0 || Arrays.asList(cnames).contains(a.cname))) out.add(a);
        out.sort((x, y) -> Long.compare(Long.parseLong(y.push_time.isEmpty() ? "0" : y.push_time), Long.parseLong(x.push_time.isEmpty() ? "0" : x.push_time)));
        return out;
    }

    static boolean matches(Article a, String kw) {
        return kw.isEmpty() || a.title.contains(kw) || a.zhaiyao.contains(kw) || a.label.contains(kw) || text(a).contains(kw);
    }

    /** The plain text of an article: its text blocks joined. */
    static String text(Article a) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : a.content) {
            JsonObject o = e.getAsJsonObject();
            if (!"img".equals(str(o, "type")) && !"video".equals(str(o, "type"))) b.append(b.length() > 0 ? "\n" : "").append(str(o, "content"));
        }
        return b.toString();
    }

    /** Content blocks as the app reads them: absolute media urls, cat and category always present. */
    JsonArray blocks(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            if (!"text".equals(str(b, "type")) && !"strong".equals(str(b, "type"))) b.addProperty("content", url(str(b, "content")));
            if (b.has("preview_picture")) b.addProperty("preview_picture", url(str(b, "preview_picture")));
            if (!b.has("cat")) b.addProperty("cat", 1);
            if (!b.has("category")) b.addProperty("category", 0);
            out.add(b);
        }
        return out;
    }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    boolean open(Article v) {
        long t = System.currentTimeMillis() / 1000;
        return (v.end_time.isEmpty() || t <= Long.parseLong(v.end_time)) && (v.start_time.isEmpty() || t >= Long.parseLong(v.start_time));
    }

    int level(User u) { int step = scoreRule.get("step").getAsInt(); return Math.min(25, 1 + u.score / step); }

    // ---- renderers
    JsonObject article(Article a, String viewer, boolean detail) {
        User au = user(a.user_id);
        List<String> pics = new ArrayList<>();
        JsonArray pictures = new JsonArray();
        for (String p : a.pictures) { pics.add(url(p)); pictures.add(o("picture", url(p))); }
        boolean vote = "投票".equals(a.cname);
        JsonObject o = o("id", a.id, "article_id", a.id, "vote_id", vote ? a.id : a.vote_id, "title", a.title, "cname", a.cname,
                "type", pics.size() >= 3 ? 3 : pics.isEmpty() ? 1 : 2, "picture", pics, "pictures", pictures, "listimg", pics.isEmpty() ? "" : pics.get(0),
                "zhaiyao", a.zhaiyao.isEmpty() ? cut(text(a), 60) : a.zhaiyao,
                "content", detail ? blocks(a.content).toString() : text(a),
                "label", a.label, "label_id", labelId(a.label, 1), "vote_label", a.label,
                "level_label", a.level_label, "address_label", a.address_label,
                "user_id", a.user_id, "user_name", au == null ? "" : au.name, "name", !a.name.isEmpty() ? a.name : au == null ? "" : au.name,
                "photo_url", au == null ? "" : url(au.photo), "isweiyan", au != null && "是".equals(au.iscommittee) ? 1 : 0, "ishidden", a.ishidden,
                "push_time", a.push_time, "start_time", a.start_time, "end_time", a.end_time,
                "praise_times", "" + count(likes, a.id), "recover_times", "" + comments(a.id),
                "collect_times", "" + count(favourites, a.id), "browsing_times", "" + a.views,
                "is_praise", has(likes, viewer, a.id) ? "1" : "0", "is_collect", has(favourites, viewer, a.id) ? "1" : "0",
                "status", a.status, "recommend", a.recommend, "isdelete", a.isdelete,
                "from", a.from, "zerenedit", a.zerenedit, "certified_status", a.certified_status, "area", a.area,
                "community", a.community, "tian_level", a.tian_level, "address", a.address, "shape", a.shape, "procategory", a.procategory);
        if (vote) voteFields(o, a, viewer, false);
        if (detail) {
            for (int i = 0; i < 5; i++) o.addProperty("content" + (i + 1), i < a.html.size() ? a.html.get(i) : "");
            JsonArray top = new JsonArray();
            Article v = article(a.vote_id);
            if (v != null) top.add(topVote(v, viewer));
            o.add("top_vote", top);
        }
        return o;
    }

    /** count, is_voted, vote_status and options (number as int, as VotesBean parses it). */
    JsonObject voteFields(JsonObject o, Article v, String viewer, boolean numberAsString) {
        Set<String> voters = new HashSet<>();
        boolean voted = false;
        JsonArray opts = new JsonArray();
        for (Option op : v.options) {
            voters.addAll(op.voters);
            boolean mine = op.voters.contains(viewer);
            voted |= mine;
            opts.add(o("option", op.option, "number", numberAsString ? (Object) ("" + op.voters.size()) : op.voters.size(), "is_vote", mine ? 1 : 0));
        }
        o.addProperty("count", voters.size());
        o.addProperty("is_voted", voted ? 1 : 0);
        o.addProperty("vote_status", open(v) ? 1 : 0);
        o.add("options", opts);
        return o;
    }

    JsonObject topVote(Article v, String viewer) {
        return voteFields(o("vote_id", v.id, "title", v.title, "type", v.vote_type, "cname", "投票", "start_time", v.start_time, "end_time", v.end_time), v, viewer, true);
    }

    List<JsonObject> articles(List<Article> list, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Article a : list) out.add(article(a, viewer, false));
        return out;
    }

    JsonObject comment(Comment c, String viewer) {
        User u = user(c.uid);
        Article a = article(c.aid);
        JsonArray rs = new JsonArray();
        for (Reply r : c.replys)
            rs.add(o("user_id", r.uid, "uname", uname(r.uid), "replyer_id", r.rid, "rname", uname(r.rid), "content", r.content, "time", r.time,
                    "address", user(r.rid) == null ? "" : user(r.rid).address));
        boolean member = u != null && "是".equals(u.iscommittee);
        return o("id", c.id, "user_id", c.uid, "name", u == null ? "" : u.name, "photo_url", u == null ? "" : url(u.photo),
                "comment_content", c.content, "comment_time", c.time, "praise_times", "" + c.likers.size(),
                "is_praise", c.likers.contains(viewer) ? 1 : 0, "is_open", c.is_open, "iscommittee", member ? "是" : "否",
                "committeeaddress", u == null ? "" : (u.province + " " + u.city).trim(), "address", u == null ? "" : u.address,
                "replys", rs, "more", false, "title", a == null ? "" : a.title, "cname", a == null ? "" : a.cname, "article_id", c.aid,
                "vote_id", a != null && "投票".equals(a.cname) ? c.aid : "");
    }

    /** Comments of an article or vote, newest first. */
    List<JsonObject> commentsOf(String aid, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) if (comments.get(i).aid.equals(aid)) out.add(comment(comments.get(i), viewer));
        return out;
    }

    JsonObject profile(User u, String viewer) {
        int age = -1;
        if (!u.birthday.isEmpty()) {
            Calendar b = Calendar.getInstance(), n = Calendar.getInstance();
            b.setTimeInMillis(Long.parseLong(ts(u.birthday)) * 1000);
            age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR) - (n.get(Calendar.MONTH) * 100 + n.get(Calendar.DAY_OF_MONTH)
                    < b.get(Calendar.MONTH) * 100 + b.get(Calendar.DAY_OF_MONTH) ? 1 : 0);
        }
        return o("id", u.id, "user_id", u.id, "name", u.name, "photo", url(u.photo), "photo_url", url(u.photo), "phone", u.phone, "sex", u.sex,
                "address", u.address, "sectors", u.sectors, "birthday", age, "scoreLeve", "" + level(u), "score", "" + u.score,
                "iscommittee", u.iscommittee, "level", u.level, "is_change", u.is_change, "isfriend", friends(u.id, viewer) ? 1 : 0,
                "introduce", u.introduce, "province", u.province, "city", u.city, "area", u.area);
    }

    JsonObject imUser(User u) { return o("id", u.id, "name", u.name, "photo_url", url(u.photo), "userName", u.name, "type", 0); }   // type: the pickers' selection state, 0 = not chosen

    /** Committee members: the seeded ones without an account (is_certified "0") and the certified users. */
    List<JsonObject> committee() {
        List<JsonObject> out = new ArrayList<>();
        for (User u : users)
            if ("是".equals(u.iscommittee))
                out.add(o("id", u.id, "user_id", u.id, "name", u.name, "photo_url", url(u.photo), "province", u.province, "city", u.city,
                        "area", u.area, "sname", u.sectors, "level", u.level, "is_certified", "1", "file_name", "", "download", ""));
        for (Member m : members)
            out.add(o("id", m.id, "user_id", "", "name", m.name, "photo_url", url(m.photo_url), "province", m.province, "city", m.city,
                    "area", m.area, "sname", m.sname, "level", m.level, "is_certified", "0", "file_name", "", "download", ""));
        return out;
    }

    /** One notification in the union of the keys every notice list reads. */
    JsonObject notice(Notice n) {
        String fn = uname(n.from);
        return o("id", n.id, "look_status", n.look, "fid", n.from, "fname", fn, "freindname", fn, "name", fn,
                "content_id", n.aid, "article_id", n.aid, "cname", n.cname, "content", n.content, "comment_content", n.content,
                "comment_id", n.comment_id, "type", n.type, "article_name", n.article_name, "create_time", n.time, "comment_time", n.time,
                "photo_url", user(n.from) == null ? "" : url(user(n.from).photo));
    }

    Notice notify(String to, String kind, String from, Article a) {
        if (to == null || to.isEmpty() || to.equals(from) || user(to) == null) return null;
        Notice n = new Notice();
        n.id = nid(); n.uid = to; n.kind = kind; n.from = from; n.time = now();
        if (a != null) { n.aid = a.id; n.cname = a.cname; }
        notices.add(n);
        return n;
    }

    static String cut(String s, int n) { return s.length() > n ? s.substring(0, n) + "…" : s; }
}
