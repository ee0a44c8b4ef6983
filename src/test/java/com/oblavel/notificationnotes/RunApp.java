/*
 * Runs the app's launcher activity under Robolectric and replays a scripted list of user actions,
 * printing each resulting screen as an indented view tree and saving it as a numbered PNG. run()
 * resolves and launches the activity, then for each step calls perform() and afterwards show().
 * show() hands the window's root view to dump() for the text and draws the same root into a
 * bitmap. One counter is shared by the launch, every step and every followed activity, so file
 * numbers follow the order the screens were shown.
 */
package com.oblavel.notificationnotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric as its host: not part of the test suite (the name matches none of
 * surefire's patterns). Launches the manifest's LAUNCHER activity, then follows -Dapp.steps, a
 * comma-separated list of view id names to click ("fab,navigation_removed") or "menu:<id>" for an options
 * menu item or "back"; after every step it prints the screen as text and writes run/NN.png.
 *   mvn -q test -Dtest=RunApp [-Dapp.steps=fab] [-Dapp.qualifiers=w411dp-h891dp-xxhdpi-night]
 *   mvn -q test-compile exec:exec@run-app   (same, through RunAppMain.main and JUnitCore)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Set before the launch so the activity is created with this screen size, density and
        // night mode.
        RuntimeEnvironment.setQualifiers(System.getProperty("app.qualifiers", "w360dp-h640dp-xhdpi"));
        Context context = ApplicationProvider.getApplicationContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails up front rather than with a null intent inside ActivityScenario.
        if (launch == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        File out = new File(System.getProperty("app.out", "target/run"));
        // The mkdirs result is ignored: an existing directory is fine, and a failed write later
        // only skips that screenshot.
        out.mkdirs();
        try (ActivityScenario<Activity> scenario = ActivityScenario.launch(launch)) {
            // A one-element array because lambdas may only capture effectively final locals; it
            // numbers files 00, 01, 02 … across launch, steps and followed activities.
            int[] n = {0};
            scenario.onActivity(a -> show(a, out, n[0]++, "launch " + launch.getComponent().getClassName()));
            // An unset property splits to a single "" that the blank check skips; "fab, back"
            // yields "fab" and " back", trimmed before use.
            for (String step : System.getProperty("app.steps", "").split(",")) {
                if (step.isBlank()) continue;
                scenario.onActivity(a -> {
                    perform(a, step.trim());
                    // Each getNextStartedActivity call removes one intent from the queue, so the
                    // loop below drains intents that cannot run here until an in-app one or none
                    // remains.
                    Intent next = shadowOf(a).getNextStartedActivity();
                    // an intent for another package (the permission dialog, a mail app) has no activity here
                    while (next != null && (next.getComponent() == null
                            || !a.getPackageName().equals(next.getComponent().getPackageName()))) {
                        System.out.println("   started outside the app: " + next);
                        next = shadowOf(a).getNextStartedActivity();
                    }
                    // Only the first in-app intent is launched; it is shown once and closed, and
                    // later steps act on the original activity again.
                    if (next != null) {
                        // follow a started activity, as the device would
                        try (ActivityScenario<Activity> s2 = ActivityScenario.launch(next)) {
                            s2.onActivity(b -> show(b, out, n[0]++, step + " -> " + b.getClass().getName()));
                        }
                    } else {
                        // Nothing in-app was started, so the step's effect is on the current
                        // activity or one of its dialogs.
                        show(a, out, n[0]++, step);
                    }
                });
            }
        }
    }

    /**
     * Going through the dispatcher lets registered back callbacks run, just as a device back press
     * would.
     */
    static void perform(Activity a, String step) {
        if (step.equals("back")) {
            if (a instanceof ComponentActivity) ((ComponentActivity) a).getOnBackPressedDispatcher().onBackPressed();
            else a.onBackPressed();
        } else if (step.startsWith("menu:")) {
            // substring(5) strips "menu:"; getIdentifier returns 0 for an unknown name.
            int id = a.getResources().getIdentifier(step.substring(5), "id", a.getPackageName());
            shadowOf(a).clickMenuItem(id);
        } else {
            int id = a.getResources().getIdentifier(step, "id", a.getPackageName());
            View v = id == 0 ? null : a.findViewById(id);
            // An id of 0 means the name is not an id resource, so the lookup is skipped and the
            // step fails with its name.
            if (v == null) throw new IllegalArgumentException("no view with id " + step);
            v.performClick();
        }
        // Advances the main looper 500 ms of virtual time so clicks, posted work and short
        // animations finish before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void show(Activity a, File out, int n, String title) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The latest dialog may be one already dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean onDialog = dialog != null && dialog.isShowing();
        // a showing dialog is its own window: show that one (the activity is behind it)
        View root = onDialog ? dialog.getWindow().getDecorView() : a.getWindow().getDecorView();
        if (onDialog) title += " (dialog)";
        StringBuilder sb = new StringBuilder("== " + title + "\n");
        dump(root, "", sb);
        System.out.print(sb);
        try {
            // createBitmap throws for a zero width or height; that is caught below, and only the
            // screenshot is skipped.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // %02d zero-pads, so screen 3 becomes 03.png.
            File png = new File(out, String.format("%02d.png", n));
            try (OutputStream os = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("   screenshot " + png.getPath());
        } catch (Exception e) {
            System.out.println("   no screenshot: " + e);
        }
    }

    /**
     * Returning here also skips the whole subtree of a hidden or zero-width view.
     */
    static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0) return;
        String id = "";
        try {
            // Ids assigned at runtime have no resource entry name and make the lookup throw; such
            // views simply get no id.
            if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception ignored) {
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // Plain layouts with no id or text print no line, but their children still go one level
        // deeper, e.g. TextView #title "Hi" [16,80 328x40].
        if (!id.isEmpty() || !text.isEmpty() || !(v instanceof ViewGroup))
            sb.append(indent).append(v.getClass().getSimpleName()).append(id).append(text)
              .append(" [").append(xy[0]).append(',').append(xy[1]).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
        }
    }
}
