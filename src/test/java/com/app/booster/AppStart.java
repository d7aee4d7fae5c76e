/*
 * Drives a Robolectric run through the app's screens and prints what each one shows. start()
 * builds the first intent, either the launcher activity the package manager resolves or a class
 * named by the screen system property, and passes it to show() repeatedly. Each show() call sets
 * up the activity, idles the main looper, accepts a showing dialog through its positive button,
 * prints the visible texts and saves a PNG. It then returns the next activity that screen started,
 * which feeds the next step. Exceptions from setup or from looper work are printed rather than
 * rethrown, so a screen that throws is still printed and drawn.
 */
package com.app.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the manifest's launcher activity as Android would, or the
 * declared screen named by -Dscreen=BHXxxActivity, follows each activity it starts, and prints
 * each screen's class and texts; a PNG of each goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // An empty default means the launcher is used; any other value is taken as a simple class
        // name under the activity package.
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("com.app.booster");
            // get(0) throws if the package declares no launcher activity; if several match, the
            // first one wins.
            android.content.pm.ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0).get(0).activityInfo;
            intent.setClassName(launcher.packageName, launcher.name);
        } else {
            intent = new Intent().setClassName("com.app.booster", "com.app.booster.activity." + screen);
        }
        // Kept so the launcher intent can be sent once more if the first launch starts nothing.
        Intent first = intent;
        // At most six screens are shown, which bounds runs where screens keep starting one
        // another.
        for (int step = 0; intent != null && step < 6; step++) {
            intent = show(step, intent);
            // The retry applies only on step 0 of a launcher run, so it happens at most once. The
            // second launch runs in the same process, so it sees whatever state the first launch
            // stored.
            if (intent == null && step == 0 && screen.isEmpty()) {
                System.out.println("== nothing started: launching again, as a later run");
                intent = first;
            }
        }
    }

    /**
     * Shows one screen and returns the intent of the activity it started, or null if it started
     * none, which ends the loop in start().
     */
    private Intent show(int step, Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // The activity is taken before setup so it can still be printed and drawn if setup throws
        // partway.
        Activity activity = controller.get();
        try {
            controller.setup();
        } catch (Throwable t) {
            System.out.println("== " + type.getSimpleName() + " stopped at start: " + t);
        }
        // One simulated second lets posted work run, such as a dialog shown after create, before
        // any dialog is looked for.
        idle(type, 1);
        // getLatestDialog can return a dialog left from an earlier step, so only one that is still
        // showing is answered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== " + type.getSimpleName() + " asks:");
            print(dialog.getWindow().getDecorView(), "   ");
            // button1 is the positive button of an alert dialog.
            dialog.findViewById(android.R.id.button1).performClick();
        }
        // Ten simulated seconds let delayed posts, such as splash timers, fire before the screen
        // is captured.
        idle(type, 10);
        System.out.println("== " + type.getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root, "   ");
        png(root, step + "-" + type.getSimpleName());
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Advances the main looper clock by the given seconds and runs every task due in that window.
     * If a task throws, the error and the innermost frame in the app's own packages are printed
     * instead of failing the run.
     */
    private static void idle(Class<?> type, int seconds) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        } catch (Throwable t) {
            System.out.println("== " + type.getSimpleName() + " stopped: " + t);
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith("com.app.booster") || e.getClassName().startsWith("app.ad")) {
                    System.out.println("   at " + e);
                    // Only the first matching frame is printed.
                    break;
                }
            }
        }
    }

    /**
     * Walks the view tree depth-first. The indent is passed down unchanged, so the output is a
     * flat list.
     */
    private static void print(View view, String indent) {
        // A view that is invisible or gone hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    /**
     * 720×1280 pixels is 360dp×640dp at xhdpi (2×), matching the configured qualifiers.
     */
    private static void png(View root, String name) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Without an explicit measure and layout, a view that was never attached to a real window
        // has zero size and draws nothing.
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
