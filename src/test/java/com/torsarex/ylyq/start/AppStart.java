/*
 * Runs either as a program through main or as an ordinary test. main passes an optional activity
 * name to the test through the start.activity system property and runs the test with JUnitCore.
 * start builds the activity with Robolectric and reads the visible texts of its view tree once a
 * second until they settle. It then prints them and draws the decor view into a PNG. activityClass
 * resolves a short or full class name against PACKAGES.
 */
package com.torsarex.ylyq.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the server stand-in runs, Robolectric creates ShakefunApp and launches MainActivity
 * (or the activity named by the first argument), lets the first screen load, prints what it shows
 * and writes its screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTesting {

    /**
     * Tried in order; the empty prefix lets a fully qualified name be given as it is.
     */
    private static final String[] PACKAGES = {"", "com.torsarex.ylyq.activity.", "com.torsarex.shakefun.ui."};

    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("start.activity", args[0]);
        }
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 0 only when every test passed, so a calling script can tell a failed start;
        // System.exit also ends any threads the app left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(activityClass()).setup().get();
        View root = activity.getWindow().getDecorView();
        // At least 3 s, then until the texts shown have not changed for a second (at most 15 s).
        String shown = "";
        // Takes a snapshot every second and stops once the texts match the snapshot from a second
        // earlier. Example: if the texts change until 4.5 s, the pairs compared at 3, 4 and 5 s
        // differ, and the loop ends at 6 s, printing the 5 s snapshot.
        for (int waited = 0; waited < 15 && (waited < 3 || !shown.equals(texts(root))); waited++) {
            shown = texts(root);
            long end = System.currentTimeMillis() + 1000;
            // Each pass waits one second through waitFor, with a condition that only the clock
            // makes true.
            waitFor(() -> System.currentTimeMillis() > end);
        }
        System.out.println("Showing " + activity.getClass().getName() + ":");
        System.out.print(shown);
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode is what makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass() throws ClassNotFoundException {
        String name = System.getProperty("start.activity", "MainActivity");
        for (String prefix : PACKAGES) {
            try {
                return (Class<? extends Activity>) Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static String texts(View view) {
        // A hidden or gone view is skipped with its whole subtree. Each non-empty TextView adds
        // one indented line, and children are visited in child-index order.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
