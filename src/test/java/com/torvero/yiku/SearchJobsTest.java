/*
 * Drives the app's search and directory screens under Robolectric, starting each test from a
 * freshly built MainActivity and following clicks through the screens they start. Each step clicks
 * a view, takes the started screen from Backend.next, then polls with Backend.waitFor until lists,
 * toasts or texts reach the expected state, because the screens' answers arrive after the click
 * returns. The private helpers at the bottom hold no state of their own: they find fragments by
 * class, count RecyclerView adapter items, search the view tree for visible text, and lay a window
 * out again so that freshly loaded rows exist as child views before they are tapped. Backend.start
 * in setUp and Backend.settle in tearDown bracket every test.
 */
package com.torvero.yiku;

import static com.torvero.yiku.Backend.text;
import static com.torvero.yiku.Backend.toast;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvero.yiku.activity.AdvisoryDetailActivity;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.SearchKeyActivity;
import com.torvero.yiku.activity.SearchNoKey.AntistopActivity;
import com.torvero.yiku.activity.SearchNoKey.SearchCommitteeActivity;
import com.torvero.yiku.activity.SearchNoKey.SearchProposalActivity;
import com.torvero.yiku.activity.circle.VerificationInfoActivity;
import com.torvero.yiku.activity.detail.PoliticsDetailActivity;
import com.torvero.yiku.activity.detail.ProposalParticularsActivity;
import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.activity.my.HePersonalInfoActivity;
import com.torvero.yiku.activity.sector.SectorActivity;
import com.torvero.yiku.activity.territory.TerritoryActivity;
import com.torvero.yiku.fragment.home.main.MainTopicFragment;
import com.torvero.yiku.fragment.home.search.CommitteeFragment;
import com.torvero.yiku.fragment.home.search.DataBaseFragment;
import com.torvero.yiku.fragment.home.search.GovernmentFragment;
import com.torvero.yiku.fragment.home.search.ProposalFragment;
import com.torvero.yiku.fragment.home.search.TopicFragment;
import com.torvero.yiku.fragment.home.search.ZongHeFragment;
import com.torvero.yiku.fragment.home.sector.SectorFragment;
import com.torvero.yiku.fragment.home.sector.SectorReferralFrag;
import com.torvero.yiku.fragment.home.territory.TerritoryFragment;
import com.torvero.yiku.fragment.home.territory.TerritoryReferralFrag;
import com.torvero.yiku.webview.WebviewActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Search and directory jobs: keyword search, members and advisers, proposals, the library, sectors and areas. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * JUnit runs this before each test, so every test begins from whatever Backend.start sets up.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.settle();   // this test's answers still on their way land here, not in the next test
    }

    /**
     * Walks the whole keyword search: the home search button opens SearchKeyActivity, Enter opens
     * AntistopActivity with one fragment per result kind plus ZongHeFragment, each tab's first row
     * is tapped to check what it starts, and a second search checks the history list and how
     * ZongHeFragment treats kinds with no rows or with surplus rows.
     */
    @Test
    public void keywordSearchFromHomeShowsEveryTabOpensDetailsAndKeepsTheWord() {
        Backend.login("13800000003", "123456");
        MainActivity main = home();
        main.findViewById(R.id.item_home_search).performClick();
        SearchKeyActivity key = Backend.next(main, SearchKeyActivity.class);
        // Typing waits until the hot-word list has rows, so the focus check below runs after the
        // screen's first load.
        Backend.waitFor(() -> count(key.findViewById(R.id.searchhot_recycle)) > 0);
        assertSame(key.findViewById(R.id.search_white), key.getCurrentFocus());   // ready to type
        search(key, "教育");
        AntistopActivity results = Backend.next(key, AntistopActivity.class);
        // Five tab fragments and the five per-kind lists inside ZongHeFragment; the wait below
        // passes only once every one of the ten lists has at least one adapter row.
        List<Class<? extends Fragment>> tabs = Arrays.asList(CommitteeFragment.class, ProposalFragment.class, TopicFragment.class,
                GovernmentFragment.class, DataBaseFragment.class);
        List<Integer> kinds = Arrays.asList(R.id.antistop_recylerview_search_item_1, R.id.antistop_recylerview_search_item_2,
                R.id.antistop_recylerview_search_item_3, R.id.antistop_recylerview_search_item_4, R.id.antistop_recylerview_search_item_5);
        // every tab, 综合 with all five kinds
        Backend.waitFor(() -> tabs.stream().allMatch(t -> count(inTab(results, t)) > 0) && kinds.stream().allMatch(id -> count(inTab(results, ZongHeFragment.class, id)) > 0));
        // shows searches the whole decor view, so the word may appear in the search bar or in any
        // visible row.
        assertTrue(shows(results, "教育"));
        // each result tab's first row opens its detail
        assertEquals(HePersonalInfoActivity.class.getName(), tapFirst(results, inTab(results, CommitteeFragment.class)).getComponent().getClassName());
        // Robolectric records started intents without launching them, so the proposal's detail
        // screen is built by hand from the captured intent and then polled until its title has
        // loaded.
        Intent proposal = tapFirst(results, inTab(results, ProposalFragment.class));
        ProposalParticularsActivity detail = Robolectric.buildActivity(ProposalParticularsActivity.class, proposal).setup().get();
        Backend.waitFor(() -> shows(detail, "关于加强乡村教师队伍建设的提案"));
        assertEquals(PoliticsDetailActivity.class.getName(), tapFirst(results, inTab(results, TopicFragment.class)).getComponent().getClassName());
        assertEquals(PoliticsDetailActivity.class.getName(), tapFirst(results, inTab(results, GovernmentFragment.class)).getComponent().getClassName());
        // The library tab's row starts an intent carrying a file address as its data rather than a
        // screen class, so only the data string is checked.
        assertTrue(tapFirst(results, inTab(results, DataBaseFragment.class)).getDataString().startsWith("http://data.example/files/"));
        // opened again, the search screen lists the word in the history
        main.findViewById(R.id.item_home_search).performClick();
        SearchKeyActivity again = Backend.next(main, SearchKeyActivity.class);
        // The second SearchKeyActivity must have loaded its history before the word can be looked
        // for on it.
        Backend.waitFor(() -> count(again.findViewById(R.id.searchhistory_recycle)) > 0);
        assertTrue(shows(again, "教育"));
        // 综合 hides a kind without results (议案 here); where it holds back some of a kind's results,
        // its 更多 turns to that kind's tab (政事 here)
        search(again, "发展");
        AntistopActivity more = Backend.next(again, AntistopActivity.class);
        // The null check comes first because inTab gives null until the fragment's view exists;
        // isShown also needs every ancestor to be visible, so this passes only once the whole
        // section is on screen.
        Backend.waitFor(() -> inTab(more, ZongHeFragment.class, R.id.antistop_recylerview_more_item_5) != null
                && inTab(more, ZongHeFragment.class, R.id.antistop_recylerview_more_item_5).isShown());
        // isShown is false when the view itself or any parent is not VISIBLE, so a hidden section
        // fails this even though its view exists.
        assertFalse(inTab(more, ZongHeFragment.class, R.id.antistop_recylerview_search_item_2).isShown());
        // the shown kinds stand in one column, each row at its full height: 政事's first row, below the
        // others, is tapped where it shows and opens its detail
        Backend.tap(((RecyclerView) inTab(more, ZongHeFragment.class, R.id.antistop_recylerview_search_item_5)).getChildAt(0));
        Backend.nextIntent(more, PoliticsDetailActivity.class);
        // Clicking 更多 must turn the pager; index 4 counts from zero, so this is its fifth page.
        inTab(more, ZongHeFragment.class, R.id.antistop_recylerview_more_item_5).performClick();
        assertEquals(4, ((ViewPager) more.findViewById(R.id.antistop_vp)).getCurrentItem());
    }

    /**
     * From the topic tab, search returns a word instead of opening results; the test hands
     * SearchKeyActivity's result back to MainActivity by hand, because Robolectric does not
     * deliver activity results, and expects the topic list to narrow to one row.
     */
    @Test
    public void topicTabSearchReturnsTheWordToTheTopicList() {
        MainActivity main = home();
        main.findViewById(R.id.main_tab_topic).performClick();
        // More than one row is needed first so that the drop to exactly one after the search shows
        // the word was applied.
        Backend.waitFor(() -> frag(main, MainTopicFragment.class) != null && count(frag(main, MainTopicFragment.class).getView().findViewById(R.id.pullToLoadView)) > 1);
        MainTopicFragment topics = frag(main, MainTopicFragment.class);
        topics.getView().findViewById(R.id.item_home_search).performClick();
        // peek leaves the intent queued so Backend.next can still take the screen; receiveResult
        // needs this same intent to find the request it answers.
        Intent asked = Shadows.shadowOf(main).peekNextStartedActivity();
        SearchKeyActivity key = Backend.next(main, SearchKeyActivity.class);
        search(key, "养老");
        // Enter here finishes the search screen rather than starting results, so its result code
        // and intent are what MainActivity receives.
        assertTrue(key.isFinishing());
        Shadows.shadowOf(main).receiveResult(asked, Shadows.shadowOf(key).getResultCode(), Shadows.shadowOf(key).getResultIntent());
        Backend.waitFor(() -> count(topics.getView().findViewById(R.id.pullToLoadView)) == 1);
        assertTrue(shows(main, "社区养老食堂，你家附近有吗？"));
    }

    /**
     * Loads the member list and the horizontal adviser list, tries each drop-down filter in turn,
     * opens a member, then sends a friend request from an adviser's page.
     */
    @Test
    public void membersAndAdvisersFromHomeWithTheirFiltersAndAFriendRequest() {
        Backend.login("13800000003", "123456");
        MainActivity main = home();
        main.findViewById(R.id.fm_home_member).performClick();
        SearchCommitteeActivity members = Backend.next(main, SearchCommitteeActivity.class);
        View list = members.findViewById(R.id.pullToLoadView);
        AdapterView<?> advisers = (AdapterView<?>) members.findViewById(R.id.hlv_group);
        // At least six members and exactly two advisers must be present before any filter is
        // touched.
        Backend.waitFor(() -> count(list) >= 6 && advisers.getAdapter().getCount() == 2);
        // the filters' lists have come (each drop-down keeps the list it had when first opened)
        Backend.waitFor(() -> cached(members, "Userinfo/getSectors") && cached(members, "Userinfo/getLevel"));
        // sector, then level and area
        assertTrue(shows(members.findViewById(R.id.ll_type1), "界别") && shows(members.findViewById(R.id.ll_type2), "级别") && shows(members.findViewById(R.id.ll_type3), "地区"));
        // Each filter opens a popup with Backend.tap; pick then clicks the named row in whatever
        // popup showed last.
        Backend.tap(members.findViewById(R.id.ll_type1));
        pick("教育界");
        Backend.waitFor(() -> count(list) == 2 && shows(members, "郑敏") && shows(members, "李华"));
        Backend.tap(members.findViewById(R.id.ll_type1));
        // 不限 clears the sector filter, and the wait for six or more rows proves the full list came
        // back before the level filter is tried.
        pick("不限");
        Backend.waitFor(() -> count(list) >= 6);
        Backend.tap(members.findViewById(R.id.ll_type2));
        pick("省级");
        Backend.waitFor(() -> count(list) == 2 && shows(members, "周丽"));
        // Level stays at 省级 here, so the area filter narrows its two rows to one: the filters
        // combine rather than replace each other.
        Backend.tap(members.findViewById(R.id.ll_type3));
        ListView provinces = (ListView) popup().findViewById(R.id.lv_province);
        // The province list fills after the popup opens, so the click waits for it.
        Backend.waitFor(() -> provinces.getAdapter().getCount() > 1);
        // row finds the position by rendering each row, since performItemClick is given no view.
        provinces.performItemClick(null, row(provinces, "广东省"), 0);
        Backend.waitFor(() -> count(list) == 1);
        // The area filter's label is expected to take the picked province's name.
        assertEquals("广东省", ((TextView) members.findViewById(R.id.tv_type3)).getText().toString());
        Backend.tap(((RecyclerView) list).getChildAt(0));
        // The member row's click is checked only by the id it passes in the mobile_id extra.
        assertEquals("1006", Shadows.shadowOf(members).getNextStartedActivity().getStringExtra("mobile_id"));
        // an adviser's page, 申请添加 and the request
        advisers.performItemClick(null, 0, 0);
        AdvisoryDetailActivity adviser = Backend.next(members, AdvisoryDetailActivity.class);
        assertEquals("赵立新", ((TextView) adviser.findViewById(R.id.tv_name)).getText().toString());
        // For a logged-in user the adviser page's settings_btn_logout button reads 申请添加 and opens
        // the request form.
        assertEquals("申请添加", text(adviser, R.id.settings_btn_logout));
        adviser.findViewById(R.id.settings_btn_logout).performClick();
        VerificationInfoActivity request = Backend.next(adviser, VerificationInfoActivity.class);
        assertEquals("发送", text(request, R.id.login_btn_login));
        request.findViewById(R.id.login_btn_login).performClick();
        // Both must hold together: the form closes itself and the success toast is the latest one.
        Backend.waitFor(() -> request.isFinishing() && "好友申请已发送".equals(toast()));
    }

    /**
     * Starts from three unfiltered proposals, narrows by category, resets, then narrows by
     * committee and opens the one proposal left.
     */
    @Test
    public void proposalSearchFromHomeFiltersByCategoryAndCommitteeAndOpensTheProposal() {
        MainActivity main = home();
        main.findViewById(R.id.fm_home_proposal).performClick();
        SearchProposalActivity proposals = Backend.next(main, SearchProposalActivity.class);
        Backend.waitFor(() -> count(proposals.findViewById(R.id.pullToLoadView)) == 3);
        // the filters' lists have come (the category drop-down keeps the list it had when first opened)
        Backend.waitFor(() -> cached(proposals, "Proposal/getCategory") && cached(proposals, "Tian/getCommunity"));
        View list = proposals.findViewById(R.id.pullToLoadView);
        assertTrue(shows(proposals.findViewById(R.id.ll_type1), "类别") && shows(proposals.findViewById(R.id.ll_type2), "级别") && shows(proposals.findViewById(R.id.ll_type3), "委员会"));
        Backend.tap(proposals.findViewById(R.id.ll_type1));
        // Only one of the three proposals falls under this category.
        pick("社会民生");
        Backend.waitFor(() -> count(list) == 1 && shows(proposals, "关于完善长期护理保险制度的提案"));
        Backend.tap(proposals.findViewById(R.id.ll_type1));
        pick("不限");
        Backend.waitFor(() -> count(list) == 3);
        // The list has just gone back to three rows, so the screen is laid out again before the
        // third filter is tapped.
        layout(proposals);
        Backend.tap(proposals.findViewById(R.id.ll_type3));
        pick("教科卫体委员会");
        Backend.waitFor(() -> count(list) == 1);
        Backend.tap(((RecyclerView) list).getChildAt(0));
        // The tapped row's intent is launched by hand, as in the keyword test, and the detail is
        // polled for its title.
        ProposalParticularsActivity detail = Robolectric.buildActivity(ProposalParticularsActivity.class, Shadows.shadowOf(proposals).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> shows(detail, "关于加强乡村教师队伍建设的提案"));
    }

    /**
     * Checks only the title and the address the library screen asks its WebView to load.
     */
    @Test
    public void libraryFromHomeLoadsItsAddressInTheWebView() {
        MainActivity main = home();
        main.findViewById(R.id.fm_home_data).performClick();
        WebviewActivity library = Backend.next(main, WebviewActivity.class);
        assertEquals("资料库", ((TextView) library.findViewById(R.id.header_tv_center)).getText().toString());
        // getLastLoadedUrl reports the last address passed to loadUrl on the shadow, so this
        // checks what the screen asked for, not what came back.
        assertEquals("http://data-server.example/index.php/Home/DataDepartment/depList",
                Shadows.shadowOf((WebView) library.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Follows one sector and checks its article appears in the feed, then unfollows it; follow
     * holds the steps shared with the area test.
     */
    @Test
    public void followASectorAndItsArticlesShowInTheFeed() {
        Backend.login("13800000006", "123456");
        MainActivity main = home();
        main.findViewById(R.id.fm_home_sector).performClick();
        SectorActivity sectors = Backend.next(main, SectorActivity.class);
        follow(sectors, SectorFragment.class, SectorReferralFrag.class, "界别", "医药卫生界", "加快构建居家社区机构相协调的养老服务体系");
    }

    /**
     * Same steps as the sector test, run on the area screen with its own fragments and names.
     */
    @Test
    public void followAnAreaAndItsArticlesShowInTheFeed() {
        Backend.login("13800000006", "123456");
        MainActivity main = home();
        main.findViewById(R.id.fm_home_territory).performClick();
        TerritoryActivity areas = Backend.next(main, TerritoryActivity.class);
        follow(areas, TerritoryFragment.class, TerritoryReferralFrag.class, "区域", "上海", "社区养老食堂，你家附近有吗？");
    }

    // ---- rules and error paths

    @Test
    public void searchScreenRefusesABlankWordFollowsHotWordsAndClearsTheHistory() {
        // Checks the rules around the search box: a blank word is refused, hot words search, the
        // history can be cleared, and a word with & is stored whole.
        Backend.login("13800000003", "123456");
        MainActivity main = home();
        main.findViewById(R.id.item_home_search).performClick();
        SearchKeyActivity key = Backend.next(main, SearchKeyActivity.class);
        Backend.waitFor(() -> count(key.findViewById(R.id.searchhot_recycle)) > 0);
        // A single space counts as blank: the screen must show the prompt toast and start no
        // results screen.
        search(key, " ");
        assertEquals("请输入搜索关键字", toast());
        // Drains every intent the search screen started; an intent without a component is skipped
        // by the class comparison.
        for (Intent i; (i = Shadows.shadowOf(key).getNextStartedActivity()) != null; )
            assertFalse(AntistopActivity.class.getName().equals(i.getComponent() == null ? "" : i.getComponent().getClassName()));
        // a hot word opens its results; a hot word in the results searches every tab again
        String word = chip(key, R.id.searchhot_recycle, 0);
        AntistopActivity results = Backend.next(key, AntistopActivity.class);
        assertEquals(word, ((TextView) results.findViewById(R.id.antistop_tv_search)).getText().toString());
        // The wait needs at least two rows because the second row, child 1, is clicked next.
        Backend.waitFor(() -> count(inTab(results, CommitteeFragment.class, R.id.antistop_recylerview_search)) > 1);
        ((RecyclerView) inTab(results, CommitteeFragment.class, R.id.antistop_recylerview_search)).getChildAt(1).performClick();
        // Clicking a hot word inside the results must replace the echoed word, which is what the
        // wait detects.
        Backend.waitFor(() -> !word.equals(((TextView) results.findViewById(R.id.antistop_tv_search)).getText().toString()));
        // the searched word is in the history until it is cleared
        main.findViewById(R.id.item_home_search).performClick();
        SearchKeyActivity again = Backend.next(main, SearchKeyActivity.class);
        // Both the history rows and the visible 清除 button must be present before clearing is
        // tried.
        Backend.waitFor(() -> count(again.findViewById(R.id.searchhistory_recycle)) > 0 && again.findViewById(R.id.clear).getVisibility() == View.VISIBLE);
        assertEquals("清除", text(again, R.id.clear));
        again.findViewById(R.id.clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.item_cancel_button).performClick();   // 是
        // Clearing must both toast success and empty the history list's adapter.
        Backend.waitFor(() -> "清除成功".equals(toast()) && count(again.findViewById(R.id.searchhistory_recycle)) == 0);
        // Once the history is empty the clear button is GONE, not just INVISIBLE.
        assertEquals(View.GONE, again.findViewById(R.id.clear).getVisibility());
        // a word with & in it is sent whole, so the history holds it as typed
        search(again, "乡村&教育");
        // Taking the results screen keeps its intent from being left in the search screen's queue.
        Backend.next(again, AntistopActivity.class);
        main.findViewById(R.id.item_home_search).performClick();
        SearchKeyActivity third = Backend.next(main, SearchKeyActivity.class);
        Backend.waitFor(() -> count(third.findViewById(R.id.searchhistory_recycle)) > 0);
        assertTrue(shows(third, "乡村&教育"));
    }

    /**
     * Without a login, the sector and area buttons start LoginActivity while the member list
     * opens; from an adviser page the request then needs a login, refuses an empty message, and
     * refuses a second request.
     */
    @Test
    public void directoryLoginGatesAndARepeatedFriendRequest() {
        MainActivity main = home();
        main.findViewById(R.id.fm_home_sector).performClick();
        // assertStarted consumes the started intent, so the next check sees only the area button's
        // start.
        assertStarted(main, LoginActivity.class);
        main.findViewById(R.id.fm_home_territory).performClick();
        assertStarted(main, LoginActivity.class);
        main.findViewById(R.id.fm_home_member).performClick();
        SearchCommitteeActivity members = Backend.next(main, SearchCommitteeActivity.class);
        AdapterView<?> advisers = (AdapterView<?>) members.findViewById(R.id.hlv_group);
        Backend.waitFor(() -> advisers.getAdapter().getCount() == 2);
        // Position 1 picks the second adviser, not the one used in the members test.
        advisers.performItemClick(null, 1, 1);
        AdvisoryDetailActivity adviser = Backend.next(members, AdvisoryDetailActivity.class);
        adviser.findViewById(R.id.settings_btn_logout).performClick();
        // The request button sends a logged-out user to LoginActivity instead of the form.
        assertStarted(adviser, LoginActivity.class);
        Backend.login("13800000001", "123456");
        // After the login the same adviser page now opens the request form.
        VerificationInfoActivity request = apply(adviser);
        ((EditText) request.findViewById(R.id.verification_et_content)).setText("");
        request.findViewById(R.id.login_btn_login).performClick();
        assertEquals("请求消息不能为空", toast());
        ((EditText) request.findViewById(R.id.verification_et_content)).setText("你好");
        request.findViewById(R.id.login_btn_login).performClick();
        Backend.waitFor(() -> request.isFinishing() && "好友申请已发送".equals(toast()));
        // A second request to the same adviser is refused by its answer; the form stays open,
        // which the last assertion checks.
        VerificationInfoActivity twice = apply(adviser);
        twice.findViewById(R.id.login_btn_login).performClick();
        Backend.waitFor(() -> "已发送过申请，请等待对方验证".equals(toast()));
        assertFalse(twice.isFinishing());
    }

    /**
     * Filters proposals by level, then adds a keyword from the search screen; the two together
     * match nothing, so the empty notice appears.
     */
    @Test
    public void proposalSearchByLevelAndKeywordShowsTheEmptyNotice() {
        MainActivity main = home();
        main.findViewById(R.id.fm_home_proposal).performClick();
        SearchProposalActivity proposals = Backend.next(main, SearchProposalActivity.class);
        View list = proposals.findViewById(R.id.pullToLoadView);
        Backend.waitFor(() -> count(list) == 3);
        Backend.tap(proposals.findViewById(R.id.ll_type2));
        // pick matches by contains, so this takes the first row whose text holds this character
        // anywhere.
        pick("市");
        Backend.waitFor(() -> count(list) == 1 && shows(proposals, "关于推进城市生活垃圾分类的提案"));
        Backend.tap(proposals.findViewById(R.id.item_home_search));
        Intent asked = Shadows.shadowOf(proposals).peekNextStartedActivity();
        SearchKeyActivity key = Backend.next(proposals, SearchKeyActivity.class);
        search(key, "乡村");
        // As in the topic test, Robolectric does not deliver the result, so it is handed back with
        // the peeked request intent.
        Shadows.shadowOf(proposals).receiveResult(asked, Shadows.shadowOf(key).getResultCode(), Shadows.shadowOf(key).getResultIntent());
        Backend.waitFor(() -> count(list) == 0 && shows(proposals, "没有找到相关提案"));
        // The empty page here shows its notice without the 发起话题 entry.
        assertFalse(shows(proposals, "发起话题"));
        // The recommend view keeps the keyword that produced the empty list.
        assertEquals("乡村", ((TextView) proposals.findViewById(R.id.recommend)).getText().toString());
    }

    // ---- steps

    private static VerificationInfoActivity apply(AdvisoryDetailActivity adviser) {
        // Clicks the adviser page's request button and takes the VerificationInfoActivity it
        // starts; called twice so a second request goes out from the same page.
        adviser.findViewById(R.id.settings_btn_logout).performClick();
        return Backend.next(adviser, VerificationInfoActivity.class);
    }

    private static void assertStarted(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so repeated calls check
        // successive starts in order; with nothing started it gives null and this fails on
        // getComponent.
        assertEquals(expected.getName(), Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a keyword chip of the search screen and gives its word. */
    private static String chip(Activity a, int list, int position) {
        // Laying out first makes the rows child views; getChildAt counts laid-out children, not
        // adapter positions.
        layout(a);
        TextView name = (TextView) ((RecyclerView) a.findViewById(list)).getChildAt(position).findViewById(R.id.item_add_label_tv_name);
        name.performClick();
        return name.getText().toString();
    }

    /** The button named for the label list turns to it; there, the second tab (all), 关注 on the named row, the feed shows the article; then 已关注 → 确定 takes it back. */
    private static void follow(FragmentActivity screen, Class<? extends Fragment> list, Class<? extends Fragment> feedTab, String button, String name, String article) {
        // Both the label list and the feed fragment must be attached before the radio buttons are
        // used.
        Backend.waitFor(() -> frag(screen, list) != null && frag(screen, feedTab) != null);
        RadioGroup buttons = (RadioGroup) screen.findViewById(R.id.radioGroup);
        // Each radio child whose text contains the label is clicked.
        for (int i = 0; i < buttons.getChildCount(); i++) if (shows(buttons.getChildAt(i), button)) buttons.getChildAt(i).performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpage)).getCurrentItem());   // the feed is page 0, the list page 1
        Fragment labels = frag(screen, list), feed = frag(screen, feedTab);
        ListView titles = (ListView) labels.getView().findViewById(R.id.lv_title);
        ListView content = (ListView) labels.getView().findViewById(R.id.lv_content);
        // The title list must hold its two entries; index 1 is the one opened first.
        Backend.waitFor(() -> titles.getAdapter().getCount() == 2);
        // A fresh row view from getView is passed only so the click has a view to report.
        titles.performItemClick(titles.getAdapter().getView(1, null, titles), 1, 1);
        Backend.waitFor(() -> content.getAdapter() != null && row(content, name) >= 0);
        // getView builds a new row rather than the one on screen, so clicking its tv_state works
        // only if the adapter sets the listener while building the row.
        TextView state = (TextView) content.getAdapter().getView(row(content, name), null, content).findViewById(R.id.tv_state);
        // The expected label keeps its full-width space between the two characters, so the text
        // must match exactly.
        assertEquals("关　注", state.getText().toString());
        assertFalse(shows(feed.getActivity(), article));
        state.performClick();
        Backend.waitFor(() -> "添加成功".equals(toast()) && shows(feed.getActivity(), article));
        // The first title entry must also list the followed row.
        titles.performItemClick(titles.getAdapter().getView(0, null, titles), 0, 0);
        Backend.waitFor(() -> row(content, name) >= 0);
        // unfollow, confirmed in the dialog
        titles.performItemClick(titles.getAdapter().getView(1, null, titles), 1, 1);
        // Rows are rebuilt on each poll, so the wait sees the state text the adapter gives now.
        Backend.waitFor(() -> "已关注".equals(((TextView) content.getAdapter().getView(row(content, name), null, content).findViewById(R.id.tv_state)).getText().toString()));
        content.getAdapter().getView(row(content, name), null, content).findViewById(R.id.tv_state).performClick();
        // As with clearing the history, item_cancel_button confirms the dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.item_cancel_button).performClick();
        Backend.waitFor(() -> "取消成功".equals(toast()) && !shows(feed.getActivity(), article));
    }

    /** Whether the screen has had its answer for that list (it keeps each one in its ACache). */
    private static boolean cached(Activity a, String api) {
        // ACache.get(a) opens the cache for the screen's context; getAsObject gives null until an
        // answer was stored under that API path.
        return com.torvero.yiku.commonUtil.cache.ACache.get(a).getAsObject(api) != null;
    }


    private static MainActivity home() {
        // The launcher intent gives MainActivity the same start it gets from the home screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // fm_home_member exists only once the home page is inflated, so later clicks on home
        // buttons find their views.
        Backend.waitFor(() -> main.findViewById(R.id.fm_home_member) != null);
        return main;
    }

    /** Types the word into the search box and presses Enter. */
    private static void search(Activity screen, String word) {
        EditText box = (EditText) screen.findViewById(R.id.search_white);
        // Tapping first gives the box focus before text goes in.
        Backend.tap(box);
        box.setText(word);
        // Only the key-down event is sent, so the screen has to act on ACTION_DOWN of Enter.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Picks a row of the drop-down filter that is showing (a list of names, or the centred list of DialogUtils). */
    private static void pick(String item) {
        // Whatever popup showed last is used, so pick must follow the tap that opened it.
        View content = popup();
        // A RecyclerView with item_recycler marks the list-of-names popup; any other content is
        // taken to hold a ListView as its first child.
        if (content.findViewById(R.id.item_recycler) != null) {
            // Only laid-out children are searched, so a row beyond the popup's height is not found
            // here.
            layout(content);
            RecyclerView list = (RecyclerView) content.findViewById(R.id.item_recycler);
            for (int i = 0; i < list.getChildCount(); i++)
                if (shows(list.getChildAt(i), item)) {
                    list.getChildAt(i).performClick();
                    return;
                }
        } else {
            ListView list = (ListView) ((ViewGroup) content).getChildAt(0);
            int i = row(list, item);
            if (i >= 0) {
                // The ListView has no on-screen rows to click, so the position is given with a
                // null view.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reaching here means no row contained the text, which fails the test with the item's
        // name.
        throw new AssertionError("no " + item + " in the filter");
    }

    private static View popup() {
        // getLatestPopupWindow gives the last popup shown anywhere in the app, and calling this
        // with none shown fails on getContentView.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The row of a list whose view shows the name. */
    private static int row(ListView list, String name) {
        // Each row is rendered through getView and searched for visible text; the first match
        // wins, and -1 means none matched.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (shows(list.getAdapter().getView(i, null, list), name)) return i;
        return -1;
    }

    private static <T extends Fragment> T frag(FragmentActivity a, Class<T> c) {
        // Only fragments added to the activity's own manager are searched; the first match of the
        // class is returned, or null if none is attached yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    /** The result list of a search tab (one row inside its outer list). */
    private static View inTab(FragmentActivity a, Class<? extends Fragment> tab) {
        // antistop_recylerview_search_item is the list looked up in each tab when no id is given.
        return inTab(a, tab, R.id.antistop_recylerview_search_item);
    }

    private static View inTab(FragmentActivity a, Class<? extends Fragment> tab, int list) {
        // Giving null when the fragment or its view is missing lets waitFor keep polling, since
        // count treats null as zero rows.
        Fragment f = frag(a, tab);
        layout(a);
        return f == null || f.getView() == null ? null : f.getView().findViewById(list);
    }

    private static int count(View list) {
        // A missing view or adapter counts as zero, so waits poll quietly until data arrives; the
        // count is adapter items, not rows on screen.
        RecyclerView.Adapter<?> ad = list == null ? null : ((RecyclerView) list).getAdapter();
        return ad == null ? 0 : ad.getItemCount();
    }

    /** Taps the first row of a list and gives what it started. */
    private static Intent tapFirst(Activity a, View list) {
        // Laying out first turns loaded rows into children so child 0 exists; the result is null
        // when the click started nothing.
        layout(a);
        ((RecyclerView) list).getChildAt(0).performClick();
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Whether any TextView on the screen shows the text. */
    private static boolean shows(Activity a, String text) {
        // The decor view is laid out first so rows loaded since the last layout are in the tree
        // being searched.
        layout(a);
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return false;
        // contains matches part of the text, so shows(a, "上海") is also true for a row reading 上海市.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static void layout(Activity a) {
        // An activity is laid out through its decor view, which is its own root, so it keeps its
        // current size.
        layout(a.getWindow().getDecorView());
    }

    /** Lays the view out again at the size of its window (the screen's for an activity), so that new rows show. */
    private static void layout(View v) {
        View window = v.getRootView();
        // For a 480 by 800 window both specs are EXACTLY, 480 and 800, so the view is forced to
        // that size whatever it asks for; a window not yet sized gives zero and lays out nothing.
        v.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        // The view is placed at the window's origin, so a popup's content fills the popup window.
        v.layout(0, 0, window.getWidth(), window.getHeight());
    }
}
