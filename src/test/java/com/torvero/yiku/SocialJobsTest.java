/*
 * Drives the app's social and chat screens end to end under Robolectric, against the backend
 * reached through Backend. Each test first seeds accounts, topics, friendships or groups by
 * posting forms straight to the server's endpoints through api. It then logs a user in, builds
 * MainActivity on a chosen tab and walks the screens as a user would. Started activities are not
 * launched by themselves: next and nextController build each target from the intent the previous
 * screen started, so a test follows the chain one screen at a time. Server answers are awaited
 * with Backend.waitFor, and list contents are read by reflecting into adapters or by binding rows
 * by hand.
 */
package com.torvero.yiku;

import static com.torvero.yiku.Backend.text;
import static com.torvero.yiku.Backend.toast;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.torvero.yiku.activity.CollectionActivity;
import com.torvero.yiku.activity.HomeMessageNoticActivity;
import com.torvero.yiku.activity.IM.*;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.SearchNoKey.SearchCommitteeActivity;
import com.torvero.yiku.activity.circle.*;
import com.torvero.yiku.activity.detail.PoliticsDetailActivity;
import com.torvero.yiku.activity.my.*;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.ContentBean;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.webview.WebviewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Social and chat jobs (jobs.md §E): other users' profiles, friends, one-to-one and group chat, notifications. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Counter for the eight-digit tail of generated phone numbers. Seeding it from the nanosecond
     * clock modulo 90,000,000 gives each run a different starting point. For example, a clock
     * value ending in 12345678 makes the first number 13912345679. Only newUser advances it, under
     * the class lock.
     */
    private static int phones = (int) (System.nanoTime() % 90000000);

    /**
     * Runs before each test, so the backend that both the screens and api use is reached before
     * any account is seeded.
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
     * One user publishes a topic and a second user, logged in, opens the author's profile from the
     * topics tab (tab 1). The test checks the profile header, then the author's topic list and the
     * single label that newUser binds to every account.
     */
    @Test
    public void viewAnotherUserFromATopicAuthor() {
        // newUser renames every account to the given name followed by its id, which is why the
        // expected display name below is "她" + her.
        String her = newUser("她");
        publishTopic(her, "她的话题");
        login(newUser("观者"));
        HePersonalInfoActivity he = profileFromTopics(main(1), her);
        // The profile fills only after the server answers, so the name is polled; the later fields
        // are asserted directly once the name has arrived.
        Backend.waitFor(() -> ("她" + her).equals(text(he, R.id.personal_info_tv_name)));
        assertEquals("议友", text(he, R.id.personal_info_tv_position));
        // The button with the logout id acts as the add-friend button on someone else's profile,
        // so its label is checked here.
        assertEquals("加好友", text(he, R.id.settings_btn_logout));
        he.findViewById(R.id.personal_info_ll_topic).performClick();
        // The profile started HeTopicActivity; next builds that activity from the intent the
        // profile sent, and the list's rows are read through items.
        RecyclerView hers = next(he, HeTopicActivity.class).findViewById(R.id.pullToLoadView);
        Backend.waitFor(() -> hers.getAdapter().getItemCount() == 1);
        assertEquals("她的话题", ((ArticlesBean) items(hers).get(0)).getTitle());
        he.findViewById(R.id.personal_info_ll_attention).performClick();
        RecyclerView labels = next(he, HeAttentionActivity.class).findViewById(R.id.attion_rv_my_lable);
        Backend.waitFor(() -> labels.getAdapter().getItemCount() == 1);
        assertEquals("教育", ((LableBean) items(labels).get(0)).getName());
    }

    /**
     * Covers three kinds of profile opened from different places: a member row without an account,
     * a certified member with their proposals, and the assistant opened from its own chat header.
     */
    @Test
    public void committeeMembersAndTheAssistantShowTheirOwnProfiles() {
        login(newUser("查委员"));
        MainActivity main = main(0);
        // The member entry belongs to the home tab's content, which may not exist yet when setup
        // returns, so the test waits until it can be found.
        Backend.waitFor(() -> main.findViewById(R.id.fm_home_member) != null);
        main.findViewById(R.id.fm_home_member).performClick();
        SearchCommitteeActivity search = next(main, SearchCommitteeActivity.class);
        RecyclerView members = search.findViewById(R.id.pullToLoadView);
        // memberRow returns -1 until a name is loaded, so both rows must be present before either
        // is tapped.
        Backend.waitFor(() -> memberRow(members, "孙建国") >= 0 && memberRow(members, "李华") >= 0);
        // a member with no account: Userinfo/getCommitteeInfo
        tapRow(members, memberRow(members, "孙建国"));
        // Each tapRow starts a new profile from the same search screen; next takes the most recent
        // intent, so each lookup gets the profile just tapped.
        HePersonalInfoActivity sun = next(search, HePersonalInfoActivity.class);
        Backend.waitFor(() -> "孙建国".equals(text(sun, R.id.personal_info_tv_name)));
        assertEquals("全国政协委员", text(sun, R.id.personal_info_tv_position));
        // a certified member: basicInfo, and Ta的征集提案 (CollectionActivity flag 2)
        tapRow(members, memberRow(members, "李华"));
        // The second profile comes from the second tap on the same search activity, in the same
        // way as the first.
        HePersonalInfoActivity li = next(search, HePersonalInfoActivity.class);
        Backend.waitFor(() -> "李华".equals(text(li, R.id.personal_info_tv_name)));
        li.findViewById(R.id.personal_info_ll_collect).performClick();
        CollectionActivity hers = next(li, CollectionActivity.class);
        assertEquals("Ta的征集提案", text(hers, R.id.header_tv_center));
        RecyclerView proposals = hers.findViewById(R.id.col_rv);
        // rowOf matches on the rows' user_id, so the test waits until at least one row carries
        // that id before checking every row.
        Backend.waitFor(() -> rowOf(proposals, "1002") >= 0);
        // Every row of the collection list must have the same cname, so one wrong category
        // anywhere fails the test.
        for (Object a : items(proposals)) assertEquals("征集提案", ((ArticlesBean) a).getCname());
        // the assistant, from the header of its chat: Help/getZYG
        MainActivity chatTab = main(2);
        friendsPage(chatTab);
        chatTab.findViewById(R.id.viewpager_chat_friends_ll_zhengyige).performClick();
        ChatActivity chat = next(chatTab, ChatActivity.class);
        chat.findViewById(R.id.header_iv_right).performClick();
        HePersonalInfoActivity zyg = next(chat, HePersonalInfoActivity.class);
        assertEquals("政议哥-官方账号", text(zyg, R.id.personal_info_tv_name));
        // The name is asserted at once but the intro is polled, because the intro only arrives
        // with the server's answer.
        Backend.waitFor(() -> text(zyg, R.id.personal_info_tv_intro).startsWith("我是政议哥"));
    }

    /**
     * Covers a full friendship: A asks, B accepts from the notification screens, both see each
     * other, then A deletes B. A final check against the server confirms the deletion.
     */
    @Test
    public void friendRequestAnsweredByTheOtherMakesFriendsBothWaysThenOneDeletes() {
        // b is created first; A's expected greeting below uses A's display name, which is "甲"
        // followed by A's id.
        String b = newUser("乙"), a = newUser("甲");
        publishTopic(b, "乙的新话题");
        login(a);
        HePersonalInfoActivity he = profileFromTopics(main(1), b);
        VerificationInfoActivity ask = askToBeFriends(he);
        // The request form is prefilled with "我是" followed by the requester's display name.
        assertEquals("我是甲" + a, text(ask, R.id.verification_et_content));
        ask.findViewById(R.id.login_btn_login).performClick();
        // Both conditions must hold together: the form closes and the confirmation toast is the
        // latest one.
        Backend.waitFor(() -> ask.isFinishing() && "好友申请已发送".equals(toast()));

        // the other finds it under 友聊 › 消息通知 › 好友通知 and accepts
        login(b);
        // Row 1 of the chat list is the notification entry (row 0 opens system messages in another
        // test), so at least two rows must be loaded before row 1 is drawn.
        MainActivity mainB = main(2);
        Backend.waitFor(() -> chatRows(mainB).getCount() >= 2);
        row(mainB, 1).performClick();
        MyMessageNotificationActivity notices = next(mainB, MyMessageNotificationActivity.class);
        Backend.waitFor(() -> ("甲" + a + "申请加你为好友").equals(text(notices, R.id.hytz_content)));
        Backend.tap(notices.findViewById(R.id.ll_hytz));
        FriendMessageListActivity adds = next(notices, FriendMessageListActivity.class);
        RecyclerView addList = adds.findViewById(R.id.pullToLoadView);
        Backend.waitFor(() -> addList.getAdapter().getItemCount() == 1);
        // An id of 0 clicks the whole bound row rather than a view inside it.
        click(addList, 0, 0);
        RecyclerView requests = next(adds, FriendRequestActivity.class).findViewById(R.id.notification_pulltolaodview);
        Backend.waitFor(() -> requests.getAdapter().getItemCount() == 1);
        // Clicks the agree button inside the first request row.
        click(requests, 0, R.id.item_friends_request_btn_agree);
        Backend.waitFor(() -> "已同意好友申请".equals(toast()));
        // The friends page is reopened on the same main activity and polled until it lists A,
        // which shows that accepting the request refreshed it.
        ListView friendsOfB = friendsPage(mainB);
        Backend.waitFor(() -> friendIds(friendsOfB).contains(a));

        // the first sees the other in 好友列表 too, and deletes the friend with a long press
        login(a);
        MainActivity mainA = main(2);
        ListView friends = friendsPage(mainA);
        Backend.waitFor(() -> friendIds(friends).contains(b));
        // friendIds gives the adapter position and shown turns it into the child on screen; a long
        // press opens the confirm popup, which popup() finds as the latest popup window.
        shown(friends, friendIds(friends).indexOf(b)).performLongClick();
        popup().findViewById(R.id.popupwindow_confirm).performClick();
        Backend.waitFor(() -> "删除好友成功".equals(toast()));
        // Checked right after the toast, so the list must already have dropped the friend by the
        // time the toast appears.
        assertFalse(friendIds(friends).contains(b));
        // Server-side check: from B's profile as seen by A, isfriend reads 0 after the deletion.
        assertEquals(0, api("Userinfo/basicInfo", "id=" + b + "&friend_id=" + a).optJSONObject("data").optInt("isfriend"));
    }

    /**
     * A sends text, an emoji, a picture and a voice note to a friend, with one recreation of the
     * chat in between. The friend then logs in and finds the conversation with its unread count
     * and badge.
     */
    @Test
    public void chatOneToOneWithTextEmojiPictureAndVoiceReachesTheFriendWhenTheyLogIn() throws Exception {
        String b = newUser("丙"), a = newUser("丁");
        befriend(a, b);
        login(a);
        MainActivity main = main(2);
        ListView friends = friendsPage(main);
        Backend.waitFor(() -> friendIds(friends).contains(b));
        shown(friends, friendIds(friends).indexOf(b)).performClick();
        // The controller is kept, not just the activity, so the chat can be recreated and later
        // taken through pause, stop and destroy.
        ActivityController<ChatActivity> chatting = nextController(main, ChatActivity.class);
        ChatActivity chat = chatting.get();
        assertEquals("丙" + b, text(chat, R.id.header_tv_center));
        type(chat, R.id.chat_et_content, "你好");
        chat.findViewById(R.id.chat_btn_send).performClick();
        chat.findViewById(R.id.chat_iv_emoji).performClick();
        // Tapping the first cell of the emoji grid puts the emoji into the input box, and its text
        // is read back before sending.
        find(chat.findViewById(R.id.emojicons), GridView.class).performItemClick(null, 0, 0);
        String emoji = text(chat, R.id.chat_et_content);
        chat.findViewById(R.id.chat_btn_send).performClick();
        chat.findViewById(R.id.chat_iv_add).performClick();
        chat.findViewById(R.id.chat_iv_pic).performClick();
        // The picture button asks for a result with ACTION_PICK. No gallery runs; the test answers
        // that request itself further down.
        Intent album = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        chat = chatting.recreate().get();                           // the system recreates the chat while the album is open
        // The result carries a file URI for an empty temporary png and is delivered to the
        // recreated chat, so the pending pick must still be handled after recreation.
        Shadows.shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("pic", ".png"))));
        chat.findViewById(R.id.chat_iv_voice).performClick();
        View record = chat.findViewById(R.id.chat_btn_voice);
        // The record button receives a press at (5,5), the clock moves 3 s, and the release
        // follows, so the recorded length shows as 3''.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        ListView messages = chat.findViewById(R.id.listView);
        // The four messages are expected in send order: text, emoji, image, voice.
        Backend.waitFor(() -> messages.getAdapter().getCount() == 4);
        assertFalse(emoji.isEmpty());
        assertEquals("你好", message(messages, 0, R.id.tv_chatcontent));
        assertEquals(emoji, message(messages, 1, R.id.tv_chatcontent));
        assertEquals(EMMessage.Type.IMAGE, ((EMMessage) messages.getAdapter().getItem(2)).getType());
        assertEquals("3''", message(messages, 3, R.id.tv_time));
        // The sender's chat is taken through the rest of its lifecycle before the test switches
        // user.
        chatting.pause().stop().destroy();

        // the friend logs in: the conversation shows in 友聊 with its unread count and the tab badge
        MainActivity mainB = chatsWithBadge(b, "4");
        // Rows 0 and 1 are the system and notification entries, so the first conversation sits at
        // index 2.
        View row = row(mainB, 2);
        assertEquals("丁" + a, ((TextView) row.findViewById(R.id.item_message_tv_name)).getText().toString());
        // The row preview shows the last message, which is the voice note.
        assertEquals("[语音]", ((TextView) row.findViewById(R.id.item_message_tv_content)).getText().toString());
        assertEquals("4", ((TextView) row.findViewById(R.id.item_message_tv_count)).getText().toString());
        row.performClick();
        ListView received = next(mainB, ChatActivity.class).findViewById(R.id.listView);
        assertEquals("你好", message(received, 0, R.id.tv_chatcontent));
        assertEquals(EMMessage.Direct.RECEIVE, ((EMMessage) received.getAdapter().getItem(0)).direct());
        // The chat tab's badge has to disappear once the conversation is opened and read.
        Backend.waitFor(() -> mainB.findViewById(R.id.main_tv_chat_count).getVisibility() == View.GONE);
    }

    /**
     * The owner creates a group with one friend, sends a message, invites a second friend from the
     * + menu, reopens the group from the group list and leaves. The member count and the owner's
     * group list are checked on the server.
     */
    @Test
    public void createAGroupChatInItAddAMemberFindItInTheListAndLeave() {
        String f1 = newUser("群友"), f2 = newUser("新友"), me = newUser("群主");
        befriend(me, f1);
        befriend(me, f2);
        login(me);
        MainActivity main = main(2);
        friendsPage(main);
        // The create-group entry sits on the friends page that friendsPage just opened.
        main.findViewById(R.id.viewpager_chat_friends_ll_creat).performClick();
        CreateGroupActivity create = next(main, CreateGroupActivity.class);
        type(create, R.id.create_group_et_name, "读书会" + me);
        type(create, R.id.create_group_et_desc, "每周一本");
        create.findViewById(R.id.ll_add).performClick();
        // pick completes the friend-selection activity and hands its result back to the form.
        pick(create, f1);
        create.findViewById(R.id.create_group_btn_create).performClick();
        GroupChatActivity group = next(create, GroupChatActivity.class);
        assertEquals("读书会" + me, text(group, R.id.header_tv_center));
        // The group's id comes from the serializable User extra under "mobile_user_name", which
        // GroupChatActivity was started with.
        String gid = ((User) group.getIntent().getExtras().getSerializable("mobile_user_name")).getId();
        type(group, R.id.chat_et_content, "大家好");
        group.findViewById(R.id.chat_btn_send).performClick();
        ListView messages = group.findViewById(R.id.listView);
        // The group chat must show exactly one message and it must be the one just sent.
        Backend.waitFor(() -> messages.getAdapter().getCount() == 1 && "大家好".equals(message(messages, 0, R.id.tv_chatcontent)));
        // + menu › 邀请好友
        group.findViewById(R.id.header_iv_right).performClick();
        // The + menu's invite item starts the same friend selection, this time for the group chat.
        popup().findViewById(R.id.popupwindow_iv_invit).performClick();
        pick(group, f2);
        Backend.waitFor(() -> "添加成员成功".equals(toast()));

        // 群列表 › the group › + menu › 群成员 › 退出
        GroupListActivity groups = openTheOnlyGroup(main);
        GroupChatActivity again = next(groups, GroupChatActivity.class);
        // The server has to list three members (owner, f1 and f2) before the member screen is
        // checked.
        Backend.waitFor(() -> api("IM/getUsers", "groupid=" + gid).optJSONArray("data").length() == 3);
        again.findViewById(R.id.header_iv_right).performClick();
        popup().findViewById(R.id.popupwindow_iv_look).performClick();
        LookGroupActivity look = next(again, LookGroupActivity.class);
        RecyclerView members = look.findViewById(R.id.look_group_rv);
        Backend.waitFor(() -> members.getAdapter().getItemCount() == 3);
        look.findViewById(R.id.look_group_btn_out).performClick();
        Backend.waitFor(() -> "已退出群聊".equals(toast()));
        // Leaving has to finish the member screen, the reopened chat and the group list together.
        assertTrue(look.isFinishing() && groups.isFinishing() && again.isFinishing());
        // The owner must belong to no group on the server afterwards.
        assertEquals(0, api("IM/getGroups", "userid=" + me).optJSONArray("data").length());
    }

    /**
     * A group is created on the server with the other user as its member; no friendship is needed.
     * The sender's message must reach that member unread.
     */
    @Test
    public void aGroupMessageReachesTheOtherMemberUnreadWhenTheyLogIn() {
        String her = newUser("王芳"), me = newUser("张明");
        // The group name and description are Chinese, so enc URL-encodes them before they go into
        // the form body.
        api("IM/createGroup", "owner=" + me + "&groupname=" + enc("加装电梯协调小组" + me) + "&desc=" + enc("协调") + "&members=" + her);
        login(me);
        MainActivity main = main(2);
        friendsPage(main);
        // openTheOnlyGroup returns the group list, and the chat is built from the intent that list
        // started.
        GroupChatActivity group = next(openTheOnlyGroup(main), GroupChatActivity.class);
        type(group, R.id.chat_et_content, "周五开会");
        group.findViewById(R.id.chat_btn_send).performClick();

        // the other member logs in: the group shows in 友聊 with its unread count and the tab badge
        MainActivity mainHer = chatsWithBadge(her, "1");
        View row = row(mainHer, 2);
        assertEquals("加装电梯协调小组" + me, ((TextView) row.findViewById(R.id.item_message_tv_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.item_message_tv_count)).getText().toString());
        row.performClick();
        ListView received = next(mainHer, GroupChatActivity.class).findViewById(R.id.listView);
        // The sender's display name is polled first because it fills in asynchronously; after that
        // the content and direction can be asserted directly.
        Backend.waitFor(() -> ("张明" + me).equals(message(received, 0, R.id.user_name)));
        assertEquals("周五开会", message(received, 0, R.id.tv_chatcontent));
        assertEquals(EMMessage.Direct.RECEIVE, ((EMMessage) received.getAdapter().getItem(0)).direct());
    }

    /**
     * A reader comments on the author's topic, likes it and mentions the author. Opening each
     * notice must lower the home bell badge by one, from 3 down to 0, and the server's unread
     * count must end at zero.
     */
    @Test
    public void aCommentLikeAndAtShowUnderTheBellAndOpeningEachMarksItReadAndLowersTheBadge() {
        String author = newUser("作者"), fan = newUser("读者");
        String topic = publishTopic(author, "作者的话题");
        // These three calls seed one comment, one like and one mention by the reader, which
        // together make the count of 3 awaited below.
        api("Comment/commentArticle", "article_id=" + topic + "&user_id=" + fan + "&comment_content=" + enc("写得好") + "&type=1&is_open=1");
        api("Comment/praiseArticle", "article_id=" + topic + "&user_id=" + fan + "&type=1");
        api("Message/friendConnect", "friend_id=" + author + "&user_id=" + fan + "&content_id=" + topic + "&cname=" + enc("话题"));
        login(author);
        MainActivity main = main(0);
        Backend.waitFor(() -> "3".equals(text(main, R.id.main_tv_notice_count)));
        main.findViewById(R.id.my_remind).performClick();
        HomeMessageNoticActivity bell = next(main, HomeMessageNoticActivity.class);
        Backend.waitFor(() -> "3".equals(text(bell, R.id.item_message_tv_count2)));
        // Backend.tap is used here rather than performClick to open the notification screen.
        Backend.tap(bell.findViewById(R.id.ll_two));
        MyMessageNotificationActivity notices = next(bell, MyMessageNotificationActivity.class);
        String who = "读者" + fan;
        Backend.waitFor(() -> (who + "评论了你的话题").equals(text(notices, R.id.pl_content)));
        assertEquals(who + "赞了你的话题", text(notices, R.id.dz_content));
        assertEquals(who + "@我", text(notices, R.id.at_content));
        // rows and lists are parallel arrays: the k-th notice row opens the k-th list activity.
        int[] rows = {R.id.ll_pinglun, R.id.ll_dianzan, R.id.ll_at};
        Class<?>[] lists = {CommentMessageListActivity.class, PraiseMessageListActivity.class, ATMessageListActivity.class};
        for (int k = 0; k < 3; k++) {
            Backend.tap(notices.findViewById(rows[k]));
            // asSubclass turns the Class<?> into a Class of Activity so it satisfies next's
            // generic bound.
            Activity list = next(notices, lists[k].asSubclass(Activity.class));
            RecyclerView rv = list.findViewById(R.id.pullToLoadView);
            Backend.waitFor(() -> rv.getAdapter().getItemCount() == 1);
            click(rv, 0, 0);
            // The expected badge after opening the k-th item: k=0 gives "2", k=1 gives "1", k=2
            // gives "0".
            String left = "" + (2 - k);
            Backend.waitFor(() -> left.equals(text(main, R.id.main_tv_notice_count)));
            // Each notice row must open the topic's detail screen.
            assertEquals(PoliticsDetailActivity.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
        // Once all three notices are read, the badge view is hidden rather than showing 0.
        assertEquals(View.GONE, main.findViewById(R.id.main_tv_notice_count).getVisibility());
        assertEquals(0, api("Message/messageList", "id=" + author).optJSONObject("data").optJSONObject("xx").optInt("no_read_count"));
    }

    /**
     * A brand-new account starts with two system messages. One is a link that opens a web page and
     * the other opens the detail screen; opening both brings the server's unread count to zero.
     */
    @Test
    public void systemMessagesOpenInTheirDetailOrWebPageAndCountAsRead() {
        String me = newUser("新人");
        login(me);
        MainActivity main = main(2);
        // Row 0 is the system-message entry; the test waits until the list has loaded at least two
        // rows and that row shows 2 unread.
        Backend.waitFor(() -> chatRows(main).getCount() >= 2
                && "2".equals(((TextView) row(main, 0).findViewById(R.id.item_message_tv_count)).getText().toString()));
        row(main, 0).performClick();
        NotificationsActivity system = next(main, NotificationsActivity.class);
        RecyclerView rv = system.findViewById(R.id.notification_pulltolaodview);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        click(rv, 0, R.id.ll_more);     // a link: Message/urlgetMessage, then the web page
        assertEquals(WebviewActivity.class.getName(), Shadows.shadowOf(system).getNextStartedActivity().getComponent().getClassName());
        click(rv, 1, R.id.ll_more);     // type 1: MessageDetailActivity, Message/getMessageInfo
        MessageDetailActivity detail = next(system, MessageDetailActivity.class);
        Backend.waitFor(() -> "欢迎使用议库".equals(text(detail, R.id.message_tv_title)));
        // Opening both messages has to bring the server's unread count for system messages to
        // zero, which is polled because the updates arrive asynchronously.
        Backend.waitFor(() -> api("Message/messageList", "id=" + me).optJSONObject("data").optJSONObject("xt").optInt("no_read_count") == 0);
    }

    /**
     * Covers the add-friend rules: your own profile has no add-friend button, an empty greeting is
     * refused on the spot, and a second request while the first is still pending is refused by the
     * server.
     */
    @Test
    public void friendRequestRulesOwnProfileEmptyGreetingAndARequestStillWaiting() {
        String b = newUser("戊"), a = newUser("己");
        publishTopic(b, "戊的话题");
        publishTopic(a, "己的话题");
        login(a);
        MainActivity main = main(1);
        HePersonalInfoActivity own = profileFromTopics(main, a);
        Backend.waitFor(() -> ("己" + a).equals(text(own, R.id.personal_info_tv_name)));
        // On your own profile the add/logout button is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.settings_btn_logout).getVisibility());

        VerificationInfoActivity ask = askToBeFriends(profileFromTopics(main, b));
        type(ask, R.id.verification_et_content, "");
        ask.findViewById(R.id.login_btn_login).performClick();
        // The toast is asserted without waiting, so the empty-text check happens before anything
        // is sent.
        assertEquals("请求消息不能为空", toast());
        type(ask, R.id.verification_et_content, "你好");
        ask.findViewById(R.id.login_btn_login).performClick();
        Backend.waitFor(ask::isFinishing);
        // The second form keeps its prefilled greeting. The server refuses the duplicate, and the
        // form must stay open.
        VerificationInfoActivity again = askToBeFriends(profileFromTopics(main, b));
        again.findViewById(R.id.login_btn_login).performClick();
        Backend.waitFor(() -> "已发送过申请，请等待对方验证".equals(toast()));
        assertFalse(again.isFinishing());
    }

    /**
     * The create form reports missing fields one at a time, and the friend picker refuses to
     * confirm until a friend is ticked. Nothing may be created on the server.
     */
    @Test
    public void createGroupChecksItsFormInOrderAndThePickerWantsAFriend() {
        String me = newUser("组长");
        befriend(me, newUser("组员"));
        login(me);
        MainActivity main = main(2);
        friendsPage(main);
        main.findViewById(R.id.viewpager_chat_friends_ll_creat).performClick();
        CreateGroupActivity create = next(main, CreateGroupActivity.class);
        String[] expected = {"请输入群组名称", "请输入群组简介", "请添加群成员"};
        int[] fields = {R.id.create_group_et_name, R.id.create_group_et_desc};
        // k=0: everything is empty, so the name prompt shows and the name is filled. k=1: the
        // description prompt shows and the description is filled. k=2: only members are missing.
        for (int k = 0; k < 3; k++) {
            create.findViewById(R.id.create_group_btn_create).performClick();
            assertEquals(expected[k], toast());
            if (k < 2) type(create, fields[k], "空群");
        }
        create.findViewById(R.id.ll_add).performClick();
        SelectFriendsActivity select = next(create, SelectFriendsActivity.class);
        ListView list = select.findViewById(R.id.viewpager_chat_friends_pulltoloadview);
        // The only friend is the member befriended above, so the picker lists exactly one person.
        Backend.waitFor(() -> friendIds(list).size() == 1);
        select.findViewById(R.id.header_tv_right).performClick();
        assertEquals("请选择好友", toast());
        assertFalse(select.isFinishing());
        // No group may have been created by the refused attempts.
        assertEquals(0, api("IM/getGroups", "userid=" + me).optJSONArray("data").length());
    }

    // ---- steps

    private static MainActivity main(int tab) {
        // The "requestCode" extra selects the tab MainActivity opens on: the tests use 0 for home,
        // 1 for topics and 2 for chat.
        Intent intent = new Intent();
        intent.putExtra("requestCode", tab);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Builds the activity the given one started last (waiting for it, as some start after an answer). */
    private static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        // Backend.nextIntent supplies the intent that from started; setup takes the new activity
        // through create, start, resume and visible. The controller is returned so callers can
        // drive it further.
        return Robolectric.buildActivity(expected, Backend.nextIntent(from, expected)).setup();
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Same as nextController for callers that only need the activity itself.
        return nextController(from, expected).get();
    }

    /** From the 话题 tab: taps the name on a topic of the given author. */
    private static HePersonalInfoActivity profileFromTopics(MainActivity main, String userId) {
        // On the topics tab this id names the topic list; other screens reuse the same id for
        // their own lists.
        RecyclerView topics = main.findViewById(R.id.pullToLoadView);
        Backend.waitFor(() -> rowOf(topics, userId) >= 0);
        // Binds the author's row and clicks the name view inside it, which opens the author's
        // profile.
        click(topics, rowOf(topics, userId), R.id.user_name);
        return next(main, HePersonalInfoActivity.class);
    }

    private static VerificationInfoActivity askToBeFriends(HePersonalInfoActivity he) {
        // The label is polled until it reads add-friend, which means the profile has loaded and
        // the two users are not friends.
        Backend.waitFor(() -> "加好友".equals(text(he, R.id.settings_btn_logout)));
        he.findViewById(R.id.settings_btn_logout).performClick();
        return next(he, VerificationInfoActivity.class);
    }

    /** Opens the 好友列表 page of the 友聊 tab. */
    private static ListView friendsPage(MainActivity main) {
        // The friends entry exists only after the chat tab's content has been built.
        Backend.waitFor(() -> main.findViewById(R.id.ll_hy) != null);
        main.findViewById(R.id.ll_hy).performClick();
        ListView lv = main.findViewById(R.id.viewpager_chat_friends_pulltoloadview);
        // Forces a layout pass so the list's rows exist as children; the returned row is not
        // needed here.
        shown(lv, 0);
        return lv;
    }

    /** Logs the user in and opens 友聊, waiting for its tab badge to show the count. */
    private static MainActivity chatsWithBadge(String id, String count) {
        // Logs in first so the chat tab built next belongs to this user.
        login(id);
        MainActivity main = main(2);
        // The badge arrives with the server's answer, so its text is polled until it matches the
        // expected count.
        Backend.waitFor(() -> count.equals(text(main, R.id.main_tv_chat_count)));
        return main;
    }

    /** From the 好友列表 page: opens 群列表, waits for its one group and taps it. */
    private static GroupListActivity openTheOnlyGroup(MainActivity main) {
        // The group-list entry sits on the friends page, so callers open that page before calling
        // this.
        main.findViewById(R.id.viewpager_chat_friends_ll_list).performClick();
        GroupListActivity groups = next(main, GroupListActivity.class);
        RecyclerView groupList = groups.findViewById(R.id.group_pulltoloadview);
        Backend.waitFor(() -> groupList.getAdapter().getItemCount() == 1);
        // Clicks the whole first row; the caller builds the group chat from the intent the list
        // started.
        click(groupList, 0, 0);
        return groups;
    }

    /** In the SelectFriendsActivity the caller started: ticks the friend, confirms, hands the result back. */
    private static void pick(Activity caller, String friendId) {
        // The caller started SelectFriendsActivity for a result, so next finds it through the
        // caller's intent.
        SelectFriendsActivity select = next(caller, SelectFriendsActivity.class);
        ListView list = select.findViewById(R.id.viewpager_chat_friends_pulltoloadview);
        Backend.waitFor(() -> friendIds(list).contains(friendId));
        // shownRow takes a list position, so the friend's index among the friends is shifted by
        // the header count. For example, with one header, index 2 becomes position 3.
        Backend.tap(Backend.shownRow(list, list.getHeaderViewsCount() + friendIds(list).indexOf(friendId)));   // its row on screen
        select.findViewById(R.id.header_tv_right).performClick();
        // Confirming with a friend ticked must finish the picker.
        assertTrue(select.isFinishing());
        // The caller and the picker were built separately, so the picker's result code and data
        // are handed back by hand, answering the request the caller started.
        Shadows.shadowOf(caller).receiveResult(Shadows.shadowOf(caller).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(select).getResultCode(), Shadows.shadowOf(select).getResultIntent());
    }

    // ---- what the screens show


    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }


    /**
     * The popup's content view is taken from the most recently shown popup window in the
     * application.
     */
    private static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A text in chat row i, as the chat's adapter draws it. */
    private static String message(ListView messages, int i, int id) {
        // Passing a null convertView makes the adapter build and fill a fresh row for position i.
        return ((TextView) messages.getAdapter().getView(i, null, messages).findViewById(id)).getText().toString();
    }

    /**
     * The message list has headers, so its adapter is a HeaderViewListAdapter; the app's own
     * BaseAdapter is unwrapped from it.
     */
    private static BaseAdapter chatRows(MainActivity main) {
        ListAdapter ad = ((ListView) main.findViewById(R.id.viewpager_chat_message_pulltoloadview)).getAdapter();
        return (BaseAdapter) ((HeaderViewListAdapter) ad).getWrappedAdapter();
    }

    /** Row i of the 友聊 消息 page, drawn by its adapter (with its listeners). */
    private static View row(MainActivity main, int i) {
        // i is an adapter position that does not count headers, because the row comes from the
        // unwrapped adapter.
        return chatRows(main).getView(i, null, (ListView) main.findViewById(R.id.viewpager_chat_message_pulltoloadview));
    }

    /** Row i as the list shows it on screen, after a layout pass. */
    private static View shown(ListView lv, int i) {
        // The list is measured at exactly 480 by 2000 and laid out so it creates its visible
        // children.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        // Turns position i into a child index: header count plus i minus the first visible
        // position. For example, one header, i=2 and first visible 0 give child 3.
        return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
    }

    private static List<String> friendIds(ListView lv) {
        List<String> ids = new ArrayList<>();
        // Unwraps the header adapter and reads each item as a User, collecting ids in adapter
        // order; an empty list gives an empty result.
        BaseAdapter ad = (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < ad.getCount(); i++) ids.add(((User) ad.getItem(i)).getId());
        return ids;
    }

    /** The list a RecyclerView's adapter shows (its first List field). */
    private static List<?> items(RecyclerView rv) {
        try {
            // Walks from the adapter's class up through its superclasses and returns the first
            // declared field whose type is a List, read through reflection.
            for (Class<?> c = rv.getAdapter().getClass(); c != null; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields())
                    if (List.class.isAssignableFrom(f.getType())) { f.setAccessible(true); return (List<?>) f.get(rv.getAdapter()); }
        } catch (Exception e) {
            // Any reflection failure becomes an AssertionError so the test fails with its cause.
            throw new AssertionError(e);
        }
        // Reached when no class in the hierarchy declares a List field.
        throw new AssertionError("no list in " + rv.getAdapter());
    }

    private static int rowOf(RecyclerView rv, String userId) {
        // Returns the first row whose article user_id equals userId, or -1 if none does; items is
        // read again on each pass, so rows that have just loaded are seen.
        for (int i = 0; i < items(rv).size(); i++) if (userId.equals(((ArticlesBean) items(rv).get(i)).getUser_id())) return i;
        return -1;
    }

    private static int memberRow(RecyclerView rv, String name) {
        // Same search, but matching the member name of ContentBean rows; -1 when the name is
        // absent.
        for (int i = 0; i < items(rv).size(); i++) if (name.equals(((ContentBean) items(rv).get(i)).getName())) return i;
        return -1;
    }

    /** Scrolls row i of the list into sight and taps it there. */
    private static void tapRow(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        // Idling the main looper for 100 ms lets the scroll and layout run, so the row's view
        // exists before it is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The view is found by adapter position through the layout manager.
        Backend.tap(rv.getLayoutManager().findViewByPosition(i));
    }

    /** Binds row i as the list would and clicks the view with the given id in it (0: the row). */
    @SuppressWarnings("unchecked")
    private static void click(RecyclerView rv, int i, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        // Creates a fresh holder of the row's view type and binds it, so the row's click listeners
        // are set without the row being on screen.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
        ad.bindViewHolder(h, i);
        // performClick returns true only when a listener is attached, so the assertion fails if
        // nothing handles the click.
        assertTrue((id == 0 ? h.itemView : h.itemView.findViewById(id)).performClick());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // A depth-first search that checks v itself first, then each child in order; it returns
        // null when no view of the type is found.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    // ---- setting up through the server's own endpoints

    /** A fresh account (registered, a label bound, renamed name+id); returns its id. */
    private static synchronized String newUser(String name) {
        // synchronized because every caller shares and advances the phones counter.
        String phone, code;
        do {
            phone = "139" + String.format("%08d", ++phones);
            // An empty code is the sign that the number is taken, so the loop tries the next
            // number.
            code = api("User/getCode", "phone=" + phone).optString("data");
        } while (code.isEmpty());       // the number is taken
        // Every test account uses the password 123456, which login relies on.
        String id = api("User/register", "phone=" + phone + "&code=" + code + "&password=123456&rgState=0&rgType=0").optString("data");
        // Binds the one label these accounts get, which the profile test expects to see.
        api("Label/bindLabel", "userid=" + id + "&ids=11");
        // The display name becomes name followed by the id, so names stay unique between runs.
        api("User/changeUsername", "uid=" + id + "&username=" + enc(name + id));
        return id;
    }

    private static void login(String id) {
        // Looks up the account's phone on the server, then logs in with it and the fixed password.
        Backend.login(api("Userinfo/basicInfo", "id=" + id).optJSONObject("data").optString("phone"), "123456");
    }

    private static void befriend(String a, String b) {
        // a sends a request to b, and b's first pending request is taken as that request.
        api("Message/sendAddMessage", "user_id=" + a + "&friend_id=" + b + "&content=hi");
        String request = api("Message/pointAdd", "user_id=" + b).optJSONArray("data").optJSONObject(0).optString("id");
        // Answers the request with add_status=1, which the tests then rely on to find the two
        // users as friends.
        api("Message/delAddFriend", "id=" + request + "&add_status=1");
    }

    private static String publishTopic(String userId, String title) {
        api("Topic/pushTopic", "user_id=" + userId + "&title=" + enc(title) + "&content=" + enc("大家怎么看") + "&label=" + enc("教育"));
        // Returns the id of the first entry in the author's topic list, which the tests take to be
        // the topic just published.
        return api("Userinfo/getTopicAll", "id=" + userId).optJSONArray("data").optJSONObject(0).optString("id");
    }

    private static JSONObject api(String type, String form) {
        try {
            // Posts the form to the backend's base URL plus the endpoint name. The form must
            // already be URL-encoded, which is why callers pass non-ASCII values through enc.
            HttpURLConnection c = (HttpURLConnection) new URL(Backend.start().baseUrl() + type).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) { os.write(form.getBytes("UTF-8")); }
            // The \A delimiter makes the Scanner read the whole response body as a single token,
            // which is then parsed as JSON.
            try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) { return new JSONObject(s.next()); }
        } catch (Exception e) {
            // Any network, HTTP or parsing failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) {
        // Turns the checked encoding exception into an AssertionError so the helper can be used
        // inline.
        try { return URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { throw new AssertionError(e); }
    }
}
