/*
 * Exercises the 我的 tab and the screens it opens: the one-time nickname change, personal info
 * edits, the committee certification form, the publish, collect, browse and reply lists with
 * points, followed labels, and settings with version check, text size, cache, share, about and
 * feedback. Most tests start with newUser(), which creates and labels an account over HTTP through
 * call() and logs it in with Backend.login. They then call meTab(), which opens MainActivity as
 * the launcher would and switches to 我的. Popups and dialogs are reached through the window manager
 * shadow (windows, popup) or ShadowDialog, and text is found by walking view trees with find and
 * shows. Offline cases swap the yiku.server system property for a failing address and restore it
 * in finally, so later tests see the original server.
 */
package com.torvero.yiku;

import static com.torvero.yiku.Backend.text;
import static com.torvero.yiku.Backend.toast;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.yiku.activity.CMCMembersActivity;
import com.torvero.yiku.activity.IM.ChatActivity;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.add.PublishTopicActivity;
import com.torvero.yiku.activity.detail.PoliticsDetailActivity;
import com.torvero.yiku.activity.my.*;
import com.torvero.yiku.bean.PersonalDataBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.ShareUtils;
import com.torvero.yiku.commonUtil.iosselect.lib.WheelView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 我的 tab and what it leads to: profile, committee certification, my lists, followed labels, settings (jobs.md §0 我的, §D). */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Static counter shared by newUser and album, so phone numbers and picture file names differ
     * between calls within one run.
     */
    private static int seq;
    /**
     * The phone of the account made by the latest newUser in this test; it is used to make titles
     * and label names unique and as the feedback contact.
     */
    private String phone;

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.settle();   // this test's answers still on their way land here, not in the next test
    }

    /**
     * A new user sees level v1 and an offer to certify, and can change the nickname; after one
     * change the option disappears, and it stays gone once the profile is reloaded from the
     * server.
     */
    @Test
    public void meTabShowsTheProfileAndTheNicknameChangesOnce() {
        MainActivity main = meTab(newUser());
        ImageView level = (ImageView) main.findViewById(R.id.fragment_my_iv_level);
        // Compares the resource entry name the level drawable was created from, so the check does
        // not depend on the image's pixels.
        assertEquals("v1", main.getResources().getResourceEntryName(Shadows.shadowOf(level.getDrawable()).getCreatedFromResId()));
        assertEquals("认证委员", text(main, R.id.tv_renzhengweiyuan));
        assertEquals("修改昵称", text(main, R.id.fragment_my_tv_position));

        main.findViewById(R.id.fragment_my_tv_position).performClick();
        // An empty name is refused on the device before any request.
        popup(main, R.id.popupwindow_label_btn_create).performClick();
        assertEquals("请输入昵称", toast());
        ((EditText) popup(main, R.id.popupwindow_label_et_name)).setText("新昵称" + seq);
        popup(main, R.id.popupwindow_label_btn_create).performClick();
        Backend.waitFor(() -> "修改昵称成功".equals(toast()));
        assertEquals("新昵称" + seq, text(main, R.id.fragment_my_tv_name));
        // Hidden with INVISIBLE, not GONE, so the layout keeps its space.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fragment_my_tv_position).getVisibility());
        // pulled again from the server: the new name, and the one change is used up
        refresh(main);
        assertEquals("新昵称" + seq, CommonFunction.getLoginInfo(main, "current_user_name"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fragment_my_tv_position).getVisibility());
    }

    /**
     * Edits birthday, sex, address and avatar on the personal info screen. The test then checks
     * that 我的 passes the edited profile to the next personal info screen and that the server
     * stored the same values.
     */
    @Test
    public void profileEditsShowAgainOnTheMeTab() throws Exception {
        MainActivity main = meTab(newUser());
        main.findViewById(R.id.personal_info).performClick();
        // Keeps the start-for-result intent, so the result can later be delivered to 我的 under the
        // same request.
        Intent request = Shadows.shadowOf(main).peekNextStartedActivityForResult().intent;
        PersonalInfoActivity info = Backend.next(main, PersonalInfoActivity.class);
        // birthday: today's date in 2000 on the time picker
        info.findViewById(R.id.personal_info_ll_age).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) find(picker.getWindow().getDecorView(), v -> v instanceof WheelView)).setCurrentItem(2000 - 1900);
        find(picker.getWindow().getDecorView(), v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString())).performClick();
        // The screen shows an age, not a date: the current calendar year minus 2000.
        String age = "" + (Calendar.getInstance().get(Calendar.YEAR) - 2000);
        Backend.waitFor(() -> age.equals(text(info, R.id.personal_info_tv_age)));
        // sex: the second choice on the wheel
        info.findViewById(R.id.personal_info_ll_sex).performClick();
        ((WheelView) popup(info, R.id.select_wheelview)).setCurrentItem(1);
        popup(info, R.id.btnSubmit).performClick();
        Backend.waitFor(() -> "女".equals(text(info, R.id.personal_info_tv_sex)));
        // address: the second province and its first city and area on the region picker (R.raw.regions)
        info.findViewById(R.id.personal_info_ll_city).performClick();
        // Waits for a dialog other than the birthday picker, so the region picker is not confused
        // with the earlier dialog.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        View region = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) find(region, v -> v instanceof WheelView)).setCurrentItem(1);
        find(region, v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString())).performClick();
        Backend.waitFor(() -> "广东省 广州市 天河区".equals(text(info, R.id.personal_info_tv_city)));
        // avatar: a picture from the album, cropped, uploaded, then set
        info.findViewById(R.id.personal_info_ll_head).performClick();
        popup(info, R.id.item_call_photo).performClick();
        album(info);
        Intent crop = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop request names its output file. Writing a real PNG there lets the upload find a
        // picture when the crop result is delivered.
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        Shadows.shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The saved photo changes to a server path containing /uploads/ only after the upload has
        // answered.
        Backend.waitFor(() -> CommonFunction.getLoginInfo(info, "current_user_photo").contains("/uploads/"));
        String photo = CommonFunction.getLoginInfo(info, "current_user_photo");

        // back on 我的 (request 111), which hands its profile to the next PersonalInfo
        info.findViewById(R.id.header_iv_left).performClick();
        Shadows.shadowOf(main).receiveResult(request, 100, Shadows.shadowOf(info).getResultIntent());
        main.findViewById(R.id.fragment_my_iv_head).performClick();
        PersonalInfoActivity again = Backend.next(main, PersonalInfoActivity.class);
        assertEquals(age + " 女 广东省 广州市 天河区", text(again, R.id.personal_info_tv_age) + " "
                + text(again, R.id.personal_info_tv_sex) + " " + text(again, R.id.personal_info_tv_city));
        // The profile handed to the next personal info screen carries the new photo in its
        // mobile_value extra.
        assertEquals(photo, ((PersonalDataBean) again.getIntent().getSerializableExtra("mobile_value")).getPhoto());
        JSONObject kept = call("Userinfo/basicInfo", "id", CommonFunction.getLoginInfo(main, "current_user_id")).getJSONObject("data");
        // The server keeps the birthday as the age number itself, so it matches the text shown on
        // screen.
        assertEquals(age + " 女 广东省 广州市 天河区 " + photo, kept.getInt("birthday") + " " + kept.getString("sex") + " "
                + kept.getString("address") + " " + kept.getString("photo"));
    }

    /**
     * Fills the committee form, uploads both certificates and submits. 我的 then shows the
     * application as under review, including after a refresh, and the certify row opens nothing
     * more.
     */
    @Test
    public void committeeApplicationTurnsTheStateToUnderReview() throws Exception {
        MainActivity main = meTab(newUser());
        CMCMembersActivity cmc = committeeForm(main);
        type(cmc, R.id.cmc_et_name, "陈新");
        type(cmc, R.id.cmc_et_id, "11010519491231002x");
        // A lower-case x at the end of the id number is turned into upper case in the field.
        Backend.waitFor(() -> "11010519491231002X".equals(text(cmc, R.id.cmc_et_id)));
        cmc.findViewById(R.id.cmc_rb_men).performClick();
        // Sector index 2 is the row the form shows as 经济界.
        pickFrom(cmc, R.id.cmc_ll_type, 2);
        assertEquals("经济界", text(cmc, R.id.cmc_tv_type));
        // not nationwide but a county: province, then its first city and area from the region table
        // (the region rows show only once 不是全国 and an address type are picked)
        assertFalse(cmc.findViewById(R.id.cmc_ll_address_type).isShown() || cmc.findViewById(R.id.cmc_ll_provice).isShown()
                || cmc.findViewById(R.id.cmc_ll_city).isShown() || cmc.findViewById(R.id.cmc_ll_area).isShown());
        // Row 1 of the scope list is the non-national choice. Address type 2 and province row 1
        // then show the region rows, filled with that province's first city and area.
        pickFrom(cmc, R.id.cmc_ll_address, 1);
        pickFrom(cmc, R.id.cmc_ll_address_type, 2);
        pickFrom(cmc, R.id.cmc_ll_provice, 1);
        assertEquals("广东省 广州市 天河区", text(cmc, R.id.cmc_tv_provice) + " " + text(cmc, R.id.cmc_tv_city) + " " + text(cmc, R.id.cmc_tv_area));
        cmc.findViewById(R.id.cmc_tv_plus1).performClick();
        album(cmc);
        // Each upload is confirmed by its own toast; the second picture goes in only after the
        // first has been accepted.
        Backend.waitFor(() -> "上传身份证成功".equals(toast()));
        cmc.findViewById(R.id.cmc_tv_plus2).performClick();
        album(cmc);
        Backend.waitFor(() -> "上传委员证成功".equals(toast()));

        Backend.tap(cmc.findViewById(R.id.cmc_btn_submit));
        // The success message is a popup window, so every window of the form is searched rather
        // than the activity's own views.
        Backend.waitFor(() -> windows(cmc).stream().anyMatch(w -> shows(w, "提交成功，等待审核")));
        // the success popup closes the screen a few seconds later and tells 我的
        Backend.waitFor(() -> {
            // Moves the looper clock on by one second per poll until the delayed close of the form
            // has run.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return cmc.isFinishing();
        });
        assertEquals("正在审核", text(main, R.id.fragment_my_tv_position));
        // The certify row reads as certified once an application is pending.
        assertEquals("已认证", text(main, R.id.tv_renzhengweiyuan));
        refresh(main);
        assertEquals("正在审核", text(main, R.id.fragment_my_tv_position));
        // under review: the row opens no second application
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;     // the form's album requests
        main.findViewById(R.id.ll_renzhengweiyuan).performClick();
        // A row tap that starts nothing leaves the next started activity null.
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
    }

    /**
     * Submitting the committee form checks its fields one by one in a fixed order. Leaving through
     * back sends nothing. A seeded national member sees the position and badge, and the certify
     * row does nothing.
     */
    @Test
    public void committeeFormChecksItsFieldsAndMembersAreCertifiedAlready() throws Exception {
        MainActivity main = meTab(newUser());
        CMCMembersActivity cmc = committeeForm(main);
        submitShows(cmc, "请输入您的名字");
        type(cmc, R.id.cmc_et_name, "陈新");
        // An 18-character id that differs only in its last character from the accepted one is
        // refused, so the check looks at more than the length.
        type(cmc, R.id.cmc_et_id, "110105194912310021");
        submitShows(cmc, "请输入正确的身份证号码");
        type(cmc, R.id.cmc_et_id, "11010519491231002X");
        submitShows(cmc, "请选择界别");
        pickFrom(cmc, R.id.cmc_ll_type, 0);
        submitShows(cmc, "请选择身份证证件照");
        cmc.findViewById(R.id.cmc_tv_plus1).performClick();
        album(cmc);
        Backend.waitFor(() -> "上传身份证成功".equals(toast()));
        // With the id photo uploaded, the check moves on to the missing committee certificate.
        submitShows(cmc, "请选择委员证");
        // back asks first; leaving sends nothing
        cmc.onBackPressed();
        popup(cmc, R.id.pop_failure_affirm).performClick();
        assertTrue(cmc.isFinishing());
        // Nothing reached the server: the account is still recorded as not a committee member.
        assertEquals("否", call("Userinfo/basicInfo", "id", CommonFunction.getLoginInfo(main, "current_user_id")).getJSONObject("data").getString("iscommittee"));

        // a national member: position and badge, nothing to apply for
        Backend.login("13800000002", "123456");
        MainActivity member = meTab("13800000002");
        assertEquals("全国政协委员", text(member, R.id.fragment_my_tv_position));
        assertEquals(View.VISIBLE, member.findViewById(R.id.fragment_my_iv_com).getVisibility());
        assertEquals("已认证", text(member, R.id.tv_renzhengweiyuan));
        member.findViewById(R.id.ll_renzhengweiyuan).performClick();
        assertEquals(null, Shadows.shadowOf(member).getNextStartedActivity());
    }

    @Test
    public void myListsShowWhatTheUserDid() throws Exception {
        MainActivity main = meTab(newUser());
        // Both texts end in this test's phone, so rows left by other tests cannot match.
        String title = "我的话题" + phone, comment = "我也说一句" + phone;
        main.findViewById(R.id.main_tab_topic).performClick();
        // The publish button exists only once the topic tab has loaded, hence the null check
        // before isShown.
        Backend.waitFor(() -> main.findViewById(R.id.addtopic) != null && main.findViewById(R.id.addtopic).isShown());
        main.findViewById(R.id.addtopic).performClick();
        PublishTopicActivity publish = Backend.next(main, PublishTopicActivity.class);
        type(publish, R.id.add_et_title, title);
        type(publish, R.id.add_et_content, "课后服务怎么办更好");
        // Any label will do; row 0 is the first one offered.
        pickFrom(publish, R.id.add_ll_label, 0);
        publish.findViewById(R.id.bind_btn_commit).performClick();
        Backend.waitFor(publish::isFinishing);
        main.findViewById(R.id.main_tab_my).performClick();

        // 我的发布 lists it; open it from there, collect it and comment on it
        Activity posts = myList(main, R.id.fragment_my_ll_publish, "我的发布", title);
        row(posts, title).performClick();
        PoliticsDetailActivity detail = Backend.next(posts, PoliticsDetailActivity.class);
        Backend.waitFor(() -> shows(detail.getWindow().getDecorView(), title));
        // seen, not yet collected: offline, 我的收藏 falls back on its own list, not on 我的足迹's
        myList(main, R.id.ll_shoucang, "我的收藏", "没有找到相关收藏");
        myList(main, R.id.fragment_my_ll_browse, "我的足迹", title);
        // The server address is read from a system property on each request, so swapping it here
        // makes only the next list load fail.
        String server = System.getProperty("yiku.server");
        try {
            System.setProperty("yiku.server", "http://127.0.0.1:1/index.php/Home/");
            main.findViewById(R.id.ll_shoucang).performClick();
            // 我的收藏 opens on MyPublishActivity, the same screen class myList uses for every list
            // except replies.
            View offline = Backend.next(main, MyPublishActivity.class).getWindow().getDecorView();
            // Waits for either outcome, so a list wrongly filled from the browse history ends the
            // wait too and then fails the assert.
            Backend.waitFor(() -> shows(offline, "点击页面重新加载") || shows(offline, title));
            assertFalse(shows(offline, title));
        } finally {
            System.setProperty("yiku.server", server);
        }
        detail.findViewById(R.id.wan_iv_collect).performClick();
        Backend.waitFor(() -> "收藏成功".equals(toast()));
        // Tapping the write field opens the comment box whose input and send button are used next.
        detail.findViewById(R.id.wan_et_writecontent).performClick();
        type(detail, R.id.pop_com_box_et, comment);
        detail.findViewById(R.id.pop_com_box_bt).performClick();
        Backend.waitFor(() -> "评论成功".equals(toast()));

        myList(main, R.id.ll_shoucang, "我的收藏", title);
        myList(main, R.id.fragment_my_ll_browse, "我的足迹", title);
        // The reply row must also name the topic it answers.
        Activity replies = myList(main, R.id.fragment_my_ll_reply, "我的回复", comment);
        assertTrue(shows(row(replies, comment), title));
        // points: 5 for the topic, 1 for the comment
        main.findViewById(R.id.fragment_my_ll_level).performClick();
        MyLevelActivity level = Backend.next(main, MyLevelActivity.class);
        Backend.waitFor(() -> "6".equals(text(level, R.id.my_level_tv_count)));
        // With 6 points and V2 starting at 20, the screen says 20 - 6 = 14 more are needed.
        assertEquals("V1 距离V2还需14分", text(level, R.id.my_level_tv_content1) + " " + text(level, R.id.my_level_tv_content3));
    }

    /**
     * An empty list shows its empty message. A list that fails offline shows a toast and a reload
     * prompt, leaves 我的's profile as it was, and reloads when the prompt is tapped once the server
     * is back.
     */
    @Test
    public void emptyAndOfflineListsSaySo() {
        MainActivity main = meTab(newUser());
        myList(main, R.id.fragment_my_ll_publish, "我的发布", "没有找到相关发布");
        String server = System.getProperty("yiku.server");
        try {
            System.setProperty("yiku.server", "http://127.0.0.1:1/index.php/Home/");
            main.findViewById(R.id.fragment_my_ll_reply).performClick();
            MyReplyActivity replies = Backend.next(main, MyReplyActivity.class);
            Backend.waitFor(() -> "加载失败，请检查网络！".equals(toast()));
            // The reload prompt is shown in the list screen's text view, with network_error as the
            // area that takes the tap.
            assertEquals("点击页面重新加载", text(replies, R.id.text));
            // 我的 keeps the profile it had
            String name = text(main, R.id.fragment_my_tv_name);
            refresh(main);
            assertEquals(name, text(main, R.id.fragment_my_tv_name));
            // back online, a tap on the error reloads
            System.setProperty("yiku.server", server);
            replies.findViewById(R.id.network_error).performClick();
            Backend.waitFor(() -> "没有找到相关回复".equals(text(replies, R.id.text)));
        } finally {
            System.setProperty("yiku.server", server);
        }
    }

    @Test
    public void followedLabelsAreEditedAndANewOneAwaitsReview() {
        MainActivity main = meTab(newUser());
        main.findViewById(R.id.ll_guanzhu).performClick();
        MyAttentionActivity labels = Backend.next(main, MyAttentionActivity.class);
        RecyclerView mine = labels.findViewById(R.id.attion_rv_my_lable), hot = labels.findViewById(R.id.attion_rv_hot_lable);
        // newUser bound six labels, so the followed list starts with exactly six; the suggested
        // list must already include 科技.
        Backend.waitFor(() -> mine.getAdapter().getItemCount() == 6 && shows(hot, "科技"));
        // edit: follow 科技 (suggested labels take taps on the name), drop 教育, done
        labels.findViewById(R.id.attention_tv_edit).performClick();
        assertEquals("完成", text(labels, R.id.attention_tv_edit));
        find(hot, v -> v.getId() == R.id.item_add_label_tv_name && shows(v, "科技")).performClick();
        // Lets the tap on the suggested label take effect before a row of the followed list is
        // tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        row(mine, "教育").performClick();
        labels.findViewById(R.id.attention_tv_edit).performClick();
        Backend.waitFor(() -> "编辑标签成功".equals(toast()) && shows(mine, "科技") && !shows(mine, "教育"));
        assertEquals("编辑", text(labels, R.id.attention_tv_edit));
        // One label added and one dropped leaves the count at six.
        assertEquals(6, mine.getAdapter().getItemCount());
        // six is the least: none can be dropped now
        labels.findViewById(R.id.attention_tv_edit).performClick();
        row(mine, "科技").performClick();
        // At six, dropping one is refused on the device and the list is unchanged.
        assertEquals("至少关注6个标签", toast());
        assertEquals(6, mine.getAdapter().getItemCount());

        // a new label: at most four characters; then it waits for review, so it is not listed
        createLabel(labels, "五个字标签");
        // Five characters break the four-character limit and no request is made.
        assertEquals("标签名不能超过4个字", toast());
        // The phone has 11 digits, so substring(8) is its last three: 13912345678 gives 新678, four
        // characters within the limit.
        String name = "新" + phone.substring(8);
        createLabel(labels, name);
        Backend.waitFor(() -> "创建标签成功，等待审核".equals(toast()));
        // Creating the same name again is refused by the server as a duplicate.
        createLabel(labels, name);
        Backend.waitFor(() -> "该标签已存在".equals(toast()));
        labels.findViewById(R.id.attention_tv_edit).performClick();
        Backend.waitFor(() -> "编辑标签成功".equals(toast()) && "编辑".equals(text(labels, R.id.attention_tv_edit)));
        // A label waiting for review appears in neither the followed nor the suggested list.
        assertFalse(shows(mine, name) || shows(hot, name));
    }

    /**
     * Settings against a server with a newer version: the update dialog and its download link, the
     * saved text size, clearing a cache file that was put in place first, and sharing to WeChat
     * and by SMS.
     */
    @Test
    public void settingsCheckTheVersionSizeTheTextClearTheCacheAndShare() throws Exception {
        File cached = new File("/data/data/com.torvero.yiku/cache/MeJobsTest.bin");     // the app's cache folder on the device
        cached.getParentFile().mkdirs();
        // 4096 bytes in the cache folder make the shown size non-zero and give the clear step a
        // file to delete.
        try (FileOutputStream out = new FileOutputStream(cached)) { out.write(new byte[4096]); }
        MainActivity main = meTab(newUser());
        main.findViewById(R.id.iv_set).performClick();
        SettingsActivity settings = Backend.next(main, SettingsActivity.class);
        // the server has a newer version: a dialog with its notes, 立即更新 opens the download
        Backend.waitFor(() -> "有新版本更新".equals(text(settings, R.id.settings_tv_version)));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(shows(update.getWindow().getDecorView(), "修复已知问题"));
        update.findViewById(R.id.popupwindow_update_btn_now).performClick();
        Intent download = Shadows.shadowOf(settings).getNextStartedActivity();
        // The download is opened as a view intent on the server's apk link.
        assertEquals(Intent.ACTION_VIEW + " https://admin.example/Api/download/yiku-1.1.apk", download.getAction() + " " + download.getData());

        // text size: 大 (18) is kept and checked when the screen opens again
        settings.findViewById(R.id.settings_textsize).performClick();
        ChangeTextSizeActivity size = Backend.next(settings, ChangeTextSizeActivity.class);
        // Before any change, the second size option carries the check mark.
        assertEquals(View.VISIBLE, size.findViewById(R.id.iv_2).getVisibility());
        size.findViewById(R.id.da).performClick();
        settings.findViewById(R.id.settings_textsize).performClick();
        ChangeTextSizeActivity again = Backend.next(settings, ChangeTextSizeActivity.class);
        assertEquals(View.VISIBLE + " " + View.GONE, again.findViewById(R.id.iv_3).getVisibility() + " " + again.findViewById(R.id.iv_2).getVisibility());
        // The choice is saved as the number 18, which the screen reads back to place the mark.
        assertEquals("18", CommonFunction.getTextSize(again, "text_size"));

        // clear cache, after a confirmation
        assertTrue(text(settings, R.id.settings_tv_size).endsWith("KB"));
        settings.findViewById(R.id.settings_ll_wipe).performClick();
        assertTrue(shows(popup(settings, R.id.popupwindow_confirm_title), "确定清空所有缓存吗？"));
        popup(settings, R.id.popupwindow_confirm).performClick();
        // After clearing, the size label shows 0M at once, right after the toast.
        assertEquals("清除缓存成功 0M", toast() + " " + text(settings, R.id.settings_tv_size));
        assertFalse(cached.exists());

        // share the app to WeChat friends, and by SMS
        settings.findViewById(R.id.settings_ll_share).performClick();
        popup(settings, R.id.item_ll_share2).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN + " " + ShareUtils.URL, ShareAction.lastShare.getPlatform() + " " + ShareAction.lastShare.getTargetUrl());
        settings.findViewById(R.id.settings_ll_share).performClick();
        popup(settings, R.id.item_ll_share6).performClick();
        // The SMS share puts the title and the link together in the message body.
        assertEquals(ShareUtils.TITLE + ShareUtils.URL, Shadows.shadowOf(settings).getNextStartedActivity().getStringExtra("sms_body"));
    }

    /**
     * About shows the text and hotline loaded from the server, and tapping the number opens the
     * dialer. Feedback needs content, empties the field after sending, and its help entry opens a
     * chat.
     */
    @Test
    public void aboutShowsTheServersTextAndFeedbackIsSent() {
        MainActivity main = meTab(newUser());
        main.findViewById(R.id.iv_set).performClick();
        SettingsActivity settings = Backend.next(main, SettingsActivity.class);
        settings.findViewById(R.id.settings_ll_about).performClick();
        AboutActivity about = Backend.next(settings, AboutActivity.class);
        Backend.waitFor(() -> "咨询热线：010-66181234".equals(text(about, R.id.about_tv_phone)));
        assertTrue(text(about, R.id.about_tv_intro).startsWith("议库是服务政协委员"));
        about.findViewById(R.id.about_tv_phone).performClick();
        Intent dial = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:010-66181234", dial.getAction() + " " + dial.getData());

        // The settings screen is still reachable while about is open, so feedback is opened from
        // it directly.
        settings.findViewById(R.id.settings_ll_feedback).performClick();
        FeedbackActivity feedback = Backend.next(settings, FeedbackActivity.class);
        feedback.findViewById(R.id.feedback_btn_commit).performClick();
        Backend.waitFor(() -> "请填写反馈内容".equals(toast()));
        type(feedback, R.id.feedback_et_contact, phone);
        type(feedback, R.id.feedback_et_content, "希望增加夜间模式");
        feedback.findViewById(R.id.feedback_btn_commit).performClick();
        Backend.waitFor(() -> "意见反馈成功".equals(toast()));
        // A successful send empties the content field so the same text is not sent twice.
        assertEquals("", text(feedback, R.id.feedback_et_content));
        // 帮助 opens a chat with the assistant 政议哥
        feedback.findViewById(R.id.feedback_ll_help).performClick();
        assertEquals(ChatActivity.class.getName(), Shadows.shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers

    /** A fresh account (registered with six labels through the server's endpoints), logged in through the app. */
    private String newUser() {
        // 139 plus eight digits taken from the time in tens of milliseconds plus seq, modulo 10^8:
        // if that sum ends in 12345679, the phone is 13912345679. Using the time keeps numbers
        // apart across runs, and seq keeps them apart within one run.
        phone = String.format("139%08d", (System.currentTimeMillis() / 10 + ++seq) % 100000000L);
        try {
            // getCode returns the issued code in data, so registration needs no SMS.
            String code = call("User/getCode", "phone", phone).getString("data");
            // The register answer's data is the new user id that the label binding needs.
            String id = call("User/register", "phone", phone, "code", code, "password", "123456", "rgState", "0", "rgType", "0").getString("data");
            // Binds six label ids at once, which is the minimum the followed-labels screen keeps.
            call("Label/bindLabel", "ids", "11,12,13,14,15,16", "userid", id, "type", "1");
        } catch (Exception e) {
            // Any failed setup call fails the test at once as an assertion.
            throw new AssertionError(e);
        }
        // Saves a session for this account, so screens open as logged in.
        Backend.login(phone, "123456");
        return phone;
    }

    /** MainActivity as the launcher opens it, switched to 我的 and showing the profile. */
    private static MainActivity meTab(String phone) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        // The name is filled only once the profile answer has arrived, so a non-empty name means
        // 我的 is loaded.
        Backend.waitFor(() -> main.findViewById(R.id.fragment_my_tv_name) != null && text(main, R.id.fragment_my_tv_name).length() > 0);
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;     // the home tab's permission request
        return main;
    }

    /** Pull to refresh on 我的, until Userinfo/basicInfo has answered. */
    private static void refresh(MainActivity main) {
        BGARefreshLayout bga = main.findViewById(R.id.bga);
        bga.beginRefreshing();
        // Refreshing starts at once on the call; the wait then covers the server answer until the
        // layout goes back to idle.
        assertEquals(BGARefreshLayout.RefreshStatus.REFRESHING, bga.getCurrentRefreshStatus());
        Backend.waitFor(() -> bga.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
    }

    /** 认证委员 on 我的, once the form has its sector and level lists (it caches each answer). */
    private static CMCMembersActivity committeeForm(MainActivity main) {
        main.findViewById(R.id.ll_renzhengweiyuan).performClick();
        CMCMembersActivity cmc = Backend.next(main, CMCMembersActivity.class);
        // The form caches the sectors and levels answers in ACache; waiting for both means the
        // drop-down lists have rows.
        Backend.waitFor(() -> ACache.get(cmc).getAsObject("Userinfo/getSectors") != null && ACache.get(cmc).getAsObject("Userinfo/getLevel") != null);
        return cmc;
    }

    private static void submitShows(CMCMembersActivity cmc, String check) {
        Backend.tap(cmc.findViewById(R.id.cmc_btn_submit));
        // Read at once with no wait, so each of these checks happens on the device.
        assertEquals(check, toast());
    }

    private static void createLabel(MyAttentionActivity labels, String name) {
        labels.findViewById(R.id.attention_tv_create).performClick();
        ((EditText) popup(labels, R.id.popupwindow_label_et_name)).setText(name);
        // Opens the create popup and sends the name; the caller checks the answer, which is
        // immediate for a local refusal and polled for a server one.
        popup(labels, R.id.popupwindow_label_btn_create).performClick();
    }

    /** Opens a drop-down list (DialogUtils.pullPopupWindow) and taps a row; a list shown before the screen's data came is closed with back and opened again. */
    private static void pickFrom(Activity a, int anchor, int position) {
        Backend.waitFor(() -> {
            a.findViewById(anchor).performClick();
            RecyclerView list = popup(a, R.id.item_recycler);
            // A list opened before the data arrived has too few rows; it is closed with a back key
            // press and release, and the next poll opens it again with fresh rows.
            if (list.getAdapter().getItemCount() > position) return true;
            list.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            list.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return false;
        });
        RecyclerView list = popup(a, R.id.item_recycler);
        // The row's holder exists only after layout, so the click waits for it.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens one of 我的's lists and waits until it shows the text. */
    private static Activity myList(MainActivity main, int entry, String title, String showing) {
        main.findViewById(entry).performClick();
        // Only the reply list has its own screen class; every other entry opens MyPublishActivity.
        Class<? extends Activity> screen = entry == R.id.fragment_my_ll_reply ? MyReplyActivity.class : MyPublishActivity.class;
        Activity list = Backend.next(main, screen);
        assertEquals(title, text(list, R.id.header_tv_center));
        Backend.waitFor(() -> shows(list.getWindow().getDecorView(), showing));
        return list;
    }

    /** The row of a list (the screen's reply_recyclerview, or the given one) that shows the text. */
    private static View row(Object where, String text) {
        // Searches only rows that are currently attached, so the wanted row must already be laid
        // out; no match throws rather than returning null.
        RecyclerView list = where instanceof Activity ? ((Activity) where).findViewById(R.id.reply_recyclerview) : (RecyclerView) where;
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View root, String text) {
        // Matches shown TextViews only, by substring, so hidden views with the same text do not
        // count.
        return find(root, v -> v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    /**
     * Depth-first search starting at root, checking each view before its children; it returns the
     * first match, or null when nothing matches.
     */
    private static View find(View root, Predicate<View> p) {
        if (p.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), p);
            if (v != null) return v;
        }
        return null;
    }

    /** A view in a shown popup window (the app's popups are not part of the activity's views). */
    private static <T extends View> T popup(Activity a, int id) {
        List<View> windows = windows(a);
        // Walks from the newest window backwards, so the most recently shown popup wins when
        // several contain the same id; views that are not shown are skipped.
        for (int i = windows.size() - 1; i >= 0; i--) {
            T v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no popup shows " + a.getResources().getResourceEntryName(id));
    }

    /** The windows shown: the activity's and its popups'. */
    private static List<View> windows(Activity a) {
        // The window manager shadow lists every root view added, the activity's own window first
        // and popups after it.
        return ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** Taps into a field and types. */
    private static void type(Activity a, int id, String s) {
        EditText e = a.findViewById(id);
        // The field is tapped before its text is set, as a user would do.
        Backend.tap(e);
        e.setText(s);
    }



    /** Answers the album the screen has just opened with a new picture. */
    private static void album(Activity a) throws Exception {
        Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        // Fails if the screen did not start an album pick, so a wrong button shows up here rather
        // than later.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // seq in the name gives every picture a new file, so uploads never reuse an earlier
        // picture.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "album" + ++seq + ".png");
        writePicture(f);
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static void writePicture(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 40×40 PNG, so code that decodes the picked file gets a valid image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A call to the backend stand-in, to set up an account or read what it keeps. */
    private static JSONObject call(String type, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Builds a form body from name/value pairs with values URL-encoded: ("phone", "139…",
        // "id", "7") gives phone=139…&id=7.
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start().baseUrl() + type).openConnection();
        // Enabling output makes HttpURLConnection send a POST carrying the form body.
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) { os.write(body.toString().getBytes("UTF-8")); }
        // The \A delimiter makes next() return the whole response as one string.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JSONObject o = new JSONObject(s.next());
            // A status other than 1 is a refusal; the server's msg is put in the failure.
            if (o.getInt("status") != 1) throw new AssertionError(type + ": " + o.getString("msg"));
            return o;
        }
    }
}
