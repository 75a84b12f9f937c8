package com.app.ui.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.util.ChannelUtils;
import com.calvilio.events.Message;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.UserProfileManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** What the channel tests share: a channel held by the core stand-in, the main looper, started screens and dialogs. */
public final class Channels {
    private Channels() {
    }

    public static final String URI = "bbmc://channel/cooking";

    public static void pump() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    /** Puts an element into a list of the core stand-in, as the channel's server would hold it. */
    public static void hold(String type, String id, JSONObject element) throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        // the binding to this test's core host is handed over on the main looper
        pump();
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        ((ChatDataService) model).requests.connection.sendMessage(new Message("requestListAdd", new JSONObject()
                .put("type", type).putOpt("id", id).put("elements", new JSONArray().put(element))));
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

    /** The screen the channel named opens from the channels section's My channels tab (as the user picks it), or null. */
    public static Intent openFromMyChannels(MainActivity main, String name, Class<?> screen) throws InterruptedException {
        MainScreenTest.openSection(main, main.getString(R.string.main_section_channels));
        label(main.getActionBar().getCustomView(), main.getString(R.string.my_channels)).performClick();
        pump();
        GridView channels = (GridView) main.findViewById(R.id.channels_grid);
        for (int i = 0; i < 250 && !shows(channels, name); i++) {
            pump();
        }
        tap(channels, name);
        return started(main, screen);
    }

    /** Presses the dialog's button that shows text. */
    public static void press(Dialog dialog, CharSequence text) {
        View found = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no button " + text, found != null);
        found.performClick();
    }

    /** Scrolls the list to the row that shows text and taps it, as the user does. */
    public static void tap(AbsListView list, CharSequence text) {
        for (int first = 0; first < list.getCount(); first += Math.max(1, list.getChildCount() - 1)) {
            list.setSelection(first);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getPositionForView(list.getChildAt(i));
                if (shows(list.getChildAt(i), text)) {
                    list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The text view under view that shows text, or null. */
    static TextView label(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = label(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean shows(View view, CharSequence text) {
        return label(view, text) != null;
    }

    static View find(View view, CharSequence text) {
        if (view instanceof Button && text.toString().equals(((Button) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list showing text, scrolled into view as the user would, or null. */
    public static View row(AbsListView list, CharSequence text) throws InterruptedException {
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            pump();
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++) {
                if (withText(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The view showing text under view, or null. */
    public static View withText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on view: the nearest clickable view holding it takes the click. */
    public static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The main screen from the app's start, showing the section picked from the slide menu by its label. */
    public static MainActivity openSection(int labelId) throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        main.findViewById(R.id.tab_leftmenu).performClick();
        pump();
        ListView menu = (ListView) main.findViewById(R.id.slide_menu_list);
        View item = row(menu, main.getString(labelId));
        menu.performItemClick(item, menu.getPositionForView(item), menu.getItemIdAtPosition(menu.getPositionForView(item)));
        pump();
        return main;
    }

    /** A channel of another user, with the channels service enabled for this account. */
    public static void holdChannel() throws Exception {
        hold("global", null, new JSONObject().put("name", "channelsState").put("state", "Enabled"));
        hold("channel", null, new JSONObject().put("uri", URI).put("displayName", "Home Cooking")
                .put("description", "Recipes for every day").put("ownerUri", "bbmpim://user/id/chef"));
        // as on a device, the service state has loaded before the user acts on a channel
        for (int i = 0; i < 250 && ChannelUtils.isStatusDisabled(); i++) {
            pump();
        }
    }
}
