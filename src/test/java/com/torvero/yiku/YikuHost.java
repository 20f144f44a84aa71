/*
 * Runs the app end to end under Robolectric with native graphics. It starts Backend, builds
 * MainActivity from a launcher intent, and waits until the screen counts as loaded. It then writes
 * each visible non-empty text to target/screen.txt and renders the decor view into
 * target/screen.png. collect and texts walk the view tree the same way: collect feeds the load
 * check and texts feeds the file.
 */
package com.torvero.yiku;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvero.yiku.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The host's part of the start command (README): starts the backend stand-in, launches MainActivity
 * as the launcher intent would, and writes what the screen shows to target/screen.txt and target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YikuHost {
    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The condition given to Backend.waitFor holds only while the activity is not finishing
        // and its visible text has grown past 40 characters.
        Backend.waitFor(() -> !activity.isFinishing() && loaded(activity.getWindow().getDecorView()));
        View root = activity.getWindow().getDecorView();
        try (PrintWriter out = new PrintWriter("target/screen.txt", "UTF-8")) {
            texts(root, out);
        }
        // The bitmap takes the decor view's laid-out size, and Android rejects a zero width or
        // height here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("wrote target/screen.txt and target/screen.png");
    }

    /** The home tab has loaded once its feed shows more than the tab bar's texts. */
    private static boolean loaded(View root) {
        StringBuilder all = new StringBuilder();
        collect(root, all);
        // Visible texts are joined with no separator, so a screen whose texts total 41 characters
        // counts as loaded and one with 40 does not.
        return all.length() > 40;
    }

    private static void collect(View view, StringBuilder all) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) all.append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
        }
    }

    private static void texts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are left out, so the file gets one line per visible non-empty text, in
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
