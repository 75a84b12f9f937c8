package com.app.ui.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.app.R;
import com.app.start.LaunchScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The small steps the job tests share: idling the main looper, finding views by their text, tapping rows and picking sections. */
public final class Steps {
    private Steps() {
    }

    /** Runs what the main looper holds, then gives the core's own thread a moment. */
    public static void pump() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    public static void pump(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            pump();
        }
    }

    /** The next screen started for target within 5 s (others started meanwhile, e.g. by setup, are passed over), or null. */
    public static Intent started(Activity from, Class<?> target) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            pump();
            for (Intent next = Shadows.shadowOf(from).getNextStartedActivity(); next != null;
                    next = Shadows.shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
        }
        return null;
    }

    /** The first view under view (itself included) of that type showing text (any text if null), or null. */
    public static <T extends View> T first(View view, Class<T> type, CharSequence text) {
        if (type.isInstance(view) && (text == null
                || view instanceof TextView && text.toString().equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view under view that shows text, or null. */
    public static TextView withText(View view, CharSequence text) {
        return first(view, TextView.class, text);
    }

    /** The texts shown in the view's tree. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<String>();
        if (view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** Presses the button under root that shows text, by a touch where it is drawn. */
    public static void press(View root, CharSequence text) {
        Button button = first(root, Button.class, text);
        assertNotNull("no button " + text, button);
        touch(button);
    }

    /** A finger's tap at the centre of where view is drawn, dispatched through its window: what lies over it takes the touch. */
    public static void touch(View view) {
        touch(view, 0);
    }

    /** A finger held on view for a long press, then lifted (a list starts timing the long press once it sees a tap). */
    public static void longPress(View view) {
        touch(view, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void touch(View view, long held) {
        float[] at = centre(view);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        send(window, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        ShadowLooper.idleMainLooper(held, TimeUnit.MILLISECONDS);
        send(window, down, MotionEvent.ACTION_UP, at[0], at[1]);
        ShadowLooper.idleMainLooper();
    }

    /** A finger put down at the centre of where view is drawn, drawn dx, dy across the window in 10 steps of 20 ms, and lifted there. */
    public static void drag(View view, float dx, float dy) {
        float[] at = centre(view);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        send(window, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int step = 1; step <= 10; step++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            send(window, down, MotionEvent.ACTION_MOVE, at[0] + dx * step / 10, at[1] + dy * step / 10);
        }
        send(window, down, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy);
        ShadowLooper.idleMainLooper();
    }

    /** Where the centre of view is drawn in its window, once the window is laid out; fails when the user can't touch it. */
    private static float[] centre(View view) {
        // what changed meanwhile (a screen built, a dialog shown, a view resized) is laid out by the next frames, as on a
        // device: frames run until the view stands still
        View window = view.getRootView();
        int[] at = new int[2];
        String was = null;
        for (int frame = 0; frame < 10; frame++) {
            ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
            view.getLocationInWindow(at);
            String now = at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
            if (now.equals(was) && !window.isLayoutRequested()) {
                break;
            }
            was = now;
        }
        assertTrue("not shown: " + view, view.isShown());
        Dialog over = over(view);
        assertNull("a dialog lies over " + view + ": " + (over == null ? "" : texts(over.getWindow().getDecorView())), over);
        assertTrue("no size: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue("off the window at " + x + "," + y + ": " + view, x < window.getWidth() && y < window.getHeight());
        Rect drawn = new Rect();
        assertTrue("cut off by its parent at " + x + "," + y + ": " + view, view.getGlobalVisibleRect(drawn) && drawn.contains((int) x, (int) y));
        return new float[] {x, y};
    }

    /** The dialog of the view's screen shown over the view's window (which takes the touch), or null. */
    private static Dialog over(View view) {
        boolean above = !(screenOf(view.getContext()) instanceof Activity)
                || ((Activity) screenOf(view.getContext())).getWindow().getDecorView() == view.getRootView();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (above && dialog.isShowing() && screenOf(dialog.getContext()) == screenOf(view.getContext())) {
                return dialog;
            }
            above |= dialog.getWindow().getDecorView() == view.getRootView();
        }
        return null;
    }

    private static Context screenOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static void send(View window, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses the dialog's button that shows text. */
    public static void press(Dialog dialog, CharSequence text) {
        press(dialog.getWindow().getDecorView(), text);
    }

    /** Presses answer on the screen's showing question that shows text, as the user does before going on. */
    public static void answer(Activity screen, CharSequence text, CharSequence answer) {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && screenOf(shown.getContext()) == screen && withText(shown.getWindow().getDecorView(), text) != null) {
                press(shown, answer);
                return;
            }
        }
    }

    /** A tap on view, by a touch where it is drawn. */
    public static void tap(View view) {
        touch(view);
    }

    /** The row of the list that shows text, scrolled into view as the user does, within 5 s; null if none does. */
    public static View row(AbsListView list, CharSequence text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // how far the text's middle lies outside the list's edge (a tall row that the edge cuts)
            int cut = 0;
            for (int j = 0; j < list.getChildCount(); j++) {
                View shown = withText(list.getChildAt(j), text);
                if (shown != null && shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0) {
                    int[] at = new int[2];
                    int[] edge = new int[2];
                    shown.getLocationInWindow(at);
                    list.getLocationInWindow(edge);
                    int middle = at[1] - edge[1] + shown.getHeight() / 2;
                    if (middle >= 0 && middle < list.getHeight()) {
                        return list.getChildAt(j);
                    }
                    cut = middle - list.getHeight() / 2;
                }
            }
            if (cut != 0) {
                list.scrollListBy(cut);
            } else if (list.canScrollList(1)) {
                list.scrollListBy(list.getHeight() / 2);
            } else {
                // back to the top: the row may stand above, or have come meanwhile
                list.setSelection(0);
            }
            pump();
        }
        return null;
    }

    /** Taps the row that shows text as the user's finger does: the list's own item click on that row. */
    public static void tap(AbsListView list, CharSequence text) throws InterruptedException {
        View row = row(list, text);
        assertNotNull("no row " + text, row);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Opens the main screen's slide menu from its tab and picks the section named there. */
    public static void openSection(MainActivity main, String name) throws InterruptedException {
        // the bar's menu slot shows the left-menu tab or the tab of the section picked last
        for (int tab : new int[] {R.id.tab_leftmenu, R.id.tab_contacts, R.id.tab_invites, R.id.tab_channels, R.id.tab_shop}) {
            if (main.findViewById(tab).isShown()) {
                touch(main.findViewById(tab));
                break;
            }
        }
        pump();
        ListView menu = (ListView) main.findViewById(R.id.slide_menu_list);
        assertTrue("the slide menu is not shown", menu.isShown());
        tap(menu, name);
        pump();
        // a question the section asks as it opens (the channels' location prompt): the user answers no
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != null && prompt.isShowing() && screenOf(prompt.getContext()) == main) {
            touch(LaunchScreen.button(prompt, DialogInterface.BUTTON_NEGATIVE));
        }
    }

    /** The main screen from the app's start, showing the section picked from its slide menu. */
    public static MainActivity openSection(String name) throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        openSection(main, name);
        return main;
    }
}
