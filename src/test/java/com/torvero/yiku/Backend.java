package com.torvero.yiku;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;

import org.robolectric.Robolectric;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import backend.BackendServer;

/** The backend stand-in, started once on a free loopback port, and a wait for the app's answers. */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /**
     * One server serves every test in the JVM: the first call starts it and sets the properties,
     * and later calls return the same instance.
     */
    public static synchronized BackendServer start() {
        if (server == null) {
            // the device's data folder, where DBManager copies the region table
            new java.io.File(com.torvero.yiku.commonUtil.iosselect.dao.DBManager.DB_PATH).mkdirs();
            // Port 0 lets the system pick a free port, so the URLs are built from the port it
            // reports.
            server = BackendServer.start(0);
            System.setProperty("yiku.server", server.baseUrl());
            System.setProperty("yiku.time", "http://127.0.0.1:" + server.port() + "/");   // the network time (Date header)
        }
        return server;
    }

    /**
     * Lets the app's calls still under way (an earlier test's screens, whose answers would otherwise
     * land in the middle of the next test, toasts and all) finish and their answers run on the main
     * looper. A call being made runs on an okhttp thread named after its URL ("OkHttp http://...").
     */
    public static void settle() {
        // Returns only after three quiet passes in a row, about 60 ms, so a call started by a
        // callback in the previous idle is still caught. It gives up after 10 seconds of
        // wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        try {
            while (quiet < 3 && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                // Any call seen under way resets the count to zero.
                quiet = callsUnderWay() ? 0 : quiet + 1;
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag, then still runs the final idle below.
            Thread.currentThread().interrupt();
        }
        // Delivers answers that were posted during the last sleep.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean callsUnderWay() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads named with the "OkHttp http" prefix count as calls under way. Other
            // okhttp threads do not.
            if (t.isAlive() && t.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    /** Runs the main looper until the condition holds (answers arrive on okhttp's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // The limit is wall-clock time, not looper time, so the condition gets about 10 seconds of
        // real waiting.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idles before each check so that answers posted to the main looper have run when
                // the condition is read.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Assertions thrown by the condition, and the timeout itself, pass through unwrapped.
            // Any other exception from the condition becomes an AssertionError.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through LoginActivity's own screen, as a user would from any login gate. */
    public static void login(String phone, String password) {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        EditText phoneField = (EditText) login.findViewById(R.id.login_ed_phone);
        // Tapping first gives the field the focus, as a finger would, before the text is set.
        tap(phoneField);
        phoneField.setText(phone);
        ((EditText) login.findViewById(R.id.login_ed_pwd)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        // the answer for this phone (after an earlier login is_login says "yes" already): it keeps the
        // account, then opens the main screen or goes back
        waitFor(() -> "yes".equals(CommonFunction.getLoginInfo(login, "is_login"))
                && phone.equals(CommonFunction.getLoginInfo(login, "current_acount"))
                && (login.isFinishing() || Shadows.shadowOf(login).peekNextStartedActivity() != null));
        // what the login screen then opens (MainActivity) is not part of the caller's steps
        while (Shadows.shadowOf(login).getNextStartedActivity() != null) ;
    }

    /**
     * The activity the given one started next, built and shown as Android would. Waits for it (some
     * screens open after an answer or a short delay); requests without a component, such as the
     * permission dialogs, are passed over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, nextIntent(from, expected)).setup().get();
    }

    /** The intent with which the given activity started the expected one next, waited for as {@link #next} does. */
    public static Intent nextIntent(Activity from, Class<? extends Activity> expected) {
        waitFor(() -> {
            // Each pass advances the looper clock by 100 ms, so starts posted with a delay also
            // fire.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent intent;
            // Drops component-less intents at the head of the queue and stops at the first one
            // that names an activity.
            while ((intent = Shadows.shadowOf(from).peekNextStartedActivity()) != null && intent.getComponent() == null) {
                Shadows.shadowOf(from).getNextStartedActivity();
            }
            return intent != null;
        });
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // An unexpected screen fails here rather than being skipped.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /**
     * Taps the view where it shows, as a finger would: a view inside a scrolling view is scrolled into
     * sight, then the touch goes to its window at the view's centre, so a view with no size, outside the
     * window or under another does not get it. A field tapped takes the focus.
     */
    public static void tap(View v) {
        if (!v.isShown()) throw new AssertionError("not on screen: " + v);
        // The immediate flag scrolls without animation, so the position read below is final.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, a 100 x 40 view at (10, 20) in its window is touched at (60, 40).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Down and up share one time, so the pair is a tap and never a long press.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x, y, 0);
            // Dispatching from the root lets the window's own hit testing pick the receiver.
            v.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        // The click that follows the up event is posted, so this runs it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** Row i of the list (an adapter position), scrolled into sight and laid out: one of the list's children, or null. */
    public static View shownRow(ListView list, int i) {
        list.setSelection(i);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));   // a frame: the list lays out its rows
        // Children are indexed from the first visible row. For example, i = 12 with row 10 first
        // is child 2, and null comes back when the row is not laid out.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** The text of the latest toast (the app's CustomToast shows it in its own view). */
    public static String toast() {
        Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        View custom = t.getView() == null ? null : t.getView().findViewById(R.id.text);
        // CustomToast carries its text in a view with id text; otherwise this falls back on the
        // toast's plain text.
        return custom != null ? ((TextView) custom).getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString();
    }

    /** The text a screen's TextView shows, or null where the id is no TextView. */
    public static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
