/*
 * Exercises the reading side of the app under Robolectric: the home feed, the detail screens,
 * polls, reactions, media, and the lists behind the more links, all against the test backend.
 * Helpers scroll and lay out lists by hand (row, layout) so their item views exist, and tap
 * through click, which idles the main looper after each tap. State is set up both through the app
 * and directly over the server's HTTP API (api, freshUser); reopen builds a new screen from the
 * old intent, so the test can check what the server kept. Toasts are checked by counting shown
 * toasts before an action and waiting for a newer one with the wanted text.
 */
package com.torvero.yiku;

import static com.torvero.yiku.Backend.text;
import static com.torvero.yiku.Backend.toast;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.torvero.yiku.activity.CollectionActivity;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.VedioViewActivity;
import com.torvero.yiku.activity.WebViewPlayerActivity;
import com.torvero.yiku.activity.IM.SelectFriendsActivity;
import com.torvero.yiku.activity.Label.LabelActivity;
import com.torvero.yiku.activity.Label.SpecialActivity;
import com.torvero.yiku.activity.Label.SpecialListActivity;
import com.torvero.yiku.activity.detail.PoliticsDetailActivity;
import com.torvero.yiku.activity.detail.ProposalDetailActivity;
import com.torvero.yiku.activity.detail.ProposalParticularsActivity;
import com.torvero.yiku.activity.detail.TodayZxDetailActivity;
import com.torvero.yiku.activity.detail.VoteDetailsActivity;
import com.torvero.yiku.activity.home.MyMayAttentionActivity;
import com.torvero.yiku.activity.home.PoliticsListActivity;
import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.activity.sector.SectorActivity;
import com.torvero.yiku.commonUtil.zoomImage.ImagePagerActivity;
import com.torvero.yiku.customview.recyclerview.XRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reading and reacting jobs (jobs.md §0 and §B): the home feed, the detail screens, polls, reactions, media and the lists behind 更多. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {
    /**
     * Shared counter mixed into new phone numbers and comment texts so that values made within one
     * run differ.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.settle();   // this test's answers still on their way land here, not in the next test
    }

    @Test
    public void homeFeedShowsItsPartsKeepsOneHotRowAndRoutesEachKind() throws Exception {
        MainActivity main = home();
        RecyclerView hot = main.findViewById(R.id.rv_rmzj);
        int hotCount = hot.getAdapter().getItemCount();
        // The hot-collection row holds between two and four cards.
        assertTrue(hotCount >= 2 && hotCount <= 4);                              // 热门征集: at most four
        assertEquals("2", text(main, R.id.tv_jrzs));                               // 今日政协: two items, in the marquee
        assertEquals(2, ((android.widget.ViewFlipper) main.findViewById(R.id.updownview)).getChildCount());
        assertTrue(((RecyclerView) main.findViewById(R.id.gx_recylerview)).getAdapter().getItemCount() > 0);   // 可能关心
        assertEquals("加快构建居家社区机构相协调的养老服务体系", text(main, R.id.tv_zj));          // 政见 card: the newest
        // The opinion card opens the detail screen with mobile_type 2; assertOpens checks that
        // extra because the value is nonzero.
        assertOpens(main, main.findViewById(R.id.ll_zj), PoliticsDetailActivity.class, 2);
        assertOpens(main, bannerPage(main.findViewById(R.id.banner_1), 0), ProposalDetailActivity.class, 0);     // by cname
        assertOpens(main, bannerPage(main.findViewById(R.id.banner_1), 2), TodayZxDetailActivity.class, 2);     // cate_article 1
        assertOpens(main, bannerPage(main.findViewById(R.id.banner_2), 0), VoteDetailsActivity.class, 0);

        RecyclerView feed = main.findViewById(R.id.super_recyclerview);
        int rows = feed.getAdapter().getItemCount();
        String fresh = "刚刚发布的话题" + System.nanoTime();
        // The topic is posted straight to the server, so only a refresh can bring it into the
        // feed.
        api("Topic/pushTopic", "user_id=1001&label=教育&title=" + fresh);
        pullToRefresh(feed);
        findRow(feed, fresh);                                                      // refreshed: the new topic on top (no later page has it)
        // After a refresh the hot row keeps its count, so its cards are replaced rather than
        // appended.
        assertEquals(hotCount, hot.getAdapter().getItemCount());                   // refreshed, not doubled
        loadMore(feed);
        // A loaded page adds rows to the feed but, per the next line, leaves the hot row's count
        // unchanged.
        Backend.waitFor(() -> feed.getAdapter().getItemCount() > rows);
        assertEquals(hotCount, hot.getAdapter().getItemCount());

        // Each kind of feed row opens its own screen type; a mobileType of 0 makes assertOpens
        // skip the extra check.
        assertOpens(main, findRow(feed, "如何让孩子们的课后服务更有质量？"), PoliticsDetailActivity.class, 1);
        assertOpens(main, findRow(feed, "加快构建居家社区机构相协调的养老服务体系"), PoliticsDetailActivity.class, 2);
        assertOpens(main, findRow(feed, "国务院常务会议部署稳就业举措"), PoliticsDetailActivity.class, 3);
        assertOpens(main, findRow(feed, "全国政协召开双周协商座谈会"), TodayZxDetailActivity.class, 2);
        assertOpens(main, findRow(feed, "是否支持中小学推行弹性离校？"), VoteDetailsActivity.class, 0);
        assertOpens(main, findRow(feed, "关于加强乡村教师队伍建设的提案"), ProposalParticularsActivity.class, 0);
        assertOpens(main, findRow(feed, "征集：社区嵌入式养老服务怎么办好"), ProposalDetailActivity.class, 0);
    }

    @Test
    public void readTopicOpinionAndNewsWithTheirCommentsAndRelated() {
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.super_recyclerview);
        PoliticsDetailActivity topic = open(main, feed, "如何让孩子们的课后服务更有质量？", PoliticsDetailActivity.class);
        assertEquals("话题详情", text(topic, R.id.title_name));
        assertEquals("张明", text(topic, R.id.politics_name));
        assertTrue(comments(topic).contains("课后服务最好能加入体育和艺术课程。"));

        PoliticsDetailActivity opinion = open(main, feed, "加快构建居家社区机构相协调的养老服务体系", PoliticsDetailActivity.class);
        assertEquals("政见详情", text(opinion, R.id.title_name));
        assertEquals("养老", text(opinion, R.id.politics_type));
        assertTrue(((RecyclerView) opinion.findViewById(R.id.wan_rv_vote)).getAdapter().getItemCount() > 0);   // 相关阅读

        PoliticsDetailActivity news = open(main, feed, "国务院常务会议部署稳就业举措", PoliticsDetailActivity.class);
        assertEquals("政事详情", text(news, R.id.title_name));
        assertEquals("新华社", text(news, R.id.tv_from));
        // The news item has exactly one content block.
        assertEquals(1, ((RecyclerView) news.findViewById(R.id.detail_recylerview)).getAdapter().getItemCount());
    }

    @Test
    public void readTodayZxFromTheMarqueeAndAProposalFromTheFeed() {
        MainActivity main = home();
        // The marquee opens whichever item it is showing, so either of the two titles is accepted.
        click(main.findViewById(R.id.updownview));
        TodayZxDetailActivity today = Backend.next(main, TodayZxDetailActivity.class);
        Backend.waitFor(() -> title(today).length() > 0);
        assertTrue(title(today).equals("全国政协召开双周协商座谈会") || title(today).equals("政协委员深入基层开展乡村振兴专题调研"));

        RecyclerView feed = main.findViewById(R.id.super_recyclerview);
        ProposalParticularsActivity tian = open(main, feed, "关于加强乡村教师队伍建设的提案", ProposalParticularsActivity.class);
        assertEquals("李华", text(tian, R.id.wan_tv_name1));
    }

    @Test
    public void collectedProposalPollCountsABallotOnce() throws Exception {
        // A new account has not voted yet, so the poll still accepts a ballot.
        freshUser();
        MainActivity main = home();
        RecyclerView hot = main.findViewById(R.id.rv_rmzj);
        click(findRow(hot, "征集：如何减轻中小学生过重课业负担").findViewById(R.id.all));     // a 热门征集 card
        ProposalDetailActivity d = Backend.next(main, ProposalDetailActivity.class);
        Backend.waitFor(() -> text(d, R.id.canyu).length() > 0);
        String before = text(d, R.id.canyu);
        assertEquals("多选投票", text(d, R.id.xuanze));
        RecyclerView options = d.findViewById(R.id.voteList);
        // The poll list has the same width as the screen's main list.
        assertEquals(d.findViewById(R.id.super_recyclerview).getWidth(), options.getWidth());     // the poll takes the list's width
        // Two options are ticked, which the multi-choice poll allows.
        click(row(options, 0).findViewById(R.id.all));
        click(row(options, 2).findViewById(R.id.all));
        tapForToast("投票成功", d.findViewById(R.id.tijiao));
        Backend.waitFor(() -> !text(d, R.id.canyu).equals(before));
        // count keeps the first number in the text, so "共有3人参与" gives 3 and the expected text
        // becomes "共有4人参与".
        assertEquals("共有" + (count(before) + 1) + "人参与", text(d, R.id.canyu));
        assertEquals(View.GONE, d.findViewById(R.id.tijiao).getVisibility());      // voted: results only
    }

    @Test
    public void voteInAPollCountsAndASecondBallotIsRefused() throws Exception {
        freshUser();
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.super_recyclerview);
        VoteDetailsActivity vote = open(main, feed, "是否支持中小学推行弹性离校？", VoteDetailsActivity.class);
        // A second screen is built before the ballot, so it still offers voting after the first
        // screen has voted.
        VoteDetailsActivity stale = reopen(vote);
        String before = text(vote, R.id.vfd_hbh_tv_vote_number);
        String against = text(vote, R.id.item_voted_tv_vote2);
        click(vote.findViewById(R.id.item_vote_cb2));
        tapForToast("投票成功", vote.findViewById(R.id.item_vote_btn_commit));
        Backend.waitFor(() -> !text(vote, R.id.vfd_hbh_tv_vote_number).equals(before));
        assertEquals((count(before) + 1) + "人参与投票", text(vote, R.id.vfd_hbh_tv_vote_number));
        // One ballot raises the chosen option's count by one; for example "2票  (40%)" becomes a
        // count of 3.
        assertEquals(count(against) + 1, count(text(vote, R.id.item_voted_tv_vote2)));
        // the same user on a screen opened before the ballot: the server refuses the second one
        click(stale.findViewById(R.id.item_vote_cb1));
        // The stale screen sends the same user's second ballot, and the refusal comes from the
        // server, not from the screen.
        tapForToast("您已经投过票了", stale.findViewById(R.id.item_vote_btn_commit));
    }

    @Test
    public void reactToATopicAndSeeItWhenOpenedAgain() throws Exception {
        freshUser();
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.super_recyclerview);
        PoliticsDetailActivity d = open(main, feed, "社区养老食堂，你家附近有吗？", PoliticsDetailActivity.class);
        TextView likes = d.findViewById(R.id.tv_support);
        int liked = count(likes.getText().toString());
        String mine = "我家楼下也有" + SEQ.incrementAndGet();
        comment(d, mine);
        tapForToast("点赞成功", d.findViewById(R.id.wan_iv_like));
        // The like count on screen rises as soon as the like toast shows.
        assertEquals(liked + 1, count(likes.getText().toString()));
        tapForToast("收藏成功", d.findViewById(R.id.wan_iv_collect));

        // Each reopen is a new activity with the same intent, so what it shows comes from the
        // server.
        PoliticsDetailActivity again = reopen(d);                                   // the like, the favourite and the comment stay
        assertEquals(String.valueOf(liked + 1), text(again, R.id.tv_support));
        assertEquals(mine, comments(again).get(0));                                 // newest first
        tapForToast("点赞成功", commentRow(again, mine).findViewById(R.id.item_wantc_comment_like));

        PoliticsDetailActivity third = reopen(again);
        // Only this user has liked the new comment, so its count is 1 here and 0 after the like is
        // taken back.
        assertEquals("1", ((TextView) commentRow(third, mine).findViewById(R.id.item_wantc_comment_nummber)).getText().toString());
        tapForToast("已取消点赞", commentRow(third, mine).findViewById(R.id.item_wantc_comment_like));
        // Scrolls the comment list back to its first row before the screen's own like and
        // favourite buttons are tapped.
        row(third.findViewById(R.id.super_recyclerview), 0);
        tapForToast("已取消点赞", third.findViewById(R.id.wan_iv_like));
        tapForToast("已取消收藏", third.findViewById(R.id.wan_iv_collect));

        PoliticsDetailActivity fourth = reopen(third);
        assertEquals(String.valueOf(liked), text(fourth, R.id.tv_support));
        assertEquals("0", ((TextView) commentRow(fourth, mine).findViewById(R.id.item_wantc_comment_nummber)).getText().toString());
    }

    @Test
    public void reactFromTheVoteProposalAndTodayZxScreensShowsWhenOpenedAgain() throws Exception {
        freshUser();
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.super_recyclerview);
        // Each pair holds a row title from the feed and the screen class that row opens.
        Object[][] screens = {{"你最关心哪项民生议题？", VoteDetailsActivity.class}, {"关于完善长期护理保险制度的提案", ProposalParticularsActivity.class},
                {"征集：社区嵌入式养老服务怎么办好", ProposalDetailActivity.class}, {"政协委员深入基层开展乡村振兴专题调研", TodayZxDetailActivity.class}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity d = open(main, feed, (String) s[0], (Class<? extends Activity>) s[1]);
            String mine = "说得好" + SEQ.incrementAndGet();
            comment(d, mine);
            tapForToast("点赞成功", d.findViewById(R.id.wan_iv_like));
            tapForToast("收藏成功", d.findViewById(R.id.wan_iv_collect));
            Activity again = reopen(d);
            assertEquals(s[1] + " shows my comment", mine, comments(again).get(0));
            // opened again, the like and the favourite are there (the star full): the next taps take them back
            ImageView star = again.findViewById(R.id.wan_iv_collect);
            // The star counts as full only if its drawable was created from the
            // icon_collect_checked resource.
            assertEquals(s[1] + " star", "icon_collect_checked", again.getResources().getResourceEntryName(Shadows.shadowOf(star.getDrawable()).getCreatedFromResId()));
            tapForToast("已取消点赞", again.findViewById(R.id.wan_iv_like));
            tapForToast("已取消收藏", again.findViewById(R.id.wan_iv_collect));
        }
    }

    @Test
    public void replyReportAtFriendsShareAndVoiceOnATopic() throws Exception {
        Backend.login("13800000001", "123456");                                    // 张明 has friends to @
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.super_recyclerview);
        PoliticsDetailActivity d = open(main, feed, "如何让孩子们的课后服务更有质量？", PoliticsDetailActivity.class);
        String words = "回复王芳" + SEQ.incrementAndGet();
        click(commentRow(d, "课后服务最好能加入体育和艺术课程。").findViewById(R.id.reply));
        click(popup(R.id.popupwindow_iv_replay));
        ((EditText) d.findViewById(R.id.pop_com_box_et)).setText(words);
        tapForToast("回复成功", d.findViewById(R.id.pop_com_box_bt));

        click(commentRow(d, "课后服务最好能加入体育和艺术课程。").findViewById(R.id.reply));
        click(popup(R.id.popupwindow_iv_report));
        click(d.findViewById(R.id.pop_rep_box_select));
        click(popup(R.id.btnSubmit));                                              // the first reason: 垃圾广告
        assertEquals("垃圾广告", text(d, R.id.pop_rep_box_select));
        ((EditText) d.findViewById(R.id.pop_rep_box_et)).setText("广告");
        tapForToast("举报成功，我们会尽快处理", d.findViewById(R.id.pop_rep_box_bt_submit));

        click(d.findViewById(R.id.wan_iv_at));
        // The for-result intent is peeked, not consumed, before Backend.next, because
        // receiveResult below needs it to deliver the pick.
        Intent pick = Shadows.shadowOf(d).peekNextStartedActivityForResult().intent;
        SelectFriendsActivity select = Backend.next(d, SelectFriendsActivity.class);
        ListView friends = select.findViewById(R.id.viewpager_chat_friends_pulltoloadview);
        // the friends have come: rows of the list's own, past its pull header and its footer
        Backend.waitFor(() -> friends.getAdapter() != null
                && friends.getAdapter().getCount() > friends.getHeaderViewsCount() + friends.getFooterViewsCount());
        // The first friend after the header rows; its id is what the picker is expected to return.
        String friend = ((com.torvero.yiku.commonUtil.friends.User) friends.getAdapter().getItem(friends.getHeaderViewsCount())).getId();
        Backend.tap(Backend.shownRow(friends, friends.getHeaderViewsCount()));    // the first friend's row on screen
        click(select.findViewById(R.id.header_tv_right));
        assertTrue(select.isFinishing());                                          // the pick took: the picker hands it back
        // The picker returns the chosen ids as a one-element list under "mobile_value".
        assertEquals(java.util.Collections.singletonList(friend), Shadows.shadowOf(select).getResultIntent().getSerializableExtra("mobile_value"));
        toastAfter("@好友成功,+2分", () -> Shadows.shadowOf(d).receiveResult(pick,
                Shadows.shadowOf(select).getResultCode(), Shadows.shadowOf(select).getResultIntent()));

        row(d.findViewById(R.id.super_recyclerview), 0);
        click(d.findViewById(R.id.iv_wechat));
        // ShareAction.lastShare is read back to check the platform and the target address the
        // share button used.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShare.getPlatform());
        assertTrue(ShareAction.lastShare.getTargetUrl().endsWith("cate=5&id=101"));

        // With the audio permission granted, the voice button goes on to look for a speech
        // service, and the toast reports that none is present.
        Shadows.shadowOf(d.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        toastAfter(t -> t.startsWith("本机没有语音服务"), "本机没有语音服务…", () -> click(d.findViewById(R.id.wan_iv_voice)));

        PoliticsDetailActivity again = reopen(d);
        // The reply shows inside the original comment's row once the screen is opened again.
        assertTrue(allText(commentRow(again, "课后服务最好能加入体育和艺术课程。")).contains(words));
    }

    @Test
    public void viewPicturesAndVideoOfAnArticle() {
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.super_recyclerview);
        PoliticsDetailActivity topic = open(main, feed, "如何让孩子们的课后服务更有质量？", PoliticsDetailActivity.class);
        RecyclerView blocks = topic.findViewById(R.id.detail_recylerview);
        // The article's blocks are text first and picture second, so position 1 holds the image
        // view.
        click(row(blocks, 1).findViewById(R.id.item_detail_iv_conetnt));           // text, then the picture
        ImagePagerActivity pager = Backend.next(topic, ImagePagerActivity.class);
        assertTrue(((String[]) pager.getIntent().getExtras().getSerializable("images"))[0].endsWith("/img/t101.png"));
        assertEquals(1, find(pager.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).getAdapter().getCount());

        PoliticsDetailActivity news = open(main, feed, "多地出台措施支持新能源汽车下乡", PoliticsDetailActivity.class);
        RecyclerView media = news.findViewById(R.id.detail_recylerview);
        // The news item has three blocks: text, a playable video, and a web video.
        assertEquals(3, media.getAdapter().getItemCount());
        click(row(media, 1).findViewById(R.id.item_detail_iv_bofang));
        VedioViewActivity video = Backend.next(news, VedioViewActivity.class);
        assertTrue(((JZVideoPlayer) video.findViewById(R.id.jzVideoPlayer)).getCurrentUrl().toString().endsWith("/video/n302.mp4"));
        click(row(media, 2).findViewById(R.id.item_detail_iv_vedio));
        WebViewPlayerActivity web = Backend.next(news, WebViewPlayerActivity.class);
        // The web video screen loads inline HTML through a data: URL.
        assertTrue(Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("data:text/html"));
    }

    @Test
    public void specialTopicsFromTheBanners() {
        MainActivity main = home();
        click(bannerPage(main.findViewById(R.id.banner_1), 1));                    // 专题汇总
        SpecialListActivity list = Backend.next(main, SpecialListActivity.class);
        RecyclerView portals = list.findViewById(R.id.pullToLoadView);
        Backend.waitFor(() -> portals.getAdapter().getItemCount() >= 2);
        // Position 1 is the second portal, which opens the special page checked below.
        click(row(portals, 1));
        SpecialActivity special = Backend.next(list, SpecialActivity.class);
        Backend.waitFor(() -> ((RecyclerView) special.findViewById(R.id.pullToLoadView)).getAdapter().getItemCount() > 0);
        assertEquals("#乡村振兴#", text(special, R.id.special_title));
        assertTrue(allText(special.getWindow().getDecorView()).contains("多地出台措施支持新能源汽车下乡"));

        click(bannerPage(main.findViewById(R.id.banner_2), 1));                    // 聚焦全国两会
        SpecialActivity lianghui = Backend.next(main, SpecialActivity.class);
        // This special page lists exactly two items.
        Backend.waitFor(() -> ((RecyclerView) lianghui.findViewById(R.id.pullToLoadView)).getAdapter().getItemCount() == 2);
        assertTrue(allText(lianghui.getWindow().getDecorView()).contains("委员声音"));
    }

    @Test
    public void labelPageFollowAndItsPicture() throws Exception {
        freshUser();
        MainActivity main = home();
        click(main.findViewById(R.id.fm_home_sector));
        SectorActivity sectors = Backend.next(main, SectorActivity.class);
        ListView kinds = sectors.findViewById(R.id.lv_title), labels = sectors.findViewById(R.id.lv_content);
        // Position 1 in the kinds list is the one noted beside it; selecting it loads that kind's
        // labels.
        kinds.performItemClick(null, 1, 1);                                         // 界别
        Backend.waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getCount() > 0);
        labels.performItemClick(null, 0, 0);
        // Peeked for later: the label screen's result has to be handed back by hand below.
        Intent toLabel = Shadows.shadowOf(sectors).peekNextStartedActivityForResult().intent;
        LabelActivity label = Backend.next(sectors, LabelActivity.class);
        Backend.waitFor(() -> text(label, R.id.item_col_count).length() > 0);
        // The unfollowed label shows its follow text with a full-width space inside it.
        assertEquals("关　注", text(label, R.id.tv_attState));
        tapForToast("添加成功", label.findViewById(R.id.tv_attState));
        assertEquals("已关注", text(label, R.id.tv_attState));
        click(label.findViewById(R.id.header_iv_left));                             // back: the list reloads
        // The result code is passed with null data; receiving it makes the sector screen reload
        // its labels.
        Shadows.shadowOf(sectors).receiveResult(toLabel, Shadows.shadowOf(label).getResultCode(), null);
        // The reload is done when the first label's getMy value reads "0", which the reopened page
        // shows as followed.
        Backend.waitFor(() -> "0".equals(((com.torvero.yiku.bean.LableBean) labels.getAdapter().getItem(0)).getMy()));
        labels.performItemClick(null, 0, 0);
        LabelActivity followed = Backend.next(sectors, LabelActivity.class);
        assertEquals("已关注", text(followed, R.id.tv_attState));
        tapForToast("取消成功", followed.findViewById(R.id.tv_attState));

        // the creator of 今日政协 sets its picture
        Backend.login("13800002383", "zyg2383");
        MainActivity home = home();
        click(home.findViewById(R.id.ll_zxlb));
        LabelActivity today = Backend.next(home, LabelActivity.class);
        // The edit button appears only after the page learns the account is the creator, so the
        // test waits for it.
        Backend.waitFor(() -> today.findViewById(R.id.header_tv_right).getVisibility() == View.VISIBLE);   // the creator may edit
        Backend.waitFor(() -> allText(today.getWindow().getDecorView()).contains("全国政协召开双周协商座谈会"));
        click(today.findViewById(R.id.header_tv_right));                            // 编辑
        click(today.findViewById(R.id.label_img));
        Intent album = Shadows.shadowOf(today).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File png = new File(today.getCacheDir(), "label.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8×8 bitmap compressed to PNG serves as the picked picture.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        toastAfter("图片上传成功", () -> Shadows.shadowOf(today).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png))));
        tapForToast("修改成功", today.findViewById(R.id.header_tv_right));   // 保存
        // The server's own record is checked through the API, so the check does not depend on what
        // the screen displays.
        assertTrue(api("Label/showLabel", "id=335").getJSONObject("data").getJSONObject("labelInfo").getString("ad_picture").contains("/uploads/"));
    }

    @Test
    public void theMoreListsOfTheHomeFeed() throws Exception {
        freshUser();                                                               // follows 教育
        MainActivity main = home();
        // Each more link below is tapped on main, which is still alive after the screens opened
        // earlier.
        click(main.findViewById(R.id.ckgd1));
        CollectionActivity collections = Backend.next(main, CollectionActivity.class);
        RecyclerView c = collections.findViewById(R.id.col_rv);
        Backend.waitFor(() -> c.getAdapter().getItemCount() >= 2);
        assertOpens(collections, row(c, 0), ProposalDetailActivity.class, 0);

        click(main.findViewById(R.id.ckgd2));
        MyMayAttentionActivity care = Backend.next(main, MyMayAttentionActivity.class);
        assertEquals("推荐", text(care, R.id.header_tv_center));
        RecyclerView m = care.findViewById(R.id.pullToLoadView);
        Backend.waitFor(() -> m.getAdapter().getItemCount() > 0);
        // The recommended list names the label that freshUser binds.
        assertTrue(allText(care.getWindow().getDecorView()).contains("教育"));

        click(main.findViewById(R.id.ckgd3));
        PoliticsListActivity politics = Backend.next(main, PoliticsListActivity.class);
        assertEquals("政见", text(politics, R.id.header_tv_center));
        RecyclerView p = politics.findViewById(R.id.pullToLoadView);
        Backend.waitFor(() -> p.getAdapter().getItemCount() > 0);
        assertOpens(politics, findRow(p, "推动基础教育优质均衡发展"), PoliticsDetailActivity.class, 2);
    }

    @Test
    public void loginGatesAndTheScreensOwnChecks() throws Exception {
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.super_recyclerview);
        // Logged out, the recommended list's more link goes to the login screen.
        click(main.findViewById(R.id.ckgd2));                                       // 可能关心 更多: logged out
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        PoliticsDetailActivity d = open(main, feed, "如何让孩子们的课后服务更有质量？", PoliticsDetailActivity.class);
        // Each reacting control on a detail screen sends a guest to the login screen, and each
        // start is consumed before the next tap.
        for (int id : new int[]{R.id.wan_iv_like, R.id.wan_iv_collect, R.id.wan_et_writecontent, R.id.wan_iv_at}) {
            click(d.findViewById(id));
            assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        }

        freshUser();
        // The screen is rebuilt after logging in so it reads the new login.
        PoliticsDetailActivity mine = reopen(d);
        click(mine.findViewById(R.id.wan_et_writecontent));
        // An empty comment is refused with a toast before anything is sent.
        tapForToast("请填写内容", mine.findViewById(R.id.pop_com_box_bt));
        click(commentRow(mine, "课后服务最好能加入体育和艺术课程。").findViewById(R.id.reply));
        click(popup(R.id.popupwindow_iv_report));
        tapForToast("请选择举报类型", mine.findViewById(R.id.pop_rep_box_bt_submit));

        ProposalDetailActivity poll = open(main, feed, "征集：如何减轻中小学生过重课业负担", ProposalDetailActivity.class);
        // Submitting the poll with no option ticked is refused.
        tapForToast("您尚未选择", poll.findViewById(R.id.tijiao));
    }

    // ---- helpers

    private static View commentRow(Activity d, String content) {
        RecyclerView list = d.findViewById(R.id.super_recyclerview);
        // Position 0 is the screen's header, so comments start at 1; throws AssertionError if no
        // row has that exact text.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i);
            TextView t = v.findViewById(R.id.item_wantc_comment_content);
            if (t != null && content.equals(t.getText().toString())) return v;
        }
        throw new AssertionError("no comment " + content);
    }

    /** A view of the newest popup window that has it. */
    private static View popup(int id) {
        android.view.WindowManagerGlobal g = android.view.WindowManagerGlobal.getInstance();
        String[] names = g.getViewRootNames();
        // Root views are searched from the newest backwards, so the most recently shown popup that
        // has the id wins.
        for (int i = names.length - 1; i >= 0; i--) {
            View v = g.getRootView(names[i]).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no popup shows " + id);
    }

    /** Swipes the banner to that page and returns the page shown. */
    private static View bannerPage(View banner, int page) {
        android.support.v4.view.ViewPager pager = find(banner, android.support.v4.view.ViewPager.class);
        // Jumps without animation and lays the pager out, so the page on screen is the child whose
        // left edge equals the pager's scroll offset.
        pager.setCurrentItem(page, false);
        layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no banner page " + page);
    }

    private static <V extends View> V find(View root, Class<V> type) {
        // Depth-first: returns the first view of the type, or null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                V v = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    private static String allText(View root) {
        StringBuilder b = new StringBuilder();
        if (root instanceof TextView) b.append(((TextView) root).getText()).append('\n');
        // A RecyclerView is laid out first so its rows exist as children; each TextView adds its
        // text and a newline.
        if (root instanceof RecyclerView) layout(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) b.append(allText(((android.view.ViewGroup) root).getChildAt(i)));
        return b.toString();
    }

    private static void comment(Activity d, String words) {
        click(d.findViewById(R.id.wan_et_writecontent));
        ((EditText) d.findViewById(R.id.pop_com_box_et)).setText(words);
        // The comment counts as posted only when the success toast shows.
        tapForToast("评论成功", d.findViewById(R.id.pop_com_box_bt));
    }

    /** The same screen opened again with the same intent. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T reopen(T d) {
        T again = (T) Robolectric.buildActivity(d.getClass(), d.getIntent()).setup().get();
        // Waiting for the title ensures the new screen has received its first answer before
        // callers read it.
        Backend.waitFor(() -> title(again).length() > 0);
        return again;
    }

    private static List<String> comments(Activity d) {
        RecyclerView list = d.findViewById(R.id.super_recyclerview);
        // More than one item means comments have arrived after the header row.
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        List<String> out = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            TextView t = row(list, i).findViewById(R.id.item_wantc_comment_content);
            if (t != null) out.add(t.getText().toString());
        }
        // Scrolls back to the header so the list is at its top when the caller goes on.
        row(list, 0);
        return out;
    }

    private static int count(String s) {
        // Keeps the first run of digits: "1票  (100%)" gives 1. Text with no digits passes through
        // unchanged and parseInt throws.
        return Integer.parseInt(s.replaceAll("^\\D*(\\d+).*$", "$1"));
    }

    /** Opens a list row and waits for the detail screen's first answer. */
    private static <T extends Activity> T open(MainActivity main, RecyclerView feed, String title, Class<T> screen) {
        click(findRow(feed, title));
        T d = Backend.next(main, screen);
        // Returns once the screen shows a non-empty title, which means its detail answer has
        // arrived.
        Backend.waitFor(() -> title(d).length() > 0);
        return d;
    }

    /** The detail screen's title, wherever that screen shows it. */
    private static String title(Activity d) {
        // Each detail screen shows its title under a different id; the first id the screen has is
        // used, even when that field is still empty.
        for (int id : new int[]{R.id.politics_title, R.id.vfd_hbh_tv_title, R.id.wan_et_title, R.id.tv_title}) {
            TextView t = d.findViewById(id);
            if (t != null) return t.getText().toString();
        }
        throw new AssertionError("no title on " + d);
    }

    private static void assertOpens(Activity from, View row, Class<? extends Activity> screen, int mobileType) {
        click(row);
        // Consumes the next started intent, so each call checks only the start caused by its own
        // tap.
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        if (mobileType != 0) assertEquals(mobileType, i.getExtras().getInt("mobile_type"));
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        RecyclerView feed = main.findViewById(R.id.super_recyclerview);
        // The feed counts as loaded once it has more than three items.
        Backend.waitFor(() -> feed.getAdapter().getItemCount() > 3);
        return main;
    }

    /** The row with that title, loading further pages of the feed until it shows. */
    private static View findRow(RecyclerView rv, String title) {
        // Up to five rounds; after each miss another page is loaded, but only an XRecyclerView can
        // load more, so other lists are searched once.
        for (int page = 0; page < 5; page++) {
            int n = rv.getAdapter().getItemCount();
            for (int i = 0; i < n; i++) {
                View v = row(rv, i);
                TextView t = v == null ? null : v.findViewById(R.id.tv_title);
                // Rows holding rv_rmzj are skipped, because the hot-collection row inside the feed
                // has cards with the same title view.
                if (t != null && title.equals(t.getText().toString()) && v.findViewById(R.id.rv_rmzj) == null) return v;
            }
            if (!(rv instanceof XRecyclerView)) break;
            loadMore(rv);
        }
        throw new AssertionError("no row " + title);
    }

    /** Pull down from the top and let go, as a finger would. */
    private static void pullToRefresh(RecyclerView rv) {
        // Scrolls to the top first, since the pull only refreshes from there.
        row(rv, 0);
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Ten moves of 40 px pull 400 px down over 200 ms before the finger lifts.
        for (int i = 1; i <= 10; i++) rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 50 + i * 40, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, 450, 0));
        // The refresh is over once the first row's first TextView no longer reads "正在刷新...".
        Backend.waitFor(() -> !"正在刷新...".equals(((TextView) find(row(rv, 0), TextView.class)).getText().toString()));
    }

    /** Scroll to the end and come to rest there, as a fling would; then wait while the footer says it loads. */
    private static void loadMore(RecyclerView rv) {
        row(rv, rv.getAdapter().getItemCount() - 1);
        // Reaching the last row is not enough: the idle scroll state is what makes the list ask
        // for the next page.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The load is over once the footer's first child is no longer visible.
        Backend.waitFor(() -> ((android.view.ViewGroup) row(rv, rv.getAdapter().getItemCount() - 1)).getChildAt(0).getVisibility() != View.VISIBLE);
    }

    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // Returns null when the position has no holder after layout, for instance past the end of
        // the adapter.
        return h == null ? null : h.itemView;
    }

    private static void layout(View v) {
        // Measures again at the view's current size and lays it out in place, so pending adapter
        // changes show without a drawn frame.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** A tap, and the main looper run as it would between taps. */
    private static void click(View v) {
        // Fails the test if no click listener handled the tap, then idles the looper so work
        // posted by the tap runs.
        assertTrue("tap handled", v.performClick());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps and waits for the toast the answer brings to say the expected text. */
    private static void tapForToast(String expected, View v) {
        toastAfter(expected, () -> click(v));
    }

    /** Does something and waits for the toast it brings to say the expected text. */
    private static void toastAfter(String expected, Runnable action) {
        toastAfter(expected::equals, expected, action);
    }

    /**
     * Does something and waits until a toast shown since says what is expected. CustomToast shows one
     * shared Toast whose view each message replaces, so a toast of another screen may come first: the
     * wait is for the expected text, not for the next toast.
     */
    private static void toastAfter(java.util.function.Predicate<String> expected, String what, Runnable action) {
        // Toasts shown before the action are counted so that an older toast with the same text
        // cannot satisfy the wait.
        int n = ShadowToast.shownToastCount();
        action.run();
        try {
            Backend.waitFor(() -> ShadowToast.shownToastCount() > n && expected.test(toast()));
        } catch (AssertionError e) {
            // The failure names the latest toast if a new one came, otherwise says nothing new was
            // shown.
            throw new AssertionError("expected the toast " + what + ", the last one says " + (ShadowToast.shownToastCount() > n ? toast() : "nothing new"), e);
        }
    }



    /** A new account, registered and given a label over the server's API, then logged in through the app. */
    private static void freshUser() throws Exception {
        // Builds an eleven-digit number: "1397" plus seven digits, zero-padded by %07d, from the
        // microsecond clock plus SEQ modulo 10^7, so 42 becomes "13970000042".
        String phone = "1397" + String.format("%07d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 10000000);
        // The code the server returns is fed straight into registration, and registration returns
        // the new user's id.
        String code = api("User/getCode", "phone=" + phone).getString("data");
        String id = api("User/register", "phone=" + phone + "&code=" + code + "&password=123456&rgState=0&rgType=0").getString("data");
        // The new user is bound to label 11 through the API before the app logs in.
        api("Label/bindLabel", "userid=" + id + "&ids=11");
        Backend.login(phone, "123456");
    }

    private static JSONObject api(String type, String form) throws Exception {
        // Each call posts a form to the backend's base address followed by the endpoint name.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start().baseUrl() + type).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The \A delimiter makes next() return the whole response body, which is parsed as one
        // JSON object.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }
}
