/*
 * Robolectric tests of how MainActivity starts, with Backend started before each test and settled
 * after it. The launcher test checks that the home tab and its feed appear, that switching to the
 * topic tab works, and that 我的 opens LoginActivity while logged out. The second test logs in
 * first, uses the requestCode extra to open 我的, then saves unread counts and sends broadcasts so
 * the badges pick the counts up.
 */
package com.torvero.yiku;

import android.content.Intent;
import android.widget.TextView;

import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.fragment.home.main.MainHomeFragment;
import com.torvero.yiku.fragment.home.main.MainMyFragment;
import com.torvero.yiku.fragment.home.main.MainTopicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: MainActivity as the launcher opens it, its four tabs, the login gate and the badges. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.settle();   // this test's answers still on their way land here, not in the next test
    }

    @Test
    public void launcherShowsHomeWithItsFeedAndSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertEquals("首页", ((TextView) main.findViewById(R.id.main_tab_home)).getText().toString());
        // The tab label is asserted right after setup, but the home fragment and banner_1 go
        // through Backend.waitFor, since they can depend on answers still on their way.
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fl_content) instanceof MainHomeFragment
                && main.findViewById(R.id.banner_1) != null);
        main.findViewById(R.id.main_tab_topic).performClick();
        Backend.waitFor(() -> visible(main) instanceof MainTopicFragment);
        // logged out, 我的 goes through the login gate and the tab stays
        main.findViewById(R.id.main_tab_my).performClick();
        // getNextStartedActivity gives the intent the click started, so this checks that
        // LoginActivity was requested instead of the tab switching.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(visible(main) instanceof MainTopicFragment);
    }

    @Test
    public void requestCodeExtraPicksTheTabAndBadgesFollowTheirBroadcasts() {
        // Logging in before the activity is built lets requestCode 3 land on MainMyFragment
        // without hitting the login gate.
        Backend.login("13800000001", "123456");
        Intent intent = new Intent();
        intent.putExtra("requestCode", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(visible(main) instanceof MainMyFragment);
        // Counts are saved before the broadcasts because the broadcast intents carry no extras, so
        // the badge values must come from saved login info.
        CommonFunction.saveLoginInfo(main, "message_count", "2");
        CommonFunction.saveLoginInfo(main, "you_liao_count", "5");
        main.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION));
        main.sendBroadcast(new Intent("android.intent.action.MY_BROADCAST1"));
        Backend.waitFor(() -> "5".equals(((TextView) main.findViewById(R.id.main_tv_chat_count)).getText().toString()));
        // Once the chat badge shows 5, the notice badge is expected to already show 2, so it is
        // asserted without waiting.
        assertEquals("2", ((TextView) main.findViewById(R.id.main_tv_notice_count)).getText().toString());
    }

    /**
     * Returns the first visible fragment, skipping null entries, or null when none is visible.
     */
    private static Object visible(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) return f;
        }
        return null;
    }
}
