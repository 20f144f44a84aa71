/*
 * Drives the app's publishing screens under Robolectric against the test backend, which
 * Backend.start brings up before each test and Backend.settle drains after it. Each test reaches
 * an editor as a user would (tabs, header buttons, list rows) and fills it through the helpers at
 * the bottom (type, pickLabel, pickTime, pickPicture, typeOptions). It then submits and waits with
 * Backend.waitFor until both the screen finishes and the expected toast shows, before checking the
 * result in a list or detail screen. Screens a screen starts are fetched through next. Results of
 * screens started for a result are handed back by returnResult, because nothing delivers them on
 * its own here.
 */
package com.torvero.yiku;

import static com.torvero.yiku.Backend.text;
import static com.torvero.yiku.Backend.toast;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvero.yiku.activity.CollectionActivity;
import com.torvero.yiku.activity.IM.SelectFriendsActivity;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.add.AddVoteActivity;
import com.torvero.yiku.activity.add.CallVoteActivity;
import com.torvero.yiku.activity.add.CollectProposalActivity;
import com.torvero.yiku.activity.add.PublishTopicActivity;
import com.torvero.yiku.activity.detail.PoliticsDetailActivity;
import com.torvero.yiku.activity.detail.ProposalDetailActivity;
import com.torvero.yiku.activity.detail.VoteDetailsActivity;
import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.activity.my.DraftsActivity;
import com.torvero.yiku.activity.my.MyPublishActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.iosselect.lib.WheelView;
import com.torvero.yiku.fragment.home.main.MainTopicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Publishing (jobs.md §C): a topic, a vote, a proposal collection with its poll, inviting friends, drafts. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    /**
     * Base64 text that pickPicture decodes and writes, byte for byte, into a fresh cache file, so
     * that the system picker's answer points at a real file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.settle();   // this test's answers still on their way land here, not in the next test
    }

    @Test
    public void publishATopicWithAPictureAndOpenIt() {
        MainActivity main = start("13800000003");
        main.findViewById(R.id.main_tab_topic).performClick();
        // The cast holds only if the topic tab's fragment is the visible one; visibleFragment
        // idles the looper first so the tab switch has been committed.
        MainTopicFragment topics = (MainTopicFragment) visibleFragment(main);
        topics.getView().findViewById(R.id.addtopic).performClick();
        // next drops the component-less intents the home tab fires on its own before it looks for
        // the editor.
        PublishTopicActivity publish = next(main, PublishTopicActivity.class);

        // The nanoTime suffix makes the title unique on a backend shared by runs, so rowWith and
        // the detail check can match only the topic made here.
        String title = "话题" + System.nanoTime();
        type(publish, R.id.add_et_title, title);
        type(publish, R.id.add_et_content, "社区图书室周末能开放吗？");
        pickLabel(publish, R.id.add_ll_label, "教育");
        // pickPicture returns only after the upload toast, so the commit below sends a form that
        // already carries the uploaded picture.
        pickPicture(publish, R.id.add_rv_picture);
        publish.findViewById(R.id.bind_btn_commit).performClick();
        // Both conditions are needed: the finishing state alone does not show that the server
        // answered, and the toast alone could be left over from an earlier step such as the
        // upload.
        Backend.waitFor(() -> publish.isFinishing() && "发布成功".equals(toast()));

        // back on the tab, a pull down reloads it and the new topic is listed
        pullDown(topics.getView().findViewById(R.id.refresh_view));
        // rowWith may bind the row into a detached holder when it is not laid out; the click still
        // reaches the adapter's listener, which opens the detail screen.
        RecyclerView list = (RecyclerView) topics.getView().findViewById(R.id.pullToLoadView);
        Backend.waitFor(() -> rowWith(list, title) != null);
        rowWith(list, title).performClick();
        PoliticsDetailActivity detail = next(main, PoliticsDetailActivity.class);
        // The detail screen loads its content after it opens, so its title is waited for rather
        // than read at once.
        Backend.waitFor(() -> title.equals(text(detail, R.id.politics_title)));
    }

    @Test
    public void startAVoteThenOpenItAndVote() {
        MainActivity main = start("13800000001");
        // Opens the vote editor directly from main instead of through a tab, with the argument
        // values used as they stand.
        UIController.toCallVoteActivity(main, "", "0");
        CallVoteActivity vote = next(main, CallVoteActivity.class);

        String title = "投票" + System.nanoTime();
        type(vote, R.id.add_et_title, title);
        pickLabel(vote, R.id.add_ll_label, "交通");
        // Start at the current wheel year and end one year later, which satisfies the
        // start-before-end rule tested in
        // aVoteNeedsAnEndAfterItsStartAndTwoOptionsAndItsDraftReopens.
        pickTime(vote, R.id.add_tv_start_time, 0);
        pickTime(vote, R.id.add_tv_end_time, 1);
        type(vote, R.id.add_et_select1, "地铁延长运营");
        type(vote, R.id.add_et_select2, "增开公交快线");
        type(vote, R.id.add_et_content, "你最希望先改哪一项？");
        vote.findViewById(R.id.add_btn_save).performClick();
        Backend.waitFor(() -> vote.isFinishing() && "发起投票成功".equals(toast()));

        // 我的 → 我的发布 lists it; it opens and takes a ballot, after which the results show
        main.findViewById(R.id.main_tab_my).performClick();
        visibleFragment(main).getView().findViewById(R.id.fragment_my_ll_publish).performClick();
        MyPublishActivity mine = next(main, MyPublishActivity.class);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.reply_recyclerview);
        Backend.waitFor(() -> rowWith(list, title) != null);
        rowWith(list, title).performClick();
        VoteDetailsActivity detail = next(mine, VoteDetailsActivity.class);
        Backend.waitFor(() -> "地铁延长运营".equals(text(detail, R.id.item_vote_tv_name1)));
        // A vote that was just created has no ballots, so the counter starts at zero.
        assertEquals("0人参与投票", text(detail, R.id.vfd_hbh_tv_vote_number));
        detail.findViewById(R.id.item_vote_cb2).performClick();
        detail.findViewById(R.id.item_vote_btn_commit).performClick();
        Backend.waitFor(() -> "1人参与投票".equals(text(detail, R.id.vfd_hbh_tv_vote_number)) && "投票成功".equals(toast()));
        // One ballot out of one gives the second option 100%.
        assertEquals("1票  (100%)", text(detail, R.id.item_voted_tv_vote2));
        // Once a ballot is in, the view with the id home_fragment_vote1 is hidden and only the
        // results stay.
        assertEquals(View.GONE, detail.findViewById(R.id.home_fragment_vote1).getVisibility());
    }

    @Test
    public void collectProposalsWithAPollThenOpenIt() {
        MainActivity main = start("13800000002");
        CollectionActivity collection = openCollection(main);
        // Account …0002 is allowed to collect, so the header button opens the editor here;
        // collectingIsForMembersAndAPollDraftReopensThenIsDeleted shows the refusal another
        // account gets.
        collection.findViewById(R.id.header_tv_right).performClick();
        CollectProposalActivity propose = next(collection, CollectProposalActivity.class);

        String title = "征集" + System.nanoTime();
        type(propose, R.id.add_et_title, title);
        type(propose, R.id.add_et_content, "请大家为老旧小区加装电梯出主意。");
        pickLabel(propose, R.id.add_ll_label, "养老");
        // The same picker helper serves the second popup, the proposal's type, which the form
        // keeps apart from its label.
        pickLabel(propose, R.id.add_ll_type, "社会民生");
        pickTime(propose, R.id.add_ll_end_time, 1);
        pickPicture(propose, R.id.add_rv_picture);

        // the poll: AddVoteActivity returns it (request 147), the form shows it
        propose.findViewById(R.id.addvote).performClick();
        AddVoteActivity poll = next(propose, AddVoteActivity.class);
        type(poll, R.id.add_et_title, "加装电梯费用谁出？");
        // Choosing duo is what makes the form show the multi-choice text checked below.
        poll.findViewById(R.id.duo).performClick();
        // Four options are typed, and the detail screen later shows exactly four poll rows.
        typeOptions(poll, "政府补贴", "业主分摊", "公积金", "其他");
        poll.findViewById(R.id.header_tv_right).performClick();
        returnResult(propose, poll);
        assertEquals("加装电梯费用谁出？", text(propose, R.id.tpbt));
        assertEquals("多选投票", text(propose, R.id.xuanze));

        propose.findViewById(R.id.top_publish).performClick();
        Backend.waitFor(() -> propose.isFinishing() && "发布成功".equals(toast()));

        // 热门征集 → 更多 lists it, and its page shows the poll
        CollectionActivity again = openCollection(main);
        RecyclerView list = (RecyclerView) again.findViewById(R.id.col_rv);
        Backend.waitFor(() -> rowWith(list, title) != null);
        rowWith(list, title).performClick();
        ProposalDetailActivity detail = next(again, ProposalDetailActivity.class);
        Backend.waitFor(() -> "加装电梯费用谁出？".equals(text(detail, R.id.tpbt)));
        // Nobody has voted on the new poll yet, so the count is zero and the submit view is still
        // visible.
        assertEquals("共有0人参与", text(detail, R.id.canyu));
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.voteList)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tijiao).getVisibility());
    }

    @Test
    public void inviteFriendsReturnsTheSelectionToTheEditor() {
        MainActivity main = start("13800000001");
        PublishTopicActivity publish = openTopicEditor(main);
        publish.findViewById(R.id.add_ll_invate).performClick();
        SelectFriendsActivity select = next(publish, SelectFriendsActivity.class);
        ListView friends = (ListView) select.findViewById(R.id.viewpager_chat_friends_pulltoloadview);
        // The friend list loads asynchronously, so the test waits for a known friend's row before
        // it taps anything.
        Backend.waitFor(() -> row(friends, "李华") >= 0);
        // Confirming with no one selected only raises a toast and keeps the picker open, which is
        // why the same button is tapped again below.
        select.findViewById(R.id.header_tv_right).performClick();
        assertEquals("请选择好友", toast());
        // The two friends are tapped in the opposite order to the one the editor shows below, so
        // the editor's text does not follow tap order.
        Backend.tap(shownRow(friends, "王芳"));
        Backend.tap(shownRow(friends, "李华"));
        select.findViewById(R.id.header_tv_right).performClick();   // 确认, nothing typed
        returnResult(publish, select);
        assertEquals("@李华,王芳", text(publish, R.id.atfriends));

        // its search field narrows the list
        publish.findViewById(R.id.add_ll_invate).performClick();
        // A second, fresh picker is opened so that the search starts from the full list.
        SelectFriendsActivity search = next(publish, SelectFriendsActivity.class);
        ListView found = (ListView) search.findViewById(R.id.viewpager_chat_friends_pulltoloadview);
        Backend.waitFor(() -> row(found, "李华") >= 0);
        type(search, R.id.select_friends_et_search, "王");
        // The filter "王" drops the friend whose name lacks it, so row finds no such position.
        assertEquals(-1, row(found, "李华"));
    }

    @Test
    public void leaveATopicAsADraftThenReopenItFromDraftsAndPublish() {
        MainActivity main = start("13800000006");
        PublishTopicActivity publish = openTopicEditor(main);
        String title = "草稿" + System.nanoTime();
        type(publish, R.id.add_et_title, title);
        type(publish, R.id.add_et_content, "先存着，晚点再发。");
        pickLabel(publish, R.id.add_ll_label, "医疗");
        // With content entered, going back asks whether to save a draft instead of closing.
        publish.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否保存到草稿箱？", ((TextView) ask.findViewById(R.id.item_confirm_title)).getText().toString());
        // In this dialog item_cancel_button saves the draft and item_confirm_button leaves without
        // one; the later steps rely on this mapping.
        ask.findViewById(R.id.item_cancel_button).performClick();   // "是"
        Backend.waitFor(publish::isFinishing);

        // 我的 → 草稿箱: the draft reopens in its editor with its text, and publishes
        DraftsActivity drafts = openDrafts(main);
        ListView list = (ListView) drafts.findViewById(R.id.listview);
        Backend.waitFor(() -> row(list, title) >= 0);
        // Scrolls the draft list to its first position and lays it out, so its children have real
        // positions for the check that follows.
        Backend.shownRow(list, 0);
        // idle, the pull header takes no room: the first draft sits at the list's top, below a divider
        assertEquals(list.getPaddingTop() + list.getDividerHeight(), list.getChildAt(1).getTop());
        // performItemClick takes the position from row, which counts header rows, matching
        // ListView's own numbering.
        list.performItemClick(null, row(list, title), 0);
        PublishTopicActivity edit = next(drafts, PublishTopicActivity.class);
        Backend.waitFor(() -> title.equals(text(edit, R.id.add_et_title)));
        assertEquals("医疗", text(edit, R.id.add_tv_label));
        assertEquals("先存着，晚点再发。", text(edit, R.id.add_et_content));
        edit.onBackPressed();                                        // untouched, back → 否 closes it
        ShadowDialog.getLatestDialog().findViewById(R.id.item_confirm_button).performClick();
        // Declining closes the editor at once, with no server call to wait for, so the state is
        // asserted directly.
        assertTrue(edit.isFinishing());

        // Opening the same draft again shows it survived the declined back press.
        list.performItemClick(null, row(list, title), 0);
        PublishTopicActivity again = next(drafts, PublishTopicActivity.class);
        Backend.waitFor(() -> title.equals(text(again, R.id.add_et_title)));
        again.findViewById(R.id.bind_btn_commit).performClick();
        Backend.waitFor(() -> again.isFinishing() && "发布成功".equals(toast()));

        // published, the draft is gone: 草稿箱 pulled down refreshes to its empty state, with no button
        pullDown(list);
        Backend.waitFor(() -> "没有找到相关草稿".equals(text(drafts, R.id.text)));
        assertTrue(drafts.findViewById(R.id.text).isShown());
        assertFalse(drafts.findViewById(R.id.call).isShown());
    }

    // ---- rules and branches the jobs rest on

    @Test
    public void publishingATopicNeedsLoginAndALabel() {
        // start(null) skips the login, so the editor acts for a guest.
        MainActivity main = start(null);
        PublishTopicActivity guest = openTopicEditor(main);
        type(guest, R.id.add_et_title, "没登录");
        guest.findViewById(R.id.bind_btn_commit).performClick();
        // The guest's commit goes to the login screen instead of the server; the test checks the
        // next started intent rather than any toast.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // A new editor is opened after the login, so the check below runs for a signed-in user.
        Backend.login("13800000003", "123456");
        PublishTopicActivity publish = openTopicEditor(main);
        type(publish, R.id.add_et_title, "没选标签");
        publish.findViewById(R.id.bind_btn_commit).performClick();
        assertEquals("请选择标签", toast());
        // A missing label only raises a toast and leaves the editor open.
        assertTrue(!publish.isFinishing());
        // leaving and answering "否" closes without a draft
        publish.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_confirm_button).performClick();
        assertTrue(publish.isFinishing());
    }

    @Test
    public void aVoteNeedsAnEndAfterItsStartAndTwoOptionsAndItsDraftReopens() {
        MainActivity main = start("13800000001");
        UIController.toCallVoteActivity(main, "", "0");
        CallVoteActivity vote = next(main, CallVoteActivity.class);
        // Saving a draft without a title is refused locally, so the toast is read without waiting.
        vote.findViewById(R.id.header_tv_right).performClick();   // 保存草稿
        assertEquals("请填写标题", toast());

        String title = "投票草稿" + System.nanoTime();
        type(vote, R.id.add_et_title, title);
        // Start a year ahead and end at the current year, so the end falls before the start.
        pickTime(vote, R.id.add_tv_start_time, 1);
        pickTime(vote, R.id.add_tv_end_time, 0);
        vote.findViewById(R.id.add_btn_save).performClick();
        assertEquals("开始时间必须小于结束时间", toast());
        // Moving the end two years ahead puts it after the one-year start.
        pickTime(vote, R.id.add_tv_end_time, 2);
        type(vote, R.id.add_et_select1, "只有一个选项");
        vote.findViewById(R.id.add_btn_save).performClick();
        // This toast is waited for rather than read at once, so the option-count check may answer
        // later than the time check above.
        Backend.waitFor(() -> "请至少填写两个选项".equals(toast()));
        assertTrue(!vote.isFinishing());

        // The draft is saved with only one option, so the option rule applies to publishing only.
        vote.findViewById(R.id.header_tv_right).performClick();
        Backend.waitFor(() -> vote.isFinishing() && "保存草稿箱成功".equals(toast()));
        DraftsActivity drafts = openDrafts(main);
        ListView list = (ListView) drafts.findViewById(R.id.listview);
        Backend.waitFor(() -> row(list, title) >= 0);
        list.performItemClick(null, row(list, title), 0);
        CallVoteActivity edit = next(drafts, CallVoteActivity.class);
        Backend.waitFor(() -> title.equals(text(edit, R.id.add_et_title)));
        assertEquals("只有一个选项", text(edit, R.id.add_et_select1));
        // The reopened draft shows the same end-time text as the editor that saved it.
        assertEquals(text(vote, R.id.add_tv_end_time), text(edit, R.id.add_tv_end_time));
    }

    @Test
    public void collectingIsForMembersAndAPollDraftReopensThenIsDeleted() {
        MainActivity main = start("13800000003");
        CollectionActivity collection = openCollection(main);
        collection.findViewById(R.id.header_tv_right).performClick();
        // The account logged in at start cannot collect, so the header button only shows this
        // toast.
        assertEquals("这里仅对委员开放，请认证；网友请戳\u00a0热门征集", toast());

        // another account (the app's logout clears the login file the same way)
        CommonFunction.clearLogin(main);
        Backend.login("13800000002", "123456");
        collection.findViewById(R.id.header_tv_right).performClick();
        CollectProposalActivity propose = next(collection, CollectProposalActivity.class);
        String title = "征集草稿" + System.nanoTime();
        type(propose, R.id.add_et_title, title);
        pickLabel(propose, R.id.add_ll_label, "教育");
        pickLabel(propose, R.id.add_ll_type, "教育科技");
        propose.findViewById(R.id.addvote).performClick();
        AddVoteActivity poll = next(propose, AddVoteActivity.class);
        type(poll, R.id.add_et_title, "要不要延长课后服务？");
        typeOptions(poll, "要", "不要");
        // Only two option rows are filled while the poll editor shows more, so the check reports
        // an empty option.
        poll.findViewById(R.id.header_tv_right).performClick();
        assertEquals("您有选项为空", toast());
        // Four rows filled but two say the same thing, so the duplicate check refuses them.
        typeOptions(poll, "要", "不要", "看情况", "要");
        poll.findViewById(R.id.header_tv_right).performClick();
        assertEquals("含有重复选项", toast());
        typeOptions(poll, "要", "不要", "看情况", "无所谓");
        poll.findViewById(R.id.header_tv_right).performClick();
        // Only the third attempt finishes the poll screen, so only this result is handed back to
        // the form.
        returnResult(propose, poll);

        propose.findViewById(R.id.header_tv_right).performClick();   // 保存草稿: the poll first, then the draft
        Backend.waitFor(() -> propose.isFinishing() && "保存草稿箱成功".equals(toast()));

        DraftsActivity drafts = openDrafts(main);
        ListView list = (ListView) drafts.findViewById(R.id.listview);
        Backend.waitFor(() -> row(list, title) >= 0);
        list.performItemClick(null, row(list, title), 0);
        CollectProposalActivity edit = next(drafts, CollectProposalActivity.class);
        Backend.waitFor(() -> title.equals(text(edit, R.id.add_et_title)));
        assertEquals("教育科技", text(edit, R.id.add_tv_type));
        assertEquals("要不要延长课后服务？", text(edit, R.id.tpbt));

        // edit mode: tick it and delete
        drafts.findViewById(R.id.header_tv_right).performClick();
        assertEquals("删除", text(drafts, R.id.header_tv_right));
        list.performItemClick(null, row(list, title), 0);
        // The same header button, now reading delete, removes the ticked drafts and then returns
        // to its edit label.
        drafts.findViewById(R.id.header_tv_right).performClick();
        Backend.waitFor(() -> "删除成功".equals(toast()) && row(list, title) < 0);
        assertEquals("编辑", text(drafts, R.id.header_tv_right));
    }

    // ---- helpers: the user's hands

    /** Logs in (unless phone is null) and opens the app as its launcher does. */
    private static MainActivity start(String phone) {
        // The login has to be stored before MainActivity is built, so the screens read the
        // logged-in state from the start.
        if (phone != null) Backend.login(phone, "123456");
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Taps a field and types into it. */
    private static void type(Activity a, int id, String s) {
        // The field is tapped before setText so any focus or touch handler runs as it would for a
        // real user.
        focus(a, (EditText) a.findViewById(id)).setText(s);
    }

    /** The field is tapped and takes the focus. */
    private static EditText focus(Activity a, EditText e) {
        Backend.tap(e);
        return e;
    }



    /**
     * Returns the first visible fragment, or null when none is visible; callers use the result
     * without a null check.
     */
    private static android.support.v4.app.Fragment visibleFragment(MainActivity main) {
        // Pending fragment transactions from the tab click run here, so the newly shown fragment
        // is visible when the loop checks it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) return f;
        }
        return null;
    }

    private static PublishTopicActivity openTopicEditor(MainActivity main) {
        main.findViewById(R.id.main_tab_topic).performClick();
        visibleFragment(main).getView().findViewById(R.id.addtopic).performClick();
        return next(main, PublishTopicActivity.class);
    }

    /** 首页 → 热门征集 更多. */
    private static CollectionActivity openCollection(MainActivity main) {
        main.findViewById(R.id.main_tab_home).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.ckgd1) != null);
        main.findViewById(R.id.ckgd1).performClick();
        return next(main, CollectionActivity.class);
    }

    /** 我的 → 草稿箱. */
    private static DraftsActivity openDrafts(MainActivity main) {
        main.findViewById(R.id.main_tab_my).performClick();
        visibleFragment(main).getView().findViewById(R.id.fragment_my_ll_drafts).performClick();
        return next(main, DraftsActivity.class);
    }

    /** Backend.next, past the permission requests the home tab makes on its own. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Idles first so that starts posted by the click are recorded before the intents are
        // inspected.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent i;
        while ((i = Shadows.shadowOf(from).peekNextStartedActivity()) != null && i.getComponent() == null) Shadows.shadowOf(from).getNextStartedActivity();
        return Backend.next(from, expected);
    }

    /** Hands the result a finished screen set back to the one that started it for a result. */
    private static void returnResult(Activity caller, Activity callee) {
        // Precondition: the callee has called finish, and the caller's next start for a result is
        // the one that opened the callee, because that intent is consumed here and paired with the
        // callee's code and data.
        assertTrue(callee.isFinishing());
        Intent started = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(caller).receiveResult(started, Shadows.shadowOf(callee).getResultCode(), Shadows.shadowOf(callee).getResultIntent());
        // Idles so that work onActivityResult posts has run before the caller's views are
        // asserted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a time in the wheel picker (now, or some years ahead) and confirms. */
    private static void pickTime(Activity a, int id, int yearsAhead) {
        a.findViewById(id).performClick();
        // The picker dialog may show after the click returns, so the helper waits until the latest
        // dialog is showing.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The first WheelView found depth-first is the one moved, and it is treated as the year
        // wheel; for example, yearsAhead 2 moves it two entries past the current one.
        WheelView year = (WheelView) find(root, WheelView.class, null);
        year.setCurrentItem(year.getCurrentItem() + yearsAhead);
        // Confirms by clicking the first TextView in the dialog whose text is exactly "确定".
        find(root, TextView.class, "确定").performClick();
    }

    /** Touches each option row of the poll editor and types its text. */
    private static void typeOptions(Activity a, String... options) {
        // Rows are taken by child index, so the editor must have laid out at least as many option
        // rows as there are options, or getChildAt returns null.
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.choose_item);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < options.length; i++) {
            EditText e = (EditText) rows.getChildAt(i).findViewById(R.id.ed_xuanxiang);
            long t = android.os.SystemClock.uptimeMillis();
            // A down and up touch at (5,5) precedes the focus tap so that the row's touch handling
            // runs before its text is set.
            e.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            e.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
            focus(a, e).setText(options[i]);
        }
    }

    /** The position (header included) of the list row showing the given text, or -1. */
    private static int row(ListView list, String s) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = list.getAdapter();
        // Each position, header rows included, gets a fresh view from the adapter, so rows not on
        // screen are still checked; returns the first match.
        for (int i = 0; i < adapter.getCount(); i++) if (shows(adapter.getView(i, null, list), s)) return i;
        return -1;
    }

    /** The list's row that shows the given text, scrolled into sight and laid out (one of the list's children). */
    private static View shownRow(ListView list, String s) {
        // Backend.shownRow scrolls to the position and returns the laid-out child; the text check
        // ensures it is the intended row and not a recycled one.
        View v = Backend.shownRow(list, row(list, s));
        if (v == null || !shows(v, s)) throw new AssertionError("no row on screen shows " + s);
        return v;
    }

    private static View find(View v, Class<?> type, String text) {
        // When text is given, the matched view is cast to TextView, so type must be TextView or a
        // subclass; a null text matches the first view of the type.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) return f;
            }
        return null;
    }

    /** A finger pulls the list down and lets go: pull-to-refresh. */
    private static void pullDown(View layout) {
        long t = android.os.SystemClock.uptimeMillis();
        // The finger moves 590 px down in four steps over 80 ms and lifts at 200 ms, far enough to
        // pass a pull header's refresh threshold.
        float[] ys = {10, 40, 200, 400, 600};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int i = 1; i < ys.length; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
    }

    /** Opens a label picker and taps the named entry, once the labels have arrived. */
    private static void pickLabel(Activity a, int pickerId, String name) {
        // The whole open-and-look step is retried: while the labels have not arrived, the popup is
        // dismissed and the next attempt opens a fresh one that may hold them.
        Backend.waitFor(() -> {
            a.findViewById(pickerId).performClick();
            PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View row = rowWith((RecyclerView) pop.getContentView().findViewById(R.id.item_recycler), name);
            if (row == null) {
                pop.dismiss();
                return false;
            }
            row.performClick();
            return true;
        });
    }

    /** Taps the add tile, and answers the system picker with a small PNG; waits for the upload. */
    private static void pickPicture(Activity a, int gridId) {
        RecyclerView grid = (RecyclerView) a.findViewById(gridId);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The last child of the picture grid is taken as the add tile.
        View add = grid.getChildAt(grid.getChildCount() - 1);
        add.findViewById(R.id.item_image_iv_photo).performClick();
        // Consumes the picker intent and asserts it is a GET_CONTENT request before answering it.
        Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A nanoTime name gives each call its own file in the cache directory.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Backend.waitFor(() -> {
            // Each check first moves the looper clock 500 ms ahead, so delayed posts such as the
            // upload's answer and its toast run between checks.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "上传成功".equals(toast());
        });
    }

    /** The row of a list that shows the given text (bound off-screen when not laid out). */
    private static View rowWith(RecyclerView rv, String s) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Laid-out children are checked first; only if none matches are adapter positions bound
        // into new holders, whose item views are not attached to the list.
        for (int i = 0; i < rv.getChildCount(); i++) if (shows(rv.getChildAt(i), s)) return rv.getChildAt(i);
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            if (shows(h.itemView, s)) return h.itemView;
        }
        // Returns null when no position shows the text, which lets callers use it inside waitFor.
        return null;
    }

    private static boolean shows(View v, String s) {
        if (v == null) return false;
        // Matches on exact equality of the whole text, not on a substring, and searches child
        // views depth-first.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }
}
