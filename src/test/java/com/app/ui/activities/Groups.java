package com.app.ui.activities;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import com.app.R;
import com.app.start.LaunchScreen;
import org.robolectric.Robolectric;

/** What the group job tests share: a new group's lobby reached from the app's start, and taps on menus, lists and footers. */
public final class Groups {
    private Groups() {
    }

    /** From the launcher: the Groups section, a new group named name, and its lobby opened from the groups grid. */
    public static GroupLobbyActivity newGroupLobby(String name) throws Exception {
        return newGroupLobby((MainActivity) LaunchScreen.openFromLauncher(), name);
    }

    /** From the main screen: the Groups section, a new group named name, and its lobby opened from the groups grid. */
    public static GroupLobbyActivity newGroupLobby(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.tab_leftmenu).performClick();
        Channels.pump();
        tap((AbsListView) main.findViewById(R.id.slide_menu_list), main.getString(R.string.main_section_groups));
        main.findViewById(R.id.add_group_button).performClick();
        Intent next = Channels.started(main, NewGroupActivity.class);
        assertNotNull("the new-group screen did not open", next);
        NewGroupActivity create = Robolectric.buildActivity(NewGroupActivity.class, next).setup().get();
        create.nameInput.setText(name);
        create.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button).performClick();
        AbsListView grid = (AbsListView) main.findViewById(R.id.groups_grid);
        for (int i = 0; i < 250 && row(grid, name) == null; i++) {
            Channels.pump();
        }
        tap(grid, name);
        Intent lobby = Channels.started(main, GroupLobbyActivity.class);
        assertNotNull("the lobby did not open", lobby);
        return Robolectric.buildActivity(GroupLobbyActivity.class, lobby).setup().get();
    }

    /** Opens the lobby's menu with the menu key and taps its item named by textId. */
    public static void menuItem(GroupLobbyActivity lobby, int textId) throws InterruptedException {
        lobby.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Channels.pump();
        tap((AbsListView) lobby.getMainFragment().getView().findViewById(R.id.slide_menu_list), lobby.getString(textId));
    }

    /** Taps the footer bar's action at index (the actions follow the bar's three fixed views). */
    public static void footerAction(Activity screen, int index) throws InterruptedException {
        ((ViewGroup) screen.findViewById(R.id.footer_actionbar_content)).getChildAt(3 + index).performClick();
        Channels.pump();
    }

    /** Taps the row of the list that shows text, through the list's own item listener. */
    public static void tap(AbsListView list, String text) throws InterruptedException {
        View row = row(list, text);
        assertNotNull("no row " + text, row);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Channels.pump();
    }

    /** The text field of the dialog */
    public static EditText input(Dialog dialog) {
        return (EditText) first(dialog.getWindow().getDecorView(), EditText.class);
    }

    private static View first(View view, Class<? extends View> type) {
        View found = type.isInstance(view) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = first(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
