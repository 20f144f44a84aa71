package com.torvero.yiku;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import backend.BackendServer;

/** The backend stand-in, started once on a free loopback port, and a wait for the app's answers. */
public final class Backend {
    private static BackendServer server;
    private static Application followed;

    private Backend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            // the device's data folder, where DBManager copies the region table
            new java.io.File(com.torvero.yiku.commonUtil.iosselect.dao.DBManager.DB_PATH).mkdirs();
            server = BackendServer.start(0);
            System.setProperty("yiku.server", server.baseUrl());
            System.setProperty("yiku.time", "http://127.0.0.1:" + server.port() + "/");   // the network time (Date header)
        }
        follow(RuntimeEnvironment.getApplication());
        return server;
    }

    /**
     * The host's part for every activity built in this application: when its window first lays out, the
     * first focusable view takes the focus, as a device does for the manifest's target (below 28), and the
     * activity reports it (Robolectric's Activity.getCurrentFocus returns only what it is told).
     */
    private static void follow(Application app) {
        if (app == followed) return;
        followed = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle saved) {
            }

            @Override
            public void onActivityPostCreated(Activity activity, Bundle saved) {
                View decor = activity.getWindow().getDecorView();
                decor.post(() -> {
                    decor.restoreDefaultFocus();
                    Shadows.shadowOf(activity).setCurrentFocus(decor.findFocus());
                });
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Lets the app's calls still under way (an earlier test's screens, whose answers would otherwise
     * land in the middle of the next test, toasts and all) finish and their answers run on the main
     * looper. A call being made runs on an okhttp thread named after its URL ("OkHttp http://...").
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        try {
            while (quiet < 3 && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                quiet = callsUnderWay() ? 0 : quiet + 1;
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean callsUnderWay() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    /** Runs the main looper until the condition holds (answers arrive on okhttp's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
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
        Shadows.shadowOf(login).setCurrentFocus(phoneField);   // the field typed in has the focus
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
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent intent;
            while ((intent = Shadows.shadowOf(from).peekNextStartedActivity()) != null && intent.getComponent() == null) {
                Shadows.shadowOf(from).getNextStartedActivity();
            }
            return intent != null;
        });
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** The text of the latest toast (the app's CustomToast shows it in its own view). */
    public static String toast() {
        Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        View custom = t.getView() == null ? null : t.getView().findViewById(R.id.text);
        return custom != null ? ((TextView) custom).getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString();
    }

    /** The text a screen's TextView shows, or null where the id is no TextView. */
    public static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
