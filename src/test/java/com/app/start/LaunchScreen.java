package com.app.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.app.ui.activities.MainActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The body of {@link Start} (not a unit test: the name does not match surefire's patterns).
 * Launches the launcher Activity, follows the activities it starts, prints the last one's view
 * tree and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreen {
    /** The screens open, top first, and the intent each one answers (its result goes back with it). */
    private static final Deque<ActivityController<? extends Activity>> opened =
            new ArrayDeque<ActivityController<? extends Activity>>();
    private static final Deque<Intent> asked = new ArrayDeque<Intent>();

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
     * until one starts no other; returns that one. Questions on the way take their negative answer.
     */
    public static Activity openFromLauncher() throws Exception {
        return openFromLauncher(DialogInterface.BUTTON_NEGATIVE);
    }

    /** As {@link #openFromLauncher()}, answering each question with the given button. */
    public static Activity openFromLauncher(int answer) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        intent.setClassName(app, found.get(0).activityInfo.name);
        opened.clear();
        asked.clear();
        return follow(intent, answer);
    }

    /** Goes on from the screen reached, once the person has acted on it, as {@link #openFromLauncher(int)} does. */
    public static Activity goOn(int answer) throws Exception {
        return follow(null, answer);
    }

    private static Activity follow(Intent intent, int answer) throws Exception {
        Activity activity = opened.isEmpty() ? null : opened.peek().get();
        Intent request = intent;
        // Follow the activities that each screen starts, as a person would see them.
        for (int hop = 0; hop < 10; hop++) {
            if (intent != null) {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("starting:    " + type.getName());
                opened.push(Robolectric.buildActivity(type, intent).setup());
                asked.push(request);
                activity = opened.peek().get();
            }
            // The app's threads post to the main looper, which runs only when idled here; its
            // clock moves on with each round, as time passes on a device. The main screen, where
            // setup leads, starts nothing by itself: 5 s there are enough.
            intent = null;
            for (int wait = 0; wait < (activity instanceof MainActivity ? 100 : 600) && intent == null; wait++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    // A question on the way: the person answers it (the app's own dialogs have their
                    // negative button first and their positive one last).
                    Button button = button(dialog, answer);
                    System.out.println("answering:   " + button.getText());
                    button.performClick();
                }
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
                // A screen that finished hands its result to the one that started it.
                if (intent == null && activity.isFinishing() && opened.size() > 1) {
                    ActivityController<? extends Activity> done = opened.pop().pause();
                    activity = opened.peek().get();
                    Shadows.shadowOf(activity).receiveResult(asked.pop(), Shadows.shadowOf(done.get()).getResultCode(),
                            Shadows.shadowOf(done.get()).getResultIntent());
                    if (!activity.isFinishing()) {
                        opened.peek().restart().resume();
                    }
                    done.stop().destroy();
                }
            }
            if (intent == null || intent.getComponent() == null) {
                break;
            }
            request = intent;
            // The screen left behind pauses; one that finished is gone, and hands on its request if
            // it forwards its result to the one it started.
            opened.peek().pause().stop();
            if (activity.isFinishing()) {
                opened.pop().destroy();
                Intent own = asked.pop();
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
                    request = own;
                }
            }
        }
        return activity;
    }

    /** The dialog's button for the answer (DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE). */
    public static Button button(Dialog dialog, int answer) {
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(answer)
                : button(dialog.getWindow().getDecorView(), answer == DialogInterface.BUTTON_NEGATIVE, null);
    }

    /** The first or the last button shown under view (after found), or found. */
    private static Button button(View view, boolean first, Button found) {
        if (view.getVisibility() != View.VISIBLE || first && found != null) {
            return found;
        }
        if (view instanceof Button && !(view instanceof CompoundButton)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = button(((ViewGroup) view).getChildAt(i), first, found);
        }
        return found;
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
