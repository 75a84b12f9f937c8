package com.app.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The body of {@link Start} (not a unit test: the name does not match surefire's patterns).
 * Launches the launcher Activity, follows the activities it starts, prints the last one's view
 * tree and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        Activity activity = openFromLauncher();
        View root = activity.getWindow().getDecorView();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("activity:    " + activity.getClass().getName()
                + "  title=\"" + activity.getTitle() + "\"");
        dump(root, activity.getResources(), 0);

        File out = new File(System.getProperty("start.out", "target/screen.png"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot:  " + out.getAbsolutePath());
    }

    /**
     * Starts the manifest's launcher Activity and follows the activities that each screen starts
     * until one starts no other; returns that one.
     */
    public static Activity openFromLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        intent.setClassName(app, found.get(0).activityInfo.name);
        Activity activity = null;
        Deque<Activity> opened = new ArrayDeque<Activity>();
        // Follow the activities that each screen starts, as a person would see them.
        for (int hop = 0; hop < 10 && intent != null && intent.getComponent() != null; hop++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("starting:    " + type.getName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            opened.push(activity);
            // The app's threads post to the main looper, which runs only when idled here.
            intent = null;
            for (int wait = 0; wait < 600 && intent == null; wait++) {
                Thread.sleep(50);
                // the clock moves with the wait, so a screen's timers fire (setup's loading screen)
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if (dialog != null && dialog.isShowing()) {
                    // A question on the way: the person takes its negative answer (skip).
                    System.out.println("answering:   " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                }
                // A screen that finished hands its result to the one that started it.
                if (activity.isFinishing() && opened.size() > 1) {
                    Activity done = opened.pop();
                    activity = opened.peek();
                    Shadows.shadowOf(activity).receiveResult(done.getIntent(),
                            Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
                }
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
        return activity;
    }

    private static void dump(View view, Resources res, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(res.getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #0x").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), res, depth + 1);
            }
        }
    }
}
