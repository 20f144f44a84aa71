// Stand-in for the yiku backend's content side: Index, Topic, Politic, Proposal, Tian, Vote, Portal, Recommend, Comment, Collect, Report, Search and the my-lists of Userinfo.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static backend.BackendServer.*;
import static backend.Store.*;

class Articles {
    private static final List<String> CARE = Arrays.asList("", "征集提案", "新闻", "提案", "政见", "话题", "投票");   // maybecare category codes
    private final Store st;

    Articles(Store st) { this.st = st; }

    void routes(BackendServer s) {
        s.on("Index/getIndex", this::index);
        // ---- details
        s.on("Topic/topicInfo", r -> detail(r));
        s.on("Politic/politicInfo", r -> detail(r));
        s.on("Proposal/proposalInfo", r -> detail(r));
        s.on("Tian/tianInfo", r -> detail(r));
        s.on("Vote/getVoteContent", r -> {
            Article v = st.article(r.s("id"));
            if (v == null || !"投票".equals(v.cname)) return fail("投票不存在或已删除");
            view(v, r.s("user_id"));
            return ok("获取成功", o("vote", st.article(v, r.s("user_id"), false), "relateVote", st.articles(related(v, "投票"), r.s("user_id")),
                    "comments", st.commentsOf(v.id, r.s("user_id"))));
        });
        // ---- lists
        s.on("Politic/getImages", r -> {
            JsonObject out = ok("获取成功", o("images", banners(1, true), "articles", slice(st.articles(st.list("政见"), r.s("user_id")), r.page())));
            out.addProperty("total_page", pages(st.list("政见")));
            return out;
        });
        s.on("Politic/searchPolitic", r -> paged(st.articles(search(r.s("keywords"), "政见", "新闻"), r.s("user_id")), r.page()));
        s.on("Proposal/getCategory", r -> ok("获取成功", st.categories));
        s.on("Proposal/getLists", r -> paged(st.articles(st.list("征集提案"), r.s("user_id")), r.page()));
        s.on("Tian/getCommunity", r -> ok("获取成功", st.communities));
        s.on("Vote/getHotVote", r -> {
            List<Article> votes = st.list("投票");
            votes.sort((a, b) -> voters(b) - voters(a));
            return paged(st.articles(votes, r.s("user_id")), r.page());
        });
        s.on("Portal/getPortalList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Portal p : st.portals) list.add(o("id", p.id, "name", p.name, "picture", st.url(p.picture)));
            return paged(list, r.page());
        });
        s.on("Portal/getPortal", r -> {
            for (Portal p : st.portals)
                if (p.id.equals(r.s("portal_id"))) {
                    List<JsonObject> cates = new ArrayList<>();
                    for (Section sec : p.sections) {
                        List<Article> list = new ArrayList<>();
                        for (String id : sec.ids) if (st.article(id) != null) list.add(st.article(id));
                        cates.add(o("cate", sec.cate, "neirong", st.articles(list, r.s("user_id"))));
                    }
                    JsonObject out = ok("获取成功", o("portal", o("name", p.name, "introduce", p.introduce, "picture", st.url(p.picture)), "articles", cates));
                    out.addProperty("total_page", 1);
                    return out;
                }
            return fail("专题不存在");
        });
        s.on("Recommend/getContent", r -> recommend(r, 1));
        s.on("Recommend/getLevelContent", r -> recommend(r, 2));
        s.on("Recommend/getAddressContent", r -> recommend(r, 3));

        // ---- publish
        s.on("Topic/pushTopic", r -> publish(r, "话题"));
        s.on("Proposal/addProposal", r -> publish(r, "征集提案"));
        s.on("Vote/pushVote", r -> r.p.containsKey("options") ? inlineVote(r) : publish(r, "投票"));
        s.on("Topic/saveDraft", r -> saveDraft(r, "话题"));
        s.on("Proposal/saveDraft", r -> saveDraft(r, "征集提案"));
        s.on("Vote/saveDraft", r -> saveDraft(r, "投票"));
        s.on("Vote/getOption", this::ballot);

        // ---- comment, like, collect, report
        s.on("Comment/commentArticle", this::comment);
        s.on("Comment/replyArticleComment", r -> {
            Comment c = st.comment(r.s("cid"));
            if (st.user(r.s("replyer_id")) == null) return fail("请先登录");
            if (c == null) return fail("评论不存在");
            if (r.s("content").isEmpty()) return fail("回复内容不能为空");
            Reply rp = new Reply();
            rp.uid = r.s("user_id").isEmpty() ? c.uid : r.s("user_id"); rp.rid = r.s("replyer_id"); rp.content = r.s("content"); rp.time = now();
            c.replys.add(rp);
            Notice n = st.notify(rp.uid, "replys", rp.rid, st.article(c.aid));
            if (n != null) { n.content = rp.content; n.comment_id = c.id; n.type = "2"; }
            return ok("回复成功");
        });
        s.on("Comment/praiseArticle", r -> {
            Article a = st.article(r.s("article_id"));
            if (st.user(r.s("user_id")) == null) return fail("请先登录");
            if (a == null) return fail("内容不存在");
            if (has(st.likes, r.s("user_id"), a.id)) return fail("您已经赞过了");
            st.likes.add(new Mark(r.s("user_id"), a.id));
            st.notify(a.user_id, "praise", r.s("user_id"), a);
            return ok("点赞成功");
        });
        s.on("Comment/deletePraiseArticle", r -> {
            Mark m = find(st.likes, r.s("user_id"), r.s("article_id"));
            if (m == null) return fail("您还没有点赞");
            st.likes.remove(m);
            return ok("已取消点赞");
        });
        s.on("Comment/praise", r -> {
            Comment c = st.comment(r.s("comment_id"));
            if (st.user(r.s("user_id")) == null) return fail("请先登录");
            if (c == null) return fail("评论不存在");
            if (!c.likers.add(r.s("user_id"))) return fail("您已经赞过了");
            Article a = st.article(c.aid);
            Notice n = st.notify(c.uid, "praise", r.s("user_id"), a);
            if (n != null && a != null) { n.article_name = a.cname; n.comment_id = c.id; }
            return ok("点赞成功");
        });
        s.on("Comment/deletePraiseComment", r -> {
            Comment c = st.comment(r.s("comment_id"));
            if (c == null || !c.likers.remove(r.s("user_id"))) return fail("您还没有点赞");
            return ok("已取消点赞");
        });
        s.on("Collect/collectContent", r -> {
            String aid = r.s("article_id").isEmpty() ? r.s("vote_id") : r.s("article_id");
            if (st.user(r.s("user_id")) == null) return fail("请先登录");
            if (st.article(aid) == null) return fail("内容不存在");
            if (has(st.favourites, r.s("user_id"), aid)) return fail("您已经收藏过了");
            st.favourites.add(new Mark(r.s("user_id"), aid));
            return ok("收藏成功");
        });
        s.on("Collect/deleteCollectContent", r -> {
            Mark m = find(st.favourites, r.s("user_id"), r.s("article_id").isEmpty() ? r.s("vote_id") : r.s("article_id"));
            if (m == null) return fail("您还没有收藏");
            st.favourites.remove(m);
            return ok("已取消收藏");
        });
        s.on("Report/getReportReason", r -> ok("获取成功", st.reportReasons));
        s.on("Report/createReport", r -> {
            if (st.user(r.s("reporter_id")) == null) return fail("请先登录");
            if (r.s("content_id").isEmpty()) return fail("请选择举报原因");
            Report rp = new Report();
            rp.id = st.nid(); rp.user_id = r.s("user_id"); rp.reporter_id = r.s("reporter_id"); rp.reason_id = r.s("content_id");
            rp.content = r.s("content"); rp.report_content = r.s("report_content"); rp.article_id = r.s("article_id");
            rp.comment_id = r.s("comment_id"); rp.time = now();
            st.reports.add(rp);
            return ok("举报成功，我们会尽快处理");
        });
        s.on("Report/getReportInfo", r -> {
            for (Report rp : st.reports)
                if (rp.id.equals(r.s("id"))) {
                    String reason = "";
                    for (JsonElement e : st.reportReasons)
                        if (str(e.getAsJsonObject(), "id").equals(rp.reason_id)) reason = str(e.getAsJsonObject(), "report_reason");
                    return ok("获取成功", o("content", rp.content.isEmpty() ? rp.report_content : rp.content,
                            "reason", reason + (rp.report_content.isEmpty() ? "" : "：" + rp.report_content)));
                }
            return fail("举报不存在");
        });

        // ---- search
        s.on("Search/searchHot", r -> ok("获取成功", hot()));
        s.on("Search/searchHistory", r -> {
            List<JsonObject> h = new ArrayList<>();
            for (String k : st.history.getOrDefault(r.s("id"), new ArrayList<>())) h.add(o("keywords", k, "tag", 0));
            return ok("获取成功", o("history", h, "hot", hot()));
        });
        s.on("Search/clearHistory", r -> { st.history.remove(r.s("id")); return ok("清除成功"); });
        s.on("Search/searchKeywords", this::searchKeywords);
        s.on("Search/searchTopics", r -> paged(st.articles(search(r.s("keywords"), "话题"), r.s("user_id")), r.page()));
        s.on("Search/searchPolitics", r -> paged(st.articles(search(r.s("keywords"), "新闻", "政见"), r.s("user_id")), r.page()));
        s.on("Search/searchProposal", r -> {
            List<Article> list = new ArrayList<>();
            for (Article a : search(r.s("keywords"), "提案"))
                if ((r.s("procategory").isEmpty() || r.s("procategory").equals(a.procategory))
                        && (r.s("tian_level").isEmpty() || a.tian_level.startsWith(r.s("tian_level").replace("级", "")))
                        && (r.s("community").isEmpty() || r.s("community").equals(a.community))) list.add(a);
            return paged(st.articles(list, r.s("user_id")), r.page());
        });

        // ---- Userinfo: my lists and drafts
        s.on("Userinfo/getPublish", r -> {
            List<Article> list = new ArrayList<>();
            for (Article a : st.articles)
                if (a.user_id.equals(r.s("id")) && a.parent.isEmpty() && Arrays.asList("话题", "投票", "征集提案").contains(a.cname)) list.add(0, a);
            return pagedIn("content", st.articles(list, r.s("id")), r.page());
        });
        s.on("Userinfo/getCollect", r -> marked(st.favourites, r));
        s.on("Userinfo/getRecent", r -> marked(st.views, r));
        s.on("Userinfo/getComment", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = st.comments.size() - 1; i >= 0; i--)
                if (st.comments.get(i).uid.equals(r.s("id"))) list.add(st.comment(st.comments.get(i), r.s("id")));
            return paged(list, r.page());
        });
        s.on("Userinfo/getTopicAll", r -> byAuthor(r, "话题"));
        s.on("Userinfo/getProposalAll", r -> byAuthor(r, "征集提案"));
        s.on("Userinfo/getDraftContent", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Draft d : st.drafts)
                if (d.uid.equals(r.s("id"))) list.add(0, o("id", d.id, "cname", d.cname, "title", d.title.isEmpty() ? "（无标题）" : d.title, "create_time", d.time));
            return paged(list, r.page());
        });
        s.on("Userinfo/editDraftContent", r -> {
            Draft d = draft(r.s("id"), r.s("user_id"));
            if (d == null) return fail("草稿不存在");
            List<String> pics = new ArrayList<>();
            for (String p : d.picture) pics.add(st.url(p));
            JsonObject o = o("id", d.id, "cname", d.cname, "title", d.title, "label", d.label, "content", d.content, "ishidden", d.ishidden,
                    "picture", pics, "procategory", d.procategory, "start_time", d.start_time, "end_time", d.end_time,
                    "option1", d.option1, "option2", d.option2, "option3", d.option3, "vote_id", d.vote_id);
            if (st.article(d.vote_id) != null) o.add("top_vote", st.topVote(st.article(d.vote_id), d.uid));
            return ok("获取成功", o);
        });
        s.on("Userinfo/deleteDraftContent", r -> {
            int n = 0;
            for (String id : r.list("id", ",")) { Draft d = draft(id, r.s("user_id")); if (d != null && st.drafts.remove(d)) n++; }
            return n == 0 ? fail("草稿不存在") : ok("删除成功");
        });
    }

    // ---- home
    private JsonObject index(BackendServer.Req r) {
        String uid = r.s("id");
        List<Article> feed = st.list();
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject a : st.articles(slice(feed, r.page()), uid)) { a.addProperty("type", a.get("type").getAsString()); news.add(a); }
        List<Article> hotList = st.list("征集提案");
        hotList.sort((a, b) -> heat(b) - heat(a));
        List<JsonObject> hot = new ArrayList<>();
        for (Article a : hotList.subList(0, Math.min(4, hotList.size()))) {
            JsonObject o = st.article(a, uid, false);
            // the 热门征集 card always has a cover: one without pictures gets the plain default
            if (a.pictures.isEmpty()) { JsonArray cover = new JsonArray(); cover.add(st.url("/img/cover.png")); o.add("picture", cover); }
            User u = st.user(a.user_id);
            o.add("userDetails", o("province", u == null ? "" : u.province, "city", u == null ? "" : u.city, "area", u == null ? "" : u.area,
                    "is_quanguo", u != null && u.level.contains("全国") ? 1 : 0, "photo_url", u == null ? "" : st.url(u.photo)));
            hot.add(o);
        }
        List<JsonObject> care = new ArrayList<>();
        for (Article a : care(uid)) {
            care.add(o("id", a.id, "title", a.title, "category", "" + CARE.indexOf(a.cname), "comment_num", "" + st.comments(a.id),
                    "label", a.label, "picture", a.pictures.isEmpty() ? "" : st.url(a.pictures.get(0)), "cname", a.cname));
            if (care.size() == 4) break;
        }
        List<JsonObject> zj = new ArrayList<>(), today = new ArrayList<>();
        for (Article a : st.list("政见"))
            if (!a.label.equals("今日政协") && zj.size() < 3) zj.add(o("id", a.id, "title", a.title, "picture", a.pictures.isEmpty() ? "" : st.url(a.pictures.get(0))));
        for (Article a : st.list()) if (a.label.equals("今日政协")) today.add(o("id", a.id, "zhaiyao", a.zhaiyao.isEmpty() ? a.title : a.zhaiyao));
        boolean unread = false;
        for (Notice n : st.notices) unread |= n.uid.equals(uid) && n.look == 0;
        return ok("获取成功", o("total_page", pages(feed), "date", "" + today.size(), "notice", unread ? "true" : "false",
                "picture", banners(1, false), "picture1", banners(2, false), "news", news, "articles", hot, "maybecare", care,
                "zhengjian", zj, "todayZx", today));
    }

    private int heat(Article a) { return count(st.likes, a.id) + st.comments(a.id) + a.views; }

    private int voters(Article v) { return st.voteFields(new JsonObject(), v, "", false).get("count").getAsInt(); }

    /** Articles under the labels the user follows (any type); everything when nothing is followed. */
    private List<Article> care(String uid) {
        User u = st.user(uid);
        List<Article> out = new ArrayList<>();
        if (u != null)
            for (Article a : st.list())
                for (String id : u.labels) {
                    Label l = st.label(id);
                    if (l != null && l.name.equals(l.type == 2 ? a.level_label : l.type == 3 ? a.address_label : a.label)) { out.add(a); break; }
                }
        return out.isEmpty() ? st.list() : out;
    }

    private List<JsonObject> banners(int slot, boolean intType) {
        List<JsonObject> out = new ArrayList<>();
        for (Banner b : st.banners) {
            if (b.slot != slot && !intType) continue;
            Article a = st.article(b.content_id);
            out.add(o("ad_picture", st.url(b.ad_picture), "type", intType ? (Object) Integer.parseInt(b.type) : b.type, "cate_article", b.cate_article,
                    "cname", a != null ? a.cname : b.cname, "content_id", b.content_id, "title", !b.title.isEmpty() || a == null ? b.title : a.title, "url", b.url));
        }
        return out;
    }

    private JsonObject recommend(BackendServer.Req r, int type) {
        User u = st.user(r.s("user_id"));
        List<Article> list = new ArrayList<>();
        if (u != null)
            for (Article a : st.list())
                for (String id : u.labels) {
                    Label l = st.label(id);
                    if (l != null && l.type == type && l.name.equals(type == 2 ? a.level_label : type == 3 ? a.address_label : a.label)) { list.add(a); break; }
                }
        return pagedIn("content", st.articles(list, r.s("user_id")), r.page());
    }

    // ---- details
    private JsonObject detail(BackendServer.Req r) {
        Article a = st.article(r.s("id"));
        if (a == null || a.isdelete == 1) return fail("内容不存在或已删除");
        String uid = r.s("user_id");
        view(a, uid);
        boolean prop = a.cname.contains("提案");
        return ok("获取成功", o("info", st.article(a, uid, true), "comment", st.commentsOf(a.id, uid),
                "relationProposal", st.articles(prop ? related(a, a.cname) : related(a, "征集提案", "提案", "话题"), uid),
                "relationPolitic", st.articles(related(a, "政见", "新闻"), uid)));
    }

    private void view(Article a, String uid) {
        a.views++;
        if (st.user(uid) == null) return;
        st.views.remove(find(st.views, uid, a.id));
        st.views.add(new Mark(uid, a.id));
    }

    /** Up to three others of the given kinds, those with the same label first. */
    private List<Article> related(Article a, String... kinds) {
        List<Article> list = st.list(kinds);
        list.remove(a);
        list.sort((x, y) -> (y.label.equals(a.label) ? 1 : 0) - (x.label.equals(a.label) ? 1 : 0));
        return list.subList(0, Math.min(3, list.size()));
    }

    // ---- publish
    private JsonObject publish(BackendServer.Req r, String cname) {
        User u = st.user(r.s("user_id"));
        if (u == null) return fail("请先登录");
        if (r.s("title").isEmpty()) return fail("标题不能为空");
        Article a = new Article();
        a.id = st.nid(); a.cname = cname; a.user_id = u.id; a.title = r.s("title"); a.push_time = now();
        a.label = r.s("vote_label").isEmpty() ? r.s("label") : r.s("vote_label");
        a.ishidden = r.s("ishidden").equals("1") ? "1" : "0";
        a.procategory = r.s("procategory");
        a.start_time = ts(r.s("start_time")); a.end_time = ts(r.s("end_time"));
        for (String line : r.s("content").split("\n")) if (!line.trim().isEmpty()) a.content.add(o("type", "text", "content", line.trim(), "cat", 1, "category", 0));
        for (String p : r.list("picture", ",")) { a.pictures.add(p); a.content.add(o("type", "img", "content", p, "cat", 1, "category", 0)); }
        a.zhaiyao = cut(text(a), 60);
        if (cname.equals("投票")) {
            for (String k : new String[]{"option1", "option2", "option3"}) if (!r.s(k).isEmpty()) { Option op = new Option(); op.option = r.s(k); a.options.add(op); }
            if (a.options.size() < 2) return fail("请至少填写两个选项");
        }
        Article v = st.article(r.s("vote_id"));
        if (cname.equals("征集提案") && v != null) {
            a.vote_id = v.id; v.parent = a.id; v.start_time = a.start_time; v.end_time = a.end_time; v.user_id = u.id;
        }
        st.articles.add(a);
        u.score += 5;
        for (String f : r.list("friends_ids", ",")) {
            Notice n = st.notify(f, "contents", u.id, a);
            if (n != null) n.type = "1";
        }
        st.drafts.remove(draft(r.s("draft_id"), u.id));
        return ok(cname.equals("投票") ? "发起投票成功" : "发布成功");
    }

    /** A poll for a 征集提案 (options "A|B|C"); it joins the proposal when Proposal/addProposal names it. */
    private JsonObject inlineVote(BackendServer.Req r) {
        if (st.user(r.s("user_id")) == null) return fail("请先登录");
        List<String> opts = r.list("options", "\\|");
        if (opts.size() < 2) return fail("请至少填写两个选项");
        Article v = new Article();
        v.id = st.nid(); v.cname = "投票"; v.user_id = r.s("user_id"); v.title = r.s("title"); v.push_time = now();
        v.vote_type = "1".equals(r.s("type")) ? "1" : "0"; v.parent = "征集提案";
        for (String t : opts) { Option op = new Option(); op.option = t; v.options.add(op); }
        st.articles.add(v);
        return ok("创建投票成功", o("id", v.id));
    }

    private JsonObject ballot(BackendServer.Req r) {
        Article v = st.article(r.s("vote_id"));
        String uid = r.s("user_id");
        if (st.user(uid) == null) return fail("请先登录");
        if (v == null || !"投票".equals(v.cname)) return fail("投票不存在");
        if (st.voteFields(new JsonObject(), v, uid, false).get("is_voted").getAsInt() == 1) return fail("您已经投过票了");
        if (!st.open(v)) return fail("投票已结束");
        List<String> chosen = r.list("option", "\\|");
        List<Option> hit = new ArrayList<>();
        for (Option op : v.options) if (chosen.contains(op.option)) hit.add(op);
        if (hit.isEmpty()) return fail("请选择投票选项");
        if ("0".equals(v.vote_type) && hit.size() > 1) return fail("这是单选投票");
        for (Option op : hit) op.voters.add(uid);
        st.user(uid).score += 1;
        return ok("投票成功");
    }

    private JsonObject saveDraft(BackendServer.Req r, String cname) {
        if (st.user(r.s("user_id")) == null) return fail("请先登录");
        Draft d = draft(r.s("id"), r.s("user_id"));
        if (d == null) { d = new Draft(); d.id = st.nid(); d.uid = r.s("user_id"); d.cname = cname; st.drafts.add(d); }
        d.title = r.s("title"); d.label = r.s("label"); d.content = r.s("content"); d.time = now();
        d.ishidden = r.s("ishidden").equals("1") ? "1" : "0";
        d.procategory = r.s("procategory").isEmpty() ? "0" : r.s("procategory");
        d.start_time = ts(r.s("start_time")); d.end_time = ts(r.s("end_time"));
        d.option1 = r.s("option1"); d.option2 = r.s("option2"); d.option3 = r.s("option3"); d.vote_id = r.s("vote_id");
        d.picture = r.list("picture", ",");
        return ok("保存草稿箱成功", d.id);
    }

    private Draft draft(String id, String uid) {
        for (Draft d : st.drafts) if (d.id.equals(id) && d.uid.equals(uid)) return d;
        return null;
    }

    private JsonObject comment(BackendServer.Req r) {
        User u = st.user(r.s("user_id"));
        Article a = st.article(r.s("article_id"));
        if (u == null) return fail("请先登录");
        if (a == null) return fail("内容不存在");
        if (r.s("comment_content").isEmpty()) return fail("评论内容不能为空");
        Comment c = new Comment();
        c.id = st.nid(); c.aid = a.id; c.uid = u.id; c.content = r.s("comment_content"); c.time = now();
        c.is_open = "0".equals(r.s("is_open")) ? 0 : 1;
        st.comments.add(c);
        u.score += 1;
        Notice n = st.notify(a.user_id, "comments", u.id, a);
        if (n != null) { n.content = c.content; n.comment_id = c.id; n.type = "3"; }
        return ok("评论成功");
    }

    // ---- lists of a user
    private JsonObject marked(List<Mark> marks, BackendServer.Req r) {
        List<Article> list = new ArrayList<>();
        for (Mark m : marks) if (m.uid.equals(r.s("id")) && st.article(m.aid) != null) list.add(0, st.article(m.aid));
        return paged(st.articles(list, r.s("id")), r.page());
    }

    private JsonObject byAuthor(BackendServer.Req r, String cname) {
        List<Article> list = new ArrayList<>();
        for (Article a : st.list(cname)) if (a.user_id.equals(r.s("id")) && !"1".equals(a.ishidden)) list.add(a);
        return paged(st.articles(list, r.s("user_id")), r.page());
    }

    // ---- search
    private List<Article> search(String kw, String... kinds) {
        List<Article> out = new ArrayList<>();
        for (Article a : st.list(kinds)) if (matches(a, kw)) out.add(a);
        return out;
    }

    private List<JsonObject> hot() {
        List<Map.Entry<String, Integer>> e = new ArrayList<>(st.hotWords.entrySet());
        e.sort((a, b) -> b.getValue() - a.getValue());
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> x : e.subList(0, Math.min(10, e.size()))) out.add(o("keywords", x.getKey()));
        return out;
    }

    private JsonObject searchKeywords(BackendServer.Req r) {
        String kw = r.s("keywords"), uid = r.s("user_id"), type = r.s("type");
        int page = r.page();
        if (!kw.isEmpty()) {
            st.hotWords.merge(kw, 1, Integer::sum);
            if (st.user(uid) != null) {
                List<String> h = st.history.computeIfAbsent(uid, k -> new ArrayList<>());
                h.remove(kw);
                h.add(0, kw);
            }
        }
        List<JsonObject> members = new ArrayList<>(), files = new ArrayList<>();
        for (JsonObject m : st.committee())
            if (kw.isEmpty() || (str(m, "name") + str(m, "sname") + str(m, "province") + str(m, "city")).contains(kw)) members.add(m);
        for (JsonElement f : st.files)
            if (kw.isEmpty() || str(f.getAsJsonObject(), "file_name").contains(kw)) files.add(f.getAsJsonObject());
        String more = "data.example/search?keywords=" + kw;
        String[][] kinds = {{}, {}, {"提案"}, {}, {"话题"}, {"新闻", "政见"}};
        int t = type.isEmpty() ? 0 : Math.max(0, Math.min(5, r.i("type", 0)));
        List<JsonObject> rel = relate(kw, t == 0 ? new String[0] : kinds[t]);
        JsonObject data;
        List<?> all;
        switch (t) {
            case 0:
                return ok("获取成功", o("weiyuan", o("content", first(members), "relateContent", new JsonArray(), "page", 1),
                        "tian", o("content", first(st.articles(search(kw, kinds[2]), uid)), "relateContent", new JsonArray(), "page", 1),
                        "ziliao", o("content", first(files), "relateContent", new JsonArray(), "more_url", more, "pre", kw),
                        "huati", o("content", first(st.articles(search(kw, kinds[4]), uid)), "relateContent", new JsonArray(), "page", 1),
                        "zhengshi", o("content", first(st.articles(search(kw, kinds[5]), uid)), "relateContent", new JsonArray(), "page", 1)));
            case 1:
                all = members;
                User u = st.user(uid);
                data = o("content", slice(members, page), "relateContent", rel, "page", page, "call_count", u == null ? 0 : u.call_number);
                break;
            case 3:
                all = files;
                data = o("content", slice(files, page), "relateContent", rel, "more_url", more, "pre", kw, "page", page);
                break;
            default:
                all = st.articles(search(kw, kinds[t]), uid);
                data = o("content", slice(all, page), "relateContent", rel, "page", page);
        }
        JsonObject out = ok("获取成功", data);
        out.addProperty("total_page", pages(all));
        if (t == 1) out.addProperty("call_number", st.user(uid) == null ? 0 : st.user(uid).call_number);
        return out;
    }

    private static <T> List<T> first(List<T> l) { return l.subList(0, Math.min(3, l.size())); }

    /** Matching items of the other kinds, shown as "相关". */
    private List<JsonObject> relate(String kw, String[] kinds) {
        List<JsonObject> out = new ArrayList<>();
        if (kw.isEmpty()) return out;
        for (Article a : search(kw))
            if (!Arrays.asList(kinds).contains(a.cname) && out.size() < 5) out.add(o("id", a.id, "article_id", a.id, "title", a.title, "cname", a.cname));
        return out;
    }
}
